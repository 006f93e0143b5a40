package com.mathworks.installservicehandler.resources;

/**
 * The interface defining the general behavior of a resource retriever.
 *
 */
public interface ResourceRetriever<K extends ResourceKey> {

    /**
     * Gets the resource.
     *
     * @param key
     *            the key in the resource bundle
     * @param arguments
     *            the arguments
     * @return the resource string
     */
    String getResource(K key, Object... arguments);

    /**
     * Gets the resource.
     *
     * @param key
     *            the key in the resource bundle
     * @param arguments
     *            the arguments
     * @return the resource string
     */
    String getResource(String key, Object... arguments);

}
