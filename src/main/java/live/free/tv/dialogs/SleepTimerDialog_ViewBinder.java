/*
 * Casts target to SleepTimerDialog and returns a new SleepTimerDialogUnbinder for it, with the
 * type argument inferred from that cast; any other target type throws ClassCastException.
 */
package live.free.tv.dialogs;

import butterknife.Unbinder;

import butterknife.internal.ViewBinder;
import butterknife.internal.Finder;

public final class SleepTimerDialog_ViewBinder implements ViewBinder
{
	@Override
	public final Unbinder bind(Finder finder, Object target, Object source)
	{
		return new SleepTimerDialogUnbinder<>(finder, source, (SleepTimerDialog) target);
	}
}
