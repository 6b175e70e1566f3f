/*
 * Dispatches each runnable to the scheduler of SchedulerHolder's shared SchedulerDispatcher with
 * SCHEDULER_TASK_CONTEXT, ignoring the given coroutine context.
 */
package app.scheduler;

import app.tasks2.x_2;
import v3.f_2;

public final class DefaultDispatcher extends x_2 {

    public static final DefaultDispatcher INSTANCE = new DefaultDispatcher();

    @Override
    public void I(f_2 coroutineContext, Runnable runnable) {
        SchedulerDispatcher schedulerDispatcher = SchedulerHolder.schedulerDispatcher;
        schedulerDispatcher.scheduler.dispatch(runnable, SchedulerConstants.SCHEDULER_TASK_CONTEXT, false);
    }
}
