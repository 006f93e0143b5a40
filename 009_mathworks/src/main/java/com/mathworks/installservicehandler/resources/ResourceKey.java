package com.mathworks.installservicehandler.resources;

/**
 * The interface defining the behavior of a resource key.
 */
@SuppressWarnings("PMD.LingeringAPI")
public interface ResourceKey {
    /**
     * Gets the key.
     *
     * @return the key
     */
    String getKey();

    /**
     * Gets the string.
     *
     * @param retriever
     *            the retriever
     * @param arguments
     *            the arguments
     * @return the string
     */
    String getString(ResourceRetriever retriever, Object... arguments);

    /**
     * Gets the string.
     *
     * @param arguments
     *            the arguments
     * @return the string
     */
    String getString(Object... arguments);

}
