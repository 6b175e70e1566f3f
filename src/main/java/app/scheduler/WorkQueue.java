/*
 * Ring of 128 task slots: addTask fills them, while pollTask and stealTask each take a task by
 * atomically swapping its slot to null, so both cannot return the same task. producerIndex and
 * consumerIndex are only ever incremented and are masked with 127 to pick a slot, and
 * blockingTasksInBuffer counts stored tasks whose mode is 1.
 */
package app.scheduler;

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;
import java.util.concurrent.atomic.AtomicReferenceArray;
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public final class WorkQueue {
    public static final AtomicReferenceFieldUpdater lastScheduledTaskUpdater = AtomicReferenceFieldUpdater.newUpdater(WorkQueue.class, Object.class, "lastScheduledTask");
    public final AtomicReferenceArray<Task2> buffer = new AtomicReferenceArray<>(128);
    @SuppressWarnings("unused")
    private volatile Object lastScheduledTask;
    @SuppressWarnings("unused")
    private volatile int producerIndex;
    @SuppressWarnings("unused")
    private volatile int consumerIndex;
    @SuppressWarnings("unused")
    private volatile int blockingTasksInBuffer;

    public static final AtomicIntegerFieldUpdater producerIndexUpdater = AtomicIntegerFieldUpdater.newUpdater(WorkQueue.class, "producerIndex");
    public static final AtomicIntegerFieldUpdater consumerIndexUpdater = AtomicIntegerFieldUpdater.newUpdater(WorkQueue.class, "consumerIndex");
    public static final AtomicIntegerFieldUpdater blockingTasksInBufferUpdater = AtomicIntegerFieldUpdater.newUpdater(WorkQueue.class, "blockingTasksInBuffer");

    public final Task2 addTask(Task2 task) {
        int producerIndex = producerIndexUpdater.get(this);
        int consumerIndex = consumerIndexUpdater.get(this);
        // Full once producerIndex runs 127 ahead of consumerIndex: with 130 and 3 the task is
        // handed back instead of stored, while a null return means it was accepted.
        if (producerIndex - consumerIndex == 127) {
            return task;
        }

        boolean isBlocking = task.taskContext.getTaskMode() == 1;
        if (isBlocking) {
            blockingTasksInBufferUpdater.incrementAndGet(this);
        }

        int currentIndex = producerIndexUpdater.get(this);
        int index = currentIndex & 127;

        // The slot, here 130 & 127 = 2, may still hold a task whose index pollTask has claimed but
        // not yet cleared, so wait for it to empty.
        while (buffer.get(index) != null) {
            Thread.yield();
        }

        buffer.lazySet(index, task);
        producerIndexUpdater.incrementAndGet(this);

        return null;
    }

    public final Task2 pollTask() {
        while (true) {
            int consumerIndex = consumerIndexUpdater.get(this);
            int producerIndex = producerIndexUpdater.get(this);
            if (consumerIndex - producerIndex == 0) {
                return null;
            }
            int index = consumerIndex & 127;
            // Claiming the index by CAS lets only one poller read the slot; a null there means
            // stealTask already took it, so the loop moves on.
            if (consumerIndexUpdater.compareAndSet(this, consumerIndex, consumerIndex + 1)) {
                Task2 task = buffer.getAndSet(index, null);
                if (task != null) {
                    boolean isBlocking = task.taskContext.getTaskMode() == 1;
                    if (isBlocking) {
                        blockingTasksInBufferUpdater.decrementAndGet(this);
                    }
                    return task;

                }
            }
        }
    }

    public final Task2 stealTask(int consumerIndex, boolean isBlocking) {
        int index = consumerIndex & 127;
        Task2 task = buffer.get(index);

        // Takes only this slot and only when the task's mode matches isBlocking; consumerIndex is
        // left as is, and pollTask later skips the emptied slot.
        if (task != null && (task.taskContext.getTaskMode() == 1) == isBlocking) {
            boolean result = false;
            while (true) {
                if (buffer.compareAndSet(index, task, null)) {
                    result = true;
                    break;
                }

                // Retries only while the slot still holds the same task; once it changes, the
                // steal returns null.
                if (buffer.get(index) != task) {
                    break;
                }
            }

            if (result) {
                if (isBlocking) {
                    blockingTasksInBufferUpdater.decrementAndGet(this);
                }
                return task;
            }
        }
        return null;
    }
}
