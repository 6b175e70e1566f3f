/*
 * Builds the library screen as one list of rows: recent plays, upcoming reminders and favourites,
 * each under a divider, followed by a bottom margin. onRefresh2 reads all three from
 * LocalDataCache, builds a fresh row list and hands it to the adapter. It runs when the view is
 * created, on RefreshEvent and DataChangedEvent, and from refreshAndFocus. getReminders also
 * filters, sorts and writes the reminder list back to the cache, so each refresh drops past
 * reminders from storage. EventBus delivery is limited to the time between onStart and onStop.
 */
package live.free.tv.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.Collections;

import api.CallbackFragment;
import api.ChannelItem;
import api.ContentItem;
import events.DataChangedEvent;
import events.RefreshEvent;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import app.ads.tracking.LocalDataCache;
import listeners.LibraryComparator;
import live.free.tv.MainPage;
import live.free.tv.utils.TvUtils;
import live.free.tv_jp.R;
import tasks.ActionRunnable;
import caldador.CenterImageItem;
import caldador.ItemAdapter;
import caldador.MarginItem;
import caldador.CaldaDor;

import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LibraryFragment extends CallbackFragment {
    public final static int DEFAULT_INDEX = 0;

    /**
     * Replaced by a new list on each onRefresh2, and the adapter receives the same list through
     * setItems.
     */
    public ArrayList<CaldaDor> items = new ArrayList<>();

    @BindView(R.id.fragment_library_personal_collection_lv)
    ListView mListView;

    @BindView(R.id.fragment_library_personal_collection_srl)
    SwipeRefreshLayout mSwipeRefreshLayout;

    public ItemAdapter adapter;

    public FragmentActivity activity;

    /**
     * Jumps to the first row with no pixel offset.
     */
    public static void scrollToTop(LibraryFragment fragment) {
        fragment.mListView.setSelectionFromTop(0, 0);
    }

    /**
     * Rows are rebuilt before focus is requested, so focus lands on the refreshed list.
     */
    public static void refreshAndFocus(LibraryFragment fragment) {
        fragment.onRefresh2();
        fragment.mListView.requestFocus();
    }

    @Override
    public final void onLoad() {
        // A fragment that is not attached to an activity returns here without doing anything.
        if (!isAdded()) {
            return;
        }

        // Posting defers the runnable until the list view's UI queue reaches it, after work
        // already queued there.
        mListView.post(new ActionRunnable(this, 10));

        ((MainPage) activity).collapseActionBar();

    }

    @Override
    public final void onRefresh2() {
        // When detached, the activity and views are not usable, so nothing is rebuilt.
        if (!isAdded()) {
            return;
        }

        /*
        レイアウト表示に用いるデータ構造を準備する
        1. 最近の履歴 (history)
        2. リマインダー (reminder)
        3. お気に入り (favorite)
         */
        ArrayList<CaldaDor> header_items = new ArrayList<>();

        // A JSONException from this outer block abandons the remaining sections. The rows built so
        // far are still assigned and shown, but without the trailing margin.
        try {
            JSONArray recentPlayedChannels = new JSONArray();

            // A failure here, such as a missing "recentPlayedChannels" key, only cuts this section
            // short, and the later sections still build.
            try {
                JSONArray tempArray = LocalDataCache.getRecentPlays(activity).
                        getJSONArray("recentPlayedChannels");

                // Walks backwards so the last stored play comes first: stored [A, B, C] shows as
                // C, B, A. Each entry is tagged with vectorName "history".
                for (int i = tempArray.length() - 1; i >= 0; i--) {
                    JSONObject jsonObject = tempArray.getJSONObject(i);
                    jsonObject.put("vectorName", "history");
                    recentPlayedChannels.put(jsonObject);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }


            if (recentPlayedChannels.length() != 0) {

                // The divider's "more" entry carries the edit-recentPlays ref. The carousel keeps
                // this order because shuffling is off.
                JSONObject editConfig = new JSONObject();
                editConfig.put("type", "internal");
                editConfig.put("title", activity.getString(R.string.sort_edit));
                editConfig.put("ref", "edit-recentPlays");

                JSONObject titleConfig = new JSONObject();
                titleConfig.put("type", "divider");
                titleConfig.put("title", activity.getString(R.string.divider_recent_played));
                titleConfig.put("more", editConfig);
                TvUtils.addSectionItem(activity, titleConfig, header_items);

                JSONObject schema = new JSONObject();
                schema.put("type", "carousel");
                schema.put("shouldShuffle", false);
                schema.put("items", recentPlayedChannels);
                TvUtils.addSectionItem(activity, schema, header_items);
            }

            /*
            リマインダー
             */

            JSONArray reminders = getReminders();

            // getReminders has already dropped invisible and past reminders, so an empty result
            // hides the whole section, divider included.
            if (reminders.length() != 0) {
                JSONObject editConfig = new JSONObject();
                editConfig.put("type", "internal");
                editConfig.put("title", activity.getString(R.string.sort_edit));
                editConfig.put("ref", "edit-reminders");

                JSONObject titleConfig = new JSONObject();
                titleConfig.put("type", "divider");
                titleConfig.put("title", activity.getString(R.string.divider_reminder));
                titleConfig.put("more", editConfig);
                TvUtils.addSectionItem(activity, titleConfig, header_items);


                JSONObject schema = new JSONObject();
                schema.put("type", "carousel");
                schema.put("shouldShuffle", false);
                schema.put("items", reminders);
                TvUtils.addSectionItem(activity, schema, header_items);
            }



            // The favourites divider is always added. Only its edit link depends on there being
            // favourites.
            JSONObject titleConfig = new JSONObject();
            titleConfig.put("type", "divider");
            titleConfig.put("title", activity.getString(R.string.divider_favorite));

            JSONArray favorites = new JSONArray();
            JSONArray tempArray = LocalDataCache.getFavorites(activity);
            // Also reversed so the last stored entry comes first. Entries that are not objects are
            // skipped rather than failing.
            for (int i = tempArray.length() - 1; i >= 0; i--) {
                JSONObject jsonObject = tempArray.optJSONObject(i);
                if (jsonObject != null) {
                    try {
                        jsonObject.put("vectorName", "favorite");
                        favorites.put(jsonObject);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }


            // With no favourites, a centred tutorial image and a hint stand in for the rows.
            if (favorites.length() == 0) {
                TvUtils.addSectionItem(activity, titleConfig, header_items);

                String hint = activity.getString(R.string.message_favorite_tutorial_like);

                header_items.add(new CenterImageItem(
                        activity,
                        hint,
                        activity.getResources().getDrawable(R.drawable.favorite_tutorial_like),
                        TvUtils.dpToPx(activity, 80),
                        TvUtils.dpToPx(activity, 20),
                        TvUtils.dpToPx(activity, 20)));
            } else {
                JSONObject more = new JSONObject();
                more.put("type", "internal");
                more.put("title", activity.getString(R.string.sort_edit));
                more.put("ref", "edit-favorites");

                titleConfig.put("more", more);
                TvUtils.addSectionItem(activity, titleConfig, header_items);

                // Each favourite is added as its own section schema, in the reversed order built
                // above.
                for (int i = 0; i < favorites.length(); i++) {
                    JSONObject schema = favorites.getJSONObject(i);
                    TvUtils.addSectionItem(activity, schema, header_items);
                }
            }
            // A margin row closes the list.
            header_items.add(new MarginItem(activity));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // A new list is assigned rather than the old one being cleared, and setItems swaps it into
        // the adapter.
        items = header_items;
        adapter.setItems(items);

        // Stops the refresh indicator whether or not a swipe started it.
        mSwipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Keeps only reminders whose channel is visible and whose sort time is still in the future,
     * ordered by LibraryComparator, and saves that list back to the cache. For example, three
     * stored reminders with one hidden and one already past leave one, and the cache then holds
     * only that one. On a JSONException the partly filled list is returned and nothing is saved.
     */
    public final JSONArray getReminders() {
        JSONArray reminders = new JSONArray();

        //まずは整列
        try {
            JSONArray tempArray = LocalDataCache.getReminders(activity);
            ArrayList<JSONObject> channels = TvUtils.jsonArrayToList(tempArray);
            ArrayList<JSONObject> finalChannels = new ArrayList<>();
            for (int i = 0; i < channels.size(); i++) {
                // The ChannelItem wrapper is used only for the visibility test. The raw JSON
                // objects are what get sorted.
                ChannelItem channel = new ChannelItem(channels.get(i));
                if(channel.isVisible(activity)){
                    finalChannels.add(channels.get(i));
                }
            }
            Collections.sort(finalChannels, new LibraryComparator(this));
            for (int i = 0; i < finalChannels.size(); i++) {
                JSONObject reminder = finalChannels.get(i);
                ContentItem channel = new ChannelItem(reminder);
                // The future-time check comes after sorting, so the comparator also sees entries
                // that are later dropped.
                if (channel.getSortTime(activity) > System.currentTimeMillis()) {
                    // The vectorName tag is written into the channel data, and this tagged object
                    // is both shown and saved.
                    channel.data.put("vectorName", "reminder");
                    reminders.put(channel.data);
                }
            }

            LocalDataCache.saveReminders(activity, reminders);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return reminders;
    }

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every method here reads activity, so onCreate must have run before any of them.
        activity = getActivity();
    }

    @Nullable
    @Override
    public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View v = inflater.inflate(R.layout.fragment_library, container, false);
        ButterKnife.bind(this, v);

        mSwipeRefreshLayout.setOnRefreshListener(new androidx.core.view.a_2(this, 7));

        // The adapter starts with the current list, then onRefresh2 refills it. That call needs
        // both the adapter and the bound list view in place.
        adapter = new ItemAdapter(activity, items);
        mListView.setAdapter(adapter);
        onRefresh2();

        return v;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DataChangedEvent event) {
        // The adapter is null until onCreateView has run. The rows are built again from the
        // stored library, so favourites changed elsewhere show.
        if (adapter != null) {
            onRefresh2();
        }
    }

    @Override
    public final void onStart() {
        super.onStart();

        // Events posted before onStart or after onStop are not delivered to this fragment.
        EventBus.getDefault().register(this);
    }

    @Override
    public final void onStop() {
        // Unregistering before super.onStop mirrors registering after super.onStart.
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RefreshEvent event) {
        // Unlike the DataChangedEvent handler, this one has no adapter check. It only arrives
        // between onStart and onStop, which come after onCreateView.
        onRefresh2();
    }
}
