/*
 * Builds its whole view tree in code and moves one shared player frame (mPlayerRelativeLayout)
 * between the full page, the small shrunk page and a list card's autoplay frame through moveTo.
 * The playVideo calls, startAutoplay, refresh and recreatePlayer go through startPlayback, which
 * picks a player from the episode's source, puts it into the web-view layer and sends it a start
 * command. Handlers on the main looper carry the timing: progressHandler runs the once-a-second
 * ticker that counts played seconds and minutes and stores progress, seekHandler hides the bars
 * and moves the loading bar, and mainHandler runs the idle pause. closing marks whether any player
 * is open and playerState says which size it has, and most methods check both before acting.
 * closePlayer stores progress, clears pending tasks and counters, and hands control back to
 * MainPage through the PlayerOpenListener.
 */
package live.free.tv.player;

import android.app.Activity;
import android.content.Context;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.SessionManager;
import com.google.android.gms.cast.framework.SessionManagerListener;
import com.mikepenz.google_material_typeface_library.GoogleMaterial;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import api.ApiClient;
import api.ChannelItem;
import api.ContentItem;
import api.UrlItem;
import app.ads.tracking.Analytics;
import app.ads.tracking.ContentStore;
import app.ads.tracking.SettingsCache;
import app.ads.tracking.UserSettings;
import app.actions.ShowCommentDialogTask;
import app.draritra.vlive.onboarding.ContentClickListener;
import app.draritra.vlive.onboarding.OnboardingClickListener;
import app.draritra.vlive.ui.MiscClickListener;
import app.player.ui.CloseButtonListener;
import app.player.ui.GoogleHomeClickListener;
import app.player.ui.MuteToggleListener;
import app.player.ui.PauseToggleListener;
import app.player.ui.PlayerTouchListener;
import app.player.ui.RetryClickListener;
import app.player.ui.ShrinkClickListener;
import app.points.DailyWatchCallback;
import live.free.tv.MainPage;
import live.free.tv.PlayerOpenListener;
import live.free.tv.fragments.PreviewScrollTask;
import live.free.tv.utils.TvUtils;
import live.free.tv_jp.R;

/**
 * The player host of MainPage. It holds one player per kind of source (YouTube, live stream, web
 * page, whole web page) and the InfoView below them, and shows them as a full page, as a small
 * page above the tabs (shrunk), or muted inside a list card (autoplay preview).
 * <p>
 * playerState: 0 preview inside a card, 1 shrunk, 2 full page, 3 preview being opened as a full
 * page. currentPlayerType: 0 none, 1 YouTube, 2 live stream, 4 web page, 5 whole web page.
 */
public class PlayerContainer extends FrameLayout {
    /**
     * Static, so every container shares it; here it runs the idle pause and, after a close, the
     * comment prompt task.
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    public static final Handler uiHandler = new Handler(Looper.getMainLooper());

    /**
     * How long playback goes on without any touch before it pauses.
     */
    public static final long idleTimeoutMillis = 3 * 60 * 60 * 1000L;

    public final Context context;
    /**
     * closePreview, animateLayout and closePlayer cast this to PlayerOpenListener to reach its
     * page, so a listener of any other type makes those calls throw ClassCastException.
     */
    public PlayerListener mListener;

    // Players, created by initialize
    public YouTubePlayer youTubePlayer;
    public LivestreamPlayer livestreamPlayer;
    public WebPlayer webEmbeddedPlayer;
    public WebPlayer webFullscreenPlayer;
    /**
     * The player that commands go to; null while closed, and after recreatePlayer until
     * startPlayback picks one again.
     */
    public PlayerView currentPlayer;
    public int currentPlayerType = 0;

    // Views
    public ConstraintLayout mPlayerPageExpand;
    /**
     * In portrait this frame is 16:9 at the top of the full page; in landscape it fills the page.
     * Its id anchors the top of InfoView.
     */
    public RelativeLayout mPlayerContainerExpand;
    /**
     * Half the screen wide and 9/16 of that high, bottom-end above the tabs (see buildViews).
     */
    public ShrinkPage mPlayerPageShrink;
    /**
     * Can have only one parent at a time, which moveTo enforces by removing it from the old one
     * first.
     */
    public RelativeLayout mPlayerRelativeLayout;
    /**
     * Refilled on each startPlayback in z order: the player, then the top overlay, then (for
     * non-web players) the touch overlay on top.
     */
    public RelativeLayout mPlayerWebViewRelativeLayout;
    public RelativeLayout mToolbarRelativeLayout;
    public LinearLayout mControlsBar;
    public View mTopOverlayView;
    /**
     * Takes the taps that show the controls, through PlayerTouchListener; web pages play without
     * it so their own touches reach the page.
     */
    public View controlOverlayView;
    public LinearLayout controlsLayout;
    public TextView mChannelTitleTextView;
    public TextView mEpisodeTitleTextView;
    public TextView mBrowseCountTextView;
    public TextView mCommentBadgeTextView;
    public TextView mErrorTextView;
    public ImageView mPauseImageView;
    /**
     * The mute toggle's button; startAutoplay switches its icon to volume off.
     */
    public ImageView mLoadingImageView;
    public TextView mTimeElapsedTextView;
    public TextView mTimeRemainTextView;
    /**
     * Its progress is currentPosition in seconds, moved by the ticker.
     */
    public SeekBar mTimeSeekBar;
    /**
     * Range 0 to 100, driven forward by faqRunnable and finished by hideRunnable.
     */
    public ProgressBar mWebLoadingProgressBar;
    public ProgressBar mWebLoadingCircleProgressBar;
    public RelativeLayout mWebRecommendRelativeLayout;
    public RecyclerView mWebRecommendCarousel;
    public InfoView mInfoView;
    /**
     * Non-null only while a card preview owns the player frame; closePreview clears it and takes
     * the frame back.
     */
    public RelativeLayout autoplayContainer;
    /**
     * 8 dp in pixels, used for the title padding and the small page's margins.
     */
    public int mTopMargin;

    // What is playing
    public ChannelItem playingChannel;
    public ChannelItem currentChannel;
    public UrlItem currentEpisode;
    /**
     * The list showBrowseCountBadge looks episodes up in; playVideo and startAutoplay replace it
     * with a single episode.
     */
    public List<UrlItem> episodeList = new ArrayList<>();
    public ArrayList captionLanguages = new ArrayList();
    /**
     * -1 means captions off; startPlayback resets it and the caption list for every new episode.
     */
    public int captionIndex = -1;

    // State
    public int playerState = 2;
    public int orientation = Configuration.ORIENTATION_PORTRAIT;
    /**
     * True from openPlayer until closePlayer, whatever the player's size.
     */
    public boolean closing;
    /**
     * True while the full page is showing (not shrunk and not a card preview).
     */
    public boolean playerOpened;
    /**
     * True while the player is shrunk above the tabs.
     */
    public boolean isLoading;
    /**
     * True while the player covers the page, so MainPage's floating buttons step aside.
     */
    public boolean isInteractionDisabled;
    /**
     * True while the host activity is in the foreground.
     */
    public boolean autoPlay = true;
    /**
     * While true, onPlayStarted sends mutePlayer again once the video plays; setAdPlay changes it
     * and sends the matching command.
     */
    public boolean autoplayMuted;
    /**
     * Channel id from the card's action.play, or empty when the card has none.
     */
    public String autoplayChannel = "";
    /**
     * Video id from action.play, falling back to the card's ref.
     */
    public String autoplayVideo = "";
    /**
     * Cleared by setAutoPlayEnd.
     */
    public PreviewScrollTask autoplayNextTask;
    /**
     * True while the player is playing (the pause button pauses); false while paused.
     */
    public boolean castingActive;
    /**
     * True while the sound is on (the mute button mutes).
     */
    public boolean isProgressReady = true;
    /**
     * False from startPlayback until onPlayStarted reports that the video plays.
     */
    public boolean canPlayVideo;
    public boolean episodeCounted;
    /**
     * True while position reports from the player are taken; a seek turns it off until playback
     * starts again.
     */
    public boolean autoHideEnabled;
    public boolean dialogShown;
    public float mVolume;
    /**
     * 0 until set from outside this class; saveProgress stores it with the position.
     */
    public int durationSec;
    /**
     * Seconds into the episode: startPlayback sets it to the start time and the ticker adds one
     * each second while castingActive is true.
     */
    public int currentPosition;
    public int currentCommandState;
    public int loadAttempts;
    /**
     * Percentage shown by the web loading bar; faqRunnable raises it in steps of 2.
     */
    public int loadProgress;

