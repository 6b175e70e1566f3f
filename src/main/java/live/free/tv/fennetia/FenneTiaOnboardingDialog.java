/*
 * Builds an onboarding dialog for one gift list item. It inflates its layout, binds the four views
 * with ButterKnife, loads the item's main picture, shows the onboarding message as HTML and wires
 * the skip and enter buttons to their listeners.
 */
package live.free.tv.fennetia;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.draritra.vlive.onboarding.ContentClickListener;
import app.draritra.vlive.ui.MultiActionClickListener;
import app.fennetia.sdk.results.GiftListResult;

import ui.listeners.VerificationDialog;

import butterknife.BindView;
import butterknife.ButterKnife;

import live.free.tv.utils.TvUtils;
import live.free.tv_jp.R;

public class FenneTiaOnboardingDialog extends VerificationDialog {

    /**
     * Fixed at 0 by the static initializer below.
     */
    public static final int REQUEST_CODE;

    @BindView(R.id.dialog_fennetia_onboarding_main_iv)
    ImageView mMainImageView;

    @BindView(R.id.dialog_fennetia_onboarding_message_tv)
    TextView mMessageTextView;

    @BindView(R.id.dialog_fennetia_onboarding_skip_tv)
    TextView mSkipTextView;

    @BindView(R.id.dialog_fennetia_onboarding_enter_tv)
    TextView mEnterTextView;

    static {
        REQUEST_CODE = 0;
    }

    public FenneTiaOnboardingDialog(@NonNull Context context, GiftListResult.GiftListItem giftListItem) {
        super(context, "fenneTiaOnboarding");
        View layout = LayoutInflater.from(context).inflate(R.layout.dialog_fennetia_onboarding, null);
        // Binding must come before any use of the annotated fields below; until then they are
        // null.
        ButterKnife.bind(this, layout);
        setupContentView(layout);
        // Taps outside the dialog do not cancel it.
        setCanceledOnTouchOutside(false);

        TvUtils.loadImageInto(context, giftListItem.getMainPicture(), mMainImageView, -1, null, null);

        // String.format with no arguments only processes format specifiers in the template;
        // Html.fromHtml then renders its markup.
        String message = String.format(context.getString(R.string.dialog_fennetia_onboarding_message));
        mMessageTextView.setText(Html.fromHtml(message));

        mSkipTextView.setOnClickListener(new ContentClickListener(this, 8));
        // The enter listener receives the gift list item itself, while skip receives only the
        // dialog.
        mEnterTextView.setOnClickListener(new MultiActionClickListener(4, this, giftListItem));
    }
}
