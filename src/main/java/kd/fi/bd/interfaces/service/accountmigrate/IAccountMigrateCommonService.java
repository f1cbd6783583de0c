package kd.fi.bd.interfaces.service.accountmigrate;

import java.util.LinkedHashSet;
import java.util.Map;

import kd.fi.bd.util.BiTreeNode;
import kd.fi.bd.vo.OrgVO;

/**
 * Organization tree and status write-back of the account migration.
 */
public interface IAccountMigrateCommonService {

    /**
     * The organization as root, its superior as the root's parent, and with isIncludeChildOrg
     * every descendant.
     */
    BiTreeNode<Long, OrgVO> buildOrgTreeNode(long orgId, boolean isIncludeChildOrg, long accountTableId);

    /**
     * Writes isSuccess and errorMessage of each entry onto the migration rows of its srcAccId.
     */
    void writeOutIntegratedStatus(LinkedHashSet<Map<String, Object>> saveResults);
}
