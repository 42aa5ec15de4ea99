package com.seldevia.ApplicationManager;

import com.seldevia.fc.client.IDfPersistentObject;
import com.seldevia.fc.client.IDfType;
import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.IDfId;

import java.io.Serializable;

/**
 *  This class represents a Dm_Qual_Comp object. This class provides helper methods which
 *  retrieve information from the object.
  */
public class DpsExportNode_QualifiedComponent extends DpsExportNode_SysObject
    implements Serializable
{
    private DpsExportNode component;
    private String className;
    private String nlsLabel;
    private String objectName;
    private String[] validGroups;
    /**
     * Transient, so a deserialized node holds 0 here and createObjectNameUsingTypeName then labels
     * it "?".
     */
    private transient int buildTechnology;
    private int clientCapability;
    private boolean availableOffline;
    private boolean isGlobal;

    /**
     *  Package serialization identification.
     */
    static final long serialVersionUID = 1L;

    /**
     *  This method returns the dm_qual_comp attribute component_obj_id as an ObjectNode.
     *
     *  @return The dm_qual_comp attribute component_obj_id as an ObjectNode.
     */
    public DpsExportNode getComponent()
    {
        return (component);
    }

    /**
     *  This method returns a String of the dm_qual_comp attribute class_name.
     *
     *  @return The dm_qual_comp attribute class_name.
     */
    public String getFunctionalClassName()
    {
        return (className);
    }

    /**
     *  This method returns the class's NLS_LABEL attribute.
     *
     *  @return The class's NLS_LABEL attribute.
     */
    public String getNlsLabel()
    {
        return (nlsLabel);
    }

    /**
     *  This method returns the integer representing the integer CLIENT_CAPABILITY attribute.
     *
     *  @return The Dm_Qual_Comp attribute CLIENT_CAPABILITY.
     */
    public int getClientCapability()
    {
        return (clientCapability);
    }

    /**
     *  This method returns the boolean value representing the AVAILABLE_OFFLINE attribute.
     *
     *  @return The Dm_Qual_Comp attribute AVAILABLE_OFFLINE.
     */
    public boolean getAvailableOffline()
    {
        return (availableOffline);
    }

    /**
     *  This method returns the boolean value representing the IS_GLOBAL attribute.
     *
     *  @return The Dm_Qual_Comp attribute IS_GLOBAL.
     */
    public boolean getIsGlobal()
    {
        return (isGlobal);
    }

    /**
     *  This method returns the object name of the qualified component node.
     *
     *  @return The Dm_Qual_Comp node's name.
     */
    public String getObjectName()
    {
        return( objectName );
    }

    /**
     *  This method returns the valid groups attribute of the qualified component.
     *
     *  @return The valid_groups attribute values.
     */
    public String[] getValidGroups()
    {
        return (validGroups);
    }

    /**
     *  This method creates a composite node from the supplied Dm_Qual_Comp object.
     *
     *  @param app The export application used to access the repository.
     *  @param object An IDfPersistentObject representing the Dm_Qual_Comp object to be archived.
     *  @return The resulting Dm_Qual_Comp node.
     *  @exception DfException The method failed to archive the Dm_Qual_Comp object.
     */
    DpsExportNode createSubgraph(DpsExportApplication app, IDfPersistentObject object)
        throws DfException, DfDocAppException
    {
        DpsUtilities.writeOutput(1, "Archiving Dm_Qual_Comp : "
            + object.getString("object_name"));

        DpsUtilities.increaseIndentLevel();

        // The start message is written and the indentation raised before the base sysobject state
        // is archived.
        super.createSubgraph(app, object);

        IDfPersistentObject comp = object;
        IDfType type;

        //get the qualified component's name
        objectName = comp.getString( "object_name" );

        //component's class name
        className = comp.getString( "class_name" );

        //NLS_LABEL
        nlsLabel = comp.getString( "nls_label" );
        //dm_qual_comp attribute IS_GLOBAL
        isGlobal = comp.getBoolean( "is_global" );
        //dm_qual_comp attribute AVAILABLE_OFFLINE
        availableOffline = comp.getBoolean( "available_offline" );
        //integer CLIENT_CAPABILITY
        clientCapability = comp.getInt( "client_capability" );
        //valid groups
        validGroups = DpsUtilities.getRepeatingString(comp, "valid_groups");
        //qualified component
        IDfId componentID = comp.getId( "component_obj_id" );
        // The referenced component is archived as its own node before its type is inspected. The
        // object is then loaded again to read that type.
        DpsExportNode compNode = app.getOrCreateSubgraphByObjectId(componentID);
        IDfPersistentObject compObject = app.getSession()
            .getObject(componentID );
        type = compObject.getType();
        String typeName = type.getName();

        // Procedures, processes and smart lists get fixed values that match the labels in
        // createObjectNameUsingTypeName. A dm_component supplies its own build_technology, and any
        // other type gets 0, shown as "?".
        if( typeName.equals( "dm_procedure" ))
            buildTechnology = 256;
        else if( typeName.equals( "dm_process" ))
            buildTechnology = 64;
        else if( typeName.equals( "dm_smart_list" ))
            buildTechnology = 128;
        else if( typeName.equals( "dm_component" ))
            buildTechnology = compObject.getInt("build_technology");
        else
            buildTechnology = 0;

        component = compNode;

        DpsUtilities.decreaseIndentLevel();

        DpsUtilities.writeOutput(1, "Archived Dm_Qual_Comp : " + objectName );

        return (this);
    }

    /**
     *  This method creates an empty Dm_Qual_Comp node.
     */
    DpsExportNode_QualifiedComponent()
    {

    }

    /**
     *  This method creates the LongName field for the object node.
     *  The long name is used for identifying the node in the output tree.
     *
     *  @param typeName The typename parameter provides the type of the
     *                  object on which the node is found from the
     *                  context of where it is encountered.
     */
    public void createObjectNameUsingTypeName( String typeName )
    {
        String bldTech = null;
        // Only exact single values have labels. A combined value such as 3, or any unlisted value,
        // falls through to "?".
        switch( buildTechnology )
        {
            case 0:
                bldTech = "?";
                break;
            case 1:
                bldTech = "ACX Form";
                break;
            case 2:
                bldTech = "Java Bean Cab File";
                break;
            case 4:
                bldTech = "Java Bean Jar File";
                break;
            case 8:
                bldTech = "Web";
                break;
            case 16:
                bldTech = "Windows Executable";
                break;
            case 32:
                bldTech = "Data Module";
                break;
            case 64:
                bldTech = "Workflow";
                break;
            case 128:
                bldTech = "Smart Lists";
                break;
            case 256:
                bldTech = "Procedure";
                break;
            default:
                bldTech = "?";
        }
        // Replaces the object_name read in createSubgraph, so getObjectName returns this label
        // afterwards. For class name "Foo", value 64 and type "dm_qual_comp" the result is
        // "Qualified Component Foo.Workflow. in type dm_qual_comp".
        this.objectName = "Qualified Component "+getFunctionalClassName() +"."
                           + bldTech +"." + " in type " + typeName;
    }
}
