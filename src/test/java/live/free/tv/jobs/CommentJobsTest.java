/*
 * Drives the app's comment, reply, forum and post screens end to end under Robolectric against the
 * local server that AppRun starts. Other users' messages are seeded through direct HTTP service
 * calls before the app reaches MainPage. Each test opens its AppRun in try-with-resources and
 * reaches a screen either by a deep link delivered through open or by tapping. It then polls with
 * AppRun.waitFor until the expected text, dialog or server state appears. The helpers find, row,
 * shows and dialogShows search the view tree for visible TextViews containing a text, and call
 * returns a service body whether the status is a success or an error.
 */
package live.free.tv.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Instrumentation;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import app.ads.tracking.UserSettings;
import comment.ui.CommentSendView;
import live.free.tv.AppRun;
import live.free.tv.CreatePostActivity;
import live.free.tv.MainPage;
import live.free.tv.dialogs.LeaveCommentDialog;
import live.free.tv.fragments.CommentThreadFragment;
import live.free.tv_jp.R;
import ui.listeners.FeedbackDialog2;

/** Comments, forum and posts, from the start against the local server. */
@RunWith(RobolectricTestRunner.class)
public class CommentJobsTest {

    /**
     * Query fragment for the channel thread; callers put a uuid before it and content after it
     * when passing it to call.
     */
    static final String CHANNEL = "type=channel&channel=ch_news24";
    /**
     * Same kind of fragment for the forum; the forum tests post with it, and getForum reads with
     * it.
     */
    static final String FORUM = "type=forum&forum=freetv_app_forum";
    /**
     * Deep link to the channel thread of the same channel as CHANNEL, so comments seeded with
     * CHANNEL are the ones this page lists.
     */
    static final String THREAD = "mbfreetv://navigate?type=page&page=commentThread&commentThreadType=channel&channel=ch_news24";

    @Before
    public void freshProcess() {
        // a new process: the shared comment bar is built again for this run's MainPage
        CommentSendView.instance = null;
    }

    @Test
    public void deepLinkOpensTheThreadWithOthersComments() throws Exception {
        try (AppRun app = new AppRun().returningUser()) {
            // posted pulls the new message id out of the reply so the following reply call can
            // attach to it; other uuids keep these messages from being the device user's own.
            String root = posted(call(app, "postComment", "uuid=u_other&" + CHANNEL + "&content=Great+show"));
            call(app, "postCommentReply", "uuid=u_two&" + CHANNEL + "&replyTo=" + root + "&content=Agreed");
            // Seeding happens before the app starts, so the thread's first load already holds both
            // messages.
            MainPage page = app.startUntil(MainPage.class);
            open(page, THREAD);
            // the comment, and under it the reply
            AppRun.waitFor("the other user's comment", () -> shows(page, "Great show") && shows(page, "Agreed"));
        }
    }

