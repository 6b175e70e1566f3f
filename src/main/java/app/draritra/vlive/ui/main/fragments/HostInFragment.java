package app.draritra.vlive.ui.main.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import live.free.tv_jp.R;
import app.draritra.vlive.events.RefreshPageEvent;
import app.draritra.vlive.protocol.model.model.User;
import app.draritra.vlive.protocol.model.request.Request;
import app.draritra.vlive.protocol.model.response.FeedListResponse;
import app.draritra.vlive.ui.dialogs.fragments.UserProfileDialogFragment;
import app.draritra.vlive.ui.live.IntActionRunnable;
import app.draritra.vlive.ui.live.RoomActivity;
import app.draritra.vlive.utils.Global;
import app.draritra.vlive.utils.UserUtil;
import app.draritra.vlive.utils.ViewUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * The host feed inside MainFragment: the live rooms and the hosts running them. The feed is asked
 * for when the fragment starts, on pull-to-refresh and on every RefreshPageEvent. Tapping a host's
 * icon opens the host's profile; tapping the row asks before entering the room.
 */
public class HostInFragment extends AbstractFragment {
    // request code of the host feed list; the reply arrives in onFeedListResponse
    private static final int REQUEST_FEED_LIST = 20;

    private FeedAdapter mAdapter;
    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout mSwipeRefreshLayout;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.cr_fragment_host_in, container, false);
        mRecyclerView = view.findViewById(R.id.cr_host_in_rv);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        mAdapter = new FeedAdapter();
        mRecyclerView.setAdapter(mAdapter);
        mSwipeRefreshLayout = view.findViewById(R.id.cr_host_in_srl);
        mSwipeRefreshLayout.setOnRefreshListener(this::requestFeedList);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
        requestFeedList();
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * Posted by MainFragment once connected and logged in.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RefreshPageEvent event) {
        requestFeedList();
    }

    /**
     * Only a logged-in user has the token the request needs; otherwise the refresh just stops.
     */
    private void requestFeedList() {
        if (!Global.isLogin) {
            mSwipeRefreshLayout.setRefreshing(false);
            return;
        }
        mSwipeRefreshLayout.setRefreshing(true);
        proxy().sendRequest(REQUEST_FEED_LIST, new Request(config().getUserProfile().getToken()));
    }

    /**
     * Arrives on the network thread; the feeds are shown on the main thread by ReminderRunnable
     * kind 0. A reply without data shows an empty feed.
     */
    @Override
    public void onFeedListResponse(FeedListResponse response) {
        List<FeedListResponse.Feed> feeds = response != null && response.data != null && response.data.list != null
                ? response.data.list : new ArrayList<>();
        new Handler(Looper.getMainLooper()).post(new ReminderRunnable(this, 0, feeds, response));
    }

    /**
     * A failed feed request keeps the feed shown and only stops the refresh indicator.
     */
    @Override
    public void onResponseError(int requestType, int errorCode, String message) {
        if (requestType == REQUEST_FEED_LIST) {
            new Handler(Looper.getMainLooper()).post(() -> {
                if (mSwipeRefreshLayout != null) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            });
        }
    }

    /**
     * Replaces the feed and goes back to its first room. Replies reaching a fragment whose view
     * is gone are dropped.
     */
    public static void onFeedListLoaded(HostInFragment fragment, List<FeedListResponse.Feed> feeds, FeedListResponse response) {
        if (fragment.mAdapter == null || fragment.getView() == null) {
            return;
        }
        fragment.mSwipeRefreshLayout.setRefreshing(false);
        fragment.mAdapter.set(feeds);
        if (!feeds.isEmpty()) {
            // scrolled after the new rows are laid out
            fragment.mRecyclerView.post(new IntActionRunnable(0, 1, fragment));
        }
    }

    /**
     * The host's icon opens the host's profile; anywhere else on the row asks to enter the room.
     */
    public static void onFeedUserClick(HostInFragment fragment, FeedListResponse.Feed feed, FeedUserViewHolder holder, View view) {
        if (fragment.getContainer() == null) {
            return;
        }
        if ((view == holder.iconImageView || view == holder.iconTextView) && feed.host != null) {
            UserProfileDialogFragment.newInstance(feed.host.userId, feed.host.userName, feed.host.avatar)
                    .show(fragment.getContainer().getSupportFragmentManager(), "UserProfileDialogFragment");
        } else {
            fragment.mAdapter.showFeedDialog(feed);
        }
    }

    /**
     * Positions outside the current feed are ignored.
     */
    public static void scrollToFeed(HostInFragment fragment, int position) {
        if (fragment.mRecyclerView != null && position >= 0 && position < fragment.mAdapter.getItemCount()) {
            fragment.mRecyclerView.scrollToPosition(position);
        }
    }

    public static class FeedUserViewHolder extends RecyclerView.ViewHolder {
        TextView iconTextView;
        ImageView iconImageView;
        TextView roomNameTextView;
        TextView nameTextView;

        public FeedUserViewHolder(@NonNull View itemView) {
            super(itemView);
            this.iconTextView = itemView.findViewById(R.id.cr_host_in_feed_user_icon_tv);
            this.iconImageView = itemView.findViewById(R.id.cr_host_in_feed_user_icon_iv);
            this.roomNameTextView = itemView.findViewById(R.id.cr_host_in_feed_room_name);
            this.nameTextView = itemView.findViewById(R.id.cr_host_in_feed_user_name);
        }
    }

    public class FeedAdapter extends RecyclerView.Adapter<FeedUserViewHolder> {
        private final List<FeedListResponse.Feed> mFeeds = new ArrayList<>();

        public void set(List<FeedListResponse.Feed> feeds) {
            mFeeds.clear();
            mFeeds.addAll(feeds);
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public FeedUserViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new FeedUserViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.cr_host_in_feed_item, parent, false));
        }

        /**
         * The listeners are replaced on every bind, so a recycled row always acts on the feed it
         * shows. A feed without a host shows an empty name.
         */
        @Override
        public void onBindViewHolder(@NonNull FeedUserViewHolder holder, int position) {
            FeedListResponse.Feed feed = mFeeds.get(position);
            User host = feed.host != null ? feed.host : new User();
            ViewUtils.setUserIcon(holder.iconTextView, holder.iconImageView, host.userName, host.avatar);
            holder.roomNameTextView.setText(feed.name);
            holder.nameTextView.setText(UserUtil.getUserText(host.userId, host.userName));
            FeedClickListener listener = new FeedClickListener(HostInFragment.this, feed, holder);
            holder.itemView.setOnClickListener(listener);
            holder.iconTextView.setOnClickListener(listener);
            holder.iconImageView.setOnClickListener(listener);
        }

        @Override
        public int getItemCount() {
            return mFeeds.size();
        }

        /**
         * Asks before entering the room: the room name as title, the host as message. The positive
         * button is rewired after show so the click goes through onFeedDialogClick.
         */
        private void showFeedDialog(FeedListResponse.Feed feed) {
            Context context = getContext();
            if (context == null) {
                return;
            }
            String hostText = feed.host != null ? UserUtil.getUserText(feed.host.userId, feed.host.userName) : "";
            AlertDialog dialog = new AlertDialog.Builder(context)
                    .setTitle(feed.name)
                    .setMessage(hostText)
                    .setPositiveButton(R.string.cr_dialog_button_ok, null)
                    .setNegativeButton(android.R.string.cancel, null)
                    .create();
            dialog.show();
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new FeedClickListener(this, dialog, feed));
        }

        /**
         * Closes the dialog and opens the feed's room. A feed without a room id only closes it.
         */
        public static void onFeedDialogClick(FeedAdapter adapter, AlertDialog dialog, FeedListResponse.Feed feed, View view) {
            dialog.dismiss();
            Context context = adapter.getContext();
            if (context == null || feed.roomId == null || feed.roomId.isEmpty()) {
                return;
            }
            Intent intent = new Intent(context, RoomActivity.class);
            intent.putExtra(RoomActivity.EXTRA_ROOM_ID, feed.roomId);
            context.startActivity(intent);
        }

        private Context getContext() {
            return HostInFragment.this.getContext();
        }
    }
}
