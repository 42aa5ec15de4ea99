package com.seldevia.policy.data;

import com.seldevia.com.DfClientX;
import com.seldevia.com.IDfClientX;
import com.seldevia.fc.client.IDfCollection;
import com.seldevia.fc.client.IDfQuery;
import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.client.IDfType;
import com.seldevia.fc.common.DfException;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;
import java.io.IOException;
import java.io.Serializable;
import java.util.StringTokenizer;

public class DfSetLocationAction extends DfActionComponent implements
        IDfSetLocationAction, Serializable {
    /**
     * Defines the version number of the class for serialization
     */
    static final long serialVersionUID = -5542694384513509549L;

    /**
     * Class constructor. Initializes the m_ActionType member to an invalid
     * value (-1).
     */
    public DfSetLocationAction() {
        super();
        // -1 leaves the name string empty until a valid type 0, 1 or 2 is set.
        m_ActionType = -1;
        m_LocationName = null;
        m_RelativePath = null;
    }

    /**
     * Class name
     */
    public String getActionClass() {
        return "DfSetLocationAction";
    }

    /**
     * Sets the type of the action.
     * 
     * @param actiontype Specifies the action type for the action. Valid values
     * are:
     * <dl>
     * <dt><b>0</b>
     * <dd>Links to the specified location.
     * <p>
     * 
     * <dt><b>1</b>
     * <dd>Removes the link to the specified location.
     * <p>
     * 
     * <dt><b>2</b>
     * <dd>Moves to the specified location.
     * </dl>
     * <p>
     * 
     * @exception PropertyVetoException Thrown when the value of actiontype is
     * not one of the values above.
     */
    public void setActionType(int actiontype) throws PropertyVetoException {
        if (actiontype != 0
                && actiontype != 1
                && actiontype != 2)
            throw new PropertyVetoException(DfPolicyUtil
                    .getPolicyResourceString("DM_POLICY_E_ACTION_TYPE_INVALID"),
                    new PropertyChangeEvent(this, "SetLocActionType",
                            new Integer(m_ActionType), new Integer(actiontype)));
        int temp = m_ActionType;
        m_ActionType = actiontype;
        this.firePropertyChange("SetLocActionType", new Integer(temp),
                new Integer(m_ActionType));
    }

    /**
     * Returns the type of the action.
     */
    public int getActionType() {
        return m_ActionType;
    }

    public String getActionNameString() {
        String actionstr = "";
        switch (getActionType()) {
        case 0:
            actionstr = "Link to New Location";
            break;
        case 2:
            actionstr = "Move to Location";
            break;
        case 1:
            actionstr = "Remove Link to Location";
            break;
        }
        return actionstr;
    }

    public String getActionArgString() {
        // The location name is joined to the path with nothing between them, so any separator must
        // already be in the path. If both are null the result is null, and if only the path is
        // null the result ends in "null".
        String actionstr = this.m_RelativePath;
        if (this.m_LocationName != null)
            actionstr = this.m_LocationName + this.m_RelativePath;
        return actionstr;
    }

    /**
     * Sets the name of the location to which you want to link or remove the
     * link.
     * 
     * @param locName Specifies the name of the location. If undefined, it
     * marks the location as unset.
     */
    public void setLocationName(String locName) {
        String temp = m_LocationName;
        m_LocationName = locName;
        // The location name is not checked by validate.
        this.firePropertyChange("SetLocActionLocationName", temp,
                m_LocationName);
    }

    /**
     * Returns the name of the location to which you want to link or remove the
     * link. Returns a character string. The default is undefined. To define the
     * value, use the #setLocationName method.
     */
    public String getLocationName() {
        return m_LocationName;
    }

    /**
     * Sets the additional path, relative to the location, to which you want to
     * link or remove the link.
     * 
     * @param path Specifies the additional path. If undefined, it marks the
     * relative path as unset.
     */
    public void setRelativePath(String path) {
        String temp = m_RelativePath;
        m_RelativePath = path;
        this.firePropertyChange("SetLocActionRelativePath", temp,
                m_RelativePath);
    }

    /**
     * Returns the additional path, relative to the location, to which you want
     * to link or remove the link. Returns a character string. The default is
     * undefined. To define the value, use the #setRelativePath method.
     */
    public String getRelativePath() {
        return m_RelativePath;
    }

    /**
     * Calls the IDfActionVisitor#visitDfSetLocationAction method to collect the
     * action's data in an interchange object.
     * 
     * @param v Specifies the visitor object with a
     * visitDfSetLocationAction method
     */
    public void accept(DfActionVisitor v) throws DfException, IOException {
        v.visitDfSetLocationAction(this);
    }

    /**
     * Validates that this object has been properly defined. The relative path
     * is accepted if it is an alias. If it contains $value(...) substitution
     * variables, all attribute names in them must be valid. Otherwise the path
     * must name an existing folder.
     * 
     * @param sess Specifies a session manager.
     * @param type Specifies the object type for which the policy is defined.
     * @exception DfInvalidActionException Thrown when the values specified do
     * not match the expected types or the expected values.
     */
    public void validate(IDfSession sess, IDfType type)
            throws DfInvalidActionException {
        try {
            // The relative path is used without a null check. A null path throws from isAlias or
            // indexOf before any query is made.
            String path = this.getRelativePath();
            // The checks run in a fixed order: an alias is accepted without a lookup, then
            // substitution paths are checked against the type, and only a literal path is looked
            // up as a folder in the repository.
            if (isAlias(path))
                return;
            else if (isAttributePath(path)) {
                validateAttributePath(path, type);
                return;
            } else {
                IDfQuery query = ((IDfClientX) new DfClientX()).getQuery();
                // Quotes are doubled so the path can sit inside the quoted DQL string literal. For
                // example, a'b becomes a''b.
                String newPathStr = insertEscapeChar(this.getRelativePath(),'\'');
                String dql = "select r_object_id from dm_folder where any r_folder_path = '" + newPathStr + "'";
                query.setDQL(dql);
                IDfCollection qcol = query.execute(sess, IDfQuery.DF_READ_QUERY);
                // The collection is closed on both branches before the method leaves, including
                // before the throw.
                if (!qcol.next()) {
                    qcol.close();
                    throw new DfInvalidActionException(DfPolicyUtil
                            .getPolicyResourceString("DM_POLICY_E_LOCATION_INVALID"));
                } else
                    qcol.close();
            }
        } catch (DfException er) {
            String msg = er.toString();
            throw new DfInvalidActionException(msg);
        }
    }

    /**
     * Counts as an attribute path only if a ")" follows the "$value(" marker. A path that has the
     * marker but no closing parenthesis falls through to the folder lookup.
     */
    private boolean isAttributePath(String path) {
        boolean attrPath = false;
        int index = path.indexOf("$value(");
        if (index != -1)
            if (path.indexOf(")", index + 6) != -1)
                attrPath = true;
        return attrPath;
    }

    private void validateAttributePath(String path, IDfType type)
            throws DfInvalidActionException {
        // An attribute path must be absolute. An empty path never gets here because it has no
        // "$value(" marker.
        if (!path.substring(0, 1).equals("/"))
            throw new DfInvalidActionException(DfPolicyUtil
                    .getPolicyResourceString("DM_POLICY_E_LOCATION_INVALID"));
        // Empty segments are rejected here because StringTokenizer would otherwise skip them
        // without complaint.
        if (path.indexOf("//") != -1)
            throw new DfInvalidActionException(DfPolicyUtil
                    .getPolicyResourceString("DM_POLICY_E_LOCATION_INVALID"));
        try {
            StringTokenizer tokens = new StringTokenizer(path, "/");
            while (tokens.hasMoreTokens()) {
                String token = tokens.nextToken();
                int index = token.indexOf("$value(");
                while (index != -1) {
                    // Each segment may hold several substitutions. The 7 is the length of
                    // "$value(", so in "a$value(title)" the name is "title".
                    int endIndex = token.indexOf(")", index + 7);
                    if (endIndex == -1)
                        throw new DfInvalidActionException(DfPolicyUtil
                                .getPolicyResourceString("DM_POLICY_E_LOCATION_INVALID"));
                    String attrName = token
                            .substring(index + 7, endIndex);
                    boolean isIndexed = false;
                    int bIndex = attrName.indexOf("[");
                    if (bIndex != -1) {
                        isIndexed = true;
                        // A subscript must end the name, as in "keywords[0]". The text between the
                        // brackets must parse as an integer, and a negative number still passes.
                        if(attrName.indexOf("]")!=(attrName.length()-1))
                                throw new DfInvalidActionException(DfPolicyUtil
                        .getPolicyResourceString("DM_POLICY_E_LOCATION_INVALID"));
                        String str = attrName.substring(bIndex+1,attrName.length()-1);
                        try{
                                Integer.valueOf(str);
                        }catch(NumberFormatException ne){
                                throw new DfInvalidActionException(DfPolicyUtil
                                        .getPolicyResourceString("DM_POLICY_E_LOCATION_INVALID"));
                        }
                        attrName = attrName.substring(0,bIndex);
                    }
                    // -1 means the type has no such attribute.
                    if (type.findTypeAttrIndex(attrName) == -1)
                        throw new DfInvalidActionException(DfPolicyUtil
                                .getPolicyResourceString("DM_POLICY_E_LOCATION_INVALID"));
                    boolean isRepeating = type.isTypeAttrRepeating(attrName);
                    // A repeating attribute needs a subscript, and a single-valued attribute must
                    // not have one.
                    if ((isRepeating && !isIndexed)
                            || (!isRepeating && isIndexed))
                        throw new DfInvalidActionException(DfPolicyUtil
                                .getPolicyResourceString("DM_POLICY_E_LOCATION_INVALID"));
                    // The search resumes after this closing parenthesis so the next substitution
                    // in the same segment is found.
                    index = token.indexOf("$value(", endIndex + 1);
                }
            }
        } catch (DfException er) {
            String msg = er.toString();
            throw new DfInvalidActionException(msg);
        }
    }

    /**
     * Displays the action object data in a character string
     */
    public String toString() {
        // This writes "//" between the location and the path, which differs from the joining in
        // getActionArgString.
        return "DfSetLocationAction: " + getLocationName() + "/"
                + "/" + getRelativePath();
    }
    /**
     * Inserts a single quote before each occurrence of ch in str.
     */
    public String insertEscapeChar(String str,char ch){
        // A null str throws. When ch does not occur, str is returned as it is.
        String oldStr = str;
        String newStr = "";
        int index = -1;
        int newLen = 0;
        int oldLen = str.length();
        int oldLen2 = 0;
        if(-1 == oldStr.indexOf(ch))
            newStr = str;
        else{
            while(-1 != (index = oldStr.indexOf(ch))){
                oldLen2 = oldStr.length();
                String str1 = oldStr.substring(0,index);
                newStr = newStr+str1;
                newStr = newStr+"'";
                newStr = newStr+oldStr.charAt(index);
                // oldLen2 - oldLen is always zero here because oldLen is updated at the end of
                // each pass, so this cuts oldStr just past the escaped character.
                oldStr = oldStr.substring(oldLen2-oldLen+index+1,oldLen2);
                newLen = newStr.length();
                oldLen = oldStr.length();
            }
            // After the loop this condition always holds, so any text after the last match is
            // appended.
            if(oldLen == oldStr.length())
                newStr = newStr+oldStr;
        }
        return newStr;
    }
    private int m_ActionType;
    private String m_LocationName;
    private String m_RelativePath;
}