    @Test
    public void typedCommentIsPostedAndTheRateLimitIsShown() {
        try (AppRun app = new AppRun().returningUser()) {
            MainPage page = app.startUntil(MainPage.class);
            open(page, THREAD);
            // The cast relies on open leaving the comment thread as the current fragment.
            CommentThreadFragment thread = (CommentThreadFragment) page.getCurrentFragment();
            ListView list = thread.getView().findViewById(R.id.fragment_vector_lv);
            // Item count taken before posting; later checks expect exactly rows + 1, which proves
            // the server's answer updates the row already added instead of adding a second one.
            int rows = thread.items.size();
            CommentSendView composer = CommentSendView.getInstance(page);
            // Tapping the placeholder opens the composer; for a user who has not yet commented
            // this brings up the rules dialog first.
            composer.placeholder.performClick();
            AppRun.idle();
            // a first comment shows the rules, then asks for a nickname
            assertTrue(dialogShows(page.getString(R.string.dialog_comment_rules_title)));
            // The rules dialog's positive button accepts them; the latest dialog after that must
            // be the nickname prompt checked next.
            ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive_tv).performClick();
            AppRun.idle();
            assertTrue(ShadowDialog.getLatestDialog() instanceof FeedbackDialog2 && ShadowDialog.getLatestDialog().isShowing());
            FeedbackDialog2 nickname = (FeedbackDialog2) ShadowDialog.getLatestDialog();
            nickname.firstEditText.setText("Ken");
            // The OK button is found by its visible label, and clicking it stores the nickname
            // read back on the next line.
            find(nickname.getWindow().getDecorView(), page.getString(R.string.dialog_button_ok)).performClick();
            assertEquals("Ken", UserSettings.getUserNickname(page));
            composer.input.setText("Nice episode");
            composer.sendButton.performClick();
            // Polls the server directly, because the list can show the text before the server has
            // stored it.
            AppRun.waitFor("the comment stored", () -> call(app, "getCommentThread", CHANNEL).contains("Nice episode"));
            AppRun.waitFor("the comment listed", () -> shows(page, "Nice episode"));
            // the server's answer gives my row its id: its spinner goes, its like and reply buttons show, and no row is added
            AppRun.waitFor("my row's buttons", () -> row(list, "Nice episode") != null
                    && row(list, "Nice episode").findViewById(R.id.caldador_tweet_reply_action_like_tv).isShown());
            assertFalse(row(list, "Nice episode").findViewById(R.id.caldador_tweet_reply_loading_pb).isShown());
            assertEquals(rows + 1, thread.items.size());
            // the composer is emptied shortly after the post
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
            assertEquals("", composer.input.getText().toString());

            // the server allows five posts in ten seconds: the next one gets 429 and its message
            String me = "uuid=" + UserSettings.getUniqueUuid(page) + "&" + CHANNEL + "&content=";
            // The four posts go back to back with no waiting, so all of them fall inside the same
            // window.
            for (int i = 0; i < 4; i++) call(app, "postComment", me + "more" + i);
            composer.placeholder.performClick();
            AppRun.idle();
            composer.input.setText("One too many");
            composer.sendButton.performClick();
            // The expected message comes from the app's resources, so the check follows whatever
            // text the build ships.
            String limit = page.getString(R.string.comment_too_much_error_toast);
            AppRun.waitFor("the rate-limit dialog", () -> dialogShows(limit));
            // the refused comment leaves the list as it was
            AppRun.waitFor("the refused comment gone, mine kept", () -> row(list, "One too many") == null && row(list, "Nice episode") != null);
            // Still rows + 1: the refused send added nothing that stayed.
            assertEquals(rows + 1, thread.items.size());

            // back closes the open composer (the refused text erased), then leaves the thread
            ShadowDialog.getLatestDialog().dismiss();
            composer.placeholder.performClick();
            AppRun.idle();
            // The input is emptied while the composer is open, so the first back press below only
            // has the composer to close.
            composer.input.setText("");
            // The placeholder is hidden while the composer is open; seeing it again after back
            // proves the composer closed.
            assertFalse(composer.placeholder.isShown());
            page.onBackPressed();
            AppRun.idle();
            assertTrue(composer.placeholder.isShown());
            // The first back press closed the composer only; the thread is still the current
            // fragment.
            assertTrue(page.getCurrentFragment() instanceof CommentThreadFragment);
            page.onBackPressed();
            AppRun.idle();
            // The second back press leaves the thread.
            assertFalse(page.getCurrentFragment() instanceof CommentThreadFragment);
        }
    }

    @Test
    public void commentSentWithNoConnectionShowsTheLoadError() {
        try (AppRun app = new AppRun().returningUser()) {
            MainPage page = app.startUntil(MainPage.class);
            open(page, THREAD);
            CommentSendView composer = CommentSendView.getInstance(page);
            composer.placeholder.performClick();
            AppRun.idle();
            ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive_tv).performClick();
            AppRun.idle();
            FeedbackDialog2 nickname = (FeedbackDialog2) ShadowDialog.getLatestDialog();
            nickname.firstEditText.setText("Ken");
            // The rules and nickname steps run against the real server before the address is
            // changed below.
            find(nickname.getWindow().getDecorView(), page.getString(R.string.dialog_button_ok)).performClick();
            // the connection drops: nothing listens where the app sends the comment
            api.HostSetting.override = "http://127.0.0.1:1";
            composer.input.setText("Sent offline");
            composer.sendButton.performClick();
            String error = page.getString(R.string.error_load_failed);
            // The failed send surfaces as the general load-failed text in a dialog.
            AppRun.waitFor("the load-error dialog", () -> dialogShows(error));
        }
    }

    @Test
    public void repliesPageShowsTheCommentAndItsReplies() throws Exception {
        try (AppRun app = new AppRun().returningUser()) {
            String root = posted(call(app, "postComment", "uuid=u_other&" + CHANNEL + "&content=Who+is+the+host"));
            call(app, "postCommentReply", "uuid=u_two&" + CHANNEL + "&replyTo=" + root + "&content=It+is+Ken");
            MainPage page = app.startUntil(MainPage.class);
            // The reply page takes the root comment's id as replyTo and shows that comment with
            // its replies.
            open(page, "mbfreetv://navigate?type=page&page=commentReply&replyTo=" + root);
            AppRun.waitFor("the comment and its reply", () -> shows(page, "Who is the host") && shows(page, "It is Ken"));
        }
    }

    @Test
    public void likeDislikeLikersAndReportInTheForum() throws Exception {
        try (AppRun app = new AppRun().returningUser()) {
            // A forum post by another user; its id is used to read back this device's like and
            // report state.
            String id = posted(call(app, "postComment", "uuid=u_other&" + FORUM + "&content=Vote+on+me"));
            MainPage page = openForum(app);
            // Query pairing the device uuid with the message id, so getTweet and getForum answer
            // for this user's view of the post.
            String me = "uuid=" + UserSettings.getUniqueUuid(page) + "&messageId=" + id;
            AppRun.waitFor("the post", () -> shows(page, "Vote on me"));
            // findViewById returns the first match in the tree, which here is the seeded post's
            // like button.
            page.findViewById(R.id.caldador_tweet_like_ll).performClick();
            // A like value of 1 in getTweet's reply is the stored like; -1 further down is the
            // stored dislike.
            AppRun.waitFor("the like stored", () -> call(app, "getTweet", me).contains("\"like\":1"));
            AppRun.waitFor("the like count", () -> page.findViewById(R.id.caldador_tweet_like_count_tv).isShown());
            // Tapping the like count opens the dialog listing the likers.
            page.findViewById(R.id.caldador_tweet_like_count_tv).performClick();
            // The expected name is read from the server's likers list, first item, so the test
            // holds whatever nickname the app registered.
            String nickname = new JSONObject(call(app, "getCommentLikes", "messageId=" + id))
                    .getJSONObject("getCommentLikes").getJSONArray("items").getJSONObject(0).getString("nickname");
            AppRun.waitFor("my name among the likers", () -> ShadowDialog.getLatestDialog() != null
                    && dialogShows(nickname));
            ShadowDialog.getLatestDialog().dismiss();
            page.findViewById(R.id.caldador_tweet_dislike_ll).performClick();
            AppRun.waitFor("the dislike stored", () -> call(app, "getTweet", me).contains("\"like\":-1"));

            // report: menu, "comment", a reason, OK; the post is hidden for the reporter
            page.findViewById(R.id.caldador_tweet_report_iv).performClick();
            AppRun.idle();
            // Choosing the comment option in the report menu opens the list of reasons.
            ShadowDialog.getLatestDialog().findViewById(R.id.dialog_report_menu_comment_container_ll).performClick();
            AppRun.idle();
            Dialog reasons = ShadowDialog.getLatestDialog();
            ListView list = reasons.findViewById(R.id.dialog_lv);
            // Selects the first reason; position 0 with the first child row.
            list.performItemClick(list.getChildAt(0), 0, 0);
            reasons.findViewById(R.id.dialog_positive_tv).performClick();
            // Read with the reporter's uuid, the forum listing no longer contains the reported
            // post.
            AppRun.waitFor("the report stored", () -> !call(app, "getForum", FORUM + "&" + me).contains("Vote on me"));
            AppRun.waitFor("the post hidden", () -> !shows(page, "Vote on me"));
        }
    }

    @Test
    public void userCommentHistoryListsTheirComments() {
        try (AppRun app = new AppRun().returningUser()) {
            // The author u_other posts once in the channel and once in the forum.
            call(app, "postComment", "uuid=u_other&" + CHANNEL + "&content=First+words");
            call(app, "postComment", "uuid=u_other&" + FORUM + "&content=Second+words");
            // A comment by a different uuid, which the history page must leave out.
            call(app, "postComment", "uuid=u_two&" + CHANNEL + "&content=Not+theirs");
            MainPage page = app.startUntil(MainPage.class);
            // The history page is keyed by uuid and lists that user's comments from both channel
            // and forum.
            open(page, "mbfreetv://navigate?type=page&page=userComments&uuid=u_other");
            AppRun.waitFor("their comments", () -> shows(page, "First words") && shows(page, "Second words"));
            assertFalse(shows(page, "Not theirs"));
            // the header counts their comments
            assertEquals("2", ((live.free.tv.fragments.CommentHistoryFragment) page.getCurrentFragment()).commentCountTextView.getText().toString());
        }
    }

    @Test
    public void forumButtonOpensTheForumPosts() {
        try (AppRun app = new AppRun().returningUser()) {
            call(app, "postComment", "uuid=u_other&" + FORUM + "&content=Hello+forum");
            MainPage page = openForum(app);
            AppRun.waitFor("the forum post", () -> shows(page, "Hello forum"));
        }
    }

    @Test
    public void newForumPostIsPublishedAndTooShortTextIsRefused() {
        try (AppRun app = new AppRun().returningUser()) {
            MainPage page = openForum(app);
            CreatePostActivity post = compose(app, page);
            EditText text = post.findViewById(R.id.create_post_edit_et);
            View send = post.findViewById(R.id.create_post_post_tv);
            // "Too short" is 9 characters, below the 20-character minimum that the expected toast
            // is formatted with.
            text.setText("Too short");
            send.performClick();
            AppRun.idle();
            assertEquals(String.format(post.getString(R.string.comment_send_hint_min_length), 20), ShadowToast.getTextOfLatestToast());
            // A refused post keeps the post screen open.
            assertFalse(post.isFinishing());

            // 38 characters, enough to pass the minimum.
            text.setText("Anyone watching the late news tonight?");
            send.performClick();
            // Checked right after the click with no idling, so the screen starts finishing during
            // the click itself.
            assertTrue(post.isFinishing());
            AppRun.waitFor("the post stored", () -> call(app, "getForum", FORUM).contains("Anyone watching the late news tonight?"));
            AppRun.waitFor("the post in the forum", () -> shows(page, "Anyone watching the late news tonight?"));
        }
    }

    @Test
    public void closingThePlayerPromptsForACommentThatIsPosted_andAnEmptyOneIsRefused() {
        try (AppRun app = new AppRun().returningUser()) {
            MainPage page = app.startUntil(MainPage.class);
            // The station played here is the one whose ch_anime thread is read at the end.
            BrowseJobsTest.playAnimeStation(page);
            // the player's close button
            BrowseJobsTest.toolbarButton(page, 5).performClick();
            AppRun.waitFor("the comment prompt", () -> ShadowDialog.getLatestDialog() instanceof LeaveCommentDialog
                    && ShadowDialog.getLatestDialog().isShowing());
            Dialog prompt = ShadowDialog.getLatestDialog();
            View send = prompt.findViewById(R.id.dialog_leave_comment_action_tv);
            ((EditText) prompt.findViewById(R.id.dialog_leave_comment_first_name_et)).setText("Ken");
            // Only the name is filled, so send shows the empty-comment error, prefixed with "* ",
            // and the prompt stays open.
            send.performClick();
            assertEquals("* " + page.getString(R.string.comment_send_hint_empty),
                    ((TextView) prompt.findViewById(R.id.dialog_leave_comment_comment_error_tv)).getText().toString());
            assertTrue(prompt.isShowing());

            ((EditText) prompt.findViewById(R.id.dialog_leave_comment_comment_et)).setText("Robots forever");
            send.performClick();
            // With text in the comment field the prompt closes at once; storage on the server is
            // awaited afterwards.
            assertFalse(prompt.isShowing());
            AppRun.waitFor("the comment stored", () -> call(app, "getCommentThread", "type=channel&channel=ch_anime").contains("Robots forever"));
        }
    }

    /** The forum's compose row opens the post screen (after the comment rules and a nickname, the first time). */
    static CreatePostActivity compose(AppRun app, MainPage page) {
        // Waits because the compose row exists only once the forum has loaded.
        AppRun.waitFor("the compose row", () -> page.findViewById(R.id.caldador_comment_send_comment_tv) != null);
        page.findViewById(R.id.caldador_comment_send_comment_tv).performClick();
        AppRun.idle();
        // Both dialogs are handled only if they appear, so compose works for a user who has
        // already accepted the rules and set a nickname.
        if (dialogShows(page.getString(R.string.dialog_comment_rules_title))) {
            ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive_tv).performClick();
            AppRun.idle();
        }
        if (ShadowDialog.getLatestDialog() instanceof FeedbackDialog2 && ShadowDialog.getLatestDialog().isShowing()) {
            FeedbackDialog2 nickname = (FeedbackDialog2) ShadowDialog.getLatestDialog();
            nickname.firstEditText.setText("Ken");
            find(nickname.getWindow().getDecorView(), page.getString(R.string.dialog_button_ok)).performClick();
        }
        // Returns the CreatePostActivity that the click started.
        return app.follow(CreatePostActivity.class);
    }

    /** From the start to the forum through the action-bar forum button. */
    static MainPage openForum(AppRun app) {
        MainPage page = app.startUntil(MainPage.class);
        // The forum button may appear only after the start screens finish, so it is awaited before
        // tapping.
        AppRun.waitFor("the forum button", () -> page.findViewById(R.id.main_action_bar_forum_iv).isShown());
        page.findViewById(R.id.main_action_bar_forum_iv).performClick();
        AppRun.idle();
        return page;
    }

    /**
     * Parses a post reply whose first top-level key holds the result; returns its newMessage._id
     * and throws JSONException if any part is missing.
     */
    static String posted(String reply) throws Exception {
        JSONObject o = new JSONObject(reply);
        return o.getJSONObject(o.keys().next()).getJSONObject("newMessage").getString("_id");
    }

    /** The link arrives at the running MainPage (singleTask): pause, new intent, resume. */
    static void open(MainPage page, String link) {
        // An explicit component aims the ACTION_VIEW intent at MainPage itself, carrying the link
        // as its data.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link), RuntimeEnvironment.getApplication(), MainPage.class);
        Instrumentation in = InstrumentationRegistry.getInstrumentation();
        // Pause, new intent, then resume is the order in which Android delivers a link to a
        // running singleTask activity.
        in.callActivityOnPause(page);
        in.callActivityOnNewIntent(page, intent);
        in.callActivityOnResume(page);
        // onPostResume is protected and is not run by callActivityOnResume, so it is invoked by
        // reflection.
        ReflectionHelpers.callInstanceMethod(page, "onPostResume");
        // Lets the screen's posted work run before the caller inspects it.
        AppRun.idle();
    }

    /** A main-API call another user's device would make, straight to the local server. */
    static String call(AppRun app, String func, String query) {
        try {
            // The query is appended as is, so callers must encode it themselves, as their + for
            // spaces shows.
            URL url = new URL(app.server.baseUrl() + "/service?funcs=" + func + "&" + query);
            HttpURLConnection c = (HttpURLConnection) url.openConnection();
            // Status codes of 400 and above are read from the error stream, so a refusal such as
            // 429 comes back as a body instead of an exception.
            try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (java.io.IOException e) {
            // An unchecked error, so call can run inside waitFor lambdas and still fail the test.
            throw new AssertionError(e);
        }
    }

    /** Whether the dialog on top shows the text, laid out on a phone-sized screen. */
    static boolean dialogShows(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // False while no dialog has been shown yet or the latest one is closed.
        if (dialog == null || !dialog.isShowing()) return false;
        View root = dialog.getWindow().getDecorView();
        // Gives the dialog's views a size before the search: the width is exactly 1080 and the
        // height is at most 1920.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        root.layout(0, 0, 1080, root.getMeasuredHeight());
        return find(root, text) != null;
    }

    /** The row of the list that shows the text, or null. */
    static View row(ListView list, String text) {
        // Scans only the rows the ListView has as children, so a row not currently laid out counts
        // as absent.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (find(list.getChildAt(i), text) != null) return list.getChildAt(i);
        }
        return null;
    }

    static boolean shows(MainPage page, String text) {
        // Searches the whole window, so dialogs in other windows are not included.
        return find(page.getWindow().getDecorView(), text) != null;
    }

    static TextView find(View v, String text) {
        // A match needs a shown TextView whose text contains the given text; the search goes
        // depth-first and returns the first match in child order.
        if (v instanceof TextView && v.isShown() && ((TextView) v).getText().toString().contains(text)) return (TextView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = find(((ViewGroup) v).getChildAt(i), text);
                if (t != null) return t;
            }
        }
        return null;
    }
}
