/*
 * Carries the generic List<Blend> type so the JSON parser builds typed Blend elements.
 */
package app.effects;

import java.util.List;

import app.json.TypeToken;
import prilaren.com.pack.bean.Blend;

public final class BlendListType extends TypeToken<List<Blend>> {
}
