/*
 * Singleton ContextProvider whose getContext always returns the constant g_2.c.
 */
package app.tasks2;

import v3.f_2;
import v3.g_2;

public final class UnconfinedContextProvider implements ContextProvider {
   public static final UnconfinedContextProvider INSTANCE = new UnconfinedContextProvider();

   @Override
   public final f_2 getContext() {
      return g_2.c;
   }

}
