/*
 * Handles a tap in a profile-background picker. It records the choice as a client event, loads the
 * matching remote image into the personal fragment's background icon, saves the chosen position in
 * settings and closes the dialog. The tapped position i indexes both keys and
 * RemoteAssets.profileBackgroundFiles, so both must follow the picker's order and be at least as
 * long as its list.
 */
package ui.listeners;

import android.content.Context;
import android.os.Handler;
import android.util.Pair;
import android.view.View;
import android.widget.AdapterView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import config.RemoteAssets;
import live.free.tv.fragments.PersonalFragment;
import live.free.tv.utils.TvUtils;
import app.ads.tracking.Analytics;
import app.ads.tracking.ClientEventTask;
import app.ads.tracking.SettingsCache;
import app.ads.tracking.UserSettings;

public final class BackgroundPickListener implements AdapterView.OnItemClickListener {
    public final List keys;
    public final Context context;
    public final Fragment fragment;
    public final VerificationDialog dialog;

    public BackgroundPickListener(ArrayList keys, FragmentActivity context, PersonalFragment fragment, VerificationDialog dialog) {
        this.keys = keys;
        this.context = context;
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("profileBackground", ((Pair) keys.get(i)).first);
        Handler handler = Analytics.getHandler(context);
        // The event label is the first element of the Pair at position i, and the task is posted
        // to the analytics handler instead of running inside the click.
        handler.post(new ClientEventTask((String) ((Pair) keys.get(i)).first, context, 1));

        // The file name comes from the same position as the key, so tapping item 2 loads
        // profileBackgroundFiles[2].
        String imageUrl = "https://static.media-host.example/personal_profile_background/" + RemoteAssets.profileBackgroundFiles[i];
        // fragment must be a PersonalFragment for this cast. The image loads with the fragment's
        // activity.
        PersonalFragment personalFragment = (PersonalFragment) fragment;
        TvUtils.loadImage(personalFragment.activity, imageUrl, personalFragment.profileBackgroundIcon, -1, null, null);

        HashMap<String, Double> doubleCache = UserSettings.doubleCache;
        // The saved value is the list position, not the key or file name, so reordering the picker
        // or the file array changes what a saved choice points to.
        SettingsCache.saveInt(i, context, "userProfileBackground");
        dialog.cancel();
    }
}
