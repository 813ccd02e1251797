/*
 * Makes a random multipart boundary from MultipartRequest's shared SecureRandom.
 */
package io.talbevo.sdk

object BoundaryGenerator {
    fun generateBoundary(): String {
        val random = MultipartRequest.random
        // Each int becomes eight uppercase hex digits, e.g. 255 gives 000000FF, so every boundary
        // is 25 characters long.
        return "Boundary+${String.format("%08X%08X", random.nextInt(), random.nextInt())}"
    }
}
