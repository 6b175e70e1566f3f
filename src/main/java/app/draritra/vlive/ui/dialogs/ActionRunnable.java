/*
 * Runs one small deferred action chosen by the integer kind fixed at construction. Kinds 0 to 16
 * each have their own branch, and any other value runs the photo load in the default branch. The
 * target and arg fields are untyped, and each branch casts them to the types it needs, so a
 * mismatched pairing shows up only as a ClassCastException when run() executes. The actions
 * include completing a push-token task, writing a server-assigned id and image back into a
 * just-posted item, showing or hiding the soft keyboard, restyling follow and favorite buttons,
 * saving recommendation and recent-play data, and logging onboarding push choices.
 */
package app.draritra.vlive.ui.dialogs;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.ArrayMap;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.tasks2.Dimens;

import app.ads.tracking.Analytics;
import app.ads.tracking.LocalDataCache;
import app.actions.RefreshFragmentsRunnable;
import app.storage.settings.RecommendationStore;

import api.ChannelItem;

import imageloader.ImageRequest;

import com.applovin.exoplayer2.l.w;
import com.applovin.exoplayer2.webtask.n;
import com.applovin.exoplayer2.webtask.o;

import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.messaging.FirebaseMessaging;

import io.agora.framework.modules.channels.VideoChannel;
import io.agora.framework.modules.consumers.IVideoConsumer;

import java.util.List;

import live.free.tv.MainPage;
import live.free.tv.fragments.CommentReplyFragment;
import live.free.tv.fragments.CommentThreadFragment;
import live.free.tv.fragments.ForumFragment;
import live.free.tv.fragments.InterestFragment;
import live.free.tv.utils.TvUtils;
import live.free.tv_jp.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import push.PushUtils;

import ui.listeners.FeedbackDialog2;

import caldador.CarouselAdapter;
import caldador.TweetItem;

