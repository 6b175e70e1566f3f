/*
 * Builds the check-your-friend dialog from its layout, then replaces the title, content and action
 * text with any non-empty strings found under campaignInfo, gcc2025, checkYourFriendDialog in the
 * stored points JSON. The codeCopied title is set after the config step, so when the flag is true
 * it wins over any configured title.
 */
package live.free.tv.points.dialogs;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import app.draritra.vlive.onboarding.ContentClickListener;

import butterknife.BindView;
import butterknife.ButterKnife;

import live.free.tv_jp.R;

import org.json.JSONException;
import org.json.JSONObject;

import app.points.PointsStore;

import ui.listeners.VerificationDialog;

public class CheckYourFriendDialog extends VerificationDialog {
    public static final int DEFAULT_VALUE = 0;
    @BindView(R.id.dialog_check_your_friend_action_tv)
    TextView mActionTextView;
    @BindView(R.id.dialog_check_your_friend_content_tv)
    TextView mContentTextView;
    @BindView(R.id.dialog_check_your_friend_title_tv)
    TextView mTitleTextView;

    public CheckYourFriendDialog(FragmentActivity fragmentActivity, boolean codeCopied) {
        super(fragmentActivity, "checkYourFriend");
        View view = LayoutInflater.from(fragmentActivity).inflate(R.layout.dialog_check_your_friend, null);
        // Binding has to run before any field is used, because the three TextViews stay null until
        // then.
        ButterKnife.bind(this, view);
        initContentView(view);
        try {
            // If any of the three nested objects is missing, getJSONObject throws and all three
            // overrides are skipped, so the layout's own text stays. optString gives an empty
            // string for an absent key, so absent keys also keep the layout text.
            JSONObject dialogConfig = PointsStore.getInstance().loadPoints(this.context).getJSONObject("campaignInfo").getJSONObject("gcc2025").getJSONObject("checkYourFriendDialog");
            String title = dialogConfig.optString("title");
            String content = dialogConfig.optString("content");
            String action = dialogConfig.optString("action");
            if (!title.isEmpty()) {
                this.mTitleTextView.setText(title);
            }
            if (!content.isEmpty()) {
                this.mContentTextView.setText(content);
            }
            if (!action.isEmpty()) {
                this.mActionTextView.setText(action);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (codeCopied) {
            this.mTitleTextView.setText(this.context.getString(R.string.points_invite_referral_code_copied));
        }
        this.mActionTextView.setOnClickListener(new ContentClickListener(this, 14));
    }
}
