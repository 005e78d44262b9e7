/*
 * Keeps one registry per ServiceApp that maps a (service id, method id) pair to a protocol class,
 * for example to find the class of a received packet. register and unregister instantiate each
 * class through its no-arg constructor only to read those two ids. The classes are stored in a
 * two-level SparseArray: the outer level is keyed by service id and the inner level by method id.
 * getProtocol looks the pair up again later, so a class must be registered before its packets
 * arrive.
 */
package com.garvato.core.ent.v2;

import android.util.SparseArray;

import com.yy.mobile.util.log.Logger2;
import com.garvato.core.ent.protos.IEntProtocol;

import java.util.HashMap;
import java.util.Map;

public class ProtosMapperV2 {

    private final static String TAG = "ProtosMapperV2";

    private ProtosMapperV2() {
    }

    /**
     * The map is keyed by the ServiceApp's equals and hashCode; DefaultServiceApp overrides
     * neither, so each of its instances gets its own mapper even when two share an app name.
     */
    private static Map<ServiceApp, ProtosMapperV2> instances = new HashMap<>();

    private SparseArray<SparseArray<Class<? extends IEntProtocol>>> protocolTables
            = new SparseArray<>();

    /**
     * The synchronized lookup-then-put means concurrent first calls for one app still create a
     * single mapper; register, unregister and getProtocol are not synchronized.
     */
    public static synchronized ProtosMapperV2 getInstance(ServiceApp serviceApp) {
        ProtosMapperV2 mapper = instances.get(serviceApp);
        if (mapper == null) {
            mapper = new ProtosMapperV2();
            instances.put(serviceApp, mapper);
        }
        return mapper;
    }

    public void register(Class<? extends IEntProtocol>... protoClass) {
        if (protoClass != null) {
            for (Class<? extends IEntProtocol> p : protoClass) {
                try {
                    // A class without an accessible no-arg constructor throws here; the catch
                    // below logs the error and the loop goes on to the next class.
                    IEntProtocol ep = p.newInstance();
                    if (ep != null) {
                        int max = ep.getServiceId().intValue();
                        int min = ep.getMethodId().intValue();
                        SparseArray<Class<? extends IEntProtocol>> table = getOrCreateTable(max);
                        Class<? extends IEntProtocol> old = table.get(min);
                        // The first class registered for a pair wins: a later class with the same
                        // ids is rejected with a warning and does not replace it.
                        if (old == null) {
                            table.put(min, p);
                        } else {
                            Logger2.warn(TAG, "%s add fail, %s[max:%d min:%d] has added to the mapper", p, old, max, min);
                        }
                    }
                } catch (Exception ex) {
                    Logger2.error(TAG, "add error.", ex);
                }
            }
        }
    }

    public void unregister(Class<? extends IEntProtocol>... protoClass) {
        if (protoClass != null) {
            for (Class<? extends IEntProtocol> p : protoClass) {
                try {
                    IEntProtocol ep = p.newInstance();
                    if (ep != null) {
                        int max = ep.getServiceId().intValue();
                        int min = ep.getMethodId().intValue();
                        if (!Logger2.isLogLevelAboveDebug()) {
                            Logger2.debug(TAG, "remove " + p.getName() + ", max = " + max + ", min = " + min);
                        }
                        // Removing from a service id that was never registered still creates an
                        // empty inner table for it.
                        SparseArray<Class<? extends IEntProtocol>> table = getOrCreateTable(max);
                        table.remove(min);
                    }
                } catch (Exception ex) {
                    Logger2.error(TAG, "remove error.", ex);
                }
            }
        }
    }

    /**
     * Returns null when the pair was never registered; for an unseen service id it also leaves an
     * empty inner table behind.
     */
    public Class<? extends IEntProtocol> getProtocol(int srv, int method) {
        return getOrCreateTable(srv).get(method);
    }

    private SparseArray<Class<? extends IEntProtocol>> getOrCreateTable(int srv) {
        SparseArray<Class<? extends IEntProtocol>> table = protocolTables.get(srv);
        if (table == null) {
            table = new SparseArray<>();
            protocolTables.put(srv, table);
        }
        return table;
    }

}
