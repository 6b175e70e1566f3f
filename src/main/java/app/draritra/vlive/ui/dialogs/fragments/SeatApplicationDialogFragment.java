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

import live.free.tv_jp.R;
import app.draritra.vlive.protocol.model.model.DialogInfo;
import app.draritra.vlive.utils.UserUtil;
import app.draritra.vlive.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A bottom sheet listing the users who applied for a seat. The owner accepts an application with
 * its button (primary action) or declines it with a long press on the row (secondary action);
 * either way the row leaves the list. An audience member applies with onApplyClick.
 */
public class SeatApplicationDialogFragment extends BaseBottomSheetDialogFragment {
    private SeatApplicationAdapter mAdapter;
    private View mEmptyMessage;
    private SeatApplicationListener mListener;
    private String mRoomId;
    private int mSeatNo;
    // applications set before the view exists
    private final List<DialogInfo> mPending = new ArrayList<>();

    @Override // androidx.fragment.app.Fragment
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.cr_dialog_audience_invitation, null);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.cr_dialog_audience_invitation_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        view.findViewById(R.id.cr_dialog_audience_invitation_close).setOnClickListener(v -> handleClick(this, v));
        mEmptyMessage = view.findViewById(R.id.cr_dialog_audience_invitation_empty_message_tv);
        mAdapter = new SeatApplicationAdapter();
        recyclerView.setAdapter(mAdapter);
        mAdapter.set(mPending);
        return view;
    }

    /**
     * Must be called before an apply click, because the seat is passed back unchanged to
     * onSeatApplied.
     */
    public void setup(String roomId, int seatNo) {
        mRoomId = roomId;
        mSeatNo = seatNo;
    }

    public void setListener(SeatApplicationListener listener) {
        mListener = listener;
    }

    /**
     * Replaces the listed applications.
     */
    public void set(List<DialogInfo> list) {
        mPending.clear();
        mPending.addAll(list);
        if (mAdapter != null) {
            mAdapter.set(mPending);
        }
    }

    // The close button cancels the sheet, so closing counts as a cancel.
    public static void handleClick(SeatApplicationDialogFragment fragment, View v) {
        if (fragment.getDialog() != null) {
            fragment.getDialog().cancel();
        }
    }

    /**
     * Applies for the seat given to setup and closes the sheet. Without a listener only the sheet
     * closes.
     */
    public static void onApplyClick(SeatApplicationDialogFragment fragment, View v) {
        if (fragment.mListener != null) {
            fragment.mListener.onSeatApplied(fragment.mRoomId, fragment.mSeatNo);
        }
        handleClick(fragment, v);
    }

    public interface SeatApplicationListener {
        void onSeatApplied(String roomId, int seatNo);

        void onApplicationAccepted(DialogInfo info);

        void onApplicationDeclined(DialogInfo info);
    }

    public static class ApplicationViewHolder extends RecyclerView.ViewHolder {
        TextView actionButton;
        ImageView iconImageView;
        TextView iconTextView;
        TextView nameTextView;

        public ApplicationViewHolder(@NonNull View itemView) {
            super(itemView);
            iconTextView = (TextView) itemView.findViewById(R.id.cr_dialog_audience_invitation_item_user_icon_tv);
            iconImageView = (ImageView) itemView.findViewById(R.id.cr_dialog_audience_invitation_item_user_icon_iv);
            nameTextView = (TextView) itemView.findViewById(R.id.cr_dialog_audience_invitation_item_user_name);
            actionButton = (TextView) itemView.findViewById(R.id.cr_dialog_audience_invitation_item_user_cta);
        }
    }

    public class SeatApplicationAdapter extends RecyclerView.Adapter<ApplicationViewHolder> {
        private final List<DialogInfo> mList = new ArrayList<>();

        public void set(List<DialogInfo> list) {
            mList.clear();
            mList.addAll(list);
            changed();
        }

        private void remove(DialogInfo info) {
            mList.remove(info);
            mPending.remove(info);
            changed();
        }

        // The empty message shows only while no application is listed.
        private void changed() {
            notifyDataSetChanged();
            if (mEmptyMessage != null) {
                mEmptyMessage.setVisibility(mList.isEmpty() ? View.VISIBLE : View.GONE);
            }
        }

        @Override // androidx.recyclerview.widget.RecyclerView.Adapter
        @NonNull
        public ApplicationViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ApplicationViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.cr_dialog_audience_invitation_item, parent, false));
        }

        @Override // androidx.recyclerview.widget.RecyclerView.Adapter
        public void onBindViewHolder(@NonNull ApplicationViewHolder viewHolder, int position) {
            // Listeners are replaced on every bind, so a recycled row acts on the application it
            // shows now.
            final DialogInfo info = mList.get(position);
            ViewUtils.setUserIcon(viewHolder.iconTextView, viewHolder.iconImageView, info.userName, info.avatar);
            viewHolder.nameTextView.setText(UserUtil.getUserText(info.userId, info.userName));
            viewHolder.actionButton.setOnClickListener(v -> onPrimaryActionClick(this, info, v));
            viewHolder.itemView.setOnLongClickListener(v -> {
                onSecondaryActionClick(this, info, v);
                return true;
            });
        }

        @Override // androidx.recyclerview.widget.RecyclerView.Adapter
        public int getItemCount() {
            return mList.size();
        }

        /**
         * Accepts the application; without a listener the row is only removed.
         */
        public static void onPrimaryActionClick(SeatApplicationAdapter adapter, DialogInfo info, View v) {
            adapter.remove(info);
            if (adapter.listener() != null) {
                adapter.listener().onApplicationAccepted(info);
            }
        }

        /**
         * Declines the application; without a listener the row is only removed.
         */
        public static void onSecondaryActionClick(SeatApplicationAdapter adapter, DialogInfo info, View v) {
            adapter.remove(info);
            if (adapter.listener() != null) {
                adapter.listener().onApplicationDeclined(info);
            }
        }

        private SeatApplicationListener listener() {
            return mListener;
        }
    }
}
