/*
 * Stand-in for LitePal 1.x's org.litepal.crud.ClusterQuery (not served on Maven Central): the query
 * that DataSupport.where(...) returns. Only find(Class), which the feedback code calls; rows come
 * from the SQLite tables of the DataSupport stand-in, values bound as parameters.
 */
package org.litepal.crud;

import java.util.Arrays;
import java.util.List;

public class ClusterQuery {

    final String selection;
    final String[] args;

    ClusterQuery(String... conditions) {
        selection = conditions == null || conditions.length == 0 ? null : conditions[0];
        args = conditions == null || conditions.length < 2 ? null : Arrays.copyOfRange(conditions, 1, conditions.length);
    }

    /** The rows of modelClass matching the WHERE clause, in insertion order. */
    public <T> List<T> find(Class<T> modelClass) {
        return DataSupport.query(modelClass, selection, args, "id", null);
    }
}
