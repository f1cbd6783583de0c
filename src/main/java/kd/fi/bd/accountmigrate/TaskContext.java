package kd.fi.bd.accountmigrate;

import kd.bos.dataentity.Tuple;
import kd.fi.bd.util.BiTreeNode;
import kd.fi.bd.util.TaskExecutionResult;
import kd.fi.bd.vo.OrgVO;
import kd.fi.bd.vo.accountmigrate.AccountMigrateVO;
import kd.fi.bd.vo.accountmigrate.AccountOrgMigPairVO;

/**
 * One migration task: an account of the account tree in an organization of the org tree, the
 * data it was built from, and its result.
 */
public class TaskContext {

    private final Tuple<BiTreeNode<String, AccountMigrateVO>, BiTreeNode<Long, OrgVO>> data;
    private final BuildMigrateAccData migrateAccData;
    private TaskExecutionResult<AccountOrgMigPairVO> executionResult;

    public TaskContext(BiTreeNode<String, AccountMigrateVO> accountNode, BiTreeNode<Long, OrgVO> orgNode, BuildMigrateAccData migrateAccData) {
        this.data = new Tuple<>(accountNode, orgNode);
        this.migrateAccData = migrateAccData;
    }

    /**
     * item1 is the account's node, item2 the organization's.
     */
    public Tuple<BiTreeNode<String, AccountMigrateVO>, BiTreeNode<Long, OrgVO>> getData() {
        return data;
    }

    public BuildMigrateAccData getMigrateAccData() {
        return migrateAccData;
    }

    public String getAccountNumber() {
        return data.item1.getData().getNumber();
    }

    public String getOrgName() {
        return data.item2.getData().getName();
    }

    public TaskExecutionResult<AccountOrgMigPairVO> getExecutionResult() {
        return executionResult;
    }

    public void setExecutionResult(TaskExecutionResult<AccountOrgMigPairVO> executionResult) {
        this.executionResult = executionResult;
    }
}
