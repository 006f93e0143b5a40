package com.mathworks.install.udc;

/**
 * A key of collected usage data, identified by its text.
 */
public interface UdcResourceKey {
    String getKeyText();
}
