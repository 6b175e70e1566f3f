/*
 * Implements ViewBinder for CheckYourFriendDialog: it casts the target to that dialog and returns
 * a CheckYourFriendUnbinder built from the finder, the source and the dialog.
 */
package live.free.tv.points.dialogs;

import butterknife.Unbinder;

import butterknife.internal.ViewBinder;
import butterknife.internal.Finder;

public final class CheckYourFriendDialog_ViewBinder implements ViewBinder {

    @Override
    public final Unbinder bind(Finder finder, Object target, Object source) {
        CheckYourFriendDialog checkYourFriendDialog = (CheckYourFriendDialog) target;
        return new CheckYourFriendUnbinder(finder, source, checkYourFriendDialog);
    }
}
