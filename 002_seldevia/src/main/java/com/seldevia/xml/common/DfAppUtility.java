package com.seldevia.xml.common;

import java.util.ArrayList;
import java.util.List;

/**
 * Static helpers that edit the arrays held by a map rule or application. Each edit builds a new
 * array and passes it to the matching setter, leaving the array it read unmodified. moveMapRule is
 * the exception and swaps in place.
 */
public final class DfAppUtility
{

	/**
	 * Adds the meta data.
	 *
	 * @param mapRule the map rule
	 * @param metaAttribute the meta attribute
	 * @param atIndex the at index
	 */
	public static void addMetaData(IDfMapRule mapRule, DfApplication.DctmAttr metaAttribute, int atIndex)
	{
		// A null attribute is ignored, so this method never adds a null entry to the metadata
		// array.
		if ( metaAttribute == null )
		{
			return;
		}

		DfApplication.DctmAttr[] sourceAttrs = mapRule.getMetaData();
		DfApplication.DctmAttr[] targetAttrs;

		// With no existing entries, atIndex does not matter and the new array holds only this
		// attribute.
		if ( sourceAttrs == null || sourceAttrs.length == 0 )
		{
			targetAttrs = new DfApplication.DctmAttr[1];
			targetAttrs[0] = metaAttribute;
		}
		else
		{
			// The new array is exactly one slot larger than the source, as addAndCopyArray
			// requires. That helper clamps atIndex into 0..sourceAttrs.length.
			targetAttrs = new DfApplication.DctmAttr[sourceAttrs.length + 1];

			addAndCopyArray(targetAttrs, sourceAttrs, metaAttribute, atIndex);
		}

		// The rule does not change until the rebuilt array is set here.
		mapRule.setMetaData(targetAttrs);
	}

	/**
	 * Adds the two may meta data.
	 *
	 * @param mapRule the map rule
	 * @param twoMetaAttribute the two meta attribute
	 * @param atIndex the at index
	 */
	public static void addTwoMayMetaData(IDfMapRule mapRule, DfApplication.TwoWayDctmAttr twoMetaAttribute, int atIndex)
	{
		// Same rules as addMetaData, applied to the two-way list.
		if ( twoMetaAttribute == null )
		{
			return;
		}

		DfApplication.TwoWayDctmAttr[] sourceAttrs = mapRule.getTwoWayMetadata();
		DfApplication.TwoWayDctmAttr[] targetAttrs;

		if ( sourceAttrs == null || sourceAttrs.length == 0 )
		{
			targetAttrs = new DfApplication.TwoWayDctmAttr[1];
			targetAttrs[0] = twoMetaAttribute;
		}
		else
		{
			targetAttrs = new DfApplication.TwoWayDctmAttr[sourceAttrs.length + 1];

			addAndCopyArray(targetAttrs, sourceAttrs, twoMetaAttribute, atIndex);
		}

		mapRule.setTwoWayMetadata(targetAttrs);
	}

	/**
	 * Delete the meta data.
	 *
	 * @param mapRule the mapRule object
	 * @param metaAttribute the meta attribute object
	 */
	public static void deleteMetaData(IDfMapRule mapRule, DfApplication.DctmAttr metaAttribute)
	{
		// The runtime type picks the list. A TwoWayDctmAttr is searched for only among two-way
		// metadata. Anything else, including null (which fails instanceof), is searched for among
		// plain metadata.
		if ( metaAttribute instanceof DfApplication.TwoWayDctmAttr )
		{
			DfApplication.TwoWayDctmAttr[] sourceAttrs = mapRule.getTwoWayMetadata();
			if ( sourceAttrs != null )
			{
				int deleteIndex = -1;
				for ( int idx = 0; idx < sourceAttrs.length; idx++ )
				{
					// Entries are matched by reference, not equals, and only the first identical
					// entry is removed.
					if ( sourceAttrs[idx] == metaAttribute )
					{
						deleteIndex = idx;
						break;
					}
				}

				// If the attribute is not found, no setter is called and the rule keeps its
				// current array.
				if ( deleteIndex > -1 )
				{
					DfApplication.TwoWayDctmAttr[] targetAttrs = new DfApplication.TwoWayDctmAttr[sourceAttrs.length - 1];
					deleteAndCopyArray(targetAttrs, sourceAttrs, deleteIndex);

					mapRule.setTwoWayMetadata(targetAttrs);
				}
			}
		}
		else
		{
			DfApplication.DctmAttr[] sourceAttrs = mapRule.getMetaData();

			if ( sourceAttrs != null )
			{
				int deleteIndex = -1;
				for ( int idx = 0; idx < sourceAttrs.length; idx++ )
				{
					if ( sourceAttrs[idx] == metaAttribute )
					{
						deleteIndex = idx;
						break;
					}
				}
				if ( deleteIndex > -1 )
				{
					DfApplication.DctmAttr[] targetAttrs = new DfApplication.DctmAttr[sourceAttrs.length - 1];

					deleteAndCopyArray(targetAttrs, sourceAttrs, deleteIndex);

					mapRule.setMetaData(targetAttrs);
				}
			}

		}
	}

