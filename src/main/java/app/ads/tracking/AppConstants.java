/*
 * Holds shared constants: a small Double threshold (1e-8), eight hex colour strings and six
 * profile field keys.
 */
package app.ads.tracking;

public final class AppConstants {
    public static final Double zeroThreshold = 0.00000001;
    public static final String[] colorPalette = {"#5292B3", "#145B80", "#52B39D", "#EB929E", "#B3525A", "#AD5DB3", "#E6816A", "#B35274"};
    public static final String[] profileFieldKeys = {"userNickname", "userEmail", "userZipCode", "userPrefectureCode", "userGender", "userBirthYear"};
}
