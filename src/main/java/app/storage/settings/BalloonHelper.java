package app.storage.settings;

import android.app.Activity;
import android.content.Context;
import android.util.SparseArray;
import android.view.View;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.skydoves.balloon.ArrowOrientation;
import com.skydoves.balloon.Balloon;
import com.skydoves.balloon.BalloonAnimation;

import live.free.tv_jp.R;

/**
 * Hint balloons by type: 1 coupon shared, 3 player shrink button, 4 check-in reminder, 5 first
 * check-in, 6 invite-friend reminder. The last balloon built for a type is kept, so a later
 * caller can find the one on screen and dismiss it.
 */
public final class BalloonHelper {

    public static BalloonHelper instance;

    public final SparseArray<Balloon> balloons = new SparseArray<>();

    public static BalloonHelper getInstance() {
        if (instance == null) {
            instance = new BalloonHelper();
        }
        return instance;
    }

    /**
     * A new balloon is offered only while none is on screen, so hints never stack.
     */
    public boolean isEnabled() {
        return !isShowing();
    }

    /**
     * True while any kept balloon is on screen.
     */
    public boolean isShowing() {
        for (int i = 0; i < balloons.size(); i++) {
            if (balloons.valueAt(i).isShowing()) {
                return true;
            }
        }
        return false;
    }

    /**
     * The kept balloon of this type, built first if there is none yet.
     */
    public Balloon getBalloon(int type, Context context) {
        Balloon balloon = balloons.get(type);
        if (balloon == null) {
            balloon = createBalloon(type, context);
        }
        return balloon;
    }

    /**
     * Builds a balloon for the type with its arrow on top, for showAlignBottom, and keeps it in
     * place of any earlier one. While the kept one is on screen that one is returned instead, so
     * callers can see it is showing. It is dismissed with its screen when context is a
     * LifecycleOwner.
     */
    public Balloon createBalloon(int type, Context context) {
        Balloon kept = balloons.get(type);
        if (kept != null && kept.isShowing()) {
            return kept;
        }
        Balloon.Builder builder = new Balloon.Builder(context)
                .setText(getText(type, context))
                .setTextColorResource(R.color.white)
                .setBackgroundColorResource(R.color.freetv_blue)
                .setArrowOrientation(ArrowOrientation.TOP)
                .setArrowPosition(0.5f)
                .setPadding(8)
                .setMarginHorizontal(16)
                .setCornerRadius(8f)
                .setDismissWhenClicked(true)
                .setBalloonAnimation(BalloonAnimation.FADE);
        if (context instanceof LifecycleOwner) {
            builder.setLifecycleOwner((LifecycleOwner) context);
        }
        Balloon balloon = builder.build();
        balloons.put(type, balloon);
        if (context instanceof LifecycleOwner) {
            ((LifecycleOwner) context).getLifecycle().addObserver((LifecycleEventObserver) (source, event) -> {
                if (event == Lifecycle.Event.ON_DESTROY && balloons.get(type) == balloon) {
                    balloons.remove(type);
                }
            });
        }
        return balloon;
    }

    /**
     * A balloon with no anchor view from the caller: it shows at the centre of the activity's
     * content.
     */
    public Hint create(int type, Context context) {
        return new Hint(createBalloon(type, context), ((Activity) context).findViewById(android.R.id.content));
    }

    /**
     * Types without a text of their own show an empty balloon.
     */
    public static CharSequence getText(int type, Context context) {
        switch (type) {
            case 4:
                return context.getString(R.string.local_push_reward_check_in_message);
            case 5:
                return context.getString(R.string.points_daily_login_description);
            case 6:
                return context.getString(R.string.points_invite_description);
            default:
                return "";
        }
    }

    public static final class Hint {
        public final Balloon balloon;
        public final View anchor;

        public Hint(Balloon balloon, View anchor) {
            this.balloon = balloon;
            this.anchor = anchor;
        }

        public void show() {
            if (!balloon.isShowing()) {
                balloon.showAtCenter(anchor);
            }
        }
    }
}
