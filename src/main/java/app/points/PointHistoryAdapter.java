/*
 * Binds the point history, a JSONArray of entries that each carry a reward, expenditure or
 * expiration object, into a RecyclerView. getItemViewType picks a layout by the first of those
 * keys found, and onCreateViewHolder inflates the matching row. onBindViewHolder reads a title, a
 * number and an epoch-second time from the entry and formats them according to the holder's class.
 * Entries with none of the keys get an empty row.
 */
package app.points;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import live.free.tv_jp.R;

import org.json.JSONArray;
import org.json.JSONObject;

public final class PointHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Assigned directly by the owner; a null array reads as an empty list. Changes need a separate
     * adapter notification, because this field does no notifying.
     */
    public JSONArray items;

    /**
     * View-type codes; -1 from getItemViewType falls through to the empty layout in
     * onCreateViewHolder.
     */
    private static final int TYPES_REWARD = 1;
    private static final int TYPES_EXPENDITURE = 2;
    private static final int TYPES_EXPIRATION = 3;

    @Override
    public int getItemViewType(int position) {
        final JSONObject item = items.optJSONObject(position);
        // Checked in the order reward, expenditure, expiration, so the first key present decides
        // the row layout.
        if (item.has("reward")) {
            return TYPES_REWARD;
        } else if (item.has("expenditure")) {
            return TYPES_EXPENDITURE;
        } else if (item.has("expiration")) {
            return TYPES_EXPIRATION;
        } else {
            return -1;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        final JSONObject item = items.optJSONObject(position);
        if (item == null) {
            return;
        }

        // "at" holds epoch seconds; for example, 1700000000 becomes 1700000000000 ms for Date. A
        // missing value gives 0, the epoch start.
        final long at = item.optLong("at") * 1000;
        String title = null;
        // These defaults remain when the matching section is not a JSON object, giving a blank
        // title and 0.
        int value = 0;

        if (item.has("expenditure")) {
            final JSONObject expenditure = item.optJSONObject("expenditure");
            if (expenditure != null) {
                final String type = expenditure.optString("type");
                title = expenditure.optString("title");
                value = expenditure.optInt("cost");
                final String name = expenditure.optString("name");
                final String state = expenditure.optString("state");
            }
        } else if (item.has("reward")) {
            final JSONObject reward = item.optJSONObject("reward");
            if (reward != null) {
                final String type = reward.optString("type");
                title = reward.optString("title");
                value = reward.optInt("amount");
            }
        } else if (item.has("expiration")) {
            final JSONObject expiration = item.optJSONObject("expiration");
            if (expiration != null) {
                final String type = expiration.optString("type");
                title = expiration.optString("title");
                // For expiration rows the displayed number is the expired amount.
                value = expiration.optInt("expire");
                int remain = expiration.optInt("remain");
                long remainWillExpireAfter = expiration.optLong("remainWillExpireAfter");
            }
        }

        // Branches on the holder's class rather than on the entry's keys; an EmptyViewHolder is
        // left untouched.
        if (holder instanceof RewardViewHolder) {
            final RewardViewHolder rewardViewHolder = (RewardViewHolder)holder;
            rewardViewHolder.titleView.setText(title);
            // Grouped with US separators whatever the device locale, so 12345 shows as "12,345".
            rewardViewHolder.valueView.setText(String.format(Locale.US, "%,d", value));
            // Formatted in the device's default time zone and locale as year-month-day
            // hour:minute.
            rewardViewHolder.timeView.setText(
                    new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(at)));
        } else if (holder instanceof ExpenditureViewHolder) {
            final ExpenditureViewHolder expenditureViewHolder = (ExpenditureViewHolder)holder;
            expenditureViewHolder.titleView.setText(title);
            // Integer division truncates the cost to whole units before the dollar sign is added;
            // 25000 shows as "$2" and 9999 as "$0".
            expenditureViewHolder.valueView.setText(String.format(Locale.US, "$%,d", value / 10000));
            expenditureViewHolder.timeView.setText(
                    new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(at)));
        } else if (holder instanceof ExpirationViewHolder) {
            final ExpirationViewHolder expirationViewHolder = (ExpirationViewHolder)holder;
            // A zero expiration hides the whole row. Because holders are recycled, the else branch
            // must set VISIBLE again for rows that do have a value.
            if (value == 0) {
                expirationViewHolder.container.setVisibility(View.GONE);
            } else {
                expirationViewHolder.container.setVisibility(View.VISIBLE);
                expirationViewHolder.titleView.setText(title);
                // Shown negated as points leaving the balance, so 500 reads "-500".
                expirationViewHolder.valueView.setText(String.format(Locale.US, "%,d", -value));
                expirationViewHolder.timeView.setText(
                        new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(at)));
            }
        }
    }

    /**
     * Inflates with attachToRoot false because RecyclerView attaches the row itself.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, final int type) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view;

        if (type == TYPES_REWARD) {
            view = inflater.inflate(R.layout.point_history_reward, parent, false);
            return new RewardViewHolder(view);
        } else if (type == TYPES_EXPENDITURE) {
            view = inflater.inflate(R.layout.point_history_expenditure, parent, false);
            return new ExpenditureViewHolder(view);
        } else if (type == TYPES_EXPIRATION) {
            view = inflater.inflate(R.layout.point_history_expiration, parent, false);
            return new ExpirationViewHolder(view);
        } else {
            // Types other than the three known codes, including -1, get the empty layout so the
            // list still has a row at that position.
            view = inflater.inflate(R.layout.item_empty, parent, false);
            return new EmptyViewHolder(view);
        }
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.length();
    }

    /**
     * Looks up the row's text views once, so binding only sets text.
     */
    public static final class RewardViewHolder extends RecyclerView.ViewHolder {
        public final TextView titleView;
        public final TextView timeView;
        public final TextView valueView;

        public RewardViewHolder(final View view) {
            super(view);
            titleView = view.findViewById(R.id.point_history_reward_title_tv);
            timeView = view.findViewById(R.id.point_history_reward_time_tv);
            valueView = view.findViewById(R.id.point_history_reward_value_tv);
        }
    }

    public static final class ExpenditureViewHolder extends RecyclerView.ViewHolder {
        public final TextView titleView;
        public final TextView timeView;
        public final TextView valueView;

        public ExpenditureViewHolder(final View view) {
            super(view);
            titleView = view.findViewById(R.id.point_history_expenditure_title_tv);
            timeView = view.findViewById(R.id.point_history_expenditure_time_tv);
            valueView = view.findViewById(R.id.point_history_expenditure_value_tv);
        }
    }

    public static final class ExpirationViewHolder extends RecyclerView.ViewHolder {
        /**
         * The root row view, which onBindViewHolder hides when nothing expired.
         */
        public final View container;
        public final TextView titleView;
        public final TextView timeView;
        public final TextView valueView;

        public ExpirationViewHolder(final View view) {
            super(view);
            container = view.findViewById(R.id.point_history_expiration_cl);
            titleView = view.findViewById(R.id.point_history_expiration_title_tv);
            timeView = view.findViewById(R.id.point_history_expiration_time_tv);
            valueView = view.findViewById(R.id.point_history_expiration_value_tv);
        }
    }

    /**
     * Placeholder holder for unrecognised entries; it has no views to bind.
     */
    public static final class EmptyViewHolder extends RecyclerView.ViewHolder {
        public EmptyViewHolder(View itemView) {
            super(itemView);
        }
    }
}
