/*
 * Listens to jmDNS service events and passes remote services to a JmdnsManager, skipping names
 * that contain the local device's UUID. Resolved events make sure a record exists in the manager's
 * store and skip names already resolved. They also keep one resolve per name in flight by tracking
 * names in resolvingServices, and run the resolution on TaskExecutor. Added events report an
 * already-known device or submit a ResolveServiceTask. Removed events drop the device from
 * tracking only when the local device discovered it.
 */
package unnamed;

import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import javax.jmdns.ServiceEvent;
import javax.jmdns.ServiceListener;

public final class JmdnsServiceListener implements ServiceListener {
   public JmdnsManager manager;
   /**
    * Guards the check-then-add on resolvingServices, which the synchronized set alone cannot make
    * atomic.
    */
   public Object lock = new Object();
   // Names of services whose resolution is currently running
   public Set<String> resolvingServices = Collections.synchronizedSet(new HashSet());

   public JmdnsServiceListener(ServiceContext serviceContext, ResolveContext resolveContext, DeviceListener deviceListener) {
      this.manager = new JmdnsManager(serviceContext, resolveContext, deviceListener);
   }

   @Override
   public final void serviceResolved(final ServiceEvent event) {
      final String serviceName = event.getName();
      String tag = "JmdnsServiceListener";
      Log2.debug(tag, String.format("Service Resolved: Service Name: %s Service Type:  %s", serviceName, event.getType()), null);
      if(!isRemoteService(serviceName)) {
         return;
      }

      if(this.manager.recordStore.get(serviceName) != null) {
         // The record is read again. If it disappeared between the two reads, it is treated as
         // already resolved and the event is dropped.
         MdnsRecord record = this.manager.recordStore.get(serviceName);
         boolean alreadyResolved = false;
         if(record != null) {
            boolean resolved;
            synchronized(record) {
               resolved = record.resolved;
            }
            if(resolved) {
               alreadyResolved = true;
            }
         } else {
            alreadyResolved = true;
         }

         if(alreadyResolved) {
            Log2.debug(tag, "Service already resolved", null);
            return;
         }
      } else {
         Log2.debug(tag, "Service record not exists", null);
         JmdnsManager jmdnsManager = this.manager;
         MdnsRecord record = MdnsRecord.fromServiceName(serviceName);
         boolean added = false;
         if(record == null) {
            Log2.info("JmdnsServiceManager", String.format("Could not create a mdns record. Service Name: %s", serviceName), null);
         } else {
            record.state = 3;
            MdnsRecordStore store = jmdnsManager.recordStore;
            // The store is locked while the record is locked to read its key, so insertion and key
            // read happen together.
            synchronized(store) {
               Map records = store.records;
               String key;
               synchronized(record) {
                  key = record.serviceName;
               }
               records.put(key, record);
            }
            Log2.debug("JmdnsServiceManager", String.format("Added new mdns record. Service Name: %s", serviceName), null);
            added = true;
         }

         if(!added) {
            Log2.debug(tag, "Service cannot be added during resolved", null);
            return;
         }
      }

      // Checking and adding under one lock keeps two events for the same name from both starting a
      // resolve.
      synchronized(this.lock) {
         if(this.resolvingServices.contains(serviceName)) {
            return;
         }

         this.resolvingServices.add(serviceName);
      }

      Runnable resolveTask = new Runnable() {
         public void run() {
            try {
               try {
                  JmdnsServiceListener.this.manager.resolveService(event);
               } catch (Exception e) {
                  Log2.warning("JmdnsServiceListener", "Failed resolving service", e);
               }
            } finally {
               // Removal sits in finally, so a failed resolve still frees the name for a later
               // event to retry.
               synchronized(JmdnsServiceListener.this.lock) {
                  JmdnsServiceListener.this.resolvingServices.remove(serviceName);
               }
            }

         }
      };
      // Each resolve runs on a task named after the service, off the jmDNS callback thread.
      String threadName = ThreadNames.concat("JmDNS_resolve_", serviceName);
      TaskExecutor.submit(threadName, resolveTask);
   }

   @Override
   public final void serviceRemoved(ServiceEvent event) {
      String serviceName = event.getName();
      Log2.debug("JmdnsServiceListener", String.format("Service Removed: Service Name: %s Service Type:  %s", serviceName, event.getType()), null);
      if(isRemoteService(serviceName)) {
         JmdnsManager jmdnsManager = this.manager;
         MdnsRecord record = jmdnsManager.recordStore.get(serviceName);
         if(record == null) {
            Log2.warning("JmdnsServiceManager", "Service already removed, no record found. ServiceName: " + serviceName, null);
         } else {
            DeviceManager deviceManager = jmdnsManager.deviceManager;
            String deviceUuid;
            synchronized(record) {
               deviceUuid = record.deviceUuid;
            }
            Device device = deviceManager.getDevice(deviceUuid, true);
            if(device == null) {
               Log2.warning("JmdnsServiceManager", "Device not found. Service Name: " + serviceName, null);
            } else {
               String discovererId;
               synchronized(record) {
                  discovererId = record.discovererId;
               }
               // Only records discovered by the local device cause removal from trackedDevices;
               // records from other discoverers leave tracking unchanged.
               if(WhisperLinkUtil.getLocalDevice().uuid.equals(discovererId)) {
                  Log2.debug("JmdnsServiceManager", StringBuilderFactory.create("Not propagating loss of ").append(device.uuid).toString(), null);
                  jmdnsManager.trackedDevices.remove(device.uuid);
               }
            }
         }
      }
   }

   @Override
   public final void serviceAdded(ServiceEvent event) {
      String serviceName = event.getName();
      Log2.debug("JmdnsServiceListener", String.format("Service Added: Service Name: %s ", serviceName), null);
      if(isRemoteService(serviceName)) {
         JmdnsManager jmdnsManager = this.manager;
         String serviceType = event.getType();
         String qualifiedName = event.getInfo().getQualifiedName();
         try {
            // findDevice may throw IllegalArgumentException for a malformed service; it is caught
            // below and only logged.
            Device device = jmdnsManager.findDevice(serviceName);
            if(device != null) {
               DeviceDiscovery.onDeviceFound(device, jmdnsManager.deviceManager, jmdnsManager.deviceListener, jmdnsManager.serviceContext, true);
            } else {
               ResolveContext resolveContext = jmdnsManager.resolveContext;
               TaskExecutor.submit("JmdnsManager_resolve", new ResolveServiceTask(resolveContext, serviceType, serviceName, qualifiedName));
            }
         } catch (IllegalArgumentException e) {
            Log2.warning("JmdnsServiceManager", "Invalid service", e);
         }
      }
   }

   /**
    * Returns false for null and for names containing the local UUID. For example, a name that
    * embeds this device's UUID is skipped; any other name passes.
    */
   public static boolean isRemoteService(String serviceName) {
      if(serviceName == null) {
         Log2.debug("JmdnsServiceListener", "Service name is null.", null);
         return false;
      } else if(serviceName.contains(WhisperLinkUtil.getLocalUuid())) {
         Log2.debug("JmdnsServiceListener", "Local device found, skip", null);
         return false;
      } else {
         return true;
      }
   }
}
