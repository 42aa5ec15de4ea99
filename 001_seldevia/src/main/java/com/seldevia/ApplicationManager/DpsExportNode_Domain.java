package com.seldevia.ApplicationManager;

import com.seldevia.fc.client.IDfPersistentObject;
import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.common.DfException;

import java.io.Serializable;

/**
 *  This class represents a Domain node.
 * 
 */

public class DpsExportNode_Domain extends DpsExportNode implements Serializable {

    // private  variables
    private DpsExportNode_DdInfo ddInfo;
    /**
     * Filled by createSubgraph from the repeating "nls_dd_info" id attribute; stays null until
     * then, so the accessors below must not be called earlier.
     */
    private DpsExportNode[] nlsDdInfo;
    private DpsExportNode_Domain superDomain;
    private String superDomainName;
    private int nlsDefault;
    private String[] nlsKey;
    private String domainName;
    private int domainType;
    private int domainLength;

    static final long serialVersionUID = 1L;


    /**
     *  gets the DdInfo.
     *
     *  @return the ddInfo
     */

    public DpsExportNode_DdInfo getDdInfo() {
        return ddInfo;
    }



    /**
     *  gets number of NlsDdInfo.
     *
     *  @return number of NlsDdInfo
     */
    public int getNumberOfNlsDdInfos() {
        // Throws NullPointerException if called before createSubgraph has filled the array.
        return nlsDdInfo.length;
    }



    /**
     *  gets NlsDdInfo at the index passed.
     *
     *  @param index an index
     *  @return DpsExportNode_NlsDdInfo at the index passed
     */

    public DpsExportNode_NlsDdInfo getNlsDdInfoAtIndex(int index) 
    { return (DpsExportNode_NlsDdInfo) nlsDdInfo[index];}



    /**
     *  gets the SuperDomain.
     *
     *  @return the super domain
     */

    public DpsExportNode_Domain getSuperDomain() {
        return superDomain;
    }



    /**
     *  gets the SuperDomain name.
     *
     *  @return the super domain name
     */

    public String getSuperDomainName() {
        return superDomainName;
    }



    /**
     *  gets NLS default
     *
     *  @return the NLS default
     */

    public int getNlsDefault() {
        return nlsDefault;
    }



    /**
     *  gets the NLS key.
     *
     *  @return an array of NLS key
     */

    public String[] getNlsKey() {
        return nlsKey;
    }



    /**
     *  gets the domain name. 
     *
     *  @return the domain name
     */

    public String getDomainName() {
        return domainName;
    }




    /**
     * gets the domain type.
     *
     * @return the domain type
     */

    public int getDomainType() {
        return domainType;
    }



    /**
     *  gets the domain length.
     *
     *  @return the domain length
     */

    public int getDomainLength() {
        return domainLength;
    }




    /**
     *  creates the subgraph.
     *
     *  @param application the Export application
     *  @param anObject an object
     *  @return the subgraph
     *  @exception DfException indicates DFC exception
     */

    @Override
    DpsExportNode createSubgraph(DpsExportApplication application, IDfPersistentObject anObject) throws DfException, 
        DfDocAppException {	
        super.createSubgraph(application, anObject);

        // Set early so it is available before the parent lookup; the same value is read again
        // further down.
        this.domainName = anObject.getString("domain_name");
        String name = null;
        // check if the object is instance of dm_aggr_domain
        // if not, check the parent object
        if (!anObject.getType().getName().equals("dm_aggr_domain")) {
            IDfSession session = application.getSession();
            IDfPersistentObject parentObject = session.getObject(anObject.getId("parent_id"));
            // The label comes from the parent's "name" if it is a dm_type, or its "type_name" if
            // it is a dm_aggr_domain; for any other parent type it stays null.
            if (parentObject.getType().getName().equals("dm_type")) {
                name = parentObject.getString("name");
            } else {
                if (parentObject.getType().getName().equals("dm_aggr_domain")) {
                    name = parentObject.getString("type_name");
                }
            }
            // The indent is raised only for an exact dm_domain, and the same exact test below
            // lowers it again, so the two must stay matched or later output is misindented.
            if (anObject.getType().getName().equals("dm_domain")) {
                DpsUtilities.writeOutput(2, "Archiving Dm_Domain :  " + name);
                DpsUtilities.increaseIndentLevel();
            }
        }
        domainName = anObject.getString("domain_name");
        domainType = anObject.getInt("domain_type");
        domainLength = anObject.getInt("domain_length");
        nlsDefault = anObject.getInt("nls_default");
        superDomainName = anObject.getString("super_domain_name");
        nlsKey = DpsUtilities.getRepeatingString(anObject, "nls_key");

        // create subgraph for super domain and dd info
        superDomain = (DpsExportNode_Domain) application.getOrCreateSubgraphByObjectId(anObject.getId("super_domain_id"));
        ddInfo = (DpsExportNode_DdInfo) application.getOrCreateSubgraphByObjectId(anObject.getId("dd_info"));

        // create subgraph for array for nls dd info 
        nlsDdInfo = DpsUtilities.createArrayOfSubgraphsFromRepeatingId(application, anObject, "nls_dd_info");
        // This test must match the one that raised the indent above, since an exact dm_domain
        // always takes that branch.
        if (anObject.getType().getName().equals("dm_domain")) {
            DpsUtilities.decreaseIndentLevel();
            DpsUtilities.writeOutput(2, "Archived Dm_Domain object : " + name);
        }
        return this;
    }



    /**
     *  constructor. 
     *
     */

    DpsExportNode_Domain() {
    }

}
