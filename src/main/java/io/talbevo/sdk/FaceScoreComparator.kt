package io.talbevo.sdk

/** Orders face-part detections by score, highest first. */
class FaceScoreComparator : Comparator<FaceState> {
    override fun compare(a: FaceState, b: FaceState): Int = b.score.compareTo(a.score)
}
