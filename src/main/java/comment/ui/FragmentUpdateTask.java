/*
 * Main-thread update for a CommentThreadFragment. Kind 0 adds an empty item list and ends the
 * refreshing state, which CommentThreadTask uses after failed parsing. Any other kind scrolls to
 * the target comment.
 */
package comment.ui;

import java.util.ArrayList;

import live.free.tv.fragments.CommentThreadFragment;

public final class FragmentUpdateTask implements Runnable {
    public final int kind;
    public final CommentThreadFragment fragment;

    public FragmentUpdateTask(CommentThreadFragment f, int k) {
        kind = k;
        fragment = f;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                fragment.addItems(new ArrayList<>());
                fragment.setRefreshingState(false);
                break;
            }
            default: {
                CommentThreadFragment.scrollToTargetComment(fragment);
                break;
            }
        }
    }
}
