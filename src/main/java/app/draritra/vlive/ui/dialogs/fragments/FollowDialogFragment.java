/*
 * Builds its whole layout in code and fetches the list through proxy(). onStart posts
 * runPostedTask, which sends request 19; the response callback copies the users on the worker
 * thread and posts showUsers, which replaces the adapter's rows. Pull-to-refresh takes the same
 * path through onSwipeRefresh. One main-thread handler carries every post in this class, and
 * onDestroyView empties it, so no queued fetch or list update runs after the view is gone.
 */
package app.draritra.vlive.ui.dialogs.fragments;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.draritra.vlive.protocol.model.model.UserFollowInfo;
import app.draritra.vlive.protocol.model.request.Request;
import app.draritra.vlive.protocol.model.response.RecommendUserListResponse;
import app.draritra.vlive.ui.dialogs.ViewClickDispatcher;
import app.draritra.vlive.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

import live.free.tv_jp.R;

/**
 * A bottom sheet listing users to follow. The live-room server answers no follow-list request, so
 * the sheet lists the recommended users (request 19); pull-to-refresh fetches them again and a row
 * opens that user's profile.
 */
public class FollowDialogFragment extends BaseBottomSheetDialogFragment {
    /**
     * The main-looper handler used for all posts here; its queue is emptied in onDestroyView.
     */
    public final Handler mHandler = new Handler(Looper.getMainLooper());

    public SwipeRefreshLayout mSwipeRefreshLayout;
    public View mCloseButton;
    public FollowUserAdapter mAdapter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Context context = inflater.getContext();
        // 16 dp converted to pixels; used whole for the outer padding and halved for the close
        // mark.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);

        // header: title and close button
        LinearLayout header = new LinearLayout(context);
        header.setOrientation(LinearLayout.HORIZONTAL);
        TextView title = new TextView(context);
        title.setText(R.string.following);
        // Zero width with weight 1 lets the title take the row's spare width and pushes the close
        // mark to the right edge.
        title.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        header.addView(title);
        TextView close = new TextView(context);
        close.setText("\u2715");
        close.setPadding(pad / 2, pad / 2, pad / 2, pad / 2);
        close.setOnClickListener(new ViewClickDispatcher(this, 2));
        mCloseButton = close;
        header.addView(close);
        root.addView(header);

