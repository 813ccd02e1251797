/*
 * Holds the data groups read from an Omani ID chip. DG10, DG11 and DG13 are null when the card
 * lacks them.
 */
package io.talbevo.sdk

data class OmanIdData(val dG1File: Dg1File,
                     val dG2File: Dg2File,
                     val dG4File: Dg4File,
                     val dG6File: Dg6File,
                     val dG10File: Dg10File?,
                     val dG11File: Dg11File?,
                     val dG13File: Dg13File?)
