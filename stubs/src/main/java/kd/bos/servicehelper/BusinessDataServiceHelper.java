/*
 * Stand-in for the kd.bos platform: loads the selected properties of an entity's objects.
 */
package kd.bos.servicehelper;

import java.util.ArrayList;
import java.util.List;

import kd.bos.algo.DataSet;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;

public class BusinessDataServiceHelper {

    public static DynamicObject[] load(String entityName, String selectProperties, QFilter[] filters) {
        List<DynamicObject> objects = new ArrayList<>();
        try (DataSet dataSet = QueryServiceHelper.queryDataSet(entityName, entityName, selectProperties, filters, null, -1)) {
            while (dataSet.hasNext()) {
                objects.add(new DynamicObject(dataSet.next()));
            }
        }
        return objects.toArray(new DynamicObject[0]);
    }
}
