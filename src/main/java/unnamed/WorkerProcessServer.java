/*
 * Runs an RPC server on a worker thread pool: each endpoint (service or callback) is registered
 * with a discovery registrar, and one listening transport is opened for each channel that endpoint
 * supports. Each accepted connection goes to a handler task that runs the endpoint's processor.
 * The constructor works out supported channels and the pool size. start2 starts the pool,
 * registers the endpoints, applies the connection policy and submits the listeners. stop
 * deregisters and interrupts everything, and notifyStopped ends the pool and clears running. The
 * servers list is guarded by the server's own monitor, while the volatile stopped flag is read
 * without locking by every accept and processing loop.
 */
package unnamed;

import android.util.JsonReader;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;
import java.util.concurrent.RejectedExecutionException;

import org.apache.thrift.TException;

public class WorkerProcessServer extends BaseServer implements Executor {
	
	/**
	 * Construction settings; the caller supplies the endpoint list, and the other fields keep
	 * their defaults unless assigned before the server is built.
	 */
	public static final class ServerConfig extends BaseServer.Args<ServerConfig> {
		public String serverName = "Unnamed";
		/**
		 * Acts as a floor on the pool size: the constructor uses the larger of this and the
		 * supported-channel count plus one.
		 */
		public int maxThreads = 20;
		public List<Endpoint> services;
		public ServerConfig(ArrayList services) {
	        super();
	        this.services = services;
	    }
	}
	
	/**
	 * Thrown by addDirectConnectionInfo when direct transport setup fails; the accept loop answers
	 * such failures with response code 507 instead of 500.
	 */
	public static final class DirectConnectionException extends Exception {
		public DirectConnectionException(Exception e){
			super("Failed to get direct connection information",e);
		}
	}
	
	/**
	 * Identity of one active worker-process connection, kept in connectionInfos while its handler
	 * runs so it can be logged by dumpConnectionInfos.
	 */
	public static final class ConnectionInfo {
	    public String uuid;
	    public String serviceId;
	    public String connectionId;
	    public String channel;

	    public ConnectionInfo(String uuid, String serviceId, String connectionId, String channel) {
	        this.uuid = uuid;
	        this.serviceId = serviceId;
	        this.connectionId = connectionId;
	        this.channel = channel;
	    }
	    /**
	     * The reference check covers both values being null, so two nulls compare equal and a
	     * single null never does.
	     */
	    public static boolean equalsNullSafe(String val1, String val2) {
	        return val1 == val2 || (val1 != null && val2 != null && val1.equals(val2));
	    }
	    /**
	     * List removal in removeConnectionInfo relies on this value equality over all four fields,
	     * since it removes a freshly built instance, not the stored one.
	     */
	    @Override
	    public final boolean equals(Object rhs) {
	        if(!(rhs instanceof ConnectionInfo)) {
	            return false;
	        }
	        ConnectionInfo irhs = (ConnectionInfo)rhs;
	        return equalsNullSafe(this.uuid, irhs.uuid) 
	        		&& equalsNullSafe(this.serviceId, irhs.serviceId)
	                && equalsNullSafe(this.connectionId, irhs.connectionId) 
	                && 	equalsNullSafe(this.channel, irhs.channel);
	    }
	    @Override
	    public final String toString() {
	        return String.format("ConnectionInfo: | UUID: %s | Service Id: %s | Connection Id: %s | Channel %s |", this.uuid, this.serviceId, this.connectionId,  this.channel);
	    }
	}
	
	/**
	 * Per service and channel, holds the direct transport for plain connections and the one for
	 * secure connections in separate slots.
	 */
	public static final class ChannelTransports {
	    public ChannelTransport standardChannel;
	    public ChannelTransport directChannel;
	}

	/**
	 * Only the transport is kept; the listener argument is accepted but not stored.
	 */
	public static final class ChannelTransport {
	    public final ServerTransport transport;

	    public ChannelTransport(DirectTransport transport, ServerTransportListener stl){
	    	if(transport == null){
	    		throw new IllegalArgumentException("Params cannot be null");
	    	}
	        this.transport = transport;
	    }
	}

	/**
	 * Maps each endpoint to its list of supported channel ids, computed once in the constructor;
	 * an endpoint whose channel lookup threw has no entry.
	 */
	public final HashMap serviceTransports;
	/**
	 * Nested cache of direct transports: service id, then channel id, then ChannelTransports;
	 * filled by getDirectServerTransport and emptied by stop.
	 */
	public HashMap directTransports;
	public final WorkerThreadPool threadPool;
	public final int threadCount;
	/**
	 * Read without locking by accept and processing loops on pool threads, so volatile makes a
	 * stop visible to them promptly.
	 */
	public volatile boolean stopped;
	/**
	 * Wrapped as a synchronized list in the constructor because handlers on different pool threads
	 * add and remove entries concurrently.
	 */
	public List<ConnectionInfo> connectionInfos;
	/**
	 * Service ids whose transports turned out to be cached rather than listening; stop removes
	 * their entries from CacheTransport.clients.
	 */
	public ArrayList cachedServiceIds;
	public final List<Endpoint> services;
	public ArrayList servers;
	/**
	 * Service ids under the one-connection-per-remote-device policy; replaced as a whole by
	 * monitorRemoteSettings and read by each listener's refreshConnectionPolicy.
	 */
	public HashSet onePerDeviceServiceIds;
	public SettingsListener listener;
	/**
	 * Both record the connection a handler thread is serving; ConnectionHandler.doRun sets them
	 * before processing and clears them in its finally block.
	 */
	public static HashMap threadConnections;
	public static ThreadLocal<Transport> currentConnection;
	
	static {
		threadConnections = new HashMap();
		currentConnection = new ThreadLocal();
	}
	
