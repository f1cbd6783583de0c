/*
 * Stand-in for the kd.bos platform: SQL text with its ? parameters.
 */
package kd.bos.db;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class SqlBuilder {

    private final StringBuilder sql = new StringBuilder();
    private final List<Object> params = new ArrayList<>();

    public SqlBuilder append(String text, Object... values) {
        sql.append(text);
        params.addAll(Arrays.asList(values));
        return this;
    }

    /** field in (?, ...); an empty collection matches nothing. */
    public SqlBuilder appendIn(String field, Collection<?> values) {
        if (values.isEmpty()) {
            return append(" 1 = 0 ");
        }
        return append(field + " in (" + String.join(",", Collections.nCopies(values.size(), "?")) + ")", values.toArray());
    }

    String getSql() {
        return sql.toString();
    }

    List<Object> getParams() {
        return params;
    }
}
