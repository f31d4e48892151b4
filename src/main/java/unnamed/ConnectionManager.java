/*
 * Builds and keeps one Apache Thrift client for one service on one target device: it picks a
 * transport channel, opens the transport and hands a protocol over it to the client factory.
 * getClient and connect go to connectAndRecord, which counts attempts, successes and failures. It
 * calls tryConnect, the retry and channel fail-over loop, which calls doConnectOnce for each
 * single setup, and doConnectOnce asks createTransport for the route and channel. A failed setup
 * goes through handleConnectException and then handleResponseError, which turn it into a coded
 * ConnectionException, or into a RetryException that tryConnect answers with one more attempt. The
 * fields client, transport, protocol and channel are shared by these steps under the instance
 * lock, and close clears client and transport so that the next call connects again.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeSet;

import org.apache.thrift.TException;
import org.apache.thrift.TServiceClient;

/**
 * N is the client type handed back to callers and T bounds the factory's client type. An instance
 * holds at most one live client at a time, kept in client until close runs.
 */
public final class ConnectionManager<N, T extends TServiceClient> {
    /**
     * Substrings that handleConnectException looks for in a failure message. The first entry in
     * array order that the message contains is the one put into the metric name, and any match
     * turns the failure into code 2.
     */
    public static final String[] UNREACHABLE_ERROR_CODES = new String[]{
            "ETIMEDOUT", "EHOSTUNREACH", "ECONNREFUSED"
    };


    /**
     * Callback pair: onConnected receives the connected client and may throw TException, and
     * onError receives an integer error code.
     */
    public interface ClientCallback<N> {
        void onConnected(N client) throws TException;

        void onError(int errorCode);
    }

    public interface ClientHandle<N> {
    }

    /**
     * Bundle with final fields: target device, service description, requested channel and options.
     * createConnectionInfo builds it and createTransport reads it, so one attempt works from one
     * set of inputs.
     */
    public static final class ConnectionInfo {
        public final Device device;
        public final DeviceDescription description;
        public final String channel;
        public final ConnectOptions options;

        public ConnectionInfo(Device device, DeviceDescription description, String channel, ConnectOptions options) {
            this.device = device;
            this.description = description;
            this.channel = channel;
            this.options = options;
        }
    }

    /**
     * Builds the client from a protocol in doConnectOnce; the field is read under the instance
     * lock each time it is used.
     */
    public ClientFactory<T> clientFactory;
    /**
     * Transport of the current attempt. doConnectOnce sets it, close closes and clears it, and
     * handleResponseError reads the peer's response from it after a failure.
     */
    public Transport transport;
    /**
     * Protocol name passed to doConnectOnce. tryConnect resets it to null before connecting, and
     * the 501 branch of handleResponseError replaces it before a retry.
     */
    public String protocol;
    /**
     * Gates every recordMetric call in this class. Three constructors set it true; the
     * DeviceCallback constructor leaves the default false.
     */
    public boolean metricsEnabled;
    /**
     * While this is non-null, tryConnect returns it without connecting again; close sets it back
     * to null.
     */
    public N client;
    /**
     * Remote target device, or null when the target is the local device, because initialize maps a
     * local device to null.
     */
    public Device device;
    public DeviceDescription description;
    /**
     * Channel ids that connect tries in order under the FILTERED_CHANNELS policy. It is a copy of
     * the constructor list, or null when that list is null or empty.
     */
    public ArrayList channelNames;
    /**
     * Channel id picked by the last createTransport call. It is the channel named in metric names
     * and the one excluded on fail-over.
     */
    public String channel;
    /**
     * Middle part of every metric name: the local ServiceManager uuid for a local-callback
     * description, otherwise the service id.
     */
    public String connectionKey;

    /**
     * Targets the service on the local device (device null) through a discovery client factory,
     * with metrics on.
     */
    public ConnectionManager(DeviceDescription description, DiscoveryClient.Factory clientFactory) {

        this.initialize((Device)null, description, clientFactory, (ArrayList)null);
        this.metricsEnabled = true;
    }

    /**
     * Takes the target device and the service description from the callback and checks the
     * callback, its description and the factory for null. metricsEnabled is not set here, so
     * metrics stay off.
     */
    public ConnectionManager(DeviceCallback callback, ClientFactory<T> clientFactory) {
        if(callback == null) {
            throw new IllegalArgumentException("Input DeviceCallback is null");
        } else {

            DeviceDescription localDevice = callback.callbackService;

            if(localDevice == null) {
                throw new IllegalArgumentException("Input DeviceCallback has null description");
            } else if(clientFactory == null) {
                throw new IllegalArgumentException("Input TServiceClientFactory<T> is null");
            } else {
                this.initialize(callback.device, localDevice, clientFactory, (ArrayList)null);
            }
        }
    }

    /**
     * Same as the four-argument form with no channel list; that constructor has already set
     * metricsEnabled.
     */
    public ConnectionManager(Device device, DeviceDescription description, ClientFactory<T> clientFactory) {
        this(device, description, clientFactory, (ArrayList)null);
        this.metricsEnabled = true;
    }

    /**
     * device and description must both be non-null. A device that is the local one is still turned
     * into null by initialize.
     */
    public ConnectionManager(Device device, DeviceDescription description, ClientFactory clientFactory, ArrayList channels) {
        if(device == null) {
            throw new IllegalArgumentException("Input Device is null");
        } else if(description == null) {
            throw new IllegalArgumentException("Input Description is null");
        } else {
            this.initialize(device, description, clientFactory, channels);
            this.metricsEnabled = true;
        }
    }

    /**
     * Connects if needed with no channel, a timeout of 0 and no options. With null options,
     * doConnectOnce leaves the response timeout as it is, and createTransport uses the timeout as
     * the route retry count.
     */
    public final synchronized N getClient() throws ConnectionException {
        return (N) this.connectAndRecord((String)null, 0, (ConnectOptions)null);
    }

    /**
     * Like getClient, but passes the timeout on. For example, 5000 with null options gives an
     * external-channel route request a timeout of 5000 and 5000 retries; a negative value is
     * clamped to 0 for both.
     */
    public final synchronized N getClientAt(int timeout) throws ConnectionException {
        return (N) this.connectAndRecord((String)null, timeout, (ConnectOptions)null);
    }

