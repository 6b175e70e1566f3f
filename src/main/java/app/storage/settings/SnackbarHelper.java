/*
 * Shows snackbars on the activity's main_root view and remembers the last one shown in the static
 * currentSnackbar. Each show method casts the context to Activity, so it must be given one. Each
 * sizes the bar, and its text and action views where the default layout is kept, to the tab_height
 * dimension. Message snackbars are gated on user settings, typed snackbars choose their text and
 * action from cached settings, and reward snackbars replace the default content with a custom
 * layout. The instance holds no state, and every method is static.
 */
package app.storage.settings;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.draritra.vlive.onboarding.OnboardingClickListener3;

import app.draritra.vlive.ui.ActionClickListener;

import ui.listeners.PrivacyPolicyClickListener;

import com.google.android.material.snackbar.Snackbar;

import live.free.tv_jp.R;

import org.json.JSONObject;

import app.ads.tracking.SettingsCache;
import app.ads.tracking.SettingsCache2;
import app.ads.tracking.UserSettings;

import api.UriSchemeHandler;

public final class SnackbarHelper {

    /**
     * Overwritten on each show and not cleared when a snackbar is dismissed.
     */
    public static Snackbar currentSnackbar;

    public static SnackbarHelper instance;

    /**
     * Creates the instance on the first call and returns the same one afterwards.
     */
    public static SnackbarHelper getInstance() {

        if (instance == null) {
            instance = new SnackbarHelper();
        }

        return instance;
    }

    public static void showMessageSnackbar(final Context context, String message) {

        // Shows nothing when getEmsSettings returns an object whose text is {} or when the stored
        // user email is empty.
        if (UserSettings.getEmsSettings(context).toString().equals("{}") || UserSettings.getUserEmail(context).isEmpty()) {
            return;
        }

        String str = message;

        int tabHeight = (int) context.getResources().getDimension(R.dimen.tab_height);
        // A short-duration bar; the click listener below covers its whole body, not just an
        // action.
        final Snackbar snackbar = Snackbar.make(((Activity) context).findViewById(R.id.main_root), str, Snackbar.LENGTH_SHORT);
        View snackbarView = snackbar.getView();
        ViewGroup.LayoutParams vlp = snackbarView.getLayoutParams();
        vlp.height = tabHeight;
        snackbarView.setBackgroundResource(R.color.freetv_blue);
        snackbarView.setOnClickListener(new OnboardingClickListener3(snackbar, 15));
        TextView action = snackbarView.findViewById(live.free.tv_jp.R.id.snackbar_action);
        action.getLayoutParams().height = tabHeight;
        action.setGravity(Gravity.CENTER_VERTICAL);
        TextView tv = snackbarView.findViewById(live.free.tv_jp.R.id.snackbar_text);
        tv.getLayoutParams().height = tabHeight;
        tv.setGravity(Gravity.CENTER_VERTICAL);

        // The text is centered here, unlike in the typed snackbars, which keep the default
        // alignment.
        tv.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);

