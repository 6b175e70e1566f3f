package app.tasks2;

import app.prefs.RatingHelper;
import app.tasks2.internal.ReflectionCache;
import java.lang.reflect.Method;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import app.tasks2.c0_2;
import app.tasks2.g0_2;
import app.tasks2.h_2;
import app.tasks2.t0_2;
import v3.f_2;

public final class ExecutorDispatcher extends t0_2 implements g0_2 {
    public final Executor executor;


    public ExecutorDispatcher(Executor executor) {
        this.executor = executor;

        // A cached reflective Method: when present it is invoked with true on a
        // ScheduledThreadPoolExecutor, and any Throwable from the cast check or the invocation is
        // ignored so construction continues.
        Method method = ReflectionCache.method;;
        try {
            ScheduledThreadPoolExecutor tpe = executor instanceof ScheduledThreadPoolExecutor ? (ScheduledThreadPoolExecutor)executor : null;
            if (tpe != null && method != null) {
                method.invoke(tpe, true);
            }
        } catch (Throwable e) {
            // ignore
        }
    }

    @Override
    public final void D(long timeMillis, h_2 continuation) {
        Executor current;

        current = this.executor;
        ScheduledExecutorService ses = current instanceof ScheduledExecutorService ? (ScheduledExecutorService)current : null;
        ScheduledFuture scheduledFuture = null;

        if (ses != null) {
            // Only a ScheduledExecutorService can take the delay; other executors go straight to
            // c0_2.k.D below.
            ResumeTask task = new ResumeTask(this, continuation);

            try {
                scheduledFuture = ses.schedule(task, timeMillis, TimeUnit.MILLISECONDS);
            } catch (RejectedExecutionException e) {
                CancellationException cancel = new CancellationException("The task was rejected");
                cancel.initCause(e);
                // The job from continuation.g is cancelled, the future stays null, and the code
                // falls through to the c0_2.k.D fallback.
                RatingHelper.cancelJob(continuation.g, cancel);
            }
        }

        ScheduledFuture scheduledFuture2 = scheduledFuture != null ? scheduledFuture : null;
        if (scheduledFuture2 != null) {
            // A FutureHandle around the scheduled future is handed to continuation.h.
            continuation.h(new FutureHandle(scheduledFuture2));
        } else {
            c0_2.k.D(timeMillis, continuation);
        }
    }

    @Override
    public final void I(f_2 context, Runnable runnable) {
        try {
            this.executor.execute(runnable);
        } catch (RejectedExecutionException e) {
            CancellationException cancel = new CancellationException("The task was rejected");
            cancel.initCause(e);
            RatingHelper.cancelJob(context, cancel);
            // After cancelling, the runnable still runs through DispatcherHolder.unconfined rather
            // than being dropped.
            DispatcherHolder.unconfined.I(context, runnable);
        }
    }

    @Override
    public final boolean equals(Object other) {
        // Equality is by executor reference, matching hashCode's identityHashCode, so equal
        // dispatchers hash alike.
        return other instanceof ExecutorDispatcher && ((ExecutorDispatcher)other).executor == this.executor;
    }

    @Override
    public final void close() {
        Executor current;
        ExecutorService es = (current = this.executor) instanceof ExecutorService ? (ExecutorService)current : null;
        // An executor that is not an ExecutorService is left running, and close does nothing then.
        if (es != null) {
            ExecutorService executorService = es;
            executorService.shutdown();
        }
    }

    @Override
    public final int hashCode() {
        return System.identityHashCode(this.executor);
    }

    @Override
    public final String toString() {
        return this.executor.toString();
    }
}
