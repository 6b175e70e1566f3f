/*
 * Builds and binds one card row from a JSON item and runs its vote scoreboard. getView inflates or
 * reuses the row, fills it from "appearance" with the item itself as fallback, records the
 * scoreboard row and position, then calls bindScoreboard and bindTitle and wires two click areas.
 * bindScoreboard draws one score cell per option and, while votable, a vote cell per option
 * carrying the event and option ids to an ItemActionClickListener. castVote, reached directly or
 * through vote and submitVote, stores the event id in the "castVotedEventId" setting, marks the
 * scoreboard closed, reveals the scores and posts "voteCast". A main-looper handler re-binds the
 * scoreboard every minute while highlightPending allows it, and clear() stops that.
 */
package caldador;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import api.ContentItem;
import app.ads.tracking.Analytics;
import app.ads.tracking.UserSettings;
import live.free.tv.dialogs.ClickActionListener;
import live.free.tv.utils.TvUtils;
import live.free.tv_jp.R;
import ui.listeners.ItemActionClickListener;

/**
 * A video card of a vector list ("card" rows). A card may carry a vote scoreboard
 * (extra.scoreboard); a vote is kept locally under castVotedEventId, so the card shows the
 * scores once voted. CardCaldaDor builds on it to show ads and gifts in place of cards.
 */
