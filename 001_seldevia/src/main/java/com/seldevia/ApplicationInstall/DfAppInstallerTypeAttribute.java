/*
 * Builds and runs ALTER TYPE statements that add one attribute of an exported type, or modify it,
 * in a repository session, together with its data-dictionary settings and per-locale text. The
 * constructor reads the name, data type, length and repeating flag at one index of the type node,
 * then setAttributeDDInfo picks out the matching domain override and its NLS entries. addAttribute
 * and alterAttribute set the new/existing flag and call addDDInfo, which builds the parenthesized
 * clause list through the create*Query helpers; these helpers share m_placeComma to place commas.
 * Afterwards addNlsDDInfo issues at most one MODIFY per NLS entry, with the session locale
 * switched to that entry's key. In modify mode empty values become NULL settings or DROP/TRUNCATE
 * clauses, while in add mode they are left out.
 */
package com.seldevia.ApplicationInstall;

import com.seldevia.ApplicationManager.DpsExportNode;
import com.seldevia.ApplicationManager.DpsExportNode_AggrDomain;
import com.seldevia.ApplicationManager.DpsExportNode_CondIdExpr;
import com.seldevia.ApplicationManager.DpsExportNode_DdInfo;
import com.seldevia.ApplicationManager.DpsExportNode_Domain;
import com.seldevia.ApplicationManager.DpsExportNode_FuncExpr;
import com.seldevia.ApplicationManager.DpsExportNode_NlsDdInfo;
import com.seldevia.ApplicationManager.DpsExportNode_Type;
import com.seldevia.ApplicationManager.DpsExportNode_ValueList;
import com.seldevia.ApplicationManager.DpsExportNode_ValueQuery;
import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.client.IDfTypedObject;
import com.seldevia.fc.common.DfException;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Each builder call resets m_placeComma, and the clause helpers read m_bNew, so one instance has
 * to build its statements one after another.
 */
public class DfAppInstallerTypeAttribute extends DfAppInstallerObject
{
	/**
	 * attrIndex must be valid for every parallel attribute array of the node (names, types,
	 * lengths, repeating flags). setAttributeDDInfo runs last because it matches the override by
	 * m_name, which has to be set first.
	 */
	public DfAppInstallerTypeAttribute( DpsExportNode_Type theNode, int attrIndex, IDfSession sess )
	{
		super();
		m_nlsInfo = new Vector();
		m_context = sess;
		
		m_name		= theNode.getAttrNames()[attrIndex];
		
		// map the exported attribute type code to its DQL type name
		switch( theNode.getAttrType()[attrIndex] )
		{
			// A code outside the listed cases leaves m_dataType at its initial empty string.
			case 0	: m_dataType = "boolean";	break;
			case 1	: m_dataType = "integer";	break;
			case 2	: m_dataType = "char";		break;
			case 3	: m_dataType = "ID";		break;
			case 4	: m_dataType = "time";		break;
			case 5	: m_dataType = "double";	break;				
			case 6	: m_dataType = "";			break;
		}
		
		// The length is stored for every type but is only written into queries when the data type
		// is "char".
		m_stringLength 	= theNode.getAttrLength()[attrIndex];
		m_repeating 	= theNode.getAttrRepeating()[attrIndex];
		setAttributeDDInfo( theNode );
	}
	public String getAttrDataType()
	{
		return m_dataType;
	}
	
	public int getAttrStringLength()
	{
		return m_stringLength;
	}
	
	/**
	 * Writes a char(n) clause with the stored length only when the attribute is char and the
	 * stored length exceeds newDataLength. For example, stored 64 and newDataLength 32 give "
	 * char(64)" followed by any dd clause. If neither part yields text, no ALTER runs, but the NLS
	 * entries are still applied.
	 */
	public void alterAttribute( int newDataLength ) throws DfException
	{
		String attrClauses = null;
		if( getAttrDataType().equals( "char" ) && getAttrStringLength() > newDataLength )
		{
			attrClauses = " char(" + DfAppInstallerUtilities.toString( m_stringLength ) + ")";
		}
		// Modify mode makes addDDInfo turn empty values into NULL, DROP and TRUNCATE clauses, so
		// settings already in the repository get cleared.
		setIsNew( false );
		String ddInfo = addDDInfo();
		if( ddInfo != null )
		{
			if( attrClauses != null )
			{
				attrClauses += ddInfo;
			}
			else
			{
				attrClauses = ddInfo;
			}
		}
		if( attrClauses != null )
		{
			String modifyQuery = "ALTER TYPE " + m_containingType + " MODIFY \"" + m_name + "\" " + attrClauses;
			DfAppInstallerUtilities.runQuery( modifyQuery, m_context );
		}
		addNlsDDInfo();
	}

