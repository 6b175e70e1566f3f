/*
 * Bundles many small deferred actions into a single Runnable: kind picks the action, and target
 * and arg are its two operands, cast to whatever types that action needs. The constructor only
 * stores the three values, and each call to run() performs exactly one action chosen by kind. A
 * kind paired with operands of the wrong types fails with a ClassCastException when run() is
 * called, not when the object is built. Most actions forward to a static helper or a listener,
 * while kinds 6, 7, 15 and 17 and the default branch do their work inline.
 */
package app.ui.tasks;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.ArrayMap;
import android.view.ViewTreeObserver;
import android.widget.EditText;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import app.draritra.vlive.agora.rtm.RtmMessageListener;
import app.draritra.vlive.agora.rtm.RtmMessageManager;
import app.draritra.vlive.agora.rtm.model.SeatStateMessage;
import app.draritra.vlive.onboarding.OnboardingActivity;
import app.draritra.vlive.protocol.model.response.AudienceListResponse;
import app.draritra.vlive.ui.live.RoomActivity;

import com.applovin.exoplayer2.b.g_2;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.common.base.Supplier;
import com.google.common.cache.RemovalListener;
import com.google.common.cache.RemovalListeners;
import com.google.common.cache.RemovalNotification;
import com.google.common.util.concurrent.Callables;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.ImageDownloadRunner;

import io.agora.capture.video.camera.VideoCaptureFrame;
import io.agora.framework.modules.producers.VideoProducer;
import io.agora.rtc.IRtcEngineEventHandler;

import java.util.ArrayList;
import java.util.List;

import app.tasks2.AppFlags;
import app.tasks2.Dimens;

import live.free.tv.MainPage;
import live.free.tv.player.YouTubePlayer;
import live.free.tv.utils.TvUtils;
import live.free.tv_jp.R;

import push.PushUtils;

import app.storage.settings.RecommendationStore;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tabs.ImageHolder;

import app.ads.tracking.Analytics;
import app.ads.tracking.ContentStore;
import app.ads.tracking.FavoriteUpdateTask;
import app.ads.tracking.SettingsCache;

import app.actions.RefreshFragmentsRunnable;

import caldador.CarouselAdapter;
import caldador.VoteController;

import api.ApiClient;
import api.ChannelItem;
import api.UniqueItemList;
import api.VectorSource;

public final class ArgRunnable implements Runnable {
    public final Object target;
    public final Object arg;
    /**
     * Kinds 0 to 18 have their own cases; any other value, negatives included, falls to the
     * default branch, which expects a CarouselAdapter target.
     */
    public final int kind;

