/*
 * Captures List<FilterGroup> as a Jackson TypeReference so JSON parses into typed groups.
 */
package app.effects;

import java.util.List;

import prilaren.com.pack.bean.FilterGroup;

public final class FilterGroupListToken extends com.fasterxml.jackson.core.type.TypeReference<List<FilterGroup>> {
}
