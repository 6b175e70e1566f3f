/*
 * Handles clicks for two unrelated screens. The constructor that builds the listener sets the
 * kind. The first constructor sets kind 0 and stores a fragment tag, a source string, a
 * one-element boolean array and a dialog in the generic fields. The second sets kind 1 and stores
 * a text view, a pair list, a value list and a callback. onClick casts the fields back to the
 * types its branch expects, so the field types must match the kind. The email branch closes the
 * dialog and may open an edit-email dialog configured from AppConfig, while the onboarding branch
 * maps typed tokens to values, saves them and reports the choice.
 */
package ui.listeners;

import android.content.Context;
import android.util.ArrayMap;
import android.util.Pair;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import java.util.ArrayList;
import java.util.List;

import live.free.tv.onboarding.OnboardingActivity;

import app.ads.tracking.Analytics;
import app.ads.tracking.AppConfig;
import app.ads.tracking.GuidePrefs;
import app.ads.tracking.UserSettings;

public final class ActionClickListener implements View.OnClickListener {
    // 0: email prompt call-to-action, 1: onboarding prefecture selection.
    public final int kind;
    /**
     * Generic slots whose runtime types depend on kind: for kind 0 they hold the tag, source, flag
     * array and dialog; for kind 1 they hold the text view, pair list and value list, with the
     * callback in action.
     */
    public final Object first;
    public final Object second;
    public final Object extra;
    public final Context context;
    public final Object action;

