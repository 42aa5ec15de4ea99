package com.seldevia.ApplicationManager;

import com.seldevia.fc.client.IDfACL;
import com.seldevia.fc.client.IDfPersistentObject;
import com.seldevia.fc.client.IDfSysObject;
import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.IDfId;

import java.io.Serializable;

/**
This class is an extended class of DpsExportNode that represents
the common results for a dm_sysobject to use as properties of all sysobjects
*/
public class DpsExportNode_SysObject extends DpsExportNode implements Serializable 
{
	/**
	@hidesources
	A pointer to the ACL template of the sysobject.
	*/
	private DpsExportNode_ACL				aclTemplate;

	/**
	@hidesources
	A pointer to the aliasSet of the sysobject.
	*/
	private DpsExportNode_AliasSet			aliasSet;
	
	/**
	@hidesources
	The state int value of the sysobject.
	*/
	private int									currentState;
	
	/**
	@hidesources
	The resume state int value of the sysobject.
	*/
	private int									resumeState;
	
	/**
	@hidesources
	A pointer to the policy of the sysobject.
	*/
	private DpsExportNode_Policy			policy;

	/**
	@hidesources
	The isPublic value of the sysobject.
	*/
	private boolean								isPublic;


	/**
	@hidesources
	The specialApp value of the sysobject.
	*/
	private String 								specialApp;

	/**
	@hidesources
	The isVirtualDoc value of the sysobject.
	*/
	private boolean 									isVirtualDoc;

	/**
	@hidesources
	The resolutionLabel value of the sysobject.
	*/
	private String 								resolutionLabel;
	
	/**
	@hidesources
	The authors[] value of the sysobject.
	*/
	private String 								authors[];

	/**
	@hidesources
	The applicationType value of the sysobject.
	*/
	private String 								applicationType;

	/**
	@hidesources
	The isHidden value of the sysobject.
	*/
	private boolean 									isHidden;


	/**
	@hidesources
	The keywords[] value of the sysobject.
	*/
	private String 								keywords[];

	/**
	@hidesources
	The objectName value of the sysobject.
	*/
	private String 								objectName;
	
	/**
	@hidesources
	The objectType value of the sysobject.
	*/
	private DpsExportNode_Type				objectType;

	/**
	@hidesources
	The subject value of the sysobject.
	*/
	private String 								subject;

	/**
	@hidesources
	The title value of the sysobject.
	*/
	private String 								title;

	/**
	@hidesources
	The componentLabels[] value of the sysobject.
	*/
	private String 								componentLabels[];

	/**
	@hidesources
	The compoundArchitecture value of the sysobject.
	*/
	private String 								compoundArchitecture;

	/**
	@hidesources
	The contentType value of the sysobject.
	*/
	private String 								contentType;



	/**
	@hidesources
	The versionLabels[] value of the sysobject.
	*/
	private String 								versionLabels[];

	/**
	@hidesources
	The numericVersion value of the sysobject.
	*/
	private String 								numericVersion 				= "1.0";


	/**
	@hidesources
	The locationAliasName value of the sysobject.
	*/
	private String 								locationAliasName 			= "";

	/**
	@hidesources
	The permissionAliasName value of the sysobject.
	*/
	private String 								permissionAliasName 			= "";

	/**
	@hidesources
	The ownerAliasName value of the sysobject.
	*/
	private String 								ownerAliasName 			= "";

	/**
	@hidesources
	The defaultAliasSetName value of the sysobject.
	*/
	private String 								defaultAliasSetName;

	/**
	@hidesources
	Accessor method for DpsExportNode_SysObject aclTemplate.
	@return DpsExportNode_ACL. The ACL template of the sysobject. 
	*/
	public DpsExportNode_ACL getACLTemplate()
	{
		return aclTemplate;
	}

	/**
	@hidesources
	Accessor method for DpsExportNode_SysObject aliasSet.
	@return DpsExportNode_AliasSet. The alias set of the sysobject. 
	*/
	public DpsExportNode_AliasSet getAliasSet()
	{
		return aliasSet;
	}

	/**
	@hidesources
	Accessor method for DpsExportNode_SysObject currentState.
	@return int. The current state of the sysobject. 
	*/
	public int getCurrentState()
	{
		return currentState;
	}

	/**
	@hidesources
	Accessor method for DpsExportNode_SysObject resumeState.
	@return int. The resume state of the sysobject. 
	*/
	public int getResumeState()
	{
		return resumeState;
	}

