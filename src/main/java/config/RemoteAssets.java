package config;

/**
 * Names of images kept on the image host rather than in the app.
 */
public final class RemoteAssets {

    /**
     * Profile header backgrounds under personal_profile_background/, in the order the picker
     * lists them. The picked position is what "userProfileBackground" stores, so the order must
     * not change.
     */
    public static final String[] profileBackgroundFiles = {
            "profile_background_01.jpg",
            "profile_background_02.jpg",
            "profile_background_03.jpg",
            "profile_background_04.jpg",
            "profile_background_05.jpg",
            "profile_background_06.jpg",
            "profile_background_07.jpg",
            "profile_background_08.jpg",
            "profile_background_09.jpg",
            "profile_background_10.jpg",
            "profile_background_11.jpg",
            "profile_background_12.jpg",
            "profile_background_13.jpg",
            "profile_background_14.jpg",
    };
}
