package com.seldevia.ApplicationManager;

import com.seldevia.fc.client.IDfCollection;
import com.seldevia.fc.client.IDfPersistentObject;
import com.seldevia.fc.client.IDfQuery;
import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.IDfId;

import java.io.Serializable;
import java.util.ArrayList;

/**
 This class is an extended class of DpsExportNode that
 represents the results of the Archive Process for a WorkFlow Skill Info object.
*/

public class DpsExportNode_SkillInfo extends DpsExportNode implements Serializable 
{

	/**
	@hidesources
	The skill name.
	*/
	private String skill_name;

	/**
	@hidesources
	The skill description.
	*/	
	private String skill_description;

	/**
	@hidesources
	The skill type.
	*/
	private int skill_type;
	
	/**
	@hidesources
	The valid values for an integer.
	*/
	private int[] valid_values_int;

	/**
	@hidesources
	The valid values for a double.
	*/
	private double[] valid_values_double;

	/**
	@hidesources
	The valid values for a string.
	*/
	private String[] valid_values_string;

	/**
	@hidesources
	The display text.
	*/
	private String[] display_text;

	/**
	@hidesources
	The skill operator.
	*/
	private int skill_operator;


	/**
	@hidesources
	The multiple select.
	*/
	private int multiple_select;

	/**
	@hidesources
	An array of pointers to userSkill children.
	*/
	private DpsExportNode_UserSkill[] userSkills;