	/**
	 * Adds the variable.
	 *
	 * @param mapRule the mapRule object
	 * @param var the var object
	 * @param atIndex the insert index
	 */
	public static void addVariable(IDfMapRule mapRule, DfApplication.Variable var, int atIndex)
	{
		DfApplication.Variable[] sourceVariables = mapRule.getVariables();
		DfApplication.Variable[] targetVariables;

		// Unlike addMetaData, var is not checked for null, so a null entry can be stored.
		if ( sourceVariables == null || sourceVariables.length <= 0 )
		{
			targetVariables = new DfApplication.Variable[1];
			targetVariables[0] = var;
		}
		else
		{
			targetVariables = new DfApplication.Variable[sourceVariables.length + 1];

			addAndCopyArray(targetVariables, sourceVariables, var, atIndex);
		}

		mapRule.setVariables(targetVariables);
	}

	/**
	 * Deletes the variable.
	 *
	 * @param mapRule the mapRule Object
	 * @param var the variable object
	 */
	public static void deleteVariable(IDfMapRule mapRule, DfApplication.Variable var)
	{
		DfApplication.Variable[] sourceVariables = mapRule.getVariables();

		if ( sourceVariables != null )
		{
			int deleteIndex = -1;
			for ( int j = 0; j < sourceVariables.length; j++ )
			{
				// Comparison is by reference, so an equal but distinct Variable object is not
				// removed.
				if ( sourceVariables[j] == var )
				{
					deleteIndex = j;
					break;
				}
			}
			if ( deleteIndex > -1 )
			{
				DfApplication.Variable[] targetVariables = new DfApplication.Variable[sourceVariables.length - 1];
				deleteAndCopyArray(targetVariables, sourceVariables, deleteIndex);
				mapRule.setVariables(targetVariables);
			}
		}

	}
	public static void deleteVariable(IDfMapRule mapRule, String var)
	{
		// A null rule, or a null or empty name, does nothing.
		if((mapRule == null) || var ==null || var.length()==0)
			return;
		
		DfApplication.Variable[] Variables = mapRule.getVariables();
		if(Variables==null)
			return;
		
		// The loop walks the array read above while each delete installs a new one. Each delete
		// re-reads the rule's current variables, so every variable with this name is removed. For
		// example, two entries named "x" out of three leaves one.
		for(DfApplication.Variable v : Variables)
		{
			// Calling equals on var lets this check pass over variables whose name is null.
			if(var.equals(v.getName()))
				deleteVariable(mapRule,v);
		}	
	}

	/**
	 * Adds the location.
	 *
	 * @param mapRule the mapRule object
	 * @param loc the Location object
	 * @param atIndex the insert index
	 */
	public static void addLocation(IDfMapRule mapRule, DfApplication.Location loc, int atIndex)
	{

		// Same growth and clamping as addMetaData; loc is not checked for null.
		DfApplication.Location[] sourceLocs = mapRule.getLocations();
		DfApplication.Location[] targetLocs;

		if ( sourceLocs == null || sourceLocs.length <= 0 )
		{
			targetLocs = new DfApplication.Location[1];
			targetLocs[0] = loc;
		}
		else
		{
			targetLocs = new DfApplication.Location[sourceLocs.length + 1];

			addAndCopyArray(targetLocs, sourceLocs, loc, atIndex);
		}

		mapRule.setLocations(targetLocs);
	}

