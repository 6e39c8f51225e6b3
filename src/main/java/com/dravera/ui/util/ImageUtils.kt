/*
 * Loads remote images into ImageViews through Glide with a spinning progress placeholder, and maps
 * image id strings to bundled drawable ids. Only the fragment overload resizes the view and
 * cross-fades the image.
 */
package com.dravera.ui.util

import android.content.Context
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.swiperefreshlayout.widget.CircularProgressDrawable
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.dravera.ui.R

object ImageUtils {
    fun bindImageUrlToImageView(
        imageUrl: String,
        imageView: ImageView,
        fragment: Fragment,
        desiredWidth: Int,
        desiredHeight: Int
    ) {
        // Replaces the view's layout params with LinearLayout ones of the given pixel size,
        // dropping any earlier margins or weight; the view's parent is expected to be a
        // LinearLayout.
        imageView.layoutParams = LinearLayout.LayoutParams(desiredWidth, desiredHeight)

        // requireContext throws IllegalStateException when the fragment is not attached to a
        // context.
        val circularProgressDrawable = CircularProgressDrawable(fragment.requireContext())
        circularProgressDrawable.strokeWidth = 5f
        circularProgressDrawable.centerRadius = 30f
        circularProgressDrawable.start()

        val options = RequestOptions()
        options.placeholder(circularProgressDrawable)

        // Glide.with(fragment) ties the request to the fragment's lifecycle; the image cross-fades
        // in over the placeholder once loaded.
        Glide.with(fragment)
            .setDefaultRequestOptions(options)
            .load(imageUrl)
            .transition(DrawableTransitionOptions.withCrossFade())
            .into(imageView)
    }

    fun bindImageUrlToImageView(imageUrl: String, imageView: ImageView, context: Context) {
        val circularProgressDrawable = CircularProgressDrawable(context)
        circularProgressDrawable.strokeWidth = 5f
        circularProgressDrawable.centerRadius = 30f
        circularProgressDrawable.start()

        val options = RequestOptions()
        options.placeholder(circularProgressDrawable)

        // Unlike the fragment overload, this leaves the view's size alone and adds no cross-fade.
        Glide.with(context)
            .setDefaultRequestOptions(options)
            .load(imageUrl)
            .into(imageView)
    }

    /**
     * Maps an onboarding image id to its drawable resource, or 0 if the id is unknown.
     * */
    fun getTopImageResource(imageId: String?): Int {
        // Matching is exact and case-sensitive, so Pritafen1 or a null id gives 0, like any
        // unlisted id.
        return when (imageId) {
            "pritafen2" -> R.drawable.onboarding_step2
            "pritafen1" -> R.drawable.onboarding_step1
            "pritafen3" -> R.drawable.onboarding_step3
            else -> 0
        }
    }

    /**
     * Maps a check-in image id to its selected or deselected drawable resource, or 0 if the id is unknown.
     * */
    fun getCheckInImageResource(imageId: String?, isSelected: Boolean): Int {
        // isSelected only chooses between a matched id's two drawables; an unmatched or null id
        // gives 0 either way.
        return when (imageId) {
            "ic_morning" -> if (isSelected) R.drawable.ob_morning_selected else R.drawable.ob_morning_deselected
            "ic_day" -> if (isSelected) R.drawable.ob_day_selected else R.drawable.ob_day_deselected
            "ic_eve" -> if (isSelected) R.drawable.ob_eve_selected else R.drawable.ob_eve_deselected
            "ic_night" -> if (isSelected) R.drawable.ob_night_selected else R.drawable.ob_night_deselected
            "ic_pritafen" -> if (isSelected) R.drawable.ob_woe_selected else R.drawable.ob_woe_deselected
            else -> 0
        }
    }
}
