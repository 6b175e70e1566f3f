/*
 * Builds an image-based entry dialog from a config object supplied by the caller. The image URL is
 * loaded into mIaaImageView, and the close icon is tinted only when closeColor is non-empty. A
 * ContentClickListener built with 15 is attached to the whole root view rather than to one button.
 */
package live.free.tv.points.dialogs;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import app.draritra.vlive.onboarding.ContentClickListener;

import butterknife.BindView;
import butterknife.ButterKnife;

import live.free.tv.MainPage;
import live.free.tv.utils.TvUtils;
import live.free.tv_jp.R;

import org.json.JSONObject;

import ui.listeners.VerificationDialog;

public class RewardCampaignEnterIaaDialog extends VerificationDialog {
    public static final int DEFAULT_VALUE = 0;
    @BindView(R.id.dialog_reward_campaign_enter_close_iv)
    ImageView mCloseImageView;
    @BindView(R.id.dialog_reward_campaign_enter_iaa_iv)
    ImageView mIaaImageView;

    public RewardCampaignEnterIaaDialog(MainPage mainPage, JSONObject dialogConfig) {
        super(mainPage, "rewardCampaignEnterIaa");
        View view = LayoutInflater.from(mainPage).inflate(R.layout.dialog_reward_campaign_enter_iaa, null);
        ButterKnife.bind(this, view);
        initContentView(view);
        // If the image key is absent, an empty string is passed to loadImageInto.
        TvUtils.loadImageInto(mainPage, dialogConfig.optString("image"), this.mIaaImageView, -1, null, null);
        String closeColor = dialogConfig.optString("closeColor");
        if (!closeColor.isEmpty()) {
            // Color.parseColor accepts forms such as "#RRGGBB" and throws IllegalArgumentException
            // for a string it cannot parse.
            TvUtils.tintImage(this.mCloseImageView, Color.parseColor(closeColor));
        }
        view.setOnClickListener(new ContentClickListener(this, 15));
    }
}
