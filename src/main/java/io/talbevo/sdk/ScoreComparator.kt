package io.talbevo.sdk

/** Orders face detections by score, highest first. */
internal class ScoreComparator : Comparator<FaceDetection2> {
    override fun compare(a: FaceDetection2, b: FaceDetection2): Int = b.score.compareTo(a.score)
}
