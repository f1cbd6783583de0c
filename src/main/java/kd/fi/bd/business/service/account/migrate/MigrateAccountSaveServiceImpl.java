/*
 * Saves one account in one organization for the task executor and records the outcome without
 * throwing. All tasks of a run share one table from BuildMigrateAccData that maps organization and
 * account number to account id. Each successful create or assign adds to that table, and later
 * tasks look up parents and create-organization accounts there. The task tree must therefore run
 * an account's parent and its create organization first. Failures come back as results, so the
 * traversal goes on.
 */
package kd.fi.bd.business.service.account.migrate;

import com.google.common.collect.Table;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.db.DB;
import kd.bos.db.DBRoute;
import kd.fi.bd.accountmigrate.BuildMigrateAccData;
import kd.fi.bd.accountmigrate.TaskContext;
import kd.fi.bd.accountmigrate.enums.AccountControlTips;
import kd.fi.bd.accountmigrate.taskexecutor.ITaskHandler;
import kd.fi.bd.util.AccountVersionUtil;
import kd.fi.bd.util.BiTreeNode;
import kd.fi.bd.util.TaskExecutionResult;
import kd.fi.bd.vo.OrgVO;
import kd.fi.bd.vo.accountmigrate.AccountMigrateVO;
import kd.fi.bd.vo.accountmigrate.AccountOrgMigPairVO;
import kd.fi.bd.vo.accountmigrate.MigActAsstEntryInfo;

/**
 * Saves one migration account in one organization: an account the organization already has is
 * left alone, its create organization creates it, an organization below the create organization
 * is assigned it, and any other organization skips it.
 */
public class MigrateAccountSaveServiceImpl implements ITaskHandler {

    private static final DBRoute ROUTE = DBRoute.of("gl");

    @Override
    public TaskExecutionResult<AccountOrgMigPairVO> handle(TaskContext context) {
        AccountMigrateVO account = context.getData().item1.getData();
        BiTreeNode<Long, OrgVO> orgNode = context.getData().item2;
        long orgId = orgNode.getId();
        long createOrgId = account.getCreateOrgId();
        String number = account.getNumber();
        BuildMigrateAccData data = context.getMigrateAccData();
        // key1 org, key2 account number, value account id
        Table<Long, String, Long> ids = data.getOrgAccNumberToAccIdTable();
        try {
            // A hit means the organization already has the account, either from the loaded data or
            // from an earlier task, and nothing is written.
            Long accountId = ids.get(orgId, number);
            if (accountId != null) {
                return new TaskExecutionResult<>(true, null, new AccountOrgMigPairVO(orgId, accountId));
            }
            if (createOrgId == orgId) {
                // the parent's number is the long number's segment before the last
                String[] numbers = account.getLongNumber().split("_");
                // A long number with one segment is a top-level account, and its parent id is 0.
                // Example: 1001_01_02 splits into three segments and looks up number 01 in this
                // organization.
                Long parentId = numbers.length < 2 ? Long.valueOf(0L) : ids.get(orgId, numbers[numbers.length - 2]);
                // This happens when the parent was neither loaded nor created by an earlier task,
                // for example after the parent's own task failed.
                if (parentId == null) {
                    return failed(AccountControlTips.PARENT_ACCOUNT_NOT_EXIST, context, orgId);
                }
                accountId = create(account, parentId, data);
            } else if (isAncestor(orgNode, createOrgId)) {
                accountId = ids.get(createOrgId, number);
                if (accountId == null) {
                    return failed(AccountControlTips.CREATE_ORG_ACCOUNT_NOT_EXIST, context, orgId);
                }
            } else {
                // An organization outside the create organization's line counts as a success with
                // a null account id, and nothing is written.
                return new TaskExecutionResult<>(true, null, new AccountOrgMigPairVO(orgId, null));
            }
            // Both a new account and an assigned one reach this line, and the organization gets a
            // use row for the account id.
            DB.execute(ROUTE, "insert into t_bd_account_u (fdataid, fuseorgid) values (?, ?)", new Object[]{accountId, orgId});
            // Recording the pair lets later tasks for child accounts and child organizations find
            // this account.
            ids.put(orgId, number, accountId);
            return new TaskExecutionResult<>(true, null, new AccountOrgMigPairVO(orgId, accountId));
        } catch (RuntimeException e) {
            // Any runtime exception from a lookup or insert becomes a failed result. It carries
            // the exception's message, or the exception's text when the message is null.
            return new TaskExecutionResult<>(false, e.getMessage() == null ? e.toString() : e.getMessage(), new AccountOrgMigPairVO(orgId, null));
        }
    }

