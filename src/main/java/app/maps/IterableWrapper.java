/*
 * Wraps any Iterable as an ItemSequence. Each iterator() call asks the wrapped iterable afresh, so
 * the sequence can be walked as often as that iterable allows.
 */
package app.maps;

import java.util.Iterator;

import sequences.ItemSequence;

public final class IterableWrapper implements ItemSequence<Object> {
  public final Iterable<Object> iterable;

  public IterableWrapper(final Iterable<? extends Object> iterable) {
    this.iterable = (Iterable<Object>) iterable;
  }

  @Override
  public final Iterator<Object> iterator() {
    return this.iterable.iterator();
  }
}
