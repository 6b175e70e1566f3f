// Stand-in for the completion handler inside androidx.privacysandbox.ads:ads-adservices-java's
// asListenableFuture (the library is not available here): when the deferred finishes, its outcome
// is passed on to the future's completer.
package androidx.privacysandbox.ads.adservices.java.internal;

import androidx.concurrent.futures.CallbackToFutureAdapter;

import java.util.concurrent.CancellationException;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.Deferred;

public final class CoroutineAdapterKt$asListenableFuture$1$1 implements Function1<Throwable, Unit> {
    public final CallbackToFutureAdapter.Completer<Object> completer;
    public final Deferred<?> deferred;

    public CoroutineAdapterKt$asListenableFuture$1$1(CallbackToFutureAdapter.Completer<Object> completer, Deferred<?> deferred) {
        this.completer = completer;
        this.deferred = deferred;
    }

    // A cancelled deferred cancels the future, a failed one fails it, else its value completes it.
    @Override
    public Unit invoke(Throwable cause) {
        if (cause == null) {
            completer.set(deferred.getCompleted());
        } else if (cause instanceof CancellationException) {
            completer.setCancelled();
        } else {
            completer.setException(cause);
        }
        return Unit.INSTANCE;
    }
}
