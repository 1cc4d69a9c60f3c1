/*
 * Holds a labelled, indexed item with a changeable weight. Equality and hashing use only the
 * label, so markers sharing a label collapse in sets and maps whatever their index or weight.
 */
package app.tile;

public final class Marker {

    public final int index;
    public final String label;
    public Float weight;

    public Marker(int index, String label, Float weight) {
        this.index = index;
        this.label = label;
        this.weight = weight;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == null) return false;
        if (!(obj instanceof Marker)) return false;
        Marker other = (Marker) obj;
        // A null label in this marker or the other makes equals throw NullPointerException, and
        // hashCode does the same.
        return other.label.equals(this.label);
    }

    @Override
    public final int hashCode() {
        return this.label.hashCode();
    }

}
