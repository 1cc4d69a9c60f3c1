package m2;

/**
 * A unit of work run inside a storage transaction; c() does it and returns its result.
 */
public interface d_2 {
    Object c();
}
