/*
 * Names the wizard's configuration properties, each with a primary name and optional aliases. get
 * returns the primary name, and matches compares a key against every name ignoring case.
 * getProperty reads the value under the first name that is present in a Properties object, or
 * returns a fallback value.
 */
package com.mathworks.wizard;

import java.util.Arrays;
import java.util.List;
import java.util.Properties;

public enum PropertyKey {

    ROOTDIR("root"),
    INPUT_FILE("inputFile", "if"),
    OUTPUT_FILE("outputFile", "of"),
    DEBUG("debug"),
    MODE("mode"),
    CONNECTION_MODE("connectionMode"),
    LWS("lws"),
    AWS("aws"),
    DWS("dws"),
    TIME_OUT("wsTimeout"),
    LICENSE_FILE_PATH("licensePath"),
    ACTIVATION_PROPERTIES_FILE("activationPropertiesFile"),
    PROXY_HOST("proxyHost"),
    PROXY_PORT("proxyPort"),
    PROXY_USER("proxyUser"),
    PROXY_PASSWORD("proxyPassword"),
    USE_SYSTEM_PROXIES("useSystemProxies"),
    CONSOLE_LOG("consoleLog"),
    TOKEN("token"),
    EMAIL("email"),
    AUTOMATED_TIMEOUT("automatedModeTimeout"),
    STANDALONE("standalone"),
    INSTALL_BUNDLE("installBundle");

    private final List<String> valueList;

    PropertyKey(final String... values) {
        // get reads index 0 as the primary name, so every constant must declare at least one
        // value.
        this.valueList = Arrays.asList(values);
    }

    public String get() {
        return valueList.get(0);
    }

    public boolean matches(final String key) {
        for (final String attributeValue : valueList) {
            if (attributeValue.equalsIgnoreCase(key)) {
                return true;
            }
        }
        return false;
    }

    public String getProperty(final Properties props) {
        return this.getProperty(props, "");
    }

    public String getProperty(final Properties props, final String keysMissing) {
        for (final String attributeValue : valueList) {
            // Names are tried in declaration order, so for INPUT_FILE a value under "inputFile"
            // wins over one under "if".
            if (props.containsKey(attributeValue)) {
                return props.getProperty(attributeValue);
            }
        }
        return keysMissing;
    }
}
