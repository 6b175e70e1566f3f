/*
 * Shows a full-screen settings dialog with policy page links, a contact mail chooser, region
 * selection, an admin login entry and connect or disconnect controls for three social accounts.
 * The host Context captured in onAttach serves as a BaseActivity for strings, config, the request
 * proxy and further dialogs, and it is cleared in onDetach, so the click and action methods expect
 * the fragment to be attached. Connection flags may be stored through initSocialAppConfig before
 * the view exists, and onCreateView then applies them through the three set...Action methods. Each
 * disconnect runs only after a ConfirmDialog and sends a UserRequest built from the user's token
 * under a numeric request code.
 */
package app.draritra.vlive.ui.dialogs.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import live.free.tv_jp.R;
import app.draritra.vlive.DraritraManager;
import app.draritra.vlive.DraritraSDK;
import app.draritra.vlive.protocol.model.request.UserRequest;
import app.draritra.vlive.ui.BaseActivity;
import app.draritra.vlive.ui.dialogs.ConfirmDialog;
import app.draritra.vlive.ui.dialogs.SelectRegionDialog;
import app.draritra.vlive.ui.dialogs.WebViewDialog;
import app.draritra.vlive.utils.UserUtil;

import com.safedk.android.utils.Logger;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class SettingsDialogFragment extends DialogFragment implements View.OnClickListener {

    /**
     * Host context, set in onAttach and nulled in onDetach; getContainer casts it to BaseActivity,
     * so the host must be one.
     */
    private Context mContext;
    /**
     * Bound in onCreateView and null before it.
     */
    private TextView mInstagramActionTextView, mFacebookActionTextView, mTwitterActionTextView;
    /**
     * Latest connection state for each network, kept even while the fragment is not added so that
     * onCreateView can apply it.
     */
    private boolean mTwitterConnected, mFacebookConnected, mInstagramConnected;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflated without a parent, so layout params on the layout's root view are not resolved
        // against the container.
        View view = inflater.inflate(R.layout.cr_dialog_settings, null);
        view.findViewById(R.id.cr_dialog_settings_close).setOnClickListener(this);
        ((TextView) view.findViewById(R.id.cr_settings_app_version)).setText("v 0.40");

        // The admin login row stays visible only for power users.
        if (!getContainer().config().getUserProfile().getIsPowerUser()) {
            view.findViewById(R.id.cr_settings_admin_login).setVisibility(View.GONE);
        }

        // The region row is hidden when the stored user country equals "IN".
        if (UserUtil.getUserCountry(getContainer()).equals("IN")) {
            view.findViewById(R.id.cr_settings_region).setVisibility(View.GONE);
        }
        final ViewGroup llContainer = (ViewGroup) view.findViewById(R.id.cr_dialog_settings_ll);
        // Every direct child of the list container routes its clicks to onClick, and a row whose
        // id matches no branch there does nothing.
        for (int i = 0; i < llContainer.getChildCount(); ++i) {
            llContainer.getChildAt(i).setOnClickListener(this);
        }
        mFacebookActionTextView = (TextView) view.findViewById(R.id.cr_settings_facebook_action_tv);
        mInstagramActionTextView = (TextView) view.findViewById(R.id.cr_settings_instagram_action_tv);
        mTwitterActionTextView = (TextView) view.findViewById(R.id.cr_settings_twitter_action_tv);
        // Applies the flags stored earlier, which initSocialAppConfig may have set before the view
        // existed, now that the label views are bound.
        setFacebookAction(mFacebookConnected);
        setInstagramAction(mInstagramConnected);
        setTwitterAction(mTwitterConnected);
        return view;
    }

    @Override
    public void onCreate(@Nullable  Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the full-screen dialog style here in onCreate, before the dialog is built.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.cr_full_screen_dialog);
    }

    /**
     * Appends the client app id as a URL-encoded clientBundle query parameter, so an id of "a b"
     * gives url?clientBundle=a+b. With no client, a null or empty id, or an encoding failure, the
     * url comes back unchanged. The callers pass urls with no query, so "?" starts it.
     */
    private String getPolicyUrlWithClientBundle(String url) {
        String newURL = url;
        DraritraManager.ClientInfo clientInfo = DraritraManager.getInstance().client();
        if (clientInfo != null && clientInfo.appId != null && !clientInfo.appId.isEmpty()) {
            try {
                newURL = url + "?clientBundle=" + URLEncoder.encode(clientInfo.appId, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return newURL;
    }
    @Override
    public void onClick(View view) {
        int id = view.getId();
        // The dialog is cancelled rather than dismissed, so a cancel listener on it also runs;
        // getDialog can be null when the fragment is not shown as a dialog.
        if (id == R.id.cr_dialog_settings_close) {
            final Dialog dialog = getDialog();
            if (dialog != null) dialog.cancel();
        } else if (id == R.id.cr_settings_community_guidelines) {
            // The three policy rows open the same WebView dialog, each with its own title string
            // and a policy url carrying the client bundle.
            new WebViewDialog(getContainer(),
                    getContainer().getString(R.string.cr_settings_communication_guidelines),
                    getPolicyUrlWithClientBundle("https://policy.example/policy/community_guidelines.html"))
                    .show();
        } else if (id == R.id.cr_settings_terms_of_service) {
            new WebViewDialog(getContainer(),
                    getContainer().getString(R.string.cr_settings_terms_of_service),
                    getPolicyUrlWithClientBundle("https://policy.example/policy/end_user_license_agreement.html"))
                    .show();
        } else if (id == R.id.cr_settings_privacy_policy) {
            new WebViewDialog(getContainer(),
                    getContainer().getString(R.string.cr_settings_privacy_policy),
                    getPolicyUrlWithClientBundle("https://policy.example/policy/privacy_policy.html")).show();
        } else if (id == R.id.cr_settings_contact_us) {
            // ACTION_SENDTO with a mailto URI limits the chooser to apps that handle mail
            // addresses.
            Intent intent = new Intent(Intent.ACTION_SENDTO);
            intent.setData(Uri.parse("mailto:" + Uri.encode("help@support.example")));

            String chooseAppTitle = "Send mail...";
            Intent chooserIntent = Intent.createChooser(intent, chooseAppTitle);

            // Display app-chooser:
            safeStartActivity(this, chooserIntent);

        } else if (id == R.id.cr_settings_facebook_action_tv) {
            // DispatchRunnable kind 0 calls sendFacebookDisconnect on this fragment, which sends
            // request code 15 once the user confirms.
            Runnable disconnectAction = new DispatchRunnable(this, 0);
            ConfirmDialog confirmDialog = new ConfirmDialog(getContainer(),
                    getContainer().getString(R.string.cr_dialog_confirm_disconnect_facebook_title),
                    getContainer().getString(R.string.cr_dialog_confirm_disconnect_facebook_content),
                    getContainer().getString(R.string.cr_dialog_confirm_disconnect_action),
                    disconnectAction);
            confirmDialog.show();
        } else if (id == R.id.cr_settings_instagram_action_tv) {
            // Instagram disconnect sends request code 13 with the current token, only after
            // confirmation.
            Runnable disconnectAction = new Runnable() {
                @Override
                public void run() {
                    UserRequest request = new UserRequest(getContainer().config().getUserProfile().getToken());
                    getContainer().proxy().sendRequest(13, request);
                }
            };
            ConfirmDialog confirmDialog = new ConfirmDialog(getContainer(),
                    getContainer().getString(R.string.cr_dialog_confirm_disconnect_instagram_title),
                    getContainer().getString(R.string.cr_dialog_confirm_disconnect_instagram_content),
                    getContainer().getString(R.string.cr_dialog_confirm_disconnect_action),
                    disconnectAction);
            confirmDialog.show();
        } else if (id == R.id.cr_settings_region) {
            new SelectRegionDialog(getContainer()).show();
        } else if (id == R.id.cr_settings_admin_login) {
            getContainer().showLoginDialog(R.string.cr_user_profile_admin_login, R.string.cr_user_profile_admin_login_hint);
        }
    }

    /**
     * Only stores the flags and does not refresh the labels, so call it before the view is created
     * or follow it with the set...Action methods.
     */
    public void initSocialAppConfig(boolean instagramConnected, boolean facebookConnected, boolean twitterConnected) {
        this.mInstagramConnected= instagramConnected;
        this.mFacebookConnected = facebookConnected;
        this.mTwitterConnected = twitterConnected;
    }

    /**
     * Sends request code 15 with the user's token, the same request the disconnect listener in
     * setFacebookAction builds.
     */
    private void disconnectFacebook() {
        UserRequest userRequest = new UserRequest(getContainer().config().getUserProfile().getToken());
        getContainer().proxy().sendRequest(15, userRequest);
    }

    /**
     * The flag is stored first so it survives until onCreateView, and the method stops there when
     * the fragment is not added. With a registered login listener, the label becomes either an add
     * action that starts login or a disconnect title that asks for confirmation and sends code 15.
     * With no listener the label is hidden.
     */
    public void setFacebookAction(boolean connected) {
        this.mFacebookConnected = connected;
        if (!isAdded()) return;
        if (DraritraSDK.getInstance().getFacebookLoginManagerListener() != null) {
            if (!mFacebookConnected) {
                mFacebookActionTextView.setText(getContainer().getString(R.string.cr_user_profile_add_facebook));
                mFacebookActionTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Login here starts from getActivity(), while the Twitter and Instagram
                        // variants pass getContext().
                        DraritraSDK.getInstance().getFacebookLoginManagerListener().requestLogin(getActivity());
                    }
                });
            } else {
                mFacebookActionTextView.setText(getContainer().getString(R.string.cr_dialog_confirm_disconnect_facebook_title));
                mFacebookActionTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Runnable disconnectAction = new Runnable() {
                            @Override
                            public void run() {
                                UserRequest request = new UserRequest(getContainer().config().getUserProfile().getToken());
                                getContainer().proxy().sendRequest(15, request);
                            }
                        };
                        ConfirmDialog confirmDialog = new ConfirmDialog(getContainer(),
                                getContainer().getString(R.string.cr_dialog_confirm_disconnect_facebook_title),
                                getContainer().getString(R.string.cr_dialog_confirm_disconnect_facebook_content),
                                getContainer().getString(R.string.cr_dialog_confirm_disconnect_action),
                                disconnectAction);
                        confirmDialog.show();
                    }
                });
            }
            mFacebookActionTextView.setVisibility(View.VISIBLE);
        } else {
            mFacebookActionTextView.setVisibility(View.GONE);
        }
    }

    /**
     * Follows the same flow as setFacebookAction, with disconnect request code 18.
     */
    public void setTwitterAction(boolean connected) {
        this.mTwitterConnected = connected;
        if (!isAdded()) return;
        if (DraritraSDK.getInstance().getTwitterLoginManagerListener() != null) {
            if (!mTwitterConnected) {
                mTwitterActionTextView.setText(getContainer().getString(R.string.cr_user_profile_add_twitter));
                mTwitterActionTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        DraritraSDK.getInstance().getTwitterLoginManagerListener().requestLogin(getContext());
                    }
                });
            } else {
                mTwitterActionTextView.setText(getContainer().getString(R.string.cr_dialog_confirm_disconnect_twitter_title));
                mTwitterActionTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Runnable disconnectAction = new Runnable() {
                            @Override
                            public void run() {
                                UserRequest request = new UserRequest(getContainer().config().getUserProfile().getToken());
                                getContainer().proxy().sendRequest(18, request);
                            }
                        };
                        ConfirmDialog confirmDialog = new ConfirmDialog(getContainer(),
                                getContainer().getString(R.string.cr_dialog_confirm_disconnect_twitter_title),
                                getContainer().getString(R.string.cr_dialog_confirm_disconnect_twitter_content),
                                getContainer().getString(R.string.cr_dialog_confirm_disconnect_action),
                                disconnectAction);
                        confirmDialog.show();
                    }
                });
            }
            mTwitterActionTextView.setVisibility(View.VISIBLE);
        } else {
            mTwitterActionTextView.setVisibility(View.GONE);
        }
    }

    /**
     * Follows the same flow again, with disconnect request code 13, matching the instagram branch
     * of onClick.
     */
    public void setInstagramAction(boolean connected) {
        this.mInstagramConnected = connected;
        if (!isAdded()) return;
        if (DraritraSDK.getInstance().getInstagramLoginManagerListener() != null) {
            if (!mInstagramConnected) {
                mInstagramActionTextView.setText(getContainer().getString(R.string.cr_user_profile_add_instagram));
                mInstagramActionTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        DraritraSDK.getInstance().getInstagramLoginManagerListener().requestLogin(getContext());
                    }
                });
            } else {
                mInstagramActionTextView.setText(getContainer().getString(R.string.cr_dialog_confirm_disconnect_instagram_title));
                mInstagramActionTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Runnable disconnectAction = new Runnable() {
                            @Override
                            public void run() {
                                UserRequest request = new UserRequest(getContainer().config().getUserProfile().getToken());
                                getContainer().proxy().sendRequest(13, request);
                            }
                        };
                        ConfirmDialog confirmDialog = new ConfirmDialog(getContainer(),
                                getContainer().getString(R.string.cr_dialog_confirm_disconnect_instagram_title),
                                getContainer().getString(R.string.cr_dialog_confirm_disconnect_instagram_content),
                                getContainer().getString(R.string.cr_dialog_confirm_disconnect_action),
                                disconnectAction);
                        confirmDialog.show();
                    }
                });
            }
            mInstagramActionTextView.setVisibility(View.VISIBLE);
        } else {
            mInstagramActionTextView.setVisibility(View.GONE);
        }

    }

    // Entry point used by DispatchRunnable for the facebook disconnect confirmation.
    public static void sendFacebookDisconnect(SettingsDialogFragment fragment) {
        // The fragment must still be attached, since the request goes through its host activity.
        fragment.disconnectFacebook();
    }

    private BaseActivity getContainer() {
        // The cast is unchecked, and the result is null between onDetach and the next onAttach.
        return (BaseActivity) mContext;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the host reference so the detached fragment no longer holds the activity.
        this.mContext = null;
    }

    public static void safeStartActivity(Fragment fragment, Intent intent) {
        // Logs a fixed call marker and returns on a null intent; otherwise the intent starts from
        // the fragment, which must be attached.
        Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/fragment/app/Fragment;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        fragment.startActivity(intent);
    }

}
