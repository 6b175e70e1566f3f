/*
 * Updates the star row of the rating dialog when a star is tapped. Every star at or before the
 * tapped position is marked pressed and drawn as a filled yellow star; later ones are unpressed
 * and drawn as grey outlines, which is the state RatingDialogCancelListener reads. The first tap
 * reveals the panel with a 300 ms bounds transition. Taps on the first four positions show textA
 * to textC and wire the label to listener, while the fifth position shows textD to textF and wires
 * listener2.
 */
package ui.listeners;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.interpolator.view.animation.LinearOutSlowInInterpolator;

import com.mikepenz.google_material_typeface_library.GoogleMaterial;
import com.transitionseverywhere.ChangeBounds;
import com.transitionseverywhere.TransitionSet;

import java.util.ArrayList;
import java.util.List;

import app.draritra.vlive.ui.CommentReplyClickListener;
import live.free.tv.utils.TvUtils;
import live.free.tv_jp.R;

public final class RatingStarClickListener implements View.OnClickListener {
    public final List stars;
    public final Context context;
    public final TextView panel;
    public final ViewGroup panelGroup;
    public final View rootView;
    public final String textA;
    public final String textB;
    public final TextView labelView;
    public final String textC;
    public final TextView labelView2;
    public final View.OnClickListener listener;
    public final String textD;
    public final String textE;
    public final String textF;
    public final View.OnClickListener listener2;

    public RatingStarClickListener(final ArrayList stars, final Context context, final TextView panel, final ViewGroup panelGroup, final View rootView, final String textA, final String textB, final TextView labelView, final String textC, final TextView labelView2, final CommentReplyClickListener listener, final String textD, final String textE, final String textF, final RatingActionClickListener listener2) {
        this.stars = stars;
        this.context = context;
        this.panel = panel;
        this.panelGroup = panelGroup;
        this.rootView = rootView;
        this.textA = textA;
        this.textB = textB;
        this.labelView = labelView;
        this.textC = textC;
        this.labelView2 = labelView2;
        this.listener = listener;
        this.textD = textD;
        this.textE = textE;
        this.textF = textF;
        this.listener2 = listener2;
    }

    @Override
    public final void onClick(final View view) {
        // Each star view must carry its zero-based index as an Integer under view_tag_position.
        final int intValue = (Integer) view.getTag(R.id.view_tag_position);
        for (int i = 0; i < this.stars.size(); ++i) {
            final ImageView imageView = (ImageView) this.stars.get(i);
            final Context context = this.context;
            // Tapping the third star, position 2, marks stars 0, 1 and 2 pressed and the rest
            // unpressed, so RatingDialogCancelListener later counts a rating of 3.
            if (i <= intValue) {
                imageView.setTag(R.id.view_tag_pressed, Boolean.TRUE);
                TvUtils.tintImage(imageView, context.getResources().getColor(R.color.freetv_yellow));
                TvUtils.setDrawableListener(imageView, GoogleMaterial.Icon.gmd_star);
            }
            else {
                imageView.setTag(R.id.view_tag_pressed, Boolean.FALSE);
                TvUtils.tintImage(imageView, context.getResources().getColor(R.color.black_alpha60));
                TvUtils.setDrawableListener(imageView, GoogleMaterial.Icon.gmd_star_border);
            }
        }
        // The panel is revealed and animated only on the first tap; later taps just swap texts.
        if (this.panel.getVisibility() != View.VISIBLE) {
            this.panel.setVisibility(View.VISIBLE);
            this.panelGroup.setVisibility(View.VISIBLE);
            final TransitionSet set = new TransitionSet();
            set.addTransition(new ChangeBounds());
            set.setDuration(300L);
            set.setInterpolator(new LinearOutSlowInInterpolator());
            com.transitionseverywhere.TransitionManager.beginDelayedTransition((ViewGroup) this.rootView, set);
        }
        final TextView labelView = this.labelView;
        final TextView labelView2 = this.labelView2;
        // Positions 0 to 3, one to four stars, use the first text set and listener; position 4 and
        // above use the second set and listener2. Only labelView gets a click listener, labelView2
        // just gets text.
        if (intValue < 4) {
            TvUtils.setTextOrHide(this.panel, this.textA);
            TvUtils.setTextOrHide(labelView, this.textB);
            TvUtils.setTextOrHide(labelView2, this.textC);
            labelView.setOnClickListener(this.listener);
        }
        else {
            TvUtils.setTextOrHide(this.panel, this.textD);
            TvUtils.setTextOrHide(labelView, this.textE);
            TvUtils.setTextOrHide(labelView2, this.textF);
            labelView.setOnClickListener(this.listener2);
        }
    }
}
