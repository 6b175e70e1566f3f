/*
 * Drives the app end to end under Robolectric: most tests open an AppRun against the local server,
 * start until MainPage shows, then click tabs, cards and player buttons and check the fragments,
 * dialogs, alarms, stored data or server events that follow. The static helpers walk only the
 * visible view tree to find and tap text. They build list rows from the adapter so that rows below
 * the screen, and cards inside carousels, are read too, and they reach private fields by
 * reflection. Tests that edit the server's seed write the edited copy to a temp file named by the
 * server.seed system property and clear that property in finally. After a click, the code calls
 * AppRun.idle or waits, because the checks read state that the click only produces later.
 */
package live.free.tv.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;
import java.util.function.Predicate;

import api.UriSchemeHandler;
import app.ads.tracking.LocalDataCache;
import live.free.tv.AppRun;
import live.free.tv.MainPage;
import live.free.tv.fragments.ChannelInfoFragment;
import live.free.tv.fragments.LibraryFragment;
import live.free.tv.fragments.SearchFragment;
import live.free.tv.fragments.VectorFragment;
import live.free.tv.fragments.VectorPagerFragment;
import live.free.tv.utils.TvUtils;

/**
 * Browsing, playing and the player's side jobs, each from the program's start against the
 * local server, through the tab bar, the page tabs, the cards and the player's buttons.
 */
@RunWith(RobolectricTestRunner.class)
public class BrowseJobsTest {

    // ---- helpers: find what the user sees, and tap it

