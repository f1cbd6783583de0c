/*
 * Loads the migration-side account records for one org tree and one account table and indexes them
 * into lookup maps. It then builds one account tree per first-level number and, from it, one
 * org/account task tree. The constructor sets the order. First the header rows fill
 * orgToSrcAccNumMap, orgToAccInfoTable, srcAccIdToDyMap and accNumSeriesMap, and packageEntryInfo
 * fills the currency and assist maps. Unless in check mode, orgAccNumberToAccIdTable is then
 * filled from existing accounts, and buildAccountTreeNode and buildOrgAccNode run last. The maps
 * are handed out through getters as the live instances, so the adapter and any caller read and
 * change this shared state.
 */
package kd.fi.bd.accountmigrate;

import com.google.common.collect.HashBasedTable;
import com.google.common.collect.Table;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import kd.bos.algo.DataSet;
import kd.bos.algo.Row;
import kd.bos.db.DB;
import kd.bos.db.DBRoute;
import kd.bos.db.SqlBuilder;
import kd.bos.orm.query.QFilter;
import kd.bos.orm.util.CollectionUtils;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.fi.bd.business.BDGLServiceFactory;
import kd.fi.bd.business.service.account.migrate.AccountMigrateCheckAdapter;
import kd.fi.bd.enhance.treetask.DependBiTreeNode;
import kd.fi.bd.interfaces.service.accountmigrate.IAccountMigrateQueryService;
import kd.fi.bd.util.AccountVersionUtil;
import kd.fi.bd.util.BatchProcessUtil;
import kd.fi.bd.util.BiTreeNode;
import kd.fi.bd.util.filter.QFilterBuilder;
import kd.fi.bd.vo.OrgVO;
import kd.fi.bd.vo.accountmigrate.AccountMigrateHeaderInfo;
import kd.fi.bd.vo.accountmigrate.AccountMigrateVO;
import kd.fi.bd.vo.accountmigrate.MigActAsstEntryInfo;

/**
 * description: 构建科目数据的管理类<br>
 * 该类构建的数据结构：<br>
 * 1、当前业务单元树的list集合，用时间线划分业务单元树结构；<br>
 * 2、科目树结构，用时间线划分科目树结构；<br>
 * 3、业务单元树引用科目树数据结构，其中有四个数据结构：<br>
 * 1：按业务单元树分组科目的数据结构；<br>
 * 2：科目_业务单元_科目编码的数据结构；<br>
 * 3：源系统与目标系统相关科目对应关系map；<br>
 * 4：全局共享map存储变量；
 */
public class BuildMigrateAccData {

    /**
     * 业务单元树
     */
    private BiTreeNode<Long, OrgVO> orgTreeNode;

    /**
     * 科目迁移表
     */
    private long accountTableId;

    /**
     * 是否为检查处理
     */
    private boolean isCheck;

    /**
     * 需要迁移的科目编码集合
     */
    private Set<String> accountNumbers = new HashSet<>(8);

    /**
     * 业务单元引用科目<br>
     * key为创建业务单元<br>
     * value为该业务单元创建的科目编码<br>
     */
    private Map<Long, Set<String>> orgToSrcAccNumMap = new HashMap<>(8);

    /**
     * key：源系统科目id<br>
     * value：对应的科目信息<br>
     */
    private Map<String, AccountMigrateHeaderInfo> srcAccIdToDyMap = new HashMap<>(8);

    /**
     * key1：创建业务单元<br>
     * key2：科目编码<br>
     * value：源系统科目id<br>
     */
    private Table<Long, String, String> orgToAccInfoTable = HashBasedTable.create();

    /**
     *  key为一级科目编码<br>
     *  value为当前以一级科目编码为首的所有子科目，使用linkedset来保证构建树的顺序，构建树顺序使用<br>
     */
    private Map<String, LinkedHashSet<AccountMigrateHeaderInfo>> accNumSeriesMap = new HashMap<>(8);

    /**
     *  key为一级科目编码<br>
     *  value为当前以一级科目编码为首的所有子科目树结构<br>
     */
    private Map<String, BiTreeNode<String, AccountMigrateVO>> allAccountTreeNodeMap = new HashMap<>(8);

    /**
     * 任务上下文业务单元树map对象<br>
     *  key为一级科目编码<br>
     *  value为业务单元树结构及其对应的任务上下文对象<br>
     */
    private Map<String, DependBiTreeNode<TaskContext>> taskContextDependBiTreeNodeMap = new HashMap<>(8);

