/*
 * Groups the parsed DG11, optional DG13 and DG18 files; toString prints them under the name
 * IdData.
 */
package io.talbevo.sdk

internal data class IdFileSet(
    val dG11File: DG11File,
    val dG13File: DG13File?,
    val dG18File: DG18File
) {
    override fun toString(): String =
        "IdData(dG11File=$dG11File, dG13File=$dG13File, dG18File=$dG18File)"
}
