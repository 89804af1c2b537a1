/*
 * Binds SellerBanner items to banner rows, each with a rounded-corner image loaded by Glide and a
 * text overlay. Each holder's init sets center-crop scaling and registers a rounded-corner
 * transform as default options. onBindViewHolder then applies the same transform again on the
 * request it builds. The overlay, title and description are shown or hidden per banner, based on
 * which texts are non-blank. A tap hands the banner to the onBannerClick lambda, and updateBanners
 * replaces the list and rebinds every row.
 */
package com.example.tincorix.ui.store

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.example.tincorix.R
import com.example.tincorix.model.SellerBanner

class StoreBannerAdapter(
    private var banners: List<SellerBanner>,
    private val onBannerClick: (SellerBanner) -> Unit
) : RecyclerView.Adapter<StoreBannerAdapter.BannerViewHolder>() {

    inner class BannerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val bannerImage: ImageView = itemView.findViewById(R.id.bannerImage)
        val bannerTitle: TextView = itemView.findViewById(R.id.bannerTitle)
        val bannerDescription: TextView = itemView.findViewById(R.id.bannerDescription)
        val gradientOverlay: View = itemView.findViewById(R.id.gradientOverlay)
        val textContainer: LinearLayout = itemView.findViewById(R.id.textContainer)

        init {
            // The radius comes from a dimension resource, converted to whole pixels as Glide's
            // RoundedCorners expects.
            val cornerRadius = itemView.context.resources.getDimensionPixelSize(R.dimen.banner_corner_radius)
            val requestOptions = RequestOptions()
                .transform(RoundedCorners(cornerRadius))

            bannerImage.scaleType = ImageView.ScaleType.CENTER_CROP

            // applyDefaultRequestOptions changes the defaults of the request manager that Glide
            // returns for this view, not only the options of a single image request.
            Glide.with(bannerImage)
                .applyDefaultRequestOptions(requestOptions)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BannerViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_seller_banner, parent, false)
        return BannerViewHolder(view)
    }

    override fun onBindViewHolder(holder: BannerViewHolder, position: Int) {
        val banner = banners[position]

        // Load image with rounded corners
        Glide.with(holder.itemView.context)
            .load(banner.imageUrl)
            .placeholder(R.drawable.placeholder_banner)
            .error(R.drawable.placeholder_banner)
            .apply(
                RequestOptions()
                    .transform(
                        RoundedCorners(
                            holder.itemView.context.resources.getDimensionPixelSize(
                                R.dimen.banner_corner_radius
                            )
                        )
                    )
            )
            .into(holder.bannerImage)

        holder.bannerTitle.text = banner.title
        // A null description becomes an empty string here; the checks below then decide whether
        // the view is shown at all.
        holder.bannerDescription.text = banner.description ?: ""

        // Smart overlay visibility: only show if has title OR description
        val hasTitle = banner.title.isNotBlank()
        val hasDescription = !banner.description.isNullOrBlank()
        val hasText = hasTitle || hasDescription

        // Either text is enough to show the gradient and the container. For example, a blank title
        // with a description shows only the description, while both blank hides the whole overlay
        // and leaves the image uncovered.
        if (hasText) {
            holder.gradientOverlay.visibility = View.VISIBLE
            holder.textContainer.visibility = View.VISIBLE

            // Hide title if empty
            if (hasTitle) {
                holder.bannerTitle.visibility = View.VISIBLE
                holder.bannerTitle.text = banner.title
            } else {
                holder.bannerTitle.visibility = View.GONE
            }

            // Hide description if empty
            if (hasDescription) {
                holder.bannerDescription.visibility = View.VISIBLE
                holder.bannerDescription.text = banner.description
            } else {
                holder.bannerDescription.visibility = View.GONE
            }
        } else {
            // No text: hide overlay completely
            holder.gradientOverlay.visibility = View.GONE
            holder.textContainer.visibility = View.GONE
        }

        // The listener captures this position's banner on every bind, so a recycled holder reports
        // the banner it currently shows.
        holder.itemView.setOnClickListener {
            onBannerClick(banner)
        }

        // Make entire banner clickable
        holder.itemView.isClickable = true
        holder.itemView.isFocusable = true
    }

    override fun getItemCount(): Int = banners.size

    /**
     * Replaces the list and rebinds every row with notifyDataSetChanged, without any diffing.
     */
    fun updateBanners(newBanners: List<SellerBanner>) {
        banners = newBanners
        notifyDataSetChanged()
    }
}
