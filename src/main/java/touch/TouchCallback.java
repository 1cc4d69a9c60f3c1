package touch;

/**
 * Touch listener type that SlideShifter.setTouchCallback accepts; the slider keeps none, so the
 * type carries no methods.
 */
public interface TouchCallback {
}
