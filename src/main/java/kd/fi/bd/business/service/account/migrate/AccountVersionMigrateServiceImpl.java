/*
 * Integrates accounts from the account migration data into an account table for one organization,
 * optionally with its child organizations, and returns the accounts that failed to save. The
 * number-based entry converts the organization and account table numbers to ids and hands off to
 * the id-based entry. The id-based entry rejects an organization that already has balance data,
 * builds the organization tree, checks its size and picks the topmost long numbers to integrate.
 * Each root long number is saved under a distributed lock keyed on the table and first-level
 * number, with the work run on a thread pool. Failures are then gathered from every task node, the
 * integrated status is written back, and error messages are turned into display text. The
 * organization and account table numbers are kept in instance fields shared by both entry points.
 */
package kd.fi.bd.business.service.account.migrate;

import com.google.common.base.Preconditions;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.Future;
import java.util.stream.Collectors;

import kd.bos.algo.DataSet;
import kd.bos.algo.Row;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.dlock.DLock;
import kd.bos.exception.KDBizException;
import kd.bos.ext.fi.thread.TaskType;
import kd.bos.ext.fi.thread.ThreadService;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.query.QFilter;
import kd.bos.orm.util.CollectionUtils;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.fi.bd.accountmigrate.BuildMigrateAccData;
import kd.fi.bd.accountmigrate.TaskContext;
import kd.fi.bd.accountmigrate.enums.AccountControlTips;
import kd.fi.bd.accountmigrate.taskexecutor.TaskExecutor;
import kd.fi.bd.business.BDGLServiceFactory;
import kd.fi.bd.enhance.treetask.DependBiTreeNode;
import kd.fi.bd.interfaces.service.accountmigrate.IAccountMigrateCommonService;
import kd.fi.bd.interfaces.service.accountmigrate.IAccountMigrateQueryService;
import kd.fi.bd.interfaces.service.accountmigrate.IAccountVersionMigrateService;
import kd.fi.bd.util.BDUtil;
import kd.fi.bd.util.BiTreeNode;
import kd.fi.bd.util.BillParamUtil;
import kd.fi.bd.util.DebugTrace;
import kd.fi.bd.util.TaskExecutionResult;
import kd.fi.bd.util.filter.QFilterBuilder;
import kd.fi.bd.vo.OrgVO;
import kd.fi.bd.vo.accountmigrate.AccountOrgMigPairVO;

public class AccountVersionMigrateServiceImpl implements IAccountVersionMigrateService {

    private final Log LOGGER = LogFactory.getLog(AccountVersionMigrateServiceImpl.class);
    private final String LOG_PREFIX = "AccountVersionMigrateServiceImpl_";
    /**
     * Organization number echoed in the result map; set by the number-based entry or, when still
     * empty, looked up from the id in the id-based entry.
     */
    private String rootOrgNumber;
    private String accountTabNumber;
    /**
     * Obtained from the service factory when the instance is created; used to build the
     * organization tree and to write back integrated status.
     */
    private IAccountMigrateCommonService commonService = (IAccountMigrateCommonService)BDGLServiceFactory.getService(IAccountMigrateCommonService.class);


    /**
     * Validates that org and accounttable are present, stores their numbers in the fields and
     * converts them to ids. Only org, accounttable, isIncludeChildOrg and accountNumbers are
     * forwarded, so isFromMigrateListView is not passed on and the id path treats it as false.
     */
    @Override
    @SuppressWarnings("unchecked")
    public Map<String, Object> saveAccFromMigrateByParamNum(Map<String, Object> params) {
        checkParams(params);
        Object orgNumber = params.get("org");
        Object accountTableNumber = params.get("accounttable");
        // 用作后续对象 number转id
        rootOrgNumber = String.valueOf(orgNumber);
        accountTabNumber = String.valueOf(accountTableNumber);
        // 获取 当前的org-id，accountTable-id
        long orgId = BDUtil.numberTransferToId(rootOrgNumber, "bos_org");
        long accountTableId = BDUtil.numberTransferToId(accountTabNumber, "bd_accounttable");
        Map<String, Object> paramMap = new HashMap<>(8);
        paramMap.put("org", orgId);
        paramMap.put("accounttable", accountTableId);
        paramMap.put("isIncludeChildOrg", params.get("isIncludeChildOrg"));
        paramMap.put("accountNumbers", params.get("accountNumbers"));
        // 调用id 入参方法
        return saveAccFromMigrateByParamId(paramMap);
    }

