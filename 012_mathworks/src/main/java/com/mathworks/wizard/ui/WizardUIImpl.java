/*
 * Builds and drives the wizard's main window, a JFrame whose root panel holds a card-layout
 * content area in the center and a navigation area at the bottom, together with modal progress,
 * message and question dialogs. showPanel swaps the content card and replaces the button panel,
 * default button, cancel command, title and accessible name. Message and question methods go
 * through one of two showMessageOnEDT overloads, which hide any progress dialog and then show a
 * modal option pane and map its value to a Response. A progress dialog takes a semaphore permit in
 * showProgress and returns it only when hideProgressOnCurrentThread hides it.
 */
package com.mathworks.wizard.ui;

import com.google.inject.Inject;
import com.mathworks.instutil.InstutilResourceKeys;
import com.mathworks.instutil.logging.AppLogger;
import com.mathworks.instutil.wizard.EscapeHandler;
import com.mathworks.wizard.command.Command;
import com.mathworks.wizard.model.Model;
import com.mathworks.wizard.model.ModelImpl;
import com.mathworks.wizard.resources.WizardComponentName;
import com.mathworks.wizard.ui.components.SwingComponentFactory;
import com.mathworks.wizard.ui.laf.UIProperties;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import static com.mathworks.instutil.InstallerUtilities.doNowOnEDT;

final class WizardUIImpl implements WizardUI
{
    private final SwingComponentFactory scf;
    private final JPanel rootPanel;
    /**
     * Keeps one card per panel ID; cards build up over time and are reused when a panel is shown
     * again.
     */
    private final Container contentContainer;
    /**
     * Rebuilt on every setNavigationPanel call, so it never holds more than one card.
     */
    private final Container navigationContainer;
    private final EscapeHandler escHandler;
    private final JFrame frame;
    private final UIProperties uiProps;
    private final ProgressDialogSemaphore progressDialogSemaphore;

    /**
     * Read by the frame's windowClosing listener at event time, so closing the window runs
     * whichever command showPanel set last.
     */
    private Command cancelCmd;
    /**
     * Null until the first showProgress call; each later call overwrites it with the newest
     * dialog.
     */
    private JDialog progressDialog;
    private AppLogger appLogger;

    @Inject
    WizardUIImpl(JFrame frame, SwingComponentFactory scf, EscapeHandler escHandler, UIProperties uiProps,
                 ProgressDialogSemaphore progressDialogSemaphore, AppLogger appLogger)
    {
        this.scf = scf;
        this.escHandler = escHandler;
        this.uiProps = uiProps;
        this.progressDialogSemaphore = progressDialogSemaphore;
        this.appLogger = appLogger;

        // Paired with uiProps.undo in closeAndDispose.
        this.uiProps.initialize();

        rootPanel = this.scf.createPanel();
        contentContainer = this.scf.createPanel(new CardLayout());
        rootPanel.add(contentContainer, BorderLayout.CENTER);
        navigationContainer = this.scf.createPanel(new CardLayout());
        rootPanel.add(navigationContainer, BorderLayout.SOUTH);

        this.frame = frame;
        // A no-op placeholder, so closing the frame before the first showPanel call does nothing
        // instead of failing on a null command.
        cancelCmd = new Command()
        {
            @Override
            public void execute()
            {
            }
        };

        // Order matters: setUpFrame packs the frame, which makes it displayable, so the insets
        // read in sizeAndPosition hold the real decoration sizes.
        setUpFrame(escHandler);
        setUpIcon();
        sizeAndPosition();
    }

    private void setUpFrame(EscapeHandler escapeHandler)
    {
        frame.pack();
        // With the default close action turned off, the close button acts only through the
        // listener below, which runs the current cancelCmd.
        frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
        setUpEscapeKey(escapeHandler);
        frame.addWindowListener(new WindowAdapter()
        {
            public void windowClosing(WindowEvent event)
            {
                cancelCmd.execute();
            }
        });
        frame.setFocusTraversalPolicy(new FocusTraversalPolicyImpl());
        frame.setName(WizardComponentName.WIZARD_FRAME.toString());
    }