	/**
	 * For a repeating char attribute "title" of length 32, the statement starts as Alter Type T
	 * ADD "title" char(32)  repeating , followed by the dd clause when there is one.
	 */
	public void addAttribute() throws DfException
	{
		String attrQuery = "Alter Type " + m_containingType + " ADD \"" + m_name + "\" " + m_dataType;
		if( getAttrDataType().equals( "char" ) )
		{
			attrQuery += "(" + DfAppInstallerUtilities.toString( m_stringLength ) + ") ";
		}
		else
		{
			attrQuery += " ";
		}
	
		if( m_repeating )
		{
			attrQuery += " repeating ";
		}
	
		// New mode makes the helpers skip empty values. The flag goes back to false before
		// addNlsDDInfo, so the NLS pass modifies the attribute that was just created.
		setIsNew( true );
		String addAllDDInfo = addDDInfo();
		if( addAllDDInfo != null )
		{
			attrQuery += addAllDDInfo;
		}
		DfAppInstallerUtilities.runQuery( attrQuery, m_context );
		setIsNew( false );
		addNlsDDInfo();
	}

	/**
	 * Also records the containing type name. Without a type override or a matching attribute name,
	 * m_ddInfo stays null and m_nlsInfo stays empty, so addDDInfo returns null and addNlsDDInfo
	 * does nothing.
	 */
	void setAttributeDDInfo( DpsExportNode_Type theNode )
	{
		m_theNode = theNode;
		m_containingType = m_theNode.getName();
		DpsExportNode_AggrDomain typeOverride = m_theNode.getTypeInfo().getTypeOverride();
		if( typeOverride != null )
		{
			String[] attrNames = typeOverride.getAttrName();
			int numAttrDomains = typeOverride.getNumberOfAttrDomain();
			int domainNum = -1;
			// A linear scan where the first name match wins. It assumes attrNames holds at least
			// getNumberOfAttrDomain entries.
			for( int i = 0; i < numAttrDomains; i++ )
			{
				if( attrNames[i].equals( m_name ) )
				{
					domainNum = i;
					break;
				}
			}
			if( domainNum < 0 )
			{
				return;
			}
			else
			{
				DpsExportNode_Domain theDomain = typeOverride.getAttrDomainAtIndex( domainNum );
				if( theDomain != null )
				{
					// primary info - logical information
					m_ddInfo = theDomain.getDdInfo();
					// NLS info
					int numNlsInfo = theDomain.getNumberOfNlsDdInfos();
					for( int j = 0; j < numNlsInfo; j++ )
					{
						DpsExportNode_NlsDdInfo nlsDDInfo = theDomain.getNlsDdInfoAtIndex( j );
						if( nlsDDInfo != null )
						{
							String nlsKey = null;
							// Keys are matched to NLS entries by position. When there are fewer
							// keys than entries, the key is null and addNlsDDInfo keeps the
							// current session locale for that entry.
							String[] nlskeys = theDomain.getNlsKey();
							if( j < nlskeys.length )
							{
								nlsKey = nlskeys[j];
							}
							DfNlsInfo dfNlsInfo = new DfNlsInfo( nlsDDInfo, nlsKey );
							m_nlsInfo.addElement( dfNlsInfo );
						}
						theDomain.getNlsDefault();
					}
				}
			}
		}
		else
		{
			return;
		}
	}

