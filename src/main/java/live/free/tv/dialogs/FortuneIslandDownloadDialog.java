/*
 * Shows a promotional image dialog configured by a JSON object. Its imageURL, closeColor and
 * actionURL keys override built-in defaults when present. The close icon dismisses the dialog, and
 * a tap anywhere else on the content goes to DialogActionClickListener with the action value.
 */
package live.free.tv.dialogs;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import ui.listeners.DialogActionClickListener;
import ui.listeners.VerificationDialog;

import butterknife.BindView;
import butterknife.ButterKnife;

import live.free.tv.utils.TvUtils;
import live.free.tv_jp.R;

import org.json.JSONObject;

public class FortuneIslandDownloadDialog extends VerificationDialog {

    @BindView(R.id.dialog_fennetia_enter_iv) ImageView mImageView;
    @BindView(R.id.dialog_fennetia_enter_close_iv) ImageView mCloseImageView;

    public static final int defaultCode = 0;

    public FortuneIslandDownloadDialog(final Context context, final JSONObject dialogProtoJson) {
        super(context, "fortuneIslandDownload");

        final View content = LayoutInflater.from(context).inflate(R.layout.dialog_fennetia_enter_iaa, null);
        setupContentView(content);
        ButterKnife.bind(this, content);

        final String imageUrl = dialogProtoJson.optString("imageURL", "https://static.cdn.example/iaa/jp/TV_GC_IAA/TV_FBox_0602.png");
        TvUtils.loadImageInto(context, imageUrl, mImageView, -1, null, null);

        final String closeColorString = dialogProtoJson.optString("closeColor", "#ffffff");
        // An empty closeColor leaves the close icon untinted. Any other value must parse as a
        // color, or Color.parseColor throws IllegalArgumentException.
        if (!closeColorString.isEmpty()) {
            final int closeColor = Color.parseColor(closeColorString);
            TvUtils.tintImage(mCloseImageView, closeColor);
        }
        mCloseImageView.setOnClickListener(view -> dismiss());

        // Holds the actionURL value, falling back to a market: link. It is passed to the click
        // listener together with the code 2.
        final String appId = dialogProtoJson.optString("actionURL", "market://details?id=com.example.rewards");

        content.setOnClickListener(new DialogActionClickListener(this, appId, context, 2));
    }
}
