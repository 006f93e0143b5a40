package com.mathworks.cosg;

/**
 * Stand-in for the messaging host's registry factory: hands out the one in-process registry.
 */
public final class CosgRegistryFactory {
    private static final CosgRegistry REGISTRY = new CosgRegistry();

    private CosgRegistryFactory() {
    }

    public static CosgRegistry getRegistry() {
        return REGISTRY;
    }
}
