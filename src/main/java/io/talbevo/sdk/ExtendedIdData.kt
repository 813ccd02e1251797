/*
 * Holds the parsed data groups of an identity document: six from the main application, where
 * dG8File is optional, and two from a second application. Equality, hashing and text form are
 * written out by hand, and each one defers to every group's own equals, hashCode and toString.
 */
package io.talbevo.sdk

class ExtendedIdData(
    val dG1File: DataGroup1,
    val dG2File: DataGroup2,
    val dG3File: DataGroup3,
    val dG5File: DataGroup5,
    val dG6File: DataGroup6,
    val dG8File: DataGroup8?,
    val app2DG1File: App2DataGroup1,
    val app2DG2File: App2DataGroup2,
) {
    /**
     * Compares the fields in declaration order and stops at the first mismatch. A dG8File that is
     * null on both sides counts as equal for that field.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ExtendedIdData) return false
        if (dG1File != other.dG1File) return false
        if (dG2File != other.dG2File) return false
        if (dG3File != other.dG3File) return false
        if (dG5File != other.dG5File) return false
        if (dG6File != other.dG6File) return false
        if (dG8File != other.dG8File) return false
        if (app2DG1File != other.app2DG1File) return false
        if (app2DG2File != other.app2DG2File) return false
        return true
    }

    override fun hashCode(): Int {
        var result = dG1File.hashCode()
        result = 31 * result + dG2File.hashCode()
        result = 31 * result + dG3File.hashCode()
        result = 31 * result + dG5File.hashCode()
        result = 31 * result + dG6File.hashCode()
        // Kotlin's nullable hashCode gives 0 for a null dG8File, so a missing group still adds a
        // fixed term to the hash.
        result = 31 * result + dG8File.hashCode()
        result = 31 * result + app2DG1File.hashCode()
        result = 31 * result + app2DG2File.hashCode()
        return result
    }

    override fun toString(): String {
        return "IdData(" +
                "dG1File=$dG1File, " +
                "dG2File=$dG2File, " +
                "dG3File=$dG3File, " +
                "dG5File=$dG5File, " +
                "dG6File=$dG6File, " +
                "dG8File=$dG8File, " +
                "app2DG1File=$app2DG1File, " +
                "app2DG2File=$app2DG2File)"
    }
}
