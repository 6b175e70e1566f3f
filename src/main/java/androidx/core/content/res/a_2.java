package androidx.core.content.res;

import android.os.Looper;

import caldador.TweetItem;

import org.json.JSONObject;

import live.free.tv.GlobalApplication;
import live.free.tv.InitActivity;
import live.free.tv.MainPage;
import live.free.tv.fragments.CommentThreadFragment;
import live.free.tv.fragments.VectorFragment;

// Runs one deferred action, chosen by kind, on first and second.
public final class a_2 implements Runnable {
    public final int kind;
    public final Object first;
    public final Object second;

    public a_2(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 7: {
                // End of the launch wait: the redirect runs unless the launch activity has
                // already been closed.
                InitActivity activity = (InitActivity) first;
                if (!activity.isFinishing()) {
                    ((Runnable) second).run();
                }
                return;
            }
            case 8: {
                // The action-bar buttons the stored settings turn on.
                MainPage.applyActionBarSettings((MainPage) first, (JSONObject) second);
                return;
            }
            case 11: {
                // After scrolling to the target comment, its row flashes once.
                CommentThreadFragment fragment = (CommentThreadFragment) first;
                ((TweetItem) second).highlightPending = true;
                fragment.adapter.notifyDataSetChanged();
                return;
            }
            case 12: {
                // Related videos are pooled (the answer arrives on a network thread): the cards
                // are inserted into the feed on the main thread.
                if (Looper.myLooper() != Looper.getMainLooper()) {
                    GlobalApplication.postToMainThread(this);
                    return;
                }
                VectorFragment fragment = (VectorFragment) first;
                if (fragment.isAdded()) {
                    fragment.fillRelatedCards((String) second);
                }
                return;
            }
            default:
                return;
        }
    }
}
