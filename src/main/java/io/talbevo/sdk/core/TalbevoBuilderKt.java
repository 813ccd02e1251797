/*
 * Shared string keys for the SDK. The values cover the session token, locale, session status and
 * ID, nonce, feature flags such as skipping help, facial recognition and background checks, error
 * details, document data, and document reading fields such as date of birth, expiry, number, MRZ
 * and generation. Each is a public static final String, which makes it a compile-time constant
 * copied into the code that uses it. Changing a value therefore only takes effect in that code
 * after it is recompiled, and any value already stored under the old key will no longer match.
 */
package io.talbevo.sdk.core;

import org.jetbrains.annotations.NotNull;

public final class TalbevoBuilderKt {

    @NotNull
    public static final String KEY_TOKEN = "key_token";

    @NotNull
    public static final String KEY_LOCALE = "key_locale";

    @NotNull
    public static final String KEY_SESSION_STATUS = "key_session_status";

    @NotNull
    public static final String KEY_SESSION_ID = "key_session_id";

    @NotNull
    public static final String KEY_NONCE = "key_nonce";

    @NotNull
    public static final String KEY_SESSION_STATUS_DATA = "key_session_status_data";

    @NotNull
    public static final String KEY_SKIP_HELP = "key_skip_help";

    @NotNull
    public static final String KEY_FACIAL_RECOGNITION = "key_facial_recognition";

    @NotNull
    public static final String KEY_BACKGROUND_CHECK = "key_background_check";

    @NotNull
    public static final String KEY_SECURE_WINDOW_ENABLED = "key_secure_window_enabled";

    @NotNull
    public static final String KEY_USER_IDENTIFIER = "KEY_USER_ID";

    @NotNull
    public static final String KEY_ALLOW_NON_PHYSICAL_DOCUMENTS = "key_allow_non_physical_documents";

    @NotNull
    public static final String KEY_DEVICE_NFC_AVAILABLE = "key_device_nfc_available";

    @NotNull
    public static final String KEY_ERROR = "key_error";

    @NotNull
    public static final String KEY_ERROR_MESSAGE = "key_error_message";

    @NotNull
    public static final String KEY_DOCUMENT = "key_document";

    /**
     * The value is kept exactly as written. Unlike the other keys, it is not derived from the
     * constant's name.
     */
    @NotNull
    public static final String KEY_UQ_ERROR_01 = "IVJFET2SL4YDAMBQGAYDAMI=";

    @NotNull
    public static final String KEY_READING_DATE_OF_BIRTH = "key_reading_date_of_birth";

    @NotNull
    public static final String KEY_READING_DATE_OF_EXPIRY = "key_reading_date_of_expiry";

    @NotNull
    public static final String KEY_READING_DOCUMENT_NUMBER = "key_reading_document_number";

    @NotNull
    public static final String KEY_READING_MRZ = "key_reading_mrz";

    @NotNull
    public static final String KEY_READING_GENERATION = "key_reading_generation";

    @NotNull
    public static final String IS_READING = "isReading";

    @NotNull
    public static final String KEY_DISABLE_TAMPERING_REJECTION = "key_disable_tampering_rejection";


}
