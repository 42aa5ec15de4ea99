/*
 * Archives a process with two variables to an XML file, breaks the links from its variables to
 * their types, then installs the file again and checks that the links are back. Both tools are run
 * through their main methods with repository, user, password and paths as arguments.
 */
package com.seldevia.bpm.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.seldevia.bpm.IDfProcessEx;
import com.seldevia.bpm.sdt.IDfPrimitiveType;
import com.seldevia.bps.utils.DocbaseUtils;
import com.seldevia.bps.utils.XMLUtils;
import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.client.impl.store.Repository;
import com.seldevia.fc.common.DfId;
import com.seldevia.fc.common.IDfId;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/** ProcessArchiver and ProcessInstaller, run as their mains are run. */
public class ProcessToolsTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void archivedVariablesAreRelinkedToTheirTypes() throws Exception {
        System.setProperty("repository.home", tmp.newFolder("repositories").getPath());
        Repository.create("ptools");
        IDfSession session = DocbaseUtils.createIDfSessionManager("ptools", "admin", "pw").getSession("ptools");
        // The id of the integer type already present in the new repository, which the restored
        // link must equal.
        IDfId intType = session.getObjectByQualification("dmc_wfsd_type_info where sdt_name = 'integer'").getObjectId();
        IDfProcessEx process = (IDfProcessEx) session.newObject("dm_process");
        process.setObjectName("Shipping");
        process.addVariable("weight", IDfPrimitiveType.INT);
        process.addVariable("carrier", IDfPrimitiveType.STRING);
        process.save();

        File file = new File(tmp.getRoot(), "Shipping.xml");
        ProcessArchiver.main(new String[] {"ptools", "admin", "pw", "Shipping", file.getPath()});
        Document doc = XMLUtils.parse(file.toURI().toString());
        // The first Variable element is expected to be weight, the first variable added.
        Element weight = (Element) doc.getElementsByTagName("Variable").item(0);
        assertEquals("weight", XMLUtils.getElementValue(weight, "Name"));
        assertEquals("integer", XMLUtils.getElementValue(weight, "Type"));

        // as in a repository the process came to without its types: the links are lost
        process = (IDfProcessEx) session.getObject(process.getObjectId());
        // Indexes 0 and 1 are weight and carrier, in the order addVariable was called.
        process.setRepeatingId("sd_element_type", 0, DfId.DF_NULLID);
        process.setRepeatingId("sd_element_type", 1, DfId.DF_NULLID);
        process.save();

        // Installing the archive onto the existing process must set the type ids again from the
        // Type names in the file.
        ProcessInstaller.main(new String[] {"ptools", "admin", "pw", file.getPath()});
        process = (IDfProcessEx) session.getObject(process.getObjectId());
        assertEquals(intType, process.getRepeatingId("sd_element_type", 0));
        assertEquals(IDfPrimitiveType.STRING, process.getVariableMetaData("carrier").getPrimitiveType());
        // Primitive variables have no parent element, so the parent id stays null.
        assertTrue(process.getRepeatingId("sd_element_parent_id", 0).isNull());
    }
}
