package com.mathworks.instutil.system;

import com.mathworks.instutil.JNIException;

import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

/**
 * The host id is the hardware (MAC) address of the first network interface that has one, as 12
 * lower-case hex digits. Java reads it on every platform, so the native library folder is not
 * needed.
 */
public class HostIdProviderImpl implements HostIdProvider {

    public HostIdProviderImpl(final String nativeLibraryPath) throws JNIException {
    }

    public String getHostId() {
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                final byte[] address = networkInterface.getHardwareAddress();
                if (address != null && address.length > 0 && !networkInterface.isLoopback()) {
                    final StringBuilder hostId = new StringBuilder();
                    for (byte b : address) {
                        hostId.append(String.format("%02x", b));
                    }
                    return hostId.toString();
                }
            }
        } catch (SocketException e) {
            // the interfaces cannot be read: no host id
        }
        return "";
    }
}
