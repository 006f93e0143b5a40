package com.mathworks.instutil;

/**
 * A platform whose products can be downloaded.
 */
public class AvailablePlatform {

    private final Arch arch;

    public AvailablePlatform(final Arch arch) {
        this.arch = arch;
    }

    public Arch getArch() {
        return arch;
    }
}