        mSwipeRefreshLayout = new SwipeRefreshLayout(context);
        // The listener does not start the spinner; SwipeRefreshLayout shows it on a pull, and
        // showUsers stops it.
        mSwipeRefreshLayout.setOnRefreshListener(() -> onSwipeRefresh(this));
        RecyclerView recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        mAdapter = new FollowUserAdapter(this);
        recyclerView.setAdapter(mAdapter);
        // SwipeRefreshLayout takes a single scrollable child; the RecyclerView is that child.
        mSwipeRefreshLayout.addView(recyclerView);
        root.addView(mSwipeRefreshLayout);
        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
        // the list is fetched each time the sheet is shown
        mHandler.post(() -> runPostedTask(this));
    }

    @Override
    public void onDestroyView() {
        // Passing null removes every pending runnable and message on this handler, including a
        // posted fetch or showUsers, before the views go away.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    // proxy callback (worker thread): the list is shown on the main thread
    @Override
    public void onRecommendUserListResponse(RecommendUserListResponse response) {
        // A reply counts only with code 0 and non-null data, and the list is copied into a new
        // ArrayList before posting. Any other reply becomes null, which showUsers treats as a
        // failure.
        final List<UserFollowInfo> list = response != null && response.code == 0 && response.data != null
                ? new ArrayList<>(response.data.list) : null;
        mHandler.post(() -> showUsers(this, list));
    }

    // fetches the users (request 19); the answer arrives in onRecommendUserListResponse
    public static void runPostedTask(FollowDialogFragment fragment) {
        // Without a container nothing is sent, whether the call comes from onStart or from a
        // refresh.
        if (fragment.getContainer() == null) return;
        fragment.proxy().sendRequest(19, new Request(fragment.token()));
    }

    public static void onSwipeRefresh(FollowDialogFragment fragment) {
        runPostedTask(fragment);
    }

    // stops the refresh spinner; a failed request (null list) keeps the rows shown
    public static void showUsers(FollowDialogFragment fragment, List<UserFollowInfo> list) {
        // The spinner is stopped before the null check, so a failed reply still ends the refresh.
        if (fragment.mSwipeRefreshLayout != null) fragment.mSwipeRefreshLayout.setRefreshing(false);
        // mAdapter is null until onCreateView has run.
        if (list == null || fragment.mAdapter == null) return;
        // The whole list is replaced: clear, addAll, then one full notify. For example, 5 rows
        // shown and 3 users received leaves 3 rows.
        fragment.mAdapter.items.clear();
        fragment.mAdapter.items.addAll(list);
        fragment.mAdapter.notifyDataSetChanged();
    }

    // the close button dismisses the sheet
    public static void onButtonClick(FollowDialogFragment fragment, View view) {
        // Allowing state loss lets the click close the sheet even after the host has saved its
        // state.
        fragment.dismissAllowingStateLoss();
    }

    /**
     * Listed users: avatar, name and follow state; a row opens that user's profile.
     */
    public static class FollowUserAdapter extends RecyclerView.Adapter<FollowUserAdapter.Holder> {
        public final FollowDialogFragment fragment;
        /**
         * Filled only by showUsers; each successful reply replaces it.
         */
        public final List<UserFollowInfo> items = new ArrayList<>();

        public FollowUserAdapter(FollowDialogFragment fragment) {
            this.fragment = fragment;
        }

        /**
         * Row holder also used by the profile sheet's recommended-users list, which builds it
         * through createHolder.
         */
        public static class Holder extends RecyclerView.ViewHolder {
            public final TextView iconText, nameText, stateText;
            public final ImageView iconImage;

            public Holder(LinearLayout row, TextView iconText, ImageView iconImage, TextView nameText, TextView stateText) {
                super(row);
                this.iconText = iconText;
                this.iconImage = iconImage;
                this.nameText = nameText;
                this.stateText = stateText;
            }
        }

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return createHolder(parent);
        }

        /** A user row: initial or avatar, name, follow state. */
        public static Holder createHolder(ViewGroup parent) {
            Context context = parent.getContext();
            // 40 dp in pixels, used for the avatar's width and height; a quarter of it pads the
            // name.
            int size = (int) (40 * context.getResources().getDisplayMetrics().density);
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            // RecyclerView.LayoutParams with match-parent width, so each row spans the list.
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            TextView iconText = new TextView(context);
            ImageView iconImage = new ImageView(context);
            iconImage.setLayoutParams(new LinearLayout.LayoutParams(size, size));
            TextView nameText = new TextView(context);
            nameText.setPadding(size / 4, 0, 0, 0);
            nameText.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            TextView stateText = new TextView(context);
            // Both the initial text and the image view are added; ViewUtils.setUserIcon is given
            // both on each bind.
            row.addView(iconText);
            row.addView(iconImage);
            row.addView(nameText);
            row.addView(stateText);
            return new Holder(row, iconText, iconImage, nameText, stateText);
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            UserFollowInfo info = items.get(position);
            // A null name is bound as an empty string, both for the text and for the icon.
            String name = info.userName != null ? info.userName : "";
            holder.nameText.setText(name);
            holder.stateText.setText(info.following ? R.string.following : R.string.follow);
            ViewUtils.setUserIcon(holder.iconText, holder.iconImage, name, info.avatar);
            // The click listener is rebuilt on every bind with this position's info, so a recycled
            // row acts on the user it now shows.
            holder.itemView.setOnClickListener(new FollowAdapterClickListener(this, info, 0));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        // opens the profile of the tapped user on top of this sheet
        public static void onFollowItemClick(FollowUserAdapter adapter, UserFollowInfo info, View view) {
            FollowDialogFragment fragment = adapter.fragment;
            // A row without a user id, or a sheet without a container, opens nothing.
            if (info.userId == null || fragment.getContainer() == null) return;
            // Shown through the host's support fragment manager, not this sheet's child manager,
            // so the profile is a sheet of its own.
            UserProfileDialogFragment.newInstance(info.userId, info.userName, info.avatar)
                    .show(fragment.getContainer().getSupportFragmentManager(), "UserProfileDialogFragment");
        }
    }
}
