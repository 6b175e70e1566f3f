/*
 * A TaskContext whose task mode is set once at construction and whose afterTask hook does nothing.
 */
package app.scheduler;

public final class FixedTaskContext implements TaskContext {
    public final int mode;

    public FixedTaskContext(int mode) {
        this.mode = mode;
    }

    @Override
    public void afterTask() {
    }

    @Override
    public int getTaskMode() {
        return mode;
    }
}
