/*
 * Casts target to ProblemReportDialog and delegates to the matching MixedDialogUnbinder
 * constructor; any other target type throws ClassCastException.
 */
package live.free.tv.dialogs;

import butterknife.Unbinder;

import butterknife.internal.ViewBinder;
import butterknife.internal.Finder;

public final class ProblemReportDialog_ViewBinder implements ViewBinder
{
	@Override
	public Unbinder bind(Finder finder, Object target, Object source)
	{
		return new MixedDialogUnbinder(finder, source, (ProblemReportDialog) target);
	}
}
