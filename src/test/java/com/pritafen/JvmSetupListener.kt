package com.pritafen

import keystore.AndroidKeyStoreStandIn
import org.junit.runner.Description
import org.junit.runner.notification.RunListener

/**
 * Registered in surefire. Runs once in the test JVM, outside Robolectric's sandbox, before any test.
 * Crashlytics installs its own default uncaught-exception handler and, with no previous default handler
 * (a plain JVM), calls System.exit(1) after a background-thread crash, which kills surefire's fork.
 * A default handler installed first is chained to by Crashlytics instead.
 * It also installs the Android Keystore stand-in (stubs/keystore) that the app's encrypted preferences need.
 */
class JvmSetupListener : RunListener() {
    override fun testRunStarted(description: Description?) {
        AndroidKeyStoreStandIn.install()
        if (Thread.getDefaultUncaughtExceptionHandler() == null) {
            Thread.setDefaultUncaughtExceptionHandler { t, e ->
                System.err.println("[test-jvm] uncaught exception on thread ${t.name}: $e")
                e.printStackTrace()
            }
        }
    }
}
