/*
 * Opens a link from a TweetItem in a web view dialog tagged inAppBrowser, then logs the item's
 * data as an analytics event on the item's context.
 */
package caldador;

import android.content.Context;
import android.view.View;

import ui.listeners.DialogFactory;

import live.free.tv_jp.R;

import app.ads.tracking.Analytics;

public final class ActionClickListener implements View.OnClickListener {
    public final int type;
    public final TweetItem source;
    public final String title;
    public final String url;

    public ActionClickListener(TweetItem source, String title, String url, int type) {
        this.type = type;
        this.source = source;
        this.title = title;
        this.url = url;
    }

    @Override
    public void onClick(View view) {
        // Both branches run the same steps, so the value of type has no effect on what a click
        // does.
        switch (type) {
            case 0: {
                Context context = source.context;
                String title = this.title;
                // A title equal to the localized default link title is blanked before the dialog
                // gets it; title must be non-null, or equals throws.
                if (title.equals(context.getString(R.string.tweet_default_link_title))) {
                    title = "";
                }

                DialogFactory.createWebViewDialog(context, title, this.url, "inAppBrowser").show();
                Analytics.logJsonEventG(context, source.data);
                return;
            }
            default: {
                Context context = source.context;
                String title = this.title;
                if (title.equals(context.getString(R.string.tweet_default_link_title))) {
                    title = "";
                }

                DialogFactory.createWebViewDialog(context, title, this.url, "inAppBrowser").show();
                Analytics.logJsonEventG(context, source.data);
                return;
            }
        }
    }
}
