package app.fennetia.function;

import s3.a_2;

/**
 * Nine-parameter variant that declares no apply method of its own; only a_2's members apply.
 */
public interface Function9<P1, P2, P3, P4, P5, P6, P7, P8, P9, R> extends a_2<R> {
}
