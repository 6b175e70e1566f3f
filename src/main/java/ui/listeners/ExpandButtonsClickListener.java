/*
 * Reacts to the negative choice in RatingDialog's button style. On first use it reveals the
 * response text and action buttons with a 300 ms bounds animation. On every use it restyles the
 * yes/no views so the no view is filled, fills three text views with the 1-4 star texts, wires the
 * back listener and tags the buttons layout as negative. RatingDialog passes its response text
 * view as titleView, its yes and no response views as positiveButton and negativeButton, and its
 * positive and negative action buttons as responseView and secondaryView.
 */
package ui.listeners;

import live.free.tv.utils.TvUtils;
import live.free.tv_jp.R;

public final class ExpandButtonsClickListener implements android.view.View.OnClickListener {
    public final RatingDialog dialog;
    public final android.widget.TextView titleView, positiveButton, negativeButton, responseView, secondaryView;
    public final android.view.ViewGroup buttonsContainer;
    public final android.view.View transitionRoot;
    public final String positiveText, negativeText, responseText;
    public final android.view.View.OnClickListener clickListener;
    public final androidx.constraintlayout.widget.ConstraintLayout buttonsLayout;

    public ExpandButtonsClickListener(RatingDialog dialog, android.widget.TextView titleView, android.view.ViewGroup buttonsContainer,
                                  android.view.View contentView, android.widget.TextView positiveButton,
                                  android.widget.TextView negativeButton, String positiveText, String negativeText,
                                  android.widget.TextView responseView, String responseText, android.widget.TextView secondaryView,
                                  app.draritra.vlive.ui.CommentReplyClickListener clickListener, androidx.constraintlayout.widget.ConstraintLayout buttonsLayout) {
        this.dialog = dialog;
        this.titleView = titleView;
        this.buttonsContainer = buttonsContainer;
        this.transitionRoot = contentView;
        this.positiveButton = positiveButton;
        this.negativeButton = negativeButton;
        this.positiveText = positiveText;
        this.negativeText = negativeText;
        this.responseView = responseView;
        this.responseText = responseText;
        this.secondaryView = secondaryView;
        this.clickListener = clickListener;
        this.buttonsLayout = buttonsLayout;
    }

    @Override
    public final void onClick(android.view.View v) {
        // titleView's visibility serves as a first-click flag, so the reveal and the animation run
        // only once; later clicks only restyle and reset the texts.
        if (titleView.getVisibility() != android.view.View.VISIBLE) {
            titleView.setVisibility(android.view.View.VISIBLE);
            buttonsContainer.setVisibility(android.view.View.VISIBLE);
            com.transitionseverywhere.TransitionSet set = new com.transitionseverywhere.TransitionSet();
            set.addTransition(new com.transitionseverywhere.ChangeBounds());
            set.setDuration(300L);
            set.setInterpolator(new androidx.interpolator.view.animation.LinearOutSlowInInterpolator());
            // The delayed transition animates, inside transitionRoot, the layout changes caused by
            // the two visibility flips above on the next layout pass.
            com.transitionseverywhere.TransitionManager.beginDelayedTransition((android.view.ViewGroup) transitionRoot, set);
        }
        // The yes view gets the outlined yellow capsule and the no view the filled one with white
        // text.
        positiveButton.setBackground(dialog.context.getDrawable(R.drawable.bg_capsule_outline_yellow));
        negativeButton.setBackground(dialog.context.getDrawable(R.drawable.bg_capsule_yellow));
        positiveButton.setTextColor(dialog.context.getResources().getColor(R.color.freetv_yellow));
        negativeButton.setTextColor(dialog.context.getResources().getColor(R.color.white));
        TvUtils.setTextOrHide(titleView, positiveText);
        TvUtils.setTextOrHide(responseView, negativeText);
        TvUtils.setTextOrHide(secondaryView, responseText);
        // Only the positive action button's listener is replaced here; the negative action button
        // keeps the listener RatingDialog gave it.
        responseView.setOnClickListener(clickListener);
        // The "negative" tag on the shared buttons layout records which choice was made last.
        buttonsLayout.setTag(R.id.view_tag_holder, "negative");
    }
}