    private void setUpEscapeKey(EscapeHandler escapeHandler)
    {
        escapeHandler.setUpEscapeKey(frame, frame);
    }

    /**
     * A panel is added under panelID only the first time it is seen; CardLayout then brings the
     * card with that ID to the front.
     */
    private void setContentPanel(JPanel contentPanel, String panelID)
    {
        Container container = this.contentContainer;
        CardLayout layout = (CardLayout) container.getLayout();
        addPanelToLayoutAndContainerIfNeeded(contentPanel, panelID, layout, container);
        layout.show(container, panelID);
    }

    private static void addPanelToLayoutAndContainerIfNeeded(JPanel panel, String panelID, CardLayout layout,
                                                             Container container)
    {
        if (!isPanelInContainer(panel, container))
        {
            addPanelToLayoutAndContainer(panel, panelID, layout, container);
        }
    }

    private static boolean isPanelInContainer(JPanel panel, Container container)
    {
        // Component does not override equals, so this is a linear search by identity over the
        // container's children.
        return Arrays.asList(container.getComponents()).contains(panel);
    }

    private static void addPanelToLayoutAndContainer(JPanel panel, String panelID, CardLayout layout,
                                                     Container container)
    {
        layout.addLayoutComponent(panel, panelID);
        container.add(panel, panelID);
    }

    /**
     * Clears the container and installs a fresh CardLayout each time, so the old button panel and
     * its name mapping are dropped before the new one is added.
     */
    private void setNavigationPanel(JPanel buttonPanel, JButton defaultButton)
    {
        String panelID = "Navigation Panel";
        Container container = this.navigationContainer;
        container.removeAll();
        CardLayout layout = new CardLayout();
        container.setLayout(layout);
        addPanelToLayoutAndContainer(buttonPanel, panelID, layout, container);
        layout.show(container, panelID);
        // Makes Enter trigger defaultButton anywhere in the frame's root pane.
        frame.getRootPane().setDefaultButton(defaultButton);
    }

    private void setAccessibleName(String accessibleName)
    {
        frame.getAccessibleContext().setAccessibleName(accessibleName);
    }

    private void setVisible(boolean isVisible)
    {
        frame.setVisible(isVisible);
    }

    @Override
    public void closeAndDispose()
    {
        setVisible(false);
        uiProps.undo();
        frame.dispose();
    }

    /**
     * Blocks on the semaphore while an earlier progress dialog is still showing, then builds and
     * queues the new one; cancel is tied only to this dialog's close button and does not replace
     * cancelCmd.
     */
    @Override
    public void showProgress(String title, String textToDisplay, Command cancel)
    {
        try
        {
            // The permit is returned only in hideProgressOnCurrentThread, so a second progress
            // dialog waits here until the previous one is hidden, before the field names it.
            progressDialogSemaphore.acquire();
        }
        //If acquiring fails, the new progress dialog is shown anyway.
        catch (Throwable thr)
        {
            //Do nothing
        }
        progressDialog = scf.createProgressDialog(frame, title, textToDisplay, WizardComponentName.PROGRESS_TEXT_PANE);
        progressDialog.setName(WizardComponentName.PROGRESS_DIALOG.toString());
        progressDialog.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
        progressDialog.addWindowListener(new WindowAdapter()
        {
            public void windowClosing(WindowEvent event)
            {
                cancel.execute();
            }
        });

        escHandler.setUpEscapeKey(progressDialog, progressDialog);
        // Scaled with the root panel's font, e.g. a font size of 22 gives a 500 by 300 dialog and
        // size 11 gives 250 by 150.
        int width = getDPIFriendlySize(250);
        int height = getDPIFriendlySize(150);
        progressDialog.setSize(width, height);

        // The modal setVisible call blocks until the dialog is hidden, so it is queued with
        // invokeLater and showProgress returns at once.
        showDialogLater(progressDialog);
    }

