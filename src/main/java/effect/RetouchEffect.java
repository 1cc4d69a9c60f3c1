package effect;

/**
 * A live preview effect for the adjustment being dragged on the wheel: it takes the wheel's
 * value as a fraction (0.37 for 37) while the finger moves and when it lifts.
 */
public interface RetouchEffect {
    void setValue(float value);
}
