package app.ui.tasks;

import comment.ui.CommentSendView;
import live.free.tv.dialogs.LeaveCommentDialog;
import live.free.tv.fragments.CommentReplyFragment;
import live.free.tv.fragments.NotificationSettingsFragment;
import live.free.tv.onboarding.OnboardingActivity;

// Runs one deferred action, chosen by kind, on target.
public final class ActionRunnable implements Runnable {
    public final Object target;
    public final int kind;

    public ActionRunnable(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 7:
                // The composer was closed and its text and photo discarded: it starts empty.
                ((CommentSendView) target).reset();
                return;
            case 8:
                // The typed comment is discarded: the prompt closes.
                ((LeaveCommentDialog) target).cancel();
                return;
            case 9:
                // A reply was just added at the end of the thread: the list shows it.
                CommentReplyFragment.scrollToBottom2((CommentReplyFragment) target);
                return;
            case 11:
                // Turning notifications off was cancelled: the overall switch goes back on.
                NotificationSettingsFragment.checkOverallSwitch((NotificationSettingsFragment) target);
                return;
            case 12:
                // An onboarding page's action: its choices are saved and the next page shows.
                OnboardingActivity.advancePage((OnboardingActivity) target);
                return;
            default:
                return;
        }
    }
}
