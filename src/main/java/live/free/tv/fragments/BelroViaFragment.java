/*
 * Builds a list screen whose header holds a settings row and an optional email signup section,
 * with a BelroViaAdapter supplying the rows. When the adapter finishes loading, an empty-state
 * text is placed below the header. The email section is turned on by the EMS settings and styled
 * from AppConfig values keyed by "belroVia". updateEmailView switches it to a read-only display
 * once a user email is stored. Between onStart and onStop the fragment listens on EventBus, so an
 * EmbeddedAdEvent refreshes that display, and reportPageParams sends the visible row range to
 * Analytics.
 */
package live.free.tv.fragments;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.util.ArrayMap;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.actions.ClickDispatcher;
import app.ads.tracking.AppConfig;
import app.ads.tracking.Analytics;
import app.ads.tracking.UserSettings;
import app.draritra.vlive.onboarding.ContentClickListener;
import app.draritra.vlive.onboarding.OnboardingClickListener;
import app.belrovia.BelroViaAdapter;
import api.CallbackFragment;
import live.free.tv.MainPage;
import live.free.tv.utils.TvUtils;
import live.free.tv_jp.R;

import events.EmbeddedAdEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import java.util.Map;

public class BelroViaFragment extends CallbackFragment {

    /**
     * Set in onCreate and used by every later step, so it is null until onCreate has run.
     */
    public FragmentActivity activity;
    // The push center is one fragment for the whole process: MainPage shows it as its landing
    // page and reloads its list when a push arrives.
    public static final BelroViaFragment instance = new BelroViaFragment();
    public BelroViaAdapter adapter;
    @BindView(R.id.push_center_list_lv) ListView mListView;
    @BindView(R.id.empty_push_center_tv) TextView mEmptyTextView;
    /**
     * Inflated with no parent, so the ListView supplies its layout params when the view is added
     * as a header.
     */
    public View headerView;
    public static final int INITIAL_VALUE = 0;
    public ConstraintLayout emailLayout, settingsLayout;

