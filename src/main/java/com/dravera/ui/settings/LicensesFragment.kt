package com.dravera.ui.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar

import com.dravera.ui.R
import com.dravera.ui.PritafenUIKit

class LicensesFragment : BaseSettingsFragment() {

    /**
     * Returns the inflated view with every row already filled in. Each row id looked up here must
     * exist in fragment_licenses; otherwise findViewById returns null, and the call to
     * setLayoutViews then fails on its non-null parameter.
     */
    override fun getFragmentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_licenses, container, false)

        val fragment = this

        // The cast requires the host activity to be an AppCompatActivity. The toolbar becomes that
        // activity's action bar, and its title is cleared.
        val toolbar: Toolbar = view.findViewById(R.id.toolbar)
        (activity as AppCompatActivity).apply {
            setSupportActionBar(toolbar)
            supportActionBar?.setTitle("")
        }
        // Back navigation pops this fragment off the parent manager's back stack instead of
        // finishing the activity.
        toolbar.setNavigationOnClickListener {
            fragment.parentFragmentManager.popBackStack()
        }

        val emojiLayout = view.findViewById<ViewGroup>(R.id.emoji_layout)
        setLayoutViews(emojiLayout, R.string.emoji_java, R.string.cp_emoji, R.string.mit_license)

        val flexboxLayout = view.findViewById<ViewGroup>(R.id.flexbox_layout)
        setLayoutViews(flexboxLayout, R.string.flexbox, R.string.cp_flexbox, R.string.apache_license)

        val glideLayout = view.findViewById<ViewGroup>(R.id.glide_layout)
        setLayoutViews(glideLayout, R.string.glide, R.string.cp_glide, R.string.glide_license)

        val kotlinLayout = view.findViewById<ViewGroup>(R.id.kotlin_layout)
        setLayoutViews(kotlinLayout, R.string.kotlin, R.string.cp_kotlin, R.string.apache_license)

        val lottieLayout = view.findViewById<ViewGroup>(R.id.lottie_layout)
        setLayoutViews(lottieLayout, R.string.lottie, R.string.cp_lottie, R.string.apache_license)

        val mpbLayout = view.findViewById<ViewGroup>(R.id.mpb_layout)
        setLayoutViews(mpbLayout, R.string.materialprogressbar, R.string.cp_mpb, R.string.apache_license)

        val moshiLayout = view.findViewById<ViewGroup>(R.id.moshi_layout)
        setLayoutViews(moshiLayout, R.string.moshi, R.string.cp_moshi, R.string.apache_license)

        val okhttpLayout = view.findViewById<ViewGroup>(R.id.okhttp_layout)
        setLayoutViews(okhttpLayout, R.string.okhttp, R.string.cp_okhttp, R.string.apache_license)

        val okioLayout = view.findViewById<ViewGroup>(R.id.okio_layout)
        setLayoutViews(okioLayout, R.string.okio, R.string.cp_okio, R.string.apache_license)

        val retrofitLayout = view.findViewById<ViewGroup>(R.id.retrofit_layout)
        setLayoutViews(retrofitLayout, R.string.retrofit, R.string.cp_retrofit, R.string.apache_license)

        val pdfViewerLayout = view.findViewById<ViewGroup>(R.id.pdf_viewer_layout)

        // The PDF viewer row is listed only in the study app. Otherwise the row and its divider
        // are both set to GONE, so they take no space and no stray separator is left behind.
        if (PritafenUIKit.pritafenConfig.isStudyApp) {
            setLayoutViews(pdfViewerLayout, R.string.android_pdf_viewer, R.string.cp_android_pdf_viewer,
                    R.string.apache_license)

        } else {
            pdfViewerLayout.visibility = View.GONE
            view.findViewById<View>(R.id.pdf_viewer_divider).visibility = View.GONE
        }

        val mpAndroidChartLayout = view.findViewById<ViewGroup>(R.id.mp_android_chart__layout)
        setLayoutViews(mpAndroidChartLayout, R.string.mp_android_chart, R.string.cp_mp_chart,
                R.string.apache_license)

        val photoViewLayout = view.findViewById<ViewGroup>(R.id.photo_view_layout)
        setLayoutViews(photoViewLayout, R.string.photo_view, R.string.cp_photo_view, R.string.apache_license)

        val exoPlayerLayout = view.findViewById<ViewGroup>(R.id.exo_player_layout)
        setLayoutViews(exoPlayerLayout, R.string.exo_player, R.string.cp_exo_player, R.string.apache_license)

        return view
    }

    /**
     * Each row is a ViewGroup holding TextViews with the same three ids. Searching from the row
     * instead of the whole view lets those ids repeat across rows, while each lookup still finds
     * only that row's text. The arguments are string resource ids, applied through
     * TextView.setText(Int).
     */
    private fun setLayoutViews(packageLayout: ViewGroup, packageTextResourceId: Int, copyrightTextResourceId: Int,
                               licenseTextResourceId: Int) {

        packageLayout.findViewById<TextView>(R.id.package_text_view).setText(packageTextResourceId)
        packageLayout.findViewById<TextView>(R.id.copyright_text_view).setText(copyrightTextResourceId)
        packageLayout.findViewById<TextView>(R.id.license_text_view).setText(licenseTextResourceId)
    }
}
