/*
 * Shows one image full screen. `newInstance` puts the URL and an optional description into the
 * fragment arguments. `onCreate` logs a screen view, and `onViewCreated` reads the arguments back
 * to set the image's accessibility text and load the image. The toolbar's navigation button pops
 * the back stack.
 */
package com.dravera.ui.chat

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment

import com.bumptech.glide.Glide
import com.dravera.core.manager.AnalyticsManager
import com.dravera.ui.R

class FullscreenImageFragment : Fragment() {

    companion object {
        fun newInstance(imageUrl: String, contentDescription: String? = null) =
            FullscreenImageFragment().apply {
                arguments = Bundle().apply {
                    putString(IMAGE_URL_ARG_KEY, imageUrl)
                    // A null description is stored as null, and the view setup then reads it as
                    // "".
                    putString(IMAGE_CONTENT_DESC, contentDescription)
                }
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        AnalyticsManager.getInstance(requireActivity()).logScreenView("gen_chat_fullscreen_img")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_image_fullscreen, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val toolbar = view.findViewById<Toolbar>(R.id.toolbar)

        val photoView = view.findViewById<ImageView>(R.id.photo_view)

        // `getString` with a default returns "" both when the key is missing and when a null was
        // stored.
        photoView.contentDescription = getString(R.string.default_full_screen_image_description, requireArguments().getString(
            IMAGE_CONTENT_DESC, ""))

        toolbar.setNavigationOnClickListener {
            // Leaves this screen by returning to the previous back stack entry.
            parentFragmentManager.popBackStack()
        }

        val imageUrl = Uri.parse(requireArguments().getString(IMAGE_URL_ARG_KEY))

        // `Glide.with(this)` ties the load to the fragment's lifecycle.
        Glide
            .with(this)
            .load(imageUrl)
            .into(photoView)
    }
}