    @Override
    public void hideProgress()
    {
        // Runs the hide on the event dispatch thread through doNowOnEDT, since Swing components
        // are touched there.
        doNowOnEDT(new Runnable()
        {

            @Override
            public void run()
            {
                hideProgressOnCurrentThread();
            }
        });
    }

    /**
     * Releases the permit only when it hides a showing dialog, so repeated calls on the same
     * dialog release it once; setVisible(false) also ends the blocked modal setVisible in
     * showDialogOnCurrentThread.
     */
    private void hideProgressOnCurrentThread()
    {
        //The dialog could've been dismissed while the Thread that called this method was sleeping.
        if (progressDialog != null && progressDialog.isShowing())
        {
            progressDialog.setVisible(false);
            progressDialog.dispose();
            progressDialogSemaphore.release();
        }
    }

    @Override
    public void showInfoMessage(String title, Component message)
    {
        // The log line uses the component's toString, not the text it displays.
        appLogger.logMsg("Info: " + message);
        showMessageOnEDT(title, message,
                               MessageType.INFORMATION, OptionType.DEFAULT,
                               WizardComponentName.INFORMATION_TEXT_PANE, WizardComponentName.INFORMATION_DIALOG);
    }

    @Override
    public boolean showPlainMessage(String title, Component message)
    {

        Response response = showMessageOnEDT(title, message,
                MessageType.PLAIN, OptionType.OK_CANCEL,
                WizardComponentName.PROXY_TEXT_PANE, WizardComponentName.PROXY_DIALOG);
        // Cancel, closing the dialog or any other choice returns false.
        return Response.OK.equals(response);
    }

    @Override
    public void showPanel(JPanel buttonBarPanel, String panelID, JPanel buttonPanel, JButton defaultButton,
                          Command cancel, String title, String nonHTMLAccessibleName)
    {
        // All frame state is set before setVisible(true), so the frame first appears with the new
        // content, buttons, title and accessible name.
        doNowOnEDT(new Runnable()
        {
            @Override
            public void run()
            {

                setContentPanel(buttonBarPanel, panelID);
                setNavigationPanel(buttonPanel, defaultButton);
                setCancelCommand(cancel);
                setTitle(title);
                // The accessible name is read by assistive tools, so markup is stripped first.
                setAccessibleName(getNonHTMLAccessibleName(nonHTMLAccessibleName));
                setVisible(true);
            }
        });
    }

    /**
     * Unlike showPlainMessage, this builds the dialog directly and skips
     * hideProgressOnCurrentThread, so any progress dialog and its permit are left as they are.
     */
    @Override
    public boolean showMessageWithoutHidingProgressDialog(final String title, final Component message)
    {
        // A holder object is needed because the anonymous Runnable cannot assign the caller's
        // local variables; the response is read after doNowOnEDT returns.
        final Model responseModel = new ModelImpl<>();

        doNowOnEDT(new Runnable()
        {
            @Override
            public void run()
            {
                JOptionPane pane = scf.createOptionPane(message,
                        MessageType.PLAIN, OptionType.OK_CANCEL, WizardComponentName.PROXY_TEXT_PANE);
                JDialog dialog = createOptionPaneDialog(title, pane, WizardComponentName.PROXY_DIALOG);

                showDialogOnCurrentThread(dialog);
                responseModel.set(getResponse(pane));
            }
        });
        return Response.OK.equals(responseModel.get());
    }

    private static String getNonHTMLAccessibleName(String nonHTMLAccessibleName)
    {
        // The reluctant .*? removes each tag on its own, e.g. "<html><b>Install</b></html>"
        // becomes "Install"; a greedy pattern would remove everything from the first < to the last
        // >.
        return nonHTMLAccessibleName.replaceAll("<.*?>", "");
    }

    @Override
    public void showErrorMessage(String title, String message)
    {
        appLogger.logMsg("Error: " + message);
        showMessageOnEDT(title, message,  MessageType.ERROR, OptionType.DEFAULT,
                WizardComponentName.ERROR_TEXT_PANE, WizardComponentName.ERROR_DIALOG);
    }

