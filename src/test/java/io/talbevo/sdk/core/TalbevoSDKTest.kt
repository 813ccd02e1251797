/*
 * Checks that TalbevoSDK.init loads the native code, reports the SDK version and keeps one device
 * identifier across a simulated restart. It also checks that setLocale changes the language
 * EnrollmentActivity renders in. Clearing isSDKInitialized by reflection before each init makes
 * every init run its full setup again.
 */
package io.talbevo.sdk.core

import android.content.Context
import android.content.Intent
import android.os.Parcelable
import io.talbevo.sdk.SessionParams3
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Init loads the native libraries and keeps the device identifier; the locale applies to the screens. */
@RunWith(RobolectricTestRunner::class)
class TalbevoSDKTest {

    /** The SDK's state lives as long as the process; a new process starts uninitialized. */
    private fun initInANewProcess(context: Context) {
        // Without this reset a second init would see the flag set, so it could not prove anything
        // about a restart.
        TalbevoSDK::class.java.getDeclaredField("isSDKInitialized").apply { isAccessible = true }.setBoolean(null, false)
        TalbevoSDK.init(context)
    }

    @Test
    fun initLoadsTheLibrariesKeepsTheDeviceIdentifierAndTheLocaleReachesTheScreens() {
        val app = RuntimeEnvironment.getApplication()
        initInANewProcess(app)
        assertTrue(TalbevoSDK.loader.isNativeLoaded)
        assertEquals("3.6.2", TalbevoSDK.getSDKVersion())
        val prefs = app.getSharedPreferences("talbevo_preferences", Context.MODE_PRIVATE)
        val identifier = prefs.getString("device_identifier", null)!!
        // The second init reads the same preferences and must keep the stored identifier rather
        // than write a new one.
        initInANewProcess(app)
        assertEquals(identifier, prefs.getString("device_identifier", null))

        TalbevoSDK.setLocale(app, "fr")
        // An empty document list and placeholder values are enough, since only create() runs and
        // the test reads the configuration.
        val params = SessionParams3(
            arrayListOf(), "Bearer t", "", false, null, null, null, "s", "", false, false, false
        )
        val intent = Intent(app, EnrollmentActivity::class.java).putExtra("data", params as Parcelable)
        val screen = Robolectric.buildActivity(EnrollmentActivity::class.java, intent).create().get()
        assertEquals("fr", screen.resources.configuration.locales[0].language)
        // Sets the locale back to English so later screens are not left in French.
        TalbevoSDK.setLocale(app, "en")
    }
}
