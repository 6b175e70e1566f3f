package app.fennetia.function;

import s3.a_2;

/**
 * Four-parameter variant that declares no apply method of its own; only a_2's members apply.
 */
public interface Function4<P1, P2, P3, P4, R> extends a_2<R> {
}
