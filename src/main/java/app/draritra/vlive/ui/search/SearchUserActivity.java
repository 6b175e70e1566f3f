package app.draritra.vlive.ui.search;

import android.os.Bundle;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.Locale;

import app.draritra.vlive.onboarding.OnboardingClickListener;
import app.draritra.vlive.protocol.model.model.UserFollowInfo;
import app.draritra.vlive.protocol.model.response.RecommendUserListResponse;
import app.draritra.vlive.ui.BaseActivity;
import app.draritra.vlive.ui.dialogs.fragments.DispatchRunnable;

/**
 * Finds users by name: the typed keyword is matched against the recommended users (request 19),
 * and a swipe reloads the list for the same keyword.
 */
public class SearchUserActivity extends BaseActivity {
    public EditText mSearchView;
    public SwipeRefreshLayout mRefreshLayout;
    public TextView mResultView;
    // the keyword of the last search; empty before the first one
    public String mKeyword = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        mSearchView = new EditText(this);
        mSearchView.setSingleLine(true);
        mSearchView.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        mSearchView.setOnClickListener(new OnboardingClickListener(this, 3));
        // the search key runs the search after the keyboard action is done
        mSearchView.setOnEditorActionListener((v, actionId, event) -> {
            v.post(new DispatchRunnable(this, 2));
            return true;
        });
        root.addView(mSearchView);
        mRefreshLayout = new SwipeRefreshLayout(this);
        mRefreshLayout.setOnRefreshListener(new CallbackDispatcher(this, 0));
        ScrollView scroll = new ScrollView(this);
        mResultView = new TextView(this);
        scroll.addView(mResultView);
        mRefreshLayout.addView(scroll);
        root.addView(mRefreshLayout, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(root);
    }

    /**
     * Takes the keyword from the search view and asks for the users; an empty keyword clears the
     * results.
     */
    public static void performSearch(SearchUserActivity activity) {
        activity.mKeyword = activity.mSearchView.getText().toString().trim();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(activity.mSearchView.getWindowToken(), 0);
        }
        if (activity.mKeyword.isEmpty()) {
            activity.mResultView.setText("");
            activity.mRefreshLayout.setRefreshing(false);
            return;
        }
        activity.mRefreshLayout.setRefreshing(true);
        activity.sendRequest(19, activity.config().getUserProfile().getToken());
    }

    /**
     * Reloads the results of the last keyword; with no keyword yet the spinner just stops.
     */
    public static void refresh(SearchUserActivity activity) {
        if (activity.mKeyword.isEmpty()) {
            activity.mRefreshLayout.setRefreshing(false);
            return;
        }
        activity.sendRequest(19, activity.config().getUserProfile().getToken());
    }

    /**
     * A tap on the search view focuses it and opens the keyboard.
     */
    public static void onSearchViewClick(SearchUserActivity activity, android.view.View v) {
        activity.mSearchView.requestFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(activity.mSearchView, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * Lists the users whose name contains the keyword, ignoring case. The reply arrives off the
     * main thread.
     */
    @Override
    public void onRecommendUserListResponse(RecommendUserListResponse response) {
        super.onRecommendUserListResponse(response);
        runOnUiThread(() -> {
            mRefreshLayout.setRefreshing(false);
            if (response == null || response.code != 0 || response.data == null) {
                return;
            }
            String keyword = mKeyword.toLowerCase(Locale.ROOT);
            StringBuilder names = new StringBuilder();
            for (UserFollowInfo user : response.data.list) {
                if (user.userName != null && user.userName.toLowerCase(Locale.ROOT).contains(keyword)) {
                    names.append(user.userName).append('\n');
                }
            }
            mResultView.setText(names.toString());
        });
    }
}
