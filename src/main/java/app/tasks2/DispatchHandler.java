/*
 * Single callback that receives a SegmentNode and an index to resume.
 */
package app.tasks2;

import app.tasks2.internal.SegmentNode;

public interface DispatchHandler {

   void dispatchResume(SegmentNode<?> node, int index);
}
