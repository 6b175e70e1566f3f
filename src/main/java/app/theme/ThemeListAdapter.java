/*
 * ArrayAdapter that draws each ThemeItem as a row and handles its apply, preview and buy buttons.
 * getView binds colors, texts and preview image from item.info, shows apply for unlocked items and
 * buy, price and point icon for locked ones, and rebinds all three click listeners each time.
 * Apply and preview cast the context to MainPage, so the adapter must be built from that activity.
 * Buying checks the cached point balance, then asks the server to spend points and updates the row
 * and item.unlocked from the reply.
 */
package app.theme;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;

import live.free.tv.MainPage;
import live.free.tv.utils.TvUtils;
import live.free.tv_jp.R;

import app.ads.tracking.Analytics;
import app.ads.tracking.SettingsCache;
import app.ads.tracking.UserSettings;
import app.theme2.DefaultThemeProvider;
import app.theme2.ThemeRegistry;
import ui.listeners.DialogFactory;

import api.ApiCallback;
import api.ApiClient;

import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public final class ThemeListAdapter extends ArrayAdapter<ThemeItem> {
    /**
     * The activity given to the constructor; used for inflation, resources and settings, and as
     * the MainPage in click handlers.
     */
    public final Context context;

    /**
     * Caches a row's child views in its tag so recycled rows skip the findViewById lookups.
     */
    public static final class ThemeViewHolder {
        public RelativeLayout rootLayout;
        public ImageView thumbnailView;
        public TextView titleView;
        public TextView contentView;
        public Button buyButton; // when locked
        public Button applyButton; // when unlocked
        public Button previewButton;
        public TextView priceView;
        public ImageView pointIcon;
    }

    public ThemeListAdapter(FragmentActivity activity, ArrayList<ThemeItem> items) {
        // Resource id 0 is never inflated by ArrayAdapter because getView is overridden.
        super(activity, 0);
        this.context = activity;
        addAll(items);
    }

    @Override
    @NonNull
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        ThemeViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.listitem_theme, null);
            holder = new ThemeViewHolder();

            holder.rootLayout = convertView.findViewById(R.id.listitem_theme_root_rl);
            holder.thumbnailView = convertView.findViewById(R.id.listitem_theme_thumbnail_iv);
            holder.titleView = convertView.findViewById(R.id.listitem_theme_info_title_tv);
            holder.contentView = convertView.findViewById(R.id.listitem_theme_info_content_tv);

            holder.buyButton = convertView.findViewById(R.id.listitem_theme_buy_btn);
            holder.applyButton = convertView.findViewById(R.id.listitem_theme_apply_btn);
            holder.previewButton = convertView.findViewById(R.id.listitem_theme_preview_btn);

            holder.priceView = convertView.findViewById(R.id.listitem_theme_price_tv);
            holder.pointIcon = convertView.findViewById(R.id.listitem_theme_point_iv);

            convertView.setTag(holder);
        } else {
            holder = (ThemeViewHolder) convertView.getTag();
        }

        final ThemeItem item = getItem(position);
        // barColor is a color resource id resolved here; when info is null the themed attribute
        // value is used instead.
        holder.rootLayout.setBackgroundColor(
                context
                        .getResources()
                        .getColor(
                                item.info == null
                                        ? TvUtils.resolveThemeAttr(R.attr.barTextColorSelected, item.context)
                                        : item.info.barColor));
        holder.titleView.setTextColor(context.getResources().getColor(item.getTextColor()));
        holder.contentView.setTextColor(context.getResources().getColor(item.getTextColor()));
        holder.priceView.setTextColor(context.getResources().getColor(item.getTextColor()));
        // Null info falls back to an empty title and content and a price of 9999999.
        final String title = item.info == null ? "" : item.info.title,
                content = item.info == null ? "" : item.info.content,
                price = item.info == null ? "9999999" : item.info.price;
        TvUtils.setTextOrHide(holder.titleView, title);
        TvUtils.setTextOrHide(holder.contentView, content);
        TvUtils.setTextOrHide(holder.priceView, price);
        holder.thumbnailView.setImageDrawable(item.info == null ? null : item.info.preview);
        // Both branches set all four views because a recycled row may still show the previous
        // item's state.
        if (item.unlocked) {
            holder.applyButton.setVisibility(View.VISIBLE);
            holder.buyButton.setVisibility(View.GONE);
            holder.priceView.setVisibility(View.GONE);
            holder.pointIcon.setVisibility(View.GONE);
        } else {
            holder.applyButton.setVisibility(View.GONE);
            holder.buyButton.setVisibility(View.VISIBLE);
            holder.priceView.setVisibility(View.VISIBLE);
            holder.pointIcon.setVisibility(View.VISIBLE);
        }

        // Listeners are replaced on every bind so a recycled row acts on the item now at this
        // position.
        holder.buyButton.setOnClickListener(new BuyClickListener(item, holder));

        holder.applyButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ThemeRegistry.getProvider();
                        // Stores the name from DefaultThemeProvider.themeNames at this item's
                        // position under themeNameId, then recreates MainPage; that array must
                        // line up with the catalog's positions.
                        SettingsCache.putInWebViewCache(
                                context,
                                "themeNameId",
                                DefaultThemeProvider.themeNames[item.position]);
                        ((MainPage) context).recreate();

                        Analytics.postFlaggedEvent(context, "apply", item.info.name, true);
                    }
                });

        // Preview calls MainPage.applyTheme with the position and, unlike apply, writes no
        // themeNameId.
        holder.previewButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((MainPage) context).applyTheme(item.position);
                        Analytics.postFlaggedEvent(context, "preview", item.info.name, true);
                    }
                });

        return convertView;
    }

    /**
     * Keeps the item and the row holder so the server reply can update this row's buttons
     * directly.
     */
    private final class BuyClickListener implements View.OnClickListener {
        private final ThemeItem item;
        private final ThemeViewHolder holder;

        public BuyClickListener(final ThemeItem item, final ThemeViewHolder holder) {
            this.item = item;
            this.holder = holder;
        }

        @Override
        public void onClick(View v) {
            // Compares the cached points, 0 when absent, with the parsed price: 600 points against
            // price 1000 opens the not-enough dialog and logs a failed buy, while 1200 points
            // sends the request. Price must be a numeric string, or parseInt throws
            // NumberFormatException.
            if (UserSettings.getPointsInfo(context).optInt("points", 0)
                    < Integer.parseInt(item.info == null ? "9999999" : item.info.price)) {
                DialogFactory.getNotEnoughPointsToUnlockDialog(context).show();
                Analytics.postFlaggedEvent(context, "buy", item.info.name, false);
            } else {
                // The local check only gates the request; the reply handled in BuyCallback decides
                // whether the theme is unlocked.
                ApiClient.consumeThemePoints(context, item.info.name, new BuyCallback(context));
            }
        }

        private final class BuyCallback extends ApiCallback {
            public BuyCallback(Context context) {
                super(context, true);
            }

            @Override
            public void notifyFailure(Request request, Response response, String body, Throwable exc) {
                super.notifyFailure(request, response, body, exc);
                TvUtils.showToast(Toast.LENGTH_SHORT, context.getString(R.string.retry_later));
                Analytics.postFlaggedEvent(context, "buy", item.info.name, false);
            }

            @Override
            public void onSuccess(String body, Response response) {
                try {
                    // Expects consumePoints.result with success and type; if either object is
                    // missing, success stays false and type stays retryLater, which leads to the
                    // retry toast.
                    JSONObject consumePoints = new JSONObject(body).optJSONObject("consumePoints");
                    JSONObject jsonObject = consumePoints != null ? consumePoints.optJSONObject("result") : null;
                    boolean success = false;
                    String type = "retryLater";
                    if (jsonObject != null) {
                        success = jsonObject.optBoolean("success");
                        type = jsonObject.optString("type");
                    }
                    if (!success) {
                        // Only the PointNotEnough type opens the not-enough dialog; any other
                        // failure type shows the retry toast.
                        if (type.equals("PointNotEnough")) {
                            DialogFactory.getNotEnoughPointsToUnlockDialog(context).show();
                        } else {
                            TvUtils.showToast(Toast.LENGTH_SHORT, context.getString(R.string.retry_later));
                        }
                    } else {
                        // The row switches to apply in place, the point balance is fetched again,
                        // and item.unlocked is set so later rebinds keep the unlocked layout.
                        holder.buyButton.setVisibility(View.GONE);
                        holder.applyButton.setVisibility(View.VISIBLE);
                        holder.priceView.setVisibility(View.GONE);
                        holder.pointIcon.setVisibility(View.GONE);
                        ApiClient.getPointsInfo(context);
                        item.unlocked = true;
                    }
                    // Logs true only after a successful purchase; the buy button is shown only for
                    // locked items, so otherwise this is false.
                    Analytics.postFlaggedEvent(context, "buy", item.info.name, item.unlocked);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
