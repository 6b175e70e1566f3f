// Stand-in for the Kotlin Android Extensions synthetic accessors of a settings row (the plugin is
// not available here): each property looks its view up under the row view by id.
package kotlinx.android.synthetic.main.fortunebox_listitem_settings_button.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import live.free.tv_jp.R

val View.uiText: TextView
    get() = findViewById(R.id.uiText)

val View.uiIcon: ImageView
    get() = findViewById(R.id.uiIcon)