    /**
     * key1：目标系统业务单元<br>
     * key2：目标系统科目编码<br>
     * value：目标系统科目id<br>
     */
    private Table<Long, String, Long> orgAccNumberToAccIdTable = HashBasedTable.create();

    /**
     * key：源系统科目id<br>
     * value：科目核算维度信息，包括是否辅助核算项、是否必录、核算项明细等<br>
     */
    private Map<String, Set<MigActAsstEntryInfo>> migActAsstEntryInfoMap = new HashMap<>(8);

    /**
     * key：源系统科目id<br>
     * value：科目币别<br>
     */
    private Map<String, Set<Long>> migActCurrencyIdMap = new HashMap<>(8);

    /**
     * Step order matters: buildAccountTreeNode only reads accNumSeriesMap, which one of the two
     * loaders must have filled first, and buildOrgAccNode only iterates allAccountTreeNodeMap.
     * Because this instance is passed to the adapter, every map must be complete before
     * buildOrgAccNode runs.
     */
    public BuildMigrateAccData(BiTreeNode<Long, OrgVO> orgTreeNode, long accountTableId, boolean isCheck, String rootAccNumber, Set<String> accountNumbers){
        this.orgTreeNode = orgTreeNode;
        this.accountTableId = accountTableId;
        this.isCheck = isCheck;
        // Both branches run the same header query by longnumber prefix, table, enabled flag and
        // create org; neither filters by accountNumbers. A non-empty set is stored only after
        // loading; it is later used as the number filter in collectAccountInfoByOrg. On a null or
        // empty set the field keeps its empty default.
        if(!CollectionUtils.isEmpty(accountNumbers)){
            initMigrateAccounts(rootAccNumber);
            this.accountNumbers = accountNumbers;
        }else{
            //初始化当前序列科目
            initCurrSeriesAccount(rootAccNumber);
        }
        // In check mode no target-system accounts are looked up, so orgAccNumberToAccIdTable stays
        // empty for the adapter.
        if(!isCheck){
            collectAccountInfoByOrg();
        }
        //构建科目树
        buildAccountTreeNode();
        //构建业务单元与科目的任务树
        buildOrgAccNode(orgTreeNode);
    }

    /**
     * Sets only the tree and table; nothing is loaded, isCheck stays false and every map stays
     * empty until a caller or subclass fills it.
     */
    public BuildMigrateAccData(BiTreeNode<Long, OrgVO> orgTreeNode, long accountTableId){
        this.orgTreeNode = orgTreeNode;
        this.accountTableId = accountTableId;
    }

    /**
     * Collects the ids of every node in the org tree, plus the root's parent when that parent
     * exists with an id above 0, and loads the enabled migration accounts under rootNumber created
     * by those orgs. Each row is indexed by packageHeaderProp in the order the rows arrive;
     * "level" is passed as the last argument of the query.
     */
    protected void initCurrSeriesAccount(String rootNumber){
        QFilterBuilder filters = new QFilterBuilder();
        Set<Long> orgIds = new HashSet<>(BiTreeNode.toMap(this.orgTreeNode).keySet());
        BiTreeNode<Long, OrgVO> orgTreeNodeParent = orgTreeNode.getParent();
        // The parent is added so that accounts whose create org is the parent of the tree root are
        // loaded too; an id of 0 or less counts as no parent.
        if(orgTreeNodeParent != null && orgTreeNodeParent.getId() > 0){
            orgIds.add(orgTreeNodeParent.getId());
        }
        // Prefix match on the long number, e.g. root "1001" matches "1001" and "1001_01".
        filters.add(new QFilter("longnumber", "like", rootNumber + "%"));
        filters.add(new QFilter("accounttable", "=", this.accountTableId));
        filters.add(new QFilter("enable", "=", "1"));
        filters.add(new QFilter("createorg", "in", orgIds));
        IAccountMigrateQueryService queryService = (IAccountMigrateQueryService)BDGLServiceFactory.getService(IAccountMigrateQueryService.class);
        try(DataSet rows = queryService.queryAccountMigrate(filters, "id,number,createorg,isjournal,ischangecurrency,acnotice,accrualdirection,isallowca,acctcurrency,orgcontrollevel,iscash, isbank,iscashequivalent,ismanual, isqty,longnumber,level,srcaccount,name,accounttable, dc", "level")) {
            Set<Long> migActIdSet = new HashSet<>(8);
            while (rows.hasNext()){
                Row row = rows.next();
                long id = row.getLong("id");
                migActIdSet.add(id);
                packageHeaderProp(row, new AccountMigrateHeaderInfo(id));
            }
            // Runs inside the try, after every header row has been read, so the entry query sees
            // the full id set.
            packageEntryInfo(migActIdSet);
        }
    }

