/*
 * Describes a Java library for an Ant build as nested jar and BOF file sets plus a name, a sandbox
 * flag and a minimum VM version, and writes it into a repository under a module. insertJavaLibrary
 * is the entry point. It looks up a dmc_java_library by name and either updates the one it finds
 * or creates a new one linked to the module. In both cases it then imports the entries from
 * getJarFileEntryList and getBOFFileEntryList through AddUtils.addFiles. Call setMinVMVersion
 * before adding jar file sets, because addJarFileSet passes the value on only to sets added after
 * it was set.
 */
package com.seldevia.bof.ant.types;

import com.seldevia.bof.AddUtils;
import com.seldevia.bof.Utils;
import com.seldevia.bof.ant.BOFAntUtils;
import com.seldevia.com.IDfClientX;
import com.seldevia.fc.client.DfQuery;
import com.seldevia.fc.client.IDfCollection;
import com.seldevia.fc.client.IDfPersistentObject;
import com.seldevia.fc.client.IDfQuery;
import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.client.IDfSysObject;
import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.DfUtil;
import com.seldevia.fc.common.IDfId;

import java.util.ArrayList;
import java.util.List;

import org.apache.tools.ant.types.DataType;

public class JavaLib extends DataType
{
    protected ArrayList jarFileSets = new ArrayList();
    protected ArrayList bofFileSets = new ArrayList();
    protected String name = null;
    protected boolean sandbox = false;

    /**
     * minimum VM version amongst all jars.
     */
    protected String minVMVersion = null;
    /**
     * Passed as the duplicate argument to every AddUtils.addFiles call in insertJavaLibrary.
     */
    private final static boolean NO_DUPLICATE = false;
    
    /**
     * Forwarded unchanged to AddUtils.addFiles; it stays 1 unless setVersionPolicy is called.
     */
    private int versionPolicy = 1;

    public JavaLib()
    {
    }

    /**
     * The two file set lists are shared with src by reference, so adding a set to either instance
     * shows up in both.
     */
    protected JavaLib(JavaLib src)
    {
        name = src.name;
        sandbox = src.sandbox;
        jarFileSets = src.jarFileSets;
        bofFileSets = src.bofFileSets;
        minVMVersion = src.minVMVersion;
    }

    public String getName()
    {
        return name;
    }

    public boolean isSandbox()
    {
        return sandbox;
    }

    public void setName(String libName)
    {
        name = libName;
    }

    public void setSandbox(boolean libSandbox)
    {
        sandbox = libSandbox;
    }

    public String getMinVMVersion()
    {
        return minVMVersion;
    }

    public void setMinVMVersion(String minVMVersion)
    {
        this.minVMVersion = minVMVersion;
    }

    public void setVersionPolicy(int versionPolicy)
    {
        this.versionPolicy = versionPolicy;
    }

    /**
     * The version is pushed down once, at add time, so a later setMinVMVersion does not reach sets
     * already added; an empty string is treated like null and leaves the set's own value alone.
     */
    public void addJarFileSet(JarFileSet fileSet)
    {
		// If minimum vmVersion is defined at javalib level, 
		// then push down to any nested jarFleset.

    	if ( minVMVersion != null && minVMVersion.length() > 0 )
    		fileSet.setMinVMVersion(minVMVersion);
    		
        jarFileSets.add(fileSet);
    }

    public void addBOFFileSet(BOFFileSet fileSet)
    {
        bofFileSets.add(fileSet);
    }

    public List getBOFFileEntryList()
    {
        // Delegates to BOFAntUtils over all nested BOF file sets, passing the owning Ant project
        // along.
        return BOFAntUtils.getBOFFileEntryList(bofFileSets, getProject() );
    }

    public List getJarFileEntryList()
    {
        // Calls BOFAntUtils once per selector in the order 0, 3, 1, 2, and each call rescans every
        // jar file set. The entries for each selector form one block, and the blocks keep this
        // order when they reach addFiles.
        ArrayList fileEntries = new ArrayList();
        
        fileEntries.addAll( BOFAntUtils.getJarFileEntryList(0, jarFileSets, getProject()) );
        fileEntries.addAll( BOFAntUtils.getJarFileEntryList(3, jarFileSets, getProject()) );
        fileEntries.addAll( BOFAntUtils.getJarFileEntryList(1, jarFileSets, getProject()) );
        fileEntries.addAll( BOFAntUtils.getJarFileEntryList(2, jarFileSets, getProject()) );
        
        return fileEntries;
    }

