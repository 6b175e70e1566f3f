// Stand-in for Facebook Audience Network (not available here): keeps the data processing
// options the app sets.
package com.facebook.ads;

public class AdSettings {
    public static String[] dataProcessingOptions = new String[0];

    public static void setDataProcessingOptions(String[] options) {
        dataProcessingOptions = options;
    }
}
