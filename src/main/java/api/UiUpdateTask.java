/*
 * Runnable that carries out one of two UI actions, chosen by the constructor that built it. Action
 * 0 logs a program-episode event and opens a share prompt for a text story. Action 1 sets a text
 * view from HTML, then either loads an image URL into an image view or shows an icon view. The
 * three Object fields hold different types for each action and run casts them back, so what a
 * field means depends on action.
 */
package api;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;

import live.free.tv.utils.TvUtils;
import live.free.tv_jp.R;

import org.json.JSONObject;

import app.ads.tracking.Analytics;
import app.ads.tracking.SettingsCache;
import app.ads.tracking.UserSettings;

public final class UiUpdateTask implements Runnable {
    public final int action;
    public final Context context;
    public final Object first;
    public final Object second;
    public final Object third;
    public final String text;
    public final String value;

    /**
     * Action 0 layout: first is the ChannelItem, second the UrlItem, third the alternate text,
     * value the story id and text the title.
     */
    public UiUpdateTask(Context context, ChannelItem channelItem, UrlItem urlItem, String value, String text, String altText) {
        this.action = 0;
        this.context = context;
        this.first = channelItem;
        this.second = urlItem;
        this.value = value;
        this.text = text;
        this.third = altText;
    }

    /**
     * Action 1 layout: first is the TextView, second the icon ImageView, third the target
     * ImageView, value the image URL and text the HTML.
     */
    public UiUpdateTask(Context context, ImageView iconView, ImageView imageView, TextView textView, String imageUrl, String html) {
        this.action = 1;
        this.value = imageUrl;
        this.first = textView;
        this.text = html;
        this.second = iconView;
        this.context = context;
        this.third = imageView;
    }

    @Override
    public final void run() {
        switch (this.action) {
            case 0:
                ChannelItem channelItem = (ChannelItem) this.first;
                UrlItem urlItem = (UrlItem) this.second;
                String storyId = this.value;
                String title = this.text;
                String altText = (String) this.third;
                Context context = this.context;
                Analytics.postProgramEpisodeEvent(context, "player", channelItem, urlItem);
                RecyclerView.RecycledViewPool viewPool = TvUtils.feedViewPool;
                HashMap<String, Double> doubleCache = UserSettings.doubleCache;
                JSONObject shareSettings = SettingsCache.getJsonObject(context, "shareSettings", "{}");
                // The template is shareVideoText from shareSettings, or the share_episode_message
                // string if that is absent, and the title is its format argument, so Watch %s with
                // the title Evening News gives Watch Evening News.
                String shareMessage = String.format(shareSettings.optString("shareVideoText", context.getString(R.string.share_episode_message)), title);
                JSONObject breakingNewsConfig = SettingsCache.getJsonObject(context, "shareBreakingNewsTextConfig", "{}");
                // A non-empty text in this config replaces the message. Its type picks the title
                // when it equals title, and the alternate text otherwise.
                if (!breakingNewsConfig.optString("text").equals("")) {
                    shareMessage = String.format(breakingNewsConfig.optString("text"), breakingNewsConfig.optString("type").equals("title") ? title : altText);
                }
                // The shared text is the message, a newline, then a share link that carries the
                // story id as textStoryId.
                String shareUrl = TvUtils.appendQueryParam(TvUtils.buildUrl("/share/text_story?"), "textStoryId", storyId);
                TvUtils.shareLink(context, shareMessage + "\n" + shareUrl);
                return;
            default:
                TextView textView = (TextView) this.first;
                ImageView iconView = (ImageView) this.second;
                ImageView imageView = (ImageView) this.third;
                // value must be non-null. An empty value means no image, so only the text is set
                // and the icon view is shown.
                if (this.value.isEmpty()) {
                    textView.setText(Html.fromHtml(this.text));
                    iconView.setVisibility(View.VISIBLE);
                    return;
                }
                // Glide loads asynchronously, so the image may appear after the text below is set.
                com.bumptech.glide.Glide.with(this.context).load(this.value).centerCrop().into(imageView);
                textView.setText(Html.fromHtml(this.text));
                // The icon view is hidden whenever an image URL is given.
                iconView.setVisibility(View.GONE);
                return;
        }
    }
}
