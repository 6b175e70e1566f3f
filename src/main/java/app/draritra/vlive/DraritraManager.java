/*
 * Holds the SDK's process-wide state behind a lazily created singleton. init stores the context,
 * opens the preference file, builds the Config and ClientInfo, starts a background thread for
 * token refreshes and creates the Agora engine. Later calls read that state through config(),
 * preferences(), client() and proxy(), so init must run first or they return null or throw. User
 * data flows from preferences into the Config profile at start, and from the host app's user info
 * back into preferences and upload requests. The engine accessors recreate the engine when it or
 * its clients are missing.
 */
package app.draritra.vlive;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.HandlerThread;

import live.free.tv_jp.R;
import app.draritra.vlive.agora.AgoraEngine;
import app.draritra.vlive.agora.rtc.RtcEventHandler;
import app.draritra.vlive.events.FinishMainActivityEvent;
import app.draritra.vlive.events.FinishOnboardingActivityEvent;
import app.draritra.vlive.protocol.ClientProxy;
import app.draritra.vlive.protocol.model.request.RefreshTokenRequest;
import app.draritra.vlive.protocol.model.request.RefreshUserTokenRequest;
import app.draritra.vlive.protocol.model.request.UploadAvatarRequest;
import app.draritra.vlive.protocol.model.request.UserRequest;
import app.draritra.vlive.ui.main.MainActivity;
import app.draritra.vlive.utils.ViewUtils;

import com.mikepenz.google_material_typeface_library.GoogleMaterial;

import io.agora.rtc.RtcEngine;
import io.agora.rtm.RtmClient;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

public class DraritraManager {
    private Context mContext;
    private SharedPreferences mPref;
    private Config mConfig;
    private ClientInfo mClientInfo;
    private AgoraEngine mAgoraEngine;
    private String mAgoraAppId;
    private Handler mRefreshHandler;

    /**
     * The holder class is loaded on the first call, so the instance is built lazily and only once,
     * without explicit locking.
     */
    public static DraritraManager getInstance() {
        return DraritraManager.DraritraManagerHolder.INSTANCE;
    }

    public void init(Context context, String appId, String version, String token) {
        mContext = context;
        // Order matters: preferences come before Config, the app id before initEngine, and Config
        // before initUserFromStorage, which writes into it.
        mPref = mContext.getSharedPreferences("sp-draritra-sdk", Context.MODE_PRIVATE);
        mConfig = new Config(mPref);
        mClientInfo = new ClientInfo(appId, version, token);
        HandlerThread handlerThread = new HandlerThread("Draritra.refreshUserToken");
        handlerThread.start();
        // Token refresh callbacks run on this dedicated looper thread, not on the main thread.
        mRefreshHandler = new Handler(handlerThread.getLooper());
        mAgoraAppId = mContext.getString(R.string.cr_agora_app_id);
        initEngine();
        initIconics();
        initUserFromStorage();
    }

    private void initUserFromStorage() {
        String currUserName = preferences().getString("key-user-name", null);
        // A stored name with surrounding spaces is trimmed and written back, so " abc " becomes
        // "abc" both in memory and in preferences.
        if (currUserName != null && !currUserName.equals(currUserName.trim())) {
            currUserName = currUserName.trim();
            preferences().edit().putString("key-user-name", currUserName).apply();
        }

        // Keys that are not present load as null into the profile and settings.
        config().getUserProfile().setUserName(currUserName);
        String userId = preferences().getString("key-user-id", null);
        config().getUserProfile().setUserId(userId);
        String avatar = preferences().getString("key-image-url", null);
        config().getUserProfile().setAvatar(avatar);
        String region = preferences().getString("key-region", null);
        config().getUserSettings().setRegion(region);
    }

    public void finish() {
        // Sticky events stay on the bus, so an activity that registers later still receives the
        // finish request.
        if (getInstance().preferences().getBoolean("key-onboarding-finish", false)) {
            EventBus.getDefault().postSticky(new FinishMainActivityEvent());
        } else {
            EventBus.getDefault().postSticky(new FinishOnboardingActivityEvent());
        }
    }

