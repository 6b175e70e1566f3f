/*
 * Continuation wrapper that saves a thread-context value at construction and restores it when the
 * delegate resumes. Unless the delegate's interceptor is an UnconfinedInterceptor, the constructor
 * stores the context and old value in a ThreadLocal and sets threadLocalIsSet. g0 restores and
 * removes that value, resumes the delegate inside an updated thread context, and restores
 * afterwards.
 */
package app.tasks2;

import app.tasks2.internal.ThreadContext;
import app.tasks2.v1_2;
import p4.q_2;
import s3.e_2;
import s3.h_2;
import v3.d_2;
import v3.f_2;

public final class ThreadLocalContinuation<T> extends q_2<T> {
   public final ThreadLocal<e_2<f_2, Object>> threadLocalValues = new ThreadLocal<>();

   private volatile boolean threadLocalIsSet;


   public ThreadLocalContinuation(d_2 delegate, f_2 context) {
      // v1_2.c is added to the context only when looking it up finds nothing.
      super(delegate, context.a(v1_2.c) == null ? context.p(v1_2.c) : context);

      if (!(delegate.getContext().a(v3.e_2.a_2.c) instanceof UnconfinedInterceptor)) {
         Object oldValue = ThreadContext.updateThreadContext(context, (Object)null);
         ThreadContext.restoreThreadContext(context, oldValue);
         this.saveThreadLocal(context, oldValue);
      }
   }

   @Override
   public final void g0(Object outcome) {
      if (this.threadLocalIsSet) {
         // The ThreadLocal is per thread, so a value saved on the constructing thread is found
         // only if g0 runs on that same thread.
         e_2 values = this.threadLocalValues.get();
         if (values != null) {
            ThreadContext.restoreThreadContext((f_2)values.c, values.d);
         }

         this.threadLocalValues.remove();
      }

      outcome = AppFlags.recoverResult(outcome);
      d_2<T> uCont = this.f;
      f_2 context = uCont.getContext();
      ThreadLocalContinuation updatedContext = null;
      Object oldValue = ThreadContext.updateThreadContext(context, (Object)null);
      if (oldValue != ThreadContext.NO_THREAD_ELEMENTS) {
         updatedContext = ContextUtils.updateUndispatched(uCont, context, oldValue);
      }
      h_2 result = null;

      try {
         this.f.resumeWith(outcome);
         result = h_2.a;
      } finally {
         // Restores unless updateUndispatched returned a continuation whose
         // needsThreadLocalCleanup gives false.
         if (updatedContext == null || updatedContext.needsThreadLocalCleanup()) {
            ThreadContext.restoreThreadContext(context, oldValue);
         }
      }

   }

   public final boolean needsThreadLocalCleanup() {
      // A set flag with no stored value gives false. An unset flag or a stored value gives true,
      // and the value is removed either way.
      boolean isSet = this.threadLocalIsSet && this.threadLocalValues.get() == null;
      this.threadLocalValues.remove();
      return !isSet;
   }

   public final void saveThreadLocal(f_2 context, Object oldValue) {
      this.threadLocalIsSet = true;
      this.threadLocalValues.set(new e_2<>(context, oldValue));
   }

}
