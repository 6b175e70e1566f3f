/*
 * Runnable with two modes, chosen by the constructor. Mode 0 logs an "adFail" analytics event from
 * five ad strings. Mode 1 fills one channel row, loading its icon with Glide or, when there is no
 * icon URL, showing the category image instead. The shared Object fields hold different things in
 * each mode, so run() casts them back according to type.
 */
package app.ads.tracking;

import android.content.Context;
import android.text.Html;
import android.util.ArrayMap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

public final class AdEventTask implements Runnable {

    /**
     * The ad-failure constructor sets 0 and the channel-row constructor sets 1; any value other
     * than 0 takes the channel-row branch.
     */
    public final int type;
    public final String url;
    public final Context context;
    /**
     * In mode 0 this field, secondary and tertiary hold the ad unit id, network and error strings;
     * in mode 1 they hold the icon ImageView, title TextView and category ImageView.
     */
    public final Object target;
    public final Object secondary;
    public final String text;
    public final Object tertiary;

    public AdEventTask(Context context, String adType, String adTiming, String adUnitId, String adNetwork, String adError) {
        type = 0;
        this.url = adType;
        this.text = adTiming;
        this.target = adUnitId;
        this.secondary = adNetwork;
        this.tertiary = adError;
        this.context = context;
    }

    public AdEventTask(Context context, ImageView channelIcon, ImageView channelCategoryImage, TextView channelTitle, String channelIconUrl, String channelTitleText) {
        type = 1;
        url = channelIconUrl;
        this.context = context;
        target = channelIcon;
        secondary = channelTitle;
        text = channelTitleText;
        tertiary = channelCategoryImage;
    }

    @Override
    public final void run() {
        switch (type) {
            case 0: {
                final ArrayMap<String, Object> params = android.support.v4.media.session.e_2.b("adType", url, "adTiming", text);
                params.put("adUnitId", (String) target);
                params.put("adNetwork", (String) secondary);
                params.put("adError", (String) tertiary);
                Analytics.logEvent(context, "adFail", params);
                break;
            }
            // This branch changes views, and Android only allows that on the UI thread, so the
            // task must run there in this mode.
            default: {
                // A null URL and an empty URL are handled alike: the title is set, the category
                // image is made visible, and the icon is left as it was.
                if (url == null || url.isEmpty()) {
                    ((TextView) secondary).setText(Html.fromHtml(text));
                    ((ImageView) tertiary).setVisibility(View.VISIBLE);
                } else {
                    final android.content.Context context1 = context;
                    final ImageView channelEditImage = (ImageView) target;
                    Glide.with(context1)
                            .asDrawable()
                            .load(url)
                            .centerCrop()
                            .into(channelEditImage);
                    ((TextView) secondary).setText(Html.fromHtml(text));
                    ((ImageView) tertiary).setVisibility(View.GONE);
                }
            }
        }
    }
}
