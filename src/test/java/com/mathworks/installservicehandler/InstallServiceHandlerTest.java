/*
 * Loads a service configuration written to a temporary file through
 * InstallServiceHandlerFactory.init. It then calls the configured container methods as messages
 * through the registry from CosgRegistryFactory. Session is a minimal workflow context that
 * ServiceContextManager registers. Container exposes mode, which answers with a session's mode,
 * and fail, which always throws. The second test expects init to reject a container that has only
 * a package attribute.
 */
package com.mathworks.installservicehandler;

import com.mathworks.cosg.CosgRegistry;
import com.mathworks.cosg.CosgRegistryFactory;
import com.mathworks.cosg.CosgResponseWrapper;
import com.mathworks.installservicehandler.context.AbstractWorkflowContextImpl;
import com.mathworks.installservicehandler.context.ServiceContextManager;
import com.mathworks.installservicehandler.exception.InstallServiceBadConfigurationException;
import com.mathworks.installservicehandler.workflow.Workflow;
import org.apache.commons.io.FileUtils;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class InstallServiceHandlerTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * A concrete context with no workflow, enough for registration and for setting a mode.
     */
    public static class Session extends AbstractWorkflowContextImpl {
        @Override
        public Workflow getCurrentWorkflow() {
            return null;
        }
    }

    /**
     * Each method takes the raw JSON message and returns a JSON string.
     */
    public static class Container extends AbstractServiceContainer<Session> {
        /**
         * Reads the SessionId from the JSON, looks up that session's context, and returns {"mode":
         * ...}.
         */
        public String mode(final String json) {
            String sessionId = InstallServiceHandlerUtilities.extractSessionIdFromJson(json);
            return InstallServiceHandlerUtilities.createOneElementJson("mode", getContext(sessionId).getMode());
        }

        /**
         * Always throws; the test expects the registry to turn this into a reply rather than an
         * exception.
         */
        public String fail(final String json) {
            throw new IllegalStateException("bad");
        }
    }

    /**
     * Wraps the container elements in the namespaced serviceConfig root and returns the file path.
     * TemporaryFolder.newFile throws if the file already exists, so each test calls this once.
     */
    private String config(final String containers) throws IOException {
        File file = tmp.newFile("services.xml");
        FileUtils.writeStringToFile(file, "<serviceConfig xmlns=\"http://www.mathworks.com/installServices\">"
                + containers + "</serviceConfig>", StandardCharsets.UTF_8);
        return file.getPath();
    }

    @Test
    public void registersConfiguredMethodsAndAnswersThroughTheHost() throws Exception {
        InstallServiceHandlerFactory.init(config("<serviceContainer package=\"com.mathworks.installservicehandler\""
                + " className=\"InstallServiceHandlerTest$Container\"><service methodName=\"mode\" referenceId=\"m\"/>"
                + "<service methodName=\"fail\" referenceId=\"f\"/></serviceContainer>"));
        CosgRegistry registry = CosgRegistryFactory.getRegistry();
        // Message types are the container's simple class name, a dot, and the method name.
        assertTrue(registry.getMessageTypes().containsAll(asList("Container.mode", "Container.fail")));

        // register returns the new session's id, and the context is cast to Session so its mode
        // can be set.
        String sessionId = ServiceContextManager.register(Session.class);
        ((Session) ServiceContextManager.getContext(sessionId)).setMode("silent");
        CosgResponseWrapper<Object> reply = registry.sendMessage("Container.mode", "{\"SessionId\":\"" + sessionId + "\"}");
        // A reply's type is the request type with "Response" appended.
        assertEquals("Container.modeResponse", reply.getType());
        assertEquals("{\"mode\":\"silent\"}", reply.getData());

        // The failure comes back as data of the form type;exception simple name;message.
        assertEquals("Container.fail;IllegalStateException;bad", registry.sendMessage("Container.fail", "{}").getData());
    }

    @Test(expected = InstallServiceBadConfigurationException.class)
    public void rejectsConfigThatBreaksTheSchema() throws Exception {
        InstallServiceHandlerFactory.init(config("<serviceContainer package=\"com.mathworks.installservicehandler\"/>"));
    }
}