	public WorkerProcessServer(ServerConfig config){
		super(config);
		// The cast only adjusts the generic type; the synchronized wrapper is what makes
		// concurrent handler access consistent.
		this.connectionInfos = Collections.synchronizedList((List<ConnectionInfo>)new ArrayList());
		this.onePerDeviceServiceIds = new HashSet();
		this.listener = new SettingsListener();
		this.services = config.services;
		this.serviceTransports = new HashMap();
		this.threadPool = new WorkerThreadPool("WPServer_" + config.serverName);
		final int maxThreads = config.maxThreads;
		// Only enabled channels are considered; when no channels exist at all, the array below
		// stays null.
		final Collection<ExternalChannel> channels = ServiceManager.getInstance().channels.values();
		ArrayList<ExternalChannel> enabledChannels = null;
		if(channels.size()>0){
			enabledChannels = new ArrayList<ExternalChannel>(channels.size());
			for(ExternalChannel channel : channels){
				if(channel.isEnabled()){
					enabledChannels.add(channel);
				}
			}
		}
		ExternalChannel[] enabledChannelArray = null;
		if (enabledChannels == null) {
			enabledChannelArray = null;
		} else {
			enabledChannelArray = new ExternalChannel[enabledChannels.size()];
			enabledChannels.toArray(enabledChannelArray);
		}
		int totalThreads = 0;
		// Null endpoints are skipped with a warning; a failure for one endpoint is logged and
		// leaves it without a serviceTransports entry instead of aborting construction.
		for (Endpoint s : this.services) {
			if(s == null){
				Log2.warning("WPServer","service/callback is null",null);
			}else{
				try {
					final ArrayList<String> supportedChannels = WorkerProcessServer.getSupportedChannels(s, enabledChannelArray);
					Log2.debug("WPServer","Looking at processor :" + s + ": supported channels :" + supportedChannels,null);
					totalThreads+=supportedChannels.size();
	                this.serviceTransports.put(s, supportedChannels);
				} catch (Exception ex) {
					Log2.error("WPServer","Failed to Register Processor",ex);
				}
			}
		}
		Log2.debug("WPServer","Total supported channels :" + totalThreads,null);
		// One extra thread beyond the listener count; for example, 3 services on 2 channels each
		// give 6 listeners and a value of 7, so the default maxThreads of 20 wins, while
		// maxThreads 5 would yield 7.
		int threadCalcLast = ++totalThreads;
		this.threadCount = ((maxThreads > threadCalcLast) ? maxThreads : threadCalcLast);
		if (this.threadCount <= 0) {
			throw new IllegalArgumentException("Cannot initialize thread pool. Threads calculated :" + this.threadCount + ". Min threads required :" + totalThreads + ". Max threads required :" + maxThreads);
		}
		this.directTransports = new HashMap();
		// Registers this server with each listener list matching an interface it implements, so
		// subclasses receive the matching lifecycle events; every instance is also added to
		// allComponents.
		final ComponentRegistry registry = ServiceManager.getInstance().registry;
		if (this instanceof StartupListener) {
			registry.startupListeners.add((StartupListener) this);
		}
		if (this instanceof NetworkListener) {
			registry.networkListeners.add((NetworkListener) this);
		}
		if (this instanceof PowerListener) {
			registry.powerListeners.add((PowerListener) this);
		}
		if (this instanceof AccountListener) {
			registry.accountListeners.add((AccountListener) this);
		}
		if (this instanceof ConfigListener) {
			registry.configListeners.add((ConfigListener) this);
		}
		registry.allComponents.add(this);
		if (this instanceof ShutdownListener) {
			registry.shutdownListeners.add((ShutdownListener) this);
		}
	}
	
	public ExplorerApi openRegistration(ConnectionManager<ExplorerApi, DiscoveryClient> r) throws ConnectionException {
		return r.getClient();
	}
	
	/**
	 * A registrar connection is opened per registration pass; callers pair it with
	 * releaseRegistration once their register or deregister calls are done.
	 */
	public ConnectionManager<ExplorerApi, DiscoveryClient> createRegistration() throws ConnectionException{
		return WhisperLinkUtil.openRegistrar();
	}
	
	public void releaseRegistration(ConnectionManager<ExplorerApi, DiscoveryClient> r) {
        r.close();
    }
	
	/**
	 * Walks the given channels in order and returns the ids to serve, e.g. with default support
	 * and a memory channel present, channels memory and inet yield only memory.
	 */
	public static ArrayList<String> getSupportedChannels(Endpoint s, ExternalChannel[] channels) {
		ArrayList<String> supportedChannels = new ArrayList<String>();
        for (ExternalChannel channel : channels) {
        	boolean isChannelSupported = true;
        	// 1: supported, 2: not supported, otherwise only the memory channel when one is available
        	switch(s.getChannelSupport(channel)){
    			case 1 :{
    				break;
    			}
    			case 2 :{
    				isChannelSupported = false;
    				break;
    			}
    			// The configuration is reloaded before each check so the memory channel lookup
    			// reflects current settings; when no memory channel exists, every channel is kept.
    			default :{
    				((ServiceManagerImpl) ServiceManager.getInstance()).configuration.reload();
    	            final Object memoryChannel = ServiceManager.getInstance().getChannel("memory");
    	            if(memoryChannel != null){
    	            	isChannelSupported = channel.getChannelId().equals("memory");
    	            }
    	            break;
    			}
        	}
        	if(isChannelSupported){
        		Log2.debug("WPServer","Adding " + channel.getChannelId() + " for " + s.toString(),null);
                supportedChannels.add(channel.getChannelId());
        	}
        }
        return supportedChannels;
    }
	
	/**
	 * Requires start2 to have created the servers list first, because createTransports appends
	 * listeners to it. Registration is all-or-nothing: on the first failing endpoint, every
	 * endpoint registered earlier in this pass is deregistered before the TException is raised.
	 */
	public final void registerServices() throws TException {
		ConnectionManager<ExplorerApi, DiscoveryClient> rcm = this.createRegistration();
		ExplorerApi r = this.openRegistration(rcm);
		final ArrayList<Endpoint> processed = new ArrayList<Endpoint>();
		for (Endpoint s : this.services) {
			if(s == null){
				Log2.warning("WPServer","service/callback is null",null);
			}else{
				try {
					// The channel list comes from the constructor; an endpoint with no entry, or a
					// callback with an empty list, fails here and triggers the rollback below.
					List<String> supportedChannels = (List<String>)this.serviceTransports.get(s);
	                if (s instanceof ServiceEndpoint) {
	                	Log2.debug("WPServer","Registering service=" + s.getDescription().serviceId + " " + this + " " + r,null);
	                    this.createTransports(s,supportedChannels,s.getDescription());
	                    ((ServiceEndpoint)s).setChannels(supportedChannels);
	                    r.registerService(s.getDescription(), supportedChannels);
	                }else{
	                	// Callbacks register on their first supported channel only, and their
	                	// transports use the registered callback service's description, which
	                	// exists only after registerCallback returns.
	                	WorkerProcessServer.registerCallback((CallbackEndpoint)s, r, supportedChannels.get(0));
	                	Log2.debug("WPServer","Registered callback=" + ((CallbackEndpoint)s).getCallback().callbackService.serviceId + " " + this + " " + r,null);
	                	this.createTransports(s,supportedChannels,((CallbackEndpoint)s).getCallback().callbackService);
	                }
	                processed.add(s);
				} catch (Exception e) {
					Log2.error("WPServer","Failed to register " + (s instanceof ServiceEndpoint?"service":"callback"),e);
                    // Only endpoints fully processed earlier are undone; the failing endpoint may
                    // already have listeners in servers, which stay there.
                    for (Endpoint s2 : processed) {
                        if (s2 instanceof ServiceEndpoint) {
                            this.deregisterService((ServiceEndpoint)s2, r);
                        }else {
                            this.deregisterCallback((CallbackEndpoint)s2, r);
                        }
                    }
                    this.releaseRegistration(rcm);
                	throw new TException("Failed to register processor",e);
				}
			}
		}
		this.releaseRegistration(rcm);
	}
	
