/*
 * Gathers an Ant build's runtime requirements: java_property checks, classes or files that must
 * exist, a minimum DFC version and an optional log message. It then serializes them as an
 * EnvRequirement into a temporary XML file. Nested Meets and Exists elements and the PackageLog
 * are collected first. generateXML then drops incomplete entries, fills the EnvRequirement and
 * writes it, and getTempXML returns the file from the latest call.
 */
package com.seldevia.bof.ant.types;

import com.seldevia.bof.Utils;
import com.seldevia.fc.client.internal.bof.util.EnvRequirement;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import org.apache.tools.ant.types.DataType;

public class RuntimeEnv extends DataType
{
	protected ArrayList meetsList = new ArrayList();
	protected ArrayList existsList = new ArrayList();
	protected PackageLog log = null;
	protected String minDFCVersion = null;
	protected File tempXML = null;
	
    public RuntimeEnv()
    {
    }

    protected RuntimeEnv(RuntimeEnv src)
    {
    	meetsList = src.meetsList;
    	existsList = src.existsList;
    	log = src.log;
    	minDFCVersion = src.minDFCVersion;
    	tempXML = src.tempXML;
    }

    public void addMeets(Meets meets)
    {
    	meetsList.add(meets);
    }

    public void addExists(Exists exists)
    {
    	existsList.add(exists);
    }

    /**
     * Each call replaces the previous log, so only the last nested log element reaches the XML.
     */
    public PackageLog createPackageLog()
    {
    	log = new PackageLog();
    	return log;
    }
    
    public File generateXML()
    {
    	EnvRequirement envData = new EnvRequirement();
    	envData.setMinDFCVErsion(minDFCVersion);
    	if (log != null)
    	{
    		envData.setMessage(log.getMessage());
    		envData.setLogLevel(log.getLevel());
    	}
    	
    	int numMeets = meetsList.size();
    	for (int i = 0; i < numMeets; i++)
    	{
    		Meets meets = (Meets) meetsList.get(i);
    		String meetsType = meets.getType();
    		String meetsName = meets.getName();
    		String meetsValue = meets.getValue();
    		
    		// Only entries whose type is java_property, in any case, with a non-empty name and
    		// value become system property requirements; all others are dropped without notice.
    		// Example: type "JAVA_PROPERTY", name "a", value "b" is kept, but the same entry with
    		// an empty value is skipped.
    		if ((meetsType != null) && (meetsType.equalsIgnoreCase("java_property")) &&
    				(meetsName != null) && (meetsName.length() > 0) &&
    				(meetsValue != null) && (meetsValue.length() > 0))
    			envData.putJavaSystemProp(meetsName, meetsValue);
    	}

    	ArrayList classNameList = new ArrayList();
    	ArrayList fileNameList = new ArrayList();
    	
    	int numExist = existsList.size();
    	for (int i = 0; i < numExist; i++)
    	{
    		// One Exists entry may add both a class name and a file name; null or empty values are
    		// skipped.
    		Exists exists = (Exists) existsList.get(i);
    		String classname = exists.getClassname();
     		if ((classname != null) && (classname.length() > 0))
    			classNameList.add(classname);
    			
    		String file = exists.getFile();
    		if ((file != null) && (file.length() > 0))
    			fileNameList.add(file);
    	}
    	
    	envData.setClassNameList(Utils.toStringArray(classNameList));
    	envData.setFileNameList(Utils.toStringArray(fileNameList));
    	
    	FileOutputStream fout = null;
    	try
    	{
        	// Every call creates a new temporary file and marks it for deletion when the JVM
        	// exits.
        	tempXML = File.createTempFile("env", ".xml");
        	tempXML.deleteOnExit();
        	
    		fout = new FileOutputStream(tempXML);
    		envData.serialize(fout);
    	}
    	catch (FileNotFoundException fi)
    	{
    	}
    	catch (IOException io)
    	{
    	}
    	finally
    	{
    		try
    		{
	    		if (fout != null)
	    			fout.close();
    		}
    		catch (IOException ioe)
    		{
    		}
    	}

    	return tempXML;
    }

    public void setMinDFCVersion(String value)
    {
    	minDFCVersion = value;
    }

	public File getTempXML()
	{
		return tempXML;
	}
}
