package com.mathworks.install;

public interface ValidatedFik {
    String get();
    boolean canActivate();
    /**
     * Each implementation answers one of the two canInstall forms; the delivery date is the one
     * the product's metadata gives, and the one-argument form leaves it at 0.
     */
    default boolean canInstall(Product product) {
        return canInstall(product, 0L);
    }

    default boolean canInstall(Product product, long delivertDateFromMetaData) {
        return canInstall(product);
    }

    boolean requiresLicenseFile();
    boolean isJITEnabledFik();
    boolean isTEUEnabledFik();
}
