/*
 * Captures List<GlitchGroup> as a Jackson TypeReference so JSON parses into typed groups.
 */
package app.effects;

import java.util.List;

import prilaren.com.pack.bean.GlitchGroup;

public final class GlitchListToken extends com.fasterxml.jackson.core.type.TypeReference<List<GlitchGroup>> {
}
