/*
 * Contract with two no-argument hooks, release and resetPosition, implemented by the banner
 * controllers.
 */
package app.banner;

public interface AutoScrollable {
    void release();

    void resetPosition();
}
