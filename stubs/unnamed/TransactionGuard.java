// Replacement for the data transport runtime's SynchronizationGuard under its renamed name: the block it runs in a transaction.
package unnamed;

public interface TransactionGuard {
    interface Block {
        Object execute();
    }
}
