package app.storage.settings;

import com.getkeepsafe.taptargetview.TapTargetView;

/**
 * Calls b(false) on the view each time a fires.
 */
public final class DismissTapTargetListener extends TapTargetView.i_2 {
    @Override
    public void a(TapTargetView view) {
        view.b(false);
    }
}
