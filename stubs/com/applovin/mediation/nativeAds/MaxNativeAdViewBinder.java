// Stand-in for the AppLovin MAX SDK (not available here): maps a native ad's parts onto view
// ids of a template view.
package com.applovin.mediation.nativeAds;

import android.view.View;

/**
 * Builder gathers a template view and the view ids of its title, body, icon, media and
 * call-to-action parts, and build hands itself to the package-private constructor, which copies
 * each value into a final field of the binder.
 */
public class MaxNativeAdViewBinder {
    public final View mainView;
    public final int titleTextViewId;
    public final int bodyTextViewId;
    public final int iconImageViewId;
    public final int mediaContentViewGroupId;
    public final int callToActionButtonId;

    MaxNativeAdViewBinder(Builder builder) {
        this.mainView = builder.mainView;
        this.titleTextViewId = builder.titleTextViewId;
        this.bodyTextViewId = builder.bodyTextViewId;
        this.iconImageViewId = builder.iconImageViewId;
        this.mediaContentViewGroupId = builder.mediaContentViewGroupId;
        this.callToActionButtonId = builder.callToActionButtonId;
    }

    public static class Builder {
        public final View mainView;
        // 0 means the template has no view for that part.
        public int titleTextViewId;
        public int bodyTextViewId;
        public int iconImageViewId;
        public int mediaContentViewGroupId;
        public int callToActionButtonId;

        public Builder(View mainView) {
            this.mainView = mainView;
        }

        public Builder setTitleTextViewId(int id) {
            titleTextViewId = id;
            return this;
        }

        public Builder setBodyTextViewId(int id) {
            bodyTextViewId = id;
            return this;
        }

        public Builder setIconImageViewId(int id) {
            iconImageViewId = id;
            return this;
        }

        public Builder setMediaContentViewGroupId(int id) {
            mediaContentViewGroupId = id;
            return this;
        }

        public Builder setCallToActionButtonId(int id) {
            callToActionButtonId = id;
            return this;
        }

        public MaxNativeAdViewBinder build() {
            return new MaxNativeAdViewBinder(this);
        }
    }
}
