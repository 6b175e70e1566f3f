/*
 * Handles a click by switching on kind and casting owner, payload and extra to the types that
 * branch expects. Kind 0 validates the sleep timer dialog's minutes and schedules a broadcast
 * alarm. Kind 1 requests more onboarding channels for an expandable cell. Kind 2 records a back
 * tap on an onboarding input page and returns to the previous page. Every other kind builds a
 * bottom-anchored list dialog of card actions. The four final fields set in the constructor are
 * the only state, so one instance always performs the same action, and objects of the wrong type
 * for the kind fail with a ClassCastException at click time, not at construction.
 */
package live.free.tv.dialogs;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.ArrayMap;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import api.ActionItem;
import api.ApiClient;
import api.ChannelItem;
import api.ContentItem;

import callbacks.OnboardingMoreCallback;

import listeners2.CancelPushTask;

import live.free.tv.onboarding.OnboardingGridAdapter;
import live.free.tv.onboarding.OnboardingPage;
import live.free.tv.onboarding.OnboardingActivity;
import app.ads.tracking.FavoriteAddTask;
import live.free.tv.utils.TvUtils;
import live.free.tv_jp.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.ui.tasks.ArgRunnable;

import app.tasks.ActionRunnableAlt;

import app.ads.tracking.Analytics;
import app.ads.tracking.ContentStore;

import ui.listeners.DialogButtonClickListener;
import ui.listeners.DialogFactory;
import ui.listeners.DialogItemClickListener;
import ui.listeners.VerificationDialog;

import app.belrovia.ActionListAdapter;

import caldador.VoteController;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Shared click listener; {@code kind} selects the action and how the other fields are read.
 */
public final class ClickActionListener implements View.OnClickListener {
    /**
     * Chooses the branch in onClick; 0, 1 and 2 are specific actions and any other value falls
     * through to the card action dialog.
     */
    public final int kind;
    /**
     * The meaning of owner, payload and extra depends on kind; for example kind 0 reads them as
     * the sleep timer dialog, a Context and a Runnable run after the alarm is set.
     */
    public final Object owner;
    public final Object payload;
    public final Object extra;

    /**
     * No argument is checked here; a mismatch between kind and the objects shows up only when
     * onClick casts them.
     */
    public ClickActionListener(final Object owner,
                               final int kind,
                               final Object payload,
                               final Object extra) {
        this.kind = kind;
        this.owner = owner;
        this.payload = payload;
        this.extra = extra;
    }

