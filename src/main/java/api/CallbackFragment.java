package api;

import androidx.fragment.app.Fragment;

/**
 * Every hook has an empty body, so subclasses override only the ones they need.
 */
public class CallbackFragment extends Fragment {

    public Listener listener;
    public boolean loaded = false;
    public MarkerListener secondaryListener;
    // How the tab was selected when not by a click (e.g. a deep link or push).
    public String source;

    public interface MarkerListener {}

    public interface Listener {
        void onConfirm();
        void onCancel();
    }

    public void onLoad() {
    }

    public void onMessage(String message) {
    }

    public void onRefresh2() {
    }

    public void setSource(String source) {
        this.source = source;
    }
}
