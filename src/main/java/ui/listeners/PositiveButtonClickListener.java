/*
 * Applies the positive answer in a rating dialog. The first click reveals the hidden label and
 * container with a 300 ms ChangeBounds transition; every click then styles buttonA as the selected
 * capsule and buttonB as the outline, fills the label and two buttons with the positive texts, and
 * wires buttonC to the given action listener. It finally tags the layout "positive", which
 * RatingDialogCancelListener reads to record a rating of 5 when the dialog is cancelled.
 */
package ui.listeners;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator;

import com.transitionseverywhere.ChangeBounds;
import com.transitionseverywhere.TransitionSet;

import live.free.tv.utils.TvUtils;
import live.free.tv_jp.R;

public final class PositiveButtonClickListener implements View.OnClickListener {
    public final RatingDialog parent;
    public final TextView label;
    public final ViewGroup container;
    public final View transitionTarget;
    public final TextView buttonA;
    public final TextView buttonB;
    public final String textA;
    public final String textB;
    public final TextView buttonC;
    public final String textC;
    public final TextView buttonD;
    public final View.OnClickListener listener;
    public final ConstraintLayout layout;

    public PositiveButtonClickListener(final RatingDialog parent, final TextView label, final ViewGroup container, final View transitionTarget, final TextView buttonA, final TextView buttonB, final String textA, final String textB, final TextView buttonC, final String textC, final TextView buttonD, final RatingActionClickListener listener, final ConstraintLayout layout) {
        this.parent = parent;
        this.label = label;
        this.container = container;
        this.transitionTarget = transitionTarget;
        this.buttonA = buttonA;
        this.buttonB = buttonB;
        this.textA = textA;
        this.textB = textB;
        this.buttonC = buttonC;
        this.textC = textC;
        this.buttonD = buttonD;
        this.listener = listener;
        this.layout = layout;
    }

    @Override
    public final void onClick(final View view) {
        // The reveal and its animation run only while the label is still not visible, so repeated
        // clicks just restyle without animating again.
        if (this.label.getVisibility() != View.VISIBLE) {
            this.label.setVisibility(View.VISIBLE);
            this.container.setVisibility(View.VISIBLE);
            final TransitionSet set = new TransitionSet();
            set.addTransition(new ChangeBounds());
            set.setDuration(300L);
            set.setInterpolator(new LinearOutSlowInInterpolator());
            com.transitionseverywhere.TransitionManager.beginDelayedTransition((ViewGroup) this.transitionTarget, set);
        }
        final Context context = this.parent.context;
        // buttonA gets the filled yellow capsule with white text and buttonB the yellow outline
        // with yellow text, marking the positive button as chosen.
        this.buttonA.setBackground(context.getDrawable(R.drawable.bg_capsule_yellow));
        this.buttonB.setBackground(context.getDrawable(R.drawable.bg_capsule_outline_yellow));
        this.buttonA.setTextColor(context.getResources().getColor(R.color.white));
        this.buttonB.setTextColor(context.getResources().getColor(R.color.freetv_yellow));
        // TvUtils.setTextOrHide fills each view with its text; textA goes to the label, textB to
        // buttonC and textC to buttonD.
        TvUtils.setTextOrHide(this.label, this.textA);
        TvUtils.setTextOrHide(this.buttonC, this.textB);
        TvUtils.setTextOrHide(this.buttonD, this.textC);
        this.buttonC.setOnClickListener(this.listener);
        // RatingDialogCancelListener reads this holder tag on cancel and turns "positive" into a
        // rating of 5, overriding any stars pressed.
        this.layout.setTag(R.id.view_tag_holder, "positive");
    }
}
