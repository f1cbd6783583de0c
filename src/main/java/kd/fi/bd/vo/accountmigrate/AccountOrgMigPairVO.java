package kd.fi.bd.vo.accountmigrate;

/**
 * The organization and the account one migration task saved.
 */
public class AccountOrgMigPairVO {

    private final long orgId;
    private final Long accountId;

    public AccountOrgMigPairVO(long orgId, Long accountId) {
        this.orgId = orgId;
        this.accountId = accountId;
    }

    public long getOrgId() {
        return orgId;
    }

    public Long getAccountId() {
        return accountId;
    }
}
