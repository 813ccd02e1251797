package io.talbevo.sdk

/** Data groups of the Bahrain ID card's first application that jmrtd reads (ICAO 9303 LDS). */
typealias DataGroup1 = org.jmrtd.lds.icao.DG1File
typealias DataGroup2 = org.jmrtd.lds.icao.DG2File
typealias DataGroup5 = org.jmrtd.lds.icao.DG5File
