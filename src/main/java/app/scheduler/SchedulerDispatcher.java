package app.scheduler;

import app.tasks2.t0_2;
import v3.f_2;

public class SchedulerDispatcher extends t0_2 {

    public final CoroutineScheduler scheduler;

    public SchedulerDispatcher(int corePoolSize, int maxPoolSize, String schedulerName, long idleWorkerKeepAliveNs) {
        this.scheduler = new CoroutineScheduler(corePoolSize, maxPoolSize, schedulerName, idleWorkerKeepAliveNs);
    }

    /**
     * The coroutine context is ignored. Every runnable goes to this scheduler with
     * DEFAULT_TASK_CONTEXT and the flag false.
     */
    @Override
    public void I(f_2 coroutineContext, Runnable runnable) {
        scheduler.dispatch(runnable, SchedulerConstants.DEFAULT_TASK_CONTEXT, false);
    }
}
