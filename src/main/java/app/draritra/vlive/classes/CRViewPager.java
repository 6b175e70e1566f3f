package app.draritra.vlive.classes;

import android.content.Context;
import android.util.AttributeSet;

import live.free.tv.classes.TvViewPager;

/**
 * The live module's name for the app's pager whose swiping can be switched off.
 */
public class CRViewPager extends TvViewPager {
    public CRViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
