/*
 * Shows the PIN confirmation step of email login. The title, message and help texts come from
 * "confirmDialog" dialog strings with bundled fallbacks, and the message is formatted with the
 * user's email. The help line becomes a colored, underlined RetrySpan, with a SpanTouchListener
 * built over the same text. PinCompleteListener receives the dialog to react to PIN entry, and
 * setPinValue lets other code fill the pin view.
 */
package live.free.tv.dialogs;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import ui.listeners.PinCompleteListener;
import ui.listeners.RetrySpan;
import ui.listeners.VerificationDialog;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.goodiebag.pinview.Pinview;

import live.free.tv.MainPage;
import live.free.tv_jp.R;

import config.AppSettings;

import app.ads.tracking.SettingsCache;

import api.SpanTouchListener;

public class LoginVerificationDialog extends VerificationDialog {
    @BindView(R.id.login_verification_title_tv) TextView mTitleTextView;
    @BindView(R.id.login_verification_content_tv) TextView mContentTextView;
    @BindView(R.id.login_verification_retry_tv) TextView mRetryTextView;
    @BindView(R.id.login_confirmation_pinview) Pinview mPinView;

    public LoginVerificationDialog(MainPage daddy) {
        super(daddy, "verification");

        View v = LayoutInflater.from(daddy).inflate(R.layout.dialog_login_verification, null);
        ButterKnife.bind(this, v);
        setDialogView(v);

        String localizedText;
        localizedText = AppSettings.getDialogString(daddy, "confirmDialog", "title");
        localizedText = localizedText.isEmpty() ? daddy.getString(R.string.login_confirm_fragment_title) : localizedText;
        mTitleTextView.setText(localizedText);

        localizedText = AppSettings.getDialogString(daddy, "confirmDialog", "message");
        localizedText = localizedText.isEmpty() ? daddy.getString(R.string.login_confirm_fragment_subtitle) : localizedText;

        // AppSettings.email is shared static state. When it is empty it is refilled from the
        // cached "tempUserEmail" value, so later readers see the refilled value too.
        if (AppSettings.email.isEmpty()) {
            AppSettings.email = SettingsCache.getString2(daddy, "tempUserEmail", "");
        }
        // String.format puts the email into the message's first placeholder. A message with no
        // placeholder is shown unchanged, because extra arguments are ignored.
        mContentTextView.setText(String.format(localizedText, AppSettings.email));

        localizedText = AppSettings.getDialogString(daddy, "confirmDialog", "help");
        localizedText = localizedText.isEmpty() ? daddy.getString(R.string.login_confirm_fragment_help) : localizedText;

        SpannableStringBuilder stylishLocalizedText = new SpannableStringBuilder(localizedText);
        // The builder is asked for its own flags as a span of itself. Since it is not attached to
        // itself, this yields 0, the same flags the underline span is given below.
        int flags = stylishLocalizedText.getSpanFlags(stylishLocalizedText);
        RetrySpan span = new RetrySpan(this);

        String helpColor = AppSettings.getDialogString(this.context, "confirmDialog", "helpColor");
        // The view's text color changes only for a remote helpColor. Color.parseColor throws
        // IllegalArgumentException on a string it cannot parse.
        if (!helpColor.isEmpty()) {
            mRetryTextView.setTextColor(Color.parseColor(helpColor));
        }

        // With no remote color, the span uses the fixed fallback color while the view keeps its
        // layout color.
        helpColor = helpColor.isEmpty() ? "#C05330" : helpColor;
        ForegroundColorSpan span_ = new ForegroundColorSpan(Color.parseColor(helpColor));

        // All three spans cover the whole help text, so the entire line acts as the retry link.
        stylishLocalizedText.setSpan(span, 0, localizedText.length(), flags);
        stylishLocalizedText.setSpan(span_, 0, localizedText.length(), flags);
        stylishLocalizedText.setSpan(new UnderlineSpan(), 0, localizedText.length(), 0);
        mRetryTextView.setText(stylishLocalizedText);
        mRetryTextView.setOnTouchListener(new SpanTouchListener(stylishLocalizedText));

        mPinView.requestFocus();
        mPinView.setPinViewEventListener(new PinCompleteListener(this));
    }

    /**
     * Lets code outside the dialog write a PIN straight into the pin view.
     */
    public final void setPinValue(String pin) {
        mPinView.setValue(pin);
    }
}
