package live.free.tv.points.dialogs;

import butterknife.Unbinder;

import binding.ViewBinder;
import binding.ViewFinder;

public final class CheckYourFriendDialog_ViewBinder implements ViewBinder {

    @Override
    public final Unbinder bind(ViewFinder finder, Object target, Object source) {
        CheckYourFriendDialog checkYourFriendDialog = (CheckYourFriendDialog) target;
        return new CheckYourFriendUnbinder(finder, source, checkYourFriendDialog);
    }
}
