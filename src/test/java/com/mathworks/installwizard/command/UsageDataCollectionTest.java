/*
 * Starts a local HTTP server and makes it the proxy for every connection by replacing the JVM-wide
 * default ProxySelector. A usage-data collector is then filled with memory data directly and with
 * CPU and GPU data through the two wizard collection steps, and its ping is sent. The server
 * stores the request URI and body; the finally block restores the selector and stops the server
 * before any assertion runs. The checks require two forward steps and the expected JSON keys in
 * the body.
 */
package com.mathworks.installwizard.command;

import com.mathworks.install.udc.UdcUtil;
import com.mathworks.install.udc.UsageDataCollector;
import com.mathworks.install.udc.UsageDataCollectorImpl;
import com.mathworks.wizard.StepCallback;
import com.sun.net.httpserver.HttpServer;
import org.junit.Test;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class UsageDataCollectionTest {

    /**
     * The wizard's collection steps fill the collector, whose ping goes to the usage-data address
     * of the release environment; the test server takes it as the proxy of every connection.
     */
    @Test
    public void dataCollectedByTheStepsReachesTheUsageDataService() throws Exception {
        // Counts stepForward calls; each collection step must step forward once, giving 2.
        final AtomicInteger forward = new AtomicInteger();
        // The handler runs on the server's thread, so the request text is passed back through an
        // AtomicReference.
        final AtomicReference<String> received = new AtomicReference<String>();
        // Port 0 picks a free loopback port, and backlog 0 lets the system choose its default.
        final HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            received.set(exchange.getRequestURI() + " " + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            // A length of -1 sends the 200 with no response body.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        final ProxySelector defaultSelector = ProxySelector.getDefault();
        // Returning the server for every URI routes all connections to it, whatever host the
        // collector aims at.
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(final URI uri) {
                return Collections.singletonList(new Proxy(Proxy.Type.HTTP, server.getAddress()));
            }

            // Failed connections are ignored here; the body check below fails if nothing arrived.
            @Override
            public void connectFailed(final URI uri, final SocketAddress address, final IOException e) {
            }
        });
        try {
            final UsageDataCollector udc = new UsageDataCollectorImpl();
            // A single thread runs the two steps' background work one after the other; shutdown
            // plus awaitTermination waits for both, so the data is complete before ping.
            final ExecutorService executor = Executors.newSingleThreadExecutor();
            final StepCallback callback = new StepCallback() {
                public void stepForward() {
                    forward.incrementAndGet();
                }

                public void stepBack() {
                }

                public boolean canStepBack() {
                    return true;
                }

                public boolean canStepForward() {
                    return true;
                }
            };
            UdcUtil.collectMemoryInfo(udc);
            new CollectUdcCpuInfoStep("", udc, executor).forwardVisitStep(callback);
            new CollectUdcGpuInfoStep("", executor, udc).forwardVisitStep(callback);
            executor.shutdown();
            // awaitTermination returns false if work is still running after 10 seconds, which
            // fails the test.
            assertTrue(executor.awaitTermination(10, TimeUnit.SECONDS));
            udc.ping();
        } finally {
            // setDefault changes the whole JVM, so the original selector is put back for later
            // tests.
            ProxySelector.setDefault(defaultSelector);
            server.stop(0);
        }
        assertEquals(2, forward.get());
        assertTrue(received.get(), received.get().startsWith("http://localhost/usagedata {"));
        assertTrue(received.get(), received.get().contains("\"session.memoryTotal\":"));
        assertTrue(received.get(), received.get().contains("\"session.processorLogicalCores\":"));
        // Either key passes, so the test holds whether GPU collection succeeded or recorded an
        // error.
        assertTrue(received.get(), received.get().contains("\"session.gpuInfo\":")
                || received.get().contains("\"usage.gpuInfoError\":"));
    }
}
