/*
 * Reads migration account rows and turns ordered headers into the account tree the save runs over.
 * Both queries read the bd_account_migrate entity. The second query first narrows the caller's
 * filters to one account table and a set of create organizations, then loads full objects.
 */
package kd.fi.bd.business.service.account.migrate;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import kd.bos.algo.DataSet;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.fi.bd.interfaces.service.accountmigrate.IAccountMigrateQueryService;
import kd.fi.bd.util.BiTreeNode;
import kd.fi.bd.util.filter.QFilterBuilder;
import kd.fi.bd.vo.accountmigrate.AccountMigrateHeaderInfo;
import kd.fi.bd.vo.accountmigrate.AccountMigrateVO;

public class AccountMigrateQueryServiceImpl implements IAccountMigrateQueryService {

    private static final String ENTITY = "bd_account_migrate";

    @Override
    public DataSet queryAccountMigrate(QFilterBuilder filters, String selectFields, String orderBy) {
        return QueryServiceHelper.queryDataSet("queryAccountMigrate", ENTITY, selectFields, filters.toArray(), orderBy, -1);
    }

    @Override
    public DynamicObject[] queryAccountMigrate(QFilterBuilder filters, long accountTableId, Set<Long> createOrgIds, String selectFields) {
        // Both conditions are added to the builder passed in, so it still holds them after the
        // call.
        filters.add("accounttable", "=", accountTableId);
        filters.add("createorg", "in", createOrgIds);
        return BusinessDataServiceHelper.load(ENTITY, selectFields, filters.toArray());
    }

    /**
     * The first header is the root; each later one hangs under the node whose long number is its
     * own less the last "_" segment, or under the root when that parent is not in the set.
     */
    @Override
    public BiTreeNode<String, AccountMigrateVO> buildAccountTreeNode(LinkedHashSet<AccountMigrateHeaderInfo> headers) {
        BiTreeNode<String, AccountMigrateVO> root = null;
        Map<String, BiTreeNode<String, AccountMigrateVO>> longNumberToNode = new HashMap<>(headers.size() * 2);
        for (AccountMigrateHeaderInfo header : headers) {
            BiTreeNode<String, AccountMigrateVO> node = new BiTreeNode<>(header.getSrcAccountId(), header);
            String longNumber = header.getLongNumber();
            // Headers must come parents first, because a header whose parent has not yet been seen
            // hangs under the root. Example: 1001, 1001_01, 1001_01_02, 2001 gives root 1001 with
            // children 1001_01 and 2001, and 1001_01_02 under 1001_01.
            if (root == null) {
                root = node;
            } else {
                int end = longNumber.lastIndexOf('_');
                BiTreeNode<String, AccountMigrateVO> parent = end < 0 ? null : longNumberToNode.get(longNumber.substring(0, end));
                (parent == null ? root : parent).addChild(node);
            }
            // A repeated long number replaces the earlier entry, so children read later hang under
            // the later node.
            longNumberToNode.put(longNumber, node);
        }
        // The result is null when headers is empty.
        return root;
    }
}
