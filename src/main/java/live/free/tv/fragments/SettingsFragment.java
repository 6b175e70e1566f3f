/*
 * Builds the settings screen. onCreate fills index-aligned option lists for countries, themes,
 * autoplay modes and prefectures. onCreateView inflates the layout, binds every row with
 * ButterKnife and shows each row's current value. It also attaches click handlers that post an
 * analytics event and then open a dialog, a web page or a MainPage screen. Pickers receive this
 * fragment, and the public setters at the end replace row text later. While started, the fragment
 * is registered on the default EventBus, so nickname, zip code and prefecture change events
 * rewrite their rows on the main thread.
 */
package live.free.tv.fragments;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import api.CallbackFragment;

import app.draritra.vlive.onboarding.ClickDispatcher;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import butterknife.BindView;
import butterknife.ButterKnife;

import ui.listeners.DialogFactory;
import ui.listeners.FeedbackDialog2;
import ui.listeners.RatingDialog;

import events.NicknameChangedEvent;
import events.PrefectureChangedEvent;
import events.ZipCodeChangedEvent;

import app.info.AcpsManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import live.free.tv.MainPage;
import live.free.tv.classes.TvScrollView;
import live.free.tv.services.ConnectionChangeReceiver;
import live.free.tv.utils.TvUtils;
import live.free.tv_jp.R;

import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import app.theme2.DefaultThemeProvider;

import app.ads.tracking.Analytics;
import app.ads.tracking.SettingsCache;
import app.ads.tracking.UserSettings;

@SuppressLint("SetJavaScriptEnabled")
public class SettingsFragment extends CallbackFragment {
    @BindView(R.id.fragment_settings_sv)
    TvScrollView mScrollView;

    @BindView(R.id.fragment_settings_announcement_ll)
    LinearLayout mAnnounceLinearLayout;
    @BindView(R.id.fragment_settings_announcement_tv)
    TextView mAnnounceTextView;

    @BindView(R.id.fragment_settings_push_center_ll)
    LinearLayout mBelroViaLinearLayout;
    /**
     * Badge for the pending push count; setPushCount hides it when the count is 0.
     */
    @BindView(R.id.fragment_settings_push_center_badge_tv)
    TextView mBelroViaBadgeTextView;

    @BindView(R.id.fragment_settings_notification_settings_ll)
    LinearLayout mPushSettingsLinearLayout;

    @BindView(R.id.fragment_settings_sleep_ll)
    LinearLayout mSleepLinearLayout;
    @BindView(R.id.fragment_settings_sleep_tv)
    TextView mSleepTextView;

    @BindView(R.id.fragment_settings_theme_ll)
    LinearLayout mSelectThemeLinearLayout;
    @BindView(R.id.fragment_settings_theme_tv)
    TextView mSelectThemeTextView;

    @BindView(R.id.fragment_settings_edit_nickname_ll)
    LinearLayout mEditNicknameLinearLayout;
    @BindView(R.id.fragment_settings_edit_nickname_tv)
    TextView mEditNicknameTextView;

    @BindView(R.id.fragment_settings_select_country_ll)
    LinearLayout mSelectCountryLinearLayout;
    @BindView(R.id.fragment_settings_select_country_tv)
    TextView mSelectCountryTextView;

    @BindView(R.id.fragment_settings_select_prefecture_ll)
    LinearLayout mSelectPrefectureLinearLayout;
    @BindView(R.id.fragment_settings_select_prefecture_tv)
    TextView mSelectPrefectureTextView;

    @BindView(R.id.fragment_settings_edit_zip_code_ll)
    LinearLayout mEditZipCodeLinearLayout;
    @BindView(R.id.fragment_settings_edit_zip_code_tv)
    TextView mEditZipCodeTextView;

    @BindView(R.id.fragment_settings_select_autoplay_mode_ll)
    LinearLayout mSelectAutoplayModeLinearLayout;
    @BindView(R.id.fragment_settings_select_autoplay_mode_tv)
    TextView mSelectAutoplayModeTextView;

