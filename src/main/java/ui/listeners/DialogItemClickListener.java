/*
 * Handles taps in a dialog list by cancelling the dialog and then running the Runnable of the
 * ActionItem at the tapped position, if it has one. The position indexes items directly, so items
 * must match the adapter's order.
 */
package ui.listeners;

import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;
import java.util.List;

import api.ActionItem;

public final class DialogItemClickListener implements AdapterView.OnItemClickListener {
    public final List items;
    public final VerificationDialog dialog;

    public DialogItemClickListener(final VerificationDialog dialog, final ArrayList items) {
        this.dialog = dialog;
        this.items = items;
    }

    @Override
    public final void onItemClick(final AdapterView<?> adapterView, final View view, final int n, final long n2) {
        this.dialog.cancel();
        final Runnable action = ((ActionItem) this.items.get(n)).action;
        if (action != null) {
            action.run();
        }
    }
}
