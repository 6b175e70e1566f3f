package caldador;

import android.view.LayoutInflater;
import android.view.View;

import org.json.JSONObject;

/**
 * One JSON-backed row of a vector list. getViewType selects which reusable layout a row needs.
 */
public interface CaldaDor {
    int getViewType();

    JSONObject getData();

    View getView(LayoutInflater inflater, View convertView, int position);

    void clear();

    void setListener(ItemListener listener);

    /**
     * Told when a row is shown (once per bind) and when a row asks for related content.
     */
    interface ItemListener {
        void onImpression(JSONObject data);

        void onRelatedRequested(JSONObject data);
    }
}
