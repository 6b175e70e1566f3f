/*
 * Enables an action view only while every radio group registered in checkedStates has a checked
 * button, and shows it greyed and disabled otherwise. Callers seed the map with each group set to
 * FALSE before attaching this listener. Each onChecked call records the reporting group, then
 * rescans all entries and resets the text, background and enabled state together.
 */
package live.free.tv.fragments;

import android.util.ArrayMap;
import android.widget.TextView;

import java.util.Iterator;
import java.util.Map;

import live.free.tv.classes.TvRadioGroupTableLayout;
import live.free.tv_jp.R;

public final class RadioGroupCompletionListener implements TvRadioGroupTableLayout.OnCheckedListener {
    public final TextView actionView;
    public final String actionText;
    public final ArrayMap checkedStates;

    public RadioGroupCompletionListener(TextView _actionView, String _actionText) {
        actionView = _actionView;
        actionText = _actionText;
        checkedStates = new ArrayMap();
    }

    @Override
    public final void onChecked(TvRadioGroupTableLayout rg) {
        // An id of -1 is recorded as false, so clearing a group disables the action again on this
        // same call.
        checkedStates.put(rg, rg.getCheckedRadioButtonId() != -1);
        Iterator i = checkedStates.entrySet().iterator();
        while (i.hasNext()) {
            if (((Boolean) ((Map.Entry) i.next()).getValue()).equals(Boolean.FALSE)) {
                // Keep the action disabled until every group has a selection
                actionView.setText(actionText);
                actionView.setBackgroundResource(R.drawable.bg_capsule_gray45);
                actionView.setEnabled(false);
                return;
            }
        }
        actionView.setText(actionText);
        actionView.setBackgroundResource(R.drawable.bg_capsule_yellow);
        actionView.setEnabled(true);
    }
}
