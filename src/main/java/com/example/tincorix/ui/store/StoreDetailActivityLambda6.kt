package com.example.tincorix.ui.store

// Deferred task that hands four string values back to the activity
class StoreDetailActivityLambda6(
    val activity: StoreDetailActivity,
    val phone: String,
    val storeName: String,
    val presetTitle: String,
    val price: String
) : Runnable {

    /**
     * The four strings go to runWhatsAppOrder in this exact order, along with the activity.
     */
    override fun run() {
        StoreDetailActivity.runWhatsAppOrder(activity, phone, storeName, presetTitle, price)
    }
}