    @Override
    public final void onClick(final View v) {
        switch (kind) {
            case 0:
                SleepTimerDialog stDialog = (SleepTimerDialog) owner;
                Context context = (Context) payload;
                Runnable runnable = (Runnable) extra;
                // A null or empty entry only shows the warning toast and leaves the dialog open.
                if (stDialog.mEditText.getText() == null || stDialog.mEditText.getText().toString().equals("")) {
                    TvUtils.showToast(Toast.LENGTH_SHORT, context.getString(R.string.dialog_sleep_timer_warning));
                } else {
                    int minutes = Integer.valueOf(stDialog.mEditText.getText().toString());
                    // Zero or negative minutes are rejected the same way as an empty entry.
                    if (minutes < 1) {
                        TvUtils.showToast(Toast.LENGTH_SHORT, context.getString(R.string.dialog_sleep_timer_warning));
                    } else {
                        // Caps the delay at 1440 minutes, one day; an entry of 2000 schedules the
                        // alarm 1440 minutes ahead and the toast reports 1440.
                        if (minutes > 1440) {
                            minutes = 1440;
                        }
                        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTimeInMillis(System.currentTimeMillis());
                        // Calendar is lenient by default, so a minute field past 59 rolls over
                        // into hours and days: at 10:50 adding 30 sets MINUTE to 80, which
                        // resolves to 11:20.
                        calendar.set(Calendar.MINUTE, calendar.get(Calendar.MINUTE) + minutes);
                        Intent intent = new Intent("SleepService");
                        intent.putExtra("t", 0);
                        // Request code 1 and the same intent action give an equal PendingIntent
                        // each time, so FLAG_UPDATE_CURRENT and AlarmManager.set replace any
                        // earlier sleep alarm instead of adding a second one.
                        PendingIntent pi = PendingIntent.getBroadcast(context, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                        alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pi);
                        TvUtils.showToast(Toast.LENGTH_SHORT, String.format(context.getString(R.string.dialog_sleep_timer_msg), minutes));
                        // The caller's Runnable runs only after the alarm is set, and before the
                        // dialog is cancelled.
                        runnable.run();
                        stDialog.cancel();
                    }
                }
                break;
            case 1:
                OnboardingGridAdapter.MoreViewHolder gVH = (OnboardingGridAdapter.MoreViewHolder) extra;
                OnboardingGridAdapter occ = (OnboardingGridAdapter) owner;
                JSONObject channelJson = (JSONObject) payload;

                // Only cells whose show value is "expand" react; optString returns an empty string
                // when the key is missing, so such cells ignore the click.
                if (channelJson.optString("show").equals("expand")) {
                    ProgressBar loadingView = gVH.loadingView;
                    loadingView.setVisibility(View.VISIBLE);
                    String ref = channelJson.optString("ref");
                    // optInt yields 0 when pageIndex is absent or cannot be read as a number.
                    int index = channelJson.optInt("pageIndex");
                    // The callback is given the adapter, its context, the visible loading view and
                    // the channel JSON for handling the response.
                    OnboardingMoreCallback cb = new OnboardingMoreCallback(occ, occ.context, loadingView, channelJson);
                    ArrayMap<String, Object> params = new ArrayMap<>();
                    params.put("ref", ref);
                    params.put("pageIndex", index);
                    // The more endpoint is chosen by appending funcs=more to the base URL, while
                    // ref and pageIndex travel as request parameters.
                    String url = ApiClient.buildBaseUrl(occ.context) + "&funcs=more";
                    ApiClient.getRequest(url, params, cb);
                }
                break;
            case 2:
                OnboardingPage page = (OnboardingPage) owner;
                String cardAction = (String) payload;
                EditText ret = (EditText) extra;
                Context ctx = page.context;
                // Records the back tap with the card action string before navigating.
                Analytics.postStringTaskThree(ctx, cardAction, "input", "back");
                // The Handler uses the calling thread's looper. The previous page shows 500 ms after
                // the keyboard is hidden.
                new Handler().postDelayed(() -> ((OnboardingActivity) page.context).goToPreviousPage(), 500L);
                TvUtils.hideKeyboard(ctx, ret);
                break;
            default:
                // Owner is the vote controller, payload the card's actions array and extra the
                // zone string handed on to the favorite and share tasks.
                VoteController voteController = (VoteController) owner;
                JSONArray actions = (JSONArray) payload;
                String zone = (String) extra;
                ArrayList<ActionItem> actionItems = new ArrayList<>();
                // Entries that are not JSON objects, have an unknown type, or lack their info
                // object add no item, so the list can be shorter than the array or empty; the
                // dialog is shown either way.
                for (int i = 0; i < actions.length(); i++) {
                    JSONObject action = actions.optJSONObject(i);
                    if (action != null) {
                        String type = action.optString("type");
                        if (type.equals("favorite")) {
                            JSONObject favoriteObj = action.optJSONObject("favoriteInfo");
                            if (favoriteObj != null) {
                                ContentItem favoriteItem = new ChannelItem(favoriteObj);
                                // Favorite state is read once while the list is built: an already
                                // favorited channel gets the pink done item, any other gets the
                                // add item.
                                if (ContentStore.isFavorite(voteController.context, favoriteItem.id)) {
                                    ActionItem ai1 = new ActionItem(voteController.context.getString(R.string.favorited),
                                            "gmd_done", voteController.context.getResources().getColor(R.color.freetv_pink),
                                            new ArgRunnable(18, voteController, favoriteItem));
                                    actionItems.add(ai1);
                                } else {
                                    ActionItem ai2 = new ActionItem(voteController.context.getString(R.string.favorite),
                                            "gmd_add", voteController.context.getResources().getColor(R.color.black_alpha60),
                                            () -> ContentStore.runOnLocalThread(new FavoriteAddTask(voteController.context, zone, favoriteItem.data)));
                                    actionItems.add(ai2);
                                }
                            }
                        } else if (type.equals("share")) {
                            JSONObject shareObj = action.optJSONObject("shareInfo");
                            if (shareObj != null) {
                                // Missing channel or video keys give empty strings rather than
                                // null.
                                String cid = shareObj.optString("channel");
                                String iid = shareObj.optString("video");
                                ActionItem ai3 = new ActionItem(voteController.context.getString(R.string.info_share),
                                        voteController.context.getString(live.free.tv_jp.R.string.gmd_share), voteController.context.getResources().getColor(R.color.black_alpha60),
                                        new CancelPushTask(5, cid, voteController, iid, zone));
                                actionItems.add(ai3);
                            }
                        } else if (type.equals("comment")) {
                            JSONObject cmtObj = action.optJSONObject("commentInfo");
                            if (cmtObj != null) {
                                // The comment item is built from the card's own play action in
                                // voteController.data, not from commentInfo, which only has to be
                                // present; without a play action no comment item is added.
                                JSONObject json2 = voteController.data.optJSONObject("action");
                                if (json2 != null) {
                                    ActionItem ai4;
                                    JSONObject playEvent = json2.optJSONObject("play");
                                    if (playEvent != null) {
                                        try {
                                            // Copies the play event by reparsing its text so that
                                            // setting commentsOn does not alter the object held in
                                            // voteController.data; if the copy fails, the original
                                            // event is used without the flag.
                                            JSONObject commentedPlayEvent = new JSONObject(playEvent.toString());
                                            commentedPlayEvent.put("commentsOn", true);
                                            playEvent = commentedPlayEvent;
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        ai4 = new ActionItem(voteController.context.getString(R.string.info_comment),
                                                voteController.context.getString(live.free.tv_jp.R.string.gmd_chat), voteController.context.getResources().getColor(R.color.black_alpha60),
                                                new ActionRunnableAlt(17, voteController, playEvent));
                                        actionItems.add(ai4);
                                    }
                                }
                            }
                        }
                    }
                }
                View cardActionLayout = DialogFactory.createListDialogView(voteController.context,
                        voteController.context.getString(R.string.dialog_card_action_title),
                        voteController.context.getString(R.string.dialog_button_cancel));
                final VerificationDialog dialog = androidx.appcompat.app.f_2.b(voteController.context, "cardAction", cardActionLayout);
                Window window = dialog.getWindow();
                WindowManager.LayoutParams lp = window.getAttributes();
                // Anchors the dialog window to the bottom of the screen.
                lp.gravity = Gravity.BOTTOM;
                window.setAttributes(lp);
                ActionListAdapter adapter = new ActionListAdapter(voteController.context, actionItems);
                ListView cardActionTableView = (ListView) cardActionLayout.findViewById(R.id.dialog_lv);
                cardActionTableView.setAdapter(adapter);
                // Item clicks get the same actionItems list the adapter shows, so positions match
                // between them.
                cardActionTableView.setOnItemClickListener(new DialogItemClickListener(dialog, actionItems));
                TextView cardActionCancel = (TextView) cardActionLayout.findViewById(R.id.dialog_positive_tv);
                // The dialog_positive_tv view serves as this dialog's cancel button.
                cardActionCancel.setOnClickListener(new DialogButtonClickListener(dialog, 5));
                dialog.show();
        }
    }
}
