/*
 * Defers an int-valued action: kind 0 reports a user state change to a room activity, and any
 * other kind scrolls a forum fragment to the position in value.
 */
package app.draritra.vlive.ui.live;

import live.free.tv.fragments.ForumFragment;

public final class RoomIntRunnable implements Runnable {
	public final int kind;
	public final Object target;
	public final int value;

	public RoomIntRunnable(int value, int kind, Object target) {
		this.kind = kind;
		this.target = target;
		this.value = value;
	}

	@Override
	public final void run() {
		switch (kind) {
			case 0: RoomActivity.onUserStateChanged((RoomActivity) target, value); break;
			default: ForumFragment.scrollToPosition((ForumFragment) target, value);
		}
	}
}
