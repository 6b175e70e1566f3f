package app.fennetia.function;

import kotlin.Function;

/**
 * Four-parameter variant that declares no apply method of its own; only kotlin.Function's members apply.
 */
public interface Function4<P1, P2, P3, P4, R> extends Function<R> {
}
