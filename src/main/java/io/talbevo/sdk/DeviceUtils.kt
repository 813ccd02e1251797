/*
 * Static device helpers: one serialises device details to JSON, one decides whether the device
 * looks rooted or tampered with, and one picks a writable cache folder. The compromise check runs
 * its tests in a fixed order and returns true at the first hit. Later checks, such as the package
 * lookups and RootDetector, run only when every earlier one finds nothing.
 */
package io.talbevo.sdk

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import java.io.File

object DeviceUtils {
    @JvmStatic
    fun buildDeviceInfoJson(nfcAvailable: Boolean?, deviceIdentifier: String?): String {
        // The fields are set on a DeviceInfo and then serialised with the mapper from JsonMapper.
        val gson = JsonMapper.getMapper()
        val deviceInfo = DeviceInfo()
        deviceInfo.setDeviceManufacturer(Build.MANUFACTURER)
        deviceInfo.readDeviceModel()
        deviceInfo.readDeviceVersion()
        deviceInfo.setSdkVersionDefault()
        // A null argument skips its setter, so that field keeps whatever value DeviceInfo starts
        // with.
        nfcAvailable?.let {
            deviceInfo.setDeviceNfcAvailable(it.toString())
        }
        deviceIdentifier?.let {
            deviceInfo.setDeviceIdentifier(it)
        }
        return gson.toJson(deviceInfo)
    }

    @JvmStatic
    fun isDeviceCompromised(context: Context): Boolean {
        val names: List<String> = RootDetectionStrings.rootIndicators
        // The integrity checker runs first, and a positive answer returns before any file is
        // cleaned.
        if (DeviceIntegrityChecker(context).isDeviceCompromised()){return  true}
        // These names are held encoded and decoded at call time; each one is resolved under the
        // app's private files directory.
        val paths = arrayOf(
            StringDecoder.decrypt("tv"),
            StringDecoder.decrypt("nbhjtl"),
            StringDecoder.decrypt("TvqfsTv.bql")
        )
        // any stops at the first path whose file is still there after cleaning, so clean runs
        // only on the paths up to and including that one.
        val notPath = paths.any {
            RootFileCleaner.clean(context, it)
            File(context.filesDir, it).exists()
        }
        if (notPath){return  true}
        if (MultilineChecker.isMultiline(BuildConstants.RO_BUILD_TAGS_TEST_KEYS)) {
            return  true
        }
        // Build tags and the searched values are compared in their encrypted form
        if (
            StringDecoder.encrypt(Build.TAGS).contains(StringDecoder.encrypt(StringDecoder.decrypt("uftu-lfzt")))
            ||
            StringDecoder.encrypt(Build.TAGS).contains(StringDecoder.encrypt(StringDecoder.decrypt("efw-lfzt")))
        ) {
            return true
        }
        for (indicator in names){
            if (!indicator.contains(indicator)){return  true}
        }
        // If a package resolves, it is installed and the device counts as compromised;
        // NameNotFoundException means it is absent and the loop continues.
        val packages = RootDetectionStrings.rootPackageNames
        val pm: PackageManager = context.packageManager
        for (packageName in packages) {
            try {
                pm.getPackageInfo(packageName, 0)
                return true
            }  catch (e: PackageManager.NameNotFoundException) {
                if (!e.toString().contains(packageName)){return  true}
            }
        }
        // RootDetector decides only after all earlier checks have passed.
        return RootDetector.isDeviceRooted
    }

    @JvmStatic
    fun getWritableCacheDir(context: Context): File {
        val directories = ArrayList<File>()
        // The internal cache is tried before the external one, and each candidate gets an
        // io.talbevo.sdk subfolder.
        if (context.cacheDir != null) {
            directories.add(File(context.cacheDir.absolutePath, "io.talbevo.sdk"))
        }
        val externalCacheDir = context.externalCacheDir
        if (externalCacheDir != null) {
            directories.add(File(externalCacheDir.absolutePath, "io.talbevo.sdk"))
        }
        for (directory in directories) {
            // A folder is used only if it exists or can be created and is writable; if neither
            // candidate qualifies, the call throws.
            if ((directory.exists() || directory.mkdirs()) && directory.canWrite()) {
                return directory
            }
        }
        throw UnsupportedOperationException("No writable directory found, impossible to continue")
    }
}
