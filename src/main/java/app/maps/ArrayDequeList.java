/*
 * Implements indexed removal and size for a ring buffer. Both methods cast this to RingBuffer, so
 * any subclass must be one. Removing the first or last index uses the buffer's own end removals,
 * and any other index goes to removeAtInternal.
 */
package app.maps;

import java.util.AbstractList;
import java.util.List;

public abstract class ArrayDequeList<E> extends AbstractList<E> implements List<E>, markers.MutableListMarker {
  @Override
  public final E remove(int index) {
    RingBuffer<Object> ring = (RingBuffer<Object>) this;
    BaseList.Checks.checkElementIndex(index, ring.size);
    return (E)
        (index == listutils.ListUtils.lastIndex(ring)
            ? ring.removeLast()
            : (index == 0 ? ring.removeFirst() : removeAtInternal(ring, index)));
  }

  @Override
  public final int size() {
    return ((RingBuffer<?>) this).size;
  }

  /**
   * Closes the gap by shifting the shorter side one slot toward it, then clears the vacated end
   * slot. Example with capacity 8, head 6 and size 5 (slots 6,7,0,1,2): index 1 maps to slot 7,
   * and since 1 < 5>>1 = 2, slot 6 moves into 7, slot 6 is cleared and head becomes 7.
   */
  private static Object removeAtInternal(RingBuffer<Object> ring, int index) {
    int internalIndex = ring.wrap(ring.head + index);
    Object elem = ring.buffer[internalIndex];
    // Shift whichever side of the removed slot is shorter.
    if (index < (ring.size >> 1)) {
      if (internalIndex >= ring.head) {
        ArrayUtils.copyInto(
            ring.buffer, ring.head + 1, ring.buffer, ring.head, internalIndex);
      } else {
        ArrayUtils.copyInto(ring.buffer, 1, ring.buffer, 0, internalIndex);
        ring.buffer[0] = ring.buffer[ring.buffer.length - 1];
        ArrayUtils.copyInto(
            ring.buffer,
            ring.head + 1,
            ring.buffer,
            ring.head,
            ring.buffer.length - 1);
      }
      ring.buffer[ring.head] = null;
      ring.head = ring.wrap(ring.head + 1);
    } else {
      int tail = ring.wrap(ring.head + listutils.ListUtils.lastIndex(ring));
      if (internalIndex <= tail) {
        ArrayUtils.copyInto(
            ring.buffer,
            internalIndex,
            ring.buffer,
            internalIndex + 1,
            tail + 1);
      } else {
        ArrayUtils.copyInto(
            ring.buffer,
            internalIndex,
            ring.buffer,
            internalIndex + 1,
            ring.buffer.length);
        ring.buffer[ring.buffer.length - 1] = ring.buffer[0];
        ArrayUtils.copyInto(ring.buffer, 0, ring.buffer, 1, tail + 1);
      }
      ring.buffer[tail] = null;
    }
    ring.size--;
    return elem;
  }
}