	/**
	 * Returns a listener for ordinary server transports. A cached transport gets no listener: its
	 * service id is remembered for stop and the endpoint's cached instance is published in
	 * CacheTransport.clients, and null is returned. A transport error is logged and also yields
	 * null.
	 */
	public final ServerTransportListener createTransport(Endpoint s, String channel, DeviceDescription deviceDescription) {
		try {
			final ServerTransport serverTransport = TransportFactory.createServerTransport(deviceDescription, ServiceManager.getInstance().getChannel(channel), s.getTransportOptions());
	        if (serverTransport instanceof CachedTransport) {
	            Log2.debug("WPServer","cache transport, sid=" + deviceDescription.serviceId,null);
	            final String sid = deviceDescription.serviceId;
	            if (this.cachedServiceIds == null) {
	                this.cachedServiceIds = new ArrayList();
	            }
	            this.cachedServiceIds.add(sid);
	            CacheTransport.clients.put(deviceDescription.serviceId, s.getCachedInstance());
	        }else{
	        	Log2.debug("WPServer","server transport, sid=" + deviceDescription.serviceId,null);
	            return new ServerTransportListener(serverTransport, deviceDescription.serviceId, channel);
	        }
	    } catch (TransportException e) {
	    	Log2.error("WPServer","Failed to load a transport: " + channel + " for service: " + ((s.getDescription() == null) ? s.toString() : s.getDescription().serviceId),null);
	    }
	    return null;
    }
		
	/**
	 * Listeners are collected in servers but not started here; start2 submits them to the pool
	 * after registration succeeds.
	 */
	public final void createTransports(Endpoint s, List<String> channels, DeviceDescription deviceDescription){
		for (String channel : channels) {
	            final ServerTransportListener transport = this.createTransport(s, channel, deviceDescription);
	            if (transport != null) {
	                this.servers.add(transport);
	            }
		}
	}
		
	/**
	 * prepareRegistration runs before the registrar call, and the returned registration is stored
	 * on the endpoint for later lookup and deregistration.
	 */
	public static void registerCallback(CallbackEndpoint c, ExplorerApi r, String channel) {
        final DeviceDescription description = c.getDescription();
        c.prepareRegistration();
        final String applicationId = ServiceManager.getInstance().getAppId();
        c.setCallback(r.registerCallback(applicationId + (StringUtils.isEmpty(null) ? "" : "_null"), channel, description.accessLevel, description.version, description.security));
    }
		
	/**
	 * Lets this server serve as an Executor for other code; rejection by the pool is logged and
	 * passed on to the caller.
	 */
	@Override
	public final void execute(Runnable runnable) {
        try {
            this.threadPool.execute("execute", runnable);
        }catch (RejectedExecutionException e) {
            Log2.error("WPServer","Thread pool full.",e);
            throw e;
        }
    }
	
	/**
	 * Endpoints without a description are skipped, so deregistering an endpoint that never
	 * completed setup makes no registrar call.
	 */
	public final void deregisterService(ServiceEndpoint t, ExplorerApi api) {
        final DeviceDescription description = t.getDescription();
        if (description != null) {
        	Log2.debug("WPServer","Deregistering service=" + description.serviceId + " " + this + " " + api,null);
            api.deregisterService(description);
        }
    }
		
	/**
	 * A callback that never got a registration, or whose registration lacks a service, is skipped.
	 */
	public final void deregisterCallback(CallbackEndpoint c, ExplorerApi api) {
        final DeviceCallback reg = c.getCallback();
        if (reg == null || reg.callbackService == null) {
            return;
        }
        Log2.debug("WPServer","Deregistering callback=" + reg.callbackService.serviceId + " " + this + " " + api,null);
        api.deregisterCallback(reg);
    }
		
	/**
	 * Null endpoints are skipped; any non-service endpoint is treated as a callback.
	 */
	public final void deregisterServices() throws ConnectionException {
		Log2.debug("WPServer","Deregistering " + this,null);
    	final ConnectionManager<ExplorerApi, DiscoveryClient> connMgr = this.createRegistration();
    	final ExplorerApi r = this.openRegistration(connMgr);
    	for (Endpoint s : this.services) {
    		if (s instanceof ServiceEndpoint) {
    			this.deregisterService((ServiceEndpoint)s, r);
    		}else if (s != null) {
    			this.deregisterCallback((CallbackEndpoint)s, r);
    		}
    	}
    	this.releaseRegistration(connMgr);
    }
	
	public final void dumpConnectionInfos(String msg){
		// Iterating a synchronized list requires holding its lock by hand, otherwise a handler
		// adding or removing an entry could break the iteration.
		synchronized (this.connectionInfos) {
	        StringBuilder sb = new StringBuilder("ConnectionInfos: " + msg);
	        for (ConnectionInfo ci : this.connectionInfos) {
	            sb.append("\n");
	            sb.append(ci.toString());
	        }
	        Log2.info("WPServer",sb.toString(),null);
	    }
	}
	
	/**
	 * Returns the first endpoint whose id matches, or null. Callbacks match on their registered
	 * callback service id, so a callback that is not yet registered never matches. The accept loop
	 * relies on this to find the processor for each connection.
	 */
	public final Endpoint findServiceById(String s) {
        for (Endpoint srv : this.services) {
        	String result = null;
            if (srv instanceof CallbackEndpoint) {
                final DeviceCallback reg = ((CallbackEndpoint)srv).getCallback();
                if (reg != null) {
                	result = reg.callbackService.serviceId;
                }
            } else if (srv != null) {
                result = srv.getDescription().serviceId;
            }
            if (result != null && result.equals(s)) {
                return srv;
            }
        }
        return null;
    }
	
