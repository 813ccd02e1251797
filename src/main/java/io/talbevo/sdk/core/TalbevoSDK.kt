package io.talbevo.sdk.core

import android.content.Context
import android.util.Log
import io.talbevo.sdk.AppDependencies
import io.talbevo.sdk.LibraryStatus
import io.talbevo.sdk.Logger
import io.talbevo.sdk.NoOpTracer
import io.talbevo.sdk.TracingExecutor
import io.talbevo.sdk.core.analytics.Tracer
import io.talbevo.sdk.face.FacialRecognitionInitializer
import io.talbevo.sdk.scanner.ScannerInitializer
import kotlinx.coroutines.runBlocking
import java.util.UUID

/**
 * Process-wide state. appContainer must be set by init before FaceSessionActivity reads it.
 */
object TalbevoSDK {
     internal lateinit var appContainer: AppDependencies
         private set
    @JvmName("appContainerOf") internal fun getAppContainer() = appContainer

    internal var loader = LibraryStatus()

    /** The host's callback for readers that report to it directly (the Qatar ID reader); none is set unless the host sets one. */
    internal var readingCallback: TalbevoCallback? = null
    internal fun getTalbevoCallback(): TalbevoCallback? = readingCallback

    internal var isSDKInitialized: Boolean = false
        private set

    @JvmStatic
    fun getSDKVersion(): String {
        return "3.6.2"
    }

    @JvmStatic
    fun init(context: Context) {
        init(context, null)
    }

    @JvmStatic
    fun init(context: Context, tracer: Tracer?) {

        // Detect x86 or MIPS architecture
        val deviceArch = System.getProperty("os.arch")
        // If os.arch contains any listed name, init returns before anything is set, so
        // appContainer stays unset. A null os.arch counts as supported.
        val isOldX86Architecture = deviceArch?.let {
            listOf("x86", "x86_64", "mips", "mips64", "i686").any { arch ->
                it.contains(arch)
            }
        } ?: false

        if (isOldX86Architecture) {
            return // do nothing on these architectures
        }

        // Initialize AppDependencies on every call
        appContainer = AppDependencies(context)

        // If SDK was already initialized, update tracer if provided
        if (isSDKInitialized) {
            // On repeat calls, only a non-null tracer replaces the executor. traceKey is not set
            // again here.
            tracer?.let {
                val apiClient = appContainer.apiClient
                runBlocking {
                    TracingExecutor.tracingExecutor = TracingExecutor(apiClient, it)
                }
            }
            return
        }

        // SDK was not initialized before, initialize and load native libraries
        if (!loader.isNativeLoaded) {
            // A load failure is only logged. isSDKInitialized is still set below, so later init
            // calls return early without retrying, and the scanner and face initializers are
            // skipped.
            try {
                System.loadLibrary("opencv_java4")
                System.loadLibrary("scanning-native-lib")
                System.loadLibrary("scanning-native-jni-lib")
                loader.isNativeLoaded = true
            } catch (e: UnsatisfiedLinkError) {
                Log.e("Loader", "Error #2 loading native libraries", e)
            }
        }

        // Set tracing
        // If user provide tracer we set tracing executor using it or NoOpTracer otherwise
        val activeTracer = tracer ?: NoOpTracer.instance
        val apiClient = appContainer.apiClient
        runBlocking {
            TracingExecutor.tracingExecutor = TracingExecutor(apiClient, activeTracer)
        }

        // Clear any locale chosen in a previous session
        context.getSharedPreferences("talbevo_preferences", Context.MODE_PRIVATE).apply {
            edit().remove("key_locale").apply()
        }

        // SharedPreferences for device identifier
        val sharedPreferences =
            context.getSharedPreferences("talbevo_preferences", Context.MODE_PRIVATE)

        // UUID - device unique identifier
        val device_identifier: String? = sharedPreferences.getString("device_identifier", null)
        // The identifier is generated once and persisted, so it stays the same across launches
        // while the preferences remain.
        val deviceIdentifier = if (device_identifier == null) {
            val new_device_identifier = UUID.randomUUID().toString()
            context.getSharedPreferences("talbevo_preferences", Context.MODE_PRIVATE).apply {
                edit().putString("device_identifier", new_device_identifier).apply()
            }

            new_device_identifier
        } else device_identifier

        // Only set trace key if tracer was provided and tracing executor is initialized
        if (tracer != null && TracingExecutor.isInitialized) {
           TracingExecutor.tracingExecutor.traceKey = deviceIdentifier
        }

        isSDKInitialized = true

        Logger.i("Init sdk called")

        // Initialize document scanner and facial recognition if native libraries are loaded
        if (loader.isNativeLoaded) {

            // Initializers are created through their Context constructor. Any exception is
            // swallowed, so one failing does not stop the other.
            try {
                val clazz = ScannerInitializer::class.java
                val constructor = clazz.getConstructor(Context::class.java)
                constructor.newInstance(context)
            } catch (e: Exception) {
            }

            try {
                val clazz = FacialRecognitionInitializer::class.java
                val constructor = clazz.getConstructor(Context::class.java)
                constructor.newInstance(context)
            } catch (e: Exception) {
            }
        }
    }



    /**
     * The first init in a process removes "key_locale", so a locale set before that call is lost.
     */
    @JvmStatic
    fun setLocale(context: Context, locale: String) {

        context.getSharedPreferences("talbevo_preferences", Context.MODE_PRIVATE)
            .edit().putString("key_locale",locale).apply()

    }
}
