package io.talbevo.sdk.face.ui

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import io.talbevo.sdk.OverlayState

/**
 * The face page's overlay: the preview is dimmed outside an oval in the middle, where the face
 * goes. The oval's outline shows the state (white idle, green holding, red refused, amber liveness
 * gesture); while holding, an arc around it fills with the progress (0..1).
 */
internal class FaceOvalOverlayView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private var state = OverlayState.IDLE
    private var progress = 0f

    private val dimPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
        color = Color.argb(0xB3, 0, 0, 0)
    }
    private val outlinePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = 4 * resources.displayMetrics.density
    }
    private val progressPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        color = Color.rgb(0x00, 0xC8, 0x53)
        strokeWidth = 8 * resources.displayMetrics.density
    }

    fun setState(state: OverlayState) {
        this.state = state
        if (state != OverlayState.PROCESSING) progress = 0f
        invalidate()
    }

    fun setProgress(progress: Float) {
        this.progress = progress.coerceIn(0f, 1f)
        invalidate()
    }

    /** The oval's place in view coordinates: 60% of the width, 1.3 times as high as wide. */
    fun ovalArea(): RectF {
        val ovalWidth = width * 0.6f
        val ovalHeight = minOf(ovalWidth * 1.3f, height * 0.8f)
        val left = (width - ovalWidth) / 2f
        val top = (height - ovalHeight) / 2f
        return RectF(left, top, left + ovalWidth, top + ovalHeight)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (width == 0 || height == 0) return
        val oval = ovalArea()
        val outside = Path().apply {
            fillType = Path.FillType.EVEN_ODD
            addRect(0f, 0f, width.toFloat(), height.toFloat(), Path.Direction.CW)
            addOval(oval, Path.Direction.CW)
        }
        canvas.drawPath(outside, dimPaint)
        outlinePaint.color = when (state) {
            OverlayState.IDLE -> Color.WHITE
            OverlayState.PROCESSING -> Color.rgb(0x00, 0xC8, 0x53)
            OverlayState.FAILURE -> Color.rgb(0xFF, 0x52, 0x52)
            OverlayState.ACTIVE_LIVENESS -> Color.rgb(0xFF, 0xD7, 0x40)
        }
        canvas.drawOval(oval, outlinePaint)
        if (state == OverlayState.PROCESSING && progress > 0f) {
            canvas.drawArc(oval, -90f, 360f * progress, false, progressPaint)
        }
    }
}
