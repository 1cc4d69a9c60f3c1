/*
 * Immutable holder for one int id, fixed when the object is built.
 */
package app.ids;

public final class IdHolder {
    public final int id;

    public IdHolder(int id) {
        this.id = id;
    }
}
