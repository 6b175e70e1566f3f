/*
 * Interface for anything that supplies an f_2 through getContext.
 */
package app.tasks2;

import v3.f_2;

public interface ContextProvider {

   f_2 getContext();
}
