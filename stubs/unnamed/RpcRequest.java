// An RPC handler's parameter type (missing piece), handed in by the handler's caller.
package unnamed;

public interface RpcRequest {
}
