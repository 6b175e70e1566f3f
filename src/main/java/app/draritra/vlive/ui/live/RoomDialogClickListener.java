/*
 * A click listener whose kind picks one of three handlers. Kind 0 forwards to the room activity's
 * confirm handler with the runnable, kind 1 handles the free-entry onboarding dialog, and any
 * other kind opens comments for an item shown by the adapter. The three-argument constructor fixes
 * kind at 0, while the four-argument one takes kind explicitly, so its argument types must match
 * the branch.
 */
package app.draritra.vlive.ui.live;

import android.content.Context;
import android.view.View;

import app.ads.tracking.Analytics;
import app.fennetia.sdk.FenneTiaSdk;

import content.ContentMapper;

import live.free.tv.MainPage;
import live.free.tv.fennetia.FenneTiaOnboardingFreeEntryDialog;

import org.json.JSONObject;

import caldador.TweetAdapter;
import org.greenrobot.eventbus.EventBus;

public final class RoomDialogClickListener implements View.OnClickListener {
	public final int kind;
	public final Object target;
	public final Object extra;
	public final int value;

	public RoomDialogClickListener(RoomActivity target, int value, Runnable runnable) {
		this.kind = 0;
		this.target = target;
		this.value = value;
		this.extra = runnable;
	}

	public RoomDialogClickListener(int value, Object target, Object extra, int kind) {
		this.kind = kind;
		this.target = target;
		this.extra = extra;
		this.value = value;
	}

	@Override
	public final void onClick(View view) {
		switch (kind) {
			case 0: RoomActivity.onConfirmClick((RoomActivity) target, value, (Runnable) extra, view); break;
			// A value of -1 means no participation event is sent. Any other value is posted as a
			// sticky event, so a subscriber that registers later still receives it. The dialog is
			// cancelled in both cases.
			case 1: { final FenneTiaOnboardingFreeEntryDialog dialog = (FenneTiaOnboardingFreeEntryDialog) target; final Context context = (Context) extra; Analytics.logEvent(context, "fenneTiaOnboardingFreeEntryDialogClick", null); if (value != -1) { EventBus.getDefault().postSticky(new FenneTiaSdk.ParticipateAtEvent(value, 1, true)); } dialog.cancel(); break; }
			// Any kind above 1 needs the adapter's context to be a MainPage. Value is passed on to
			// openComments.
			default: { final TweetAdapter adapter = (TweetAdapter) target; final JSONObject item = (JSONObject) extra; final Context context = adapter.context; Analytics.logJsonEventF(context, item); ((MainPage) context).openComments(ContentMapper.getContentId(item), ContentMapper.getContentType(item), value, false, null); }
		}
	}
}
