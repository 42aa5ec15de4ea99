package com.seldevia.ApplicationManager;

import com.seldevia.fc.common.DfException;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Writes <application name>.properties into the export directory, listing aliases as name= entries
 * with empty values. If the file cannot be opened, every write does nothing. I/O errors are
 * swallowed.
 */
public class PropertiesFileAccessor {

	private BufferedWriter m_fileWriter = null;

	private File m_propertiesFile = null;

	PropertiesFileAccessor(DpsExportApplication exportApplication)
			throws DfException {
		if (exportApplication != null) {
			// form the properties file name to be:  <Application-Name>.properties
			String fileName = exportApplication.getApplicationName()
					+ ".properties";

			if (fileName != null && !fileName.equals("")) {
				// create a new properties file
				try {
					m_propertiesFile = new File(exportApplication
							.getDirectory().getAbsolutePath(), fileName);
					// If opening fails, m_fileWriter stays null, and every later write and close
					// is skipped.
					m_fileWriter = new BufferedWriter(new FileWriter(m_propertiesFile));
				} catch (IOException e) {
					// Ignore
				}

				// write the header as information
				printWithLineSeparator("This is a property file for Application: "
						+ exportApplication.getApplicationName());
			}
		}
	}

	/**
	 * Writes the caller's description, or a prompt for the category when the description is empty,
	 * then the entry. For example, category "A" and alias "b" give the line "A.b=" followed by a
	 * line holding one space.
	 */
	public void writeAliasInfo(String aliasCategoryName,
			String aliasName, int category,
			String description) {

		if (m_fileWriter != null) {
			// generate descriptions as per the category
			String[] descriptions_LocalVar = getDescriptionBasedOnCategory(category);
			// if a description is supplied then use that for the first line else
			// use the generic one
			if (description != null && !description.equals("")) {
				// print the description
				print(description);
			} else { // no description
				// print the description
				for (int index = 0; index < descriptions_LocalVar.length; index++) {
					print(descriptions_LocalVar[index]);
				}
			}
			// The value is left blank for whoever edits the file.
			printWithLineSeparator(aliasCategoryName + "." + aliasName + "=");
		}
	}

	/**
	 * Always returns exactly one line. For an unrecognised category the text stops at "specifying
	 * ".
	 */
	private String[] getDescriptionBasedOnCategory(int category) {
		StringBuffer strBuf = new StringBuffer("Please resolve the alias by specifying ");

		// switch on the category
		switch (category) {
		case IDfApplication.ALIAS_CATEGORY_USER:
			// User
			strBuf.append("an existing User in the Docbase");
			break;

		case IDfApplication.ALIAS_CATEGORY_GROUP:
			// Group
			strBuf.append("an existing Group in the Docbase");
			break;

		case IDfApplication.ALIAS_CATEGORY_USERORGROUP:
			// USER or GROUP
			strBuf.append("an existing User or Group in the Docbase");
			break;

		case IDfApplication.ALIAS_CATEGORY_CABINET:
			strBuf.append("an existing Cabinet in the Docbase");
			break;

		case IDfApplication.ALIAS_CATEGORY_FOLDER:
			strBuf.append("an existing Folder or Cabinet in the Docbase");
			break;

		case IDfApplication.ALIAS_CATEGORY_ACL:
			strBuf.append("an existing ACL(permission set) in the Docbase");
			break;

		case IDfApplication.ALIAS_CATEGORY_UNKNOWN:
			//Unknown
			strBuf.append("an appropriate value");
			break;

		default:
			break;
		}

		String returnThis[] = new String[1];
		returnThis[0] = strBuf.toString();
		return returnThis;
	}

	/**
	 * Puts the newline before the text, so each entry starts on a fresh line and the file begins
	 * with an empty line.
	 */
	private void print(String str) {
		if (m_fileWriter != null) {
			try {
				m_fileWriter.newLine();
				m_fileWriter.write(str);
			} catch (IOException e) {
				// ignore
			}
		}
	}

	/**
	 * Writes a newline, the text, another newline, then a single space. The next print therefore
	 * starts after that space.
	 */
	private void printWithLineSeparator(String str) {
		if (m_fileWriter != null) {
			try {
				m_fileWriter.newLine();
				m_fileWriter.write(str);
				m_fileWriter.newLine();
				//This space is for "value field of name-value pair" of the properties file
				m_fileWriter.write(" ");
			} catch (IOException e) {
				// Ignore
			}
		}
	}

	public void close() {
		if (m_fileWriter != null) {
			try {
				// flush 
				m_fileWriter.flush();
				// close the buffer and file
				m_fileWriter.close();
			} catch (IOException e) {
			}
		}
		// Later calls to print and close then do nothing.
		m_fileWriter = null;
	}

	private void generateInstallOptions() {
		if (m_fileWriter != null) {
			printWithLineSeparator("Parameters for command line installation of DocApp");
			print("Docbase_owner=");
			print("Docbase_User_Name=");
			print("Docbase_User_Passwd=");
			printWithLineSeparator("DocApp_Location=");
		}
	}
}
