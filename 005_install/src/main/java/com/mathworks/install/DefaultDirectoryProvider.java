package com.mathworks.install;

import java.io.File;

/**
 * Default installation folder of this platform.
 */
public interface DefaultDirectoryProvider {
    File getDefaultDirectory();

    File getDefaultDirectory(Product[] products);
}
