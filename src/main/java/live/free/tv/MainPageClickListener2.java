/*
 * Handles taps for two MainPage flows picked by action, casting the untyped data1, data2 and view
 * slots to what each flow needs. Action 0 closes the fullscreen edit-email page much as
 * MainPageCleanupRunnable action 0 does, but it removes the root view passed in instead of looking
 * it up by id, hides the keyboard and also logs an input-close event. Any other action replaces an
 * open comment dialog with a list of report reasons whose OK button submits the chosen one.
 */
package live.free.tv;

import android.content.Context;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import app.belrovia.BackgroundAdapter;

import java.util.ArrayList;

import ui.listeners.ColorItemClickListener;
import ui.listeners.DialogFactory;
import ui.listeners.MultiClickListener;
import ui.listeners.VerificationDialog;

import live.free.tv.utils.TvUtils;
import live.free.tv_jp.R;

import org.json.JSONObject;

import app.ads.tracking.Analytics;
import app.ads.tracking.AppConfig;

/**
 * MainPage 的点击监听，按 action 分派。
 */
public final class MainPageClickListener2 implements View.OnClickListener {
    public final int action;
    public final Context context;
    /**
     * data1, data2 and view have no fixed type; if they do not match what the chosen branch casts
     * them to, the click throws ClassCastException.
     */
    public final Object data1;
    public final Object data2;
    public final KeyEvent.Callback view;

    public MainPageClickListener2(Context context, Object data1, Object data2,
                                  KeyEvent.Callback view, int action) {
        this.action = action;
        this.context = context;
        this.data1 = data1;
        this.data2 = data2;
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        final int action = this.action;
        final KeyEvent.Callback view = this.view;
        final Object data2 = this.data2;
        final Object data1 = this.data1;
        final Context context = this.context;

        switch (action) {
            case 0: {
                // Expects context to be the MainPage, data1 the key string used for logging, data2
                // the email EditText and view the root view of the fullscreen page.
                MainPage page = (MainPage) context;
                String quota = (String) data1;
                EditText emailEt = (EditText) data2;
                View rootView = (View) view;
                Analytics.logCloseEvent(page.activity, quota, "fullscreen");
                Analytics.postStringTaskThree(page.activity, quota, "input", "close");
                AppConfig.suppressPopUps = false;
                // The keyboard is hidden while the EditText is still attached, before its root
                // view is removed from mRootView.
                TvUtils.hideKeyboard(page.activity, emailEt);
                page.mRootView.removeView(rootView);
                page.lastArg = "";
                page.pendingEmail = "";
                break;
            }
            default: {
                // Expects data1 and data2 to be JSONObjects passed on unchanged to the submit
                // listener, and view to be the dialog being replaced.
                JSONObject commentOrData = (JSONObject) data1;
                JSONObject movieData = (JSONObject) data2;
                VerificationDialog dialog = (VerificationDialog) view;
                View dialogView = DialogFactory.createListDialogView(context, context.getString(R.string.dialog_comment_report_menu_comment), context.getString(R.string.dialog_button_ok));
                VerificationDialog reportDialog = androidx.appcompat.app.f_2.b(context, "CommentReportMessage", dialogView);
                ListView listView = dialogView.findViewById(R.id.dialog_lv);
                TextView okButton = dialogView.findViewById(R.id.dialog_positive_tv);
                ArrayList<Pair<String, String>> items = new ArrayList<>();
                items.add(Pair.create(context.getString(R.string.dialog_comment_report_message_garbage), "item"));
                items.add(Pair.create(context.getString(R.string.dialog_comment_report_message_sex), "item"));
                items.add(Pair.create(context.getString(R.string.dialog_comment_report_message_bully), "item"));
                items.add(Pair.create(context.getString(R.string.dialog_comment_report_message_hatred), "item"));
                // Codes match the items by index: picking the third item (bully) maps to
                // CMT_BULLY, so both lists must keep the same order and length.
                String[] codeArray = {"CMT_GARBAGE", "CMT_SEX", "CMT_BULLY", "CMT_HATRED"};
                // The third argument is -1.
                BackgroundAdapter listAdapter = new BackgroundAdapter(context, items, -1);
                listView.setAdapter(listAdapter);
                listView.setOnItemClickListener(new ColorItemClickListener(listAdapter, okButton, context));
                // The OK button starts out gray; ColorItemClickListener is given the same button
                // together with the adapter.
                TvUtils.setTextColor(context.getResources().getColor(R.color.gray70), okButton);
                okButton.setOnClickListener(new MultiClickListener(listAdapter, reportDialog, movieData, codeArray, context, commentOrData, items));
                reportDialog.show();
                // The original dialog is dismissed only after the report dialog has been shown.
                dialog.dismiss();
                break;
            }
        }
    }
}
