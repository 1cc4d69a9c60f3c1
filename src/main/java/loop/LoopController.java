package loop;

/**
 * A home banner whose pages advance by themselves while the screen is started.
 */
public interface LoopController {
    void startLoop();

    void stopLoop();
}
