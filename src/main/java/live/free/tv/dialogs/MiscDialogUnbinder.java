/*
 * Binds views for five different dialog types, with one constructor per type; Java picks the
 * constructor from the static type of target. Each one assigns only the fields of its own dialog,
 * using findRequiredViewAsType, which throws IllegalStateException naming the quoted field when
 * the view is missing or has another class. Several dialogs share generic ids such as
 * dialog_positive_tv, so each call looks them up within the given source. unbind leaves every
 * field assigned.
 */
package live.free.tv.dialogs;

import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.Finder;

import live.free.tv_jp.R;

public final class MiscDialogUnbinder implements Unbinder {
    /**
     * The ad-loading dialog has only two text views to bind.
     */
    public MiscDialogUnbinder(Finder finder, Object source, AdLoadingDialog target) {
        target.mReturningTextView = finder.findRequiredViewAsType(source, R.id.dialog_ad_loading_returning_tv, "field 'mReturningTextView'", TextView.class);
        target.mLoadingTextView = finder.findRequiredViewAsType(source, R.id.dialog_ad_loading_loading_tv, "field 'mLoadingTextView'", TextView.class);
    }

    /**
     * For the privacy disclaimer, the title and both buttons use the generic dialog_ ids that
     * other dialogs reuse.
     */
    public MiscDialogUnbinder(Finder finder, Object source, PrivacyDisclaimerDialog target) {
        target.mTitleTextView = finder.findRequiredViewAsType(source, R.id.dialog_title_tv, "field 'mTitleTextView'", TextView.class);
        target.mPositiveTextView = finder.findRequiredViewAsType(source, R.id.dialog_positive_tv, "field 'mPositiveTextView'", TextView.class);
        target.mNegativeTextView = finder.findRequiredViewAsType(source, R.id.dialog_negative_tv, "field 'mNegativeTextView'", TextView.class);
    }

    /**
     * Only the answer text, spinner and positive button are bound; FeedbackSubmitListener looks up
     * the email and comment fields itself with findViewById.
     */
    public MiscDialogUnbinder(Finder finder, Object source, FeedbackDialog target) {
        target.mAnswerTextView = finder.findRequiredViewAsType(source, R.id.dialog_feedback_answer_tv, "field 'mAnswerTextView'", TextView.class);
        target.mProblemSpinner = finder.findRequiredViewAsType(source, R.id.dialog_feedback_spinner, "field 'mProblemSpinner'", Spinner.class);
        target.mPositiveTextView = finder.findRequiredViewAsType(source, R.id.dialog_positive_tv, "field 'mPositiveTextView'", TextView.class);
    }

    /**
     * Uses the same login_ ids as LoginRetryDialogUnbinder except for the title, so both dialogs
     * can share one input layout structure.
     */
    public MiscDialogUnbinder(Finder finder, Object source, LoginInputDialog target) {
        target.mTitleTextView = finder.findRequiredViewAsType(source, R.id.login_input_title_tv, "field 'mTitleTextView'", TextView.class);
        target.mInputEmailEditText = finder.findRequiredViewAsType(source, R.id.login_edit_email_et, "field 'mInputEmailEditText'", EditText.class);
        target.mPositiveTextView = finder.findRequiredViewAsType(source, R.id.login_positive_tv, "field 'mPositiveTextView'", TextView.class);
        target.mNegativeTextView = finder.findRequiredViewAsType(source, R.id.login_negative_tv, "field 'mNegativeTextView'", TextView.class);
        target.mErrorTextView = finder.findRequiredViewAsType(source, R.id.login_input_error_tv, "field 'mErrorTextView'", TextView.class);
    }

    /**
     * Covers the web-view survey dialog: its header, title, close button and web view.
     */
    public MiscDialogUnbinder(Finder finder, Object source, InAppSurveyDialog target) {
        // findRequiredView takes no class, so the header is bound as a plain View.
        target.mHeaderView = finder.findRequiredView(source, R.id.dialog_webview_header_rl, "field 'mHeaderView'");
        target.mTitleTextView = finder.findRequiredViewAsType(source, R.id.dialog_webview_title_tv, "field 'mTitleTextView'", TextView.class);
        target.mCloseImageView = finder.findRequiredViewAsType(source, R.id.dialog_webview_close_iv, "field 'mCloseImageView'", ImageView.class);
        target.mWebView = finder.findRequiredViewAsType(source, R.id.dialog_webview_wv, "field 'mWebView'", WebView.class);
    }

    @Override
    public void unbind() {
    }
}
