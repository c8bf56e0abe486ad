/*
 * Turns brace-wrapped icon keys into font characters and sets the icon typeface. IconTextView and
 * IconButton pass every setText through iconText. The regex takes a key starting with fa plus a
 * dash or underscore and turns underscores into dashes, then looks it up among the enum keys. An
 * unknown key stays as written, braces included; null text gives an empty string.
 */
package `in`.smc.Util.IconFont.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import `in`.smc.Util.IconFont.fonts.FontAwesomeIcons

/** Replaces each `{fa-name}` in [text] with that glyph of the icon font. */
internal fun iconText(text: CharSequence?): String =
    Regex("\\{(fa[-_][a-z_-]+)\\}").replace(text ?: "") { match ->
        FontAwesomeIcons.values().firstOrNull { it.key() == match.groupValues[1].replace('_', '-') }
            ?.character()?.toString() ?: match.value
    }

/**
 * Shared by both widgets so they use the same cached typeface.
 */
internal fun TextView.useIconFont() {
    typeface = FontAwesomeIcons.typeface(context)
}

/** A TextView whose `{fa-name}` keys show as icons. */
class IconTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {
    init { useIconFont() }

    override fun setText(text: CharSequence?, type: BufferType?) = super.setText(iconText(text), type)
}

/** A Button whose `{fa-name}` keys show as icons. */
class IconButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatButton(context, attrs) {
    init { useIconFont() }

    override fun setText(text: CharSequence?, type: BufferType?) = super.setText(iconText(text), type)
}
