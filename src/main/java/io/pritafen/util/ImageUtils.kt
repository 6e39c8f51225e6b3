/*
 * Loads a remote image into an ImageView with Glide, using a fixed size and a spinning
 * placeholder. The file also maps string image ids to drawable resource ids, returning 0 for null
 * or unknown ids, so callers must check for 0 before using the result.
 */
package io.pritafen.util

import android.widget.ImageView
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.swiperefreshlayout.widget.CircularProgressDrawable
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.pritafen.R

object ImageUtils {

    fun bindImageUrlToImageView(
        imageUrl: String,
        imageView: ImageView,
        fragment: Fragment,
        desiredWidth: Int,
        desiredHeight: Int
    ) {

        // This replaces the view's existing layout params with LinearLayout params, and the sizes
        // are in pixels.
        imageView.layoutParams = LinearLayout.LayoutParams(desiredWidth, desiredHeight)

        // The spinner is started here so that it animates while it serves as the placeholder until
        // the load finishes.
        val circularProgressDrawable = CircularProgressDrawable(fragment.requireContext())
        circularProgressDrawable.strokeWidth = 5f
        circularProgressDrawable.centerRadius = 30f
        circularProgressDrawable.start()

        val options = RequestOptions()
        options.placeholder(circularProgressDrawable)

        // Glide.with(fragment) ties the request to the fragment's lifecycle. The cross-fade
        // animates from the placeholder to the loaded image.
        Glide.with(fragment)
            .setDefaultRequestOptions(options)
            .load(imageUrl)
            .transition(DrawableTransitionOptions.withCrossFade())
            .into(imageView)
    }

    /**
     * For example, "pritafen2" gives onboarding_step2, while null or "x" gives 0.
     */
    fun getTopImageResource(imageId: String?): Int =
        when (imageId) {
            "pritafen1" -> R.drawable.onboarding_step1
            "pritafen2" -> R.drawable.onboarding_step2
            "pritafen3" -> R.drawable.onboarding_step3
            else -> 0
        }

    /**
     * isSelected picks between the two variants of a pair. "ic_pritafen" maps to the same ob_woe
     * pair that BroadcastUtils uses for its random entry.
     */
    fun getCheckInImageResource(imageId: String?, isSelected: Boolean): Int =
        when (imageId) {
            "ic_morning" -> if (isSelected) R.drawable.ob_morning_selected else R.drawable.ob_morning_deselected
            "ic_day" -> if (isSelected) R.drawable.ob_day_selected else R.drawable.ob_day_deselected
            "ic_eve" -> if (isSelected) R.drawable.ob_eve_selected else R.drawable.ob_eve_deselected
            "ic_night" -> if (isSelected) R.drawable.ob_night_selected else R.drawable.ob_night_deselected
            "ic_pritafen" -> if (isSelected) R.drawable.ob_woe_selected else R.drawable.ob_woe_deselected
            else -> 0
        }
}