    // Counters reported when the player closes or goes to the background
    public long elapsedTicks;
    /**
     * Minutes the playing channel has been watched; a heartbeat is logged for each.
     */
    public int currentChannelHeartbeat;
    /**
     * 1 once startPlayback sent the start command, 2 once onPlayStarted ran, 0 after a reset.
     */
    public int loadStep;
    /**
     * Seconds played of web-source episodes, counted by the ticker.
     */
    public int musicActiveTicks;
    /**
     * elapsedTicks value of the first counted web-source second.
     */
    public int firstMusicTick;
    /**
     * How many times a playing web-source episode was paused.
     */
    public int musicPauseCount;

    // Chromecast
    public CastSessionListener carouselAdapter;
    public boolean chromecastConnected;
    public ServiceConnection serviceConnection;
    public IBinder nowPlayingService;

    /**
     * Runs only the ticker, so clearPendingState can drop everything on it.
     */
    public final Handler progressHandler = new Handler(Looper.getMainLooper());
    /**
     * Runs the bar hiding and the web loading bar steps.
     */
    public final Handler seekHandler = new Handler(Looper.getMainLooper());

    /**
     * Ticks once a second while the player is open: moves the seek bar, counts the time and the
     * played minutes, and stores the watched position every ten seconds.
     */
    public final Runnable autoplayRunnable = new Runnable() {
        @Override
        public void run() {
            // Counts every tick, paused or not; only the block below depends on playback.
            elapsedTicks++;
            // Position, progress saving and played minutes advance only while playing.
            if (castingActive) {
                currentPosition++;
                mTimeSeekBar.setProgress(currentPosition);
                if (currentEpisode != null && TvUtils.isWebSource(currentEpisode.source)) {
                    // Records when the first web-source second fell, before the count leaves 0.
                    if (musicActiveTicks == 0) {
                        firstMusicTick = (int) elapsedTicks;
                    }
                    musicActiveTicks++;
                }
                // Saves at positions 10, 20, 30 and so on; an episode started at 95 seconds first
                // saves at 100.
                if (currentPosition % 10 == 0) {
                    saveProgress();
                }
                // Needs the 60th, 120th… tick to land while playing, since elapsedTicks also
                // counts paused seconds: paused from tick 59 to 61, the first minute is only
                // counted at tick 120. Card previews (playerState 0) count no minutes.
                if (elapsedTicks % 60 == 0 && playingChannel != null && playerState != 0) {
                    // the played minutes the prompts and ad rules count from
                    SettingsCache.putInt(UserSettings.getAccumulatedPlayedMinute(context) + 1, context, "accumulatedPlayedMinute");
                    // The heartbeat index goes 1, 2, 3… per played minute of this channel and is
                    // logged with the event.
                    currentChannelHeartbeat++;
                    Analytics.logIndexedProgramEvent(currentChannelHeartbeat, context, currentEpisode == null ? "" : currentEpisode.source, playingChannel, currentEpisode);
                    // a channel's first played minute is a daily watch while the reward campaign runs
                    if (currentChannelHeartbeat == 1 && TvUtils.isFeatureEnabledForTimezone(context)) {
                        HashMap<String, Object> params = new HashMap<>();
                        params.put("target", UserSettings.getUniqueUuid(context));
                        params.put("action", "gcc2025DailyWatchCount");
                        // The reply goes to DailyWatchCallback.
                        ApiClient.getRequest(androidx.appcompat.app.f_2.c(context, new StringBuilder(), "&funcs=rewardPoints"), params, new DailyWatchCallback(context, context));
                    }
                }
            }
            // The ticker posts itself again each second until clearPendingState or a
            // removeCallbacks stops it; openPlayerPage and resumePlayback remove it before posting
            // so only one chain runs.
            progressHandler.postDelayed(this, 1000L);
        }
    };

    /**
     * Moves the loading bar of a whole web page a little further every 100 ms, up to 90%.
     */
    public final Runnable faqRunnable = new Runnable() {
        @Override
        public void run() {
            // Stops at the first value not below 90, so the bar never looks full before
            // hideRunnable; from 0 that is 45 steps, about 4.5 seconds.
            if (loadProgress < 90) {
                loadProgress += 2;
                mWebLoadingProgressBar.setProgress(loadProgress);
                seekHandler.postDelayed(this, 100L);
            }
        }
    };

