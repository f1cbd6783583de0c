package kd.fi.bd.accountmigrate.enums;

import java.util.Map;

import kd.bos.dataentity.resource.ResManager;

/**
 * Why an account could not be saved in an organization; a failure's message names one of these
 * as controlType, with number and orgName.
 */
public enum AccountControlTips {
    PARENT_ACCOUNT_NOT_EXIST,
    CREATE_ORG_ACCOUNT_NOT_EXIST;

    public String getTip(String number, String orgName) {
        String tip = this == PARENT_ACCOUNT_NOT_EXIST
                ? ResManager.loadKDString("科目“%1$s”的上级科目在组织“%2$s”中不存在。", "AccountControlTips_0", "fi-bd-common")
                : ResManager.loadKDString("科目“%1$s”在创建组织中不存在，无法分配给组织“%2$s”。", "AccountControlTips_1", "fi-bd-common");
        return String.format(tip, number, orgName);
    }

    /**
     * The tip for the map's controlType, filled with its number and orgName.
     */
    public static String getControlMessage(Map<String, String> failedInfo) {
        return valueOf(failedInfo.get("controlType")).getTip(failedInfo.get("number"), failedInfo.get("orgName"));
    }
}
