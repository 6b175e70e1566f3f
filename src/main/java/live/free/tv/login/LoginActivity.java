/*
 * Hosts the login fragments and turns login outcomes posted on the EventBus into LiveData updates
 * and UI runnables. Static fields carry state between this activity and other code. loginSource
 * selects which runnable, and which analytics "from" value, applies to each outcome. pendingFinish
 * decides whether onCreate redirects to MainPage. Handlers receive events only between
 * registration in onStart and unregistration in onStop. Each handler removes the sticky copy of
 * its event type. A completed login stores the email and login id, starts server syncs, resets the
 * static state, and then either opens onboarding or dispatches a runnable chosen by source.
 */
package live.free.tv.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.ArrayMap;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentContainerView;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.auth.api.credentials.Credential;
import com.safedk.android.utils.Logger;

import java.util.HashMap;

import live.free.tv.MainPage;
import live.free.tv.onboarding.OnboardingActivity;
import live.free.tv.utils.TvUtils;
import live.free.tv_jp.R;

import org.greenrobot.eventbus.ThreadMode;

import app.draritra.vlive.onboarding.OnboardingRunnable;
import app.draritra.vlive.ui.dialogs.fragments.DispatchRunnable;
import events.ApiErrorEvent;
import events.ApiLoadingEvent;
import events.LoginConfirmedEvent;
import events.LoginDismissedEvent;
import login.FreeTokenReadyEvent;
import app.draritra.vlive.events.LoginEvent;
import n5.PickAccountEvent;
import app.ads.tracking.Analytics;
import app.ads.tracking.GuidePrefs;
import app.ads.tracking.SettingsCache;
import app.ads.tracking.UserSettings;
import config.AppSettings;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import api.ApiClient;

public class LoginActivity extends AppCompatActivity {
    @BindView(R.id.login_activity_fragment_container)
    FragmentContainerView mFragmentContainerView;

    @BindView(R.id.login_activity_loading_pb)
    ProgressBar mLoadingProgressbar;

