/*
 * Shows one image full screen: newInstance stores the URL in the arguments, onCreateView loads it
 * with Glide into the photo view, and the toolbar's navigation button goes back. Top navigation
 * accessibility is turned off while this view exists and turned back on in onDestroyView.
 */
package io.pritafen.chat

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.pritafen.MainActivity
import com.pritafen.R

class FullscreenImageFragment: Fragment() {


    companion object {

        fun newInstance(imageUrl: String): FullscreenImageFragment {
            val fragment = FullscreenImageFragment()
            val args = Bundle()
            args.putString(IMAGE_URL_ARG_KEY, imageUrl)
            fragment.arguments = args
            return fragment
        }

    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_image_fullscreen, container, false)

        val toolbar     = view.findViewById<Toolbar>(R.id.toolbar)
        val photoView   = view.findViewById<ImageView>(R.id.photo_view)

        toolbar.setNavigationOnClickListener {
            requireActivity().onBackPressed()
        }

        (activity as MainActivity).enableAccessibilityForTopNav(false)

        // requireArguments throws if the fragment was created without the arguments set by
        // newInstance.
        val url = Uri.parse(requireArguments().getString(IMAGE_URL_ARG_KEY))
        Glide.with(this)
            .load(url)
            .into(photoView)

        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        (activity as MainActivity).enableAccessibilityForTopNav(true)
    }

}

/**
 * Key shared by newInstance and onCreateView for the image URL.
 */
const val IMAGE_URL_ARG_KEY = "image_url_arg_key"
