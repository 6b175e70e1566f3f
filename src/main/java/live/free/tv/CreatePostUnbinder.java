/*
 * Fills the view fields of a CreatePostActivity from its inflated layout in the Butter Knife style
 * and hands back an Unbinder. Every lookup happens eagerly in the constructor, so the fields are
 * ready as soon as it returns.
 */
package live.free.tv;

import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;

import butterknife.internal.Finder;

import live.free.tv_jp.R;

public final class CreatePostUnbinder<T extends CreatePostActivity> implements Unbinder {

    /**
     * Each lookup uses findRequiredViewAsType, which throws an exception naming the quoted field
     * if the id is absent from source or the view is not of the given class. One missing view
     * therefore aborts the whole binding, leaving the fields assigned before it already set.
     */
    public CreatePostUnbinder(Finder finder, Object source, CreatePostActivity target) {
        target.mCreatePostRelativeLayout = finder.findRequiredViewAsType(source,
                R.id.create_post_root_rl, "field 'mCreatePostRelativeLayout'", RelativeLayout.class);
        target.mBackImageView = finder.findRequiredViewAsType(source, R.id
                .create_post_back_iv, "field 'mBackImageView'", ImageView.class);
        target.mPostTextView = finder.findRequiredViewAsType(source, R.id
                .create_post_post_tv, "field 'mPostTextView'", TextView.class);
        target.mCommentEditText = finder.findRequiredViewAsType(source,
                R.id.create_post_edit_et, "field 'mCommentEditText'", EditText.class);
        target.mAddPhotoLinearLayout = finder.findRequiredViewAsType(source,
                R.id.create_post_add_photo_ll, "field 'mAddPhotoLinearLayout'", LinearLayout.class);
        target.mPhotoViewGroup = finder.findRequiredViewAsType(source,
                R.id.create_post_photo_cl, "field 'mPhotoViewGroup'", ViewGroup.class);
        target.mPhotoImageView = finder.findRequiredViewAsType(source,
                R.id.create_post_photo_iv, "field 'mPhotoImageView'", ImageView.class);
        target.mCancelPhotoImageView = finder.findRequiredViewAsType(source,
                R.id.create_post_cancel_photo_iv, "field 'mCancelPhotoImageView'", ImageView.class);
        target.mLinkIconImageView = finder.findRequiredViewAsType(source,
                R.id.create_post_link_icon_iv, "field 'mLinkIconImageView'", ImageView.class);
        // This view is requested as a ConstraintLayout even though the field name says
        // RelativeLayout, so the layout must hold a ConstraintLayout at this id and the field's
        // declared type must accept one.
        target.mLinkRelativeLayout = finder.findRequiredViewAsType(source,
                R.id.create_post_link_rl, "field 'mLinkRelativeLayout'", ConstraintLayout.class);
        target.mLinkPhotoImageView = finder.findRequiredViewAsType(source,
                R.id.create_post_link_iv, "field 'mLinkPhotoImageView'", ImageView.class);
        target.mLinkTitleTextView = finder.findRequiredViewAsType(source,
                R.id.create_post_link_title_tv, "field 'mLinkTitleTextView'", TextView.class);
    }

    // Releases nothing; the bound fields keep their views.
    @Override
    public void unbind() {
    }
}