	/**
	 * These strings are attribute names on the skill info object, passed to getString, getInt and
	 * the repeating getters in createSubgraph.
	 */
	private static final String SKILL_NAME            = "skill_name";
	private static final String SKILL_DESCRIPTION     = "skill_description";
	private static final String SKILL_TYPE            = "skill_type"; 
	private static final String VALID_VALUES_INT      = "valid_values_int"; 
	private static final String VALID_VALUES_DOUBLE   = "valid_values_double";  
	private static final String VALID_VALUES_STRING   = "valid_values_string";    
	private static final String DISPLAY_TEXT          = "display_text";      
	private static final String SKILL_OPERATOR        = "skill_operator";
	private static final String MULTIPLE_SELECT       = "multiple_select";	
     	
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
		// The name is read straight from the object here because skill_name is not set until after
		// the base class has run.
		DpsUtilities.writeOutput(1,"Archiving skill info : " + object.getString(SKILL_NAME));
		// Every increase of the indent level is paired with the decrease before the closing
		// message; an exception thrown in between leaves the level raised, because there is no
		// finally.
		DpsUtilities.increaseIndentLevel();
		// The base class runs before any field is set, so anything it reaches sees this node with
		// its skill fields still at their defaults.
		super.createSubgraph(application, object);
		skill_name = object.getString(SKILL_NAME);
		skill_description = object.getString(SKILL_DESCRIPTION);
		skill_type = object.getInt(SKILL_TYPE);
		// The three valid-value arrays are all read whatever skill_type is, so unused ones hold
		// whatever the repeating attributes contain.
		valid_values_int = DpsUtilities.getRepeatingInt(object, VALID_VALUES_INT );
		valid_values_double = DpsUtilities.getRepeatingDouble(object, VALID_VALUES_DOUBLE);
		valid_values_string = DpsUtilities.getRepeatingString(object, VALID_VALUES_STRING);
		display_text = DpsUtilities.getRepeatingString(object, DISPLAY_TEXT);		
		skill_operator = object.getInt(SKILL_OPERATOR);		
		multiple_select = object.getInt(MULTIPLE_SELECT);		
		// Children are found by a query on skill_info_id rather than by a reference held on this
		// object, so this runs last, once the node is filled in.
		userSkills = createUserSkills(application, object.getObjectId());
		DpsUtilities.decreaseIndentLevel();
		DpsUtilities.writeOutput(1,"Archived skill info : " + object.getString(SKILL_NAME));
		return this;
	}

	/**
	@hidesources<P>
	Method that creates the userSkills tree of DpsExportNodes rooted at
	the passed in skill info id.
	@param application DpsExportApplication to use to access other exportNodes
	@param skill_info_id object id to match userSkill's skill_info_id
	@return DpsExportNode_UserSkill[] an array of pointers to userSkill DpsExport children
	*/		
	private static DpsExportNode_UserSkill[] createUserSkills(DpsExportApplication application, 
																											IDfId skill_info_id)
	throws DfException
	{
		// This list holds user skill nodes despite its name.
		ArrayList 									acls = new ArrayList();
		IDfQuery 										query = DfAppUtils.getQuery();
		IDfCollection								col = null;
        DpsExportNode_UserSkill         dpsExportNode_userSkill;

		// The id is quoted into the DQL text, so its getId value must not itself contain a single
		// quote.
		query.setDQL("select r_object_id from dmc_wq_user_skill where skill_info_id = '" +
                                                                                skill_info_id.getId() + "'");
		try
		{
            IDfSession session = application.getSession();
            // A maximum of 0 places no cap on the number of rows returned.
            col = query.execute(session, 0);
            while (col.next())
            {
				// Each row is loaded as a full object only to read its id back;
				// getOrCreateSubgraphByObjectId then returns an existing node for an id seen
				// before, so repeated user skills are shared, not duplicated.
				dpsExportNode_userSkill = (DpsExportNode_UserSkill) application.getOrCreateSubgraphByObjectId(
							session.getObject(col.getId("r_object_id")).getObjectId());
				acls.add(dpsExportNode_userSkill);
			}
		}
		finally
		{
			// col stays null if execute throws, so closing it is guarded.
			if (col != null)
			{
				col.close();
			}
		}
		// With no matching rows this is an empty array, never null.
		return (DpsExportNode_UserSkill[])acls.toArray(new DpsExportNode_UserSkill[0]);
	}

	/**
	@hidesources
	Accessor method for DpsExportNode_SkillInfo skill_name.
	@return String. The skill name.
	*/
	public String getSkill_name()
	{
		return skill_name;
	}

	/**
	@hidesources
	Accessor method for DpsExportNode_SkillInfo skill_description.
	@return String. The skill description.
	*/
	public String getSkill_description()
	{
		return skill_description;
	}

	/**
	@hidesources
	Accessor method for DpsExportNode_SkillInfo skill_type.
	@return int. The skill type.
	*/
	public int getSkill_type()
	{
		return skill_type;
	}

	/**
	@hidesources
	Accessor method for DpsExportNode_SkillInfo valid_values_int.
	@return int[]. The valid values for an int.
	*/
	public int[] getValid_values_int()
	{
		return valid_values_int;
	}

	/**
	@hidesources
	Accessor method for DpsExportNode_SkillInfo valid_values_double.
	@return double[]. The valid values for a double.
	*/
	public double[] getValid_values_double()
	{
		return valid_values_double;
	}

	/**
	@hidesources
	Accessor method for DpsExportNode_SkillInfo valid_values_string.
	@return String[]. The valid values for a string.
	*/
	public String[] getValid_values_string()
	{
		return valid_values_string;
	}

	/**
	@hidesources
	Accessor method for DpsExportNode_SkillInfo display_text.
	@return String[]. The display text.
	*/
	public String[] getDisplay_text()
	{
		return display_text;
	}

	/**
	@hidesources
	Accessor method for DpsExportNode_SkillInfo skill_operator.
	@return int. The skill operator.
	*/
	public int getSkill_operator()
	{
		return skill_operator;
	}

	/**
	@hidesources
	Accessor method for DpsExportNode_SkillInfo multiple_select
	@return int. The multiple select.
	*/
	public int getMultiple_select()
	{
		return multiple_select;
	}

	/**
	@hidesources
	Default constructor.
	*/
	DpsExportNode_SkillInfo()
	{
		super();
	}

	/**
	@hidesources
	Accessor method for DpsExportNode_SkillInfo userSkill children.
	@return DpsExportNode_UserSkill[] List of children pointers
	*/
	public DpsExportNode_UserSkill[] getUserSkills()
	{
		return userSkills;
	}

	/**serial version id for the class  */
	static final long serialVersionUID = 1L;
}
