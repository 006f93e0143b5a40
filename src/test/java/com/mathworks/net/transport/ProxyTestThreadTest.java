/*
 * Tests the transport properties' proxy test against a small HTTP proxy on the loopback address. A
 * daemon thread serves the proxy one connection per request, records each request line and auth
 * header, and picks the status from the request's headers. Proxy host, port, user and password set
 * on the properties also drive the JVM-wide Authenticator, as the last test shows, so each test
 * clears them in a finally block to keep later tests unaffected. The tests cover four cases: a
 * successful authenticated run that logs at INFO, a failed run that keeps the application's
 * Authenticator, a server's 401 that gets no proxy credentials, and an authenticator that answers
 * only the set proxy host.
 */
package com.mathworks.net.transport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.Authenticator;
import java.net.InetAddress;
import java.net.PasswordAuthentication;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.Function;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.junit.Test;

public class ProxyTestThreadTest {

    /**
     * The proxy is asked for the given address and answers 407 until the request carries the set
     * user and password. The test runs without --add-exports, as a plain java caller does.
     */
    @Test
    public void proxyTestAsksForTheGivenAddressWithTheCredentialsAndLogsSuccess() throws Exception {
        // The header value the proxy accepts: "Basic " plus the Base64 of user:secret, which is
        // the user and password useProxy sets.
        final String credentials = "Basic " + Base64.getEncoder().encodeToString("user:secret".getBytes(StandardCharsets.UTF_8));
        final String testUrl = "http://given.example/ping";
        // Copy-on-write lists, because the proxy thread appends while the test thread later reads.
        final List<String> received = new CopyOnWriteArrayList<String>();
        final List<String> requestLines = new CopyOnWriteArrayList<String>();
        // Answers 200 only when the Proxy-Authorization header matches exactly, otherwise 407 with
        // a Basic challenge, so the client's first bare request forces a retry with credentials.
        final ServerSocket proxy = startProxy(requestLines, received, headers -> credentials.equals(headers.get("proxy-authorization"))
                ? "200 OK\r\n" : "407 Proxy Authentication Required\r\nProxy-Authenticate: Basic realm=\"proxy\"\r\n");
        final List<LogRecord> records = new CopyOnWriteArrayList<LogRecord>();
        // Released by the first log record; the test waits on it instead of assuming the log is
        // written before testProxySettings returns.
        final CountDownLatch logged = new CountDownLatch(1);
        final Logger logger = Logger.getAnonymousLogger();
        logger.addHandler(new Handler() {
            public void publish(final LogRecord record) {
                records.add(record);
                logged.countDown();
            }

            public void flush() {
            }

            public void close() {
            }
        });
        final MWTransportClientProperties properties = MWTransportClientPropertiesFactory.create("http");
        try {
            // Must come before the proxy test, which reads host, port, user and password from
            // these properties.
            useProxy(properties, proxy);
            ((AbstractTransportClientProperties) properties).testProxySettings(testUrl, logger);
            assertTrue(logged.await(20, TimeUnit.SECONDS));
        } finally {
            // Cleared before closing the proxy, and in finally, so a failed assert still leaves no
            // proxy settings behind.
            clearProxySettings(properties);
            proxy.close();
        }
        assertEquals(Level.INFO, records.get(0).getLevel());
        // Exactly two requests: the first with no header (String.valueOf(null) gives "null"), then
        // the retry with the credentials.
        assertEquals(Arrays.asList("null", credentials), received);
        // The request line carries the absolute URL given to the test, the form a client sends to
        // a proxy.
        assertEquals("GET " + testUrl + " HTTP/1.1", requestLines.get(0));
    }

    /** A proxy test that fails leaves the default Authenticator the application had in place. */
    @Test
    public void aFailedProxyTestKeepsTheDefaultAuthenticator() throws Exception {
        // Binds a free loopback port and closes it at once, so nothing listens there and the
        // connection fails.
        final ServerSocket closed = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        closed.close();
        final MWTransportClientProperties properties = MWTransportClientPropertiesFactory.create("http");
        // An Authenticator with no overrides; only its identity matters for the assertSame below.
        final Authenticator applicationAuthenticator = new Authenticator() {
        };
        Authenticator.setDefault(applicationAuthenticator);
        final ProxyTestThread tester = new ProxyTestThread(Logger.getAnonymousLogger());
        tester.setUrlString("http://given.example/ping");
        try {
            properties.setProxyHost(closed.getInetAddress().getHostAddress());
            properties.setProxyPort(String.valueOf(closed.getLocalPort()));
            // run is called on the test thread, so isSuccess is settled when it returns and no
            // latch is needed.
            tester.run();
        } finally {
            clearProxySettings(properties);
        }
        assertFalse(tester.isSuccess());
        // The failed run must not leave its own Authenticator installed in place of the
        // application's.
        assertSame(applicationAuthenticator, Authenticator.getDefault());
    }

