/*
 * Runs a sign-up flow in a ViewPager that the user cannot swipe, then reuses the launching intent
 * to start MainActivity. Pages are built in pageTypes order, and each gets either the advance
 * runnable or the finish runnable. The reply callbacks (create user, login, avatar upload,
 * recommend list, follow and errors) update the profile and preferences, then advance or finish on
 * the UI thread. The create-user reply sets mSkipSuggestionPage, which decides whether leaving the
 * avatar page fetches suggestions or ends onboarding. Finishing saves a flag so later launches go
 * straight to MainActivity.
 */
package app.draritra.vlive.onboarding;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import live.free.tv_jp.R;
import app.draritra.vlive.DraritraManager;
import app.draritra.vlive.DraritraSDK;
import app.draritra.vlive.classes.CRViewPager;
import app.draritra.vlive.events.FinishOnboardingActivityEvent;
import app.draritra.vlive.events.RetryUserIdEvent;
import app.draritra.vlive.protocol.model.model.UserFollowInfo;
import app.draritra.vlive.protocol.model.request.LoginRequest;
import app.draritra.vlive.protocol.model.response.BooleanResponse;
import app.draritra.vlive.protocol.model.response.CreateUserResponse;
import app.draritra.vlive.protocol.model.response.LoginResponse;
import app.draritra.vlive.protocol.model.response.RecommendUserListResponse;
import app.draritra.vlive.protocol.model.response.UploadAvatarResponse;
import app.draritra.vlive.ui.BaseActivity;
import app.draritra.vlive.ui.main.MainActivity;
import app.draritra.vlive.utils.AnalyticUtils;
import app.draritra.vlive.utils.AvatarUtils;
import app.draritra.vlive.utils.DataUtils;
import app.draritra.vlive.utils.Global;
import app.draritra.vlive.utils.ViewUtils;

