/*
 * Routes clicks from many unrelated screens through one View.OnClickListener. The kind selects the
 * handler, and source and extra are cast to what that handler expects, so the constructor
 * arguments must match the kind or onClick throws ClassCastException. The branches cover a profile
 * click, opening a page URL from a JSON item, finishing an onboarding step, opening comment
 * history, an external-link dialog and copying a referral code. Any kind above 6 opens an in-app
 * web view of the URL string in extra.
 */
package app.draritra.vlive.ui.live;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;

import app.ads.tracking.Analytics;
import app.ads.tracking.GuidePrefs;
import app.draritra.vlive.Config;
import app.player.ui.CommentAdapter;

import api.CommentItem;

import ui.listeners.DialogFactory;

import java.util.HashMap;

import live.free.tv.MainPage;
import live.free.tv.fragments.PersonalFragment;
import live.free.tv.fragments.SearchFragment;
import live.free.tv.onboarding.OnboardingPage;
import live.free.tv.player.PlayerContainer;
import live.free.tv.points.dialogs.EnterReferralCodeDialog;
import live.free.tv.services.ConnectionChangeReceiver;
import live.free.tv.utils.TvUtils;
import live.free.tv_jp.R;

import org.json.JSONObject;

public final class RoomClickListener implements View.OnClickListener {
	public final int kind;
	public final Object source;
	public final Object extra;

	public RoomClickListener(int kind, Object source, Object extra) {
		this.kind = kind;
		this.source = source;
		this.extra = extra;
	}

	@Override
	public final void onClick(View view) {
		switch (kind) {
			case 0: RoomActivity.onUserProfileClick((RoomActivity) source, (Config.UserProfile) extra, view); break;
			// The connectivity check applies only to kind 1; kind 2 opens the same url field with
			// no check. optString does not throw when the url key is missing.
			case 1: { final PersonalFragment fragment = (PersonalFragment) source; final JSONObject sn = (JSONObject) extra; Analytics.postActivityEvent(fragment.activity, "fanPage"); if (!ConnectionChangeReceiver.isConnected) DialogFactory.getNetworkErrorDialog(fragment.activity).show(); else TvUtils.openFacebookPage(fragment.activity, sn.optString("url")); break; }
			case 2: { final SearchFragment fragment = (SearchFragment) source; final JSONObject sn = (JSONObject) extra; TvUtils.openFacebookPage(fragment.activity, sn.optString("url")); break; }
			// The flag is written before the supplied runnable runs, so anything that runnable
			// reads already sees the prefecture step as finished.
			case 3: { final OnboardingPage page = (OnboardingPage) source; final Runnable runnable = (Runnable) extra; GuidePrefs.putBoolean(page.context, "isSelectPrefectureFinished", true); runnable.run(); break; }
			// The adapter's context must be a MainPage. The player layout is animated first, and
			// then the history for the comment's uuid is opened.
			case 4: { final CommentAdapter adapter = (CommentAdapter) source; final CommentItem commentItem = (CommentItem) extra; final MainPage page = (MainPage) adapter.context; page.playerContainer.animateLayout(true); page.openCommentHistory(commentItem.uuid); break; }
			case 5: { final PlayerContainer container = (PlayerContainer) source; final JSONObject sn = (JSONObject) extra; DialogFactory.showExternalLinkFaqDialog(container.context, sn, false, null).show(); break; }
			// The analytics map carries only the button name. The clipboard service comes from the
			// dialog's context, and the toast is shown only after the clip is set.
			case 6: { final EnterReferralCodeDialog dialog = (EnterReferralCodeDialog) source; final String code = (String) extra; final HashMap<String, Object> map = new HashMap<>(); map.put("button", "copyReferralCode"); final Context context = dialog.context; Analytics.logEvent(context, "gcc2025ButtonClick", map); ((ClipboardManager) context.getSystemService("clipboard")).setPrimaryClip(ClipData.newPlainText("referralCode", code)); TvUtils.showToast(0, context.getString(R.string.points_invite_referral_code_copied)); break; }
			default: DialogFactory.createWebViewDialog((Context) source, null, (String) extra, "inAppBrowser").show();
		}
	}
}
