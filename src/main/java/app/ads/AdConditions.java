/*
 * Decides whether an interstitial of a given placement type may be shown, and records when one was
 * shown. It works on two JSON documents cached in static fields: the ad settings and the
 * last-shown snapshot. Each is read lazily from its file under its own lock and written back by
 * runnables handed to ContentStore.runOnLocalThread. shouldShowInterstitial checks, in order, the
 * low-RAM switch, the per-type enable flag, a grace period after first launch, a price-dependent
 * interval and a list of reshow conditions, and stores the first met condition. recordShown stamps
 * time and play counters after display, and setSettings swaps in new settings and posts a sticky
 * sync event.
 */
package app.ads;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.PriorityQueue;

import app.ads.tracking.ContentStore;
import app.ads.tracking.SettingsCache;
import app.ads.tracking.UserSettings;
import events.AdConfigSyncedEvent;
import live.free.tv.InitActivity;
import live.free.tv.utils.TvUtils;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// 廣告行為
public final class AdConditions {

  /**
   * Cached ad settings, filled by loadSettings or replaced by setSettings; both assign it under
   * settingsLock, and SettingsRunnable kind 0 serializes it under the same lock.
   */
  public static JSONObject settings;
  public static final Object settingsLock = new Object();
  /**
   * Holds a top-level "time" of the most recent show plus one object per placement type with time,
   * playedMinute, playedEpisodeCount and the condition name that allowed it.
   */
  public static JSONObject lastConditions;
  // 上个广告的展示时间和条件快照
  public static final Object conditionsLock = new Object();

