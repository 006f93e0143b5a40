package com.mathworks.install.udc;

import com.mathworks.instutil.PlatformImpl;
import com.mathworks.mlwebservices.ReleaseEnvPropertiesFile;
import com.sun.net.httpserver.HttpServer;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertTrue;

public class UsageDataCollectorTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @After
    public void clearSetting() {
        System.clearProperty(ReleaseEnvPropertiesFile.FILE_PROPERTY);
    }

    @Test
    public void collectedDataReachesTheUsageDataService() throws Exception {
        final AtomicReference<String> received = new AtomicReference<String>();
        final HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/udc", exchange -> {
            received.set(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        try {
            final File env = folder.newFile("release_env.properties");
            Files.write(env.toPath(), ("USAGE_DATA_SERVICE=http://127.0.0.1:" + server.getAddress().getPort() + "/udc")
                    .getBytes(StandardCharsets.UTF_8));
            System.setProperty(ReleaseEnvPropertiesFile.FILE_PROPERTY, env.getPath());

            final UsageDataCollector udc = new UsageDataCollectorImpl();
            final ExecutorService executor = Executors.newSingleThreadExecutor();
            UdcUtil.collectMemoryInfo(udc);
            UdcUtil.collectCpuInfo(folder.getRoot().getPath(), new PlatformImpl(), executor, udc);
            executor.shutdown();
            assertTrue(executor.awaitTermination(10, TimeUnit.SECONDS));
            udc.ping();
        } finally {
            server.stop(0);
        }
        assertTrue(received.get(), received.get().contains("\"session.memoryTotal\":"));
        assertTrue(received.get(), received.get().contains("\"session.processorLogicalCores\":"));
    }

    @Test(expected = IOException.class)
    public void pingWithoutAServiceSetFails() throws IOException {
        new UsageDataCollectorImpl().ping();
    }
}
