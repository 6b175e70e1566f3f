package app.draritra.vlive.utils;

import android.content.Context;

import java.util.Random;

public class RandomUtil {
    /**
     * A first name for a new live-room user, e.g. "user4821".
     */
    public static String randomUserName(Context context) {
        return "user" + (1000 + new Random().nextInt(9000));
    }
}
