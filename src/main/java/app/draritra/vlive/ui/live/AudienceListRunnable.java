/*
 * Defers an audience-list update on a room activity so it can be posted as a Runnable; kind 0
 * shows the list from the response, and any other kind refreshes it instead.
 */
package app.draritra.vlive.ui.live;

import app.draritra.vlive.protocol.model.response.AudienceListResponse;

public final class AudienceListRunnable implements Runnable {
	public final int kind;
	public final RoomActivity activity;
	public final AudienceListResponse response;

	public AudienceListRunnable(RoomActivity activity, AudienceListResponse response, int kind) {
		this.kind = kind;
		this.activity = activity;
		this.response = response;
	}

	@Override
	public final void run() {
		switch (kind) {
			case 0: RoomActivity.showAudienceList(activity, response); break;
			default: RoomActivity.refreshAudienceList(activity, response); break;
		}
	}
}