	/**
	 * Matches the exact runtime class only; subclasses of cl are not returned.
	 */
	public final Endpoint findServiceByClass(Class<?> cl) {
        for (Endpoint srv : this.services) {
            if (srv != null && srv.getClass() == cl) {
                return srv;
            }
        }
        return null;
    }

	/**
	 * Order matters here: the pool must run before registration, whose listeners are collected in
	 * the new servers list. The connection policy is set before listeners are submitted, and
	 * afterStart hooks run only once every listener is queued.
	 */
	public final synchronized void start2() throws TException {
		// running is cleared only by notifyStopped, so a start2 after stop returns here until the
		// pool has finished shutting down.
		if (this.running) {
	        return;
	    }
		this.stopped = false;
		this.running = true;
		this.servers = new ArrayList();
		this.threadPool.start(this.threadCount, true);
		final List<Endpoint> processors = this.services;
		if (processors != null) {
			for (Endpoint p : processors) {
				if (p != null) {
					p.beforeStart();
				}
	        }
		}
		// A failed registration stops the server again, deregistering anything left registered,
		// before the error reaches the caller.
		try {
	        this.registerServices();
	    }catch (RuntimeException e) {
	        this.stopSynchronized();
	        throw e;
	    }catch (TException e) {
	    	this.stopSynchronized();
	        throw e;
	    }
		ServiceManager.getInstance().platform.getSettingsMonitor().addListener(this.listener);
		this.monitorRemoteSettings();
		// A listener rejected by the full pool ends start2 with a RuntimeException. Listeners
		// submitted before it keep running, and afterStart hooks are not called.
		for (int i = 0; i < this.servers.size(); i++) {
			try {
				this.threadPool.submit((WorkerThreadPool.Task) this.servers.get(i));
			}catch (RejectedExecutionException e) {
				String serviceId = ((ServerTransportListener) this.servers.get(i)).serviceId;
				// Platform service ids are reported under the application id, so the failure
				// metric is counted per application.
				if (PlatformUtils.isPlatformServiceId(serviceId)) {
					ServiceManager manager;
					synchronized (ServiceManager.class) {
						manager = ServiceManager.getInstance();
					}
					serviceId = manager.getAppId();
				}
				Log2.recordMetric(null, "SERVER_START_FAILURE_" + serviceId, Log2.Metrics.Type.COUNTER, 1.0);
				Log2.error("WPServer","Failed to execute server listener. Thread pool full. Error Message :" + e.getMessage(),null);
				this.dumpConnectionInfos("start(): RejectedExecutionException");
				throw new RuntimeException("Failed to start listener as the thread pool is full.");
	        }
		}
		for (Endpoint p : this.services) {
			if (p != null) {
				p.afterStart();
			}
	    }
	}
	
	/**
	 * Parses the built-in JSON value into the set of one-per-device service ids. If parsing fails,
	 * the default set below is kept; if the value is empty, the set becomes empty. When the set
	 * differs from the current one, every listener recomputes its policy.
	 */
	public final void monitorRemoteSettings() {
		final SettingsMonitor monitor = ServiceManager.getInstance().platform.getSettingsMonitor();
		HashSet tempOnePerDeviceServiceIds = new HashSet();
		tempOnePerDeviceServiceIds.add("amzn.aiv.messaging");
		HashSet serviceIds = new HashSet();
		boolean useString = StringUtils.isEmpty("{\"serviceIds\": [\"amzn.aiv.messaging\"]}");
		JsonReader reader = null;
		if(!useString){
			try{
				reader = new JsonReader(new StringReader("{\"serviceIds\": [\"amzn.aiv.messaging\"]}"));
				reader.beginObject();
				while (reader.hasNext()) {
					final String name = reader.nextName();
					// Any key other than serviceIds aborts parsing, and the catch below keeps the
					// default set.
					if (!name.equals("serviceIds")) {
						throw new IllegalArgumentException("Unknown JSON name="+name);
					}
					reader.beginArray();
					while (reader.hasNext()) {
						serviceIds.add(reader.nextString());
					}
					reader.endArray();
				}
				tempOnePerDeviceServiceIds = serviceIds;
			}catch (Exception e){
				Log2.error("RemoteSettingsMonitorImpl", monitor.logPrefix + "CONNECTION_POLICY_ONE_PER_REMOTE_DEVICE parse error on value={\"serviceIds\": [\"amzn.aiv.messaging\"]}", e);
			}finally{
				if (reader != null) {
					try {
						reader.close();
					}catch (IOException ioe) {
					}
				}
			}
		}else{
			tempOnePerDeviceServiceIds = serviceIds;
		}
		Log2.info("WPServer","CONNECTION_POLICY_ONE_PER_REMOTE_DEVICE curr services="+this.onePerDeviceServiceIds+" new services="+tempOnePerDeviceServiceIds,null);
		if (!tempOnePerDeviceServiceIds.equals(this.onePerDeviceServiceIds)) {
			this.onePerDeviceServiceIds = tempOnePerDeviceServiceIds;
		    // Locks the server monitor, the same one start2 and stop hold, so servers is not
		    // swapped or nulled during the loop.
		    synchronized(this){
		        if(this.servers != null) {
		        	for(ServerTransportListener server : (ArrayList<ServerTransportListener>) this.servers){
		        		server.refreshConnectionPolicy();
	                }
		        }
		    }
		}
	}

