/*
 * Runs the account version migration service on the sample data and reads the results back with
 * SQL. The tests cover migration by org and table numbers with a rerun that must add nothing,
 * migration of chosen accounts by ids, the checks that refuse a run before writing, the cutting of
 * long failure lists, and the keys isRootNumber accepts.
 */
package kd.fi.bd.business.service.account.migrate;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import kd.bos.algo.DataSet;
import kd.bos.algo.Row;
import kd.bos.db.DB;
import kd.bos.db.DBRoute;
import kd.bos.db.SqlBuilder;
import kd.bos.dlock.DLock;
import kd.bos.exception.KDBizException;
import kd.fi.bd.business.BDGLServiceFactory;
import kd.fi.bd.example.ExampleHost;
import kd.fi.bd.interfaces.service.accountmigrate.IAccountVersionMigrateService;

class AccountVersionMigrateServiceImplTest {

    /**
     * Gives one row per account: its number, its creating org's number, its parent's number or '-'
     * for a top account, and the numbers of the orgs using it, joined by commas in org id order.
     * Ordering by long number puts a parent before its children.
     */
    private static final String ACCOUNTS = "select a.fnumber n, c.fnumber c, coalesce(p.fnumber, '-') p,"
            + " listagg(o.fnumber, ',') within group (order by o.fid) u from t_bd_account a join t_org_org c on c.fid = a.fcreateorgid"
            + " left join t_bd_account p on p.fid = a.fparentid join t_bd_account_u uu on uu.fdataid = a.fid"
            + " join t_org_org o on o.fid = uu.fuseorgid group by a.flongnumber, n, c, p order by a.flongnumber";

    @BeforeEach
    void loadSample() {
        ExampleHost.loadSql("example/data.sql");
    }

    static IAccountVersionMigrateService service() {
        return (IAccountVersionMigrateService) BDGLServiceFactory.getService(IAccountVersionMigrateService.class);
    }

    static List<String> rows(String sql, String... labels) {
        List<String> rows = new ArrayList<>();
        try (DataSet dataSet = DB.queryDataSet("test", DBRoute.of("gl"), new SqlBuilder().append(sql))) {
            while (dataSet.hasNext()) {
                Row row = dataSet.next();
                // Columns are joined by single spaces, and a null column appears as the text null.
                rows.add(Arrays.stream(labels).map(row::getString).collect(Collectors.joining(" ")));
            }
        }
        return rows;
    }

