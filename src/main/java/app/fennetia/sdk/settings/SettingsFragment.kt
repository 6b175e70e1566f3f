/*
 * Builds the settings screen: it shows the stored nickname, turns a fixed list of text, icon and
 * action entries into tappable rows, and stacks those rows in a container with thin separator
 * lines between them. Shared preferences hold the values the screen uses. Nickname is shown and
 * rewritten after an edit, Username is revealed on tap, and Id goes into the support mail subject.
 * The synthetic view references only resolve after onCreateView has inflated the layout, which is
 * why all binding happens in onActivityCreated.
 */
package app.fennetia.sdk.settings

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.content.edit
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.fennetia.sdk.FenneTiaSdk
import live.free.tv_jp.R
import app.fennetia.sdk.Utils
import app.fennetia.sdk.WebViewDialog
import app.fennetia.sdk.getInt
import app.fennetia.sdk.getSharedPref
import app.fennetia.sdk.getString
import app.fennetia.sdk.logException
import app.fennetia.sdk.giftlist.GiftListType
import app.fennetia.sdk.giftlist.GiftListView
import images.ImageLoader
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.customview.customView
import com.afollestad.materialdialogs.input.input
import kotlinx.android.synthetic.main.fortunebox_fragment_settings.*
import kotlinx.android.synthetic.main.fortunebox_listitem_settings_button.view.*
import java.util.Random
import kotlin.math.roundToInt