	/**
	@hidesources
	Accessor method for DpsExportNode_SysObject policy.
	@return DpsExportNode_Policy. The policy of the sysobject. 
	*/
	public DpsExportNode_Policy getPolicy()
	{
		return policy;
	}

	/**
	@hidesources
	Accessor method for DpsExportNode_SysObject isPublic.
	@return boolean. isPublic of the sysobject. 
	*/
	public boolean getIsPublic()
	{
		return isPublic;
	}

	/**
	@hidesources
	Accessor method for DpsExportNode_SysObject specialApp.
	@return String. The specialApp of the sysobject. 
	*/
	public String getSpecialApp()
	{
		return specialApp;
	}

	/**
	@hidesources
	Accessor method for DpsExportNode_SysObject isVirtualDoc.
	@return boolean. isVirtualDoc of the sysobject. 
	*/
	public boolean getIsVirtualDoc()
	{
		return isVirtualDoc;
	}

	/**
	@hidesources
	Accessor method for DpsExportNode_SysObject resolutionLabel.
	@return String. The resolution label of the sysobject. 
	*/
	public String getResolutionLabel()
	{
		return resolutionLabel;
	}

	/**
	@hidesources
	Accessor method for DpsExportNode_SysObject numberOfAuthors.
	@return int. The number of authors for the sysobject. 
	*/
	public int getNumberOfAuthors()
	{
		return authors.length;
	}

	/**
	@hidesources
	Accessor method for DpsExportNode_SysObject authorAt.
	@param index the index of the author whose value is being returned. 
	@return String. The authorAt index of the sysobject. 
	*/
	public String getAuthorAtIndex(int index)
	{
		return authors[index];
	}

	/**
	@hidesources
	Accessor method for DpsExportNode_SysObject applicationType.
	@return String. The app code of the sysobject. 
	*/
	public String getApplicationType()
	{
		return applicationType;
	}

	/**
	@hidesources
	Accessor method for DpsExportNode_SysObject isHidden.
	@return boolean. The isHidden of the sysobject. 
	*/
	public boolean getIsHidden()
	{
		return isHidden;
	}

	/**
	@hidesources
	Accessor method for DpsExportNode_SysObject numberOfKeywords.
	@return int. The number of keywords for the sysobject. 
	*/
	public int getNumberOfKeywords()
	{
		return keywords.length;
	}

	/**
	@hidesources
	Accessor method for DpsExportNode_SysObject keywordAt.
	@param index the index of the keyword whose value is being returned. 
	@return String. The keywordAt index of the sysobject. 
	*/
	public String getKeywordAtIndex(int index)
	{
		return keywords[index];
	}

	/**
	@hidesources
	Accessor method for DpsExportNode_SysObject objectName.
	@return String. The object name of the sysobject. 
	*/
	public String getObjectName()
	{
		return objectName;
	}

	/**
	@hidesources
	Accessor method for DpsExportNode_SysObject objectType.
	@return DpsExportNode_Type. The object type of the sysobject. 
	*/
	public DpsExportNode_Type getObjectType()
	{
		return objectType;
	}

	/**
	@hidesources
	Accessor method for DpsExportNode_SysObject subject.
	@return String. The subject of the sysobject. 
	*/
	public String getSubject()
	{
		return subject;
	}

	/**
	@hidesources
	Accessor method for DpsExportNode_SysObject title.
	@return String. The title of the sysobject. 
	*/
	public String getTitle()
	{
		return title;
	}

	/**
	@hidesources
	Accessor method for DpsExportNode_SysObject numberOfComponentLabels.
	@return int. The number of component labels for the sysobject. 
	*/
	public int getNumberOfComponentLabels()
	{
		return componentLabels.length;
	}

	/**
	@hidesources
	Accessor method for DpsExportNode_SysObject componentLabelAt.
	@param index the index of the component label whose value is being returned. 
	@return String. The componentLabelAt index of the sysobject. 
	*/
	public String getComponentLabelAtIndex(int index)
	{
		return componentLabels[index];
	}

	/**
	@hidesources
	Accessor method for DpsExportNode_SysObject compoundArchitecture.
	@return String. The compound architecture of the sysobject. 
	*/
	public String getCompoundArchitecture()
	{
		return compoundArchitecture;
	}

	/**
	@hidesources
	Accessor method for DpsExportNode_SysObject contentType.
	@return String. The content type of the sysobject. 
	*/
	public String getContentType()
	{
		return contentType;
	}