	/**
	 * Turns one value-assist node into a DfvalueAssist appended to the vector. Only query and list
	 * assists are kept; any other type, or a null node, adds nothing, so later entries can sit at
	 * a lower index than idx.
	 */
	void setAssistValues( Vector valueAssistVector, DpsExportNode valueAssist, 
							DpsExportNode_FuncExpr conditionObj, int idx )
	{
		if( valueAssist != null )
		{
			String assistType = valueAssist.getType();
			// getType must not return null, because equals is called on it.
			if( assistType.equals( "dm_value_query" ) )
			{
				DpsExportNode_ValueQuery valueQueryValue = (DpsExportNode_ValueQuery)valueAssist;
				if( valueQueryValue != null )
				{
					DfvalueAssist valueAssistEntry = new DfvalueAssist();
					valueAssistEntry.assistType = assistType;
					valueAssistEntry.allowCaching = valueQueryValue.getAllowCaching();
					valueAssistEntry.completeList = valueQueryValue.getCompleteList();
					valueAssistEntry.queryAttribute = valueQueryValue.getQueryAttribute();
										
					String[] qryString = valueQueryValue.getQueryString();
					// Inserting at index i into a fresh vector appends, so query strings keep
					// their export order.
					for( int i = 0; i < qryString.length; i++ )
					{
						valueAssistEntry.queryString.insertElementAt( qryString[i], i );
					}
					// Without a condition object, as for the default assist, conditionString stays
					// null.
					if( conditionObj != null )
					{
						String[] condText = conditionObj.getExpressionText();
						valueAssistEntry.conditionString = "";
						for( int j = 0; j < condText.length; j++ )
						{
							valueAssistEntry.conditionString += condText[j];
						}						
					}
					valueAssistVector.addElement( valueAssistEntry );
				}
			}
			else if( assistType.equals( "dm_value_list" ) )
			{
				DpsExportNode_ValueList valueListValue = (DpsExportNode_ValueList)valueAssist;
				if( valueListValue != null )
				{
					DfvalueAssist valueAssistEntry = new DfvalueAssist();
					valueAssistEntry.assistType = assistType;
					// get the valid values vector
					String[] validVals = valueListValue.getValidValues();
					for( int i = 0; i < validVals.length; i++ )
					{
						valueAssistEntry.validValues.insertElementAt( validVals[i], i );
					}
					if( conditionObj != null )
					{
						String[] condText = conditionObj.getExpressionText();
						valueAssistEntry.conditionString = "";
						for( int j = 0; j < condText.length; j++ )
						{
							valueAssistEntry.conditionString += condText[j];
						}						
					}
					valueAssistEntry.completeList = valueListValue.getCompleteList();
					valueAssistVector.addElement( valueAssistEntry );
				}
			}
		}
	}

	/**
	 * The value is wrapped in single quotes after fixEscapeCharacters, with ", " in front if an
	 * earlier fragment was written. An empty value gives "SET field = NULL" in modify mode and ""
	 * in new mode. fieldValue must not be null.
	 */
	String createStringQuery( String fieldName, String fieldValue )
	{
		String queryString = "";
		if( !fieldValue.equals( "" ) )
		{
			if( m_placeComma )
			{
				queryString += ", ";
			}
			String workingValue = fixEscapeCharacters( fieldValue, "'" );
			queryString += "SET " + fieldName + " = '" + workingValue + "'";
			m_placeComma = true;
		}
		else
		{
			if( !isNew() )
			{
				if( m_placeComma )
				{
					queryString += ", ";
				}
				queryString += "SET " + fieldName + " = NULL";
				m_placeComma = true;
			}
		}
		return queryString;
	}

	/**
	 * Zero counts as unset. A value of 0 writes nothing in new mode and "SET field = NULL" in
	 * modify mode, while 3 after an earlier fragment gives ", SET default_search_op = 3".
	 */
	String createIntQuery( String fieldName, int fieldValue )
	{
		String fieldValueString = DfAppInstallerUtilities.toString( fieldValue );
		String queryString = "";
		if( !fieldValueString.equals( "0" ) && !fieldValueString.equals( "" ) )
		{
			if( m_placeComma )
			{
				queryString += ", ";
			}
			queryString += "SET " + fieldName + " = " + fieldValueString;
			m_placeComma = true;
		}
		else
		{
			if( !isNew() )
			{
				if( m_placeComma )
				{
					queryString += ", ";
				}
				queryString += "SET " + fieldName + " = NULL";
				m_placeComma = true;
			}
		}
		return queryString;
	}