    /**
     * 入参示例：
     *
         {
         "org":"组织id",
         "accounttable": "科目表id",
         "accountNumbers": ["108","102","22.03"],
         "isIncludeChildOrg": "false"
         }

     */
    @Override
    @SuppressWarnings("unchecked")
    public Map<String, Object> saveAccFromMigrateByParamId(Map<String, Object> paramMap) {
        // Checked again here because org and accounttable are parsed with Long.parseLong below,
        // which throws NumberFormatException on non-numeric text.
        checkParams(paramMap);
        Object org = paramMap.get("org");
        Object accountTable = paramMap.get("accounttable");
        Object accountNumberList = paramMap.get("accountNumbers");
        // 先查当前org-是否有业务数据
        long orgId = Long.parseLong(org.toString());
        long accountTableId = Long.parseLong(accountTable.toString());
        // 如果传入为id 则把number进行赋值 用于集成
        if (StringUtils.isEmpty(rootOrgNumber)) {
            rootOrgNumber = BDUtil.idTransferToNumber(orgId, "bos_org");
            accountTabNumber = BDUtil.idTransferToNumber(accountTableId, "bd_accounttable");
        }

        // Balance rows are matched on both the account table and the organization; only the root
        // organization id is used, not its children.
        QFilter filter = new QFilter("accounttable_id", "=", accountTableId);
        filter.and(new QFilter("org_id", "=", orgId));
        // 当前组织已有余额数据时不允许集成
        boolean isExistBiz = QueryServiceHelper.exists("gl_acctbalance", filter.toArray());
        // Preconditions.checkArgument throws IllegalArgumentException with the localized message,
        // stopping before any tree is built or lock taken.
        Preconditions.checkArgument(!isExistBiz, ResManager.loadKDString("当前组织已有业务发生，暂不支持集成科目。", "AccountVersionMigrateServiceImpl_2", "fi-bd-common"));
        Object isIncludeChild = paramMap.get("isIncludeChildOrg");
        // A missing flag means false; Boolean.parseBoolean accepts "true" in any letter case and
        // returns false for any other text.
        boolean isIncludeChildOrg = Objects.isNull(isIncludeChild) ? false : Boolean.parseBoolean(isIncludeChild.toString());
        // A missing list becomes empty, which later selects all first-level accounts; the cast
        // assumes the caller passed a List of strings.
        List<String> accountNumbers = Objects.isNull(accountNumberList) ? new ArrayList<>(8) : (List<String>)accountNumberList;

        // 获取组织树结构
        BiTreeNode<Long, OrgVO> orgTreeNode = commonService.buildOrgTreeNode(orgId, isIncludeChildOrg, accountTableId);
        // Flattens the tree into an id-keyed map; its key set is both the organization count
        // checked next and the createorg filter used to find the roots.
        Map<Long, BiTreeNode<Long, OrgVO>> orgNodeMap = BiTreeNode.toMap(orgTreeNode);
        // 组织数量需小于参数配置的上限（默认500）
        checkOrgNums(orgNodeMap);
        // (非第一次)获取当前需要集成的上级编码（当前目录，及当前目录对应的权限内组织，需要查下 科目迁移，是否有编码起始相关的科目需要集成进来）
        List<String> rootLongNumbers = getRootLongNumbers(accountTableId, new HashSet<>(accountNumbers), orgNodeMap);
        if (DebugTrace.enable()) {
            LOGGER.info(LOG_PREFIX + "orgNodeMap:{}", orgNodeMap);
        }
        // Holds only failure entries, so the set is empty when every account saved.
        LinkedHashSet<Map<String, Object>> saveResVOS = executeSave(accountTableId, orgTreeNode, rootLongNumbers, accountNumbers);
        // 回写集成状态
        commonService.writeOutIntegratedStatus(saveResVOS);
        // 获取最终返回结果
        Object isFromMigrateListView = paramMap.get("isFromMigrateListView");
        boolean isFromMigrateList = Objects.isNull(isFromMigrateListView) ? false : Boolean.parseBoolean(isFromMigrateListView.toString());
        List<Map<String, Object>> result = getResetResultByControlType(saveResVOS, isFromMigrateList);
        Map<String, Object> resultMap = new HashMap<>(8);

        resultMap.put("orgNumber", rootOrgNumber);
        resultMap.put("accountTableNum", accountTabNumber);
        resultMap.put("result", result);
        // failedCount is the size of the full failure set, so with 12000 failures it reports 12000
        // while result holds only 1000 entries.
        resultMap.put("failedCount", saveResVOS.size());

        return resultMap;
    }


    /**
     * Uses a strict comparison: with the default limit of 500, a tree of 499 organizations passes
     * and one of 500 fails with IllegalArgumentException.
     */
    protected void checkOrgNums(Map<Long, BiTreeNode<Long, OrgVO>> orgNodeMap) {
        Set<Long> orgIds = orgNodeMap.keySet();
        int maxOrgs = BillParamUtil.getIntegerValue("P9H6JC5EVP1", "fi.bd.account.migrate.orgs.limit",500);
        Preconditions.checkArgument(orgIds.size() < maxOrgs, ResManager.loadKDString("组织数据量较大，请联系管理员处理。", "AccountVersionMigrateServiceImpl_0", "fi-bd-common"));
    }

