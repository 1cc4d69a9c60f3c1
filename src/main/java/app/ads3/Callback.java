/*
 * Generic single-method listener that receives one value of type T when invoked.
 */
package app.ads3;

public interface Callback<T> {
    void onCallback(T t);
}
