/*
 * Each constant pairs a snake_case name with one character of the icon font. key turns the name
 * into the dash form written in text, so fa_calendar_alt answers to fa-calendar-alt. The companion
 * loads the font file from assets on the first call and returns that same Typeface to every later
 * caller.
 */
package `in`.smc.Util.IconFont.fonts

import android.content.Context
import android.graphics.Typeface
import `in`.smc.Util.IconFont.Icon

/** The Font Awesome glyphs the app shows, in the font `assets/fonts/fontawesome-webfont.ttf`. */
enum class FontAwesomeIcons(private val character: Char) : Icon {
    fa_arrow_left('\uf060'),
    fa_bars('\uf0c9'),
    fa_bell('\uf0f3'),
    fa_calendar_alt('\uf073'),
    fa_check_circle('\uf058'),
    fa_circle('\uf111'),
    fa_close('\uf00d'),
    fa_cog('\uf013'),
    fa_comment_slash('\uf0e5'),
    fa_exclamation_triangle('\uf071'),
    fa_file_medical_alt('\uf0f8'),
    fa_fingerprint('\uf0a6'),
    fa_folder_open('\uf07c'),
    fa_group('\uf0c0'),
    fa_home('\uf015'),
    fa_info('\uf129'),
    fa_key('\uf084'),
    fa_share_alt('\uf1e0'),
    fa_sign_out_alt('\uf08b'),
    fa_user('\uf007');

    override fun key() = name.replace('_', '-')
    override fun character() = character

    companion object {
        /**
         * Null until typeface first loads the asset.
         */
        private var typeface: Typeface? = null

        fun typeface(context: Context): Typeface =
            typeface ?: Typeface.createFromAsset(context.assets, "fonts/fontawesome-webfont.ttf").also { typeface = it }
    }
}
