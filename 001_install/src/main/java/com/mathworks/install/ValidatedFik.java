package com.mathworks.install;

public interface ValidatedFik {
    String get();
    boolean canActivate();
    boolean canInstall(Product product);
    boolean requiresLicenseFile();
    boolean isJITEnabledFik();
    boolean isTEUEnabledFik();
}