    /**
     * Loads currency and assist entries for the given migration ids in batches and keys both
     * result maps by the row's srcaccount string, not by the migration id. Each result row is one
     * combination of entry rows, so the same currency id can appear many times; the Long HashSet
     * keeps it once. An empty or null id set runs no query and leaves both maps untouched.
     */
    protected void packageEntryInfo(Set<Long> migActIdSet){
        IAccountMigrateQueryService queryService = (IAccountMigrateQueryService)BDGLServiceFactory.getService(IAccountMigrateQueryService.class);
        if(!CollectionUtils.isEmpty(migActIdSet)){
            BatchProcessUtil.batchProcessNoResult(0, migActIdSet, batchIds-> {
                QFilterBuilder idFilters = new QFilterBuilder();
                idFilters.add("id", "in", batchIds);
                try(DataSet rows = queryService.queryAccountMigrate(idFilters, "id,srcaccount," +
                        "currencyentry, currencyentry.currency," +
                        "checkitementry, checkitementry.asstactitem, checkitementry.enaccheck," +
                        "acctcurrency," +
                        "checkitementry.isrequire, checkitementry.isdetail, checkitementry.asstactitem.flexfield, checkitementry.asstactitem.name", null)){
                    while (rows.hasNext()){
                        Row row = rows.next();
                        String srcAccountId = row.getString("srcaccount");
                        // Currencies are collected only when the account's currency mode is
                        // "descurrency"; accounts in any other mode get no entry in
                        // migActCurrencyIdMap.
                        if("descurrency".equals(row.getString("acctcurrency"))){
                            migActCurrencyIdMap.computeIfAbsent(srcAccountId, k -> new HashSet<>(8))
                                    .add(row.getLong("currencyentry.currency"));
                        }
                        long assistItemId = row.getLong("checkitementry.asstactitem");
                        // Rows without an assist item yield an id of 0 or less and add nothing to
                        // migActAsstEntryInfoMap.
                        if(assistItemId > 0){
                            MigActAsstEntryInfo asstEntryInfo = new MigActAsstEntryInfo(assistItemId
                                    , row.getBoolean("checkitementry.enaccheck")
                                    , row.getBoolean("checkitementry.isrequire")
                                    , row.getBoolean("checkitementry.isdetail")
                                    , row.getString("checkitementry.asstactitem.name")
                                    , row.getString("checkitementry.asstactitem.flexfield"));
                            migActAsstEntryInfoMap.computeIfAbsent(srcAccountId, k-> new HashSet<>(8))
                                    .add(asstEntryInfo);
                        }
                    }
                }
            });
        }
    }

    /**
     * @Description 根据业务单元树需要使用的科目编码集合，筛选所有数据<br>
     */
    protected void collectAccountInfoByOrg(){
        // Same org set as the loaders, here taken from getParentId with a non-null, non-zero
        // check. It feeds two queries that fill orgToAccountMap (org to account ids) and the flat
        // accountIds set. The ids are then turned into numbers and stored as
        // orgAccNumberToAccIdTable(org, number) = id. Example: org 5 uses account 900 numbered
        // "1001", which gives put(5, "1001", 900L).
        Set<Long> allOrgIds = new HashSet<>(BiTreeNode.toMap(this.orgTreeNode).keySet());
        Long parentId = orgTreeNode.getParentId();
        if(parentId != null && parentId != 0L){
            allOrgIds.add(parentId);
        }
        Set<Long> accountIds = new HashSet<>(8);
        /*
         *  key：业务单元id<br>
         *  value：当前业务单元使用的科目id<br>
         */
        Map<Long, Set<Long>> orgToAccountMap = getAccountInfoByCreateOrgs(accountTableId, accountNumbers, allOrgIds, accountIds);
        // Adds use assignments on top of create ownership. accountIds may now hold ids from other
        // tables or versions; the number lookup below drops them.
        getUseRelationShipByUseOrgs(allOrgIds, orgToAccountMap, accountIds);
        if(accountIds.size() > 0){
            Map<Long, String> idToNumberMap = new HashMap<>(8);
            QFilter tableFilter = new QFilter("accounttable_id", "=", accountTableId);
            // Ids are queried in batches, restricted to this table and to the version whose end
            // date equals AccountVersionUtil.getEndDate(). Ids outside that version get no number.
            DataSet dataSet = BatchProcessUtil.batchQueryDataSet(accountIds, batchAccIds->{
                QFilter filter = new QFilter("id", "in", batchAccIds).and(tableFilter);
                filter.and("enddate", "=", AccountVersionUtil.getEndDate());
                return QueryServiceHelper.queryDataSet("queryAccountNumberById", "bd_accountview", "id, number", filter.toArray(), null, -1);
            });
            try(DataSet rows = dataSet){
                while(rows.hasNext()){
                    Row row = rows.next();
                    idToNumberMap.put(row.getLong("id"), row.getString("number"));
                }
            }
            orgToAccountMap.entrySet().stream().forEach(entry->{
                Long orgId = entry.getKey();
                entry.getValue().stream().forEach(accountId->{
                    String accountNumber = idToNumberMap.get(accountId);
                    // An account id with no number from the lookup is skipped, so only
                    // current-version accounts of this table reach the table.
                    if(accountNumber != null){
                        // If two accounts of one org share a number, the later one overwrites the
                        // cell.
                        orgAccNumberToAccIdTable.put(orgId, accountNumber, accountId);
                    }
                });
            });
        }
    }

