/*
 * Gives access to a j1 and whether the holder counts as active.
 */
package app.tasks2;

import app.tasks2.j1;

public interface JobHolder {

   j1 getJob();

   boolean isActive();
}
