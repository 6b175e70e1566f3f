/*
 * Builds and holds the comment-entry bar. A single shared instance inflates the layout, keeps
 * references to its parts and wires their listeners: the input box, the length counter, the send
 * button, the photo preview area and the reply-to banner. Callers get the bar through getInstance.
 * They call showReplyTo to show or hide the banner for a given message, and reset to clear text,
 * photo and banner between uses. No code in this class reads the public sending flag or changes it
 * after it is set up.
 */
package comment.ui;

import android.content.Context;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.ads.tracking.UserSettings;
import app.campaign.CampaignConfigCache;
import app.draritra.vlive.onboarding.ContentClickListener;
import app.draritra.vlive.onboarding.OnboardingClickListener;
import app.tasks2.AppFlags;

import live.free.tv.MainPage;
import live.free.tv.utils.TvUtils;
import live.free.tv_jp.R;

import org.json.JSONObject;

public final class CommentSendView {

    /**
     * The single shared bar. Only getInstance in this class assigns it, but it is public and not
     * final, so other code can read or replace it.
     */
    public static CommentSendView instance;

    public final View root;
    public final View replyToInfo;
    public final EditText input;
    public final TextView textLimit;
    public final ImageView sendButton;
    public final RelativeLayout photoLayout;
    public final ImageView photoPreview;
    public final View placeholder;
    public boolean sending = false;

    /**
     * Only the first caller's context is used to inflate the views; later calls return the same
     * instance whatever context they pass, until MainPage's onDestroy clears it.
     */
    public static CommentSendView getInstance(Context context) {
        // Double-checked creation: the outer check skips the lock once an instance exists, and the
        // inner check stops two threads that both saw null from each inflating a view.
        if (instance == null) {
            synchronized (CampaignConfigCache.class) {
                if (instance == null) {
                    instance = new CommentSendView(context);
                }
            }
        }
        return instance;
    }

    public CommentSendView(Context context) {
        // Inflated with a null parent, so the root has no layout params until some container adds
        // it.
        root = LayoutInflater.from(context).inflate(R.layout.comment_send_view, null);
        final ConstraintLayout cl = root.findViewById(R.id.comment_send_et_inner_cl);
        input = root.findViewById(R.id.comment_send_et);
        textLimit = root.findViewById(R.id.comment_send_text_limit_tv);
        sendButton = root.findViewById(R.id.comment_send_iv);
        photoLayout = root.findViewById(R.id.comment_send_photo_rl);
        ImageView addPhotoIv = root.findViewById(R.id.comment_add_photo_iv);
        ImageView removePhotoIv = root.findViewById(R.id.comment_send_photo_remove_iv);
        photoPreview = root.findViewById(R.id.comment_send_photo_preview_iv);
        placeholder = root.findViewById(R.id.comment_send_placeholder);
        replyToInfo = root.findViewById(R.id.comment_send_reply_to_info_cl);

        root.setId(R.id.comment_send_v_cl);
        // Giving the inner layout a click listener makes it clickable, so taps on it are consumed
        // there instead of reaching views behind the bar.
        cl.setOnClickListener(new NoOpClickListener());
        addPhotoIv.setOnClickListener(new ContentClickListener(context, 7));
        removePhotoIv.setOnClickListener(new OnboardingClickListener(this, 6));

        // The cap is read once, when the view is built. Later changes to AppFlags.commentTextLimit
        // do not affect an instance that already exists.
        InputFilter filter = new InputFilter.LengthFilter(AppFlags.commentTextLimit);
        input.setFilters(new InputFilter[]{filter});
        // The focus listener gets both this bar and the creating context, which is the first
        // caller's context because of getInstance.
        input.setOnFocusChangeListener(new CommentFocusListener(this, context));
    }

    /**
     * Returns the bar to its empty state. The preview's tag is cleared as well as hidden, so code
     * that reads that tag sees no photo after a reset.
     */
    public final void reset() {
        replyToInfo.setVisibility(View.GONE);
        input.setText(null);
        photoLayout.setVisibility(View.GONE);
        photoPreview.setTag(null);
    }

    /**
     * A null or empty jsonObject hides the banner. Otherwise the banner shows the message's
     * nickname, unless the message's uuid equals this device's own uuid, in which case the
     * localized comment_yourself string is used.
     */
    public final void showReplyTo(MainPage activity, JSONObject jsonObject) {
        boolean showReplyToInfo = TvUtils.isNonEmptyJson(jsonObject);
        if (showReplyToInfo) {
            String uuid = jsonObject.optString("uuid");
            String nickname = jsonObject.optString("nickname");
            nickname = uuid.equals(UserSettings.getUniqueUuid(activity))
                    ? activity.getString(R.string.comment_yourself) : nickname;
            // For example, if the uuid matches this device, the banner text is comment_replying_to
            // formatted with the comment_yourself string. The format uses the default locale.
            String replyToInfoText = String.format(activity.getString(R.string.comment_replying_to), nickname);
            TextView replyToInfoTv = root.findViewById(R.id.comment_send_reply_to_info_nickname_tv);
            TvUtils.setText(activity, replyToInfoTv, replyToInfoText);
            View cancelIv = root.findViewById(R.id.comment_send_reply_to_info_cancel_tv);
            // The cancel control is made visible each time, so it shows even if other code hid it
            // earlier.
            cancelIv.setVisibility(View.VISIBLE);
            replyToInfo.setVisibility(View.VISIBLE);
        } else {
            replyToInfo.setVisibility(View.GONE);
        }
    }
}