	/**
	 * Returns early if the server was never started or is already stopping. stopped is set before
	 * listeners are interrupted, so their accept loops exit and the restart logic in doRun sees
	 * the stop. Nulling servers makes later getDirectServerTransport calls fail with "Server is
	 * stopped".
	 */
	public final synchronized void stop(){
		if(!this.running){
			return;
		}
		if(this.stopped){
			return;
		}
		// Removes the settings listener by wrapping it in a new ListenerEntry, under the monitor's
		// own list lock.
		final SettingsMonitor monitor = ServiceManager.getInstance().platform.getSettingsMonitor();
		final SettingsMonitor.ListenerEntry entry = new SettingsMonitor.ListenerEntry(this.listener);
		synchronized (monitor.listeners) {
			monitor.listeners.remove(entry);
		}
		try {
			Log2.debug("WPServer","stopping WPServer " + this,null);
			// Deregistration failures are only logged, so local shutdown goes on even if the
			// registrar is unreachable.
			this.deregisterServices();
	    }catch (TException e) {
	    	Log2.warning("WPServer","Failed to deregister services. " + this,e);
	    }
		if (this.cachedServiceIds != null) {
			for (String sid : (ArrayList<String>) this.cachedServiceIds) {
				CacheTransport.clients.remove(sid);
			}
	        this.cachedServiceIds.clear();
	    }
		this.stopped = true;
		if (this.servers != null) {
			for (ServerTransportListener t : (ArrayList<ServerTransportListener>) this.servers){
				try {
					t.interrupt();
				}catch (Exception e) {
			    	Log2.warning("WPServer","Problem interrupting server transport. " + this,e);
				}
			}
			this.servers = null;
		}
		// Pool shutdown is handed to a StopTask with the two time values; running stays true until
		// notifyStopped runs.
		this.directTransports.clear();
		TaskExecutor.submit("WPServer_Stop",new StopTask(this, 10000, 20000));
	}
	
	/**
	 * Both blocks lock the same monitor, which Java allows to be re-entered; stop itself is also
	 * synchronized on it.
	 */
	public final void stopSynchronized() {
		synchronized (this) {
	        synchronized (this) {
	            this.stop();
	        }
	    }
	}
	
	/**
	 * The pool is stopped with a grace period and then a forced limit before running is cleared;
	 * notifyAll wakes any thread waiting on this server's monitor. Endpoint stop hooks run last,
	 * each guarded so one failure doesn't skip the rest.
	 */
	public final void notifyStopped(long graceMillis, long forceMillis){
		this.threadPool.stop(graceMillis, forceMillis);
		synchronized (this) {
	        this.running = false;
	        this.notifyAll();
	    }
		Log2.debug("WPServer","WPServer stopped, notifying listeners. " + this,null);
		for (Endpoint s : this.services) {
			try {
				s.onServerStopped();
	        }catch (Exception e) {
	        	Log2.warning("WPServer","Processor exception when handling server stop notification. " + this, e);
	        }
	    }
	}
	
	/**
	 * Returns the cached direct transport for this service, channel and security mode, or creates
	 * one. A new transport gets its own listener, which is added to servers and submitted to the
	 * pool at once. Runs under the server monitor so two connections cannot create duplicates.
	 */
	public final synchronized ServerTransport getDirectServerTransport(String serviceId, String channel, boolean isHTTPs) throws TransportException  {
		if (this.servers == null) {
			throw new TransportException("Server is stopped");
		}
		ServerTransport transport = null;
	    final Map map = (Map)this.directTransports.get(serviceId);
	    if (map != null) {
	    	final ChannelTransports cts = (ChannelTransports)map.get(channel);
	        if (cts != null) {
	        	transport = ((isHTTPs) ? cts.directChannel.transport : cts.standardChannel.transport);
	        }
	    }
	    if (transport != null) {
	    	return transport;
	    }
	    Log2.debug("WPServer","Creating external server transport for direct application connection",null);
	    final ExternalChannel ecf = ServiceManager.getInstance().getChannel(channel);
	    if (ecf == null) {
	    	throw new TransportException("Failed to get external communication factory for channel: " + channel);
	    }
	    // The delegate must exist for either mode; for secure connections the returned transport
	    // comes from the SecureTransportFeature service, not from this delegate.
	    final ServerTransport t = (isHTTPs ? ecf.getSecureServerTransport() : ecf.getServerTransport());
	    if (t == null) {
	    	throw new TransportException("Failed to get delegate external server transport for channel: " + channel);
	    }
	    final DirectTransport st;
	    if (isHTTPs) {
	    	if (!ServiceManager.getInstance().hasService(SecureTransportFeature.class)) {
	    		throw new TransportException("Failed to get the external server transport");
	    	}
	    	st = ServiceManager.getInstance().getService(SecureTransportFeature.class).getDirectTransport();
	    } else {
	    	st = new DirectTransport(t, channel,false);
	    }
	    final ServerTransportListener stl = new ServerTransportListener(st, serviceId, channel);
	    // Nested maps are created lazily on the first transport for a service or channel.
	    Map channelMap = (Map)this.directTransports.get(serviceId);
	    if (channelMap == null) {
	        channelMap = new HashMap();
	        this.directTransports.put(serviceId, channelMap);
	    }
	    ChannelTransports cts2 = (ChannelTransports)channelMap.get(channel);
	    if (cts2 == null) {
	    	Log2.debug("WPServer","Map for channel :" + channel + " not already present",null);
	        cts2 = new ChannelTransports();
	        channelMap.put(channel, cts2);
	    }
	    // Only the slot for the requested mode is filled, so a service can hold a plain and a
	    // secure direct transport side by side.
	    if (isHTTPs) {
	        cts2.directChannel = new ChannelTransport(st, stl);
	    }else {
	        cts2.standardChannel = new ChannelTransport(st, stl);
	    }
	    this.servers.add(stl);
	    this.threadPool.submit((WorkerThreadPool.Task)this.servers.get(this.servers.size() - 1));
	    return st;
	}

	/**
	 * Pool task that owns one server transport for one service and channel: it listens, accepts
	 * connections and dispatches each to a ConnectionHandler. It also applies the per-device
	 * connection policy and restarts itself on failure when the server supports that.
	 */
	public final class ServerTransportListener extends WorkerThreadPool.Task {
		/**
		 * The local device's uuid; connections from this device are exempt from the one-per-device
		 * policy.
		 */
		public final String localId;
		public ServerTransport transport;
		/**
		 * Guards the transport field; doRun's finally block nulls it and notifies, which ends the
		 * wait in interrupt.
		 */
		public final Object stopLock;
		public final String serviceId;
		public final String channel;
		/**
		 * Remote device uuid to the handler currently serving it; non-null only while the policy
		 * is on, and accessed under mapLock.
		 */
		public HashMap devicePolicyMap;
		public final Object mapLock;
		public boolean onePerRemoteDevice;
		/**
		 * Copy-on-write so interrupt can iterate it while handlers remove themselves from pool
		 * threads.
		 */
		public CopyOnWriteArrayList activeConnections;
		/**
		 * Shared between enqueueConnection, which waits on it after a rejection, and finishing
		 * handlers, which notify it.
		 */
		public final Object workerLock;