	/**
	 * Deletes the location.
	 *
	 * @param mapRule the mapRule
	 * @param loc the loc
	 */
	public static void deleteLocation(IDfMapRule mapRule, DfApplication.Location loc)
	{

		DfApplication.Location[] sourceLocs = mapRule.getLocations();

		if ( sourceLocs != null )
		{
			int deleteIndex = -1;
			for ( int j = 0; j < sourceLocs.length; j++ )
			{
				if ( sourceLocs[j] == loc )
				{
					deleteIndex = j;
					break;
				}
			}
			if ( deleteIndex > -1 )
			{
				DfApplication.Location[] targetLocs = new DfApplication.Location[sourceLocs.length - 1];
				deleteAndCopyArray(targetLocs, sourceLocs, deleteIndex);

				mapRule.setLocations(targetLocs);
			}
		}
	}

	/**
	 * delete and copy from sourceArray to targetArray except the deleteIndex.
	 * Caution: the targetArray must has the default length of the sourceArray minus one
	 *
	 * @param targetArray the targetArray
	 * @param sourceArray the sourceArray
	 * @param deleteIndex the index of the value to skip
	 */
	private static void deleteAndCopyArray(Object[] targetArray, Object[] sourceArray, int deleteIndex)
	{
		// Example: source [a, b, c] with deleteIndex 1 gives [a, c]. deleteIndex must lie inside
		// sourceArray. Otherwise every element is copied and the last write runs past the shorter
		// target with ArrayIndexOutOfBoundsException.
		int targetIndex = 0;
		for ( int j = 0; j < sourceArray.length; j++ )
		{
			if ( j == deleteIndex )
			{
				continue;
			}
			targetArray[targetIndex] = sourceArray[j];
			targetIndex++;
		}
	}

	private static void addAndCopyArray(Object[] targetArray, Object[] sourceArray, Object value, int index)
	{
		// An out-of-range index is clamped, not rejected: below 0 inserts at the front, and past
		// the source length appends. targetArray must be exactly one longer than sourceArray.
		if ( index < 0 )
		{
			index = 0;
		}
		if ( index > sourceArray.length )
		{
			index = sourceArray.length;
		}
		// Example: source [a, b, c] with index 1 copies a, writes value at 1, then shifts b and c
		// to 2..3, giving [a, value, b, c]. An index of 9 becomes 3 and appends.
		System.arraycopy(sourceArray, 0, targetArray, 0, index);
		targetArray[index] = value;
		System.arraycopy(sourceArray, index, targetArray, index + 1, sourceArray.length - index);
	}

	/**
	 * Insert maprule.
	 *
	 * @param app the app object
	 * @param rule the maprule object
	 * @param afterIndex the insert index
	 */
	public static void insertMapRule(IDfXMLApp app, IDfMapRule rule, int afterIndex)
	{
		// afterIndex is used as the insertion position, so the rule lands at that index, ahead of
		// the rule previously there. afterIndex 1 on [r0, r1] gives [r0, rule, r1].
		IDfMapRule[] sourceMapRules = app.getMapRules();
		IDfMapRule[] targetMapRules;
		if ( sourceMapRules == null || sourceMapRules.length <= 0 )
		{
			targetMapRules = new IDfMapRule[1];
			targetMapRules[0] = rule;
		}
		else
		{
			targetMapRules = new IDfMapRule[sourceMapRules.length + 1];

			addAndCopyArray(targetMapRules, sourceMapRules, rule, afterIndex);
		}

		app.setMapRules(targetMapRules);
	}

	/**
	 * Deletes the maprule.
	 *
	 * @param app the app object
	 * @param rule the rule object
	 */
	public static void deleteMapRule(IDfXMLApp app, IDfMapRule rule)
	{
		IDfMapRule[] sourceMapRules = app.getMapRules();

		if ( sourceMapRules == null || sourceMapRules.length <= 0 )
		{
			return;
		}
		else
		{
			int deleteIndex = -1;
			for ( int j = 0; j < sourceMapRules.length; j++ )
			{
				if ( sourceMapRules[j] == rule )
				{
					deleteIndex = j;
					break;
				}
			}
			if ( deleteIndex > -1 )
			{
				IDfMapRule[] targetMapRules = new IDfMapRule[sourceMapRules.length - 1];
				deleteAndCopyArray(targetMapRules, sourceMapRules, deleteIndex);

				app.setMapRules(targetMapRules);
			}
		}

	}