    /**
     * Returns create org to account ids for enabled, current-version accounts whose number is in
     * accountNumberSet. Every matching id goes into the caller's accountIds, even when its create
     * org is outside allOrgIds, but only orgs inside allOrgIds get a map entry.
     */
    protected Map<Long, Set<Long>> getAccountInfoByCreateOrgs(long tableId, Set<String> accountNumberSet, Set<Long> allOrgIds, Set<Long> accountIds){
        Map<Long, Set<Long>> orgToAccountMap = new HashMap<>(8);
        QFilter filter = new QFilter("accounttable", "in", tableId);
        filter.and(new QFilter("enable", "=", "1"));
        filter.and(new QFilter("number", "in", accountNumberSet));
        filter.and(new QFilter("enddate", "=", AccountVersionUtil.getEndDate()));
        try(DataSet rows = QueryServiceHelper.queryDataSet("queryCurrOrgAccount", "bd_accountview", "id,createorg", filter.toArray(), null, -1)){
            while (rows.hasNext()){
                Row row = rows.next();
                long orgId = row.getLong("createorg");
                long accountId = row.getLong("id");
                accountIds.add(accountId);
                if(allOrgIds.contains(orgId)){
                    orgToAccountMap.computeIfAbsent(orgId, k-> new HashSet<>(8)).add(accountId);
                }
            }
        }
        return orgToAccountMap;
    }

    /**
     * Reads every account assigned to any of the given orgs straight from t_bd_account_u on the
     * "gl" route, with no table or number filter. It adds each use org and account id to
     * orgToAccountMap and accountIds in place; both are parameters owned by the caller.
     */
    protected void getUseRelationShipByUseOrgs(Set<Long> allOrgIds, Map<Long, Set<Long>> orgToAccountMap, Set<Long> accountIds){
        SqlBuilder sqlBuilder = new SqlBuilder();
        sqlBuilder.append(" select fdataid,b.fuseorgid from ");
        sqlBuilder.append(" t_bd_account_u b where ");
        sqlBuilder.appendIn(" fuseorgid ", new ArrayList<>(allOrgIds));
        try(DataSet dataSet = DB.queryDataSet("", DBRoute.of("gl"), sqlBuilder)){
            while(dataSet.hasNext()){
                Row rs = dataSet.next();
                long useOrgId = rs.getLong("fuseorgid");
                long accountId = rs.getLong("fdataid");
                accountIds.add(accountId);
                orgToAccountMap.computeIfAbsent(useOrgId, k-> new HashSet<>(8)).add(accountId);
            }
        }
    }

    /**
     * @Description 为每个一级科目的科目树构建业务单元任务树
     * @Param orgTreeNode 业务单元时间线树结构
     */
    protected void buildOrgAccNode(BiTreeNode<Long, OrgVO> orgTreeNode){
        //遍历各一级科目的科目树结构
        for(Map.Entry<String, BiTreeNode<String, AccountMigrateVO>> accTreeNode : allAccountTreeNodeMap.entrySet()){
            // Each first-level number gets its own task tree built from the same org tree. The map
            // keys match allAccountTreeNodeMap one to one.
            String firstLevelNumber = accTreeNode.getKey();
            BiTreeNode<String, AccountMigrateVO> accountTreeNode = accTreeNode.getValue();
            // The adapter receives this instance, so it can read the shared lookup maps while it
            // builds the tree.
            DependBiTreeNode<TaskContext> taskContextDependBiTreeNode = AccountMigrateCheckAdapter
                    .buildAccOrgTree(orgTreeNode, accountTreeNode, this);
            taskContextDependBiTreeNodeMap.put(firstLevelNumber, taskContextDependBiTreeNode);
        }
    }

