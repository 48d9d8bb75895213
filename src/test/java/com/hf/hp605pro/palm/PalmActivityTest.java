/*
 * Exercises palm enrolment and identification through PalmScreen, which opens the palm screen with
 * the sensor either answering or silent. The tests show hands A and B to the sensor, enrol names
 * through the dialog and read results from the log. They also change the enroll count on the
 * shared JXPalmAPITool instance and check that unInitialize ends the named capture threads. Each
 * test closes the screen afterwards, which also empties PalmUsers.
 */
package com.hf.hp605pro.palm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.galritia.device.JXPalmAPITool;
import com.hf.hp605pro.host.PalmSensor;
import com.hf.hp605pro.host.Terminal;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PalmActivityTest {
    private PalmScreen screen;

    @After
    public void close() {
        screen.close();
    }

    @Test
    public void enrolledHandIsIdentifiedAndAnotherIsNot() throws Exception {
        screen = new PalmScreen(true);
        PalmSensor.show(PalmSensor.hand("A"));
        assertTrue(screen.shows("Show me your hand"));
        assertTrue(screen.enrol("alice"));
        assertEquals("alice", PalmUsers.all().get(0).name);

        // Hand B was never enrolled, so identification gives "failed"; showing A again then
        // matches alice.
        PalmSensor.show(PalmSensor.hand("B"));
        assertTrue(screen.lastLineIs("failed"));
        PalmSensor.show(PalmSensor.hand("A"));
        assertTrue(screen.lastLineIs("success:alice"));
    }

    @Test
    public void sensorThatDoesNotAnswerFailsInit() throws Exception {
        screen = new PalmScreen(false);
        assertTrue(screen.lastLineIs("init failed"));
    }

    @Test
    public void enrolmentMergesAsManySamplesAsTheEnrollCountAsks() throws Exception {
        screen = new PalmScreen(true);
        PalmSensor.show(PalmSensor.hand("A"));
        assertTrue(screen.shows("Show me your hand"));
        // The palm instance is reached through a static getter and outlives this test, so the
        // enroll count is put back to 5 in finally even if an enrolment fails.
        try {
            JXPalmAPITool.getPalmInstance().setEnrollTimes(3);
            assertTrue(screen.enrol("alice"));
            PalmSensor.show(PalmSensor.hand("B"));
            JXPalmAPITool.getPalmInstance().setEnrollTimes(6);
            assertTrue(screen.enrol("bob"));
        } finally {
            JXPalmAPITool.getPalmInstance().setEnrollTimes(5);
        }
    }

    /**
     * Looks through every thread in the JVM for a live one with exactly this name.
     */
    private static boolean running(String name) {
        return Thread.getAllStackTraces().keySet().stream().anyMatch(t -> t.getName().equals(name) && t.isAlive());
    }

    @Test
    public void unInitializeStopsTheCaptureThreads() throws Exception {
        screen = new PalmScreen(true);
        PalmSensor.show(PalmSensor.hand("A"));
        assertTrue(screen.shows("Show me your hand"));
        assertTrue(running("extract_thread") && running("capture-thread"));
        JXPalmAPITool.getPalmInstance().unInitialize();
        assertTrue(Terminal.waitFor(() -> !running("extract_thread") && !running("capture-thread"), 10000));
    }
}
