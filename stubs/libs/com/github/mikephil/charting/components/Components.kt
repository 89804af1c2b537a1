// Stand-in for part of the MPAndroidChart library (com.github.PhilJay:MPAndroidChart), which no registry serves:
// a small replacement written from the app's callers (StoreDashboardActivity and its layout).
package com.github.mikephil.charting.components

import com.github.mikephil.charting.formatter.ValueFormatter

open class ComponentBase {
    var isEnabled: Boolean = true
}

open class AxisBase : ComponentBase() {
    var valueFormatter: ValueFormatter? = null
    internal var gridLines: Boolean = true

    fun setDrawGridLines(enabled: Boolean) {
        gridLines = enabled
    }
}

class XAxis : AxisBase() {
    enum class XAxisPosition { TOP, BOTTOM }

    var position: XAxisPosition = XAxisPosition.TOP
    var granularity: Float = 1f
    var labelCount: Int = 6
}

class YAxis : AxisBase() {
    /** Null: the axis starts at the smallest value, or at 0 if all values are positive. */
    var axisMinimum: Float? = null
}

class Description : ComponentBase()

class Legend : ComponentBase()
