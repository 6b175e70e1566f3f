/*
 * Text span that draws its link in the theme's primary text color with no underline and, when
 * tapped, opens the comment history for its stored text.
 */
package api;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.core.content.ContextCompat;

import live.free.tv.MainPage;
import live.free.tv.utils.TvUtils;
import live.free.tv_jp.R;

public final class ClickableLinkSpan extends ClickableSpan {
    public final Context context;
    public final String text;

    public ClickableLinkSpan(Context context, String text) {
        this.context = context;
        this.text = text;
    }

    @Override
    public final void updateDrawState(TextPaint ds) {
        ds.setUnderlineText(false);
        // Resolves the textColorPrimary theme attribute to a color resource for this context
        // before reading the color from it.
        ds.setColor(ContextCompat.getColor(context, TvUtils.resolveThemeAttr(R.attr.textColorPrimary, context)));
    }

    /**
     * The stored context must be a MainPage; otherwise the cast in the handler throws
     * ClassCastException.
     */
    @Override
    public final void onClick(View view) {
        ((MainPage) context).openCommentHistory(text);
    }
}
