package com.mathworks.install.udc;

import com.mathworks.instutil.PlatformImpl;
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
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class UsageDataCollectorTest {

    /**
     * The ping goes to the usage-data address of the release environment; the test server takes
     * it as the proxy of every connection.
     */
    @Test
    public void collectedDataReachesTheUsageDataService() throws Exception {
        final AtomicReference<String> received = new AtomicReference<String>();
        final HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            received.set(exchange.getRequestURI() + " " + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        final ProxySelector defaultSelector = ProxySelector.getDefault();
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(final URI uri) {
                return Collections.singletonList(new Proxy(Proxy.Type.HTTP, server.getAddress()));
            }

            @Override
            public void connectFailed(final URI uri, final SocketAddress address, final IOException e) {
            }
        });
        try {
            final UsageDataCollector udc = new UsageDataCollectorImpl();
            final ExecutorService executor = Executors.newSingleThreadExecutor();
            UdcUtil.collectMemoryInfo(udc);
            UdcUtil.collectCpuInfo("", new PlatformImpl(), executor, udc);
            executor.shutdown();
            assertTrue(executor.awaitTermination(10, TimeUnit.SECONDS));
            udc.ping();
        } finally {
            ProxySelector.setDefault(defaultSelector);
            server.stop(0);
        }
        assertTrue(received.get(), received.get().startsWith("http://localhost/usagedata {"));
        assertTrue(received.get(), received.get().contains("\"session.memoryTotal\":"));
        assertTrue(received.get(), received.get().contains("\"session.processorLogicalCores\":"));
    }
}
