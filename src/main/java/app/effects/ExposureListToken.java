/*
 * Captures List<Exposure> as a Jackson TypeReference so JSON parses into a typed list.
 */
package app.effects;

import java.util.List;

import prilaren.com.pack.bean.Exposure;

public final class ExposureListToken extends com.fasterxml.jackson.core.type.TypeReference<List<Exposure>> {
}
