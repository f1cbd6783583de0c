package kd.fi.bd.enhance.treetask;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/**
 * A task tree node whose children depend on it, so they run after it.
 */
public class DependBiTreeNode<T> {

    private final T data;
    private final List<DependBiTreeNode<T>> children = new ArrayList<>(8);

    public DependBiTreeNode(T data) {
        this.data = data;
    }

    public T getData() {
        return data;
    }

    public void addChild(DependBiTreeNode<T> child) {
        children.add(child);
    }

    /**
     * Visits this node, then each child's subtree in the order the children were added.
     */
    public void preTravel(Consumer<DependBiTreeNode<T>> visitor) {
        visitor.accept(this);
        for (DependBiTreeNode<T> child : children) {
            child.preTravel(visitor);
        }
    }
}
