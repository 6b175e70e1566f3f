/*
 * Builds and rebinds one list row for a JSON content item with a thumbnail, a title and a follow
 * button, through getView with an optional recycled view. A view holder stored under a view tag
 * keeps the looked-up child views, and its click handler is created once and then given new data
 * on reuse. The follow button's look is chosen by two callbacks handed to
 * TvUtils.bindFollowButton, one for the following state and one for not following.
 */
package caldador;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import live.free.tv.utils.TvUtils;
import live.free.tv_jp.R;
import api.ContentItem;
import imaging.ImageTransformation;

import org.json.JSONObject;

public final class InterestItem implements CaldaDor {

    /**
     * Caches the row's child views so a recycled view skips findViewById; clickHandler lives here
     * so it stays with the view across binds.
     */
    public static final class InterestViewHolder {

        public ViewGroup root;
        public ImageView thumbnail;
        public TextView title;
        public ViewGroup actionButton;
        public TextView actionText;
        public ClickHandler clickHandler;
    }

    public final Context context;
    public final JSONObject data;
    /**
     * Optional; while it is null, getView reports no impressions.
     */
    public ItemListener listener;

    public InterestItem(Context context, JSONObject data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public View getView(LayoutInflater inflater, View child, int position) {
        JSONObject data = this.data;
        // Every getView call reports the item as shown.
        if (listener != null) {
            listener.onImpression(data);
        }
        final InterestViewHolder holder;
        // A null child means there is no view to recycle, so a new row is inflated and its holder
        // stored under view_tag_holder, which the else branch reads back.
        if (child == null) {
            child = inflater.inflate(R.layout.caldador_interest, null);
            holder = new InterestViewHolder();
            holder.root = child.findViewById(R.id.caldador_interest_root_cl);
            holder.thumbnail = child.findViewById(R.id.caldador_interest_thumbnail_iv);
            holder.title = child.findViewById(R.id.caldador_interest_main_title_tv);
            holder.actionButton = child.findViewById(R.id.caldador_interest_action_button);
            holder.actionText = child.findViewById(R.id.caldador_interest_action_button_tv);
            child.setTag(R.id.view_tag_holder, holder);
        } else {
            holder = (InterestViewHolder) child.getTag(R.id.view_tag_holder);
        }
        // Reuses the handler already tied to this recycled view and points it at the current data
        // instead of allocating a new one per bind.
        if (holder.clickHandler == null) {
            holder.clickHandler = new ClickHandler(context, data);
        } else {
            holder.clickHandler.setData(data);
        }
        holder.root.setOnClickListener(holder.clickHandler);

        // The title color comes from the theme attribute textColorPrimary, resolved to a resource
        // id first.
        int titleColor = context.getResources().getColor(
                TvUtils.getAttrResId(R.attr.textColorPrimary, context));
        ContentItem item = new ContentItem(data);
        String title = item.getTitle();
        TvUtils.setColoredText(title, titleColor, holder.title);
        ArrayList transformations = new ArrayList<>();
        transformations.add(new ImageTransformation());
        TvUtils.loadImage(this.context, item.thumbnail, holder.thumbnail,
                -1, transformations, item.imageGravity);

        // Both callbacks capture this holder, so they restyle the action text of the row being
        // bound.
        Runnable onFollowing = () -> {
            holder.actionText.setBackgroundResource(R.drawable.bg_capsule_outline_yellow);
            holder.actionText.setText(context.getString(R.string.following));
            androidx.concurrent.futures.a_2.i(
                    context, R.color.freetv_yellow, holder.actionText);
        };
        Runnable onUnfollow = () -> {
            holder.actionText.setBackgroundResource(R.drawable.bg_capsule_outline_neutral);
            holder.actionText.setText(context.getString(R.string.follow));
            holder.actionText.setTextColor(context.getResources().getColor(
                    TvUtils.getAttrResId(R.attr.textColorTertiary, context)));
        };
        TvUtils.bindFollowButton(context, data, holder.actionButton, onFollowing, onUnfollow);

        return child;
    }

    @Override
    public int getViewType() {
        return 13;
    }

    @Override
    public JSONObject getData() {
        return data;
    }

    @Override
    public void clear() {

    }

    @Override
    public void setListener(ItemListener listener) {
        this.listener = listener;
    }
}
