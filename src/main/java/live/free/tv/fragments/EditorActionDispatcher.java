/*
 * Routes keyboard editor actions to one of two fragments, chosen by the type given at
 * construction. Type 0 treats the target as a SearchFragment, and any other type treats it as a
 * PointRedeemFragment.
 */
package live.free.tv.fragments;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import api.CallbackFragment;

import live.free.tv.points.PointRedeemFragment;

public final class EditorActionDispatcher implements TextView.OnEditorActionListener {
    public final int type;
    public final CallbackFragment target;

    public EditorActionDispatcher(CallbackFragment fragment, int type) {
        this.type = type;
        target = fragment;
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // The cast depends on the type, so a target of the wrong class for its type fails with
        // ClassCastException.
        switch (this.type) {
            case 0:
                SearchFragment fragment = (SearchFragment) this.target;
                // Only the search action with a non-empty query starts a search. Returning false
                // lets the default editor handling run as well.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String query = android.support.v4.media.session.e_2.d(fragment.mSearchEditText);
                    if (query.length() != 0) {
                        fragment.showAdThenSearch(query, false);
                    }
                }
                return false;
            default:
                return PointRedeemFragment.handleEditorAction((PointRedeemFragment) this.target, actionId, event);
        }
    }
}
