package live.free.tv.dialogs;

import butterknife.Unbinder;

import binding.ViewBinder;
import binding.ViewFinder;

public final class SchemeDialog_ViewBinder implements ViewBinder {
	@Override
	public final Unbinder bind(ViewFinder finder, Object target, Object source)
	{
		// The cast picks the SchemeDialog overload of LeaveAppAndSchemeDialogUnbinder; any other
		// target throws ClassCastException.
		return new LeaveAppAndSchemeDialogUnbinder(finder, source, (SchemeDialog) target);
	}
}
