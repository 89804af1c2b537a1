// Stand-in for part of the MPAndroidChart library (com.github.PhilJay:MPAndroidChart), which no registry serves:
// a small replacement written from the app's callers (StoreDashboardActivity and its layout).
package com.github.mikephil.charting.data

import android.graphics.Color
import com.github.mikephil.charting.formatter.ValueFormatter

class BarEntry(val x: Float, val y: Float)

class BarDataSet(val entries: List<BarEntry>, val label: String) {
    var color: Int = Color.GRAY
    var valueTextColor: Int = Color.BLACK
    var valueTextSize: Float = 9f
    var valueFormatter: ValueFormatter? = null
}

class BarData(val dataSet: BarDataSet) {
    /** In x units: 1f makes neighbouring bars at x = i and i + 1 touch. */
    var barWidth: Float = 0.85f
}
