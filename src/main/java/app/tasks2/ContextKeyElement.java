/*
 * Element whose key is the single shared Key instance, so every ContextKeyElement registers under
 * the same key.
 */
package app.tasks2;

import v3.a_2;
import v3.f_2;

public final class ContextKeyElement extends a_2 {
   public static final ContextKeyElement.Key Key = new ContextKeyElement.Key();

   public ContextKeyElement() {
      super((Key)Key);
   }

   public static final class Key implements f_2.c_2<ContextKeyElement> {
   }
}
