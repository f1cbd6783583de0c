/*
 * Builds BuildMigrateAccData from the sample data's org tree for org 2 and account table 10, then
 * checks what it indexes. The account number to id table must stay empty, the source accounts,
 * currencies and check items are keyed by S plus the account number, and there is one task tree
 * per plain account number that pairs each account with each org of the tree.
 */
package kd.fi.bd.accountmigrate;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.jupiter.api.Test;

import kd.fi.bd.business.BDGLServiceFactory;
import kd.fi.bd.example.ExampleHost;
import kd.fi.bd.interfaces.service.accountmigrate.IAccountMigrateCommonService;
import kd.fi.bd.util.BiTreeNode;
import kd.fi.bd.vo.OrgVO;

class BuildMigrateAccDataTest {

    @Test
    void checkModeIndexesTheMigrationAccountsAndBuildsTaskTreesWithoutTheAccountTable() {
        ExampleHost.loadSql("example/data.sql");
        IAccountMigrateCommonService commonService = (IAccountMigrateCommonService) BDGLServiceFactory.getService(IAccountMigrateCommonService.class);
        BiTreeNode<Long, OrgVO> orgTree = commonService.buildOrgTreeNode(2L, true, 10L);

        BuildMigrateAccData data = new BuildMigrateAccData(orgTree, 10L, true, "", new HashSet<>());

        assertTrue(data.getOrgAccNumberToAccIdTable().isEmpty());
        // 1001 is created by G01, the parent of the tree's root
        assertEquals(new HashSet<>(Arrays.asList("S1001", "S1001.01", "S1001.01.01", "S1002", "S1002.01", "S1002.02.01")), data.getSrcAccIdToDyMap().keySet());
        // The source maps use the S-prefixed number, while the task tree map below is keyed by the
        // plain number 1002.
        assertEquals(new HashSet<>(Arrays.asList(1L, 2L)), data.getMigActCurrencyIdMap().get("S1002"));
        assertEquals(2, data.getMigActAsstEntryInfoMap().get("S1002").size());
        List<String> pairs = new ArrayList<>();
        // The expected order lists East Company's three accounts, then Shanghai Branch's, then
        // Hangzhou Branch's. 1002.02 is absent, matching the source keys above, which hold
        // 1002.02.01 but not its parent.
        data.getTaskContextDependBiTreeNodeMap().get("1002").preTravel(node -> pairs.add(node.getData().getAccountNumber() + "@" + node.getData().getOrgName()));
        assertEquals(Arrays.asList("1002@East Company", "1002.01@East Company", "1002.02.01@East Company",
                "1002@Shanghai Branch", "1002.01@Shanghai Branch", "1002.02.01@Shanghai Branch",
                "1002@Hangzhou Branch", "1002.01@Hangzhou Branch", "1002.02.01@Hangzhou Branch"), pairs);
    }
}
