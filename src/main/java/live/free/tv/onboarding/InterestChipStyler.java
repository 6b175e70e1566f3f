/*
 * Keeps the onboarding action button in step with a set of radio-group tables. Each check event
 * records whether that group now has a checked button. The button is enabled and coloured only
 * when every group heard from so far has one.
 */
package live.free.tv.onboarding;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.ArrayMap;
import android.widget.TextView;

import java.util.Map;

import live.free.tv.classes.TvRadioGroupTableLayout;
import live.free.tv_jp.R;

public final class InterestChipStyler implements TvRadioGroupTableLayout.OnCheckedListener {
    public final OnboardingPage page;
    public final TextView view;
    public final String selectedText;
    public final String unselectedText;
    /**
     * Holds only groups that have fired onChecked at least once, so a group never touched does not
     * hold the button back.
     */
    public final ArrayMap<TvRadioGroupTableLayout, Boolean> states;

    public InterestChipStyler(OnboardingPage page, TextView view, String selectedText, String unselectedText) {
        this.page = page;
        this.view = view;
        this.selectedText = selectedText;
        this.unselectedText = unselectedText;
        this.states = new ArrayMap<>();
    }

    @Override
    public void onChecked(TvRadioGroupTableLayout group) {
        this.states.put(group, group.getCheckedRadioButtonId() != -1);

        // The loop stops at the first group with no checked button. For example, group A checked
        // and group B unchecked leave selected false.
        boolean selected = false;
        for (Map.Entry<TvRadioGroupTableLayout, Boolean> entry : this.states.entrySet()) {
            if (entry.getValue().equals(false)) {
                selected = false;
                break;
            }

            selected = true;
        }

        if (!selected) {
            // When skipping is allowed, the button shows the selectedText string on a gray
            // background and keeps its enabled state; otherwise it turns gray and is disabled.
            if (this.page.skipEnabled) {
                this.view.setText(this.selectedText);
                this.view.setBackground(this.page.context.getResources().getDrawable(R.drawable.bg_capsule_gray_shadow));
            } else {
                this.view.setText(this.unselectedText);
                this.view.setBackground(this.page.context.getResources().getDrawable(R.drawable.bg_capsule_gray_shadow));
                this.view.setEnabled(false);
            }
            return;
        }

        this.view.setText(this.unselectedText);
        // A non-empty page colour goes through Color.parseColor and tints the current background
        // with SRC_IN. An empty colour falls back to the yellow capsule drawable.
        if (!this.page.buttonColor.equals("")) {
            this.view.getBackground().clearColorFilter();
            this.view.getBackground().setColorFilter(Color.parseColor(this.page.buttonColor), PorterDuff.Mode.SRC_IN);
        } else {
            this.view.setBackground(this.page.context.getResources().getDrawable(R.drawable.bg_capsule_yellow_shadow));
        }

        this.view.setEnabled(true);
    }
}
