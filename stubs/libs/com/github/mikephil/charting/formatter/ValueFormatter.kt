// Stand-in for part of the MPAndroidChart library (com.github.PhilJay:MPAndroidChart), which no registry serves:
// a small replacement written from the app's callers (StoreDashboardActivity and its layout).
package com.github.mikephil.charting.formatter

abstract class ValueFormatter {
    abstract fun getFormattedValue(value: Float): String
}

/**
 * Labels x = i with values[i]; positions without a label get "".
 */
class IndexAxisValueFormatter(values: Collection<String>) : ValueFormatter() {
    private val labels = values.toList()

    override fun getFormattedValue(value: Float): String = labels.getOrNull(Math.round(value)) ?: ""
}