	/**
	@hidesources
	Accessor method for DpsExportNode_SysObject numberOfVersionLabels.
	@return int. The number of version labels for the sysobject. 
	*/
	public int getNumberOfVersionLabels()
	{
		return versionLabels.length;
	}

	/**
	@hidesources
	Accessor method for DpsExportNode_SysObject versionLabelAt.
	@param index the index of the version label whose value is being returned. 
	@return String. The versionLabelAt index of the sysobject. 
	*/
	public String getVersionLabelAtIndex(int index)
	{
		return versionLabels[index];
	}

	/**
	@hidesources
	Accessor method for DpsExportNode_SysObject version.
	@return String. The version of the sysobject. 
	*/
	public String getVersion()
	{
		return numericVersion;
	}

	public String getLocationAliasName()
	{
		return locationAliasName;
	}

	public String getPermissionAliasName()
	{
		return permissionAliasName;
	}

	public String getOwnerAliasName()
	{
		return ownerAliasName;
	}

	/**
	@hidesources<P>
	Recursive method that constructs the tree of DpsExportNodes rooted at
	the passed in DpsExportNode, using the passed in DpsExportApplication.
	The passed in IDfPersistentObject can be used to get properties to set
	on the generated DpsExportNode.
	@param application DpsExportApplication to use to access other exportNodes
	@param object IDfPersistentObject to use to initialize exportNode properties
	@return DpsExportNode - the top of the subgraph created
	*/		
	DpsExportNode 			createSubgraph(DpsExportApplication application, IDfPersistentObject object)
	throws DfException, DfDocAppException
	{
		// The base class runs first; the fields below are filled afterward from the same object,
		// which is cast to IDfSysObject.
		super.createSubgraph(application, object);
		
		IDfSysObject sysObj = (IDfSysObject)object;
		objectName = sysObj.getString("object_name");
		currentState = sysObj.getInt("r_current_state");
		resumeState = sysObj.getInt("r_resume_state");

		isPublic = sysObj.getBoolean("r_is_public");
		specialApp = sysObj.getString("a_special_app");

		isVirtualDoc = sysObj.getBoolean("r_is_virtual_doc");
		resolutionLabel = sysObj.getString("resolution_label");

		applicationType = sysObj.getString("a_application_type");
		isHidden = sysObj.getBoolean("a_is_hidden");

		subject = sysObj.getString("subject");
		title = sysObj.getString("title");
		compoundArchitecture = sysObj.getString("a_compound_architecture");
		contentType = sysObj.getString("a_content_type");

		int i,size;

		// load the repeating authors atribute
		size = sysObj.getAuthorsCount();	
	 	// Sized to the exact count, so an object with no authors gives an empty array and
	 	// getNumberOfAuthors returns 0 rather than failing.
	 	authors = new String[size];
		for (i=0; i<size; i++)
		{
			authors[i] = sysObj.getAuthors(i);
 		}

		// load the repeating keywords atribute
		size = sysObj.getKeywordsCount();	
	 	keywords = new String[size];
		for (i=0; i<size; i++)
		{
			keywords[i] = sysObj.getKeywords(i);
 		}

		// This also sets numericVersion, which otherwise stays at "1.0".
		getVersionLabels_ExcludeNumeric_ExcludeCurrent(sysObj);
		getComponentLabels_ResetNumeric(sysObj);
		// Each helper may pull another subgraph into the application through getOrCreate, so the
		// order decides the order in which related nodes are first created.
		createSubgraph_Type(application, sysObj);
		createSubgraph_AliasSet(application, sysObj);
		createSubgraph_Policy(application, sysObj);
		createSubgraph_ACLTemplate(application, sysObj);
		// A DfApplicationStateException anywhere in this block is swallowed, leaving the alias
		// names at their defaults, which are empty strings.
		try {
			if (application.isObjectInApplication(object.getObjectId()))
			{
				// defaultAliasSetName is never assigned elsewhere in this class, so on a fresh
				// node the application's default alias set is always looked up here.
				if (defaultAliasSetName == null || defaultAliasSetName.equals(""))
				{
					DpsExportNode_AliasSet tempAliasSet = ((DpsExportNode_Application)application.getOrCreateSubgraphByTypeAndName("dm_application",
		 																				application.getApplicationName())).getDefaultAliasSet();
					if (tempAliasSet != null)
					{				
						defaultAliasSetName = tempAliasSet.getObjectName();
	 				}
				}
	   			// With no default alias set, no install-option aliases are recorded for this
	   			// object.
	   			if (defaultAliasSetName != null && !defaultAliasSetName.equals(""))
	   			{
			        setInstallOptionAliasesForObject(object, application, defaultAliasSetName);
				}
			
			}
		}
		catch	(DfApplicationStateException ase)
		{
		}

		return this;
	}
	