    /**
     *  按一级科目分组构建科目树
     */
    protected void buildAccountTreeNode(){
        // Looks the service up by its string name, unlike the loaders, which pass the interface
        // class.
        IAccountMigrateQueryService accountMigrateQueryService = (IAccountMigrateQueryService)BDGLServiceFactory.getService("IAccountMigrateQueryService");
        for(Map.Entry<String, LinkedHashSet<AccountMigrateHeaderInfo>> numSeries : accNumSeriesMap.entrySet()){
            String firstLevelNumber = numSeries.getKey();
            LinkedHashSet<AccountMigrateHeaderInfo> seriesAccounts = numSeries.getValue();
            // Each series is passed in its LinkedHashSet insertion order, which is the order
            // packageHeaderProp added the rows.
            BiTreeNode<String, AccountMigrateVO> accountTreeNode = accountMigrateQueryService.buildAccountTreeNode(seriesAccounts);
            allAccountTreeNodeMap.put(firstLevelNumber, accountTreeNode);
        }
    }

    /**
     * 数据查询
     * @param rootAcctNum
     */
    protected void initMigrateAccounts(String rootAcctNum) {
        // Same query as initCurrSeriesAccount, except that the create-org filter is added only when
        // the org id set is non-empty. The entry packaging also runs after the try has closed the
        // header data set.
        Set<Long> orgIds = new HashSet<>(BiTreeNode.toMap(this.orgTreeNode).keySet());
        BiTreeNode<Long, OrgVO> orgTreeNodeParent = orgTreeNode.getParent();
        if(orgTreeNodeParent != null && orgTreeNodeParent.getId() > 0){
            orgIds.add(orgTreeNodeParent.getId());
        }
        QFilterBuilder filters = new QFilterBuilder();
        filters.add(new QFilter("accounttable", "=", this.accountTableId));
        filters.add(new QFilter("enable", "=", "1"));
        filters.add(new QFilter("longnumber", "like", rootAcctNum + "%"));
        // Uses kd.bos.util.CollectionUtils, not the kd.bos.orm.util one imported at the top, so
        // the class name is fully qualified.
        if(kd.bos.util.CollectionUtils.isNotEmpty(orgIds)){
            filters.add(new QFilter("createorg", "in", orgIds));
        }
        IAccountMigrateQueryService accountMigrateQueryService = (IAccountMigrateQueryService)BDGLServiceFactory.getService("IAccountMigrateQueryService");
        Set<Long> migActIdSet = new HashSet<>(8);
        try(DataSet rows = accountMigrateQueryService.queryAccountMigrate(filters,
                "id,number,createorg,isjournal,ischangecurrency,acnotice,accrualdirection,isallowca,"
                + "acctcurrency,orgcontrollevel,iscash, isbank,iscashequivalent,ismanual, isqty,longnumber,"
                + "level,srcaccount,name,accounttable, dc",
                "level")) {
            while (rows.hasNext()){
                Row row = rows.next();
                long id = row.getLong("id");
                migActIdSet.add(id);
                packageHeaderProp(row, new AccountMigrateHeaderInfo(id));
            }
        }
        // migActIdSet is filled only inside the loop; if no header rows matched, packageEntryInfo
        // gets an empty set and queries nothing.
        packageEntryInfo(migActIdSet);
    }

    /**
     * Holds the set passed to the five-argument constructor when it was non-empty, otherwise an
     * empty set.
     */
    public Set<String> getAccountNumbers() {
        return accountNumbers;
    }

    public BiTreeNode<Long, OrgVO> getOrgTreeNode() {
        return orgTreeNode;
    }

    public void setOrgTreeNode(BiTreeNode<Long, OrgVO> orgTreeNode) {
        this.orgTreeNode = orgTreeNode;
    }

    public long getAccountTableId() {
        return accountTableId;
    }

    public void setAccountTableId(long accountTableId) {
        this.accountTableId = accountTableId;
    }

    /**
     * Keyed by first-level account number; empty until buildOrgAccNode runs, and always empty
     * after the two-argument constructor.
     */
    public Map<String, DependBiTreeNode<TaskContext>> getTaskContextDependBiTreeNodeMap() {
        return taskContextDependBiTreeNodeMap;
    }

