/*
 * Builds and runs a dialog for leaving a comment. The constructor inflates the layout and fills
 * its texts from a cached remote settings object, falling back to bundled strings. It also turns
 * part of the disclaimer into a link, decides whether a nickname field is shown, and wires
 * watchers and click handlers. isInputValid and updateActionButton keep the action button's
 * background and its enabled tag in step with the input. submitComment reads that tag to either
 * post the comment and route to a forum tab, or show an error hint. confirmDismiss asks for
 * confirmation before typed text is thrown away.
 */
package live.free.tv.dialogs;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.media.session.e_2;
import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import app.actions.MultiActionClickListener;
import app.comments.CommentHelper;
import app.tasks2.AppFlags;
import app.ui.tasks.ActionRunnable;

import comment.ui.CommentErrorCallback;

import butterknife.BindView;
import butterknife.ButterKnife;

import live.free.tv.MainPage;
import live.free.tv.utils.TvUtils;
import live.free.tv_jp.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.ads.tracking.Analytics;
import app.ads.tracking.SettingsCache;
import app.ads.tracking.UserSettings;

import ui.listeners.DialogFactory;
import ui.listeners.LeaveCommentCancelListener;
import ui.listeners.LeaveCommentTextWatcher;
import ui.listeners.VerificationDialog;

public class LeaveCommentDialog extends VerificationDialog {
    @BindView(R.id.dialog_leave_comment_title_tv) TextView mTitleTextView;
    @BindView(R.id.dialog_leave_comment_content_tv) TextView mContentTextView;
    @BindView(R.id.dialog_leave_comment_first_name_et) EditText mEnterFirstNameEditText;
    @BindView(R.id.dialog_leave_comment_last_name_et) EditText mEnterLastNameEditText;
    @BindView(R.id.dialog_leave_comment_comment_et) EditText mEnterCommentEditText;
    @BindView(R.id.dialog_leave_comment_policy_tv) TextView mPolicyTextView;
    @BindView(R.id.dialog_leave_comment_action_tv) TextView mActionTextView;
    @BindView(R.id.dialog_leave_comment_not_now_tv) TextView mNotNowTextView;
    @BindView(R.id.dialog_leave_comment_user_name_error_tv) TextView mEnterNicknameErrorTextView;
    @BindView(R.id.dialog_leave_comment_comment_error_tv) TextView mEnterCommentErrorTextView;
    @BindView(R.id.dialog_leave_comment_comment_limit_tv) TextView mEnterCommentLimitTextView;

    /**
     * Substring of the policy text that becomes the clickable, bold span; set once in the
     * constructor from settings or a bundled string.
     */
    public String disclaimerMatcher;
    /**
     * Kept as a field because submitComment, not the constructor, shows it as a toast after a
     * post.
     */
    public String confirmationMessage;

    static public final int RESERVED_CODE = 0;

