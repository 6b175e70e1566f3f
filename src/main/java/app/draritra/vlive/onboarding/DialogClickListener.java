/*
 * Routes dialog-related clicks that need up to four values: confirming a user ID, disabling push
 * for a channel, closing a call-to-action dialog, a tracked redirect, a multi-select prefecture
 * picker and opening a link in an in-app web view. The type fixed at construction picks the
 * branch, and each branch gives the four Object fields different meanings and casts. Any type
 * outside 0 to 4 runs the link branch. The prefecture branch builds a dialog whose list and
 * confirm button share one selection array.
 */
package app.draritra.vlive.onboarding;

import android.app.Dialog;
import android.content.Context;
import android.util.Pair;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import app.draritra.vlive.ui.BaseActivity;
import app.draritra.vlive.ui.components.UserIdEditText;
import app.ads.tracking.Analytics;
import app.ads.tracking.LocalDataCache;
import app.ads.tracking.PushSettingsTask;

import ui.listeners.DialogItemClickListener2;
import ui.listeners.VerificationDialog;
import ui.listeners.DialogFactory;
import ui.listeners.PrefectureConfirmListener;

import app.belrovia.MultiChoiceAdapter;

import java.util.List;

import live.free.tv.MainPage;
import live.free.tv_jp.R;

import org.json.JSONException;
import org.json.JSONObject;

import caldador.TweetAdapter;

import api.ChannelItem;
import api.TrackingTask;

// Handles dialog clicks that need up to four values; the type selects the action.
public final class DialogClickListener implements View.OnClickListener {
    /**
     * Chooses the branch. Values 0 to 4 have cases, and every other value opens a link.
     */
    public final int type;
    /**
     * The four values keep the constructor's argument order: host, label, data, extra. Their types
     * depend on the branch; for example, host is a dialog in case 1 but a String mode in case 2.
     */
    public final Object host;
    public final Object label;
    public final Object data;
    public final Object extra;

