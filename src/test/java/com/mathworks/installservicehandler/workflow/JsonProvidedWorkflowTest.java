/*
 * Walks the workflow defined by the classpath resource workflow/pageflow.json, starting from
 * welcome, through getNextState. A handler added to stateTransitionHandlerMap for products marks
 * that state as skipped when the session's mode is silent. The expected order is folder, then
 * products (skipped), then confirm (final).
 */
package com.mathworks.installservicehandler.workflow;

import com.mathworks.installservicehandler.context.AbstractWorkflowContextImpl;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class JsonProvidedWorkflowTest {
    static class PageFlow extends JsonProvidedWorkflowImpl {
        @Override
        public String provideJsonFile() {
            return "workflow/pageflow.json";
        }
    }

    static class Session extends AbstractWorkflowContextImpl {
        @Override
        public Workflow getCurrentWorkflow() {
            return null;
        }
    }

    @Test
    public void movesThroughTheStatesOfItsJson() {
        PageFlow flow = new PageFlow();
        // The handler gets the state and the context, and sets skip from the mode each time
        // products is reached.
        flow.stateTransitionHandlerMap.put("products",
                (state, context) -> state.setShouldSkip("silent".equals(context.getMode())));
        Session session = new Session();
        session.setMode("silent");

        State next = flow.getNextState("welcome", session);
        assertEquals("folder", next.getValue());
        // folder is neither skipped nor final.
        assertFalse(next.getShouldSkip() || next.getIsFinal());
        next = flow.getNextState(next.getValue(), session);
        assertEquals("products", next.getValue());
        assertTrue(next.getShouldSkip());
        next = flow.getNextState(next.getValue(), session);
        assertEquals("confirm", next.getValue());
        assertTrue(next.getIsFinal());
    }
}
