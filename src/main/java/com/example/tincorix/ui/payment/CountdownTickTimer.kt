package com.example.tincorix.ui.payment

import android.os.CountDownTimer

// Ticks every second, updating the activity's countdown until the payment expires.
class CountdownTickTimer(
    timeLeftMillis: Long,
    private val activity: PaymentWebViewActivity
) : CountDownTimer(timeLeftMillis, 1000L) {
    /**
     * Called roughly once a second with the remaining milliseconds.
     */
    override fun onTick(millisUntilFinished: Long) {
        activity.updateCountdownUI(millisUntilFinished)
    }

    /**
     * Runs once when time runs out, not on cancel().
     */
    override fun onFinish() {
        activity.handleExpiredPayment()
    }
}
