/*
 * Task2 that wraps a plain Runnable along with its submission time and task context.
 */
package app.scheduler;

import app.tasks2.b0_2;

public final class RunnableTask extends Task2 {
    public final Runnable runnable;

    public RunnableTask(Runnable runnable, long submissionTime, TaskContext taskContext) {
        super(submissionTime, taskContext);
        this.runnable = runnable;
    }

    @Override
    public void run() {
        try {
            runnable.run();
        } finally {
            taskContext.afterTask();
        }
    }

    @Override
    public String toString() {
        return "Task[" + runnable.getClass().getSimpleName() + "@" + b0_2.d(runnable) + ", " + submissionTime + ", " + taskContext + "]";
    }
}
