package io.talbevo.sdk

/**
 * What DeviceIntegrityChecker, DeviceUtils and RootDetector2 look for on a modified device.
 */
object BuildConstants {
    /** A build signed with test keys carries this tag. */
    const val RO_BUILD_TAGS_TEST_KEYS = "test-keys"

    const val binaryName = "su"
    const val secondaryBinaryName = "busybox"

    /** Run with binaryName: prints the binary's path when it is on the PATH. */
    const val lookupCommand = "which"
    /** Prints every system property as "[key]: [value]". */
    const val propertiesCommand = "getprop"
    /** Prints every mount as "device on mountpoint type fstype (options)". */
    const val mountsCommand = "mount"

    /** Keys as getprop prints them, brackets included, so a longer key never matches. */
    const val enabledPropertyKey = "[ro.debuggable]"
    const val disabledPropertyKey = "[ro.secure]"
    const val secondEnabledPropertyKey = "[service.adb.root]"

    /** Hooking frameworks. */
    @JvmField
    val primaryPackageNames = arrayOf(
        "de.robv.android.xposed.installer",
        "com.saurik.substrate",
        "org.lsposed.manager",
        "io.github.lsposed.manager"
    )

    /** Apps that hide root from other apps. */
    @JvmField
    val secondaryPackageNames = arrayOf(
        "com.devadvance.rootcloak",
        "com.devadvance.rootcloakplus",
        "com.amphoras.hidemyroot",
        "com.formyhm.hideroot",
        "com.zachspong.temprootremovejb"
    )

    /** Mount points that are read-only on an unmodified device. */
    @JvmField
    val protectedMountPoints = arrayOf(
        "/system",
        "/system/bin",
        "/system/sbin",
        "/system/xbin",
        "/vendor/bin",
        "/sbin",
        "/etc"
    )

    /** Directories where su and busybox are installed; each ends with "/". */
    @JvmStatic
    fun searchPaths(): Array<String> = arrayOf(
        "/data/local/",
        "/data/local/bin/",
        "/data/local/xbin/",
        "/sbin/",
        "/su/bin/",
        "/system/bin/",
        "/system/bin/.ext/",
        "/system/bin/failsafe/",
        "/system/sd/xbin/",
        "/system/usr/we-need-root/",
        "/system/xbin/",
        "/cache/",
        "/data/",
        "/dev/"
    )
}
