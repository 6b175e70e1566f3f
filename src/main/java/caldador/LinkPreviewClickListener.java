package caldador;

import android.content.Context;
import android.view.View;

import org.json.JSONObject;

import ui.listeners.DialogFactory;

/**
 * Opens the link of a post's preview card in the in-app browser, titled with the page title.
 * kind tells where the link came from: 1 a post's attachment, 0 a link found in a post's text,
 * 5 the link card of a forum post (data is then that post).
 */
public final class LinkPreviewClickListener implements View.OnClickListener {
    public final Context context;
    public final String title;
    public final String link;
    public final JSONObject data;
    public final int kind;

    public LinkPreviewClickListener(TweetItem item, String title, String link, int kind) {
        this.context = item.context;
        this.title = title;
        this.link = link;
        this.data = item.data;
        this.kind = kind;
    }

    public LinkPreviewClickListener(TweetAdapter adapter, String title, String link, JSONObject data, int kind) {
        this.context = adapter.context;
        this.title = title;
        this.link = link;
        this.data = data;
        this.kind = kind;
    }

    @Override
    public final void onClick(View v) {
        // An empty page title leaves the dialog title empty rather than showing the raw link.
        DialogFactory.createWebViewDialog(context, title.isEmpty() ? null : title, link, "inAppBrowser").show();
    }
}
