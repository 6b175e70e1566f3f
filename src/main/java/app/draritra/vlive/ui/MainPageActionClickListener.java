/*
 * Routes clicks by integer type to dialog button handling, gift selection, opening a forum,
 * feedback, playback from a comment thread, or a user's comment history. first and second carry
 * the objects each case casts to, so the constructor's pairing must match the type. The default
 * case covers every type outside 0 through 4.
 */
package app.draritra.vlive.ui;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.view.View;

import app.fennetia.sdk.giftlist.GiftListMyWinsAdapter;
import app.fennetia.sdk.results.GiftListMyWinsResult;

import api.ContentItem;
import api.CommentItem;
import api.UriSchemeHandler;
import api.VectorSource;

import app.player.ui.CommentAdapter;
import app.ads.tracking.Analytics;

import ui.listeners.VerificationDialog;

import java.util.HashMap;

import live.free.tv.MainPage;
import live.free.tv.dialogs.FeedbackDialog;
import live.free.tv.fragments.CommentThreadFragment;
import live.free.tv.utils.TvUtils;

import org.json.JSONObject;

/**
 * Single OnClickListener dispatcher for main page actions, selected by an integer type.
 */
public final class MainPageActionClickListener implements View.OnClickListener {
    public final int type;
    public final Object first;
    public final Object second;

    public MainPageActionClickListener(final int type, final Object first, final Object second) {
        this.type = type;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void onClick(View v) {
        switch (type) {
            case 0: {
                // Type 0 forwards the callback, dialog and clicked view to a static BaseActivity
                // handler.
                BaseActivity.onDialogButtonClick((Runnable) first, (Dialog) second, v);
                break;
            }
            case 1: {
                GiftListMyWinsAdapter.Companion.handleGiftClick((GiftListMyWinsAdapter) first, (GiftListMyWinsResult.WinsItem) second, v);
                break;
            }
            case 2: {
                MainPage mp = (MainPage) first;
                JSONObject j = (JSONObject) second;
                // A missing forum key does not throw, because optString returns its default
                // instead.
                mp.showForumFragment(j.optString("forum"));
                break;
            }
            case 3: {
                VerificationDialog dialog = (VerificationDialog) first;
                Context context = (Context) second;
                // The dialog is cancelled first, then the feedback reaction is recorded, then the
                // email is started, so the event is posted even if starting the email fails.
                dialog.cancel();
                HashMap<String, Object> m = new HashMap<>();
                m.put("reaction", "feedback");
                Analytics.postMappedEvent(context, "feedbackOrFaqReaction", m);
                FeedbackDialog.sendFeedbackEmail(context);
                break;
            }
            case 4: {
                CommentThreadFragment ct = (CommentThreadFragment) first;
                JSONObject payload = (JSONObject) second;
                String channelId = payload.optString("channel");
                String videoId = payload.optString("video");
                String uriString = "mbfreetv://play?";
                // Each parameter is appended only when it is non-empty. For example, a payload
                // with channel c1 and no video produces a URI with just the channel parameter
                // before mediaLogParams.
                if (TvUtils.isNotEmpty(channelId)) {
                    uriString = TvUtils.appendQueryParameter(uriString, "channel", channelId);
                }
                if (TvUtils.isNotEmpty(videoId)) {
                    uriString = TvUtils.appendQueryParameter(uriString, "video", videoId);
                }
                // The cast requires the fragment's activity to be a MainPage. Its current vector
                // data seeds the tracking info, and then launch is overwritten with commentThread.
                VectorSource source = ((MainPage) ct.activity).getCurrentVectorData();
                ContentItem.TrackingInfo info = new ContentItem.TrackingInfo();
                info.applyLaunchSource(source);
                info.launch = "commentThread";
                // The tracking info is serialized through toString() and appended last, after the
                // channel and video parameters.
                uriString = TvUtils.appendQueryParameter(uriString, "mediaLogParams", info.toString());
                UriSchemeHandler.handleUri(ct.activity, Uri.parse(uriString));
                break;
            }
            default: {
                // This is the same flow as the comment-history case in DialogActionClickListener2,
                // but the uuid is taken from the comment item rather than passed in directly.
                CommentAdapter adapter = (CommentAdapter) first;
                CommentItem commentItem = (CommentItem) second;
                MainPage mainPage = (MainPage) adapter.context;
                mainPage.playerContainer.setMinimized(true);
                mainPage.openCommentHistory(commentItem.uuid);
                break;
            }
        }
    }
}
