/*
 * Shows a list of themes. onCreate caches the hosting activity. onCreateView then inflates the
 * layout, binds the root layout and list through ButterKnife, and fills the list with items built
 * from the first eight entries of DefaultThemeProvider.themeIndices. Callers can recolor the root
 * layout afterwards.
 */
package live.free.tv.theme;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;

import live.free.tv.utils.TvUtils;
import live.free.tv_jp.R;

import app.theme2.DefaultThemeProvider;
import app.theme2.ThemeItem;
import app.theme2.ThemeListAdapter;

import api.CallbackFragment;

public class ThemeStoreFragment extends CallbackFragment {

    /**
     * Cached in onCreate, which runs before onCreateView, so the view code can pass it to the
     * items and adapter.
     */
    public FragmentActivity activity;

    @BindView(R.id.fragment_theme_store_rl)
    RelativeLayout mFragmentThemeStoreRelativeLayout;

    @BindView(R.id.fragment_theme_store_lv)
    ListView mListView;

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
    }

    @Nullable
    @Override
    public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_theme_store, container, false);
        // Must come before any use of mListView, which is null until ButterKnife assigns it from
        // the inflated view.
        ButterKnife.bind(this, view);
        boolean isFirstLaunch = TvUtils.isFirstLaunchBefore(activity);

        // The store always lists eight themes.
        ArrayList<ThemeItem> themeItems = new ArrayList<>();
        // DefaultThemeProvider.themeIndices must hold at least eight entries, or this loop throws
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < 8; i++) {
            themeItems.add(new ThemeItem(activity, DefaultThemeProvider.themeIndices[i], isFirstLaunch));
        }

        ThemeListAdapter listAdapter = new ThemeListAdapter(activity, themeItems);
        mListView.setAdapter(listAdapter);

        return view;
    }

    /**
     * Valid only after onCreateView has bound the layout; before that the field is null and this
     * throws NullPointerException.
     */
    public final void setLayoutBackground(int color) {
        mFragmentThemeStoreRelativeLayout.setBackgroundColor(color);
    }

}
