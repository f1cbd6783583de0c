package kd.fi.bd.business.service.account.migrate;

import kd.fi.bd.accountmigrate.BuildMigrateAccData;
import kd.fi.bd.accountmigrate.TaskContext;
import kd.fi.bd.enhance.treetask.DependBiTreeNode;
import kd.fi.bd.util.BiTreeNode;
import kd.fi.bd.vo.OrgVO;
import kd.fi.bd.vo.accountmigrate.AccountMigrateVO;

/**
 * Joins the org tree and an account tree into one task tree.
 */
public class AccountMigrateCheckAdapter {

    /**
     * One node per (account, org) pair under (root account, root org). A pair depends on (parent
     * account, same org), and the root account's pair on (root account, parent org). Account
     * children come before child orgs, so pre-order handles an account before its children and
     * every account of an org before the same accounts in its child orgs.
     */
    public static DependBiTreeNode<TaskContext> buildAccOrgTree(BiTreeNode<Long, OrgVO> orgTreeNode, BiTreeNode<String, AccountMigrateVO> accountTreeNode, BuildMigrateAccData data) {
        return buildNode(accountTreeNode, orgTreeNode, accountTreeNode, data);
    }

    private static DependBiTreeNode<TaskContext> buildNode(BiTreeNode<String, AccountMigrateVO> accountNode, BiTreeNode<Long, OrgVO> orgNode,
                                                            BiTreeNode<String, AccountMigrateVO> rootAccountNode, BuildMigrateAccData data) {
        DependBiTreeNode<TaskContext> taskNode = new DependBiTreeNode<>(new TaskContext(accountNode, orgNode, data));
        for (BiTreeNode<String, AccountMigrateVO> accountChild : accountNode.getChildren()) {
            taskNode.addChild(buildNode(accountChild, orgNode, rootAccountNode, data));
        }
        if (accountNode == rootAccountNode) {
            for (BiTreeNode<Long, OrgVO> orgChild : orgNode.getChildren()) {
                taskNode.addChild(buildNode(rootAccountNode, orgChild, rootAccountNode, data));
            }
        }
        return taskNode;
    }
}
