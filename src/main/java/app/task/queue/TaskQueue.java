/*
 * Runs BaseTasks one at a time. Tasks wait in the deque, and runNext polls the next one and runs
 * it on a single-thread executor. BaseTask.deliverResult clears running and calls runNext again,
 * which chains the tasks. An empty poll leaves running null until runNext is called again.
 */
package app.task.queue;

import java.util.ArrayDeque;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class TaskQueue implements BaseTask.QueueCallback {
  public final ArrayDeque<BaseTask> queue;

  public final ThreadPoolExecutor executor;

  /** 當前執行中的 task */
  public BaseTask running = null;

  public TaskQueue() {
    LinkedBlockingQueue<Runnable> queue = new LinkedBlockingQueue<>();
    // One core and one maximum thread over an unbounded queue; the thread may end after one idle
    // second.
    this.executor = new ThreadPoolExecutor(1, 1, 1, TimeUnit.SECONDS, queue);
    this.queue = new ArrayDeque<>();
  }

  public void runNext() {
    running = queue.poll();
    if (running != null) {
      running.executeOnExecutor(executor);
    }
  }
}
