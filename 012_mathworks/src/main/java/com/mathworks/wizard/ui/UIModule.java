/*
 * Guice module that wires the wizard's UI layer. configure binds the base WizardUI implementation
 * under a name, and provideWizardUI reads the MODE argument to return either that base UI or an
 * automated wrapper around it. Every class injecting an unqualified WizardUI therefore gets the
 * mode-dependent choice, including the proxy authentication UI built here.
 */
package com.mathworks.wizard.ui;

import com.google.inject.AbstractModule;
import com.google.inject.Provides;
import com.google.inject.Singleton;
import com.google.inject.name.Named;
import com.google.inject.name.Names;
import com.mathworks.instutil.logging.AppLogger;
import com.mathworks.instutil.wizard.DefaultPrinter;
import com.mathworks.instutil.wizard.EscapeHandler;
import com.mathworks.instutil.wizard.EscapeHandlerImpl;
import com.mathworks.instutil.wizard.Printer;
import com.mathworks.webproxy.ProxyAuthenticationUI;
import com.mathworks.wizard.ExceptionHandler;
import com.mathworks.wizard.ui.components.SwingComponentFactory;

import java.util.Properties;

import javax.swing.JFrame;

import static com.google.inject.Scopes.SINGLETON;
import static com.mathworks.wizard.PropertyKey.MODE;

public final class UIModule extends AbstractModule {

  /**
   * Qualifier that keeps the base implementation apart from the unqualified WizardUI binding;
   * without it the two bindings would clash.
   */
  private static final String BASE_WIZARD_UI = "BaseWizardUI";

  protected void configure() {
    // Singleton, so the automated wrapper and any direct user of the named binding share one
    // WizardUIImpl.
    bind(WizardUI.class).annotatedWith(Names.named(BASE_WIZARD_UI)).to(WizardUIImpl.class).in(SINGLETON);
    bind(EscapeHandler.class).to(EscapeHandlerImpl.class);
    bind(ProgressDialogSemaphore.class).to(ProgressDialogSemaphoreImpl.class);
  }

  @Provides
  @Singleton
  static JFrame provideJFrame() {
    return new JFrame();
  }

  @Provides
  @Singleton
  static WizardUI provideWizardUI(final Properties arguments, @Named(BASE_WIZARD_UI) final WizardUI wizardUI, final AppLogger appLogger) {
    final String deploymentMode = arguments.getProperty(MODE.get(),"interactive");

    // Case-insensitive, so "Automated" also selects the wrapper; any other value, or a missing
    // MODE (defaulted to "interactive"), keeps the base UI.
    if(deploymentMode.equalsIgnoreCase("automated")){
      return new WizardUIAutomated(wizardUI, appLogger);
    }
    return wizardUI;
  }

  @Provides
  static Printer providePrinter(final ExceptionHandler exceptionHandler) {
    return new DefaultPrinter(exceptionHandler);
  }

  @Provides
  static ProxyAuthenticationUI provideProxyAuthenticationUI(final WizardUI wizardUI, final SwingComponentFactory swingComponentFactory) {
    return new WizardProxyAuthenticationUI(wizardUI, swingComponentFactory);
  }

}
