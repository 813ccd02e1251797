package io.talbevo.sdk.reader.qat.id.view

/** Values the Qatar ID reader puts in its result. */
class Enums {
    /** The outcome the reader returns under "result". */
    enum class ActivityResult {
        OK
    }
}