import com.safedk.android.utils.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class OnboardingActivity extends BaseActivity {
    private OnboardingPagerAdapter mOnboardingPagerAdapter;

    /**
     * Shared with the pager adapter, so index i here is pager position i. It is not the enum
     * ordinal: when the welcome page is left out, position 0 holds USERNAME.
     */
    List<OnboardingPage> mPageList = new ArrayList<>();

    /**
     * Loaded from preferences in onCreate. After that, mFinishRunnable uses it as a once-only
     * guard.
     */
    boolean mOnboardingFinished = false;

    private View mLoadingView;

    private ProgressBar mLoadingProgressbar;

    private TextView mLoadingTextView;

    /**
     * Starts as true, so the suggestion page is skipped unless a create-user reply turns
     * suggestions on.
     */
    private boolean mSkipSuggestionPage = true;

    private boolean mWelcomePageEnabled = false;

    /**
     * Reached from the last page, from the suggestion-skip branch of advancePage, from an empty
     * recommend list, from a follow reply and from request errors. Several of these can happen in
     * one flow, hence the guard below.
     */
    private Runnable mFinishRunnable = new Runnable() {
        @Override
        public void run() {
            int index = mViewPager.getCurrentItem();
            if (index < mPageList.size()) {
                OnboardingPage page = mPageList.get(index);
                page.finish();
            }
            // Inside the anonymous class, this is the Runnable. The lock and the flag make only
            // the first run save the flag and schedule the switch; later runs only finish the
            // current page.
            synchronized (this) {
                if (!mOnboardingFinished) {
                    mOnboardingFinished = true;
                    preferences().edit().putBoolean("key-onboarding-finish", mOnboardingFinished).apply();
                    showLoadingView(getString(R.string.cr_message_loading));
                    // The loading view stays up for 3000 ms before MainActivity starts.
                    // this::startMain refers to the Runnable's own helper, which calls the
                    // activity's startMainActivity.
                    new Handler().postDelayed(this::startMain, 3000);
                }
            }
        }

        private void startMain() {
            startMainActivity();
        }
    };

    /**
     * Given to every page except the last one in the enum, and also run after login and after the
     * avatar upload.
     */
    private Runnable mNextRunnable = this::advancePage;

    private OnboardingPage.PageListener mPageListener = new OnboardingPage.PageListener() {
        @Override
        public void onLoading(boolean isLoading) {
            if (isLoading) {
                // The loading overlay is not shown while the first page loads, but a false value
                // hides it on any page.
                if (mViewPager.getCurrentItem() != 0) {
                    showLoadingView(getString(R.string.cr_message_loading));
                }
            } else {
                hideLoadingView();
            }
        }
    };

    // Rendering -----------------------------------------------------------------------------------

    CRViewPager mViewPager;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cr_activity_onboarding);

        mLoadingView = findViewById(R.id.cr_onboarding_loading_cl);
        mLoadingTextView = findViewById(R.id.cr_onboarding_loading_tv);
        mLoadingProgressbar = findViewById(R.id.cr_onboarding_loading_without_background_pb);

        initCloseButton();

        mViewPager = findViewById(R.id.cr_onboarding_vp);
        // With swiping disabled, pages change only through setCurrentItem calls in this class.
        mViewPager.setPagingEnabled(false);

        mOnboardingFinished = preferences().getBoolean("key-onboarding-finish", false);

        if (mOnboardingFinished) {
            proxy().removeProxyListener(this);
            // Posting delays the switch to MainActivity until after onCreate returns.
            new Handler().post(this::startMainActivity);
        } else {
            fetchWelcomePageConfig();
            startOnboarding();
        }
    }

    private void fetchWelcomePageConfig() {
        showLoadingProgressBar();

        DraritraSDK.ClientConfigInterface clientConfigInterface = DraritraSDK.getInstance().getClientConfigInterface();
        if (clientConfigInterface != null) {
            // The callback may arrive at any time. startOnboarding reads mWelcomePageEnabled right
            // after this, so only a value that arrives before then can add the welcome page.
            clientConfigInterface.getConfig("boolean", "onboarding_welcome_enabled", this::onWelcomeConfigReceived);
        }

        hideLoadingProgressBar();
    }

    private void initCloseButton() {
        // The back button is shown only when the host is not the Draritra app.
        if (!DraritraManager.getInstance().clientIsDraritraApp()) {
            // add back button functionality
            View backButton = findViewById(R.id.cr_onboarding_back_iv);
            backButton.setVisibility(View.VISIBLE);
            backButton.setOnClickListener(v -> onCloseClicked(v));
        }
    }

    /**
     * Values that are not Boolean are ignored, which leaves the welcome page disabled.
     */
    private void onWelcomeConfigReceived(Object value) {
        if (value instanceof Boolean) {
            mWelcomePageEnabled = (boolean) value;
        }
    }

    /**
     * Sets result code 900 for the caller and closes onboarding. onBackPressed does the same
     * without hiding the keyboard.
     */
    private void onCloseClicked(View view) {
        Global.hideKeyboard(getCurrentFocus());
        setResult(900);
        finish();
    }

    private void advancePage() {
        int currentPage = mViewPager.getCurrentItem();
        // Wraps around at the end. With four pages and the current item at 3, (3 + 1) % 4 gives 0.
        // With the current item at AVATAR (2), it gives 3, which is SUGGESTION.
        int nextPage = (currentPage + 1) % mViewPager.getAdapter().getCount();

        OnboardingPage page = mPageList.get(currentPage);
        page.finish();

        OnboardingPage nextOnboardingPage = mPageList.get(nextPage);

        // The suggestion page is never reached through this branch. It either ends the flow, or it
        // sends request 19, and onRecommendUserListResponse or an error for that type moves on.
        if (nextOnboardingPage.getType().equals(pageTypes.SUGGESTION.toString())) {
            if (mSkipSuggestionPage) {
                mFinishRunnable.run();
            } else {
                runOnUiThread(this::showLoadingProgressBar);
                // Uses the token that onLoginResponse stored earlier in the flow.
                proxy().sendRequest(19, config().getUserProfile().getToken());
            }
        } else {
            mViewPager.setCurrentItem(nextPage);
        }
    }

    // Flow ----------------------------------------------------------------------------------------

    private void onLoginDone() {
        hideLoadingProgressBar();
        mNextRunnable.run();
    }

    private void dismissLoadingAfterError() {
        hideLoadingProgressBar();
        hideLoadingView();
    }

    /**
     * Runs on the background thread started in onUploadAvatarResponse, so onUserAvatarChanged is
     * also called on that thread. If decoding fails, the method returns without writing a file or
     * notifying anyone.
     */
    private void saveAvatarImage(String avatarurl) {
        try {
            //Fetching the Bitmap from the URL
            URL url = new URL(avatarurl);
            Bitmap bitmap;
            try (InputStream inputStream = url.openStream()) {
                bitmap = BitmapFactory.decodeStream(inputStream);
            }
            if (bitmap == null) {
                return;
            }
            //Creating a new filename
            File filename = new File(getFilesDir(), "client-avatar" + ".png");

            // Each time, this overwrites the same client-avatar.png in the app's internal files
            // directory.
            try (FileOutputStream fileOutputStream = new FileOutputStream(filename)) {
                // PNG is lossless, so the quality value of 100 does not change the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
            }

            DraritraSDK.ClientUserInfoInterface clientUserInfoInterface = DraritraSDK.getInstance().getClientUserInfoInterface();
            if (clientUserInfoInterface != null) {
                clientUserInfoInterface.onUserAvatarChanged(bitmap);
            }

        } catch (IOException e) {
            // The URL, download and write errors all land here as IOException. They are only
            // printed, and the client is not notified.
            e.printStackTrace();
        }
    }

    /**
     * Moves on from the avatar page. On the usual layout, advancePage then either fetches
     * suggestions or finishes.
     */
    private void onAvatarUploadDone() {
        hideLoadingProgressBar();
        mNextRunnable.run();
    }

    private void onUserFollowDone() {
        hideLoadingProgressBar();
        mFinishRunnable.run();
    }

    /**
     * An index out of range does nothing. A page is started only once, but an impression is logged
     * every time it is selected.
     */
    private void setPageSelected(int position) {
        if (position >= 0 && position < mPageList.size()) {
            OnboardingPage page = mPageList.get(position);
            if (!page.isInitialized()) {
                page.start();
            }

            AnalyticUtils.log(this, "onboardingImpression",
                    AnalyticUtils.getOnboardingImpressionParams(page.getType()));
        }
    }

    final void showLoadingView(String message) {
        // A null or empty message hides the text row, so only the spinner overlay shows.
        if (message != null && !message.isEmpty()) {
            mLoadingTextView.setVisibility(View.VISIBLE);
            mLoadingTextView.setText(message);
        } else {
            mLoadingTextView.setVisibility(View.GONE);
        }
        mLoadingView.setVisibility(View.VISIBLE);
    }

    private void hideLoadingView() {
        mLoadingView.setVisibility(View.GONE);
    }

    private void hideErrorText() {
        mPageList.get(mViewPager.getCurrentItem()).hideErrorTextAndReshowKeyBoard();
    }

    private void showErrorText2() {
        mPageList.get(mViewPager.getCurrentItem()).showErrorText();
    }

    private void onSuggestionsFinished() {
        mFinishRunnable.run();
    }

    private void onErrorFinish() {
        mFinishRunnable.run();
    }

    /**
     * Keeps the original intent and its extras and only changes the target class.
     * FLAG_ACTIVITY_FORWARD_RESULT sends any result MainActivity sets to whoever started this
     * activity. Calling finish afterwards removes onboarding from the back stack.
     */
    final void startMainActivity() {
        Intent intent = getIntent();
        Objects.toString(intent);
        if (intent.getExtras() != null) {
            DataUtils.bundleToString(intent.getExtras());
        }
        intent.setClass(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
        // The wrapper does nothing when the intent is null.
        safedk_Context_startActivity_97cb3195734cf5c9cc3418feeafa6dd6(this, intent);
        finish();
    }

    /**
     *  finish the onboarding activity
     */
    @Override
    public void finish() {
        super.finish();
    }

    /**
     * Must run after mViewPager is set. It reads mWelcomePageEnabled once, so the page set is
     * fixed for the life of this activity.
     */
    private void startOnboarding() {
        // add pages
        mOnboardingPagerAdapter = new OnboardingPagerAdapter(this, mPageList);
        mViewPager.setAdapter(mOnboardingPagerAdapter);

        // Fires on every setCurrentItem that changes the page, and starts the next page lazily
        // through setPageSelected.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                setPageSelected(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        // load into individual pages
        pageTypes[] onboardingPages = pageTypes.values();
        for (int i = 0; i < onboardingPages.length; i++) {
            JSONObject page = new JSONObject();

            // This string becomes the page's "type" value and is compared later with
            // OnboardingPage.getType(), so it must match pageTypes.toString.
            String pageType = pageTypes.values()[i].toString();
            if (pageType.equals(pageTypes.WELCOME.toString())) {
                // mWelcomePageEnabled is read at this point. A config value that arrives after
                // this loop does not add the welcome page, and the page is never shown outside the
                // Draritra app.
                if (!DraritraManager.getInstance().clientIsDraritraApp() ||
                        !mWelcomePageEnabled) {
                    continue;
                }
            }

            try {
                page.put("type", pageType);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            Runnable runnable;

            // This is measured against the enum, not mPageList: only the last entry (SUGGESTION)
            // finishes. AVATAR advances, and advancePage then requests the suggestions or finishes
            // as the create-user reply said.
            boolean hasAnotherPageAfter = i != onboardingPages.length - 1;

            if (!hasAnotherPageAfter) {
                runnable = mFinishRunnable;
            } else {
                runnable = mNextRunnable;
            }

            // Each page gets the same mPageListener, so any page can show or hide the shared
            // loading overlay.
            OnboardingPage onboardingPage = new OnboardingPage(this, page, runnable, mPageListener);
            mPageList.add(onboardingPage);
        }
        // Pages are added after setAdapter, so the adapter must be told its count has changed
        // before the pager shows them.
        mOnboardingPagerAdapter.notifyDataSetChanged();

        mViewPager.setCurrentItem(0);
        // Called directly because setCurrentItem(0) on a pager already at 0 does not fire
        // onPageSelected, and the first page would otherwise never start.
        setPageSelected(0);
    }

    // Permissions ---------------------------------------------------------------------------------

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == AvatarUtils.REQUEST_SELECT_AVATAR) {
            if (data != null) {
                String filePath = AvatarUtils.getFilePath(this, data);
                // An empty path means nothing could be resolved, so no preview is shown.
                if (!filePath.isEmpty()) {
                    // compress the image before sending to server
                    String result = "tmp.jpg";
                    // The check looks anywhere in the path, not only at the extension. For
                    // example, "/pngs/a.jpg" gives tmp.png, while "/img/a.jpg" keeps tmp.jpg.
                    if (filePath.contains("png")) {
                        result = "tmp.png";
                    }

                    // Compresses at quality 80 into the name chosen above. The returned value, not
                    // the original path, is passed to the current page.
                    result = ViewUtils.compressImage(this, filePath, result, 80);
                    OnboardingPage page = mPageList.get(mViewPager.getCurrentItem());
                    if (page != null) {
                        page.setPreviewAvatar(result);
                    }
                }
            }
        } else if (requestCode == 69) {
            // Both the OK and the canceled result refresh the preview from whatever the page
            // already holds. Other result codes are ignored.
            if (resultCode == Activity.RESULT_OK) {
                try {
                    OnboardingPage page = mPageList.get(mViewPager.getCurrentItem());
                    if (page != null) {
                        page.setPreviewAvatar();
                    }
                } catch (Exception e) {
                    // Failures are reported only when an analysis listener is registered;
                    // otherwise they are dropped.
                    if (DraritraSDK.getInstance().getAnalysisListener() != null) {
                        DraritraSDK.getInstance().getAnalysisListener().sendExceptionLog(this, e);
                    }
                }
            } else if (resultCode == Activity.RESULT_CANCELED) {
                try {
                    OnboardingPage page = mPageList.get(mViewPager.getCurrentItem());
                    if (page != null) {
                        page.setPreviewAvatar();
                    }
                } catch (Exception e) {
                    if (DraritraSDK.getInstance().getAnalysisListener() != null) {
                        DraritraSDK.getInstance().getAnalysisListener().sendExceptionLog(this, e);
                    }
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == 200) {
            // An empty grant array, as on a cancelled dialog, or a denial leaves the avatar picker
            // closed.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                AvatarUtils.selectAvatar(this);
            }
        }
    }

    // Back Button ---------------------------------------------------------------------------------

    @Override
    public void onBackPressed() {
        setResult(900);
        finish();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Objects.toString(intent);
        // The stored intent is replaced only when the new one has extras, so startMainActivity
        // forwards the latest extras. An intent without extras keeps the earlier one.
        if (intent.getExtras() != null) {
            DataUtils.bundleToString(intent.getExtras());
            setIntent(intent);
        }
    }

    // Modify User Response ------------------------------------------------------------------------

    @Override
    public void onUploadAvatarResponse(UploadAvatarResponse response) {
        //update avatar
        final int currentPage = mViewPager.getCurrentItem();
        int lastPage = 0;
        if (mViewPager.getAdapter() != null) {
            lastPage = mViewPager.getAdapter().getCount();
        }

        // Checks the pager position against the adapter count before indexing mPageList. A count
        // of 0 means no adapter or no pages.
        if (lastPage != 0 && currentPage < lastPage) {
            OnboardingPage onb = mPageList.get(mViewPager.getCurrentItem());
            onb.resetIsViewClicked(pageTypes.AVATAR.toString());
        }

        // An empty avatar URL leaves the stored profile untouched, but onboarding still goes on.
        if(!response.data.avatar.isEmpty()) {
            String imgUrl = response.data.avatar;
            config().getUserProfile().setAvatar(imgUrl);
            SharedPreferences.Editor editor = preferences().edit();
            editor.putString("key-image-url", imgUrl);
            // Both values go to preferences, so they stay after this activity is gone.
            editor.putBoolean("key-should-edit-user-after-login", true);
            editor.apply();
            AnalyticUtils.log(this, "updateMetadata",
                    AnalyticUtils.getUpdateMetadataParams("avatar", imgUrl));
            // The avatar is downloaded off the UI thread because Android rejects network I/O on
            // the main thread. The next page below does not wait for it.
            new Thread(() -> {
                saveAvatarImage(imgUrl);
            }).start();
        }
        // Runs whether or not an avatar came back. runOnUiThread runs at once when already on the
        // main thread.
        runOnUiThread(this::onAvatarUploadDone);
    }

    @Override
    public void onUserFollowResponse(BooleanResponse response) {
        super.onUserFollowResponse(response);
        // A follow reply always ends onboarding by way of mFinishRunnable.
        runOnUiThread(this::onUserFollowDone);
    }

    // User ID -------------------------------------------------------------------------------------

    @Override
    public void onCreateUserResponse(CreateUserResponse response) {
        // Saves the finished flag as soon as the user exists. A relaunch then goes straight to
        // MainActivity even if later pages were never completed. The mOnboardingFinished field
        // stays false, so mFinishRunnable still runs later.
        preferences().edit().putBoolean("key-onboarding-finish", true).apply();
        final int currentPage = mViewPager.getCurrentItem();
        int lastPage = 0;
        if (mViewPager.getAdapter() != null) {
            lastPage = mViewPager.getAdapter().getCount();
        }

        if (lastPage != 0 && currentPage < lastPage) {
            OnboardingPage onb = mPageList.get(mViewPager.getCurrentItem());
            onb.resetIsViewClicked(pageTypes.USERID.toString());
        }

        config().getUserProfile().setUserId(response.data.userId);
        preferences().edit().putString("key-user-id", response.data.userId).apply();

        if (DraritraSDK.getInstance().getEventListener() != null) {
            DraritraSDK.getInstance().getEventListener().onUserCreated();
        }

        // Read by advancePage when it leaves the page before SUGGESTION.
        mSkipSuggestionPage = !response.data.suggestion;

        // Log in as newly created user
        LoginRequest request = new LoginRequest(response.data.userId,
                AnalyticUtils.getDeviceId(this));
        // Sent with the new user id and device id, in the same proxy request style as advancePage.
        proxy().sendRequest(3, request);
    }

    @Override
    public void onVerifyUserResponse(LoginResponse response) {
        // unused
    }

    @Override
    public void onLoginResponse(LoginResponse response) {
        super.onLoginResponse(response);

        // The token must be stored before advancing, because a later advancePage may send it with
        // request 19.
        config().getUserProfile().setToken(response.data.userToken);

        runOnUiThread(this::onLoginDone);
    }

    @Override
    public void onResponseError(int requestType, int statusCode, String reqtype) {
        super.onResponseError(requestType, statusCode, reqtype);
        // Every error hides both the spinner and the overlay. The cases below then act by request
        // type, and other types do nothing more.
        runOnUiThread(this::dismissLoadingAfterError);

        switch (requestType) {
            case 1:
                int currentPage = mViewPager.getCurrentItem();
                int lastPage = 0;
                if (mViewPager.getAdapter() != null) {
                    lastPage = mViewPager.getAdapter().getCount();
                }
                // This guards mPageList.get against a missing adapter or an out-of-range position.
                if (lastPage == 0 || currentPage >= lastPage) {
                    break;
                }
                OnboardingPage onb = mPageList.get(mViewPager.getCurrentItem());
                onb.resetIsViewClicked(pageTypes.USERID.toString());
                // Only status 400 shows the page's error text. Other status codes just re-enable
                // the user-id action.
                if (statusCode == 400) {
                    runOnUiThread(this::showErrorText2);
                }
                break;
            // An error while fetching suggestions, or for type 20, still ends onboarding instead
            // of leaving the user stuck.
            case 19:
            case 20:
                runOnUiThread(this::onErrorFinish);
                break;
            case 4:
                final int currentPage2 = mViewPager.getCurrentItem();
                int lastPage2 = 0;
                if (mViewPager.getAdapter() != null) {
                    lastPage2 = mViewPager.getAdapter().getCount();
                }

                if (lastPage2 == 0 || currentPage2 >= lastPage2) {
                    break;
                }
                OnboardingPage onb2 = mPageList.get(mViewPager.getCurrentItem());
                onb2.resetIsViewClicked(pageTypes.AVATAR.toString());
                break;
        }
    }

    // Recommended suggestion ----------------------------------------------------------------------

    @Override
    public void onRecommendUserListResponse(RecommendUserListResponse response) {
        // An empty list skips the suggestion page and finishes directly.
        if (response.data.list.size() > 0) {
            List<UserFollowInfo> users = response.data.list;
            for (int i = 0; i < users.size(); i++) {
                // Every suggested user starts out marked as followed before the list reaches the
                // page.
                users.get(i).following = true;
            }
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    hideLoadingProgressBar();
                    int currentPage = mViewPager.getCurrentItem();
                    // Uses the same wrap-around step as advancePage. From AVATAR at 2 of 4 pages,
                    // this lands on 3.
                    int nextPage = (currentPage + 1) % mViewPager.getAdapter().getCount();
                    mViewPager.setCurrentItem(nextPage);

                    // setCurrentItem has already run onPageSelected, so the suggestion page is
                    // started before it receives the list.
                    OnboardingPage page = mPageList.get(mViewPager.getCurrentItem());
                    page.setSuggestionUsers(response.data.list);
                }
            });
        } else {
            // if no recommendation list is available
            runOnUiThread(this::onSuggestionsFinished);
        }
    }

    public void showLoadingProgressBar() {
        mLoadingProgressbar.setVisibility(View.VISIBLE);
    }

    public void hideLoadingProgressBar() {
        mLoadingProgressbar.setVisibility(View.GONE);
    }

    /**
     * The order of the constants sets the page order, and the last constant is the one that gets
     * the finish runnable in startOnboarding.
     */
    public enum pageTypes {
        WELCOME, USERNAME, USERID, AVATAR, SUGGESTION;

        @Override
        public String toString() {
            switch (this) {
                case WELCOME:
                    return "welcome";
                case USERNAME:
                    return "userName";
                case USERID:
                    return "userId";
                case AVATAR:
                    return "avatar";
                case SUGGESTION:
                    return "suggestion";
            }
            // A switch on an enum is not treated as exhaustive, so a return is still needed here.
            // Each constant returns earlier.
            return "";
        }
    }

    public boolean getWelcomePageEnabled() {
        return mWelcomePageEnabled;
    }

    /**
     * Logs a debug line, returns without action when the intent is null, and otherwise starts the
     * activity from the given context.
     */
    public static void safedk_Context_startActivity_97cb3195734cf5c9cc3418feeafa6dd6(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) return;
        context.startActivity(intent);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /*
     * Event bus below
     */
    @Override
    public void onStart() {
        super.onStart();
        // Registering here and unregistering in onStop means events are delivered only while the
        // activity is started.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RetryUserIdEvent ignored) {
        // The subscription already runs on the main thread, so runOnUiThread here executes right
        // away.
        runOnUiThread(this::hideErrorText);
    }

    /**
     * Sticky, so a finish event posted before this activity registered is still delivered in
     * onStart.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(FinishOnboardingActivityEvent ignored) {
        // Removing the sticky event stops it from also closing a later onboarding instance.
        EventBus.getDefault().removeStickyEvent(FinishOnboardingActivityEvent.class);
        finish();
    }

    // Entry points for the posted runnables and click dispatchers that act on this activity.

    public static void showErrorText2(OnboardingActivity activity) {
        // Each static helper only forwards to the private method of the same name on the given
        // activity.
        activity.showErrorText2();
    }

    public static void saveAvatarImage(OnboardingActivity activity, String avatarUrl) {
        activity.saveAvatarImage(avatarUrl);
    }

    public static void onSuggestionsFinished(OnboardingActivity activity) {
        activity.onSuggestionsFinished();
    }

    public static void onCloseClicked(OnboardingActivity activity, View view) {
        activity.onCloseClicked(view);
    }
}