        currentSnackbar = snackbar;
        snackbar.show();
    }


    /**
     * Type 1 ignores snackbarText and shows one of three fixed messages, while types 2 and 4 show
     * snackbarText. Any other type shows nothing and leaves currentSnackbar unchanged. A
     * colorResId of 0 selects the dark tertiary background.
     */
    public static void showTypedSnackbar(final Context context, final int snackbarType, final CharSequence snackbarText, final int colorResId) {
        int tabHeight = (int) context.getResources().getDimension(R.dimen.tab_height);

        if (snackbarType == 1) {

            String actionText = context.getString(R.string.snack_bar_view);

            Snackbar snackbar = null;

            JSONObject obj = SettingsCache2.getActionBarSettings(context);
            // The favorite message wins when the action bar settings set shouldShowFavorite.
            // Otherwise the libraryTabEnable flag selects the library message, and failing both,
            // the personal message with a PrivacyPolicyClickListener action is shown.
            if (obj.optBoolean("shouldShowFavorite", false)) {
                snackbar = Snackbar.make(((Activity) context).findViewById(R.id.main_root), context.getString(R.string.snack_bar_add_to_favorite), Snackbar.LENGTH_LONG)
                        .setAction(actionText, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                // The action navigates in-app through UriSchemeHandler to the
                                // favorite page; the library branch does the same for the library
                                // page.
                                UriSchemeHandler.handleUri(context, Uri.parse("mbfreetv://navigate?type=page&page=favorite"));
                            }
                        })
                        .setActionTextColor(context.getResources().getColor(R.color.freetv_blue));
            } else {
                if (SettingsCache.getBoolean3(context, "libraryTabEnable", false)) {
                    snackbar = Snackbar.make(((Activity) context).findViewById(R.id.main_root), context.getString(R.string.snack_bar_add_to_library), Snackbar.LENGTH_LONG)
                            .setAction(actionText, new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {

                                    UriSchemeHandler.handleUri(context, Uri.parse("mbfreetv://navigate?type=page&page=library"));
                                }
                            })
                            .setActionTextColor(context.getResources().getColor(R.color.freetv_blue));
                } else {
                    snackbar = Snackbar.make(((Activity) context).findViewById(R.id.main_root), context.getString(R.string.snack_bar_add_to_personal), Snackbar.LENGTH_LONG)
                            .setAction(actionText, new PrivacyPolicyClickListener(context, 1))
                            .setActionTextColor(context.getResources().getColor(R.color.freetv_blue));
                }
            }

            View snackbarView = snackbar.getView();
            ViewGroup.LayoutParams vlp = snackbarView.getLayoutParams();
            vlp.height = tabHeight;
            if (colorResId == 0) {
                snackbarView.setBackgroundResource(R.color.freetv_dark_theme_tertiary);
            } else {
                snackbarView.setBackgroundResource(colorResId);
            }
            TextView action = snackbarView.findViewById(live.free.tv_jp.R.id.snackbar_action);
            // Only type 1 makes the action text bold.
            action.setTypeface(Typeface.DEFAULT_BOLD);
            action.getLayoutParams().height = tabHeight;
            action.setGravity(Gravity.CENTER_VERTICAL);
            TextView tv = snackbarView.findViewById(live.free.tv_jp.R.id.snackbar_text);
            tv.getLayoutParams().height = tabHeight;
            tv.setGravity(Gravity.CENTER_VERTICAL);

            currentSnackbar = snackbar;
            snackbar.show();

        } else if (snackbarType == 2 || snackbarType == 4) {
            // setDuration(6000) overrides LENGTH_LONG, so the bar stays for 6000 ms.
            Snackbar snackbar = Snackbar.make(((Activity) context).findViewById(R.id.main_root), snackbarText, Snackbar.LENGTH_LONG)
                    .setDuration(6000);

            View snackbarView = snackbar.getView();
            ViewGroup.LayoutParams vlp = snackbarView.getLayoutParams();
            vlp.height = tabHeight;

            if (colorResId == 0) {
                snackbarView.setBackgroundResource(R.color.freetv_dark_theme_tertiary);
            } else {
                snackbarView.setBackgroundResource(colorResId);
            }
            // Tapping anywhere on the bar dismisses it early.
            snackbarView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    snackbar.dismiss();
                }
            });

            TextView action = snackbarView.findViewById(live.free.tv_jp.R.id.snackbar_action);
            action.getLayoutParams().height = tabHeight;
            action.setGravity(Gravity.CENTER_VERTICAL);

            TextView tv = snackbarView.findViewById(live.free.tv_jp.R.id.snackbar_text);
            tv.getLayoutParams().height = tabHeight;
            tv.setGravity(Gravity.CENTER_VERTICAL);

            currentSnackbar = snackbar;
            snackbar.show();
        }
    }

    /**
     * The title passed to make is not what appears, because the default content is removed below.
     * The title, optional body and reward come from the inflated layout; for example, reward 50
     * shows as +50.
     */
    public static void showRewardSnackbar(long reward, final Context context, final String title, String bodyText) {
        final Snackbar snackbar = Snackbar.make(((Activity) context).findViewById(R.id.main_root), title, Snackbar.LENGTH_LONG)
                .setDuration(6000);

        View rewardPointsView = LayoutInflater.from(context).inflate(R.layout.snackbar_reward_points, null);
        // Clicks on the custom layout go to an ActionClickListener that holds the snackbar.
        rewardPointsView.setOnClickListener(new ActionClickListener(12, context, snackbar));

        TextView tv = rewardPointsView.findViewById(R.id.snackbar_reward_points_title_tv);
        tv.setText(title);

        // The body view is made visible only for a non-null, non-empty bodyText.
        if (bodyText != null && !bodyText.isEmpty()) {
            TextView tv2 = rewardPointsView.findViewById(R.id.snackbar_reward_points_content_tv);
            tv2.setVisibility(View.VISIBLE);
            tv2.setText(bodyText);
        }

        TextView tv3 = rewardPointsView.findViewById(R.id.snackbar_reward_points_reward_tv);
        tv3.setText("+" + reward);

        Snackbar.SnackbarLayout snackbarLayout = (Snackbar.SnackbarLayout) snackbar.getView();

        ViewGroup.LayoutParams vlp = snackbarLayout.getLayoutParams();
        vlp.height = (int) context.getResources().getDimension(R.dimen.tab_height);

        // Zeroing the padding and removing every child leave the inflated layout as the bar's only
        // content.
        snackbarLayout.setPadding(0, 0, 0, 0);
        snackbarLayout.removeAllViews();
        snackbarLayout.addView(rewardPointsView, 0);

        currentSnackbar = snackbar;
        snackbar.show();
    }

}
