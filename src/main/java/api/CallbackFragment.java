package api;

import androidx.fragment.app.Fragment;

/**
 * Every hook has an empty body, so subclasses override only the ones they need.
 */
public class CallbackFragment extends Fragment {

    public Listener listener;
    public boolean loaded = false;
    public MarkerListener secondaryListener;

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
}
