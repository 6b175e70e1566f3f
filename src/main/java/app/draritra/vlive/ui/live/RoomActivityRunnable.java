/*
 * Defers one of two room-activity calls: kind 0 runs the leave-room handler and any other value
 * runs the room-closed handler.
 */
package app.draritra.vlive.ui.live;

public final class RoomActivityRunnable implements Runnable {
	public final int kind;
	public final RoomActivity activity;

	public RoomActivityRunnable(RoomActivity activity, int kind) {
		this.kind = kind;
		this.activity = activity;
	}

	@Override
	public final void run() {
		switch (kind) {
			case 0: RoomActivity.onLeaveRoom(activity); break;
			default: RoomActivity.onRoomClosed(activity);
		}
	}
}
