package live.free.tv.utils;

import android.animation.Animator;
import android.app.Activity;
import android.app.ActivityManager;
import android.animation.AnimatorListenerAdapter;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.Spanned;
import android.text.format.DateUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Patterns;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.Transformation;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.NumberFormat;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.TimeZone;
import java.util.UUID;
import java.util.regex.Matcher;

import api.ChannelItem;
import api.ContentItem;
import api.UriSchemeHandler;
import app.ads.tracking.GuidePrefs;
import app.ads.tracking.LocalDataCache;
import app.ads.tracking.SettingsCache;
import app.ads.tracking.SettingsCache2;
import app.ads.tracking.UserSettings;
import app.storage.settings.RecommendationStore;
import caldador.CaldaDor;
import caldador.CardCaldaDor;
import caldador.CarouselItem;
import caldador.CenterTextItem;
import caldador.CommentSendItem;
import caldador.DividerItem;
import caldador.EmptyItem;
import caldador.EmsPromptItem;
import caldador.InterestItem;
import caldador.LoginBannerItem;
import caldador.MarginItem;
import caldador.MediaItemView;
import caldador.MoreItemView;
import caldador.PostItemView;
import caldador.ProgramItemView;
import caldador.SeparatorCaldaDor;
import caldador.TagFlowCaldaDor;
import caldador.TweetItem;
import caldador.VectorGridSection;
import caldador.VoteController;
import imageloader.ImageRequest;
import live.free.tv_jp.R;
import android.content.res.Configuration;
import android.text.TextUtils;
import java.nio.charset.Charset;
import android.util.ArrayMap;
import android.util.Pair;
import android.graphics.Paint;
import com.mikepenz.iconics.typeface.IIcon;
import icons.IconDrawable;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Map;
import android.content.res.ColorStateList;
import android.text.Html;
import android.text.style.URLSpan;
import android.view.ViewGroup;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.core.widget.ImageViewCompat;
import com.mikepenz.iconics.IconicsDrawable;
import com.mikepenz.google_material_typeface_library.GoogleMaterial;
import images.ImageLoader;
import java.util.Locale;
import android.Manifest;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.widget.Toast;
import androidx.activity.result.ActivityResultLauncher;
import api.CommentItem;
import api.LinkClickSpan;
import api.UrlItem;
import app.info.AcpsManager;
import events.DataChangedEvent;
import http.HttpClientProvider;
import live.free.tv.GlobalApplication;
import live.free.tv.MainPage;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;
import org.greenrobot.eventbus.EventBus;
import ui.listeners.DialogFactory;
import ui.listeners.VerificationDialog;

/**
 * Static helpers shared by the app: list item parsing, image loading, device and settings access,
 * dates, URLs, intents, toasts and dialogs.
 */
public final class TvUtils {

    /** Host of the web pages (share links, FAQ, forms). */
    private static final String WEB_HOST = "https://web.tv-service.example";
    /** Host of the static pages (policy, FAQ). */
    private static final String STATIC_HOST = "https://static.tvapp.example";

    /** Shared by every carousel's RecyclerView, so rows of the same type reuse their views. */
    public static RecyclerView.RecycledViewPool carouselViewPool = new RecyclerView.RecycledViewPool();
    /** Shared by the feed lists' RecyclerViews. */
    public static RecyclerView.RecycledViewPool feedViewPool = new RecyclerView.RecycledViewPool();

    private TvUtils() {
    }

    // ---- Item parsing

    /**
     * Builds the list row for one JSON item by its "type" and adds it to items. Content items
     * (channels, videos) become media rows; unknown types add nothing.
     */
    public static void addSectionItem(Context context, JSONObject item, List<CaldaDor> items) {
        if (item == null) {
            return;
        }
        String type = item.optString("type");
        CaldaDor row = null;
        if (isContentType(type)) {
            row = new MediaItemView(context, item);
        } else if (type.equals("carousel")) {
            row = new CarouselItem(context, item);
        } else if (type.equals("divider")) {
            row = new DividerItem(context, item);
        } else if (type.equals("grid")) {
            row = new VectorGridSection(context, item);
        } else if (type.equals("margin")) {
            row = new MarginItem(context, item);
        } else if (type.equals("centerText")) {
            row = new CenterTextItem(context, item);
        } else if (type.equals("card")) {
            row = new VoteController(context, item);
        } else if (type.equals("ad")) {
            // Native ad card ("vectorCardNative").
            row = new CardCaldaDor(context, item);
        } else if (type.equals("interest")) {
            row = new InterestItem(context, item);
        } else if (type.equals("more")) {
            row = new MoreItemView(context, item);
        } else if (type.equals("post")) {
            row = new PostItemView(context, item);
        } else if (type.equals("tweet") || type.equals("comment")) {
            row = new TweetItem(context, item);
        } else if (type.equals("program")) {
            row = new ProgramItemView(context, item);
        } else if (type.equals("tags")) {
            row = new TagFlowCaldaDor(context, item);
        } else if (type.equals("loginBanner")) {
            row = new LoginBannerItem(context, item);
        } else if (type.equals("ems")) {
            row = new EmsPromptItem(context, item);
        } else if (type.equals("empty")) {
            row = new EmptyItem(item);
        } else if (type.equals("separator") && context instanceof FragmentActivity) {
            row = new SeparatorCaldaDor((FragmentActivity) context);
        } else if (type.equals("commentSend") && context instanceof FragmentActivity) {
            row = new CommentSendItem((FragmentActivity) context);
        }
        if (row != null) {
            items.add(row);
        }
    }

    /** Channel entries: live channels and channels stored from play history. */
    public static boolean isChannelType(String type) {
        return "channel".equals(type) || "playedChannel".equals(type);
    }

    /** Playable entries shown as media: channels, videos and push messages. */
    public static boolean isContentType(String type) {
        return isChannelType(type) || "video".equals(type) || "push".equals(type);
    }

    // ---- URLs

    /**
     * Appends key=value (value URL-encoded) to url, with "?" or "&" as needed. A url ending in "?"
     * or "&" takes the pair directly.
     */
    public static String appendQueryParam(String url, String key, String value) {
        if (url == null) {
            url = "";
        }
        String pair = key + "=" + Uri.encode(value == null ? "" : value);
        if (url.endsWith("?") || url.endsWith("&")) {
            return url + pair;
        }
        return url + (url.contains("?") ? "&" : "?") + pair;
    }

    public static String appendQueryParameter(String url, String key, String value) {
        return appendQueryParam(url, key, value);
    }

    public static String appendParam(String url, String key, String value) {
        return appendQueryParam(url, key, value);
    }

    public static String addUrlParameter(String url, String key, String value) {
        return appendQueryParam(url, key, value);
    }

    /** The help (FAQ) page. */
    public static String getFaqUrl() {
        return api.HostSetting.rewrite(STATIC_HOST + "/faq/faq.html");
    }

    /** Web page URL for a path such as "/share/video?". */
    public static String buildWebUrl(String path) {
        return WEB_HOST + path;
    }

    public static String buildShareUrl(String path) {
        return buildWebUrl(path);
    }

    public static String buildUrl(String path) {
        return buildWebUrl(path);
    }

    /** Vector ref of a tab page type in a country, e.g. "home" + "jp" gives "home_jp". */
    public static String buildSettingsKey(Context context, String type, String countryCode) {
        return type + "_" + countryCode;
    }

    // ---- Views