	/**
	 * Moves the map rule.
	 *
	 * @param app the app object
	 * @param selectIndex the select index
	 * @param dir the direction, UP or DOWN
	 */
	public static void moveMapRule(IDfXMLApp app, int selectIndex, int dir)
	{

		IDfMapRule[] rules = app.getMapRules();

		if ( rules == null || rules.length == 0 )
		{
			return;
		}

		// No setMapRules call follows; the swap is made directly on the array getMapRules
		// returned.
		moveMapRuleUpDown(rules, selectIndex, dir);

	}

	/**
	 * Move map rule up down.
	 *
	 * @param rules the rules object
	 * @param selectIndex the select index integer value
	 * @param dir the direction an integer value
	 */
	private static void moveMapRuleUpDown(IDfMapRule[] rules, int selectIndex, int dir)
	{

		if ( rules == null || rules.length == 0 )
		{
			return;
		}

		if ( rules.length == 1 )
		{
			return;
		}

		// dir is added to selectIndex, so it must be UP (-1) or DOWN (+1), and selectIndex must
		// lie inside the array. These checks only stop moves past either end.
		if ( dir == IDfAppConstants.UP && selectIndex == 0 )
		{
			return;
		}

		if ( dir == IDfAppConstants.DOWN && selectIndex == rules.length - 1 )
		{
			return;
		}

		// Swap with the neighbour: selectIndex 2 with DOWN exchanges rules 2 and 3.
		IDfMapRule mr = rules[selectIndex];
		rules[selectIndex] = rules[selectIndex + dir];
		rules[selectIndex + dir] = mr;
	}

	/**
	 * Gets xMLContentRules.
	 *
	 * @param app the app object
	 * @return the XML content rules
	 */
	public static List<IDfXMLContentRule> getXMLContentRules(IDfXMLApp app)
	{
		// getMapRules must not return null here, or the loop throws NullPointerException. The
		// result is a new list each call and keeps the rules' order.
		IDfMapRule[] arrMapRule = app.getMapRules();

		List<IDfXMLContentRule> list = new ArrayList<IDfXMLContentRule>();

		for ( IDfMapRule rule : arrMapRule )
		{
			if ( rule instanceof IDfXMLContentRule )
			{
				list.add((IDfXMLContentRule) rule);
			}
		}

		return list;
	}

	/**
	 * Gets link rules.
	 *
	 * @param app the IDfXMLApp object
	 * @return the link rules
	 */
	public static List<IDfLinkRule> getLinkRules(IDfXMLApp app)
	{
		// Same precondition as getXMLContentRules: the rule array must not be null.
		IDfMapRule[] arrMapRule = app.getMapRules();

		List<IDfLinkRule> list = new ArrayList<IDfLinkRule>();

		for ( IDfMapRule rule : arrMapRule )
		{
			if ( rule instanceof IDfLinkRule )
			{
				list.add((IDfLinkRule) rule);
			}
		}

		return list;
	}

	/**
	 * get nonxml content rules.
	 *
	 * @param app the app object
	 * @return the nonxml content rules
	 */
	public static List<IDfNonXMLContentRule> getNonXMLContentRules(IDfXMLApp app)
	{
		// Same precondition as getXMLContentRules: the rule array must not be null.
		IDfMapRule[] arrMapRule = app.getMapRules();

		List<IDfNonXMLContentRule> list = new ArrayList<IDfNonXMLContentRule>();

		for ( IDfMapRule rule : arrMapRule )
		{
			if ( rule instanceof IDfNonXMLContentRule )
			{
				list.add((IDfNonXMLContentRule) rule);
			}
		}

		return list;
	}

	/**
	 * Gets path.
	 *
	 * @param pattern the element selection pattern
	 * @return the pattern as x path
	 */
	public static String getPatternAsXPath(IDfElementSelectionPattern pattern)
	{
		StringBuffer sb = new StringBuffer();

		if ( pattern != null )
		{

			IDfElementSelectionPattern parentPattern = null;
			IDfElementSelectionPattern ancestorPattern = null;
			IDfContextRule contextRule = pattern.getContextRule();
			if ( contextRule != null )
			{
				parentPattern = contextRule.getParent();
				ancestorPattern = contextRule.getAncestor();
			}

			// A parent takes precedence; the ancestor is used only when there is no parent.
			if ( parentPattern != null )
			{
				sb.append(getPatternAsXPath(parentPattern)); //recursion
			}
			else if ( ancestorPattern != null )
			{
				sb.append(getPatternAsXPath(ancestorPattern)).append("/**"); //recursion
			}


			//get tagname
			String tagname = pattern.getElement().getTagname();
			sb.append("/").append(tagname);

			//get postion
			IDfOccurrenceRule occurrenceRule = pattern.getOccurrenceRule();
			// Positions of zero or below are left out of the path.
			if ( occurrenceRule != null )
			{
				int postion = occurrenceRule.getPosition();
				if ( postion > 0 )
				{
					sb.append("[").append("position=").append(postion).append("]");
				}
			}
		}

		return sb.toString();
	}

