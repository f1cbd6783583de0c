/*
 * Stand-in for the kd.bos platform: one result row, read by column label.
 */
package kd.bos.algo;

import java.util.Map;

public class Row {

    private final Map<String, Object> values;

    public Row(Map<String, Object> values) {
        this.values = values;
    }

    private Object get(String label) {
        return values.get(label.trim().toLowerCase());
    }

    public Long getLong(String label) {
        Object value = get(label);
        return value == null ? null : ((Number) value).longValue();
    }

    public Integer getInteger(String label) {
        Object value = get(label);
        return value == null ? null : ((Number) value).intValue();
    }

    public String getString(String label) {
        Object value = get(label);
        return value == null ? null : value.toString();
    }

    public Boolean getBoolean(String label) {
        Object value = get(label);
        return value == null ? null : (value instanceof Boolean ? (Boolean) value : "1".equals(value.toString()));
    }
}
