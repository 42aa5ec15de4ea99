/*
 * Reads a process description from an XML file and writes, for each listed variable, its
 * structured-data type id into the matching repository process object. The arguments are
 * repository name, user, password and file path. A session is opened first, then the process is
 * found by the XML Name value. Each Variable element then updates one slot of the process's
 * parallel repeating attributes, and the session is released at the end.
 */
package com.seldevia.bpm.utils;

import com.seldevia.bps.utils.DocbaseUtils;
import com.seldevia.bps.utils.XMLUtils;
import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.client.IDfSessionManager;
import com.seldevia.fc.client.IDfSysObject;
import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.DfId;
import com.seldevia.fc.common.IDfId;

import java.io.FileInputStream;
import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.xpath.XPathExpressionException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class ProcessInstaller
{

  public static void main(String[] args) throws DfException, IOException,
      ParserConfigurationException, SAXException, XPathExpressionException
  {
    // With fewer than four arguments, usage() prints the syntax and ends the JVM, so the reads of
    // args[0] to args[3] below never go out of range.
    if (args.length < 4)
    {
      usage();
    }

    String docbaseName = args[0];
    String user = args[1];
    String password = args[2];
    String fileName = args[3];

    IDfSession session = null;
    IDfSessionManager sessionMgr = DocbaseUtils.createIDfSessionManager(
        docbaseName, user, password);
    // The session is obtained before the try, so only a session that was actually acquired reaches
    // the finally block that releases it.
    session = sessionMgr.getSession(docbaseName);
    try
    {
      Document doc = XMLUtils.parse(new FileInputStream(fileName));
      Element processElt = doc.getDocumentElement();

      String processName = XMLUtils.getElementValue(processElt, "Name");

      // The name is placed inside a DQL literal, and escapeQuotes doubles any single quote, so
      // O'Hare is sent as 'O''Hare'.
      IDfSysObject process = (IDfSysObject) session
          .getObjectByQualification("dm_process where object_name='"
              + escapeQuotes(processName) + "'");
      if (process == null)
      {
        System.out.println("Process " + processName
            + " not found in repository");
        System.exit(1);
      }

      Element varsElt = XMLUtils.getElement(processElt, "Variables");
      NodeList nl = varsElt.getChildNodes();
      // Child nodes can include whitespace text, so only element nodes tagged Variable are handled
      // and all other nodes are skipped.
      for (int i = 0; i < nl.getLength(); i++)
      {
        Node n = nl.item(i);
        if (n.getNodeType() == Node.ELEMENT_NODE)
        {
          Element varElt = (Element) n;
          if (varElt.getTagName().equals("Variable"))
          {
            String varName = XMLUtils.getElementValue(varElt, "Name");
            String type = XMLUtils.getElementValue(varElt, "Type");
            IDfSysObject typeInfo = (IDfSysObject) session
                .getObjectByQualification("dmc_wfsd_type_info where sdt_name='"
                    + escapeQuotes(type) + "'");
            IDfId varTypeInfoId = typeInfo.getObjectId();
            String aclName = XMLUtils.getElementValue(varElt, "ACL");
            DfId aclId = DfId.DF_NULLID;

            // The sd_element_* attributes are parallel repeating lists, and the position of the
            // variable's name selects the slot overwritten in the other three; the ACL and parent
            // are set to the null id.
            int index = process.findString("sd_element_name", varName);
            process.setRepeatingId("sd_element_type", index, varTypeInfoId);
            process.setRepeatingId("sd_element_acl", index, aclId);
            process.setRepeatingId("sd_element_parent_id", index,
                DfId.DF_NULLID);
            // Saving inside the loop stores each variable's update as soon as it is written.
            process.save();
          }
        }
      }
    } finally
    {
      if (session != null)
        sessionMgr.release(session);
    }
  }

  /** Doubles single quotes so the value can be embedded in a DQL string literal. */
  private static String escapeQuotes(String value)
  {
    return value == null ? null : value.replace("'", "''");
  }

  private static void usage()
  {
    System.out
        .println("Usage: ProcessArchiver <docbasename> <username> <passsword> <fileName>");
    System.exit(1);
  }
}
