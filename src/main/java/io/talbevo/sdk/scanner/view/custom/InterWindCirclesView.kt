/*
 * Draws eight white filled circles spaced evenly on a ring centred in the view. Each draw computes
 * the rotation from the uptime clock and asks for the next frame while the view is visible, so the
 * spin needs no animator and no stored state.
 */
package io.talbevo.sdk.scanner.view.custom

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.os.SystemClock
import android.util.AttributeSet
import android.view.View
import kotlin.math.cos
import kotlin.math.min
import kotlin.math.sin

/**
 * The "capturing" spinner of the camera page: a ring of circles, growing from the first to the
 * last, that turns while the view is shown.
 */
class InterWindCirclesView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
        color = Color.WHITE
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val size = min(width, height).toFloat()
        if (size <= 0f) return
        // Example: in a 200 px square the largest radius is 20 and the ring radius 80, so the
        // largest circle reaches exactly the 100 px half-width and is not clipped.
        val largest = size / 10f
        val ring = size / 2f - largest
        // one turn every 1.2 s
        val turn = (SystemClock.uptimeMillis() % TURN_MS) / TURN_MS.toFloat() * 2 * Math.PI
        for (i in 0 until CIRCLES) {
            val angle = turn + i * 2 * Math.PI / CIRCLES
            // Radii grow linearly with the index: at size 200, circle 0 has radius 2.5 and circle
            // 7 has 20, with neighbours 45 degrees apart.
            val radius = largest * (i + 1) / CIRCLES
            canvas.drawCircle(
                width / 2f + (ring * cos(angle)).toFloat(),
                height / 2f + (ring * sin(angle)).toFloat(),
                radius,
                paint
            )
        }
        // Schedules the next frame only while the view is visible, so a hidden view stops
        // redrawing.
        if (visibility == VISIBLE) postInvalidateOnAnimation()
    }

    private companion object {
        const val CIRCLES = 8
        const val TURN_MS = 1200L
    }
}
