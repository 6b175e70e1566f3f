package live.free.tv.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;
import androidx.viewpager.widget.ViewPager;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import com.yalantis.ucrop.UCropActivity;

import app.ads.tracking.UserSettings;

import app.draritra.vlive.onboarding.OnboardingActivity;
import app.draritra.vlive.onboarding.OnboardingPagerAdapter;
import app.draritra.vlive.ui.dialogs.fragments.UserProfileDialogFragment;
import app.draritra.vlive.ui.live.RoomActivity;
import app.draritra.vlive.ui.main.MainActivity;
import live.free.tv.AppRun;
import live.free.tv.MainPage;
import live.free.tv.fragments.PersonalFragment;
import live.free.tv_jp.R;

/** Live audio rooms opened from a link, through the rooms' onboarding and suggested users to the host feed. */
@RunWith(RobolectricTestRunner.class)
public class LiveJobsTest {
    /**
     * JUnit applies this rule around every test in the class.
     */
    @org.junit.Rule
    public final Fresh fresh = new Fresh();

    @Test
    public void draritraLinkRunsOnboardingAndShowsTheServersRooms() throws Exception {
        try (AppRun app = new AppRun().returningUser()) {
            MainPage page = app.startUntil(MainPage.class);
            openLink(page, "mbfreetv://draritra?action=open");
            OnboardingActivity onboarding = app.follow(OnboardingActivity.class);

            // name page: an empty name is refused and keeps the page
            ViewPager pager = onboarding.findViewById(R.id.cr_onboarding_vp);
            // Next with both names empty leaves the pager on page 0.
            next(pager);
            assertEquals(0, pager.getCurrentItem());
            List<EditText> names = find(currentPage(pager), EditText.class);
            names.get(0).setText("Mika");
            names.get(1).setText("Sato");
            next(pager);

            // id page: a taken id is refused with its error text; a free one is created, then the user logs in
            find(currentPage(pager), EditText.class).get(0).setText("@host_aki");
            next(pager);
            AppRun.waitFor("taken id", () -> CommentJobsTest.find(currentPage(pager), "This id can't be used. Try another one.") != null);
            assertEquals(1, pager.getCurrentItem());
            find(currentPage(pager), EditText.class).get(0).setText("@mika");
            next(pager);
            AppRun.waitFor("avatar page", () -> pager.getCurrentItem() == 2);

            // avatar page: a picked photo is uploaded, then the users the server recommends follow
            find(currentPage(pager), ImageView.class).get(0).performClick();
            pickPicture(onboarding);
            next(pager);
            AppRun.waitFor("suggestion page", () -> pager.getCurrentItem() == 3);
            List<android.widget.CheckBox> suggested = find(currentPage(pager), android.widget.CheckBox.class);
            // The server suggests two users, and the first one is checked from the start.
            assertEquals(2, suggested.size());
            assertTrue(suggested.get(0).getText().toString().contains("Aki") && suggested.get(0).isChecked());
            assertTrue(suggested.get(1).getText().toString().contains("Ren"));
            next(pager);
            // Three seconds of main-looper time pass before the rooms' main screen is started.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            MainActivity rooms = app.follow(MainActivity.class);

            RecyclerView feed = rooms.findViewById(R.id.cr_host_in_rv);
            AppRun.waitFor("host feed", () -> feed.getAdapter() != null && feed.getAdapter().getItemCount() == 1);
            // The feed is measured and laid out by hand at 1080x1920 so the RecyclerView creates
            // its row views.
            feed.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            feed.layout(0, 0, 1080, 1920);
            View row = feed.getChildAt(0);
            // The single row shows the server's room name and its host.
            assertEquals("Morning chat", ((TextView) row.findViewById(R.id.cr_host_in_feed_room_name)).getText().toString());
            assertTrue(((TextView) row.findViewById(R.id.cr_host_in_feed_user_name)).getText().toString().contains("Aki"));
            // the link's "open" named no room, so none was opened
            assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        }
    }

    @Test
    public void roomLinkOfAReturningLiveUserOpensTheRoomWithItsAudience() {
        try (AppRun app = new AppRun().returningUser()) {
            liveUserWhoFinishedTheRoomsOnboarding();
            MainPage page = app.startUntil(MainPage.class);
            openLink(page, "mbfreetv://draritra?action=open&room=room_1");
            RoomActivity room = app.follow(RoomActivity.class);
            // The audience arrives after the room opens, so the test waits for both members.
            AppRun.waitFor("audience", () -> room.mAudience.size() == 2);
            assertEquals("Aki", room.mAudience.get(0).userName);
            // The status line reports the same count of 2.
            assertTrue(room.mStatusView.getText().toString().contains("audience: 2"));
        }
    }

