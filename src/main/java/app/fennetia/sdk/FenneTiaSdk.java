package app.fennetia.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import app.fennetia.sdk.giftlist.GiftListFragment;
import app.fennetia.sdk.results.AccountLoginResult;
import app.fennetia.sdk.results.AccountRegisterResult;
import app.fennetia.sdk.results.GiftListResult;
import app.fennetia.sdk.results.GiftParticipateResult;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import api.HostSetting;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Entry point of the gift SDK. It keeps one account on the gift server (registered on first use,
 * logged in afterwards), loads the open gifts for the host app, enters draws and earns entries.
 * Requests run one after another on one worker thread; results reach the receiver on the main
 * thread.
 */
public final class FenneTiaSdk {

    /**
     * Callbacks from the SDK to the host app.
     */
    public interface GiftsReceiver {
        void onGiftsReady(ArrayList<GiftListResult.GiftListItem> gifts);

        void onAdClick();

        void onAdShown();

        void onAdDismiss();

        // participatedTimes is the user's total number of entries after this one.
        void onParticipate(int participatedTimes);

        void onParticipateDone();

        void onAgainDialogShown();

        void onEntryEarned(int entryNum, int remainEntryNum);

        void onGiftParticipateEndStatus(String result, GiftListResult.GiftListItem gift,
                                        int giftPosition, int remainEntryCount);
    }

    /**
     * Posted sticky to enter the draw of the gift at giftIndex in the loaded list; the gift page
     * takes it when it shows. noConsumption enters without spending entries (free entry).
     */
    public static class ParticipateAtEvent {
        public final int giftIndex;
        public final int enterNum;
        public final boolean noConsumption;

        public ParticipateAtEvent(int giftIndex, int enterNum, boolean noConsumption) {
            this.giftIndex = giftIndex;
            this.enterNum = enterNum;
            this.noConsumption = noConsumption;
        }
    }

    interface Service {
        @FormUrlEncoded
        @POST(Api.ACCOUNT_LOGIN)
        Call<AccountLoginResult> login(@Field("username") String username,
                                       @Field("password") String password,
                                       @Field("host_id") String hostId,
                                       @Field("package_name") String packageName,
                                       @Field("version") int version,
                                       @Field("nolog") int nolog);

        @FormUrlEncoded
        @POST(Api.ACCOUNT_REGISTER)
        Call<AccountRegisterResult> register(@Field("category") int category,
                                             @Field("host_id") String hostId,
                                             @Field("package_name") String packageName,
                                             @Field("version") int version,
                                             @Field("nolog") int nolog);

        @FormUrlEncoded
        @POST(Api.GIFT_GET_LIST)
        Call<GiftListResult> getList(@Field("list_type") String type, @Field("start") int start);

        @FormUrlEncoded
        @POST(Api.GIFT_PARTICIPATE)
        Call<GiftParticipateResult> participate(@Field("d_gift_id") int giftId,
                                                @Field("version") String version,
                                                @Field("enter_entry_num") int enterNum,
                                                @Field("no_consumption") boolean noConsumption);

        @FormUrlEncoded
        @POST(Api.EARN_ENTRY)
        Call<JsonObject> earnEntry(@Field("entry_num") int entryNum, @Field("type") int type,
                                   @Field("nolog") int nolog);
    }

    // The gift server's placeholder address; the host setting points it at the local server.
    static final String DEFAULT_SERVER_URL = "https://gift-api.example/gift/";
    static final int VERSION = 16000;

    static final ExecutorService worker = Executors.newSingleThreadExecutor();
    static final Handler mainHandler = new Handler(Looper.getMainLooper());
    public static GiftsReceiver receiver;
    public static ArrayList<GiftListResult.GiftListItem> gifts = new ArrayList<>();
    // Set once a login or registration of this process succeeded; the session cookie is kept
    // in memory only.
    static boolean loggedIn;

    static synchronized void ensureServerUrl() {
        if (Api.SERVER_URL == null) {
            Api.SERVER_URL = HostSetting.rewrite(DEFAULT_SERVER_URL);
        }
    }

    static Service service(Context context) {
        ensureServerUrl();
        return new RetrofitWithCookie(context).getRetrofit().create(Service.class);
    }

    /**
     * Stores the host app's identity, starts loading the open gifts and returns the gift page.
     * hostId identifies the host app's user on the gift server.
     */
    public static Fragment getFragment(Activity activity, String app, String country,
                                       ArrayList<String> appKeys, GiftsReceiver giftsReceiver,
                                       String hostId, JSONObject expParams, Bundle arguments) {
        Context context = activity.getApplicationContext();
        ExtensionsKt.getSharedPref(context).edit()
                .putString("App", app)
                .putString("Country", country)
                .putString("HostId", hostId)
                .apply();
        receiver = giftsReceiver;
        loadGifts(context, null);
        GiftListFragment fragment = new GiftListFragment();
        if (arguments != null) {
            fragment.setArguments(arguments);
        }
        return fragment;
    }

    public static String getApp(Context context) {
        return ExtensionsKt.getString(ExtensionsKt.getSharedPref(context), "App");
    }

    public static String getCountry(Context context) {
        return ExtensionsKt.getString(ExtensionsKt.getSharedPref(context), "Country");
    }

    /**
     * The entries the user can still spend, as of the last reply of the gift server.
     */
    public static int getRemainEntryNum(Context context) {
        return ExtensionsKt.getInt(ExtensionsKt.getSharedPref(context), "RemainEntryNum");
    }

