/*
 * A Runnable that, when run, passes its stored argument and the shared s3.h_2.a value to its
 * stored callback.
 */
package core.async;

import app.tasks2.TaskCallback;
import app.tasks2.TaskHandler;

public final class CallbackRunner implements Runnable {
	public final TaskCallback callback;
	public final TaskArgument argument;

	/**
	 * Takes a TaskHandler but stores it in a TaskCallback field.
	 */
	public CallbackRunner(TaskHandler callback, TaskArgument argument) {
		this.callback = callback;
		this.argument = argument;
	}

	@Override
	public final void run() {
		s3.h_2 unit = s3.h_2.a;
		callback.accept(this.argument, unit);
	}
}
