/*
 * Captures List<Watercolor> as a Jackson TypeReference so JSON parses into a typed list.
 */
package app.effects;

import java.util.List;

import prilaren.com.pack.bean.Watercolor;

public final class WatercolorListToken extends com.fasterxml.jackson.core.type.TypeReference<List<Watercolor>> {
}
