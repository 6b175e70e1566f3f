/*
 * Wraps a handler: c forwards the cause to it, and invoke casts its argument to Throwable,
 * forwards it and returns h_2.a. A non-Throwable argument throws ClassCastException.
 */
package app.tasks2;

import app.fennetia.function.l_2;
import app.tasks2.e_2;
import s3.h_2;

public final class InvokeOnCancel extends e_2 {
   public final l_2<Throwable, h_2> handler;


   public InvokeOnCancel(l_2<? super Throwable, h_2> handler) {
      this.handler = (l_2<Throwable, h_2>) handler;
   }

   @Override
   public final String toString() {
      return "InvokeOnCancel[" + this.handler.getClass().getSimpleName() + '@' + DebugUtils.hexAddress((Object)this) + ']';
   }

   @Override
   public final void c(Throwable cause) {
      this.handler.invoke(cause);
   }

   @Override
   public final Object invoke(Object value) {
      this.c((Throwable)value);
      return h_2.a;
   }
}
