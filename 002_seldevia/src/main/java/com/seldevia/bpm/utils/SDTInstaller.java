/*
 * Command-line tool that reads XML files from a directory and creates a structured data type in
 * the repository for each one. Each file's root element gives the type's name, display name,
 * description, namespace and category, and its Attributes element gives one attribute per
 * Attribute child. A type whose name already resolves in the repository is skipped. Failures are
 * printed per file and the loop moves on to the next file.
 */
package com.seldevia.bpm.utils;

import com.seldevia.bpm.sdt.DfStructuredDataTypeFactory;
import com.seldevia.bpm.sdt.IDfPrimitiveType;
import com.seldevia.bpm.sdt.IDfStructuredDataType;
import com.seldevia.bpm.sdt.IDfStructuredDataTypeDAO;
import com.seldevia.bpm.sdt.SDTNotFoundException;
import com.seldevia.bpm.sdt.docbase.DfStructuredDataTypeDAOImpl;
import com.seldevia.bpm.sdt.docbase.SDTEditPolicyImpl;
import com.seldevia.bps.utils.DocbaseUtils;
import com.seldevia.bps.utils.XMLUtils;
import com.seldevia.fc.client.IDfSessionManager;

import java.io.File;
import java.io.FileInputStream;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class SDTInstaller {
	public SDTInstaller() {
	}

	public static void main(String[] args) throws Exception {
		if (args.length < 4) {
			usage();
		}
		String docbaseName = args[0];
		String userName = args[1];
		String password = args[2];
		String archiveDirectory = args[3];
		File dir = new File(archiveDirectory);
		if (!dir.exists()) {
			System.out.println("Archive Directory " + archiveDirectory + " does not exist");
			// Unlike a missing file, a missing directory ends the run here before any session
			// manager is created.
			return;
		}
		IDfSessionManager sMgr = DocbaseUtils.createIDfSessionManager(docbaseName, userName, password);
		IDfStructuredDataTypeDAO dao = DfStructuredDataTypeDAOImpl.getInstance(sMgr, docbaseName);

		File files[] = dir.listFiles();
		for (File elem : files) {
			// Only plain files are parsed; subdirectories and other entries are passed over.
			if (!elem.isFile()) {
				continue;
			}

			try {
				String fileName = elem.getName();
				System.out.println("Installing " + fileName);
				Document doc = XMLUtils.parse(new FileInputStream(elem));
				Element root = doc.getDocumentElement();
				String name = XMLUtils.getElementValue(root, "Name");
				String displayName = XMLUtils.getElementValue(root, "DisplayName");
				String description = XMLUtils.getElementValue(root, "Description");
				String targetNamespaceUri = XMLUtils.getElementValue(root, "TargetNamespaceUri");
				String category = XMLUtils.getElementValue(root, "Category");
				// Existing types are left untouched and not overwritten; the file is only
				// reported.
				if (checkIfSDTExists(dao, name)) {
					System.out.println("Structured Data Type " + name + " already exists");
					continue;
				}
				IDfStructuredDataType sdt = null;
				// The edit policy takes a session from the same session manager the data-access
				// object uses.
				SDTEditPolicyImpl editPolicy = new SDTEditPolicyImpl(sMgr.getSession(docbaseName));
				sdt = DfStructuredDataTypeFactory.getInstance(editPolicy).createStructuredDataType(name, displayName,
						description, targetNamespaceUri);
				sdt.setDescription(description);
				sdt.setFolder(category);

				Element attributesNode = XMLUtils.getElement(root, "Attributes");
				// Child nodes include whitespace text between elements, hence the element-node and
				// tag-name checks that keep only Attribute elements.
				NodeList attributes = attributesNode.getChildNodes();
				for (int i = 0; i < attributes.getLength(); i++) {

					Node aNode = attributes.item(i);
					if (aNode.getNodeType() == Node.ELEMENT_NODE) {
						Element attr = (Element) aNode;
						if (attr.getTagName().equals("Attribute")) {
							String aName = XMLUtils.getElementValue(attr, "Name");
							String aDisplayName = XMLUtils.getElementValue(attr, "DisplayName");
							String aDescription = XMLUtils.getElementValue(attr, "Description");
							String aType = XMLUtils.getElementValue(attr, "Type");
							IDfPrimitiveType primType = IDfPrimitiveType.getTypeFromName(aType);
							// Boolean.parseBoolean gives true only for "true" in any letter case,
							// so a missing or other value makes the flag false.
							boolean repeatable = Boolean.parseBoolean(XMLUtils.getElementValue(attr, "Repeatable"));
							boolean reportable = Boolean.parseBoolean(XMLUtils.getElementValue(attr, "Reportable"));
							boolean searchable = Boolean.parseBoolean(XMLUtils.getElementValue(attr, "Searchable"));
							String defaultValue = XMLUtils.getElementValue(attr, "DefaultValue");

							sdt.addAttribute(aName, aDisplayName, aDescription, primType, defaultValue,
									reportable, searchable, repeatable);

						}
					}
				}
				// The type is stored only after all its attributes are added, so an exception
				// earlier in this file means nothing is created for it.
				dao.createNewStructuredDataType(sdt);

			} catch (Throwable e) {
				e.printStackTrace();

			}

		}
	}

	/**
	 * Reports false both when the lookup returns null and when it throws SDTNotFoundException; any
	 * other exception reaches the caller's per-file catch.
	 */
	private static boolean checkIfSDTExists(IDfStructuredDataTypeDAO dao, String sdtName) throws Exception {
		try {
			IDfStructuredDataType sdt = dao.lookupStructuredDataType(sdtName);
			if (sdt == null)
				return false;
			else
				return true;
		} catch (SDTNotFoundException e) {
			return false;
		}

	}

	private static void usage() {
		System.out.println("Usage: SDTInstaller <docbasename> <username> <passsword> < archive directory>");
		// Exits with status 1, so the caller's check for too few arguments never falls through.
		System.exit(1);
	}

}