    @Override
    public boolean showWarningMessage(String title, String message)
    {
        appLogger.logMsg("Warning: " + message);
        Response response = showMessageOnEDT(title, message, MessageType.WARNING, OptionType.DEFAULT,
                WizardComponentName.WARNING_TEXT_PANE, WizardComponentName.WARNING_DIALOG);
        // True only when getResponse maps the pane's value to Response.OK.
        return Response.OK.equals(response);
    }

    /**
     * Overload for String messages; it matches the Component overload below except for the
     * message's type.
     */
    private Response showMessageOnEDT(final String title, final String message,
                                      final MessageType messageType, final OptionType optionType,
                                      final ComponentName messageComponentName, final WizardComponentName dialogName)
    {
        final Model responseModel = new ModelImpl<>();

        doNowOnEDT(new Runnable()
        {
            @Override
            public void run()
            {
                JOptionPane pane = scf.createOptionPane(message, messageType, optionType, messageComponentName);
                showOptionPaneOnCurrentThread(title, pane, dialogName);
                responseModel.set(getResponse(pane));
            }
        });

        return (Response) responseModel.get();
    }

    private void showOptionPaneOnCurrentThread(String title, JOptionPane pane, WizardComponentName dialogName)
    {
        // The progress dialog is hidden first, so the question or message takes its place and the
        // progress permit is released before the new modal dialog blocks.
        hideProgressOnCurrentThread();
        JDialog dialog = createOptionPaneDialog(title, pane, dialogName);
        showDialogOnCurrentThread(dialog);
    }

    private Response showMessageOnEDT(final String title, final Component message,
                                      final MessageType messageType, final OptionType optionType,
                                      final ComponentName messageComponentName, final WizardComponentName dialogName)
    {
        final Model responseModel = new ModelImpl<>();
        doNowOnEDT(new Runnable()
        {

            @Override
            public void run()
            {
                JOptionPane pane = scf.createOptionPane(message, messageType, optionType, messageComponentName);
                showOptionPaneOnCurrentThread(title, pane, dialogName);
                responseModel.set(getResponse(pane));
            }
        });

        return (Response) responseModel.get();
    }

    /**
     * An iconified frame has no useful position on screen, so the dialog is centered on the screen
     * instead; otherwise it is centered over the frame.
     */
    private void showDialogOnCurrentThread(JDialog dialog)
    {
        if (frame.getState() == Frame.ICONIFIED)
        {
            dialog.setLocationRelativeTo(null);
        }
        else
        {
            dialog.setLocationRelativeTo(frame);
        }
        // Being modal, setVisible(true) returns only after the dialog is hidden, so dispose runs
        // once the user has answered.
        dialog.setModal(true);
        dialog.setVisible(true);
        dialog.dispose();
    }

    private void showDialogLater(final JDialog dialog)
    {
        SwingUtilities.invokeLater(new Runnable()
        {
            @Override
            public void run()
            {
                showDialogOnCurrentThread(dialog);
            }
        });
    }

    private JDialog createOptionPaneDialog(String title, JOptionPane pane, WizardComponentName dialogName)
    {
        // createDialog sets the pane as content and hides the dialog when the pane's value
        // changes; the pane is then wrapped in a scroll pane so long messages scroll in the
        // resizable dialog, and pack sizes the dialog to the new content.
        JDialog dialog = pane.createDialog(frame, title);
        dialog.setName(dialogName.toString());
        dialog.setResizable(true);
        JScrollPane scrollPane = new JScrollPane(pane);
        scrollPane.setBorder(null);
        dialog.setContentPane(scrollPane);
        dialog.pack();
        dialog.setFocusTraversalPolicy(new FocusTraversalPolicyImpl());
        return dialog;
    }

    @Override
    public boolean getResponseToYesNoQuestion(String title, String question,
                                              MessageType questionType)
    {
        Response response = getResponseToQuestion(title, question, questionType, OptionType.YES_NO);
        // NO, CANCEL and closing the dialog all give false.
        return response.equals(Response.YES);
    }

