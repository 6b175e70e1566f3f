package live.free.tv.classes;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * The scroll view of the settings and invitation pages.
 */
public class TvScrollView extends ScrollView {
    public TvScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
