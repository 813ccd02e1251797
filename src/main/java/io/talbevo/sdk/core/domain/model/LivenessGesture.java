/*
 * Groups liveness actions into three gestures. Each gesture expands into the two
 * opposite-direction actions a user performs for it.
 */
package io.talbevo.sdk.core.domain.model;

import io.talbevo.sdk.LivenessAction;

import java.util.List;

import kotlin.NoWhenBranchMatchedException;
import kotlin.collections.CollectionsKt;

import org.jetbrains.annotations.NotNull;

public enum LivenessGesture {
    FACE_MOVE,
    FACE_TILT,
    FACE_TURN;

    @NotNull
    public final List<LivenessAction> toActions() {
        // Every call builds a new two-element list, and the order matters: closer before further,
        // right before left. The default branch only throws if a constant is added here without a
        // matching case.
        switch (this) {
            case FACE_MOVE:
                return CollectionsKt.listOf(new LivenessAction[]{LivenessAction.FACE_MOVE_CLOSER, LivenessAction.FACE_MOVE_FURTHER});
            case FACE_TILT:
                return CollectionsKt.listOf(new LivenessAction[]{LivenessAction.FACE_TILT_RIGHT, LivenessAction.FACE_TILT_LEFT});
            case FACE_TURN:
                return CollectionsKt.listOf(new LivenessAction[]{LivenessAction.FACE_TURN_RIGHT, LivenessAction.FACE_TURN_LEFT});
            default:
                throw new NoWhenBranchMatchedException();
        }
    }
}
