/*
 * TaskExecutor calls handle once per task node in pre-order and keeps the returned result in that
 * node's context.
 */
package kd.fi.bd.accountmigrate.taskexecutor;

import kd.fi.bd.accountmigrate.TaskContext;
import kd.fi.bd.util.TaskExecutionResult;
import kd.fi.bd.vo.accountmigrate.AccountOrgMigPairVO;

/**
 * Does the work of one task.
 */
public interface ITaskHandler {

    TaskExecutionResult<AccountOrgMigPairVO> handle(TaskContext context);
}
