/*
 * Gson request body that names the review to delete, sent under the key review_id.
 */
package com.example.tincorix.model

import com.google.gson.annotations.SerializedName

data class DeleteReviewRequest(
    @SerializedName("review_id") val reviewId: Int
)
