package kd.fi.bd.accountmigrate.taskexecutor;

import kd.fi.bd.accountmigrate.TaskContext;
import kd.fi.bd.enhance.treetask.DependBiTreeNode;

/**
 * Runs a task tree, each task before those that depend on it.
 */
public class TaskExecutor {

    private final DependBiTreeNode<TaskContext> taskTree;

    public TaskExecutor(DependBiTreeNode<TaskContext> taskTree) {
        this.taskTree = taskTree;
    }

    /**
     * Runs the handler on every node in pre-order and keeps each result in the node's context.
     */
    public void execute(ITaskHandler handler) {
        taskTree.preTravel(node -> node.getData().setExecutionResult(handler.handle(node.getData())));
    }
}
