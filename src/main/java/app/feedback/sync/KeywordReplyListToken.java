/*
 * Jackson type token that keeps the generic type List<KeywordReply> available when keyword replies
 * are deserialized.
 */
package app.feedback.sync;

import com.prilaren.feedback.http.response.KeywordReply;

import java.util.List;

public final class KeywordReplyListToken extends com.fasterxml.jackson.core.type.TypeReference<List<KeywordReply>> {
}
