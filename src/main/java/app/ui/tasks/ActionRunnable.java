package app.ui.tasks;

import live.free.tv.fragments.CommentReplyFragment;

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
            case 9:
                // A reply was just added at the end of the thread: the list shows it.
                CommentReplyFragment.scrollToBottom2((CommentReplyFragment) target);
                return;
            default:
                return;
        }
    }
}
