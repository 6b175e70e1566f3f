/*
 * Forwards a list row click to one of two adapter handlers. Kind 0 casts the adapter and item to
 * the follow list adapter and a UserFollowInfo, and any other kind casts them to the recommend
 * adapter and a String user id. The caller fixes the pairing of kind, adapter class and item
 * class, and a mismatch fails with ClassCastException only when the row is clicked.
 */
package app.draritra.vlive.ui.dialogs.fragments;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.draritra.vlive.protocol.model.model.UserFollowInfo;

public final class FollowAdapterClickListener implements android.view.View.OnClickListener {
    public final int kind;
    public final RecyclerView.Adapter adapter;
    public final Object item;

    public FollowAdapterClickListener(RecyclerView.Adapter adapter, Object obj, int i) {
        this.kind = i;
        this.adapter = adapter;
        this.item = obj;
    }

    @Override
    public final void onClick(View view) {
        int i = this.kind;
        Object obj = this.item;
        RecyclerView.Adapter adapter = this.adapter;
        switch (i) {
            case 0:
                FollowDialogFragment.FollowUserAdapter.onFollowItemClick((FollowDialogFragment.FollowUserAdapter) adapter, (UserFollowInfo) obj, view);
                return;
            default:
                UserProfileDialogFragment.RecommendUserAdapter.onRecommendUserIdClick((UserProfileDialogFragment.RecommendUserAdapter) adapter, (String) obj, view);
                return;
        }
    }
}
