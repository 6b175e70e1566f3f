/*
 * Either routes a user message to a room activity or shows a plain message. Kind 0 requires
 * context to be a RoomActivity, while any other kind passes value, context and text to the message
 * helper.
 */
package app.draritra.vlive.ui.live;

import android.content.Context;

import app.draritra.vlive.utils.ViewUtils;

public final class RoomContextRunnable implements Runnable {
	public final int kind;
	public final Context context;
	public final String text;
	public final int value;

	public RoomContextRunnable(Context context, int value, int kind, String text) {
		this.kind = kind;
		this.context = context;
		this.text = text;
		this.value = value;
	}

	@Override
	public final void run() {
		switch (kind) {
			case 0: RoomActivity.handleUserMessage((RoomActivity) context, text, value); break;
			default: ViewUtils.showMessage(value, context, text);
		}
	}
}
