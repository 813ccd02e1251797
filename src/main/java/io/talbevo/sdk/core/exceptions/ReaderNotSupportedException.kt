/*
 * An exception that carries only its message, with no cause.
 */
package io.talbevo.sdk.core.exceptions

class ReaderNotSupportedException(message: String) : Exception(message)
