/*
 * Builds a CoroutineOwner. It keeps context when context.a(c1_2.b_2.c) is non-null and otherwise
 * uses context.p(RatingHelper.emptyJob()).
 */
package app.tasks2;

import app.prefs.RatingHelper;
import app.tasks2.internal.CoroutineOwner;
import app.tasks2.c1_2;
import v3.f_2;

public final class CancellableKt {

   public static final CoroutineOwner cancellable(f_2 context) {
      f_2 scopeContext = context.a(c1_2.b_2.c) != null ? context : context.p(RatingHelper.emptyJob());
      return new CoroutineOwner(scopeContext);
   }
}
