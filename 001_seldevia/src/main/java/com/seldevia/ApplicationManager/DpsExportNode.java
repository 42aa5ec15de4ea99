package com.seldevia.ApplicationManager;

import com.seldevia.com.DfClientX;
import com.seldevia.fc.client.IDfPersistentObject;
import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.IDfAttr;
import com.seldevia.fc.common.IDfId;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.Enumeration;

/**
 * This class is the base class of all nodes created when exporting an 
 * application.
 */
public abstract class DpsExportNode
    implements Serializable
{
    // Static methods.
    public static DpsExportNode importApplication (String filename)
        throws DfException, DfDocAppException
    {
        // The cast throws ClassCastException when the file holds some other type.
        DpsExportNode rootNode =
            (DpsExportNode) DpsUtilities.deserialize(filename);
        return (rootNode);
    }

    // Instance variables.
    protected String type;

    /**
     * The upgrade option for this object in the application.  A value of
     * zero after deserialization is replaced by the default upgrade option.
     */
    private int upgradeOption;

    // Variables used by subclasses.
    private DpsSetOfAttributes setOfObjectAttributes = null;

    protected DfClientX cx = null;

    // Static variables.
    static final long serialVersionUID = -2451679900047290305L;


    /**
     * This is null until createSubgraph runs, unless the node was deserialized.
     */
    public String getType()
    {
        return (type);
    }

    public String getVersion()
    {
        return ("1.0");
    }

    public int getFullUpgradeOption()
    {
        return (this.upgradeOption);
    }

    public int getUpgradeOption()
    {
        if (this.upgradeOption < 0)
        {
            return (this.upgradeOption);
        }
        else
        {
            // Negative options are returned whole, and non-negative ones keep only the bits in
            // UPGOPTION_MASK. getFullUpgradeOption returns the unmasked value.
            return (this.upgradeOption & IDfApplication.UPGOPTION_MASK);
        }
    }

    public void setUpgradeOption(int uo)
    {
        // The value is stored as given; masking happens only when it is read through
        // getUpgradeOption.
        this.upgradeOption = uo;
    }

    /**
     * Registers this node as visited, records the object's type and
     * upgrade option, and stores the object's archivable attributes.
     *
     * @return This node.
     */
    DpsExportNode createSubgraph (DpsExportApplication exportApplication,
        IDfPersistentObject object) throws DfException, DfDocAppException
    {
        // Save some information about this graph node:  its object id,
        // its type and its name.
        IDfId objectId = object.getObjectId();
        String objectType = object.getType().getName();
        String nameOrNull = DpsUtilities.getNameOrNull(object);

        // The node is registered before its type, upgrade option and attributes are filled in, so
        // the visited set can hold it while it is still incomplete.
        exportApplication.addToSetOfPreviouslyVisitedNodes(
            objectId, objectType, nameOrNull, this);

        type = objectType;

        try
        {
            // When the object is not in the application, or the state exception is thrown, the
            // upgrade option keeps its earlier value, which is zero for a new node.
            if (exportApplication.isObjectInApplication(object.getObjectId()))
            {
                // Upgrade option is only taken for objects that are
                // actually in the application.
                upgradeOption = exportApplication.getUpgradeOptionByObjectId(
                    object.getObjectId());
            }
        }
        catch(DfApplicationStateException dfappstateexcep)
        {
            // Do nothing.
        }

        // Create a set of this object's attributes.
        setOfObjectAttributes = createSetOfAttributes(object);

        return (this);
    }

    /**
     * Assigns the default upgrade option when the deserialized value is zero.
     */
    private void readObject (ObjectInputStream stream)
        throws IOException, ClassNotFoundException
    {
        stream.defaultReadObject();
        // Zero is treated as unset, so an option of zero never survives a round trip. This base
        // readObject runs before any subclass fields are read, so an override of
        // translateToDefaultUpgOption cannot rely on them.
        if (upgradeOption == 0)
        {
            upgradeOption = translateToDefaultUpgOption();
        }
    }

    /**
     * Base class implementation that returns the default value for
     * this class. Will be overriden by the derived class if needed.
     */
    public int translateToDefaultUpgOption()
    {    
        return 1;
    }

    /**
     * Always returns null in this class.
     */
    protected DfClientX getDfClientX()
    {
        return (null);
    }

    /**
     * Builds the set of archivable attribute values of the specified object.
     */
    protected DpsSetOfAttributes createSetOfAttributes (IDfPersistentObject object) throws DfException
    {
        // The set is sized by the total attribute count, though skipped attributes and unhandled
        // data types add nothing to it.
        DpsSetOfAttributes setOfAttributes =
            new DpsSetOfAttributes(object.getAttrCount());

        Enumeration attrEnumeration = object.enumAttrs();

        while (attrEnumeration.hasMoreElements())
        {
            IDfAttr attr = (IDfAttr) attrEnumeration.nextElement();

            // Get the number of values for this attribute.
            int attrValueCount = object.getValueCount(attr.getName());

            // Get the name of this attribute.
            String attrName = attr.getName();

            boolean isAttributeArchivable = isAttributeArchivable(attrName);

            if (isAttributeArchivable)
            {
                // Switch on its dataType, and store the value(s) into the
                // DpsSetOfAttributes.  Other data types are skipped.
                switch (attr.getDataType())
                {
                case 0: // boolean
                        // Every archivable attribute of a handled type is stored, including one
                        // with no values, which gets an empty array.
                        boolean[] booleanArray =
                            new boolean[attrValueCount];
                        for (int i=0; i < attrValueCount; i++)
                        {
                            booleanArray[i] =
                                object.getRepeatingBoolean(attr.getName(), i);
                        }
                        setOfAttributes.addToSetOfAttributes(attrValueCount,
                            booleanArray, attrName);
                    break;

                case 1: // integer
                        int[] intArray =
                            new int[attrValueCount];
                        for (int i=0; i < attrValueCount; i++)
                        {
                            intArray[i] =
                                object.getRepeatingInt(attr.getName(), i);
                        }
                        setOfAttributes.addToSetOfAttributes(attrValueCount,
                            intArray, attrName);
                    break;

                case 2: // string
                        String[] stringArray =
                            new String[attrValueCount];
                        for (int i=0; i < attrValueCount; i++)
                        {
                            stringArray[i] =
                                object.getRepeatingString(attr.getName(), i);
                        }
                        setOfAttributes.addToSetOfAttributes(attrValueCount,
                            stringArray, attrName);
                    break;

                case 4: // time
                        String[] timeArray =
                            new String[attrValueCount];
                        // The pattern stays empty when the attribute has no values, since it is
                        // set only inside the loop.
                        String timePattern = "";
                        for (int i=0; i < attrValueCount; i++)
                        {
                            timeArray[i] = object.getRepeatingTime(
                                attr.getName(), i).asString("yyyy/mm/dd hh:mi:ss");
                            timePattern = "yyyy/mm/dd hh:mi:ss";
                        }
                        setOfAttributes.addToSetOfAttributes(attrValueCount,
                            timeArray, attrName, timePattern);
                    break;

                case 5: // double
                        double[] doubleArray =
                            new double[attrValueCount];
                        for (int i=0; i < attrValueCount; i++)
                        {
                            doubleArray[i] =
                                object.getRepeatingDouble(attr.getName(), i);
                        }
                        setOfAttributes.addToSetOfAttributes(attrValueCount,
                            doubleArray, attrName);
                    break;

                default:
                    break;
                }
            } // end if (isAttributeArchivable)
        } // end while...

        return (setOfAttributes);
    }

    /**
     * Returns whether the named attribute is stored in the set of
     * attributes of this node.
     */
    protected boolean isAttributeArchivable (String attributeName)
    {
        // This is checked first because the r_ prefix test below would otherwise exclude it.
        if (attributeName.equals("r_aspect_name"))
        {
            // Always archived.
        }
        else if (attributeName.startsWith("acl") ||
               attributeName.startsWith("i_") ||
               attributeName.startsWith("r_") ||
               attributeName.equals("group_permit") ||
               attributeName.equals("owner_name") ||
               attributeName.equals("owner_permit") ||
               attributeName.equals("world_permit"))
        {
            return (false);
        }

        return (true);
    }

    /**
     * Returns the archived attributes of this node.
     */
    public DpsSetOfAttributes getSetOfAttributes ()
    {
        return (setOfObjectAttributes);
    }
}
