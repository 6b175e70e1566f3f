/*
 * Carries a feed entry and a holder into a click handler on the host feed screen; which
 * constructor is used fixes the kind.
 */
package app.draritra.vlive.ui.main.fragments;

import android.app.AlertDialog;
import android.view.View;

import app.draritra.vlive.protocol.model.response.FeedListResponse;

public final class FeedClickListener implements View.OnClickListener {
	public final int kind;
	public final Object owner;
	public final Object holder;
	public final FeedListResponse.Feed feed;

	/**
	 * Kind 1 is a click inside a feed dialog: the adapter, the dialog and the feed go to the
	 * adapter's dialog handler together with the clicked view.
	 */
	public FeedClickListener(HostInFragment.FeedAdapter owner, AlertDialog holder, FeedListResponse.Feed feed) {
		this.kind = 1;
		this.owner = owner;
		this.holder = holder;
		this.feed = feed;
	}

	/**
	 * Kind 0 is a click on a feed user row, and the row's view holder is passed through to the
	 * fragment's handler.
	 */
	public FeedClickListener(HostInFragment owner, FeedListResponse.Feed feed, HostInFragment.FeedUserViewHolder holder) {
		this.kind = 0;
		this.owner = owner;
		this.feed = feed;
		this.holder = holder;
	}

	@Override
	public final void onClick(View view) {
		switch (kind) {
			case 0: HostInFragment.onFeedUserClick((HostInFragment) owner, feed, (HostInFragment.FeedUserViewHolder) holder, view); break;
			default: HostInFragment.FeedAdapter.onFeedDialogClick((HostInFragment.FeedAdapter) owner, (AlertDialog) holder, feed, view);
		}
	}
}
