/*
 * Lets the SDK read and write the user's profile. A nickname stored as "first#FREETV#last" is
 * split into first and last name. The avatar is loaded from the file path saved under
 * "userAvatarUri". Changes the SDK reports are written back to the same settings and posted on the
 * EventBus, so other screens can update.
 */
package app.actions;

import android.graphics.Bitmap;

import app.draritra.vlive.DraritraSDK;
import app.draritra.vlive.ui.dialogs.fragments.DataSyncRunnable;

import org.greenrobot.eventbus.EventBus;

import events.AvatarChangedEvent;
import events.UserProfileChangedEvent;

import app.ads.tracking.SettingsCache;
import app.ads.tracking.UserSettings;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

import live.free.tv.InitActivity;

/**
 * Gives the Draritra SDK the avatar and a name split on "#FREETV#", and stores the changes the SDK
 * reports.
 */
public final class DraritraUserInfoProvider implements DraritraSDK.ClientUserInfoInterface
{
    public final InitActivity activity;
    
    public DraritraUserInfoProvider(final InitActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final Bitmap getAvatar() {
        // The one-element array lets the worker thread hand back a bitmap. The caller blocks on
        // join, so it gets whatever the thread left there, or null if the file is missing or the
        // wait was interrupted.
        final Bitmap[] bitmaps = { null };
        final String string2 = SettingsCache.getString(this.activity, "userAvatarUri", "");
        final File file = new File(string2);
        if (file.exists()) {
            final Thread thread = new Thread(new DataSyncRunnable(this, 2, bitmaps, file));
            thread.start();
            try {
                thread.join();
            }
            catch (InterruptedException ex) {
                ex.printStackTrace();
            }
        }
        return bitmaps[0];
    }
    
    @Override
    public final String getFirstName() {
        final InitActivity activity = this.activity;
        if (UserSettings.hasEditedNickname(activity)) {
            final String string2 = SettingsCache.getString(activity, "userNickname", "");
            // Only the first "#FREETV#" counts: "Ann#FREETV#Lee" gives "Ann". A nickname without
            // the marker is returned whole. An unedited nickname gives "".
            if (string2.contains("#FREETV#")) {
                return string2.substring(0, string2.indexOf("#FREETV#"));
            }
            return string2;
        }
        else {
            return "";
        }
    }
    
    @Override
    public final String getLastName() {
        String substring = "";
        final InitActivity activity = this.activity;
        if (UserSettings.hasEditedNickname(activity)) {
            final String string2 = SettingsCache.getString(activity, "userNickname", "");
            if (string2.contains("#FREETV#")) {
                // The offset 8 is the length of "#FREETV#", so "Ann#FREETV#Lee" gives "Lee". A
                // value with no marker gives "".
                substring = string2.substring(string2.indexOf("#FREETV#") + 8);
            }
        }
        return substring;
    }
    
    @Override
    public final void onUserAvatarChanged(final Bitmap bitmap) {
        final InitActivity activity = this.activity;
        final File file = new File(activity.getFilesDir(), "freetv-avatar.png");
        file.getAbsolutePath();
        // Each call overwrites the same "freetv-avatar.png" in the files directory at PNG quality
        // 100. An IOException is only logged.
        try (final FileOutputStream outputStream = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
        }
        catch (IOException ex) {
            ex.printStackTrace();
        }
        final InitActivity activity2 = activity.activity;
        final String absolutePath = file.getAbsolutePath();
        final HashMap<String, Double> doubleCache = UserSettings.doubleCache;
        // The path is saved and both events are posted whether or not the write succeeded. The
        // sticky event uses code 2 with the path.
        SettingsCache.putString(activity2, "userAvatarUri", absolutePath);
        EventBus.getDefault().post(new AvatarChangedEvent(absolutePath));
        EventBus.getDefault().postSticky(new UserProfileChangedEvent(2, file.getAbsolutePath()));
    }
    
    @Override
    public final void onUserNameChanged(String s) {
        s = s.trim();
        final StringBuilder sb = new StringBuilder();
        // Trims the name and then stores it as name + "#FREETV#" with an empty last name. For
        // example, " Ann " becomes "Ann#FREETV#", so getFirstName gives "Ann" and getLastName
        // gives "".
        final String format = "%s#FREETV#";
        final Object[] args = new Object[1];
        final String s2 = "";
        args[0] = s;
        sb.append(String.format(format, args));
        sb.append(s2);
        UserSettings.setUserNickname(this.activity.activity, s = sb.toString().trim());
        // Listeners get the name with the marker turned into a space, "Ann " in the example above,
        // under code 1.
        EventBus.getDefault().postSticky(new UserProfileChangedEvent(1, s.replace("#FREETV#", " ")));
    }
}