    @Override
    public final void onClick(View view) {
        int i = type;
        // Used as the web view title when the link's title equals the default link title text.
        String emptyTitle = "";
        Object extraObj = extra;
        Object dataObj = data;
        Object labelObj = label;
        Object hostObj = host;
        switch (i) {
            case 0:
                OnboardingPage.onUserIdConfirmClick((OnboardingPage) hostObj, (TextView) labelObj, (UserIdEditText) dataObj, (BaseActivity) extraObj, view);
                return;
            case 1:
                Dialog pushDialog = (VerificationDialog) hostObj;
                ChannelItem channelEntry = (ChannelItem) labelObj;
                Context context = (Context) dataObj;
                String source = (String) extraObj;
                // The dialog is cancelled before the JSON work, so it closes even if that work
                // fails.
                pushDialog.cancel();
                try {
                    JSONObject entryData = channelEntry.data;
                    // Sets the flag on the entry's data object, then records a recent play with a
                    // new ChannelItem built from that data and posts the push settings task with
                    // push turned off.
                    entryData.put("updatePushDisabled", true);
                    LocalDataCache.recordRecentPlay(context, source, new ChannelItem(entryData));
                    Analytics.getHandler(context).post(new PushSettingsTask(context, channelEntry, false));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // For the "player" source, the context must be a MainPage, because playback on its
                // player container is resumed.
                if (source.equals("player")) {
                    ((MainPage) context).playerContainer.resumePlayback();
                    return;
                }
                return;
            case 2:
                String mode = (String) hostObj;
                Context ctaContext = (Context) labelObj;
                String ctaName = (String) dataObj;
                AppCompatDialog appCompatDialog = (VerificationDialog) extraObj;
                // Analytics is sent only for the "fullscreen" mode. The null check makes a null
                // mode skip it, and the dialog is dismissed in every mode.
                if (mode != null && mode.equals("fullscreen")) {
                    Analytics.postStringTaskThree(ctaContext, ctaName, "success", "cta");
                }
                appCompatDialog.dismiss();
                return;
            case 3:
                Dialog redirectDialog = (VerificationDialog) hostObj;
                Context redirectContext = (Context) labelObj;
                String redirectName = (String) dataObj;
                Runnable onRedirect = (Runnable) extraObj;
                redirectDialog.cancel();
                Analytics.getHandler(redirectContext).post(new TrackingTask(3, redirectContext, redirectName, "redirect"));
                // The callback runs synchronously on the click thread, after the dialog is
                // cancelled and the tracking task is posted.
                onRedirect.run();
                return;
            case 4:
                live.free.tv.onboarding.OnboardingPage prefectureSelector = (live.free.tv.onboarding.OnboardingPage) hostObj;
                TextView textView = (TextView) labelObj;
                List list = (List) dataObj;
                List prefectures = (List) extraObj;
                Context selectorContext = prefectureSelector.context;
                View createListDialogView = DialogFactory.createListDialogView(selectorContext, selectorContext.getString(R.string.select_prefecture_btn_title), selectorContext.getString(R.string.dialog_button_yes));
                VerificationDialog selectDialog = androidx.appcompat.app.f_2.b(selectorContext, "selectPrefecture", createListDialogView);
                // Sized from prefectures but indexed by positions in list, so the two lists must
                // have matching lengths and order.
                boolean[] selected = new boolean[prefectures.size()];
                // A one-element array so that the item click listener can change the count this
                // method set up.
                int[] selectedCount = {0};
                // Pre-select the entries already listed in the text view.
                String currentText = textView.getText().toString();
                if (!currentText.equals("")) {
                    // Splits on runs of commas and spaces; for example, "Tokyo, Osaka" gives
                    // "Tokyo" and "Osaka".
                    String[] parts = currentText.split("[, ]+");
                    for (String part : parts) {
                        // Pair.equals compares both members, so a list entry matches only if it is
                        // the pair (name, "item"). Names that are not found stay unselected.
                        int indexOf = list.indexOf(Pair.create(part, "item"));
                        if (indexOf != -1) {
                            selected[indexOf] = true;
                            selectedCount[0]++;
                        }
                    }
                }
                // The adapter, the item click listener and the confirm listener all receive the
                // same selected array, so toggles in the list are what the confirm button reads.
                MultiChoiceAdapter listAdapter = new MultiChoiceAdapter(selectorContext, list, selected);
                ListView listView = (ListView) createListDialogView.findViewById(R.id.dialog_lv);
                listView.setAdapter(listAdapter);
                listView.setOnItemClickListener(new DialogItemClickListener2(list, selectedCount, selectorContext, selected));
                ((TextView) createListDialogView.findViewById(R.id.dialog_positive_tv)).setOnClickListener(new PrefectureConfirmListener(selected, prefectures, list, textView, selectorContext, selectDialog));
                selectDialog.show();
                return;
            default:
                TweetAdapter tweetAdapter = (TweetAdapter) hostObj;
                String linkTitle = (String) labelObj;
                String linkUrl = (String) dataObj;
                JSONObject linkData = (JSONObject) extraObj;
                Context tweetContext = tweetAdapter.context;
                // A title equal to the default link title text is replaced by an empty one. Any
                // other title is shown as given.
                Dialog createWebViewDialog = DialogFactory.createWebViewDialog(tweetContext, !linkTitle.equals(tweetContext.getString(R.string.tweet_default_link_title)) ? linkTitle : emptyTitle, linkUrl, "inAppBrowser");
                createWebViewDialog.show();
                // The link is logged after the web view dialog is already shown.
                Analytics.logJsonEventG(tweetContext, linkData);
                return;
        }
    }

    public DialogClickListener(Object obj, Object obj2, Object obj3, Object obj4, int i) {
        this.type = i;
        this.host = obj;
        this.label = obj2;
        this.data = obj3;
        this.extra = obj4;
    }
}
