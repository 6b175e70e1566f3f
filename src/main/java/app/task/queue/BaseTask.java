package app.task.queue;

import android.os.AsyncTask;

public abstract class BaseTask extends AsyncTask {
  public final TaskHost host;

  /** 所屬 queue 為誰 執行完要告訴他 */
  public QueueCallback pending;

  public BaseTask(TaskHost host) {
    this.host = host;
  }

  /**
   * Subclasses call this after their own delivery; it frees the queue's running slot and starts
   * the next task, so skipping it stalls the queue. pending must be a TaskQueue.
   */
  public void deliverResult(String result) {
    if (pending == null) return;
    // 執行結束，把下一個放上去，好讓下面執行
    ((TaskQueue) pending).running = null;
    ((TaskQueue) pending).runNext();
  }

  @Override
  public void onPostExecute(Object o) {
    deliverResult((String) o);
  }

  /** 每個 queue 任務能訪問到 該 queue 承載類 */
  public interface TaskHost {}

  /** queue 所屬任務執行結束，回呼 */
  public interface QueueCallback {}
}
