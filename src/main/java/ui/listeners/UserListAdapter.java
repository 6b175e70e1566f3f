/*
 * RecyclerView adapter that shows one row per entry of a JSON array of users, each with a
 * placeholder avatar and the nickname. Each row gets an ActionClickListener that carries this
 * adapter and that row's user object. The array is read by index on every bind, so its length is
 * the item count.
 */
package ui.listeners;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.draritra.vlive.TaskRunnable;
import app.draritra.vlive.ui.ActionClickListener;
import live.free.tv.utils.TvUtils;
import live.free.tv_jp.R;

import org.json.JSONArray;
import org.json.JSONObject;

public final class UserListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Holds the TaskRunnable passed in; this adapter never runs it itself.
     */
    public final Runnable callback;
    public final Context context;
    public final JSONArray users;

    public UserListAdapter(Context c, JSONArray users, TaskRunnable sendGrid) {
        this.context = c;
        this.users = users;
        this.callback = sendGrid;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        JSONObject user = users.optJSONObject(i);
        // optJSONObject returns null for a missing or non-object entry, so such a row is left as
        // the recycled view last showed it.
        if (user == null) return;

        UserViewHolder holder = (UserViewHolder) viewHolder;
        String nickname = user.optString("nickname");
        TvUtils.setAvatarPlaceholder(holder.iconView, nickname);
        TvUtils.setTextOrHide(holder.nameView, nickname);
        holder.itemView.setOnClickListener(new ActionClickListener(8, this, user));

    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches each row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_view_user, parent, false);
        return new UserViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return this.users.length();
    }

    /**
     * Looks up the icon and name views once per inflated row, so binding does no view searches.
     */
    public static final class UserViewHolder extends RecyclerView.ViewHolder {
        public final TextView iconView;
        public final TextView nameView;

        public UserViewHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.recycler_view_user_icon_tv);
            nameView = itemView.findViewById(R.id.recycler_view_user_name_tv);
        }
    }
}
