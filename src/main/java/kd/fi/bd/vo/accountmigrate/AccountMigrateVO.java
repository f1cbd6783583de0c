/*
 * A mutable holder of one migration account's header fields, filled by setters. It is read when
 * the account tree is built and when the save inserts the account. Most fields are copied as they
 * stand into the new account row, and a few also steer the tree's shape and the save's choice
 * between create, assign and skip.
 */
package kd.fi.bd.vo.accountmigrate;

/**
 * The header of a migration account, as the save needs it.
 */
public class AccountMigrateVO {

    /**
     * Serves as the id of the account tree node and as the key of the currency and check-item maps
     * that the save reads.
     */
    private String srcAccountId;
    /**
     * Forms, together with the organization id, the key of the shared account-id table; it is also
     * written as the account's number.
     */
    private String number;
    /**
     * Numbers joined by '_' with the root first; both the tree builder and the save's parent
     * lookup split the value at '_'.
     */
    private String longNumber;
    private String name;
    /**
     * When it equals the task's organization the account is created, when it names an ancestor the
     * account is assigned, and otherwise the account is skipped.
     */
    private long createOrgId;
    /**
     * Written as the new account's account table.
     */
    private long accountTableId;
    /**
     * Boxed, so it can stay null when it is never set; the same holds for orgControlLevel.
     */
    private Integer level;
    /**
     * The text values dc, acctCurrency and accrualdirection go unchanged into the matching columns
     * of the new account row.
     */
    private String dc;
    private String acctCurrency;
    private String accrualdirection;
    private Integer orgControlLevel;
    /**
     * The boolean flags are false until they are set, and the save writes each one to its matching
     * column.
     */
    private boolean journal;
    private boolean changeCurrency;
    private boolean acNotice;
    private boolean allowCa;
    private boolean cash;
    private boolean bank;
    private boolean cashEquivalent;
    private boolean manual;
    private boolean qty;

    public String getSrcAccountId() {
        return srcAccountId;
    }

    public void setSrcAccountId(String srcAccountId) {
        this.srcAccountId = srcAccountId;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getLongNumber() {
        return longNumber;
    }

    public void setLongNumber(String longNumber) {
        this.longNumber = longNumber;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getCreateOrgId() {
        return createOrgId;
    }

    public void setCreateOrgId(long createOrgId) {
        this.createOrgId = createOrgId;
    }

    public long getAccountTableId() {
        return accountTableId;
    }

    public void setAccountTableId(long accountTableId) {
        this.accountTableId = accountTableId;
    }

    public Integer getLevel() {
        return level;
    }

    public void setLevel(Integer level) {
        this.level = level;
    }

    public String getDc() {
        return dc;
    }

    public void setDc(String dc) {
        this.dc = dc;
    }

    public String getAcctCurrency() {
        return acctCurrency;
    }

    public void setAcctCurrency(String acctCurrency) {
        this.acctCurrency = acctCurrency;
    }

    public String getAccrualdirection() {
        return accrualdirection;
    }

    public void setAccrualdirection(String accrualdirection) {
        this.accrualdirection = accrualdirection;
    }

    public Integer getOrgControlLevel() {
        return orgControlLevel;
    }

    public void setOrgControlLevel(Integer orgControlLevel) {
        this.orgControlLevel = orgControlLevel;
    }

    public boolean isJournal() {
        return journal;
    }

    public void setJournal(boolean journal) {
        this.journal = journal;
    }

    public boolean isChangeCurrency() {
        return changeCurrency;
    }

    public void setChangeCurrency(boolean changeCurrency) {
        this.changeCurrency = changeCurrency;
    }

    public boolean isAcNotice() {
        return acNotice;
    }

    public void setAcNotice(boolean acNotice) {
        this.acNotice = acNotice;
    }

    public boolean isAllowCa() {
        return allowCa;
    }

    public void setAllowCa(boolean allowCa) {
        this.allowCa = allowCa;
    }

    public boolean isCash() {
        return cash;
    }

    public void setCash(boolean cash) {
        this.cash = cash;
    }

    public boolean isBank() {
        return bank;
    }

    public void setBank(boolean bank) {
        this.bank = bank;
    }

    public boolean isCashEquivalent() {
        return cashEquivalent;
    }

    public void setCashEquivalent(boolean cashEquivalent) {
        this.cashEquivalent = cashEquivalent;
    }

    public boolean isManual() {
        return manual;
    }

    public void setManual(boolean manual) {
        this.manual = manual;
    }

    public boolean isQty() {
        return qty;
    }

    public void setQty(boolean qty) {
        this.qty = qty;
    }
}
