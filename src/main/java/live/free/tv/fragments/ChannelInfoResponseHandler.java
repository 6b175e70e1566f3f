/*
 * Handles the server reply for a channel page and writes the result straight into the public
 * fields of a ChannelInfoFragment. It reads the "getChannel" object and either merges it into the
 * fragment's existing ChannelItem or builds a new one. It then fills the header, reminder timing,
 * action buttons and episode list, and installs a fresh ListItemAdapter over fragment.items. Any
 * exception raised on the way is caught and shown as a "can't play" toast. Every path stops the
 * swipe-refresh spinner, including the early return for a channel with no episodes. Failures
 * reported by the network layer go unchanged to ApiCallback.
 */
package live.free.tv.fragments;

import android.util.ArrayMap;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import app.player.ui.ListItemAdapter;

import api.ApiCallback;
import api.ChannelItem;
import api.UrlItem;

import app.draritra.vlive.onboarding.ContentClickListener;
import app.draritra.vlive.ui.MiscClickListener;

import ui.listeners.DialogFactory;

import listeners.ChannelInfoClickListener;

import app.ads.tracking.Analytics;
import app.ads.tracking.ItemEvent;

import imaging.CornerTransformation;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import live.free.tv.MainPage;
import live.free.tv.services.ConnectionChangeReceiver;
import live.free.tv.utils.TvUtils;
import live.free.tv_jp.R;

