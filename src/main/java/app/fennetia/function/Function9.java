package app.fennetia.function;

import kotlin.Function;

/**
 * Nine-parameter variant that declares no apply method of its own; only kotlin.Function's members apply.
 */
public interface Function9<P1, P2, P3, P4, P5, P6, P7, P8, P9, R> extends Function<R> {
}
