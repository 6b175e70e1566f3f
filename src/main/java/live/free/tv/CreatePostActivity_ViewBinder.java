package live.free.tv;

import butterknife.Unbinder;

public final class CreatePostActivity_ViewBinder implements l.d_2 {
  @Override public Unbinder a(l.a_2 finder, Object target, Object source) {
      // Passing any other target type throws ClassCastException here.
      CreatePostActivity activity = (CreatePostActivity) target;
      return new CreatePostUnbinder<>(finder, source, activity);
  }
}
