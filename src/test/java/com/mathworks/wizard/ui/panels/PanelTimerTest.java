package com.mathworks.wizard.ui.panels;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.Timer;

import org.junit.Test;

import static org.junit.Assert.assertTrue;

/**
 * Automated mode: pressing Next opens the next page from within the timer's firing, and that page
 * starts the timer again; with a short timeout its firing comes before the first one has ended.
 */
public class PanelTimerTest {

    @Test(timeout = 10000)
    public void aPageOpenedWhileTheTimerFiresStillAdvances() throws InterruptedException {
        final PanelTimer timer = new PanelTimerImpl(new Timer(1, null));
        final CountDownLatch secondPage = new CountDownLatch(1);
        timer.start(new Runnable() {
            @Override
            public void run() {
                timer.start(new Runnable() {
                    @Override
                    public void run() {
                        secondPage.countDown();
                    }
                });
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
        });
        assertTrue(secondPage.await(5, TimeUnit.SECONDS));
    }
}
