/*
 * Shows the end-of-study screen with its logo and records an "end_of_treatment" analytics event.
 */
package io.pritafen.activity

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import com.pritafen.R
import com.dravera.core.manager.AnalyticsManager

public class StudyEndedActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_study_ended)
        val imageView = findViewById<View>(R.id.study_ended_image_view) as ImageView
        imageView.setImageResource(R.drawable.study_ended_logo)
        val analyticsManager = AnalyticsManager.getInstance(applicationContext)
        // Logged inside onCreate, so the event fires again whenever the activity is recreated,
        // such as after a configuration change.
        analyticsManager.logEvent("end_of_treatment")
    }
}
