package com.mathworks.instutil.system;

/**
 * The host id that node-locked licences are tied to.
 */
public interface HostIdProvider {

    /**
     * Empty if the machine has no network interface with a hardware address.
     */
    String getHostId();
}
