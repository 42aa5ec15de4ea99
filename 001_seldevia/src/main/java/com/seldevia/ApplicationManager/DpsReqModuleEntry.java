package com.seldevia.ApplicationManager;

import java.io.Serializable;
import java.util.Vector;

/**
 * Wrapper for a required module's DpsExportNode together with the
 * identifiers and export nodes of its interfaces.
 */
public class DpsReqModuleEntry implements Serializable
{
    /**
     * Name by which this module is identified.
     */
    String name;

    /**
     * Export Node being wrapped with this wrapper.
     */
    DpsExportNode theNode = null;

    /**
     * ObjectIds that identify the interface(s) of the module.
     */
    Vector interfaceObjIds = new Vector();

    /**
     * ChronicleIds that identify the interface(s) of the module.
     */
    Vector interfaceChronicleIds = new Vector();

    /**
     * DPS nodes that function as interfaces.
     */
    Vector interfaceExpNode = new Vector();

    /**
     * Fixed version id for serialization of this class.
     */
    static final long serialVersionUID = 1L;

    public String getName()
    {
        return this.name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public DpsExportNode getNode()
    {
        return this.theNode;
    }

    public void setNode(DpsExportNode node)
    {
        this.theNode = node;
    }

    /**
     * Returns the live vector, so changes by the caller alter this entry.
     */
    public Vector getInterfaceObjIds()
    {
        return this.interfaceObjIds;
    }

    public void setInterfaceObjIds(Vector objIds)
    {
        this.interfaceObjIds = objIds;
    }

    public Vector getInterfaceChronicleIds()
    {
        return this.interfaceChronicleIds;
    }

    public void setInterfaceChronicleIds(Vector chronicleIds)
    {
        this.interfaceChronicleIds = chronicleIds;
    }

    public Vector getInterfaceExpNode()
    {
        return this.interfaceExpNode;
    }


    public void setInterfaceExpNode(Vector expNodes)
    {
        this.interfaceExpNode = expNodes;
    }
}