    /**
     * Runs on the worker thread: logs in with the stored account, or registers one when none is
     * stored. Returns false when the server could not be reached or refused.
     */
    static boolean ensureSession(Context context) {
        if (loggedIn) {
            return true;
        }
        SharedPreferences prefs = ExtensionsKt.getSharedPref(context);
        String hostId = ExtensionsKt.getString(prefs, "HostId");
        try {
            AccountLoginResult result;
            if (prefs.getString("Username", null) == null) {
                AccountRegisterResult registered = service(context).register(0, hostId,
                        context.getPackageName(), VERSION, 0).execute().body();
                if (registered != null && Api.RESULT_SUCCESS.equals(registered.result)) {
                    prefs.edit()
                            .putString("Username", registered.username)
                            .putString("Password", registered.password)
                            .putString("Nickname", registered.nickname)
                            .putString("Avatar", registered.avatarPicture)
                            .apply();
                }
                result = registered;
            } else {
                result = service(context).login(ExtensionsKt.getString(prefs, "Username"),
                        ExtensionsKt.getString(prefs, "Password"), hostId,
                        context.getPackageName(), VERSION, 0).execute().body();
            }
            if (result == null || !Api.RESULT_SUCCESS.equals(result.result)) {
                return false;
            }
            prefs.edit()
                    .putInt("Id", result.uid)
                    .putInt("EnteredTimes", result.enteredTimes)
                    .putInt("FreeEntryLimit", result.freeEntryLimit)
                    .putInt("RefillPeriod", result.refillPeriod)
                    .putInt("RemainRefillTime", result.remainFillTime)
                    .putInt("EntryUpperBound", result.limitedEntry)
                    .putInt("RemainEntryNum", result.entries)
                    .putLong("TimeStamp", System.currentTimeMillis())
                    .putString("ValidationCheck", result.validationCheck)
                    .apply();
            loggedIn = true;
            return true;
        } catch (Exception e) {
            ExtensionsKt.logException(FenneTiaSdk.class, e);
            return false;
        }
    }

    /**
     * Loads the first page of open gifts and hands it to the receiver. done, if given, runs on
     * the main thread after the list is replaced.
     */
    public static void loadGifts(final Context context, final Runnable done) {
        worker.execute(() -> {
            if (!ensureSession(context)) {
                return;
            }
            try {
                final GiftListResult result = service(context).getList("open", 0).execute().body();
                if (result == null || !Api.RESULT_SUCCESS.equals(result.result)) {
                    return;
                }
                mainHandler.post(() -> {
                    gifts = result.gifts;
                    if (receiver != null) {
                        receiver.onGiftsReady(result.gifts);
                    }
                    if (done != null) {
                        done.run();
                    }
                });
            } catch (Exception e) {
                ExtensionsKt.logException(FenneTiaSdk.class, e);
            }
        });
    }

    /**
     * Enters the draw of the gift at giftIndex in the loaded list with enterNum entries. done, if
     * given, runs on the main thread afterwards, whatever the outcome.
     */
    public static void participate(final Context context, final int giftIndex, final int enterNum,
                                   final boolean noConsumption, final Runnable done) {
        if (giftIndex < 0 || giftIndex >= gifts.size()) {
            return;
        }
        final GiftListResult.GiftListItem gift = gifts.get(giftIndex);
        worker.execute(() -> {
            String status = "failure";
            int remain = getRemainEntryNum(context);
            try {
                if (ensureSession(context)) {
                    GiftParticipateResult result = service(context).participate(gift.getId(),
                            String.valueOf(VERSION), enterNum, noConsumption).execute().body();
                    if (result != null) {
                        status = result.result;
                        if (Api.RESULT_SUCCESS.equals(result.result)) {
                            remain = result.remainEntries;
                            SharedPreferences prefs = ExtensionsKt.getSharedPref(context);
                            prefs.edit()
                                    .putInt("RemainEntryNum", remain)
                                    .putInt("EnteredTimes", ExtensionsKt.getInt(prefs, "EnteredTimes") + enterNum)
                                    .apply();
                        }
                    }
                }
            } catch (Exception e) {
                ExtensionsKt.logException(FenneTiaSdk.class, e);
            }
            final String finalStatus = status;
            final int finalRemain = remain;
            mainHandler.post(() -> {
                if (receiver != null) {
                    if (Api.RESULT_SUCCESS.equals(finalStatus)) {
                        receiver.onParticipate(ExtensionsKt.getInt(ExtensionsKt.getSharedPref(context), "EnteredTimes"));
                        receiver.onAgainDialogShown();
                    }
                    receiver.onGiftParticipateEndStatus(finalStatus, gift, giftIndex, finalRemain);
                    receiver.onParticipateDone();
                }
                if (done != null) {
                    done.run();
                }
            });
        });
    }

    /**
     * Adds entryNum entries to the user's account. preExecute runs on the main thread before the
     * request and postExecute after it, whatever the outcome; either may be null.
     */
    public static void earnEntry(final Context context, final int entryNum, final int type,
                                 final int nolog, final Runnable preExecute,
                                 final Runnable postExecute) {
        if (preExecute != null) {
            preExecute.run();
        }
        worker.execute(() -> {
            int remain = -1;
            try {
                if (ensureSession(context)) {
                    JsonObject result = service(context).earnEntry(entryNum, type, nolog).execute().body();
                    if (result != null && Api.RESULT_SUCCESS.equals(result.get("result").getAsString())) {
                        remain = result.get("entries").getAsInt();
                        ExtensionsKt.getSharedPref(context).edit().putInt("RemainEntryNum", remain).apply();
                    }
                }
            } catch (Exception e) {
                ExtensionsKt.logException(FenneTiaSdk.class, e);
            }
            final int finalRemain = remain;
            mainHandler.post(() -> {
                if (finalRemain >= 0 && receiver != null) {
                    receiver.onEntryEarned(entryNum, finalRemain);
                }
                if (postExecute != null) {
                    postExecute.run();
                }
            });
        });
    }
}
