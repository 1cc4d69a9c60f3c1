/*
 * Jackson type token that keeps the generic type List<String> available when the keyword list is
 * deserialized.
 */
package app.feedback.sync;

import java.util.List;

public final class StringListToken extends com.fasterxml.jackson.core.type.TypeReference<List<String>> {
}
