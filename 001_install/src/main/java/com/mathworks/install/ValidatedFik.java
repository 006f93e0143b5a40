package com.mathworks.install;

public interface ValidatedFik {
    String get();
    boolean canActivate();
    boolean canInstall(Product product, long delivertDateFromMetaData);

    /**
     * The delivery date is the one the product's metadata gives; this form leaves it at 0.
     */
    default boolean canInstall(Product product) {
        return canInstall(product, 0L);
    }

    boolean requiresLicenseFile();
    boolean isJITEnabledFik();
    boolean isTEUEnabledFik();
}
