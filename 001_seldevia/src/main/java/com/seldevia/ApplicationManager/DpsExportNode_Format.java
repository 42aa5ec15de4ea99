/*
 * Copies the attributes of a repository format object into fields of an export node, so they
 * travel with the serialized node. createSubgraph runs the parent's work first, then reads the
 * basic attributes, the topic attributes only when the format can be indexed, the rich-media
 * attributes and default storage name only when the object has richmedia_enabled, and the
 * repeating format_class values when present. The public getters then serve these fields, turning
 * empty strings into null and missing format_class values into a count of zero.
 */
package com.seldevia.ApplicationManager;

import com.seldevia.fc.client.IDfFormat;
import com.seldevia.fc.client.IDfPersistentObject;
import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.IDfId;

import java.io.Serializable;
import java.util.Vector;

public class DpsExportNode_Format extends DpsExportNode implements Serializable
{
	// information about the format
	private String m_name;								//name (String)
	private boolean m_canIndex;						//can_index (Boolean)
	private String m_comClassId;					//COM_class_id (String)
	private String m_description;					//description (String)
	private String m_dosExtension;				//DOS_extension (String)
	private int m_iconIndex;							//icon_index (int)
	private boolean m_isHidden;						//is_hidden (Boolean)
	private String m_macCreator;					//mac_creator (String)
	private String m_macType;							//mac_type (String)
	private String m_mimeType;						//MIME_type (String)
	private String m_topicFilter;					//topic_filter (String)
	private String m_topicFormatName;			//topic_format_name (String)
	private boolean m_topicTransform;			//topic_transform (Boolean)
	private String m_win31App;						//win31_app (String)
	private boolean m_richMediaEnabled;		//richmedia_enabled (Boolean)
	private String m_assetClass;					//asset_class (String)
	/**
	 * Holds the name attribute of the storage object that default_storage points to, not the id
	 * itself; stays null when the id is null or the session lookup returns null.
	 */
	private String m_defaultStorage;			//default_storage (id referencing storage object)
	private String m_fileNameModifier;		//filename_modifier (String)
	/**
	 * Created only when the object has a format_class attribute; until then getFormatClassCount
	 * reports zero and getFormatClassAtIndex returns null.
	 */
	private Vector m_formatClass;					//format_class (List of Strings)
	static final long serialVersionUID = 1L;
	
	/**
	 * Each single-valued String getter here reports an empty value as null: a stored "" returns
	 * null, while "pdf" returns "pdf".
	 */
	public String getFormatName() 									{ if (m_name != null && !m_name.equals("")) {return m_name;} else { return null; } }
	public String getDescription()									{ if (m_description != null && !m_description.equals("")) {return m_description;} else { return null; } }
	public String getCOMClassId()										{ if (m_comClassId != null && !m_comClassId.equals("")) {return m_comClassId;} else { return null; } }
	public String getDosExtension() 								{ if (m_dosExtension != null && !m_dosExtension.equals("")) {return m_dosExtension;} else { return null; } }
	public int getIconIndex() 											{ return m_iconIndex; }
	public boolean isHidden() 											{ return m_isHidden; }
	public String getMacCreator() 									{ if (m_macCreator != null && !m_macCreator.equals("")) {return m_macCreator;} else { return null; } }
	public String getMacType() 											{ if (m_macType != null && !m_macType.equals("")) {return m_macType;} else { return null; } }
	public String getMIMEType() 										{ if (m_mimeType != null && !m_mimeType.equals("")) {return m_mimeType;} else { return null; } }
	public String getWin31App() 										{ if (m_win31App != null && !m_win31App.equals("")) {return m_win31App;} else { return null; } }
	public boolean canIndex() 											{ return m_canIndex; }
	public boolean getTopicTransform() 							{ return m_topicTransform; }
	public String getTopicFormatName() 							{ if (m_topicFormatName != null && !m_topicFormatName.equals("")) {return m_topicFormatName;} else { return null; } }
	public String getTopicFilter() 									{ if (m_topicFilter != null && !m_topicFilter.equals("")) {return m_topicFilter;} else { return null; } }
	public boolean getRichMediaEnabled() 						{ return m_richMediaEnabled; }
	public String getAssetClass() 									{ if (m_assetClass != null && !m_assetClass.equals("")) {return m_assetClass;} else { return null; } }
	public String getFileNameModifier() 						{ if (m_fileNameModifier != null && !m_fileNameModifier.equals("")) {return m_fileNameModifier;} else { return null; } }
	public String getDefaultStorage() 							{ if (m_defaultStorage != null && !m_defaultStorage.equals("")) {return m_defaultStorage;} else { return null; } }
	/**
	 * Returns null both when no format_class values were read and when i is at or beyond the
	 * count; with three values, index 3 gives null.
	 */
	public String getFormatClassAtIndex(int i)			{ if (((m_formatClass != null)) && (i<m_formatClass.size())) { return (String)m_formatClass.get(i); } else {return null;} }
	public int getFormatClassCount() 								{ if (m_formatClass != null) { return m_formatClass.size(); } else {return 0;} }

