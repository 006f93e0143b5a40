package com.mathworks.installwizard.model;

import com.mathworks.internal.mwaws.client.v5.MWAEntitlement;

import java.util.Properties;

/**
 * The values the workflows collect for the activation launched after the installation.
 */
public interface InstallWizardProperties {

    void setLWS(String lws);

    void setAWS(String aws);

    void setPropertiesFile(String propertiesFile);

    void setRoot(String root);

    void setEntitlement(MWAEntitlement entitlement);

    Properties getProperties();
}