    @Test
    public void leavingARoomByBackLeavesItsAudioChannel() {
        try (AppRun app = new AppRun().returningUser()) {
            liveUserWhoFinishedTheRoomsOnboarding();
            MainPage page = app.startUntil(MainPage.class);
            openLink(page, "mbfreetv://draritra?action=open&room=room_1");
            RoomActivity room = app.follow(RoomActivity.class);
            // Joining the room sets the audio engine's channel name to the room id.
            assertEquals("room_1", io.agora.rtc.RtcEngine.instance.channelName);
            // back, not the leave button: the system then destroys the screen
            room.onBackPressed();
            Instrumentation ins = InstrumentationRegistry.getInstrumentation();
            // Pause, stop and destroy follow as the system would after back; leaving on destroy
            // resets channelName to null.
            ins.callActivityOnPause(room);
            ins.callActivityOnStop(room);
            ins.callActivityOnDestroy(room);
            assertEquals(null, io.agora.rtc.RtcEngine.instance.channelName);
        }
    }

    /**
     * Native graphics mode lets the generated PNG be decoded and drawn in the crop screen.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void roomsProfileSheetsNewNameReachesTheAppAndAPickedPictureIsCroppedIntoTheAvatar() throws Exception {
        try (AppRun app = new AppRun().returningUser()) {
            liveUserWhoFinishedTheRoomsOnboarding();
            MainPage page = app.startUntil(MainPage.class);
            openLink(page, "mbfreetv://draritra?action=open");
            MainActivity rooms = app.follow(MainActivity.class);
            // The settings icon is tapped only once the rooms hold a login token.
            AppRun.waitFor("login", () -> rooms.config().getUserProfile().getToken() != null);
            ProfileJobsTest.tap(rooms.findViewById(R.id.cr_header_settings_icon_layout));
            // The profile sheet is the newest child fragment of the nav host.
            List<androidx.fragment.app.Fragment> shown = rooms.getSupportFragmentManager().findFragmentById(R.id.cr_nav_host_fragment).getChildFragmentManager().getFragments();
            UserProfileDialogFragment sheet = (UserProfileDialogFragment) shown.get(shown.size() - 1);

            // name: the new name is stored for the rooms and shows on the app's personal page
            ProfileJobsTest.tap(sheet.mActionButton);
            sheet.mNameEditText.setText("Rena");
            ProfileJobsTest.tap(sheet.mActionButton);
            // The rooms keep the name under key-user-name in their own preferences.
            AppRun.waitFor("name saved", () -> "Rena".equals(rooms.preferences().getString("key-user-name", "")));
            ProfileJobsTest.tap(page.getWindow().getDecorView(), "Me");
            PersonalFragment me = ProfileJobsTest.waitForFragment(page, PersonalFragment.class);
            // The same name must show on the app's personal page.
            assertEquals("Rena", me.editNicknameText.getText().toString().trim());

            // avatar editor: the picked picture opens the crop screen, whose result is uploaded as the avatar
            ProfileJobsTest.tap(sheet.mAvatarImageView);
            // Taps the dialog entry with this label, which starts the picker.
            ProfileJobsTest.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "\ud83d\uddbc");
            pickPicture(rooms);
            ShadowActivity.IntentForResult crop = shadowOf(rooms).getNextStartedActivityForResult();
            // The crop screen is started for a result with request code 69.
            assertEquals(69, crop.requestCode);
            // The crop activity is launched by hand from the captured intent, its crop action is
            // pressed, and its result is fed back to the rooms screen as the system would.
            UCropActivity cropper = (UCropActivity) AppRun.launch(crop.intent);
            AppRun.waitFor("picture in the crop screen", () -> ((ImageView) cropper.findViewById(R.id.image_view_crop)).getDrawable() != null);
            shadowOf(cropper).clickMenuItem(R.id.menu_crop);
            AppRun.waitFor("cropped", cropper::isFinishing);
            shadowOf(rooms).receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
            // The upload is done once the avatar URL lies under the test server's uploads path.
            AppRun.waitFor("avatar uploaded", () -> String.valueOf(rooms.config().getUserProfile().getAvatar()).startsWith(app.server.baseUrl() + "/uploads/"));
        }
    }

    @Test
    public void onboardingNameComesFromAndGoesBackToTheHostApp() {
        try (AppRun app = new AppRun().returningUser()) {
            // a nickname the user set in the app earlier
            UserSettings.setUserNickname(RuntimeEnvironment.getApplication(), "Ann#FREETV#Lee");
            MainPage page = app.startUntil(MainPage.class);
            ProfileJobsTest.tap(page.getWindow().getDecorView(), "Me");
            PersonalFragment me = ProfileJobsTest.waitForFragment(page, PersonalFragment.class);
            openLink(page, "mbfreetv://draritra");
            // Follows the onboarding that the bare link starts for this user.
            ViewPager pager = app.follow(OnboardingActivity.class).findViewById(R.id.cr_onboarding_vp);
            // the rooms now cover MainPage, which the system stops
            Instrumentation ins = InstrumentationRegistry.getInstrumentation();
            // The rooms cover MainPage, so it is paused and stopped by hand.
            ins.callActivityOnPause(page);
            ins.callActivityOnStop(page);

            List<EditText> names = find(currentPage(pager), EditText.class);
            // The onboarding splits the nickname at #FREETV# into its two name fields.
            assertEquals("Ann", names.get(0).getText().toString());
            assertEquals("Lee", names.get(1).getText().toString());
            names.get(0).setText("Anna");
            next(pager);
            // Next writes the names back joined by one space, giving Anna Lee.
            assertEquals("Anna Lee", UserSettings.getUserNickname(page));

            // back on MainPage, the personal page shows the new name
            ins.callActivityOnRestart(page);
            ins.callActivityOnStart(page);
            ins.callActivityOnResume(page);
            AppRun.idle();
            assertEquals("Anna Lee", me.editNicknameText.getText().toString().trim());
        }
    }

    /** The system's picker (the activity's last start) answers with a new 600x400 PNG. */
    static void pickPicture(Activity activity) throws Exception {
        // The picture is written to the activity's cache directory and replaced on each call.
        File picture = new File(activity.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Drops one entry from the plain started-activity queue so later checks do not see it.
        shadowOf(activity).getNextStartedActivity();
        // Answers the intent the activity started for a result with RESULT_OK and a file URI.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
    }

    /** A link opened while the app shows MainPage (singleTask): a new intent, then resume. */
    /** A live user who finished the rooms' onboarding earlier. */
    static void liveUserWhoFinishedTheRoomsOnboarding() {
        // Seeds the rooms' own preferences so their onboarding counts as done and the user already
        // has an id and name.
        RuntimeEnvironment.getApplication().getSharedPreferences("sp-draritra-sdk", 0).edit()
                .putBoolean("key-onboarding-finish", true).putString("key-user-id", "@guest_ren").putString("key-user-name", "Ren").commit();
    }

    static void openLink(Activity page, String link) {
        // The link goes in as a VIEW intent.
        deliver(page, new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
    }

    static void deliver(Activity page, Intent intent) {
        // Pause, new intent and resume are called in that order, as for an activity already on
        // top; idle then runs the work they post.
        Instrumentation ins = InstrumentationRegistry.getInstrumentation();
        ins.callActivityOnPause(page);
        ins.callActivityOnNewIntent(page, intent);
        ins.callActivityOnResume(page);
        AppRun.idle();
    }

    /** The next link the app handed to the system to open (an ACTION_VIEW activity start). */
    static Intent nextViewIntent() {
        Intent i;
        // Each started activity that is not a VIEW is consumed and skipped; if the queue runs out
        // first, an AssertionError is thrown.
        while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (Intent.ACTION_VIEW.equals(i.getAction())) return i;
        }
        throw new AssertionError("no link opened");
    }

    static View currentPage(ViewPager pager) {
        // The adapter's pages list is indexed by the pager's current item.
        return ((OnboardingPagerAdapter) pager.getAdapter()).pages.get(pager.getCurrentItem()).getView();
    }

    static void next(ViewPager pager) {
        // Clicks every button labelled Next on the current page; idle then lets any page change
        // run.
        for (Button b : find(currentPage(pager), Button.class)) {
            if (b.getText().toString().equals("Next")) b.performClick();
        }
        AppRun.idle();
    }

    /**
     * Depth-first with the root first and children in index order, so index 0 is the first
     * matching view in layout order.
     */
    static <T extends View> List<T> find(View root, Class<T> type) {
        List<T> out = new ArrayList<>();
        if (type.isInstance(root)) out.add(type.cast(root));
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) out.addAll(find(((ViewGroup) root).getChildAt(i), type));
        }
        return out;
    }
}
