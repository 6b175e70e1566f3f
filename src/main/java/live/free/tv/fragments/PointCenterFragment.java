/*
 * Shows a points page: creating the view starts an API request for the user's points and draws a
 * seven-cell login calendar from a cached day count. A successful response updates the points text
 * and caches the points object under "pointsInfo". A failed request shows the points returned by
 * UserSettings.getPointsInfo instead. Both public methods return at once when the fragment is not
 * added, and both rely on the activity field captured in onCreate.
 */
package live.free.tv.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import live.free.tv.utils.TvUtils;
import live.free.tv_jp.R;

import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

import api.ApiCallback;
import api.ApiClient;
import api.CallbackFragment;

import app.ads.tracking.SettingsCache;
import app.ads.tracking.UserSettings;

public class PointCenterFragment extends CallbackFragment {

    @BindView(R.id.personal_linearlayout) RelativeLayout mPersonalPageLinearLayout;
    @BindView(R.id.points_txt)
    TextView mPointTextView;
    @BindView(R.id.daily_login_calendar_linearlayout)
    LinearLayout mDailyLoginCalendarLinearLayout;
    public FragmentActivity activity;

    /**
     * Draws seven cells, using the "continue" image for each cell up to currentContinueDay and the
     * "non continue" image after it; for example, 3 gives cells 1 to 3 continue and 4 to 7 non
     * continue, zero or less gives none, and 7 or more gives all.
     */
    public final void updateCalendar(final int currentContinueDay) {
        /* 
        *
        * The calendar points out current continue login days.
        *
        */
        if(!isAdded()) {
            return;
        }

        final int sequenceDrawableId[] = {
            R.drawable.calendar_continue_1,
            R.drawable.calendar_continue_2,
            R.drawable.calendar_continue_3,
            R.drawable.calendar_continue_4,
            R.drawable.calendar_continue_5,
            R.drawable.calendar_continue_6,
            R.drawable.calendar_continue_7,
        };

        final int nonSequenceDrawableId[] = {
            R.drawable.calendar_non_continue_1,
            R.drawable.calendar_non_continue_2,
            R.drawable.calendar_non_continue_3,
            R.drawable.calendar_non_continue_4,
            R.drawable.calendar_non_continue_5,
            R.drawable.calendar_non_continue_6,
            R.drawable.calendar_non_continue_7,
        };

        // Clearing the layout first keeps repeated calls from stacking extra cells.
        mDailyLoginCalendarLinearLayout.removeAllViews();
        for(int i = 1; i < 8; i++) {
            ImageView calendarImageCell = new ImageView(activity);
            int imageWidth = TvUtils.dpToPx(activity, 37); 
            int imageHeigh = TvUtils.dpToPx(activity, 37);
            // Each cell is 37dp square with weight 1, so all seven cells get equal weight in the
            // layout.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(imageWidth, imageHeigh);
            layoutParams.weight = 1;

            if(i <= currentContinueDay) {
                // i runs from 1 to 7 while the arrays are zero-based, hence the i - 1.
                calendarImageCell.setImageDrawable(activity.getResources().getDrawable(sequenceDrawableId[i - 1]));
            }
            else {
                calendarImageCell.setImageDrawable(activity.getResources().getDrawable(nonSequenceDrawableId[i - 1]));
            }
            calendarImageCell.setLayoutParams(layoutParams);

            mDailyLoginCalendarLinearLayout.addView(calendarImageCell);
        }
    }

    public final void loadPoints() {
        if(!isAdded()) {
            return;
        }

        // The request URL is the API base URL with "&funcs=getPointsInfo" appended, and the reply
        // is expected to carry a "getPointsInfo" object.
        ApiCallback getPointsInfoCallback = new ApiCallback(this.activity) {
            @Override
            public final void onSuccess(final String response, final Response response2) {
                try {
                    JSONObject pointsInfo = new JSONObject(response).optJSONObject("getPointsInfo");
                    // A response without a getPointsInfo object leaves the text and the cache
                    // unchanged; a missing "points" field shows an empty string.
                    if(pointsInfo != null) {
                        mPointTextView.setText(pointsInfo.optString("points"));
                        SettingsCache.putJsonObject(activity, "pointsInfo", "{}", pointsInfo);
                    }
                }
                catch(JSONException exception) {
                    exception.printStackTrace();
                }
            }

            @Override
            public final void notifyFailure(final Request request, final Response response, final String responseStr, final Throwable failure) {
                super.notifyFailure(request, response, responseStr, failure);
                JSONObject pointsInfo = UserSettings.getPointsInfo(activity);
                mPointTextView.setText(pointsInfo.optString("points"));
            }
        };

        String baseUrl = ApiClient.buildBaseUrl(activity);        
        String url = baseUrl + "&funcs=getPointsInfo";
        ApiClient.getRequest(url, null, getPointsInfoCallback);
    }

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
    }

    @Nullable
    @Override
    public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        final View rootView = inflater.inflate(R.layout.fragment_point_center, container, false);

        ButterKnife.bind(this, rootView);
        mPersonalPageLinearLayout.setVisibility(View.VISIBLE);
        // The points request and the calendar both run on each view creation; the calendar uses
        // the stored userContinueLoginDay value.
        loadPoints();
        int currentContinueDay = SettingsCache.getInt2(0, activity, "userContinueLoginDay");
        updateCalendar(currentContinueDay);
        return rootView;
    }
}