	/**
	 * Only 0 and 1 are written as values. Any other int, for example -1, counts as unset and is
	 * handled like zero in createIntQuery.
	 */
	String createBooleanQuery( String fieldName, int fieldValue )
	{
		String queryString = "";
		if( fieldValue == 0  || fieldValue == 1 )
		{
			if( m_placeComma )
			{
				queryString += ", ";
			}
			queryString += "SET " + fieldName + " = " + DfAppInstallerUtilities.toString( fieldValue );
			m_placeComma = true;
		}
		else
		{
			if( !isNew() )
			{
				if( m_placeComma )
				{
					queryString += ", ";
				}
				queryString += "SET " + fieldName + " = NULL";
				m_placeComma = true;
			}
		}
		return queryString;
	}
	
	/**
	 * char and ID values are escaped and single-quoted, so abc becomes 'abc'. time values are
	 * wrapped as date('...'). All other types are inserted raw.
	 */
	String convertBasedOnDataType( String fieldValue )
	{
		String valueString = "";
		if( m_dataType.equals( "char" ) ||
			m_dataType.equals( "ID" ) )
		{
			String workingValue = fixEscapeCharacters( fieldValue, "'" );
			valueString = "'" + workingValue + "'";
		}
		else if( m_dataType.equals( "time" ) )
		{
			valueString = "date(\'" + fixEscapeCharacters( fieldValue, "'" ) + "\')";
		}
		else
		{
			valueString = fieldValue;
		}
		return valueString;
	}

	/**
	 * For query assists only the first query string is used, and queryAttribute must be non-null.
	 * A list with values a and b on a char attribute, marked complete, gives "LIST ('a', 'b') IS
	 * COMPLETE ". An empty list, or an unknown type, gives "".
	 */
	String valueAssistQuery( DfvalueAssist valueAssist )
	{
		String valueAssistString = "";
		if( valueAssist.assistType.equals( "dm_value_query" ) )
		{
			if( valueAssist.queryString.size() > 0 )
			{
				valueAssistString += "QRY '" + fixEscapeCharacters( (String)valueAssist.queryString.elementAt(0), "'" ) + "' ";
			}
			if( valueAssist.queryAttribute.length() > 0 )
			{
				valueAssistString += "QRY ATTR = " + valueAssist.queryAttribute + " ";
			}
			if( valueAssist.allowCaching )
			{
				valueAssistString += "ALLOW CACHING ";
			}
			if( valueAssist.completeList )
			{
				valueAssistString += "IS COMPLETE ";
			}
			else
			{
				valueAssistString += "IS NOT COMPLETE ";
			}
		}
		else if( valueAssist.assistType.equals( "dm_value_list" ) )
		{
			int numberOfValues = valueAssist.validValues.size();
			if( numberOfValues > 0 )
			{
				String validValues = "LIST (";
				for( int i = 0; i < numberOfValues; i++ )
				{
					// Empty list entries are left out of the LIST clause.
					if( !((String)valueAssist.validValues.elementAt(i)).equals( "" ) )
					{
						if( i > 0 )
						{
							validValues += ", ";
						}
						validValues += convertBasedOnDataType( (String)valueAssist.validValues.elementAt(i) );
					}
				}
				validValues += ") ";
				if( valueAssist.completeList )
				{
					valueAssistString = validValues + "IS COMPLETE ";
				}
				else
				{
					valueAssistString = validValues + "IS NOT COMPLETE ";
				}
			}
		}
		return valueAssistString;
	}
	
