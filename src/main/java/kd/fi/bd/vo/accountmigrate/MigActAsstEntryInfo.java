/*
 * Carries one check item of a migration account as an immutable value whose six fields are set
 * only by the constructor. equals and hashCode read the same six fields, so entries can serve as
 * set members or map keys, and two groups of items can be compared by content.
 */
package kd.fi.bd.vo.accountmigrate;

import java.util.Objects;

/**
 * One check item of a migration account; equal when all its values are.
 */
public class MigActAsstEntryInfo {

    private final long assistItemId;
    private final boolean enaccheck;
    private final boolean isrequire;
    private final boolean isdetail;
    private final String name;
    private final String flexfield;

    public MigActAsstEntryInfo(long assistItemId, boolean enaccheck, boolean isrequire, boolean isdetail, String name, String flexfield) {
        this.assistItemId = assistItemId;
        this.enaccheck = enaccheck;
        this.isrequire = isrequire;
        this.isdetail = isdetail;
        this.name = name;
        this.flexfield = flexfield;
    }

    public long getAssistItemId() {
        return assistItemId;
    }

    public boolean isEnaccheck() {
        return enaccheck;
    }

    public boolean isIsrequire() {
        return isrequire;
    }

    public boolean isIsdetail() {
        return isdetail;
    }

    @Override
    public boolean equals(Object o) {
        // A null or unrelated argument gives false, while a subclass instance can still compare
        // equal.
        if (!(o instanceof MigActAsstEntryInfo)) {
            return false;
        }
        MigActAsstEntryInfo other = (MigActAsstEntryInfo) o;
        // The strings go through Objects.equals, so two null names or two null flexfields count as
        // equal.
        return assistItemId == other.assistItemId && enaccheck == other.enaccheck && isrequire == other.isrequire
                && isdetail == other.isdetail && Objects.equals(name, other.name) && Objects.equals(flexfield, other.flexfield);
    }

    @Override
    public int hashCode() {
        return Objects.hash(assistItemId, enaccheck, isrequire, isdetail, name, flexfield);
    }
}
