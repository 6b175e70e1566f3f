/*
 * Builds the point-insufficient dialog in one of two ways. The first constructor renders a title
 * and content supplied by the caller. The second derives its text from point counts: it reads
 * valuePerReferral from the campaign config, picks the "almost there" layout and string when
 * missingPoints is within five referrals, and formats the numbers into the content.
 */
package live.free.tv.points.dialogs;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import app.draritra.vlive.onboarding.OnboardingClickListener;
import app.draritra.vlive.ui.MiscClickListener;

import butterknife.BindView;
import butterknife.ButterKnife;

import live.free.tv_jp.R;

import org.json.JSONException;
import org.json.JSONObject;

import app.points.PointsStore;

import ui.listeners.VerificationDialog;

public class PointInsufficientDialog extends VerificationDialog {
    public static final int DEFAULT_VALUE = 0;
    @BindView(R.id.dialog_point_insufficient_action_tv)
    TextView mActionTextView;
    @BindView(R.id.dialog_point_insufficient_content_tv)
    TextView mContentTextView;
    @BindView(R.id.dialog_point_insufficient_title_tv)
    TextView mTitleTextView;

    public PointInsufficientDialog(Context context, String title, String content) {
        super(context, "pointInsufficient");
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_point_insufficient, null);
        ButterKnife.bind(this, view);
        initContentView(view);
        // Html.fromHtml lets callers pass markup. Only this constructor sets the title; the other
        // keeps the title from the layout.
        this.mTitleTextView.setText(Html.fromHtml(title));
        this.mContentTextView.setText(Html.fromHtml(content));
        this.mActionTextView.setOnClickListener(new MiscClickListener(this, 11));
    }

    public PointInsufficientDialog(FragmentActivity fragmentActivity, long missingPoints, long creditedPoints) {
        super(fragmentActivity, "pointInsufficient");
        long parsedValue;
        JSONObject campaignInfo = PointsStore.getInstance().loadPoints(this.context).optJSONObject("campaignInfo");
        // Falls back to 30000 points per referral when the campaign value is unavailable.
        long valuePerReferral = 30000;
        if (campaignInfo != null) {
            try {
                // If campaignInfo exists but the nested path or the long value is missing, the
                // catch restores the default, so the assignment after the try always has a value.
                parsedValue = campaignInfo.getJSONObject("gcc2025").getJSONObject("referral").getLong("valuePerReferral");
            } catch (JSONException e) {
                e.printStackTrace();
                parsedValue = valuePerReferral;
            }
            valuePerReferral = parsedValue;
        }
        // The default layout is inflated first and replaced when the threshold holds. Binding
        // waits until the final choice, so the fields point into the view that is actually shown.
        View view = LayoutInflater.from(fragmentActivity).inflate(R.layout.dialog_point_insufficient, null);
        // Within five referrals of the goal the "almost there" variant is shown.
        if (missingPoints <= valuePerReferral * 5) {
            view = LayoutInflater.from(fragmentActivity).inflate(R.layout.dialog_point_insufficient_almost_there, null);
        }
        ButterKnife.bind(this, view);
        initContentView(view);
        // The second argument uses integer division, so it truncates: 25000 missing points gives
        // 2.
        String content = String.format(fragmentActivity.getString(R.string.dialog_point_insufficient_content), new Object[]{Long.valueOf(missingPoints), Long.valueOf(missingPoints / 10000)});
        if (missingPoints <= valuePerReferral * 5) {
            // Referrals still needed are rounded up after subtracting creditedPoints. With 100000
            // missing, 40000 credited and 30000 per referral, 60000/30000 gives 2. With 30000
            // credited it would be ceil(2.33) = 3.
            content = String.format(fragmentActivity.getString(R.string.dialog_point_insufficient_almost_there_content), new Object[]{Long.valueOf(missingPoints), Long.valueOf(missingPoints / 10000), Integer.valueOf((int) Math.ceil(((double) (missingPoints - creditedPoints)) / ((double) valuePerReferral)))});
        }
        this.mContentTextView.setText(Html.fromHtml(content));
        this.mActionTextView.setOnClickListener(new OnboardingClickListener(this, 18));
    }
}
