/*
 * Builds a server-configured promotional dialog: it inflates the layout, binds its views, then
 * reads all content from the cached schemeDialogSettings JSON and applies it to the views. Each
 * setting has an optional older key that is read only when the newer one is empty, and any setting
 * left empty keeps the layout's default. The close and action views get listeners at the end,
 * after their look is set. Because optString yields "" for absent keys and the cache falls back to
 * "{}", a dialog with no settings shows only the layout defaults.
 */
package live.free.tv.dialogs;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ads.tracking.SettingsCache;

import app.draritra.vlive.ui.DialogActionClickListener2;
import app.draritra.vlive.ui.dialogs.fragments.ClickActionListener;

import butterknife.BindView;
import butterknife.ButterKnife;

import live.free.tv.utils.TvUtils;
import live.free.tv_jp.R;

import org.json.JSONObject;

import ui.listeners.SchemeCancelListener;
import ui.listeners.SchemeDialogKeyListener;
import ui.listeners.VerificationDialog;

public class SchemeDialog extends VerificationDialog {
    @BindView(R.id.dialog_scheme_ll)
    LinearLayout mLinearLayout;
    @BindView(R.id.dialog_scheme_iaa_iv)
    ImageView mImageView;
    @BindView(R.id.dialog_scheme_content_tv)
    TextView mContentTextView;
    @BindView(R.id.dialog_scheme_button_tv)
    TextView mActionTextView;
    @BindView(R.id.dialog_scheme_close_iv)
    ImageView mCloseImageView;

    public static final int DEFAULT_CODE = 0;
    /* Dialog data. */
    public String schemeId;
    public String backgroundColor;
    public String imageUrl;
    public String contentText;
    public String contentTextColor;
    public String actionText;
    public String actionTextColor;
    public String actionBackgroundColor;
    public boolean closeEnabled;
    public String closeColor;
    public String uri;


    public SchemeDialog(final Context context) {
        super(context, "schemeDialog");

        // Inflating with a null root means layout params on the root element are not applied until
        // setupContentView attaches the view.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_scheme, null);
        // Binding must come before any field is used below; otherwise every view reference is
        // still null.
        ButterKnife.bind(this, view);

        setupContentView(view);
        setCanceledOnTouchOutside(false);
        setOnCancelListener(new SchemeCancelListener(context));
        setOnKeyListener(new SchemeDialogKeyListener(this, context));

        // Update dialog
        JSONObject dialog = SettingsCache.getJsonObject(this.context, "schemeDialogSettings", "{}");
        // With the "{}" fallback, every optString below returns an empty string and every
        // optBoolean returns its default of true.
        schemeId = dialog.optString("id");
        backgroundColor = dialog.optString("backgroundColor");
        // Fallback example: if backgroundColor is missing but contentColor is "#FF0000", the red
        // value is used; with neither key, no tint is applied.
        if (backgroundColor.isEmpty())
            backgroundColor = dialog.optString("contentColor");
        imageUrl = dialog.optString("image");
        if (imageUrl.isEmpty())
            imageUrl = dialog.optString("imgSrc");
        contentText = dialog.optString("content");
        contentTextColor = dialog.optString("contentTextColor");
        actionText = dialog.optString("action");
        if (actionText.isEmpty())
            actionText = dialog.optString("button");
        actionTextColor = dialog.optString("actionTextColor");
        actionBackgroundColor = dialog.optString("actionBackgroundColor");
        if (actionBackgroundColor.isEmpty())
            actionBackgroundColor = dialog.optString("buttonColor");
        // The close button shows only when both flags allow it
        closeEnabled = dialog.optBoolean("closeEnable", true);
        // closeButtonEnable is read only when closeEnable is true; for example closeEnable=false
        // hides the button whatever closeButtonEnable holds, and both keys missing shows it.
        if (closeEnabled)
            closeEnabled = dialog.optBoolean("closeButtonEnable", true);
        closeColor = dialog.optString("closeColor");
        uri = dialog.optString("uri");

        // Update UI
        if (!backgroundColor.isEmpty()) TvUtils.setBackgroundTint(Color.parseColor(backgroundColor), mLinearLayout);
        // Visibility is only ever switched to VISIBLE here, so an empty image URL leaves the image
        // view as the layout defines it.
        if (!imageUrl.isEmpty()) {
            mImageView.setVisibility(View.VISIBLE);
            TvUtils.loadImageInto(this.context, imageUrl, mImageView, -1, null, null);
        }
        if (!contentText.isEmpty()) {
            mContentTextView.setVisibility(View.VISIBLE);
            mContentTextView.setText(contentText);
            final int maxImageViewPadding = TvUtils.dpToPx(this.context, 150);
            // When text content is shown, the image height is capped at 150dp converted to pixels,
            // leaving room for the text.
            mImageView.setMaxHeight(maxImageViewPadding);
            if (!contentTextColor.isEmpty()) mContentTextView.setTextColor(Color.parseColor(contentTextColor));
        }

        // An empty action text keeps the button label defined in the layout.
        if (!actionText.isEmpty()) mActionTextView.setText(actionText);
        if (!actionTextColor.isEmpty()) mActionTextView.setTextColor(Color.parseColor(actionTextColor));
        if (!actionBackgroundColor.isEmpty()) TvUtils.setBackgroundTint(Color.parseColor(actionBackgroundColor), mActionTextView);
        if (closeEnabled) {
            mCloseImageView.setVisibility(View.VISIBLE);
            if (!closeColor.isEmpty()) TvUtils.tintImage(mCloseImageView, Color.parseColor(closeColor));
        }


        // Listeners are attached even when the close button stays hidden; a hidden view receives
        // no clicks.
        mCloseImageView.setOnClickListener(new DialogActionClickListener2(6, this, context));
        mActionTextView.setOnClickListener(new ClickActionListener(4, this, context));
    }
}
