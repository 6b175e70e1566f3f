/*
 * Shows the user's gcc2025 point balance and three redeem options, validates a redeem request and
 * posts it to the API. onCreateView loads the stored balance and tags each option view with a name
 * and a value, first defaults and then campaign data. It then wires the listeners and picks a
 * starting option. selectRedeemOption records the chosen view in selectedOption, which redeem
 * later reads together with userPoints and the two text fields. BalanceChangedEvent updates
 * userPoints and the balance texts while the fragment is started, since it registers on the
 * EventBus in onStart and unregisters in onStop.
 */
package live.free.tv.points;

import android.os.Bundle;
import android.support.v4.media.session.e_2;
import android.text.Html;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import api.ApiClient;
import api.CallbackFragment;

import app.draritra.vlive.onboarding.OnboardingClickListener;
import app.draritra.vlive.ui.RoomActionClickListener;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mikepenz.google_material_typeface_library.GoogleMaterial;

import events.BalanceChangedEvent;

import java.util.HashMap;
import java.util.Locale;

import live.free.tv.fragments.EditorActionDispatcher;
import live.free.tv.points.dialogs.EmailIncorrectDialog;
import live.free.tv.points.dialogs.PointInsufficientDialog;
import live.free.tv.points.dialogs.RecipientNameEmptyDialog;
import live.free.tv.utils.TvUtils;
import live.free.tv_jp.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.points.ConsumePointsCallback;
import app.points.PointsStore;

import app.ads.tracking.Analytics;

public class PointRedeemFragment extends CallbackFragment {
	static {
		zeroValue = 0;
	}

	public static final int zeroValue;
	/**
	 * Option view whose name and value tags redeem reads; it stays null until selectRedeemOption
	 * gets a non-zero argument, so an option must be selected before redeem runs.
	 */
	public View selectedOption;
	/**
	 * Host activity cached in onCreate; used as the Context for strings, analytics, dialogs and
	 * API calls.
	 */
	public FragmentActivity activity;
	/**
	 * gcc2025 balance, set from the points store in onCreateView and replaced by each matching
	 * BalanceChangedEvent.
	 */
	public long userPoints;

	/**
	 * Checks run in a fixed order: points, then email, then recipient name. The first check that
	 * fails logs a gcc2025ButtonClick failure with its reason, shows its dialog and returns, so
	 * the later checks never run.
	 */
	public static void redeem(final PointRedeemFragment fragment) {
		// An option's value counts in units of 10,000 points
		final int requiredPoints = (int) fragment.selectedOption.getTag(R.id.view_tag_value) * 10000;

		// Example: option value 10 needs 100,000 points; with 95,000 points this branch fires and
		// the dialog gets both numbers.
		if (fragment.userPoints < requiredPoints) {
			final HashMap<String, Object> attributes = new HashMap<>();
			attributes.put("button", "redeem");
			attributes.put("status", "failure");
			attributes.put("reason", "pointInsufficient");
			attributes.put("requiredPoints", requiredPoints);
			attributes.put("userPoints", fragment.userPoints);
			Analytics.logEvent(fragment.activity, "gcc2025ButtonClick", attributes);
			new PointInsufficientDialog(fragment.activity, requiredPoints, fragment.userPoints).show();
			return;
		}

		// The string from e_2.d on the email field must match Android's EMAIL_ADDRESS pattern.
		final String email = e_2.d(fragment.mEmailEditText);
		if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
			final HashMap<String, Object> attributes = new HashMap<>();
			attributes.put("button", "redeem");
			attributes.put("status", "failure");
			attributes.put("reason", "emailInvalid");
			Analytics.logEvent(fragment.activity, "gcc2025ButtonClick", attributes);
			new EmailIncorrectDialog(fragment.activity).show();
			return;
		}

		final String recipientName = e_2.d(fragment.mRecipientNameEditText);
		if (recipientName.isEmpty()) {
			final HashMap<String, Object> attributes = new HashMap<>();
			attributes.put("button", "redeem");
			attributes.put("status", "failure");
			attributes.put("reason", "recipientNameEmpty");
			Analytics.logEvent(fragment.activity, "gcc2025ButtonClick", attributes);
			new RecipientNameEmptyDialog(fragment.activity).show();
			return;
		}

		final HashMap<String, Object> attributes = new HashMap<>();
		attributes.put("button", "redeem");
		attributes.put("status", "success");
		attributes.put("requiredPoints", requiredPoints);
		attributes.put("userPoints", fragment.userPoints);
		Analytics.logEvent(fragment.activity, "gcc2025ButtonClick", attributes);
		// The option's name tag, either a default such as redeem10 or the campaign's expenditure
		// name, goes into the query string and to ConsumePointsCallback; only the recipient name
		// goes in the JSON body.
		String name = (String) fragment.selectedOption.getTag(R.id.view_tag_name);
		String url = ApiClient.buildBaseUrl(fragment.activity) +
				"&funcs=consumePoints" +
				"&type=giftCardCampaign2020week25" +
				"&name=" + name;

