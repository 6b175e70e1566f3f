/*
 * Builds the free entry onboarding dialog: it inflates its layout, binds five views, loads an
 * image from the giftListItem string, fills a title with the display name for useEntry plus the
 * shared onboarding message, and wires skip and enter listeners. Unlike FenneTiaOnboardingDialog,
 * the image source is a plain string, and which together with the context is handed to the enter
 * listener.
 */
package live.free.tv.fennetia;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.draritra.vlive.ui.RoomActionClickListener;
import app.draritra.vlive.ui.live.RoomDialogClickListener;

import app.fennetia.gift.FenneTiaManager;

import ui.listeners.VerificationDialog;

import butterknife.BindView;
import butterknife.ButterKnife;

import live.free.tv.utils.TvUtils;
import live.free.tv_jp.R;

public class FenneTiaOnboardingFreeEntryDialog extends VerificationDialog {

    public static final int REQUEST_CODE;

    @BindView(R.id.dialog_fennetia_onboarding_free_entry_main_iv)
    ImageView mMainImageView;

    @BindView(R.id.dialog_fennetia_onboarding_free_entry_title_tv)
    TextView mTitleTextView;

    @BindView(R.id.dialog_fennetia_onboarding_free_entry_message_tv)
    TextView mMessageTextView;

    @BindView(R.id.dialog_fennetia_onboarding_free_entry_skip_tv)
    TextView mSkipTextView;

    @BindView(R.id.dialog_fennetia_onboarding_free_entry_enter_tv)
    TextView mEnterTextView;

    static {
        REQUEST_CODE = 0;
    }

    public FenneTiaOnboardingFreeEntryDialog(int which, @NonNull Context context, String giftListItem, String useEntry) {
        super(context, "fenneTiaOnboardingFreeEntry");
        View layout = LayoutInflater.from(context).inflate(R.layout.dialog_fennetia_onboarding_free_entry, null);
        ButterKnife.bind(this, layout);
        setupContentView(layout);
        setCanceledOnTouchOutside(false);

        // Reads the inherited context field, not the constructor parameter.
        TvUtils.loadImageInto(this.context, giftListItem, mMainImageView, -1, null, null);

        // The title template receives one argument, the display name FenneTiaManager gives for
        // useEntry, and is then rendered as HTML.
        String message = String.format(context.getString(R.string.dialog_fennetia_onboarding_free_entry_title),
                FenneTiaManager.getInstance().getDisplayName(useEntry));
        mTitleTextView.setText(Html.fromHtml(message));

        // The message reuses the same string resource as FenneTiaOnboardingDialog.
        message = String.format(context.getString(R.string.dialog_fennetia_onboarding_message));
        mMessageTextView.setText(Html.fromHtml(message));

        mSkipTextView.setOnClickListener(new RoomActionClickListener(this, 6));
        // which and the constructor context pass through unchanged to the enter listener.
        mEnterTextView.setOnClickListener(new RoomDialogClickListener(which, this, context, 1));
    }
}