  // 是否可以显示插屏广告
  public static boolean shouldShowInterstitial(Context context, String type) {
    // Low-RAM devices never get interstitials, before any settings are read.
    if (TvUtils.isLowRamAdDisabled(context)) {
      return false;
    }
    final JSONObject settings = loadSettings(context);
    // 该类型插屏广告的配置
    final JSONObject config = settings.optJSONObject(type);
    if (config == null || !config.optBoolean("enable")) {
      return false;
    }

    final JSONObject lastShown = loadLastConditions(context);
    // 上个广告快照 缺省值为空字典
    final JSONObject lastConditions2 = lastShown.optJSONObject(type);
    // 上個廣告快照缺省為空字典
    final JSONObject lastConditions = lastConditions2 != null ? lastConditions2 : new JSONObject();
    final long now = System.currentTimeMillis();

    // 首次启动app后超过这个时间再开始显示广告
    long showTime = settings.optLong("showTime", 86400L);
    long firstLaunchTime = UserSettings.getFirstLaunchTime(context);
    if (now - (firstLaunchTime * 1000) < showTime * 1000) {
      return false;
    }
    // This is the top-level time that recordShown sets for every type, so the intervals below
    // count from the last show of any placement, not just this one.
    final long lastReturn = lastShown.optLong("time");

    double highPriceThreshold = settings.optDouble("highPriceThreshold", 100.0);
    InterstitialManager manager = InterstitialManager.getInstance();
    PriorityQueue<InterstitialManager.Candidate> queue = manager.candidates;
    // The head of the candidate queue only counts while fast-pass shows remain below maxFastPass;
    // otherwise only this type's own price decides.
    float headPrice =
            (!queue.isEmpty() && manager.fastPassCount < manager.maxFastPass)
                    ? queue.peek().price
                    : 0.0f;
    float maxPrice = Math.max(
            InterstitialManager.getInstance().getPriceMs(context, type),
            headPrice
    );
    // Example: threshold 100, maxPrice 120, last show 6 minutes ago with the default 300 s gives
    // 360,000 ms ≥ 300,000, so it returns true at once, skipping the normal interval and the
    // conditions list and storing no condition name.
    if (maxPrice >= highPriceThreshold) {
      // 广告单价较高时使用较短的间隔时间
      long highPriceIntervalTime = settings.optLong("highPriceIntervalTime", 300);
      if (now - lastReturn >= highPriceIntervalTime * 1000) {
        return true;
      }
    }

    // 一般插屏广告的间隔时间
    long intervalTime = settings.optLong("intervalTime", 3600);
    if (now - lastReturn < intervalTime * 1000) {
      // 在弹窗间隔时间内不展示
      return false;
    }
    // A config without a "conditions" array behaves as if it listed only "time".
    final JSONArray conditions =
        config.optJSONArray("conditions") != null
            ? config.optJSONArray("conditions")
            : new JSONArray(Arrays.asList("time"));
    for (int i = 0; i < conditions.length(); i++) {
      // 遍历所有展示条件，只要满足其中之一就可以展示
      final String condition = conditions.optString(i);
      final boolean conditionMet;
      // "time" compares against this type's own last show, not the global one, with a default
      // reshow gap of one day.
      if (condition.equals("time")) {
        final long lastTime = lastConditions.optLong("time");
        final long reshowTime = config.optLong("reshowTime", 86400L);
        conditionMet = now - lastTime >= reshowTime * 1000;
      } else // 自上次展示广告后累计播放过的剧集数
      if (condition.equals("playedEpisodeCount")) {
        Context context2 = context;
        final int lastCount = SettingsCache.getInt2(
            0, context2, "accumulatedPlayedEpisodeCount"
        );
        final int lastCount2 = lastConditions.optInt("playedEpisodeCount");
        final int reshowCount = config.optInt("reshowPlayedEpisodeCount", 2);
        // Example: 7 accumulated episodes, 5 in the snapshot, reshow count 2 gives 7 - 5 = 2, so
        // the condition is met.
        conditionMet = lastCount - lastCount2 >= reshowCount;
      } else if (condition.equals("playedMinute")) {
        // 自上次展示广告后累计播放过的时间（分钟）
        final int playedMinute = UserSettings.getAccumulatedPlayedMinute(context);
        final int lastPlayedTime = lastConditions.optInt("playedMinute");
        final int reshowTime = config.optInt("reshowPlayedMinute", 5);
        conditionMet = playedMinute - lastPlayedTime >= reshowTime;
      } else {
        // Unknown condition names never qualify.
        conditionMet = false;
      }

      if (conditionMet) {
        // 判断是否满足展示条件
        JSONObject lastTime = loadLastConditions(context);
        synchronized (conditionsLock) {
          JSONObject obj = lastTime.optJSONObject(type);
          if (obj == null) {
            obj = new JSONObject();
          }
          try {
            obj.put("condition", condition);
            lastTime.put(type, obj);
            lastTime.toString();
          } catch (JSONException jSONException) {
            jSONException.printStackTrace();
          }
          AdConditions.lastConditions = lastTime;
        }
        // DialogRunnable kind 0 writes the updated snapshot to its file under conditionsLock.
        ContentStore.runOnLocalThread(new DialogRunnable(context, 0));
        return true;
      }
    }
    return false;
  }

  /**
   * Returns the "adUnits" strings of the type's config in order, or an empty list when the type or
   * its array is absent.
   */
  public static ArrayList getAdUnits(AppCompatActivity context, String type) {
    ArrayList<String> units = new ArrayList<>();
    JSONObject settings = loadSettings(context);
    final JSONObject adUnits = settings.optJSONObject(type);
    if (adUnits == null || adUnits.optJSONArray("adUnits") == null) {
      return units;
    }
    for (int i = 0; i < adUnits.optJSONArray("adUnits").length(); i++) {
      units.add(adUnits.optJSONArray("adUnits").optString(i));
    }
    return units;
  }

  // 是否支持某种插屏广告类型
  public static boolean isEnabled(Context context, String type) {
    // Same enable check as shouldShowInterstitial, without the timing and condition gates.
    final JSONObject settings = loadSettings(context);
    // 该类型插屏广告的配置
    final JSONObject config = settings.optJSONObject(type);
    return config != null && config.optBoolean("enable");
  }