    /**
     * A server behind the proxy that asks for a login is not handed the proxy's credentials, and
     * the test fails.
     */
    @Test
    public void proxyTestGivesAServerThatAsksNoProxyCredentials() throws Exception {
        final String credentials = "Basic " + Base64.getEncoder().encodeToString("user:secret".getBytes(StandardCharsets.UTF_8));
        final List<String> authorizations = new CopyOnWriteArrayList<String>();
        // Fresh lists are passed because this test checks only the Authorization headers it
        // gathers itself.
        final ServerSocket proxy = startProxy(new CopyOnWriteArrayList<String>(), new CopyOnWriteArrayList<String>(), headers -> {
            authorizations.add(String.valueOf(headers.get("authorization")));
            // Once the proxy credentials arrive, the proxy answers as the target server would,
            // with a 401 and a Basic challenge.
            return credentials.equals(headers.get("proxy-authorization"))
                    ? "401 Unauthorized\r\nWWW-Authenticate: Basic realm=\"server\"\r\n"
                    : "407 Proxy Authentication Required\r\nProxy-Authenticate: Basic realm=\"proxy\"\r\n";
        });
        final MWTransportClientProperties properties = MWTransportClientPropertiesFactory.create("http");
        final ProxyTestThread tester = new ProxyTestThread(Logger.getAnonymousLogger());
        tester.setUrlString("http://given.example/ping");
        try {
            useProxy(properties, proxy);
            tester.run();
        } finally {
            clearProxySettings(properties);
            proxy.close();
        }
        assertFalse(tester.isSuccess());
        // Two requests, neither with an Authorization header: the client answered the 407 but did
        // not answer the 401 with the proxy's user and password.
        assertEquals(Arrays.asList("null", "null"), authorizations);
    }

    /**
     * The properties' authenticator answers the set proxy, with an empty password while none is
     * set, and no other host.
     */
    @Test
    public void theAuthenticatorAnswersTheProxyAlone() throws Exception {
        // Creating the properties is enough for the static Authenticator calls below to reach
        // their authenticator.
        final MWTransportClientProperties properties = MWTransportClientPropertiesFactory.create("http");
        try {
            properties.setProxyHost("proxy.example");
            properties.setProxyUser("user");
            // Asks as the JVM would for a PROXY requestor at the set host; port 8080 is arbitrary
            // here.
            final PasswordAuthentication toProxy = Authenticator.requestPasswordAuthentication("proxy.example", null, 8080,
                    "http", "proxy", "basic", null, Authenticator.RequestorType.PROXY);
            assertEquals("user", toProxy.getUserName());
            // No password has been set yet, so the answer has an empty char array, not null.
            assertEquals(0, toProxy.getPassword().length);
            properties.setProxyPassword("secret");
            // A SERVER request gets null even after a password is set.
            assertNull(Authenticator.requestPasswordAuthentication("server.example", null, 80, "http", "server", "basic",
                    new URL("http://server.example/"), Authenticator.RequestorType.SERVER));
            // A PROXY request for a host other than the set proxy also gets null.
            assertNull(Authenticator.requestPasswordAuthentication("other.example", null, 8080, "http", "proxy", "basic",
                    null, Authenticator.RequestorType.PROXY));
        } finally {
            clearProxySettings(properties);
        }
    }

    /** Points the properties at the proxy, with user "user" and password "secret". */
    private static void useProxy(final MWTransportClientProperties properties, final ServerSocket proxy) {
        // Uses the loopback address's host name, not its numeric form, as the proxy host.
        properties.setProxyHost(proxy.getInetAddress().getHostName());
        properties.setProxyPort(String.valueOf(proxy.getLocalPort()));
        properties.setProxyUser("user");
        properties.setProxyPassword("secret");
    }

    /**
     * Resets all four settings to empty strings.
     */
    private static void clearProxySettings(final MWTransportClientProperties properties) {
        properties.setProxyHost("");
        properties.setProxyPort("");
        properties.setProxyUser("");
        properties.setProxyPassword("");
    }

    /**
     * A proxy on this machine that records each request line and Proxy-Authorization header
     * ("null" when absent) and answers with the status that the request's headers, keyed in lower
     * case, give.
     */
    private static ServerSocket startProxy(final List<String> requestLines, final List<String> received,
                                           final Function<Map<String, String>, String> status) throws IOException {
        // Port 0 lets the system pick a free port; binding to loopback keeps the proxy off other
        // interfaces.
        final ServerSocket proxy = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        final Thread proxyThread = new Thread(() -> {
            // Ends once the test closes the socket; accept then throws an IOException, which is
            // caught, and the loop check sees the socket closed.
            while (!proxy.isClosed()) {
                // Try-with-resources closes each connection after its single reply, matching the
                // Connection: close header sent.
                try (Socket socket = proxy.accept()) {
                    // ISO-8859-1 maps each byte to one char, so header bytes are read unchanged.
                    final BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.ISO_8859_1));
                    final Map<String, String> headers = new HashMap<String, String>();
                    requestLines.add(in.readLine());
                    // Headers end at the blank line; a later header with the same name overwrites
                    // the earlier one.
                    for (String line = in.readLine(); line != null && !line.isEmpty(); line = in.readLine()) {
                        // The name is lower-cased so lookups such as "proxy-authorization" ignore
                        // the client's capitalisation; the value is trimmed after the first colon.
                        headers.put(line.substring(0, line.indexOf(':')).toLowerCase(), line.substring(line.indexOf(':') + 1).trim());
                    }
                    received.add(String.valueOf(headers.get("proxy-authorization")));
                    // Each status string ends in CRLF and may carry its own challenge header, so
                    // Content-Length and Connection follow straight after it, then a blank line
                    // and an empty body.
                    socket.getOutputStream().write(("HTTP/1.1 " + status.apply(headers) + "Content-Length: 0\r\nConnection: close\r\n\r\n")
                            .getBytes(StandardCharsets.ISO_8859_1));
                } catch (IOException e) {
                    // the test has closed the proxy
                }
            }
        });
        // Daemon, so a thread blocked in accept cannot keep the JVM alive after the tests end.
        proxyThread.setDaemon(true);
        proxyThread.start();
        return proxy;
    }
}
