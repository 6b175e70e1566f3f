package live.free.tv.dialogs;

import butterknife.Unbinder;

import binding.ViewBinder;
import binding.ViewFinder;

public final class SleepTimerDialog_ViewBinder implements ViewBinder
{
	@Override
	public final Unbinder bind(ViewFinder finder, Object target, Object source)
	{
		// Any target other than a SleepTimerDialog throws ClassCastException at this cast.
		return new SleepTimerDialogUnbinder<>(finder, source, (SleepTimerDialog) target);
	}
}
