/*
 * Draws a dimmed mask with a rounded hole over the image, then strokes a white frame around the
 * hole. scanArea derives the hole from the current view size alone, and onDraw calls it on every
 * draw, so callers get the same rectangle that is painted, meaningful only after layout.
 */
package io.talbevo.sdk.scanner.view.custom

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/**
 * The camera page's overlay: the preview is dimmed outside a card-shaped window (ID-1 proportions,
 * 85.6 x 53.98 mm) in the middle, which a white frame outlines; the document goes inside it.
 */
class ScanAreaImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    private val dimPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
        // Alpha 0x99 is 153 of 255, about 60% black.
        color = Color.argb(0x99, 0, 0, 0)
    }
    private val framePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        color = Color.WHITE
        strokeWidth = 3 * resources.displayMetrics.density
    }

    /** The window's place in view coordinates. */
    fun scanArea(): RectF {
        // With width 1000 the window is 900 wide and 900 / 1.5858 ≈ 567.5 tall. Height never
        // limits it, so a view shorter than that gives a negative top and the window runs past
        // both edges.
        val windowWidth = width * 0.9f
        val windowHeight = windowWidth / CARD_RATIO
        val left = (width - windowWidth) / 2f
        val top = (height - windowHeight) / 2f
        return RectF(left, top, left + windowWidth, top + windowHeight)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Before layout the size is zero and there is nothing to mask.
        if (width == 0 || height == 0) return
        val area = scanArea()
        val corner = 12 * resources.displayMetrics.density
        val outside = Path().apply {
            // Even-odd filling leaves empty the area covered by both shapes, which cuts the window
            // out of the dim.
            fillType = Path.FillType.EVEN_ODD
            addRect(0f, 0f, width.toFloat(), height.toFloat(), Path.Direction.CW)
            addRoundRect(area, corner, corner, Path.Direction.CW)
        }
        canvas.drawPath(outside, dimPaint)
        // Drawn after the dim so the frame sits on top of it.
        canvas.drawRoundRect(area, corner, corner, framePaint)
    }

    private companion object {
        const val CARD_RATIO = 85.6f / 53.98f
    }
}
