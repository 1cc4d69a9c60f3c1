package app.effects;

import java.util.List;

import app.json.TypeToken;
import prilaren.com.pack.bean.QuateVikGroup;

/**
 * Keeps the generic List<QuateVikGroup> type so the JSON parser can build typed elements.
 */
public final class QuateVikGroupListType extends TypeToken<List<QuateVikGroup>> {
}
