/*
 * Command-line tool that exports a named process's variable definitions to an XML file. main reads
 * five arguments, opens a repository session, finds the process by object_name and builds a
 * Process element. That element holds the process name and one Variable entry per variable, giving
 * its name, its type name and its ACL name. The file is written, and the session is released in
 * finally.
 */
package com.seldevia.bpm.utils;

import com.seldevia.bpm.IDfProcessEx;
import com.seldevia.bpm.IDfProcessVariableMetaData;
import com.seldevia.bps.utils.DocbaseUtils;
import com.seldevia.bps.utils.XMLUtils;
import com.seldevia.fc.client.IDfACL;
import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.client.IDfSessionManager;
import com.seldevia.fc.common.DfException;

import java.io.FileOutputStream;
import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class ProcessArchiver {

    private static void usage() {
        System.out.println(
                "Usage: ProcessArchiver <docbasename> <username> <passsword> <processName> <fileName>");
        System.exit(1);
    }
    
	public static void main(String[] args) throws DfException, ParserConfigurationException, IOException  
	{
	    // Fewer than five arguments print the usage line and exit with status 1; extra arguments
	    // are ignored.
	    if (args.length < 5) {
	        usage();
	    }

		String docbaseName = args[0];
	    String userName = args[1];
	    String password = args[2];
	    String processName = args[3];
	    String fileName = args[4];
	    
		IDfSessionManager iDfSessionManager =  DocbaseUtils.createIDfSessionManager(docbaseName, userName, password);

		IDfSession session = iDfSessionManager.getSession(docbaseName);
		try 
		{			
		    // Single quotes are doubled so the name stays one DQL string literal; for example, a'b
		    // becomes 'a''b'.
		    IDfProcessEx process = (IDfProcessEx)session.getObjectByQualification("dm_process where object_name='" + processName.replace("'", "''") + "'");
		    if (process == null)
		    {
		        System.out.println("Process " +  processName + " not found in repository");
		        // Exits with status 1 when no process has that object_name.
		        System.exit(1);
		    }
		    Document xmlDoc = com.seldevia.bps.utils.XMLUtils.newDocument();
		    Element root = xmlDoc.createElement("Process");
		    xmlDoc.appendChild(root);
		    
		    XMLUtils.appendChildElement(root, "Name", process.getObjectName());
		    Element variablesElem = XMLUtils.appendChildElement(root, "Variables", null);
		    for (String variable : process.getVariableNames())
		    {
		        Element variableElem = XMLUtils.appendChildElement(variablesElem, "Variable", null);
		        XMLUtils.appendChildElement(variableElem, "Name", variable);
                IDfProcessVariableMetaData metaData = process.getVariableMetaData(variable);
                // For a primitive variable the type is the primitive type's name; otherwise it is
                // the structured data type's name.
                XMLUtils.appendChildElement(variableElem, "Type", metaData.isPrimitiveType() ? metaData.getPrimitiveType().getName() : metaData.getStructuredDataType().getName());
		        IDfACL acl = process.getProcessVariablesACL(variable);
		        // Passes null as the text when the variable has no process variable ACL.
		        XMLUtils.appendChildElement(variableElem, "ACL", acl != null ? acl.getObjectName() : null);
		    }  

		    FileOutputStream fos = new FileOutputStream(fileName);
		    // Only the root element is written to the file, through XMLUtils.saveElement.
		    XMLUtils.saveElement(fos, root);
		    fos.close();
		}
		finally 
		{
			if(session != null)
				iDfSessionManager.release(session);
		}
		
	}
}
