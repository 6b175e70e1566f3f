/*
 * State lives in plain fields: the arguments read in onCreate, the three connected flags and
 * account names, the pending name edit and pending disconnect request code, and the received
 * recommended users. onCreateView builds the views in code, and refreshProfile and
 * refreshSocialRows fill them; the handlers call these again after each change. Every outgoing
 * request first calls showLoading. Replies come through the overridden callbacks, which post onto
 * the one main-thread handler, and onDestroyView empties that handler. Most click and task entry
 * points are static methods that take the fragment.
 */
package app.draritra.vlive.ui.dialogs.fragments;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.draritra.vlive.Config;
import app.draritra.vlive.DraritraSDK;
import app.draritra.vlive.protocol.model.model.UserFollowInfo;
import app.draritra.vlive.protocol.model.request.Request;
import app.draritra.vlive.protocol.model.request.UserRequest;
import app.draritra.vlive.protocol.model.response.ConnectFacebookResponse;
import app.draritra.vlive.protocol.model.response.ConnectInstagramResponse;
import app.draritra.vlive.protocol.model.response.ConnectTwitterResponse;
import app.draritra.vlive.protocol.model.response.DisconnectFacebookResponse;
import app.draritra.vlive.protocol.model.response.DisconnectInstagramResponse;
import app.draritra.vlive.protocol.model.response.DisconnectTwitterResponse;
import app.draritra.vlive.protocol.model.response.EditUserResponse;
import app.draritra.vlive.protocol.model.response.RecommendUserListResponse;
import app.draritra.vlive.ui.dialogs.ConfirmDialog;
import app.draritra.vlive.ui.dialogs.EditAvatarDialog;
import app.draritra.vlive.ui.dialogs.ZoomableAvatarDialog;
import app.draritra.vlive.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

import live.free.tv_jp.R;

/**
 * Bottom sheet showing one live-room user. Without a userId argument (or with the signed-in
 * user's id) it shows the own profile: the name can be edited (request 2), the social accounts
 * linked or disconnected (requests 13, 15, 18) and recommended users are listed (request 19).
 * Proxy callbacks arrive on a worker thread and are posted to the main thread as the
 * UserProfile* runnables.
 */
public class UserProfileDialogFragment extends BaseBottomSheetDialogFragment {
    /**
     * Bundle keys used by newInstance. All three values may be null, and a null user id makes the
     * sheet show the own profile.
     */
    public static final String ARG_USER_ID = "userId";
    public static final String ARG_USER_NAME = "userName";
    public static final String ARG_AVATAR = "avatar";

    // request codes of the social disconnects, as in SettingsDialogFragment
    public static final int REQUEST_DISCONNECT_INSTAGRAM = 13;
    public static final int REQUEST_DISCONNECT_FACEBOOK = 15;
    public static final int REQUEST_DISCONNECT_TWITTER = 18;

    /**
     * Main-looper handler that carries every posted callback result; emptied in onDestroyView.
     */
    public final Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * From the arguments; null stands for the signed-in user. mUserName and mAvatar are shown only
     * when this is another user.
     */
    public String mUserId;
    public String mUserName;
    public String mAvatar;
    /**
     * Link state of each platform, false until a connect reply or onAccountLinked sets it. These
     * flags change nowhere else in this class, and the settings sheet receives them as they stand.
     */
    public boolean mInstagramConnected, mFacebookConnected, mTwitterConnected;
    /**
     * Account names shown before the disconnect label; null leaves the name part out.
     */
    public String mInstagramName, mFacebookName, mTwitterName;
    // the request code the open confirm dialog will send
    public int mPendingDisconnect;
    // name typed into the edit field, stored into the config once the server accepts it
    public String mPendingName;
    /**
     * True while the edit field replaces the name text; it takes effect only on the own profile,
     * because refreshFollowState checks both.
     */
    public boolean mEditing;
    /**
     * Replaced by each successful recommend reply and searched by onUserClick for a name and an
     * avatar.
     */
    public List<UserFollowInfo> mReceivedUsers = new ArrayList<>();
    // the menu of the more button while it is shown
    public Dialog mShownMenu;

    /**
     * All created together in onCreateView, so a null check on one of them stands for all.
     */
    public TextView mIconTextView, mNameTextView, mUserIdTextView, mActionButton, mCancelButton, mSettingsButton, mMoreButton;
    public TextView mInstagramTextView, mFacebookTextView, mTwitterTextView;
    public ImageView mAvatarImageView;
    public EditText mNameEditText;
    public ProgressBar mProgressBar;
    public RecommendUserAdapter mAdapter;

