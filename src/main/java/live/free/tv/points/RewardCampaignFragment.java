/*
 * Runs the reward campaign's point center screen: balance, redeem options, invite section, daily
 * check-in and daily watch rows, and a time-limited reward, all drawn from the PointsStore points
 * JSON. onCreateView binds the views, then does one of two things. If the timezone check fails, it
 * blurs and blocks the screen and returns at once. Otherwise it wires the click handlers, fills
 * content through updateContent, fetches history, and shows onboarding or requests the daily
 * check-in. Between onStart and onStop the fragment is registered on EventBus, and campaign,
 * history, mission, balance and inviter events redraw parts of it. The static helpers claim the
 * limited reward, using the view_tag_enabled tag to block repeat requests while one is pending.
 */
package live.free.tv.points;

import live.free.tv.MainPage;
import live.free.tv.points.dialogs.EnterReferralCodeDialog;
import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import app.draritra.vlive.onboarding.OnboardingClickListener;
import app.draritra.vlive.ui.MiscClickListener;
import app.draritra.vlive.ui.dialogs.fragments.ClickActionListener;
import app.draritra.vlive.ui.RoomActionClickListener;

import app.points.CheckInManager;
import app.points.LimitedRewardCallback;
import app.points.PointsStore;
import app.points.ReferralCodeLongClickListener;
import app.points.RewardCampaignClickListener;
import app.points.RewardCampaignMenuListener;

import app.storage.settings.BalloonHelper;
import app.ads.tracking.UserSettings;
import app.ads.tracking.Analytics;
import api.ApiClient;
import api.CallbackFragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.skydoves.balloon.Balloon;

import blur.ContextBlurAlgorithm;
import blur.DecorBlurController;
import eightbitlab.com.blurview.BlurView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import live.free.tv.points.dialogs.PointInsufficientDialog;
import live.free.tv.points.dialogs.RewardCampaignOnboardingDialog;
import live.free.tv.utils.TvUtils;
import live.free.tv_jp.R;

