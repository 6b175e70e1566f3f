/*
 * Forwards a list row click to one of two adapter handlers. Kind 0 sends the seat application
 * adapter and a DialogInfo to its primary action, and any other kind sends the recommend adapter
 * and a UserFollowInfo to its item click. A wrong pairing only fails with ClassCastException on
 * click.
 */
package app.draritra.vlive.ui.dialogs.fragments;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.draritra.vlive.protocol.model.model.DialogInfo;
import app.draritra.vlive.protocol.model.model.UserFollowInfo;

public final class SeatAdapterClickListener implements android.view.View.OnClickListener {
    public final int kind;
    public final RecyclerView.Adapter adapter;
    public final Object item;

    public SeatAdapterClickListener(RecyclerView.Adapter adapter, Object obj, int i) {
        this.kind = i;
        this.adapter = adapter;
        this.item = obj;
    }

    @Override
    public final void onClick(View view) {
        int i = this.kind;
        Object obj = this.item;
        RecyclerView.Adapter adapter = this.adapter;
        // The adapter and item are cast only inside the chosen branch, so each kind needs just its
        // own two types to match.
        switch (i) {
            case 0:
                SeatApplicationDialogFragment.SeatApplicationAdapter.onPrimaryActionClick((SeatApplicationDialogFragment.SeatApplicationAdapter) adapter, (DialogInfo) obj, view);
                return;
            default:
                UserProfileDialogFragment.RecommendUserAdapter.onRecommendItemClick((UserProfileDialogFragment.RecommendUserAdapter) adapter, (UserFollowInfo) obj, view);
                return;
        }
    }
}
