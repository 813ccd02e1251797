package io.talbevo.sdk

/** EF.DG11 (additional personal details) of the Saudi ID card, as jmrtd reads it. */
typealias DG11File = org.jmrtd.lds.icao.DG11File