    @Override
    public Response getResponseToQuestion(String title, String questionToAsk,
                                            MessageType questionType, OptionType options)
    {
        appLogger.logMsg(questionToAsk);
        return showMessageOnEDT(title, questionToAsk, questionType, options,
                WizardComponentName.QUESTION_TEXT_PANE, WizardComponentName.QUESTION_DIALOG);
    }

    /**
     * Closing the dialog without choosing leaves the value null, which, like DEFAULT_OPTION or any
     * value that is not a Response, maps to CANCEL.
     */
    private static Response getResponse(JOptionPane pane)
    {
        Object value = pane.getValue();
        if (value == null ||
                value.equals(JOptionPane.DEFAULT_OPTION) ||
                !(value instanceof Response))
        {
            return Response.CANCEL;
        }
        else
        {
            return (Response) value;
        }
    }

    @Override
    public void setTitle(final String title)
    {
        // Public, so it can be called from any thread; the title change runs through doNowOnEDT.
        doNowOnEDT(new Runnable()
        {
            @Override
            public void run()
            {
                frame.setTitle(title);
            }
        });
    }

    private void setCancelCommand(Command cancel)
    {
        cancelCmd = cancel;
    }

    private void setUpIcon()
    {
        // Three icon sizes let the platform pick the best fit for title bar and task switcher.
        List<Image> iconList = new ArrayList<Image>();

        iconList.add(scf.createImage(InstutilResourceKeys.ICON_16.getString()));
        iconList.add(scf.createImage(InstutilResourceKeys.ICON_32.getString()));
        iconList.add(scf.createImage(InstutilResourceKeys.ICON_48.getString()));

        frame.setIconImages(iconList);
    }

    /**
     * Worked example with font size 11 and insets of 8 on each side except 31 at top: frame width
     * 635+16=651 and height 375+39-23=391, giving the root panel a preferred size of 635 by 352.
     * The numbers are clamped to the screen before use.
     */
    private void sizeAndPosition()
    {
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        int screenHeight = screenSize.height;
        int screenWidth = screenSize.width;
        Insets frameInsets = frame.getInsets();
        //Scaled sizes may exceed the screen size, so they are clamped to it
        int userFrameWidth = getFrameWidth(frameInsets);
        int userFrameHeight = getFrameHeight(frameInsets);
        if (screenHeight < userFrameHeight)
        {
            userFrameHeight = screenHeight;
        }
        if (screenWidth < userFrameWidth)
        {
            userFrameWidth = screenWidth;
        }
        // Wrapping rootPanel in a scroll pane keeps content reachable when the frame was clamped
        // smaller than its scaled size.
        JScrollPane scrollPane = new JScrollPane(rootPanel);
        scrollPane.setBorder(null);
        frame.add(scrollPane, BorderLayout.CENTER);
        Dimension size = new Dimension(userFrameWidth - frameInsets.left - frameInsets.right,
                                       userFrameHeight - frameInsets.top - frameInsets.bottom);
        rootPanel.setPreferredSize(size);
        frame.pack();
        frame.setLocationRelativeTo(null);
    }

    private int getFrameWidth(Insets frameInsets)
    {
        return getDPIFriendlySize(635) + frameInsets.left + frameInsets.right;
    }

    private int getFrameHeight(Insets frameInsets)
    {
        // Subtracted after the insets are added, so the resulting height is that much less than
        // 375 scaled plus insets.
        int decorationHeightDefault =  23;
        return getDPIFriendlySize(375) + frameInsets.top + frameInsets.bottom - decorationHeightDefault;
    }

    private int getDPIFriendlySize(int defaultSize)
    {
        // Sizes are scaled relative to a default font size of 11.
        int defaultFontSize = 11;
        // The ratio is taken in float and truncated by intValue, e.g. a font size of 13 gives
        // 635*13/11 = 750.45, so 750; a font size of 11 leaves the value unchanged.
        return Float.valueOf(defaultSize*(rootPanel.getFont().getSize2D()/defaultFontSize)).intValue();
    }
}
