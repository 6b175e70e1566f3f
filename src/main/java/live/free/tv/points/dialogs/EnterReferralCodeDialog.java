/*
 * Builds the enter-referral-code dialog. The action view always gets a ReferralCodeClickListener
 * that holds the dialog and the activity. The showInvite flag decides whether the invite section
 * is shown and whether the stored points JSON is read at all. That JSON supplies the user's
 * referral code and an optional invite title, so when showInvite is false none of the invite views
 * get text or listeners.
 */
package live.free.tv.points.dialogs;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import app.draritra.vlive.onboarding.OnboardingClickListener3;
import app.draritra.vlive.ui.live.RoomClickListener;

import butterknife.BindView;
import butterknife.ButterKnife;

import live.free.tv_jp.R;

import org.json.JSONException;
import org.json.JSONObject;

import app.points.PointsStore;

import ui.listeners.VerificationDialog;

public class EnterReferralCodeDialog extends VerificationDialog {
    public static final int DEFAULT_VALUE = 0;
    @BindView(R.id.dialog_enter_referral_code_action_tv)
    TextView mActionTextView;
    @BindView(R.id.dialog_enter_referral_code_et)
    EditText mEditText;
    @BindView(R.id.dialog_enter_referral_code_invite_action_tv)
    TextView mInviteActionTextView;
    @BindView(R.id.dialog_enter_referral_code_invite_ll)
    View mInviteSection;
    @BindView(R.id.dialog_enter_referral_code_invite_title_rl)
    TextView mInviteTitleTextView;
    @BindView(R.id.dialog_enter_referral_code_invite_code_tv)
    TextView mReferralCodeTextView;
    @BindView(R.id.dialog_enter_referral_code_invite_code_rl)
    View mReferralCodeView;

    public EnterReferralCodeDialog(FragmentActivity fragmentActivity, boolean showInvite) {
        super(fragmentActivity, "enterReferralCode");
        View view = LayoutInflater.from(fragmentActivity).inflate(R.layout.dialog_enter_referral_code, null);
        ButterKnife.bind(this, view);
        initContentView(view);
        this.mActionTextView.setOnClickListener(new ReferralCodeClickListener(this, fragmentActivity));
        // GONE rather than INVISIBLE, so the hidden section takes up no layout space.
        this.mInviteSection.setVisibility(showInvite ? View.VISIBLE : View.GONE);
        if (showInvite) {
            JSONObject points = PointsStore.getInstance().loadPoints(this.context);
            // The code is read before the try, so it is still shown even when the title lookup
            // fails. An absent key yields an empty string, which is then both shown and passed to
            // the RoomClickListener.
            String referralCode = points.optString("referralCode");
            try {
                // A missing nested object throws and keeps the layout's title. An empty configured
                // title is also ignored.
                String inviteTitle = points.getJSONObject("campaignInfo").getJSONObject("gcc2025").getJSONObject("referral").optString("enterReferralCodeDialogTitle");
                if (!inviteTitle.isEmpty()) {
                    this.mInviteTitleTextView.setText(inviteTitle);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            this.mReferralCodeView.setOnClickListener(new RoomClickListener(6, this, referralCode));
            this.mReferralCodeTextView.setText(referralCode);
            this.mInviteActionTextView.setOnClickListener(new OnboardingClickListener3(this, 13));
        }
    }
}
