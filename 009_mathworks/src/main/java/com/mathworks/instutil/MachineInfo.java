package com.mathworks.instutil;

/**
 * Facts about this machine.
 */
public class MachineInfo implements Machine {

    public static String getArch() {
        return new PlatformImpl().getArchString();
    }
}
