package io.talbevo.sdk

/**
 * How a lookup form field is entered. LookupFormFragment picks the input by ordinal (0 text,
 * 1 number, 2 date, 3 gender), so the order is fixed. HIDDEN fields are not shown: their values
 * come from the previous step's response. OTP is the one-time password of the OTP step.
 */
enum class FieldType {
    STRING,
    NUMBER,
    DATE,
    GENDER,
    HIDDEN,
    OTP
}
