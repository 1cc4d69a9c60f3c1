package app.state.model;

import androidx.annotation.Nullable;

/**
 * Holds a revision number and label. Both fields are public and mutable.
 */
public final class Revision {
    public int number;
    public String label;

    @Override
    public final boolean equals(@Nullable Object obj) {
        if (obj instanceof Revision) {
            // No field takes part in the comparison: any two instances are equal.
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // All instances are equal, so all share one hash code.
        return Revision.class.hashCode();
    }
}