    /**
     * These three stay null unless the email section is enabled, and updateEmailView dereferences
     * them without checks.
     */
    public EditText emailEditText;
    public Button sendButton;
    public ImageView editIcon;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreateView passes this activity to the adapter and AppConfig, so it must be cached
        // here first.
        activity = getActivity();

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_push_center, container, false);
        ButterKnife.bind(this, view);

        headerView = inflater.inflate(R.layout.fragment_push_center_header,null);
        settingsLayout = headerView.findViewById(R.id.push_center_settings_cl);
        emailLayout = headerView.findViewById(R.id.push_center_email_cl);


        adapter = new BelroViaAdapter(activity, new BelroViaAdapter.Callback2()
        {
            @Override
            public void onLoad()
            {
                // With no rows the empty text is placed below the header so the header stays
                // visible above it.
                if (adapter.getCount() == 0) {
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    params.addRule(RelativeLayout.BELOW, headerView.getId());
                    mEmptyTextView.setLayoutParams(params);
                    mEmptyTextView.setVisibility(View.VISIBLE);
                } else {
                    mEmptyTextView.setVisibility(View.GONE);
                }
            }
        });

        adapter.reload();
        // The header is added before setAdapter, which older ListView versions require.
        mListView.addHeaderView(headerView);
        mListView.setAdapter(adapter);

        settingsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The host activity must be a MainPage, or this cast throws ClassCastException.
                Analytics.postActivityScreen(activity, "pushSettings");
                ((MainPage)activity).showPushSettings();
            }
        });

        // The embedded email section is shown only when enabled for the push center
        JSONObject emsSettings = UserSettings.getEmsSettings(activity);
        // A missing "belroVia" object or a false or absent "enable" flag both hide the section.
        boolean showEmail = emsSettings.optJSONObject("belroVia") != null && emsSettings.optJSONObject("belroVia").optBoolean("enable");
        if(showEmail) {
            emailLayout.setVisibility(View.VISIBLE);

            TextView emailTitle = headerView.findViewById(R.id.embedded_email_title_tv);
            TextView emailMessage = headerView.findViewById(R.id.embedded_email_message_tv);

            emailMessage.setText(AppConfig.getEmailMessage(activity, "belroVia"));
            emailTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            emailTitle.setText(AppConfig.getEmailTitle(activity, "belroVia"));
            emailEditText = headerView.findViewById(R.id.embedded_email_et);
            sendButton = headerView.findViewById(R.id.embedded_email_send_btn);
            editIcon = headerView.findViewById(R.id.embedded_email_edit_iv);
            TextView errorMessage = headerView.findViewById(R.id.embedded_email_error_msg_tv);
            ImageView headerIcon = headerView.findViewById(R.id.embedded_email_header_icon_iv);
            String image = AppConfig.getHeaderImage(activity, "belroVia");
            if (!image.isEmpty()) {
                // The configured string is looked up as a drawable name. getIdentifier returns 0
                // when no such drawable exists, and the icon is then hidden.
                int resourceId = activity.getResources().getIdentifier(image, "drawable", activity.getPackageName());
                if (resourceId != 0) {
                    headerIcon.setImageDrawable(activity.getDrawable(resourceId));
                    String colorStr = AppConfig.getHeaderImageColor(activity, "belroVia");
                    if (!colorStr.isEmpty()) {
                        // Color.parseColor throws IllegalArgumentException if the configured
                        // string is not a valid colour.
                        TvUtils.tintImage(headerIcon, Color.parseColor(colorStr));
                    }
                    headerIcon.setVisibility(View.VISIBLE);
                } else {
                    headerIcon.setVisibility(View.GONE);
                }
            } else {
                headerIcon.setVisibility(View.GONE);
            }
            // Runs only after emailEditText, sendButton and editIcon have been looked up, because
            // it uses all three.
            updateEmailView();

            String colorStr = AppConfig.getPositiveColor(activity, "belroVia");
            if (!colorStr.isEmpty()) {
                // The old filter is cleared first, and SRC_IN then paints the background shape
                // wholly in the configured colour.
                sendButton.getBackground().clearColorFilter();
                sendButton.getBackground().setColorFilter( Color.parseColor(colorStr), PorterDuff.Mode.SRC_IN);
            }
            sendButton.setText(AppConfig.getEmailPositiveMessage(activity, "belroVia"));

            // The dispatcher is handed the error text view so it can show a message next to the
            // field.
            sendButton.setOnClickListener(new ClickDispatcher(5,this, errorMessage));

            editIcon.setOnClickListener(new ContentClickListener(this, 10));
        }
        else {
            emailLayout.setVisibility(View.GONE);
        }

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Must be paired with the unregister in onStop; EventBus throws if the same subscriber
        // registers twice.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EmbeddedAdEvent result){
        // Returns early before onCreateView has run or while the section is hidden, when the email
        // views may be null.
        if (emailLayout == null || emailLayout.getVisibility() != View.VISIBLE) return;
        updateEmailView();
    }


    public final void reportPageParams() {
        if (!isAdded()) return;
        Map<String, Object> params = new ArrayMap<>();
        // These positions count the header row too, so position 0 is the header.
        params.put("firstItemIndex", mListView.getFirstVisiblePosition());
        params.put("lastItemIndex", mListView.getLastVisiblePosition());
        // Header and footer rows are subtracted, e.g. a count of 11 with one header and no footer
        // reports 10 items.
        params.put("totalItemCount", mListView.getCount() - mListView.getHeaderViewsCount() - mListView.getFooterViewsCount());
        params.put("pageType", "belroVia");
        Analytics.postActivityParams(activity, params);
    }



    /**
     * Changes the views only when an email is stored; with an empty email they keep whatever state
     * they already had.
     */
    public final void updateEmailView() {

        String email = UserSettings.getUserEmail(activity);
        if (!email.equals("")) {
            // The displayed text is the localized prefix followed directly by the stored address.
            String emailText = activity.getString(R.string.email_content_after_edit) + email;

            // INVISIBLE rather than GONE keeps the button's space, so the row layout does not
            // shift.
            sendButton.setVisibility(View.INVISIBLE);
            editIcon.setVisibility(View.VISIBLE);
            emailEditText.setTextColor(ContextCompat.getColor(activity, R.color.white));
            emailEditText.setBackground(ContextCompat.getDrawable(activity, live.free.tv_jp.R.drawable.abc_edit_text_material));
            emailEditText.setBackgroundTintList(ColorStateList.valueOf(Color.WHITE));
            emailEditText.setEnabled(false);
            emailEditText.setText(emailText);
            emailEditText.setOnClickListener(new OnboardingClickListener(this, 9));

        }
    }

}
