/*
 * Runs JMSHealthCheckMethod through the method-server launcher against a fresh repository in a
 * temporary folder. A known docbase must return 0 and print only digits. An unknown one must
 * return -1 and print nothing.
 */
package com.seldevia.bpm.rtutil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.seldevia.fc.client.impl.store.Repository;
import com.seldevia.fc.methodserver.MethodLauncher;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class JMSHealthCheckMethodTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * The launcher gets each argument as a one-element string array, as it would from the method
     * server, and writes the method's output to the given writer.
     */
    private int launch(String docbase, StringWriter text) throws Exception {
        Map<String, String[]> args = new HashMap<String, String[]>();
        args.put("docbase_name", new String[] {docbase});
        args.put("user", new String[] {"dmadmin"});
        args.put("ticket", new String[] {"secret"});
        return MethodLauncher.run(JMSHealthCheckMethod.class.getName(), args, new PrintWriter(text));
    }

    /** Through the method-server launcher, the check logs in and prints the seconds it took; a wrong repository gives -1. */
    @Test
    public void logsInAndPrintsElapsedSeconds() throws Exception {
        // Pointing repository.home at the temporary folder keeps the created repository out of any
        // shared location.
        System.setProperty("repository.home", tmp.getRoot().getPath());
        Repository.create("health");
        StringWriter text = new StringWriter();
        assertEquals(0, launch("health", text));
        assertTrue(text.toString(), text.toString().matches("\\d+"));

        StringWriter none = new StringWriter();
        // "nosuchbase" is never created, so the login fails; the writer must stay empty, not hold
        // a partial number.
        assertEquals(-1, launch("nosuchbase", none));
        assertEquals("", none.toString());
    }
}
