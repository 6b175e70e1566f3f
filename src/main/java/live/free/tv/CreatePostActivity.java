/*
 * Shows a composer where the user types a comment of at least 20 characters and may attach one
 * local photo or one detected link, each clearing the other. Every text edit recolours the post
 * button and reruns link detection; a found link clears the photo and loads a preview, while a
 * photo picked through request code 501 clears the link. Posting closes the screen and hands the
 * text, photo path and the caller's "by" and "commentThreadInfo" extras to EventBus as a sticky
 * CommentPostEvent. The keyboard is forced open on resume and hidden on pause, back and post.
 */
package live.free.tv;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;

import app.draritra.vlive.onboarding.OnboardingClickListener3;
import app.draritra.vlive.onboarding.OnboardingListener;

import butterknife.BindView;
import butterknife.ButterKnife;

import events.CommentPostEvent;

import app.ads.tracking.ChatImageHelper;

import live.free.tv.utils.TvUtils;
import live.free.tv_jp.R;

import org.json.JSONException;
import org.json.JSONObject;
import org.greenrobot.eventbus.EventBus;

public class CreatePostActivity extends FragmentActivity {

    /**
     * Passed as the flag argument to the TvUtils toast and linkify calls below.
     */
    public static final int DEFAULT_FLAG = 0;
    @BindView(R.id.create_post_add_photo_ll)
    LinearLayout mAddPhotoLinearLayout;
    @BindView(R.id.create_post_back_iv)
    ImageView mBackImageView;
    @BindView(R.id.create_post_post_tv)
    TextView mPostTextView;
    @BindView(R.id.create_post_edit_et)
    EditText mCommentEditText;
    @BindView(R.id.create_post_root_rl)
    RelativeLayout mCreatePostRelativeLayout;
    @BindView(R.id.create_post_photo_cl)
    ViewGroup mPhotoViewGroup;
    @BindView(R.id.create_post_photo_iv)
    ImageView mPhotoImageView;
    @BindView(R.id.create_post_cancel_photo_iv)
    ImageView mCancelPhotoImageView;
    @BindView(R.id.create_post_link_rl)
    ConstraintLayout mLinkRelativeLayout;
    @BindView(R.id.create_post_link_title_tv)
    TextView mLinkTitleTextView;
    @BindView(R.id.create_post_link_icon_iv)
    ImageView mLinkIconImageView;
    @BindView(R.id.create_post_link_iv)
    ImageView mLinkPhotoImageView;

    /**
     * Set to this activity in onCreate and used wherever a Context is needed, including inside the
     * listeners.
     */
    public CreatePostActivity hostActivity;

    /**
     * Local path of the attached photo: null until one is picked, then "" once it is cancelled or
     * replaced by a link. This field, not linkUrl, is what the posted event carries.
     */
    public String photoPath = null;
    /**
     * Last link found by linkifyText in the editor text; it is recomputed on every text change, so
     * the "" set after picking a photo lasts only until the next edit.
     */
    public String linkUrl = null;

