package com.mathworks.instutil;

/**
 * The products of a minimal installation, handed to the workflows' minimal-product note step.
 */
public class MinimalProducts {
}
