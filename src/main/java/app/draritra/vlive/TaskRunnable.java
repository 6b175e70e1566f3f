/*
 * Runs one of seventeen deferred actions, chosen by an integer id, against a target object whose
 * type depends on that id. The constructor only stores the pair, and the work happens when the
 * runnable is run, typically after being posted. Most branches cast the target and call a single
 * method on it. The startup branch (id 5) loads stored ad and guide preferences and then builds
 * the process-wide Picasso image loader with memory and disk caches sized from the device's memory
 * class.
 */
package app.draritra.vlive;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.widget.EditText;

import app.ads.AdConditions;
import app.ads.tracking.GuidePrefs;
import app.ads.tracking.LocalDataCache;
import app.draritra.vlive.ui.dialogs.fragments.FollowDialogFragment;
import app.draritra.vlive.ui.live.RoomActivity;
import app.draritra.vlive.ui.main.MainActivity;

import ui.listeners.CommentLikesDialog;

import com.squareup.picasso.LruCache;
import com.squareup.picasso.OkHttp3Downloader;
import com.squareup.picasso.Picasso;

import com.applovin.exoplayer2.m.a.i_2;

import io.agora.capture.video.camera.CameraVideoChannel;

import java.io.File;

import live.free.tv.GlobalApplication;
import live.free.tv.MainPage;
import live.free.tv.PlayerOpenListener;
import live.free.tv.fragments.PersonalFragment;
import live.free.tv.fragments.SearchFragment;
import live.free.tv.onboarding.OnboardingActivity;
import live.free.tv.player.PlayerContainer;
import live.free.tv.player.PlayerView;
import live.free.tv.player.WebPlayer;
import live.free.tv.player.YouTubePlayer;
import live.free.tv_jp.R;

import org.json.JSONArray;

/**
 * Runs one of several posted tasks against {@code target}, selected by {@code taskId}.
 */
public final class TaskRunnable implements Runnable {
    /**
     * Ids 0 through 16 each have their own case, and any other value falls through to the default
     * branch.
     */
    public final int taskId;
    /**
     * Each branch casts this to the type it expects, so pairing an id with the wrong kind of
     * object throws ClassCastException when run() executes, not at construction.
     */
    public final Object target;

    public TaskRunnable(Object target, int taskId) {
        this.taskId = taskId;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.taskId) {
            case 0:
                ((MainActivity) this.target).setHeaderProfileIcon();
                return;
            case 1:
                FollowDialogFragment.runPostedTask((FollowDialogFragment) this.target);
                return;
            case 2:
                RoomActivity.runPostedTask((RoomActivity) this.target);
                return;
            case 3:
                i_2.a((i_2) this.target);
                return;
            case 4:
                CameraVideoChannel.f((CameraVideoChannel) this.target);
                return;
            case 5:
                // The four loaders below read through the static GlobalApplication.appContext,
                // while the image setup uses startTask itself for the system service and cache
                // directory.
                GlobalApplication startTask = (GlobalApplication) this.target;
                AdConditions.loadSettings(GlobalApplication.appContext);
                AdConditions.loadLastConditions(GlobalApplication.appContext);
                LocalDataCache.getRecentCards(GlobalApplication.appContext);
                GuidePrefs.getPrefs(GlobalApplication.appContext);
                // Set up the shared image loader with a memory cache and a disk cache
                try {
                    ActivityManager manager = (ActivityManager) startTask.getSystemService(Context.ACTIVITY_SERVICE);
                    int memoryClass;
                    // With a large heap granted, the larger memory class governs the cache size.
                    if ((startTask.getApplicationInfo().flags & ApplicationInfo.FLAG_LARGE_HEAP) != 0) {
                        memoryClass = manager.getLargeMemoryClass();
                    } else {
                        memoryClass = manager.getMemoryClass();
                    }
                    Picasso.Builder builder = new Picasso.Builder(startTask);
                    // For memory classes of 500 MB or more no cache is set, so Picasso's default
                    // is used. Otherwise the cache gets one seventh of the class, capped at 50 MB,
                    // computed in long. For example, 256 gives 38347922 bytes, and 400 would give
                    // 59918628, which the cap reduces to 52428800.
                    if (memoryClass < 500) {
                        int maxSize = (int) Math.min(52428800L, memoryClass * 1048576L / 7L);
                        LruCache cache = new LruCache(maxSize);
                        builder.memoryCache(cache);
                    }
                    // The disk cache lives under the app's cache directory, so the system may
                    // clear it.
                    File cacheDir = new File(startTask.getApplicationContext().getCacheDir(), "picasso-cache");
                    if (!cacheDir.exists()) {
                        //noinspection ResultOfMethodCallIgnored
                        cacheDir.mkdirs();
                    }
                    // Integer.MAX_VALUE is passed as the disk cache size in bytes, so the size
                    // passed here sets no practical bound.
                    OkHttp3Downloader downloader = new OkHttp3Downloader(cacheDir, Integer.MAX_VALUE);
                    builder.downloader(downloader);
                    // setSingletonInstance throws if a singleton already exists. That failure,
                    // like any other in this block, is only printed, and run() still returns
                    // normally.
                    Picasso.setSingletonInstance(builder.build());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            case 6:
                ((PlayerOpenListener) this.target).tryClosePlayer(false);
                return;
            case 7:
                ((MainPage) this.target).showPage("fastpass", false);
                return;
            case 8:
                ((EditText) this.target).setSelection(((EditText) this.target).getText().length());
                return;
            case 9:
                ((CommentLikesDialog) this.target).cancel();
                return;
            case 10:
                ((PersonalFragment) this.target).sleepText.setText(((PersonalFragment) this.target).getString(R.string.settings_btn_sleep_timer) + ":  " + ((PersonalFragment) this.target).getString(R.string.settings_on));
                return;
            case 11:
                PersonalFragment.scrollToTop((PersonalFragment) this.target);
                return;
            case 12:
                SearchFragment.scrollToTop((SearchFragment) this.target);
                return;
            case 13:
                OnboardingActivity activity = (OnboardingActivity) this.target;
                JSONArray pages = activity.pagesJson;
                // A null or empty page list skips adding pages and runs the finish action instead.
                if (pages != null && pages.length() != 0) {
                    activity.addPagesFromSettings();
                } else {
                    activity.finishAction.run();
                }
                return;
            case 14:
                OnboardingActivity.advancePage((OnboardingActivity) this.target);
                return;
            case 15:
                ((PlayerContainer) this.target).refresh();
                return;
            case 16:
                WebPlayer.playVideo((WebPlayer) this.target);
                return;
            default:
                // Any unlisted id treats the target as a YouTubePlayer and uses its controller
                // through the PlayerView field.
                PlayerView view = (YouTubePlayer) this.target;
                view.controller.openBrowserAndClosePlayer();
        }
    }
}
