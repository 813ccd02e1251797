/*
 * Collects device and SDK facts into a record for Gson. The SerializedName keys fix the JSON field
 * names, so renaming a property leaves the output unchanged. Fields start with defaults: the
 * platform is Android, the SDK type is KYC_MOBILE and the rest are empty. The read and set methods
 * fill them, and any field whose method is not called before serializing keeps its default.
 */
package io.talbevo.sdk

import com.google.gson.annotations.SerializedName

data class DeviceInfo(
    @SerializedName("deviceModel")
    private var deviceModel: String = "",
    @SerializedName("devicePlatform")
    private var devicePlatform: String = "Android",
    @SerializedName("deviceVersion")
    private var deviceVersion: String = "",
    @SerializedName("deviceManufacturer")
    private var deviceManufacturer: String = "",
    @SerializedName("deviceNfcAvailable")
    private var deviceNfcAvailable: String = "",
    @SerializedName("sdkVersion")
    private var sdkVersion: String = "",
    @SerializedName("sdkType")
    private var sdkType: String = "KYC_MOBILE",
    @SerializedName("deviceIdentifier")
    private var deviceIdentifier: String = "") {

    fun readDeviceModel() {
        deviceModel = android.os.Build.MODEL
    }
    fun readDeviceVersion() {
        deviceVersion = android.os.Build.VERSION.RELEASE
    }
    fun setDeviceNfcAvailable(nfcAvailable: String) {
        deviceNfcAvailable = nfcAvailable
    }
    fun setDeviceIdentifier(identifier: String) {
        deviceIdentifier = identifier
    }
    fun setDeviceManufacturer(manufacturer: String) {
        deviceManufacturer = manufacturer
    }
    /**
     * The version is a literal here, so it changes only when this line is edited.
     */
    fun setSdkVersionDefault() {
        sdkVersion = "3.6.2"
    }
}
