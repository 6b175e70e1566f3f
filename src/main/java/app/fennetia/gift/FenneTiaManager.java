package app.fennetia.gift;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.fennetia.sdk.results.GiftListResult;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import live.free.tv.utils.TvUtils;
import live.free.tv_jp.R;

import org.json.JSONException;
import org.json.JSONObject;

import ui.listeners.VerificationDialog;

/**
 * App-side state of the gift campaign: the "fenneTiaSettings" from getClientSettings (kept in
 * memory and in "freetv_fennetia_settings.json"), the gifts the SDK loaded, the SDK's page, and
 * the action-bar button with its badge and reward views and their animation flags.
 */
public final class FenneTiaManager {
    public static FenneTiaManager instance;
    // null until the first read; ClientSettingsCallback replaces it with each new response.
    public static JSONObject settings;
    public static final String fileName = "freetv_fennetia_settings.json";

    public List<GiftListResult.GiftListItem> gifts = new ArrayList<>();
    // The island download dialog to show again after a participation, or null.
    public VerificationDialog islandDialog;
    // The SDK's gift page, built once.
    public Fragment fragment;
    public boolean enabled;

    // Action-bar views of the current MainPage.
    public View buttonView;
    public View badgeView;
    public View rewardView;

    // A shake or reward animation of the button is running.
    public boolean isShaking;
    // The reward animation is due (its reshow time has passed) and not yet played.
    public boolean rewardReady;
    // "popUp" plays the 5-second shake and the reward; any other value plays the plain shake.
    public String rewardStyle = "shake";
    // The badge is due (its reshow time has passed).
    public boolean showBadge;
    // The badge is on screen.
    public boolean badgeShown;

    public static FenneTiaManager getInstance() {
        if (instance == null) {
            synchronized (FenneTiaManager.class) {
                if (instance == null) {
                    instance = new FenneTiaManager();
                }
            }
        }
        return instance;
    }

    /**
     * The file is read only once; unreadable or missing JSON gives an empty object.
     */
    public static JSONObject getSettings(Context context) {
        if (settings == null) {
            try {
                settings = new JSONObject(TvUtils.readFileText(context, fileName));
            } catch (JSONException e) {
                settings = new JSONObject();
            }
        }
        return settings;
    }

    public JSONObject getConfig(Context context) {
        return getSettings(context);
    }

    // The ad placeholder keys ("enable", "adPlaceHolderShowingPercentage") sit at the top level.
    public static JSONObject getAdConfig(Context context) {
        return getSettings(context);
    }

    public boolean isEnabled(Context context) {
        enabled = getSettings(context).optBoolean("enable");
        return enabled;
    }

    /**
     * endTime is in epoch seconds, e.g. "1798761600" gives "2027/01/01 09:00" in Tokyo time. Text
     * that is no number is returned as it is.
     */
    public static String formatTime(String endTime) {
        if (endTime == null) {
            return "";
        }
        try {
            long seconds = Long.parseLong(endTime.trim());
            return new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.getDefault()).format(new Date(seconds * 1000L));
        } catch (NumberFormatException e) {
            return endTime;
        }
    }

    public String getDisplayName(String endTime) {
        return formatTime(endTime);
    }

    /**
     * Fills "{name}" and "{endTime}" in a configured text with the gift's values.
     */
    public String applyTemplate(String template, GiftListResult.GiftListItem gift) {
        String name = gift.getName() == null ? "" : gift.getName();
        return template.replace("{name}", name).replace("{endTime}", formatTime(gift.getEndTime()));
    }

    /**
     * Position of the gift with the same id in the loaded list, or -1.
     */
    public int getIndex(GiftListResult.GiftListItem gift) {
        if (gifts == null || gift == null) {
            return -1;
        }
        for (int i = 0; i < gifts.size(); i++) {
            if (gifts.get(i).getId() == gift.getId()) {
                return i;
            }
        }
        return -1;
    }

    /**
     * A banner for one random loaded gift, or null when none is loaded. A tap enters its draw.
     */
    public View getAdView(Context context) {
        if (gifts == null || gifts.isEmpty()) {
            return null;
        }
        int index = new Random().nextInt(gifts.size());
        GiftListResult.GiftListItem gift = gifts.get(index);
        View view = LayoutInflater.from(context).inflate(R.layout.fennetia_card, null);
        TvUtils.loadImageInto(context, gift.getMainPicture(), (ImageView) view.findViewById(R.id.fennetia_card_main_iv), -1, null, null);
        TvUtils.setTextOrHide((TextView) view.findViewById(R.id.fennetia_card_title_tv), Html.fromHtml(context.getString(R.string.fennetia_gift_title)));
        TvUtils.setTextOrHide((TextView) view.findViewById(R.id.fennetia_card_message_tv),
                String.format(context.getString(R.string.fennetia_gift_winner_announce_time), formatTime(gift.getEndTime())));
        view.setOnClickListener(new MultiClickListener(this, context, index));
        return view;
    }

    // The button animations need all three action-bar views.
    public boolean canShake() {
        return buttonView != null && badgeView != null && rewardView != null;
    }

    // True when the badge views exist, so the badge state can be cleared.
    public boolean hasBadge() {
        return buttonView != null && badgeView != null;
    }

    public boolean isVisible() {
        return buttonView != null && buttonView.getVisibility() == View.VISIBLE;
    }

    /**
     * Stops the button's animations, e.g. when the page pauses; the due flags are kept.
     */
    public void pause(Context context) {
        if (buttonView != null) {
            buttonView.clearAnimation();
        }
        if (badgeView != null) {
            badgeView.clearAnimation();
        }
        if (rewardView != null) {
            rewardView.clearAnimation();
            rewardView.setVisibility(View.GONE);
        }
        isShaking = false;
    }

    /**
     * The gift page is open: a due reward or badge counts as seen, and the button gets its plain
     * colour back.
     */
    public void refreshBadge(Context context) {
        pause(context);
        rewardReady = false;
        showBadge = false;
        if (buttonView instanceof ImageView) {
            int color = context.getResources().getColor(TvUtils.resolveAttribute(R.attr.barTextColorSecondary, context));
            TvUtils.tintImage((ImageView) buttonView, color);
        }
    }
}
