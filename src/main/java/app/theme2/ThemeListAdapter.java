/*
 * Shows the theme store list, where each row displays one ThemeItem's title, description, price
 * and picture in that theme's colors. Each row has buy, apply and preview buttons. Buy is handled
 * by ThemeBuyClickListener, and apply saves the theme name in settings and recreates the main
 * page. Preview applies the theme to the current page without saving it. The adapter's context
 * must be a MainPage, since apply and preview cast it.
 */
package app.theme2;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.HashMap;

import live.free.tv.MainPage;
import live.free.tv.utils.TvUtils;
import live.free.tv_jp.R;

import app.ads.tracking.Analytics;
import app.ads.tracking.SettingsCache;
import app.ads.tracking.UserSettings;

public final class ThemeListAdapter extends ArrayAdapter<ThemeItem> {
    public final Context context;

    public static final class ThemeViewHolder {
        public RelativeLayout root;
        public ImageView thumbnail;
        public TextView titleText;
        public TextView contentText;
        public Button buyButton;
        public Button applyButton;
        public Button previewButton;
        public TextView priceText;
        public ImageView pointIcon;
    }

    public ThemeListAdapter(FragmentActivity activity, ArrayList<ThemeItem> list) {
        // Resource id 0 is never used for inflation, because getView inflates its own layout.
        super(activity, 0);
        context = activity;
        // addAll copies the items into the adapter's own list, so later changes to list do not
        // show up here.
        addAll(list);
    }

    @Override
    @NonNull
    public final View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        View view = convertView;
        Drawable resource = null;
        ThemeViewHolder holder = null;

        final Context context = this.context;
        // Rows are recycled. A new row finds its child views once and stores them in a
        // ThemeViewHolder as the view's tag, and a recycled row reads that holder back.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.listitem_theme, null);
            holder = new ThemeViewHolder();
            holder.root = (RelativeLayout) view.findViewById(R.id.listitem_theme_root_rl);
            holder.thumbnail = (ImageView) view.findViewById(R.id.listitem_theme_thumbnail_iv);
            holder.titleText = (TextView) view.findViewById(R.id.listitem_theme_info_title_tv);
            holder.contentText = (TextView) view.findViewById(R.id.listitem_theme_info_content_tv);
            holder.buyButton = (Button) view.findViewById(R.id.listitem_theme_buy_btn);
            holder.applyButton = (Button) view.findViewById(R.id.listitem_theme_apply_btn);
            holder.previewButton = (Button) view.findViewById(R.id.listitem_theme_preview_btn);
            holder.priceText = (TextView) view.findViewById(R.id.listitem_theme_price_tv);
            holder.pointIcon = (ImageView) view.findViewById(R.id.listitem_theme_point_iv);
            view.setTag(holder);
        } else {
            holder = (ThemeViewHolder) view.getTag();
        }

        final ThemeItem item = this.getItem(position);
        // barColor is a color resource id; without info, the theme attribute result is used in its
        // place.
        holder.root.setBackgroundColor(context.getResources().getColor(
                item.info == null ? TvUtils.resolveThemeAttr(R.attr.barTextColorSelected, item.context) : item.info.barColor));
        holder.titleText.setTextColor(context.getResources().getColor(item.getPrimaryColor()));
        holder.contentText.setTextColor(context.getResources().getColor(item.getPrimaryColor()));
        holder.priceText.setTextColor(context.getResources().getColor(item.getPrimaryColor()));

        // A missing info yields empty text for the title and content. The price then falls back to
        // 9999999, as in ThemeBuyClickListener.
        String title = item.info == null ? "" : item.info.title;
        TvUtils.setTextOrHide(holder.titleText, title);

        String content = item.info == null ? "" : item.info.content;
        TvUtils.setTextOrHide(holder.contentText, content);

        String price = item.info == null ? "9999999" : item.info.price;
        TvUtils.setTextOrHide(holder.priceText, price);
        holder.thumbnail.setImageDrawable(item.info == null ? resource : item.info.icon);


        // Both branches set all four views, because a recycled row may still show the previous
        // item's state.
        if (item.unlocked) {
            holder.applyButton.setVisibility(View.VISIBLE);
            holder.buyButton.setVisibility(View.GONE);
            holder.priceText.setVisibility(View.GONE);
            holder.pointIcon.setVisibility(View.GONE);
        } else {
            holder.applyButton.setVisibility(View.GONE);
            holder.buyButton.setVisibility(View.VISIBLE);
            holder.priceText.setVisibility(View.VISIBLE);
            holder.pointIcon.setVisibility(View.VISIBLE);
        }

        // Listeners are replaced on every bind, so a recycled row acts on its current item rather
        // than the one it first showed.
        holder.buyButton.setOnClickListener(new ThemeBuyClickListener(this, item, holder));
        holder.applyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                final Context context = ThemeListAdapter.this.context;
                final HashMap<String, Double> map = UserSettings.doubleCache;
                ((DefaultThemeProvider) ThemeRegistry.getProvider()).getClass();
                // Stores the theme's entry from themeNames under the key themeNameId, then
                // recreates MainPage.
                String str = DefaultThemeProvider.themeNames[item.themeId];
                SettingsCache.putString(context, "themeNameId", str);
                final Context mainContext = ThemeListAdapter.this.context;
                ((MainPage) mainContext).recreate();
                // Logged after the recreate is requested; the item name is empty when info is
                // missing.
                Analytics.postFlaggedEvent(mainContext, "apply", item.info == null ? "" : item.info.name, true);
            }
        });
        holder.previewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                final MainPage mainPage = (MainPage) ThemeListAdapter.this.context;
                // Unlike apply, preview stores nothing in settings; MainPage is given the theme
                // index directly.
                mainPage.applyTheme(item.themeId);
                final Context context = ThemeListAdapter.this.context;
                Analytics.postFlaggedEvent(context, "preview", item.info == null ? "" : item.info.name, true);
            }
        });
        return view;
    }

}
