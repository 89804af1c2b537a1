package com.example.tincorix.model

import android.os.Parcel
import android.os.Parcelable
import android.util.Log
import com.google.gson.annotations.SerializedName

data class Review(
    @SerializedName("id") val id: Int,
    @SerializedName("user_id") val userId: Int,
    @SerializedName("preset_id") val presetId: Int,
    @SerializedName("rating") val rating: Float,
    @SerializedName("comment") val comment: String,
    @SerializedName("username") val username: String,
    @SerializedName("profile_pic") val profilePic: String?,
    @SerializedName("store_profile_pic") val storeProfilePic: String?,
    @SerializedName("created_at") val createdAt: String,
    @SerializedName("updated_at") val updatedAt: String,
    @SerializedName("has_media") val hasMedia: Int,
    @SerializedName("images") val images: String?,
    @SerializedName("video") val video: String?,
    @SerializedName("media") val media: List<ReviewMedia>? = emptyList()
) : Parcelable {

    /**
     * TAG is declared in the class body rather than the constructor, so it plays no part in
     * equals, hashCode, copy or the parcel.
     */
    private val TAG = "ReviewModel"

    /**
     * The JvmName renames this property's getter so it does not clash on the JVM with the explicit
     * getFixedProfilePicUrl method, which has the same signature.
     */
    @get:JvmName("fixedProfilePicUrlValue")
    val fixedProfilePicUrl: String? get() = getFixedProfilePicUrl()

    // 🟢 Gets the correct profile picture URL
    fun getFixedProfilePicUrl(): String? {
        // An empty or "null" storeProfilePic falls back to profilePic.
        val picToUse = storeProfilePic?.takeIf { it.isNotEmpty() && it != "null" } ?: profilePic

        // The literal text "null" is treated like a missing value, so a profilePic of "null"
        // yields null rather than a URL.
        return if (!picToUse.isNullOrEmpty() && picToUse != "null") {
            fixProfilePicUrl(picToUse)
        } else {
            null
        }
    }

    private fun fixProfilePicUrl(url: String): String {
        return when {
            url.contains("https://media-host.example/https://") -> {
                url.replace("https://media-host.example/https://", "https://")
            }
            url.startsWith("/") -> "https://media-host.example$url"
            else -> url
        }
    }

    // 🟢 MAIN FUNCTION: Gets all media URLs
    fun getMediaUrls(): List<String> {
        // URLs keep the order of the media list, and in the legacy fallback the image comes before
        // the video.
        val urls = mutableListOf<String>()

        Log.d(TAG, "🔄 Getting media URLs for review $id")
        Log.d(TAG, "📊 Has media: $hasMedia")
        Log.d(TAG, "📁 Media array: $media")

        // 🎯 PRIORITY 1: Use the 'media' array from review_media table
        if (media != null) {
            Log.d(TAG, "📦 Processing media array with ${media.size} items from review_media table")

            // Items whose two paths are both null or empty are skipped, so the result can be
            // shorter than media.
            media.forEachIndexed { i, mediaItem ->
                Log.d(TAG, "   📄 Media $i: id=${mediaItem.id}, media_path=${mediaItem.mediaPath}, file_path=${mediaItem.filePath}")

                // Try both possible fields from review_media table
                val mediaUrl = when {
                    // mediaPath wins when both paths are present.
                    !mediaItem.mediaPath.isNullOrEmpty() -> mediaItem.mediaPath
                    !mediaItem.filePath.isNullOrEmpty() -> mediaItem.filePath
                    else -> null
                }

                if (!mediaUrl.isNullOrEmpty()) {
                    val fixedUrl = fixMediaUrl(mediaUrl)
                    urls.add(fixedUrl)
                    Log.d(TAG, "   ✅ Added media URL from review_media: $fixedUrl")
                } else {
                    Log.d(TAG, "   ❌ Media $i has no valid URL")
                }
            }
        } else {
            // This branch is reached only when media is null; an empty list takes the branch above
            // and logs zero items.
            Log.d(TAG, "📭 Media array is null or empty")
        }

        // 🎯 PRIORITY 2: Fallback to legacy images/video fields
        if (urls.isEmpty() && hasMedia == 1) {
            Log.d(TAG, "🔄 Falling back to legacy media fields")

            // Process images from old format
            if (!images.isNullOrEmpty()) {
                try {
                    // The whole images string is passed on as one URL and is not split.
                    val fixedUrl = fixMediaUrl(images)
                    urls.add(fixedUrl)
                    Log.d(TAG, "✅ Added legacy image: $fixedUrl")
                } catch (e: Exception) {
                    Log.e(TAG, "❌ Error parsing legacy images: ${e.message}")
                }
            }

            // Process video from old format
            if (!video.isNullOrEmpty()) {
                val fixedUrl = fixMediaUrl(video)
                urls.add(fixedUrl)
                Log.d(TAG, "✅ Added legacy video: $fixedUrl")
            }
        }

        Log.d(TAG, "🎯 Final media URLs for review $id: ${urls.size} items - $urls")
        return urls
    }

    private fun fixMediaUrl(url: String): String {
        var fixedUrl = url

        Log.d(TAG, "🔧 Fixing URL: $url")

        // Fix double https issue
        if (url.contains("https://media-host.example/https://")) {
            fixedUrl = url.replace("https://media-host.example/https://", "https://")
            Log.d(TAG, "   🔄 Fixed double https: $fixedUrl")
        }
        // Add base URL if it's a relative path
        else if (url.startsWith("/") && !url.startsWith("//")) {
            fixedUrl = "https://media-host.example$url"
            Log.d(TAG, "   🔄 Added base URL: $fixedUrl")
        }
        // If it's already a full URL, use as-is
        else if (url.startsWith("http")) {
            Log.d(TAG, "   ✅ URL already valid")
        }
        // If it's neither, add base URL with slash
        else {
            fixedUrl = "https://media-host.example/$url"
            Log.d(TAG, "   🔄 Added base URL with slash: $fixedUrl")
        }

        // Encode spaces
        fixedUrl = fixedUrl.replace(" ", "%20")
        Log.d(TAG, "   🎉 Final URL: $fixedUrl")

        return fixedUrl
    }

    // 🟢 Date formatting
    fun getFormattedDate(): String {
        return try {
            // Only the part before the first space is used, split on dashes, so year-03-05
            // followed by a time becomes "05 Mar" and the year, keeping the day's leading zero. A
            // value without a space, or without exactly three parts, comes back unchanged.
            if (createdAt.contains(" ")) {
                val datePart = createdAt.split(" ")[0]
                val parts = datePart.split("-")
                if (parts.size == 3) {
                    val day = parts[2]
                    // A non-numeric month throws, and the catch then returns createdAt. A number
                    // outside 1 to 12 gives an empty month name, which leaves two spaces between
                    // the day and the year.
                    val month = getMonthName(parts[1].toInt())
                    val year = parts[0]
                    "$day $month $year"
                } else {
                    createdAt
                }
            } else {
                createdAt
            }
        } catch (e: Exception) {
            createdAt
        }
    }

    private fun getMonthName(month: Int): String {
        return when (month) {
            1 -> "Jan"; 2 -> "Feb"; 3 -> "Mar"; 4 -> "Apr"; 5 -> "May"; 6 -> "Jun"
            7 -> "Jul"; 8 -> "Aug"; 9 -> "Sep"; 10 -> "Oct"; 11 -> "Nov"; 12 -> "Dec"
            else -> ""
        }
    }

    // Parcelable implementation
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeInt(userId)
        parcel.writeInt(presetId)
        parcel.writeFloat(rating)
        parcel.writeString(comment)
        parcel.writeString(username)
        parcel.writeString(profilePic)
        parcel.writeString(storeProfilePic)
        parcel.writeString(createdAt)
        parcel.writeString(updatedAt)
        parcel.writeInt(hasMedia)
        parcel.writeString(images)
        parcel.writeString(video)

        // A 0 or 1 flag precedes media so that null and an empty list stay distinct after the
        // round trip. When media is present, its size comes next and then each item in order.
        if (media == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(media.size)
            media.forEach { it.writeToParcel(parcel, flags) }
        }
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<Review> {
        override fun createFromParcel(parcel: Parcel): Review {
            val id = parcel.readInt()
            val userId = parcel.readInt()
            val presetId = parcel.readInt()
            val rating = parcel.readFloat()
            // These non-null fields use !!, so a parcel holding null at these positions throws
            // here.
            val comment = parcel.readString()!!
            val username = parcel.readString()!!
            val profilePic = parcel.readString()
            val storeProfilePic = parcel.readString()
            val createdAt = parcel.readString()!!
            val updatedAt = parcel.readString()!!
            val hasMedia = parcel.readInt()
            val images = parcel.readString()
            val video = parcel.readString()

            // This mirrors the flag and size written in writeToParcel; reading in any other order
            // would misalign every later value.
            val hasMediaArray = parcel.readInt() != 0
            val media = if (hasMediaArray) {
                val size = parcel.readInt()
                mutableListOf<ReviewMedia>().apply {
                    // Each item is read through ReviewMedia.CREATOR in the same order the items
                    // were written.
                    repeat(size) { add(ReviewMedia.CREATOR.createFromParcel(parcel)) }
                }
            } else {
                null
            }

            return Review(
                id, userId, presetId, rating, comment, username, profilePic, storeProfilePic,
                createdAt, updatedAt, hasMedia, images, video, media
            )
        }

        override fun newArray(size: Int): Array<Review?> {
            return arrayOfNulls(size)
        }
    }
}
