/*
 * Casts target to SchemeDialog and hands it to the SchemeDialog constructor of
 * LeaveAppAndSchemeDialogUnbinder; any other target type throws ClassCastException.
 */
package live.free.tv.dialogs;

import butterknife.Unbinder;

import butterknife.internal.ViewBinder;
import butterknife.internal.Finder;

public final class SchemeDialog_ViewBinder implements ViewBinder {
	@Override
	public final Unbinder bind(Finder finder, Object target, Object source)
	{
		return new LeaveAppAndSchemeDialogUnbinder(finder, source, (SchemeDialog) target);
	}
}
