/*
 * Fills the fragment's two bound view fields by looking up their ids in the source, requiring each
 * view to exist with the expected type; the description strings name the field in any lookup
 * failure.
 */
package live.free.tv.tab.theme;

import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;

import butterknife.internal.Finder;

import live.free.tv_jp.R;

public final class ThemeStoreFragmentUnbinder<T extends ThemeStoreFragment> implements Unbinder {

    public ThemeStoreFragmentUnbinder(Finder finder, Object source, ThemeStoreFragment target) {
        target.mFragmentThemeStoreRelativeLayout = finder.findRequiredViewAsType(source, R.id.fragment_theme_store_rl, "field 'mFragmentThemeStoreRelativeLayout'", RelativeLayout.class);
        target.mListView = finder.findRequiredViewAsType(source, R.id.fragment_theme_store_lv, "field 'mListView'", ListView.class);
    }

    // Releases nothing; the bound fields keep their views.
    @Override
    public void unbind() {
    }

}
