/*
 * ResumableState that can also copy itself and report its f_2.
 */
package app.tasks2;

import v3.f_2;

public interface ContextualContinuation<S> extends ResumableState<S> {

   ContextualContinuation<S> copy();

   f_2 getContext();
}
