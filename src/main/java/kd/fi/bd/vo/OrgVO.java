/*
 * An immutable organization value held as the data of org tree nodes; its name fills the orgName
 * of a failure message.
 */
package kd.fi.bd.vo;

/**
 * An organization: id, number and name.
 */
public class OrgVO {

    private final long id;
    private final String number;
    private final String name;

    public OrgVO(long id, String number, String name) {
        this.id = id;
        this.number = number;
        this.name = name;
    }

    public long getId() {
        return id;
    }

    public String getNumber() {
        return number;
    }

    public String getName() {
        return name;
    }
}
