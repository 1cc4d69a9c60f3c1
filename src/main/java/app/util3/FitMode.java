package app.util3;

/**
 * How the picture is turned on the output quad; NORMAL keeps it upright.
 */
public enum FitMode {
    NORMAL
}