import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ChannelInfoResponseHandler extends ApiCallback {

    /**
     * The one fragment this handler fills; its channel, episodes, items, adapter and pageTag
     * fields are read and replaced here.
     */
    public final ChannelInfoFragment fragment;

    public ChannelInfoResponseHandler(ChannelInfoFragment fragment, FragmentActivity activity) {
        super(activity);
        this.fragment = fragment;
    }

    @Override
    public final void onSuccess(String s, Response response) {
        ChannelInfoFragment fragment = this.fragment;
        try {
            JSONObject result = new JSONObject(s);
            JSONObject jsonObject = result.optJSONObject("getChannel");
            jsonObject = TvUtils.prepareItem(jsonObject);
            // When the fragment already holds a channel, mergeJson combines the new response with
            // the current data and applyJson reloads that same item; otherwise a new ChannelItem
            // is built from the response alone.
            if (fragment.channel != null) {
                JSONObject merged = TvUtils.mergeJson(jsonObject, fragment.channel.data);
                fragment.channel.applyJson(merged);
            } else {
                fragment.channel = new ChannelItem(jsonObject);
            }
            JSONObject recommend = fragment.channel.getRecommend();
            if (recommend != null) {
                JSONArray items = recommend.optJSONArray("items");
                String recommendId = null;
                // Each recommended item gets fromChannelRef set to this channel's reference.
                // recommendId keeps the first non-empty "_meta.recommend" value: with items [A
                // without _meta, B with recommend "x", C with "y"], it ends as "x". An item whose
                // _meta lacks the key yields "", which still counts as empty, so a later item can
                // set it.
                for (int i = 0; i < items.length(); i++) {
                    JSONObject item = items.optJSONObject(i);
                    if (item != null) {
                        item.put("fromChannelRef", fragment.channel.reference);
                        if (!TvUtils.isNotNullOrEmpty(recommendId)) {
                            JSONObject meta = item.optJSONObject("_meta");
                            if (meta != null)
                                recommendId = meta.optString("recommend");
                        }
                    }
                }
                // One ItemEvent is posted per response that has a recommend block. It carries the
                // recommend id, which stays null when no item had a _meta object, and the channel
                // ref; the 2 is passed through as is.
                ArrayMap<String, Object> params3 = new ArrayMap<>();
                params3.put("recommend", recommendId);
                params3.put("ref", fragment.channel.reference);
                Analytics.getHandler(fragment.activity).post(new ItemEvent(fragment.activity,
                                params3,
                                2)
                );
            }


            // "extra" is read from this response's object, not from the merged channel data.
            JSONObject extra = jsonObject.optJSONObject("extra");
            if (extra != null) {
                // A missing flag defaults to true, so only an explicit false hides the update
                // view. The next-update text is set only when estimatedUpdate is non-empty;
                // otherwise nextUpdateTv is left untouched.
                boolean shouldShowReminder = extra.optBoolean("shouldShowUpdateReminder", true);
                if (!shouldShowReminder) {
                    fragment.saveToGetUpdateTv.setVisibility(View.INVISIBLE);
                } else {
                    String estimatedUpdate = extra.optString("estimatedUpdate");
                    if (TvUtils.isNotNullOrEmpty(estimatedUpdate))
                        TvUtils.setTextOrHide(fragment.nextUpdateTv, String.format(fragment.activity.getString(R.string.info_next_update), estimatedUpdate));
                }
            }

            String title = fragment.channel.getTitle();
            TvUtils.setTextOrHide(fragment.mainTitleTv, title);
            String subTitle = fragment.channel.subTitle;
            TvUtils.setTextOrHide(fragment.subTitleTv, subTitle);
            String subscript = fragment.channel.subscript;
            TvUtils.setTextOrHide(fragment.subscriptTv, subscript);
            TvUtils.setBrandIcon(fragment.activity, fragment.channel.brand, fragment.channel.source, fragment.brandIv);


            // The same thumbnail is loaded twice: fit-centred into the thumbnail view, and with a
            // 10-radius CornerTransformation into the background view.
            TvUtils.loadImageInto(fragment.activity, fragment.channel.thumbnail, fragment.thumbnailIv, -1, null, "fitCenter");
            ArrayList filters = new ArrayList<>();
            filters.add(new CornerTransformation(fragment.activity, 10));
            TvUtils.loadImageInto(fragment.activity, fragment.channel.thumbnail, fragment.backgroundIv, -1, filters, null);

            // The map button appears only for coupon channels with a non-empty title. Its click is
            // routed through ContentClickListener with code 9.
            if (fragment.channel.isCoupon) {
                if (fragment.channel.isCoupon && TvUtils.isNotNullOrEmpty(fragment.channel.getTitle())) {
                    fragment.mapButtonIv.setVisibility(View.VISIBLE);
                    fragment.mapButtonIv.setOnClickListener(new ContentClickListener(fragment, 9));
                }

            }

            fragment.shareButtonIv.setOnClickListener(new ChannelInfoClickListener(fragment, 1));
            fragment.setupActionButtons();
            // In reminder mode, both time views are shown and the play button, subscript and brand
            // icon are hidden. All text is derived from getSortTime.
            if (fragment.channel.isVisible(fragment.activity)) {
                fragment.reminderRelatedTimeTv.setVisibility(View.VISIBLE);
                fragment.reminderAbsoluteTimeTv.setVisibility(View.VISIBLE);
                fragment.playButtonIv.setVisibility(View.GONE);
                fragment.subscriptTv.setVisibility(View.GONE);
                fragment.brandIv.setVisibility(View.GONE);

                long sortTime = fragment.channel.getSortTime(fragment.activity);

                // With a duration, the relative time is shown together with an absolute
                // "yyyy-MM-dd HH:mm" stamp in the device's default locale.
                if (fragment.channel.getDuration() != null) {
                    String relTime = TvUtils.formatRelativeTime(sortTime, fragment.activity);
                    fragment.reminderRelatedTimeTv.setText(relTime);

                    SimpleDateFormat sdf = new SimpleDateFormat(
                            "yyyy-MM-dd HH:mm", Locale.getDefault());
                    Date resultdate = new Date(sortTime);
                    String date = sdf.format(resultdate);
                    fragment.reminderAbsoluteTimeTv.setText(date);
                } else {
                    // Without a duration the view shows a countdown built by truncating division,
                    // and each check is "> 1". So 50 h gives days 2 and the days text, while 90
                    // min gives hours 1 and therefore "90 minutes". Anything at or below 1 minute,
                    // including a time already past, shows live_starting.
                    long diff = sortTime - System.currentTimeMillis();
                    long minutes = diff / 1000 / 60;
                    long hours = minutes / 60;
                    long days = hours / 24;
                    String inTime;
                    if (days > 1)
                        inTime = String.format(fragment.activity.getString(R.string.available_in_days), days);
                    else if (hours > 1)
                        inTime = String.format(fragment.activity.getString(R.string.available_in_hours), hours);
                    else if (minutes > 1)
                        inTime = String.format(fragment.activity.getString(R.string.available_in_minutes), minutes);
                    else
                        inTime = fragment.activity.getString(R.string.live_starting);

                    fragment.reminderRelatedTimeTv.setText(inTime);
                    fragment.reminderAbsoluteTimeTv.setVisibility(View.GONE);
                }
            } else {
                // Outside reminder mode, coupon channels hide the play button. Playable non-coupon
                // channels get a thumbnail click handler built from this handler with code 4.
                // Other channels get no thumbnail listener here.
                if (fragment.channel.isCoupon) {
                    fragment.playButtonIv.setVisibility(View.GONE);
                } else if (fragment.channel.playable) {
                    fragment.thumbnailIv.setOnClickListener(new MiscClickListener(this, 4));
                }
            }

            // The header is shown only when every step above completed without throwing.
            fragment.headerView.setVisibility(View.VISIBLE);

            // This is the fragment's own list object, cleared before setDescription and the
            // episode calls run. The adapter built at the end wraps this same list.
            ArrayList displayedItems = fragment.items;
            displayedItems.clear();
            fragment.setDescription();
            // A "programs" key sends its list straight to addEpisodes. That branch skips the
            // episodes field, last-played rotation, buildItems and the pageTag handling below.
            // Otherwise appearance episodes are preferred over plain items whenever that list is
            // non-empty.
            if (fragment.channel.data.has("programs")) {
                fragment.addEpisodes(fragment.channel.getPrograms());
            } else {
                List<UrlItem> programs;
                if (fragment.channel.getAppearanceEpisodes().size() > 0)
                    programs = fragment.channel.getAppearanceEpisodes();
                else
                    programs = fragment.channel.getItems();

                fragment.episodes = programs;
                // Returning here also skips the new adapter at the end, so the spinner is stopped
                // first.
                if (fragment.episodes.size() == 0) {
                    TvUtils.showToast(Toast.LENGTH_SHORT, fragment.activity.getString(R.string.error_cant_play_channel));
                    fragment.mSwipeRefreshLayout.setRefreshing(false);
                    return;
                }
                // This runs after fragment.episodes is assigned and before addEpisodes reads that
                // same field.
                ChannelInfoFragment.rotateToLastPlayed(fragment);
                fragment.addEpisodes(fragment.episodes);
                fragment.buildItems();

                // A non-empty pageTag opens the first episode whose ref matches it. When offline
                // it shows the network dialog instead; for a coupon channel it shows the coupon
                // dialog; otherwise MainPage's player opens that episode. The tag is cleared
                // whether or not a match was found, so it acts only once.
                if (TvUtils.isNotNullOrEmpty(fragment.pageTag)) {
                    for (UrlItem episode : fragment.episodes) {
                        if (!episode.ref.equals(fragment.pageTag))
                            continue;
                        if (!ConnectionChangeReceiver.isConnected) {
                            DialogFactory.getNetworkErrorDialog(fragment.activity).show();
                        } else if (fragment.channel.isCoupon)
                            DialogFactory.getCouponDialog(fragment.activity,
                                    fragment.channel.getTitle(), fragment.channel, episode).show();
                        else {
                            ((MainPage) fragment.activity).playerContainer.openChannel(fragment.channel.id, episode.id,
                                    false, null, fragment.channel.tracking);
                        }
                        break;
                    }
                    fragment.pageTag = null;
                }
            }
            // A new adapter is built on every successful response. It is skipped when an exception
            // is caught and on the empty-episode return.
            fragment.adapter = new ListItemAdapter(fragment.activity, displayedItems);
            fragment.mListView.setAdapter(fragment.adapter);
        } catch (Exception e) {
            // A single catch covers JSON parsing and all view work, so a failure anywhere leaves
            // the views partly updated and only shows the toast.
            e.printStackTrace();
            TvUtils.showToast(Toast.LENGTH_SHORT, fragment.activity.getString(R.string.error_cant_play_channel));
        }
        fragment.mSwipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Adds no behaviour of its own; the base callback handles errors.
     */
    @Override
    public final void notifyFailure(Request request, Response response, String errorMessage, Throwable throwable) {
        super.notifyFailure(request, response, errorMessage, throwable);
    }
}
