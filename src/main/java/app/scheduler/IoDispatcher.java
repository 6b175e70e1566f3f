package app.scheduler;

import java.util.concurrent.Executor;

import app.tasks2.t0_2;
import app.tasks2.x_2;

import b0.a_2;

import p4.g_2;
import p4.t_2;

import v3.f_2;

/**
 * I/O操作を扱うディスパッチャー
 */
public final class IoDispatcher extends t0_2 implements java.util.concurrent.Executor {

    public static final IoDispatcher INSTANCE;
    public static final x_2 dispatcher;

    static {
        IoDispatcher ioDispatcher = new IoDispatcher();
        INSTANCE = ioDispatcher;

        // デフォルトのディスパッチャーを取得
        final x_2 defaultDispatcher = DefaultDispatcher.INSTANCE;

        // I/O用の並列数が上限未満なら、並列数を制限したディスパッチャーを作成
        x_2 scope = defaultDispatcher;
        final int availableProcessors = t_2.a;
        final int defaultIoParallelism = 64;
        int configuredParallelism;
        // Takes the larger of 64 and t_2.a: with t_2.a of 8 this gives 64, and with 200 it gives
        // 200.
        if (defaultIoParallelism >= availableProcessors) {
            configuredParallelism = defaultIoParallelism;
        } else {
            configuredParallelism = availableProcessors;
        }
        final int parallelism = a_2.y("kotlinx.coroutines.io.parallelism", configuredParallelism, 0, 0, 12);

        final x_2 defaultDispatcher2 = defaultDispatcher;
        final int currentValue = parallelism;

        a_2.a(currentValue);

        // Only a value below MAX_PARALLELISM gets the g_2 wrapper; otherwise DefaultDispatcher is
        // used directly.
        if (currentValue < SchedulerConstants.MAX_PARALLELISM) {
            a_2.a(currentValue);
            scope = new g_2(defaultDispatcher2, currentValue);
        }

        dispatcher = scope;
    }

    @Override
    public void close() {
        throw new IllegalStateException("Cannot be invoked on Dispatchers.IO".toString());
    }

    @Override
    public void I(f_2 context, Runnable block) {
        dispatcher.I(context, block);
    }

    @Override
    public void execute(Runnable block) {
        // execute supplies v3.g_2.c as the context, so plain Executor callers reach the same
        // dispatcher as I.
        I(v3.g_2.c, block);
    }

    @Override
    public String toString() {
        return "Dispatchers.IO";
    }
}
