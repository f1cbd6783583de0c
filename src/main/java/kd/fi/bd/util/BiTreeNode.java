package kd.fi.bd.util;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A tree node with an id and its data.
 */
public class BiTreeNode<K, V> {

    private final K id;
    private final V data;
    private BiTreeNode<K, V> parent;
    private final List<BiTreeNode<K, V>> children = new ArrayList<>(8);

    public BiTreeNode(K id, V data) {
        this.id = id;
        this.data = data;
    }

    public K getId() {
        return id;
    }

    public V getData() {
        return data;
    }

    public BiTreeNode<K, V> getParent() {
        return parent;
    }

    /**
     * Sets the parent without making this node one of its children.
     */
    public void setParent(BiTreeNode<K, V> parent) {
        this.parent = parent;
    }

    /**
     * The parent's id, null without a parent.
     */
    public K getParentId() {
        return parent == null ? null : parent.getId();
    }

    public List<BiTreeNode<K, V>> getChildren() {
        return children;
    }

    public void addChild(BiTreeNode<K, V> child) {
        child.setParent(this);
        children.add(child);
    }

    /**
     * The root and every descendant by id, the parent above the root left out.
     */
    public static <K, V> Map<K, BiTreeNode<K, V>> toMap(BiTreeNode<K, V> root) {
        Map<K, BiTreeNode<K, V>> nodeMap = new LinkedHashMap<>(8);
        nodeMap.put(root.getId(), root);
        for (BiTreeNode<K, V> child : root.getChildren()) {
            nodeMap.putAll(toMap(child));
        }
        return nodeMap;
    }
}
