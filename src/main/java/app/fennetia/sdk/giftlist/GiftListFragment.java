/*
 * Keeps the gift list on screen in step with the shared FenneTiaSdk.gifts list and carries out
 * entries asked for by event. onStart registers with EventBus and calls reload, whose loadGifts
 * callback redraws the adapter, switches between the list and the empty text, then runs any
 * pending entry. An entry goes through FenneTiaSdk.participate and its callback reloads, so the
 * counts shown come from a fresh load. The adapter holds no rows of its own and indexes
 * FenneTiaSdk.gifts directly, so a row position and an event's giftIndex name the same gift.
 */
package app.fennetia.sdk.giftlist;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.fennetia.gift.FenneTiaManager;
import app.fennetia.sdk.FenneTiaSdk;
import app.fennetia.sdk.results.GiftListResult;

import live.free.tv.utils.TvUtils;
import live.free.tv_jp.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The gift page: the open draws with their end time and the user's entries. Tapping a draw enters
 * it with one entry; a ParticipateAtEvent posted elsewhere is carried out once the list is loaded.
 */
public class GiftListFragment extends Fragment {
    /**
     * Set in onCreateView; showGifts reads both, so it must not run before the view is built.
     */
    public RecyclerView recyclerView;
    public TextView noRecordsView;
    /**
     * Final and built with the fragment; it keeps no rows and redraws from FenneTiaSdk.gifts on
     * each notify.
     */
    public final GiftAdapter adapter = new GiftAdapter();
    // A participation asked for before the gifts were loaded.
    public FenneTiaSdk.ParticipateAtEvent pendingEvent;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fennetia_view_gift_list, container, false);
        recyclerView = view.findViewById(R.id.uiRecyclerView);
        noRecordsView = view.findViewById(R.id.uiNoRecords);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // A sticky subscriber is handed a stored ParticipateAtEvent during register, before reload
        // runs. If gifts from an earlier load are already held, the entry is made at once;
        // otherwise it waits for the reload callback.
        EventBus.getDefault().register(this);
        reload();
    }

    @Override
    public void onStop() {
        // Pairs with the register in onStart, so events stop while the page is not visible and the
        // next onStart can register again.
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    public void reload() {
        FenneTiaSdk.loadGifts(requireContext().getApplicationContext(), () -> {
            // The load can finish after the fragment is detached; without this check, the
            // requireContext call in participate would throw.
            if (isAdded()) {
                showGifts();
                runPending();
            }
        });
    }

    public void showGifts() {
        adapter.notifyDataSetChanged();
        boolean empty = FenneTiaSdk.gifts.isEmpty();
        recyclerView.setVisibility(empty ? View.GONE : View.VISIBLE);
        noRecordsView.setVisibility(empty ? View.VISIBLE : View.GONE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEvent(FenneTiaSdk.ParticipateAtEvent event) {
        // Taken once: the sticky copy is removed so a later visit does not enter again.
        EventBus.getDefault().removeStickyEvent(event);
        pendingEvent = event;
        // While the list is empty the event stays in pendingEvent, and the next reload callback
        // runs it.
        if (!FenneTiaSdk.gifts.isEmpty()) {
            runPending();
        }
    }

    public void runPending() {
        FenneTiaSdk.ParticipateAtEvent event = pendingEvent;
        if (event == null) {
            return;
        }
        // Cleared before entering because the reload after participate calls runPending again and
        // must find nothing there. Otherwise the same event would enter twice.
        pendingEvent = null;
        participate(event.giftIndex, event.enterNum, event.noConsumption);
    }

    public void participate(int giftIndex, int enterNum, boolean noConsumption) {
        Context context = requireContext().getApplicationContext();
        FenneTiaSdk.participate(context, giftIndex, enterNum, noConsumption, () -> {
            if (isAdded()) {
                reload();
            }
        });
    }

    public final class GiftAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fennetia_listitem_win, parent, false);
            // An anonymous subclass, as RecyclerView.ViewHolder is abstract; the row's views are
            // looked up with findViewById on each bind.
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            GiftListResult.GiftListItem gift = FenneTiaSdk.gifts.get(position);
            Context context = holder.itemView.getContext();
            TvUtils.loadImageInto(context, gift.getMainPicture(), (ImageView) holder.itemView.findViewById(R.id.uiWinMainPicture), -1, null, null);
            holder.itemView.findViewById(R.id.uiWinMainPictureLoading).setVisibility(View.GONE);
            ((TextView) holder.itemView.findViewById(R.id.uiWinGiftName)).setText(gift.getName());
            ((TextView) holder.itemView.findViewById(R.id.uiWinDate)).setText(
                    context.getString(R.string.fennetia_gift_end_time, FenneTiaManager.formatTime(gift.getEndTime())));
            ((TextView) holder.itemView.findViewById(R.id.uiWinWinnerName)).setText(
                    context.getString(R.string.fennetia_reward_amount, gift.myEntries));
            // The listener reads the holder's current position, so a rebound row enters its own gift.
            holder.itemView.setOnClickListener(v -> {
                int index = holder.getAdapterPosition();
                // NO_POSITION means the row is leaving the list or a data change has not been laid
                // out yet; such a tap is dropped.
                if (index != RecyclerView.NO_POSITION) {
                    participate(index, 1, false);
                }
            });
        }

        @Override
        public int getItemCount() {
            return FenneTiaSdk.gifts.size();
        }
    }
}
