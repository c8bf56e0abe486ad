/*
 * Lets drawables and text views map a text key to one font character.
 */
package `in`.smc.Util.IconFont

/** A glyph of an icon font: its key as written in text (`{fa-home}`) and its character. */
interface Icon {
    fun key(): String
    fun character(): Char
}
