/*
 * Prints a component on one page, shrunk to fit the page. print builds a one-page Printable around
 * the component and asks the user to pick a printer. It sends the job only if the user confirms,
 * and any PrinterException goes to the handler given at construction.
 */
package com.mathworks.instutil.wizard;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;

/**
 * Prints a component on one page, scaled down to fit. Printing errors go to the exception
 * handler.
 */
public class DefaultPrinter implements Printer {

    /**
     * Receives printing failures together with the calling thread.
     */
    private final Thread.UncaughtExceptionHandler exceptionHandler;

    public DefaultPrinter(final Thread.UncaughtExceptionHandler exceptionHandler) {
        this.exceptionHandler = exceptionHandler;
    }

    public void print(final Component component) {
        final PrinterJob job = PrinterJob.getPrinterJob();
        job.setPrintable(new Printable() {
            public int print(final Graphics graphics, final PageFormat pageFormat, final int pageIndex) {
                // Any index above 0 reports no page, so the job always ends after a single page.
                if (pageIndex > 0) {
                    return NO_SUCH_PAGE;
                }
                final Graphics2D g = (Graphics2D) graphics;
                g.translate(pageFormat.getImageableX(), pageFormat.getImageableY());
                // The smaller ratio keeps both sides on the page, and the 1.0 cap means the
                // component is never enlarged. For example, 468/936 and 648/400 give 0.5. A
                // zero-sized component divides to infinity, so the scale stays 1.
                final double scale = Math.min(1.0, Math.min(
                        pageFormat.getImageableWidth() / component.getWidth(),
                        pageFormat.getImageableHeight() / component.getHeight()));
                g.scale(scale, scale);
                component.printAll(g);
                return PAGE_EXISTS;
            }
        });
        // A cancelled dialog returns false, and then nothing is printed.
        if (job.printDialog()) {
            try {
                job.print();
            } catch (PrinterException e) {
                exceptionHandler.uncaughtException(Thread.currentThread(), e);
            }
        }
    }
}
