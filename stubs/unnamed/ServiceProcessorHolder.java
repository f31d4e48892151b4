// WhisperLink's service processor (Thrift's TProcessor role; missing piece): reads one call, runs the handler's public
// method of that name and writes its answer, or an RpcException for an unknown method or a failed call.
package unnamed;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import org.apache.thrift.TException;
import org.apache.thrift.protocol.TMessage;
import org.apache.thrift.protocol.TMessageType;

/**
 * Runs each call by reflection, taking the last match among the handler's public methods of the
 * call's name and null for unsent arguments, unlike libthrift's generated processors, which look
 * each method up in a generated map by name.
 */
public class ServiceProcessorHolder {
    public final Object handler;

    public ServiceProcessorHolder(Object handler) { this.handler = handler; }

    public boolean process(WireProtocol in, WireProtocol out) throws TException {
        try {
            TMessage call = in.p.readMessageBegin();
            List<Object> args = in.readFields();
            in.p.readMessageEnd();
            Method method = null;
            for (Method m : handler.getClass().getMethods()) if (m.getName().equals(call.name)) method = m;
            Object result = null;
            RpcException error = null;
            if (method == null) {
                error = new RpcException(1, "Unknown method " + call.name);
            } else {
                Object[] values = new Object[method.getParameterCount()];
                for (int i = 0; i < values.length; i++) values[i] = i + 1 < args.size() ? args.get(i + 1) : null;
                try {
                    method.setAccessible(true);
                    result = method.invoke(handler, values);
                } catch (InvocationTargetException e) {
                    error = new RpcException(6, String.valueOf(e.getCause()));
                } catch (ReflectiveOperationException | IllegalArgumentException e) {
                    error = new RpcException(7, e.toString());
                }
            }
            out.p.writeMessageBegin(new TMessage(call.name, error == null ? TMessageType.REPLY : TMessageType.EXCEPTION, call.seqid));
            if (error != null) error.write(out);
            else out.writeFields(new Object[]{result});
            out.p.writeMessageEnd();
            out.p.getTransport().flush();
            return true;
        } catch (TransportException e) {
            throw e;
        } catch (TException e) {
            throw Transport.failed(e);
        }
    }
}
