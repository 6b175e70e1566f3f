/*
 * Wraps an int-valued action as a Runnable: kind 0 updates a seat on a room activity, kind 1
 * scrolls a host feed fragment, and any other kind puts the value under the string key held in
 * target through the shared guide preferences editor.
 */
package app.draritra.vlive.ui.live;

import app.ads.tracking.GuidePrefs;
import app.draritra.vlive.ui.main.fragments.HostInFragment;

public final class IntActionRunnable implements Runnable {
	public final int kind;
	public final Object target;
	public final int value;

	public IntActionRunnable(int value, int kind, Object target) {
		this.kind = kind;
		this.target = target;
		this.value = value;
	}

	@Override
	public final void run() {
		switch (kind) {
			case 0: RoomActivity.updateSeat((RoomActivity) target, value); break;
			case 1: HostInFragment.scrollToFeed((HostInFragment) target, value); break;
			default: GuidePrefs.editor.putInt((String) target, value);
		}
	}
}
