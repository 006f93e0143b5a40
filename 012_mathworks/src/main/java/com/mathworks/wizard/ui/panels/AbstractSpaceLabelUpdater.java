package com.mathworks.wizard.ui.panels;

import com.mathworks.wizard.resources.WizardResourceKey;

import java.util.concurrent.ExecutionException;

import javax.swing.SwingWorker;
import javax.swing.text.JTextComponent;

/**
 * Works out a size in MB off the Swing thread and writes it into the label through the format
 * key.
 */
abstract class AbstractSpaceLabelUpdater extends SwingWorker<Long, Void> {

    private final JTextComponent label;
    private final WizardResourceKey format;

    AbstractSpaceLabelUpdater(final JTextComponent label, final WizardResourceKey format) {
        this.label = label;
        this.format = format;
    }

    @Override
    protected void done() {
        try {
            label.setText(format.getString(get()));
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } catch (ExecutionException e) {
            label.setText(format.getString(0L));
        }
    }
}
