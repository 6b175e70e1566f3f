/*
 * Base for iterators that yield primitive longs through nextLong and also implement the j$
 * Iterator interface. next() boxes the value from nextLong, and remove always throws. The
 * forEachRemaining overload that takes a java.util.function.Consumer wraps it and forwards to the
 * j$ overload, which runs the interface's default loop.
 */
package app.maps;

import j$.util.Iterator$_CC;
import j$.util.function.Consumer;
import j$.util.function.Consumer$VivifiedWrapper;

import java.util.Iterator;

import markers.ReadOnlyMarker;

public abstract class ReadOnlyLongIterator implements Iterator, ReadOnlyMarker, j$.util.Iterator {
  @Override
  public final void forEachRemaining(Consumer consumer) {
    Iterator$_CC.$default$forEachRemaining(this, consumer);
  }

  @Override
  public final void forEachRemaining(java.util.function.Consumer consumer) {
    forEachRemaining(Consumer$VivifiedWrapper.convert(consumer));
  }

  public abstract long nextLong();

  @Override
  public final void remove() {
    throw new UnsupportedOperationException(
        "Operation is not supported for read-only collection");
  }

  @Override
  public final Object next() {
    return this.nextLong();
  }
}
