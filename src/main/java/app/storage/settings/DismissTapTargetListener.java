package app.storage.settings;

import com.getkeepsafe.taptargetview.TapTargetView;

/**
 * A tap outside the highlighted target dismisses the view, as not accepted.
 */
public final class DismissTapTargetListener extends TapTargetView.Listener {
    @Override
    public void onOuterCircleClick(TapTargetView view) {
        view.dismiss(false);
    }
}
