/*
 * Declares a single hook that sets up a proxy container for a given wizard step.
 */
package com.mathworks.wizard.ui.panels;

import com.mathworks.wizard.Step;
import com.mathworks.wizard.ui.components.ProxyContainer;

interface ProxyConfigurator {

    void configure(ProxyContainer proxyContainer, Step bindStep);
}
