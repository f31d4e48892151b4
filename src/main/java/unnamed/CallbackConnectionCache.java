/*
 * Keeps one connection entry per callback service ID for callbacks hosted on the local device, and
 * runs calls to each callback on that entry's own single-thread executor. The callbacks map and
 * the registry change together under the write lock and are read under the read lock.
 * addCallbackConnection creates an entry, and invokeCallback queues a ConnectRunnable that gets a
 * client and hands it to the handler. ServiceDiscoveryRunnable does the same for discovery
 * callbacks, with retries. removeConnection drops an entry, marks it disconnected, closes its
 * connection manager and shuts its executor down; some connect failure codes trigger that removal.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.apache.thrift.TException;
import org.apache.thrift.TServiceClient;

public final class CallbackConnectionCache {
    /**
     * Records added callbacks by interface type and is kept in step with callbacks; getServices
     * returns its entries.
     */
    public final CallbackRegistry registry;
    public final ReentrantReadWriteLock lock = new ReentrantReadWriteLock();
    /**
     * Keyed by the callback service's serviceId, so there is at most one entry per ID; guarded by
     * lock.
     */
    public final HashMap<String, CallbackData> callbacks = new HashMap<>();

    public CallbackConnectionCache(Class<?>[] callbackInterfaces) {
        this.registry = new CallbackRegistry(callbackInterfaces);
    }

    /**
     * Requires a non-null callback whose callbackService has a non-empty serviceId and otherwise
     * throws IllegalArgumentException, so it never returns null or an empty ID.
     */
    public static String getServiceId(DeviceCallback callback) {
        DeviceDescription info = callback != null ? callback.callbackService : null;
        if (info == null || StringUtils.isEmpty(info.serviceId)) {
            throw new IllegalArgumentException("Invalid DeviceCallback -- must contain a callback service with a valid service ID");
        }
        return callback.callbackService.serviceId;
    }

    /**
     * Runs the same checks as getServiceId without throwing, and also requires a non-null device
     * that is the local device; the add and remove paths use it as their gate.
     */
    public static boolean isValidCallback(DeviceCallback callback) {
        DeviceDescription info = callback != null ? callback.callbackService : null;
        return callback != null && callback.device != null && info != null && !StringUtils.isEmpty(info.serviceId) && WhisperLinkUtil.isLocalDevice(callback.device);
    }

    public final void clearConnections() {
        this.lock.writeLock().lock();
        try {
            // Iterates over a snapshot of the keys because removeConnection deletes from callbacks
            // inside the loop, which would break a live iterator. The write lock is reentrant, so
            // removeConnection can take it again here.
            Iterator it = new ArrayList(this.callbacks.keySet()).iterator();
            while (it.hasNext()) {
                String serviceId = (String) it.next();
                removeConnection(serviceId);
            }
        } finally {
            this.lock.writeLock().unlock();
        }
    }

    public final CallbackData getConnection(DeviceCallback callback) {
        this.lock.readLock().lock();
        try {
            // An invalid callback throws IllegalArgumentException instead of returning null; a
            // null result means no entry exists for that service ID.
            return this.callbacks.get(getServiceId(callback));
        } finally {
            this.lock.readLock().unlock();
        }
    }

    public final Set getServices() {
        this.lock.readLock().lock();
        try {
            // The read lock is held only for the call to entries, not while the caller uses the
            // returned set.
            return this.registry.entries();
        } finally {
            this.lock.readLock().unlock();
        }
    }

    public final void invokeCallback(DeviceCallback callback, ConnectionManager.ClientCallback handler) {
        // A missing entry is logged and ignored, so invoking a callback that has been removed does
        // nothing.
        CallbackData connection = getConnection(callback);
        if (connection == null) {
            Log2.info("CallbackConnectionCache", StringBuilderFactory.create("No callback data found when trying to invoke callback: ").append(WhisperLinkUtil.describeDeviceCallback(callback)).toString(), null);
            return;
        }
        try {
            // Tasks for one callback run on its entry's single thread, in submission order. After
            // removal the executor is shut down and rejects new tasks, which is logged here.
            connection.executor.execute(new ConnectRunnable(callback, handler, connection));
        } catch (RejectedExecutionException e) {
            Log2.info("CallbackConnectionCache", StringBuilderFactory.create("couldn't invoke callback on executor. reason: ").append(e.getMessage()).toString(), null);
        }
    }

    public final void removeCallbackConnection(DeviceCallback callback) {
        if (isValidCallback(callback)) {
            removeConnection(getServiceId(callback));
        }
    }

    public final void removeConnection(String serviceId) {
        CallbackData callbackData;
        this.lock.writeLock().lock();
        try {
            // The entry leaves the map and the registry inside the lock. Closing the manager and
            // shutting the executor happen after unlocking, so other threads do not wait on the
            // lock during them.
            callbackData = this.callbacks.remove(serviceId);
            Log2.info("CallbackConnectionCache", (callbackData == null ? "No callback entry found for: " : "Removing callback connection for: ") + serviceId, null);
            this.registry.remove(serviceId);
        } finally {
            this.lock.writeLock().unlock();
        }
        // connected is cleared under the entry's monitor, the same one the runnables read it
        // under, so a task that starts afterwards sees false and does not connect. shutdown still
        // lets already queued tasks run.
        if (callbackData != null) {
            synchronized (callbackData) {
                callbackData.connected = false;
            }
            callbackData.service.close();
            callbackData.executor.shutdown();
        }
    }

    public final class CallbackData<N, T extends TServiceClient> {
        /**
         * After construction this is read and written only while synchronized on the entry;
         * removal clears it.
         */
        public boolean connected;
        public final ExecutorService executor;
        /**
         * Not final, because ServiceDiscoveryRunnable replaces it with a fresh manager after a
         * failed attempt.
         */
        public ConnectionManager<N, T> service;

        public CallbackData(DeviceCallback callback, ClientFactory factory) {
            this.service = new ConnectionManager<>(callback, factory);
            ScheduledExecutorService scheduledExecutorService = TaskExecutor.SCHEDULER;
            // One named worker thread per entry keeps that callback's tasks serialized.
            this.executor = Executors.newSingleThreadExecutor(new TaskExecutor.NamedThreadFactory("CallbackConnectionCache_Data"));
            this.connected = true;
        }
    }

    public final <N, T extends TServiceClient> void addCallbackConnection(DeviceCallback callback, ClientFactory<T> connectionFactory, Class<N> type) {
        // Malformed callbacks, and callbacks not hosted on the local device, are rejected with
        // IllegalArgumentException.
        if (!isValidCallback(callback)) {
            throw new IllegalArgumentException("Invalid DeviceCallback -- callback must be hosted on local device");
        }
        // This read-locked check returns early in the common case. The containsKey test under the
        // write lock below still catches a concurrent add that won the race, and logs it as
        // redundant.
        if (getConnection(callback) != null) {
            return;
        }
        // The entry and the registry hold a new DeviceCallback constructed from the caller's, not
        // the caller's object.
        DeviceCallback deviceCallback = new DeviceCallback(callback);
        this.lock.writeLock().lock();
        try {
            if (this.callbacks.containsKey(getServiceId(deviceCallback))) {
                Log2.warning("CallbackConnectionCache", "Redundant call for addCallbackConnection for callback: " + WhisperLinkUtil.describeDeviceCallback(deviceCallback), null);
            } else {
                this.callbacks.put(getServiceId(deviceCallback), new CallbackData(deviceCallback, connectionFactory));
                // The map and the registry are updated in one locked step, so removeConnection can
                // drop both together.
                this.registry.add(type, deviceCallback);
            }
        } finally {
            this.lock.writeLock().unlock();
        }
    }

    /**
     * Makes one attempt to get a client for a callback and pass it to the handler's onConnected.
     * Failures are logged and reported through onConnectFailed.
     */
    public final class ConnectRunnable<N, T extends TServiceClient> implements Runnable {
        public final DeviceCallback callback;
        public final ConnectionManager.ClientCallback<N> handler;
        public final CallbackData<N, T> connection;
        public ConnectRunnable(DeviceCallback callback, ConnectionManager.ClientCallback<N> handler, CallbackData<N, T> connectionData) {
            this.callback = callback;
            this.handler = handler;
            this.connection = connectionData;
        }

        /**
         * ConnectionException must be tested first. onConnectFailed stores it in a
         * TransportException variable, so it is a subtype, and the TransportException test would
         * also match it. Other exceptions are logged with their stack trace.
         */
        public static void logConnectError(Exception exception, DeviceCallback callback) {
            if (exception instanceof ConnectionException) {
                Log2.error("CallbackConnectionCache", StringBuilderFactory.create("Exception (WPTException), when attempting to connect to callback:").append(WhisperLinkUtil.describeDeviceCallback(callback)).append(", reason=").append(((ConnectionException) exception).code).append(", message=").append(exception.getMessage()).toString(), null);
            } else if (exception instanceof TransportException) {
                Log2.error("CallbackConnectionCache", StringBuilderFactory.create("Exception (TTransportException), when attempting to connect to callback:").append(WhisperLinkUtil.describeDeviceCallback(callback)).append(", reason=").append(((TransportException) exception).code).append(", message=").append(exception.getMessage()).toString(), null);
            } else {
                Log2.error("CallbackConnectionCache", StringBuilderFactory.create("Failed to connect to callback: ").append(WhisperLinkUtil.describeDeviceCallback(callback)).toString(), exception);
            }
        }

        @Override
        public final void run() {
            N client = null;
            // The outer lock on the entry keeps removal's update of connected from interleaving
            // with this connect attempt. The inner block re-enters the same monitor, which Java
            // allows.
            synchronized (this.connection) {
                boolean connected;
                synchronized (this.connection) {
                    connected = this.connection.connected;
                }
                if (connected) {
                    ConnectionManager<N, T> service = this.connection.service;
                    synchronized (service) {
                        try {
                            // The manager is locked while getClientAt runs. On TException the
                            // failure is logged and reported, and the manager is closed; client
                            // stays null, so nothing is delivered.
                            client = service.getClientAt(2000);
                        } catch (TException e) {
                            logConnectError(e, this.callback);
                            onConnectFailed(e);
                            service.close();
                        }
                    }
                }
            }
            if (client != null) {
                try {
                    // onConnected runs outside the entry lock but holds the client's monitor, so
                    // handler calls on one client do not overlap. Any exception it throws is
                    // treated as a connect failure.
                    synchronized (client) {
                        this.handler.onConnected(client);
                    }
                } catch (Exception e) {
                    logConnectError(e, this.callback);
                    onConnectFailed(e);
                }
            }
        }

        /**
         * ConnectionException code 1006, or TransportException code 1, removes the whole callback
         * entry before onError receives the code. Other codes keep the entry. Exceptions of any
         * other type are not reported to the handler.
         */
        public final void onConnectFailed(Exception exception) {
            if (exception instanceof ConnectionException) {
                TransportException e = (ConnectionException) exception;
                if (e.code == 1006) {
                    CallbackConnectionCache.this.removeCallbackConnection(this.callback);
                }
                try {
                    // keeps the checked catch below valid
                    if (false) {
                        throw (TException) null;
                    }
                    this.handler.onError(e.code);
                } catch (TException e2) {
                    Log2.error("CallbackConnectionCache", "handler.connectFail() throw exception", e2);
                }
            } else if (exception instanceof TransportException) {
                int code = ((TransportException) exception).code;
                if (code == 1) {
                    CallbackConnectionCache.this.removeCallbackConnection(this.callback);
                }
                try {
                    if (false) {
                        throw (TException) null;
                    }
                    this.handler.onError(code);
                } catch (TException e3) {
                    Log2.error("CallbackConnectionCache", "handler.connectFail() throw exception", e3);
                }
            }
        }
    }

    /**
     * Delivers a discovery callback. It retries client creation and delivery up to three times
     * each, and replaces the connection manager after every failure.
     */
    public final class ServiceDiscoveryRunnable implements Runnable {
        public final ConnectionManager.ClientHandle<DiscoveryCallbackService.Handler> discoveryHandler;
        public final DeviceCallback callback;
        public final CallbackData<DiscoveryCallbackService.Handler, DiscoveryCallbackService.Client> connection;
        public ServiceDiscoveryRunnable(DeviceCallback callback, DiscoveryCallbackInvoker handler, CallbackData<DiscoveryCallbackService.Handler, DiscoveryCallbackService.Client> connectionData) {
            this.callback = callback;
            this.discoveryHandler = handler;
            this.connection = connectionData;
        }

        public static void logConnectError(Exception exception, DeviceCallback callback) {
            if (exception instanceof ConnectionException) {
                Log2.error("CallbackConnectionCache", StringBuilderFactory.create("Exception (WPTException), when attempting to connect to callback:").append(WhisperLinkUtil.describeDeviceCallback(callback)).append(", reason=").append(((ConnectionException) exception).code).append(", message=").append(exception.getMessage()).toString(), null);
            } else if (exception instanceof TransportException) {
                Log2.error("CallbackConnectionCache", StringBuilderFactory.create("Exception (TTransportException), when attempting to connect to callback:").append(WhisperLinkUtil.describeDeviceCallback(callback)).append(", reason=").append(((TransportException) exception).code).append(", message=").append(exception.getMessage()).toString(), null);
            } else {
                Log2.error("CallbackConnectionCache", StringBuilderFactory.create("Failed to connect to callback: ").append(WhisperLinkUtil.describeDeviceCallback(callback)).toString(), exception);
            }
        }

        /**
         * After each TException the failed manager is closed, and a new one with a fresh discovery
         * client factory is stored in connection.service for the next try. If all tries fail,
         * onDiscoveryFailed receives the last exception and null is returned.
         */
        public final DiscoveryCallbackService.Handler createDiscoveryClient(ConnectionManager<DiscoveryCallbackService.Handler, DiscoveryCallbackService.Client> connection) {
            DiscoveryCallbackService.Handler client;
            synchronized (connection) {
                ConnectionManager<DiscoveryCallbackService.Handler, DiscoveryCallbackService.Client> manager = connection;
                client = null;
                TException e = null;
                // Example: if tries 0 and 1 throw and try 2 succeeds, the client comes from the
                // third manager, which is then left in connection.service.
                for (int i = 0; i < 3 && client == null; i++) {
                    try {
                        Log2.debug("CallbackConnectionCache", "Create client for service discovery callback: Retry= " + i, null);
                        client = manager.getClientAt(2000);
                    } catch (TException e2) {
                        e = e2;
                        logConnectError(e, this.callback);
                        manager.close();
                        manager = this.connection.service = new ConnectionManager<>(this.callback, new DiscoveryCallbackService.Client.Factory());
                    }
                }
                if (client == null) {
                    onDiscoveryFailed(e);
                }
            }
            return client;
        }

        @Override
        public final void run() {
            boolean connected;
            DiscoveryCallbackService.Handler client = null;
            // connected is checked under the entry lock, so a removed entry gets no client.
            // createDiscoveryClient reports its own failure, so a null client here needs no
            // further handling.
            synchronized (this.connection) {
                synchronized (this.connection) {
                    connected = this.connection.connected;
                }
                if (connected) {
                    client = createDiscoveryClient(this.connection.service);
                }
            }
            if (client != null) {
                boolean invoked = false;
                Exception exception = null;
                int i = 0;
                // A false result from deliver counts as a failed attempt on the same client. An
                // exception closes and replaces the manager and builds a new client; that client
                // is null if the entry was removed or creation failed, which ends the loop.
                // Example: false, then an exception, then true succeeds on the second client after
                // two counted attempts.
                while (i < 3 && client != null && !invoked) {
                    try {
                        synchronized (client) {
                            invoked = ((DiscoveryCallbackInvoker) this.discoveryHandler).deliver(client);
                            if (invoked) {
                                Log2.debug("CallbackConnectionCache", "Service discovery callback invokes successfully", null);
                            } else {
                                i++;
                            }
                        }
                    } catch (Exception exception2) {
                        exception = exception2;
                        logConnectError(exception, this.callback);
                        this.connection.service.close();
                        this.connection.service = new ConnectionManager<>(this.callback, new DiscoveryCallbackService.Client.Factory());
                        synchronized (this.connection) {
                            synchronized (this.connection) {
                                connected = this.connection.connected;
                            }
                            client = connected ? createDiscoveryClient(this.connection.service) : null;
                        }
                        i++;
                    }
                }
                // a retry whose client could not be created has reported its failure already
                if (!invoked && (client != null || !connected)) {
                    onDiscoveryFailed(exception);
                }
            }
        }

        /**
         * Mirrors onConnectFailed for the discovery invoker: the same two codes remove the entry,
         * and the code goes to onFailure. A null exception reports nothing, as when deliver
         * returned false three times without throwing.
         */
        public final void onDiscoveryFailed(Exception exception) {
            if (exception instanceof ConnectionException) {
                TransportException e = (ConnectionException) exception;
                if (e.code == 1006) {
                    CallbackConnectionCache.this.removeCallbackConnection(this.callback);
                }
                try {
                    // keeps the checked catch below valid
                    if (false) {
                        throw (TException) null;
                    }
                    ((DiscoveryCallbackInvoker) this.discoveryHandler).onFailure(e.code);
                } catch (TException e2) {
                    Log2.error("CallbackConnectionCache", "handler.connectFail() throw exception", e2);
                }
            } else if (exception instanceof TransportException) {
                TransportException error = (TransportException) exception;
                if (error.code == 1) {
                    CallbackConnectionCache.this.removeCallbackConnection(this.callback);
                }
                try {
                    if (false) {
                        throw (TException) null;
                    }
                    ((DiscoveryCallbackInvoker) this.discoveryHandler).onFailure(error.code);
                } catch (TException e3) {
                    Log2.error("CallbackConnectionCache", "handler.connectFail() throw exception", e3);
                }
            }
        }
    }
}
