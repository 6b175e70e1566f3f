/*
 * Defers one of several dialog-related actions behind Runnable. The integer kind picks the action,
 * and the three Object fields are cast to the types that action needs only when run() executes, so
 * a mismatched argument fails then with ClassCastException rather than at construction.
 */
package app.draritra.vlive.ui.dialogs.fragments;

import android.content.Context;
import android.util.ArrayMap;

import app.ads.tracking.Analytics;
import app.draritra.vlive.protocol.model.response.ConnectTwitterResponse;
import app.storage.settings.BalloonHelper;

import api.ChannelItem;
import api.UrlItem;

import live.free.tv.player.InfoView;

public final class DialogActionRunnable implements Runnable {
	public final int kind;
	public final Object target;
	public final Object payload;
	public final Object extra;

	public DialogActionRunnable(Object target, int kind, Object payload, Object extra) {
		this.kind = kind;
		this.target = target;
		this.payload = payload;
		this.extra = extra;
	}

	@Override
	public final void run() {
		switch (kind) {
			case 0: UserProfileDialogFragment.onTwitterConnected((UserProfileDialogFragment) target, (String) payload, (ConnectTwitterResponse) extra); break;
			case 1: UserProfileDialogFragment.onTwitterCredentials((UserProfileDialogFragment) target, (String) payload, (String) extra); break;
			// Kinds 2 and 3 post the same episode event and differ only in the screen label and
			// where the Context comes from. The balloon is created and shown only while the shared
			// helper reports it enabled.
			case 2: { final Context context = (Context) target; Analytics.postProgramEpisodeEvent(context, "couponDialog", (ChannelItem) payload, (UrlItem) extra); if (BalloonHelper.getInstance().isEnabled()) { BalloonHelper.getInstance().create(1, context).show(); } break; }
			case 3: { final InfoView view = (InfoView) target; final ChannelItem channel = (ChannelItem) payload; final UrlItem couponUrlItem = (UrlItem) extra; final Context context = view.context; Analytics.postProgramEpisodeEvent(context, "player", channel, couponUrlItem); if (BalloonHelper.getInstance().isEnabled()) { BalloonHelper.getInstance().create(1, context).show(); } break; }
			// Every kind other than 0 to 3 lands here, with the argument roles reordered: target
			// is the channel, payload the by label and extra the Context.
			default: { final ChannelItem channelItem = (ChannelItem) target; final String by = (String) payload; final Context context = (Context) extra; final ArrayMap<String, Object> map = new ArrayMap<>(); Analytics.putChannelParams(channelItem, map); map.put("by", by); Analytics.postMappedEvent(context, "liveReminderSet", map); break; }
		}
	}
}
