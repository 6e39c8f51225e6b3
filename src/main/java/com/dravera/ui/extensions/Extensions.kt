package com.dravera.ui.extensions

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityManager
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver

fun Activity.isDarkTheme(): Boolean =
    resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES

/** True while a screen reader that explores by touch (TalkBack) is on. */
fun Context.isTalkBackOn(): Boolean {
    val manager = getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager
    return manager.isEnabled && manager.isTouchExplorationEnabled
}

@JvmName("isTalkBackOnFor")
fun isTalkBackOn(context: Context): Boolean = context.isTalkBackOn()

fun View.setMarginTop(margin: Int) {
    (layoutParams as? ViewGroup.MarginLayoutParams)?.let {
        it.topMargin = margin
        layoutParams = it
    }
}

/**
 * While another fragment is shown above [fragment], its [views] are hidden from accessibility
 * services, so TalkBack reads only the top screen; they come back once it is on top again.
 */
fun FragmentManager.setUpBackStackAccessibility(fragment: Fragment, views: List<View>) {
    val listener = FragmentManager.OnBackStackChangedListener {
        val importance = if (fragments.lastOrNull() == fragment) View.IMPORTANT_FOR_ACCESSIBILITY_AUTO
        else View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS
        views.forEach { it.importantForAccessibility = importance }
    }
    addOnBackStackChangedListener(listener)
    fragment.viewLifecycleOwner.lifecycle.addObserver(LifecycleEventObserver { _, event ->
        if (event == Lifecycle.Event.ON_DESTROY) removeOnBackStackChangedListener(listener)
    })
}

@JvmName("setUpBackStackAccessibilityFor")
fun setUpBackStackAccessibility(fragmentManager: FragmentManager, fragment: Fragment, views: List<View>) =
    fragmentManager.setUpBackStackAccessibility(fragment, views)
