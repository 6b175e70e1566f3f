/*
 * Looks up each view of the settings layout by its resource id in the given source object and
 * stores it, cast to the expected type, in the matching SettingsFragment field. Butter Knife's
 * findRequiredViewAsType throws IllegalStateException when an id is missing or the view has
 * another type, and the quoted field description goes into that message. Because fields are bound
 * one after another, a single bad id stops the constructor and leaves every later field unset.
 * Most settings rows bind a container and a label text view as a pair.
 */
package live.free.tv.fragments;

import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.Finder;

import butterknife.Unbinder;

import live.free.tv.classes.TvScrollView;
import live.free.tv_jp.R;

/**
 * Binds the views of the settings screen to the fields of {@link SettingsFragment}.
 */
public final class SettingsFragmentBinding<T extends SettingsFragment> implements Unbinder {

  /**
   * The type parameter is not used here; the constructor takes the fragment as a plain
   * SettingsFragment, and object is the root the finder searches for each id.
   */
  public SettingsFragmentBinding(Finder finder, Object object, SettingsFragment t) {
    // The scroll view is bound as TvScrollView, so the layout must declare that class at this id
    // or the cast check throws.
    t.mScrollView = finder.findRequiredViewAsType(
        object, R.id.fragment_settings_sv, "field 'mScrollView'", TvScrollView.class);
    // The announcement container and its text view form a container-and-label pair, the pattern
    // most rows below follow.
    t.mAnnounceLinearLayout = finder.findRequiredViewAsType(
        object, R.id.fragment_settings_announcement_ll, "field 'mAnnounceLinearLayout'"
        , LinearLayout.class);
    t.mAnnounceTextView = finder.findRequiredViewAsType(
        object, R.id.fragment_settings_announcement_tv, "field 'mAnnounceTextView'"
        , TextView.class);
    // Both mBelroVia fields are bound to the push-center ids; the second is the badge text view of
    // that row.
    t.mBelroViaLinearLayout =
        finder.findRequiredViewAsType(object, R.id.fragment_settings_push_center_ll,
            "field 'mBelroViaLinearLayout'", LinearLayout.class);
    t.mBelroViaBadgeTextView =
        finder.findRequiredViewAsType(object, R.id.fragment_settings_push_center_badge_tv,
            "field 'mBelroViaBadgeTextView'", TextView.class);
    // The nickname, zip code, country and prefecture rows each bind a LinearLayout container
    // followed by its TextView label.
    t.mEditNicknameLinearLayout = finder.findRequiredViewAsType(object,
        R.id.fragment_settings_edit_nickname_ll, "field 'mEditNicknameLinearLayout'",
        LinearLayout.class);
    t.mEditNicknameTextView =
        finder.findRequiredViewAsType(object, R.id.fragment_settings_edit_nickname_tv,
            "field 'mEditNicknameTextView'", TextView.class);
    t.mEditZipCodeLinearLayout = finder.findRequiredViewAsType(object,
        R.id.fragment_settings_edit_zip_code_ll, "field 'mEditZipCodeLinearLayout'",
        LinearLayout.class);
    t.mEditZipCodeTextView =
        finder.findRequiredViewAsType(object, R.id.fragment_settings_edit_zip_code_tv,
            "field 'mEditZipCodeTextView'", TextView.class);
    t.mSelectCountryLinearLayout = finder.findRequiredViewAsType(object,
        R.id.fragment_settings_select_country_ll, "field 'mSelectCountryLinearLayout'",
        LinearLayout.class);
    t.mSelectCountryTextView =
        finder.findRequiredViewAsType(object, R.id.fragment_settings_select_country_tv,
            "field 'mSelectCountryTextView'", TextView.class);
    t.mSelectPrefectureLinearLayout = finder.findRequiredViewAsType(object,
        R.id.fragment_settings_select_prefecture_ll, "field 'mSelectPrefectureLinearLayout'",
        LinearLayout.class);
    t.mSelectPrefectureTextView =
        finder.findRequiredViewAsType(object, R.id.fragment_settings_select_prefecture_tv,
            "field 'mSelectPrefectureTextView'", TextView.class);
    // The sleep and autoplay-mode rows follow the same container-then-label pairing.
    t.mSleepLinearLayout =
        finder.findRequiredViewAsType(object, R.id.fragment_settings_sleep_ll,
            "field 'mSleepLinearLayout'", LinearLayout.class);
    t.mSleepTextView =
        finder.findRequiredViewAsType(object, R.id.fragment_settings_sleep_tv, "field 'mSleepTextView'",
            TextView.class);
    t.mSelectAutoplayModeLinearLayout = finder
        .findRequiredViewAsType(object, R.id.fragment_settings_select_autoplay_mode_ll,
            "field 'mSelectAutoplayModeLinearLayout'", LinearLayout.class);
    t.mSelectAutoplayModeTextView =
        finder.findRequiredViewAsType(object, R.id.fragment_settings_select_autoplay_mode_tv,
            "field 'mSelectAutoplayModeTextView'", TextView.class);
    // The notification-settings row is bound as a container only, with no label field.
    t.mPushSettingsLinearLayout = finder.findRequiredViewAsType(object,
        R.id.fragment_settings_notification_settings_ll, "field 'mPushSettingsLinearLayout'",
        LinearLayout.class);
    t.mSelectThemeLinearLayout = finder.findRequiredViewAsType(object, R.id.fragment_settings_theme_ll,
        "field 'mSelectThemeLinearLayout'", LinearLayout.class);
    t.mSelectThemeTextView =
        finder.findRequiredViewAsType(object, R.id.fragment_settings_theme_tv,
            "field 'mSelectThemeTextView'", TextView.class);
    t.mFaqLinearLayout =
        finder.findRequiredViewAsType(object, R.id.fragment_settings_faq_ll, "field 'mFaqLinearLayout'",
            LinearLayout.class);
    t.mCopyrightLinearLayout =
        finder.findRequiredViewAsType(object, R.id.fragment_settings_copyright_ll,
            "field 'mCopyrightLinearLayout'", LinearLayout.class);
    // The three social page buttons are typed as ViewGroup rather than LinearLayout, so any
    // ViewGroup subclass at these ids passes the cast.
    t.mFacebookPageButton =
        finder.findRequiredViewAsType(object, R.id.fragment_settings_facebook_page_ll,
            "field 'mFacebookPageButton'", ViewGroup.class);
    t.mTwitterPageButton =
        finder.findRequiredViewAsType(object, R.id.fragment_settings_twitter_page_ll,
            "field 'mTwitterPageButton'", ViewGroup.class);
    t.mInstagramPageButton =
        finder.findRequiredViewAsType(object, R.id.fragment_settings_instagram_page_ll,
            "field 'mInstagramPageButton'", ViewGroup.class);
    // The rate, feedback and share rows are bound as plain LinearLayout containers.
    t.mRateLinearLayout =
        finder.findRequiredViewAsType(object, R.id.fragment_settings_rate_ll,
            "field 'mRateLinearLayout'", LinearLayout.class);
    t.mFeedbackLinearLayout =
        finder.findRequiredViewAsType(object, R.id.fragment_settings_feedback_ll,
            "field 'mFeedbackLinearLayout'", LinearLayout.class);
    t.mShareLinearLayout =
        finder.findRequiredViewAsType(object, R.id.fragment_settings_share_ll,
            "field 'mShareLinearLayout'", LinearLayout.class);
    // The develop section container is bound here. The entries after it pair a ViewGroup button
    // with a TextView for API version, user mode, group, on-day and app version.
    t.mDevelopLinearLayout =
        finder.findRequiredViewAsType(object, R.id.fragment_settings_develop_ll,
            "field 'mDevelopLinearLayout'", LinearLayout.class);
    t.mDevelopApiVersionButton = finder.findRequiredViewAsType(object,
        R.id.fragment_settings_develop_api_version_ll, "field 'mDevelopApiVersionButton'",
        ViewGroup.class);
    t.mDevelopApiVersionTextView =
        finder.findRequiredViewAsType(object, R.id.fragment_settings_develop_api_version_tv,
            "field 'mDevelopApiVersionTextView'", TextView.class);
    t.mDevelopUserModeButton = finder.findRequiredViewAsType(object,
        R.id.fragment_settings_develop_user_mode_ll, "field 'mDevelopUserModeButton'",
        ViewGroup.class);
    t.mDevelopUserModeTextView =
        finder.findRequiredViewAsType(object, R.id.fragment_settings_develop_user_mode_tv,
            "field 'mDevelopUserModeTextView'", TextView.class);
    t.mDevelopGroupIdButton =
        finder.findRequiredViewAsType(object, R.id.fragment_settings_develop_group_ll,
            "field 'mDevelopGroupIdButton'", ViewGroup.class);
    t.mDevelopGroupIdTextView =
        finder.findRequiredViewAsType(object, R.id.fragment_settings_develop_group_tv,
            "field 'mDevelopGroupIdTextView'", TextView.class);
    t.mDevelopOnDayButton =
        finder.findRequiredViewAsType(object, R.id.fragment_settings_develop_on_day_ll,
            "field 'mDevelopOnDayButton'", ViewGroup.class);
    t.mDevelopOnDayTextView =
        finder.findRequiredViewAsType(object, R.id.fragment_settings_develop_on_day_tv,
            "field 'mDevelopOnDayTextView'", TextView.class);
    t.mDevelopAppVersionButton =
        finder.findRequiredViewAsType(object, R.id.fragment_settings_develop_app_version_ll,
            "field 'mDevelopAppVersionButton'", ViewGroup.class);
    t.mDevelopAppVersionTextView =
        finder.findRequiredViewAsType(object, R.id.fragment_settings_develop_app_version_tv,
            "field 'mDevelopAppVersionTextView'", TextView.class);
  }

  /**
   * Does nothing, so the fragment's fields keep their views after this call.
   */
  @Override
  public void unbind() {
  }
}