	/**
	 * Builds one clause list per NLS entry and resets m_placeComma for each. A format pattern is
	 * always written together with format_pattern_tag.
	 */
	void addNlsDDInfo() throws DfException
	{
		if( ( m_nlsInfo != null ) && 
			( m_nlsInfo.size() != 0 ) )
		{
			Enumeration theNlsInfo = m_nlsInfo.elements();
			while( theNlsInfo.hasMoreElements() )
			{
				DfNlsInfo nlsDDInfoToWorkWith = (DfNlsInfo)theNlsInfo.nextElement();
				DpsExportNode_NlsDdInfo targetNlsDDInfo = nlsDDInfoToWorkWith.nlsDDInfo;
				String targetNlsKey = nlsDDInfoToWorkWith.nlsKey;
				String attrQuery = "( ";
				
				// extend this to all the different chagable items.
				m_placeComma = false;
				attrQuery += createStringQuery( "label_text", targetNlsDDInfo.getLabelText() );
				attrQuery += createStringQuery( "help_text", targetNlsDDInfo.getHelpText() );
				attrQuery += createStringQuery( "comment_text", targetNlsDDInfo.getCommentText() );
				attrQuery += createStringQuery( "category_name", targetNlsDDInfo.getCategoryName() );
				attrQuery += createStringQuery( "not_null_msg", targetNlsDDInfo.getNotNullMsg() );
				
				String formatPatternString = fixEscapeCharacters( targetNlsDDInfo.getFormatPattern(), "'" );
				if( formatPatternString != null && !formatPatternString.equals( "" ) )
				{
					if( m_placeComma )
					{
						attrQuery += ", ";
					}
					attrQuery += "SET format_pattern = '" + formatPatternString + "', SET format_pattern_tag = 1";
					m_placeComma = true;
				}
				else
				{
					if( !isNew() )
					{
						if( m_placeComma )
						{
							attrQuery += ", ";
						}
						attrQuery += "SET format_pattern = NULL, SET format_pattern_tag = NULL";
						m_placeComma = true;
					}
				}
				// handle NLS constraints
				if( m_placeComma )
				{
					attrQuery += ", ";
				}
				// In modify mode the stored messages are truncated first, so the APPEND steps
				// below replace them rather than add to them.
				if( !isNew() )
				{
					attrQuery += "TRUNCATE val_constraint_msg";
					m_placeComma = true;
				}
				String[] valConstraintMsg = targetNlsDDInfo.getValConstraintMsg();
				for( int i = 0; i < valConstraintMsg.length; i++ )
				{
					if( m_placeComma )
					{
						attrQuery += ", ";
					}
					String workingValue = fixEscapeCharacters( valConstraintMsg[i], "'" );
					attrQuery += "APPEND val_constraint_msg = '" + workingValue + "'";
					m_placeComma = true;
				}
				// get the mapping table	
				String[] mapDataString = targetNlsDDInfo.getMapDataString();
				String[] mapDescription = targetNlsDDInfo.getMapDescription();
				String[] mapDisplayString = targetNlsDDInfo.getMapDisplayString();
				
				// Rows are built by position, so mapDisplayString and mapDescription must be at
				// least as long as mapDataString. A blank display or comment is written as ''.
				if( mapDataString.length > 0 )
				{
					if( m_placeComma )
					{
						attrQuery += ", ";
					}
					String mappingTable = "MAPPING TABLE (";
					for( int j = 0; j < mapDataString.length; j++ )
					{
						if( j != 0 )
						{
							mappingTable += ", ";
						}
						if( mapDataString[j] != "" )
						{
							mappingTable += "VALUE = " + 
								convertBasedOnDataType( mapDataString[j] );
							if( mapDisplayString[j] != "" )
							{
								mappingTable += " DISPLAY = '" + 
									fixEscapeCharacters( mapDisplayString[j], "'" ) + "' ";
							}
							else
							{
								mappingTable += " DISPLAY = ''";
							}
							if( mapDescription[j] != "" )
							{
								mappingTable += " COMMENT = '" + 
									fixEscapeCharacters( mapDescription[j], "'" ) + "' ";
							}
							else
							{
								mappingTable += " COMMENT = ''";
							}
						}
					}
					attrQuery += mappingTable + " ) ";
					m_placeComma = true;
				}
				else if( !isNew() )
				{
					if( m_placeComma )
					{
						attrQuery += ", ";
					}
					attrQuery += "DROP MAPPING TABLE";
					m_placeComma = true;
				}
				attrQuery += ")";			
				// When no fragment was added the list stays "( )", and no statement runs for this
				// entry.
				if( !attrQuery.equals( "( )" ) )
				{
					String modifyQuery = "ALTER TYPE " + m_containingType + " MODIFY \"" + m_name + "\" " + attrQuery;
					String sessLocaleValue = null;
					// now set the session locale if necessary.
					IDfTypedObject sessConfigObj = m_context.getSessionConfig();
					// The session locale is saved and switched to the entry's key only for this
					// query. If runQuery throws, the restore below is not reached.
					if( targetNlsKey != null )
					{
						sessLocaleValue = sessConfigObj.getString( "session_locale" );
						sessConfigObj.setString( "session_locale", targetNlsKey );
					}
					DfAppInstallerUtilities.runQuery( modifyQuery, m_context );					
					if( targetNlsKey != null )
					{
						sessConfigObj.setString( "session_locale", sessLocaleValue );
					}
				}
			}
		}
	}

