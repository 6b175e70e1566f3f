/*
 * Handles a pick in a time list. The chosen entry's label becomes both the fragment's time button
 * text and its scroll target. The dialog is then cancelled, and the pick is logged with its
 * position and tab name.
 */
package ui.listeners;

import android.content.Context;
import android.util.ArrayMap;
import android.util.Pair;
import android.view.View;
import android.widget.AdapterView;

import androidx.fragment.app.FragmentActivity;

import java.util.List;

import app.ads.tracking.Analytics;

import live.free.tv.fragments.VectorFragment;

public final class TimeSelectListener implements AdapterView.OnItemClickListener {
    public final List items;
    public final VectorFragment fragment;
    public final VerificationDialog dialog;
    public final String tabName;
    public final Context context;

    public TimeSelectListener(List list, VectorFragment vectorFragment, VerificationDialog playerController, String tabName, FragmentActivity activity) {
        this.items = list;
        this.fragment = vectorFragment;
        this.dialog = playerController;
        this.tabName = tabName;
        this.context = activity;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        // Items are Pairs whose first member is the label string. The position indexes the list
        // directly, so the list must be in the same order as the adapter's rows.
        String selectedTime = (String) ((Pair) this.items.get(position)).first;
        this.fragment.setTimeButtonText(selectedTime);
        this.fragment.scrollToTarget("button", selectedTime);
        this.dialog.cancel();
        ArrayMap params = new ArrayMap();
        // Logs the list position, not the label; for example, picking the third entry logs time 2.
        params.put("time", position);
        params.put("tabPage", this.tabName);
        Analytics.postMappedEvent(this.context, "selectTime", params);
    }
}
