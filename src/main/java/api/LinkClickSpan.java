/*
 * A link span drawn in the theme's primary text color without an underline. A tap on the span is
 * forwarded as a click on the view given at construction, not on the widget the span sits in.
 */
package api;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.core.content.ContextCompat;

import live.free.tv.utils.TvUtils;
import live.free.tv_jp.R;

public final class LinkClickSpan extends ClickableSpan {
    public final Context context;
    public final View view;

    public LinkClickSpan(Context context, View view) {
        this.context = context;
        this.view = view;
    }

    @Override
    public final void updateDrawState(TextPaint textPaint) {
        textPaint.setUnderlineText(false);
        // The theme attribute is first resolved to a color resource id, which ContextCompat then
        // turns into the actual color.
        textPaint.setColor(ContextCompat.getColor(this.context, TvUtils.resolveThemeAttr(R.attr.textColorPrimary, this.context)));
    }

    @Override
    public final void onClick(View view) {
        this.view.performClick();
    }
}