    static View find(View v, Predicate<View> p) {
        // Depth-first, pre-order search. A view that is not VISIBLE cuts off its whole subtree, so
        // only what the user could see can match. A view is tested before its children, and a null
        // root yields null.
        if (v == null || v.getVisibility() != View.VISIBLE) return null;
        if (p.test(v)) return v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                // The first match found under any child ends the search, so later siblings are
                // never visited and the match is the earliest in child order.
                View r = find(g.getChildAt(i), p);
                if (r != null) return r;
            }
        }
        return null;
    }

    /**
     * Matches the whole text exactly, so looking for "Curry" does not hit "Quick Curry". Returns
     * null when no visible TextView holds exactly that text.
     */
    static TextView text(View root, String s) {
        return (TextView) find(root, v -> v instanceof TextView && ((TextView) v).getText().toString().equals(s));
    }

    /**
     * Appends the text of every visible TextView in tree order, each in brackets, e.g.
     * [Home][Anime]. The brackets let callers test a whole text with contains("[x]") rather than a
     * substring, and hidden subtrees are skipped as in find.
     */
    static void texts(View v, StringBuilder out) {
        if (v == null || v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) out.append('[').append(((TextView) v).getText()).append(']');
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
    }

    /**
     * Waits until the text is shown and then looks it up again to return it. On timeout it
     * rethrows with every visible text appended, so a failure shows what was on screen instead.
     */
    public static View waitForText(View root, String s) {
        try {
            AppRun.waitFor("\"" + s + "\" on screen", () -> text(root, s) != null);
        } catch (AssertionError e) {
            StringBuilder seen = new StringBuilder();
            texts(root, seen);
            // The wait's own message is kept at the front of the new error.
            throw new AssertionError(e.getMessage() + "; showing " + seen);
        }
        return text(root, s);
    }

    /** Taps the nearest clickable view holding the text. */
    static void tap(View root, String s) {
        // Climbs from the matched text to the first ancestor with a click listener, because a
        // label inside a card usually does not handle clicks itself. The view clicked may
        // therefore be the whole card.
        View v = waitForText(root, s);
        while (v != null && !v.hasOnClickListeners()) v = (View) v.getParent();
        assertNotNull("nothing to tap around \"" + s + "\"", v);
        v.performClick();
        // Runs what the click posted, so that the caller's next check sees its effect.
        AppRun.idle();
    }

    /** Every row of a list as the user scrolls through it, as text. */
    static String listTexts(android.widget.ListView list) {
        // Each row is built fresh from the adapter rather than read from the ListView's children,
        // so rows scrolled off screen are included. A null adapter gives an empty string.
        StringBuilder out = new StringBuilder();
        android.widget.ListAdapter a = list.getAdapter();
        for (int i = 0; a != null && i < a.getCount(); i++) {
            // A null convertView means a new row view for every position, so no recycled row can
            // carry over another position's text.
            View row = a.getView(i, null, list);
            // laid out as on screen, so rows holding their own lists (carousels) bind their cards
            row.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            // Measured at exactly 1080 wide with unbounded height and then laid out at that size,
            // so nested lists get a size to bind their cards into.
            row.layout(0, 0, row.getMeasuredWidth(), row.getMeasuredHeight());
            texts(row, out);
        }
        return out.toString();
    }

    /**
     * Rebuilds all rows on each poll and looks for the bracketed whole text. On timeout the rows
     * it last saw are added to the error.
     */
    static void waitForRow(android.widget.ListView list, String s) {
        try {
            AppRun.waitFor("row \"" + s + "\"", () -> listTexts(list).contains("[" + s + "]"));
        } catch (AssertionError e) {
            throw new AssertionError(e.getMessage() + "; rows " + listTexts(list));
        }
    }

    static View screen(MainPage page) {
        // The decor view holds everything in the activity's window, but dialogs have their own
        // windows, which is why the report test taps inside the dialog's decor view.
        return page.getWindow().getDecorView();
    }

    /** A bottom tab, by its place in the server's order (home, library, search, personal). */
    static void tab(MainPage page, int index) {
        ((ViewGroup) field(page, "mTabLinearLayout")).getChildAt(index).performClick();
        // Clicks the tab bar's child at that index directly, with no text lookup, then idles so
        // that the fragment switch finishes before the caller reads getCurrentFragment.
        AppRun.idle();
    }

    /** The page tabs of the home tab: Home, Anime, Interests, Forum. */
    static VectorPagerFragment homePager(MainPage page) {
        // The cast holds only while a home tab page is current. After tab(page, 1) this would
        // throw.
        return (VectorPagerFragment) page.getCurrentFragment();
    }

    static String get(AppRun run, String path) throws Exception {
        // The stream is closed by try-with-resources. The "\\A" delimiter makes the Scanner hand
        // back the whole body as one token, and an empty body makes next() throw.
        try (InputStream in = new URL(run.server.baseUrl() + path).openStream()) {
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }

    static boolean isRecentPlay(Context c, String id) {
        // A plain text search of the stored recent plays. It only matches the compact form with no
        // space after the colon, e.g. "_id":"ch_anime".
        return LocalDataCache.getRecentPlays(c).toString().contains("\"_id\":\"" + id + "\"");
    }

    /** Opens the Anime page tab and plays Anime Station from its card. */
    static void playAnimeStation(MainPage page) {
        // Page tab 1 is Anime. The idle lets its list load before the card's title is searched
        // for.
        pageTabs(page).getTabAt(1).select();
        AppRun.idle();
        tap(screen(page), "Anime Station");
        // A non-null playingChannel is the sign used here that the player has opened.
        AppRun.waitFor("the player opens", () -> page.playerContainer.playingChannel != null);
    }

    /** The player's top-bar buttons: shrink, captions, reload, report, cast, close. */
    static View toolbarButton(MainPage page, int index) {
        // The toolbar's first child holds the buttons, so the index follows the order in the
        // comment above. Index 0 is shrink, 3 is report, 4 is cast and 5 is close in the tests
        // below.
        ViewGroup buttons = (ViewGroup) page.playerContainer.mToolbarRelativeLayout.getChildAt(0);
        return buttons.getChildAt(index);
    }

    /** The player's bottom bar ends with the full-screen button. */
    static View fullscreenButton(MainPage page) {
        ViewGroup bar = page.playerContainer.mControlsBar;
        // The last child of the controls bar. A control added after the full-screen button would
        // change what this returns.
        return bar.getChildAt(bar.getChildCount() - 1);
    }

    static Object field(Object o, String name) {
        try {
            // getDeclaredField looks only at the runtime class itself, not its superclasses, so
            // the field must be declared by o's exact class.
            java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(o);
        } catch (ReflectiveOperationException e) {
            // A missing or unreadable field becomes an AssertionError, so the test fails plainly
            // instead of forcing a checked exception on every caller.
            throw new AssertionError(e);
        }
    }

    static com.google.android.material.tabs.TabLayout pageTabs(MainPage page) {
        // Reads the pager's private tab layout, which holds the page tabs of the home tab.
        return (com.google.android.material.tabs.TabLayout) field(homePager(page), "mTabPageLayout");
    }

    // ---- browse tab feeds

    @Test
    public void homeFeedShowsTheServersRowsAndPageTabsLoadTheirLists_evenAfterAPlay() {
        // The run is closed by try-with-resources when the test ends, whether it passes or fails.
        try (AppRun run = new AppRun().returningUser()) {
            MainPage page = run.startUntil(MainPage.class);
            VectorPagerFragment pager = homePager(page);
            // Four page tabs: Home, Anime, Interests and Forum.
            assertEquals(4, pageTabs(page).getTabCount());
            // the Home page: the server's grid of channels, each card with its picture from the server
            View card = waitForText(screen(page), "News 24");
            while (!card.hasOnClickListeners()) card = (View) card.getParent();
            // Copied to a final local so that the lambda below can use it.
            View news = card;
            // Only a BitmapDrawable or a TransitionDrawable counts as the picture being drawn. Any
            // other drawable, or none, keeps the wait going.
            AppRun.waitFor("the thumbnail drawn", () -> find(news, v -> v instanceof android.widget.ImageView
                    && (((android.widget.ImageView) v).getDrawable() instanceof android.graphics.drawable.BitmapDrawable
                    || ((android.widget.ImageView) v).getDrawable() instanceof android.graphics.drawable.TransitionDrawable)) != null);
            // the loading spinner ends with the load
            assertFalse(((androidx.swiperefreshlayout.widget.SwipeRefreshLayout) page.findViewById(live.free.tv_jp.R.id.fragment_vector_srl)).isRefreshing());
            // a channel played and closed (its comment prompt put away) first
            news.performClick();
            // The card is clicked directly here, without tap, so the wait on playingChannel is
            // what holds the test until the player is up.
            AppRun.waitFor("the player opens", () -> page.playerContainer.playingChannel != null);
            // Index 5 is the close button.
            toolbarButton(page, 5).performClick();
            // The prompt counts only once it is the latest dialog and is showing. Dismissing it
            // takes it out of the way before the page tabs are used.
            AppRun.waitFor("the comment prompt", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
            ShadowDialog.getLatestDialog().dismiss();
            // the Anime page tab, opened for the first time: the category's channels
            pageTabs(page).getTabAt(1).select();
            AppRun.idle();
            waitForText(screen(page), "Cooking Time");
            // Index 1 of pageFragments is the Anime page, the same index as its tab.
            VectorFragment anime = (VectorFragment) pager.pageFragments.get(1);
            // Counts the items the page loaded from the server, which is two here, not the rows
            // drawn.
            assertEquals(2, anime.items.size());
        }
    }

    /**
     * Resets the static tab settings so that they are read again, and clears server.seed in
     * finally so later tests do not read this test's edited seed through the property.
     */
    @Test
    public void theNewsTabsBadgeClearsOnTapAndComesBackWithTheHalfHourlyRefresh() throws Exception {
        // a new process reads the tab settings afresh
        app.ads.tracking.SettingsCache2.tabSettings = new org.json.JSONObject();
        // The edit appends news to the server's tab order and defines its title and a reshow time
        // of 1.
        try (AppRun run = ProfileJobsTest.appWith(s -> {
            s.getAsJsonObject("tabSettings").getAsJsonArray("order").add("news");
            s.getAsJsonObject("tabSettings").add("news", ProfileJobsTest.json("{\"title\": \"News\", \"badgeReshowTime\": 1}"));
        })) {
            MainPage page = run.startUntil(MainPage.class);
            AppRun.idle();
            // The badge belongs to the news tab's own view, so its visibility is checked directly
            // rather than through the text helpers.
            View badge = page.newsAdInfo.tabView.findViewById(live.free.tv_jp.R.id.tab_badge_v);
            assertEquals(View.VISIBLE, badge.getVisibility());
            tap(screen(page), "News");
            // Tapping the tab hides the badge as GONE, not INVISIBLE.
            assertEquals(View.GONE, badge.getVisibility());
            tap(screen(page), "Home");
            // the server's reshow interval (1 s, on the app's wall clock) passes, then the refresh runs
            Thread.sleep(1100);
            // Advancing the main looper by 31 minutes takes it just past a half-hourly refresh, so
            // the scheduled refresh runs and can show the badge again.
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMinutes(31));
            AppRun.idle();
            assertEquals(View.VISIBLE, badge.getVisibility());
        } finally {
            System.clearProperty("server.seed");
        }
    }

    // ---- play a channel

    @Test
    public void tappingAChannelCardPlaysItAndStoresTheRecentPlay() {
        try (AppRun run = new AppRun().returningUser()) {
            MainPage page = run.startUntil(MainPage.class);
            playAnimeStation(page);
            // The channel that plays is the one behind the Anime Station card.
            assertEquals("ch_anime", page.playerContainer.playingChannel.id);
            AppRun.waitFor("the recent play stored", () -> isRecentPlay(page, "ch_anime"));
            // shrunk, the small player leaves the page and the tab bar showing; another tab opens under it
            View content = (View) field(page, "mMainContainer"), tabs = (View) field(page, "mTabLinearLayout");
            // Index 0 is the shrink button.
            toolbarButton(page, 0).performClick();
            AppRun.idle();
            // When shrunk, the small player, the page content and the tab bar are all shown at the
            // same time.
            assertTrue(page.playerContainer.mPlayerPageShrink.isShown() && content.isShown() && tabs.isShown());
            tab(page, 1);
            // The library fragment opens and its view is shown while the small player stays on top
            // of it.
            assertTrue(page.getCurrentFragment() instanceof LibraryFragment && page.getCurrentFragment().getView().isShown());
            assertTrue(page.playerContainer.mPlayerPageShrink.isShown());
            // tapped, it opens full again over them
            page.playerContainer.mPlayerPageShrink.performClick();
            // After a tap, the expanded player shows and it hides both the content and the tab
            // bar.
            AppRun.idle();
            assertTrue(page.playerContainer.mPlayerPageExpand.isShown() && !content.isShown() && !tabs.isShown());
        }
    }

    // ---- channel info

    @Test
    public void channelInfoShowsTheChannelsProgramsOrEpisodesFromTheServer() {
        try (AppRun run = new AppRun().returningUser()) {
            MainPage page = run.startUntil(MainPage.class);
            // Opens the info page by channel id, without any tap.
            page.openChannelInfoById("ch_news24", "list");
            AppRun.idle();
            AppRun.waitFor("channel info shown", () -> page.getCurrentFragment() instanceof ChannelInfoFragment);
            waitForText(screen(page), "Live news all day");
            // The programmes are rows of the fragment's private list, so the test waits on the
            // rebuilt rows rather than on the screen.
            waitForRow((android.widget.ListView) field(page.getCurrentFragment(), "mListView"), "Weather Today");
            // a channel with episodes and no programmes lists its episodes
            page.openChannelInfoById("ch_anime", "list");
            AppRun.idle();
            // Opening a second channel's info replaces the first, so getCurrentFragment below is
            // the new page.
            waitForText(screen(page), "Classic and new anime");
            waitForRow((android.widget.ListView) field(page.getCurrentFragment(), "mListView"), "Robot Friends Episode 2");
        }
    }

    // ---- favourites

    @Test
    public void theCardsAddButtonSavesAFavouriteAndTappingAgainRemovesIt() {
        try (AppRun run = new AppRun().returningUser()) {
            MainPage page = run.startUntil(MainPage.class);
            pageTabs(page).getTabAt(1).select();
            AppRun.idle();
            View row = waitForText(screen(page), "Cooking Time");
            while (find(row, v -> v.getId() == live.free.tv_jp.R.id.caldador_media_action_iv) == null) row = (View) row.getParent();
            View add = find(row, v -> v.getId() == live.free.tv_jp.R.id.caldador_media_action_iv);
            add.performClick();
            // The click's effect is read from local storage rather than from the icon's look.
            AppRun.waitFor("favourite stored", () -> LocalDataCache.isFavorite(page, "ch_cooking"));
            // The same icon toggles, so a second click removes the favourite it added.
            add.performClick();
            AppRun.waitFor("favourite removed", () -> !LocalDataCache.isFavorite(page, "ch_cooking"));
        }
    }

    // ---- live reminder

    @Test
    public void remindMeOnAComingChannelSchedulesTheAlarmAndTappingAgainCancelsIt() {
        try (AppRun run = new AppRun().returningUser()) {
            MainPage page = run.startUntil(MainPage.class);
            page.openChannelInfoById("ch_concert", "list");
            AppRun.idle();
            AppRun.waitFor("channel info shown", () -> page.getCurrentFragment() instanceof ChannelInfoFragment);
            // The channel info shows this exact text for a channel still to come.
            waitForText(screen(page), "Starts in 2100");
            ChannelInfoFragment info = (ChannelInfoFragment) page.getCurrentFragment();
            ShadowAlarmManager alarms = shadowOf((AlarmManager) page.getSystemService(Context.ALARM_SERVICE));
            // The count is taken first because other alarms may already be set. The checks below
            // compare against it, not against zero.
            int before = alarms.getScheduledAlarms().size();
            info.actionButtonLl.performClick();
            AppRun.idle();
            // Exactly one alarm is added by the click.
            assertEquals(before + 1, alarms.getScheduledAlarms().size());
            // other alarms (the points reminders) may be set too
            ShadowAlarmManager.ScheduledAlarm alarm = reminder(alarms);
            assertNotNull(alarm);
            // The trigger time in milliseconds is 4102444800 times 1000, the start given in
            // seconds for ch_concert in the tag test below.
            assertEquals(4102444800000L, alarm.triggerAtTime);
            AppRun.waitFor("the reminder stored", () -> LocalDataCache.getReminders(page).toString().contains("ch_concert"));
            info.actionButtonLl.performClick();
            AppRun.idle();
            // A second click cancels the alarm, so the count goes back to what it was before.
            assertEquals(before, alarms.getScheduledAlarms().size());

            // set again, the fired alarm shows the reminder's notification and drops the reminder
            info.actionButtonLl.performClick();
            // Set again, a new alarm exists, so reminder() is searched again for its
            // PendingIntent.
            AppRun.waitFor("the reminder stored", () -> LocalDataCache.getReminders(page).toString().contains("ch_concert"));
            // Broadcasting the saved intent of the alarm's PendingIntent acts as the alarm firing,
            // with no wait on time.
            page.sendBroadcast(shadowOf(reminder(alarms).operation).getSavedIntent());
            AppRun.waitFor("the reminder's notification", () -> PushJobsTest.notifications().size() == 1);
            assertEquals(page.getString(live.free.tv_jp.R.string.live_reminder_title),
                    PushJobsTest.notifications().get(0).extras.getCharSequence(android.app.Notification.EXTRA_TITLE).toString());
            // Firing the alarm also drops the reminder from storage.
            AppRun.waitFor("the reminder dropped", () -> !LocalDataCache.getReminders(page).toString().contains("ch_concert"));
        }
    }

    // a program still to come is tagged with the app's text, not the bare status word
    @Test
    public void aComingProgramsTagShowsTheAppsText() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        TextView tag = new TextView(context);
        // Builds a ChannelItem from JSON holding only an id and the programme's start and end, and
        // binds its program status into a bare TextView.
        TvUtils.bindStickerTag(context, new api.ChannelItem(new org.json.JSONObject(
                "{\"_id\": \"ch_concert\", \"programInfo\": {\"start\": 4102444800, \"end\": 4102452000}}")).getProgramStatus(), tag);
        // The tag must hold the app's string resource for a coming programme.
        assertEquals(context.getString(live.free.tv_jp.R.string.program_status_coming), tag.getText().toString());
    }

    /**
     * Returns the first scheduled alarm whose PendingIntent's saved intent has the live reminder
     * action. Alarms without a PendingIntent are skipped, and it returns null if none matches.
     */
    static ShadowAlarmManager.ScheduledAlarm reminder(ShadowAlarmManager alarms) {
        for (ShadowAlarmManager.ScheduledAlarm a : alarms.getScheduledAlarms()) {
            if (a.operation != null && "tv.local.notification.LIVE_REMINDER".equals(shadowOf(a.operation).getSavedIntent().getAction())) return a;
        }
        return null;
    }

    // ---- library

    @Test
    public void libraryTabListsTheRecentPlays_homeShowsItsFeedAgain_theEditPageRemovesAPlay_andFavouritesShowOnReturn() {
        try (AppRun run = new AppRun().returningUser()) {
            MainPage page = run.startUntil(MainPage.class);
            // The first play opens the player full size over the Anime page.
            playAnimeStation(page);
            AppRun.waitFor("the recent play stored", () -> isRecentPlay(page, "ch_anime"));
            // the player shrunk, a card of the page under it plays another channel, shrunk again
            toolbarButton(page, 0).performClick();
            AppRun.idle();
            tap(screen(page), "Cooking Time");
            // Each play is stored, so both channels end up in the recent plays.
            AppRun.waitFor("the second play stored", () -> isRecentPlay(page, "ch_cooking"));
            toolbarButton(page, 0).performClick();
            AppRun.idle();
            // the library tab opens under the small player
            tab(page, 1);
            assertTrue(page.getCurrentFragment() instanceof LibraryFragment);
            // The library's list is read row by row until the first play shows.
            waitForRow((android.widget.ListView) field(page.getCurrentFragment(), "mListView"), "Anime Station");
            // back on Home, its page tabs and the page left open (Anime) show again
            tab(page, 0);
            // Back on Home, the Anime page left open earlier shows again, with its Cooking Time
            // card.
            waitForText(screen(page), "Cooking Time");
            assertEquals(4, pageTabs(page).getTabCount());
            // the recent plays' edit page (the icon by their title): a play's icon asks, then removes it from the list
            tab(page, 1);
            // The divider's title is the recent-played string. The walk below climbs from it to
            // the row that holds its more icon.
            View row = waitForText(screen(page), page.getString(live.free.tv_jp.R.string.divider_recent_played));
            while (find(row, v -> v.getId() == live.free.tv_jp.R.id.caldador_divider_more_cl) == null) row = (View) row.getParent();
            // The more icon opens the edit page for the recent plays.
            find(row, v -> v.getId() == live.free.tv_jp.R.id.caldador_divider_more_cl).performClick();
            AppRun.idle();
            assertTrue(page.getCurrentFragment() instanceof live.free.tv.fragments.LocalDataFragment);
            // On the edit page the row's action icon removes the play. It first asks in a dialog,
            // which the next step confirms.
            actionButton(page, "Anime Station").performClick();
            AppRun.idle();
            // The confirm button is the latest dialog's positive button.
            ShadowDialog.getLatestDialog().findViewById(live.free.tv_jp.R.id.dialog_positive_tv).performClick();
            AppRun.waitFor("the recent play removed", () -> !isRecentPlay(page, "ch_anime"));
            String plays = listTexts((android.widget.ListView) field(page.getCurrentFragment(), "mListView"));
            // The rebuilt list still shows Cooking Time but no longer Anime Station.
            assertTrue(plays, plays.contains("[Cooking Time]") && !plays.contains("[Anime Station]"));
            // two favourites added on Home and one removed show on the library tab when back
            ((View) field(page, "mActionBarBackImageView")).performClick();
            // Back from the edit page, Home is opened, and its Anime page cards are used for the
            // favourites.
            tab(page, 0);
            // Both icons are found before any click, so each later click hits the same views.
            View cooking = actionButton(page, "Cooking Time"), anime = actionButton(page, "Anime Station");
            cooking.performClick();
            anime.performClick();
            AppRun.waitFor("the favourites stored", () -> LocalDataCache.isFavorite(page, "ch_cooking") && LocalDataCache.isFavorite(page, "ch_anime"));
            cooking.performClick();
            // The favourites end up as Anime Station only, with Cooking Time added and then
            // removed.
            AppRun.waitFor("the favourite removed", () -> !LocalDataCache.isFavorite(page, "ch_cooking"));
            tab(page, 1);
            android.widget.ListView library = (android.widget.ListView) field(page.getCurrentFragment(), "mListView");
            // The favourites divider text in brackets, matched the same way listTexts writes it.
            String favourites = "[" + page.getString(live.free.tv_jp.R.string.divider_favorite) + "]";
            // Anime Station must come straight after the divider.
            AppRun.waitFor("the favourites listed", () -> listTexts(library).contains(favourites + "[Anime Station]"));
            // Pattern.quote keeps the brackets from acting as a regex class. Index 1 is the text
            // after the divider, because Cooking Time may still show before it as a recent play.
            // The wait above ensures the divider exists, so the split has that part.
            assertFalse(listTexts(library).split(java.util.regex.Pattern.quote(favourites))[1].contains("[Cooking Time]"));
        }
    }

    /**
     * Resets the static tab settings so that they are read again, clears the server.seed property
     * in finally, and clears the favourites cache so that the favourite added here does not reach
     * the next test.
     */
    @Test
    public void aFavouritesPageTabListsTheFavourites() throws Exception {
        // a new process reads the tab settings afresh; the server's home tab gets a favourites page
        app.ads.tracking.SettingsCache2.tabSettings = new org.json.JSONObject();
        // Appending a page of type favorites to the jp home channels makes a fifth page tab, which
        // is index 4.
        try (AppRun run = appWithSeed(seed -> seed.getAsJsonObject("tabPages").getAsJsonObject("jp").getAsJsonArray("channels")
                .add(ProfileJobsTest.json("{\"title\": \"Mine\", \"type\": \"favorites\"}")))) {
            MainPage page = run.startUntil(MainPage.class);
            pageTabs(page).getTabAt(1).select();
            AppRun.idle();
            // The favourite is added from the Anime page's card before the new page is opened.
            actionButton(page, "Cooking Time").performClick();
            AppRun.waitFor("favourite stored", () -> LocalDataCache.isFavorite(page, "ch_cooking"));
            pageTabs(page).getTabAt(4).select();
            AppRun.idle();
            // The favourites page's own list, reached through pageFragments at the same index as
            // its tab.
            waitForRow((android.widget.ListView) field(homePager(page).pageFragments.get(4), "mListView"), "Cooking Time");
        } finally {
            System.clearProperty("server.seed");
            // the next test's process starts with no favourites
            app.ads.tracking.ContentStore.favoritesCache = null;
        }
    }

    /**
     * Clears the server.seed property in finally, so later tests do not read this test's edited
     * seed.
     */
    @Test
    public void theTeamPromptThatCannotLoadItsTeamsShowsTheSkip_whichClosesIt() {
        // the Anime page tab asks for interests and then football teams; the server has an
        // interest that leads to the teams, and no teams to offer
        try (AppRun run = appWithSeed(s -> {
            // Channels index 1 is the Anime page. The three properties set on it are what make
            // that page ask for interests and then teams.
            com.google.gson.JsonObject anime = s.getAsJsonObject("tabPages").getAsJsonObject("jp").getAsJsonArray("channels").get(1).getAsJsonObject();
            anime.addProperty("checkInterests", true);
            anime.addProperty("checkNFLInterests", true);
            anime.addProperty("selectInterestLowerBound", 1);
            // Adds the NFL id to the entertainment interest category's items, so Football can be
            // picked among the interests.
            for (com.google.gson.JsonElement c : s.getAsJsonArray("collections")) {
                if (c.getAsJsonObject().get("_id").getAsString().equals("icat_entertainment")) c.getAsJsonObject().getAsJsonArray("items").add("NFL");
            }
            // The NFL collection has an empty items array, so there are no teams for the team
            // prompt to load.
            s.getAsJsonArray("collections").add(ProfileJobsTest.json("{\"_id\": \"NFL\", \"type\": \"interest\", \"title\": \"Football\", \"items\": []}"));
            // Points the interest select page at this vector id.
            s.getAsJsonObject("clientSettings").add("interestsSettings",
                    ProfileJobsTest.json("{\"selectPage\": {\"vectorId\": \"freetv_app_data_onboarding_interest_new_jp\"}}"));
        })) {
            MainPage page = run.startUntil(MainPage.class);
            pageTabs(page).getTabAt(1).select();
            AppRun.idle();
            tap(screen(page), "Football");
            // Picking Football and then starting the customizing leads to the team prompt.
            tap(screen(page), page.getString(live.free.tv_jp.R.string.onboarding_start_customizing));
            // the team prompt leaves its loading view for the skip, which closes it
            tap(screen(page), page.getString(live.free.tv_jp.R.string.onboarding_skip));
            // The skip hides the pager's interest container with GONE.
            assertEquals(View.GONE, homePager(page).interestContainer.getVisibility());
        } finally {
            System.clearProperty("server.seed");
        }
    }

    /** A run against a copy of the server's seed, edited. */
    static AppRun appWithSeed(java.util.function.Consumer<com.google.gson.JsonObject> edit) {
        try {
            // Reads the seed file from a path relative to the working directory and edits a parsed
            // copy, so the file on disk is never changed.
            com.google.gson.JsonObject seed = com.google.gson.JsonParser.parseString(
                    java.nio.file.Files.readString(java.nio.file.Paths.get("stubs/server/seed.json"))).getAsJsonObject();
            edit.accept(seed);
            // A new temp file for each call, deleted when the JVM exits.
            java.io.File file = java.io.File.createTempFile("seed", ".json");
            file.deleteOnExit();
            java.nio.file.Files.writeString(file.toPath(), seed.toString());
            // The property is set before the AppRun is built. It stays set until the caller clears
            // it, and both callers here do so in finally.
            System.setProperty("server.seed", file.getPath());
            return new AppRun().returningUser();
        } catch (java.io.IOException e) {
            // An IO failure becomes an AssertionError so that the test fails at once.
            throw new AssertionError(e);
        }
    }

    /** The action icon (favourite, remove) of a channel's row on the page showing. */
    static View actionButton(MainPage page, String title) {
        // Climbs from the title to the smallest ancestor holding an action icon, which is the
        // channel's row, and returns the first icon found in it.
        View row = waitForText(screen(page), title);
        while (find(row, v -> v.getId() == live.free.tv_jp.R.id.caldador_media_action_iv) == null) row = (View) row.getParent();
        return find(row, v -> v.getId() == live.free.tv_jp.R.id.caldador_media_action_iv);
    }

    // ---- search

    @Test
    public void typingAQueryInTheSearchTabShowsMatchingResults() {
        try (AppRun run = new AppRun().returningUser()) {
            MainPage page = run.startUntil(MainPage.class);
            // Index 2 is the search tab.
            tab(page, 2);
            SearchFragment search = (SearchFragment) page.getCurrentFragment();
            // two letters typed: the web suggestions for them show under the box
            search.mSearchEditText.requestFocus();
            // Only two letters are typed, yet web suggestions containing them appear below the
            // box, such as Drama Classics.
            search.mSearchEditText.setText("ra");
            AppRun.idle();
            waitForText(screen(page), "Drama Classics");
            search.mSearchEditText.setText("Curry");
            // The keyboard's search action runs the query for the text in the box.
            search.mSearchEditText.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            AppRun.idle();
            waitForText(screen(page), "Quick Curry");
            // a search link while the search tab shows lists its results
            UriSchemeHandler.handleUri(page, Uri.parse("mbfreetv://search?q=Harbor"));
            AppRun.idle();
            waitForText(screen(page), "Harbor Town Episode 1");
            // the emptied box shows the history: a deleted term goes, and stays gone after the next search
            search.mSearchEditText.setText("");
            AppRun.idle();
            // An exact match finds the history entry Curry rather than the Quick Curry result.
            View curry = waitForText(screen(page), "Curry");
            ((View) curry.getParent()).findViewById(live.free.tv_jp.R.id.caldador_search_history_delete_iv).performClick();
            AppRun.idle();
            // The deleted term is gone right after its delete icon is clicked.
            assertNull(text(screen(page), "Curry"));
            search.mSearchEditText.setText("Drama");
            // A new search is run and the box is then emptied again, so that the history is
            // rebuilt.
            search.mSearchEditText.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            search.mSearchEditText.setText("");
            AppRun.idle();
            waitForText(screen(page), "Drama");
            // The rebuilt history holds the new term Drama but still not the deleted Curry.
            assertNull(text(screen(page), "Curry"));
        }
    }

    @Test
    public void searchLinkOpensTheSearchTabWithResults() {
        try (AppRun run = new AppRun().returningUser()) {
            MainPage page = run.startUntil(MainPage.class);
            // The search link is handled from the home tab, so it must switch tabs itself.
            UriSchemeHandler.handleUri(page, Uri.parse("mbfreetv://search?q=Harbor"));
            AppRun.idle();
            assertTrue(page.getCurrentFragment() instanceof SearchFragment);
            waitForText(screen(page), "Harbor Town Episode 1");

            // the action bar's favourite button opens the favourites page, its back arrow goes
            // back, and its personal button opens the personal page
            androidx.fragment.app.Fragment library = page.getCurrentFragment();
            ((View) field(page, "mActionBarFavoriteButton")).performClick();
            AppRun.idle();
            assertTrue(page.getCurrentFragment() instanceof live.free.tv.fragments.LocalDataFragment);
            ((View) field(page, "mActionBarBackImageView")).performClick();
            // The back arrow leaves the favourites page.
            AppRun.idle();
            // Fragment equality is identity, so this checks that the same search fragment is back.
            assertEquals(library, page.getCurrentFragment());
            ((View) field(page, "mActionBarPersonalButton")).performClick();
            AppRun.idle();
            // The personal button opens the personal page from the action bar.
            assertTrue(page.getCurrentFragment() instanceof live.free.tv.fragments.PersonalFragment);
        }
    }

    // ---- cast

    @Test
    public void noCastDeviceMeansNoCastButton_aCastDeviceShowsItAndItOpensTheCastSettings_andThePlayersCastButtonShowsTheGoogleHomeHelp() {
        // the device has a system cast settings screen, as phones do
        android.content.ComponentName settings = new android.content.ComponentName("com.android.settings", "com.android.settings.CastSettings");
        // Registers a cast settings activity with a filter for the cast settings action in the
        // default category, so an intent for that action resolves on this device.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(settings);
        android.content.IntentFilter castSettings = new android.content.IntentFilter("android.settings.CAST_SETTINGS");
        castSettings.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(settings, castSettings);
        try (AppRun run = new AppRun().returningUser()) {
            MainPage page = run.startUntil(MainPage.class);
            ViewGroup actions = (ViewGroup) field(page, "mActionButtonContainer");
            page.updateCastButton();
            // With no media route yet, the action bar has no cast button at all, not just a hidden
            // one.
            assertNull(actions.findViewById(live.free.tv_jp.R.id.main_action_button_cast_cl));
            // a cast device comes into range: its remote-playback route shows the cast button
            androidx.mediarouter.media.MediaRouter.getInstance(page).addProvider(new CastDevice(page));
            // Adding the provider publishes its remote-playback route, and the cast button appears
            // after idling.
            AppRun.idle();
            View cast = actions.findViewById(live.free.tv_jp.R.id.main_action_button_cast_cl);
            assertNotNull(cast);
            cast.performClick();
            AppRun.idle();
            // The cast button starts the cast settings with a request code, so it is read as a
            // started-for-result intent.
            org.robolectric.shadows.ShadowActivity.IntentForResult started = shadowOf(page).getNextStartedActivityForResult();
            assertEquals("android.settings.CAST_SETTINGS", started.intent.getAction());
            // The request code is 1001.
            assertEquals(1001, started.requestCode);
            playAnimeStation(page);
            // Index 4 is the player's cast button. It opens a dialog holding the web view's action
            // view.
            toolbarButton(page, 4).performClick();
            AppRun.idle();
            Dialog d = ShadowDialog.getLatestDialog();
            assertNotNull(d);
            assertTrue(d.isShowing());
            assertNotNull(d.findViewById(live.free.tv_jp.R.id.dialog_webview_action_tv));
        }
    }

    /** A cast device in range: one remote-playback route. */
    static class CastDevice extends androidx.mediarouter.media.MediaRouteProvider {
        /**
         * Publishes a descriptor with one route, id tv, whose only control filter has the remote
         * playback category.
         */
        CastDevice(Context context) {
            super(context);
            android.content.IntentFilter remote = new android.content.IntentFilter();
            remote.addCategory(androidx.mediarouter.media.MediaControlIntent.CATEGORY_REMOTE_PLAYBACK);
            setDescriptor(new androidx.mediarouter.media.MediaRouteProviderDescriptor.Builder()
                    .addRoute(new androidx.mediarouter.media.MediaRouteDescriptor.Builder("tv", "Living room TV").addControlFilter(remote).build()).build());
        }
    }

    // ---- rotate

    @Test
    public void theFullScreenButtonTurnsThePlayerToLandscapeAndBack() {
        try (AppRun run = new AppRun().returningUser()) {
            MainPage page = run.startUntil(MainPage.class);
            playAnimeStation(page);
            // The first click asks for sensor landscape.
            fullscreenButton(page).performClick();
            AppRun.idle();
            assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, page.getRequestedOrientation());
            // A second click on the same button asks for portrait again.
            fullscreenButton(page).performClick();
            AppRun.idle();
            assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, page.getRequestedOrientation());
        }
    }

    // ---- sleep timer

    @Test
    public void sleepTimerFromTheMeTabSchedulesTheSleepAlarm_andZeroMinutesIsRefused() {
        try (AppRun run = new AppRun().returningUser()) {
            MainPage page = run.startUntil(MainPage.class);
            // Index 3 is the personal tab.
            tab(page, 3);
            // The expected label is the sleep timer string, a colon and two spaces, then the off
            // string, and it must match exactly.
            String off = page.getString(live.free.tv_jp.R.string.settings_btn_sleep_timer) + ":  " + page.getString(live.free.tv_jp.R.string.settings_off);
            live.free.tv.fragments.PersonalFragment me = (live.free.tv.fragments.PersonalFragment) page.getCurrentFragment();
            assertEquals(off, me.sleepText.getText().toString());
            me.sleepLayout.performClick();
            AppRun.idle();
            Dialog d = ShadowDialog.getLatestDialog();
            assertTrue(d.isShowing());
            EditText minutes = d.findViewById(live.free.tv_jp.R.id.dialog_et);
            View ok = d.findViewById(live.free.tv_jp.R.id.dialog_positive_tv);
            ShadowAlarmManager alarms = shadowOf((AlarmManager) page.getSystemService(Context.ALARM_SERVICE));
            // Zero minutes is refused: a warning toast shows and the dialog stays open.
            minutes.setText("0");
            ok.performClick();
            AppRun.idle();
            assertEquals(page.getString(live.free.tv_jp.R.string.dialog_sleep_timer_warning), ShadowToast.getTextOfLatestToast());
            assertTrue(d.isShowing());
            // The count is taken after the refused try, so it checks that only the accepted value
            // adds an alarm.
            int before = alarms.getScheduledAlarms().size();
            minutes.setText("30");
            ok.performClick();
            AppRun.idle();
            assertFalse(d.isShowing());
            // Thirty minutes closes the dialog and adds exactly one alarm.
            assertEquals(before + 1, alarms.getScheduledAlarms().size());
            // The alarm's saved intent has the action SleepService.
            assertEquals("SleepService", shadowOf(alarms.getNextScheduledAlarm().operation).getSavedIntent().getAction());
        }
    }

    // ---- report a problem

    @Test
    public void reportingAPlaybackProblemSendsTheChosenIssue() throws Exception {
        try (AppRun run = new AppRun().returningUser()) {
            MainPage page = run.startUntil(MainPage.class);
            playAnimeStation(page);
            // Index 3 is the report button.
            toolbarButton(page, 3).performClick();
            AppRun.idle();
            Dialog d = ShadowDialog.getLatestDialog();
            assertTrue(d.isShowing());
            // The issue is tapped inside the dialog's own window, since the page's decor view does
            // not contain the dialog.
            tap(d.getWindow().getDecorView(), page.getString(live.free.tv_jp.R.string.problem_report_VID_LAG));
            d.findViewById(live.free.tv_jp.R.id.dialog_positive_tv).performClick();
            AppRun.idle();
            assertFalse(d.isShowing());
            // The thanks toast shows as soon as the dialog closes.
            assertEquals(page.getString(live.free.tv_jp.R.string.problem_report_thanks_message), ShadowToast.getTextOfLatestToast());
            // Polls the server's event log until one body holds the report's type, the issue and
            // the channel id. Any read failure counts as not there yet.
            AppRun.waitFor("the report reaches the server", () -> {
                try {
                    String events = get(run, "/tvapp");
                    return events.contains("userReport") && events.contains("VID_LAG") && events.contains("ch_anime");
                } catch (Exception e) {
                    return false;
                }
            });
        }
    }

    // ---- open a link

    @Test
    public void externalOpenLinkStartsTheBrowser_andAWebLinkOpensTheInAppBrowser() {
        try (AppRun run = new AppRun().returningUser()) {
            MainPage page = run.startUntil(MainPage.class);
            // An external open starts a VIEW intent for the bare link. It is read from the
            // application's shadow, since the start happens outside the page.
            UriSchemeHandler.handleUri(page, Uri.parse("mbfreetv://open?external=true&link=https://www.example.com/a"));
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, started.getAction());
            assertEquals("https://www.example.com/a", started.getDataString());
            // A plain web link opens an in-app dialog rather than an outside browser.
            UriSchemeHandler.handleUri(page, Uri.parse("https://news.example.org/story"));
            AppRun.idle();
            Dialog d = ShadowDialog.getLatestDialog();
            assertNotNull(d);
            assertTrue(d.isShowing());

            // a push's link opens the in-app browser, and its close button closes it
            UriSchemeHandler.handleUri(page, Uri.parse("mbfreetv://open?link=https://news.example.org/push&title=Evening"));
            // The open link without the external flag opens a new browser dialog, not the one
            // shown before.
            AppRun.idle();
            Dialog browser = ShadowDialog.getLatestDialog();
            assertTrue(browser != d && browser.isShowing());
            // The dialog's close icon closes it.
            browser.findViewById(live.free.tv_jp.R.id.dialog_webview_close_iv).performClick();
            AppRun.idle();
            assertFalse(browser.isShowing());
        }
    }

    // a push's story plays in the player, and sharing it sends the share message before its link
    @Test
    public void aPushedStoryPlaysAndItsShareSendsTheMessageWithTheLink() {
        try (AppRun run = new AppRun().returningUser()) {
            MainPage page = run.startUntil(MainPage.class);
            // A link carrying a push info id and a title makes the player show the story, which
            // the wait checks through the player's visibility.
            UriSchemeHandler.handleUri(page, Uri.parse("mbfreetv://open?link=https://news.example.org/push&pushInfoId=story1&title=Evening"));
            AppRun.waitFor("the story plays", () -> page.playerContainer.getVisibility() == View.VISIBLE);
            // The share button starts activities, and the loop below skips any started before the
            // chooser.
            page.playerContainer.mInfoView.shareButton.performClick();
            Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            while (!Intent.ACTION_CHOOSER.equals(chooser.getAction())) chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // The shared text is held by the intent inside the chooser, not by the chooser itself.
            String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
            // The text starts with the share message formatted with the title Evening, then a
            // newline, with the link after it.
            assertTrue(text, text.startsWith(page.getString(live.free.tv_jp.R.string.share_episode_message, "Evening") + "\n"));
            // The link carries the story id from the push.
            assertTrue(text, text.contains("textStoryId=story1"));
        }
    }

    @Test
    public void aLinkToTheVideoSitesHomePageOpensTheInAppBrowser() {
        try (AppRun run = new AppRun().returningUser()) {
            MainPage page = run.startUntil(MainPage.class);
            // The latest dialog before the link is kept, so that a dialog the link opens can be
            // told apart from it.
            Dialog before = ShadowDialog.getLatestDialog();
            UriSchemeHandler.handleUri(page, Uri.parse("https://www.videohub.example/"));
            AppRun.idle();
            Dialog browser = ShadowDialog.getLatestDialog();
            // A new dialog shows, and its close icon marks it as the in-app browser.
            assertTrue(browser != before && browser.isShowing());
            assertNotNull(browser.findViewById(live.free.tv_jp.R.id.dialog_webview_close_iv));
        }
    }
}
