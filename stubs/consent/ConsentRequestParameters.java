// Stand-in for the consent SDK's ConsentRequestParameters (Google UMP): the parameters of a
// consent request; the app sets none.
package consent;

public final class ConsentRequestParameters {

    ConsentRequestParameters() {
    }

    public static final class Builder {
        public ConsentRequestParameters build() {
            return new ConsentRequestParameters();
        }
    }
}
