/*
 * Checks that a process survives a trip through XML text: the loaded copy is structurally equal
 * under EcoreUtil.equals and saves back to the same XML.
 */
package com.seldevia.bpm.model.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.seldevia.bpm.model.SampleProcess;
import com.seldevia.bpm.model.process.Process;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.junit.Test;

public class XMLPersistenceTest {

    @Test
    public void processGoesToXmlAndBack() {
        Process process = SampleProcess.build("Invoice");
        XMLPersistence persistence = new XMLPersistence();

        String xml = persistence.saveEObjectAsString(process);
        assertTrue(xml, xml.contains("Review"));
        // Uses a new XMLPersistence for each step, so nothing held by the saving instance can help
        // the load.
        EObject back = new XMLPersistence().loadEObjectFromString(xml, URI.createURI("Invoice"));

        assertTrue(EcoreUtil.equals((EObject) process, back));
        assertEquals(xml, new XMLPersistence().saveEObjectAsString((Process) back));
    }
}
