// Stand-in for the Kotlin Android Extensions synthetic accessors of the gift SDK's settings
// screen (the plugin is not available here): each property looks its view up in the fragment's
// view by id.
package kotlinx.android.synthetic.main.fortunebox_fragment_settings

import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import live.free.tv_jp.R

val Fragment.uiNickname: TextView
    get() = requireView().findViewById(R.id.uiNickname)

val Fragment.uiUsername: TextView
    get() = requireView().findViewById(R.id.uiUsername)

val Fragment.uiSettingsContainer: ViewGroup
    get() = requireView().findViewById(R.id.uiSettingsContainer)
