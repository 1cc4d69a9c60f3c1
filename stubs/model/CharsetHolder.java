// Stand-in for the Crashlytics report model's charset constant (firebase-crashlytics, not served here):
// the charset its report text is read and written in.
package model;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public final class CharsetHolder {
    public static final Charset CHARSET = StandardCharsets.UTF_8;

    private CharsetHolder() {
    }
}
