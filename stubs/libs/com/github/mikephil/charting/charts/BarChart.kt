// Stand-in for part of the MPAndroidChart library (com.github.PhilJay:MPAndroidChart), which no registry serves:
// a small replacement written from the app's callers (StoreDashboardActivity and its layout). It keeps the data,
// formatters and settings it is handed and draws plain bars with their value and axis labels.
package com.github.mikephil.charting.charts

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import com.github.mikephil.charting.components.Description
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.formatter.ValueFormatter
import kotlin.math.ceil

class BarChart @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    var data: BarData? = null
    val xAxis = XAxis()
    val axisLeft = YAxis()
    val axisRight = YAxis()
    /**
     * The description is kept but never drawn, unlike MPAndroidChart, which draws the description
     * text in a corner of the chart while it is enabled.
     */
    val description = Description()
    val legend = Legend()

    private var fitBars = false
    /**
     * These four flags are stored and never read, so this stub handles no touches at all, whereas
     * MPAndroidChart's BarChart pans on drag and zooms on pinch or scale gestures when they are
     * on.
     */
    private var touchEnabled = true
    private var dragEnabled = true
    private var scaleEnabled = true
    private var pinchZoom = false
    private var phaseY = 1f
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    fun setFitBars(enabled: Boolean) {
        fitBars = enabled
    }

    fun setTouchEnabled(enabled: Boolean) {
        touchEnabled = enabled
    }

    fun setDragEnabled(enabled: Boolean) {
        dragEnabled = enabled
    }

    fun setScaleEnabled(enabled: Boolean) {
        scaleEnabled = enabled
    }

    fun setPinchZoom(enabled: Boolean) {
        pinchZoom = enabled
    }

    /** Grows the bars from the axis minimum to their values. */
    fun animateY(durationMillis: Int) {
        ValueAnimator.ofFloat(0f, 1f).apply {
            duration = durationMillis.toLong()
            addUpdateListener {
                phaseY = it.animatedValue as Float
                invalidate()
            }
            start()
        }
    }

    private fun format(formatter: ValueFormatter?, value: Float) = formatter?.getFormattedValue(value) ?: value.toString()

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val barData = data ?: return
        val set = barData.dataSet
        val entries = set.entries
        if (entries.isEmpty()) return

        val density = resources.displayMetrics.density
        val pad = 8f * density
        val labelSize = 10f * density
        val valueSize = set.valueTextSize * density

        val yMin = axisLeft.axisMinimum ?: minOf(0f, entries.minOf { it.y })
        val yMax = maxOf(entries.maxOf { it.y }, yMin + 1f)
        // This stub always draws five evenly spaced y labels from yMin to yMax, whatever the axis
        // settings are, whereas MPAndroidChart derives rounded label intervals from the axis label
        // count.
        val yTicks = (0..4).map { yMin + (yMax - yMin) * it / 4 }

        paint.textSize = labelSize
        val yLabelWidth = yTicks.maxOf { paint.measureText(format(axisLeft.valueFormatter, it)) } + pad
        val xLabelHeight = if (xAxis.isEnabled) labelSize + pad else 0f
        val legendHeight = if (legend.isEnabled) labelSize + pad else 0f

        val left = pad + if (axisLeft.isEnabled) yLabelWidth else 0f
        val right = width - pad - if (axisRight.isEnabled) yLabelWidth else 0f
        val top = pad + valueSize + if (xAxis.position == XAxis.XAxisPosition.TOP) xLabelHeight else 0f
        val bottom = height - pad - legendHeight - if (xAxis.position == XAxis.XAxisPosition.BOTTOM) xLabelHeight else 0f
        if (right <= left || bottom <= top) return

        // With fitBars the x range is widened by half a bar on each side, so the outer bars are drawn whole.
        val half = barData.barWidth / 2
        val xFrom = entries.minOf { it.x } - if (fitBars) half else 0f
        val xTo = maxOf(entries.maxOf { it.x } + if (fitBars) half else 0f, xFrom + 1f)
        fun px(x: Float) = left + (x - xFrom) / (xTo - xFrom) * (right - left)
        fun py(y: Float) = bottom - (y - yMin) / (yMax - yMin) * (bottom - top)

        paint.color = Color.LTGRAY
        paint.strokeWidth = density
        for (value in yTicks) {
            val y = py(value)
            if (axisLeft.gridLines) canvas.drawLine(left, y, right, y, paint)
        }
        if (xAxis.gridLines) entries.forEach { canvas.drawLine(px(it.x), top, px(it.x), bottom, paint) }

        paint.color = Color.DKGRAY
        for (value in yTicks) {
            val text = format(axisLeft.valueFormatter, value)
            val y = py(value) + labelSize / 3
            paint.textAlign = Paint.Align.RIGHT
            if (axisLeft.isEnabled) canvas.drawText(text, left - pad / 2, y, paint)
            paint.textAlign = Paint.Align.LEFT
            if (axisRight.isEnabled) canvas.drawText(format(axisRight.valueFormatter, value), right + pad / 2, y, paint)
        }

        paint.textAlign = Paint.Align.CENTER
        if (xAxis.isEnabled) {
            val step = ceil(entries.size / xAxis.labelCount.coerceAtLeast(1).toFloat()).toInt().coerceAtLeast(1)
            val labelY = if (xAxis.position == XAxis.XAxisPosition.BOTTOM) bottom + pad / 2 + labelSize else top - valueSize - pad / 2
            entries.forEachIndexed { index, entry ->
                if (index % step == 0) canvas.drawText(format(xAxis.valueFormatter, entry.x), px(entry.x), labelY, paint)
            }
        }

        for (entry in entries) {
            val barTop = py(yMin + (entry.y - yMin) * phaseY)
            paint.color = set.color
            canvas.drawRect(px(entry.x - half), barTop, px(entry.x + half), py(yMin), paint)
            paint.color = set.valueTextColor
            paint.textSize = valueSize
            canvas.drawText(format(set.valueFormatter, entry.y), px(entry.x), barTop - pad / 4, paint)
            paint.textSize = labelSize
        }

        if (legend.isEnabled) {
            val y = height - pad
            paint.color = set.color
            canvas.drawRect(pad, y - labelSize, pad + labelSize, y, paint)
            paint.color = Color.DKGRAY
            paint.textAlign = Paint.Align.LEFT
            canvas.drawText(set.label, pad * 2 + labelSize, y, paint)
        }
    }
}