    /**
     * 非列表调用且结果超过10000条时，只返回前1000条；并将错误信息转换为提示文本
     */
    protected List<Map<String, Object>> getResetResultByControlType(LinkedHashSet<Map<String, Object>> saveResVOS, boolean isFromMigrateList) {
        // List-view calls get every entry; other calls are cut only above 10000, e.g. 10000
        // entries return all 10000 while 10001 return the first 1000 in insertion order.
        List<Map<String, Object>> result;
        if (isFromMigrateList) {
            result = new ArrayList(saveResVOS);
        } else {
            result = saveResVOS.size() > 10000 ? saveResVOS.stream().limit(1000).collect(Collectors.toList()) : new ArrayList(saveResVOS);
        }

        // The list holds the same map objects as saveResVOS, so rewriting errorMessage here also
        // changes the entries in the set.
        for (Map<String, Object> res : result) {
            Object failedInfo = res.get("errorMessage");
            if (StringUtils.isNotBlank(failedInfo)) {
                try {
                    // The message is first read as a JSON object and mapped to tip text by
                    // AccountControlTips; any exception, such as plain text that is not JSON,
                    // leaves the original string in place.
                    Map<String, String> failedInfoMap = (Map<String, String>)SerializationUtils.fromJsonString(String.valueOf(failedInfo), Map.class);
                    res.put("errorMessage", AccountControlTips.getControlMessage(failedInfoMap));
                } catch (Exception e) {
                    res.put("errorMessage", failedInfo.toString());
                }
            }
        }
        return result;
    }

    /**
     * Rejects a null or empty map and a map missing org or accounttable; values are only checked
     * for null, not for format.
     */
    protected void checkParams(Map<String, Object> params) {
        Preconditions.checkArgument(!CollectionUtils.isEmpty(params), "param is empty");
        Object org = params.get("org");
        Object accountTable = params.get("accounttable");
        Preconditions.checkArgument(!Objects.isNull(org) && !Objects.isNull(accountTable), "param is illegal");

    }

    /**
     * With explicit account numbers, reads matching migration rows created by any organization in
     * the tree and keeps only those not under an already kept long number. Without numbers, it
     * uses every first-level account number of the table for those organizations.
     */
    protected List<String> getRootLongNumbers(long accountTableId, Set<String> accountNumbers, Map<Long, BiTreeNode<Long, OrgVO>> orgNodeMap) {
        // 编码集合 都有，这边的目的 只把最上级的集成，下级的跳过生成, longNumber 从短到长排序
        List<String> rootLongNumbers = new ArrayList<>(8);
        if (!kd.bos.util.CollectionUtils.isEmpty(accountNumbers)) {
            Set<Long> allOrgIds = orgNodeMap.keySet();
            QFilter filter = new QFilter("number", "in", accountNumbers);
            filter.and("createorg", "in", allOrgIds);
            // 按 longnumber 排序，上级排在下级之前
            try (DataSet dataSet = QueryServiceHelper.queryDataSet("get_need_migrate_data", "bd_account_migrate", "longnumber", filter.toArray(), "longnumber", -1)) {
                while (dataSet.hasNext()) {
                    Row next = dataSet.next();
                    String longNumber = next.getString("longnumber");
                    // Relies on the ascending sort: for rows 1001, 1001_01 and 1002, 1001 is kept,
                    // 1001_01 is skipped as its child, and 1002 is kept.
                    if (isRootNumber(longNumber, rootLongNumbers)) {
                        rootLongNumbers.add(longNumber);
                    }
                }
            }
        } else {
            // 当accountNumbers 为空时，获取所有 第一级科目
            rootLongNumbers = new ArrayList<>(getFirstLevelNumberByTableId(accountTableId, orgNodeMap));
        }
        return rootLongNumbers;
    }

    /**
     * Returns false when longNumber equals a kept root or starts with it plus the underscore
     * separator. Matching on the separator means 10011 is not treated as a child of 1001.
     */
    protected boolean isRootNumber(String longNumber, List<String> currOrgRootNumbers) {
        for (String currLongNumber : currOrgRootNumbers) {
            if (longNumber.equals(currLongNumber) || longNumber.startsWith(currLongNumber + "_")) {
                // 如果是子的 则直接跳过
                return false;
            }
        }
        return true;
    }

