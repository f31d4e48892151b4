/*
 * Holds a registry and a service info, and on run compares the info's record with the one already
 * stored under the same key. The whole check runs under the registry's monitor. It stores a clone
 * of the record and notifies the listener only when the map actually changes, and it logs instead
 * when the record has no data or matches the stored one.
 */
package unnamed;

/**
 * Task for use as {@link Runnable}, which reports resolution of a service
 * to the registry's listener unless the same record was already reported.
 */
public final class ServiceResolvedTask implements Runnable {

	public final ServiceDiscovery.ServiceRegistry registry;
	public final ServiceInfo serviceInfo;

	public ServiceResolvedTask(final ServiceDiscovery.ServiceRegistry registry, final ServiceInfoImpl serviceInfo) {
		this.registry = registry;
		this.serviceInfo = serviceInfo;
	}

	@Override
	public final void run() {
		final ServiceDiscovery.ServiceRegistry registry = this.registry;
		final ServiceInfo serviceInfo = this.serviceInfo;
		synchronized (registry) {
			final ServiceRecord record = serviceInfo.getRecord();
			if (null != record && record.hasData()) {
				// The key is the type, a dot, then the name; e.g. type "t" and name "n" give
				// "t.n".
				final String fullName = serviceInfo.getType() + "." + serviceInfo.getName();
				final ServiceRecord oldRec = registry.resolvedServices.get(fullName);
				boolean equal = false;
				// Two records count as equal only if equals holds and their text bytes have the
				// same length and match byte for byte.
				if (oldRec != null && record.equals(oldRec)) {
					final byte[] recordBytes = record.getTextBytes();
					final byte[] oldRecBytes = oldRec.getTextBytes();
					if (recordBytes.length == oldRecBytes.length) {
						equal = true;
						for (int i = 0; i < recordBytes.length; ++i) {
							if (recordBytes[i] != oldRecBytes[i]) {
								equal = false;
								break;
							}
						}
					}
				}
				if (!equal) {
					if (oldRec == null) {
						// putIfAbsent and replace are conditional, so the listener fires only when
						// this call's store actually succeeds.
						if (registry.resolvedServices.putIfAbsent(fullName, record.clone()) == null) {
							registry.listener.serviceResolved(serviceInfo);
						}
					} else {
						if (registry.resolvedServices.replace(fullName, oldRec, record.clone())) {
							registry.listener.serviceResolved(serviceInfo);
						}
					}
				} else {
					ServiceDiscovery.ServiceRegistry.logger.finer("Service Resolved called for a service already resolved: " + serviceInfo);
				}
			} else {
				ServiceDiscovery.ServiceRegistry.logger.warning("Service Resolved called for an unresolved event: " + serviceInfo);
			}
		}
	}
}