    /**
     * Stays null below Android M, because onCreate registers it only on M and later.
     */
    public ActivityResultLauncher<String> requestPermissionLauncher = null;

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the result for request code 501 is handled; a null data intent skips even the
        // keyboard restore.
        if (requestCode == 501 && data != null) {
            // The local variable shadows the field, so the field changes only after the image has
            // actually been displayed.
            String photoPath = TvUtils.getImagePathFromUri(hostActivity, data);

            if (TvUtils.isNotNullOrEmpty(photoPath)) {
                // On success the photo replaces any link preview; on failure the photo area is
                // hidden but the earlier photoPath field value is kept.
                if (ChatImageHelper.showLocalImage(hostActivity, mPhotoImageView, photoPath)) {
                    this.photoPath = photoPath;
                    linkUrl = "";
                    mPhotoViewGroup.setVisibility(View.VISIBLE);
                    mLinkRelativeLayout.setVisibility(View.GONE);
                } else {
                    mPhotoViewGroup.setVisibility(View.GONE);
                }
            }
            // Reopens the keyboard for any 501 result with data, whether or not a usable path came
            // back.
            TvUtils.showKeyboard(hostActivity, mCommentEditText);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Passing null instead of the saved state means the base class restores nothing from a
        // previous instance.
        super.onCreate(null);

        hostActivity = CreatePostActivity.this;
        setContentView(R.layout.layout_create_post);
        // Binding must follow setContentView because the @BindView fields are looked up in that
        // layout, and every listener below uses them.
        ButterKnife.bind(this);

        mAddPhotoLinearLayout.setOnClickListener(
                new OnboardingClickListener3(this, 9));

        mBackImageView.setOnClickListener(v -> {
            TvUtils.hideKeyboard(hostActivity, getCurrentFocus());
            finish();
        });

        // Built once with 20 substituted into the hint text, matching the minimum length checked
        // on post and in onTextChanged.
        final String minLengthHint = String.format(hostActivity.getString(R.string.comment_send_hint_min_length), 20);
        mPostTextView.setOnClickListener(view -> {
            String commentString = (mCommentEditText.getText() == null) ? "" : mCommentEditText.getText().toString();
            // Length counts UTF-16 chars: 19 typed characters shows the hint toast and keeps the
            // screen open, while 20 or more posts.
            if (commentString.length() < 20) {
                TvUtils.showToast(DEFAULT_FLAG, minLengthHint);
            } else {
                // finish only schedules destruction, so getIntent and the fields stay readable for
                // the rest of this handler.
                finish();
                TvUtils.hideKeyboard(hostActivity, getCurrentFocus());

                JSONObject commentThreadInfo = null;
                String by = getIntent().getStringExtra("by");

                // If the thread info extra cannot be parsed, the handler returns and no event is
                // posted, although the screen is already closing.
                try {
                    commentThreadInfo = new JSONObject(getIntent().getStringExtra("commentThreadInfo"));

                } catch (JSONException e) {
                    e.printStackTrace();
                    return;
                }
                // Posted sticky so a subscriber that registers after this activity has closed
                // still receives the event.
                EventBus.getDefault().postSticky(new CommentPostEvent(commentThreadInfo, commentString, photoPath, by));
            }
        });

        // Text linkifying
        mCommentEditText.setMovementMethod(LinkMovementMethod.getInstance());
        // Used as the editor's highlight colour, which LinkMovementMethod shows while a link span
        // is pressed.
        int linkColor = hostActivity.getResources().getColor(live.free.tv_jp.R.color.com_facebook_blue);
        mCommentEditText.setHighlightColor(linkColor);

        mCommentEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Mirrors the post rule: gray below 20 characters, white from 20, so typing the
                // 20th character turns the button white.
                if (s.length() < 20) {
                    mPostTextView.setTextColor(hostActivity.getResources().getColor(R.color.gray60));
                } else {
                    mPostTextView.setTextColor(hostActivity.getResources().getColor(R.color.white));
                }

                // The cast holds because an EditText reports its Editable, which is a Spannable;
                // an empty result means no link was found.
                linkUrl = TvUtils.linkifyText(hostActivity, (Spannable) s, s.toString(), DEFAULT_FLAG, "createPost", null);

                if (!linkUrl.isEmpty()) {
                    // A link longer than 2000 characters only shows a toast; the photo and any
                    // existing preview stay as they were.
                    if (linkUrl.length() > 2000) {
                        TvUtils.showToast(DEFAULT_FLAG, hostActivity.getString(R.string.dialog_add_link_length_exceeds_error));
                    } else {
                        // A link takes the place of any photo: the path is cleared and the old
                        // preview contents are wiped before loadLinkPreview fills them.
                        photoPath = "";
                        mPhotoViewGroup.setVisibility(View.GONE);
                        mLinkPhotoImageView.setImageDrawable(null);
                        mLinkIconImageView.setVisibility(View.GONE);
                        mLinkTitleTextView.setText("");
                        mLinkRelativeLayout.setVisibility(View.VISIBLE);
                        TvUtils.loadLinkPreview(hostActivity, linkUrl, mLinkTitleTextView, mLinkIconImageView, mLinkPhotoImageView, new JSONObject());
                    }
                } else {
                    // With no link in the text, the preview is emptied and hidden, and an attached
                    // photo is left alone.
                    mLinkPhotoImageView.setImageDrawable(null);
                    mLinkIconImageView.setVisibility(View.GONE);
                    mLinkTitleTextView.setText("");
                    mLinkRelativeLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Tapping anywhere on the root focuses the editor and toggles the soft keyboard; onResume
        // triggers this same click.
        mCreatePostRelativeLayout.setOnClickListener(view -> {
            mCommentEditText.requestFocus();
            ((InputMethodManager) hostActivity.getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);

        });

        // Clearing the path to "" means a later post carries no photo.
        mCancelPhotoImageView.setOnClickListener(view -> {
            mPhotoViewGroup.setVisibility(View.GONE);
            photoPath = "";
            mPhotoImageView.setImageDrawable(null);
        });

        // Registration stays in onCreate because result launchers must be registered before the
        // activity is started.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissionLauncher =
                    registerForActivityResult(new ActivityResultContracts.RequestPermission(), new OnboardingListener(this));
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Reuses the root click handler to focus the editor and raise the keyboard each time the
        // screen returns.
        mCreatePostRelativeLayout.performClick();
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Hides the keyboard whenever the screen leaves the foreground so it does not stay over
        // the next screen.
        TvUtils.hideKeyboard(hostActivity, getCurrentFocus());
    }
}
