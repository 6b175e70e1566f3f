package app.draritra.vlive;

import android.content.SharedPreferences;

/**
 * The signed-in live-room user and their settings. The user token is kept in the SDK preferences,
 * so it survives a restart until the next login replaces it.
 */
public class Config {
    private final SharedPreferences mPref;
    private final UserProfile mUserProfile = new UserProfile();
    private final UserSettings mUserSettings = new UserSettings();

    public Config(SharedPreferences pref) {
        mPref = pref;
        mUserProfile.token = pref.getString("key-user-token", null);
    }

    public UserProfile getUserProfile() {
        return mUserProfile;
    }

    public UserSettings getUserSettings() {
        return mUserSettings;
    }

    public class UserProfile {
        public String token;
        public String userId;
        public String userName;
        public String avatar;
        // a picked image not uploaded yet; shown before the remote avatar
        public String localAvatar;
        public boolean enableCreateRoom;
        public boolean isPowerUser;

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
            mPref.edit().putString("key-user-token", token).apply();
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getLocalAvatar() {
            return localAvatar;
        }

        public void setLocalAvatar(String localAvatar) {
            this.localAvatar = localAvatar;
        }

        public boolean getEnableCreateRoom() {
            return enableCreateRoom;
        }

        public boolean getIsPowerUser() {
            return isPowerUser;
        }

        /**
         * A profile with a user id can log in; without one the user must be created first.
         */
        public boolean isValid() {
            return userId != null && !userId.isEmpty();
        }
    }

    public static class UserSettings {
        public String region;

        public void setRegion(String region) {
            this.region = region;
        }
    }
}
