/*
 * Draws a white triangle into the drawable's bounds, building a new path from the current bounds
 * on each draw so the arrow scales with whatever size the view gives it. Alpha and the color
 * filter are applied to the one shared paint, and each change requests a redraw.
 */
package io.talbevo.sdk

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable

/**
 * A filled arrow head that fills its bounds, pointing [direction] quarter turns anticlockwise from
 * the right: 0 right, 1 up, 2 left, 3 down. The capture review points at the scanned image with it.
 */
class IndicatorDrawable(private val direction: Int) : Drawable() {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
        color = Color.WHITE
    }

    override fun draw(canvas: Canvas) {
        val b = bounds
        val path = Path()
        // floorMod keeps any direction in 0..3, so -1 gives 3 (down) and 5 gives 1 (up).
        when (Math.floorMod(direction, 4)) {
            0 -> { path.moveTo(b.left.toFloat(), b.top.toFloat()); path.lineTo(b.right.toFloat(), b.exactCenterY()); path.lineTo(b.left.toFloat(), b.bottom.toFloat()) }
            // Pointing up, the base runs along the bottom edge and the tip sits at the top centre.
            1 -> { path.moveTo(b.left.toFloat(), b.bottom.toFloat()); path.lineTo(b.exactCenterX(), b.top.toFloat()); path.lineTo(b.right.toFloat(), b.bottom.toFloat()) }
            2 -> { path.moveTo(b.right.toFloat(), b.top.toFloat()); path.lineTo(b.left.toFloat(), b.exactCenterY()); path.lineTo(b.right.toFloat(), b.bottom.toFloat()) }
            else -> { path.moveTo(b.left.toFloat(), b.top.toFloat()); path.lineTo(b.exactCenterX(), b.bottom.toFloat()); path.lineTo(b.right.toFloat(), b.top.toFloat()) }
        }
        path.close()
        canvas.drawPath(path, paint)
    }

    override fun setAlpha(alpha: Int) {
        paint.alpha = alpha
        invalidateSelf()
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
        invalidateSelf()
    }

    /**
     * Reports translucent because the corners outside the triangle stay transparent.
     */
    @Deprecated("Deprecated in Java")
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
}