public class VoteController implements CaldaDor {
    public final Context context;
    public final JSONObject data;
    /**
     * Set through setListener; when non-null, it is told of an impression on every getView call,
     * rebinds of a recycled row included.
     */
    public ItemListener callback;
    /**
     * The scoreboard row of the last bind, and that bind's list position.
     */
    public ViewGroup container;
    /**
     * Compared with the scoreboard row's position tag in refreshTask, so a row recycled for
     * another list position is not rebound with this card's data.
     */
    public int position;
    /**
     * Set while a scoreboard refresh is scheduled.
     */
    public boolean highlightPending;
    /**
     * Bound to the main looper, so refreshTask runs on the UI thread, where the row's views may be
     * touched.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Re-binds the scoreboard a minute after it was shown, so new scores and a closed vote show.
     */
    public final Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            // Cleared before the rebind, so the bindScoreboard call below can queue the next
            // refresh; while the row stays bound to this position, the scoreboard refreshes once a
            // minute.
            highlightPending = false;
            // The row must still be attached and still tagged with the position of the last bind;
            // otherwise it was detached or reused elsewhere, nothing is rebound and no new refresh
            // is queued until the next bind.
            if (container != null && container.getParent() instanceof View
                    && Integer.valueOf(position).equals(container.getTag(R.id.view_tag_position))) {
                View root = (View) container.getParent();
                // Walks up from the scoreboard's parent to the nearest view tagged with a holder,
                // which getView sets on the card root; the walk also stops at the top of the
                // hierarchy.
                while (root.getParent() instanceof View && root.getTag(R.id.view_tag_holder) == null) {
                    root = (View) root.getParent();
                }
                Object holder = root.getTag(R.id.view_tag_holder);
                // If the walk ended at the top without finding a holder, nothing is rebound.
                if (holder instanceof BaseVectorHolder) {
                    bindScoreboard((BaseVectorHolder) holder);
                }
            }
        }
    };

    /**
     * Views of a card row.
     */
    public static class BaseVectorHolder {
        public View actionMoreView;
        public ViewGroup headerLayout;
        public ImageView headerIcon;
        public TextView headerTitle;
        public RoundedImageView thumbnail;
        public LinearLayout castVoteLayout;
        public LinearLayout scoreboardLayout;
        public TextView tagView;
        public TextView subscriptView;
        public ImageView brandIcon;
        public TextView mainTitleView;
        public TextView subTitleView;
        public TextView timeView;
        public RelativeLayout autoplayLayout;
        public RelativeLayout autoplayClickLayout;
        public ImageView autoplaySoundIcon;
    }

    /**
     * One place of a card that can be clicked: style is the card style passed to the player,
     * voteTarget the row that takes vote clicks.
     */
    public static class VoteItem {
        public final String style;
        public final ViewGroup voteTarget;

        public VoteItem(String style, ViewGroup voteTarget) {
            this.style = style;
            this.voteTarget = voteTarget;
        }
    }

    public VoteController(Context context, JSONObject data) {
        this.context = context;
        this.data = data;
    }

    /**
     * A null view is inflated and its holder stored under view_tag_holder; a reused view must have
     * been built here, because its holder is read back from that tag.
     */
    @Override
    public View getView(LayoutInflater inflater, View view, int position) {
        BaseVectorHolder holder;
        if (view == null) {
            view = inflater.inflate(R.layout.caldador_card_ad, null);
            holder = new BaseVectorHolder();
            holder.actionMoreView = view.findViewById(R.id.caldador_card_action_more_iv);
            holder.headerLayout = view.findViewById(R.id.caldador_card_header_cl);
            holder.headerIcon = view.findViewById(R.id.caldador_card_header_icon_iv);
            holder.headerTitle = view.findViewById(R.id.caldador_card_header_title_tv);
            holder.thumbnail = view.findViewById(R.id.caldador_card_thumbnail_iv);
            holder.castVoteLayout = view.findViewById(R.id.caldador_card_cast_vote_ll);
            holder.scoreboardLayout = view.findViewById(R.id.caldador_card_scoreboard_ll);
            holder.tagView = view.findViewById(R.id.caldador_card_tag_tv);
            holder.subscriptView = view.findViewById(R.id.caldador_card_subscript_tv);
            holder.brandIcon = view.findViewById(R.id.caldador_card_brand_iv);
            holder.mainTitleView = view.findViewById(R.id.caldador_card_main_title_tv);
            holder.subTitleView = view.findViewById(R.id.caldador_card_sub_title_tv);
            holder.timeView = view.findViewById(R.id.caldador_card_time_tv);
            holder.autoplayLayout = view.findViewById(R.id.caldador_card_autoplay_rl);
            holder.autoplayClickLayout = view.findViewById(R.id.caldador_card_autoplay_onclick_rl);
            holder.autoplaySoundIcon = view.findViewById(R.id.caldador_card_autoplay_sound_iv);
            // A plain card never shows the ad slot of the shared layout.
            view.findViewById(R.id.caldador_card_ad_container).setVisibility(View.GONE);
            // The autoplay flag starts false, so the visibility check further down hides the
            // autoplay area until something sets the flag; that check casts the tag to boolean and
            // relies on it being set here.
            holder.autoplayLayout.setTag(R.id.player_autoplaying_open, false);
            view.setTag(R.id.view_tag_holder, holder);
        } else {
            holder = (BaseVectorHolder) view.getTag(R.id.view_tag_holder);
        }
        if (callback != null) {
            callback.onImpression(data);
        }

        // Each text is read from "appearance" with the same key in the item as fallback; without
        // "appearance" both reads hit the item. Brand and imageGravity have no fallback read.
        JSONObject options = data.optJSONObject("appearance");
        if (options == null) {
            options = data;
        }
        TvUtils.loadImageInto(context, options.optString("thumbnail", data.optString("thumbnail")), holder.thumbnail, -1, null, options.optString("imageGravity"));
        TvUtils.bindStickerTag(context, options, holder.tagView);
        TvUtils.setTextOrHide(holder.subscriptView, options.optString("subscript", data.optString("subscript")));
        TvUtils.setBrandIcon(context, options.optString("brand"), "", holder.brandIcon);
        TvUtils.setTextOrHide(holder.subTitleView, options.optString("subTitle", data.optString("subTitle")));
        JSONObject extra = data.optJSONObject("extra");
        // "created" holds seconds and is scaled to milliseconds for formatting, e.g. 60 becomes
        // 60000; a card without "extra" hides the time view.
        TvUtils.setTextOrHide(holder.timeView, extra == null ? null : TvUtils.formatRelativeTime(extra.optLong("created") * 1000, context));
        holder.headerLayout.setVisibility(View.GONE);

        // Row and position are recorded before bindScoreboard, so castVote and refreshTask work on
        // the row of the latest bind.
        container = holder.scoreboardLayout;
        container.setTag(R.id.view_tag_position, position);
        this.position = position;
        bindScoreboard(holder);
        bindTitle(holder, options.optString("mainTitle", data.optString("mainTitle")));

        holder.autoplayLayout.setVisibility((boolean) holder.autoplayLayout.getTag(R.id.player_autoplaying_open) ? View.VISIBLE : View.GONE);
        ContentItem.TrackingInfo tracking = new ContentItem.TrackingInfo();
        tracking.launch = "list";
        VoteItem slot = new VoteItem(data.optString("style"), holder.castVoteLayout);
        // The preview key is action.previewPlay.ref, or "" when either object is missing.
        JSONObject preview = data.optJSONObject("action") == null ? null : data.optJSONObject("action").optJSONObject("previewPlay");
        String key = preview == null ? "" : preview.optString("ref");
        // The ad placeholder and the autoplay click area each get their own listener with the same
        // arguments.
        view.findViewById(R.id.caldador_card_ad_placeholder).setOnClickListener(new ItemClickListener(this, holder.thumbnail, slot, position, key, tracking));
        holder.autoplayClickLayout.setOnClickListener(new ItemClickListener(this, holder.thumbnail, slot, position, key, tracking));
        return view;
    }

    /**
     * Shows the scoreboard of extra.scoreboard: one cell per option, and while the card is still
     * votable a click target per option.
     */
    public final void bindScoreboard(BaseVectorHolder holder) {
        // Both rows are hidden first, so a card without scores shows neither, even on a recycled
        // view that showed them before.
        holder.scoreboardLayout.setVisibility(View.GONE);
        holder.castVoteLayout.setVisibility(View.GONE);
        JSONObject extra = data.optJSONObject("extra");
        JSONObject scoreboard = extra == null ? null : extra.optJSONObject("scoreboard");
        JSONArray scores = scoreboard == null ? null : scoreboard.optJSONArray("scores");
        if (scores == null) {
            return;
        }
        String eventId = scoreboard.optString("eventId");
        // The server flag alone is not enough: an event already in the local vote list shows
        // scores even while the server still marks it votable.
        boolean votable = scoreboard.optBoolean("votable") && !hasVoted(eventId);
        // Old cells are removed so a rebind, such as the minute refresh, does not stack a second
        // set.
        holder.scoreboardLayout.removeAllViews();
        holder.castVoteLayout.removeAllViews();
        for (int i = 0; i < scores.length(); i++) {
            JSONObject option = scores.optJSONObject(i);
            // Non-object entries get no cell: three entries with one non-object give two cells.
            if (option == null) {
                continue;
            }
            View scoreRoot = LayoutInflater.from(context).inflate(R.layout.scoreboard_card_item, null);
            ((TextView) scoreRoot.findViewById(R.id.scoreboard_card_item_name_tv)).setText(option.optString("name"));
            TextView scoreTv = scoreRoot.findViewById(R.id.scoreboard_card_item_score_tv);
            scoreTv.setText(option.optString("score"));
            // Zero width with weight 1 splits the row equally, so three options take a third each;
            // vote cells below use the same split.
            scoreRoot.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
            if (votable) {
                // Scores stay hidden until the vote is cast.
                scoreTv.setVisibility(View.GONE);
                View voteCell = new RelativeLayout(context);
                voteCell.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f));
                voteCell.setOnClickListener(new ItemActionClickListener(this, scoreboard, eventId, option.optString("optionId"), new VoteItem(data.optString("style"), holder.castVoteLayout)));
                holder.castVoteLayout.addView(voteCell);
                // The vote row shows only when at least one option produced a vote cell.
                holder.castVoteLayout.setVisibility(View.VISIBLE);
            }
            holder.scoreboardLayout.addView(scoreRoot);
        }
        holder.scoreboardLayout.setVisibility(View.VISIBLE);
        // A refresh is queued only for a scoreboard with an event id and when none is pending;
        // every earlier message on the handler is dropped first, so at most one refresh waits,
        // 60000 ms from now.
        if (!eventId.isEmpty() && !highlightPending) {
            highlightPending = true;
            handler.removeCallbacksAndMessages(null);
            handler.postDelayed(refreshTask, 60000L);
        }
    }

    /**
     * Sets the title and, when the card has actions, the "more" button that lists them.
     */
    public void bindTitle(BaseVectorHolder holder, String title) {
        TvUtils.setTextOrHide(holder.mainTitleView, title);
        // The "more" button appears only for a non-empty "actions" array; its description is the
        // title.
        JSONArray actions = data.optJSONArray("actions");
        if (actions != null && actions.length() > 0) {
            holder.actionMoreView.setVisibility(View.VISIBLE);
            holder.actionMoreView.setContentDescription(title);
            holder.actionMoreView.setOnClickListener(new ClickActionListener(this, 3, actions, "card"));
        } else {
            holder.actionMoreView.setVisibility(View.GONE);
            // The listener is cleared so a recycled row does not keep the previous card's actions.
            holder.actionMoreView.setOnClickListener(null);
        }
    }

    public final boolean hasVoted(String eventId) {
        // Reads the stored list on every call, "[]" when unset, and compares each entry's string
        // form with eventId.
        JSONArray events = UserSettings.getJsonArray(context, "castVotedEventId", "[]");
        for (int i = 0; i < events.length(); i++) {
            if (eventId.equals(events.optString(i))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Records a vote for optionId in event eventId: the event is stored as voted, the card stops
     * taking votes, the scores show and the vote is reported.
     */
    public void castVote(String eventId, String optionId, ViewGroup voteLayout) {
        // Repeated votes for one event are no-ops, so the id is stored once and "voteCast" is
        // posted once.
        if (hasVoted(eventId)) {
            return;
        }
        // The whole list is read, extended and written back under the same key.
        JSONArray events = UserSettings.getJsonArray(context, "castVotedEventId", "[]");
        events.put(eventId);
        UserSettings.putJsonArray(context, "castVotedEventId", "[]", events);
        JSONObject extra = data.optJSONObject("extra");
        JSONObject scoreboard = extra == null ? null : extra.optJSONObject("scoreboard");
        if (scoreboard != null) {
            try {
                // Closes voting in the in-memory item, so later binds of this card show scores
                // without vote cells.
                scoreboard.put("votable", false);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        voteLayout.removeAllViews();
        voteLayout.setVisibility(View.GONE);
        // Scores are revealed in the last-bound row without a rebind; children lacking a score
        // view are skipped.
        if (container != null) {
            for (int i = 0; i < container.getChildCount(); i++) {
                View score = container.getChildAt(i).findViewById(R.id.scoreboard_card_item_score_tv);
                if (score != null) {
                    score.setVisibility(View.VISIBLE);
                }
            }
        }
        ArrayMap<String, Object> params = new ArrayMap<>();
        params.put("eventId", eventId);
        params.put("optionId", optionId);
        Analytics.postMappedEvent(context, "voteCast", params);
    }

    /**
     * Same as castVote.
     */
    public void vote(String eventId, String optionId, ViewGroup voteLayout) {
        castVote(eventId, optionId, voteLayout);
    }

    /**
     * Same as castVote.
     */
    public void submitVote(String eventId, String optionId, ViewGroup voteLayout) {
        castVote(eventId, optionId, voteLayout);
    }

    /**
     * Cancels the pending scoreboard refresh.
     */
    @Override
    public void clear() {
        // Resetting the flag lets the next bind queue a refresh again.
        highlightPending = false;
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void setListener(ItemListener listener) {
        this.callback = listener;
    }

    @Override
    public int getViewType() {
        // Fixed type id for this card; getView relies on a reused view carrying the holder it
        // built.
        return 9;
    }

    @Override
    public JSONObject getData() {
        return data;
    }
}
