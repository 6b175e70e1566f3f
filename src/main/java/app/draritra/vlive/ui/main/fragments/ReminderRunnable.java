/*
 * Defers one of five unrelated actions behind Runnable. The kind chooses the branch, and the three
 * Object fields are cast for that branch only when run() executes. Kind 0 hands a loaded feed list
 * to the host fragment, and kinds 1 and 2 forward to static helpers on other classes. Kind 3 runs
 * a step only if the nickname was never edited, and any other kind restyles a channel screen's
 * reminder button as switched on.
 */
package app.draritra.vlive.ui.main.fragments;

import android.content.Context;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.ads.tracking.UserSettings;
import app.draritra.vlive.protocol.model.response.FeedListResponse;

import app.tasks.ActionRunnableAlt;

import com.applovin.exoplayer2.extractor.g_2;
import com.applovin.exoplayer2.h.m_2;
import com.applovin.exoplayer2.h.q_2;
import com.mikepenz.google_material_typeface_library.GoogleMaterial;

import java.util.List;

import live.free.tv.GlobalApplication;
import live.free.tv.fragments.ChannelInfoFragment;
import live.free.tv.utils.TvUtils;
import live.free.tv_jp.R;

public final class ReminderRunnable implements Runnable {
	public final int kind;
	public final Object source;
	public final Object payload;
	public final Object extra;

	public ReminderRunnable(Object source, int kind, Object payload, Object extra) {
		this.kind = kind;
		this.source = source;
		this.payload = payload;
		this.extra = extra;
	}

	@Override
	public final void run() {
		switch (kind) {
			case 0: HostInFragment.onFeedListLoaded((HostInFragment) source, (List) payload, (FeedListResponse) extra); break;
			case 1: g_2.a_2.a((g_2.a_2) source, (g_2) payload, (Exception) extra); break;
			case 2: q_2.a_2.c((q_2.a_2) source, (q_2) payload, (m_2) extra); break;
			// If the nickname was never edited, the supplied runnable runs at once. Otherwise a
			// different action on the nickname field is posted to the main thread after 500 ms,
			// and the runnable is not run at all.
			case 3: { final Context context = (Context) source; final Runnable runnable = (Runnable) payload; final EditText nicknameEditView = (EditText) extra; if (!UserSettings.hasEditedNickname(context)) runnable.run(); else GlobalApplication.postToMainThreadDelayed(new ActionRunnableAlt(13, context, nicknameEditView), 500L); break; }
			// Tints the icon with the theme's primary text colour, swaps in the bell outline icon,
			// sets the reminder-on label in white and gives the fragment's action button a yellow
			// capsule background.
			default: { final ChannelInfoFragment fragment = (ChannelInfoFragment) source; final ImageView imageView = (ImageView) payload; final TextView textView = (TextView) extra; TvUtils.tintImage(imageView, fragment.activity.getResources().getColor(TvUtils.resolveThemeAttr(R.attr.textColorPrimary, fragment.activity))); TvUtils.setDrawableListener(imageView, GoogleMaterial.Icon.gmd_notifications_none); textView.setText(fragment.activity.getString(R.string.live_reminder_on)); textView.setTextColor(fragment.activity.getResources().getColor(R.color.white)); fragment.actionButtonLl.setBackgroundResource(R.drawable.bg_capsule_yellow); }
		}
	}
}
