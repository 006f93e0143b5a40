package com.mathworks.install.udc;

public interface UdcResourceKey {

    String getKeyText();
}
