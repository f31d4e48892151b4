/*
 * Declares an RPC request handler: invoking a request, cancellation, and per-request results.
 */
package unnamed;

public interface RpcHandler {
    void invoke(RpcRequest request, RpcContext context, RpcCallback callback);

    void onCancel();

    void onResult(int requestId, RpcResult result) throws RpcException;
}
