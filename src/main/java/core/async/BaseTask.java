/*
 * Joins Task and TaskListener into one abstract type with no members of its own.
 */
package core.async;

import app.tasks2.Task;
import app.tasks2.TaskListener;

public abstract class BaseTask extends Task implements TaskListener {
}
