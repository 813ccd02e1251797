/*
 * Checks whether the Android device looks rooted or otherwise modified by running a chain of
 * independent probes: installed packages, files in search paths, property and mount listings read
 * from shell commands, build tags, a lookup command and a native check. isDeviceCompromised is the
 * public entry point and short-circuits, so a later probe runs only when every earlier one
 * returned false. The probes share only the Context used for package lookups. Each shell-based
 * probe starts and destroys its own process, and most probes turn their own failures into false.
 */
package io.talbevo.sdk

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import io.talbevo.sdk.scanning.n.rbch.RBN
import java.io.BufferedReader
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.util.Scanner

/**
 * Holds only the Context, which isPackageInstalled alone uses to reach the PackageManager, so one
 * instance can be reused for repeated checks.
 */
internal class DeviceIntegrityChecker(private val context: Context) {

    // Returns true as soon as any of the checks reports a modified device
    fun isDeviceCompromised(): Boolean = checkXPosedFramework()
        || checkRootHide()
        || checkProperties()
        || checkMounts()
        || checkBuildTags()
        || checkSu()
        || checkISXSR()
        || checkSecondaryBinary()

    /**
     * Two package lists are checked in turn; the first name that PackageManager resolves makes
     * this true.
     */
    private fun checkXPosedFramework(): Boolean {
        return isPackageInstalled(BuildConstants.primaryPackageNames.toList()) || isPackageInstalled(BuildConstants.secondaryPackageNames.toList())
    }

    /**
     * Only the presence of the file counts; its permissions and contents are not examined.
     */
    private fun checkRootHide(): Boolean{
        return existsInAnyPath(BuildConstants.binaryName, BuildConstants.searchPaths())
    }

    private fun checkProperties(): Boolean{
        // Expected value of each property that marks the device as modified
        val properties = HashMap<String, String>()
        // A property counts only if a line holds both its key and its expected value in square
        // brackets, so a line such as '[key]: [1]' matches an entry expecting "1".
        properties[BuildConstants.enabledPropertyKey] = "1"
        properties[BuildConstants.disabledPropertyKey] = "0"
        properties[BuildConstants.secondEnabledPropertyKey] = "1"
        // A failed command or empty output gives null, and the check then reports false.
        val lines = readPropertiesOutput() ?: return false
        // One line matching one entry is enough, and matching is plain substring search, so a key
        // that is a prefix of a longer property name also matches.
        return lines.any { line ->
            properties.any { itemProperty ->
                line.contains(itemProperty.key) && line.contains("[${itemProperty.value}]")
            }
        }
    }

    private fun checkMounts(): Boolean{
        val lines = readMountsOutput()
        // Null output from readMountsOutput falls through the Elvis operator to false.
        return lines?.any {
            val line = it.split(" ")
                // Fields come from splitting on single spaces, with the third field read as the
                // type and the sixth as the option list; lines with fewer than six fields are
                // skipped, including the empty line after a final newline.
                if (line.size >= 6) {
                    val type = line[2]
                    var permission = line[5]
                    for (protectedMountPoint in BuildConstants.protectedMountPoints) {
                        if (type.equals(protectedMountPoint, ignoreCase = true)) {
                            // Stripping the parentheses turns "(rw,relatime)" into the options
                            // "rw" and "relatime", and only an exact, case-insensitive "rw"
                            // matches, not "ro" or "rwx".
                            permission = permission.replace("(", "").replace(")", "")
                            val options = permission.split(",")
                            for (option in options) {
                                if (option.equals("rw", ignoreCase = true)) {
                                    // Returning from the any lambda ends the scan at the first
                                    // writable protected mount.
                                    return@any true
                                }
                            }
                        }
                    }
                }
            false
        } ?: false
    }

    private fun checkBuildTags(): Boolean{
        val buildTags = Build.TAGS
        // The literal is decrypted once before the substring test. A null Build.TAGS reports false.
        return buildTags != null && buildTags.contains(StringDecryptor.decrypt("uftu-lfzt"))
    }

    private fun checkSu(): Boolean{
        // The lookup command is run with the binary name as its argument.
        val command = arrayOf(BuildConstants.lookupCommand, BuildConstants.binaryName)
        var process: Process? = null
        return try {
            process = Runtime.getRuntime().exec(command)
            val `in` = BufferedReader(InputStreamReader(process.inputStream))
            // Any line of output is taken to mean the binary was found; empty output, or any
            // Throwable such as the command not existing, gives false.
            `in`.readLine() != null
        } catch (t: Throwable) {
            false
        } finally {
            // The child process is destroyed on every path, so it is not left running after the
            // check returns.
            process?.destroy()
        }
    }

    private fun checkISXSR(): Boolean{
        var result = false
        // When the RBN native library is not loaded, native code is never called and the result
        // stays false.
        if (RBN.isLoaded) {
            val suPaths: Array<String> =
                BuildConstants.searchPaths().map { it + BuildConstants.binaryName }.toTypedArray()
            val rbn = RBN()
            try {
                rbn.setLogDebugMessages(true)
                val res = rbn.cfr(suPaths)
                // Any positive count from cfr is a hit; zero or a negative value means nothing was
                // found.
                result = res > 0
            } catch (error: UnsatisfiedLinkError) {
                result = false
            }
        }
        return result
    }

    private fun checkSecondaryBinary(): Boolean{
        return existsInAnyPath(BuildConstants.secondaryBinaryName, BuildConstants.searchPaths())
    }

    private fun existsInAnyPath(fileName: String, paths: Array<String>): Boolean {
        for (path in paths) {
            // File(path, fileName) inserts the separator itself, so search paths work here with or
            // without a trailing slash.
            val file = File(path, fileName)
            if (file.exists()) return true
        }
        return false
    }

    private fun isPackageInstalled(
        packageNames: List<String>
    ): Boolean{
        val packageManager = context.packageManager
        // getPackageInfo throws NameNotFoundException for an absent package, so the loop moves on
        // to the next name; an empty list returns false.
        for (packageName in packageNames) try {
            packageManager.getPackageInfo(packageName, 0)
            return true
        } catch (e: PackageManager.NameNotFoundException) {
            continue
        }
        return false
    }

    private fun readPropertiesOutput(): List<String>? {
        var process: Process? = null
        return try {
            process = Runtime.getRuntime().exec(BuildConstants.propertiesCommand)
            val inputStream: InputStream = process.inputStream ?: return null
            // The \A delimiter matches only at the start of input, so next() returns the whole
            // output as one token, which is then split on newlines.
            val scanner = Scanner(inputStream).useDelimiter("\\A")
            if (scanner.hasNext()) {
                scanner.next().split("\n")
            } else {
                null
            }
        } catch (e: IOException) {
            e.printStackTrace()
            null
        } finally {
            // The stream is closed before destroy, so neither the pipe nor the process stays open
            // after an exception.
            process?.inputStream?.close()
            process?.destroy()
        }
    }

    private fun readMountsOutput(): List<String>? {
        var process: Process? = null
        return try {
            // Reads the output the same way as readPropertiesOutput; an IOException is printed and
            // mapped to null, which checkMounts treats as false.
            process = Runtime.getRuntime().exec(BuildConstants.mountsCommand)
            val inputStream: InputStream = process.inputStream ?: return null
            val scanner = Scanner(inputStream).useDelimiter("\\A")
            if (scanner.hasNext()) {
                scanner.next().split("\n")
            } else {
                null
            }
        } catch (e: IOException) {
            e.printStackTrace()
            null
        } finally {
            process?.inputStream?.close()
            process?.destroy()
        }
    }
}
