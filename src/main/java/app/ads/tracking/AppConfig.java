/*
 * Reads email-capture popup and onboarding retain-page settings from the JSON returned by
 * UserSettings.getEmsSettings and decides whether a popup should appear. Most readers look up the
 * object stored under the given popup key, or under onboarding.retainPage, and return one field
 * from it. When that field is missing they fall back to a string resource or a fixed default.
 * shouldShowPopUp and recordPopUpShown share conditionsCache, a per-key counter object that
 * getConditions loads once from freetv_ems_conditions.json. The two methods edit it in place and
 * queue a UserEventTask through LocalDataCache.runOnLocalThread after each change. A show decision
 * compares the current call count, or the session number, with the lastShowCount saved when the
 * popup was last recorded as shown.
 */
package app.ads.tracking;

import android.content.Context;
import android.content.res.Resources;

import live.free.tv.onboarding.OnboardingActivity;
import live.free.tv.utils.TvUtils;
import live.free.tv_jp.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final public class AppConfig {
    /**
     * Lock held when getConditions fills conditionsCache and when shouldShowPopUp or
     * recordPopUpShown store the edited object back.
     */
    public static final Object cacheLock = new Object();
    /**
     * Counters per popup key, shaped like {"addComment": {"addComment_count": 7,
     * "addComment_count_lastShowCount": 2}}, and for randomPopUp also a "showTime" field; null
     * until the first getConditions call.
     */
    public static JSONObject conditionsCache = null;
    public static boolean configLoaded = false;
    /**
     * When true, every randomPopUp check returns false.
     */
    public static boolean suppressPopUps = false;

    /**
     * A missing popup object or a missing showLoading flag both give false.
     */
    public static boolean shouldShowLoading(Context context, String emsKey) {
        JSONObject emsConfig = UserSettings.getEmsSettings(context);
        JSONObject emsItem = emsConfig.optJSONObject(emsKey);
        if (emsItem != null) {
            return emsItem.optBoolean("showLoading");
        }
        return false;
    }

    /**
     * Returns the errorMessage of the first blacklist entry whose domain matches the email's
     * domain. It falls back to the generic format error when no entry matches, or when the
     * matching entry has no message.
     */
    public static String getEmailError(Context context, String email) {
        JSONObject emsConfig = UserSettings.getEmsSettings(context);
        String errorMessage = "";
        JSONArray blacklistArray = emsConfig.optJSONArray("emailBlacklist");
        if (blacklistArray != null) {
            String domain = email.substring(email.lastIndexOf("@") + 1);
            for (int i = 0; i < blacklistArray.length(); ++i) {
                JSONObject blacklist = blacklistArray.optJSONObject(i);
                if (blacklist != null) {
                    // The match uses String.equals, so it is exact and case-sensitive: "Mail.com"
                    // does not match an entry of "mail.com".
                    if (domain.equals(blacklist.optString("domain"))) {
                        errorMessage = blacklist.optString("errorMessage");
                        break;
                    }
                }
            }
        }
        if (errorMessage.isEmpty()) {
            errorMessage = context.getString(R.string.email_format_error);
        }
        return errorMessage;
    }

    /**
     * A non-empty remote title wins. Otherwise the string resource named email_<key>_title is
     * used; key addComment looks up email_addComment_title.
     */
    public static String getEmailTitle(Context context, String emsKey) {
        JSONObject emsConfig = UserSettings.getEmsSettings(context);
        JSONObject emsItem = emsConfig.optJSONObject(emsKey);
        if (emsItem != null) {
            String title = emsItem.optString("title");
            if (!("".equals(title))) {
                return emsItem.optString("title");
            }
        }
        Resources resources = context.getResources();
        String packageName = context.getPackageName();
        // getIdentifier returns 0 when no resource has that name, and getText then throws
        // Resources.NotFoundException. Every key that reaches this fallback therefore needs a
        // matching resource.
        return (String) resources.getText(resources.getIdentifier("email_" + emsKey + "_title", "string", packageName));
    }

    /**
     * Same rule as getEmailTitle: a non-empty remote message, else the email_<key>_message
     * resource.
     */
    public static String getEmailMessage(Context context, String emsKey) {
        JSONObject emsConfig = UserSettings.getEmsSettings(context);
        JSONObject emsItem = emsConfig.optJSONObject(emsKey);
        if (emsItem != null) {
            String message = emsItem.optString("message");
            if (!("".equals(message))) {
                return emsItem.optString("message");
            }
        }
        Resources resources = context.getResources();
        String packageName = context.getPackageName();
        return (String) resources.getText(resources.getIdentifier("email_" + emsKey + "_message", "string", packageName));
    }

    /**
     * Same rule with the negativeMessage field and the email_<key>_negative resource.
     */
    public static String getEmailNegativeMessage(Context context, String emsKey) {
        JSONObject emsConfig = UserSettings.getEmsSettings(context);
        JSONObject emsItem = emsConfig.optJSONObject(emsKey);
        if (emsItem != null) {
            String negativeMessage = emsItem.optString("negativeMessage");
            if (!("".equals(negativeMessage))) {
                return emsItem.optString("negativeMessage");
            }
        }
        Resources resources = context.getResources();
        String packageName = context.getPackageName();
        return (String) resources.getText(resources.getIdentifier("email_" + emsKey + "_negative", "string", packageName));
    }

    /**
     * Same rule with the positiveMessage field and the email_<key>_positive resource.
     */
    public static String getEmailPositiveMessage(Context context, String emsKey) {
        JSONObject emsConfig = UserSettings.getEmsSettings(context);
        JSONObject emsItem = emsConfig.optJSONObject(emsKey);
        if (emsItem != null) {
            String positiveMessage = emsItem.optString("positiveMessage");
            if (!("".equals(positiveMessage))) {
                return emsItem.optString("positiveMessage");
            }
        }
        Resources resources = context.getResources();
        String packageName = context.getPackageName();
        return (String) resources.getText(
                resources.getIdentifier("email_" + emsKey + "_positive", "string", packageName));
    }

    /**
     * Unlike the title and message readers, a present popup object returns its notice even when
     * that is empty. The email_<key>_notice resource is used only when the object itself is
     * missing.
     */
    public static String getEmailNotice(Context context, String emsKey) {
        JSONObject emsConfig = UserSettings.getEmsSettings(context);
        JSONObject emsItem = emsConfig.optJSONObject(emsKey);
        if (emsItem != null) {
            return emsItem.optString("notice");
        }
        Resources resources = context.getResources();
        String packageName = context.getPackageName();
        return (String) resources.getText(
                resources.getIdentifier("email_" + emsKey + "_notice", "string", packageName));
    }

    /**
     * Empty string when either the popup object or its dialogImage field is absent.
     */
    public static String getDialogImage(Context context, String emsKey) {
        JSONObject emsConfig = UserSettings.getEmsSettings(context);
        JSONObject emsItem = emsConfig.optJSONObject(emsKey);
        if (emsItem != null) {
            return emsItem.optString("dialogImage");
        }
        return "";
    }

    /**
     * Empty string when either the popup object or its positiveColor field is absent.
     */
    public static String getPositiveColor(Context context, String emsKey) {
        JSONObject emsConfig = UserSettings.getEmsSettings(context);
        JSONObject emsItem = emsConfig.optJSONObject(emsKey);
        if (emsItem != null) {
            return emsItem.optString("positiveColor");
        }
        return "";
    }

    /**
     * Closing is allowed unless the popup object explicitly sets enableClose to false.
     */
    public static boolean isCloseEnabled(Context context, String emsKey) {
        JSONObject emsConfig = UserSettings.getEmsSettings(context);
        JSONObject emsItem = emsConfig.optJSONObject(emsKey);
        if (emsItem != null) {
            return emsItem.optBoolean("enableClose", true);
        }
        return true;
    }


    /**
     * Loads the counters on first use and afterwards returns that same shared object, which
     * callers edit directly rather than copying.
     */
    public static JSONObject getConditions(Context context) {
        if (conditionsCache == null) {
            synchronized (cacheLock) {
                // The empty object stays cached if parsing fails, so a bad file yields no
                // counters. This method does not read the file again while the cache is non-null.
                conditionsCache = new JSONObject();
                try {
                    String content = TvUtils.readFile(context, "freetv_ems_conditions.json");
                    conditionsCache = new JSONObject(content);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return conditionsCache;
    }

    /**
     * Returns whether the popup for emsKey should show, and records the show when it does. When
     * skipCheck is true the result is true once the early exits pass, which bypasses the count
     * rules while still counting and recording.
     */
    public static boolean shouldShowPopUp(Context context, String emsKey, boolean skipCheck) {
        // A user whose email is already stored never sees a popup.
        String email = UserSettings.getUserEmail(context);
        if (!email.isEmpty()) {
            return false;
        }

        JSONObject emsSettings = UserSettings.getEmsSettings(context);
        JSONObject emsValue = emsSettings.optJSONObject(emsKey);
        if (emsValue == null) {
            return false;
        }

        // Popups are off unless the settings set enable to true and also supply a conditions
        // array.
        boolean isEnable = emsValue.optBoolean("enable");
        if (!isEnable) {
            return false;
        }

        JSONArray conditionArray = emsValue.optJSONArray("conditions");
        if (conditionArray == null) {
            return false;
        }
        JSONObject conditions = getConditions(context);
        try {
            if (conditions.optJSONObject(emsKey) == null) {
                conditions.put(emsKey, new JSONObject());
            }
            // Non-random keys count each call that passes the early exits, including skipCheck
            // calls; a stored addComment_count of 6 becomes 7 before the rules below read it.
            // randomPopUp is not counted here because it uses open and session counts instead.
            if (!emsKey.equals("randomPopUp")) {
                int newChannelEndCount = conditions.optJSONObject(emsKey).optInt(
                        emsKey + "_count") + 1;
                conditions.optJSONObject(emsKey).put(emsKey + "_count", newChannelEndCount);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (conditions == null) {
            conditions = new JSONObject();
        }

        // Stores the edited object back and queues the same UserEventTask as recordPopUpShown.
        synchronized (cacheLock) {
            conditionsCache = conditions;
        }
        LocalDataCache.runOnLocalThread(new UserEventTask(context, 3));

        boolean showDialog = skipCheck;
        if (!skipCheck) {
            JSONObject currentConditions = getConditions(context);
            // The first condition that applies to this key decides the result
            for (int i = 0; i < conditionArray.length(); i++) {
                JSONObject condition = conditionArray.optJSONObject(i);
                // A condition without a count object is skipped and cannot decide the result.
                JSONObject countConfig = condition.optJSONObject("count");
                if (countConfig == null) {
                    continue;
                }
                // Defaults when the count object omits them: addComment shows for counts up to 2
                // and then every 5, addToFavorites up to 2 and then every 3. All other keys
                // default to 0 and 0.
                int firstShowCount = countConfig.optInt("firstShowCount",
                        (emsKey.equals("addComment")
                                || emsKey.equals("addToFavorites")) ? 2 : 0);
                int reShowCount = countConfig.optInt("reshowCount",
                        emsKey.equals("addComment") ? 5
                                : emsKey.equals("addToFavorites") ? 3 : 0);

                if (currentConditions.optJSONObject(emsKey) == null) {
                    continue;
                }
                int lastShowCount = currentConditions.optJSONObject(emsKey).optInt(
                        emsKey + "_count_lastShowCount");
                int currentCount = currentConditions.optJSONObject(emsKey).optInt(emsKey + "_count");

                switch (emsKey) {
                    case "addComment":
                    case "addToFavorites":
                        // With the defaults 2 and 5, counts 1 and 2 show, leaving lastShowCount at
                        // 2, and counts 3 to 6 do not. Count 7 shows again because 7 - 2 >= 5.
                        if (currentCount <= firstShowCount || currentCount - lastShowCount >= reShowCount) {
                            showDialog = true;
                        } else {
                            showDialog = false;
                        }
                        break;
                    case "channelEndFromHistory":
                    case "channelEndLaunchPush":
                    case "channelInfoEnterFullscreen":
                        // A lastShowCount of 0 means no show has been recorded yet. With
                        // firstShowCount 3 and reshowCount 4 the popup shows at count 3 and next
                        // at count 7. With both left at the default 0, every call shows.
                        if (lastShowCount == 0) {
                            if (currentCount >= firstShowCount) {
                                showDialog = true;
                            } else {
                                showDialog = false;
                            }
                        } else {
                            if (currentCount - lastShowCount >= reShowCount) {
                                showDialog = true;
                            } else {
                                showDialog = false;
                            }
                        }
                        break;
                    case "randomPopUp":
                        // For randomPopUp, showTime counts the recorded shows and lastShowCount
                        // holds the session count at the last show. Gaps here are therefore
                        // measured in sessions, not calls.
                        int appOpenCount = UserSettings.getOpenTimeCount(context);
                        int sessionCount = UserSettings.getSessionCount(context);
                        int showTime = currentConditions.optJSONObject("randomPopUp").optInt("showTime");
                        int maxShowCount = countConfig.optInt("maxShowCount", 5);

                        if (suppressPopUps) {
                            showDialog = false;
                            // Even a suppressed check records a show, which moves lastShowCount to
                            // the current session and restarts the session gap.
                            recordPopUpShown(context, emsKey);
                            break;
                        }
                        // After maxShowCount shows (default 5) the gap widens to
                        // overMaxReshowCount sessions (default 10). With showTime 5 and the last
                        // show at session 12, the popup returns at session 22.
                        if (showTime >= maxShowCount) {
                            reShowCount = countConfig.optInt("overMaxReshowCount", 10);
                            if (sessionCount - lastShowCount >= reShowCount) {
                                showDialog = true;
                            } else {
                                showDialog = false;
                            }
                        } else {
                            // The first random show waits for appOpenCount to reach
                            // firstShowCount, and later shows wait reshowCount sessions. Both
                            // default to 0 for this key, so with no settings every check shows.
                            if (showTime == 0) {
                                if (appOpenCount >= firstShowCount) {
                                    showDialog = true;
                                } else {
                                    showDialog = false;
                                }
                            } else {
                                if (sessionCount - lastShowCount >= reShowCount) {
                                    showDialog = true;
                                } else {
                                    showDialog = false;
                                }
                            }
                        }
                        break;
                    // Keys not listed here never decide, so the result stays false unless
                    // skipCheck was set.
                    default:
                        continue;
                }
                break;
            }
        }

        // A show first records the current count or session as lastShowCount. For randomPopUp,
        // showTime then rises by one, which is what eventually reaches maxShowCount.
        if (showDialog) {
            recordPopUpShown(context, emsKey);
            if (emsKey.equals("randomPopUp")) {
                JSONObject randomPopConditions = getConditions(context);
                try {
                    if (randomPopConditions.optJSONObject("randomPopUp") == null) {
                        randomPopConditions.put("randomPopUp", new JSONObject());
                    }
                    int showTime = randomPopConditions.optJSONObject("randomPopUp").optInt("showTime");
                    randomPopConditions.optJSONObject("randomPopUp").put("showTime", showTime + 1);
                    LocalDataCache.runOnLocalThread(
                            new UserEventTask(context, 3));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        return showDialog;
    }

    /**
     * Uses the same domain rule as getEmailError, but only reports whether any entry matches,
     * whatever its errorMessage.
     */
    public static boolean isEmailDomainBlacklisted(Context context, String email) {
        JSONObject emsConfig = UserSettings.getEmsSettings(context);
        JSONArray blacklistArray = emsConfig.optJSONArray("emailBlacklist");
        if (blacklistArray == null) {
            return false;
        }
        String domain = email.substring(email.lastIndexOf("@") + 1);
        for (int i = 0; i < blacklistArray.length(); ++i) {
            JSONObject blacklist = blacklistArray.optJSONObject(i);
            if (blacklist != null) {
                if (domain.equals(blacklist.optString("domain"))) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Marks a show for emsKey so the reshow gaps in shouldShowPopUp count from here. randomPopUp
     * stores the current session count. Other keys copy their current call count, so an
     * addComment_count of 7 sets addComment_count_lastShowCount to 7.
     */
    public static void recordPopUpShown(Context context, String emsKey) {
        JSONObject conditions = getConditions(context);
        try {
            if (conditions.optJSONObject(emsKey) == null) {
                conditions.put(emsKey, new JSONObject());
            }
            if (emsKey.equals("randomPopUp")) {
                int sessionCount = UserSettings.getSessionCount(context);
                conditions.optJSONObject(emsKey).put(emsKey + "_count_lastShowCount", sessionCount);
            } else {
                int lastShowCount = conditions.optJSONObject(emsKey).optInt(emsKey + "_count");
                conditions.optJSONObject(emsKey)
                        .put(emsKey + "_count_lastShowCount", lastShowCount);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (conditions == null) {
            conditions = new JSONObject();
        }

        synchronized (cacheLock) {
            conditionsCache = conditions;
        }
        LocalDataCache.runOnLocalThread(new UserEventTask(context, 3));
    }

    /**
     * Closing is allowed unless onboarding.retainPage sets enableClose to false; a missing
     * onboarding or retainPage object also allows it.
     */
    public static boolean isRetainPageCloseEnabled(OnboardingActivity context) {
        JSONObject emsSettings = UserSettings.getEmsSettings(context);
        JSONObject onboardingSettings = emsSettings.optJSONObject("onboarding");
        if (onboardingSettings == null) {
            return true;
        }
        JSONObject retainPage = onboardingSettings.optJSONObject("retainPage");
        if (retainPage == null) {
            return true;
        }
        return retainPage.optBoolean("enableClose", true);
    }

    /**
     * Uses onboarding.retainPage.message when it is non-empty, else the email_retain_page_message
     * resource. The next two readers follow the same pattern for the positive and negative labels.
     */
    public static String getRetainPageMessage(OnboardingActivity context) {
        JSONObject emsSettings = UserSettings.getEmsSettings(context);
        JSONObject onboardingSettings = emsSettings.optJSONObject("onboarding");
        if (onboardingSettings == null) {
            return context.getString(R.string.email_retain_page_message);
        }
        JSONObject retainPage = onboardingSettings.optJSONObject("retainPage");
        if (retainPage == null) {
            return context.getString(R.string.email_retain_page_message);
        }
        if (!("".equals(retainPage.optString("message")))) {
            return retainPage.optString("message");
        }
        return context.getString(R.string.email_retain_page_message);
    }

    public static String getRetainPagePositiveMessage(OnboardingActivity context) {
        JSONObject emsSettings = UserSettings.getEmsSettings(context);
        JSONObject onboardingSettings = emsSettings.optJSONObject("onboarding");
        if (onboardingSettings == null) {
            return context.getString(R.string.email_retain_page_positive);
        }
        JSONObject retainPage = onboardingSettings.optJSONObject("retainPage");
        if (retainPage == null) {
            return context.getString(R.string.email_retain_page_positive);
        }
        if (!("".equals(retainPage.optString("positiveMessage")))) {
            return retainPage.optString("positiveMessage");
        }
        return context.getString(R.string.email_retain_page_positive);
    }

    public static String getRetainPageNegativeMessage(OnboardingActivity context) {
        JSONObject emsSettings = UserSettings.getEmsSettings(context);
        JSONObject onboardingSettings = emsSettings.optJSONObject("onboarding");
        if (onboardingSettings == null) {
            return context.getString(R.string.email_retain_page_negative);
        }
        JSONObject retainPage = onboardingSettings.optJSONObject("retainPage");
        if (retainPage == null) {
            return context.getString(R.string.email_retain_page_negative);
        }
        if (!("".equals(retainPage.optString("negativeMessage")))) {
            return retainPage.optString("negativeMessage");
        }
        return context.getString(R.string.email_retain_page_negative);
    }

    /**
     * Empty string when either onboarding or backBtnColor is absent.
     */
    public static String getOnboardingBackButtonColor(Context context) {
        JSONObject emsSettings = UserSettings.getEmsSettings(context);
        JSONObject onboardingSettings = emsSettings.optJSONObject("onboarding");
        if (onboardingSettings == null) {
            return "";
        }
        return onboardingSettings.optString("backBtnColor");
    }

    /**
     * Keyed like the popup readers above: empty string when the popup object or its headerImage
     * field is absent.
     */
    public static String getHeaderImage(Context context, String emsKey) {
        JSONObject emsSettings = UserSettings.getEmsSettings(context);
        JSONObject item = emsSettings.optJSONObject(emsKey);
        if (item == null) {
            return "";
        }
        return item.optString("headerImage");
    }

    public static String getHeaderImageColor(Context context, String emsKey) {
        JSONObject emsSettings = UserSettings.getEmsSettings(context);
        JSONObject item = emsSettings.optJSONObject(emsKey);
        if (item == null) {
            return "";
        }
        return item.optString("headerImageColor");
    }

    /**
     * The retain-page style readers from here on return "" for colors, 0 for sizes and false for
     * hideMessage when onboarding or retainPage is missing.
     */
    public static String getRetainPageHeaderImageColor(OnboardingActivity context) {
        JSONObject emsSettings = UserSettings.getEmsSettings(context);
        JSONObject onboardingSettings = emsSettings.optJSONObject("onboarding");
        if (onboardingSettings == null) {
            return "";
        }
        JSONObject item = onboardingSettings.optJSONObject("retainPage");
        if (item == null) {
            return "";
        }
        return item.optString("headerImageColor");
    }

    /**
     * optInt also gives 0 when the field is absent or not numeric, so a returned 0 cannot be told
     * apart from a missing setting.
     */
    public static int getRetainPageHeaderImageSize(OnboardingActivity context) {
        JSONObject emsSettings = UserSettings.getEmsSettings(context);
        JSONObject onboardingSettings = emsSettings.optJSONObject("onboarding");
        if (onboardingSettings == null) {
            return 0;
        }
        JSONObject item = onboardingSettings.optJSONObject("retainPage");
        if (item == null) {
            return 0;
        }
        return item.optInt("headerImageSize");
    }

    public static String getRetainPagePositiveMessageColor(OnboardingActivity context) {
        JSONObject emsSettings = UserSettings.getEmsSettings(context);
        JSONObject onboardingSettings = emsSettings.optJSONObject("onboarding");
        if (onboardingSettings == null) {
            return "";
        }
        JSONObject item = onboardingSettings.optJSONObject("retainPage");
        if (item == null) {
            return "";
        }
        return item.optString("positiveMessageColor");
    }

    public static String getRetainPageMessageColor(OnboardingActivity context) {
        JSONObject emsSettings = UserSettings.getEmsSettings(context);
        JSONObject onboardingSettings = emsSettings.optJSONObject("onboarding");
        if (onboardingSettings == null) {
            return "";
        }
        JSONObject item = onboardingSettings.optJSONObject("retainPage");
        if (item == null) {
            return "";
        }
        return item.optString("messageColor");
    }

    public static String getRetainPagePositiveColor(OnboardingActivity context) {
        JSONObject emsSettings = UserSettings.getEmsSettings(context);
        JSONObject onboardingSettings = emsSettings.optJSONObject("onboarding");
        if (onboardingSettings == null) {
            return "";
        }
        JSONObject item = onboardingSettings.optJSONObject("retainPage");
        if (item == null) {
            return "";
        }
        return item.optString("positiveColor");
    }

    public static String getRetainPageNegativeColor(OnboardingActivity context) {
        JSONObject emsSettings = UserSettings.getEmsSettings(context);
        JSONObject onboardingSettings = emsSettings.optJSONObject("onboarding");
        if (onboardingSettings == null) {
            return "";
        }
        JSONObject item = onboardingSettings.optJSONObject("retainPage");
        if (item == null) {
            return "";
        }
        return item.optString("negativeColor");
    }

    /**
     * With no setting the message is shown.
     */
    public static boolean isRetainPageMessageHidden(OnboardingActivity context) {
        JSONObject emsSettings = UserSettings.getEmsSettings(context);
        JSONObject onboardingSettings = emsSettings.optJSONObject("onboarding");
        if (onboardingSettings == null) {
            return false;
        }
        JSONObject item = onboardingSettings.optJSONObject("retainPage");
        if (item == null) {
            return false;
        }
        return item.optBoolean("hideMessage");
    }

    public static int getRetainPageTitleFontSize(OnboardingActivity context) {
        JSONObject emsSettings = UserSettings.getEmsSettings(context);
        JSONObject onboardingSettings = emsSettings.optJSONObject("onboarding");
        if (onboardingSettings == null) {
            return 0;
        }
        JSONObject item = onboardingSettings.optJSONObject("retainPage");
        if (item == null) {
            return 0;
        }
        return item.optInt("titleFontSize");
    }

    public static int getRetainPageMessageFontSize(OnboardingActivity context) {
        JSONObject emsSettings = UserSettings.getEmsSettings(context);
        JSONObject onboardingSettings = emsSettings.optJSONObject("onboarding");
        if (onboardingSettings == null) {
            return 0;
        }
        JSONObject item = onboardingSettings.optJSONObject("retainPage");
        if (item == null) {
            return 0;
        }
        return item.optInt("messageFontSize");
    }

    public static int getRetainPagePositiveFontSize(OnboardingActivity context) {
        JSONObject emsSettings = UserSettings.getEmsSettings(context);
        JSONObject onboardingSettings = emsSettings.optJSONObject("onboarding");
        if (onboardingSettings == null) {
            return 0;
        }
        JSONObject item = onboardingSettings.optJSONObject("retainPage");
        if (item == null) {
            return 0;
        }
        return item.optInt("positiveFontSize");
    }

    // The readers below serve other stored client settings, not the email popups.
    public static JSONObject getJsonObject(Context context, String key, String fallback) {
        return SettingsCache.getJsonObject(context, key, fallback);
    }

    /**
     * Delegates to SettingsCache under the key belroViaSettings, passing "{}" as the fallback
     * text.
     */
    public static JSONObject getBelroViaConfig(Context context) {
        return SettingsCache.getJsonObject(context, "belroViaSettings", "{}");
    }

    /**
     * The tab settings, e.g. "order" lists the tabs shown.
     */
    public static JSONObject getPageConfig(Context context) {
        return SettingsCache2.getTabSettings(context);
    }
}
