package com.mathworks.install.input;

import java.io.IOException;

/**
 * A downloaded file whose size is not the size its release data gives.
 */
public final class InvalidFileSizeException extends IOException {
    public InvalidFileSizeException(final long actualByteCount, final long expectedByteCount) {
        super("The downloaded file has " + actualByteCount + " bytes; " + expectedByteCount + " were expected.");
    }
}