    /** Fades view from one alpha to another; a view faded to 0 ends GONE, any other ends VISIBLE. */
    public static void animateAlpha(final View view, long duration, float from, final float to) {
        if (view == null) {
            return;
        }
        view.animate().cancel();
        view.setAlpha(from);
        view.setVisibility(View.VISIBLE);
        view.animate().alpha(to).setDuration(duration).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                view.setVisibility(to == 0.0F ? View.GONE : View.VISIBLE);
            }
        });
    }

    public static void hideKeyboard(Context context, View view) {
        if (view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static int dpToPx(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /**
     * Shows a status tag ({text, color}) on the view: "updated", "live" and "coming" use the app's
     * texts and colours, any other text is shown as given. An object holding a "tag" object (an
     * item's appearance) shows that tag. No tag or no text hides the view.
     */
    public static void bindStickerTag(Context context, JSONObject tag, TextView view) {
        if (view == null) {
            return;
        }
        if (tag != null && tag.optJSONObject("tag") != null) {
            tag = tag.optJSONObject("tag");
        }
        String text = tag == null ? "" : tag.optString("text");
        if (text.isEmpty()) {
            view.setVisibility(View.GONE);
            return;
        }
        int color;
        if (text.equals("updated")) {
            text = context.getString(R.string.video_has_updated);
            color = context.getResources().getColor(R.color.freetv_primary_active);
        } else if (text.equals("live")) {
            text = context.getString(R.string.live_tab_instruction_title);
            color = context.getResources().getColor(R.color.freetv_red);
        } else if (text.equals("coming")) {
            text = context.getString(R.string.program_status_coming);
            color = context.getResources().getColor(R.color.freetv_yellow);
        } else {
            color = context.getResources().getColor(R.color.freetv_red);
        }
        String tagColor = tag.optString("color");
        if (!tagColor.isEmpty()) {
            try {
                color = Color.parseColor(tagColor);
            } catch (IllegalArgumentException ignored) {
            }
        }
        GradientDrawable background = new GradientDrawable();
        background.setColor(color);
        background.setCornerRadius(dpToPx(context, 2));
        view.setBackground(background);
        view.setText(text);
        view.setVisibility(View.VISIBLE);
    }

    public static void fadeView(View view, long duration, float from, float to) {
        animateAlpha(view, duration, from, to);
    }

    /** Resource id a theme attribute points at (e.g. a colour), or 0 when unset. */
    public static int getAttrResId(int attr, Context context) {
        TypedValue value = new TypedValue();
        context.getTheme().resolveAttribute(attr, value, true);
        return value.resourceId;
    }

    /**
     * Makes every web address in text open in the browser (tinted with color when it is not 0) and
     * returns the first one, or "" when content has none. onLinkClick (may be null) runs on a tap.
     */
    public static String findLinkUrl(final Context context, Spannable text, String content, int color,
                                     String placement, final Runnable onLinkClick) {
        String first = "";
        if (content == null) {
            return first;
        }
        Matcher matcher = Patterns.WEB_URL.matcher(content);
        while (matcher.find()) {
            String found = matcher.group();
            if (!found.startsWith("http://") && !found.startsWith("https://")) {
                continue;
            }
            if (first.isEmpty()) {
                first = found;
            }
            final String url = found;
            int start = matcher.start();
            int end = matcher.end();
            if (text != null && end <= text.length()) {
                text.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        if (onLinkClick != null) {
                            onLinkClick.run();
                        }
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        try {
                            context.startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                if (color != 0) {
                    text.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
        return first;
    }

    // ---- Images

    /**
     * Prepares request for view: transformations (may be null), a square size in px (-1 sizes to
     * the laid-out view) and the image gravity ("top"/"bottom" keep that edge, otherwise centre
     * crop). The caller starts the load with request.into.
     */
    public static void applyImageRequest(Context context, ImageRequest request, ImageView view, int size,
                                         List<? extends Transformation<android.graphics.Bitmap>> transformations, String gravity) {
        if (size > 0) {
            request.options.setSize(size, size);
        } else {
            request.deferred = true;
        }
        if ("top".equals(gravity)) {
            view.setScaleType(ImageView.ScaleType.FIT_START);
        } else if ("bottom".equals(gravity)) {
            view.setScaleType(ImageView.ScaleType.FIT_END);
        } else {
            request.centerCrop();
        }
        if (transformations != null) {
            request.transform(transformations);
        }
        request.fadeIn = true;
    }

    // ---- Library buttons

    /** Bookmark toggle for a channel: favorites. Runs onAdded or onRemoved for the current state. */
    public static void bindBookmarkButton(final Context context, View button, final Runnable onAdded,
                                          final Runnable onRemoved, final String placement, final ChannelItem channel) {
        bindProgramButton(context, button, onAdded, onRemoved, placement, channel, 0);
    }

    /** Reminder toggle for a coming channel. Runs onSubscribed or onUnsubscribed for the current state. */
    public static void bindSubscribeButton(final Context context, View button, final Runnable onSubscribed,
                                           final Runnable onUnsubscribed, final String placement, final ChannelItem channel) {
        bindProgramButton(context, button, onSubscribed, onUnsubscribed, placement, channel, 1);
    }

    /** The list's ProgramClickListener on button: 0 favourite, 1 live reminder. */
    static void bindProgramButton(Context context, View button, Runnable on, Runnable off, String placement, ChannelItem channel, int actionType) {
        caldador.ProgramClickListener listener = new caldador.ProgramClickListener(context);
        listener.setActionType(actionType);
        listener.setItem(channel.data);
        listener.setOnSubscribed(on);
        listener.setOnUnsubscribed(off);
        listener.source = placement;
        listener.execute();
        button.setOnClickListener(listener);
    }

    /** Follow toggle for an interest (by "_id"). Runs onFollowing or onUnfollowed for the state. */
    public static void bindFollowButton(final Context context, final JSONObject interest, View button,
                                        final Runnable onFollowing, final Runnable onUnfollowed) {
        final String id = interest.optString("_id");
        if (LocalDataCache.isInterested(context, id)) {
            onFollowing.run();
        } else {
            onUnfollowed.run();
        }
        button.setOnClickListener(v -> {
            JSONArray interests = LocalDataCache.getInterests(context);
            int index = indexById(interests, id);
            if (index >= 0) {
                interests.remove(index);
                LocalDataCache.saveInterests(context, interests);
                onUnfollowed.run();
            } else {
                interests.put(LocalDataCache.sanitizeJson(interest));
                LocalDataCache.saveInterests(context, interests);
                onFollowing.run();
            }
        });
    }

    /** Same follow toggle for an interest page's header. */
    public static void bindFavoriteButton(Context context, JSONObject interest, View button,
                                          Runnable onSubscribed, Runnable onUnsubscribed) {
        bindFollowButton(context, interest, button, onSubscribed, onUnsubscribed);
    }

    // ---- Device and install info

    /** The device's Android id. */
    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static String getDeviceIdentifier(Context context) {
        return getDeviceId(context);
    }

    /** Display size in px ("width", "height") and its diagonal in inches ("diagonalInches"). */
    public static JSONObject getDeviceInfo(Context context) {
        JSONObject info = new JSONObject();
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            wm.getDefaultDisplay().getRealMetrics(metrics);
        } else {
            metrics = context.getResources().getDisplayMetrics();
        }
        try {
            info.put("width", metrics.widthPixels);
            info.put("height", metrics.heightPixels);
            if (metrics.xdpi > 0 && metrics.ydpi > 0) {
                double w = metrics.widthPixels / metrics.xdpi;
                double h = metrics.heightPixels / metrics.ydpi;
                info.put("diagonalInches", Math.sqrt(w * w + h * h));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return info;
    }

    /** Measured now; the caller stores it. */
    public static JSONObject getDeviceDimensions(Context context) {
        return getDeviceInfo(context);
    }

    public static int getOrientation(Context context) {
        return context.getResources().getConfiguration().orientation;
    }

    /** Whole days since the first launch (0 on the first day). */
    public static int getDaysSince(Context context) {
        long firstLaunchSec = UserSettings.getFirstLaunchTime(context);
        long nowSec = System.currentTimeMillis() / 1000;
        return (int) Math.max(0L, (nowSec - firstLaunchSec) / 86400L);
    }

    /** Names of the installed packages that have a launcher entry. */
    public static JSONArray getInstalledPackages(Context context) {
        JSONArray names = new JSONArray();
        Iterator<String> keys = getInstalledPackagesJson(context).keys();
        while (keys.hasNext()) {
            names.put(keys.next());
        }
        return names;
    }

    /** Installed launchable packages as {packageName: versionName}. */
    public static JSONObject getInstalledPackagesJson(Context context) {
        JSONObject packages = new JSONObject();
        PackageManager pm = context.getPackageManager();
        try {
            for (PackageInfo info : pm.getInstalledPackages(0)) {
                if (pm.getLaunchIntentForPackage(info.packageName) != null) {
                    packages.put(info.packageName, info.versionName == null ? "" : info.versionName);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return packages;
    }

    /** The small notification icon OneSignal uses (ic_stat_onesignal_default), or 0 if absent. */
    public static int getOneSignalIconId(Context context) {
        return context.getResources().getIdentifier("ic_stat_onesignal_default", "drawable", context.getPackageName());
    }

    /**
     * Copies the image a picker returned into the cache folder and returns that file's path ("" on
     * failure). A GIF keeps its ".gif" name, so it is shown animated.
     */
    public static String getImagePathFromUri(Context context, Intent data) {
        Uri uri = data == null ? null : data.getData();
        if (uri == null) {
            return "";
        }
        if ("file".equals(uri.getScheme()) && uri.getPath() != null) {
            return uri.getPath();
        }
        String type = context.getContentResolver().getType(uri);
        String ext = "image/gif".equals(type) ? ".gif" : ".jpg";
        File file = new File(context.getCacheDir(), "picked_" + System.currentTimeMillis() + ext);
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            if (in == null) {
                return "";
            }
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
        return file.getAbsolutePath();
    }

    // ---- Tabs

    /** Tab names in tab-number order, as MainPage's instruction steps number them; "" marks a number with no tab. */
    private static final String[] TAB_NAMES = {"channels", "library", "coupon", "news", "dramas", "search", "",
            "home", "fennetia", "personal", "live", "", "inbox"};

    /** Tab number of a tab name from the tab settings, or -1 for an unknown name. */
    public static int getTabType(String name) {
        if (name == null || name.isEmpty()) {
            return -1;
        }
        for (int i = 0; i < TAB_NAMES.length; i++) {
            if (TAB_NAMES[i].equals(name)) {
                return i;
            }
        }
        return -1;
    }

    public static int getTabId(String name) {
        return getTabType(name);
    }

    /** Tab name of a tab number, or "" for an unknown number. */
    public static String getTabName(int tab) {
        return tab >= 0 && tab < TAB_NAMES.length ? TAB_NAMES[tab] : "";
    }

    /** Built-in title of a tab number ("" for an unknown one). */
    public static String getTabTitle(int tab, Context context) {
        switch (tab) {
            case 0:
                return context.getString(R.string.channels_tab_instruction_title);
            case 1:
                return context.getString(R.string.tab_library);
            case 2:
                return context.getString(R.string.dialog_coupon_source);
            case 3:
                return context.getString(R.string.news_tab_instruction_title);
            case 4:
                return context.getString(R.string.dramas_tab_instruction_title);
            case 5:
                return context.getString(android.R.string.search_go);
            case 7:
                return context.getString(R.string.home_tab_instruction_title);
            case 8:
                return context.getString(R.string.tab_fennetia);
            case 9:
                return context.getString(R.string.personal_tab_instruction_title);
            case 10:
                return context.getString(R.string.live_tab_instruction_title);
            case 12:
                return context.getString(R.string.inbox_tab_instruction_title);
            default:
                return "";
        }
    }

    /** Names of the tabs in the tab bar, in the order of the tab settings. */
    public static JSONArray getTabsJson(Context context) {
        JSONArray tabs = new JSONArray();
        JSONArray order = SettingsCache2.getTabSettings(context).optJSONArray("order");
        if (order != null) {
            for (int i = 0; i < order.length(); i++) {
                String name = order.optString(i);
                if (getTabType(name) != -1) {
                    tabs.put(name);
                }
            }
        }
        return tabs;
    }

    // ---- Intents

    /** Query parameter of uri, or null when absent, empty or uri is not hierarchical. */
    public static String getUriParam(Uri uri, String key) {
        if (uri == null || !uri.isHierarchical()) {
            return null;
        }
        String value = uri.getQueryParameter(key);
        return value == null || value.isEmpty() ? null : value;
    }

    /**
     * Opens the link an activity was launched with, once: the intent is marked "handled". Returns
     * whether there was a link to open.
     */
    public static boolean handleLaunchIntent(Context context, Intent intent) {
        if (intent == null || intent.getData() == null || intent.hasExtra("handled")) {
            return false;
        }
        intent.putExtra("handled", true);
        UriSchemeHandler.handleUri(context, intent.getData());
        return true;
    }

    /** Whether the intent came from a link or a notification (carries data or extras). */
    public static boolean handlePushIntent(Context context, Intent intent) {
        if (intent == null) {
            return false;
        }
        Bundle extras = intent.getExtras();
        return intent.getData() != null || (extras != null && !extras.isEmpty());
    }

    // ---- Dates and formats

    /** Next 19:00 local time in ms: today if still ahead, otherwise tomorrow. */
    public static long getNextEveningTime() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 19);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        if (calendar.getTimeInMillis() <= System.currentTimeMillis()) {
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        return calendar.getTimeInMillis();
    }

    /** Relative time of a ms timestamp, e.g. "5 minutes ago" or "in 2 hours"; "" for no time. */
    public static String formatRelativeTime(long timeMs, Context context) {
        if (timeMs <= 0) {
            return "";
        }
        return DateUtils.getRelativeTimeSpanString(timeMs, System.currentTimeMillis(),
                DateUtils.MINUTE_IN_MILLIS, DateUtils.FORMAT_ABBREV_RELATIVE).toString();
    }

    /** Post and comment time: relative within a week, the date after that. */
    public static String formatTimestamp(long timeMs, Context context) {
        if (timeMs <= 0) {
            return "";
        }
        long now = System.currentTimeMillis();
        if (Math.abs(now - timeMs) < DateUtils.WEEK_IN_MILLIS) {
            return formatRelativeTime(timeMs, context);
        }
        return DateUtils.formatDateTime(context, timeMs, DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_NUMERIC_DATE);
    }

    public static String formatTime(long timeMs, Context context) {
        return formatTimestamp(timeMs, context);
    }

    /** Seconds as "m:ss" or "h:mm:ss". */
    public static String formatDuration(long seconds) {
        return DateUtils.formatElapsedTime(Math.max(0L, seconds));
    }

    /** A count with the locale's digit grouping, e.g. 12345 gives "12,345". */
    public static String formatCount(long count) {
        return NumberFormat.getInstance().format(count);
    }

    /** A new random id (UUID text). */
    public static String generateUniqueId() {
        return UUID.randomUUID().toString();
    }

    // ---- Files and settings

    /** Text stored by storeString under key (a local data file); "" when missing. */
    public static String getStoredString(Context context, String key) {
        return readFileText(context, key);
    }

    /** Text of a local data file (see readFileText); "" when missing. */
    public static String getPrefString(Context context, String fileName) {
        return readFileText(context, fileName);
    }

    /** Text of a local data file (see readFileText); "" when missing. */
    public static String getCachedString(Context context, String fileName) {
        return readFileText(context, fileName);
    }

    // ---- JSON

    /**
     * Items of a vector page ready for parsing: entries that are not objects, and items that are
     * invalid or expired (negative expireTime), are dropped; items without a vectorId get id.
     */
    public static JSONArray filterItems(Context context, String vectorId, JSONArray items) {
        JSONArray result = new JSONArray();
        if (items == null) {
            return result;
        }
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.optJSONObject(i);
            if (item == null || item.optBoolean("invalid") || item.optLong("expireTime") < 0) {
                continue;
            }
            if (vectorId != null && !item.has("vectorId")) {
                try {
                    item.put("vectorId", vectorId);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            result.put(item);
        }
        return result;
    }

    /** Key a card is known by when shared or de-duplicated: "source:ref"; "" without a ref. */
    public static String getShareSource(JSONObject item) {
        if (item == null) {
            return "";
        }
        String ref = item.optString("ref");
        if (ref.isEmpty()) {
            return "";
        }
        return item.optString("source") + ":" + ref;
    }

    /** The user's stored preferences as "type:value" texts (as sent to the web view). */
    public static JSONArray getPreferenceArray(Context context) {
        JSONArray extras = RecommendationStore.getExtras(context);
        JSONArray list = new JSONArray();
        for (int i = 0; i < extras.length(); i++) {
            JSONObject extra = extras.optJSONObject(i);
            if (isValidPreference(extra)) {
                list.put(extra.optString("type") + ":" + extra.optString("value"));
            }
        }
        return list;
    }

    /**
     * Survey form for a placement from "inAppSurveySettings" ({placement: [form…]}): the first form
     * whose id is not among the recently shown ones, or null.
     */
    public static JSONObject getSurveyForm(Context context, String placement) {
        JSONObject settings = SettingsCache.getJsonObject(context, "inAppSurveySettings", "{}");
        JSONArray forms = settings.optJSONArray(placement);
        if (forms == null) {
            return null;
        }
        JSONArray recent;
        try {
            recent = new JSONArray(GuidePrefs.getPrefs(context).getString("recentInAppSurveyIds", "[]"));
        } catch (JSONException e) {
            recent = new JSONArray();
        }
        for (int i = 0; i < forms.length(); i++) {
            JSONObject form = forms.optJSONObject(i);
            if (form != null && !form.optString("url").isEmpty() && !arrayContains(form.optString("id"), recent)) {
                return form;
            }
        }
        return null;
    }

    /** Whether a favorite channel has key as its "_id" or "ref". */
    public static boolean hasChannel(Context context, String key) {
        if (key == null || key.isEmpty()) {
            return false;
        }
        JSONArray favorites = LocalDataCache.getFavorites(context);
        for (int i = 0; i < favorites.length(); i++) {
            JSONObject channel = favorites.optJSONObject(i);
            if (channel != null && (key.equals(channel.optString("_id")) || key.equals(channel.optString("ref")))) {
                return true;
            }
        }
        return false;
    }

    /** Position of the episode with this id in list, or -1. */
    public static int indexOfId(String id, List<? extends ContentItem> list) {
        if (id == null || list == null) {
            return -1;
        }
        for (int i = 0; i < list.size(); i++) {
            if (id.equals(list.get(i).id)) {
                return i;
            }
        }
        return -1;
    }

    public static int indexOfChannel(String id, List<? extends ContentItem> list) {
        return indexOfId(id, list);
    }

    /** Index of the first object whose "_id" is id, or -1. */
    private static int indexById(JSONArray array, String id) {
        if (array == null || id == null) {
            return -1;
        }
        for (int i = 0; i < array.length(); i++) {
            JSONObject obj = array.optJSONObject(i);
            if (obj != null && id.equals(obj.optString("_id"))) {
                return i;
            }
        }
        return -1;
    }

    /** Whether array holds value as a string entry. */
    public static boolean arrayContains(String value, JSONArray array) {
        if (array == null || value == null) {
            return false;
        }
        for (int i = 0; i < array.length(); i++) {
            if (value.equals(array.optString(i))) {
                return true;
            }
        }
        return false;
    }

    // ---- Checks

    public static boolean isNotNullOrEmpty(CharSequence text) {
        return text != null && text.length() > 0;
    }

    public static boolean isNotEmpty(CharSequence text) {
        return isNotNullOrEmpty(text);
    }

    public static boolean isNonEmpty(CharSequence text) {
        return isNotNullOrEmpty(text);
    }

    /** Whether text has anything besides blanks. */
    public static boolean hasText(CharSequence text) {
        return text != null && text.toString().trim().length() > 0;
    }

    public static boolean isNotEmptyObject(JSONObject json) {
        return json != null && json.length() > 0;
    }

    public static boolean isNonEmpty(JSONObject json) {
        return isNotEmptyObject(json);
    }

    public static boolean isNonEmptyJson(JSONObject json) {
        return isNotEmptyObject(json);
    }

    public static boolean hasContent(JSONObject json) {
        return isNotEmptyObject(json);
    }

    public static boolean hasEntries(JSONObject json) {
        return isNotEmptyObject(json);
    }

    public static boolean isNotEmptyArray(JSONArray array) {
        return array != null && array.length() > 0;
    }

    public static boolean isNonEmptyArray(JSONArray array) {
        return isNotEmptyArray(array);
    }

    /** Whole number text, optionally negative (parseable by Integer.parseInt if in range). */
    public static boolean isNumeric(String text) {
        return text != null && text.matches("-?\\d+");
    }

    /**
     * Bit 2 (value 4) of a channel's flags or playing order: the channel plays like a live stream,
     * so no watch progress is kept for it. Bits 0 and 1 are the episode-order flags.
     */
    public static boolean hasFlag(int flags) {
        return (flags & 4) != 0;
    }

    /** Tabs of the user's own lists (history, favorites, reminders). */
    public static boolean isPersonalTab(String vectorName) {
        return "history".equals(vectorName) || "favorite".equals(vectorName) || "reminder".equals(vectorName);
    }

    public static boolean isActivityValid(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    // ---- Settings

    /** Unlocked ("vip") users see no ads. */
    public static boolean isAdFree(Context context) {
        return UserSettings.isUnlocked(context);
    }

    /** The daily check-in runs while the reward campaign is enabled. */
    public static boolean isDailyCheckInEnabled(Context context) {
        return UserSettings.getRewardCampaignSettings(context).optBoolean("enable");
    }

    /**
     * Whether the reward campaign runs in the device's time zone: one of the campaign settings'
     * "timezones" when listed, otherwise Japan time.
     */
    public static boolean isFeatureEnabledForTimezone(Context context) {
        String zone = TimeZone.getDefault().getID();
        JSONArray zones = UserSettings.getRewardCampaignSettings(context).optJSONArray("timezones");
        if (zones != null) {
            return arrayContains(zone, zones);
        }
        return "Asia/Tokyo".equals(zone);
    }

    /**
     * Whether the user first launched before virtualCurrencySettings.freeThemeBefore (seconds);
     * such users keep every theme free. No date set means false.
     */
    public static boolean isFirstLaunchBefore(Context context) {
        long before = UserSettings.getVirtualCurrencySettings(context).optLong("freeThemeBefore");
        return before > 0 && UserSettings.getFirstLaunchTime(context) < before;
    }

    /** Ads are not loaded on low-RAM devices while lowRamDeviceDisableAdConfig.enable is set. */
    public static boolean isLowRamAdDisabled(Context context) {
        JSONObject config = SettingsCache.getJsonObject(context, "lowRamDeviceDisableAdConfig", "{}");
        if (!config.optBoolean("enable")) {
            return false;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        return am != null && am.isLowRamDevice();
    }

    /** Reward tickets run while the gift settings have rewardTicketCampaignEnable. */
    public static boolean isRewardTicketEnabled(Context context) {
        try {
            return new JSONObject(readFileText(context, "freetv_fennetia_settings.json")).optBoolean("rewardTicketCampaignEnable");
        } catch (JSONException e) {
            return false;
        }
    }

    public static boolean isAutoRotateEnabled(Context context) {
        return Settings.System.getInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) == 1;
    }

    public static boolean isOrientationLocked(Context context) {
        return !isAutoRotateEnabled(context);
    }

    // ---- User

    /** The first email address in text (trimmed), or the trimmed text when none is found. */
    public static String extractEmail(String text) {
        if (text == null) {
            return "";
        }
        Matcher matcher = Patterns.EMAIL_ADDRESS.matcher(text);
        return matcher.find() ? matcher.group() : text.trim();
    }

    /** Whether email is the address saved for this user (case-insensitive). */
    public static boolean isCurrentUser(Context context, String email) {
        String saved = UserSettings.getUserEmail(context);
        return !saved.isEmpty() && saved.equalsIgnoreCase(email);
    }

    /** Whether email is already registered (saved after the server confirmed it). */
    public static boolean isEmailRegistered(Context context, String email) {
        return isCurrentUser(context, email);
    }

    /** Same check as isEmailRegistered, for the fullscreen input. */
    public static boolean isCodeUsed(Context context, String code) {
        return isCurrentUser(context, code);
    }

    /** Same check as isEmailRegistered, for the dialog input. */
    public static boolean isCodeRedeemed(Context context, String code) {
        return isCurrentUser(context, code);
    }

    /** Types that open a vector page (a list of items) rather than play content. */
    public static boolean isSectionType(String type) {
        return "section".equals(type) || "category".equals(type) || "vector".equals(type);
    }

    /** Favorites kept in the user data sent to the server: content, sections and searches. */
    public static boolean isSupportedType(String type) {
        return isContentType(type) || isSectionType(type) || "search".equals(type);
    }

    /** Large or extra-large screen layout. */
    public static boolean isTablet(Context context) {
        int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /** An item that can be clicked: a non-empty object. */
    public static boolean isValid(JSONObject item) {
        return item != null && item.length() > 0;
    }

    /** Whether the text can be written in the Big5 charset (traditional Chinese). */
    public static Boolean isValidBig5Text(String text) {
        if (text == null) return Boolean.FALSE;
        try {
            return Boolean.valueOf(Charset.forName("Big5").newEncoder().canEncode(text));
        } catch (Exception e) {
            return Boolean.FALSE;
        }
    }

    /** A well-formed entry code: letters, digits and dashes only. */
    public static boolean isValidCode(String code) {
        return code != null && code.matches("[A-Za-z0-9-]+");
    }

    public static boolean isValidEmail(String email) {
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches();
    }

    /** Text entered in a dialog: anything but blank. */
    public static boolean isValidInput(String text) {
        return text != null && text.trim().length() > 0;
    }

    /** Items that can be played as episodes. */
    public static boolean isValidItemType(String type) {
        return isContentType(type);
    }

    /** A present, non-empty JSON object. */
    public static boolean isValidJson(JSONObject json) {
        return json != null && json.length() > 0;
    }

    /** A preference entry needs both "type" and "value". */
    public static boolean isValidPreference(JSONObject pref) {
        return pref != null && !pref.optString("type").equals("") && !pref.optString("value").equals("");
    }

    public static boolean isValidUrl(String url) {
        return !TextUtils.isEmpty(url) && Patterns.WEB_URL.matcher(url).matches();
    }

    /** A vector page can load only with a source that names its type. */
    public static boolean isValidVectorSource(JSONObject source) {
        return source != null && !source.optString("type").equals("");
    }

    /** Episodes played in a web view. */
    public static boolean isWebSource(String source) {
        return source != null && (source.startsWith("web") || source.equals("fullscreenWeb"));
    }

    /**
     * Names of the selected codes, joined by ", ". codes and options are parallel lists: the name
     * of codes[i] is options[i].first. Unknown codes are skipped.
     */
    public static String joinPairNames(List<Pair<String, String>> options, List<String> codes, List<String> selected) {
        StringBuilder sb = new StringBuilder();
        if (selected == null) return "";
        for (String code : selected) {
            int i = codes.indexOf(code);
            if (i < 0 || i >= options.size()) continue;
            if (sb.length() > 0) sb.append(", ");
            sb.append(options.get(i).first);
        }
        return sb.toString();
    }

    /** The object entries of an array, in order. A null array gives an empty list. */
    public static ArrayList<JSONObject> jsonArrayToList(JSONArray array) {
        ArrayList<JSONObject> list = new ArrayList<>();
        if (array == null) return list;
        for (int i = 0; i < array.length(); i++) {
            JSONObject obj = array.optJSONObject(i);
            if (obj != null) list.add(obj);
        }
        return list;
    }

    public static JSONArray listToJsonArray(List<?> list) {
        JSONArray array = new JSONArray();
        if (list == null) return array;
        for (Object o : list) array.put(o);
        return array;
    }

    /** Top-level entries of a JSON object as event params. A null object gives an empty map. */
    public static ArrayMap<String, Object> jsonToMap(JSONObject json) {
        ArrayMap<String, Object> map = new ArrayMap<>();
        if (json == null) return map;
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            map.put(key, json.opt(key));
        }
        return map;
    }

    /** A map as a JSON object; null keys are dropped. */
    public static JSONObject mapToJson(Map<String, ?> map) {
        JSONObject json = new JSONObject();
        if (map == null) return json;
        for (Map.Entry<String, ?> e : map.entrySet()) {
            if (e.getKey() == null) continue;
            try {
                json.put(e.getKey(), e.getValue() == null ? JSONObject.NULL : JSONObject.wrap(e.getValue()));
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
        }
        return json;
    }

    /** Keys of base that update lacks are copied into update, which is returned. */
    public static JSONObject mergeJson(JSONObject update, JSONObject base) {
        if (update == null) return base;
        if (base == null) return update;
        Iterator<String> keys = base.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            if (!update.has(key)) {
                try {
                    update.put(key, base.opt(key));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return update;
    }

    /** Width in px of text drawn at sizeSp. */
    public static float measureTextWidth(int sizeSp, Context context, String text) {
        if (text == null) return 0f;
        Paint paint = new Paint();
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sizeSp, context.getResources().getDisplayMetrics()));
        return paint.measureText(text);
    }

    /** Shows a font icon in the view; the tint set on the view colours it. */
    public static void markDrawable(ImageView view, IIcon icon) {
        IconDrawable drawable = new IconDrawable(view.getContext());
        drawable.setIcon(icon);
        view.setImageDrawable(drawable);
    }

    // ---- Files in the app's private storage

    /** Text of a private file, "" when it is missing or unreadable. */
    public static String readFileText(Context context, String fileName) {
        File file = new File(context.getFilesDir(), fileName);
        if (!file.exists()) return "";
        try (FileInputStream in = new FileInputStream(file)) {
            byte[] data = new byte[(int) file.length()];
            int off = 0;
            while (off < data.length) {
                int n = in.read(data, off, data.length - off);
                if (n < 0) break;
                off += n;
            }
            return new String(data, 0, off, "UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String readFile(Context context, String fileName) {
        return readFileText(context, fileName);
    }

    /** Replaces a private file's content with text. */
    public static void writeFileText(Context context, String fileName, String text) {
        if (text == null) return;
        try (FileOutputStream out = new FileOutputStream(new File(context.getFilesDir(), fileName))) {
            out.write(text.getBytes("UTF-8"));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void writeFile(Context context, String fileName, String text) {
        writeFileText(context, fileName, text);
    }

    public static void writeStringToFile(Context context, String fileName, String text) {
        writeFileText(context, fileName, text);
    }

    // ---- Same private files, named by a store's key constant

    /** Text stored under name, "" when none (e.g. the search history file). */
    public static String loadString(Context context, String name) {
        return readFileText(context, name);
    }

    public static String readString(Context context, String name) {
        return readFileText(context, name);
    }

    public static void saveString(Context context, String name, String value) {
        writeFileText(context, name, value);
    }

    public static void storeString(Context context, String name, String value) {
        writeFileText(context, name, value);
    }

    // ---- Images

    /**
     * Loads url into view. size is a square size in px (-1 sizes to the laid-out view),
     * transformations may be null, gravity is the item's imageGravity ("fitCenter" shows the
     * whole image). An empty url clears the view.
     */
    public static void loadImageInto(Context context, String url, ImageView view, int size,
                                     List<? extends Transformation<android.graphics.Bitmap>> transformations, String gravity) {
        if (view == null) return;
        if (url == null || url.isEmpty()) {
            ImageLoader.get().cancel(view);
            view.setImageDrawable(null);
            return;
        }
        ImageRequest request = ImageLoader.get().load(url);
        if ("fitCenter".equals(gravity)) {
            view.setScaleType(ImageView.ScaleType.FIT_CENTER);
            if (size > 0) request.options.setSize(size, size); else request.deferred = true;
            if (transformations != null) request.transform(transformations);
            request.fadeIn = true;
        } else {
            applyImageRequest(context, request, view, size, transformations, gravity);
        }
        request.into(view, null);
    }

    public static void loadImage(Context context, String url, ImageView view, int size,
                                 List<? extends Transformation<android.graphics.Bitmap>> transformations, String gravity) {
        loadImageInto(context, url, view, size, transformations, gravity);
    }

    /** A small remote icon, shown whole. */
    public static void loadIcon(ImageView view, String url) {
        loadImageInto(view.getContext(), url, view, -1, null, "fitCenter");
    }

    /** Loads url into view, hiding the view when there is no url. */
    public static void setImage(Context context, String url,
                                List<? extends Transformation<android.graphics.Bitmap>> transformations, ImageView view) {
        if (url == null || url.isEmpty()) {
            view.setVisibility(View.GONE);
            return;
        }
        view.setVisibility(View.VISIBLE);
        loadImageInto(context, url, view, -1, transformations, "fitCenter");
    }

    /**
     * The brand logo of an item: a logo url is loaded; a brand name (falling back to the source)
     * shows the drawable "brand_" + name. Without either the view is hidden.
     */
    public static void setBrandIcon(Context context, String brand, String source, ImageView view) {
        if (view == null) return;
        String name = brand == null || brand.isEmpty() ? source : brand;
        if (name == null || name.isEmpty()) {
            view.setVisibility(View.GONE);
            return;
        }
        if (name.startsWith("http")) {
            setImage(context, name, null, view);
            return;
        }
        int resId = context.getResources().getIdentifier("brand_" + name.toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9_]", "_"),
                "drawable", context.getPackageName());
        if (resId == 0) {
            view.setVisibility(View.GONE);
            return;
        }
        view.setVisibility(View.VISIBLE);
        view.setImageResource(resId);
    }

    // ---- Icons

    public static void setIcon(ImageView view, IIcon icon) {
        markDrawable(view, icon);
    }

    /** A google-material icon by name, e.g. "gmd_done". */
    public static void setIcon(ImageView view, String iconName) {
        markDrawable(view, new GoogleMaterial().getIcon(iconName));
    }

    public static void setGoogleMaterialIcon(ImageView view, String iconName) {
        if (iconName == null || iconName.isEmpty()) return;
        setIcon(view, iconName);
    }

    public static void setMaterialIcon(ImageView view, String iconName) {
        setIcon(view, iconName);
    }

    public static void setDrawableListener(ImageView view, IIcon icon) {
        markDrawable(view, icon);
    }

    /** A ready drawable (e.g. an IconDrawable built by the caller). */
    public static void setDrawableListener(ImageView view, Drawable drawable) {
        view.setImageDrawable(drawable);
    }

    public static void setIcon(ImageView view, Drawable drawable) {
        view.setImageDrawable(drawable);
    }

    /** Colours the font icon shown in view. */
    public static void setIconColor(ImageView view, int color) {
        if (view.getDrawable() instanceof IconicsDrawable) {
            ((IconicsDrawable) view.getDrawable()).color(color);
            view.invalidate();
        } else {
            tintImage(view, color);
        }
    }

    public static void tintIcon(ImageView view, int color) {
        setIconColor(view, color);
    }

    public static void tintImage(ImageView view, int color) {
        ImageViewCompat.setImageTintList(view, ColorStateList.valueOf(color));
    }

    public static void setBackgroundTint(int color, View view) {
        ViewCompat.setBackgroundTintList(view, ColorStateList.valueOf(color));
    }

    /** Resource id of a theme attribute (a colour attribute gives the colour resource). */
    public static int resolveThemeAttr(int attr, Context context) {
        TypedValue value = new TypedValue();
        context.getTheme().resolveAttribute(attr, value, true);
        return value.resourceId;
    }

    public static int resolveAttribute(int attr, Context context) {
        return resolveThemeAttr(attr, context);
    }

    // ---- Text avatars

    /** Colours a text avatar takes, chosen by the name. */
    private static final int[] AVATAR_COLORS = {R.color.freetv_blue, R.color.freetv_pink, R.color.freetv_yellow,
            R.color.freetv_red, R.color.freetv_blue_ocean, R.color.md_red_400};

    /** Round avatar showing the first letter of name on a colour picked from the name. */
    public static void setAvatarPlaceholder(TextView view, String name) {
        if (view == null) return;
        String text = name == null ? "" : name.trim();
        view.setText(text.isEmpty() ? "" : text.substring(0, text.offsetByCodePoints(0, 1)).toUpperCase(Locale.ROOT));
        int color = ContextCompat.getColor(view.getContext(),
                AVATAR_COLORS[(text.hashCode() & 0x7fffffff) % AVATAR_COLORS.length]);
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(color);
        view.setBackground(circle);
    }

    public static void setIconText(TextView view, String name) {
        setAvatarPlaceholder(view, name);
    }

    // ---- Text

    public static void setText(TextView view, CharSequence text) {
        if (view == null) return;
        view.setText(text == null ? "" : text);
    }

    public static void setText(Context context, TextView view, CharSequence text) {
        setText(view, text);
    }

    /** Shows text, or hides the view when the text is empty. */
    public static void setTextOrHide(TextView view, CharSequence text) {
        if (view == null) return;
        if (text == null || text.length() == 0) {
            view.setVisibility(View.GONE);
        } else {
            view.setText(text);
            view.setVisibility(View.VISIBLE);
        }
    }

    public static void setTextSafely(TextView view, CharSequence text) {
        setText(view, text);
    }

    public static void setTitle(TextView view, CharSequence text) {
        setTextOrHide(view, text);
    }

    public static void setTextColor(int color, TextView view) {
        view.setTextColor(color);
    }

    public static void setColoredText(CharSequence text, int color, TextView view) {
        setText(view, text);
        view.setTextColor(color);
    }

    public static void setColoredTextOrHide(CharSequence text, int color, TextView view) {
        setTextOrHide(view, text);
        view.setTextColor(color);
    }

    /** Text given as html (tags and entities rendered). */
    public static void setHtmlText(Context context, TextView view, String html) {
        setTextOrHide(view, html == null ? null : Html.fromHtml(html));
    }

    // ---- View sizes

    public static void setViewWidth(View view, int width) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp == null) return;
        lp.width = width;
        view.setLayoutParams(lp);
    }

    public static void setViewHeight(View view, int height) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp == null) return;
        lp.height = height;
        view.setLayoutParams(lp);
    }

    public static void setSquareSize(int size, View view) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp == null) return;
        lp.width = size;
        lp.height = size;
        view.setLayoutParams(lp);
    }

    // ---- Links in text

    /**
     * Turns every web address in text, from index start on, into a tappable link and returns the
     * first one ("" when none). With previewView, a tap clicks the link preview card instead of
     * opening the address itself.
     */
    public static String linkifyText(final Context context, Spannable text, String content, int start,
                                     String placement, View previewView) {
        String first = "";
        if (text == null) return first;
        String str = text.toString();
        Matcher matcher = Patterns.WEB_URL.matcher(str);
        matcher.region(Math.max(0, Math.min(start, str.length())), str.length());
        while (matcher.find()) {
            final String url = matcher.group();
            if (!url.startsWith("http://") && !url.startsWith("https://")) continue;
            if (first.isEmpty()) first = url;
            ClickableSpan span = previewView != null ? new LinkClickSpan(context, previewView) : new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    openUrl(context, url);
                }
            };
            text.setSpan(span, matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return first;
    }

    /**
     * Fills a link card from the page's og:title and og:image (or its title tag). The result is
     * kept in data as "ogTitleCache"/"ogImageCache", so the next bind needs no fetch. Without an
     * image the link icon shows instead of the thumbnail.
     */
    public static void loadLinkPreview(final Context context, final String url, final TextView titleView,
                                       final ImageView iconView, final ImageView photoView, final JSONObject data) {
        if (url == null || url.isEmpty()) return;
        titleView.setTag(url);
        Request request = new Request.Builder().url(url).build();
        HttpClientProvider.client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                show(url, "");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String html = response.body() != null ? response.body().string() : "";
                response.close();
                String title = findMeta(html, "og:title");
                if (title.isEmpty()) {
                    Matcher m = java.util.regex.Pattern.compile("<title[^>]*>([^<]*)</title>",
                            java.util.regex.Pattern.CASE_INSENSITIVE).matcher(html);
                    title = m.find() ? m.group(1).trim() : url;
                }
                final String image = findMeta(html, "og:image");
                final String cachedTitle = title;
                GlobalApplication.postToMainThread(() -> {
                    try {
                        data.put("ogTitleCache", cachedTitle);
                        data.put("ogImageCache", image);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                });
                show(title, image);
            }

            private void show(final String title, final String image) {
                GlobalApplication.postToMainThread(() -> {
                    // A recycled card that now shows another link keeps its own preview.
                    if (!url.equals(titleView.getTag())) return;
                    titleView.setText(Html.fromHtml(title));
                    if (image.isEmpty()) {
                        photoView.setImageDrawable(null);
                        iconView.setVisibility(View.VISIBLE);
                    } else {
                        iconView.setVisibility(View.GONE);
                        loadImageInto(context, image, photoView, -1, null, null);
                    }
                });
            }
        });
    }

    /** content of a meta tag with property (or name) key, "" when absent. */
    private static String findMeta(String html, String key) {
        Matcher m = java.util.regex.Pattern.compile("<meta[^>]+(?:property|name)=[\"']" + java.util.regex.Pattern.quote(key)
                + "[\"'][^>]*>", java.util.regex.Pattern.CASE_INSENSITIVE).matcher(html);
        if (!m.find()) return "";
        Matcher c = java.util.regex.Pattern.compile("content=[\"']([^\"']*)[\"']", java.util.regex.Pattern.CASE_INSENSITIVE).matcher(m.group());
        return c.find() ? c.group(1).trim() : "";
    }

    // ---- Intents and sharing

    private static void openUrl(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /** Opens a Facebook page in the Facebook app when installed, otherwise in the browser. */
    public static void openFacebookPage(Context context, String url) {
        if (url == null || url.isEmpty()) return;
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("fb://facewebmodal/f?href=" + url));
        try {
            context.getPackageManager().getPackageInfo("com.facebook.katana", 0);
            context.startActivity(intent);
        } catch (Exception e) {
            openUrl(context, url);
        }
    }

    /** This app's store page, in the store app or else on the web. */
    public static void openPlayStore(Context context) {
        String pkg = context.getPackageName();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkg));
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            openUrl(context, "https://play.google.com/store/apps/details?id=" + pkg);
        }
    }

    /** The theme store page of the main screen. */
    public static void showStore(Context context) {
        if (context instanceof MainPage) {
            ((MainPage) context).showThemeStore();
        }
    }

    /** Shows the in-app announcement held by the ACPS manager (the settings announce row). */
    public static void showInAppMessage(Activity activity) {
        AcpsManager.autoShow(activity, AcpsManager.webViewClient, true);
    }

    /** Shares text through the system chooser. */
    public static void shareLink(Context context, String text) {
        if (text == null || text.isEmpty()) return;
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        Intent chooser = Intent.createChooser(intent, context.getString(R.string.info_share));
        if (!(context instanceof Activity)) chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(chooser);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shares a channel (and video) link with its title and description. Non-empty ids and the
     * params' entries become query parameters of the share page.
     */
    public static void shareContent(Context context, String channelId, String videoId, String messageId,
                                    String title, String description, JSONObject params) {
        String url = buildShareUrl("/share/channel?");
        if (channelId != null && !channelId.isEmpty()) url = appendQueryParam(url, "channel", channelId);
        if (videoId != null && !videoId.isEmpty()) url = appendQueryParam(url, "video", videoId);
        if (messageId != null && !messageId.isEmpty()) url = appendQueryParam(url, "messageId", messageId);
        if (params != null) {
            Iterator<String> keys = params.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                url = appendQueryParam(url, key, params.optString(key));
            }
        }
        StringBuilder text = new StringBuilder();
        if (title != null && !title.isEmpty()) text.append(title).append('\n');
        if (description != null && !description.isEmpty()) text.append(description).append('\n');
        text.append(url);
        shareLink(context, text.toString());
    }

    /** Shares one comment of a program: the comment text, then the program's link. */
    public static void shareComment(Context context, String channelTitle, String programId, CommentItem comment,
                                    String programTitle, String subTitle, JSONObject params) {
        String title = "\u201c" + comment.content + "\u201d";
        String description = channelTitle + (programTitle == null || programTitle.isEmpty() ? "" : " " + programTitle);
        shareContent(context, null, programId, comment.id, title, description, params);
    }

    /** Tap shares the content; onShare runs first (it logs the share). */
    public static void setShareClickListener(final Context context, View view, final Runnable onShare,
                                             final String channelId, final String videoId, final String title,
                                             final String description, final JSONObject params) {
        view.setOnClickListener(v -> {
            if (onShare != null) onShare.run();
            shareContent(context, channelId, videoId, null, title, description, params);
        });
    }

    public static void setDraritraClickListener(Context context, View view, Runnable onShare, String channelId,
                                                String videoId, String title, String description, JSONObject params) {
        setShareClickListener(context, view, onShare, channelId, videoId, title, description, params);
    }

    // ---- Toasts, keyboard, permissions

    /** Toast on the main thread; duration is Toast.LENGTH_SHORT or LENGTH_LONG. */
    public static void showToast(final int duration, final String text) {
        GlobalApplication.postToMainThread(() -> Toast.makeText(GlobalApplication.appContext, text, duration).show());
    }

    public static void showKeyboard(Context context, View view) {
        if (view == null) return;
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * Asks for photo access through launcher, whose callback opens the picker. Without a launcher
     * (no runtime permissions) the picker opens at once with request code 501.
     */
    public static void requestStoragePermission(Activity activity, ActivityResultLauncher<String> launcher) {
        if (launcher != null) {
            launcher.launch(Build.VERSION.SDK_INT >= 33 ? "android.permission.READ_MEDIA_IMAGES"
                    : Manifest.permission.READ_EXTERNAL_STORAGE);
            return;
        }
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
        activity.startActivityForResult(intent, 501);
    }

    // ---- Library dialogs

    /** Asks before removing the channel from recent plays. */
    public static void showRemoveHistoryDialog(final Context context, final ChannelItem channel) {
        showRemoveDialog(context, channel, context.getString(R.string.divider_recent_played), () -> {
            JSONObject plays = LocalDataCache.getRecentPlays(context);
            JSONArray list = plays.optJSONArray("recentPlayedChannels");
            if (list != null) {
                try {
                    plays.put("recentPlayedChannels", withoutId(list, channel.id));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                LocalDataCache.saveRecentPlays(context, plays);
            }
            EventBus.getDefault().post(new DataChangedEvent());
            EventBus.getDefault().post(new events.RecentChangedEvent());
        });
    }

    /** Asks before removing a channel row marked "remove" (the recent plays') from recent plays. */
    public static void showRemoveSubscriptionDialog(final Context context, final ChannelItem channel) {
        showRemoveHistoryDialog(context, channel);
    }

    private static void showRemoveDialog(Context context, ChannelItem channel, String listName, final Runnable onRemove) {
        View dialogView = DialogFactory.createDialogView(context, channel.getTitle(), listName,
                context.getString(R.string.dialog_button_ok), context.getString(R.string.dialog_button_cancel));
        final VerificationDialog dialog = new VerificationDialog(context, "removeChannel");
        dialog.setDialogView(dialogView);
        if (dialog.getWindow() != null) dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogView.findViewById(R.id.dialog_positive_tv).setOnClickListener(v -> {
            onRemove.run();
            dialog.dismiss();
        });
        dialogView.findViewById(R.id.dialog_negative_tv).setOnClickListener(v -> dialog.dismiss());
        dialog.show();
    }

    /** Entries whose "_id" (or "ref") is not id. */
    private static JSONArray withoutId(JSONArray array, String id) {
        JSONArray kept = new JSONArray();
        for (int i = 0; i < array.length(); i++) {
            JSONObject obj = array.optJSONObject(i);
            if (obj != null && (obj.optString("_id").equals(id) || obj.optString("ref").equals(id))) continue;
            kept.put(array.opt(i));
        }
        return kept;
    }

    // ---- Item parsing

    /** List rows for the items of a response, in order; items of unknown types are skipped. */
    public static ArrayList<CaldaDor> parseItems(Context context, JSONArray items) {
        ArrayList<CaldaDor> rows = new ArrayList<>();
        if (items == null) return rows;
        for (int i = 0; i < items.length(); i++) {
            addSectionItem(context, items.optJSONObject(i), rows);
        }
        return rows;
    }

    /**
     * A channel from getChannel ready for ChannelItem: null when missing or without any id;
     * "type" defaults to "channel".
     */
    public static JSONObject prepareItem(JSONObject channel) {
        if (channel == null) return null;
        if (channel.optString("_id").isEmpty() && channel.optString("id").isEmpty() && channel.optString("ref").isEmpty()) {
            return null;
        }
        try {
            if (channel.optString("type").isEmpty()) channel.put("type", "channel");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return channel;
    }

    /** A vector entry as an episode: "ref" falls back to the entry's "_id". */
    public static JSONObject normalizeItem(JSONObject item) {
        if (item == null) return new JSONObject();
        try {
            if (item.optString("ref").isEmpty() && !item.optString("_id").isEmpty()) {
                item.put("ref", item.optString("_id"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return item;
    }

    /** Content of a stored entry, or null when it has none (or it is empty). */
    public static JSONObject parseContent(JSONObject content) {
        if (!isValidJson(content)) return null;
        return content;
    }

    /** A channel address as stored: trimmed, scheme and host in lower case, no trailing "/". */
    public static String normalizeUrl(String url) {
        if (url == null) return "";
        String s = url.trim();
        Uri uri = Uri.parse(s);
        if (uri.getScheme() != null && uri.getHost() != null) {
            String rest = s.substring(s.indexOf(uri.getHost()) + uri.getHost().length());
            s = uri.getScheme().toLowerCase(Locale.ROOT) + "://" + uri.getHost().toLowerCase(Locale.ROOT) + rest;
        }
        while (s.endsWith("/")) s = s.substring(0, s.length() - 1);
        return s;
    }

    public static String parseChannelKey(String input) {
        return normalizeUrl(input);
    }

    /** Codes compare without case or surrounding spaces. */
    public static String normalizeCode(String code) {
        return code == null ? "" : code.trim().toUpperCase(Locale.ROOT);
    }

    public static String toCodeKey(String code) {
        return normalizeCode(code);
    }

    /**
     * The vector of a play link. A link made for another channel country (country given and not
     * the user's) has no vector here, so the channel plays directly.
     */
    public static String resolveVectorId(Context context, String vector, String country) {
        if (vector == null) return "";
        if (country != null && !country.isEmpty() && !country.equals(UserSettings.getChannelCountry(context))) {
            return "";
        }
        return vector;
    }

    // ---- Misc

    /** Cleared when the main page pauses, so the rotation setting is checked again on return. */
    public static boolean rotationChecked = false;

    /** Shared by the main page's lists, so rows of the same type reuse their views. */
    public static RecyclerView.RecycledViewPool sharedViewPool = new RecyclerView.RecycledViewPool();

    /** Heap the app may use, in MB (reported as ramSize). */
    public static long totalMemoryCacheMb = Runtime.getRuntime().maxMemory() / (1024 * 1024);

    /** The comment prompt on leaving the player: only for content with comments turned on. */
    public static boolean shouldShowCommentPrompt(int position, Context context, ChannelItem channel, UrlItem program) {
        if (position < 0 || channel == null) return false;
        if (program != null && program.commentsOn != null) return program.commentsOn;
        return channel.commentsOn != null && channel.commentsOn;
    }

    /** Old users are asked for their info once, while they have no prefecture set. */
    public static boolean shouldShowUserInfoPrompt(Context context) {
        if (GuidePrefs.getBoolean2(context, "isSelectUserInfoForOldUserShown", false)) return false;
        List<String> prefectures = UserSettings.getUserPrefectureCodes(context);
        return prefectures == null || prefectures.isEmpty();
    }

    public static int tabIdFromName(String name) {
        return getTabType(name);
    }

    public static String tabNameFromId(int tabId) {
        return getTabName(tabId);
    }

    public static ArrayMap<String, Object> toArrayMap(JSONObject json) {
        return jsonToMap(json);
    }

    public static Map<String, Object> toMap(JSONObject json) {
        return jsonToMap(json);
    }
}
