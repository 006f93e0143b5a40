/*
 * Creates the wizard's text fields, password fields, label-like text areas and HTML panes. Each
 * one passes through configured, and so through configure, before it is returned. configure adds
 * select-all on focus and a right-click menu. Cut and Paste are added only if the component is
 * editable at that moment, so labels and HTML panes, made read-only first, get only Copy and
 * Select All.
 */
package com.mathworks.instutil.wizard;

import com.mathworks.instutil.InstutilResourceKeys;

import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractAction;
import javax.swing.JEditorPane;
import javax.swing.JPasswordField;
import javax.swing.JPopupMenu;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.text.JTextComponent;

/**
 * Clipboard errors in the menu actions go to the exception handler.
 */
public class TextComponentFactoryImpl implements TextComponentFactory, TextComponentConfigurator {

    private final Thread.UncaughtExceptionHandler exceptionHandler;
    /**
     * Passed to every focus listener that configure creates.
     */
    private final SelectAllOnFocusListener.SelectAllBehavior selectAllBehavior;

    public TextComponentFactoryImpl(final Thread.UncaughtExceptionHandler exceptionHandler,
                                    final SelectAllOnFocusListener.SelectAllBehavior selectAllBehavior) {
        this.exceptionHandler = exceptionHandler;
        this.selectAllBehavior = selectAllBehavior;
    }

    public JTextField createTextField() {
        return configured(new JTextField());
    }

    public JPasswordField createPasswordField() {
        return configured(new JPasswordField());
    }

    public JTextComponent createEditableLabel(final boolean wrapping) {
        final JTextArea label = new JTextArea();
        // Read-only is set before configured runs, so the menu leaves out Cut and Paste.
        label.setEditable(false);
        label.setOpaque(false);
        label.setBorder(null);
        label.setFont(UIManager.getFont("Label.font"));
        label.setLineWrap(wrapping);
        label.setWrapStyleWord(wrapping);
        return configured(label);
    }

    public JEditorPane createHtmlPane(final String html, final HyperlinkHandler hyperlinkHandler) {
        final JEditorPane pane = new JEditorPane("text/html", html);
        pane.setEditable(false);
        // The pane then uses its own font and colours where the HTML sets none.
        pane.putClientProperty(JEditorPane.HONOR_DISPLAY_PROPERTIES, Boolean.TRUE);
        pane.addHyperlinkListener(hyperlinkHandler);
        return configured(pane);
    }

    public void configure(final JTextComponent component) {
        component.addFocusListener(new SelectAllOnFocusListener(selectAllBehavior));
        final JPopupMenu menu = new JPopupMenu();
        // Editability is read once here, so changing it later does not change the menu.
        if (component.isEditable()) {
            menu.add(new ClipboardAction(InstutilResourceKeys.MENU_CUT) {
                void perform() {
                    component.cut();
                }
            });
        }
        menu.add(new ClipboardAction(InstutilResourceKeys.MENU_COPY) {
            void perform() {
                component.copy();
            }
        });
        if (component.isEditable()) {
            menu.add(new ClipboardAction(InstutilResourceKeys.MENU_PASTE) {
                void perform() {
                    component.paste();
                }
            });
        }
        menu.add(new ClipboardAction(InstutilResourceKeys.MENU_SELECT_ALL) {
            void perform() {
                component.selectAll();
            }
        });
        // Both press and release are checked because platforms differ on which one is the popup
        // trigger.
        component.addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(final MouseEvent e) {
                showMenu(e);
            }

            @Override
            public void mouseReleased(final MouseEvent e) {
                showMenu(e);
            }

            private void showMenu(final MouseEvent e) {
                if (e.isPopupTrigger() && component.isEnabled()) {
                    // The component takes the focus first so the menu's actions work on it.
                    component.requestFocusInWindow();
                    menu.show(component, e.getX(), e.getY());
                }
            }
        });
    }

    private <C extends JTextComponent> C configured(final C component) {
        configure(component);
        return component;
    }

    /**
     * Runs perform and sends any RuntimeException, such as a clipboard failure, to the exception
     * handler, so the menu does not throw.
     */
    private abstract class ClipboardAction extends AbstractAction {
        ClipboardAction(final InstutilResourceKeys name) {
            super(name.getString());
        }

        abstract void perform();

        public void actionPerformed(final ActionEvent e) {
            try {
                perform();
            } catch (RuntimeException exception) {
                exceptionHandler.uncaughtException(Thread.currentThread(), exception);
            }
        }
    }
}
