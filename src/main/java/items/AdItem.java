package items;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import com.applovin.mediation.nativeAds.MaxNativeAdView;

import app.ads.NativeAdManager;

import ui.items.ListItem;

/**
 * Native ad row of the channel information list, view type 4. Each bind places the current
 * "channelInfoBannerNative" ad; with no ad loaded the row stays empty and takes no space.
 */
public final class AdItem implements ListItem {
    public final FragmentActivity context;
    public final String channelId;

    public AdItem(FragmentActivity context, String channelId) {
        this.context = context;
        this.channelId = channelId;
    }

    @Override
    public int getViewType() {
        return 4;
    }

    @Override
    public View getView(LayoutInflater inflater, View convertView) {
        // ChannelInfoAdapter shares this view type, so only an ad container is reused
        FrameLayout container;
        if (convertView instanceof FrameLayout && "ad".equals(convertView.getTag())) {
            container = (FrameLayout) convertView;
        } else {
            container = new FrameLayout(context);
            container.setTag("ad");
        }
        // Cleared first because a recycled row may still hold an earlier ad.
        container.removeAllViews();
        MaxNativeAdView adView = NativeAdManager.getInstance().getNativeView("channelInfoBannerNative");
        if (adView != null) {
            container.addView(adView);
        }
        return container;
    }
}
