package io.talbevo.sdk

/** The name the lookup form calls ErrorHandler's getErrorMessageId by. */
internal typealias ErrorMessageMapper = ErrorHandler
