package com.mathworks.installwizard.model;

import com.mathworks.internal.mwaws.client.v5.MWAEntitlement;
import com.mathworks.wizard.PropertyKey;

import java.util.Properties;

final class InstallWizardPropertiesImpl implements InstallWizardProperties {
    static final String ENTITLEMENT_ID = "entitlementId";

    private final Properties properties;

    InstallWizardPropertiesImpl() {
        this(new Properties());
    }

    /**
     * The given properties become defaults: the values set here go down the branch without
     * changing the wizard's own properties (such as its root).
     */
    InstallWizardPropertiesImpl(final Properties properties) {
        this.properties = new Properties(properties);
    }

    @Override
    public void setLWS(final String lws) {
        set(PropertyKey.LWS.get(), lws);
    }

    @Override
    public void setAWS(final String aws) {
        set(PropertyKey.AWS.get(), aws);
    }

    @Override
    public void setPropertiesFile(final String propertiesFile) {
        set(PropertyKey.ACTIVATION_PROPERTIES_FILE.get(), propertiesFile);
    }

    @Override
    public void setRoot(final String root) {
        set(PropertyKey.ROOTDIR.get(), root);
    }

    @Override
    public void setEntitlement(final MWAEntitlement entitlement) {
        set(ENTITLEMENT_ID, entitlement == null ? null : entitlement.getId());
    }

    @Override
    public Properties getProperties() {
        return properties;
    }

    // Properties holds no null values: an unset value removes the key.
    private void set(final String key, final String value) {
        if (value == null) {
            properties.remove(key);
        } else {
            properties.setProperty(key, value);
        }
    }
}