    /**
     * Profile of another user as listed by the server.
     */
    public static UserProfileDialogFragment newInstance(String userId, String userName, String avatar) {
        // newInstance(null, null, null) gives the own profile.
        UserProfileDialogFragment fragment = new UserProfileDialogFragment();
        Bundle args = new Bundle();
        args.putString(ARG_USER_ID, userId);
        args.putString(ARG_USER_NAME, userName);
        args.putString(ARG_AVATAR, avatar);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are read once here; without a bundle all three stay null and the sheet shows
        // the own profile.
        Bundle args = getArguments();
        if (args != null) {
            mUserId = args.getString(ARG_USER_ID);
            mUserName = args.getString(ARG_USER_NAME);
            mAvatar = args.getString(ARG_AVATAR);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Context context = inflater.getContext();
        // 16 dp as pixels: full padding for the sheet and the names column, three times it for the
        // avatar (48 dp), half of it for each button.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);

        // header: avatar (image or initial), name, id, action and more buttons
        LinearLayout header = new LinearLayout(context);
        header.setOrientation(LinearLayout.HORIZONTAL);
        mAvatarImageView = new ImageView(context);
        mAvatarImageView.setLayoutParams(new LinearLayout.LayoutParams(pad * 3, pad * 3));
        // The image and the initial text get the same click, so the avatar responds whichever one
        // is showing.
        mAvatarImageView.setOnClickListener(v -> onAvatarClick(this, v));
        mIconTextView = new TextView(context);
        mIconTextView.setOnClickListener(v -> onAvatarClick(this, v));
        header.addView(mAvatarImageView);
        header.addView(mIconTextView);
        LinearLayout names = new LinearLayout(context);
        names.setOrientation(LinearLayout.VERTICAL);
        names.setPadding(pad, 0, pad, 0);
        // Zero width with weight 1: the names column takes the spare width between the avatar and
        // the buttons.
        names.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        mNameTextView = new TextView(context);
        // Tapping the name starts editing; onToggleOnClick ignores the tap on another user's
        // profile.
        mNameTextView.setOnClickListener(v -> onProfileViewClick(this, v));
        mNameEditText = new EditText(context);
        // Hidden until editing; refreshFollowState swaps it with the name text.
        mNameEditText.setVisibility(View.GONE);
        mUserIdTextView = new TextView(context);
        names.addView(mNameTextView);
        names.addView(mNameEditText);
        names.addView(mUserIdTextView);
        header.addView(names);
        mActionButton = new TextView(context);
        mActionButton.setPadding(pad / 2, pad / 2, pad / 2, pad / 2);
        mActionButton.setOnClickListener(new UserProfileActionClickListener(this, 0));
        header.addView(mActionButton);
        mCancelButton = new TextView(context);
        mCancelButton.setText("\u2715");
        mCancelButton.setPadding(pad / 2, pad / 2, pad / 2, pad / 2);
        mCancelButton.setVisibility(View.GONE);
        mCancelButton.setOnClickListener(new UserProfileToggleClickListener(this, 1));
        header.addView(mCancelButton);
        // settings, own profile only
        mSettingsButton = new TextView(context);
        mSettingsButton.setText("\u2699");
        mSettingsButton.setPadding(pad / 2, pad / 2, pad / 2, pad / 2);
        // Opens settings; refreshFollowState hides it on another user's profile.
        mSettingsButton.setOnClickListener(v -> onButtonClick(this, v));
        header.addView(mSettingsButton);
        mMoreButton = new TextView(context);
        mMoreButton.setText("\u22ee");
        mMoreButton.setPadding(pad / 2, pad / 2, pad / 2, pad / 2);
        mMoreButton.setOnClickListener(new UserProfileActionClickListener(this, 1));
        header.addView(mMoreButton);
        root.addView(header);

        mProgressBar = new ProgressBar(context);
        // Hidden until showLoading; hideLoading hides it again.
        mProgressBar.setVisibility(View.GONE);
        root.addView(mProgressBar);

        // social rows, own profile only
        mInstagramTextView = new TextView(context);
        mFacebookTextView = new TextView(context);
        mTwitterTextView = new TextView(context);
        // The three social rows share this padding; their text, visibility and clicks come from
        // refreshSocialRows.
        for (TextView row : new TextView[]{mInstagramTextView, mFacebookTextView, mTwitterTextView}) {
            row.setPadding(0, pad / 2, 0, pad / 2);
            root.addView(row);
        }

        RecyclerView recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        mAdapter = new RecommendUserAdapter(this);
        recyclerView.setAdapter(mAdapter);
        root.addView(recyclerView);

        // Fills the views now that they exist; both methods return early while their views are
        // null.
        refreshProfile(this);
        refreshSocialRows();
        return root;
    }

    @Override
    public void onStart() {
        // Another user's profile sends no request, so its list stays empty.
        super.onStart();
        // recommended users are fetched for the own profile each time the sheet is shown
        if (isOwnProfile()) mHandler.post(new UserProfileTaskRunnable(this, 0));
    }

    @Override
    public void onDestroyView() {
        // Null clears every queued task and callback on this handler, so none of them touches
        // views after the views are gone.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    /**
     * True without a userId argument or when it is the signed-in user's id.
     */
    public boolean isOwnProfile() {
        // A null id counts as the own profile without reading the config.
        if (mUserId == null) return true;
        // Without a container the config is not read, and a non-null id then counts as another
        // user.
        Config.UserProfile profile = getContainer() != null ? config().getUserProfile() : null;
        // Example: id a with signed-in id a is the own profile; with signed-in id b it is another
        // user.
        return profile != null && mUserId.equals(profile.userId);
    }

    public String shownUserId() {
        // Falls back to the signed-in user's id when no id was passed.
        return mUserId != null ? mUserId : config().getUserProfile().userId;
    }

    public String shownUserName() {
        // Another user's name comes from the arguments. The own profile reads the config, so a
        // name stored by onProfileUpdated shows once refreshProfile runs.
        return mUserId != null && !isOwnProfile() ? mUserName : config().getUserProfile().userName;
    }

    public String shownAvatar() {
        // Another user's avatar is the argument as given, possibly null.
        if (mUserId != null && !isOwnProfile()) return mAvatar;
        Config.UserProfile profile = config().getUserProfile();
        // a picked image not uploaded yet is shown before the remote avatar
        return profile.localAvatar != null ? profile.localAvatar : profile.avatar;
    }

    /**
     * Sets the text and click of each social row from the connected flags. A platform without a
     * login listener in the SDK is hidden.
     */
    public void refreshSocialRows() {
        // Returns before onCreateView and while there is no container.
        if (mInstagramTextView == null || getContainer() == null) return;
        boolean own = isOwnProfile();
        DraritraSDK sdk = DraritraSDK.getInstance();
        // A row shows only on the own profile and only when the SDK has a login listener for that
        // platform.
        bindSocialRow(mInstagramTextView, own && sdk.getInstagramLoginManagerListener() != null, mInstagramConnected, mInstagramName,
                R.string.cr_user_profile_add_instagram, R.string.cr_dialog_confirm_disconnect_instagram_title);
        bindSocialRow(mFacebookTextView, own && sdk.getFacebookLoginManagerListener() != null, mFacebookConnected, mFacebookName,
                R.string.cr_user_profile_add_facebook, R.string.cr_dialog_confirm_disconnect_facebook_title);
        bindSocialRow(mTwitterTextView, own && sdk.getTwitterLoginManagerListener() != null, mTwitterConnected, mTwitterName,
                R.string.cr_user_profile_add_twitter, R.string.cr_dialog_confirm_disconnect_twitter_title);
        // The Instagram click passes a null response, so it decides by the stored flag; the other
        // two rows use instance methods that read their flags directly.
        mInstagramTextView.setOnClickListener(v -> onInstagramConnectClick(this, null, v));
        mFacebookTextView.setOnClickListener(v -> onFacebookRowClick());
        mTwitterTextView.setOnClickListener(v -> onTwitterRowClick());
    }

    private void bindSocialRow(TextView row, boolean shown, boolean connected, String accountName, int addRes, int disconnectRes) {
        // A hidden row keeps whatever text it had.
        row.setVisibility(shown ? View.VISIBLE : View.GONE);
        if (!shown) return;
        // Example: linked Facebook named me reads me, two spaces, then the disconnect label; an
        // unlinked row reads the add label; a linked row without a name reads the disconnect label
        // alone.
        String text = getString(connected ? disconnectRes : addRes);
        if (connected && accountName != null) text = accountName + "  " + text;
        row.setText(text);
    }

    /**
     * Asks before disconnecting; the confirmed dialog posts DispatchRunnable kind 1, which sends
     * the request through confirmAction.
     */
    public void askDisconnect(int requestCode, int titleRes, int contentRes) {
        // Only one disconnect can be pending: asking again before confirming replaces the code.
        mPendingDisconnect = requestCode;
        new ConfirmDialog(getContainer(), getString(titleRes), getString(contentRes),
                getString(R.string.cr_dialog_confirm_disconnect_action), () -> confirmAction(this)).show();
    }

    public void showError() {
        // No toast while there is no container.
        if (getContainer() == null) return;
        Toast.makeText(getContainer(), R.string.cr_dialog_error_default_message, Toast.LENGTH_SHORT).show();
    }

    public void copyUserId(String userId) {
        // Nothing is copied without an id or a container; the clip is labelled userId.
        if (userId == null || getContainer() == null) return;
        ClipboardManager clipboard = (ClipboardManager) getContainer().getSystemService(Context.CLIPBOARD_SERVICE);
        // getSystemService may return null, and the copy is then skipped.
        if (clipboard != null) clipboard.setPrimaryClip(ClipData.newPlainText("userId", userId));
    }

    /**
     * Opens the profile of another user on top of this one.
     */
    public void showUser(String userId, String userName, String avatar) {
        // Each call adds a new sheet under the same tag, so tapping through users stacks profiles.
        if (userId == null || getContainer() == null) return;
        newInstance(userId, userName, avatar).show(getContainer().getSupportFragmentManager(), "UserProfileDialogFragment");
    }

    // ---- proxy callbacks (worker thread): post to the main thread ----

    @Override
    public void onEditUserResponse(EditUserResponse response) {
        // Posted in order on one handler: kind 0 when the edit came back with code 0, otherwise
        // kind 1, then kind 2 in every case. onResponseError posts the same 1 and 2 pair for
        // failures.
        mHandler.post(new UserProfileCallbackRunnable(this, response != null && response.code == 0 ? 0 : 1));
        mHandler.post(new UserProfileCallbackRunnable(this, 2));
    }

    @Override
    public void onRecommendUserListResponse(RecommendUserListResponse response) {
        // A failed or empty reply posts nothing, so the list already shown stays.
        if (response == null || response.code != 0 || response.data == null) return;
        // Copied on the callback thread, so the posted task assigns a list of its own.
        final List<UserFollowInfo> list = new ArrayList<>(response.data.list);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // The field is set before finishProfileTask, which copies it into the adapter.
                mReceivedUsers = list;
                finishProfileTask(UserProfileDialogFragment.this);
            }
        });
    }

    @Override
    public void onDisconnectInstagramResponse(DisconnectInstagramResponse response) {
        // A successful disconnect clears the platform's flag and name; delayed runnable kind 1 is
        // posted after it either way. The Facebook and Twitter callbacks follow the same pattern.
        if (response != null && response.code == 0) mHandler.post(() -> onAccountLinked(this, "instagram", null));
        mHandler.post(new UserProfileDelayedRunnable(this, 1));
    }

    @Override
    public void onDisconnectFacebookResponse(DisconnectFacebookResponse response) {
        if (response != null && response.code == 0) mHandler.post(() -> onAccountLinked(this, "facebook", null));
        mHandler.post(new UserProfileDelayedRunnable(this, 1));
    }

    @Override
    public void onDisconnectTwitterResponse(DisconnectTwitterResponse response) {
        if (response != null && response.code == 0) mHandler.post(() -> onAccountLinked(this, "twitter", null));
        mHandler.post(new UserProfileDelayedRunnable(this, 1));
    }

    @Override
    public void onConnectInstagramResponse(ConnectInstagramResponse response) {
        // The account name is read here on the callback thread, before the posted handler runs;
        // onInstagramConnected then stores that same value back.
        final String name = mInstagramName;
        mHandler.post(() -> onInstagramConnected(this, name, response));
    }

    @Override
    public void onConnectFacebookResponse(ConnectFacebookResponse response) {
        // Same capture as for Instagram.
        final String name = mFacebookName;
        mHandler.post(() -> onFacebookConnected(this, name, response));
    }

    @Override
    public void onConnectTwitterResponse(ConnectTwitterResponse response) {
        // Same capture as for Instagram.
        final String name = mTwitterName;
        mHandler.post(() -> onTwitterConnected(this, name, response));
    }

    @Override
    public void onResponseError(int requestType, int errorCode, String message) {
        // only the requests this sheet sends are reported here
        if (requestType == 2 || requestType == REQUEST_DISCONNECT_INSTAGRAM || requestType == REQUEST_DISCONNECT_FACEBOOK
                || requestType == REQUEST_DISCONNECT_TWITTER) {
            // Request type 2 is the name edit sent from onActionButtonClick; request 19 is not
            // listed, so a failed recommend fetch shows nothing. Failures post the same pair as a
            // failed edit reply: kind 1, then kind 2.
            mHandler.post(new UserProfileCallbackRunnable(this, 1));
            mHandler.post(new UserProfileCallbackRunnable(this, 2));
        }
    }

    // ---- static entry points of the click listeners and runnables ----

    // close button
    public static void onActionClick(UserProfileDialogFragment fragment, View view) {
        // Allows state loss, so a click after the host has saved its state still closes the sheet.
        fragment.dismissAllowingStateLoss();
    }

    // settings button: opens the settings sheet with the current social flags
    public static void onButtonClick(UserProfileDialogFragment fragment, View view) {
        // The settings sheet gets the flags as they are now; changes made here later are not
        // passed to it.
        SettingsDialogFragment settings = new SettingsDialogFragment();
        settings.initSocialAppConfig(fragment.mInstagramConnected, fragment.mFacebookConnected, fragment.mTwitterConnected);
        // Needs an attached container.
        settings.show(fragment.getContainer().getSupportFragmentManager(), "SettingsDialogFragment");
    }

    // menu dialog item "close"
    public static void handleClick(Dialog dialog, View view) {
        // Static so each menu row can close the menu dialog it belongs to.
        dialog.dismiss();
    }

    /**
     * Own profile: starts editing the name, or saves it while editing. Other users: copies their
     * id.
     */
    public static void onActionButtonClick(UserProfileDialogFragment fragment, View view) {
        // On another user's profile the action button only copies the shown id.
        if (!fragment.isOwnProfile()) {
            fragment.copyUserId(fragment.shownUserId());
            return;
        }
        // Outside edit mode the click only switches the edit field on.
        if (!fragment.mEditing) {
            onToggleOnClick(fragment, view);
            return;
        }
        // The name is trimmed, so one typed with spaces around it is sent without them. An empty
        // or unchanged name leaves edit mode without a request.
        String name = fragment.mNameEditText.getText().toString().trim();
        if (name.isEmpty() || name.equals(fragment.config().getUserProfile().userName)) {
            fragment.mEditing = false;
            refreshFollowState(fragment);
            return;
        }
        // Kept until onProfileUpdated stores it into the config or onProfileRequestFailed drops
        // it.
        fragment.mPendingName = name;
        showLoading(fragment);
        Config.UserProfile profile = fragment.config().getUserProfile();
        // Request 2 carries the current avatar unchanged along with the new name; the reply
        // arrives in onEditUserResponse or onResponseError.
        fragment.proxy().sendRequest(2, new UserRequest(fragment.token(), profile.userId, name, profile.avatar));
    }

    /**
     * Small menu: the user id (tap copies it), admin login for power users on the own profile,
     * and a close row.
     */
    public static void onMoreButtonClick(UserProfileDialogFragment fragment, View view) {
        Context context = fragment.getContainer();
        // A plain Dialog holding the rows, kept in mShownMenu so the id row can close it.
        Dialog dialog = new Dialog(context);
        LinearLayout menu = new LinearLayout(context);
        menu.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        TextView copyRow = new TextView(context);
        copyRow.setText(fragment.shownUserId());
        copyRow.setPadding(pad, pad, pad, pad);
        // The id is read again at click time rather than captured when the menu is built.
        copyRow.setOnClickListener(v -> onUserIdClick(fragment, fragment.shownUserId(), v));
        menu.addView(copyRow);
        // The admin row needs both the own profile and a power user.
        if (fragment.isOwnProfile() && fragment.config().getUserProfile().getIsPowerUser()) {
            TextView settingsRow = new TextView(context);
            settingsRow.setText(R.string.cr_user_profile_admin_login);
            settingsRow.setPadding(pad, pad, pad, pad);
            // This row closes its own dialog directly, while the id row goes through mShownMenu.
            settingsRow.setOnClickListener(v -> onDialogActionClick(fragment, dialog, v));
            menu.addView(settingsRow);
        }
        TextView closeRow = new TextView(context);
        // The close row uses the OK label.
        closeRow.setText(R.string.cr_dialog_button_ok);
        closeRow.setPadding(pad, pad, pad, pad);
        closeRow.setOnClickListener(v -> handleClick(dialog, v));
        menu.addView(closeRow);
        dialog.setContentView(menu);
        dialog.show();
        // Stored after show; opening the menu again replaces the stored dialog.
        fragment.mShownMenu = dialog;
    }

    // admin login row: closes the menu and asks for the admin code
    public static void onDialogActionClick(UserProfileDialogFragment fragment, Dialog dialog, View view) {
        dialog.dismiss();
        // Needs an attached container; the title and hint go to showLoginDialog as string resource
        // ids.
        fragment.getContainer().showLoginDialog(R.string.cr_user_profile_admin_login, R.string.cr_user_profile_admin_login_hint);
    }

    // menu row with the id: copies it and closes the menu
    public static void onUserIdClick(UserProfileDialogFragment fragment, String userId, View view) {
        fragment.copyUserId(userId);
        if (fragment.mShownMenu != null) fragment.mShownMenu.dismiss();
    }

    // a user named in this sheet: opens that user's profile
    public static void onUserClick(UserProfileDialogFragment fragment, String userId, View view) {
        // A known recommended user opens with its name and avatar; an unknown id opens with only
        // the id.
        for (UserFollowInfo info : fragment.mReceivedUsers) {
            if (info.userId != null && info.userId.equals(userId)) {
                fragment.showUser(info.userId, info.userName, info.avatar);
                return;
            }
        }
        fragment.showUser(userId, null, null);
    }

    // avatar: the own one opens the avatar editor, another user's is shown zoomable
    public static void onAvatarClick(UserProfileDialogFragment fragment, View view) {
        // The own avatar opens the editor instead of the zoom view, even when it is empty.
        if (fragment.isOwnProfile()) {
            new EditAvatarDialog(fragment.getContainer()).show();
            return;
        }
        String avatar = fragment.shownAvatar();
        // Nothing to zoom without an avatar.
        if (avatar == null || avatar.isEmpty()) return;
        new ZoomableAvatarDialog(fragment.getContainer(), avatar).show();
    }

    // the name: starts editing on the own profile
    public static void onProfileViewClick(UserProfileDialogFragment fragment, View view) {
        if (!fragment.mEditing) onToggleOnClick(fragment, view);
    }

    // Facebook row: log in when not linked, else ask before disconnecting
    public void onFacebookRowClick() {
        // Not linked: starts the login through the SDK's Facebook listener with the activity.
        // Linked: asks before disconnecting with request code 15. The row is visible only when
        // that listener exists.
        if (!mFacebookConnected) {
            DraritraSDK.getInstance().getFacebookLoginManagerListener().requestLogin(getActivity());
        } else {
            askDisconnect(REQUEST_DISCONNECT_FACEBOOK, R.string.cr_dialog_confirm_disconnect_facebook_title,
                    R.string.cr_dialog_confirm_disconnect_facebook_content);
        }
    }

    // Twitter row: same as the Facebook row
    public void onTwitterRowClick() {
        if (!mTwitterConnected) {
            // The Twitter login is given the context, not the activity.
            DraritraSDK.getInstance().getTwitterLoginManagerListener().requestLogin(getContext());
        } else {
            askDisconnect(REQUEST_DISCONNECT_TWITTER, R.string.cr_dialog_confirm_disconnect_twitter_title,
                    R.string.cr_dialog_confirm_disconnect_twitter_content);
        }
    }

    // name editing on (own profile only)
    public static void onToggleOnClick(UserProfileDialogFragment fragment, View view) {
        // Editing is refused on another user's profile.
        if (!fragment.isOwnProfile()) return;
        fragment.mEditing = true;
        refreshFollowState(fragment);
    }

    // name editing off without saving
    public static void onToggleOffClick(UserProfileDialogFragment fragment, View view) {
        // The typed text is not kept; the next edit start refills the field from the shown name.
        fragment.mEditing = false;
        refreshFollowState(fragment);
    }

    /**
     * Instagram row. A successful connect response (or the stored flag) means linked, so the click
     * asks before disconnecting; otherwise it starts the login.
     */
    public static void onInstagramConnectClick(UserProfileDialogFragment fragment, ConnectInstagramResponse response, View view) {
        // A non-null response decides by its code, and a null one falls back to the stored flag;
        // the row click passes null.
        boolean connected = response != null ? response.code == 0 : fragment.mInstagramConnected;
        if (!connected) {
            DraritraSDK.getInstance().getInstagramLoginManagerListener().requestLogin(fragment.getContext());
        } else {
            fragment.askDisconnect(REQUEST_DISCONNECT_INSTAGRAM, R.string.cr_dialog_confirm_disconnect_instagram_title,
                    R.string.cr_dialog_confirm_disconnect_instagram_content);
        }
    }

    // confirmed disconnect: sends the pending request with the user's token
    public static void confirmAction(UserProfileDialogFragment fragment) {
        // Zero means no disconnect is pending, so a second confirm after the first one does
        // nothing.
        if (fragment.mPendingDisconnect == 0 || fragment.getContainer() == null) return;
        showLoading(fragment);
        fragment.proxy().sendRequest(fragment.mPendingDisconnect, new UserRequest(fragment.token()));
        // Reset after sending, so the same request is not sent twice.
        fragment.mPendingDisconnect = 0;
    }

    public static void onInstagramConnected(UserProfileDialogFragment fragment, String accountName, ConnectInstagramResponse response) {
        // Any failure leaves the flag and the name as they were and shows the error toast.
        if (response == null || response.code != 0) {
            fragment.showError();
            return;
        }
        // The stored name is the one read when the reply arrived.
        fragment.mInstagramConnected = true;
        fragment.mInstagramName = accountName;
        fragment.refreshSocialRows();
    }

    public static void onFacebookConnected(UserProfileDialogFragment fragment, String accountName, ConnectFacebookResponse response) {
        // Same handling as for Instagram.
        if (response == null || response.code != 0) {
            fragment.showError();
            return;
        }
        fragment.mFacebookConnected = true;
        fragment.mFacebookName = accountName;
        fragment.refreshSocialRows();
    }

    public static void onTwitterConnected(UserProfileDialogFragment fragment, String accountName, ConnectTwitterResponse response) {
        // Same handling as for Instagram.
        if (response == null || response.code != 0) {
            fragment.showError();
            return;
        }
        fragment.mTwitterConnected = true;
        fragment.mTwitterName = accountName;
        fragment.refreshSocialRows();
    }

    /**
     * Stores the name a platform ("instagram", "facebook", "twitter") is linked with; a null name
     * means the account was disconnected.
     */
    public static void onAccountLinked(UserProfileDialogFragment fragment, String platform, String accountName) {
        // Example: (facebook, null) clears the Facebook flag and name, and (twitter, x) sets the
        // Twitter flag with name x. An unknown platform changes nothing but still refreshes the
        // rows.
        boolean linked = accountName != null;
        if ("instagram".equals(platform)) {
            fragment.mInstagramConnected = linked;
            fragment.mInstagramName = accountName;
        } else if ("facebook".equals(platform)) {
            fragment.mFacebookConnected = linked;
            fragment.mFacebookName = accountName;
        } else if ("twitter".equals(platform)) {
            fragment.mTwitterConnected = linked;
            fragment.mTwitterName = accountName;
        }
        fragment.refreshSocialRows();
    }

    // Twitter login result: the screen name becomes the linked account name
    public static void onTwitterCredentials(UserProfileDialogFragment fragment, String screenName, String userId) {
        // Falls back to the user id when there is no screen name; if both are null, the account
        // counts as disconnected.
        onAccountLinked(fragment, "twitter", screenName != null ? screenName : userId);
    }

    public static void showLoading(UserProfileDialogFragment fragment) {
        if (fragment.mProgressBar != null) fragment.mProgressBar.setVisibility(View.VISIBLE);
        // Disabling the action button stops another save while a request runs.
        if (fragment.mActionButton != null) fragment.mActionButton.setEnabled(false);
    }

    public static void hideLoading(UserProfileDialogFragment fragment) {
        if (fragment.mProgressBar != null) fragment.mProgressBar.setVisibility(View.GONE);
        if (fragment.mActionButton != null) fragment.mActionButton.setEnabled(true);
    }

    public static void dismissSelf(UserProfileDialogFragment fragment) {
        // Dismisses only while the fragment is added.
        if (fragment.isAdded()) fragment.dismiss();
    }

    // the server accepted the new name: store it and leave edit mode
    public static void onProfileUpdated(UserProfileDialogFragment fragment) {
        // Without a pending name or a container nothing is stored, but edit mode still ends.
        if (fragment.mPendingName != null && fragment.getContainer() != null) {
            fragment.config().getUserProfile().userName = fragment.mPendingName;
            // stored under the name page's key and told to the host app, as the onboarding does
            fragment.getContainer().preferences().edit().putString("key-user-name", fragment.mPendingName).apply();
            // The host app is told only if it has set a ClientUserInfoInterface.
            DraritraSDK.ClientUserInfoInterface info = DraritraSDK.getInstance().getClientUserInfoInterface();
            if (info != null) {
                info.onUserNameChanged(fragment.mPendingName);
            }
        }
        // Cleared in every case, so a later reply cannot store the name again.
        fragment.mPendingName = null;
        fragment.mEditing = false;
        refreshProfile(fragment);
    }

    public static void onProfileRequestFailed(UserProfileDialogFragment fragment) {
        // The pending name is dropped, but edit mode stays on with the typed text, so the user can
        // try again.
        fragment.mPendingName = null;
        fragment.showError();
    }

    public static void onProfileRequestDone(UserProfileDialogFragment fragment) {
        // Undoes showLoading: hides the progress bar and enables the action button again.
        hideLoading(fragment);
    }

    // fetches the recommended users (request 19)
    public static void runProfileTask(UserProfileDialogFragment fragment) {
        // The same request 19 as the follow sheet; nothing is sent without a container.
        if (fragment.getContainer() == null) return;
        fragment.proxy().sendRequest(19, new Request(fragment.token()));
    }

    // shows the fetched recommended users
    public static void finishProfileTask(UserProfileDialogFragment fragment) {
        // Before onCreateView there is no adapter, and the received users stay in mReceivedUsers.
        if (fragment.mAdapter == null) return;
        fragment.mAdapter.items.clear();
        fragment.mAdapter.items.addAll(fragment.mReceivedUsers);
        fragment.mAdapter.notifyDataSetChanged();
    }

    // binds name, id, avatar and the action button from the shown user
    public static void refreshProfile(UserProfileDialogFragment fragment) {
        // Runs only after onCreateView and while there is a container.
        if (fragment.mNameTextView == null || fragment.getContainer() == null) return;
        String name = fragment.shownUserName();
        fragment.mNameTextView.setText(name);
        fragment.mUserIdTextView.setText(fragment.shownUserId());
        // A null name is passed to the icon as an empty string.
        ViewUtils.setUserIcon(fragment.mIconTextView, fragment.mAvatarImageView, name != null ? name : "", fragment.shownAvatar());
        refreshFollowState(fragment);
    }

    // action button and name field for the current mode
    public static void refreshFollowState(UserProfileDialogFragment fragment) {
        if (fragment.mActionButton == null) return;
        // Edit mode needs both the flag and the own profile.
        boolean editing = fragment.isOwnProfile() && fragment.mEditing;
        fragment.mNameTextView.setVisibility(editing ? View.GONE : View.VISIBLE);
        fragment.mNameEditText.setVisibility(editing ? View.VISIBLE : View.GONE);
        fragment.mCancelButton.setVisibility(editing ? View.VISIBLE : View.GONE);
        // Each refresh in edit mode refills the field with the shown name.
        if (editing) fragment.mNameEditText.setText(fragment.shownUserName());
        fragment.mSettingsButton.setVisibility(fragment.isOwnProfile() ? View.VISIBLE : View.GONE);
        // Label per mode: the check mark saves, the pencil starts editing, and ID copies another
        // user's id.
        fragment.mActionButton.setText(editing ? "\u2713" : fragment.isOwnProfile() ? "\u270e" : "ID");
    }

    public static void dismissProfile(UserProfileDialogFragment fragment) {
        fragment.dismissAllowingStateLoss();
    }

    /**
     * Recommended users: avatar, name; a row opens that user's profile.
     */
    public static class RecommendUserAdapter extends RecyclerView.Adapter<FollowDialogFragment.FollowUserAdapter.Holder> {
        public final UserProfileDialogFragment fragment;
        public final List<UserFollowInfo> items = new ArrayList<>();

        public RecommendUserAdapter(UserProfileDialogFragment fragment) {
            this.fragment = fragment;
        }

        @NonNull
        @Override
        public FollowDialogFragment.FollowUserAdapter.Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Reuses the follow list's row and hides its state text, since no follow state is
            // shown here.
            FollowDialogFragment.FollowUserAdapter.Holder holder = FollowDialogFragment.FollowUserAdapter.createHolder(parent);
            holder.stateText.setVisibility(View.GONE);
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull FollowDialogFragment.FollowUserAdapter.Holder holder, int position) {
            UserFollowInfo info = items.get(position);
            String name = info.userName != null ? info.userName : "";
            holder.nameText.setText(name);
            ViewUtils.setUserIcon(holder.iconText, holder.iconImage, name, info.avatar);
            // The row opens the profile with the row's own data, while the avatar image goes
            // through onUserClick, which looks the id up in mReceivedUsers.
            holder.itemView.setOnClickListener(v -> onRecommendItemClick(this, info, v));
            holder.iconImage.setOnClickListener(v -> onRecommendUserIdClick(this, info.userId, v));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        public static void onRecommendItemClick(RecommendUserAdapter adapter, UserFollowInfo info, View view) {
            // showUser ignores a null id and does nothing without a container.
            adapter.fragment.showUser(info.userId, info.userName, info.avatar);
        }

        public static void onRecommendUserIdClick(RecommendUserAdapter adapter, String userId, View view) {
            onUserClick(adapter.fragment, userId, view);
        }
    }
}
