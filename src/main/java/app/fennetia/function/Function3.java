package app.fennetia.function;

import s3.a_2;

/**
 * Three-argument function returning R. It extends a_2 with the same result type.
 */
public interface Function3<P1, P2, P3, R> extends a_2<R> {
  public R apply(P1 p1, P2 p2, P3 p3);
}
