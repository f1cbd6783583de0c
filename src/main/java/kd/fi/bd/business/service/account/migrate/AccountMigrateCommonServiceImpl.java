/*
 * Builds the organization tree a migration runs over and writes each save outcome back onto the
 * migration rows. The tree is built in memory from one read of every organization. It holds the
 * given organization and, on request, all of its descendants. Its superior is linked only upward,
 * as the parent of the root, which lets MigrateAccountSaveServiceImpl.isAncestor find a create
 * organization above the root.
 */
package kd.fi.bd.business.service.account.migrate;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import kd.bos.algo.DataSet;
import kd.bos.algo.Row;
import kd.bos.db.DB;
import kd.bos.db.DBRoute;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.fi.bd.interfaces.service.accountmigrate.IAccountMigrateCommonService;
import kd.fi.bd.util.BiTreeNode;
import kd.fi.bd.vo.OrgVO;

public class AccountMigrateCommonServiceImpl implements IAccountMigrateCommonService {

    @Override
    public BiTreeNode<Long, OrgVO> buildOrgTreeNode(long orgId, boolean isIncludeChildOrg, long accountTableId) {
        // Every organization by id; an id with no row here gives a node with null data.
        Map<Long, OrgVO> orgs = new HashMap<>(8);
        Map<Long, Long> parentIds = new HashMap<>(8);
        // read in id order, so that child organizations are added in id order
        Map<Long, List<Long>> childIds = new HashMap<>(8);
        try (DataSet dataSet = QueryServiceHelper.queryDataSet("buildOrgTreeNode", "bos_org", "id,number,name,parent", null, "id", -1)) {
            while (dataSet.hasNext()) {
                Row row = dataSet.next();
                long id = row.getLong("id");
                orgs.put(id, new OrgVO(id, row.getString("number"), row.getString("name")));
                parentIds.put(id, row.getLong("parent"));
                // Organizations that share a parent id are grouped under it in read order, which
                // is id order.
                childIds.computeIfAbsent(row.getLong("parent"), k -> new ArrayList<>(8)).add(id);
            }
        }
        BiTreeNode<Long, OrgVO> root = new BiTreeNode<>(orgId, orgs.get(orgId));
        // When orgId has no row, or its parent id names no organization that was read, the lookup
        // gives null and no parent is set.
        OrgVO superior = orgs.get(parentIds.get(orgId));
        if (superior != null) {
            // the superior is the root's parent but not in the tree
            root.setParent(new BiTreeNode<>(superior.getId(), superior));
        }
        // Without child organizations the tree is the root alone, so only the root organization
        // gets tasks.
        if (isIncludeChildOrg) {
            addChildren(root, orgs, childIds);
        }
        return root;
    }

    private void addChildren(BiTreeNode<Long, OrgVO> node, Map<Long, OrgVO> orgs, Map<Long, List<Long>> childIds) {
        // A leaf has no entry and gets the empty list, which ends the recursion.
        for (Long childId : childIds.getOrDefault(node.getId(), Collections.emptyList())) {
            BiTreeNode<Long, OrgVO> child = new BiTreeNode<>(childId, orgs.get(childId));
            node.addChild(child);
            addChildren(child, orgs, childIds);
        }
    }

    @Override
    public void writeOutIntegratedStatus(LinkedHashSet<Map<String, Object>> saveResults) {
        for (Map<String, Object> result : saveResults) {
            // There is one update per entry, and rows are matched by source account. Every
            // migration row of that source therefore takes the same status, and an entry that
            // matches no row changes nothing.
            DB.execute(DBRoute.of("gl"), "update t_bd_accountmigrate set fisintegrated = ?, ferrormsg = ? where fsrcaccount = ?",
                    new Object[]{result.get("isSuccess"), result.get("errorMessage"), result.get("srcAccId")});
        }
    }
}