	// copy an maprule

	/**
	 * Copy Map rule.
	 *
	 * @param targetRule the target rule
	 * @param elementName the tag name
	 * @return the maprule object
	 */
	public static IDfMapRule copyMapRule(IDfMapRule targetRule, String elementName)
	{
		// The clone keeps the source rule's other settings; only its pattern and rule name are
		// replaced for elementName.
		IDfMapRule mr2 = (IDfMapRule) targetRule.clone();

		DfAppUtility.makeRuleCommonStuff(mr2, elementName);

		return mr2;
	}

	/**
	 * Create the MapRule.
	 *
	 * @param elementName the tag name
	 * @param mrtype the type string
	 * @return the maprule object
	 */
	public static IDfMapRule createMapRule(String elementName, String mrtype)
	{
		IDfMapRule tr = null;
		// mrtype must not be null, and an unrecognised type returns null.
		if ( mrtype.equals(IDfAppConstants.XML_CONTENT_RULE) )
		{
			tr = DfAppUtility.createXMLContentRule(elementName);
		}
		else if ( mrtype.equals(IDfAppConstants.LINK_RULE) )
		{
			tr = DfAppUtility.createLinkRule(elementName);
		}
		else if ( mrtype.equals(IDfAppConstants.NON_XML_CONTENT_RULE) )
		{
			tr = DfAppUtility.createNonXMLContentRule(elementName);
		}

		return tr;
	}

	/**
	 * create an IDfXMLContentRule.
	 *
	 * @param elementName the tag name
	 * @return the XML content rule object
	 */
	public static IDfXMLContentRule createXMLContentRule(String elementName)
	{
		IDfXMLContentRule mr = new DfApplication.XMLContentRule(null, null, null, null, null, null, null, null, null,
				null, null, null, null, true, false, true, null, null, null);

		DfAppUtility.makeRuleCommonStuff(mr, elementName);

		return mr;
	}

	/**
	 * create an IDfLinkRule.
	 *
	 * @param elementName the tag name
	 * @return the IDfLinkRule object
	 */
	public static IDfLinkRule createLinkRule(String elementName)
	{
		IDfLinkRule mr = new DfApplication.LinkRule(null, null, null, null, null, null, null, null, null, null, null,
				null, null, false, "xml_link", null, "", null, false, false, null);
		mr.setLinkTargetName("#CONTENT");
		DfAppUtility.makeRuleCommonStuff(mr, elementName);

		return mr;
	}

	/**
	 * create an IDfNonXMLContentRule.
	 *
	 * @param elementName the tag name
	 * @return the nonXMLContentRule object
	 */
	public static IDfNonXMLContentRule createNonXMLContentRule(String elementName)
	{
		IDfNonXMLContentRule mr = new DfApplication.NonXMLContentRule(null, null, null, null, null, null, null, null,
				null, null, null, null, null, null, IDfAppConstants.ENCODING_BASE64, null, null);

		DfAppUtility.makeRuleCommonStuff(mr, elementName);

		return mr;
	}

	/**
	 * private method to initialize a IDfMapRule.
	 *
	 * @param mr the map rule
	 * @param elementName the tag name
	 */
	private static void makeRuleCommonStuff(IDfMapRule mr, String elementName)
	{
		DfApplication.Element element = new DfApplication.Element(elementName, null);
		DfApplication.ElementSelectionPattern pattern = new DfApplication.ElementSelectionPattern(element, null, null,
				null);
		mr.setPattern(pattern);
		// Example: elementName "chapter" gives "Apply to chapter", and a null name gives "Apply to
		// null".
		mr.setRuleName("Apply to " + elementName);
	}
}
