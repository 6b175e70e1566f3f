/*
 * Adapts a list of JSON items to a flow layout of text tags, labelling each with its ContentItem
 * title. Selecting a tag shows its overlay, adds the item to selectedItems and passes it to the
 * listener's onEvent. Unselecting hides the overlay, removes the item and passes it to onAction.
 */
package live.free.tv.onboarding;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zhy.view.flowlayout.FlowLayout;

import java.util.ArrayList;
import java.util.List;

import live.free.tv_jp.R;

import org.json.JSONObject;

import com.zhy.view.flowlayout.TagAdapter;

import api.ContentItem;

public final class TagFlowAdapter extends TagAdapter<JSONObject> {
    public final Context context;
    public final OnboardingPage.PageListener listener;
    public final List<JSONObject> items;
    /**
     * Kept in step with the flow layout's selection by the two callbacks below, in the order the
     * user picks tags.
     */
    public final ArrayList<JSONObject> selectedItems = new ArrayList<>();

    public TagFlowAdapter(Context ctx, ArrayList<JSONObject> datas, OnboardingPage.PageListener listener) {
        super(datas);
        this.context = ctx;
        this.listener = listener;
        // The same list given to the base adapter, so a position from the flow layout indexes
        // both.
        items = datas;
    }

    @Override
    public View getView(FlowLayout parent, Object o) {
        // Inflated with attachToRoot false, so the flow layout adds the returned view itself.
        View view = LayoutInflater.from(this.context).inflate(R.layout.onboarding_tag_media, parent, false);
        TextView tv = view.findViewById(R.id.onboarding_tag_media_title_tv);
        JSONObject item = (JSONObject) o;
        ContentItem media = new ContentItem(item);
        tv.setText(media.getTitle());
        return view;
    }

    @Override
    public void onItemSelected(int position, View view) {
        view.findViewById(R.id.onboarding_tag_overlay_cl).setVisibility(View.VISIBLE);

        JSONObject item = this.items.get(position);
        selectedItems.add(item);

        if (this.listener != null) {
            this.listener.onEvent(item);
        }
    }

    @Override
    public void onItemUnselected(int position, View view) {
        view.findViewById(R.id.onboarding_tag_overlay_cl).setVisibility(View.GONE);

        JSONObject item = this.items.get(position);
        selectedItems.remove(item);

        if (this.listener != null) {
            this.listener.onAction(item);
        }
    }
}
