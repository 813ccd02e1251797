package io.talbevo.sdk.core.domain.model

/** The background-check provider: RDC, or Dow Jones. */
enum class BackgroundCheckType {
    RDC,
    DOW_JONES
}
