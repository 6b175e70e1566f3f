/*
 * Builds view bindings for a CreatePostActivity by casting the target and returning a
 * CreatePostUnbinder made from the finder, source and activity.
 */
package live.free.tv;

import butterknife.Unbinder;

public final class CreatePostActivity_ViewBinder implements butterknife.internal.ViewBinder {
  @Override public Unbinder bind(butterknife.internal.Finder finder, Object target, Object source) {
      CreatePostActivity activity = (CreatePostActivity) target;
      return new CreatePostUnbinder<>(finder, source, activity);
  }
}
