package kd.fi.bd.interfaces.service.accountmigrate;

import java.util.Map;

/**
 * Integrates migration accounts into an account table for an organization and, optionally, its
 * child organizations, and returns what failed.
 */
public interface IAccountVersionMigrateService {

    /**
     * @param params org and accounttable by number, isIncludeChildOrg, accountNumbers
     */
    Map<String, Object> saveAccFromMigrateByParamNum(Map<String, Object> params);

    /**
     * @param paramMap org and accounttable by id, isIncludeChildOrg, accountNumbers, isFromMigrateListView
     */
    Map<String, Object> saveAccFromMigrateByParamId(Map<String, Object> paramMap);
}