internal class SettingsFragment : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fennetia_fragment_settings, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // With no activity the method logs and returns early, leaving the nickname blank and the
        // container without rows.
        val actualContext = activity
        if (actualContext == null) {
            logException(Exception("Context is null"))
            return
        }

        // Reads the value that the edit-nickname action below saves, so a later onActivityCreated
        // shows the edited name.
        uiNickname.text = actualContext.getSharedPref().getString("Nickname")
        // Tapping the nickname reveals the username
        uiNickname.setOnClickListener {
            uiUsername.text = actualContext.getSharedPref().getString("Username")
            uiUsername.isVisible = true
        }
        // The order of this array is the top-to-bottom order of the rows, and each lambda runs
        // only when its row is tapped.
        val settings = arrayOf(
            ButtonSetting(
                R.string.fennetia_fragment_settings_edit_nickname,
                R.drawable.fennetia_settings_info
            ) {
                // The typed text goes to ProfileControl.getResult, and its callback updates both
                // the label and the stored Nickname from the returned object rather than from the
                // raw input.
                MaterialDialog(actualContext).input(
                    hintRes = R.string.fennetia_fragment_settings_edit_nickname_hint,
                    callback = { _, charSequence ->
                        ProfileControl.getResult(actualContext, charSequence.toString()) {
                            uiNickname.text = it.nickname
                            with(actualContext.getSharedPref()) {
                                edit {
                                    // core-ktx edit without commit = true applies the change
                                    // asynchronously.
                                    putString("Nickname", it.nickname)
                                }
                            }
                        }
                    }
                ).apply {
                    title(R.string.fennetia_fragment_settings_edit_nickname_title)
                }.show()
            },
            ButtonSetting(R.string.fennetia_fragment_settings_faq, R.drawable.fennetia_settings_faq) {
                // The country picks the FAQ page, with "test" sharing the tw page. Any other value
                // throws inside the click handler.
                val url = when (val country = FenneTiaSdk.getCountry(actualContext)) {
                    "us" -> "https://docs-us.example/in-app-docs/faq_us.html"
                    "jp" -> "https://docs-jp.example/in-app-docs/iOS_QA.html"
                    "tw", "test" -> "https://docs-tw.example/in-app-docs/iOS_QA.html"
                    else -> throw IllegalStateException(country + "Unknown country: ")
                }
                WebViewDialog.show(actualContext, url)
            },
            ButtonSetting(R.string.fennetia_fragment_settings_my_wins, R.drawable.fennetia_settings_my_wins) {
                // Shows the wins list inside a dialog whose positive button only dismisses it.
                MaterialDialog(actualContext).apply {
                    title(R.string.fennetia_fragment_settings_my_wins)
                    customView(view = GiftListView(actualContext, GiftListType.WINS))
                    positiveButton {
                        it.dismiss()
                    }
                }.show()
            },
            ButtonSetting(R.string.fennetia_fragment_settings_my_entries, R.drawable.fennetia_settings_my_entries) {
                // Same dialog as the wins row, but the list view is built with
                // GiftListType.ENTRIES.
                MaterialDialog(actualContext).apply {
                    title(R.string.fennetia_fragment_settings_my_entries)
                    customView(view = GiftListView(actualContext, GiftListType.ENTRIES))
                    positiveButton {
                        it.dismiss()
                    }
                }.show()
            },
            ButtonSetting(R.string.fennetia_fragment_settings_tos, R.drawable.fennetia_settings_tos) {
                val url = when (val country = FenneTiaSdk.getCountry(actualContext)) {
                    "us" -> "https://docs-us.example/in-app-docs/terms_of_use.html"
                    "jp" -> "https://docs-jp.example/in-app-docs/terms_of_use.html"
                    "tw", "test" -> "https://docs-tw.example/in-app-docs/terms_of_use.html"
                    else -> throw IllegalStateException(country + "Unknown country: ")
                }
                WebViewDialog.show(actualContext, url)
            },
            ButtonSetting(R.string.fennetia_fragment_settings_contact_us, R.drawable.fennetia_settings_contact_us) {
                // The support address follows the same country mapping as the FAQ and terms pages.
                val mail = when (val country = FenneTiaSdk.getCountry(actualContext)) {
                    "us" -> "support-us@mail.example"
                    "jp" -> "support-jp@mail.example"
                    "tw", "test" -> "support-tw@mail.example"
                    else -> throw IllegalStateException(country + "Unknown country: ")
                }
                // ACTION_SENDTO with a bare mailto: URI limits handlers to mail apps, and the
                // recipient travels in EXTRA_EMAIL.
                val intent = Intent(Intent.ACTION_SENDTO).apply {
                    data = Uri.parse("mailto:")
                    putExtra(Intent.EXTRA_EMAIL, arrayOf(mail))
                    // The subject holds the app name, the stored Id and a random number from 0 to
                    // 9999. For example, with app "App" and Id 42 it could read "[App Support
                    // 42/1234]".
                    putExtra(
                        Intent.EXTRA_SUBJECT,
                        "[${FenneTiaSdk.getApp(actualContext)} Support ${actualContext.getSharedPref().getInt("Id")}/${Random().nextInt(10000)}]"
                    )
                }

                // Only start the mail intent if some app can handle it
                if (intent.resolveActivity(actualContext.packageManager) != null) {
                    startActivity(intent)
                }
            }
        )
        // The container is cleared before rows are added so that running this again does not
        // duplicate them.
        val buttons = generateButtons(actualContext, settings.asList())
        uiSettingsContainer.removeAllViews()
        // A separator goes before every row except the first, so n rows get n−1 lines.
        buttons.forEachIndexed { index, view ->
            if (index > 0) { // If this is not the first item, add a border line
                val line = View(actualContext)
                // One dp is converted to pixels and rounded to a whole pixel height.
                val height = Utils.convertDpToPixel(actualContext, 1F).roundToInt()
                line.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height)
                line.setBackgroundColor(ContextCompat.getColor(actualContext, R.color.fennetia_separate_line_color))
                uiSettingsContainer.addView(line)
            }
            uiSettingsContainer.addView(view)
        }
    }

    /**
     * Each row is inflated with a null parent, so its layout params are set when the container
     * adds it, and rows keep the input order.
     */
    private fun generateButtons(activity: Activity, buttons: List<ButtonSetting>): List<View> = buttons.map {
        val buttonView = activity.layoutInflater.inflate(R.layout.fennetia_listitem_settings_button, null)
        buttonView.isClickable = true
        buttonView.uiText.text = activity.getString(it.textResId)
        // The icon is loaded from its drawable resource id with a fade-in.
        ImageLoader.getInstance().load(it.iconResId).also { loader ->
            loader.fadeIn = true
        }.into(buttonView.uiIcon, null)
        // The click listener calls the stored action of the setting this row was built from.
        buttonView.setOnClickListener { _ ->
            it.action()
        }
        return@map buttonView
    }

    /**
     * The username is read from preferences at call time, and the fragment's view must already
     * exist for uiUsername to resolve.
     */
    companion object {
        // Tapping the nickname reveals the username, read from the stored value at that moment.
        @JvmStatic
        fun onNicknameClick(fragment: SettingsFragment, activity: FragmentActivity, v: View) {
            fragment.uiUsername.text = activity.getSharedPref().getString("Username")
            fragment.uiUsername.isVisible = true
        }
    }

    /**
     * Holds one row: string and drawable resource ids plus the action run on tap. Equality
     * compares the lambda by reference.
     */
    data class ButtonSetting(val textResId: Int, val iconResId: Int, val action: () -> Unit)
}
