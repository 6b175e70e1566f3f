/*
 * Builds the invite screen from the points data that PointsStore loads. onCreateView binds the
 * views and sets the fixed texts from resources. It then reads the referral code and the
 * campaign's referral rules from that data. showRule fills or hides three fixed slots, so a rule's
 * position in the array decides which slot shows it.
 */
package live.free.tv.points;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import org.json.JSONArray;
import org.json.JSONObject;

import api.CallbackFragment;
import app.draritra.vlive.onboarding.OnboardingClickListener;
import app.points.InviteCodeLongClickListener;
import app.points.PointsStore;
import butterknife.ButterKnife;
import live.free.tv_jp.R;

/**
 * Invite page of the gcc2025 campaign: the user's referral code (long press copies it), the
 * invite button that shares it, and up to three rules from the campaign's "referral" settings.
 */
public class PointInviteFragment extends CallbackFragment {
    public static final int DEFAULT_VALUE = 0;

    public FragmentActivity activity;
    public TextView mHeader1TextView;
    public TextView mHeader2TextView;
    public TextView mRule1TitleTextView;
    public TextView mRule1MessageTextView;
    public TextView mRule2TitleTextView;
    public TextView mRule2MessageTextView;
    public TextView mRule3TitleTextView;
    public TextView mRule3MessageTextView;
    public TextView mInviteActionTextView;
    public TextView mReferralCodeTextView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity is kept here because onCreateView passes it to PointsStore, and onCreate
        // runs first in the fragment lifecycle.
        activity = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_point_invite, container, false);
        // The bound TextView fields stay null until this call, so every setText below must come
        // after it.
        ButterKnife.bind(this, rootView);

        mHeader1TextView.setText(R.string.points_invite_header1);
        mHeader2TextView.setText(R.string.points_invite_header2);
        mInviteActionTextView.setText(R.string.points_invite_action);

        JSONObject pointsInfo = PointsStore.getInstance().loadPoints(activity);
        // A missing referralCode gives "", and both the text view and the long-press listener
        // receive that empty code.
        String referralCode = pointsInfo.optString("referralCode");
        mReferralCodeTextView.setText(referralCode);
        mReferralCodeTextView.setOnLongClickListener(new InviteCodeLongClickListener(this, referralCode));
        mInviteActionTextView.setOnClickListener(new OnboardingClickListener(this, 14));

        // Rules come as referral.rules[] of {title, message}; a rule that is not given is hidden.
        JSONArray rules = null;
        JSONObject campaignInfo = pointsInfo.optJSONObject("campaignInfo");
        // Both levels are checked so that data without campaignInfo or without referral leaves
        // rules null, and showRule then hides all three slots.
        if (campaignInfo != null && campaignInfo.optJSONObject("referral") != null) {
            rules = campaignInfo.optJSONObject("referral").optJSONArray("rules");
        }
        showRule(rules, 0, mRule1TitleTextView, mRule1MessageTextView);
        showRule(rules, 1, mRule2TitleTextView, mRule2MessageTextView);
        showRule(rules, 2, mRule3TitleTextView, mRule3MessageTextView);
        return rootView;
    }

    public final void showRule(@Nullable JSONArray rules, int index, TextView titleView, TextView messageView) {
        // optJSONObject gives null for an index past the end or a non-object entry. For example,
        // two rules hide the third slot, and rules past index 2 are never shown.
        JSONObject rule = rules != null ? rules.optJSONObject(index) : null;
        if (rule == null) {
            titleView.setVisibility(View.GONE);
            messageView.setVisibility(View.GONE);
            return;
        }
        titleView.setText(rule.optString("title"));
        messageView.setText(rule.optString("message"));
    }
}