    /**
     * Fills the loading bar and fades it out.
     */
    public final Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            // Jumps to full first so the fade shows a finished bar.
            mWebLoadingProgressBar.setProgress(100);
            // After the 300 ms fade the bar is set GONE so it stops taking space and touches.
            mWebLoadingProgressBar.animate().alpha(0f).setDuration(300L).withEndAction(new Runnable() {
                @Override
                public void run() {
                    mWebLoadingProgressBar.setVisibility(View.GONE);
                }
            });
        }
    };

    /**
     * Posted by scheduleAutoClose; hides the top bar and the bottom bar together.
     */
    public final Runnable controlsHideRunnable = new Runnable() {
        @Override
        public void run() {
            mToolbarRelativeLayout.setVisibility(View.GONE);
            mControlsBar.setVisibility(View.GONE);
        }
    };

    /**
     * Fires idleTimeoutMillis after the last scheduleIdleTimeout, which startPlayback and
     * showControls call, so a touch that shows the controls restarts the wait.
     */
    public final Runnable idleRunnable = new Runnable() {
        @Override
        public void run() {
            pausePlayback();
        }
    };

    public interface PlayerListener {
        /**
         * Called on every openPlayerPage, also when an open player only changes episode.
         */
        void onPlayerOpened();
    }

    /**
     * Work the container hands to its tasks, such as resuming the last played episode.
     */
    public static class PlayerContainerTask {
        public final PlayerContainer container;

        public PlayerContainerTask(PlayerContainer container) {
            this.container = container;
        }
    }

    /**
     * The small page of a shrunk player. It can be dragged up and down; dropping it on the tabs
     * closes the player (see PlayerPageShrinkTouchListener).
     */
    public static class ShrinkPage extends RelativeLayout {
        /**
         * Only while true does the small page follow a drag; animateLayout sets it when shrinking
         * and clears it when opening the full page.
         */
        public boolean isShrinking;
        /**
         * Gap between the finger and the page's top, kept during the drag.
         */
        public float touchOffsetY;

        public ShrinkPage(Context context) {
            super(context);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // A page that is not shrunk handles touches the normal way.
            if (!isShrinking) {
                return super.onTouchEvent(event);
            }
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    // With the page's top at 1200 and the finger at raw 1250, the offset is 50;
                    // moving the finger to 1100 then puts the top at 1050, so the page does not
                    // jump to the finger.
                    touchOffsetY = event.getRawY() - getY();
                    return true;
                case MotionEvent.ACTION_MOVE:
                    setY(event.getRawY() - touchOffsetY);
                    return true;
                default:
                    // Up and cancel fall through to the default handling, so a tap can still reach
                    // the click listener.
                    return super.onTouchEvent(event);
            }
        }
    }

    /**
     * Follows the Chromecast session: while a session runs, the phone player pauses.
     */
    public static class CastSessionListener implements SessionManagerListener<CastSession> {
        public final PlayerContainer container;
        public final SessionManager sessionManager;
        public CastSession castSession;

        public CastSessionListener(PlayerContainer container, SessionManager sessionManager) {
            this.container = container;
            this.sessionManager = sessionManager;
            // Picks up a session that was already running when the listener was built.
            this.castSession = sessionManager.getCurrentCastSession();
            // Stays registered until release is called.
            sessionManager.addSessionManagerListener(this, CastSession.class);
        }

        /**
         * After this the container no longer pauses when a cast session starts.
         */
        public void release() {
            sessionManager.removeSessionManagerListener(this, CastSession.class);
            castSession = null;
        }

        @Override
        public void onSessionStarted(CastSession session, String sessionId) {
            castSession = session;
            // Phone playback pauses as soon as a session starts or resumes.
            container.pausePlayback();
        }

        @Override
        public void onSessionResumed(CastSession session, boolean wasSuspended) {
            castSession = session;
            container.pausePlayback();
        }

        @Override
        public void onSessionEnded(CastSession session, int error) {
            // Playback does not resume by itself when casting ends; castSession is only cleared.
            castSession = null;
        }

        @Override
        public void onSessionStarting(CastSession session) {
        }

        @Override
        public void onSessionStartFailed(CastSession session, int error) {
            // A failed start leaves the phone player as it was.
            castSession = null;
        }

        @Override
        public void onSessionEnding(CastSession session) {
        }

        @Override
        public void onSessionResuming(CastSession session, String sessionId) {
        }

        @Override
        public void onSessionResumeFailed(CastSession session, int error) {
            // A failed resume is treated like an ended session.
            castSession = null;
        }

        @Override
        public void onSessionSuspended(CastSession session, int reason) {
        }
    }

    /**
     * Builds every view at once and stays hidden until openPlayerPage shows it.
     */
    public PlayerContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        mTopMargin = TvUtils.dpToPx(context, 8);
        buildViews();
        setVisibility(View.GONE);
    }

    /**
     * true for every player type except 5.
     */
    public static boolean isFinishedState(int playerType) {
        // Whole web pages size themselves; every other player keeps the 16:9 frame.
        return playerType != 5;
    }

    public static void playChannel(PlayerContainer container, ChannelItem channel) {
        container.playChannel(channel);
    }

    /**
     * Buttons handed to the room screens: the caption button opens the caption list.
     */
    public static void onPlayerButtonClick(PlayerContainer container, View view) {
        // The open button of a card preview only acts while the player is shrunk, since
        // animateCollapse returns early otherwise.
        if (view.getId() == R.id.player_autoplaying_open) {
            container.animateCollapse(true);
        } else {
            // Every other button goes to the same handler as the caption button of the top bar.
            new MiscClickListener(container, 7).onClick(view);
        }
    }

    /**
     * Views added later draw above earlier ones, so the bars and the error text sit over the
     * player layer; showLoading and showError call bringToFront for the same reason.
     */
    public final void buildViews() {
        int matchParent = ViewGroup.LayoutParams.MATCH_PARENT;
        int wrapContent = ViewGroup.LayoutParams.WRAP_CONTENT;

        // Full page: the player frame on top, InfoView below it.
        mPlayerPageExpand = new ConstraintLayout(context);
        mPlayerPageExpand.setBackgroundColor(getResources().getColor(R.color.black));
        mPlayerPageExpand.setClickable(true);
        addView(mPlayerPageExpand, new LayoutParams(matchParent, matchParent));

        mPlayerContainerExpand = new RelativeLayout(context);
        mPlayerContainerExpand.setId(R.id.player_container_expand_rl);
        // Size 0 with both side constraints means match constraints: the width spans the page and
        // the height follows the ratio, e.g. 1080 px wide gives 607 px high.
        ConstraintLayout.LayoutParams frameParams = new ConstraintLayout.LayoutParams(0, 0);
        frameParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
        frameParams.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
        frameParams.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
        frameParams.dimensionRatio = "16:9";
        mPlayerPageExpand.addView(mPlayerContainerExpand, frameParams);

        mInfoView = new InfoView(context);
        mInfoView.setId(View.generateViewId());
        ConstraintLayout.LayoutParams infoParams = new ConstraintLayout.LayoutParams(0, 0);
        // InfoView fills from the bottom of the frame to the bottom of the page; setLandscape
        // hides it.
        infoParams.topToBottom = R.id.player_container_expand_rl;
        infoParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
        infoParams.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
        infoParams.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
        mPlayerPageExpand.addView(mInfoView, infoParams);

        // The player itself, moved between the full page, the small page and a card.
        mPlayerRelativeLayout = new RelativeLayout(context);
        mPlayerRelativeLayout.setBackgroundColor(getResources().getColor(R.color.black));
        mPlayerContainerExpand.addView(mPlayerRelativeLayout, new RelativeLayout.LayoutParams(matchParent, matchParent));

        mPlayerWebViewRelativeLayout = new RelativeLayout(context);
        mPlayerRelativeLayout.addView(mPlayerWebViewRelativeLayout, new RelativeLayout.LayoutParams(matchParent, matchParent));

        mTopOverlayView = new View(context);
        // Zero height, added above the player on every startPlayback.
        mPlayerWebViewRelativeLayout.addView(mTopOverlayView, new RelativeLayout.LayoutParams(matchParent, 0));
        controlOverlayView = new View(context);
        controlOverlayView.setOnTouchListener(new PlayerTouchListener(this));
        mPlayerWebViewRelativeLayout.addView(controlOverlayView, new RelativeLayout.LayoutParams(matchParent, matchParent));

        mWebRecommendRelativeLayout = new RelativeLayout(context);
        mWebRecommendRelativeLayout.setVisibility(View.GONE);
        RelativeLayout.LayoutParams recommendParams = new RelativeLayout.LayoutParams(matchParent, wrapContent);
        recommendParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        mPlayerRelativeLayout.addView(mWebRecommendRelativeLayout, recommendParams);
        mWebRecommendCarousel = new RecyclerView(context);
        mWebRecommendCarousel.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        mWebRecommendRelativeLayout.addView(mWebRecommendCarousel, new RelativeLayout.LayoutParams(matchParent, wrapContent));

        mWebLoadingProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        mWebLoadingProgressBar.setMax(100);
        mWebLoadingProgressBar.setVisibility(View.GONE);
        // A 4 dp strip across the top of the player.
        mPlayerRelativeLayout.addView(mWebLoadingProgressBar, new RelativeLayout.LayoutParams(matchParent, TvUtils.dpToPx(context, 4)));

        mWebLoadingCircleProgressBar = new ProgressBar(context);
        mWebLoadingCircleProgressBar.setVisibility(View.GONE);
        RelativeLayout.LayoutParams circleParams = new RelativeLayout.LayoutParams(wrapContent, wrapContent);
        circleParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        mPlayerRelativeLayout.addView(mWebLoadingCircleProgressBar, circleParams);

        mErrorTextView = new TextView(context);
        mErrorTextView.setTextColor(getResources().getColor(R.color.white));
        mErrorTextView.setGravity(Gravity.CENTER);
        mErrorTextView.setVisibility(View.GONE);
        RelativeLayout.LayoutParams errorParams = new RelativeLayout.LayoutParams(matchParent, wrapContent);
        errorParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        mPlayerRelativeLayout.addView(mErrorTextView, errorParams);

        // Top bar: titles and the page buttons.
        mToolbarRelativeLayout = new RelativeLayout(context);
        // ARGB black at alpha 0x66 (about 40%), so the video shows through the bar.
        mToolbarRelativeLayout.setBackgroundColor(0x66000000);
        mPlayerRelativeLayout.addView(mToolbarRelativeLayout, new RelativeLayout.LayoutParams(matchParent, wrapContent));
        LinearLayout toolbarButtons = new LinearLayout(context);
        toolbarButtons.setId(View.generateViewId());
        RelativeLayout.LayoutParams buttonsParams = new RelativeLayout.LayoutParams(wrapContent, wrapContent);
        buttonsParams.addRule(RelativeLayout.ALIGN_PARENT_END);
        mToolbarRelativeLayout.addView(toolbarButtons, buttonsParams);
        // Buttons appear in the order added, from start to end: shrink, captions, refresh, report,
        // cast, close.
        addToolbarButton(toolbarButtons, GoogleMaterial.Icon.gmd_keyboard_arrow_down, new ShrinkClickListener(this));
        addToolbarButton(toolbarButtons, GoogleMaterial.Icon.gmd_closed_caption, new MiscClickListener(this, 7));
        addToolbarButton(toolbarButtons, GoogleMaterial.Icon.gmd_refresh, new OnboardingClickListener(this, 13));
        addToolbarButton(toolbarButtons, GoogleMaterial.Icon.gmd_report_problem, new ContentClickListener(this, 13));
        addToolbarButton(toolbarButtons, GoogleMaterial.Icon.gmd_cast, new GoogleHomeClickListener(this));
        addToolbarButton(toolbarButtons, GoogleMaterial.Icon.gmd_close, new CloseButtonListener(this));

        LinearLayout titles = new LinearLayout(context);
        titles.setOrientation(LinearLayout.VERTICAL);
        titles.setPadding(mTopMargin, mTopMargin, mTopMargin, mTopMargin);
        RelativeLayout.LayoutParams titlesParams = new RelativeLayout.LayoutParams(matchParent, wrapContent);
        // START_OF needs the generated id of the button row, so titles end where the buttons begin
        // and ellipsize before them.
        titlesParams.addRule(RelativeLayout.START_OF, toolbarButtons.getId());
        mToolbarRelativeLayout.addView(titles, titlesParams);
        // Text sizes are in sp: channel 12, episode 14, browse count and comment badge 11.
        mChannelTitleTextView = addTitleText(titles, 12);
        mEpisodeTitleTextView = addTitleText(titles, 14);
        mBrowseCountTextView = addTitleText(titles, 11);
        mCommentBadgeTextView = addTitleText(titles, 11);

        // Live reminder capsule, shown by the reminder updaters.
        controlsLayout = new LinearLayout(context);
        controlsLayout.setVisibility(View.GONE);
        titles.addView(controlsLayout, new LinearLayout.LayoutParams(wrapContent, wrapContent));

        // Bottom bar: pause, time, seek bar, mute and fullscreen.
        mControlsBar = new LinearLayout(context);
        mControlsBar.setGravity(Gravity.CENTER_VERTICAL);
        mControlsBar.setBackgroundColor(0x66000000);
        RelativeLayout.LayoutParams barParams = new RelativeLayout.LayoutParams(matchParent, wrapContent);
        barParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        mPlayerRelativeLayout.addView(mControlsBar, barParams);
        // Its icon follows playback: pause while playing, play arrow while paused.
        mPauseImageView = addToolbarButton(mControlsBar, GoogleMaterial.Icon.gmd_pause, new PauseToggleListener(this));
        mTimeElapsedTextView = addTitleText(mControlsBar, 12);
        mTimeSeekBar = new SeekBar(context);
        mTimeSeekBar.setOnSeekBarChangeListener(new PlayerSeekBarListener(this));
        // Width 0 with weight 1 gives the seek bar all the room the other controls leave.
        mControlsBar.addView(mTimeSeekBar, new LinearLayout.LayoutParams(0, wrapContent, 1f));
        mTimeRemainTextView = addTitleText(mControlsBar, 12);
        mLoadingImageView = addToolbarButton(mControlsBar, GoogleMaterial.Icon.gmd_volume_up, new MuteToggleListener(this));
        addToolbarButton(mControlsBar, GoogleMaterial.Icon.gmd_fullscreen, new FullscreenClickListener(this));

        // Small page of a shrunk player, above the tabs.
        mPlayerPageShrink = new ShrinkPage(context);
        mPlayerPageShrink.setVisibility(View.GONE);
        mPlayerPageShrink.setOnTouchListener(new PlayerPageShrinkTouchListener(this));
        mPlayerPageShrink.setOnClickListener(new RetryClickListener(this));
        // On a 1080 px wide screen the small page is 540 by 303 px.
        int shrinkWidth = getResources().getDisplayMetrics().widthPixels / 2;
        LayoutParams shrinkParams = new LayoutParams(shrinkWidth, shrinkWidth * 9 / 16);
        shrinkParams.gravity = Gravity.BOTTOM | Gravity.END;
        // Sits the tab bar's height plus 8 dp above the bottom, so it never covers the tabs.
        shrinkParams.bottomMargin = (int) getResources().getDimension(R.dimen.tab_height) + mTopMargin;
        shrinkParams.rightMargin = mTopMargin;
        addView(mPlayerPageShrink, shrinkParams);
    }

    /**
     * Makes a 40 dp square white icon button with 8 dp padding, leaving 24 dp for the icon, and
     * appends it to parent.
     */
    public final ImageView addToolbarButton(LinearLayout parent, GoogleMaterial.Icon icon, View.OnClickListener listener) {
        ImageView button = new ImageView(context);
        int padding = TvUtils.dpToPx(context, 8);
        button.setPadding(padding, padding, padding, padding);
        TvUtils.setDrawableListener(button, icon);
        TvUtils.tintImage(button, getResources().getColor(R.color.white));
        button.setOnClickListener(listener);
        int size = TvUtils.dpToPx(context, 40);
        parent.addView(button, new LinearLayout.LayoutParams(size, size));
        return button;
    }

    /**
     * Adds a white single-line text that ends in an ellipsis when too long.
     */
    public final TextView addTitleText(LinearLayout parent, int sizeSp) {
        TextView text = new TextView(context);
        text.setTextColor(getResources().getColor(R.color.white));
        text.setTextSize(sizeSp);
        text.setSingleLine(true);
        text.setEllipsize(TextUtils.TruncateAt.END);
        parent.addView(text, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return text;
    }

    /**
     * Creates the players once the activity exists.
     */
    public void initialize(Activity activity) {
        // youTubePlayer stands for all four players: once it exists, later calls do nothing.
        if (youTubePlayer != null) {
            return;
        }
        youTubePlayer = new YouTubePlayer(activity, this);
        livestreamPlayer = new LivestreamPlayer(activity, this);
        webEmbeddedPlayer = new WebPlayer(activity, this, WebPlayer.initialHitType);
        webFullscreenPlayer = new WebFullscreenPlayer(activity, this);
        // Only the two web players get their clients here; LivestreamPlayer sets its own in its
        // constructor.
        for (PlayerView player : new PlayerView[]{webEmbeddedPlayer, webFullscreenPlayer}) {
            player.setWebViewClient(new PlayerWebViewClient(activity, this));
            player.setWebChromeClient(new PlayerChromeClient(this));
        }
    }

    public void setPlayerListener(PlayerListener listener) {
        this.mListener = listener;
        // InfoView gets the same listener so its buttons can reach the page.
        mInfoView.setPlayerListener(listener);
    }

    /**
     * Sets up Chromecast when the device has no cast settings of its own.
     */
    public void initChromecast() {
        // Runs once; a failure below leaves it null, so a later call tries again.
        if (carouselAdapter != null) {
            return;
        }
        try {
            SessionManager sessionManager = CastContext.getSharedInstance(context).getSessionManager();
            carouselAdapter = new CastSessionListener(this, sessionManager);
        } catch (Exception e) {
            // No Google Play services: casting stays off.
            e.printStackTrace();
        }
    }

    // Opening

    public void playChannel(ChannelItem channel) {
        changeChannel(channel);
    }

    /**
     * Plays a channel from the episode where it was left (see ResumePlaybackTask).
     */
    public void changeChannel(ChannelItem channel) {
        // Store the old episode's position under its own channel before the channel changes.
        saveProgress();
        // The new channel starts from 0 until ResumePlaybackTask sets where it was left.
        currentPosition = 0;
        openPlayerPage();
        // Runs before currentChannel and episodeList change, so the minute count resets only when
        // the channel id differs.
        setPlayingChannel(channel);
        currentChannel = channel;
        episodeList = channel.getItems();
        // Adds the channel to the recently played list under its vectorId.
        ContentStore.addRecentPlayedChannel(context, channel.vectorId, channel);
        Analytics.logProgramFlagEvent(context, channel, true);
        // Runs on the spot, not posted.
        new ResumePlaybackTask(new PlayerContainerTask(this)).run();
    }

    /**
     * Loads a channel from the server and plays its episode episodeId (see ChannelFetchCallback).
     */
    public void openChannel(String channelId, String episodeId, boolean merge, ContentItem.Builder playParams, ContentItem.TrackingInfo tracking) {
        // The page and spinner show before the request, so the user sees loading while the channel
        // is fetched; ChannelFetchCallback plays it when the reply comes.
        openPlayerPage();
        showLoading();
        ApiClient.getChannel(context, channelId, new ChannelFetchCallback(this, context, merge, playParams, tracking, episodeId));
    }

    public void playVideo(String channelId, String episodeId, boolean merge, ContentItem.Builder playParams, ContentItem.TrackingInfo tracking) {
        openChannel(channelId, episodeId, merge, playParams, tracking);
    }

    /**
     * Plays one episode; a null channel plays it on its own.
     */
    public void playVideo(ChannelItem channel, UrlItem episode, int startTime, boolean fullscreen, boolean fromList) {
        // Store the old episode's position under its own channel before the channel changes.
        saveProgress();
        // The new episode starts counting at 0; startPlayback then sets the real start time.
        currentPosition = 0;
        openPlayerPage();
        // Cleared first; loadVideo sets it again after this call returns.
        mInfoView.setShareAction(null);
        if (channel == null) {
            // A standalone episode gets a channel built from its own data so titles, progress and
            // minutes still have a channel.
            channel = new ChannelItem(episode.data, episode);
        }
        setPlayingChannel(channel);
        // A one-episode list, so showBrowseCountBadge hides the count.
        episodeList = new ArrayList<>();
        episodeList.add(episode);
        mInfoView.bindEpisode(channel);
        startPlayback(channel, episode, startTime, fullscreen, fromList);
    }

    public void playVideo2(ChannelItem channel, UrlItem episode, int startTime, boolean fullscreen, boolean fromList) {
        // The same channel object (not just the same id) keeps its episode list; anything else
        // goes through playVideo.
        if (channel != null && channel == playingChannel) {
            // Same channel: keep its episode list and only switch the episode.
            startPlayback(channel, episode, startTime, fullscreen, fromList);
        } else {
            playVideo(channel, episode, startTime, fullscreen, fromList);
        }
    }

    /**
     * Plays a standalone video; the share button of InfoView runs shareTask.
     */
    public void loadVideo(UrlItem episode, Runnable shareTask) {
        // A standalone video: no channel, start at 0, fullscreen allowed, not from a list.
        playVideo(null, episode, 0, true, false);
        // Set after the info buttons were bound, which clear the share button of standalone items.
        mInfoView.setShareAction(shareTask);
    }

    public void playUrl(ChannelItem channel, UrlItem episode, int startTime, boolean fullscreen, boolean fromList) {
        playVideo(channel, episode, startTime, fullscreen, fromList);
    }

    /**
     * Opens the full page for the item of a list card that was clicked.
     */
    public void openPlayer(View thumbnailView, String style, int position, JSONObject data, String key, ContentItem.TrackingInfo tracking) {
        // The card's action.play object, or null when the card has no action or no play.
        JSONObject play = data.optJSONObject("action") == null ? null : data.optJSONObject("action").optJSONObject("play");
        String channelId = play == null ? "" : play.optString("channel");
        // The episode id falls back to key when play has no video.
        String episodeId = play == null ? key : play.optString("video", key);
        // A card naming a channel loads that channel from the server; any other card plays its
        // play object, or the whole card data, as a standalone episode.
        if (!channelId.isEmpty()) {
            openChannel(channelId, episodeId, false, null, tracking);
        } else {
            UrlItem episode = new UrlItem(play == null ? data : play);
            episode.tracking = tracking;
            playVideo(null, episode, 0, true, true);
        }
    }

    /**
     * Plays the preview of a list card muted inside the card's autoplay frame. The player moves
     * into the frame once the video starts (YouTubePlayer), and the fullscreen button opens it
     * as a full page.
     */
    public void startAutoplay(View previewView, RelativeLayout frame, PreviewScrollTask nextTask, int position, JSONObject item, String ref, ContentItem.TrackingInfo tracking) {
        // An earlier preview ends first and gives the frame back.
        closePreview();
        // State 0 with closing true makes getAutoplayState return 1; the full page is not opened,
        // so MainPage stays as it is.
        playerState = 0;
        closing = true;
        autoplayMuted = true;
        autoplayContainer = frame;
        autoplayNextTask = nextTask;
        JSONObject action = item.optJSONObject("action");
        JSONObject play = action == null ? null : action.optJSONObject("play");
        autoplayChannel = play == null ? "" : play.optString("channel");
        autoplayVideo = play == null ? ref : play.optString("video", ref);
        // The preview is always played as a YouTube video whose ref also serves as its _id.
        JSONObject previewJson = new JSONObject();
        try {
            previewJson.put("source", "youtube");
            previewJson.put("ref", ref);
            previewJson.put("_id", ref);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        UrlItem episode = new UrlItem(previewJson);
        setPlayingChannel(new ChannelItem(item, episode));
        playingChannel.tracking = tracking;
        episodeList = new ArrayList<>();
        episodeList.add(episode);
        // A preview shows no titles or page buttons.
        mToolbarRelativeLayout.setVisibility(View.GONE);
        startPlayback(playingChannel, episode, 0, false, true);
        // Muted right after the start command; autoplayMuted makes onPlayStarted mute again once
        // the video really plays.
        sendMessageToPlayer("mutePlayer", null);
        TvUtils.setDrawableListener(mLoadingImageView, GoogleMaterial.Icon.gmd_volume_off);
    }

    /**
     * Distance in pixels by which the card's autoplay frame sticks out of the screen; 0 when it
     * shows whole.
     */
    public int getViewportOffset(View itemView, RelativeLayout frame, int position) {
        // -1 when either view is missing. A 300 px frame with 120 px on screen gives 180; a frame
        // fully off screen has no visible rect and gives 300.
        if (frame == null || itemView == null) {
            return -1;
        }
        Rect visible = new Rect();
        if (!frame.getGlobalVisibleRect(visible)) {
            return frame.getHeight();
        }
        return frame.getHeight() - visible.height();
    }

    /**
     * 0: no preview may start (the full page or the small page is open), 1: a preview is playing
     * and may be replaced, 2: the player is closed.
     */
    public int getAutoplayState() {
        // No player open: 2.
        if (!closing) {
            return 2;
        }
        // A preview (state 0) may be replaced; a shrunk or full player blocks previews.
        return playerState == 0 ? 1 : 0;
    }

    public void setAdPlay(boolean muted) {
        autoplayMuted = muted;
        // Also changes autoplayMuted, which onPlayStarted checks.
        sendMessageToPlayer(muted ? "mutePlayer" : "unMutePlayer", null);
    }

    public final void openPlayerPage() {
        // Ends a preview first, which moves the frame back to the full page.
        closePreview();
        hideErrorMessage();
        // True only when a shrunk or full player was already open; a preview does not count.
        boolean wasOpen = closing && playerState != 0;
        closing = true;
        playerOpened = true;
        isLoading = false;
        isInteractionDisabled = true;
        playerState = 2;
        mPlayerPageShrink.isShrinking = false;
        mPlayerPageShrink.setVisibility(View.GONE);
        moveTo(mPlayerContainerExpand);
        mPlayerPageExpand.setVisibility(View.VISIBLE);
        mToolbarRelativeLayout.setVisibility(View.VISIBLE);
        setVisibility(View.VISIBLE);
        // The ticker starts fresh only when the page was not already open, so switching episodes
        // in an open player keeps one running chain.
        if (!wasOpen) {
            progressHandler.removeCallbacks(autoplayRunnable);
            progressHandler.post(autoplayRunnable);
        }
        if (mListener != null) {
            // The listener hears every open, including an episode change in an open player.
            mListener.onPlayerOpened();
        }
    }

    /**
     * Puts the player frame into parent, out of wherever it was.
     */
    public final void moveTo(ViewGroup parent) {
        // Nothing to do when the frame is already there.
        if (mPlayerRelativeLayout.getParent() == parent) {
            return;
        }
        // A view with a parent cannot be added elsewhere, so it leaves its old parent first.
        if (mPlayerRelativeLayout.getParent() != null) {
            ((ViewGroup) mPlayerRelativeLayout.getParent()).removeView(mPlayerRelativeLayout);
        }
        // The frame fills its new parent.
        parent.addView(mPlayerRelativeLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Ends a card preview and gives the player frame back to the full page.
     */
    public final void closePreview() {
        // Does nothing unless a preview owns the frame.
        if (autoplayContainer != null) {
            // Marks the card's frame as no longer playing.
            autoplayContainer.setTag(R.id.player_autoplaying_open, false);
            autoplayContainer.setVisibility(View.GONE);
            autoplayContainer = null;
            moveTo(mPlayerContainerExpand);
            // playerState is still 0 here when a preview ends, so MainPage's content is shown
            // again.
            if (playerState == 0 && mListener != null) {
                MainPage.setContentHidden(((PlayerOpenListener) mListener).page, false);
            }
        }
    }

    // Playback

    /**
     * Loads the episode into the player for its source and starts it at startTime seconds.
     */
    public void startPlayback(ChannelItem channel, UrlItem episode, int startTime, boolean fullscreen, boolean fromList) {
        // Players are created on demand when the context is an activity.
        if (youTubePlayer == null && context instanceof Activity) {
            initialize((Activity) context);
        }
        // A missing episode shows the error and returns before anything of the current playback
        // changes.
        if (episode == null) {
            showError(context.getString(R.string.error_cant_play_channel));
            return;
        }
        // Stores the old episode's position before currentEpisode is replaced; after playVideo has
        // set the position to 0 this stores nothing.
        saveProgress();
        // Compared by object: a different object for the same channel resets the minute count
        // here.
        if (channel != playingChannel) {
            currentChannelHeartbeat = 0;
        }
        playingChannel = channel;
        currentEpisode = episode;
        hideErrorMessage();
        // elapsedTicks goes back to 0, so played minutes are counted afresh from each episode's
        // start.
        resetPlaybackState();
        episodeCounted = false;
        canPlayVideo = false;
        autoHideEnabled = false;
        // The ticker counts up from the start time, e.g. 95 for a resumed episode.
        currentPosition = startTime;
        currentCommandState = 0;
        durationSec = 0;
        loadStep = 1;
        captionLanguages.clear();
        captionIndex = -1;
        // Titles and info buttons are only set when there is a channel.
        if (channel != null) {
            setTitles(channel.getTitle(), episode.getTitle());
            mInfoView.setInfoButtons(channel, episode);
        }

        int type = playerTypeOf(episode.source);
        PlayerView player = playerOf(type);
        // The player being replaced is reset; when the same player is reused it is not.
        if (currentPlayer != null && currentPlayer != player) {
            currentPlayer.resetPlayer();
        }
        currentPlayerType = type;
        currentPlayer = player;
        // Layer order: the player, then the top overlay, then the touch overlay for non-web
        // players.
        mPlayerWebViewRelativeLayout.removeAllViews();
        mPlayerWebViewRelativeLayout.addView(player, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mPlayerWebViewRelativeLayout.addView(mTopOverlayView);
        // Web pages take their own touches; the other players get the tap-to-show-controls layer.
        if (type != 4 && type != 5) {
            mPlayerWebViewRelativeLayout.addView(controlOverlayView);
        }
        // A whole web page plays without the bottom bar.
        mControlsBar.setVisibility(type == 5 ? View.GONE : View.VISIBLE);
        mWebRecommendRelativeLayout.setVisibility(View.GONE);
        // The spinner stays until onPlayStarted or showError removes it.
        showLoading();

        try {
            JSONObject args = new JSONObject();
            // Web and YouTube players get the episode ref and start time in these args.
            args.put("id", episode.ref);
            args.put("startSeconds", startTime);
            if (episode.urlParameters != null) {
                args.put("urlParameters", episode.urlParameters);
            }
            // The live stream player gets the ref directly as its URL; the args are not used for
            // it.
            if (type == 2) {
                livestreamPlayer.playStream(episode.ref);
            } else if (type == 4 || type == 5) {
                ((WebPlayer) player).handleCommand("playVideo", args);
            } else {
                // Types 1 and any type other than 2, 4 or 5 take this branch.
                youTubePlayer.sendMessage("playVideo", args);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Counted as playing from here, before onPlayStarted, so the ticker already advances the
        // position while the video loads.
        castingActive = true;
        TvUtils.setDrawableListener(mPauseImageView, GoogleMaterial.Icon.gmd_pause);
        // Landscape layout only when fullscreen was asked for and the screen already is in
        // landscape.
        if (fullscreen && orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setLandscape();
        }
        scheduleIdleTimeout();
    }

    public final int playerTypeOf(String source) {
        // Checked in this order: "youtube" gives 1, "fullscreenWeb" gives 5 even if isWebSource
        // also accepts it, other web sources give 4 and any other source gives 2.
        if ("youtube".equals(source)) {
            return 1;
        }
        if ("fullscreenWeb".equals(source)) {
            return 5;
        }
        if (TvUtils.isWebSource(source)) {
            return 4;
        }
        return 2;
    }

    public final PlayerView playerOf(int type) {
        // Type 2 and any unknown type get the live stream player.
        switch (type) {
            case 1:
                return youTubePlayer;
            case 4:
                return webEmbeddedPlayer;
            case 5:
                return webFullscreenPlayer;
            default:
                return livestreamPlayer;
        }
    }

    /**
     * Puts a new player of the same kind in place of one whose renderer died, and replays the
     * episode from where it was.
     */
    public void recreatePlayer(PlayerView player) {
        // The dead player leaves the layout before it is destroyed.
        if (player.getParent() != null) {
            ((ViewGroup) player.getParent()).removeView(player);
        }
        player.destroy();
        if (player == youTubePlayer) {
            youTubePlayer = new YouTubePlayer(context, this);
        } else if (player == livestreamPlayer) {
            livestreamPlayer = new LivestreamPlayer(context, this);
        } else {
            // The new web player keeps the kind of the old one, whole page or embedded, and gets
            // fresh clients.
            WebPlayer webPlayer = player instanceof WebFullscreenPlayer
                    ? new WebFullscreenPlayer(context, this)
                    : new WebPlayer(context, this, WebPlayer.initialHitType);
            webPlayer.setWebViewClient(new PlayerWebViewClient(context, this));
            webPlayer.setWebChromeClient(new PlayerChromeClient(this));
            if (player == webFullscreenPlayer) {
                webFullscreenPlayer = webPlayer;
            } else {
                webEmbeddedPlayer = webPlayer;
            }
        }
        // Cleared so startPlayback does not try to reset the destroyed player.
        currentPlayer = null;
        if (currentEpisode != null) {
            // Plays the same episode again from the current position.
            startPlayback(playingChannel, currentEpisode, currentPosition, false, false);
        }
    }

    /**
     * Sends a command to the player that is playing.
     */
    public void sendMessageToPlayer(String command, JSONObject args) {
        // Commands sent while no player is playing are dropped.
        if (currentPlayer == null) {
            return;
        }
        if (currentPlayer instanceof WebPlayer) {
            // Web players take mute as one setMute command whose mute flag is true for mutePlayer
            // and false for unMutePlayer.
            if (command.equals("mutePlayer") || command.equals("unMutePlayer")) {
                JSONObject mute = new JSONObject();
                try {
                    mute.put("mute", command.equals("mutePlayer"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                ((WebPlayer) currentPlayer).handleCommand("setMute", mute);
            } else {
                ((WebPlayer) currentPlayer).handleCommand(command, args == null ? new JSONObject() : args);
            }
        } else {
            // Other players get the command and args as given, null args included.
            currentPlayer.sendMessage(command, args);
        }
    }

    public void pausePlayback() {
        // Counts only pauses of a playing web-source episode; a second pause in a row does not
        // count because castingActive is already false.
        if (castingActive && currentEpisode != null && TvUtils.isWebSource(currentEpisode.source)) {
            musicPauseCount++;
        }
        castingActive = false;
        // Web players use pause, the others pauseVideo.
        sendMessageToPlayer(currentPlayer instanceof WebPlayer ? "pause" : "pauseVideo", null);
        TvUtils.setDrawableListener(mPauseImageView, GoogleMaterial.Icon.gmd_play_arrow);
        // The position is stored on every pause.
        saveProgress();
    }

    public void resumePlayback() {
        castingActive = true;
        // The ticker stops with clearPendingState, so it starts again here.
        progressHandler.removeCallbacks(autoplayRunnable);
        progressHandler.post(autoplayRunnable);
        // Web players use play, the others playVideo.
        sendMessageToPlayer(currentPlayer instanceof WebPlayer ? "play" : "playVideo", null);
        TvUtils.setDrawableListener(mPauseImageView, GoogleMaterial.Icon.gmd_pause);
    }

    /**
     * The player reported that the video plays.
     */
    public void onPlayStarted() {
        canPlayVideo = true;
        autoHideEnabled = true;
        castingActive = true;
        // Load step 2 marks that playback really started.
        loadStep = 2;
        mWebLoadingCircleProgressBar.setVisibility(View.GONE);
        hideErrorMessage();
        if (autoplayMuted) {
            sendMessageToPlayer("mutePlayer", null);
        }
        // Bars hide 3 seconds after playback starts.
        scheduleAutoHide();
    }

    /**
     * Stores how far the episode was watched.
     */
    public final void saveProgress() {
        // Nothing is stored for previews, for a position of 0, or without a channel and episode.
        if (playingChannel != null && currentEpisode != null && currentPosition > 0 && playerState != 0) {
            ContentStore.addWatchedProgress(currentPosition, durationSec, context, playingChannel, currentEpisode);
        }
    }

    public void setVideoEventType(String type) {
        // Live videos have no end, so there is nothing to seek.
        boolean live = type.equals("live");
        // INVISIBLE keeps the space, so the other controls do not move.
        mTimeSeekBar.setVisibility(live ? View.INVISIBLE : View.VISIBLE);
        mTimeRemainTextView.setVisibility(live ? View.INVISIBLE : View.VISIBLE);
    }

    public void setCaption(int index) {
        captionIndex = index;
        JSONObject args = new JSONObject();
        try {
            args.put("index", index);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A negative index turns captions off; any other index selects that caption.
        sendMessageToPlayer(index < 0 ? "closeCaption" : "setCaption", args);
    }

    // Controls

    public void setTitles(String channelTitle, String episodeTitle) {
        TvUtils.setTextOrHide(mChannelTitleTextView, channelTitle);
        TvUtils.setTextOrHide(mEpisodeTitleTextView, episodeTitle);
        mInfoView.setInfoTitle(channelTitle, episodeTitle);
    }

    /**
     * Shows where the episode stands in the channel's list, e.g. "3/12".
     */
    public void showBrowseCountBadge(String ref) {
        // Looks the ref up in episodeList and takes the first match.
        int index = -1;
        for (int i = 0; i < episodeList.size(); i++) {
            if (TextUtils.equals(episodeList.get(i).ref, ref)) {
                index = i;
                break;
            }
        }
        // The 3rd of 12 episodes shows "3/12"; the badge hides when the ref is not found or the
        // list has fewer than 2 episodes.
        TvUtils.setTextOrHide(mBrowseCountTextView, index < 0 || episodeList.size() < 2 ? null : (index + 1) + "/" + episodeList.size());
    }

    public void setCommentButtonBadgeCount(int count) {
        // Hidden for 0 or fewer comments.
        TvUtils.setTextOrHide(mCommentBadgeTextView, count > 0 ? String.valueOf(count) : null);
    }

    public void showControls() {
        // Previews never show controls.
        if (playerState == 0) {
            return;
        }
        mToolbarRelativeLayout.setVisibility(View.VISIBLE);
        // A whole web page keeps its bottom bar hidden.
        if (currentPlayerType != 5) {
            mControlsBar.setVisibility(View.VISIBLE);
        }
        // Each time the controls show, the idle pause starts its three hours again.
        scheduleIdleTimeout();
    }

    public void showToolbars() {
        // Cancels a pending hide so the top bar stays.
        seekHandler.removeCallbacks(controlsHideRunnable);
        mToolbarRelativeLayout.setVisibility(View.VISIBLE);
    }

    public void scheduleAutoHide() {
        scheduleAutoClose(3);
    }

    /**
     * Hides the bars after the given seconds.
     */
    public void scheduleAutoClose(int seconds) {
        seekHandler.removeCallbacks(controlsHideRunnable);
        // A new call replaces the old timer: scheduleAutoClose(3) and another call 2 seconds later
        // hide the bars 3 seconds after the second.
        seekHandler.postDelayed(controlsHideRunnable, seconds * 1000L);
    }

    public void scheduleIdleTimeout() {
        mainHandler.removeCallbacks(idleRunnable);
        mainHandler.postDelayed(idleRunnable, idleTimeoutMillis);
    }

    public void showLoading() {
        mErrorTextView.setVisibility(View.GONE);
        // The spinner was added before the bars and the error text, so it is brought above them.
        mWebLoadingCircleProgressBar.bringToFront();
        mWebLoadingCircleProgressBar.setVisibility(View.VISIBLE);
    }

    public void showError(String message) {
        mWebLoadingCircleProgressBar.setVisibility(View.GONE);
        mErrorTextView.setText(message);
        // Brought above the bars, added later, so the message shows.
        mErrorTextView.bringToFront();
        mErrorTextView.setVisibility(View.VISIBLE);
    }

    public void hideErrorMessage() {
        mErrorTextView.setVisibility(View.GONE);
    }

    // Back navigation

    /**
     * True when the web page in the player has a page to go back to.
     */
    public boolean handleBackPressed() {
        // Only an open, non-preview web player with history claims the back press.
        return closing && playerState != 0 && currentPlayer instanceof WebPlayer && currentPlayer.canGoBack();
    }

    public void setPlayerGoBack() {
        if (currentPlayer != null) {
            currentPlayer.goBack();
        }
    }

    /**
     * Stops the card preview from going on to the next card.
     */
    public void setAutoPlayEnd() {
        autoplayNextTask = null;
    }

    // Sizes

    public void setOrientation(int orientation) {
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setLandscape();
        } else {
            this.orientation = Configuration.ORIENTATION_PORTRAIT;
            // A page not yet measured has height 0.
            if (mPlayerPageExpand.getMeasuredHeight() == 0) {
                // Portrait sizes come from the page height, so they wait for the first layout.
                mPlayerPageExpand.getViewTreeObserver().addOnGlobalLayoutListener(new PlayerLayoutListener(this));
            } else {
                setPortrait();
            }
        }
    }

    public void setPortrait() {
        orientation = Configuration.ORIENTATION_PORTRAIT;
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) mPlayerContainerExpand.getLayoutParams();
        // Drops the bottom constraint so the 16:9 ratio sets the frame's height again.
        params.bottomToBottom = ConstraintLayout.LayoutParams.UNSET;
        params.dimensionRatio = "16:9";
        mPlayerContainerExpand.setLayoutParams(params);
        mInfoView.setVisibility(View.VISIBLE);
        // The activity's orientation is only locked while a player is open.
        if (context instanceof Activity && closing) {
            ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    public void setLandscape() {
        orientation = Configuration.ORIENTATION_LANDSCAPE;
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) mPlayerContainerExpand.getLayoutParams();
        // The frame fills the whole page and InfoView steps aside.
        params.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
        params.dimensionRatio = null;
        mPlayerContainerExpand.setLayoutParams(params);
        mInfoView.setVisibility(View.GONE);
        if (context instanceof Activity && closing) {
            ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }
    }

    /**
     * true shrinks the full page to the small page above the tabs; false opens the full page again.
     */
    public void animateLayout(boolean shrink) {
        // Does nothing while no player is open.
        if (!closing) {
            return;
        }
        if (shrink) {
            isLoading = true;
            playerOpened = false;
            isInteractionDisabled = false;
            playerState = 1;
            mToolbarRelativeLayout.setVisibility(View.GONE);
            mControlsBar.setVisibility(View.GONE);
            moveTo(mPlayerPageShrink);
            mPlayerPageExpand.setVisibility(View.GONE);
            mPlayerPageShrink.isShrinking = true;
            mPlayerPageShrink.setVisibility(View.VISIBLE);
            // The small page starts one page height lower and slides up into place over 200 ms.
            mPlayerPageShrink.setTranslationY(mPlayerPageShrink.getHeight());
            mPlayerPageShrink.animate().translationY(0f).setDuration(200L);
        } else {
            isLoading = false;
            playerOpened = true;
            isInteractionDisabled = true;
            playerState = 2;
            mPlayerPageShrink.isShrinking = false;
            mPlayerPageShrink.setVisibility(View.GONE);
            moveTo(mPlayerContainerExpand);
            mPlayerPageExpand.setVisibility(View.VISIBLE);
            // Reopening shows the controls and restarts the idle pause.
            showControls();
        }
        if (mListener != null) {
            // MainPage's content is hidden behind the full page and shown again while shrunk.
            MainPage.setContentHidden(((PlayerOpenListener) mListener).page, !shrink);
            ((PlayerOpenListener) mListener).page.updateActionButtons();
        }
    }

    /**
     * Takes the small page back to the full page.
     */
    public void animateCollapse(boolean animate) {
        // Only a shrunk player can be taken back to the full page.
        if (!isLoading) {
            return;
        }
        animateLayout(false);
        if (animate) {
            // The full page slides up from below over 200 ms.
            mPlayerPageExpand.setTranslationY(getHeight());
            mPlayerPageExpand.animate().translationY(0f).setDuration(200L);
        }
    }

    public void collapse() {
        animateCollapse(false);
    }

    public void setMinimized(boolean minimized) {
        animateLayout(minimized);
    }

    public void setActive(boolean active) {
        // true shrinks the player, false closes it.
        if (active) {
            animateLayout(true);
        } else {
            closePlayer();
        }
    }

    /**
     * Restores the web page height that the recommendation panel took away.
     */
    public void restoreWebHeight() {
        mWebRecommendRelativeLayout.setVisibility(View.GONE);
        ViewGroup.LayoutParams params = mPlayerWebViewRelativeLayout.getLayoutParams();
        // The web layer fills the player frame again.
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        mPlayerWebViewRelativeLayout.setLayoutParams(params);
    }

    public boolean isShowing() {
        // Also true during a card preview.
        return closing;
    }

    // Closing

    public void close() {
        closePlayer();
    }

    /**
     * Stops playback, stores the position and hides the player.
     */
    public void closePlayer() {
        // A closed player ignores a second close.
        if (!closing) {
            return;
        }
        // Saved before any state is reset.
        saveProgress();
        // The time-open report is skipped for previews.
        if (playingChannel != null && playerState != 0) {
            Analytics.postProgramFlagEvent((int) elapsedTicks, context, playingChannel, false);
        }
        if (currentPlayer != null) {
            currentPlayer.resetPlayer();
        }
        // Captured before the player is cleared, for the comment prompt below.
        boolean preview = playerState == 0;
        int watchedSeconds = currentPosition;
        ChannelItem closedChannel = playingChannel;
        UrlItem closedEpisode = currentEpisode;
        closePreview();
        // Stops the ticker, the bar timers and the idle pause.
        clearPendingState();
        resetPlaybackState();
        closing = false;
        playerOpened = false;
        isLoading = false;
        isInteractionDisabled = false;
        castingActive = false;
        canPlayVideo = false;
        currentPlayer = null;
        currentPlayerType = 0;
        mPlayerPageShrink.isShrinking = false;
        mPlayerPageShrink.setVisibility(View.GONE);
        setVisibility(View.GONE);
        if (context instanceof Activity && orientation == Configuration.ORIENTATION_LANDSCAPE) {
            ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // A preview closes quietly; only a real player reports back to MainPage.
        if (!preview && mListener != null) {
            PlayerOpenListener listener = (PlayerOpenListener) mListener;
            // How long the player stayed open, from the listener's start time.
            listener.playerOpenTime = System.currentTimeMillis() - listener.playerOpenStartTime;
            MainPage.setContentHidden(listener.page, false);
            UserSettings.setUserViewing(context, false);
            listener.page.updateActionButtons();
            // The leave-comment prompt for the channel's thread may come first; without it the close goes to the ad check.
            if (closedChannel != null) {
                // Posted to mainHandler after clearPendingState ran, so it is not dropped with the
                // other pending tasks.
                mainHandler.post(new ShowCommentDialogTask(listener, closedChannel, closedEpisode, watchedSeconds,
                        comment.ui.CommentUtils.buildTargetJson("channel", closedChannel.id, "")));
            } else {
                listener.tryClosePlayer(false);
            }
        }
        // Back to the default state for the next open.
        playerState = 2;
    }

    /**
     * The page under the player went away: a card preview stops, a real player keeps playing.
     */
    public void onHostStopped() {
        // Only a card preview is closed; a shrunk or full player goes on.
        if (closing && playerState == 0) {
            closePlayer();
        }
    }

    /**
     * Plays the channel again from the start of its list.
     */
    public void refresh() {
        if (playingChannel == null) {
            return;
        }
        // With an episode loaded it replays that episode from currentPosition; only without one
        // does it go through changeChannel.
        if (currentEpisode != null) {
            startPlayback(playingChannel, currentEpisode, currentPosition, false, false);
        } else {
            changeChannel(playingChannel);
        }
    }

    public void clearPendingState() {
        // Drops every pending task on the two private handlers.
        progressHandler.removeCallbacksAndMessages(null);
        seekHandler.removeCallbacksAndMessages(null);
        // mainHandler is shared, so only the idle pause is removed from it.
        mainHandler.removeCallbacks(idleRunnable);
    }

    public void resetPlaybackState() {
        // Resets the open-time ticks and, through resetPlaybackCounters, the load step and
        // web-source counters.
        elapsedTicks = 0;
        resetPlaybackCounters();
    }

    public void resetPlaybackCounters() {
        loadStep = 0;
        musicActiveTicks = 0;
        firstMusicTick = 0;
        musicPauseCount = 0;
    }

    public ChannelItem getPlayingChannel() {
        return playingChannel;
    }

    /**
     * The played minutes count from 0 again when the playing channel becomes another channel.
     */
    public void setPlayingChannel(ChannelItem channel) {
        // Compared by id, so another object for the same channel keeps its minute count.
        if (playingChannel == null || !playingChannel.id.equals(channel.id)) {
            currentChannelHeartbeat = 0;
        }
        playingChannel = channel;
    }

    public UrlItem getPlayingEpisode() {
        return currentEpisode;
    }
}