    public LeaveCommentDialog(final Context context, Runnable dismissCallback, JSONObject channelObj) {
        super(context, "leaveComment");

        View v = LayoutInflater.from(context).inflate(R.layout.dialog_leave_comment, null);
        // Every @BindView field below is null until this bind call assigns it, so it must run
        // before any view is touched.
        ButterKnife.bind(this, v);
        setDialogView(v);

        // Tapping outside does not close the dialog, so it is left only through the cancel
        // listener set next or through the button paths.
        setCanceledOnTouchOutside(false);
        setOnCancelListener(new LeaveCommentCancelListener(dismissCallback, 1));

        String msgTitle;
        String msgContent;
        String firstNameHint;
        String lastNameHint;
        String commentHint;
        String policyContent;
        String actionContent;
        String notNowContent;

        JSONObject commentSettings = new JSONObject();
        // commentSettings starts as an empty object. If the cache has no "promptDialog" or
        // "channelEnd" object, getJSONObject throws, the exception is only printed, and every
        // has() check below falls back to the bundled string.
        try {
            commentSettings = SettingsCache.getJsonStringCache(context, "commentSettings", "{}")
                    .getJSONObject("promptDialog")
                    .getJSONObject("channelEnd");
        }
        catch (JSONException e) { e.printStackTrace(); }

        // Remote settings override the bundled texts
        msgTitle = commentSettings.has("title") ?
                    commentSettings.optString("title") :
                    this.context.getString(R.string.dialog_leave_comment_title);
        // has() only tests for the key, so a key that is present wins over the bundled string
        // whatever its value.
        msgContent = commentSettings.has("content") ?
                    commentSettings.optString("content") :
                    this.context.getString(R.string.dialog_leave_comment_content);
        firstNameHint = commentSettings.has("firstNameHint") ?
                    commentSettings.optString("firstNameHint") :
                    this.context.getString(R.string.dialog_first_name_hint);
        lastNameHint = commentSettings.has("lastNameHint") ?
                    commentSettings.optString("lastNameHint") :
                    this.context.getString(R.string.dialog_last_name_hint);
        commentHint = commentSettings.has("commentHint") ?
                    commentSettings.optString("commentHint") :
                    this.context.getString(R.string.dialog_leave_comment_comment_hint);
        policyContent = commentSettings.has("disclaimer") ?
                    commentSettings.optString("disclaimer") :
                    this.context.getString(R.string.dialog_leave_comment_agree_policy);
        actionContent = commentSettings.has("action") ?
                    commentSettings.optString("action") :
                    this.context.getString(R.string.dialog_leave_comment_action);
        notNowContent = commentSettings.has("cancel") ?
                    commentSettings.optString("cancel") :
                    this.context.getString(R.string.dialog_button_not_now);

        TvUtils.setTextOrHide(mTitleTextView, msgTitle);
        TvUtils.setTextOrHide(mContentTextView, msgContent);
        mEnterFirstNameEditText.setHint(firstNameHint);
        mEnterLastNameEditText.setHint(lastNameHint);
        mEnterCommentEditText.setHint(commentHint);
        TvUtils.setTextOrHide(mPolicyTextView, policyContent);
        TvUtils.setTextOrHide(mActionTextView, actionContent);
        TvUtils.setTextOrHide(mNotNowTextView, notNowContent);

        // confirmationMessage is resolved here but used only later, by submitComment after a
        // successful post.
        disclaimerMatcher = commentSettings.has("disclaimerMatcher") ?
                    commentSettings.optString("disclaimerMatcher") :
                    this.context.getString(R.string.dialog_leave_comment_policy);
        confirmationMessage = commentSettings.has("confirmation") ?
                    commentSettings.optString("confirmation") :
                    this.context.getString(R.string.leave_comment_success);

        // Make the policy part of the disclaimer clickable and bold
        String policyText = mPolicyTextView.getText().toString();
        int start = policyText.indexOf(disclaimerMatcher);
        int end = start + disclaimerMatcher.length();
        if (start != -1) {
            SpannableStringBuilder stylishPolicyText = new SpannableStringBuilder(policyText);
            stylishPolicyText.setSpan(
                    new PolicySpan(this.context), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            stylishPolicyText.setSpan(
                    new StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            TvUtils.setTextOrHide(mPolicyTextView, stylishPolicyText);
            // Without LinkMovementMethod the TextView does not route taps to ClickableSpan, so
            // PolicySpan.onClick would never run.
            mPolicyTextView.setMovementMethod(LinkMovementMethod.getInstance());
        }

        // Ask for a nickname only while the user has not set one
        if (!UserSettings.hasEditedNickname(this.context)) {
            mEnterFirstNameEditText.setVisibility(View.VISIBLE);
            mEnterLastNameEditText.setVisibility(View.GONE);

            // A single watcher object is attached to both name fields, even though only the first
            // of them is visible in this branch.
            LeaveCommentTextWatcher watcher = new LeaveCommentTextWatcher(this);
            mEnterFirstNameEditText.addTextChangedListener(watcher);
            mEnterLastNameEditText.addTextChangedListener(watcher);
        }
        else {
            // With a nickname already saved, both name fields are hidden. isInputValid and
            // submitComment branch on the first field's visibility, so this choice decides which
            // checks apply later.
            mEnterFirstNameEditText.setVisibility(View.GONE);
            mEnterLastNameEditText.setVisibility(View.GONE);
        }

        // Typed input is cut off at AppFlags.commentTextLimit characters.
        mEnterCommentEditText.setFilters(new InputFilter[] {
                new InputFilter.LengthFilter(AppFlags.commentTextLimit)});
        // The comment field gets its watcher in both branches, while the name fields only get one
        // when they are shown.
        mEnterCommentEditText.addTextChangedListener(new CommentTextWatcher(this));

        // This sets the view_tag_enabled tag before any click is possible. submitComment casts
        // that tag to boolean, and a missing tag would make the cast throw.
        updateActionButton(isInputValid());
        mActionTextView.setOnClickListener(new MultiActionClickListener(this, 3, context, channelObj));
        // Not-now goes through confirmDismiss rather than cancel, so text already typed is not
        // dropped without asking.
        mNotNowTextView.setOnClickListener(view -> confirmDismiss(this));
    }

    /**
     * Clickable span over the policy words. It draws them underlined in the app's blue and opens
     * the comment-rules dialog when tapped.
     */
    public static final class PolicySpan extends ClickableSpan {
        public final Context context;

        public PolicySpan(Context context) {
            this.context = context;
        }

        @Override
        public final void updateDrawState(TextPaint ds) {
            // super is not called, so these two settings replace ClickableSpan's default link
            // styling instead of adding to it.
            ds.setUnderlineText(true);
            ds.setColor(ContextCompat.getColor(context, R.color.freetv_blue_ocean));
        }

        @Override
        public final void onClick(View v) {
            DialogFactory.getCommentRulesDialog(context, null).show();
        }
    }

    /**
     * If the comment field holds text, a discard-confirmation dialog is shown with a runnable
     * bound to this dialog. Otherwise the dialog is cancelled at once, which fires the cancel
     * listener set in the constructor.
     */
    public static void confirmDismiss(LeaveCommentDialog dialog) {
        if (TvUtils.isNotNullOrEmpty(dialog.mEnterCommentEditText.getText().toString())) {
            DialogFactory
                    .getDiscardCommentDialog(dialog.context, new ActionRunnable(dialog, 8))
                    .show();
        }
        else {
            dialog.cancel();
            JSONObject refJson = SettingsCache.getJsonStringCache(dialog.context, "channelIdMappingForumConfig", "{}");
            refJson.optBoolean("enable");
        }
    }

    /**
     * Reads all three fields first so both branches use the same values. The enabled tag written
     * by updateActionButton decides between posting and showing one error hint.
     */
    public static void submitComment(LeaveCommentDialog dialog, Context context, JSONObject channelObj) {
        // Unboxes the Boolean tag, so updateActionButton must have run on this dialog before, as
        // the constructor ensures.
        boolean enabled = (boolean) dialog.mActionTextView.getTag(R.id.view_tag_enabled);
        String headline = e_2.d(dialog.mEnterFirstNameEditText);
        String subhead = e_2.d(dialog.mEnterLastNameEditText);
        String contentHere = e_2.d(dialog.mEnterCommentEditText);

        if (enabled) {
            if (dialog.mEnterFirstNameEditText.getVisibility() == View.VISIBLE) {
                // The two name values are joined with a fixed separator and then trimmed at the
                // ends only. With first name "Ann" and an empty last name, the stored nickname is
                // "Ann" followed by the separator.
                String cachePath = (headline + "#FREETV#" + subhead).trim();
                UserSettings.setUserNickname(context, cachePath);
            }
            CommentErrorCallback callback = new CommentErrorCallback(dialog.context, null, dialog.context);
            // The analytics event is logged with the comment text and the "dialog" source before
            // the post is sent.
            Analytics.logJsonEventA(dialog.context, contentHere, "dialog", channelObj);
            CommentHelper.postComment(dialog.context, channelObj, contentHere, callback);
            // The confirmation toast is shown only when the name field is hidden, that is when a
            // nickname was already saved before this dialog opened.
            if (dialog.mEnterFirstNameEditText.getVisibility() != View.VISIBLE) {
                TvUtils.showToast(Toast.LENGTH_SHORT, dialog.confirmationMessage);
            }
            // Always "none" here; it is passed unchanged to every tab instruction below.
            String refer2CommentStr = "none";

            // Open the forum tab mapped to this channel, or the default one
            JSONObject refJson = SettingsCache.getJsonStringCache(dialog.context, "channelIdMappingForumConfig", "{}");
            // Routing happens only when the cached config has enable set to true; otherwise
            // control goes straight to the cancel at the end. The casts need dialog.context to be
            // a MainPage. Example: with forums [{name:"news", channelIds:["a","b"]}], channel "b"
            // cancels, opens tab "news" and returns. Channel "c" matches nothing, so after the
            // loop the "default" tab is requested and the final cancel runs.
            if (refJson.optBoolean("enable")) {
                try {
                    JSONArray channelIdMappingArray = refJson.getJSONArray("forums");
                    for (int i = 0; i < channelIdMappingArray.length(); i++) {
                        // A malformed forum entry only has its exception printed; the loop moves
                        // on to the next entry.
                        try {
                            JSONObject channelIdMappingObject = channelIdMappingArray.getJSONObject(i);
                            String tabName = channelIdMappingObject.getString("name");
                            JSONArray channelIds = channelIdMappingObject.getJSONArray("channelIds");
                            for (int j = 0; j < channelIds.length(); j++) {
                                String channelId = channelIds.getString(j);
                                // Exact string match against the channel's "channel" value. The
                                // first matching forum in array order wins, because the return
                                // stops the search.
                                if (channelObj.optString("channel").equals(channelId)) {
                                    // The return below skips the final cancel, so the dialog has
                                    // to be closed here.
                                    dialog.cancel();
                                    ((MainPage) dialog.context).updateTabInstruction(12, tabName, refer2CommentStr);
                                    return;
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    ((MainPage) dialog.context).updateTabInstruction(12, "default", refer2CommentStr);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Reached on every enabled path that did not return early from the forum match.
            dialog.cancel();
        }
        else {
            // needsComment is true exactly when the name field is shown.
            boolean needsComment = dialog.mEnterFirstNameEditText.getVisibility() == View.VISIBLE;
            // At most one error is shown per tap. If the name field is visible and both name
            // values are empty, the nickname error wins even when the comment is also empty; the
            // comment error appears only once that check passes.
            if (needsComment &&
                        !TvUtils.isNotNullOrEmpty(headline) &&
                        !TvUtils.isNotNullOrEmpty(subhead)) {
                String errorMessage = dialog.context.getString(R.string.dialog_leave_comment_user_name_error_message);
                TvUtils.showToast(Toast.LENGTH_SHORT, errorMessage);
                TvUtils.setTextOrHide(dialog.mEnterNicknameErrorTextView, "* " + errorMessage);
            }
            else if (!TvUtils.isNotNullOrEmpty(contentHere)) {
                String errorMessage = dialog.context.getString(R.string.comment_send_hint_empty);
                TvUtils.showToast(Toast.LENGTH_SHORT, dialog.context.getString(R.string.comment_send_hint_empty));
                TvUtils.setTextOrHide(dialog.mEnterCommentErrorTextView, "* " + errorMessage);
            }
        }
    }

    /**
     * With the name field visible, the first name and the comment read through e_2.d must both
     * pass the check; the last name is never tested. With it hidden, only the comment is checked,
     * after trimming the surrounding spaces.
     */
    public final boolean isInputValid() {
        if (mEnterFirstNameEditText.getVisibility() == View.VISIBLE)
            return TvUtils.isNotNullOrEmpty(e_2.d(mEnterFirstNameEditText)) &&
                    TvUtils.isNotNullOrEmpty(e_2.d(mEnterCommentEditText));
        return TvUtils.isNotNullOrEmpty(mEnterCommentEditText.getText().toString().trim());
    }

    /**
     * The background is only visual; the tag is what submitComment trusts. The button stays
     * clickable in both states, and a tap while the tag is false shows an error hint instead of
     * posting.
     */
    public final void updateActionButton(boolean canSubmit) {
        if (canSubmit) {
            mActionTextView.setBackgroundResource(R.drawable.bg_dialog_button);
            mActionTextView.setTag(R.id.view_tag_enabled, true);
        }
        else {
            mActionTextView.setBackgroundResource(R.drawable.bg_capsule_gray45);
            mActionTextView.setTag(R.id.view_tag_enabled, false);
        }
    }
}
