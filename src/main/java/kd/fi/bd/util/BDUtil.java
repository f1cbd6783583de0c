package kd.fi.bd.util;

import kd.bos.algo.DataSet;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;

/**
 * Number and id lookups of base data.
 */
public class BDUtil {

    /**
     * The id of the entity's object with this number, 0 when there is none.
     */
    public static long numberTransferToId(String number, String entityName) {
        try (DataSet dataSet = QueryServiceHelper.queryDataSet("numberTransferToId", entityName, "id", new QFilter("number", "=", number).toArray(), null, 1)) {
            return dataSet.hasNext() ? dataSet.next().getLong("id") : 0L;
        }
    }

    /**
     * The number of the entity's object with this id, null when there is none.
     */
    public static String idTransferToNumber(long id, String entityName) {
        try (DataSet dataSet = QueryServiceHelper.queryDataSet("idTransferToNumber", entityName, "number", new QFilter("id", "=", id).toArray(), null, 1)) {
            return dataSet.hasNext() ? dataSet.next().getString("number") : null;
        }
    }
}
