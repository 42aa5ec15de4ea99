/*
 * Holds the NLS data-dictionary attributes of one object for export. createSubgraph runs the
 * parent's subgraph step, then copies six repeating attributes into string arrays and the
 * remaining scalar attributes into fields, between a pair of indent calls that bracket its log
 * lines. The getters only return what it stored.
 */
package com.seldevia.ApplicationManager;

import com.seldevia.fc.client.IDfPersistentObject;
import com.seldevia.fc.common.DfException;

import java.io.Serializable;

/**
 * export node class represents NlsDdInfo
 */
public class DpsExportNode_NlsDdInfo extends DpsExportNode implements Serializable {

    /**
     * These fields stay null, and the two ints zero, until createSubgraph fills them.
     */
    private String[] foreignKeyMsg;
    private String[] uniqueKeyMsg;
    private String[] valConstraintMsg;
    private String commentText, helpText, labelText, primaryKeyMsg;
    private String[] mapDataString;
    private String[] mapDescription;
    private String[] mapDisplayString;
    private String categoryName, formatPattern, notNullMsg;
    private int    defValueLength, formatPatternTag;

    static final long serialVersionUID = 1L;

    /**
     * Returns the stored array itself, not a copy, so a caller's changes show up in this node.
     */
    public String[] getForeignKeyMsg() {
        return this.foreignKeyMsg;
    }

    public String[] getUniqueKeyMsg() {
        return this.uniqueKeyMsg;
    }

    public String[] getValConstraintMsg() {
        return this.valConstraintMsg;
    }

    public String getCommentText() {
        return this.commentText;
    }

    public String getHelpText() {
        return this.helpText;
    }

    public String getLabelText() {
        return this.labelText;
    }

    public String getPrimaryKeyMsg() {
        return this.primaryKeyMsg;
    }

    public String[] getMapDataString() {
        return this.mapDataString;
    }

    public String[] getMapDescription() {
        return this.mapDescription;
    }

    public String[] getMapDisplayString() {
        return this.mapDisplayString;
    }

    public String getCategoryName() {
        return this.categoryName;
    }

    public String getFormatPattern() {
        return this.formatPattern;
    }

    public String getNotNullMsg() {
        return this.notNullMsg;
    }

    public int getDefValueLength() {
        return this.defValueLength;
    }

    public int getFormatPatternTag() {
        return this.formatPatternTag;
    }

    /**
     * template method where the work is done for the class
     */
    DpsExportNode createSubgraph(DpsExportApplication docAppNode,
				 IDfPersistentObject obj)
        throws DfException, DfDocAppException {

	// The parent step runs before the log line, so any output it writes appears ahead of this
	// node's Archiving message.
	super.createSubgraph(docAppNode, obj);

	String indent = "Archiving Dm_NlsDd_Info";
	DpsUtilities.writeOutput(2, indent);
	// Paired with decreaseIndentLevel below, so later output returns to the previous indent.
	DpsUtilities.increaseIndentLevel();

        // Each repeating attribute is read whole through DpsUtilities.getRepeatingString, giving
        // one array per attribute.
        foreignKeyMsg = DpsUtilities.getRepeatingString(obj , "foreign_key_msgs");
        uniqueKeyMsg = DpsUtilities.getRepeatingString(obj , "unique_key_msgs");
        valConstraintMsg = DpsUtilities.getRepeatingString(obj , "val_constraint_msg");
        mapDataString = DpsUtilities.getRepeatingString(obj , "map_data_string");
        mapDescription = DpsUtilities.getRepeatingString(obj , "map_description");
        mapDisplayString = DpsUtilities.getRepeatingString(obj , "map_display_string");
        // Scalar attributes are read one value each, with def_value_length and format_pattern_tag
        // read as ints.
        commentText = obj.getString("comment_text");
        helpText = obj.getString("help_text");
        labelText = obj.getString("label_text");
        primaryKeyMsg = obj.getString("primary_key_msg");
        categoryName = obj.getString("category_name");
        formatPattern = obj.getString("format_pattern");
        notNullMsg = obj.getString("not_null_msg");
        defValueLength = obj.getInt("def_value_length");
        formatPatternTag = obj.getInt("format_pattern_tag");

	DpsUtilities.decreaseIndentLevel();
	// replaceFirst turns the message into "Archived Dm_NlsDd_Info", reusing the same text for the
	// closing line.
	DpsUtilities.writeOutput(2, indent.replaceFirst("Archiving", "Archived"));

	// Returns this node so the caller receives it as the created subgraph.
	return this;
    }

    /**
     * object ctor
     */
    DpsExportNode_NlsDdInfo() {

    }

}