		final HashMap<String, Object> postData = new HashMap<>();
		postData.put("recipient", recipientName);
		ApiClient.postJson(url, TvUtils.mapToJson(postData), new ConsumePointsCallback(fragment.activity, fragment.activity, name));
	}

	/**
	 * Returns true, consuming the action, for IME search or done or for an Enter key-down, unless
	 * Shift is held; a null event counts as no Shift. On those actions it clears focus from the
	 * recipient name field and hides the keyboard, whichever field raised the action.
	 */
	public static boolean handleEditorAction(final PointRedeemFragment fragment, final int actionId, final KeyEvent event) {
		final boolean actionDone = (actionId == EditorInfo.IME_ACTION_SEARCH) || (actionId == EditorInfo.IME_ACTION_DONE);
		final boolean enterKeyDown = (event != null) && (event.getAction() == KeyEvent.ACTION_DOWN) && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER);
		if ((actionDone || enterKeyDown) && ((event == null) || !event.isShiftPressed())) {
			fragment.mRecipientNameEditText.clearFocus();
			TvUtils.hideKeyboard(fragment.activity, fragment.mRecipientNameEditText);
			return true;
		}
		return false;
	}

	@BindView(R.id.point_redeem_points_tv) TextView mPointsTextView;
	@BindView(R.id.point_redeem_estimated_value_tv) TextView mEstimatedValueTextView;

	@BindView(R.id.point_redeem_option_1_ll) View mRedeemOption1;
	@BindView(R.id.point_redeem_option_2_ll) View mRedeemOption2;
	@BindView(R.id.point_redeem_option_3_ll) View mRedeemOption3;
	@BindView(R.id.point_redeem_option_1_title_tv) TextView mRedeemOption1TitleTextView;
	@BindView(R.id.point_redeem_option_2_title_tv) TextView mRedeemOption2TitleTextView;
	@BindView(R.id.point_redeem_option_3_title_tv) TextView mRedeemOption3TitleTextView;
	@BindView(R.id.point_redeem_description_tv) TextView mDescriptionTextView;
	@BindView(R.id.point_redeem_enter_email_et) EditText mEmailEditText;
	@BindView(R.id.point_redeem_enter_recipient_name_et) EditText mRecipientNameEditText;
	@BindView(R.id.point_redeem_option_1_selected_iv) ImageView mRedeemOption1SelectedImageView;
	@BindView(R.id.point_redeem_option_2_selected_iv) ImageView mRedeemOption2SelectedImageView;
	@BindView(R.id.point_redeem_option_3_selected_iv) ImageView mRedeemOption3SelectedImageView;
	@BindView(R.id.point_redeem_redeem_tv) TextView mRedeemTextView;

	/**
	 * An argument of 0 is ignored and keeps the current selection; 1 and 2 choose those options
	 * and any other value chooses option 3. For example 3 marks option 3's selected tag true and
	 * its icon checked, and the others false and unchecked, while 4 still sets selectedOption to
	 * option 3 but marks no tag or icon.
	 */
	public final void selectRedeemOption(final int which) {
		if (which == 0) {
			return;
		}

		mRedeemOption1.setTag(R.id.view_tag_selected, which == 1);
		mRedeemOption2.setTag(R.id.view_tag_selected, which == 2);
		mRedeemOption3.setTag(R.id.view_tag_selected, which == 3);
		TvUtils.setDrawableListener(mRedeemOption1SelectedImageView, which == 1 ? GoogleMaterial.Icon.gmd_radio_button_checked : GoogleMaterial.Icon.gmd_radio_button_unchecked);
		TvUtils.setDrawableListener(mRedeemOption2SelectedImageView, which == 2 ? GoogleMaterial.Icon.gmd_radio_button_checked : GoogleMaterial.Icon.gmd_radio_button_unchecked);
		TvUtils.setDrawableListener(mRedeemOption3SelectedImageView, which == 3 ? GoogleMaterial.Icon.gmd_radio_button_checked : GoogleMaterial.Icon.gmd_radio_button_unchecked);

		if (which == 1) {
			selectedOption = mRedeemOption1;
		} else if (which == 2) {
			selectedOption = mRedeemOption2;
		} else {
			selectedOption = mRedeemOption3;
		}

		// Fills the description string with the selected option's value tag and renders the result
		// as HTML.
		final String text = String.format(activity.getString(R.string.point_redeem_description),
				(int) selectedOption.getTag(R.id.view_tag_value));
		mDescriptionTextView.setText(Html.fromHtml(text));
	}

	@Override
	public final void onCreate(@Nullable final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// onCreateView runs after onCreate, so activity is already set when the view code uses it.
		activity = getActivity();
	}

	@Nullable
	@Override
	public final View onCreateView(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View rootView = inflater.inflate(R.layout.fragment_point_redeem, container, false);
		// Binds the @BindView fields; every view field below is null before this call.
		ButterKnife.bind(this, rootView);

		
			JSONObject pointsInfo = PointsStore.getInstance().loadPoints(activity);

			JSONObject current = pointsInfo.optJSONObject("currentBalance");
			// The balance an action's reply stored (currentBalance), else the campaign info's
			JSONObject balance = current != null && current.has("gcc2025") ? current : pointsInfo.optJSONObject("balance");
		// currentBalance is used only when it holds a gcc2025 key; if neither source has a balance
		// object, the value is read from an empty object and optLong gives 0.
		if (balance == null) {
			balance = new JSONObject();
		}
			userPoints = balance.optLong("gcc2025");
		// Locale.US grouping, e.g. 1234567 shows as 1,234,567.
		mPointsTextView.setText(String.format(Locale.US, "%,d", userPoints));

			// Same 10,000 points per unit: 25,000 points gives 2.5.
			String text = String.format(activity.getString(R.string.point_history_estimated_value), userPoints / 10000.0);
		mEstimatedValueTextView.setText(text);

		// Default names and values, kept when campaignInfo is absent or when parsing stops before
		// overwriting them.
		mRedeemOption1.setTag(R.id.view_tag_name, "redeem10");
		mRedeemOption1.setTag(R.id.view_tag_value, 10);
		mRedeemOption1.setTag(R.id.view_tag_selected, false);
		// Option 1 uses a RoomActionClickListener with code 12, while options 2 and 3 call
		// selectRedeemOption directly.
		mRedeemOption1.setOnClickListener(new RoomActionClickListener(this, 12));
		mRedeemOption2.setTag(R.id.view_tag_name, "redeem50");
		mRedeemOption2.setTag(R.id.view_tag_value, 50);
		mRedeemOption2.setTag(R.id.view_tag_selected, false);
		mRedeemOption2.setOnClickListener(v -> selectRedeemOption(2));
		mRedeemOption3.setTag(R.id.view_tag_name, "redeem100");
		mRedeemOption3.setTag(R.id.view_tag_value, 100);
		mRedeemOption3.setTag(R.id.view_tag_selected, false);
		mRedeemOption3.setOnClickListener(v -> selectRedeemOption(3));

		JSONObject campaignInfo = pointsInfo.optJSONObject("campaignInfo");
		if (campaignInfo != null) {
			// All three options are fetched before any tag is set, so a missing path or fewer than
			// three options leaves every default in place. A missing expenditure on option 2 or 3
			// leaves the earlier names already replaced. A missing value key gives 0 through
			// optInt, so redeem would then require 0 points.
			try {
				JSONObject data = campaignInfo.getJSONObject("gcc2025");
				data = data.getJSONObject("redeem");
				JSONArray options = data.getJSONArray("options");
				JSONObject option1 = options.getJSONObject(0);
				JSONObject option2 = options.getJSONObject(1);
				JSONObject option3 = options.getJSONObject(2);

				mRedeemOption1.setTag(R.id.view_tag_name, option1.getJSONObject("expenditure").optString("name"));
				mRedeemOption2.setTag(R.id.view_tag_name, option2.getJSONObject("expenditure").optString("name"));
				mRedeemOption3.setTag(R.id.view_tag_name, option3.getJSONObject("expenditure").optString("name"));
				mRedeemOption1.setTag(R.id.view_tag_value, option1.optInt("value"));
				mRedeemOption2.setTag(R.id.view_tag_value, option2.optInt("value"));
				mRedeemOption3.setTag(R.id.view_tag_value, option3.optInt("value"));

				// Missing titles fall back to the localized option strings.
				mRedeemOption1TitleTextView.setText(option1.optString("title", activity.getString(R.string.point_redeem_option1)));
				mRedeemOption2TitleTextView.setText(option2.optString("title", activity.getString(R.string.point_redeem_option2)));
				mRedeemOption3TitleTextView.setText(option3.optString("title", activity.getString(R.string.point_redeem_option3)));
			} catch (final JSONException e) {
				e.printStackTrace();
			}
		}

		mEmailEditText.setOnEditorActionListener(new PointRedeemEditorActionListener(this));
		mRecipientNameEditText.setOnEditorActionListener(new EditorActionDispatcher(this, 1));

		mRedeemTextView.setOnClickListener(new OnboardingClickListener(this, 15));

		// If the arguments lack the redeemOption key, getInt returns 0, which selectRedeemOption
		// ignores, so no option is selected; with no arguments at all, option 1 is chosen.
		if (getArguments() != null) {
			selectRedeemOption(getArguments().getInt("redeemOption"));
		} else {
			selectRedeemOption(1);
		}

		return rootView;
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(final BalanceChangedEvent event) {
		// Events for other campaigns are ignored.
		if (!event.campaignId.equals("gcc2025")) {
			return;
		}

		// The next redeem check compares against this new balance.
		userPoints = event.balance;
		mPointsTextView.setText(String.format(Locale.US, "%,d", userPoints));

		String text = String.format(activity.getString(R.string.point_history_estimated_value), userPoints / 10000.0);
		mEstimatedValueTextView.setText(text);
	}

	@Override
	public final void onStart() {
		super.onStart();
		// Registered only between onStart and onStop, so events posted while stopped are not
		// delivered here; a recreated view reads the balance from the store instead.
		EventBus.getDefault().register(this);
	}

	@Override
	public final void onStop() {
		EventBus.getDefault().unregister(this);
		super.onStop();
	}
}