	/**
	 * The caller must pass a format object, since it is cast to IDfFormat after the parent's work;
	 * returns this node once its fields are filled.
	 */
	DpsExportNode createSubgraph(DpsExportApplication app, IDfPersistentObject po)
																													throws DfException, DfDocAppException
	{
		IDfPersistentObject defaultStorage;
		IDfId storageId;

		// do what the parent does first
		super.createSubgraph(app, po);

		IDfFormat returnFormat = (IDfFormat)po;
		m_name = returnFormat.getName();
		m_description = returnFormat.getDescription();

		// ----------------------------------------------------------------
		//
		// Save off the basic format attributes
		//
		m_comClassId = returnFormat.getCOMClassId();
		m_dosExtension = returnFormat.getDOSExtension();
		m_iconIndex = returnFormat.getInt("icon_index");
		m_isHidden = returnFormat.isHidden();
		m_macCreator = returnFormat.getMacCreator();
		m_macType = returnFormat.getMacType();
		m_mimeType = returnFormat.getMIMEType();
		m_win31App = returnFormat.getWin31App();

		//
		// topic attributes only matter if the format can be indexed
		//
		m_canIndex = returnFormat.canIndex();
		// Only an indexable format gets its topic attributes; otherwise m_topicTransform,
		// m_topicFormatName and m_topicFilter keep their current values, which are false and null
		// on a new node.
		if (m_canIndex)
		{
			m_topicTransform = returnFormat.getTopicTransform();
			// Only one of the two topic fields is filled: topic_transform true stores the topic
			// format name, false stores the topic filter.
			if (m_topicTransform)
			{
				m_topicFormatName = returnFormat.getTopicFormatName();
			}
			else
			{
				m_topicFilter = returnFormat.getTopicFilter();
			}
		}

		//
		// if the rich media attributes exist, we want a few more attributes
		// plus the name of the default storage object
		//
		if (returnFormat.hasAttr("richmedia_enabled"))
		{
			m_richMediaEnabled = returnFormat.getBoolean("richmedia_enabled");
			m_fileNameModifier = returnFormat.getString("filename_modifier");
			m_assetClass = returnFormat.getString("asset_class");

			storageId = returnFormat.getId("default_storage");
			if ((storageId != null) && !storageId.isNull())
			{
				// The storage object is fetched through the application's session so that its
				// name, rather than its id, is what gets exported.
				defaultStorage = app.getSession().getObject(storageId);
				if (defaultStorage != null)
					m_defaultStorage = defaultStorage.getString("name");
			}
		}

		//
		// iterate on all the format_class values and save them off
		//
		if (returnFormat.hasAttr("format_class"))
		{
			if (m_formatClass == null)
				m_formatClass = new Vector();

			int numVals = returnFormat.getValueCount("format_class");

			// Values from position 0 to getValueCount minus one are appended in that order; two
			// values land at positions 0 and 1.
			for (int i=0;i<numVals;i++)
			{
				m_formatClass.add(returnFormat.getRepeatingString("format_class",i));
			}
		}
		
		return this;
	}	//end createSubgraph()

	DpsExportNode_Format()
	{
	}
}	//end DpsExportNode_Format
