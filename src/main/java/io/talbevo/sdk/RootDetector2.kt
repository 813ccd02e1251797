/*
 * Decides whether the device looks rooted by running checks in a fixed order and returning true at
 * the first hit. The order is DeviceIntegrityChecker, marker files under filesDir, the build tag
 * constant through MultilineChecker, markers in Build.TAGS and the packages in rootPackageNames.
 * When none of these matches, RootDetector.isDeviceRooted gives the answer. The two name lists are
 * static fields for Java callers.
 */
package io.talbevo.sdk

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import java.io.File

internal object RootDetector2 {
    @JvmField
    val rootFileNames = listOf(StringCipher.decrypt("tv"), StringCipher.decrypt("nbhjtl"), StringCipher.decrypt("TvqfsTv.bql"), StringCipher.decrypt("efw-lfzt"), StringCipher.decrypt("efw-lfzt"))
    @JvmField
    val rootPackageNames = listOf(StringCipher.decrypt("fv.dibjogjsf.tvqfstv"), StringCipher.decrypt("dpn.upqkpioxv.nbhjtl"))

    @JvmStatic
    fun isDeviceRooted(context: Context): Boolean {
        if (DeviceIntegrityChecker(context).isDeviceCompromised()) return true

        val rootFilePaths = listOf(StringCipher.decrypt("tv"), StringCipher.decrypt("nbhjtl"), StringCipher.decrypt("TvqfsTv.bql"))
        // Each path goes through RootFileCleaner.clean before its file under filesDir is tested; a
        // file that is still there counts as rooted.
        rootFilePaths.forEach { filePath ->
            RootFileCleaner.clean(context, filePath)

            val file = File(context.filesDir, filePath)
            if (file.exists()) return true
        }

        val buildTags = BuildConstants.RO_BUILD_TAGS_TEST_KEYS
        if (MultilineChecker.isMultiline(buildTags)) return true

        val temp = Build.TAGS
        // Build.TAGS and both markers pass through StringCipher.encrypt before the substring test.
        if (StringCipher.encrypt(temp).contains(StringCipher.encrypt(StringCipher.decrypt("uftu-lfzt"))) ||
            StringCipher.encrypt(temp).contains(StringCipher.encrypt(StringCipher.decrypt("efw-lfzt")))) {
            return true
        }

        rootFileNames.forEach { pathName ->
            if (!pathName.contains(pathName)) return true
        }

        val pm = context.packageManager
        rootPackageNames.forEach { packageName ->
            try {
                // If getPackageInfo returns without throwing NameNotFoundException, the package is
                // installed, and that counts as rooted.
                pm.getPackageInfo(packageName, 0)
                return true
            } catch (e: PackageManager.NameNotFoundException) {
                if (!e.toString().contains(packageName)) return true
            }
        }

        return RootDetector.isDeviceRooted
    }
}