		public ServerTransportListener(ServerTransport trans, String sid, String channel) {
			super("svr_" + sid + "_" + channel, null);
			this.stopLock = new Object();
			this.devicePolicyMap = null;
	        this.mapLock = new Object();
	        this.activeConnections = new CopyOnWriteArrayList();
	        this.workerLock = new Object();
	        this.localId = WhisperLinkUtil.getLocalUuid();
	        this.onePerRemoteDevice = false;
			this.transport = trans;
			this.serviceId = sid;
			this.channel = channel;
		}

		@Override
		public final void doRun() {
			Log2.debug("WPServer","Running transport listener for: " + this.serviceId,null);
			// Runs first so a listener started or restarted after monitorRemoteSettings still
			// picks up the current policy.
			this.refreshConnectionPolicy();
			try {
				try {
	            this.transport.listen();
	        }catch (TransportException e) {
	        	Log2.error("WPServer","Error occurred during listening.",e);
	            Log2.debug("WPServer","Exiting transport listener: " + this.serviceId,null);
	            // A listen failure returns before the restart block below, so no restart is
	            // attempted for it. The finally below closes and clears the transport, as on any exit.
	            return;
	        }
				// Failures are counted over the listener's lifetime, since a successful accept
				// never resets the count.
				int failureCount = 0;
	            while (!WorkerProcessServer.this.stopped) {
	            	Transport connection = null;
	            	try {
		                connection = this.transport.accept();
		                // A failed lookup or missing endpoint raises here and is handled by the
		                // generic catch below as an accept failure.
		                ServiceProcessorHolder processor = WorkerProcessServer.this.findServiceById(this.serviceId).getProcessor();
		                // Runs before the handler starts, so the connection-info header is in
		                // place when the handler flushes headers.
		                WorkerProcessServer.addDirectConnectionInfo(WorkerProcessServer.this, connection, this.serviceId);
		                if (processor != null) {
		                	ConnectionHandler handler = new ConnectionHandler(this.serviceId, connection, processor);
		                	// true means a previous handler for the same remote device was just
		                	// interrupted; its pool thread is freeing up, so the new handler is
		                	// submitted with retries rather than once.
		                	if(enforceOnePerDevice(handler)){ 
			                        this.enqueueConnection(handler);
		                	}else{
		                		WorkerProcessServer.this.threadPool.submit(handler);
			                }
		                    this.activeConnections.add(handler);
		                }
		                // The accepted connection is left open for its handler
		                continue;
		            }catch (RejectedExecutionException e) {
		            	// The full pool is answered with response code 503 and the connection is
		            	// closed at the bottom of the loop.
		            	Log2.error("WPServer","Failed to execute connection, too many connections active. sid=" + this.serviceId + " Error Message :" + e.getMessage(),null);
		            	if (connection instanceof WorkerProcess) {
		            		((WorkerProcess)connection).responseCode = 503;
		            	}
		            	WorkerProcessServer.this.dumpConnectionInfos("doRun(): RejectedExecutionException");
	            	}catch (Exception e) {
	                    if (connection instanceof WorkerProcess) {
			                if (e instanceof DirectConnectionException) {
			                    ((WorkerProcess)connection).responseCode = 507;
			                }else {
			                    ((WorkerProcess)connection).responseCode = 500;
			                }
	                    }
		                // Errors after a stop are not counted, since closing the transport makes
		                // accept fail.
		                if (!WorkerProcessServer.this.stopped) {
		                	++failureCount;
		                	Log2.warning("WPServer","Transport error occurred during acceptance of message. #Failure :" + failureCount,e);
		                }
		                // The 11th counted failure ends the loop; the connection is closed here
		                // because break skips the close below.
		                if (failureCount > 10) {
		                	Log2.warning("WPServer","Failure :" + failureCount + " exceeded max retries at :10. Stopping server.",null);
		                	if (connection != null) {
		                        connection.close();
		                    }
		                    break;
		                }
		            }
	            	if (connection != null) {
	                    connection.close();
	                }
	            }
	        }finally {
	            // Runs on every exit, including the early return after a listen failure, so
	            // interrupt's wait always ends.
	            this.transport.close();
	            synchronized (this.stopLock) {
	                this.transport = null;
	                this.stopLock.notifyAll();
	            }
	        }
			Log2.debug("WPServer", "Exiting transport listener: " + this.serviceId,null);
			// Holds the server monitor so the restart cannot interleave with stop: either stop
			// runs first and stopped blocks the restart, or the new listener is already in servers
			// when stop interrupts them.
			final WorkerProcessServer outerThis = WorkerProcessServer.this;
			synchronized (outerThis) {
				Log2.debug("WPServer","ServerTransport Exited :" + this.serviceId + ". Server stopped? :" + outerThis.stopped + ". Restart On Exit? :" + (outerThis instanceof RestartOnFailureServer),null);
				if (!outerThis.stopped && outerThis instanceof RestartOnFailureServer) {
					final ArrayList list = outerThis.servers;
					if (list != null) {
						list.remove(this);
						// A fresh listener is created on the same channel for each endpoint whose
						// description has this service id; endpoints whose transport creation
						// fails or is cached are skipped.
						for(Endpoint s : outerThis.services) {
							final DeviceDescription dd = s == null ? null : s.getDescription();
							if(dd != null && !StringUtils.isEmpty(dd.serviceId) && dd.serviceId.equals(this.serviceId)) {
								ServerTransportListener myListener = outerThis.createTransport(s, this.channel, dd);
								if (myListener == null) {
									continue;
								}
								outerThis.servers.add(myListener);
								Log2.debug("WPServer","Attempting a restart of the service since restartOnFailure is set :"+ this.serviceId ,null);
								outerThis.threadPool.submit(myListener);
							}
						}
					}
				}
			}
		}

		/**
		 * Interrupts the transport so a blocked accept returns. wait releases stopLock, which lets
		 * doRun's finally block take it, null the transport and notify; after at most 6666 ms the
		 * method goes on regardless. Then every active handler's connection is closed.
		 */
		@Override
		public final void interrupt() {
			synchronized (this.stopLock) {
				ServerTransport transport = this.transport;
				if(transport != null) {
					transport.interrupt();
					try {
						this.stopLock.wait(6666L);
					}
					catch(InterruptedException e) {
						Log2.error("WPServer","Exception when waiting for server transport to interrupt",e);
					}
				}
				for (ConnectionHandler handler : (CopyOnWriteArrayList<ConnectionHandler>) this.activeConnections) {
					Log2.debug("WPServer",handler + " is interrupted",null);
					handler.interrupt();
				}
			}
		}