	/**
	 * Each alias is stored as "%set.alias"; for example, a location alias "%loc" with the set
	 * "Defaults" gives "%Defaults.loc". Every named alias must exist in the default alias set, or
	 * export fails.
	 */
	public void 								setInstallOptionAliasesForObject(IDfPersistentObject object, DpsExportApplication application, String defaultAliasSetName)
	throws DfException, DfDocAppException
	{
        String locationAlias = application.getLocationAliasByObjectId(object.getObjectId());
        if (locationAlias != null && !locationAlias.equals(""))
        {
         	String realAliasName = parseAliasName(locationAlias);
			checkAliasExists(application, realAliasName);
         	locationAliasName = "%" + defaultAliasSetName + "." + realAliasName;
        }
        String permissionAlias = application.getPermissionAliasByObjectId(object.getObjectId());
        if (permissionAlias != null  && !permissionAlias.equals(""))
        {
         	String realAliasName = parseAliasName(permissionAlias);
			checkAliasExists(application, realAliasName);         	
         	permissionAliasName = "%" + defaultAliasSetName + "." + realAliasName;
        }

        String ownerAlias = application.getOwnerAliasByObjectId(object.getObjectId());
        if (ownerAlias != null  && !ownerAlias.equals(""))
        {
         	String realAliasName = parseAliasName(ownerAlias);
        	// dm_dbo is stored bare, without a set prefix, and is not checked against the alias
        	// set.
        	if (!realAliasName.equals("dm_dbo"))
        	{
				checkAliasExists(application, realAliasName);         	
	         	ownerAliasName = "%" + defaultAliasSetName + "." + realAliasName;
        	}
        	else
        		ownerAliasName = realAliasName;
        }
	}
	
    	/**
    	 * This overload stores the three values exactly as given, with no parsing or existence
    	 * check.
    	 */
    	public void setInstallOptionAliasesForObject(String locationAliasName, String permissionAliasName, String ownerAliasName)
    	throws DfException, DfDocAppException
    	{
		this.locationAliasName = locationAliasName;
		this.permissionAliasName = permissionAliasName; 
		this.ownerAliasName = ownerAliasName;
    	}

	/**
	 * Label 0 is taken as the numeric version and kept apart; labels equal to "current" in any
	 * letter case are dropped. For example, labels [1.2, CURRENT, draft] give numericVersion "1.2"
	 * and versionLabels [draft].
	 */
	void	getVersionLabels_ExcludeNumeric_ExcludeCurrent(IDfSysObject sysObj)					
	throws DfException, DfDocAppException
	{
		int i,size,iteration;
					
		// load the repeating versionLabels atribute	
		size = sysObj.getVersionLabelCount();		// Get version count	

		// Count all Labels that are not numeric and not "CURRENT"
		iteration = 0;
		// The first pass only counts the kept labels so that the array can be sized exactly; both
		// passes must use the same filtering rule.
		for (i=0; i < size; i++)
		{
			String valueAt =
				sysObj.getVersionLabel(i);
			if ( (i==0) || valueAt.equalsIgnoreCase("current") )
			{
				// ignore numeric / current Labels
			}
			else
			{
				iteration++;
			}
		}
	 	versionLabels = new String[iteration];

		// Copy all Labels that are not numeric and not "current"
		iteration = 0;
		for (i=0; i < size; i++)
		{
			String valueAt =
				sysObj.getVersionLabel(i);
			if ( i == 0 )
			{
				numericVersion = valueAt;
			}
			else if (valueAt.equalsIgnoreCase("current"))		// ignore current
			{   // ignore current Label
			}
			else
			{
				versionLabels[iteration] = valueAt;
				iteration++;
			}
		}
	}

