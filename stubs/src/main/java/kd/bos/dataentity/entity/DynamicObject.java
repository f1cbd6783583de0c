/*
 * Stand-in for the kd.bos platform: a loaded entity object, read by property name.
 */
package kd.bos.dataentity.entity;

import kd.bos.algo.Row;

public class DynamicObject {

    private final Row values;

    public DynamicObject(Row values) {
        this.values = values;
    }

    public String getString(String property) {
        return values.getString(property);
    }
}