		/**
		 * Only a change takes effect. Turning the policy on starts an empty device map, and
		 * turning it off drops the map along with all tracked handlers.
		 */
		public final void refreshConnectionPolicy() {
			boolean newOnePerRemoteDevice = WorkerProcessServer.this.onePerDeviceServiceIds.contains(this.serviceId);
			if(newOnePerRemoteDevice != this.onePerRemoteDevice) {
				Log2.info("WPServer","STR.setConnectionPolicyOnePerRemoteDevice() enabled=" + newOnePerRemoteDevice + " service Id: " + this.serviceId,null);
				this.onePerRemoteDevice = newOnePerRemoteDevice;
				synchronized (this.mapLock) {
					if(newOnePerRemoteDevice) {
						this.devicePolicyMap = new HashMap();
					}
					else {
						this.devicePolicyMap = null;
					}
				}
			}
		}

		/**
		 * Applies the same exemptions as enforceOnePerDevice: policy off, a connection that is not
		 * a worker process, or one from the local device leaves the map untouched.
		 */
		public static void removeFromDeviceMap(ServerTransportListener listener, ConnectionHandler handler) {
			WorkerProcess wp = null;
			if(listener.onePerRemoteDevice){
				Transport connection = handler.connection;
				if((connection instanceof WorkerProcess)) {
					wp = (WorkerProcess)connection;
					if(listener.localId.equals(wp.device.uuid)) {
						wp = null;
					}
				}else{
					wp = null;
				}
			}else{
				wp = null;
			}
			if(wp != null) {
				synchronized (listener.mapLock) {
					if(listener.devicePolicyMap != null) {
						// Removes the entry only if it still points at this handler. E.g. device D
						// maps to A; B arrives, replaces A and interrupts it; when A finishes, the
						// map holds B, so B stays tracked.
						if(handler == listener.devicePolicyMap.get(wp.device.uuid)) {
							listener.devicePolicyMap.remove(wp.device.uuid);
						}
					}
				}
			}
		}

		/**
		 * Records cs as the current handler for its remote device. Returns true only when a
		 * previous handler for that device was replaced, after interrupting it, which closes its
		 * connection. The first connection from a device and all exempt connections return false.
		 */
		public final boolean enforceOnePerDevice(ConnectionHandler cs) {
			WorkerProcess workerProcess = null;
			if(this.onePerRemoteDevice){
				Transport connection = cs.connection;
				if((connection instanceof WorkerProcess)){
					workerProcess = (WorkerProcess)connection;
					if(this.localId.equals(workerProcess.device.uuid)) {
						workerProcess = null;
					}
				}else{
					workerProcess = null;
				}
			}else{
				workerProcess = null;
			}
			if(workerProcess != null) {
				ConnectionHandler currHandler = null;
				synchronized (this.mapLock) {
					if(this.devicePolicyMap != null) {
						// put returns the displaced handler, so replacement and lookup happen in
						// one step under the lock.
						currHandler = (ConnectionHandler) this.devicePolicyMap.put(workerProcess.device.uuid, cs);
					}
				}
				if(currHandler != null) {
					WorkerProcess currProcess = (WorkerProcess)currHandler.connection;
					Log2.recordMetric(null, "ONE_PER_REMOTE_DEVICE_" + this.serviceId, Log2.Metrics.Type.COUNTER, 1.0);
					Log2.debug("WPServer",String.format("CONNECTION_POLICY_ONE_PER_REMOTE_DEVICE Interrupting client: UUID: %s Service Id: %s, Connection Id: %s Channel: %s ", currProcess.device.uuid, this.serviceId, currProcess.connectionId, currProcess.channel),null);
					currHandler.interrupt();
					return true;
				}
				return false;
			}else{
				return false;
			}
		}

		/**
		 * Up to five submits, with a wait of up to 500 ms between them. A finishing handler
		 * notifies workerLock and can end the wait early. After five rejections the handler leaves
		 * the device map and the rejection reaches the caller, which closes the connection.
		 */
		public final void enqueueConnection(ConnectionHandler runnable) {
			int failureCount = 0;
			while(failureCount < 5) {
				try {
					WorkerProcessServer.this.threadPool.submit(runnable);
					break;
				}catch (RejectedExecutionException e) {
					synchronized (this.workerLock) {
						try {
							// An interruption of this wait is swallowed and still counts as one of
							// the five attempts.
							this.workerLock.wait(500);
						}catch (InterruptedException ex) {}
						++failureCount;
					}
				}
			}
			// A successful submit breaks out with a count below 5, so reaching 5 means every
			// attempt was rejected.
			if (failureCount == 5) {
				ServerTransportListener.removeFromDeviceMap(this, runnable);
				throw new RejectedExecutionException("Connection not enqueued after 5 retries");
			}
		}

		/**
		 * Pool task that serves one accepted connection: it runs the endpoint's processor on it
		 * until the server stops or the processor returns false, then removes the connection from
		 * all shared tracking.
		 */
		public final class ConnectionHandler extends WorkerThreadPool.Task {
			public final Transport connection;
			public final ServiceProcessorHolder processor;
			/**
			 * Serializes the header flush in doRun with interrupt's close, so a close from another
			 * thread cannot land in the middle of a flush.
			 */
			public final Object writeLock;

		    public ConnectionHandler(String serviceId, Transport connection, ServiceProcessorHolder processor) {
		        super(serviceId, null);
		        this.writeLock = new Object();
		        this.connection = connection;
		        this.processor = processor;
		    }

