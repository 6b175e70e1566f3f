/*
 * Base for scheduler tasks, holding a mutable submission time and task context; the no-argument
 * constructor uses time 0 and DEFAULT_TASK_CONTEXT.
 */
package app.scheduler;

public abstract class Task2 implements Runnable {
    public long submissionTime;
    public TaskContext taskContext;

    public Task2(long submissionTime, TaskContext taskContext) {
        this.submissionTime = submissionTime;
        this.taskContext = taskContext;
    }

    public Task2() {
        this(0L, SchedulerConstants.DEFAULT_TASK_CONTEXT);
    }
}
