/*
 * Shows one locally stored list (favorites, recent plays, reminders, interests, or a combined
 * library page) in a swipe-to-refresh list chosen by the "target" argument. onCreate reads the
 * target and picks a title. onCreateView binds the views, sets up the empty state, creates the
 * adapter over items and loads once. onRefresh2 rebuilds items from LocalDataCache JSON, mostly
 * through TvUtils.addSectionItem, then hands the list to the adapter. EventBus handlers,
 * registered only between onStart and onStop, redraw or rebuild the list when data changes.
 */
package live.free.tv.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.Collections;

import live.free.tv.MainPage;
import live.free.tv.utils.TvUtils;
import live.free.tv_jp.R;

import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.ads.tracking.Analytics;
import app.ads.tracking.ButtonClickEvent;
import app.ads.tracking.LocalDataCache;
import app.ads.tracking.SettingsCache2;

import caldador.CenterImageItem;
import caldador.ItemAdapter;
import caldador.MarginItem;
import caldador.CaldaDor;

import api.CallbackFragment;

import events.DataChangedEvent;
import events.RecentChangedEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class LocalDataFragment extends CallbackFragment {
	/**
	 * onRefresh2 replaces this list with a new one each time and passes that list to the adapter
	 * through setItems.
	 */
	public ArrayList items = new ArrayList<CaldaDor>();
	public ItemAdapter adapter;
	public static final int DEFAULT_TARGET = 0;
	// Which local list is shown, taken from the "target" argument
	public int target = -1;
	/**
	 * Set in onCreate; every cache read and string lookup below depends on it.
	 */
	public FragmentActivity activity;
	public String title;

	@BindView(R.id.empty_text_view)
	TextView mEmptyTextView;
	@BindView(R.id.swipe_refresh_layout)
	SwipeRefreshLayout mSwipeRefreshLayout;
	@BindView(R.id.list_view)
	ListView mListView;
	@BindView(R.id.empty_relative_layout)
	RelativeLayout mEmptyRelativeLayout;
	@BindView(R.id.empty_image_view)
	ImageView mEmptyImageView;
	@BindView(R.id.empty_navigate_home_text_view)
	TextView mEmptyNavigateHomeTextView;

	@Override
	public void onRefresh2() {
		// Refreshes can come from the swipe listener or from events, so this guard skips work once
		// the fragment is no longer attached.
		if(!isAdded()) { return; }
		// Each favorite becomes its own section item, tagged so the row offers the favorite
		// action; reversing the built list puts items from later-stored entries first.
		if(target == 1) {
			ArrayList<CaldaDor> carouselItems = new ArrayList<CaldaDor>();
			try {
				JSONArray favoritesAryJsons = LocalDataCache.getFavorites(activity);
				if(favoritesAryJsons.length() != 0) {
					for (int i=0; i<favoritesAryJsons.length(); i++) {
						JSONObject sectionItem = favoritesAryJsons.getJSONObject(i);
						sectionItem.put("forceShowActionType", "favorite");
						TvUtils.addSectionItem(activity, sectionItem, carouselItems);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			Collections.reverse(carouselItems);
			items = carouselItems;
		} else if(target == 2) {
			ArrayList<CaldaDor> carouselItems = new ArrayList<CaldaDor>();
			try {
				JSONArray favoritesAryJsons = LocalDataCache.getFavorites(activity);
				if(favoritesAryJsons.length() != 0) {
					for (int i=0; i<favoritesAryJsons.length(); i++) {
						favoritesAryJsons.getJSONObject(i).put("forceShowActionType", "favorite");
					}
					JSONObject grid = new JSONObject();
					grid.put("type", "grid");
					grid.put("style", "standard");
					grid.put("items", favoritesAryJsons);
					TvUtils.addSectionItem(activity, grid, carouselItems);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			Collections.reverse(carouselItems);
			items = carouselItems;
		} else if(target == 3) {
			ArrayList<CaldaDor> carouselItems = new ArrayList<CaldaDor>();
			try {
				// optJSONArray returns null when the key is absent, which the null check below
				// handles by leaving the list empty.
				JSONArray recentPlayedAryJsons = LocalDataCache.getRecentPlays(activity).optJSONArray("recentPlayedChannels");
				if(recentPlayedAryJsons != null) {
					for (int i=0; i<recentPlayedAryJsons.length(); i++) {
						JSONObject sectionItem = recentPlayedAryJsons.getJSONObject(i);
						sectionItem.put("forceShowActionType", "remove");
						TvUtils.addSectionItem(activity, sectionItem, carouselItems);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			Collections.reverse(carouselItems);
			items = carouselItems;
		} else if(target == 4) {
			// Reminders follow the same per-entry path as target 1, tagged "reminder".
			JSONArray remindersAryJsons = LocalDataCache.getReminders(activity);
			ArrayList<CaldaDor> carouselItems = new ArrayList<CaldaDor>();
			try {
				if(remindersAryJsons.length() != 0) {
					for (int i=0; i<remindersAryJsons.length(); i++) {
						JSONObject sectionItem = remindersAryJsons.getJSONObject(i);
						sectionItem.put("forceShowActionType", "reminder");
						TvUtils.addSectionItem(activity, sectionItem, carouselItems);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			Collections.reverse(carouselItems);
			items = carouselItems;
		} else if(target == 5) {
			JSONArray interestsAryJsons = LocalDataCache.getInterests(activity);
			// Interests are converted in one call instead of entry by entry, then reversed like
			// the other lists.
			ArrayList<CaldaDor> carouselItems = TvUtils.parseItems(activity, interestsAryJsons);
			Collections.reverse(carouselItems);
			items = carouselItems;
		} else if(target == 7) {
			ArrayList<CaldaDor> carouselItems = new ArrayList<CaldaDor>();
			try {
				// 1. recent plays
				JSONArray recentPlays = new JSONArray();
				// Unlike target 3, getJSONArray throws when the key is missing. That skips only
				// the recent-plays section, because favorites are built in a separate try block.
				JSONArray recentPlayAry = LocalDataCache.getRecentPlays(activity).getJSONArray("recentPlayedChannels");
				// Walking backwards turns stored plays [A, B, C] into [C, B, A].
				for (int i=recentPlayAry.length()-1; i>=0; i--) {
					JSONObject recentPlay = recentPlayAry.getJSONObject(i);
					recentPlay.put("vectorName", "history");
					recentPlays.put(recentPlay);
				}

				// The divider with its "edit-recentPlays" link and the carousel are added only
				// when there is at least one play.
				if(recentPlays.length() != 0) {
					JSONObject more = new JSONObject();
					more.put("type", "internal");
					more.put("title", activity.getString(R.string.sort_edit));
					more.put("ref", "edit-recentPlays");
					JSONObject recentPlayDivider = new JSONObject();
					recentPlayDivider.put("type", "divider");
					recentPlayDivider.put("title", activity.getString(R.string.divider_recent_played));
					recentPlayDivider.put("more", more);
					TvUtils.addSectionItem(activity, recentPlayDivider, carouselItems);

					JSONObject carousel = new JSONObject();
					carousel.put("type", "carousel");
					// Shuffling is off so the carousel keeps the newest-first order built above.
					carousel.put("shouldShuffle", false);
					carousel.put("items", recentPlays);
					TvUtils.addSectionItem(activity, carousel, carouselItems);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

			try {
				// 2. favorites
				JSONObject favoritesDivider = new JSONObject();
				favoritesDivider.put("type", "divider");
				favoritesDivider.put("title", activity.getString(R.string.divider_favorite));
				JSONArray validFavoriteAry = new JSONArray();
				JSONArray favoriteAry = LocalDataCache.getFavorites(activity);
				for (int i=favoriteAry.length()-1; i>=0; i--) {
					// optJSONObject returns null for entries that are not objects; those are
					// skipped rather than failing the section.
					JSONObject favorite = favoriteAry.optJSONObject(i);
					if(favorite == null) {
						continue;
					}
					try {
						favorite.put("vectorName", "favorite");
						validFavoriteAry.put(favorite);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				// With no favorites, the divider gets no edit link, and a tutorial image item
				// stands in for the list.
				if(validFavoriteAry.length() == 0) {
					TvUtils.addSectionItem(activity, favoritesDivider, carouselItems);
					CenterImageItem tutorialItem = new CenterImageItem(activity, activity.getString(R.string.message_favorite_tutorial_like),
							activity.getResources().getDrawable(R.drawable.favorite_tutorial_like), TvUtils.dpToPx(activity, 80),
							TvUtils.dpToPx(activity, 20), TvUtils.dpToPx(activity, 20));
					carouselItems.add(tutorialItem);
				} else {
					JSONObject more = new JSONObject();
					more.put("type", "internal");
					more.put("title", activity.getString(R.string.sort_edit));
					more.put("ref", "edit-favorites");
					favoritesDivider.put("more", more);
					TvUtils.addSectionItem(activity, favoritesDivider, carouselItems);
					for(int i=0; i<validFavoriteAry.length(); i++) {
						JSONObject sectionItem = validFavoriteAry.getJSONObject(i);
						TvUtils.addSectionItem(activity, sectionItem, carouselItems);
					}
				}
				// The margin closes the page whenever the favorites block finishes without an
				// exception.
				carouselItems.add(new MarginItem(activity));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			items = carouselItems;
		}
		// The empty layout is shown only when there are no items and an empty message is set;
		// onCreateView sets that message for targets 2 and 3.
		if(items.size() == 0 && !mEmptyTextView.getText().equals("")) {
			mEmptyRelativeLayout.setVisibility(View.VISIBLE);
		} else {
			mEmptyRelativeLayout.setVisibility(View.GONE);
		}
		// onCreateView creates the adapter before its first call here, so this must not run
		// earlier.
		this.adapter.setItems(items);
		mSwipeRefreshLayout.setRefreshing(false);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		activity = getActivity();
		Bundle b = getArguments();
		// getArguments must not be null here. A missing "target" key reads as 0, which matches no
		// branch, so title stays null and onRefresh2 builds nothing.
		this.target = b.getInt("target");
		// Targets 1 and 2 are two layouts of the same favorites data, so they share a title.
		if(this.target == 1) {
			title = activity.getString(R.string.divider_favorite);
		} else if(this.target == 2) {
			title = activity.getString(R.string.divider_favorite);
		} else if(this.target == 3) {
			title = activity.getString(R.string.divider_recent_played);
		} else if(this.target == 4) {
			title = activity.getString(R.string.divider_reminder);
		} else if(this.target == 5) {
			title = activity.getString(R.string.divider_interest);
		} else if(this.target == 7) {
			title = activity.getString(R.string.tab_library);
		}
	}

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_local_data, container, false);
		ButterKnife.bind(this, view);

		// Pull-to-refresh rebuilds the list and returns focus to it.
		mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				onRefresh2();
				mListView.requestFocus();
			}
		});
		if(this.target == 2) {
			mEmptyTextView.setText(R.string.message_favorite_tutorial_like);
			mEmptyImageView.setImageResource(R.drawable.favorite_tutorial_like);
			// Tab settings are read once, when the view is created; the click handler uses this
			// snapshot.
			JSONObject tabSettings = SettingsCache2.getTabSettings(activity);
			JSONArray order = tabSettings.optJSONArray("order");
			mEmptyNavigateHomeTextView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String homeType = "home";
					// The first tab in the saved order picks where to go: "channels" opens tab 0,
					// "news" opens tab 3, and anything else, including the default "home", opens
					// tab 7. The analytics event records that same homeType.
					if(order != null && order.length() > 0) {
						homeType = order.optString(0);
					}
					MainPage home = (MainPage) activity;
					if(homeType.equals("channels")) {
						home.updateTabInstruction(0, "default", "none");
					} else if(homeType.equals("news")) {
						home.updateTabInstruction(3, "default", "none");
					} else {
						home.updateTabInstruction(7, "default", "none");
					}
					Analytics.getHandler(activity).post(new ButtonClickEvent(homeType, activity, 0));
				}
			});
			mEmptyNavigateHomeTextView.setVisibility(View.VISIBLE);
		} else if(this.target == 3) {
			mEmptyTextView.setText(activity.getString(R.string.message_history_empty));
		}

		// The adapter starts on the current items, which onRefresh2 replaces right after.
		adapter = new ItemAdapter(activity, items);
		mListView.setAdapter(adapter);

		onRefresh2();

		return view;
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(DataChangedEvent event) {
		// Events can arrive before onCreateView has made the adapter, hence the null check.
		if(this.adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onStart() {
		// Events posted while the fragment is stopped are not delivered to it.
		super.onStart();
		(EventBus.getDefault()).register(this);
	}

	@Override
	public void onStop() {
		(EventBus.getDefault()).unregister(this);
		super.onStop();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(RecentChangedEvent event) {
		// Only the history list rebuilds on a recent-play change; every other target just redraws
		// its existing rows.
		if(this.target == 3) {
			onRefresh2();
			mListView.requestFocus();
		}
		if(this.adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}
}
