/*
 * Builds its whole view tree in code. A FrameLayout holds a match-parent ImageView and, added
 * after it, the close mark, which therefore draws above the image in the top-start corner
 * (FrameLayout's default gravity). Pinch gestures on the image go to a ScaleGestureDetector whose
 * listener multiplies the running scale by each step's factor and clamps the result to the two
 * bounds before applying it to the view.
 */
package app.draritra.vlive.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import app.draritra.vlive.onboarding.OnboardingClickListener3;

/**
 * Full-screen avatar that can be pinched between 1x and 4x; the close mark dismisses it.
 */
public class ZoomableAvatarDialog extends Dialog {
    public static final float MIN_SCALE = 1f;
    public static final float MAX_SCALE = 4f;

    public final ImageView imageView;
    /**
     * Running zoom, kept between MIN_SCALE and MAX_SCALE; it starts at 1, so the image opens at
     * its FIT_CENTER size.
     */
    public float scale = MIN_SCALE;

    public ZoomableAvatarDialog(Context context, String avatar) {
        super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        FrameLayout root = new FrameLayout(context);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        root.addView(imageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // With no avatar URL nothing is loaded and the image stays empty.
        if (avatar != null && !avatar.isEmpty()) {
            Glide.with(context).load(avatar).into(imageView);
        }
        final ScaleGestureDetector detector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector d) {
                // Worked example: at scale 3 a pinch factor of 1.5 gives 4.5, clamped to 4; at
                // scale 1 a factor of 0.8 gives 0.8, clamped back to 1.
                scale = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale * d.getScaleFactor()));
                imageView.setScaleX(scale);
                imageView.setScaleY(scale);
                return true;
            }
        });
        // The touch listener returns whatever the detector returns. The scale is applied to the
        // view itself, about its default pivot, the view's centre.
        imageView.setOnTouchListener((View v, MotionEvent event) -> detector.onTouchEvent(event));
        TextView close = new TextView(context);
        close.setText("\u2715");
        close.setTextSize(24);
        close.setTextColor(0xffffffff);
        // 16 dp in pixels: on a density of 2.0 this is 32 px; the cast truncates any fraction.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        close.setPadding(pad, pad, pad, pad);
        close.setOnClickListener(new OnboardingClickListener3(this, 3));
        root.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);
    }

    public static void onCloseClick(ZoomableAvatarDialog dialog, View v) {
        dialog.dismiss();
    }
}
