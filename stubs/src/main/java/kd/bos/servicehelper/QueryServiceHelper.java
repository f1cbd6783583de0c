/*
 * Stand-in for the kd.bos platform: queries an entity through the view of the same name, whose
 * columns are the entity's property names. Like the platform's ORM, it selects distinct rows.
 */
package kd.bos.servicehelper;

import java.util.Arrays;
import java.util.stream.Collectors;

import kd.bos.algo.DataSet;
import kd.bos.db.DB;
import kd.bos.db.DBRoute;
import kd.bos.db.SqlBuilder;
import kd.bos.orm.query.QFilter;

public class QueryServiceHelper {

    public static DataSet queryDataSet(String algoKey, String entityName, String selectFields, QFilter[] filters, String orderBy, int top) {
        SqlBuilder sql = new SqlBuilder().append("select distinct " + quote(selectFields) + " from " + entityName);
        appendWhere(sql, filters);
        if (orderBy != null && !orderBy.trim().isEmpty()) {
            sql.append(" order by " + quote(orderBy));
        }
        if (top > 0) {
            sql.append(" limit " + top);
        }
        return DB.queryDataSet(algoKey, DBRoute.of("base"), sql);
    }

    public static boolean exists(String entityName, QFilter[] filters) {
        SqlBuilder sql = new SqlBuilder().append("select 1 from " + entityName);
        appendWhere(sql, filters);
        try (DataSet dataSet = DB.queryDataSet("exists", DBRoute.of("base"), sql.append(" limit 1"))) {
            return dataSet.hasNext();
        }
    }

    private static void appendWhere(SqlBuilder sql, QFilter[] filters) {
        String keyword = " where ";
        for (QFilter filter : filters == null ? new QFilter[0] : filters) {
            sql.append(keyword);
            filter.appendTo(sql);
            keyword = " and ";
        }
    }

    private static String quote(String fields) {
        return Arrays.stream(fields.split(",")).map(f -> "\"" + f.trim() + "\"").collect(Collectors.joining(","));
    }
}