    /**
     * Returns the library object, either the existing one found by name or a newly created one.
     * moduleId must name an existing sys object, because its type decides whether a dependency
     * relation is added at the end.
     */
    public IDfSysObject insertJavaLibrary(
    		IDfClientX cx, IDfSession session, IDfId moduleId) throws DfException
    {
        IDfSysObject javaLib = null;
        String libName = getName();

        boolean isModule = false;

        // Only a dmc_module or a subtype counts as a module; any other container still gets the
        // library linked to it but no dependency relation.
        IDfSysObject module = (IDfSysObject)session.getObject(moduleId);
        if ( module.getTypeName().equals("dmc_module")
        		|| module.getType().isSubTypeOf("dmc_module") )
        {
        	isModule = true;
        }
        
        // The match is on the exact object_name, and the name is quote-escaped so that a name
        // containing an apostrophe still forms a valid qualification.
        StringBuffer qualification = new StringBuffer(128);
        qualification.append("dmc_java_library");
        qualification.append(" where object_name = '");
        qualification.append(DfUtil.escapeQuotedString(libName));
        qualification.append("'");

        // Check to see if the library already exists
        boolean addDepModuleChild = true;
        IDfId javaLibId = session.getIdByQualification(qualification.toString());
        
        // A null result and a null id both mean that no library has this name, which leads to the
        // create branch.
        if ((javaLibId != null) && (!javaLibId.isNull()))
        {
            Utils.handleWarning("BOF_PACK_JAVA_LIB_EXIST", new String[] { libName });
            IDfSysObject javaLibObj = (IDfSysObject)session.getObject(javaLibId);

            // If Dependent Module was not a child before, make it one.
            addDepModuleChild = !Utils.doesRelationExist(javaLibObj, moduleId, "dm_bof_dependencies");
            
            // Check if java lib is a link else create one in the right folder
            boolean folderLink = false;
            IDfCollection collection=null;
            try
            {
            	IDfQuery q = new DfQuery();
            	// A row comes back only when the library, read as a folder, already has the module
            	// among its i_folder_id values.
            	q.setDQL("select r_object_id from dm_folder where r_object_id='"+javaLibId.getId()
            			+"' and any i_folder_id='"+moduleId+"'");
            	collection = q.execute(session, DfQuery.DF_READ_QUERY);
            	if ( collection.next() )
            		folderLink = true;
            }
            finally
            {
            	// Closing in finally releases the collection even when the query or next() throws.
            	if ( collection != null )
            		collection.close();
            }

            if (!folderLink)
            {
                // Files the existing library under this module as well, without removing it from
                // the folders it is already in.
                javaLibObj.link(moduleId.getId());
                javaLibObj.save();
            }

            // The sandbox flag is overwritten on every insert, so the current build setting wins.
            javaLibObj.setBoolean("sandbox_library", isSandbox());
            javaLibObj.save();

    		// Bring the min VM version of the existing JAR files in line with this library's.
			try
			{
	        	// Selects the jars filed under the library whose min_vm_version differs from this
	        	// library's. Example: with minVMVersion "1.4", a jar holding "1.3" is selected and
	        	// set to "1.4", and a jar already holding "1.4" is left alone.
	        	IDfQuery q = new DfQuery();
	        	StringBuffer sb = new StringBuffer();
	        	sb.append("select r_object_id from ").append("dmc_jar").append(" ");
	        	sb.append("where any i_folder_id='").append(javaLibId).append("' ");
	        	sb.append("and min_vm_version").append(" ").append("<> '")
	        		.append(minVMVersion == null ? null : DfUtil.escapeQuotedString(minVMVersion)).append("'");
	        	
	        	q.setDQL(sb.toString());
	        	collection = q.execute(session, DfQuery.DF_READ_QUERY);
	        	
	        	// Each matching jar is fetched and saved on its own.
	        	while ( collection.next() )
	        	{
	        		IDfId jarId = collection.getId("r_object_id");
	        		IDfPersistentObject jarPO = session.getObject(jarId);
	        		
	        		jarPO.setString("min_vm_version", minVMVersion);
	        		jarPO.save();
	        	}
			}
			finally
			{
				// Setting collection to null leaves the variable no longer pointing at the closed
				// collection.
				if ( collection != null )
				{
					collection.close();
					collection = null;
				}
			}

            // Now import all the jars and xml source/method
            AddUtils.addFiles(cx, session, javaLibObj.getObjectId(), getJarFileEntryList(), "dmc_jar", NO_DUPLICATE, versionPolicy);
            // Jars go in first as dmc_jar objects, then the BOF entries with a null type argument;
            // both are added under the library object.
            AddUtils.addFiles(cx, session, javaLibObj.getObjectId(), getBOFFileEntryList(), null, NO_DUPLICATE, versionPolicy);

            javaLib = javaLibObj;
        }
        else
        {
            // A new library gets the fixed BOF_acl ACL in the dm_dbo domain and is filed only
            // under this module.
            javaLib = (IDfSysObject)session.newObject("dmc_java_library");
            javaLib.link(moduleId.getId());
            javaLib.setObjectName(libName);
            javaLib.setBoolean("sandbox_library", isSandbox());
            javaLib.setACLName("BOF_acl");
            javaLib.setACLDomain("dm_dbo");
            javaLib.save();

            // Now import all the jars and xml in source/method
            AddUtils.addFiles(cx, session, javaLib.getObjectId(), getJarFileEntryList(), "dmc_jar", NO_DUPLICATE, versionPolicy);
            AddUtils.addFiles(cx, session, javaLib.getObjectId(), getBOFFileEntryList(), null, NO_DUPLICATE, versionPolicy);
        }

        // addDepModuleChild is still true for a new library, so a new library under a dmc_module
        // always gets the relation; an existing library gets it only if it did not already have
        // it.
        if ((addDepModuleChild) && (isModule))
        {
        	javaLib.addChildRelative("dm_bof_dependencies", moduleId, null, true, null);
        }

        return javaLib;
    }
}
