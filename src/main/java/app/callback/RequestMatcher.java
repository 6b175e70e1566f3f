/*
 * Declares a test that compares two requests and a getter returning an f_2.
 */
package app.callback;

import v3.f_2;

public interface RequestMatcher<R> {

    boolean matches(final Object request1, final Object request2);

    f_2 getContext();
}
