/*
 * The example start: does what the host platform does for this service and no more. It loads a
 * SQL file into the stand-in's database, calls the service and prints what it returned and the
 * accounts of the account table with the organizations that use them.
 * Arguments: SQL file, num or id, then key=value parameters (accountNumbers=1001,1002.01).
 */
package kd.fi.bd.example;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import kd.bos.algo.DataSet;
import kd.bos.algo.Row;
import kd.bos.db.DB;
import kd.bos.db.DBRoute;
import kd.bos.db.SqlBuilder;
import kd.fi.bd.business.BDGLServiceFactory;
import kd.fi.bd.interfaces.service.accountmigrate.IAccountVersionMigrateService;

public class ExampleHost {

    public static void main(String[] args) {
        loadSql(args[0]);
        Map<String, Object> params = new HashMap<>(8);
        for (String arg : Arrays.copyOfRange(args, 2, args.length)) {
            String[] keyValue = arg.split("=", 2);
            params.put(keyValue[0], "accountNumbers".equals(keyValue[0]) ? Arrays.asList(keyValue[1].split(",")) : keyValue[1]);
        }
        IAccountVersionMigrateService service = (IAccountVersionMigrateService) BDGLServiceFactory.getService(IAccountVersionMigrateService.class);
        System.out.println("id".equals(args[1]) ? service.saveAccFromMigrateByParamId(params) : service.saveAccFromMigrateByParamNum(params));
        SqlBuilder sql = new SqlBuilder().append("select a.fnumber, c.fnumber createorg, listagg(o.fnumber, ',') within group (order by o.fid) useorgs"
                + " from t_bd_account a join t_org_org c on c.fid = a.fcreateorgid left join t_bd_account_u u on u.fdataid = a.fid"
                + " left join t_org_org o on o.fid = u.fuseorgid group by a.flongnumber, a.fnumber, c.fnumber order by a.flongnumber, c.fnumber");
        try (DataSet accounts = DB.queryDataSet("example", DBRoute.of("gl"), sql)) {
            while (accounts.hasNext()) {
                Row account = accounts.next();
                System.out.println(account.getString("fnumber") + " created by " + account.getString("createorg") + ", used by " + account.getString("useorgs"));
            }
        }
    }

    /**
     * Runs the statements of a SQL file on the stand-in's database.
     */
    public static void loadSql(String path) {
        DB.execute(DBRoute.of("example"), "runscript from ?", new Object[]{path});
    }
}
