/*
 * Shows a bottom sheet listing a room's audience so one member can be invited to a seat. Pages are
 * requested through the proxy as request type 104 with the user token, room id and a page id. The
 * replies come back through set() for a first page, which replaces the list, or append() for a
 * later page, which adds to it; both store the next page id and clear the requesting flag. setup()
 * must supply the room id and seat before any request, and that seat is what the listener receives
 * when an invite button is pressed.
 */
package app.draritra.vlive.ui.dialogs.fragments;

import android.os.Bundle;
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
import app.draritra.vlive.protocol.model.model.User;
import app.draritra.vlive.protocol.model.request.AudienceListRequest;
import app.draritra.vlive.utils.UserUtil;
import app.draritra.vlive.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class AudienceInvitationDialogFragment extends BaseBottomSheetDialogFragment {
    /**
     * Created in onCreateView; while it is null, set() and append() drop the users they receive
     * but still store the page id.
     */
    private InviteAudienceAdapter mAdapter;
    private View mBackButton;
    private View mEmptyMessage;
    /**
     * True while a page request is outstanding; it stops the scroll listener from sending a second
     * request for the same page.
     */
    private boolean mIsRequesting;
    private InviteAudienceListener mListener;
    /**
     * Page id for the next request, taken from the latest reply; null asks for the first page.
     */
    private String mNextPageId;
    private String mRoomId;
    /**
     * Seat the invite is for; it is passed unchanged to the listener.
     */
    private int mSeatNo;
    private SwipeRefreshLayout mSwipeRefreshLayout;

    private void requestAudience() {
        this.mIsRequesting = true;
        // Clearing the page id first makes this always ask for the first page, whatever was loaded
        // before.
        this.mNextPageId = null;
        AudienceListRequest request = new AudienceListRequest(token(), this.mRoomId, this.mNextPageId, 2);
        proxy().sendRequest(104, request);
    }

    private void requestMoreAudience() {
        this.mIsRequesting = true;
        // Continues from the page id stored by the last set() or append().
        AudienceListRequest request = new AudienceListRequest(token(), this.mRoomId, this.mNextPageId, 2);
        proxy().sendRequest(104, request);
    }

    public void append(List<User> list, String nextPageId) {
        // Clearing the flag lets the scroll listener request the following page.
        this.mIsRequesting = false;
        this.mNextPageId = nextPageId;
        InviteAudienceAdapter inviteAudienceAdapter = this.mAdapter;
        if (inviteAudienceAdapter != null) {
            inviteAudienceAdapter.append(list);
        }
    }

    @Override // androidx.fragment.app.Fragment
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflated without a parent, so the root's layout params are not resolved against a
        // container.
        View view = inflater.inflate(R.layout.cr_dialog_audience_invitation, null);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.cr_dialog_audience_invitation_rv);
        // Orientation 1 is vertical, not reversed.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), 1, false));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override // androidx.recyclerview.widget.RecyclerView.OnScrollListener
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView2, int newState) {
                int lastItem;
                // State 0 is idle; when the last attached child sits at the adapter's final
                // position, for example position 19 of 20 items, and no request is pending, the
                // next page is requested.
                if (newState == 0 && (lastItem = recyclerView2.getChildAdapterPosition(recyclerView2.getChildAt(recyclerView2.getChildCount() - 1))) == recyclerView2.getAdapter().getItemCount() - 1 && !AudienceInvitationDialogFragment.this.mIsRequesting) {
                    AudienceInvitationDialogFragment.this.requestMoreAudience();
                }
            }
        });
        this.mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.cr_dialog_audience_invitation_srl);
        this.mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override // androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener
            public void onRefresh() {
                AudienceInvitationDialogFragment.this.requestAudience();
            }
        });
        this.mBackButton = view.findViewById(R.id.cr_dialog_audience_invitation_close);
        this.mBackButton.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public final void onClick(View view2) {
                AudienceInvitationDialogFragment.this.dismissDialog(view2);
            }
        });
        this.mEmptyMessage = view.findViewById(R.id.cr_dialog_audience_invitation_empty_message_tv);
        // Each view creation starts a new, empty adapter, so the list is filled only by later
        // set() or append() calls.
        this.mAdapter = new InviteAudienceAdapter();
        recyclerView.setAdapter(this.mAdapter);
        return view;
    }

    public void set(List<User> list, String nextPageId) {
        this.mIsRequesting = false;
        this.mNextPageId = nextPageId;
        InviteAudienceAdapter inviteAudienceAdapter = this.mAdapter;
        if (inviteAudienceAdapter != null) {
            inviteAudienceAdapter.set(list);
        }
    }

    public void setRequesting(boolean isRequesting) {
        // Only false stops the refresh spinner; this needs the view to exist, since
        // mSwipeRefreshLayout is assigned in onCreateView.
        this.mIsRequesting = isRequesting;
        if (!isRequesting) {
            this.mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    public void setup(String roomId, int seatNo) {
        // Must run before any request, because every audience request reads mRoomId.
        this.mRoomId = roomId;
        this.mSeatNo = seatNo;
    }

    private void dismissDialog(View v) {
        // cancel() rather than dismiss(), so the dialog's cancel listeners also run.
        getDialog().cancel();
    }

    /** Close button handled by a shared click listener. */
    public static void dismissFromClick(AudienceInvitationDialogFragment fragment, View v) {
        fragment.dismissDialog(v);
    }

    public boolean isShowing() {
        // False before the dialog exists as well as when it is hidden.
        return getDialog() != null && getDialog().isShowing();
    }

    public void setListener(InviteAudienceListener listener) {
        // With no listener set, invite taps do nothing.
        this.mListener = listener;
    }

    /**
     * Pull-to-refresh from a shared listener: fetches the first page again.
     */
    public static void refreshInvitations(AudienceInvitationDialogFragment fragment) {
        fragment.requestAudience();
    }

    public interface InviteAudienceListener {
        /**
         * Receives the seat from setup() and the chosen user's id and name.
         */
        void onAudienceInvited(int seatNo, String userId, String userName);
    }

    public static class InviteUserViewHolder extends RecyclerView.ViewHolder {
        TextView inviteButton;
        ImageView iconImageView;
        TextView iconTextView;
        TextView nameTextView;

        public InviteUserViewHolder(@NonNull View itemView) {
            super(itemView);
            // Views are looked up once per holder and reused on every bind.
            this.iconTextView = (TextView) itemView.findViewById(R.id.cr_dialog_audience_invitation_item_user_icon_tv);
            this.iconImageView = (ImageView) itemView.findViewById(R.id.cr_dialog_audience_invitation_item_user_icon_iv);
            this.nameTextView = (TextView) itemView.findViewById(R.id.cr_dialog_audience_invitation_item_user_name);
            this.inviteButton = (TextView) itemView.findViewById(R.id.cr_dialog_audience_invitation_item_user_cta);
        }
    }

    public class InviteAudienceAdapter extends RecyclerView.Adapter<InviteUserViewHolder> {
        /**
         * Owned by the adapter and changed only through set() and append(), each followed by a
         * full redraw.
         */
        private final List<User> mUserList;

        private InviteAudienceAdapter() {
            this.mUserList = new ArrayList();
        }

        public void append(List<User> users) {
            this.mUserList.addAll(users);
            notifyDataSetChanged();
            if (AudienceInvitationDialogFragment.this.mEmptyMessage != null) {
                // 0 is VISIBLE and 8 is GONE, so the empty message shows only when the list has no
                // users after the change.
                AudienceInvitationDialogFragment.this.mEmptyMessage.setVisibility(this.mUserList.isEmpty() ? 0 : 8);
            }
        }

        public void set(List<User> users) {
            // Clearing before adding makes set() a replacement; an empty page leaves the list
            // empty and shows the empty message.
            this.mUserList.clear();
            this.mUserList.addAll(users);
            notifyDataSetChanged();
            if (AudienceInvitationDialogFragment.this.mEmptyMessage != null) {
                AudienceInvitationDialogFragment.this.mEmptyMessage.setVisibility(this.mUserList.isEmpty() ? 0 : 8);
            }
        }

        @Override // androidx.recyclerview.widget.RecyclerView.Adapter
        @NonNull
        public InviteUserViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new InviteUserViewHolder(LayoutInflater.from(AudienceInvitationDialogFragment.this.getContext()).inflate(R.layout.cr_dialog_audience_invitation_item, parent, false));
        }

        @Override // androidx.recyclerview.widget.RecyclerView.Adapter
        public void onBindViewHolder(@NonNull InviteUserViewHolder viewHolder, int position) {
            // The click listener set below captures this user, and each bind replaces it, so a
            // recycled row invites the user it currently shows.
            final User user = this.mUserList.get(position);
            ViewUtils.setUserIcon(viewHolder.iconTextView, viewHolder.iconImageView, user.userName, user.avatar);
            viewHolder.nameTextView.setText(UserUtil.getUserText(user.userId, user.userName));
            viewHolder.inviteButton.setOnClickListener(new View.OnClickListener() {
                @Override // android.view.View.OnClickListener
                public final void onClick(View view) {
                    AudienceInvitationDialogFragment.InviteAudienceAdapter.this.onInviteClicked(user, view);
                }
            });
        }

        private void onInviteClicked(User user, View v) {
            if (AudienceInvitationDialogFragment.this.mListener != null) {
                AudienceInvitationDialogFragment.this.mListener.onAudienceInvited(AudienceInvitationDialogFragment.this.mSeatNo, user.userId, user.userName);
            }
        }

        @Override // androidx.recyclerview.widget.RecyclerView.Adapter
        public int getItemCount() {
            return this.mUserList.size();
        }
    }
}