    /**
     * options must be non-null, because its channelPolicy is read first. Any Throwable, checked or
     * not, is rethrown unchanged through sneakyThrow.
     */
    public final synchronized Object connect(ConnectOptions options) {
        try {
            // Only the FILTERED_CHANNELS policy with a non-empty channel list walks the names. Any
            // other case makes a single attempt with no channel, and createTransport picks one.
            if ("FILTERED_CHANNELS".equals(options.channelPolicy) && this.channelNames != null && !this.channelNames.isEmpty()) {
                Iterator iterator = this.channelNames.iterator();
                // Holds the failure of the most recent name, so the rethrown error is the one from
                // the last channel tried.
                TException lastError = null;

                while(iterator.hasNext()) {
                    String channelName;
                    channelName = (String)iterator.next();

                    try {
                        // The first channel that connects returns at once. A failing channel is
                        // logged and the next name is tried: with names [a, b] and a failing, b is
                        // tried and its client returned.
                        return this.connectAndRecord(channelName, 0, options);
                    } catch (TException e) {
                        Log2.warning("Connection", String.format("Connection with %s fails", channelName), (Throwable)null);
                        Log2.debug("Connection", "Error:", e);
                        lastError = e;
                    }
                }

                // After all names fail, the last TException is rethrown. Any other
                // exception ends the loop at once through sneakyThrow.
                if(lastError != null) {
                    throw lastError;
                } else {
                    throw new TException("Cannot make connection");
                }
            } else {
                // No channel filter applies, so the channel comes from createTransport's automatic
                // choice or the device's registered routes.
                return this.connectAndRecord((String)null, 0, options);
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Wraps tryConnect with counters: one attempt counter per call, then a success counter named
     * after the channel tryConnect ended on. On a TException it records one failure counter per
     * channel excluded during fail-over, plus one for the last channel.
     */
    public final Object connectAndRecord(String channel, int timeout, ConnectOptions options) throws ConnectionException {
        Log2.Metrics.Type metricType = Log2.Metrics.Type.COUNTER;
        synchronized (this) {
            HashSet failChannels;

            // A new set for each call, so channels excluded by a fail-over stay excluded only for
            // this connection attempt; tryConnect fills it.
            failChannels = new HashSet();

            Object result;
            try {
                if (this.metricsEnabled) {
                    Log2.recordMetric(null, "CONNECTION_ATTEMPTS_" + this.connectionKey, metricType, 1.0D);
                }

                result = this.tryConnect(channel, timeout, options, failChannels);

                if (this.metricsEnabled) {
                    // this.channel is read after tryConnect, so the metric names the channel
                    // actually used, as CONNECTION_SUCCESS_<key>_<channel>.
                    String metricName = String.format("%s%s_%s", "CONNECTION_SUCCESS_", this.connectionKey, this.channel);
                    Log2.recordMetric(null, metricName, metricType, 1.0D);
                }

                return result;
            }
            catch (TException e) {
                // Only failures caught as TException are counted here; other exceptions propagate
                // without failure counters.
                if (this.metricsEnabled) {
                    if (!failChannels.isEmpty()) {
                        Iterator iterator = failChannels.iterator();

                        while (iterator.hasNext()) {
                            String name = (String) iterator.next();
                            String metricName = String.format("%s%s_%s", "CONNECTION_FAILURE_", this.connectionKey, name);
                            Log2.recordMetric(null, metricName, metricType, 1.0D);
                        }
                    }

                    // This last counter names the channel of the final attempt, which may differ
                    // from every channel already excluded in the set.
                    String metricName = String.format("%s%s_%s", "CONNECTION_FAILURE_", this.connectionKey, this.channel);
                    Log2.recordMetric(null, metricName, metricType, 1.0D);
                }
                throw e;
            }
        }
    }

    /**
     * Returns the existing client when there is one. Otherwise it loops on doConnectOnce until
     * that returns a client or an exception escapes. A RetryException makes another attempt on the
     * same channel with the attempt count raised, and checkRetry stops this at the second. A
     * ConnectionException with code 2 or 1012 and no explicit channel adds this.channel to
     * failChannels and starts a new round, so createTransport picks another channel.
     */
    public final Object tryConnect(String channel, int timeout, ConnectOptions options, HashSet failChannels) throws ConnectionException {
        Log2.Metrics.Type metricType = Log2.Metrics.Type.COUNTER;
        synchronized (this) {
            if (this.client == null) {
                // Each new connection starts with no protocol override; only the 501 branch of
                // handleResponseError sets one for the attempts that follow.
                this.protocol = null;
                // After a fail-over to another transport the attempt counter starts again
                while (true) {
                    int retries = 0;
                    boolean failedOver = false;
                    // A retry stays in this inner loop and a fail-over leaves it. The only ways
                    // out of both loops are a return or a thrown exception.
                    while (!failedOver) {
                        Log2.debug("Connection", "Connection Attempt #:" + retries + ": Excluded transports :" + failChannels, (Throwable) null);
                        try {
                            try {
                                // The client is stored before returning, so later getClient calls
                                // reuse it.
                                this.client = (N) this.doConnectOnce(channel, this.protocol, timeout, options, failChannels);
                                return this.client;
                            } catch (Exception e) {
                                // handleResponseError throws a RetryException for a 401, 501 or
                                // 505 response that allows one more try. Its cause is the
                                // ConnectionException built from the response code.
                                if (e instanceof RetryException) {
                                    RetryException retry = (RetryException) e;
                                    Exception cause = retry.cause;
                                    // The metric records the code of the wrapped
                                    // ConnectionException, as
                                    // CLIENT_WPTE_ERROR_CODE_<code>_<key>_<channel>.
                                    if (cause instanceof ConnectionException && this.metricsEnabled) {
                                        int errorCode = ((ConnectionException) cause).code;
                                        String metricName = String.format("%s%d_%s_%s", "CLIENT_WPTE_ERROR_CODE_", errorCode, this.connectionKey, this.channel);
                                        Log2.recordMetric(null, metricName, metricType, 1.0D);
                                    }
                                    // On the first retry, retries is 1, checkRetry returns, and
                                    // close below runs before the loop tries again. A second
                                    // RetryException makes retries 2, and checkRetry throws
                                    // ConnectionException(-1).
                                    ++retries;
                                    this.checkRetry(retries, retry);
                                } else if (e instanceof ConnectionException) {
                                    // Failures that handleConnectException or handleResponseError
                                    // already turned into codes arrive here.
                                    ConnectionException ce = (ConnectionException) e;
                                    if (this.metricsEnabled) {
                                        String message = ce.getMessage();
                                        int errorCode;
                                        // A message that names SocketTimeoutException is counted
                                        // under code 1007 instead of the exception's own code.
                                        // Only the metric changes; ce.code is kept for the
                                        // fail-over check.
                                        if (!StringUtils.isEmpty(message) && message.contains("SocketTimeoutException")) {
                                            errorCode = 1007;
                                        } else {
                                            errorCode = ce.code;
                                        }

                                        String metricName = String.format("%s%d_%s_%s", "CLIENT_WPTE_ERROR_CODE_", errorCode, this.connectionKey, this.channel);
                                        Log2.recordMetric(null, metricName, metricType, 1.0D);
                                    }

                                    Log2.warning("Connection", "Exception in connection. Exception code :" + ce.code + " :" + ConnectionException.class.toString() + " :" + ce.getMessage(), (Throwable) null);
                                    boolean canFailOver;
                                    // Fail-over is allowed only when the caller gave no channel,
                                    // and only for codes 2 and 1012 from handleConnectException
                                    // (an unreachable device, or remote transport response code 1
                                    // or 3).
                                    if (!StringUtils.isEmpty(channel)) {
                                        canFailOver = false;
                                    } else if (ce.code != 2 && ce.code != 1012) {
                                        canFailOver = false;
                                    } else {
                                        canFailOver = true;
                                    }

                                    // With no channel id there is nothing to exclude, so the
                                    // exception is rethrown and the outer catch closes the
                                    // connection.
                                    if (!canFailOver || this.channel == null) {
                                        throw ce;
                                    }

                                    Log2.info("Connection", "Excluded transport :" + this.channel, (Throwable) null);
                                    if (this.metricsEnabled) {
                                        String metricName = String.format("%s%s_%s", "CONNECTION_FAIL_OVER_", this.connectionKey, this.channel);
                                        Log2.recordMetric(null, metricName, metricType, 1.0D);
                                    }

                                    // Excluding the channel makes createTransport's automatic
                                    // choice skip it next round. For example, routes {a, b} with a
                                    // failing leave only b as a candidate.
                                    failChannels.add(this.channel);
                                    failedOver = true;
                                } else {
                                    // Any other exception is rethrown as it is, after the outer
                                    // catch closes the connection.
                                    throw e;
                                }
                            }
                        } catch (Throwable t) {
                            // Every exit by exception closes the transport and clears the client,
                            // so the next call starts from a null client.
                            this.close();
                            throw t;
                        }
                        // Reached after a retry or a fail-over: the failed transport is closed
                        // before the next attempt opens a new one.
                        this.close();
                    }
                }
            }

            // Reached only when client was already set on entry, because the loops above end only
            // by return or throw.
            return this.client;
        }
    }

    /**
     * Runs one setup. It builds the connection info and creates a transport for the channel, which
     * also sets this.channel. It then reuses a cached client, or opens the transport and builds a
     * client over it. Any exception is classified by handleConnectException and then
     * handleResponseError. If neither throws, a ConnectionException(-1) carrying the exception
     * class and message is thrown.
     */
    public final Object doConnectOnce(String channel, String protocol, int timeout, ConnectOptions options, HashSet failChannels) throws ConnectionException {
        synchronized (this) {
            String methodName = "doConnectOnce";
            String msg = methodName + ", device=" + WhisperLinkUtil.describeDeviceRoutes(this.device) + ", service=" + this.description + ", protocol=" + protocol + ", channel=" + channel + "; excluded=" + failChannels;
            WireProtocol callbackProtocol = null;
            Log2.debug("Connection", msg, (Throwable) null);

            try {
                // For a local-callback description, the info carries null options, but the
                // response-timeout choice below still uses the options passed in.
                ConnectionInfo connectionInfo = this.createConnectionInfo(channel, options);
                // With options, the response timeout of a ProtocolTransport is forced to 0.
                // Without options the value is -1, which means the transport's own value is kept.
                int responseTimeout;
                if (options != null) {
                    responseTimeout = 0;
                } else {
                    responseTimeout = -1;
                }

                // createTransport writes this.channel as a side effect, so the metric names below
                // use the channel of this attempt.
                this.transport = this.createTransport(connectionInfo, protocol, timeout, failChannels);
                // A null transport means no route or channel was found. This
                // ConnectionException(1) is caught below, and handleConnectException turns it into
                // ConnectionException(1, e) after logging that there is no route.
                if (this.transport == null) {
                    throw new ConnectionException(1);
                }
                if (responseTimeout != -1 && this.transport instanceof ProtocolTransport) {
                    ((ProtocolTransport) this.transport).responseTimeout = responseTimeout;
                }
                //if the cache has this client, we get it from here, else we open the transport and get the client
                this.client = this.getCacheClient();
                if(this.client == null) {
                    // The setup timer covers only the open-and-build path; a client taken from the
                    // cache skips it.
                    if (this.metricsEnabled) {
                        String metricName = String.format("%s%s_%s", "CONNECTION_SETUP_TIME_", this.connectionKey, this.channel);
                        Log2.recordMetric(null, metricName, Log2.Metrics.Type.START_TIMER, 0.0D);
                    }

                    // The transport is opened before any protocol or client is built. If opening
                    // throws, the catch below removes the timer started above.
                    this.transport.open();
                    if (this.transport instanceof ProtocolTransport) {
                        ProtocolTransport protoTransport = (ProtocolTransport) this.transport;
                        ClientFactory factory;
                        synchronized (this) {
                            factory = this.clientFactory;
                        }
                        // A protocol already set on the transport is kept. Otherwise a missing
                        // name or "bp" gets a BinaryProtocol, and any other name gets a processor
                        // from createProcessor.
                        if (protoTransport.protocol == null) {
                            String protocolName = protoTransport.protocolName;
                            if (protocolName != null && !"bp".equals(protocolName)) {
                                protoTransport.protocol = WhisperLinkUtil.createProcessor(protoTransport.protocolName, protoTransport);
                            } else {
                                protoTransport.protocol = new BinaryProtocol(protoTransport);
                            }
                        }

                        this.client = (N) factory.create(protoTransport.protocol);
                        // A transport with a callback transport also gets a protocol, chosen by
                        // the same name rule, and the factory builds a client over it.
                        Transport callbackTransport = protoTransport.callbackTransport;
                        if (callbackTransport != null) {
                            if (protoTransport.protocolName != null && !"bp".equals(protoTransport.protocolName)) {
                                callbackProtocol = WhisperLinkUtil.createProcessor(protoTransport.protocolName, callbackTransport);
                            } else {
                                callbackProtocol = new BinaryProtocol(callbackTransport);
                            }
                        }

                        if (callbackProtocol != null) {
                            ClientFactory callbackFactory;
                            synchronized (this) {
                                callbackFactory = this.clientFactory;
                            }

                            callbackFactory.create(callbackProtocol);
                        }
                    } else {
                        // Any transport that is not a ProtocolTransport gets a client over a plain
                        // BinaryProtocol.
                        ClientFactory plainFactory;
                        synchronized (this) {
                            plainFactory = this.clientFactory;
                        }
                        Transport plainTransport = this.transport;
                        this.client = (N) plainFactory.create(new BinaryProtocol(plainTransport));
                    }
                    // STOP_TIMER ends the timing started above under the same metric name.
                    if (this.metricsEnabled) {
                        String metricName = String.format("%s%s_%s", "CONNECTION_SETUP_TIME_", this.connectionKey, this.channel);
                        Log2.recordMetric(null, metricName, Log2.Metrics.Type.STOP_TIMER, 0.0D);
                    }
                }
            } catch (Exception e) {
                Log2.debug("Connection", "Exception in connection:" + e.getMessage(), e);
                String metric;
                // REMOVE_TIMER drops the pending setup timer, so a failed attempt is not recorded
                // as a setup time.
                if (this.metricsEnabled) {
                    metric = String.format("%s%s_%s", "CONNECTION_SETUP_TIME_", this.connectionKey, this.channel);
                    Log2.recordMetric(null, metric, Log2.Metrics.Type.REMOVE_TIMER, 0.0D);
                }

                // The order matters. handleConnectException throws for no-route, unreachable and
                // the local or remote transport cases it knows. Only when it returns does
                // handleResponseError read the response from a ProtocolTransport, and in that case
                // it always ends by throwing.
                this.handleConnectException(e);
                this.handleResponseError(this.transport, protocol, e);
                // Reached only when this.transport is not a ProtocolTransport and
                // handleConnectException returned normally.
                metric = "Unknown error: " + e.getClass().toString() + ":" + e.getMessage();
                throw new ConnectionException(-1, metric);
            }

            // Covers the case where the factory's create returned null.
            if (this.client == null) {
                throw new ConnectionException(-1, "Connection client is null");
            }
            return this.client;
        }
    }

    /**
     * Closes and forgets the transport and drops the client, so the next getClient or connect
     * builds both again. When no transport is set, only the client is cleared.
     */
    public final synchronized void close() {
        String detailMsg = "calling Connection.close for device() " + WhisperLinkUtil.describeDeviceRoutes(this.device);
        Log2.debug("Connection", detailMsg, (Throwable) null);
        if (this.transport != null) {
            this.transport.close();
            this.transport = null;
        }
        this.client = null;
    }

    /**
     * Returns the client without connecting; it is null until a connection succeeds, and again
     * after close.
     */
    public final synchronized N getCurrentClient() {
        return this.client;
    }

    /**
     * For a CacheTransport, looks up a ready client in CacheTransport.clients by the transport's
     * cacheKey instead of opening anything. For any other transport it returns this.client
     * unchanged, which tryConnect leaves null. The method is not synchronized itself;
     * doConnectOnce holds the lock when calling it.
     */
    public final N getCacheClient() {
        if (this.transport instanceof CacheTransport) {
            Log2.debug("Connection", new StringBuilder().append("Returning a cache transport for ").append(this.description.serviceId).toString(), (Throwable) null);

            String channelKey = ((CacheTransport)this.transport).cacheKey;

            this.client = (N) CacheTransport.clients.get(channelKey);
            // A missing entry is only logged and counted; doConnectOnce then falls back to opening
            // the transport and building a client.
            if (this.client == null) {
                Log2.warning("Connection", new StringBuilder().append("Unable to get client for TWpObjectCacheTransport: ").append(((CacheTransport)this.transport).cacheKey).toString(), (Throwable) null);
                if(this.metricsEnabled) {
                    String metricName = String.format("%s%s_%s", "CLIENT_TWPOCTRANSPORT_ERROR_", this.connectionKey, this.channel);
                    Log2.recordMetric(null, metricName, Log2.Metrics.Type.COUNTER, 1.0D);
                }
            }
        }

        return this.client;
    }

    /**
     * For a local-callback description the options are dropped, so createTransport sees null
     * options: no route override, and the route retry count taken from the timeout.
     */
    public final synchronized ConnectionInfo createConnectionInfo(String channel, ConnectOptions options) {
        Device connectDevice = this.device;
        boolean localCallback = WhisperLinkUtil.isLocalCallback(this.description);
        ConnectOptions localOptions = options;
        if(localCallback) {
            localOptions = null;
        }

        return new ConnectionInfo(connectDevice, this.description, channel, localOptions);
    }

    /**
     * Picks the transport for one attempt and stores the chosen channel id in this.channel; it
     * returns null when no transport was found. A remote target is first resolved through the
     * registrar. A bridged service, a local device and a remote device with external-channel
     * routes each then take their own branch.
     */
    public final Transport createTransport(ConnectionInfo connectionInfo, String protocol, int timeout, HashSet failChannels) throws TransportException {
        try {
            Device targetDevice = connectionInfo.device;
            DeviceDescription deviceDescription = connectionInfo.description;
            String channel = connectionInfo.channel;
            ConnectOptions options = connectionInfo.options;
            TransportManager.Result localChannel = null;
            TransportManager.Result externalChannel = null;
            DeviceConnectionInfo connInfo;
            // Remote target: asks the registrar for the device's current connection info by uuid.
            // On a TException it falls back to the local device plus the device passed in.
            if(targetDevice != null && !WhisperLinkUtil.isLocalDevice(targetDevice)) {
                ConnectionManager<ExplorerApi, DiscoveryClient> registrar = null;

                try {
                    registrar = WhisperLinkUtil.openRegistrar();
                    connInfo = registrar.getCurrentClient().getConnectionInfo(targetDevice.uuid);
                } catch (TException e) {
                    Log2.error("TTransportManager", new StringBuilder().append("Exception when trying to get ConnectionInfo from Registrar. Using the default device passed in. Exception :").append(e.getMessage()).toString(), (Throwable) null);

                    connInfo = new DeviceConnectionInfo();
                    connInfo.localDevice = WhisperLinkUtil.getLocalDevice();

                    connInfo.device = targetDevice;
                } finally {
                    // The registrar is its own ConnectionManager and is closed in every case,
                    // after the answer from getCurrentClient has been read.
                    if (registrar != null) {
                        registrar.close();
                    }
                }

                Device registeredDevice = connInfo.device;
                // The registry's device is used only if it has routes and, when a channel was
                // requested, a route for that channel. Otherwise connInfo.device is reset to the
                // device passed in: a request for channel c against a registry entry without route
                // c keeps the caller's device.
                if (registeredDevice != null && registeredDevice.getRoutesSize() != 0 && (StringUtils.isEmpty(channel) || registeredDevice.routes.containsKey(channel))) {
                    targetDevice = registeredDevice;
                } else {
                    connInfo.device = targetDevice;
                }

                if (options != null) {
                    DeviceRoute route = options.route;
                    if (route != null) {
                        // An explicit route in the options replaces the entry for the requested
                        // channel in connInfo.device's route map.
                        connInfo.device.routes.put(channel, route);
                    }
                }
            } else {
                // Local target: the local device serves as both the local and the remote end.
                connInfo = new DeviceConnectionInfo();
                connInfo.device = connInfo.localDevice = WhisperLinkUtil.getLocalDevice();

            }

            // A service counts as bridged only if both its access level and its security flags
            // match BRIDGE. It then gets a transport from TransportManager with no channel
            // preference, wrapped in a BridgeTransport for the target device.
            boolean bridgedAccess = Flags.matches(deviceDescription.accessLevel, AccessLevel.BRIDGE);
            boolean hasRoute = false;
            TransportManager.Result result;
            if(bridgedAccess && Flags.matches(deviceDescription.security, Security.BRIDGE)) {
                Log2.debug("TTransportManager", String.format("Get transport for bridge service %s", new Object[]{deviceDescription.serviceId}), (Throwable)null);
                TransportManager.Result bridgeResult = TransportManager.create(deviceDescription, (String)null, timeout, failChannels);
                if(bridgeResult != null) {
                    BridgeTransport bridge = new BridgeTransport(bridgeResult.transport, targetDevice, false);
                    result = new TransportManager.Result(bridge, bridgeResult.channel, null);
                } else {
                    // When no bridge transport is found, the result has a null transport and a
                    // null channel, so this.channel becomes null and doConnectOnce throws code 1.
                    result = new TransportManager.Result(null, null, null);
                }
            } else {
                int routeRetries;
                // Without options the timeout also serves as the route retry count; with options
                // no retries are requested.
                if(options == null) {
                    routeRetries = timeout;
                } else {
                    routeRetries = 0;
                }

                Device remoteDevice = connInfo.device;
                boolean secure;
                String associatedChannelId;
                // A null or local remote device is served by TransportManager.create with the
                // requested channel and the exclusion set; the secure flag is false on this path.
                if(remoteDevice == null || WhisperLinkUtil.isLocalDevice(remoteDevice)) {
                    Log2.debug("TTransportManager", String.format("Get transport for local device %s", new Object[]{deviceDescription.serviceId}), (Throwable)null);
                    localChannel = TransportManager.create(deviceDescription, channel, timeout, failChannels);
                    associatedChannelId = null;
                    secure = false;
                } else {
                    Log2.debug("TTransportManager", String.format("Get transport for remote device %s", new Object[]{deviceDescription.serviceId + "; channel:" + channel}), (Throwable)null);
                    // The SECURE service flag decides below between a secure and a plain transport
                    // on the chosen channel, and later whether an AuthService wraps it.
                    secure = Flags.matches(deviceDescription.flags, ServiceFlags.SECURE);
                    if(remoteDevice != null && remoteDevice.getRoutesSize() != 0) {
                        ExternalChannel chosenChannel;
                        // An explicit channel is used only if the device has a route for it;
                        // failChannels is not checked on this path.
                        if(!StringUtils.isEmpty(channel)) {
                            boolean hasCloudChannel = !StringUtils.isEmpty(channel);
                            if(hasCloudChannel) {
                                if(remoteDevice.getRoutesSize() != 0 && remoteDevice.routes.containsKey(channel)) {
                                    hasRoute = true;
                                }
                                if(hasRoute) {
                                    Log2.debug("TTransportManager", "Getting external transport for channel:" + channel, (Throwable)null);
                                    chosenChannel = ServiceManager.getInstance().getChannel(channel);
                                } else {
                                    chosenChannel = null;
                                }
                            } else {
                                chosenChannel = null;
                            }
                        } else {
                            // With no channel, each route whose channel is known, connected, not
                            // excluded and still mapped to a route becomes a candidate. The first
                            // element in the TreeSet's ordering is chosen.
                            TreeSet candidateChannels = new TreeSet();
                            if(remoteDevice.getRoutesSize() != 0) {
                                for (String routeChannel : remoteDevice.routes.keySet()) {
                                    ExternalChannel extChannel = ServiceManager.getInstance().getChannel(routeChannel);
                                    StringBuilder logLine = new StringBuilder().append("Getting external transport for channel:").append(routeChannel).append(": Channel connected? :");
                                    Log2.debug("TTransportManager", logLine.append(extChannel == null?false:extChannel.isConnected()).append(": ext channel :").append(extChannel).toString(), (Throwable)null);
                                    if(extChannel != null && extChannel.isConnected() && !failChannels.contains(extChannel.getChannelId())
                                            && remoteDevice.routes.get(extChannel.getChannelId()) != null) {
                                        candidateChannels.add(extChannel);
                                    }
                                }
                            }

                            Iterator iterator = candidateChannels.iterator();
                            if(iterator.hasNext()) {
                                chosenChannel = (ExternalChannel)iterator.next();
                            } else {
                                chosenChannel = null;
                            }
                        }

                        // With no chosen channel both results stay null, so a null transport is
                        // returned and this.channel becomes the requested channel.
                        if(chosenChannel == null) {
                            Log2.error("TTransportManager", "Unable to get external transport, channel factory is null, channel=" + channel, (Throwable)null);
                            localChannel = null;
                            externalChannel = null;
                        } else {
                            // The route is looked up again by the chosen channel's own id, so a
                            // channel without a route entry yields no transport.
                            DeviceRoute routeInfo = remoteDevice.routes.get(chosenChannel.getChannelId());
                            if(routeInfo != null) {
                                Transport transport;
                                if(secure) {
                                    RouteRequest.Builder builder = new RouteRequest.Builder();
                                    builder.route = routeInfo;
                                    // Negative timeout and retry values are clamped to 0; for
                                    // example, timeout -1 becomes 0 on the request.
                                    builder.timeout = timeout < 0?0:timeout;
                                    builder.retries = routeRetries < 0?0:routeRetries;
                                    transport = chosenChannel.createSecureTransport(new RouteRequest(builder));
                                } else {
                                    RouteRequest.Builder builder = new RouteRequest.Builder();
                                    builder.route = routeInfo;
                                    builder.timeout = timeout < 0?0:timeout;
                                    builder.retries = routeRetries < 0?0:routeRetries;
                                    transport = chosenChannel.createTransport(new RouteRequest(builder));
                                }

                                // The same result is held as both the local and the external
                                // result; the external one decides whether the associated-channel
                                // step below runs.
                                localChannel = new TransportManager.Result(transport, chosenChannel.getChannelId(), null);
                                externalChannel = localChannel;
                            } else {
                                Log2.error("TTransportManager", "Unable to get external transport, route info null, channel=" + channel, (Throwable)null);
                                localChannel = null;
                                externalChannel = null;
                            }
                        }
                        associatedChannelId = null;
                    } else {
                        // A remote device with no routes gets no transport, and localChannel stays
                        // null.
                        Log2.error("TTransportManager", "Unable to get external transport, device or routes is null, channel=" + channel, (Throwable)null);
                        associatedChannelId = null;
                    }

                    if(externalChannel != null) {
                        if(options != null) {
                            // never true, so no associated channel is looked up
                            if(Boolean.TRUE.equals(null)) {
                                HashMap requirements = new HashMap();
                                TreeSet associatedChannels = new TreeSet();
                                Iterator<ExternalChannel> channelIterator = ServiceManager.getInstance().channels.values().iterator();

                                while(channelIterator.hasNext()) {
                                    ExternalChannel local = channelIterator.next();
                                    Log2.info("TTransportManager", new StringBuilder().append("Looking at channel :").append(local != null?local.getChannelId():"No id").toString(), (Throwable)null);
                                    if(local != null && local.getFilter() != null) {
                                        ChannelFilter currFilter = local.getFilter();
                                        boolean matches = false;
                                        if(requirements.size() != 0) {
                                            matches = true;
                                            Iterator requirementIterator = requirements.entrySet().iterator();
                                            while(requirementIterator.hasNext()) {
                                                Map.Entry entry = (Map.Entry) requirementIterator.next();
                                                Object value = currFilter.properties.get(entry.getKey());
                                                if(value == null) {
                                                    matches = false;
                                                    break;
                                                }
                                                int ordinal = ((ChannelFilter.Property) entry.getKey()).ordinal();
                                                if(ordinal != 0) {
                                                    if((ordinal == 1 || ordinal == 2) && (!(value instanceof Boolean)
                                                            || ((Boolean) value).booleanValue() != ((Boolean) entry.getValue()).booleanValue())) {
                                                        matches = false;
                                                        break;
                                                    }
                                                } else if(!(value instanceof Integer)
                                                        || ((Integer) value).intValue() < ((Integer) entry.getValue()).intValue()) {
                                                    matches = false;
                                                    break;
                                                }
                                            }
                                        }
                                        if(matches) {
                                            associatedChannels.add(local);
                                        }
                                    }
                                }
                                Log2.debug("TTransportManager", new StringBuilder().append("Associated channels size=").append(associatedChannels.size()).toString(), (Throwable)null);
                                ExternalChannel matchedChannel;
                                if(associatedChannels.size() > 0) {
                                    matchedChannel = (ExternalChannel)associatedChannels.iterator().next();
                                } else {
                                    matchedChannel = null;
                                }

                                Log2.debug("TTransportManager", "AssociatedFactory obtained :" + matchedChannel, (Throwable)null);
                                if(matchedChannel != null) {
                                    associatedChannelId = matchedChannel.getChannelId();
                                } else {
                                    associatedChannelId = null;
                                }
                                Log2.debug("TTransportManager", "Associated Id obtained :" + associatedChannelId, (Throwable)null);
                            } else {
                                associatedChannelId = null;
                            }
                        }
                    } else {
                        associatedChannelId = null;
                    }
                }

                // With no channel result, the requested channel is recorded and a null transport
                // is returned.
                if(localChannel == null) {
                    result = new TransportManager.Result(null, channel, null);
                } else {
                    // routeDescription describes the local device's route on the channel in use
                    // when that channel, the local device and that route all exist; otherwise it
                    // is null.
                    ExternalChannel usedChannel = ServiceManager.getInstance().getChannel(localChannel.channel);
                    Device localDevice = connInfo.localDevice;
                    String routeDescription = usedChannel != null && localDevice != null && localDevice.getRoutesSize() > 0 && localDevice.routes.containsKey(localChannel.channel)
                            ? usedChannel.describeRoute(localDevice.routes.get(localChannel.channel)) : null;

                    Transport resultTransport = localChannel.transport;
                    // Open and cache transports are returned as they are. Any other transport is
                    // wrapped: by the AuthService's transport when one is registered and the
                    // service is secure, otherwise by a ProtocolTransport built from the channel,
                    // both devices, the protocol name and the route description.
                    if(!(resultTransport instanceof OpenTransport) && !(resultTransport instanceof CacheTransport)) {
                        ProtocolTransport protocolTransport;
                        if(ServiceManager.getInstance().hasService(AuthService.class) && secure) {
                            AuthService authService = ServiceManager.getInstance().getService(AuthService.class);
                            String deviceName = localDevice.deviceName;
                            WhisperLinkUtil.getDeviceType(localDevice);
                            protocolTransport = authService.createTransport(resultTransport);
                            resultTransport = protocolTransport;
                        } else {
                            protocolTransport = new ProtocolTransport(resultTransport, associatedChannelId, deviceDescription, localDevice, remoteDevice, true, null, localChannel.channel, protocol, false, connInfo.localInfo, connInfo.deviceInfo, routeDescription, localDevice.deviceName, WhisperLinkUtil.getDeviceType(localDevice));
                            resultTransport = protocolTransport;
                        }

                        if(options != null && Boolean.TRUE.equals(null)) {
                            protocolTransport.useAssociation = true;
                        }
                    }

                    // The returned channel is the one actually used, which may differ from the
                    // requested one when the caller gave none.
                    result = new TransportManager.Result(resultTransport, localChannel.channel, null);
                }
            }

            // this.channel is written on every path that returns, including results with a null
            // transport. connectAndRecord's metrics and tryConnect's fail-over read it afterwards.
            this.channel = result.channel;
            return result.transport;
        } catch (Throwable t) {
            // Any Throwable from the steps above, checked or not, is rethrown unchanged through
            // sneakyThrow.
            throw sneakyThrow(t);
        }
    }

    /**
     * Resets client and transport, stores the factory, maps a local device to null, copies a
     * non-empty channel list and derives connectionKey. Each constructor calls it exactly once.
     */
    public final void initialize(Device device, DeviceDescription description, ClientFactory clientFactory, ArrayList channels) {
        this.client = null;
        this.transport = null;
        this.clientFactory = clientFactory;
        Device newDevice = device;
        // From here on, a null device means a local target; createTransport and
        // handleConnectException both rely on this.
        if(device == null || WhisperLinkUtil.isLocalDevice(device)) {
            newDevice = null;
        }

        this.device = newDevice;

        this.description = description;
        // A copy, so later changes to the caller's list do not change the channels connect tries.
        this.channelNames = channels != null && !channels.isEmpty()?new ArrayList(channels):null;
        String key;
        if(WhisperLinkUtil.isLocalCallback(description)) {
            key = ServiceManager.getInstance().getUuid();
        } else {
            key = description.serviceId;
        }

        this.connectionKey = key;
        Log2.init();
    }

    /**
     * Maps a setup failure to a ConnectionException code. Code 1 stays 1 (no route). A message
     * with an UNREACHABLE_ERROR_CODES entry gives 2. A TransportException gives 1006 or 1011 for a
     * local target, or 1012 for remote response code 1 or 3. Any other case returns normally so
     * the caller can keep classifying.
     */
    public final void handleConnectException(Exception e) throws ConnectionException {
        boolean serviceNotFound = false;
        // A no-route code 1 is rethrown as code 1 wrapping the original, before any message
        // matching.
        if(e instanceof ConnectionException && ((ConnectionException)e).code == 1) {
            Log2.warning("Connection", new StringBuilder().append("No route to service :").append(this.description).append(": on device :").append(WhisperLinkUtil.describeDevice(this.device)).toString(), (Throwable)null);
            serviceNotFound = true;
        }

        if(serviceNotFound) {
            throw new ConnectionException(1, e);
        } else {
            String errorMessage = e.getMessage();
            boolean unreachable = false;
            // Messages are matched by substring, so "connect failed: ECONNREFUSED" matches
            // ECONNREFUSED and gives code 2.
            if(errorMessage != null) {
                String[] unreachableCodes = UNREACHABLE_ERROR_CODES;
                int count = unreachableCodes.length;

                for(int index = 0; index < count; ++index) {
                    String errorCode = unreachableCodes[index];
                    if(errorMessage.contains(errorCode)) {
                        unreachable = true;
                        Log2.warning("Connection", new StringBuilder().append("Could not reach service.").append(this.description).append("On device :").append(WhisperLinkUtil.describeDevice(this.device)).append(". Error code :").append(errorCode).toString(), (Throwable)null);
                        Log2.debug("Connection", "Message :" + errorMessage, (Throwable)null);
                        if(this.metricsEnabled) {
                            String metricName = String.format("%s%s_%s_%s", "CLIENT_WPTE_ERROR_CODE_", errorCode, this.connectionKey, this.channel);
                            Log2.recordMetric(null, metricName, Log2.Metrics.Type.COUNTER, 1.0D);
                        }
                        break;
                    }
                }
            }

            if(unreachable) {
                Log2.debug("Connection", "Return ERROR_DEVICE_UNREACHABLE", (Throwable)null);
                throw new ConnectionException(2, e);
            } else if((this.device == null || WhisperLinkUtil.isLocalDevice(this.device)) && e instanceof TransportException) {
                // Local target with a TransportException: only a local-callback service whose
                // message contains "Connection refused" gets 1006; any other gets 1011.
                boolean refused = false;
                errorMessage = e.getMessage();
                if(WhisperLinkUtil.isLocalCallback(this.description)
                        && (this.device == null || WhisperLinkUtil.isLocalDevice(this.device))
                        && errorMessage != null && errorMessage.contains("Connection refused")) {
                    refused = true;
                }

                if(refused) {
                    throw new ConnectionException(1006, e);
                } else {
                    throw new ConnectionException(1011, e);
                }
            } else if(this.device != null && !WhisperLinkUtil.isLocalDevice(this.device) && e instanceof TransportException) {
                // For a remote target, response code 2, for example, does not throw here, and
                // doConnectOnce goes on to handleResponseError.
                int responseCode = ((TransportException)e).code;
                if(responseCode == 1 || responseCode == 3) {
                    throw new ConnectionException(1012, e);
                }
            }
        }
    }

    /**
     * shouldRetry is fixed at true, so only the count decides. attemptNumber 1 returns and allows
     * one more attempt; 2 or more throws ConnectionException(-1) wrapping the retry's cause.
     */
    public final void checkRetry(int attemptNumber, RetryException e) throws ConnectionException {
        boolean shouldRetry = true;

        Log2.debug("Connection", new StringBuilder().append("Attempts per channel :").append(attemptNumber).append(": channel :").append(this.channel).append(": should Retry :").append(shouldRetry).toString(), (Throwable)null);
        if(!shouldRetry || attemptNumber >= 2) {
            throw new ConnectionException(-1, e.cause);
        }
    }

    /**
     * Called after a failure that handleConnectException did not classify. For a ProtocolTransport
     * it reads the peer's response and always throws. With no code read it throws the original
     * exception or a -1 ConnectionException. A response that allows one more try gives a
     * RetryException; any other code gives the ConnectionException that
     * ProtocolTransport.toException builds. For any other transport the method returns normally.
     */
    public final void handleResponseError(Transport transport, String protocol, Exception ex) {
        try {
            if(transport instanceof ProtocolTransport) {
                ProtocolTransport responseTransport = (ProtocolTransport)transport;
                int responseCode = -1;
                boolean performRetry = false;

                try {
                    // A TransportException while reading is only logged, and responseCode then
                    // stays -1.
                    responseTransport.readResponse();
                    responseCode = responseTransport.responseCode;
                    Log2.debug("Connection", new StringBuilder().append("Error code obtained from response :").append(responseCode).toString(), (Throwable)null);
                } catch (TransportException e) {
                    Log2.warning("Connection", new StringBuilder().append("ErrorType: ").append(e.code).append(" ").append(e).toString(), (Throwable)null);
                }

                if(responseCode == -1) {
                    String message = new StringBuilder().append("Could not get response code for connection failure to :").append(this.description).append(": on device :").append(WhisperLinkUtil.describeDevice(this.device)).toString();
                    Log2.error("Connection", message, (Throwable)null);
                }

                // With no response code, a ConnectionException that already carries a non-zero
                // code is kept; anything else, including code 0, becomes ConnectionException(-1,
                // ex).
                if(responseCode == -1) {
                    if(ex instanceof ConnectionException) {
                        ConnectionException ce = (ConnectionException)ex;
                        if(ce.code != 0) {
                            throw ce;
                        }
                    }

                    throw new ConnectionException(-1, ex);
                } else {
                    // ce is built before the switch, so the exception thrown, or wrapped for a
                    // retry, always matches the response code.
                    ConnectionException ce = ProtocolTransport.toException(responseCode);
                    synchronized(this) {
                        switch(responseCode) {
                            case 401:
                                Log2.info("Connection", "Unable to authenticate with other device, clearing tokens and retrying (once).", (Throwable)null);
                                // 401: for a remote device, tokens are cleared if an AuthService
                                // is registered, and one retry is requested. A local target
                                // (device null) is not retried.
                                if(this.device == null) {
                                    break;
                                }

                                if(ServiceManager.getInstance().hasService(AuthService.class)) {
                                    ServiceManager.getInstance().getService(AuthService.class).clearTokens();
                                }

                                performRetry = true;
                                break;
                            case 501:
                                String availableProtocols = null;
                                // 501: the peer lists its protocols comma-separated in a response
                                // header. The first trimmed entry that is supported and differs
                                // from the current protocol becomes this.protocol for the retry.
                                // For example, entries " p1, p2" with current p1 pick p2 if p2 is
                                // supported; with no such entry there is no retry.
                                HashMap supportedHeaders = responseTransport.headers;
                                if(supportedHeaders != null) {
                                    availableProtocols = (String)supportedHeaders.get("x-amzn-avail-prots");
                                }

                                Log2.info("Connection", "supported headers :" + availableProtocols, (Throwable)null);
                                String newProtocol = null;
                                if(!StringUtils.isEmpty(availableProtocols)) {
                                    String[] supportedProtocols = availableProtocols.split(",");
                                    int count = supportedProtocols.length;

                                    for(int index = 0; index < count; ++index) {
                                        String currentProtocol = supportedProtocols[index];
                                        currentProtocol = currentProtocol.trim();
                                        if(WhisperLinkUtil.isSupportedProtocol(currentProtocol) && !currentProtocol.equals(this.protocol)) {
                                            newProtocol = currentProtocol;
                                            break;
                                        }
                                    }
                                }

                                if(StringUtils.isEmpty(newProtocol)) {
                                    break;
                                }

                                Log2.info("Connection", "Specified protocol " + protocol + " is not supported, attempting connection again with new protocol: " + newProtocol, (Throwable)null);
                                this.protocol = newProtocol;
                                performRetry = true;
                                break;
                            case 505:
                                // 505: a remote device whose current channel AccessControl allows
                                // gets a retry. Control then falls through to the default case,
                                // which logs the code as well.
                                if(this.device != null) {
                                    Log2.info("Connection", "Service requires symmetric discovery but the local device is unknown on destination device", (Throwable)null);
                                    Device remoteDevice = this.device;
                                    String symmetricChannel;
                                    synchronized(this) {
                                        symmetricChannel = this.channel;
                                    }

                                    if(AccessControl.isAllowed(remoteDevice, symmetricChannel)) {
                                        performRetry = true;
                                    }
                                }
                            default:
                                Log2.debug("Connection", "Error code is not recognized, code=" + responseCode, (Throwable)null);
                        }
                    }

                    Log2.debug("Connection", "Error code obtained from response=" + responseCode + ", performRetry=" + performRetry, (Throwable)null);
                    // The RetryException carries ce, so tryConnect can record its code and
                    // checkRetry can wrap it when retries run out.
                    if(performRetry) {
                        throw new RetryException(ce);
                    } else {
                        throw ce;
                    }
                }
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <E extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws E {
        // The cast is erased to Throwable, so the original exception is thrown as it is. The
        // RuntimeException return type lets callers write throw sneakyThrow(t) so that the
        // compiler treats that path as ending.
        throw (E) thrown;
    }


}