    @BindView(R.id.fragment_settings_faq_ll)
    LinearLayout mFaqLinearLayout;
    @BindView(R.id.fragment_settings_copyright_ll)
    LinearLayout mCopyrightLinearLayout;
    @BindView(R.id.fragment_settings_facebook_page_ll)
    ViewGroup mFacebookPageButton;
    @BindView(R.id.fragment_settings_twitter_page_ll)
    ViewGroup mTwitterPageButton;
    @BindView(R.id.fragment_settings_instagram_page_ll)
    ViewGroup mInstagramPageButton;
    @BindView(R.id.fragment_settings_rate_ll)
    LinearLayout mRateLinearLayout;
    @BindView(R.id.fragment_settings_feedback_ll)
    LinearLayout mFeedbackLinearLayout;
    @BindView(R.id.fragment_settings_share_ll)
    LinearLayout mShareLinearLayout;

    /**
     * Developer rows: they are filled and wired in onCreateView, but that method also sets this
     * container to GONE, so they stay hidden unless something else shows it.
     */
    @BindView(R.id.fragment_settings_develop_ll)
    LinearLayout mDevelopLinearLayout;
    @BindView(R.id.fragment_settings_develop_user_mode_tv)
    TextView mDevelopUserModeTextView;
    @BindView(R.id.fragment_settings_develop_user_mode_ll)
    ViewGroup mDevelopUserModeButton;
    @BindView(R.id.fragment_settings_develop_api_version_tv)
    TextView mDevelopApiVersionTextView;
    @BindView(R.id.fragment_settings_develop_api_version_ll)
    ViewGroup mDevelopApiVersionButton;
    @BindView(R.id.fragment_settings_develop_group_tv)
    TextView mDevelopGroupIdTextView;
    @BindView(R.id.fragment_settings_develop_group_ll)
    ViewGroup mDevelopGroupIdButton;
    @BindView(R.id.fragment_settings_develop_on_day_tv)
    TextView mDevelopOnDayTextView;
    @BindView(R.id.fragment_settings_develop_on_day_ll)
    ViewGroup mDevelopOnDayButton;
    @BindView(R.id.fragment_settings_develop_app_version_tv)
    TextView mDevelopAppVersionTextView;
    @BindView(R.id.fragment_settings_develop_app_version_ll)
    ViewGroup mDevelopAppVersionButton;

    /**
     * Set once in onCreate and used by every click handler; several handlers cast it to MainPage,
     * so the host must be one.
     */
    public FragmentActivity activity;
    /**
     * countryCodes and countryOptions are parallel lists, so index i of one matches index i of the
     * other; onCreate always moves entries in both together.
     */
    public final ArrayList<String> countryCodes = new ArrayList<>();
    public final ArrayList<Pair<String, String>> countryOptions = new ArrayList<>();
    /**
     * prefectures holds pairs of the first and third tokens of each R.array.japan_prefecture
     * entry, and prefectureCodes holds the second token at the same index; both are passed
     * together to TvUtils.joinPairNames and DialogFactory.selectPrefecture, so they must stay
     * aligned.
     */
    public final ArrayList<Pair<String, String>> prefectures = new ArrayList<>();
    public final ArrayList<String> prefectureCodes = new ArrayList<>();
    /**
     * Each option pair holds a label and the constant tag "item"; the order of autoplayModeOptions
     * matters because the stored autoplay mode is used as an index into it.
     */
    public final ArrayList<Pair<String, String>> autoplayModeOptions = new ArrayList<>();
    public final ArrayList<Pair<String, String>> themeOptions = new ArrayList<>();
    /**
     * Last count given to setPushCount, kept so onCreateView can show a count that arrived before
     * the view existed.
     */
    public int pushCount = 0;

    /**
     * Resets the screen when it is shown again: it scrolls to the top and asks the MainPage host
     * to collapse its action bar. mScrollView is used without a check, so the view must already be
     * bound.
     */
    @Override
    public final void onLoad() {
        mScrollView.scrollTo(0, 0);
        ((MainPage) activity).collapseActionBar();
    }

