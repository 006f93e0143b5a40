/*
 * A Guice module that binds the wizard's UI services and picks platform- or setting-specific
 * implementations. configure binds three interfaces to fixed classes, with Desktop shared as a
 * single instance. The provider methods choose the button, paint, select-all and file-browse
 * strategies from Platform, DisplayProperties and Properties. The button strategy is built in two
 * steps: a named base strategy chosen by platform, then an unnamed strategy that may wrap it for
 * automated mode.
 */
package com.mathworks.wizard.ui.components;

import com.google.inject.AbstractModule;
import com.google.inject.Provides;
import com.google.inject.Scopes;
import com.google.inject.name.Named;
import com.mathworks.instutil.DisplayProperties;
import com.mathworks.instutil.FolderUtils;
import com.mathworks.instutil.Platform;
import com.mathworks.instutil.wizard.Desktop;
import com.mathworks.instutil.wizard.DesktopImpl;
import com.mathworks.instutil.wizard.HyperlinkHandler;
import com.mathworks.instutil.wizard.JEditorPaneHyperlinkHandler;
import com.mathworks.instutil.wizard.SelectAllOnFocusListener;
import com.mathworks.instutil.wizard.TextComponentConfigurator;
import com.mathworks.instutil.wizard.TextComponentFactory;
import com.mathworks.instutil.wizard.TextComponentFactoryImpl;
import com.mathworks.wizard.ExceptionHandler;
import com.mathworks.wizard.PropertyKey;
import com.mathworks.wizard.ui.panels.PanelTimer;

import java.util.Properties;

import javax.swing.JFrame;

public final class ComponentsModule extends AbstractModule {

    /**
     * Binding name that keeps the platform base ButtonStrategy apart from the unnamed one injected
     * elsewhere.
     */
    private static final String BASE_BUTTON_STRATEGY = "BaseButtonStrategy";

    @Override
    protected void configure() {
        bind(SwingComponentFactory.class).to(SwingComponentFactoryImpl.class);
        bind(HyperlinkHandler.class).to(JEditorPaneHyperlinkHandler.class);
        // With singleton scope, every injection of Desktop gets the same DesktopImpl within this
        // injector.
        bind(Desktop.class).to(DesktopImpl.class).in(Scopes.SINGLETON);
    }

    /**
     * Both text providers are unscoped and build a new TextComponentFactoryImpl on each injection,
     * so a class that injects both gets two separate instances.
     */
    @Provides
    static TextComponentFactory provideTextComponentFactory(ExceptionHandler exceptionHandler,
                                                            SelectAllOnFocusListener.SelectAllBehavior selectAllBehavior) {
        return new TextComponentFactoryImpl(exceptionHandler, selectAllBehavior);
    }

    @Provides
    static TextComponentConfigurator provideTextComponentConfigurator(ExceptionHandler exceptionHandler,
                                                                      SelectAllOnFocusListener.SelectAllBehavior selectAllBehavior) {
        return new TextComponentFactoryImpl(exceptionHandler, selectAllBehavior);
    }

    @Provides @Named(BASE_BUTTON_STRATEGY)
    static ButtonStrategy provideButtonStrategy(Platform platform) {
        if (platform.isMac()) {
            return new MacButtonStrategy();
        } else {
            return new DefaultButtonStrategy();
        }
    }

    /**
     * Mode is read from the MODE property and defaults to interactive. Only the value automated,
     * in any letter case (e.g. AUTOMATED), wraps the base strategy in ButtonStrategyAutomated
     * driven by PanelTimer. Any other value returns the base strategy unchanged.
     */
    @Provides
    static ButtonStrategy provideButtonStrategy(@Named(BASE_BUTTON_STRATEGY) ButtonStrategy base,
                                                Properties properties, PanelTimer timer) {
        String mode = properties.getProperty(PropertyKey.MODE.get(), "interactive");
        if (mode.equalsIgnoreCase("automated")) {
            return new ButtonStrategyAutomated(base, timer);
        } else {
            return base;
        }
    }

    @Provides
    static PaintStrategy providePaintStrategy(DisplayProperties displayProperties) {
        // The high-contrast display setting switches to HighContrastPaintStrategy; otherwise
        // DefaultPaintStrategy is used.
        if (displayProperties.isHighContrast()) {
            return new HighContrastPaintStrategy();
        } else {
            return new DefaultPaintStrategy();
        }
    }

    @Provides
    static SelectAllOnFocusListener.SelectAllBehavior provideSelectAllBehavior(Platform platform) {
        // Windows gets ALWAYS and every other platform gets KEYBOARD; both text providers receive
        // this value.
        return platform.isWindows() ?
                SelectAllOnFocusListener.SelectAllBehavior.ALWAYS :
                SelectAllOnFocusListener.SelectAllBehavior.KEYBOARD;
    }

    @Provides
    static FileBrowseStrategy provideFileBrowseStrategy(Platform platform, JFrame activatorDialog, FolderUtils folderUtils) {
        // Mac gets the FileDialog-based strategy, and other platforms get the default one; both
        // receive the injected JFrame as the parent.
        if (platform.isMac()) {
            return new FileBrowseStrategyMac(activatorDialog, folderUtils);
        } else {
            return new FileBrowseStrategyDefault(activatorDialog, folderUtils);
        }
    }

}
