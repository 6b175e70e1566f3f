package app.draritra.vlive.onboarding;

import android.view.View;

import org.json.JSONObject;

import caldador.TweetAdapter;
import content.ContentMapper;
import ui.listeners.CommentLikesDialog;

/**
 * Click listener of a TweetAdapter like count. Kind 7 opens the list of users who liked the
 * tweet, titled with the shown count text. Other kinds do nothing.
 */
public final class LikeCountClickListener implements View.OnClickListener {
    public final TweetAdapter adapter;
    public final int kind;
    public final String title;
    public final JSONObject data;

    public LikeCountClickListener(TweetAdapter adapter, int kind, String title, JSONObject data) {
        this.adapter = adapter;
        this.kind = kind;
        this.title = title;
        this.data = data;
    }

    @Override
    public final void onClick(View v) {
        if (kind != 7) {
            return;
        }
        new CommentLikesDialog(adapter.context, title, ContentMapper.getTweetId(data)).show();
    }
}
