/*
 * Checks that a device with no hooking framework passes DeviceUtils.isDeviceCompromised. After a
 * hooking framework's installer package is added to the shadow package manager, the same check
 * reports the device compromised, and building an enrollment throws an IllegalStateException whose
 * message is compared with the text returned by IOUtils.decodeBase32.
 */
package io.talbevo.sdk.core

import android.content.pm.PackageInfo
import io.talbevo.sdk.DeviceUtils
import io.talbevo.sdk.IOUtils
import io.talbevo.sdk.core.domain.model.DocumentType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** A clean device passes the integrity checks; a device with a hooking framework is refused. */
@RunWith(RobolectricTestRunner::class)
class DeviceIntegrityTest {

    @Test
    fun aCleanDevicePassesAndAHookedOneIsRefused() {
        val app = RuntimeEnvironment.getApplication()
        TalbevoSDK.init(app)
        assertFalse(DeviceUtils.isDeviceCompromised(app))

        // Installing only this package is enough to turn the check from false to true.
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "de.robv.android.xposed.installer" })
        assertTrue(DeviceUtils.isDeviceCompromised(app))
        val document = DocumentBuilder(app).setDocumentType(DocumentType.PASSPORT).build()
        val refusal = assertThrows(IllegalStateException::class.java) {
            TalbevoBuilder.Enrollment().setToken("t").add(document).build(app)
        }
        // The expected message is taken from IOUtils.decodeBase32() rather than written as a
        // literal.
        assertEquals(IOUtils.decodeBase32(), refusal.message)
    }
}