    /**
     * Unlike BannedReplyWriteTask, kind is the first parameter here.
     */
    public ArgRunnable(int kind, Object target, Object arg) {
        this.kind = kind;
        this.target = target;
        this.arg = arg;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                // target must be an RtmMessageListener and arg a SeatStateInfo; both go unchanged
                // to the static dispatcher.
                RtmMessageManager.dispatchSeatState(((RtmMessageListener) target), (SeatStateMessage.SeatStateInfo) arg);
                break;
            case 1:
                OnboardingActivity.saveAvatarImage((OnboardingActivity) target, (String) arg);
                break;
            case 2:
                RoomActivity.onAudienceListReceived((RoomActivity) target, (AudienceListResponse) arg);
                break;
            case 3:
                RoomActivity.onAudioVolumeIndication((RoomActivity) target, (IRtcEngineEventHandler.AudioVolumeInfo[]) arg);
                break;
            case 4:
                g_2.a_2.j((g_2.a_2) target, (Exception) arg);
                break;
            // Calls the listener's onRemoval with arg as the notification, on whichever thread
            // runs this runnable.
            case 5:
                ((RemovalListener) target).onRemoval((RemovalNotification) arg);
                break;
            case 6: {
                // Runs arg with the current thread named by the supplier, then restores the old name.
                final Thread thread = Thread.currentThread();
                final String oldName = thread.getName();
                // Thread.setName throws a NullPointerException if the supplier returns null; that
                // happens before the try, so arg is never run and the name is unchanged.
                thread.setName((String) ((Supplier) target).get());
                try {
                    ((Runnable) arg).run();
                } finally {
                    // Restoring in finally keeps the thread's original name even when arg throws,
                    // so a pooled thread never keeps the borrowed name.
                    thread.setName(oldName);
                }
                break;
            }
            case 7:
                // Hands the token, or the failure to get it, to the waiting task source.
                final TaskCompletionSource tokenSource = (TaskCompletionSource) arg;
                ((FirebaseMessaging) target).getToken().addOnCompleteListener(task -> {
                    // A failed token lookup is passed on through setException, so whoever waits on
                    // the source sees the failure instead of waiting forever.
                    if (task.isSuccessful()) {
                        tokenSource.setResult(task.getResult());
                    } else {
                        tokenSource.setException(task.getException());
                    }
                });
                break;
            case 8:
                ImageDownloadRunner.download(target, (TaskCompletionSource) arg);
                break;
            case 9:
                VideoProducer.a((VideoProducer) target, (VideoCaptureFrame) arg);
                break;
            // Only adds arg as a global layout listener; this branch never removes it.
            case 10:
                ((CoordinatorLayout) target).getViewTreeObserver().addOnGlobalLayoutListener((ViewTreeObserver.OnGlobalLayoutListener) arg);
                break;
            case 11:
                ((ImageHolder) target).tabIcon.setImageDrawable((Drawable) arg);
                break;
            case 12:
                TvUtils.showKeyboard(((Context) target), ((EditText) arg));
                break;
            case 13:
                YouTubePlayer.handleAction((YouTubePlayer) target, (String) arg);
                break;
            case 14:
                // 1000 * 60 * 60 * 24 is 86,400,000 ms, so the reminder is set 24 hours ahead; the
                // 1000L literal keeps the sum in long. target is not used by this kind.
                PushUtils.scheduleReminder(System.currentTimeMillis() + 1000L * 60 * 60 * 24, (Context) arg);
                break;
            case 15: {
                final Context storeContext = (Context) target;
                final JSONArray extra = (JSONArray) arg;
                // Holding the shared lock makes the lazy load, the edit and the save one step, so
                // two runs cannot load or overwrite the preferences object at the same time.
                synchronized (RecommendationStore.lock) {
                    if (RecommendationStore.preferences == null) {
                        RecommendationStore.preferences = RecommendationStore.loadPreferences(storeContext);
                    }
                    // A null arg is stored as an empty array, so "extra" is always present after
                    // this runs.
                    JSONArray array = extra == null ? new JSONArray() : extra;
                    try {
                        RecommendationStore.preferences.put("extra", array);
                    } catch (JSONException e) {
                        // The failure is only printed; the save below still runs with whatever the
                        // preferences already held.
                        e.printStackTrace();
                    }
                    RecommendationStore.savePreferences(storeContext, RecommendationStore.preferences);
                    // The flag is set even when the put failed, and it is set while the lock is
                    // still held.
                    AppFlags.extraUpdated = true;
                }
                break;
            }
            case 16:
                // Page parameters come from the VectorSource target and are logged under
                // "tabPageShare" with arg as the context.
                final ArrayMap<String, Object> params = new ArrayMap<>();
                Analytics.putPageParams(params, (VectorSource) target);
                Analytics.logEvent((Context) arg, "tabPageShare", params);
                break;
            case 17:
                final ChannelItem item = (ChannelItem) target;
                final Context context = (Context) arg;

                Thread.currentThread().getId();
                Thread.currentThread().getName();
                try {
                    JSONObject json = ContentStore.sanitizeJson(item.data);
                    // Stored in whole seconds: 1,234,567,890,123 ms becomes 1,234,567,890.
                    json.put("lastPlayedTime", System.currentTimeMillis() / 1000);
                    UniqueItemList recentPlayedChannels = new UniqueItemList(0);
                    JSONObject jsonObject = ContentStore.getRecentPlays(context);

                    // Without this key the list starts empty, so the saved history holds only the
                    // new entry.
                    if (jsonObject.has("recentPlayedChannels")) {
                        JSONArray recentJsonArray = jsonObject.getJSONArray("recentPlayedChannels");
                        List<ChannelItem> channelItems = new ArrayList<>();
                        // A malformed entry is skipped. Entries before and after it are kept.
                        for (int i = 0; i < recentJsonArray.length(); i++) {
                            try {
                                channelItems.add(new ChannelItem(recentJsonArray.getJSONObject(i)));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        recentPlayedChannels.addAll(channelItems);
                    }
                    // The entry added is built from the sanitized copy that carries the timestamp,
                    // not from item.data itself.
                    recentPlayedChannels.addUnique(new ChannelItem(json));
                    JSONArray resultJsonArray = new JSONArray();
                    for (int i = 0; i < recentPlayedChannels.size(); i++)
                        resultJsonArray.put(((ChannelItem) recentPlayedChannels.get(i)).data);

                    jsonObject.put("recentPlayedChannels", resultJsonArray);
                    ContentStore.saveRecentPlays(context, jsonObject);
                    // The fragment refresh is posted with runOnUiThread and happens only when the
                    // context is a MainPage.
                    if (context instanceof MainPage)
                        ((MainPage) context).runOnUiThread(new RefreshFragmentsRunnable((MainPage) context));
                    ApiClient.updateUserLibrary(context);
                    SettingsCache.putBoolean(context, "localReminderEnable", true);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 18:
                final ChannelItem channel = (ChannelItem) arg;
                // The favorite update is built from the vote controller's context and the channel
                // in arg, then handed to ContentStore.runOnLocalThread.
                ContentStore.runOnLocalThread(new FavoriteUpdateTask(((VoteController) target).context, channel));
                break;
            default:
                // Reached for any kind outside 0 to 18.
                final CarouselAdapter adapter = (CarouselAdapter) this.target;
                final CarouselAdapter.LargeRankingHolder viewHolder = (CarouselAdapter.LargeRankingHolder) arg;

                // One color, resolved from the theme's textColorPrimary attribute, tints both the
                // icon and the label so they match.
                final int iconColor = adapter.context.getResources().getColor(TvUtils.resolveThemeAttr(R.attr.textColorPrimary, adapter.context));
                TvUtils.setDrawableListener(viewHolder.bottomActionButtonIV, Dimens.favoriteIcon);
                TvUtils.tintImage(viewHolder.bottomActionButtonIV, iconColor);
                viewHolder.bottomActionButtonTV.setText(adapter.context.getString(R.string.favorite));
                viewHolder.bottomActionButtonTV.setTextColor(iconColor);
                break;
        }
    }
}
