package app.manager;

/**
 * The feature being run, as the toon type of HomeCartoonSelection (0..5; -1 = the "+" flow).
 */
public final class FeatureSelection {

    public static final FeatureSelection instance = new FeatureSelection();

    public int getFeatureIndex() {
        return HomeCartoonSelection.instance.resolveType();
    }
}