    /**
     * Stores the count before the attach check so it is never lost. onCreateView later replays it.
     * Example: setPushCount(3) before attach stores 3, and once the view exists the badge reads
     * "3"; a count of 0 hides the badge instead.
     */
    public final void setPushCount(int count) {
        pushCount = count;
        if (!isAdded()) {
            return;
        }
        if (count == 0) {
            mBelroViaBadgeTextView.setVisibility(View.GONE);
        } else {
            mBelroViaBadgeTextView.setText(String.valueOf(count));
            mBelroViaBadgeTextView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate runs before onCreateView, so every listener built later sees this cached
        // activity.
        activity = getActivity();

        // countryOptions
        countryCodes.add("us");
        // Codes and labels are always added in pairs so both lists share indices; "es_us" is the
        // only code that is not a plain two-letter country.
        countryOptions.add(Pair.create(getString(R.string.settings_country_option_us), "item"));
        countryCodes.add("es_us");
        countryOptions.add(Pair.create(getString(R.string.settings_country_option_es_us), "item"));
        countryCodes.add("jp");
        countryOptions.add(Pair.create(getString(R.string.settings_country_option_jp), "item"));
        countryCodes.add("tw");
        countryOptions.add(Pair.create(getString(R.string.settings_country_option_tw), "item"));
        countryCodes.add("cn");
        countryOptions.add(Pair.create(getString(R.string.settings_country_option_cn), "item"));
        countryCodes.add("gb");
        countryOptions.add(Pair.create(getString(R.string.settings_country_option_gb), "item"));
        countryCodes.add("th");
        countryOptions.add(Pair.create(getString(R.string.settings_country_option_th), "item"));

        // Set selected country first
        String defaultCountry = "us";
        // Chooses the default from the device locale. Spanish with country US selects "es_us";
        // otherwise a country equal to one of the codes wins; anything else keeps "us". Example:
        // ja_JP lowercases to "jp", found at index 2, while fr_FR matches nothing and stays "us".
        String language = Locale.getDefault().getLanguage();
        String country = Locale.getDefault().getCountry().toLowerCase(Locale.getDefault());
        if (language.equals("es") && country.equals("us")) {
            defaultCountry = "es_us";
        } else {
            // The loop has no break, but the codes are distinct, so at most one can match.
            for (int i = 0; i < countryCodes.size(); i++) {
                String c = countryCodes.get(i);
                if (country.equals(c)) {
                    defaultCountry = c;
                }
            }
        }

        // defaultCountry is always one of the listed codes here, so the index is never -1. Its
        // entry moves to the front of both lists. Example: for "jp" the order becomes jp, us,
        // es_us, tw, cn, gb, th; for "us", removing and reinserting index 0 leaves the order
        // unchanged.
        int selectedCountryIndex = countryCodes.indexOf(defaultCountry);
        String selectedCountry = countryCodes.remove(selectedCountryIndex);
        String selectedCountryOption = countryOptions.remove(selectedCountryIndex).first;
        countryCodes.add(0, selectedCountry);
        // A new pair is built with the same "item" tag as the removed one, so the moved entry
        // matches the others.
        countryOptions.add(0, Pair.create(selectedCountryOption, "item"));

        // themeOptions
        themeOptions.add(Pair.create(activity.getString(R.string.theme_store_light_title), "item"));
        themeOptions.add(Pair.create(activity.getString(R.string.theme_store_dark_title), "item"));

        // autoplayModeOptions
        autoplayModeOptions.add(Pair.create(getString(R.string.settings_autoplay_option_on), "item"));
        autoplayModeOptions.add(Pair.create(getString(R.string.settings_autoplay_option_off), "item"));
        autoplayModeOptions.add(Pair.create(getString(R.string.settings_autoplay_option_wifi_only), "item"));

        // prefecture
        String[] prefectures_list = activity.getResources().getStringArray(R.array.japan_prefecture);
        for (int i = 0; i < prefectures_list.length; i++) {
            String[] prefectureSplit = prefectures_list[i].split("[, ]+");
            prefectures.add(Pair.create(prefectureSplit[0], prefectureSplit[2]));
            prefectureCodes.add(prefectureSplit[1]);
        }
    }

    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                                   final Bundle savedInstanceState) {
        // The view is inflated without attaching to container. ButterKnife.bind must run before
        // any bound field is touched below, including the setPushCount replay.
        View view = inflater.inflate(R.layout.fragment_settings, container, false);
        ButterKnife.bind(this, view);

        // The announcement row shows only when AcpsManager allows it. Its click posts the same
        // "iaa" tag as both an activity event and a force-update event, then shows the in-app
        // message.
        if (AcpsManager.isAnnounceVisible(activity)) {
            mAnnounceTextView.setText(AcpsManager.getAnnounceText(activity));
            mAnnounceLinearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Analytics.postActivityEvent(activity, "iaa");
                    Analytics.postForceUpdateEvent(activity, "iaa");
                    TvUtils.showInAppMessage(activity);
                }
            });
        } else {
            mAnnounceLinearLayout.setVisibility(LinearLayout.GONE);
        }

        // Replays any count stored before the view existed, so the badge matches pushCount.
        setPushCount(pushCount);

        // Navigation rows post an activity event first, then call a MainPage method on the host.
        mBelroViaLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.postActivityEvent(activity, "belroVia");
                ((MainPage) activity).showLandingPage();
            }
        });

        mPushSettingsLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.postActivityEvent(activity, "pushSettings");
                ((MainPage) activity).showPushSettings();
            }
        });

        // The sleep row always starts as off when the view is built. SleepTimerClickListener tells
        // on from off by comparing this exact text, so both must build it the same way.
        mSleepTextView.setText(getString(R.string.settings_btn_sleep_timer) +
                ":  " + getString(R.string.settings_off));

        mSleepLinearLayout.setOnClickListener(new SleepTimerClickListener(this));

        // UserSettings.getThemeIndex is used directly as an index into
        // DefaultThemeProvider.titleIds, so it must be within that array.
        mSelectThemeTextView.setText(activity.getString(R.string.settings_btn_select_theme) +
                ":  " + activity.getString(DefaultThemeProvider.titleIds[UserSettings.getThemeIndex(activity)]));

        mSelectThemeLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.postActivityEvent(activity, "selectTheme");

                // The theme store opens instead of the simple picker when the virtual currency
                // settings have enable true or TvUtils.isFirstLaunchBefore holds. The return keeps
                // the picker from also opening.
                JSONObject virtualCurrencySettings = UserSettings.getVirtualCurrencySettings(activity);
                if (virtualCurrencySettings.optBoolean("enable") || TvUtils.isFirstLaunchBefore(activity)) {
                    ((MainPage) activity).showThemeStore();
                    return;
                }

                DialogFactory.selectTheme(
                        activity, themeOptions, SettingsFragment.this).show();
            }
        });

        // Shows the stored nickname; a NicknameChangedEvent later rewrites this row. Tapping the
        // row opens FeedbackDialog2.
        mEditNicknameTextView.setText(getString(R.string.settings_btn_edit_nickname) +
                ":  " + UserSettings.getUserNickname(activity));

        mEditNicknameLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FeedbackDialog2 feedbackDialog2 = new FeedbackDialog2(activity);
                feedbackDialog2.show();
            }
        });

        // The stored channel country is looked up in the reordered countryCodes, and the label
        // comes from the same index in countryOptions. The stored value is expected to be one of
        // the seven codes.
        int selectedCountryPos = countryCodes.indexOf(UserSettings.getChannelCountry(activity));
        mSelectCountryTextView.setText(getString(R.string.settings_btn_select_country) +
                ":  " + countryOptions.get(selectedCountryPos).first);
        mSelectCountryLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.postActivityEvent(activity, "selectCountry");
                DialogFactory.selectCountry(
                        activity, countryOptions, countryCodes, SettingsFragment.this).show();
            }
        });

        /* Prefecture */

        // Set prefecture
        mSelectPrefectureLinearLayout.setVisibility(View.VISIBLE);
        mSelectPrefectureLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.postActivityEvent(activity, "changeLocation");
                // The picker receives both parallel prefecture lists along with this fragment.
                DialogFactory.selectPrefecture(
                        activity, prefectures, prefectureCodes, SettingsFragment.this).show();
            }
        });

        // Set prefecture button text
        List<String> selectedPrefectures = UserSettings.getUserPrefectureCodes(activity);
        // With a null or empty saved list, the row shows only its label. Otherwise the label is
        // followed by the names TvUtils.joinPairNames builds from the parallel prefecture lists.
        String prefectureStr = getString(R.string.settings_prefecture_btn);
        if (selectedPrefectures != null && selectedPrefectures.size() != 0) {
            prefectureStr += (":  " + TvUtils.joinPairNames(prefectures, prefectureCodes, selectedPrefectures));
        }
        mSelectPrefectureTextView.setText(prefectureStr);


        /* Inline play mode */

        int autoPlayMode = SettingsCache.getInt(0, activity, "autoPlayMode");
        // The cached autoPlayMode indexes autoplayModeOptions: 0 is on, 1 off and 2 Wi-Fi only,
        // matching the order built in onCreate.
        mSelectAutoplayModeTextView.setText(getString(R.string.settings_btn_select_autoplay_mode) +
                ":  " + autoplayModeOptions.get(autoPlayMode).first);

        mSelectAutoplayModeLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.postActivityEvent(activity, "changeInlinePlayMode");
                DialogFactory.selectAutoplayMode(
                        activity, autoplayModeOptions, SettingsFragment.this).show();
            }
        });


        // The row is hidden when autoplayConfig lacks "enable" or has it false; the default "{}"
        // therefore hides it. If "enable" is neither a boolean nor the string true or false,
        // getBoolean throws, the exception is only printed, and the row stays visible.
        try {
            // hide the autoplay mode option unless the config enables it
            JSONObject autoplayConfig = SettingsCache.getJsonObject(activity, "autoplayConfig", "{}");
            if (!autoplayConfig.has("enable") || !autoplayConfig.getBoolean("enable")) {
                mSelectAutoplayModeLinearLayout.setVisibility(LinearLayout.GONE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        mFaqLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.postActivityEvent(activity, "faq");
                if (!ConnectionChangeReceiver.isConnected) {
                    DialogFactory.getNetworkErrorDialog(activity).show();
                } else {
                    DialogFactory.createWebViewDialog(activity,
                            getString(R.string.settings_btn_faq), TvUtils.getFaqUrl(), "faq").show();
                }
            }
        });

        mCopyrightLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.postActivityEvent(activity, "copyright");
                if (!ConnectionChangeReceiver.isConnected) {
                    DialogFactory.getNetworkErrorDialog(activity).show();
                } else {
                    DialogFactory.createWebViewDialog(activity,
                            getString(R.string.settings_btn_copyright),
                            "https://static.example/inAppWeb/tv.copyright.info.android.ja.html",
                            "copyright").show();
                }
            }
        });

        // Read once when the view is built and captured by the handler, so later changes to the
        // cached settings are seen only after the view is recreated. optBoolean returns false when
        // "enable" is missing, which hides the button.
        final JSONObject facebookSettings = SettingsCache.getJsonObject(activity, "facebookFanPageSettings", "{}");
        mFacebookPageButton.setVisibility(facebookSettings.optBoolean("enable") ? View.VISIBLE : View.GONE);
        mFacebookPageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.postActivityEvent(activity, "facebookPage");
                if (!ConnectionChangeReceiver.isConnected) {
                    DialogFactory.getNetworkErrorDialog(activity).show();
                } else {
                    TvUtils.openFacebookPage(activity, facebookSettings.optString("url"));
                }
            }
        });

        // Unlike the Facebook button, the Twitter and Instagram buttons are always visible. If no
        // app can handle the VIEW intent, startActivity throws and the catch shows a try-again
        // toast instead.
        mTwitterPageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.postActivityEvent(activity, "twitterPage");
                if (!ConnectionChangeReceiver.isConnected) {
                    DialogFactory.getNetworkErrorDialog(activity).show();
                } else {
                    try {
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW,
                                Uri.parse("https://twitter.com/example_app"));
                        activity.startActivity(browserIntent);
                    } catch (Exception e) {
                        TvUtils.showToast(Toast.LENGTH_SHORT, activity.getString(R.string.try_again));
                    }
                }
            }
        });

        mInstagramPageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.postActivityEvent(activity, "instagramPage");
                if (!ConnectionChangeReceiver.isConnected) {
                    DialogFactory.getNetworkErrorDialog(activity).show();
                } else {
                    try {
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW,
                                Uri.parse("https://instagram.com/example_app"));
                        activity.startActivity(browserIntent);
                    } catch (Exception e) {
                        TvUtils.showToast(Toast.LENGTH_SHORT, activity.getString(R.string.try_again));
                    }
                }
            }
        });

        // An empty cached rateButtonText keeps the label from the layout; any other value replaces
        // it.
        final String rateText = SettingsCache.getString(activity, "rateButtonText", "");
        if (!rateText.equals("")) {
            ((TextView) mRateLinearLayout.findViewById(R.id.fragment_settings_rate_tv)).setText(rateText);
        }
        mRateLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.postActivityEvent(activity, "review");
                new RatingDialog(activity, "settings").show();
            }
        });

        mFeedbackLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.postActivityEvent(activity, "feedback");
                DialogFactory.getFeedbackOrFaqDialog(activity).show();
            }
        });

        // Share taps go to ClickDispatcher with this fragment and the value 8.
        mShareLinearLayout.setOnClickListener(new ClickDispatcher(this, 8));

        // The whole developer block is hidden, but its rows below are still filled and wired. Each
        // shows its cached value or a default such as "(unset)" or "prod".
        mDevelopLinearLayout.setVisibility(View.GONE);

        // Each developer row opens a DialogFactory picker that receives this fragment; the
        // matching public setter at the end of the class replaces the row text.
        mDevelopUserModeTextView.setText("User Mode: " + SettingsCache.getString(activity, "developUserMode", "(unset)"));
        mDevelopUserModeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogFactory.selectUserMode(
                        activity, SettingsFragment.this).show();
            }
        });

        mDevelopApiVersionTextView.setText("Api Version: " + SettingsCache.getString(activity, "developApiVersion", "prod"));
        mDevelopApiVersionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogFactory.selectApiDomain(
                        activity, SettingsFragment.this).show();
            }
        });

        mDevelopGroupIdTextView.setText("Group: " + SettingsCache.getString(activity, "developGroup", "(unset)"));
        mDevelopGroupIdButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogFactory.selectGroup(
                        activity, SettingsFragment.this).show();
            }
        });

        mDevelopOnDayTextView.setText("On Day: " + SettingsCache.getString(activity, "developOnDay", "(unset)"));
        mDevelopOnDayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogFactory.changeOnDay(
                        activity, SettingsFragment.this).show();
            }
        });

        mDevelopAppVersionTextView.setText("App Version: " + SettingsCache.getString(activity, "developAppVersion", "(unset)"));
        mDevelopAppVersionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogFactory.changeAppVersion(
                        activity, SettingsFragment.this).show();
            }
        });

        // The tag holds a Boolean recording which text is shown: false for the version, true for
        // the troubleshooting ID. It must be set before the first click, because the handler
        // unboxes it.
        final TextView versionTextView = (TextView) view.findViewById(R.id.fragment_settings_version_number_tv);
        versionTextView.setText("v " + "11.36");
        versionTextView.setTag(false);

        versionTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String versionNumer;
                boolean next;
                // Each click flips both text and tag. Example: the first click shows
                // "Troubleshooting ID: " plus the UUID and stores true; the second restores "v
                // 11.36" and stores false.
                if (!(Boolean) v.getTag()) {
                    versionNumer = "Troubleshooting ID: " + UserSettings.getUniqueUuid(activity);
                    next = true;
                } else {
                    versionNumer = "v " + "11.36";
                    next = false;
                }
                versionTextView.setText(versionNumer);
                v.setTag(next);
            }
        });

        versionTextView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies the unique UUID to the clipboard under the label "UniqueUUID" and
                // confirms with a toast.
                ClipData clip = ClipData.newPlainText("UniqueUUID", UserSettings.getUniqueUuid(activity));
                clipboard.setPrimaryClip(clip);
                TvUtils.showToast(Toast.LENGTH_SHORT, activity.getString(R.string.copy_uuid));
                // Returning false leaves the long press unconsumed, so Android also performs the
                // click on release and the text toggles as well.
                return false;
            }
        });

        return view;
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Subscribes only while started, and onStop unregisters before calling super. Change
        // events posted while the fragment is stopped never reach it, so those rows keep their
        // earlier text until the view is rebuilt.
        EventBus.getDefault().register(this);
    }

    @Override
    public final void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /* Events */

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(NicknameChangedEvent event) {
        // ThreadMode.MAIN delivers this on the main thread, so views can be touched directly. The
        // text is the label, a colon, two spaces and the new nickname, passed to
        // TvUtils.setTextOrHide.
        String nickname = event.nickname;
        TvUtils.setTextOrHide(mEditNicknameTextView, getString(R.string.settings_btn_edit_nickname) + ":  " + nickname);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ZipCodeChangedEvent event) {
        // An empty zip code leaves just the label; "123" gives the label plus ":  123". These
        // events are the only place this class sets the zip code row's text.
        String zipCode = event.zipCode;
        String buttonText = getString(R.string.settings_btn_edit_zip_code);
        if (!zipCode.isEmpty()) {
            buttonText += (":  " + zipCode);
        }
        mEditZipCodeTextView.setText(buttonText);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PrefectureChangedEvent event) {
        // Unlike the startup path in onCreateView, there is no null check here, so the event must
        // carry a list. Names are joined first, but an empty list leaves only the label.
        List<String> selectedPrefectureCodes = event.prefectureCodes;
        String prefectureStr = TvUtils.joinPairNames(prefectures, prefectureCodes,
                selectedPrefectureCodes);
        String buttonText = getString(R.string.settings_prefecture_btn);
        if (selectedPrefectureCodes.size() != 0) {
            buttonText += (":  " + prefectureStr);
        }
        TvUtils.setTextOrHide(mSelectPrefectureTextView, buttonText);
    }

    /**
     * These setters replace the whole row text, so callers pass the label and value already
     * joined. They use bound views, so the fragment's view must exist.
     */
    public final void setAutoplayModeText(String autoplayModeText) {
        mSelectAutoplayModeTextView.setText(autoplayModeText);
    }

    public final void setAppVersionText(String appVersionText) {
        mDevelopAppVersionTextView.setText(appVersionText);
    }

    public final void setOnDayText(String onDayText) {
        mDevelopOnDayTextView.setText(onDayText);
    }

    public final void setApiVersionText(String apiVersionText) {
        mDevelopApiVersionTextView.setText(apiVersionText);
    }

    public final void setUserModeText(String userModeText) {
        mDevelopUserModeTextView.setText(userModeText);
    }

    public final void setCountryText(String countryText) {
        mSelectCountryTextView.setText(countryText);
    }

    public final void setGroupIdText(String groupIdText) {
        mDevelopGroupIdTextView.setText(groupIdText);
    }

    public final void setThemeText(String themeText) {
        mSelectThemeTextView.setText(themeText);
    }
}
