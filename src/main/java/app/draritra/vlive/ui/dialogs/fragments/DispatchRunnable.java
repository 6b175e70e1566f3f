/*
 * Runs one of thirteen deferred actions, chosen by the kind given at construction, against a
 * single untyped target that each case casts to the class it expects. Kinds 0 to 5 and 10 forward
 * straight to a method of that class, while the others change fragment state inline: refresh
 * indicators, comment lists, visibility and dialogs. A caller must pair each kind with a target of
 * the matching class, because a mismatch only fails with ClassCastException when run() executes.
 */
package app.draritra.vlive.ui.dialogs.fragments;

import android.view.View;

import androidx.fragment.app.Fragment;

import app.draritra.vlive.ui.search.SearchUserActivity;

import com.applovin.exoplayer2.ui.f_2;
import com.mopub.mobileads.AdAdapter;
import com.mopub.mobileads.MoPubFullscreen;

import java.util.ArrayList;
import java.util.List;

import live.free.tv.fragments.CommentHistoryFragment;
import live.free.tv.fragments.CommentReplyFragment;
import live.free.tv.fragments.CommentThreadFragment;
import live.free.tv.fragments.ForumFragment;
import live.free.tv.fragments.PersonalFragment;
import live.free.tv.fragments.VectorFragment;
import live.free.tv.login.LoginActivity;
import live.free.tv.login.LoginActivitySettingsTask;
import live.free.tv.player.WebPlayer;
import live.free.tv.services.ConnectionChangeReceiver;

import org.json.JSONException;

import ui.listeners.DialogFactory;
import caldador.TweetItem;
import caldador.CaldaDor;

public final class DispatchRunnable implements Runnable {

    public final int kind;
    public final Object target;


    /**
     * Arguments come as target first and kind second; any kind of 12 or more reaches the WebPlayer
     * default branch.
     */
    public DispatchRunnable(Object target, int i) {
        this.kind = i;
        this.target = target;
    }

    @Override
    public final void run() {
        int i = this.kind;
        Object obj = this.target;
        switch (i) {
            case 0: {
                SettingsDialogFragment.sendFacebookDisconnect((SettingsDialogFragment) obj);
                return;
            }
            case 1: {
                UserProfileDialogFragment.confirmAction((UserProfileDialogFragment) obj);
                return;
            }
            case 2: {
                SearchUserActivity.performSearch((SearchUserActivity) obj);
                return;
            }
            case 3: {
                ((f_2) obj).b();
                return;
            }
            case 4: {
                AdAdapter.i((AdAdapter) obj);
                return;
            }
            case 5: {
                MoPubFullscreen.a((MoPubFullscreen) obj);
                return;
            }
            case 6: {
                CommentHistoryFragment commentHistoryFragment = (CommentHistoryFragment) obj;
                // The refresh indicator is stopped before a status is shown: message 2 while the
                // static connectivity flag is set, message 3 otherwise, read at run time.
                commentHistoryFragment.setRefreshingState(false);
                if (ConnectionChangeReceiver.isConnected) {
                    commentHistoryFragment.showStatusMessage(2);
                } else {
                    commentHistoryFragment.showStatusMessage(3);
                }
                return;
            }
            case 7: {
                CommentThreadFragment commentThreadFragment = (CommentThreadFragment) obj;
                // Adding an empty list before clearing the refresh state ends the thread load with
                // no new items.
                commentThreadFragment.addItems(new ArrayList<>());
                commentThreadFragment.setRefreshingState(false);
                return;
            }
            case 8: {
                // The branch is chosen by the runtime class of the fragment, and a fragment of
                // none of the three types is ignored.
                Fragment fragment = (Fragment) obj;
                if (fragment instanceof ForumFragment) {
                    ((ForumFragment) fragment).removePost();
                    return;
                } else if (fragment instanceof CommentReplyFragment) {
                    CommentReplyFragment commentReplyFragment = (CommentReplyFragment) fragment;
                    List<CaldaDor> list = commentReplyFragment.items;
                    // The last item is dropped, so the list must not be empty or remove throws
                    // IndexOutOfBoundsException. The root comment's reply count is then lowered by
                    // one, so 5 becomes 4.
                    list.remove(list.size() - 1);
                    TweetItem tweetItem = commentReplyFragment.rootCommentItem;
                    int replyCount = tweetItem.getReplyCount() - 1;
                    try {
                        // A JSONException here is only printed, which leaves the old count in the
                        // data while the refresh still runs.
                        tweetItem.data.put("replyCount", replyCount);
                    }
                    catch (JSONException e) {
                        e.printStackTrace();
                    }
                    commentReplyFragment.onRefresh2();
                    return;
                } else if (fragment instanceof CommentThreadFragment) {
                    CommentThreadFragment commentThreadFragment2 = (CommentThreadFragment) fragment;
                    // Removes the refused comment, which prependComment put at position 0.
                    commentThreadFragment2.items.remove(CommentThreadFragment.DEFAULT_POSITION);
                    commentThreadFragment2.onRefresh2();
                    return;
                } else {
                    return;
                }
            }
            case 9: {
                PersonalFragment personalFragment = (PersonalFragment) obj;
                personalFragment.loadFenneTiaCampaign();
                // The points block stands in for users without reward tickets, so it goes once the
                // campaign is on.
                personalFragment.vcLayout.setVisibility(View.GONE);
                personalFragment.onRefresh2();
                return;
            }
            case 10: {
                VectorFragment.scrollToTop((VectorFragment) obj);
                return;
            }
            case 11: {
                LoginActivity loginActivity = (LoginActivity) obj;
                // Builds the verification success dialog with the "settings" tag and a task of
                // kind 1 bound to this activity, then shows it at once.
                DialogFactory.showVerificationSuccessDialog(loginActivity, "settings", new LoginActivitySettingsTask(loginActivity, 1)).show();
                return;
            }
            default: {
                WebPlayer webPlayer = (WebPlayer) obj;
                // The web page asked to pause: its player pauses.
                WebPlayer.pauseVideo(webPlayer);
                return;
            }
        }
    }
}
