/*
 * Builds the daily check-in dialog from its layout. The title starts from a string resource
 * formatted with j. Any non-empty title, content, action or balance text in the stored campaign
 * configuration then replaces the current text. The constructor dims the day markers past the
 * first i and wires two buttons; both log an analytics event and cancel the dialog, and the
 * balance button also navigates to the reward campaign page.
 */
package live.free.tv.points.dialogs;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import android.net.Uri;

import api.UriSchemeHandler;
import app.ads.tracking.Analytics;

import ui.listeners.VerificationDialog;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;

import live.free.tv_jp.R;

import org.json.JSONException;
import org.json.JSONObject;

import app.points.PointsStore;

public class CheckInDialog extends VerificationDialog {
    @BindView(R.id.dialog_check_in_action_tv)
    TextView mActionTextView;
    @BindView(R.id.dialog_check_in_balance_action_tv)
    TextView mBalanceActionTextView;
    @BindView(R.id.dialog_check_in_content_tv)
    TextView mContentTextView;

    @BindView(R.id.dialog_check_in_points_ll)
    ViewGroup mOnDayViewGroup1;
    @BindView(R.id.dialog_check_in_points2_ll)
    ViewGroup mOnDayViewGroup2;
    @BindView(R.id.dialog_check_in_title_tv)
    TextView mTitleTextView;

    public CheckInDialog(Context context, int i, long j) {
        super(context, "checkIn");
        View inflate = LayoutInflater.from(context).inflate(R.layout.dialog_check_in, null);
        ButterKnife.bind(this, inflate);
        setDialogView(inflate);
        // The resource title is the fallback. A missing configuration branch throws JSONException,
        // which is caught, so the defaults stay.
        this.mTitleTextView.setText(String.format(this.context.getString(R.string.dialog_check_in_title), new Object[]{Long.valueOf(j)}));
        JSONObject loadPoints = PointsStore.getInstance().loadPoints(this.context);
        try {
            // Every level must exist: a missing campaignInfo, gcc2025 or checkInDialog object
            // skips all four overrides at once.
            JSONObject jSONObject = loadPoints.getJSONObject("campaignInfo").getJSONObject("gcc2025").getJSONObject("checkInDialog");
            // optString returns an empty string for an absent key, so each empty check keeps the
            // current text.
            String optString = jSONObject.optString("title");
            String optString2 = jSONObject.optString("content");
            String optString3 = jSONObject.optString("action");
            String optString4 = jSONObject.optString("balanceAction");
            if (!optString.isEmpty()) {
                // The configured title is used as a format string, with j as its only argument.
                this.mTitleTextView.setText(String.format(optString, new Object[]{Long.valueOf(j)}));
            }
            if (!optString2.isEmpty()) {
                this.mContentTextView.setText(optString2);
            }
            if (!optString3.isEmpty()) {
                this.mActionTextView.setText(optString3);
            }
            if (!optString4.isEmpty()) {
                this.mBalanceActionTextView.setText(optString4);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Markers from both groups are gathered in order, group 1 first, so the index runs across
        // both rows.
        ArrayList arrayList = new ArrayList();
        View view;
        if (this.mOnDayViewGroup1 != null) {
            for (int i3 = 0; i3 < this.mOnDayViewGroup1.getChildCount(); i3++) {
                view = this.mOnDayViewGroup1.getChildAt(i3);
                arrayList.add(view);
            }
        }
        if (this.mOnDayViewGroup2 != null) {
            int i4 = 0;
            while (i4 < this.mOnDayViewGroup2.getChildCount()) {
                view = this.mOnDayViewGroup2.getChildAt(i4);
                arrayList.add(view);
                i4++;
            }
        }
        // Days already checked in are shown fully opaque, the rest dimmed
        for (int i6 = 0; i6 < arrayList.size(); i6++) {
            view = (View) arrayList.get(i6);
            // With i = 3, markers 0 to 2 get alpha 1.0 and the rest 0.4. An i of 0 dims all
            // markers, and an i at or above the marker count shows all of them opaque.
            float f = i6 < i ? 1.0f : 0.4f;
            view.setAlpha(f);
        }
        this.mActionTextView.setOnClickListener(v -> onGotItClick(this));
        this.mBalanceActionTextView.setOnClickListener(v -> onBalanceClick(this));
    }

    public static void onGotItClick(CheckInDialog dialog) {
        Analytics.postStringTask(dialog.context, "gotIt");
        dialog.cancel();
    }

    // The balance opens on the reward campaign page, after the dialog is gone.
    public static void onBalanceClick(CheckInDialog dialog) {
        Context context = dialog.context;
        Analytics.postStringTask(context, "checkBalance");
        dialog.cancel();
        UriSchemeHandler.handleUri(context, Uri.parse("mbfreetv://navigate?type=page&page=rewardCampaign&from=checkInDialog"));
    }
}
