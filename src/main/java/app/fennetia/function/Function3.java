package app.fennetia.function;

import kotlin.Function;

/**
 * Three-argument function returning R. It extends kotlin.Function with the same result type.
 */
public interface Function3<P1, P2, P3, R> extends Function<R> {
  public R apply(P1 p1, P2 p2, P3 p3);
}
