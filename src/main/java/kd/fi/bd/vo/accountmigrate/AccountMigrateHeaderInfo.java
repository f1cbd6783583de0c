package kd.fi.bd.vo.accountmigrate;

/**
 * A migration account with the id of its migration row.
 */
public class AccountMigrateHeaderInfo extends AccountMigrateVO {

    private final long id;

    public AccountMigrateHeaderInfo(long id) {
        this.id = id;
    }

    public long getId() {
        return id;
    }
}
