/*
 * Gives each key a list of accepted names, with the first as the primary name. matches compares
 * case-insensitively against every name. getProperty tries the names in list order and returns the
 * first present value, or the default.
 */
package com.mathworks.instutil;

import java.util.Arrays;
import java.util.List;
import java.util.Properties;

/**
 * Property keys used inside InstUtil. Each key has one or more accepted names;
 * the first one is the primary name.
 */
public enum InstUtilPropertyKey {

    ROOTDIR("root"), LIBDIR("libdir"),
    JIT_ADMIN("JitAdmin"), JIT_LEU("JitLeu"),
    JIT("Jit"), TEU("Teu");

    private final List<String> valueList;

    private InstUtilPropertyKey(String... values) {
        valueList = Arrays.asList(values);
    }

    public String get() {
        return valueList.get(0);
    }

    public boolean matches(String value) {
        for(String v : valueList) {
            // A null value makes equalsIgnoreCase return false, so matches(null) is false.
            if (v.equalsIgnoreCase(value)) {
                return true;
            }
        }
        return false;
    }

    public String getProperty(Properties props) {
        return getProperty(props, "");
    }

    public String getProperty(Properties props, String defaultValue) {
       for (String key : valueList) {
           // Unlike matches, this lookup is case-sensitive: for JIT_ADMIN, a key "jitadmin" is not
           // found. containsKey also ignores Properties defaults.
           if (props.containsKey(key)) {
               return props.getProperty(key);
           }
       }
       return defaultValue;
    }
}