  // 是否共用上一种类型的插屏广告条件
  public static boolean isShareInterstitialEnabled(Context context) {
    final JSONObject settings = loadSettings(context);
    // When true, the ad listeners record and read conditions under the manager's lastType instead
    // of their own placement.
    return settings != null && settings.optBoolean("shareInterstitial");
  }

  /**
   * The unlocked check lets later calls return the cached object without locking; the second check
   * inside the lock keeps two racing threads from both reading the file.
   */
  public static JSONObject loadSettings(Context context) {
    // On a parse failure, settings becomes an empty object.
    if (settings == null) {
      synchronized (settingsLock) {
        if (settings == null) {
          JSONObject loaded = new JSONObject();
          try {
            final String fileText = TvUtils.readFileText(context, "freetv_ad_settings.json");
            loaded = new JSONObject(fileText);
          } catch (JSONException e) {
            e.printStackTrace();
          }
          settings = loaded;
        }
      }
    }
    return settings;
  }

  /**
   * Same double-checked lazy load as loadSettings, guarded by conditionsLock.
   */
  public static JSONObject loadLastConditions(Context context) {
    // On a parse failure, the snapshot becomes an empty object.
    if (lastConditions == null) {
      synchronized (conditionsLock) {
        if (lastConditions == null) {
          JSONObject loaded = new JSONObject();
          try {
            final String fileText = TvUtils.readFileText(context, "freetv_last_ad_conditions.json");
            loaded = new JSONObject(fileText);
          } catch (JSONException e) {
            e.printStackTrace();
          }
          lastConditions = loaded;
        }
      }
    }
    return lastConditions;
  }

  /**
   * Stamps the per-type entry and the top-level "time" with the same moment, so both the per-type
   * reshow gap and the global interval restart here; the counters become the baselines for the
   * episode and minute conditions. AdEventRunnable kind 0 then writes the file.
   */
  public static void recordShown(Context context, String type) {
    JSONObject lastTime2 = loadLastConditions(context);
    synchronized (conditionsLock) {
      JSONObject obj = lastTime2.optJSONObject(type);
      if (obj == null) {
        obj = new JSONObject();
      }
      final long now = System.currentTimeMillis();
      try {
        obj.put("time", now);
        obj.put("playedMinute", UserSettings.getAccumulatedPlayedMinute(context));
        obj.put(
            "playedEpisodeCount",
            SettingsCache.getInt2(0, context, "accumulatedPlayedEpisodeCount")
        );
        lastTime2.put(type, obj);
        lastTime2.put("time", now);
        lastTime2.toString();
      } catch (JSONException jSONException) {
        jSONException.printStackTrace();
      }
      lastConditions = lastTime2;
    }
    ContentStore.runOnLocalThread(new AdEventRunnable(context, 0));
  }

  /**
   * A null argument becomes an empty object, so later opt lookups still work. The file write is
   * handed off, and the sticky event is kept for subscribers that register after it is posted.
   */
  public static void setSettings(InitActivity context, JSONObject settings2) {
    if (settings2 == null) {
      settings2 = new JSONObject();
    }
    synchronized (settingsLock) {
      settings = settings2;
    }
    ContentStore.runOnLocalThread(new SettingsRunnable(context, 0));
    // MainPage prepares the enabled interstitials and native slots when it picks this up.
    EventBus.getDefault().postSticky(new AdConfigSyncedEvent());
  }

  /**
   * Maps a placement to the event name used in analytics; two interstitial placements are
   * shortened, and any other value gives an empty string.
   */
  public static String mapEvent(String from) {
    return switch (from) {
      case "enterApp" -> "enterApp";
      case "closePlayer" -> "closePlayer";
      case "share" -> "share";
      case "searchInterstitial" -> "search";
      case "channelInfoInterstitial" -> "channelInfo";
      default -> "";
    };
  }
}
