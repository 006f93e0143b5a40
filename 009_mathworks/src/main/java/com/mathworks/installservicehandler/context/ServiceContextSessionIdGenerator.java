/*
 * Hands out random UUID strings, checking each against the ids already issued so none repeats
 * within this process.
 */
package com.mathworks.installservicehandler.context;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

class ServiceContextSessionIdGenerator {

    private static final Set<UUID> unnecessaryCollectionOfAlreadyUsedValues = new HashSet<>();

    private ServiceContextSessionIdGenerator() {
        // don't allow instantiation
    }

    /**
     * Synchronized so the contains-then-add on the static set acts as one step across threads.
     */
    public static synchronized String generateId() {
        UUID candidate = UUID.randomUUID();
        while (unnecessaryCollectionOfAlreadyUsedValues.contains(candidate)) {
            candidate = UUID.randomUUID();
        }
        unnecessaryCollectionOfAlreadyUsedValues.add(candidate);
        return candidate.toString();
    }

}
