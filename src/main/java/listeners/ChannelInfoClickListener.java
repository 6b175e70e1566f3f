/*
 * Handles clicks on one control of the channel info screen, with the action code fixed when the
 * listener is built. Action 0 navigates back. Any other code shares the fragment's current channel
 * and then logs an analytics event for it.
 */
package listeners;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import api.ContentItem;

import app.ads.tracking.Analytics;

import live.free.tv.MainPage;
import live.free.tv.fragments.ChannelInfoFragment;
import live.free.tv.utils.TvUtils;

public final class ChannelInfoClickListener implements View.OnClickListener {
    public final int action;
    public final ChannelInfoFragment fragment;

    public ChannelInfoClickListener(ChannelInfoFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // Only 0 is special-cased, so every other code, whatever its value, takes the share path.
        switch (this.action) {
            case 0: {
                ((MainPage) this.fragment.activity).goBackFragment();
                return;
            }
            default: {
                FragmentActivity activity = this.fragment.activity;
                ContentItem channel = this.fragment.channel;
                // Only the channel id, title and subtitle are passed; the other slots are left
                // null.
                TvUtils.shareContent(activity, channel.id, null, null, channel.getTitle(), channel.subTitle, null);
                Analytics.postProgramEpisodeEvent(this.fragment.activity, "channelInfo", this.fragment.channel, null);
                return;
            }
        }
    }
}