    @Override
    public final void onClick(View view) {
        int which = this.kind;
        Object actionObj = this.action;
        Object extraObj = this.extra;
        Object secondObj = this.second;
        Object firstObj = this.first;
        // Counts matched tokens in the onboarding branch; the email branch leaves it at zero.
        int index = 0;
        switch (which) {
            case 0:
                String fragmentTag = (String) firstObj;
                Context appContext = this.context;
                String source = (String) secondObj;
                boolean[] handled = (boolean[]) extraObj;
                AppCompatDialog dialog = (VerificationDialog) actionObj;
                // The failure event is logged only for the "fullscreen" tag, and a null tag skips
                // the check entirely.
                if (fragmentTag != null && fragmentTag.equals("fullscreen")) {
                    Analytics.postStringTaskThree(appContext, source, "fail", "cta");
                }
                // Writes through the shared one-element array before dismissing, so any holder of
                // the same array can see that the click happened.
                handled[0] = true;
                dialog.dismiss();
                // Only the "dialog" tag goes on to a follow-up dialog; "dialog".equals also
                // returns false for a null tag.
                if ("dialog".equals(fragmentTag)) {
                    String key;
                    int match = 0;
                    // Maps the source to both a config key and a case number; for example
                    // "comment" gives the key "addComment" and match 2. Unknown sources give match
                    // -1 and a null key, which reach the default case and show nothing.
                    switch (source) {
                        case "random":
                            key = "randomPopUp";
                            break;
                        case "personal":
                            match = 1;
                            key = "personal";
                            break;
                        case "comment":
                            match = 2;
                            key = "addComment";
                            break;
                        case "favorite":
                            match = 3;
                            key = "addToFavorites";
                            break;
                        case "belroVia":
                            match = 4;
                            key = "belroVia";
                            break;
                        default:
                            match = -1;
                            key = null;
                            break;
                    }
                    // Every case builds the same edit-email dialog from the config values for key.
                    // The cases differ only in the last argument, which repeats the matched source
                    // string.
                    switch (match) {
                        case 2:
                            DialogFactory.showEditEmailDialog(appContext,
                                    AppConfig.getEmailTitle(appContext, key),
                                    AppConfig.getEmailMessage(appContext, key),
                                    AppConfig.getEmailPositiveMessage(appContext, key),
                                    AppConfig.getEmailNegativeMessage(appContext, key),
                                    AppConfig.getDialogImage(appContext, key),
                                    AppConfig.isCloseEnabled(appContext, key),
                                    "comment").show();
                            return;
                        case 0:
                            DialogFactory.showEditEmailDialog(appContext,
                                    AppConfig.getEmailTitle(appContext, key),
                                    AppConfig.getEmailMessage(appContext, key),
                                    AppConfig.getEmailPositiveMessage(appContext, key),
                                    AppConfig.getEmailNegativeMessage(appContext, key),
                                    AppConfig.getDialogImage(appContext, key),
                                    AppConfig.isCloseEnabled(appContext, key),
                                    "random").show();
                            return;
                        case 1:
                            DialogFactory.showEditEmailDialog(appContext,
                                    AppConfig.getEmailTitle(appContext, key),
                                    AppConfig.getEmailMessage(appContext, key),
                                    AppConfig.getEmailPositiveMessage(appContext, key),
                                    AppConfig.getEmailNegativeMessage(appContext, key),
                                    AppConfig.getDialogImage(appContext, key),
                                    AppConfig.isCloseEnabled(appContext, key),
                                    "personal").show();
                            return;
                        case 3:
                            DialogFactory.showEditEmailDialog(appContext,
                                    AppConfig.getEmailTitle(appContext, key),
                                    AppConfig.getEmailMessage(appContext, key),
                                    AppConfig.getEmailPositiveMessage(appContext, key),
                                    AppConfig.getEmailNegativeMessage(appContext, key),
                                    AppConfig.getDialogImage(appContext, key),
                                    AppConfig.isCloseEnabled(appContext, key),
                                    "favorite").show();
                            return;
                        case 4:
                            DialogFactory.showEditEmailDialog(appContext,
                                    AppConfig.getEmailTitle(appContext, key),
                                    AppConfig.getEmailMessage(appContext, key),
                                    AppConfig.getEmailPositiveMessage(appContext, key),
                                    AppConfig.getEmailNegativeMessage(appContext, key),
                                    AppConfig.getDialogImage(appContext, key),
                                    AppConfig.isCloseEnabled(appContext, key),
                                    "belroVia").show();
                            return;
                        default:
                            return;
                    }
                }
                return;
            default:
                // Onboarding branch: the casts here follow the second constructor's argument
                // types.
                TextView tv = (TextView) firstObj;
                List pairs = (List) secondObj;
                List values = (List) extraObj;
                Runnable done = (Runnable) actionObj;
                String text = tv.getText().toString();
                ArrayList results = new ArrayList();
                // Empty text does nothing. Otherwise the text is split on runs of commas and
                // spaces, so "a, b" gives the two tokens "a" and "b".
                if (!text.equals("")) {
                    String[] tokens = text.split("[, ]+");
                    int count = tokens.length;
                    for (int j = 0; j < count; j++) {
                        String token = tokens[j];
                        // Looks the token up as the pair (token, "item"). Pair.equals compares
                        // both members, so only entries whose second member is "item" match. The
                        // value at the same index in the parallel values list is taken. Unmatched
                        // tokens are skipped silently, and a repeated token adds its value again.
                        int idx = pairs.indexOf(Pair.create(token, "item"));
                        if (idx != -1) {
                            results.add(values.get(idx));
                            index++;
                        }
                    }
                    // Nothing is saved and the callback does not run unless at least one token
                    // matched.
                    if (index > 0) {
                        Context appCtx = this.context;
                        // Saves the matched values and marks the prefecture step finished. It then
                        // logs the raw text and the match count before running the callback.
                        UserSettings.setUserPrefectureCodes(appCtx, results);
                        GuidePrefs.putBoolean(appCtx, "isSelectPrefectureFinished", true);
                        ArrayMap params = new ArrayMap();
                        params.put("prefectures", tv.getText());
                        params.put("selectFrom", "onboarding");
                        params.put("selectItemCount", index);
                        Analytics.postMappedEvent(appCtx, "changeLocation", params);
                        done.run();
                    }
                }
                return;
        }
    }

    /**
     * Kind 0 constructor; the dialog is stored as the action and dismissed on click.
     */
    public ActionClickListener(String str, Context context, String str2, boolean[] zArr, VerificationDialog playerController) {
        this.kind = 0;
        this.first = str;
        this.context = context;
        this.second = str2;
        this.extra = zArr;
        this.action = playerController;
    }

    /**
     * Kind 1 constructor; the activity also serves as the context for saving settings and posting
     * analytics.
     */
    public ActionClickListener(TextView textView, ArrayList arrayList, ArrayList arrayList2, OnboardingActivity onboardingActivity, Runnable runnable) {
        this.kind = 1;
        this.first = textView;
        this.second = arrayList;
        this.extra = arrayList2;
        this.context = onboardingActivity;
        this.action = runnable;
    }
}
