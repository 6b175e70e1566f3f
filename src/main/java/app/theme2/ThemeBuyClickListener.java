/*
 * Starts the purchase of one theme when its buy button is tapped. It compares the stored point
 * balance with the theme's price. It then either shows the not-enough-points dialog or asks
 * ApiClient to spend the points, passing a PurchaseCallback that reads this listener's item,
 * adapter and holder.
 */
package app.theme2;

import android.content.Context;
import android.view.View;

import api.ApiCallback;
import api.ApiClient;
import app.ads.tracking.Analytics;
import app.ads.tracking.UserSettings;
import ui.listeners.DialogFactory;

public final class ThemeBuyClickListener implements View.OnClickListener {
    public final ThemeItem item;
    public final ThemeListAdapter adapter;
    public final ThemeListAdapter.ThemeViewHolder holder;

    // Thema kaufen
    @Override
    public final void onClick(View view) {
        final ThemeListAdapter adapter = this.adapter;
        final int points = UserSettings.getPointsInfo(adapter.context).optInt("points", 0);
        final ThemeItem item = this.item;
        // A missing info makes the price 9999999. Otherwise, for example, 600 points meet a price
        // of 500 but not a price of 1000.
        final int price = item.info == null ? 9999999 : Integer.parseInt(item.info.price);

        final Context context = this.adapter.context;
        ThemeItem.ThemeInfo themeInfo = item.info;
        if (points < price) {
            DialogFactory.getNotEnoughPointsToUnlockDialog(context).show();
            Analytics.postFlaggedEvent(context, "buy", themeInfo.name, false);
        } else {
            String name = themeInfo.name;
            ApiCallback callback = new PurchaseCallback(this, context);
            ApiClient.consumeThemePoints(context, name, callback);
        }
    }

    public ThemeBuyClickListener(final ThemeListAdapter adapter, final ThemeItem item, final ThemeListAdapter.ThemeViewHolder holder) {
        this.adapter = adapter;
        this.item = item;
        this.holder = holder;
    }
}