    @BindView(R.id.login_activity_loading_tv)
    TextView mLoadingTextView;
    /**
     * Set by a type-3 ApiErrorEvent or by a LoginConfirmedEvent. onPause copies a true value into
     * GuidePrefs as isLoginFinished.
     */
    public boolean loginFinished = false;
    /**
     * Read here and by LoginAccountFragment. "personalSettings" and "random" get their own
     * branches, and any other value, including "", is treated as onboarding. It is reset to ""
     * when a login completes or is dismissed.
     */
    public static String loginSource = "";
    /**
     * While false, onCreate finishes this activity and starts MainPage. Completion, confirmation
     * and dismissal all set it back to false.
     */
    public static boolean pendingFinish = false;
    public LoginViewModel viewModel;
    /**
     * Refreshed from TvUtils.handlePushIntent in onCreate and on each resume. LoginAccountFragment
     * reads it in its onCreate.
     */
    public static boolean launchedFromIntent = false;

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // finish() does not stop onCreate, so the layout, bindings and view model below are still
        // set up on the redirect path.
        if (!pendingFinish) {
            finish();
            startActivityLogged(this, new Intent(getApplicationContext(), MainPage.class));
            TvUtils.handlePushIntent(getApplicationContext(), getIntent());
        }
        setContentView(R.layout.layout_login_activity);
        ButterKnife.bind(this);
        viewModel = new ViewModelProvider(this).get(LoginViewModel.class);
        launchedFromIntent = TvUtils.handlePushIntent(getApplicationContext(), getIntent());
    }

    /**
     * Hides the fragment container and shows the loading text and spinner while OnboardingActivity
     * starts. It forwards both settings extras from the launch intent; each is null if absent.
     * This activity is not finished here.
     */
    public final void openOnboarding() {
        mFragmentContainerView.setVisibility(View.INVISIBLE);
        mLoadingTextView.setVisibility(View.VISIBLE);
        mLoadingProgressbar.setVisibility(View.VISIBLE);
        Intent intent = new Intent(LoginActivity.this, OnboardingActivity.class);
        intent.putExtra("onboardingSettings", getIntent().getStringExtra("onboardingSettings"));
        intent.putExtra("instructionSettings", getIntent().getStringExtra("instructionSettings"));
        startActivityLogged(this, intent);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        HashMap vars = new HashMap<>();
        vars.put("requestCode", requestCode);
        vars.put("resultCode", resultCode);

        // Only request code 600 is handled. Success means RESULT_OK, non-null data and a readable
        // Credential extra. It posts a sticky PickAccountEvent carrying the credential id and
        // true, and the analytics reaction "fillEmail". Every other outcome posts
        // PickAccountEvent("", false) and "pickAccountFill".
        if (requestCode == 600) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    try {
                        Credential credential = (Credential) data.getParcelableExtra("com.google.android.gms.credentials.Credential");
                        EventBus.getDefault().postSticky(new PickAccountEvent(credential.getId(), true));
                        ArrayMap tasks = new ArrayMap<>();
                        tasks.put("page", "pickAccount");
                        tasks.put("reaction", "fillEmail");
                        // The mapping is personalSettings → "settings", random → "random", and
                        // anything else → "onboarding". The same mapping is repeated in each
                        // branch below.
                        if (loginSource.equals("personalSettings")) {
                            tasks.put("from", "settings");
                        } else if (loginSource.equals("random")) {
                            tasks.put("from", "random");
                        } else {
                            tasks.put("from", "onboarding");
                        }
                        Analytics.postMapTask(getApplicationContext(), tasks);
                    } catch (Exception e) {
                        EventBus.getDefault().postSticky(new PickAccountEvent("", false));
                        e.printStackTrace();
                        ArrayMap tasks = new ArrayMap<>();
                        tasks.put("page", "pickAccount");
                        tasks.put("reaction", "pickAccountFill");
                        if (loginSource.equals("personalSettings")) {
                            tasks.put("from", "settings");
                        } else if (loginSource.equals("random")) {
                            tasks.put("from", "random");
                        } else {
                            tasks.put("from", "onboarding");
                        }
                        Analytics.postMapTask(getApplicationContext(), tasks);
                    }
                } else {
                    EventBus.getDefault().postSticky(new PickAccountEvent("", false));
                    ArrayMap tasks = new ArrayMap<>();
                    tasks.put("page", "pickAccount");
                    tasks.put("reaction", "pickAccountFill");
                    if (loginSource.equals("personalSettings")) {
                        tasks.put("from", "settings");
                    } else if (loginSource.equals("random")) {
                        tasks.put("from", "random");
                    } else {
                        tasks.put("from", "onboarding");
                    }
                    Analytics.postMapTask(getApplicationContext(), tasks);
                }
            } else {
                EventBus.getDefault().postSticky(new PickAccountEvent("", false));
                ArrayMap tasks = new ArrayMap<>();
                tasks.put("page", "pickAccount");
                tasks.put("reaction", "pickAccountFill");
                if (loginSource.equals("personalSettings")) {
                    tasks.put("from", "settings");
                } else if (loginSource.equals("random")) {
                    tasks.put("from", "random");
                } else {
                    tasks.put("from", "onboarding");
                }
                Analytics.postMapTask(getApplicationContext(), tasks);
            }
        }
    }

    /**
     * The override is empty, so the back button does nothing while login is shown.
     */
    @Override
    public final void onBackPressed() {

    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The intent is replaced only when the new one carries data or extras. onResume, which
        // runs after onNewIntent, then passes it to handlePushIntent; an empty intent keeps the
        // previous one.
        if (intent.getData() != null ||
                intent.getExtras() != null){
            setIntent(intent);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();

        // Recomputed on every resume, so an intent taken in onNewIntent updates the flag that
        // fragments read.
        launchedFromIntent = TvUtils.handlePushIntent(getApplicationContext(), getIntent());
    }

    @Override
    public final void onPause() {
        // Written before super.onPause so the flag is stored each time the activity leaves the
        // foreground after a finished login.
        if (loginFinished) {
            GuidePrefs.putBoolean(LoginActivity.this, "isLoginFinished", true);
        }
        super.onPause();
    }

    @Override
    public final void onStart() {
        super.onStart();
        // This registration must pair with unregister in onStop. Events posted while the activity
        // is stopped do not reach these handlers.
        EventBus.getDefault().register(this);
    }

    @Override
    public final void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * ASYNC delivery runs on a background thread, which is why the handler uses postValue. Type 1
     * sets backPressedState, 2 sets emailSentState and 4 sets loadingState. Any other type only
     * clears the sticky event.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEvent(FreeTokenReadyEvent event) {
        int type = event.type;
        EventBus.getDefault().removeStickyEvent(FreeTokenReadyEvent.class);
        if (type == 1) {
            viewModel.backPressedState.postValue(true);
        } else if (type == 2) {
            viewModel.emailSentState.postValue(true);
        } else if (type == 4) {
            viewModel.loadingState.postValue(true);
        }
    }

    /**
     * Also off the main thread. Type 1 clears codeFilledState, 3 clears confirmedState and 2
     * clears resendState; each is posted as false.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEvent(ApiLoadingEvent event) {
        int type = event.type;
        EventBus.getDefault().removeStickyEvent(ApiLoadingEvent.class);
        if (type == 1) {
            viewModel.codeFilledState.postValue(false);
        } else if (type == 3) {
            viewModel.confirmedState.postValue(false);
        } else if (type == 2) {
            viewModel.resendState.postValue(false);
        }
    }

    /**
     * MAIN delivery means runOnUiThread runs each runnable immediately. Type 1 shows a
     * source-specific runnable. Type 2 also raises pickAccountState. Type 3 is a completed login:
     * it stores the email and id, saves the cache, starts syncs, dispatches by source, then resets
     * the static state and the last page. Unlike LoginConfirmedEvent, this path does not set
     * shouldRecoverAccount.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ApiErrorEvent event) {
        int type = event.type;
        EventBus.getDefault().removeStickyEvent(ApiErrorEvent.class);
        if (type == 1) {
            if (loginSource.equals("personalSettings")) {
                runOnUiThread(new LoginActivityDialogTask(this, 0));
            } else if (loginSource.equals("random")) {
                runOnUiThread(new LoginActivityRandomDialogTask(this, 0));
            } else {
                runOnUiThread(new LoginActivityOnboardingTask(this, 0));
            }
        } else if (type == 2) {
            viewModel.pickAccountState.postValue(true);
            if (loginSource.equals("personalSettings")) {
                runOnUiThread(new LoginActivitySettingsTask(this, 0));
            } else if (loginSource.equals("random")) {
                runOnUiThread(new LoginActivityRandomTask(this, 0));
            } else {
                runOnUiThread(new OnboardingRunnable(this, 9));
            }
        } else if (type == 3) {
            viewModel.finishedState.postValue(true);
            loginFinished = true;
            UserSettings.setUserEmail(this, AppSettings.email);
            UserSettings.setLoginMBId(this, AppSettings.mbId);
            SettingsCache.save(this, true);
            ApiClient.launchSync(this, true, null);
            ApiClient.syncVideoProgresses(this, true);
            ApiClient.registerEmsContactAfterLogin(this);
            if (loginSource.equals("personalSettings")) {
                runOnUiThread(new DispatchRunnable(this, 11));
            } else if (loginSource.equals("random")) {
                runOnUiThread(new LoginActivityDialogTask(this, 1));
            } else {
                runOnUiThread(new LoginActivityRandomDialogTask(this, 1));
            }
            loginSource = "";
            pendingFinish = false;
            UserSettings.setLoginLastPage(getApplicationContext(), "");
        }
        // Cleared for every event type, including ones no branch handles.
        AppSettings.loginInProgress = false;
    }

    /**
     * Only discards the sticky copy, so a later sticky registration does not receive a stale
     * LoginEvent.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEvent(LoginEvent event) {
        EventBus.getDefault().removeStickyEvent(LoginEvent.class);
    }

    /**
     * Resets the static login state and the saved last page before leaving for onboarding.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LoginDismissedEvent event) {
        pendingFinish = false;
        loginSource = "";
        UserSettings.setLoginLastPage(getApplicationContext(), "");
        openOnboarding();
    }

    /**
     * Sets shouldRecoverAccount and stores the email and login id that AccountChangedReceiver
     * reads back after an account is removed. The cache is saved before the syncs start. Unlike
     * the type-3 path, this path leaves loginLastPage unchanged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LoginConfirmedEvent event) {
        loginFinished = true;
        SettingsCache.putBoolean(this, "shouldRecoverAccount", true);
        UserSettings.setUserEmail(this, AppSettings.email);
        UserSettings.setLoginMBId(this, AppSettings.mbId);
        SettingsCache.save(this, true);
        ApiClient.launchSync(this, true, null);
        ApiClient.syncVideoProgresses(this, true);
        ApiClient.registerEmsContactAfterLogin(this);
        pendingFinish = false;
        loginSource = "";
        openOnboarding();
    }

    // Logs the call before starting the activity; a null intent is ignored.
    public static void startActivityLogged(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }
}
