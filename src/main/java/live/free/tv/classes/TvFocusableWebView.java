package live.free.tv.classes;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * A WebView that takes focus and reports itself as a text editor, so the soft keyboard opens for
 * inputs in the page even inside dialogs.
 */
public class TvFocusableWebView extends WebView {
    public TvFocusableWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    @Override
    public boolean onCheckIsTextEditor() {
        return true;
    }
}