	/**
	 * Returns the clause list as " ( ... )" in this order: search ops, scalar fields, value
	 * assistance, checks. It returns null when there is no dd info or no fragment was written.
	 */
	String addDDInfo()
	{
		if( m_ddInfo == null )
		{
			return null;
		}
		String attrAddition = " (";
		m_placeComma = false;
		int[] allowedSearchOps = m_ddInfo.getAllowedSearchOp();
		if( allowedSearchOps != null && allowedSearchOps.length > 0 )
		{
			if( m_placeComma )
			{
				attrAddition += ", ";
			}
			// In modify mode the old list is truncated so the indexed SETs replace it. Ops [1, 4]
			// give "SET allowed_search_ops[0] = 1, SET allowed_search_ops[1] = 4".
			if( !isNew() )
			{
				attrAddition += "TRUNCATE allowed_search_ops,";
			}
			attrAddition += "SET allowed_search_ops[0] = " + allowedSearchOps[0];
			for( int i = 1; i < allowedSearchOps.length; i++ )
			{
				attrAddition += ", SET allowed_search_ops["+ DfAppInstallerUtilities.toString( i );
				attrAddition += "] = " + allowedSearchOps[i];
			}
			m_placeComma = true;
		}
		
		// extend this to all the different changable items.
		attrAddition += createIntQuery( "default_search_op", m_ddInfo.getDefaultSearchOp() );
		attrAddition += createStringQuery( "default_search_arg", m_ddInfo.getDefaultSearchArg() );
		attrAddition += createBooleanQuery( "is_required", m_ddInfo.getIsRequired() );
		attrAddition += createBooleanQuery( "is_hidden", m_ddInfo.getIsHidden() );
		attrAddition += createBooleanQuery( "read_only", m_ddInfo.getReadOnly() );
		attrAddition += createBooleanQuery( "ignore_immutable", m_ddInfo.getIgnoreImmutable() );
		attrAddition += createBooleanQuery( "not_null", m_ddInfo.getNotNull() );
		attrAddition += createBooleanQuery( "ignore_constraints", m_ddInfo.getIgnoreConstraints() );	
		attrAddition += createIntQuery( "life_cycle", m_ddInfo.getLifeCycle() );
		// handle value assist conditions
		DpsExportNode_CondIdExpr valueAssistCondObject = m_ddInfo.getCondValueAssist();
		if( valueAssistCondObject != null )
		{
			Vector valueAssistVector = new Vector();
			int numValueAssists = valueAssistCondObject.getNumberOfConditionObjects();
			
			// Conditioned assists are collected first and the default follows with a null
			// condition. Entries of an unsupported type are dropped.
			for( int i = 0; i < numValueAssists; i++ )
			{
				setAssistValues( valueAssistVector, 
									valueAssistCondObject.getConditionObjectAtIndex( i ),
									valueAssistCondObject.getExpressionAtIndex( i ), i );
			}
			// add the elseObject
			setAssistValues( valueAssistVector, 
								valueAssistCondObject.getDefaultObject(),
								null, numValueAssists );
			// now actually do something with the value assist vector.
			if( valueAssistVector.size() > 0 )
			{
				if( m_placeComma )
				{
					attrAddition += ", ";
				}
				DfvalueAssist firstAssist = (DfvalueAssist)valueAssistVector.elementAt(0);
				String conditionText = firstAssist.conditionString;
				
				attrAddition += "VALUE ASSISTANCE IS ";
				// With several entries the first becomes IF, the middle ones ELSEIF, and the last
				// vector entry ELSE. Three entries give IF (c0) A0 ELSEIF (c1) A1 ELSE A2. A
				// single entry is written with no condition.
				if( valueAssistVector.size() > 1 )
				{
					attrAddition += "IF ('" + fixEscapeCharacters( conditionText, "'" ) + "') ";
					attrAddition += valueAssistQuery( firstAssist );
				
					for( int i = 1 ; i < valueAssistVector.size() - 1; i++ )
					{
						DfvalueAssist theAssist = (DfvalueAssist)valueAssistVector.elementAt(i);
						String workingString = fixEscapeCharacters( theAssist.conditionString, "'" );
						attrAddition += "ELSEIF ('" + workingString + "') ";
						attrAddition += valueAssistQuery( theAssist );
					}
					attrAddition += "ELSE ";
				}
				// the default (else) assist is the last entry
				attrAddition += valueAssistQuery( (DfvalueAssist)valueAssistVector.elementAt( valueAssistVector.size() - 1 ) );
				m_placeComma = true;
			}
		}
		else if( !isNew() )
		{
			if( m_placeComma )
			{
				attrAddition += ", ";
			}
			attrAddition += "DROP VALUE ASSISTANCE";
			m_placeComma = true;
		}
		// handle check 
		if( !isNew() )
		{
			if( m_placeComma )
			{
				attrAddition += ", ";
			}
			attrAddition += "DROP CHECK";
			m_placeComma = true;
		}
		int numberOfCheckClauses = m_ddInfo.getNumberOfValConstraints();
		for( int j = 0; j < numberOfCheckClauses; j++ )
		{
			if( m_placeComma )
			{
				attrAddition += ", ";
			}
			String[] exprText  = m_ddInfo.getValConstraintAtIndex( j ).getExpressionText();
			String theExpression = "";
			for( int i = 0; i < exprText.length; i++ )
			{
				theExpression += exprText[i];
			}
			if( !isNew() )
			{
				attrAddition += "ADD ";
			}
			attrAddition += "CHECK (\'" + fixEscapeCharacters( theExpression, "'" ) + "\') ";
			// The enforcement array runs parallel to the constraints: 0 gives DISABLE, and any
			// other value gives ENFORCE BY APPLICATION.
			int[] valConstEnfs = m_ddInfo.getValConstraintEnf();
			if( valConstEnfs[j] == 0 )
			{
				attrAddition += " DISABLE ";
			}
			else
			{
				attrAddition += " ENFORCE BY APPLICATION ";
			}
			m_placeComma = true;
		}
	
		attrAddition += " )";
		// " ( )" means no fragment was written, so callers get null and leave out the clause.
		if( attrAddition.equals( " ( )" ) )
		{
			attrAddition = null;
		}
		return attrAddition;
	}
	
