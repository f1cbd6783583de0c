package kd.fi.bd.interfaces.service.accountmigrate;

import java.util.LinkedHashSet;
import java.util.Set;

import kd.bos.algo.DataSet;
import kd.bos.dataentity.entity.DynamicObject;
import kd.fi.bd.util.BiTreeNode;
import kd.fi.bd.util.filter.QFilterBuilder;
import kd.fi.bd.vo.accountmigrate.AccountMigrateHeaderInfo;
import kd.fi.bd.vo.accountmigrate.AccountMigrateVO;

/**
 * Reads the migration accounts (bd_account_migrate).
 */
public interface IAccountMigrateQueryService {

    DataSet queryAccountMigrate(QFilterBuilder filters, String selectFields, String orderBy);

    /**
     * The migration accounts of the table created by these organizations that pass the filters.
     */
    DynamicObject[] queryAccountMigrate(QFilterBuilder filters, long accountTableId, Set<Long> createOrgIds, String selectFields);

    /**
     * One tree keyed by source account id from headers ordered by level.
     */
    BiTreeNode<String, AccountMigrateVO> buildAccountTreeNode(LinkedHashSet<AccountMigrateHeaderInfo> headers);
}
