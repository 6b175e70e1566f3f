/*
 * Wraps one deferred action, picked by an integer kind, around a single target object so it can be
 * posted to a Handler or the UI thread. run() casts the target to the type its kind expects. It
 * then either calls a static helper on that type or does the work inline, as it does for the
 * fragment clean-up, the notification switch reset and the episode list expansion. DraritraManager
 * posts kind 0 on its refresh thread to renew the user token.
 */
package app.draritra.vlive;

import android.app.Activity;
import android.content.SharedPreferences;
import android.widget.Switch;

import androidx.fragment.app.Fragment;

import app.draritra.vlive.ui.BaseActivity;
import app.draritra.vlive.ui.main.MainActivity;

import live.free.tv.InitActivity;
import live.free.tv.LoadingPoller;
import live.free.tv.PlayerOpenListener;
import live.free.tv.fragments.ChannelInfoFragment;
import live.free.tv.fragments.CommentReplyFragment;
import live.free.tv.fragments.CommentThreadFragment;
import live.free.tv.fragments.ForumFragment;
import live.free.tv.fragments.NotificationSettingsFragment;
import live.free.tv.fragments.PersonalFragment;
import live.free.tv.fragments.VectorFragment;
import live.free.tv.login.LoginRetryFragment;
import live.free.tv.player.InfoView;
import live.free.tv.player.WebPlayer;
import live.free.tv.points.RewardCampaignFragment;

import org.json.JSONException;

import app.player.ui.ActionClickListener;

import app.ads.tracking.UserSettings;

import caldador.TweetItem;

// Runs one of several deferred actions, chosen by kind, on target.
public final class DraritraDispatchRunnable implements Runnable {
    /**
     * Codes 0 to 13 have their own case; any other value commits target as a
     * SharedPreferences.Editor.
     */
    public final int kind;
    /**
     * Its type is fixed by kind; a mismatch throws ClassCastException when run() casts.
     */
    public final Object target;

    /**
     * Parameter order is target then kind, the reverse of the similar dispatcher a_2.
     */
    public DraritraDispatchRunnable(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                // Kind 0 is the one DraritraManager schedules, so it runs on that manager's
                // refresh handler thread.
                DraritraManager.runRefreshUserToken((DraritraManager) this.target);
                return;
            case 1:
                BaseActivity.runDelayedAction((BaseActivity) this.target);
                return;
            case 2:
                MainActivity.handleToken((MainActivity) this.target);
                return;
            case 3:
                InitActivity.setupOnLaunch((InitActivity) this.target);
                return;
            case 4:
                PlayerOpenListener.showFenneTiaFreeEntry((PlayerOpenListener) this.target);
                return;
            case 5:
                LoadingPoller.pollDetails((LoadingPoller) this.target);
                return;
            case 6:
                // One kind serves three fragment types; any other fragment fails every check and
                // nothing happens.
                Fragment fragment = (Fragment) this.target;
                if (fragment instanceof ForumFragment) {
                    ((ForumFragment) fragment).removePost();
                } else if (fragment instanceof CommentReplyFragment) {
                    CommentReplyFragment replyFragment = (CommentReplyFragment) fragment;
                    // Drops the last reply in the list, which throws if the list is empty. It then
                    // lowers the root comment's stored replyCount by one, from 5 to 4 for example,
                    // before the adapter is refreshed.
                    replyFragment.items.remove(replyFragment.items.size() - 1);
                    TweetItem item = replyFragment.rootCommentItem;
                    int j = item.getReplyCount() - 1;
                    try {
                        item.data.put("replyCount", j);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    replyFragment.updateAdapter(replyFragment.items);
                } else if (fragment instanceof CommentThreadFragment) {
                    VectorFragment fragment2 = (CommentThreadFragment) fragment;
                    // Removes the item at position 1, so the list needs at least two items or
                    // remove throws IndexOutOfBoundsException.
                    fragment2.items.remove(1);
                    fragment2.updateAdapter(fragment2.items);
                }
                return;
            case 7:
                ChannelInfoFragment.nudgeListView((ChannelInfoFragment) this.target);
                return;
            case 8:
                NotificationSettingsFragment fragment3 = (NotificationSettingsFragment) this.target;
                // Every checked switch in the three groups is unchecked, then notifications are
                // saved as disabled for the activity.
                for (int i = 0; i < fragment3.breakingNewsSwitches.size(); i++) {
                    if (((Switch) fragment3.breakingNewsSwitches.get(i)).isChecked()) {
                        ((Switch) fragment3.breakingNewsSwitches.get(i)).setChecked(false);
                    }
                }
                for (int i = 0; i < fragment3.favoriteChannelSwitches.size(); i++) {
                    if (((Switch) fragment3.favoriteChannelSwitches.get(i)).isChecked()) {
                        ((Switch) fragment3.favoriteChannelSwitches.get(i)).setChecked(false);
                    }
                }
                for (int i = 0; i < fragment3.pushRefSwitches.size(); i++) {
                    if (((Switch) fragment3.pushRefSwitches.get(i)).isChecked()) {
                        ((Switch) fragment3.pushRefSwitches.get(i)).setChecked(false);
                    }
                }
                UserSettings.setNotificationEnabled(fragment3.activity, Boolean.FALSE);
                return;
            case 9:
                PersonalFragment.reload((PersonalFragment) this.target);
                return;
            case 10:
                LoginRetryFragment.hideKeyboard((LoginRetryFragment) this.target);
                return;
            case 11:
                InfoView infoView = (InfoView) this.target;
                // The More row unfolds the list: with recommendReady cleared the rows are rebuilt
                // with every episode, then the adapter is refilled.
                infoView.recommendReady = false;
                infoView.buildRecommendList();
                infoView.episodeAdapter.clear();
                infoView.episodeAdapter.addAll(infoView.recommendItems);
                ((Activity) infoView.context).runOnUiThread(new ActionClickListener(infoView, 1));
                return;
            case 12:
                WebPlayer.pauseVideo((WebPlayer) this.target);
                return;
            case 13:
                ((RewardCampaignFragment) this.target).updateContent();
                return;
            default:
                ((SharedPreferences.Editor) this.target).commit();
                return;
        }
    }
}