	private void setIsNew( boolean bNew )
	{
		m_bNew = bNew;
	}
	private boolean isNew()
	{
		return m_bNew;
	}

	DpsExportNode_Type	m_theNode;
	/**
	 * True only inside addAttribute between its setIsNew calls. It selects whether empty values
	 * are skipped or cleared.
	 */
	boolean				m_bNew = false;
	String				m_dataType = "";
	String				m_containingType = "";
	int					m_stringLength = 0;
	boolean				m_repeating = false;
	/**
	 * DfNlsInfo entries in export order, filled by setAttributeDDInfo.
	 */
	Vector				m_nlsInfo;
	DpsExportNode_DdInfo	m_ddInfo;
	/**
	 * Shared by all fragment builders, and reset at the start of each clause list, so that ", " is
	 * written only between fragments.
	 */
	private	boolean	m_placeComma = false;

	/**
	 * Pairs one NLS dd entry with its locale key. The key may be null when the domain lists fewer
	 * keys than entries.
	 */
	class DfNlsInfo
	{
		public DpsExportNode_NlsDdInfo nlsDDInfo;
		public String nlsKey;
		
		public DfNlsInfo( DpsExportNode_NlsDdInfo ddInfo, String key )
		{
			nlsDDInfo = ddInfo;
			nlsKey = key;
		}
	}
	
	/**
	 * One value-assist branch. The constructor creates both vectors so they are never null, while
	 * queryAttribute and conditionString start out null.
	 */
	class DfvalueAssist
	{
		public	String queryAttribute;
		public	Vector queryString;
		public	boolean allowCaching;
		public	Vector validValues;
		public	boolean completeList;
		public	String assistType;
		public	String conditionString;
		
		public void init()
		{
			queryString = new Vector();
			validValues = new Vector();
		}
		
		public DfvalueAssist()
		{
			init();
		}
	}
}