public final class ActionRunnable implements Runnable {
    /**
     * Second input of the chosen action; its type depends on kind, for example an Intent for kind
     * 0 and an EditText for kind 7.
     */
    public final Object arg;
    /**
     * Selects the branch of run(); it is final, so one instance performs the same action every
     * time it runs.
     */
    public final int kind;
    /**
     * Object the action works on, such as a dialog, fragment, adapter or context; kind decides
     * which cast is applied to it.
     */
    public final Object target;

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                // Kind 0 forwards the intent to the room dialog's static handler, passing the
                // dialog in explicitly.
                Intent intent = (Intent) this.arg;
                StartRoomDialog.handleIntent((StartRoomDialog) this.target, intent);
                return;
            case 1:
                // Kinds 1 to 3 and 5 only pass target and arg on to a static helper, so their types must
                // match that helper's parameters.
                com.applovin.exoplayer2.b.g_2.a_2.g((com.applovin.exoplayer2.b.g_2.a_2) this.target, (String) this.arg);
                return;
            case 2:
                w.a((w) this.target, (w.b_2) this.arg);
                return;
            case 3:
                n.a_2.h((n.a_2) this.target, (o) this.arg);
                return;
            case 4:
                // Hands the current push token to the waiting task, or the error that kept it back.
                TaskCompletionSource tokenSource = (TaskCompletionSource) this.arg;
                ((FirebaseMessaging) this.target).getToken().addOnCompleteListener(task -> {
                    if (task.isSuccessful()) {
                        tokenSource.setResult(task.getResult());
                    } else {
                        tokenSource.setException(task.getException());
                    }
                });
                return;
            case 5:
                VideoChannel.a((VideoChannel) this.target, (IVideoConsumer) this.arg);
                return;
            case 6:
                // Kind 6 applies a server reply for a freshly posted item: the reply's id and
                // optional image are copied into one TweetItem of the fragment's list, and that
                // fragment's adapter is told to redraw. Which item is updated depends on the
                // fragment type.
                Fragment fragment = (Fragment) this.target;
                JSONObject feedback = (JSONObject) this.arg;
                if (fragment instanceof ForumFragment) {
                    ForumFragment forum = (ForumFragment) fragment;
                    // Forum screens update the item at firstPostIndex rather than the top of the
                    // list.
                    TweetItem tweet = (TweetItem) forum.items.get(forum.firstPostIndex);
                    // optString returns an empty string when _id is absent, so the item then gets
                    // an empty id instead of an exception.
                    tweet.setMessageId(feedback.optString("_id"));
                    // An attachment is added only for a non-empty image value; a reply of
                    // {"_id":"a1","image":"x.jpg"} puts {"image":"x.jpg"} under attachment in the
                    // item's data.
                    if (!feedback.optString("image").isEmpty()) {
                        try {
                            JSONObject attach = new JSONObject();
                            attach.put("image", feedback.optString("image"));
                            try {
                                tweet.data.put("attachment", attach);
                            } catch (JSONException err) {
                                err.printStackTrace();
                            }
                        } catch (JSONException err2) {
                            err2.printStackTrace();
                        }
                    }
                    forum.adapter.notifyDataSetChanged();
                } else if (fragment instanceof CommentReplyFragment) {
                    CommentReplyFragment commentReplyFragment = (CommentReplyFragment) fragment;
                    // Reply screens update the last item of the list; an empty list gives index -1
                    // and get() throws.
                    TweetItem tweet2 = (TweetItem) commentReplyFragment.items.get(commentReplyFragment.items.size() - 1);
                    tweet2.setMessageId(feedback.optString("_id"));
                    if (!feedback.optString("image").isEmpty()) {
                        try {
                            JSONObject attach2 = new JSONObject();
                            attach2.put("image", feedback.optString("image"));
                            try {
                                tweet2.data.put("attachment", attach2);
                            } catch (JSONException err3) {
                                err3.printStackTrace();
                            }
                        } catch (JSONException err4) {
                            err4.printStackTrace();
                        }
                    }
                    commentReplyFragment.adapter.notifyDataSetChanged();
                } else if (fragment instanceof CommentThreadFragment) {
                    CommentThreadFragment commentThreadFragment = (CommentThreadFragment) fragment;
                    // Thread screens update the first item of the list.
                    TweetItem tweet3 = (TweetItem) commentThreadFragment.items.get(0);
                    tweet3.setMessageId(feedback.optString("_id"));
                    if (!feedback.optString("image").isEmpty()) {
                        try {
                            JSONObject attach3 = new JSONObject();
                            attach3.put("image", feedback.optString("image"));
                            try {
                                tweet3.data.put("attachment", attach3);
                            } catch (JSONException err5) {
                                err5.printStackTrace();
                            }
                        } catch (JSONException err6) {
                            err6.printStackTrace();
                        }
                    }
                    commentThreadFragment.adapter.notifyDataSetChanged();
                    return;
                }
                // A fragment of any other type leaves every item untouched.
                return;
            case 7:
                Context context = (Context) this.target;
                EditText editText = (EditText) this.arg;
                // Kind 7 hides the soft keyboard for the given field.
                TvUtils.hideKeyboard(context, editText);
                return;
            case 8:
                EditText editText2 = (EditText) this.target;
                InputMethodManager imm = (InputMethodManager) this.arg;
                // Focus comes first because showSoftInput acts on the focused view; a field
                // without focus may not get the keyboard.
                editText2.requestFocus();
                imm.showSoftInput(editText2, 0);
                return;
            case 9:
                FeedbackDialog2 feedbackDialog2 = (FeedbackDialog2) this.target;
                EditText editText3 = (EditText) this.arg;
                int i = FeedbackDialog2.limit;
                feedbackDialog2.getClass();
                // Kind 9 makes the field select its current text when focused, then opens the
                // keyboard using the dialog's context.
                editText3.setSelectAllOnFocus(true);
                TvUtils.showKeyboard(feedbackDialog2.context, editText3);
                return;
            case 10:
                InterestFragment interestFragment = (InterestFragment) this.target;
                TextView followButton = (TextView) this.arg;
                int i2 = InterestFragment.DEFAULT_POSITION;
                interestFragment.getClass();
                // Kind 10 returns the follow button to its not-followed look: outline background,
                // the follow label, and a text color resolved from the theme's tertiary attribute
                // through the fragment's activity.
                followButton.setBackgroundResource(R.drawable.bg_capsule_outline_neutral);
                followButton.setText(interestFragment.activity.getString(R.string.follow));
                followButton.setTextColor(interestFragment.activity.getResources().getColor(TvUtils.resolveThemeAttr(R.attr.textColorTertiary, interestFragment.activity)));
                return;
            case 11:
                PushUtils pushUtils = (PushUtils) this.target;
                Context context2 = (Context) this.arg;
                Handler handler = PushUtils.handler;
                pushUtils.getClass();
                // Kind 11 writes the push history using the given context.
                PushUtils.saveHistory(context2);
                return;
            case 12:
                Context context3 = (Context) this.target;
                ChannelItem channel = (ChannelItem) this.arg;
                // The shared store is loaded lazily and written back while holding its lock
                synchronized (RecommendationStore.lock) {
                    // The preferences are loaded on first use and kept in the static field, so
                    // later calls reuse them inside the same lock.
                    if (RecommendationStore.preferences == null) {
                        RecommendationStore.preferences = RecommendationStore.loadPreferences(context3);
                    }
                    JSONObject channelData = channel.data;
                    // A channel without data is stored as an entry built from an empty object.
                    JSONObject channelJson = channelData == null ? new JSONObject() : channelData;
                    try {
                        RecommendationStore.preferences.put("channel", LocalDataCache.toChannelEntry(channelJson));
                    } catch (JSONException err8) {
                        err8.printStackTrace();
                    }
                    // The save runs even if put() failed, writing the preferences back as they
                    // were.
                    RecommendationStore.savePreferences(context3, RecommendationStore.preferences);
                }
                channel.getTitle();
                return;
            case 13:
                // Kind 13: target is the list of chosen items and arg is the context used for
                // logging.
                List<api.ItemInfo> preferences = (List) this.target;
                Context context4 = (Context) this.arg;
                PushUtils pushUtils2 = PushUtils.getInstance();
                JSONObject prefs = new JSONObject();
                pushUtils2.getClass();
                // The options object is built from an empty JSONObject plus the chosen items, then
                // logged as the only field of one analytics event.
                JSONObject options = PushUtils.mergeFields(prefs, preferences);
                ArrayMap<String, Object> event = new ArrayMap<>();
                event.put("options", options);
                Analytics.logEvent(context4, "onboardingPushPreferences", event);
                return;
            case 14:
                JSONArray data = (JSONArray) this.target;
                Context context5 = (Context) this.arg;
                try {
                    // Kind 14 builds recent-play cards from data, saves them in reverse order and
                    // refreshes the main page.
                    JSONArray channels = LocalDataCache.buildCardList("recentPlays", data);
                    JSONObject results = new JSONObject();
                    JSONArray newData = new JSONArray();
                    int len = channels.length();
                    // Copies channels in reverse order, so [A, B, C] becomes [C, B, A]; for an
                    // empty array, len becomes -1 on the first decrement and the loop ends with
                    // newData empty.
                    while (true) {
                        len--;
                        if (len < 0) {
                            break;
                        } else {
                            newData.put(channels.get(len));
                        }
                    }
                    results.put("recentPlayedChannels", newData);
                    LocalDataCache.saveRecentPlays(context5, results);
                    // Only a MainPage context gets its fragments refreshed, posted to its UI
                    // thread; for any other context the data is only saved.
                    if (context5 instanceof MainPage) {
                        MainPage page = (MainPage) context5;
                        page.getClass();
                        page.runOnUiThread(new RefreshFragmentsRunnable(page));
                    }
                } catch (JSONException err7) {
                    // A JSON error while building skips both the save and the refresh.
                    err7.printStackTrace();
                }
                return;
            case 15:
                CarouselAdapter carouselAdapter = (CarouselAdapter) this.target;
                CarouselAdapter.LargeRankingHolder holder = (CarouselAdapter.LargeRankingHolder) this.arg;
                Context context6 = carouselAdapter.context;
                // Kind 15 shows the favorited state, with one pink value tinting the icon and
                // coloring the label.
                int c = context6.getResources().getColor(R.color.freetv_pink);
                TvUtils.setDrawableListener(holder.bottomActionButtonIV, Dimens.favoritedIcon);
                TvUtils.tintImage(holder.bottomActionButtonIV, c);
                String str2 = context6.getString(R.string.favorited);
                holder.bottomActionButtonTV.setText(str2);
                holder.bottomActionButtonTV.setTextColor(c);
                return;
            case 16:
                CarouselAdapter carouselAdapter2 = (CarouselAdapter) this.target;
                CarouselAdapter.LargeButtonHolder holder2 = (CarouselAdapter.LargeButtonHolder) this.arg;
                Context context7 = carouselAdapter2.context;
                // Kind 16 shows the favorite call to action: a white favorite label on a pink
                // capsule background.
                TvUtils.setColoredTextOrHide(context7.getResources().getString(R.string.favorite), context7.getResources().getColor(R.color.white), holder2.actionTV);
                Drawable drawable = context7.getResources().getDrawable(R.drawable.bg_capsule_pink);
                holder2.actionTV.setBackground(drawable);
                return;
            default:
                TweetItem.TweetHolder tweetHolder = (TweetItem.TweetHolder) this.target;
                ImageRequest imageRequest = (ImageRequest) this.arg;
                // Default branch: caps the photo's height at its current width, then loads the
                // image at that width with corner radius 48. Before layout, getWidth() returns 0,
                // so both the cap and the requested width would be 0.
                tweetHolder.photoView.setMaxHeight(tweetHolder.photoView.getWidth());
                int width = tweetHolder.photoView.getWidth();
                imageRequest.options.setSize(width, 0);
                imageRequest.options.setCornerRadius(48);
                imageRequest.load(tweetHolder.photoView, null);
                return;
        }
    }

    /**
     * Argument order is kind, target, arg, whereas CancelDispatcher takes target before kind.
     */
    public ActionRunnable(int kind, Object target, Object arg) {
        this.kind = kind;
        this.target = target;
        this.arg = arg;
    }
}
