/*
 * Shows the message that follows a successful coffee redemption. After inflating and binding the
 * layout, it takes the title and content from the config's fbox2042.redeemSuccessDialog block. The
 * content falls back to a bundled string whenever no configured text is found, while the title
 * keeps whatever the layout declares. The action button is handed to ViewClickDispatcher together
 * with this dialog.
 */
package live.free.tv.fennetia.rewardTicketCampaign;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import app.campaign.CampaignConfigCache;
import app.draritra.vlive.ui.dialogs.ViewClickDispatcher;

import ui.listeners.VerificationDialog;

import butterknife.BindView;
import butterknife.ButterKnife;

import live.free.tv_jp.R;

import org.json.JSONObject;

public class FenneTiaRedeemCoffeeSuccessDialog extends VerificationDialog {
    @BindView(R.id.dialog_redeem_success_action_tv)
    TextView mActionTextView;
    @BindView(R.id.dialog_redeem_success_content_tv)
    TextView mContentTextView;
    @BindView(R.id.dialog_redeem_success_title_tv)
    TextView mTitleTextView;

    public static final int defaultDay = 0;
    public FenneTiaRedeemCoffeeSuccessDialog(Context context) {
        super(context, "fboxJp2042RedeemCoffeeSuccess");
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.dialog_redeem_success, null);
        ButterKnife.bind(this, view);
        setupView(view);
        JSONObject reward = CampaignConfigCache.getInstance().getConfig(this.context).optJSONObject("campaignInfo");
        if(reward != null) reward = reward.optJSONObject("fbox2042");
        if(reward != null) {
            JSONObject redeemCoffeeSuccessDialog = reward.optJSONObject("redeemSuccessDialog");
            if(redeemCoffeeSuccessDialog != null) {
                String title = redeemCoffeeSuccessDialog.optString("title");
                // Unlike the content, an empty or missing title gets no bundled fallback, so the
                // layout's own title text stays.
                if(!title.equals("")){
                    mTitleTextView.setText(title);
                }

                String content = redeemCoffeeSuccessDialog.optString("content");
                if(!content.equals("")){
                    mContentTextView.setText(content);
                } else {
                    mContentTextView.setText(this.context.getString(R.string.dialog_fennetia_redeem_coffee_success_content));
                }
            } else {
                // With the block or the fbox2042 section missing, only the content is set, from
                // the bundled string.
                mContentTextView.setText(this.context.getString(R.string.dialog_fennetia_redeem_coffee_success_content));
            }
        } else {
            mContentTextView.setText(this.context.getString(R.string.dialog_fennetia_redeem_coffee_success_content));
        }

        mActionTextView.setOnClickListener( new ViewClickDispatcher(this, 12));
    }
}
