package app.feedback.sync;

import java.util.List;

/**
 * Fixes the type argument to List<String> for JsonUtils.fromJsonType.
 */
public final class StringListToken extends u1.b_2<List<String>> {
}