    /**
     * Saves each root in turn and merges the failure entries of all tasks, keeping first-seen
     * order in a LinkedHashSet.
     */
    protected LinkedHashSet<Map<String, Object>> executeSave(long accountTableId, BiTreeNode<Long, OrgVO> orgTreeNode, List<String> allRootLongNumbers, List<String> accountNumbers) {
        LinkedHashSet<Map<String, Object>> saveResVOS = new LinkedHashSet<>(8);
        List<Future<LinkedHashSet<Map<String, Object>>>> futures = new ArrayList<>(8);
        for (String rootLongNumber : allRootLongNumbers) {
            // For a long number such as 1001_01_02, firstNumber is 1001, used for the lock, and the
            // long number itself is passed to BuildMigrateAccData, which loads it and its
            // sub-accounts by prefix.
            String firstNumber = rootLongNumber.split("_")[0];
            // accountTableId_firstNumber
            String lockKey = accountTableId + "_" + firstNumber;
            try (DLock lock = DLock.create(lockKey)) {
                // tryLock does not wait; if another save holds the same key, the whole call fails
                // with KDBizException and failure entries from roots already finished are not
                // returned.
                if (!lock.tryLock()) {
                    throw new KDBizException(ResManager.loadKDString("该“科目表”正在保存相同编码的科目，请稍后再试。","AccountVersionMigrateServiceImpl_1","fi-bd-common"));
                }
                futures.add(ThreadService.submit(() -> {


                    // 当前集成 所需要的值
                    LinkedHashSet<Map<String, Object>> checkRest = new LinkedHashSet<>(8);
                    // Each task builds its own migration data from the shared organization tree,
                    // with the requested account numbers copied into a new set.
                    BuildMigrateAccData migrateAccData = new BuildMigrateAccData(orgTreeNode, accountTableId, false, rootLongNumber, new HashSet(accountNumbers));
                    Map<String, DependBiTreeNode<TaskContext>> taskNodeMap = migrateAccData.getTaskContextDependBiTreeNodeMap();
                    for (Map.Entry<String, DependBiTreeNode<TaskContext>> taskNode : taskNodeMap.entrySet()) {
                        DependBiTreeNode<TaskContext> taskTreeNode = taskNode.getValue();
                        TaskExecutor executor = new TaskExecutor(taskTreeNode);
                        // Runs the task tree with a new save service instance for each task node.
                        executor.execute(new MigrateAccountSaveServiceImpl());
                        // 收集执行失败的结果
                        taskTreeNode.preTravel(x -> {
                            TaskExecutionResult<AccountOrgMigPairVO> curResult = x.getData().getExecutionResult();
                            if (!Objects.isNull(curResult) && StringUtils.isNotBlank(curResult.getFailedMsg())) {
                                TaskContext taskContext = x.getData();
                                String accountNumber = taskContext.getAccountNumber();
                                String failOrgName = taskContext.getOrgName();
                                // The source account id comes from item1 of the task context data,
                                // whose BiTreeNode holds an AccountMigrateVO.
                                String srcAccountId = x.getData().getData().item1.getData().getSrcAccountId();

                                if (!curResult.isSuccessful()) {
                                    // 结果放这边
                                    Map<String, Object> result = new HashMap<>(8);
                                    result.put("srcAccId", srcAccountId);
                                    result.put("accNUmber", accountNumber);
                                    result.put("orgName", failOrgName);
                                    result.put("errorMessage", curResult.getFailedMsg());
                                    result.put("isSuccess", false);
                                    checkRest.add(result);
                                }
                            }
                        });

                    }
                    return checkRest;
                }, TaskType.FIBD_ACCOUNT_HEALTH_CHECK_TASK));

                // 获取所有返回的 结果
                for (Future<LinkedHashSet<Map<String, Object>>> future : futures) {
                    try {
                        LinkedHashSet<Map<String, Object>> itemResults = future.get();
                        if (kd.bos.util.CollectionUtils.isEmpty(itemResults)) {
                            continue;
                        }
                        saveResVOS.addAll(itemResults);
                    } catch (Exception e1) {
                        LOGGER.info(LOG_PREFIX + e1.getMessage(), e1);
                        throw new KDBizException("get future result failed");
                    }
                }
            }


        }
        return saveResVOS;
    }

    /**
     * Queries migration rows of level 1 for the table and the given organizations and returns
     * their numbers as a set, so a number shared by several organizations appears once and order
     * is not kept.
     */
    protected Set<String> getFirstLevelNumberByTableId(long accountTableId, Map<Long, BiTreeNode<Long, OrgVO>> orgNodeMap) {
        IAccountMigrateQueryService queryService = (IAccountMigrateQueryService)BDGLServiceFactory.getService(IAccountMigrateQueryService.class);
        QFilterBuilder filters = new QFilterBuilder();
        filters.add(new QFilter("level", "=", 1));
        DynamicObject[] firstLevelAccounts =  queryService.queryAccountMigrate(filters, accountTableId, orgNodeMap.keySet(), "number");
        return Arrays.stream(firstLevelAccounts).map(x -> x.getString("number")).collect(Collectors.toSet());
    }
}
