package com.mathworks.instutil.args;

import java.io.IOException;
import java.util.List;

/**
 * Reads the extra command line arguments that a download left in a text file.
 */
public interface ArgumentsUtility {

    /**
     * The arguments in the arguments file of the folder, or null if the folder holds none.
     */
    List<String> read(String folder) throws IOException;
}