    /**
     * Whether the organization is below the create organization, the parent above the tree's root
     * included.
     */
    private boolean isAncestor(BiTreeNode<Long, OrgVO> orgNode, long createOrgId) {
        // The walk starts at the parent, so the organization itself never matches; the chain can
        // end at the superior set above the tree's root.
        for (BiTreeNode<Long, OrgVO> parent = orgNode.getParent(); parent != null; parent = parent.getParent()) {
            if (parent.getId() == createOrgId) {
                return true;
            }
        }
        return false;
    }

    private long create(AccountMigrateVO account, long parentId, BuildMigrateAccData data) {
        // Each created account gets a newly generated id and is inserted enabled, with the fixed
        // end date from AccountVersionUtil.
        long accountId = DB.genLongId("t_bd_account");
        DB.execute(ROUTE, "insert into t_bd_account (fid, fnumber, fname, flongnumber, flevel, fparentid, fcreateorgid, faccounttableid,"
                        + " fenable, fenddate, fdc, facctcurrency, faccrualdirection, forgcontrollevel, fisjournal, fischangecurrency, facnotice,"
                        + " fisallowca, fiscash, fisbank, fiscashequivalent, fismanual, fisqty)"
                        + " values (?, ?, ?, ?, ?, ?, ?, ?, '1', ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
                new Object[]{accountId, account.getNumber(), account.getName(), account.getLongNumber(), account.getLevel(), parentId,
                        account.getCreateOrgId(), account.getAccountTableId(), AccountVersionUtil.getEndDate(), account.getDc(),
                        account.getAcctCurrency(), account.getAccrualdirection(), account.getOrgControlLevel(), account.isJournal(),
                        account.isChangeCurrency(), account.isAcNotice(), account.isAllowCa(), account.isCash(), account.isBank(),
                        account.isCashEquivalent(), account.isManual(), account.isQty()});
        String srcAccountId = account.getSrcAccountId();
        // Currency and check-item rows come from maps keyed by source account id. A source with no
        // entry adds no rows, and currency ids of 0 or less are skipped.
        for (Long currencyId : data.getMigActCurrencyIdMap().getOrDefault(srcAccountId, Collections.emptySet())) {
            if (currencyId > 0) {
                DB.execute(ROUTE, "insert into t_bd_accountcurrency (fid, fcurrencyid) values (?, ?)", new Object[]{accountId, currencyId});
            }
        }
        for (MigActAsstEntryInfo item : data.getMigActAsstEntryInfoMap().getOrDefault(srcAccountId, Collections.emptySet())) {
            DB.execute(ROUTE, "insert into t_bd_accountcheckitem (fid, fasstactitemid, fenaccheck, fisrequire, fisdetail) values (?, ?, ?, ?, ?)",
                    new Object[]{accountId, item.getAssistItemId(), item.isEnaccheck(), item.isIsrequire(), item.isIsdetail()});
        }
        return accountId;
    }

    /**
     * The message is a JSON object with controlType, number and orgName, the keys that
     * AccountControlTips.getControlMessage reads to build the readable tip.
     */
    private TaskExecutionResult<AccountOrgMigPairVO> failed(AccountControlTips controlType, TaskContext context, long orgId) {
        Map<String, String> failedInfo = new HashMap<>(4);
        failedInfo.put("controlType", controlType.name());
        failedInfo.put("number", context.getAccountNumber());
        failedInfo.put("orgName", context.getOrgName());
        return new TaskExecutionResult<>(false, SerializationUtils.toJsonString(failedInfo), new AccountOrgMigPairVO(orgId, null));
    }
}
