/*
 * Stand-in for the kd.bos platform: a read-once result set, held in memory.
 */
package kd.bos.algo;

import java.util.ArrayList;
import java.util.List;

public class DataSet implements AutoCloseable {

    private final List<Row> rows;
    private int next;

    public DataSet(List<Row> rows) {
        this.rows = rows;
    }

    public boolean hasNext() {
        return next < rows.size();
    }

    public Row next() {
        return rows.get(next++);
    }

    /** The rows left in this set followed by those left in the other. */
    public DataSet union(DataSet other) {
        List<Row> all = new ArrayList<>(rows.subList(next, rows.size()));
        all.addAll(other.rows.subList(other.next, other.rows.size()));
        return new DataSet(all);
    }

    @Override
    public void close() {
        next = rows.size();
    }
}
