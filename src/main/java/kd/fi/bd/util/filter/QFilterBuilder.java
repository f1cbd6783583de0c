/*
 * Collects query filters in the order they are added, for the platform's query helpers. add
 * returns the builder so calls can be chained, and toArray returns a new array of the current
 * filters.
 */
package kd.fi.bd.util.filter;

import java.util.ArrayList;
import java.util.List;

import kd.bos.orm.query.QFilter;

/**
 * Collects query filters.
 */
public class QFilterBuilder {

    private final List<QFilter> filters = new ArrayList<>(8);

    public QFilterBuilder add(QFilter filter) {
        filters.add(filter);
        return this;
    }

    public QFilterBuilder add(String property, String cp, Object value) {
        return add(new QFilter(property, cp, value));
    }

    public QFilter[] toArray() {
        return filters.toArray(new QFilter[0]);
    }
}