	void	getComponentLabels_ResetNumeric(IDfSysObject sysObj)
	throws DfException, DfDocAppException
	{
		int i,size;	
	
		// load the repeating componentLabels atribute
		size = sysObj.getValueCount("r_component_label");			
	 	// Numeric component labels are all rewritten to "1.0"; for example, [2.3, approved]
	 	// becomes [1.0, approved].
	 	componentLabels = new String[size];
		for (i=0; i<size; i++)
		{
			String valueAt =
				sysObj.getRepeatingString("r_component_label", i);
			if (DpsUtilities.isNumericLabel(valueAt))
			{
				componentLabels[i] = "1.0";	// reset numeric Labels
			}
			else
			{
				componentLabels[i] = valueAt;
			}			
 		}
	}

	void 								createSubgraph_Type(DpsExportApplication application, IDfSysObject sysObj)
	throws DfException, DfDocAppException
	{
		
		// Only types whose name does not start with "dm" are archived, so for built-in types
		// objectType stays null.
		if (!sysObj.getTypeName().startsWith("dm", 0)){
			objectType = (DpsExportNode_Type)application.getOrCreateSubgraphByTypeAndName("dm_type", sysObj.getTypeName());
		}
	}
	
	void 								createSubgraph_AliasSet(DpsExportApplication application, IDfSysObject sysObj)
	throws DfException, DfDocAppException
	{
		//store a pointer to the alias set's subgraph
		if (sysObj.getAliasSetId() != null && !(sysObj.getAliasSetId().isNull()))
		{
			aliasSet = (DpsExportNode_AliasSet)application.getOrCreateSubgraphByObjectId(
											sysObj.getAliasSetId());
		}
	}

	void 								createSubgraph_Policy(DpsExportApplication application, IDfSysObject sysObj)
	throws DfException, DfDocAppException
	{
		//store a pointer to the lifecycle's subgraph
		if (sysObj.getPolicyId() != null && ! (sysObj.getPolicyId().isNull()))
		{
			policy = (DpsExportNode_Policy)application.getOrCreateSubgraphByObjectId(
										sysObj.getPolicyId());
		}
	}
	
	void 								createSubgraph_ACLTemplate(DpsExportApplication application, IDfSysObject sysObj)
	throws DfException, DfDocAppException
	{
		//store a pointer to the subgraph of the template the ACL was instantiated from
		IDfACL tmpACL = sysObj.getACL();

		// ACL class 2: an instance of an ACL template
		boolean isInstance = (2 == tmpACL.getACLClass()) ? true : false;

		if (isInstance)
		{
			// An instance ACL's name is mapped back to its template id; if no template is found,
			// aclTemplate keeps its previous value.
			IDfId tmpACLId = DpsUtilities.aclInstanceNameToACLTemplateId(tmpACL.getObjectName());
			if (tmpACLId != null && !tmpACLId.isNull())
				aclTemplate = (DpsExportNode_ACL)application.getOrCreateSubgraphByObjectId(tmpACLId);
		}
		else
			aclTemplate = null;	
	}



	/**
	@hidesources
	Default constructor.
	*/		
	DpsExportNode_SysObject()
	{
		super();
	}


	/**serial version ID for the class*/
	static final long		serialVersionUID 	= 2L;

	private void checkAliasExists(DpsExportApplication application, String realAliasName) 
	throws DfException, DfDocAppException
	{
		boolean found = false;

		// This assumes the application has a default alias set; getNumberOfAliasName is called on
		// it without a null check.
		DpsExportNode_AliasSet tempAliasSet = ((DpsExportNode_Application)application.getOrCreateSubgraphByTypeAndName("dm_application",
		 																		application.getApplicationName())).getDefaultAliasSet();
		int numAlias = tempAliasSet.getNumberOfAliasName();
		for (int i=0; !found && i<numAlias; i++)
		{
			
			String nextAlias = tempAliasSet.getAliasNameAtIndex(i);
			
			if (realAliasName.equals(nextAlias))
				found = true;
		}
		if (!found)
		{
			DpsUtilities.writeOutput(1, "Unable to archive the DocApp since the following alias: " + realAliasName
										+ " does not exist in the default alias set.");
			// A missing alias stops the whole export with error 4269, after the reason has been
			// written to the output.
			throw new DfDocAppException(4269, realAliasName, "", "");
		}		
	}

	private String parseAliasName(String aliasName)
	{
		if (aliasName == null || aliasName.equals(""))
			return "";
		// Only one leading percent sign is removed; for example, "%owner" becomes "owner".
		if (aliasName.startsWith("%"))
		{
			return aliasName.substring(1);
		}
		else
			return aliasName;
	}
	public int translateToDefaultUpgOption(){
			return 3;
	}
	
}
