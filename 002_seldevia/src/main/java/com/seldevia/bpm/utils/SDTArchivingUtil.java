/*
 * Command-line tool that saves structured data types from a repository as XML files, one per type,
 * named after the type, in the archive directory. It opens a session manager from the repository
 * name, user and password and gets that repository's data-access object. Each type is looked up,
 * turned into an XML element and written, and a failure on one type is printed without stopping
 * the rest.
 */
package com.seldevia.bpm.utils;

import com.seldevia.bpm.sdt.DfStructuredDataType;
import com.seldevia.bpm.sdt.IDfStructuredDataTypeDAO;
import com.seldevia.bpm.sdt.docbase.DfStructuredDataTypeDAOImpl;
import com.seldevia.bps.utils.DocbaseUtils;
import com.seldevia.bps.utils.XMLUtils;
import com.seldevia.fc.client.IDfSessionManager;

import java.io.File;
import java.io.FileOutputStream;

import org.w3c.dom.Element;

public class SDTArchivingUtil {
	public static void main(String args[]) throws Exception {
		// usage() calls System.exit(1), so with fewer than four arguments main never reaches the
		// argument reads below.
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
		}
		IDfSessionManager sMgr = DocbaseUtils.createIDfSessionManager(docbaseName, userName, password);
		IDfStructuredDataTypeDAO dao = DfStructuredDataTypeDAOImpl.getInstance(sMgr, docbaseName);
		String[] names = null;
		// With exactly four arguments every type is archived; with six, names holds args[4] and
		// args[5].
		if (args.length == 4) {
			names = dao.getAllStructuredDataTypeNames();
		} else {
			names = new String[args.length - 4];
			System.arraycopy(args, 4, names, 0, names.length);
		}
		for (String elem : names) {
			try {
				System.out.println("Achiving " + elem);
				DfStructuredDataType sdt = (DfStructuredDataType) dao.lookupStructuredDataType(elem);
				Element root = sdt.toXML();
				File file = new File(dir, sdt.getName());
				FileOutputStream fos = new FileOutputStream(file);
				XMLUtils.saveElement(fos, root);
				fos.close();
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}

	}

	private static void usage() {
		System.out.println(
				"Usage: SDTArchivingUtil <docbasename> <username> <passsword> < archive directory> [sdtnames ..]");
		System.exit(1);

	}

}
