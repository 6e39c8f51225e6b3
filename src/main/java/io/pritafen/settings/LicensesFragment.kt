package io.pritafen.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.widget.Toolbar

import com.pritafen.MainActivity
import com.pritafen.R

class LicensesFragment : BaseSettingsFragment() {

    override fun getFragmentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_licenses, container, false)
        val toolbar = view.findViewById<Toolbar>(R.id.toolbar)
        (activity as MainActivity).apply {
            // The cast requires the host activity to be a MainActivity; any other host throws
            // ClassCastException here, before the toolbar is installed.
            setSupportActionBar(toolbar)
            // An empty title stops the action bar from showing its default title text over this
            // screen.
            supportActionBar?.title = ""
        }
        // The navigation icon hands back navigation to the activity's fragmentBackNav instead of
        // popping anything here.
        toolbar.setNavigationOnClickListener { mainActivity.fragmentBackNav() }
        val emojiJavaLayout = view.findViewById<ViewGroup>(R.id.emoji_layout)
        setLayoutViews(
            emojiJavaLayout,
            R.string.emoji_java,
            R.string.cp_emoji,
            R.string.mit_license
        )
        val flexboxLayout = view.findViewById<ViewGroup>(R.id.flexbox_layout)
        setLayoutViews(flexboxLayout, R.string.flexbox, R.string.cp_flexbox, R.string.apache_license)
        val glideLayout = view.findViewById<ViewGroup>(R.id.glide_layout)
        setLayoutViews(glideLayout, R.string.glide, R.string.cp_glide, R.string.glide_license)
        val kotlinLayout = view.findViewById<ViewGroup>(R.id.kotlin_layout)
        setLayoutViews(kotlinLayout, R.string.kotlin, R.string.cp_kotlin, R.string.apache_license)
        val lottieLayout = view.findViewById<ViewGroup>(R.id.lottie_layout)
        setLayoutViews(lottieLayout, R.string.lottie, R.string.cp_lottie, R.string.apache_license)
        val materialProgressBarLayout = view.findViewById<ViewGroup>(R.id.mpb_layout)
        setLayoutViews(
            materialProgressBarLayout,
            R.string.materialprogressbar,
            R.string.cp_mpb,
            R.string.apache_license
        )
        val moshiLayout = view.findViewById<ViewGroup>(R.id.moshi_layout)
        setLayoutViews(moshiLayout, R.string.moshi, R.string.cp_moshi, R.string.apache_license)
        val okHttpLayout = view.findViewById<ViewGroup>(R.id.okhttp_layout)
        setLayoutViews(okHttpLayout, R.string.okhttp, R.string.cp_okhttp, R.string.apache_license)
        val okioLayout = view.findViewById<ViewGroup>(R.id.okio_layout)
        setLayoutViews(okioLayout, R.string.okio, R.string.cp_okio, R.string.apache_license)
        val retrofitLayout = view.findViewById<ViewGroup>(R.id.retrofit_layout)
        setLayoutViews(retrofitLayout, R.string.retrofit, R.string.cp_retrofit, R.string.apache_license)
        // The PDF viewer entry is hidden
        val pdfViewLayout = view.findViewById<ViewGroup>(R.id.pdf_viewer_layout)
        pdfViewLayout.visibility = View.GONE
        val pdfViewDivider = view.findViewById<View>(R.id.pdf_viewer_divider)
        // The divider is hidden as well, so no separator is left where the hidden row would have
        // been.
        pdfViewDivider.visibility = View.GONE
        val chartLayout = view.findViewById<ViewGroup>(R.id.mp_android_chart__layout)
        setLayoutViews(chartLayout, R.string.mp_android_chart, R.string.cp_mp_chart, R.string.apache_license)
        val photoViewLayout = view.findViewById<ViewGroup>(R.id.photo_view_layout)
        setLayoutViews(photoViewLayout, R.string.photo_view, R.string.cp_photo_view, R.string.apache_license)
        return view
    }

    /**
     * Searches only inside the given row, not the whole fragment view, so identical ids in
     * different rows do not collide; a row lacking any of the three ids gives a null view and
     * setText throws.
     */
    private fun setLayoutViews(
        layout: ViewGroup, packageTextResourceId: Int, copyrightTextResourceId: Int,
        licenseTextResourceId: Int
    ) {
        layout.findViewById<TextView>(R.id.package_text_view).setText(packageTextResourceId)
        layout.findViewById<TextView>(R.id.copyright_text_view).setText(copyrightTextResourceId)
        layout.findViewById<TextView>(R.id.license_text_view).setText(licenseTextResourceId)
    }

    /**
     * Cast again on every access from the current activity, so it only works while the fragment is
     * attached to a MainActivity.
     */
    override val mainActivity: MainActivity
        get() = activity as MainActivity
}
