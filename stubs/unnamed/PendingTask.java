// PendingTask: the measurement library's deferred work item.
package unnamed;

public interface PendingTask {
    void execute();
}