import events.BalanceChangedEvent;
import events.CampaignUpdatedEvent;
import events.HistoryUpdatedEvent;
import events.MissionUpdatedEvent;
import events.InviterSetEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RewardCampaignFragment extends CallbackFragment {
    public static final int INITIAL_INDEX = 0;

    @BindView(R.id.point_center_user_points_cl) View mPointsView;
    @BindView(R.id.point_center_invite_header_cl) View mInviteView;
    @BindView(R.id.point_center_redeem_option1_cl) View mRedeemOption1;
    @BindView(R.id.point_center_redeem_option2_cl) View mRedeemOption2;
    @BindView(R.id.point_center_redeem_option3_cl) View mRedeemOption3;
    @BindView(R.id.point_center_redeem_option1_value_tv) TextView mRedeemOption1TitleTextView;
    @BindView(R.id.point_center_redeem_option2_value_tv) TextView mRedeemOption2TitleTextView;
    @BindView(R.id.point_center_redeem_option3_value_tv) TextView mRedeemOption3TitleTextView;
    @BindView(R.id.point_center_points_value_tv) TextView mPointsTextView;
    @BindView(R.id.point_center_points_estimated_value_tv) TextView mPointsEstimatedValueTextView;
    @BindView(R.id.point_center_invite_action_tv) TextView mInviteActionTextView;
    @BindView(R.id.point_center_invite_referral_code_tv) TextView mReferralCodeTextView;
    @BindView(R.id.point_center_invite_invitee_info_count_tv) TextView mInviteeCountTextView;
    @BindView(R.id.point_center_invite_invitee_info_points_tv) TextView mInviteePointsTextView;
    @BindView(R.id.point_center_invite_description_tv) TextView mInviteDescriptionTextView;
    @BindView(R.id.point_center_invite_header1_tv) TextView mInviteHeader1TextView;
    @BindView(R.id.point_center_invite_header2_tv) TextView mInviteHeader2TextView;
    @BindView(R.id.point_center_daily_login_header_tv) TextView mDailyCheckInHeaderTextView;
    @BindView(R.id.point_center_daily_login_description_tv) TextView mDailyCheckInDescriptionTextView;
    @BindView(R.id.point_center_daily_watch_header_tv) TextView mDailyWatchHeaderTextView;
    @BindView(R.id.point_center_daily_watch_description_tv) TextView mDailyWatchDescriptionTextView;
    @BindView(R.id.point_center_enter_tv) TextView mEnterReferralCodeTextView;
    @BindView(R.id.point_center_invite_invitee_info_cl) View mInviteeInfoView;
    @BindView(R.id.point_center_invite_invitation_icons_ll) LinearLayout mInvitationIconsLinearLayout;
    @BindView(R.id.point_center_invite_section_cl) ConstraintLayout mInviteSectionConstraintLayout;
    @BindView(R.id.point_center_enter_code_cl) View mEnterReferralCodeView;
    @BindView(R.id.point_center_daily_login_points_ll) ViewGroup mDailyCheckInRewards;
    @BindView(R.id.point_center_daily_watch_points_ll) ViewGroup mDailyWatchRewards;
    @BindView(R.id.point_center_limited_reward_iv) ImageView mLimitedRewardImageView;
    @BindView(R.id.point_center_limited_reward_background_iv) ImageView mLimitedRewardBackgroundImageView;
    @BindView(R.id.point_center_block_view) View mBlockView;
    @BindView(R.id.point_center_terms_tv) View mTermsView;
    @BindView(R.id.point_center_report_ll) View mReportView;
    /**
     * Captured in onCreate, before onCreateView runs; every handler and static helper uses it as
     * the Context.
     */
    public FragmentActivity activity;
    /**
     * Last known gcc2025 balance, set by updateContent or a BalanceChangedEvent; hasEnoughPoints
     * compares prices against it.
     */
    public long points;
    /**
     * True from the moment the reward pulse is scheduled until the reward leaves its window or is
     * hidden, so repeated updateContent calls do not post a second animation.
     */
    public boolean rewardAnimating = false;

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
    }

    @Nullable
    @Override
    public final View onCreateView(@NonNull final LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_reward_campaign, container, false);
        // Must run before any m* field is used, including mBlockView in the blocked branch below.
        ButterKnife.bind(this, view);

        // Blocked branch: it shows the blur overlay and replaces the BlurView's controller in c
        // with a DecorBlurController that blurs the container at radius 2. It returns without
        // listeners, content or network calls.
        if (!TvUtils.isFeatureEnabledForTimezone(activity)) {
            BlurView blurView = view.findViewById(R.id.point_center_blur);
            blurView.setVisibility(View.VISIBLE);
            DecorBlurController ab = new DecorBlurController(blurView.d,
                    blurView,
                    container);
            // The old controller is destroyed before the new one takes its place.
            blurView.c.destroy();
            blurView.c = ab;
            ab.blurAlgorithm = new ContextBlurAlgorithm(activity);
            ab.blurRadius = 2f;
            ab.autoUpdate = true;
            // 240 of 255 leaves the block background about 94% opaque.
            mBlockView.getBackground().setAlpha(240);
            return view;
        }

        // Options 1 and 2 and the other views get listener objects built from this fragment and a
        // selector int. Option 3 and the enter-code text use the static helpers below.
        mPointsView.setOnClickListener(new RewardCampaignMenuListener(this, 0));
        mInviteView.setOnClickListener(new OnboardingClickListener(this, 16));
        mRedeemOption1.setOnClickListener(new MiscClickListener(this, 9));
        mRedeemOption2.setOnClickListener(new RoomActionClickListener(this, 13));
        mRedeemOption3.setOnClickListener(v -> onRedeemOption3Click(this, v));
        mEnterReferralCodeTextView.setOnClickListener(v -> onEnterReferralCodeClick(this));
        mTermsView.setOnClickListener(new RewardCampaignClickListener(this, 1));
        mReportView.setOnClickListener(new RewardCampaignMenuListener(this, 1));

        // Fills the views from the stored points JSON before the history fetch is started.
        updateContent();

        CheckInManager.fetchPointsHistory(activity);

        // Status 0 shows the onboarding dialog in place of the daily check-in request. Any other
        // status requests the check-in each time the view is created.
        if (PointsStore.getInstance().getOnboardingStatus(activity) == 0) {
            new RewardCampaignOnboardingDialog(activity).show();
        } else {
            CheckInManager.requestDailyCheckIn(activity);
        }
        return view;
    }

    /**
     * Redraws only the named mission's row. It runs on the main thread because it touches views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MissionUpdatedEvent event) {
        String missionId = event.missionId;
        updateMissionProgress(event.progress, missionId);
    }

    /**
     * Called on create and again on campaign and history events. It reads the points JSON once and
     * rebuilds each section. Campaign texts start from string resources and are replaced only by
     * values found under campaignInfo.gcc2025.
     */
    @SuppressLint("ClickableViewAccessibility")
    public final void updateContent() {
        JSONObject pointsObject = PointsStore.getInstance().loadPoints(activity);

        // limited reward
        JSONObject limitedReward = pointsObject.optJSONObject("limitedReward");
        // When the JSON has no limitedReward at all, the reward views keep whatever state they
        // had.
        if (limitedReward != null) {
            long currentTimeMillis = System.currentTimeMillis();
            long startTimestamp = limitedReward.optLong("startTime");
            // startTime is compared with currentTimeMillis as milliseconds, but displayTime is in
            // seconds, hence the factor of 1000. Example: startTime 1,000,000 with the default
            // 3600 gives a window from just after 1,000,000 up to, but not including, 4,600,000
            // ms.
            long displayTime = 1000L * limitedReward.optLong("displayTime", 3600);
            if (currentTimeMillis > startTimestamp && currentTimeMillis - startTimestamp < displayTime) {
                String imageUrl = limitedReward.optString("image");
                String merchandise = limitedReward.optString("merchandise");
                List<imaging.ImageTransformation> transformations = new ArrayList<>();
                transformations.add(new imaging.ImageTransformation());
                TvUtils.loadImageInto(activity, imageUrl, mLimitedRewardImageView, -1, transformations, null);
                mLimitedRewardImageView.setVisibility(View.VISIBLE);
                // Marks the reward claimable; requestLimitedReward refuses clicks while this tag
                // is false.
                mLimitedRewardImageView.setTag(R.id.view_tag_enabled, true);
                mLimitedRewardImageView.setOnClickListener(new ClickActionListener(8, this, merchandise));
                // Only the first refresh inside the window schedules the pulse, 500 ms later on
                // the current thread's looper. Later refreshes leave it running.
                if (!rewardAnimating) {
                    rewardAnimating = true;
                    new Handler().postDelayed(() -> showLimitedRewardAnimation(RewardCampaignFragment.this), 500);
                }
            } else {
                // Outside the window, both images are hidden, the pulse stops, and the flag resets
                // so a later window animates again.
                rewardAnimating = false;
                mLimitedRewardImageView.setVisibility(View.INVISIBLE);
                mLimitedRewardBackgroundImageView.setVisibility(View.INVISIBLE);
                mLimitedRewardBackgroundImageView.clearAnimation();
            }
        }

        // referral code
        String referralCode = pointsObject.optString("referralCode");
        mReferralCodeTextView.setText(referralCode);
        mReferralCodeTextView.setOnLongClickListener(new ReferralCodeLongClickListener(this, referralCode));
        mInviteActionTextView.setOnClickListener(new RewardCampaignClickListener(this, 0));

        // invite icons
        int inviteeCount = pointsObject.optInt("inviteeCount");
        int inviteeLimit = pointsObject.optInt("inviteeLimit");
        // Lights the first min(count, limit) icons. For example, 7 invitees with a limit of 5
        // light 5. The layout must hold at least that many children, since getChildAt returns null
        // past the end.
        for (int i = 0; i < Math.min(inviteeCount, inviteeLimit); i++) {
            mInvitationIconsLinearLayout.getChildAt(i).setAlpha(1);
        }

        // points
        JSONObject pointObject = pointsObject.optJSONObject("balance");
        // A missing balance yields 0 points.
        if (pointObject == null) pointObject = new JSONObject();
        points = pointObject.optLong("gcc2025");

        // "%,d" with Locale.US groups thousands, so 1234567 shows as "1,234,567".
        mPointsTextView.setText(String.format(Locale.US, "%,d", points));
        // Points are divided by 10,000 for the estimate; for example, 25,000 points passes 2.5
        // into the format string.
        String estimatedValue = String.format(activity.getString(R.string.point_history_estimated_value), points / 10000.0);
        mPointsEstimatedValueTextView.setText(estimatedValue);

        // remind to invite friends at most every 72 hours until a referral code is entered
        long referralEnteredTime = PointsStore.getInstance().getTimestamp(activity, "gcc2025ReferralEntered");
        long inviteFriendReminderTime = PointsStore.getInstance().getTimestamp(activity, "balloonInviteFriendReminder");
        // 72 * 3600 * 1000L is 259,200,000 ms. The reminder timestamp is saved only when the
        // balloon is actually shown, and the balloon closes itself after 6 seconds.
        if (System.currentTimeMillis() - inviteFriendReminderTime > 72 * 3600 * 1000L && referralEnteredTime == 0L) {
            Balloon inviteFriendReminderBalloon = BalloonHelper.getInstance().createBalloon(6, activity);
            if (!inviteFriendReminderBalloon.isShowing()) {
                inviteFriendReminderBalloon.showAlignBottom(mInviteActionTextView);
                inviteFriendReminderBalloon.dismissWithDelay(6_000);
                PointsStore.getInstance().saveTimestamp(activity, "balloonInviteFriendReminder");
            }
        }

        // header & description
        String inviteHeader1 = activity.getString(R.string.points_invite_header1);
        String inviteHeader2 = activity.getString(R.string.points_invite_header2);
        String inviteDescription = activity.getString(R.string.points_invite_description);
        String inviteActionText = activity.getString(R.string.points_invite_action);

        String dailyCheckInHeader = activity.getString(R.string.points_daily_login_header);
        String dailyCheckInDescription = activity.getString(R.string.points_daily_login_description);
        String dailyWatchHeader = activity.getString(R.string.points_daily_watch_header);
        String dailyWatchDescription = activity.getString(R.string.points_daily_watch_description);

        JSONObject campaignInfo = pointsObject.optJSONObject("campaignInfo");
        // Narrows campaignInfo to its gcc2025 entry. If either level is missing, every resource
        // default stays.
        if (campaignInfo != null) campaignInfo = campaignInfo.optJSONObject("gcc2025");

        if (campaignInfo != null) {
            JSONObject referral = campaignInfo.optJSONObject("referral");
            if (referral != null) {
                inviteHeader1 = referral.optString("sectionTitle1", inviteHeader1);
                inviteHeader2 = referral.optString("sectionTitle2", inviteHeader2);
                inviteActionText = referral.optString("action", inviteActionText);
                // Uses "description" while the invitee count is below the limit and "description2"
                // once it is reached. For example, 3 of 5 picks description, and 5 of 5 picks
                // description2.
                if (inviteeCount < inviteeLimit) inviteDescription = referral.optString("description", inviteDescription);
                else inviteDescription = referral.optString("description2", inviteDescription);
            }

            JSONObject redeem = campaignInfo.optJSONObject("redeem");
            if (redeem != null) {
                JSONArray options = redeem.optJSONArray("options");
                try {
                    if (options != null) {
                        // All three prices are read before any view changes. With fewer than three
                        // entries, or with a non-object entry, getJSONObject throws and the labels
                        // and tags keep their earlier values. An entry without "value" falls back
                        // to 10, 50 or 100.
                        long price1 = options.getJSONObject(0).optLong("value", 10);
                        long price2 = options.getJSONObject(1).optLong("value", 50);
                        long price3 = options.getJSONObject(2).optLong("value", 100);

                        mRedeemOption1TitleTextView.setText("$" + price1);
                        mRedeemOption2TitleTextView.setText("$" + price2);
                        mRedeemOption3TitleTextView.setText("$" + price3);

                        // Each price is stored as a Long tag, which onRedeemOption3Click reads
                        // back. If options never load, the tag stays unset.
                        mRedeemOption1.setTag(R.id.view_tag_value, price1);
                        mRedeemOption2.setTag(R.id.view_tag_value, price2);
                        mRedeemOption3.setTag(R.id.view_tag_value, price3);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            JSONObject dailyCheckIn = campaignInfo.optJSONObject("dailyCheckIn");
            if (dailyCheckIn != null) {
                dailyCheckInHeader = dailyCheckIn.optString("header", dailyCheckInHeader);
                dailyCheckInDescription = dailyCheckIn.optString("description", dailyCheckInDescription);
                JSONArray rewardValues = dailyCheckIn.optJSONArray("rewardValue");
                if (rewardValues != null) {
                    // Writes one value per check-in child by index, into its second child view.
                    // Entries missing from the array show "200".
                    for (int i = 0; i < mDailyCheckInRewards.getChildCount(); i++) {
                        ViewGroup sectionView = (ViewGroup) mDailyCheckInRewards.getChildAt(i);
                        TextView pointsTextView = (TextView) sectionView.getChildAt(1);
                        pointsTextView.setText(rewardValues.optString(i, "200"));
                    }
                }
            }

            JSONObject dailyWatch = campaignInfo.optJSONObject("dailyWatch");
            if (dailyWatch != null) {
                dailyWatchHeader = dailyWatch.optString("header", dailyWatchHeader);
                dailyWatchDescription = dailyWatch.optString("description", dailyWatchDescription);
                JSONArray rewardValues = dailyWatch.optJSONArray("rewardValue");
                if (rewardValues != null) {
                    // Watch rows keep their points text in the first child view, and a missing
                    // entry shows "30".
                    for (int i = 0; i < mDailyWatchRewards.getChildCount(); i++) {
                        ViewGroup sectionView = (ViewGroup) mDailyWatchRewards.getChildAt(i);
                        TextView pointsTextView = (TextView) sectionView.getChildAt(0);
                        pointsTextView.setText(rewardValues.optString(i, "30"));
                    }
                }
            }
        }

        // progress
        JSONObject missionStatus = pointsObject.optJSONObject("missionStatus");
        // A missing missionStatus gives progress 0 for both missions, which dims every slot.
        if (missionStatus == null) missionStatus = new JSONObject();
        PointsStore pointsStore = PointsStore.INSTANCE;
        // Both missions are redrawn through the same path that MissionUpdatedEvent uses.
        for (String missionId : Arrays.asList("gcc2025DailyCheckIn", "gcc2025DailyWatchCount")) {
            updateMissionProgress(missionStatus.optInt(missionId), missionId);
        }

        // Html.fromHtml lets both resource and server texts carry markup.
        mInviteHeader1TextView.setText(Html.fromHtml(inviteHeader1));
        mInviteHeader2TextView.setText(Html.fromHtml(inviteHeader2));
        mInviteActionTextView.setText(Html.fromHtml(inviteActionText));
        mInviteDescriptionTextView.setText(Html.fromHtml(inviteDescription));

        mDailyCheckInHeaderTextView.setText(Html.fromHtml(dailyCheckInHeader));
        mDailyCheckInDescriptionTextView.setText(Html.fromHtml(dailyCheckInDescription));
        mDailyWatchHeaderTextView.setText(Html.fromHtml(dailyWatchHeader));
        mDailyWatchDescriptionTextView.setText(Html.fromHtml(dailyWatchDescription));

        // enable referral code input for 72 hours only
        String inviter = pointsObject.optString("inviter");
        long currentTimestampInSecond = System.currentTimeMillis() / 1000L;
        long userNewTimestamp = UserSettings.getFirstLaunchTime(activity);
        // Compared in seconds: 72 * 3600 is 259,200 s since first launch. This code only ever
        // hides the view and never shows it again.
        if (!inviter.isEmpty() || currentTimestampInSecond - userNewTimestamp > 72 * 3600) {
            mEnterReferralCodeView.setVisibility(View.GONE);
        }
    }

    /**
     * progress counts completed steps. The first `progress` children get full alpha and the rest
     * 0.4; for example, progress 2 lights children 0 and 1. Mission ids other than the two handled
     * here do nothing.
     */
    public final void updateMissionProgress(int progress, @NonNull String missionId) {
        PointsStore pointsStore = PointsStore.INSTANCE;
        if (missionId.equals("gcc2025DailyCheckIn")) {
            for (int i = 0; i < mDailyCheckInRewards.getChildCount(); i++) {
                mDailyCheckInRewards.getChildAt(i).setAlpha(i < progress ? 1 : 0.4f);
            }
        } else if (missionId.equals("gcc2025DailyWatchCount")) {
            // For daily watch, it gathers today's rewards from history: entries whose onDay equals
            // days-since plus 1, keyed by dailyWatchCount. A malformed entry is skipped, and a
            // duplicate count replaces the earlier entry.
            JSONObject historyObject = PointsStore.getInstance().loadPoints(activity).optJSONObject("history");
            JSONArray rewardsArray = historyObject == null ? null : historyObject.optJSONArray("rewards");
            Map<Integer, JSONObject> map = new ArrayMap<>();
            if (rewardsArray != null) {
                for (int i = 0; i < rewardsArray.length(); i++) {
                    try {
                        JSONObject rewardObject = rewardsArray.getJSONObject(i);
                        JSONObject rewardDetailObject = rewardObject.getJSONObject("reward");
                        if (rewardDetailObject.getInt("onDay") == TvUtils.getDaysSince(activity) + 1)
                            map.put(rewardDetailObject.getInt("dailyWatchCount"), rewardDetailObject);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            // Slot i matches watch count i + 1. A matching reward sets the amount text and, if it
            // is featured, the special background; otherwise the slot keeps its background.
            for (int i = 0; i < mDailyWatchRewards.getChildCount(); i++) {
                ViewGroup sectionView = (ViewGroup) mDailyWatchRewards.getChildAt(i);
                sectionView.setAlpha(i < progress ? 1 : 0.4f);
                if (map.containsKey(i + 1)) {
                    TextView textView = (TextView) sectionView.getChildAt(0);
                    JSONObject rewardDetailObject = map.get(i + 1);
                    textView.setText(String.valueOf(rewardDetailObject.optInt("amount")));
                    if (rewardDetailObject.optBoolean("isFeatured"))
                        textView.setBackground(ContextCompat.getDrawable(activity, R.drawable.bg_point_new_special));
                }
            }
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Registered only between onStart and onStop, so events arriving while the fragment is
        // stopped are not delivered.
        EventBus.getDefault().register(this);
    }

    @Override
    public final void onStop() {
        // Unregisters before super.onStop so no event reaches the fragment during teardown.
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CampaignUpdatedEvent event) {
        // Events for other campaigns are ignored.
        if (event.campaignId.equals("gcc2025")) {
            updateContent();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BalanceChangedEvent event) {
        if (event.campaignId.equals("gcc2025")) {
            // Updates only the count; the estimated value line refreshes on the next
            // updateContent.
            points = event.balance;
            mPointsTextView.setText(String.format(Locale.US, "%,d", points));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(HistoryUpdatedEvent event) {
        updateContent();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(InviterSetEvent event) {
        // Hides the enter-code row as soon as an inviter is set, without waiting for a full
        // refresh.
        mEnterReferralCodeView.setVisibility(View.GONE);
    }

    /**
     * Starts the scale animation with a linear interpolator on the background image, then makes
     * that image visible.
     */
    public static void showLimitedRewardAnimation(RewardCampaignFragment fragment) {
        Animation animation = AnimationUtils.loadAnimation(fragment.activity, R.anim.scale);
        animation.setInterpolator(new LinearInterpolator());
        fragment.mLimitedRewardBackgroundImageView.startAnimation(animation);
        fragment.mLimitedRewardBackgroundImageView.setVisibility(View.VISIBLE);
    }

    public static void requestLimitedReward(RewardCampaignFragment fragment, String merchandise) {
        // The tag is set by updateContent and must be present before this runs. Setting it false
        // right after the check blocks repeat taps until a callback runnable resets it.
        if (!((Boolean) fragment.mLimitedRewardImageView.getTag(R.id.view_tag_enabled))) return;

        fragment.mLimitedRewardImageView.setTag(R.id.view_tag_enabled, false);

        FragmentActivity activity = fragment.activity;
        // The success runnable hides the reward and clears it from the store; the failure runnable
        // only makes it claimable again.
        Runnable successAction = () -> {
            hideLimitedReward(fragment);
        };
        Runnable failureAction = () -> {
            enableLimitedReward(fragment);
        };

        // GET request for action gcc2025LimitedRewards, carrying the device uuid and merchandise
        // as bracketed target keys.
        String path = ApiClient.buildBaseUrl(activity) + "&funcs=rewardPoints";
        Map<String, Object> params = new HashMap<>();
        PointsStore pointsStore = PointsStore.INSTANCE;
        params.put("action", "gcc2025LimitedRewards");
        params.put("target[uuid]", UserSettings.getUniqueUuid(activity));
        params.put("target[merchandise]", merchandise);
        ApiClient.getRequest(path, params, new LimitedRewardCallback(activity, merchandise, activity, successAction, failureAction));
    }

    /**
     * Like options 1 and 2: the click is logged first, and the redeem page opens on option 3 only
     * when the points suffice (the view's value tag counts 10,000 points a unit).
     */
    public static void onRedeemOption3Click(RewardCampaignFragment fragment, View view) {
        ArrayMap<String, Object> params = new ArrayMap<>();
        params.put("button", "redeemOption3");
        Analytics.postMappedEvent(fragment.activity, "gcc2025ButtonClick", params);
        // If the options never loaded, the tag is null and nothing opens, although the click is
        // still logged. For example, a price of 100 needs 1,000,000 points.
        Long value = (Long) view.getTag(R.id.view_tag_value);
        if (value != null && fragment.hasEnoughPoints(value * 10000L)) {
            ((MainPage) fragment.activity).showPointRedeem(3);
        }
    }

    /**
     * Logs the click with its origin, then opens the referral code dialog.
     */
    public static void onEnterReferralCodeClick(RewardCampaignFragment fragment) {
        ArrayMap<String, Object> params = new ArrayMap<>();
        params.put("button", "enterReferralCode");
        params.put("from", "rewardCampaign");
        Analytics.postMappedEvent(fragment.activity, "gcc2025ButtonClick", params);
        new EnterReferralCodeDialog(fragment.activity, true).show();
    }

    /**
     * Failure path: the reward becomes claimable again and stays visible.
     */
    public static void enableLimitedReward(RewardCampaignFragment fragment) {
        fragment.mLimitedRewardImageView.setTag(R.id.view_tag_enabled, true);
    }

    /**
     * Success path: the tag returns to true so a later reward can be claimed, and the flag resets
     * and both images hide. limitedReward is then removed from the stored JSON; org.json's put
     * with null removes the key. After that, the posted CampaignUpdatedEvent makes updateContent
     * find no reward.
     */
    public static void hideLimitedReward(RewardCampaignFragment fragment) {
        fragment.mLimitedRewardImageView.setTag(R.id.view_tag_enabled, true);
        fragment.rewardAnimating = false;
        fragment.mLimitedRewardImageView.setVisibility(View.INVISIBLE);
        fragment.mLimitedRewardBackgroundImageView.setVisibility(View.INVISIBLE);
        fragment.mLimitedRewardBackgroundImageView.clearAnimation();

        // The lock is held across load, edit, save and post, so no other holder can interleave
        // between reading and saving the points JSON.
        synchronized (PointsStore.lock) {
            JSONObject pointsObject = PointsStore.getInstance().loadPoints(fragment.activity);
            try {
                pointsObject.put("limitedReward", null);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            PointsStore.getInstance().save(fragment.activity);
            EventBus.getDefault().post(new CampaignUpdatedEvent("gcc2025"));
        }
    }

    /**
     * Compares the cached balance only. On a shortfall it logs the required and held points and
     * shows the insufficient-points dialog. For example, a price of 1,000,000 with 250,000 points
     * returns false.
     */
    public final boolean hasEnoughPoints(long price) {
        boolean result = points >= price;
        if (!result) {
            Map<String, Object> params = new HashMap<>();
            params.put("button", "redeem");
            params.put("status", "failure");
            params.put("reason", "pointInsufficient");
            params.put("requiredPoints", price);
            params.put("userPoints", points);
            Analytics.postMappedEvent(activity, "gcc2025ButtonClick", params);
            new PointInsufficientDialog(activity, price, points).show();
        }
        return result;
    }
}