    static Map<String, Object> params(Object... keyValues) {
        Map<String, Object> params = new HashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            params.put((String) keyValues[i], keyValues[i + 1]);
        }
        return params;
    }

    @Test
    @SuppressWarnings("unchecked")
    void byNumbersCreatesAssignsReportsFailuresAndRunsAgainWithoutDuplicates() {
        Map<String, Object> params = params("org", "C01", "accounttable", "T01", "isIncludeChildOrg", "true");
        Map<String, Object> result = service().saveAccFromMigrateByParamNum(params);

        assertEquals("C01", result.get("orgNumber"));
        assertEquals("T01", result.get("accountTableNum"));
        // All three failures concern 1002.02.01. Its parent is not found in East Company, and
        // because the account then does not exist in the creating org, assigning it to each branch
        // fails as well.
        assertEquals(3, result.get("failedCount"));
        List<String> failures = ((List<Map<String, Object>>) result.get("result")).stream()
                .map(f -> f.get("accNUmber") + " " + f.get("errorMessage")).collect(Collectors.toList());
        assertEquals(Arrays.asList("1002.02.01 科目“1002.02.01”的上级科目在组织“East Company”中不存在。",
                "1002.02.01 科目“1002.02.01”在创建组织中不存在，无法分配给组织“Shanghai Branch”。",
                "1002.02.01 科目“1002.02.01”在创建组织中不存在，无法分配给组织“Hangzhou Branch”。"), failures);
        // 1002 is created by C01 for C01, B01 and B02. 1002.01 is created by B02 under 1002 and is
        // used by B02 only. 1002.02.01 appears nowhere.
        List<String> accounts = Arrays.asList("1001 G01 - G01,C01,B01,B02", "1002 C01 - C01,B01,B02", "1002.01 B02 1002 B02");
        assertEquals(accounts, rows(ACCOUNTS, "n", "c", "p", "u"));
        assertEquals(Arrays.asList("1002 1", "1002 2", "1002.01 1"), rows("select a.fnumber, c.fcurrencyid from t_bd_accountcurrency c"
                + " join t_bd_account a on a.fid = c.fid order by 1, 2", "fnumber", "fcurrencyid"));
        assertEquals(Arrays.asList("1002 501 true true false", "1002 502 true false true"), rows("select a.fnumber, k.* from t_bd_accountcheckitem k"
                + " join t_bd_account a on a.fid = k.fid order by k.fasstactitemid", "fnumber", "fasstactitemid", "fenaccheck", "fisrequire", "fisdetail"));
        // Only S1002.02.01 gets fisintegrated set, and it is set to false. regexp_substr pulls the
        // control type out of its error message as the first run of capitals and underscores.
        assertEquals(Arrays.asList("S1002.02.01 false CREATE_ORG_ACCOUNT_NOT_EXIST"), rows("select fsrcaccount, fisintegrated,"
                + " regexp_substr(ferrormsg, '[A-Z_]{2,}') t from t_bd_accountmigrate where fisintegrated is not null", "fsrcaccount", "fisintegrated", "t"));

        // A second identical run must report the same failures and leave the accounts, their use
        // orgs and the three currency rows as they were.
        assertEquals(3, service().saveAccFromMigrateByParamNum(params).get("failedCount"));
        assertEquals(accounts, rows(ACCOUNTS, "n", "c", "p", "u"));
        assertEquals(Arrays.asList("3"), rows("select count(*) n from t_bd_accountcurrency", "n"));
    }

    @Test
    void byIdsIntegratesASubLevelAccountAndItsChildren() {
        Map<String, Object> result = service().saveAccFromMigrateByParamId(params("org", 2L, "accounttable", 10L, "isIncludeChildOrg", "true",
                "accountNumbers", Collections.singletonList("1001.01"), "isFromMigrateListView", "true"));

        assertEquals("C01", result.get("orgNumber"));
        assertEquals(0, result.get("failedCount"));
        // Only the 1001 family is touched. 1001.01 is created by C01 under 1001 for C01, B01 and
        // B02, and its child 1001.01.01 follows, created and used by B01 alone.
        assertEquals(Arrays.asList("1001 G01 - G01,C01,B01,B02", "1001.01 C01 1001 C01,B01,B02", "1001.01.01 B01 1001.01 B01"),
                rows(ACCOUNTS, "n", "c", "p", "u"));
    }

    @Test
    void rejectsBadParametersBalancesTooManyOrgsAndABusyTable() {
        assertThrows(IllegalArgumentException.class, () -> service().saveAccFromMigrateByParamId(new HashMap<>()));
        assertThrows(IllegalArgumentException.class, () -> service().saveAccFromMigrateByParamNum(params("org", "C01")));

        Map<String, Object> params = params("org", "C01", "accounttable", "T01", "isIncludeChildOrg", "true");
        // Any row in t_gl_acctbalance refuses the run. Deleting it at once lets the following
        // checks fail for their own reasons.
        DB.execute(DBRoute.of("gl"), "insert into t_gl_acctbalance values (1, 2, 10, 9001)", new Object[0]);
        assertThrows(IllegalArgumentException.class, () -> service().saveAccFromMigrateByParamNum(params));
        DB.execute(DBRoute.of("gl"), "delete from t_gl_acctbalance", new Object[0]);

        // A limit of 3 orgs is already low enough to refuse C01 with its child orgs. Clearing the
        // property in finally keeps it from reaching other tests, even when the assertion fails.
        System.setProperty("fi.bd.account.migrate.orgs.limit", "3");
        try {
            assertThrows(IllegalArgumentException.class, () -> service().saveAccFromMigrateByParamNum(params));
        } finally {
            System.clearProperty("fi.bd.account.migrate.orgs.limit");
        }

        // While this thread holds the lock on key 10_1002, the run for T01 must throw
        // KDBizException.
        try (DLock lock = DLock.create("10_1002")) {
            assertTrue(lock.tryLock());
            assertThrows(KDBizException.class, () -> service().saveAccFromMigrateByParamNum(params));
        }
        // None of the refused runs wrote an account, so only 1001 remains.
        assertEquals(Arrays.asList("1001"), rows("select fnumber from t_bd_account", "fnumber"));
    }

    @Test
    void resultIsCutAbove10000UnlessFromTheListViewAndMessagesBecomeTips() {
        // Insertion order is kept, so the JSON message stays first. The messages all differ, so
        // none of the 10001 maps collapse in the set.
        LinkedHashSet<Map<String, Object>> failures = new LinkedHashSet<>();
        failures.add(params("errorMessage", "{\"controlType\":\"CREATE_ORG_ACCOUNT_NOT_EXIST\",\"number\":\"1002\",\"orgName\":\"B01\"}"));
        for (int i = 0; i < 10000; i++) {
            failures.add(params("errorMessage", "plain " + i));
        }
        AccountVersionMigrateServiceImpl impl = new AccountVersionMigrateServiceImpl();

        List<Map<String, Object>> cut = impl.getResetResultByControlType(failures, false);
        // With false and more than 10000 failures, only the first 1000 are kept. With true, below,
        // all 10001 come back.
        assertEquals(1000, cut.size());
        // A JSON message becomes the text for its controlType, filled in with its number and
        // orgName. A plain message passes through unchanged.
        assertEquals("科目“1002”在创建组织中不存在，无法分配给组织“B01”。", cut.get(0).get("errorMessage"));
        assertEquals("plain 0", cut.get(1).get("errorMessage"));
        assertEquals(10001, impl.getResetResultByControlType(failures, true).size());
        // Without the JSON entry exactly 10000 remain and nothing is cut, so cutting starts only
        // above 10000.
        LinkedHashSet<Map<String, Object>> notCut = new LinkedHashSet<>(new ArrayList<>(failures).subList(1, 10001));
        assertEquals(10000, impl.getResetResultByControlType(notCut, false).size());
    }

    @Test
    void isRootNumberSkipsOnlyTheRootAndItsChildren() {
        AccountVersionMigrateServiceImpl impl = new AccountVersionMigrateServiceImpl();
        List<String> roots = Collections.singletonList("1001");
        // The root itself and a key made of the root followed by an underscore both give false.
        // 10011 gives true even though it starts with the same digits, so this is not a plain
        // prefix test.
        assertFalse(impl.isRootNumber("1001", roots));
        assertFalse(impl.isRootNumber("1001_1001.01", roots));
        assertTrue(impl.isRootNumber("10011", roots));
    }
}