			@Override
			public final void doRun() {
				Transport protocol = null;
				Transport transportProtocol = null;
				if((this.connection instanceof WorkerProcess)) {
					WorkerProcess workerProcess = (WorkerProcess)this.connection;
					// Recorded before processing and removed in the finally block, so
					// connectionInfos lists only connections being served.
					WorkerProcessServer.this.connectionInfos.add(new ConnectionInfo(workerProcess.device.uuid, workerProcess.description.serviceId,workerProcess.connectionId, workerProcess.channel));
					Log2.debug("WPServer",this.describe(true) + " count=" + WorkerProcessServer.this.connectionInfos.size(),null);
				}
				synchronized (this.writeLock) {
					if((this.connection instanceof WorkerProcess)){ 
		                // Headers are sent only if the connection is still open; they carry any
		                // value set by addDirectConnectionInfo, and a flush failure is logged
		                // without ending the handler.
		                try {
			                if(this.connection.isOpen()){
			                    ((WorkerProcess)this.connection).flushHeaders();
			                }
		                }catch(TransportException e) {
		                    Log2.error("WPServer","Fail to flush the headers back",e);
		                }
		            }
				}
	            currentConnection.set(this.connection);
	            synchronized (threadConnections) {
	                threadConnections.put(Thread.currentThread(), this.connection);
	            }
	            try {
	                protocol = this.connection;
	                transportProtocol = this.connection;
	                // The factory protocol is the default. A worker-process connection instead
	                // builds and caches its own protocol once: binary when no name is given or the
	                // name is "bp", otherwise one created by name. The loop then reuses it for
	                // reads and writes.
	                WireProtocol wireProtocol = WorkerProcessServer.this.inputProtocolFactory.getProtocol(protocol);
	                if(this.connection instanceof WorkerProcess) {
	                    if(((WorkerProcess)this.connection).protocol == null) {
	                        String protocolName = ((WorkerProcess)this.connection).protocolName;
	                        ((WorkerProcess)this.connection).protocol = protocolName == null || "bp".equals(protocolName) ? new BinaryProtocol(((WorkerProcess)this.connection)) : WhisperLinkUtil.createProcessor(((WorkerProcess)this.connection).protocolName, ((WorkerProcess)this.connection));
	                    }
	                    wireProtocol = ((WorkerProcess)this.connection).protocol;
	                }
	                while(!WorkerProcessServer.this.stopped && this.processor.process(wireProtocol, wireProtocol));
	            }catch (TransportException ex) {
	            	// Transport errors with codes 4 and 5 end the handler without a warning; other
	            	// codes are logged as a dead client.
	            	int type = ex.code;
	            	if (type != 5 && type != 4) {
	            		Log2.warning("WPServer","Client " + this.connection + " has died, closing silently.", ex);
	            	}
	            }catch (TException ex) {
	                Log2.error("WPServer","Thrift error occurred during processing of message.",ex);
	            }catch (Exception ex) {
	            	Log2.error("WPServer","Error occurred during processing of message.",ex);
		        }finally{
		        	ServerTransportListener.removeFromDeviceMap(ServerTransportListener.this, this);
	                ServerTransportListener.this.activeConnections.remove(this);
	                this.removeConnectionInfo();
	                synchronized (threadConnections) {
	                    threadConnections.remove(Thread.currentThread());
	                }
	                currentConnection.remove();
	                if (protocol != null) {
	                	protocol.close();
	                }
	                // protocol and transportProtocol refer to the same connection here, so this
	                // second close is skipped.
	                if (transportProtocol != protocol && transportProtocol != null) {
	                	transportProtocol.close();
	                }
		        }
				// Wakes any enqueueConnection waiting for a free pool thread; it is needed only
				// while the policy, and so the retry path, is on.
				if (ServerTransportListener.this.onePerRemoteDevice) {
                    synchronized (ServerTransportListener.this.workerLock) {
                            ServerTransportListener.this.workerLock.notifyAll();   
		            }
	        	}
			}

			/**
			 * The flag only picks the Starting or Closing label for logs; connections that are not
			 * worker processes get a bare label.
			 */
			public final String describe(boolean starting) {
				if((this.connection instanceof WorkerProcess)) {
					WorkerProcess workerProcess = (WorkerProcess)this.connection;
					return String.format("WorkerProcess: %s UUID: %s Service Id: %s, Connection Id: %s Channel: %s ", (starting ? "Starting" : "Closing"), workerProcess.device.uuid, workerProcess.description.serviceId, workerProcess.connectionId, workerProcess.channel);
				}
				return "WorkerProcess:";
			}

			/**
			 * Builds a ConnectionInfo equal to the one added in doRun; List.remove drops the first
			 * equal entry.
			 */
			public final void removeConnectionInfo() {
				if((this.connection instanceof WorkerProcess)) {
					WorkerProcess workerProcess = (WorkerProcess)this.connection;
					WorkerProcessServer.this.connectionInfos.remove(new ConnectionInfo(workerProcess.device.uuid, workerProcess.description.serviceId, workerProcess.connectionId, workerProcess.channel));
					Log2.debug("WPServer",this.describe(false) + " count=" + WorkerProcessServer.this.connectionInfos.size(),null);
				}
			}

			/**
			 * Closing the connection makes the processing loop in doRun fail and exit, which runs
			 * the normal cleanup; close failures are only logged.
			 */
			@Override
			public final void interrupt() {
				synchronized (this.writeLock) {
			        try {
			            this.connection.close();
			        }catch (Exception e) {
			        	Log2.warning("WPServer","Failed to interrupt connection.",e);
			        }
				}
			}

		}
	}
	
	/**
	 * Only direct worker-process connections are handled; anything else returns at once. The local
	 * description of the service decides the secure mode: if its security flags match ENCRYPTED,
	 * the secure transport is used, and a missing description means plain. The channel's
	 * connection info for the direct transport's delegate is placed in the connection's headers
	 * for the handler to send.
	 */
	public static void addDirectConnectionInfo(WorkerProcessServer orig, Transport p, String serviceId) throws DirectConnectionException {
		if (!(p instanceof WorkerProcess)) {
			return;
		}
		WorkerProcess transport = (WorkerProcess)p;
		if (!transport.directConnection) {
	        return;
	    }
	    final String channel = transport.channel;
	    final DeviceDescription description = WhisperLinkUtil.lookupDescription(new DeviceFilter(WhisperLinkUtil.getLocalDevice(), serviceId));
	    boolean isHTTPs = false;
	    if (description != null) {
	    	isHTTPs = Flags.matches(description.security, Security.ENCRYPTED);
	    }
	    final String connectionInfoVal;
		try {
			ServerTransport st = orig.getDirectServerTransport(serviceId, channel, isHTTPs);
			connectionInfoVal = ServiceManager.getInstance().getChannel(channel).getConnectionInfo(((DirectTransport)st).delegate, isHTTPs);
		} catch (Exception e) {
			throw (new DirectConnectionException(e));
		}
		Log2.info("WPServer","Direct connection info: " + connectionInfoVal,null);
	    // Headers are created lazily with room for the one entry added here.
	    if (transport.headers == null) {
	    	transport.headers = new HashMap<String, String>(1);
	    }
	    transport.headers.put("x-amzn-app-conn-info", connectionInfoVal);
	}
}