    public Map<Long, Set<String>> getOrgToSrcAccNumMap() {
        return orgToSrcAccNumMap;
    }

    public Table<Long, String, String> getOrgToAccInfoTable() {
        return orgToAccInfoTable;
    }

    /**
     * Stays empty in check mode and after the two-argument constructor, because
     * collectAccountInfoByOrg never runs then.
     */
    public Table<Long, String, Long> getOrgAccNumberToAccIdTable() {
        return orgAccNumberToAccIdTable;
    }

    public boolean isCheck() {
        return isCheck;
    }

    /**
     * Keyed by the srcaccount string, which is also the key of the currency and assist-entry maps,
     * so all three can be joined per source account.
     */
    public Map<String, AccountMigrateHeaderInfo> getSrcAccIdToDyMap() {
        return srcAccIdToDyMap;
    }

    public Map<String, Set<MigActAsstEntryInfo>> getMigActAsstEntryInfoMap() {
        return migActAsstEntryInfoMap;
    }

    public Map<String, Set<Long>> getMigActCurrencyIdMap() {
        return migActCurrencyIdMap;
    }

    public Map<String, LinkedHashSet<AccountMigrateHeaderInfo>> getAccNumSeriesMap() {
        return accNumSeriesMap;
    }

    public Map<String, BiTreeNode<String, AccountMigrateVO>> getAllAccountTreeNodeMap() {
        return allAccountTreeNodeMap;
    }

    /**
     * Copies one header row into migAccInfo and registers it in four structures at once: the
     * org-to-numbers map, the org/number-to-source-id table, the source-id map and the first-level
     * series map. The account table id comes from the field, not from the row's accounttable
     * column.
     */
    protected void packageHeaderProp(Row row, AccountMigrateHeaderInfo migAccInfo){
        long createOrgId = row.getLong("createorg");
        String srcAccountId = row.getString("srcaccount");
        String accountNumber = row.getString("number");
        orgToSrcAccNumMap.computeIfAbsent(createOrgId, k -> new HashSet<>(8)).add(accountNumber);
        String longNumber = row.getString("longnumber");
        orgToAccInfoTable.put(createOrgId, accountNumber, srcAccountId);
        // The series key is the long number up to its first "_", else up to its first "!", else
        // the whole value: "1001_01_02" and "1001!01" both give "1001", and "1001" stays "1001". A
        // null longnumber is not handled here.
        String firstNumber = longNumber.contains("_") ? longNumber.split("_")[0] : 
            (longNumber.contains("!") ? longNumber.split("!")[0] : longNumber);
        migAccInfo.setSrcAccountId(srcAccountId);
        migAccInfo.setNumber(accountNumber);
        migAccInfo.setLongNumber(longNumber);
        migAccInfo.setName(row.getString("name"));
        migAccInfo.setCreateOrgId(createOrgId);
        migAccInfo.setJournal(row.getBoolean("isjournal"));
        migAccInfo.setChangeCurrency(row.getBoolean("ischangecurrency"));
        migAccInfo.setAcNotice(row.getBoolean("acnotice"));
        migAccInfo.setAllowCa(row.getBoolean("isallowca"));
        migAccInfo.setCash(row.getBoolean("iscash"));
        migAccInfo.setBank(row.getBoolean("isbank"));
        migAccInfo.setCashEquivalent(row.getBoolean("iscashequivalent"));
        migAccInfo.setManual(row.getBoolean("ismanual"));
        migAccInfo.setQty(row.getBoolean("isqty"));
        migAccInfo.setLevel(row.getInteger("level"));
        migAccInfo.setAccountTableId(accountTableId);
        migAccInfo.setDc(row.getString("dc"));
        migAccInfo.setOrgControlLevel(row.getInteger("orgcontrollevel"));
        migAccInfo.setAcctCurrency(row.getString("acctcurrency"));
        migAccInfo.setAccrualdirection(row.getString("accrualdirection"));
        // A repeated srcaccount overwrites the earlier entry here and in orgToAccInfoTable when
        // org and number are also the same. orgToSrcAccNumMap only gains the number once.
        srcAccIdToDyMap.put(srcAccountId, migAccInfo);
        // Insertion order in each series follows row order, which buildAccountTreeNode later
        // relies on when it builds the tree.
        accNumSeriesMap.computeIfAbsent(firstNumber, k -> new LinkedHashSet<>(8))
                .add(migAccInfo);
    }

}
