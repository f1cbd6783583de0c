package kd.fi.bd.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Function;

import kd.bos.algo.DataSet;

/**
 * Hands large id sets on in batches.
 */
public class BatchProcessUtil {

    private static final int DEFAULT_BATCH_SIZE = 1000;

    /**
     * Hands the ids to the consumer in batches; a size of 0 or less means the default of 1000.
     */
    public static <T> void batchProcessNoResult(int batchSize, Collection<T> ids, Consumer<List<T>> consumer) {
        int size = batchSize > 0 ? batchSize : DEFAULT_BATCH_SIZE;
        List<T> all = new ArrayList<>(ids);
        for (int from = 0; from < all.size(); from += size) {
            consumer.accept(all.subList(from, Math.min(from + size, all.size())));
        }
    }

    /**
     * The union of the data sets the function returns for each batch of ids.
     */
    public static <T> DataSet batchQueryDataSet(Collection<T> ids, Function<List<T>, DataSet> function) {
        List<DataSet> dataSets = new ArrayList<>(8);
        batchProcessNoResult(0, ids, batchIds -> dataSets.add(function.apply(batchIds)));
        return dataSets.stream().reduce(DataSet::union).orElse(null);
    }
}
