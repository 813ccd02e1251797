/*
 * Base activity that the SDK's screens extend. It initializes the SDK on create and resume if
 * needed, and reads the reading or lookup mode and the token from the launching intent. Before the
 * activity is attached, it applies a stored language to the activity's context. Each
 * setContentView overload marks the window secure unless the intent turns that off, then tries an
 * edge-to-edge setup. Errors go back to the caller through a canceled result intent before the
 * activity finishes.
 */
package io.talbevo.sdk

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.LocaleList
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import io.talbevo.sdk.core.TalbevoSDK
import io.talbevo.sdk.core.analytics.TraceCategory
import java.util.Locale

abstract class AppContext : AppCompatActivity(), ActivityCallbacks {

    /**
     * Both flags default to false when the extra is missing or the intent is null.
     * getTraceCategory checks isReading first, so it wins if both flags are set.
     */
    var isReading = false
    var isLookup = false

    /**
     * Sets RESULT_CANCELED with the error type under key_error and the message, which may be null,
     * under key_error_message, then closes the activity.
     */
    fun finishWithError(errorCode: ReadErrorType, errorMessage: String?) {
        setResult(RESULT_CANCELED, Intent().apply {
            putExtra("key_error", errorCode)
            putExtra("key_error_message", errorMessage)
        })
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (TalbevoSDK.isSDKInitialized.not()) {
            TalbevoSDK.init(applicationContext)
        }
        isReading = intent?.getBooleanExtra("isReading", false) == true
        isLookup = intent?.getBooleanExtra("isLookup", false) == true
    }

    /**
     * Runs before onCreate, so the language stored under key_locale in talbevo_preferences decides
     * which resources the activity loads. With no stored value, or on any exception, which is only
     * logged, the unchanged base context is attached. LocaleList.setDefault also changes the
     * process-wide default, not just this activity's.
     */
    final override fun attachBaseContext(newBase: Context?) {
        var ctx: Context? = newBase
        if (newBase != null) {
            try {
                val prefs = newBase.getSharedPreferences("talbevo_preferences", Context.MODE_PRIVATE)
                val sdkLanguageTag = prefs?.getString("key_locale", null)
                if (sdkLanguageTag != null) {
                    // The stored string goes to the Locale constructor as a bare language; it is
                    // not parsed as a full language tag.
                    val locale = Locale(sdkLanguageTag)
                    val config = newBase.resources.configuration
                    val localeList = LocaleList(locale)
                    LocaleList.setDefault(localeList)
                    config.setLocales(localeList)
                    ctx = newBase.createConfigurationContext(config)
                }
            } catch (e: Exception) {
                Log.i("-----TalbevoSDK", e.message.toString(), e)
            }
        }
        super.attachBaseContext(ctx)

        try {
            // Reflection lets the activity run whether or not the split-install library is on the
            // classpath. installActivity is called statically with the context that was just
            // attached.
            val splitCompatClass = Class.forName("com.google.android.play.core.splitcompat.SplitCompat")
            splitCompatClass.getMethod("installActivity", Context::class.java).invoke(null, ctx)
        } catch (e: Exception) {
            // splitcompat not available or not needed
        }
    }

    /**
     * Every overload repeats the same steps after the content is set: FLAG_SECURE is on unless
     * key_secure_window_enabled is explicitly false, then edge-to-edge setup runs. The View-only
     * overload is not final, so a subclass overriding it skips these steps unless it calls super.
     */
    final override fun setContentView(layoutResID: Int) {
        super.setContentView(layoutResID)
        intent?.let {
            if (it.getBooleanExtra("key_secure_window_enabled", true)) {
                window.setFlags(
                    WindowManager.LayoutParams.FLAG_SECURE,
                    WindowManager.LayoutParams.FLAG_SECURE
                )
            }
        }
        // Any Throwable from the edge-to-edge setup is ignored, so the content still shows if that
        // setup fails.
        try { EdgeToEdgeUtils.setupEdgeToEdge(this) } catch (_: Throwable) {}
    }

    override fun setContentView(view: View?) {
        super.setContentView(view)
        intent?.let {
            if (it.getBooleanExtra("key_secure_window_enabled", true)) {
                window.setFlags(
                    WindowManager.LayoutParams.FLAG_SECURE,
                    WindowManager.LayoutParams.FLAG_SECURE
                )
            }
        }
        try { EdgeToEdgeUtils.setupEdgeToEdge(this) } catch (_: Throwable) {}
    }

    final override fun setContentView(view: View?, params: ViewGroup.LayoutParams?) {
        super.setContentView(view, params)
        intent?.let {
            if (it.getBooleanExtra("key_secure_window_enabled", true)) {
                window.setFlags(
                    WindowManager.LayoutParams.FLAG_SECURE,
                    WindowManager.LayoutParams.FLAG_SECURE
                )
            }
        }
        try { EdgeToEdgeUtils.setupEdgeToEdge(this) } catch (_: Throwable) {}
    }


    /**
     * ViewCreationHelper.prepare runs before every view created through this callback.
     */
    final override fun onCreateView(parent: View?, name: String, context: Context, attrs: AttributeSet): View? {
        ViewCreationHelper.prepare(this)
        return super.onCreateView(parent, name, context, attrs)
    }

    /**
     * Same guard as onCreate: init runs only while isSDKInitialized is false.
     */
    override fun onResume() {
        super.onResume()

        if (TalbevoSDK.isSDKInitialized.not()) {
            TalbevoSDK.init(applicationContext)
        }
    }

    /**
     * Returns an empty string, never null, when there is no intent, no extras or no key_token.
     */
    fun getToken(): String {
        return (intent?.extras?.getString("key_token")) ?: ""
    }

    /**
     * The JvmName keeps this getter from clashing on the JVM with the getToken() method above.
     */
    val token: String
        @JvmName("tokenValue") get() = getToken()

    /**
     * Renamed on the JVM so it does not clash with the traceCategory getter. The order is READING,
     * then LOOKUP, with ENROLLMENT when neither flag is set.
     */
    @JvmName("resolveTraceCategory")
    fun getTraceCategory(): TraceCategory {
        return when {
            isReading -> TraceCategory.READING
            isLookup -> TraceCategory.LOOKUP
            else -> TraceCategory.ENROLLMENT
        }
    }

    /**
     * Open, so a subclass can report another category; by default it delegates to
     * getTraceCategory.
     */
    open val traceCategory: TraceCategory
        get() = getTraceCategory()

    fun shouldShowCameraRationale(): Boolean {
        return shouldShowRequestPermissionRationale(android.Manifest.permission.CAMERA)
    }
}

/** Other names callers use for the SDK's base activity. */
typealias BaseActivity2 = AppContext
typealias BaseActivity = AppContext
typealias ReadingActivity = AppContext
