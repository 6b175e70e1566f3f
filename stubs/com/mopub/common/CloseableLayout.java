// Stand-in for the MoPub SDK (not available here): the layout with a close button around a
// fullscreen ad. No ad is shown, so it is a plain FrameLayout that tells its listener on close.
package com.mopub.common;

import android.content.Context;
import android.widget.FrameLayout;

public class CloseableLayout extends FrameLayout {
    public OnCloseListener onCloseListener;

    public interface OnCloseListener {
        void onClose();
    }

    public CloseableLayout(Context context) {
        super(context);
    }

    public void setOnCloseListener(OnCloseListener listener) {
        onCloseListener = listener;
    }
}
