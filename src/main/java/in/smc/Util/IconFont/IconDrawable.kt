/*
 * A Drawable that paints one character of the icon font, centred in its bounds, with the enum's
 * cached typeface. Callers chain colorRes and then sizeDp or actionBarSize, which set the colour,
 * the intrinsic size and the bounds. draw then scales the text to the height of the bounds. A null
 * icon draws nothing.
 */
package `in`.smc.Util.IconFont

import android.content.Context
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.util.TypedValue
import `in`.smc.Util.IconFont.fonts.FontAwesomeIcons

/** Draws one [Icon] of the icon font, sized and coloured as asked. */
class IconDrawable(private val context: Context, val icon: Icon?) : Drawable() {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        typeface = FontAwesomeIcons.typeface(context)
        textAlign = Paint.Align.CENTER
        style = Paint.Style.FILL
    }
    /**
     * -1 until a size is set, which Drawable reads as no intrinsic size.
     */
    private var size = -1

    fun colorRes(colorRes: Int): IconDrawable = apply {
        paint.color = context.resources.getColor(colorRes, null)
        invalidateSelf()
    }

    /**
     * Converts dp to pixels by screen density and truncates: 24 dp at density 2.75 gives 66 px.
     */
    fun sizeDp(dp: Int): IconDrawable = sizePx(
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), context.resources.displayMetrics).toInt())

    fun actionBarSize(): IconDrawable = sizeDp(ACTION_BAR_ICON_SIZE_DP)

    private fun sizePx(px: Int): IconDrawable = apply {
        size = px
        // Bounds start at the origin, so a caller placing the drawable elsewhere sets them again.
        setBounds(0, 0, px, px)
        invalidateSelf()
    }

    override fun getIntrinsicWidth() = size
    override fun getIntrinsicHeight() = size

    override fun draw(canvas: Canvas) {
        val icon = icon ?: return
        val bounds: Rect = bounds
        // The text size follows the bounds, so later setBounds calls rescale the glyph.
        paint.textSize = bounds.height().toFloat()
        val text = icon.character().toString()
        val textBounds = Rect()
        // Measures the glyph's own ink box rather than the font's line metrics.
        paint.getTextBounds(text, 0, 1, textBounds)
        // drawText takes a baseline. Subtracting the glyph's centre Y, which is negative above the
        // baseline, moves its middle onto the centre: bounds 66 high with a glyph centre of -30
        // put the baseline at 33 + 30 = 63.
        canvas.drawText(text, bounds.exactCenterX(), bounds.exactCenterY() - textBounds.exactCenterY(), paint)
    }

    override fun setAlpha(alpha: Int) {
        paint.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
    }

    @Deprecated("Deprecated in Java")
    override fun getOpacity() = PixelFormat.TRANSLUCENT

    companion object {
        private const val ACTION_BAR_ICON_SIZE_DP = 24
    }
}
