/*
 * Stand-in for the kd.bos platform: a filter on an entity's properties ("=", "in", "like"),
 * and-ed with the filters added to it. A property ending in _id means the reference itself.
 */
package kd.bos.orm.query;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import kd.bos.db.SqlBuilder;

public class QFilter {

    private final String property;
    private final String cp;
    private final Object value;
    private final List<QFilter> ands = new ArrayList<>();

    public QFilter(String property, String cp, Object value) {
        String name = property.trim();
        this.property = name.endsWith("_id") ? name.substring(0, name.length() - 3) : name;
        this.cp = cp.trim().toLowerCase();
        this.value = value;
    }

    public QFilter and(QFilter filter) {
        ands.add(filter);
        return this;
    }

    public QFilter and(String property, String cp, Object value) {
        return and(new QFilter(property, cp, value));
    }

    public QFilter[] toArray() {
        return new QFilter[]{this};
    }

    /** Appends this condition and those and-ed to it, each with ? parameters. */
    public void appendTo(SqlBuilder sql) {
        String column = "\"" + property + "\"";
        if ("in".equals(cp)) {
            sql.appendIn(column, value instanceof Collection ? (Collection<?>) value : Collections.singletonList(value));
        } else if ("=".equals(cp) || "like".equals(cp)) {
            sql.append(column + " " + cp + " ?", value);
        } else {
            throw new IllegalArgumentException("unsupported compare type: " + cp);
        }
        for (QFilter filter : ands) {
            sql.append(" and ");
            filter.appendTo(sql);
        }
    }
}
