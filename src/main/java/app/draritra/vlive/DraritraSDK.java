package app.draritra.vlive;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import app.draritra.vlive.onboarding.OnboardingActivity;

import com.facebook.CallbackManager;

import java.util.Map;

import org.json.JSONObject;

/**
 * Entry point of the live rooms for the host app: init once at launch, then show or handleAction
 * opens the rooms. The host hands in its bridges (user info, notifications, analysis); the
 * optional ones are public fields a host may set and stay null otherwise.
 */
public class DraritraSDK {
    private static final DraritraSDK INSTANCE = new DraritraSDK();

    public NotificationListener notificationListener;
    public AnalysisListener analysisListener;
    public ClientUserInfoInterface clientUserInfoInterface;
    public ClientConfigInterface clientConfigInterface;
    public EventListener eventListener;
    public LifecycleListener lifecycleListener;
    public CallbackManager facebookCallbackManager;
    public LoginManagerListener facebookLoginManagerListener;
    public LoginManagerListener twitterLoginManagerListener;
    public LoginManagerListener instagramLoginManagerListener;

    public static DraritraSDK getInstance() {
        return INSTANCE;
    }

    /**
     * token identifies the host's user (its device uuid) to the live-room server.
     */
    public void init(Context context, String appId, String version, String token) {
        DraritraManager.getInstance().init(context.getApplicationContext(), appId, version, token);
    }

    /**
     * Opens the live rooms; onboarding runs first for a new user and then hands over to the main
     * screen.
     */
    public void show(Context context) {
        startActivity(context, new Intent(context, OnboardingActivity.class));
    }

    /**
     * Opens the live rooms and runs action with params once the user is logged in; a link
     * mbfreetv://draritra?action=A&k=v gives action A and params {"k": "v"}.
     */
    public void handleAction(Context context, String action, JSONObject params) {
        Intent intent = new Intent(context, OnboardingActivity.class);
        intent.putExtra("key-action", action);
        intent.putExtra("key-action-parameters", params != null ? params.toString() : "{}");
        startActivity(context, intent);
    }

    private void startActivity(Context context, Intent intent) {
        // outside an activity the rooms need a task of their own
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public NotificationListener getNotificationListener() {
        return notificationListener;
    }

    public void setNotificationListener(NotificationListener listener) {
        notificationListener = listener;
    }

    public AnalysisListener getAnalysisListener() {
        return analysisListener;
    }

    public void setAnalysisListener(AnalysisListener listener) {
        analysisListener = listener;
    }

    public ClientUserInfoInterface getClientUserInfoInterface() {
        return clientUserInfoInterface;
    }

    public void setClientUserInfoInterface(ClientUserInfoInterface userInfo) {
        clientUserInfoInterface = userInfo;
    }

    public ClientConfigInterface getClientConfigInterface() {
        return clientConfigInterface;
    }

    public EventListener getEventListener() {
        return eventListener;
    }

    public LifecycleListener getLifecycleListener() {
        return lifecycleListener;
    }

    public CallbackManager getFacebookCallbackManager() {
        return facebookCallbackManager;
    }

    public LoginManagerListener getFacebookLoginManagerListener() {
        return facebookLoginManagerListener;
    }

    public LoginManagerListener getTwitterLoginManagerListener() {
        return twitterLoginManagerListener;
    }

    public LoginManagerListener getInstagramLoginManagerListener() {
        return instagramLoginManagerListener;
    }

    /**
     * The host's user: its avatar and name seed the live-room profile, and profile changes made
     * in the rooms are reported back.
     */
    public interface ClientUserInfoInterface {
        Bitmap getAvatar();

        String getFirstName();

        String getLastName();

        void onUserAvatarChanged(Bitmap bitmap);

        void onUserNameChanged(String name);
    }

    public interface NotificationListener {
        void sendNotification(Context context, String title, String message, String action, Map<String, String> params);
    }

    public interface AnalysisListener {
        void sendExceptionLog(Context context, Throwable t);

        void sendLog(Context context, String event, Map<String, Object> params);
    }

    /**
     * Remote config of the host: type names the value's type (e.g. "boolean"), the value arrives
     * through callback.
     */
    public interface ClientConfigInterface {
        void getConfig(String type, String key, ClientConfigCallback callback);
    }

    public interface ClientConfigCallback {
        void onGetConfig(Object value);
    }

    public interface EventListener {
        void onUserCreated();
    }

    public interface LifecycleListener {
        void create(Activity activity);

        void start(Activity activity);

        void stop(Activity activity);

        void resume(Activity activity);

        void pause(Activity activity);

        void destroy(Activity activity);
    }

    public interface LoginManagerListener {
        void requestLogin(Context context);
    }
}