    public void checkShouldUpdateUserInfo(Context context) {
        // Nothing happens when the host has not supplied a user info interface.
        DraritraSDK.ClientUserInfoInterface info = DraritraSDK.getInstance().getClientUserInfoInterface();
        if (info != null) {
            String firstName = info.getFirstName();
            String lastName = info.getLastName();
            if (firstName == null) {
                firstName = "";
            }

            if (lastName == null) {
                lastName = "";
            }

            // Missing parts become empty before joining and trimming. First name "abc" with a null
            // last name gives "abc", and two nulls give an empty name that is not sent.
            String userName = (firstName + " " + lastName).trim();
            // The name request, code 2, is sent only when the joined name is non-empty and differs
            // from the cached profile name.
            if (!userName.isEmpty() &&
                    !userName.equals(config().getUserProfile().getUserName())) {
                config().getUserProfile().setUserName(userName);
                preferences().edit().putString("key-user-name", userName).apply();
                UserRequest request = new UserRequest(config().getUserProfile().getToken(), config().getUserProfile().getUserId(), userName, config().getUserProfile().getAvatar());
                proxy().sendRequest(2, request);
            }

            Bitmap bmp = info.getAvatar();
            if (bmp != null) {
                // previously saved client avatar, compared to skip re-uploading an unchanged image
                File file = new File(context.getFilesDir(), "client-avatar.png");
                Bitmap cached = null;
                if (file.exists()) {
                    cached = BitmapFactory.decodeFile(file.getAbsolutePath());
                }

                // The image is uploaded when there is no cached copy, when the copy fails to
                // decode, or when sameAs reports different dimensions or pixels.
                if (cached == null || !bmp.sameAs(cached)) {
                    String localPath = ViewUtils.compressImageForUploading(context, bmp);
                    config().getUserProfile().setLocalAvatar(localPath);

                    // Only a MainActivity context gets the UI refresh on its UI thread; other
                    // contexts still upload.
                    if (context instanceof MainActivity) {
                       ((MainActivity) context).runOnUiThread(new DraritraUiRunnable((MainActivity) context, 0));
                    }

                    UploadAvatarRequest request = new UploadAvatarRequest(config().getUserProfile().getToken(), localPath);
                    // Upload request code 4 carries the path of the compressed local file.
                    proxy().sendRequest(4, request);
                }
            }
        }
    }

    public static class DraritraManagerHolder {
        public static final DraritraManager INSTANCE = new DraritraManager();
    }

    private void initIconics() {
        try {
            com.mikepenz.iconics.Iconics.init(mContext);
            com.mikepenz.iconics.Iconics.registerFont(new GoogleMaterial());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initEngine() {
        mAgoraEngine = new AgoraEngine(mContext, mAgoraAppId);
    }

    /**
     * Creates the engine on demand, so a handler can be registered even if the engine was never
     * built.
     */
    public void registerRtcHandler(RtcEventHandler handler) {
        if (mAgoraEngine == null) {
            initEngine();
        }

        mAgoraEngine.registerRtcHandler(handler);
    }

    public void removeRtcHandler(RtcEventHandler handler) {
        if (mAgoraEngine == null) {
            initEngine();
        }

        mAgoraEngine.removeRtcHandler(handler);
    }

    public RtcEngine rtcEngine() {
        // A missing engine, or a missing RTC engine inside it, leads to a new AgoraEngine being
        // created before returning.
        if (mAgoraEngine == null || mAgoraEngine.rtcEngine() == null) {
            initEngine();
        }

        return mAgoraEngine.rtcEngine();
    }

    public RtmClient rtmClient() {
        if (mAgoraEngine == null || mAgoraEngine.rtmClient() == null) {
            initEngine();
        }

        return mAgoraEngine.rtmClient();
    }

    public void release() {
        // The released engine stays in the field; the accessors build a new one only when it or
        // its clients are null.
        if (mAgoraEngine != null) {
            mAgoraEngine.release();
        }
    }

    public Config config() {
        return mConfig;
    }

    public ClientInfo client() {
        return mClientInfo;
    }

    public boolean clientIsDraritraApp() {
        // Returns false before init, since mClientInfo is still null; otherwise returns true only
        // for one fixed app id.
        return mClientInfo != null && mClientInfo.appId.equals("com.clubroomchat.android");
    }

    public SharedPreferences preferences() {
        return mPref;
    }

    public ClientProxy proxy() {
        // Looked up from the stored context on each call rather than cached here.
        return ClientProxy.instance(mContext);
    }

    public void refreshUserToken() {
        RefreshUserTokenRequest request = new RefreshUserTokenRequest(config().getUserProfile().getToken());
        // User token requests use code 106 and RTC token requests use code 105; both carry the
        // current profile token.
        proxy().sendRequest(106, request);
    }

    public void refreshRtcToken() {
        RefreshTokenRequest request = new RefreshTokenRequest(config().getUserProfile().getToken());
        proxy().sendRequest(105, request);
    }

    public void refreshUserTokenAfter(long expireAt) {
        // Cancelling first keeps at most one refresh pending, so a newer schedule replaces an
        // older one.
        mRefreshHandler.removeCallbacksAndMessages(null);
        // refresh 30 seconds ahead of the given delay
        mRefreshHandler.postDelayed(new DraritraDispatchRunnable(this, 0), expireAt - 30 * 1000);

    }

    /**
     * Static entry point used by DraritraDispatchRunnable kind 0.
     */
    public static void runRefreshUserToken(DraritraManager manager) {
        manager.refreshUserToken();
    }

    /**
     * Inner class, so each instance keeps a reference to the manager that created it; it holds the
     * values passed to init.
     */
    public class ClientInfo {
        public String appId;
        public String version;
        public String idToken;

        public ClientInfo(String app, String ver, String token) {
            appId = app;
            version = ver;
            idToken = token;
        }
    }
}
