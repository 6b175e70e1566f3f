package androidx.core.content.res;

import android.content.Context;
import android.os.Looper;
import android.util.ArrayMap;
import android.widget.EditText;

import api.ChannelItem;
import app.ads.tracking.Analytics;
import app.storage.settings.RecommendationStore;
import app.tasks.ActionRunnableAlt;
import caldador.CarouselAdapter;
import com.applovin.exoplayer2.h.f0_2;
import ui.listeners.FeedbackDialog2;

import java.util.ArrayList;

import caldador.TweetItem;

import org.json.JSONException;
import org.json.JSONObject;

import live.free.tv.GlobalApplication;
import live.free.tv.InitActivity;
import live.free.tv.MainPage;
import live.free.tv.fragments.CommentThreadFragment;
import live.free.tv.fragments.VectorFragment;

// Runs one deferred action, chosen by kind, on first and second.
public final class a_2 implements Runnable {
    public final int kind;
    public final Object first;
    public final Object second;

    public a_2(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 7: {
                // End of the launch wait: the redirect runs unless the launch activity has
                // already been closed.
                InitActivity activity = (InitActivity) first;
                if (!activity.isFinishing()) {
                    ((Runnable) second).run();
                }
                return;
            }
            case 8: {
                // The action-bar buttons the stored settings turn on.
                MainPage.applyActionBarSettings((MainPage) first, (JSONObject) second);
                return;
            }
            case 9: {
                // A page that could not be read ends like an empty page: the loading stops.
                new f0_2((VectorFragment) first, null, new ArrayList<>(), (String) second, 1).run();
                return;
            }
            case 10: {
                // A first-time commenter is asked for a nickname; once it is saved, the keyboard
                // opens on the comment input.
                Context context = (Context) second;
                new FeedbackDialog2(context, new ActionRunnableAlt(13, context, (EditText) first), null).show();
                return;
            }
            case 11: {
                // After scrolling to the target comment, its row flashes once.
                CommentThreadFragment fragment = (CommentThreadFragment) first;
                ((TweetItem) second).highlightPending = true;
                fragment.adapter.notifyDataSetChanged();
                return;
            }
            case 12: {
                // Related videos are pooled (the answer arrives on a network thread): the cards
                // are inserted into the feed on the main thread.
                if (Looper.myLooper() != Looper.getMainLooper()) {
                    GlobalApplication.postToMainThread(this);
                    return;
                }
                VectorFragment fragment = (VectorFragment) first;
                if (fragment.isAdded()) {
                    fragment.fillRelatedCards((String) second);
                }
                return;
            }
            case 13: {
                // The settings' preferencesFilters are stored as the category filter the
                // recommendations leave out (none removes it).
                Context context = (Context) second;
                synchronized (RecommendationStore.lock) {
                    if (RecommendationStore.preferences == null) {
                        RecommendationStore.preferences = RecommendationStore.loadPreferences(context);
                    }
                    try {
                        RecommendationStore.preferences.put("categoryFilter", first);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    RecommendationStore.savePreferences(context, RecommendationStore.preferences);
                }
                return;
            }
            case 15: {
                // A program-list reminder was set: it is logged, with the channel when there is one.
                ChannelItem channelItem = (ChannelItem) first;
                ArrayMap<String, Object> map = new ArrayMap<>();
                map.put("inAppAvailable", channelItem != null);
                if (channelItem != null) {
                    Analytics.putChannelParams(channelItem, map);
                }
                Analytics.logEvent((Context) second, "programListLiveReminderSet", map);
                return;
            }
            case 17: {
                // A carousel card's share button was tapped: the share is logged.
                CarouselAdapter adapter = (CarouselAdapter) first;
                Analytics.postProgramEpisodeEvent(adapter.context, "carousel", (ChannelItem) second, null);
                return;
            }
            default:
                return;
        }
    }
}
