package com.seldevia.ApplicationManager;

import com.seldevia.com.DfClientX;
import com.seldevia.fc.client.IDfACL;
import com.seldevia.fc.client.IDfCollection;
import com.seldevia.fc.client.IDfPersistentObject;
import com.seldevia.fc.client.IDfQuery;
import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.client.IDfSysObject;
import com.seldevia.fc.client.IDfType;
import com.seldevia.fc.client.IDfTypedObject;
import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.IDfId;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * This is a utilities class.
 */
public class DpsUtilities
{
    /**
     * Character code 13, carriage return.
     */
    public static final char ESCAPE = (char)13;

    //Resource Bundles
    private static ResourceBundle m_DocAppBundle        = null;
    private static ResourceBundle m_applicationResource = null;

    /**
     * new String("") gives a private lock object. The literal "" is interned and shared by all
     * code in the JVM, so locking on it could contend with unrelated code.
     */
    private static String m_synchString = new String("");

    private static BufferedWriter m_fileWriter;
    /**
     * Holds the trace level of the most recent writeOutput call.
     */
    private static int m_traceLevel = 0;

    private static File m_logFile = null;

    /**
     * Maps IDfId to DpsInstallationConfigObject. It is created on the first
     * createInstallConfigObject call and stays null until then.
     */
    private static Hashtable installationOptionObjects = null;

    static void setOutputLocation(DpsExportApplication app)
            throws DfException
    {

        // E.g. an application named "Foo" logs to "Foo_ArchiveLog.html" in the application's
        // directory.
        String logfileName = app.getApplicationName() + "_ArchiveLog.html";

        // Initialize log file information
        m_logFile = new File(app.getDirectory().getAbsolutePath(), logfileName);
    }

    /**
     * Creates a directory and all parent directories recursively in the
     * filesystem.
     * @param path The full UNIX or MS Windows path to create.
     * @exception DfDocAppException
     */
    static void createDirectoryHierarchy(String path)
            throws DfDocAppException
    {
        try
        {
            File file = new File(path);
            // An existing directory is accepted as success. An existing plain file at the path is
            // an error, 4285.
            if (file.exists())
            {
                if (file.isDirectory())
                {
                    return;
                }
                throw new DfDocAppException(4285, path, "", "");
            }
            // mkdirs creates the missing parents too. A false result is reported as 4286.
            if (!file.mkdirs())
            {
                throw new DfDocAppException(4286, path, "", "");
            }
        } catch (DfDocAppException e)
        {
            throw e; //rethrow exception.
        }
    }

    /**
     * Prepares a Serializable class object to be archived and saves it
     * to a file, in serial form.
     * @param ser The Serializable class object that is to be archived.
     * @param path The path of the file into which the object is to be archived.
     * @exception DfException
     * @exception DfDocAppException
     */
    static void serialize(Serializable ser, String path)
            throws DfException, DfDocAppException
    {
        FileOutputStream fos = null;
        ObjectOutputStream oos = null;

        try
        {
            File file = new File(path);
            // FileOutputStream replaces an existing file at path.
            fos = new FileOutputStream(file);
            oos = new ObjectOutputStream(fos);

            oos.writeObject(ser);
            // Closing the object stream also closes the file stream. Both are nulled afterwards so
            // the finally block does nothing on success.
            oos.flush();
            oos.close();
            oos = null;

            fos.close();
            fos = null;

        } catch (FileNotFoundException e)
        {
            // A missing directory and a write failure are both reported as 4287.
            throw new DfDocAppException(4287, path, "", "");
        }
        catch (IOException e)
        {
            throw new DfDocAppException(4287, path, "", "");
        }
        finally
        {
            // Closing the outer stream closes the inner one, so only one close is needed. Close
            // errors are ignored so they do not hide the original exception.
            if (null != oos)
            {
                try
                {
                    oos.close();
                }catch (IOException ignore)
                {
                }
            }
            else
            {
                if (null != fos)
                {
                    try
                    {
                        fos.close();
                    }catch (IOException ignore)
                    {
                    }
                }
            }
        }
    }

    /**
     * Reads an Object from a file in serial form.  The caller is responsible
     * for promoting the object returned to a DpsExportNode class object.
     * @param path The full UNIX or MS Windows path of the archive file to read.
     * @return An Object.
     * @exception DfException
     * @exception DfDocAppException
     */
    static Object deserialize(String path)
            throws DfException, DfDocAppException
    {
        FileInputStream fis = null;
        ObjectInputStream ois = null;
        Object obj = null;

        try
        {
            File file = new File(path);
            fis = new FileInputStream(file);
            ois = new ObjectInputStream(fis);

            obj = ois.readObject();
            ois.close();
            ois = null;

            fis.close();
            fis = null;

        } catch (ClassNotFoundException e)
        {
            // An unknown class and a missing file are reported as 4287. Any other read failure is
            // reported as 4288.
            throw new DfDocAppException(4287, path, "", "");
        }
        catch (FileNotFoundException e)
        {
            throw new DfDocAppException(4287, path, "", "");
        }
        catch (IOException e)
        {
            throw new DfDocAppException(4288, path, "", "");
        }
        finally
        {
            // Closing the outer stream also closes the file stream. The inner stream is closed on
            // its own only if the object stream was never created.
            if (null != ois)
            {
                try
                {
                    ois.close();
                }catch (IOException ignore)
                {
                }
            }
            else
            {
                if (null != fis)
                {
                    try
                    {
                        fis.close();
                    }catch (IOException ignore)
                    {
                    }
                }
            }
        }
        return obj;
    }

    /**
     * Returns a Docbase type's name attribute.
     * @param s A Docbase session object.
     * @param typeName The Docbase internal name of the type whose name attribute is
     * to be returned.
     * @return A String containting the type's name attribute.
     * @exception DfException
     * @exception DfDocAppException
     */
    static String getNameAttribute(IDfSession s, String typeName)
            throws DfException, DfDocAppException
    {
        String name = "";

        // The explicit table is checked before the type hierarchy so that types which are not
        // sysobjects or relations still resolve. A null result means the type has no usable name
        // attribute; callers treat null and "" alike as "no name".
        if ("dm_acl".equals(typeName))
            name = "object_name";
        else if ("dm_aggr_domain".equals(typeName))
            name = "domain_name";
        else if ("dm_alias_set".equals(typeName))
            name = "object_name";
        else if ("dm_builtin_expr".equals(typeName))
            name = "expression_name";
        else if ("dm_cond_expr".equals(typeName))
            name = "expression_name";
        else if ("dm_cond_id_expr".equals(typeName))
            name = "expression_name";
        else if ("dmi_expr_code".equals(typeName))
            name = null;
        else if ("dm_dd_info".equals(typeName))
            name = null;
        else if ("dm_nls_dd_info".equals(typeName))
            name = null;
        else if ("dm_domain".equals(typeName))
            name = "domain_name";
        else if ("dm_expression".equals(typeName))
            name = "expression_name";
        else if ("dm_foreign_key".equals(typeName))
            name = "relation_name";
        else if ("dm_func_expr".equals(typeName))
            name = "expression_name";
        else if ("dm_group".equals(typeName))
            name = "group_name";
        else if ("dm_key".equals(typeName))
            name = null;
        else if ("dmr_content".equals(typeName))
            name = null;
        else if ("dm_literal_expr".equals(typeName))
            name = "expression_name";
        else if ("dm_relation_type".equals(typeName))
            name = "relation_name";
        else if ("dm_sysobject".equals(typeName))
            name = "object_name";
        else if ("dm_relation".equals(typeName))
            name = "relation_name";
        else if ("dm_type".equals(typeName))
            name = "name";
        else if ("dmi_type_info".equals(typeName))
            name = "r_type_name";
        else if ("dm_value_assist".equals(typeName))
            name = "object_name";
        else if ("dm_value_func".equals(typeName))
            name = "object_name";
        else if ("dm_value_list".equals(typeName))
            name = "object_name";
        else if ("dm_value_query".equals(typeName))
            name = "object_name";
        else if ("dm_format".equals(typeName))
            name = "name";
        else if ("dm_scope_config".equals(typeName))
            name = null;
        else if ("dm_display_config".equals(typeName))
            name = "object_name";
        else if ("sysobject_subtype".equals(typeName))
            name = "object_name";
        else if ("dm_state_type".equals(typeName))
            name = "state_type_name";
        else if ("dmc_workqueue_policy".equals(typeName))
            name = "policy_name";
        else if ("dmc_workqueue".equals(typeName))
            name = "wq_name";
        else if ("dmc_workqueue_doc_profile".equals(typeName))
            name = "doc_profile_name";
        else if ("dmc_workqueue_user_profile".equals(typeName))
            name = "user_name";
        else if ("dmc_wq_skill_info".equals(typeName))
            name = "skill_name";
        else if ("dmc_wq_user_skill".equals(typeName))
            name = "user_name";
        else if ("dmc_composite_predicate".equals(typeName))
            name = null;
        else if ("dmc_module_config".equals(typeName))
            name = null;
        else if ("dmc_transition_condition".equals(typeName))
            name = null;
        else if ("dmc_routecase_condition".equals(typeName))
            name = null;
        else
        {
            //
            // Type is not recognized by name, so determine name by hierarchy.
            //
            IDfType type = s.getType(typeName);
            // Types outside the table resolve only through these three ancestors. Any other type
            // ends in 4284. dmc_module is not in the table, so module lookups depend on this
            // branch.
            if (type.isSubTypeOf("dm_sysobject"))
                name = "object_name";
            else if (type.isSubTypeOf("dm_relation"))
                name = "relation_name";
            else if (type.isSubTypeOf("dm_relation_type"))
                name = "relation_name";
            else
                throw new DfDocAppException(4284, typeName, "", "");
        }
        return name;
    }

    /**
     * Get the object's name using its name attribute as provided by
     * getNameAttribute. If the name attribute is not available, null is returned.
     * @param obj A Docbase object.
     * @returns A Docbase object's name, or a null if the object does not have one.
     */
    static String getNameOrNull(IDfPersistentObject obj)
            throws DfException, DfDocAppException
    {
        // The object's own type name picks the attribute. An empty name attribute is treated as
        // having no name.
        String name = getNameAttribute(obj.getSession(), obj.getType().getName());

        if (name != null && ! name.equals(""))
            return obj.getString(name);
        else
            return null;
    }

    /**
     * Doubles single quotes so a value can be placed inside a quoted DQL literal.
     * @param value a String, may be null.
     * @return the escaped String, or null if value is null.
     */
    private static String escapeDqlLiteral(String value)
    {
        // Doubling quotes keeps the value inside the DQL string literal, e.g. it's becomes it''s.
        return (value == null) ? null : value.replace("'", "''");
    }

    /**
     * This method returns a Docbase object, given its type and name.
     * Example: if you need to retrieve a sysobject from the repositry but you
     * only know its object name, you can use this method.
     * @param session An existent Docbase session.
     * @param typeName The name that the object's type uses in the repository.
     * @param name The object's name.
     * @return A DfPersistentObject.
     * @exception DfException
     * @exception DfDocAppException
     */
    static IDfPersistentObject getObjectByTypeAndName(IDfSession session, String typeName, String name)
            throws DfException, DfDocAppException
    {
        String nameAtt = getNameAttribute(session, typeName);
        // Types whose name attribute is null, such as dm_key, cannot be found by name, so null is
        // returned instead of building a query.
        if (nameAtt != null && ! nameAtt.equals(""))
            return session.getObjectByQualification(typeName + " where " +
                    nameAtt + " = '" + escapeDqlLiteral(name) + "'");
        else
            return null;
    }

    /**
     * Finds a dmc_module by its name and service type and returns its node in the archive.
     * If the Module cannot be found, then null is returned.
     * @param app The DpsExportApplication being archived.
     * @param name The module's name as known by the repository.
     * @param serviceType The service type of the module to get e.g. 'node_config'.
     * @exception DfException
     * @exception DfDocAppException
     */
    static DpsExportNode_Module getServiceModuleNode(DpsExportApplication app, String serviceType, String name)
            throws DfException, DfDocAppException
    {
        DpsExportNode_Module moduleNode = null;
        // A null or empty name returns null without querying the repository.
        if (name != null && name.length() > 0)
        {
            IDfPersistentObject dfModule = getServiceByServiceTypeAndName(app.getSession(), serviceType, name);
            if (dfModule != null)
            {
                // The cast assumes the application builds a DpsExportNode_Module for every
                // dmc_module id.
                moduleNode = (DpsExportNode_Module) app.getOrCreateSubgraphByObjectId(dfModule.getObjectId());

            }
        }
        return moduleNode;
    }

    /**
     * Finds a dmc_module by its name attribute and service type.
     * If the Module cannot be found, then null is returned.
     * @param s A docbase session.
     * @param name The module's name as known by the repository.
     * @param serviceType The service type of the module to get e.g. 'node_config'.
     * @exception DfException
     * @exception DfDocAppException
     */
    static IDfPersistentObject getServiceByServiceTypeAndName(IDfSession s, String serviceType, String name)
            throws DfException, DfDocAppException
    {
        String nameAtt = getNameAttribute(s, "dmc_module");
        if (nameAtt != null && ! nameAtt.equals(""))
        {
            // Both the module's name and its a_module_type must match.
            return s.getObjectByQualification("dmc_module" + " where " +
                    nameAtt + " = '" + escapeDqlLiteral(name) + "'" +
                    " AND a_module_type = " + "'" + escapeDqlLiteral(serviceType) + "'");
        }
        else
            return null;
    }

    /**
     * This method returns a Docbase object, given its type and name.
     * Example: if you need to retrieve a sysobject from the repositry but you
     * only know its object name, you can use this method.  If the object is not found,
     * then an exception is thrown.
     * @param session An existent Docbase session.
     * @param typeName The name that the object's type uses in the repository.
     * @param name The object's name.
     * @return A DfPersistentObject.
     * @exception DfException
     * @exception DfDocAppException
     */
    static IDfPersistentObject getNonNullObjectByTypeAndName(IDfSession session, String typeName, String name)
            throws DfException, DfDocAppException
    {
        IDfPersistentObject obj = getObjectByTypeAndName(session, typeName, name);
        if (null == obj)
        {
            // Also raised when the type has no name attribute, since the lookup then returns null
            // without querying.
            throw new DfDocAppException(4289, typeName, name, "");
        }
        return obj;
    }

    /**
     * Discover whether the given type inherits the given attribute.
     * @param attrName A Docbase attribute as a String.
     * @param type A DfType object.
     * @return boolean, true if the attribute is inherited.
     * @exception DfException
     */
    static boolean attrIsInherited(String attrName, IDfType type)
            throws DfException
    {
        // Only the immediate super type is consulted. A root type has none, so nothing counts as
        // inherited. findTypeAttrIndex returns -1 when the attribute is absent.
        IDfType superType = type.getSuperType();
        if (null == superType)
        {
            return false;
        }
        return -1 != superType.findTypeAttrIndex(attrName);
    }

    /**
     * Find the index of a type's qualified components.
     * @param s An open session.
     * @param type The type as a DfType object.
     * @return Integer, the index to the type's qualified components.
     * @exception DfException
     */
    static int getQualifiedComponentInheritedIndex(IDfSession s, IDfType type)
            throws DfException
    {
        IDfTypedObject typeInfo = s.getTypeDescription(type.getName(), null, null, null);

        // Reads i_comp_classifier from the type description.
        return typeInfo.getInt("i_comp_classifier");
    }

    /**
     * Get a type's qualified component ids.
     * @param s A session.
     * @param type The type as a DfType object, for which the qualified components
     * are requested.
     * @return An array of ids, the ids of the qualified components of this type.
     * @exception DfException
     */
    static IDfId[] getQualifiedComponentIds_Type(IDfSession s, IDfType type)
            throws DfException
    {
        IDfTypedObject typeInfo = s.getTypeDescription(type.getName(), null, null, null);

        // A type with no qualified components yields an empty array, never null.
        int nComponents = typeInfo.getValueCount("qual_comp_id");
        IDfId[] ids = new IDfId[nComponents];
        for (int i = 0; i < nComponents; i++)
        {
            ids[i] = typeInfo.getRepeatingId("qual_comp_id", i);
        }
        return ids;
    }

    /**
     * Get a Policy state's qualified components.
     * @param s A session.
     * @param polid The ID of the policy.
     * @param typeName The type name of the object in the first state of the policy.
     * @param stateName The name of the first state in the policy.
     * @return An array of docbase ids.
     * @exception DfException
     */
    static IDfId[] getQualifiedComponentIds_PolicyState(IDfSession s, IDfId polid, String typeName, String stateName)
            throws DfException
    {
        IDfTypedObject polInfo = s.getTypeDescription(typeName, null, polid, stateName);
        // The description is taken for the given policy and state, not for the type alone. No
        // values yield an empty array.
        int nComponents = polInfo.getValueCount("qual_comp_id");
        IDfId[] ids = new IDfId[nComponents];
        for (int i = 0; i < nComponents; i++)
        {
            ids[i] = polInfo.getRepeatingId("qual_comp_id", i);
        }
        return ids;
    }

    /**
     * Given a repeatable String attribute, return all values as an array of Strings.
     * @param obj A Docbase object.
     * @param attrName The repeatable attribute to be retrieved.
     * @return A String [].
     * @exception DfException
     */
    static String [] getRepeatingString(IDfPersistentObject obj, String attrName)
            throws DfException
    {
        // The array length equals the value count, so an attribute with no values gives an empty
        // array.
        int nValues = obj.getValueCount(attrName);
        String strings[] = new String [nValues];
        for (int i = 0; i < nValues; i++)
        {
            strings[i] = obj.getRepeatingString(attrName, i);
        }
        return strings;
    }

    /**
     * Given a repeatable double attribute, return all values as an array of doubles.
     * @param obj A Docbase object.
     * @param attrName The repeatable attribute to be retrieved.
     * @return A double [].
     * @exception DfException
     */
    static double [] getRepeatingDouble(IDfPersistentObject obj, String attrName)
            throws DfException
    {
        int nValues = obj.getValueCount(attrName);
        double doubles[] = new double [nValues];
        for (int i = 0; i < nValues; i++)
        {
            doubles[i] = obj.getRepeatingDouble(attrName, i);
        }
        return doubles;
    }

    /**
     * Given a repeatable Integer or Boolean attribute, return all values as an
     *  array of integers.
     * @param obj A Docbase object.
     * @param attrName The repeatable attribute to be retrieved.
     * @return An integer [].
     * @exception DfException
     */
    static int [] getRepeatingInt(IDfPersistentObject obj, String attrName)
            throws DfException
    {
        int nValues = obj.getValueCount(attrName);
        int ints[] = new int [nValues];
        for (int i = 0; i < nValues; i++)
        {
            ints[i] = obj.getRepeatingInt(attrName, i);
        }
        return ints;
    }

    /**
     * Given a repeatable Boolean attribute, return all values as an
     * array of booleans.
     * @param obj A Docbase object.
     * @param attrName The repeatable attribute to be retrieved.
     * @return A boolean [].
     * @exception DfException
     */
    static boolean [] getRepeatingBoolean(IDfPersistentObject obj, String attrName)
            throws DfException
    {
        int nValues = obj.getValueCount(attrName);
        boolean bools[] = new boolean [nValues];
        for (int i = 0; i < nValues; i++)
        {
            bools[i] = obj.getRepeatingBoolean(attrName, i);
        }
        return bools;
    }

    /**
     * Returns an array of DpsExportNodes in the archive, one node for each ID
     * in the specified repeatable id attribute.
     * This method uses the *ById methods in the Application object to create
     * the subgraphs.  If a subgraph for a given id already exists,
     * then only a reference is returned.
     * @param app The DpsExportApplication being archived.
     * @param fromObj A Docbase object in which a list of DFC object ids are stored.
     * @param idAttrName The name of an attribute in the above object whose value is
     * a list of object ids referring to other objects.
     * @return An array of DpsExportNodes, nodes in the archive either pre-existing
     * or created from the specified object ids.
     * @exception DfException
     * @exception DfDocAppException
     */
    static DpsExportNode [] createArrayOfSubgraphsFromRepeatingId(
            DpsExportApplication app, IDfPersistentObject fromObj, String idAttrName)
            throws DfException, DfDocAppException
    {
        int nNodes = fromObj.getValueCount(idAttrName);
        DpsExportNode nodes[] = new DpsExportNode [nNodes];

        for (int i = 0; i < nNodes; i++)
        {
            String attrName = null;
            // && binds tighter than ||, so attr_domain_id is logged only when fromObj is a
            // dm_aggr_domain, while code_objects is logged for any type. In both cases attr_name
            // is read at the same index, so it must have at least as many values as idAttrName.
            if (fromObj.getType().getName().equals("dm_aggr_domain") &&
                    idAttrName.equals("attr_domain_id") || idAttrName.equals("code_objects") )
            {
                attrName = fromObj.getRepeatingString("attr_name", i);
                if (idAttrName.equals("attr_domain_id"))
                {
                    DpsUtilities.writeOutput(1, "Archiving Attribute: " + attrName);
                    DpsUtilities.increaseIndentLevel();
                }
                if (idAttrName.equals("code_objects"))
                {
                    DpsUtilities.writeOutput(1, "Archiving Dmi_Expr_Code Information for Attribute : " + attrName);
                    DpsUtilities.increaseIndentLevel();
                }
            }
            // The open <UL> written above is closed after this call only if it returns normally.
            // An exception here leaves the log one level deeper.
            nodes[i] = app.getOrCreateSubgraphByObjectId(fromObj.getRepeatingId(idAttrName, i));

            if (attrName != null)
            {
                if (idAttrName.equals("attr_domain_id"))
                {
                    DpsUtilities.decreaseIndentLevel();
                    DpsUtilities.writeOutput(1, "Archived Attribute: " + attrName);
                }

                if (idAttrName.equals("code_objects"))
                {
                    DpsUtilities.decreaseIndentLevel();
                    DpsUtilities.writeOutput(1, "Archived Attribute: " + attrName);
                }
            }
        }
        return nodes;
    }

    /**
     * Returns an array of DpsExportNodes in the archive, one node for each
     * value in the specified repeatable StringAttribute.
     * This method uses the *ByTypeAndName methods in the Application object
     * to create the subgraphs.  If a subgraph for a given type and name already
     * exists, then only a reference is returned.
     * @param app The DpsExportApplication being archived.
     * @param fromObj A Docbase object in which a list of object names which may represent
     * objects of the same type are stored.
     * @param typeName The internal docbase name of the type of the object whose
     * names are being used.
     * @param stringAttr The name of an attribute in the above object whose value is
     * a list of object names representing objects of the same type as typeName.
     * @return An array of DpsExportNodes, nodes in the archive either pre-existing
     * or created from the specified object names.
     * @exception DfException
     * @exception DfDocAppException
     */
    static DpsExportNode [] getArrayOfSubgraphsFromSingleTypeAndRepeatingName(
            DpsExportApplication app, IDfPersistentObject fromObj, String typeName, String stringAttr)
            throws DfException, DfDocAppException
    {
        // One node per value, in attribute order. Repeated names each get their own entry.
        String names[] = getRepeatingString(fromObj, stringAttr);
        int nNodes = names.length;
        DpsExportNode nodes[] = new DpsExportNode [nNodes];
        for (int i = 0; i < nNodes; i++)
        {
            nodes[i] = app.getOrCreateSubgraphByTypeAndName(typeName, names[i]);
        }
        return nodes;
    }

    /**
     * Returns a DpsExportNode in the archive, selected by version from among all
     * objects having the same chronicle id as specified in fromObj.
     * @param app The DpsExportApplication being archived.
     * @param fromObj A Docbase object that refers to another object by
     * chronicle id and version label.
     * @param idAttrName The name of an attribute in the above object whose value is
     * a chronicle id.
     * @param labelAttrName The name of an attribute in the above object whose value
     * is a version label.
     * @return A DpsExportNodes, either preexisting in the archive graph or created and inserted
     * in the graph.
     * @exception DfException
     * @exception DfDocAppException
     */
    static DpsExportNode createSubgraphFromObjectIdAndVersionLabel(
            DpsExportApplication app, IDfPersistentObject fromObj, String idAttrName, String labelAttrName)
            throws DfException, DfDocAppException
    {
        IDfSession s = app.getSession();
        IDfId objectId = fromObj.getId(idAttrName);
        // Each missing link (id, label, chronicle, or version) yields null rather than an
        // exception, so unresolved references are simply skipped.
        if (objectId == null || objectId.isNull())
            return null;
        String versionLabel = fromObj.getString(labelAttrName);
        if (isNullOrEmpty(versionLabel))
            return null;
        // Any version's object id is accepted, because it is first mapped to its chronicle and the
        // version is then chosen by label.
        IDfId chronicleId = objectIdToChronicleId(s, objectId);
        if (chronicleId == null || chronicleId.isNull())
            return null;
        IDfId versionId = chronicleIdAndVersionLabelToObjectId(s, chronicleId, versionLabel);
        if (versionId == null || versionId.isNull())
            return null;
        return app.getOrCreateSubgraphByObjectId(versionId);
    }

    /**
     *  Creates a ACLTemplate subgraph in the archive, all members
     *  of which have the same name.
     *  @param app The DpsExportApplication being archived.
     *  @param aclTemplateObjectName The object name of the template being archived.
     *  @return A DpsExportNodeACL, either preexisting in the graph or created as
     *  the root node of the subgraph being archived.
     *  @exception DfException
     *  @exception DfDocAppException
     */
    static DpsExportNode_ACL createSubgraphForAclTemplate(DpsExportApplication app, String aclTemplateObjectName)
            throws DfException, DfDocAppException
    {
        if (isNullOrEmpty(aclTemplateObjectName))
        {
            return null;
        }
        DfClientX dfx = new DfClientX();
        IDfQuery query = dfx.getQuery();
        query.setDQL("select r_object_id, acl_class from dm_acl where object_name = '"
                + escapeDqlLiteral(aclTemplateObjectName) + "'");
        IDfCollection objectIDCollection = query.execute(app.getSession(), IDfQuery.DF_READ_QUERY);
        IDfId objectId = null;
        // only the first matching acl is used
        if (objectIDCollection.next())
            objectId = dfx.getId(objectIDCollection.getString("r_object_id"));
        // The collection is closed before building the subgraph, so no query stays open during the
        // recursive archive.
        objectIDCollection.close();
        if (objectId == null)
            return null;
        return (DpsExportNode_ACL)app.getOrCreateSubgraphByObjectId(objectId);
    }

    /**
     * Returns a chronicle id given any version's object id.
     * @param s A Docbase session.
     * @param objectId An ID that references one of versions in a chronicle.
     * @return An IDfId, the ChronicleId
     * @exception DfException
     */
    static IDfId objectIdToChronicleId(IDfSession s, IDfId objectId)
            throws DfException
    {
        // The object must be a sysobject, or the cast fails.
        return ((IDfSysObject)s.getObject(objectId)).getChronicleId();
    }

    /**
     * Returns the ID of a version whose chronicle Id (i_chronicle_id) and
     * version label (r_version_label) are specified.
     * @param s A Docbase session.
     * @param chronicleId The i_chronicle_id attribute of the object's chronicle.
     * @param versionLabel The r_version_label attribute of the object.
     * @return An IDfId, ObjectId.
     * @exception DfException
     */
    static IDfId chronicleIdAndVersionLabelToObjectId(IDfSession s, IDfId chronicleId, String versionLabel)
            throws DfException
    {
        StringBuffer qual = new StringBuffer();
        // (ALL) searches every version, not only current ones. "any" matches the label among the
        // repeating r_version_label values.
        qual.append("dm_sysobject(ALL) where i_chronicle_id ='");
        qual.append(chronicleId.toString());
        qual.append("' and any r_version_label ='");
        qual.append(escapeDqlLiteral(versionLabel));
        qual.append("'");

        return s.getIdByQualification(qual.toString());
    }

    /**
     * Returns the ID of a version whose chronicle Id (i_chronicle_id)
     * is specified.
     * @param s A Docbase session.
     * @param chronicleId The i_chronicle_id attribute of the object's chronicle.
     * @return An IDfId, ObjectId.
     * @exception DfException
     */
    static IDfId chronicleIdToObjectId(IDfSession s, String chronicleId)
            throws DfException
    {
        StringBuffer qual = new StringBuffer();
        // Without (ALL), only current versions are searched, so this returns the current version
        // of the chronicle.
        qual.append("dm_sysobject where i_chronicle_id ='");
        qual.append(escapeDqlLiteral(chronicleId));
        qual.append("'");
        return s.getIdByQualification(qual.toString());
    }

    /**
     * Extracts the ACL template id found between the first and the second
     * underscore of an acl instance name.
     * @param fieldName -instance name of an acl
     * @return An IDfId ACL Template id, or null if the name has no underscore.
     * @exception DfException
     */
    static IDfId aclInstanceNameToACLTemplateId(String fieldName)
            throws DfException
    {
        int firstUnderlineChar = fieldName.indexOf('_');
        int secondUnderlineChar = fieldName.indexOf('_', firstUnderlineChar+1);
        // A name without any underscore returns null.
        if (firstUnderlineChar < 0) //error
            return null;
        // The template id is the text between the first and second underscore, e.g. "x_ABC_y"
        // gives "ABC".
        String aclID = fieldName.substring(firstUnderlineChar+1, secondUnderlineChar);
        DfClientX dfx = new DfClientX();
        return dfx.getId(aclID);
    }

    /**
     * Checks the acl class and returns true if the acl is an ACL Template instance.
     * @param acl The acl to be examined.
     * @return boolean, true if the given acl is an instance of a Template.
     * @exception DfException
     */
    static boolean isAclTemplateInstance(IDfACL acl)
            throws DfException
    {
        // True only for ACL instances created from a template.
        return IDfACL.DF_ACL_INSTANCE == acl.getACLClass();
    }

    /**
    * Tries to parse label as a period-separated numeric value like 2.4.5.6. Returns
    * true if the entire string can be parsed that way.
    * @param label String, a potential label to be tested.
    * @return boolean, true if string is numeric.
    */

    static boolean isNumericLabel(String label)
    {
        int length;
        length = lengthOfDecimalDigitPrefix(label);
        // No leading digit means not numeric, so "" and ".2" are rejected.
        if (0 == length)
        {
            return false;
        }
        label = removeFirstNChars(label, length);

        // Each remaining part must be a '.' followed by at least one digit. "2.4.5" passes, while
        // "2." and "1..2" fail.
        while (0 < label.length())
        {
            if ('.' != label.charAt(0))
            {
                return false;
            }
            label = removeFirstNChars(label,1);

            length = lengthOfDecimalDigitPrefix(label);
            if (0 == length)
            {
                return false;
            }
            label  = removeFirstNChars(label, length);
        }
        return true;
    }

    /**
     * Returns true only if the given character is an ASCII decimal digit [0..9].
     * @param c A single character.
     * @return boolean, true if the given character is a decimal digit.
     */
    static boolean isDecimalDigit(char c)
    {
        // Only ASCII '0' to '9' count. Other Unicode digits are rejected.
        return   ('0' == c)
                 |  ('1' == c)
                 |  ('2' == c)
                 |  ('3' == c)
                 |  ('4' == c)
                 |  ('5' == c)
                 |  ('6' == c)
                 |  ('7' == c)
                 |  ('8' == c)
                 |  ('9' == c);

    }

    /**
     * Returns the number of initial decimal digits in s.
     * Returns 0 if the first character in s is not a decimal digit. Does not differentiate
     * between '0' and other digits.
     * @param s String
     * @return int, the number of initial decimal digits in s.
     */

    static int lengthOfDecimalDigitPrefix(String s)
    {
        int i = 0;
        int length = s.length();

        // E.g. "12a" gives 2 and "" gives 0.
        while ( (i < length)  && isDecimalDigit(s.charAt(i)) )
        {
            i = i + 1;
        }
        return i;
    }

    /**
     * Returns a String that is the all but the first n characters of a given String.
     * If the n is a length of s, the empty String is returned.
     * Precondition: n >= 0 && n <= s.length();
     * @param n number of characters
     * @param s string to be trimed
     * @return trimmed string.
     */
    static String removeFirstNChars(String s, int n)
    {
    // substring(n) would also give "" when n equals the length. n must lie between 0 and
    // s.length().
    return ( (n == s.length()) ? "" : s.substring(n));
    }

    /**
     * Returns true if String is null, empty or conatins only a single character space.
     * @param aString a String.
     * @returns boolean.
     */
    static boolean isNullOrEmpty(String aString)
    {
        // Only a single space counts as empty. "  " with two spaces does not.
        return ((aString == null) || (aString.equals("")) || (aString.equals(" ")));
    }

    /**
     * Returns true if Docbase type name begins with "dm_" or "dmi_" prefixes.
     * @param aString a String.
     * @returns boolean.
     */
    static boolean isSystemType(String aString)
    {
        // Only the dm_ and dmi_ prefixes count, so names such as dmc_workqueue are not system
        // types. A null name throws.
        return (aString.startsWith("dmi_") || aString.startsWith("dm_"));
    }
    /**
     * Returns true if String is null, empty or conatins only a single character space.
     * or if docbase type name begins with "dm_" or "dmi_" prefixes.
     * @param aString a String.
     * @returns boolean.
     */
    static boolean isNullOrEmptyOrSystemType(String aString)
    {
        return isNullOrEmpty(aString) || isSystemType(aString);
    }

    /**
     * Returns a string for passed in int.
     * @param i an int.
     * @return a String.
     */

    static String toString(int i)
    {
        return Integer.toString(i);
    }

    /**
     * Returns a string equal to the given String. If the given String is null,
     * then the return value is an empty string, "".
     * @param s a String.
     * @return a String - given String or "".
     */

    static String toString(String s)
    {
        if (s == null)
            s = "";
        return s;
    }

    /**
     * Gets and returns the DocApp resource bundle.
     * @return ResourceBundle
     */
    public static ResourceBundle getDocAppBundle()
    {
        if (m_DocAppBundle == null)
        {
            // Double-checked so that the lock is taken only until the bundle has been loaded. If
            // the bundle is missing, the field stays null and every later call retries the lookup.
            synchronized(m_synchString)
            {
                if (m_DocAppBundle == null)
                {
                    try
                    {
                        m_DocAppBundle = ResourceBundle.getBundle("com.seldevia.ApplicationManager.DfDocAppResourceBundle");
                    }
                    catch(MissingResourceException e)
                    {
                    }
                }
            }
        }
        return m_DocAppBundle;
    }

    /**
     * Returns the resource bundle for the application.
     * @return the application ResourceBundle, or null if it cannot be loaded.
     */
    public static ResourceBundle getApplicationResourceBundle()
    {
        if (m_applicationResource == null)
        {
            synchronized(m_synchString)
            {
                if (m_applicationResource == null)
                {
                    try
                    {
                        // Shares the same lock as the DocApp bundle, so the two bundles never load
                        // at the same time.
                        m_applicationResource =
                                ResourceBundle.getBundle("com.seldevia.ApplicationManager.ApplicationResourceBundle");
                    }
                    catch(MissingResourceException e)
                    {
                    }
                }
            }
        }
        return m_applicationResource;
    }

    /**
     * Won't throw exception if couldn't load string, rather return an
     * empty string and still null if parameters are null.
     * @param res a ResourceBundle.
     * @param id The String ID for which the bundle string is to be retrieved.
     * @return a String, the string associated with given ID.
     */
    public static String getBundleString(ResourceBundle res, String id)
    {
        String bundleString = null;

        // A null bundle or id, or a missing key, all yield "" through toString, so callers never
        // receive null.
        if(res != null && id != null)
        {
            try
            {
                bundleString = res.getString(id);
            }
            catch(MissingResourceException e)
            {
                bundleString = "";
            }
        }
        return toString(bundleString);
    }

    /**
     * Returns a string for a docapp resource.
     * Won't throw exception for any exceparameters are null.
     * @param id The string resource ID for which the string
     * must be returned.
     * @return a String associated with the given ID.
     */
    public static String getDocAppBundleString(int id)
    {
        // Resource keys are the decimal form of the id, e.g. 4285 becomes "4285".
        String sid = toString(id);
        return getBundleString(getDocAppBundle(), sid);
    }

    /**
     * Returns a string for a docapp resource.
     * Won't throw exception for any exceparameters are null.
     * @param id The string resource ID for which the string
     * must be returned.
     * @return a String associated with the given ID.
     */
    public static String getDocAppBundleString(int id, String p1)
    {
        String sid = toString(id);
        return substStringParams(
                getBundleString(getDocAppBundle(), sid), p1, "", "");
    }

    /**
     * Returns a string for a docapp resource.
     * Won't throw exception for any exceparameters are null.
     * @param id The string resource ID for which the string
     * must be returned.
     * @return a String associated with the given ID.
     */
    public static String getDocAppBundleString(int id, String p1, String p2, String p3)
    {
        String sid = toString(id);
        return substStringParams(
                getBundleString(getDocAppBundle(), sid), p1, p2, p3);
    }

    /**
     * Attempts to extract a command line arguments dialog resource string from
     * the resource bundle
     * @return the String matching to the given parameter. If the resource is not
     * found returns empty string.
     * @param id a String key to identify the resource.
     */
    public static String getApplicationResourceString(String id)
    {
        String bundleString = null;

        // A null id returns null, unlike getBundleString, which returns "". A missing key returns
        // "".
        if(id != null)
        {
            try
            {
                bundleString =
                        getApplicationResourceBundle().getString(id);
            }
            catch(MissingResourceException e)
            {
                bundleString = "";
            }
        }
        return bundleString;
    }

    /**
     * Replaces string parameters embedded in a string with given parameter values.
     * Example: substStringParams("This parameter %1 must preceed parameter %2", "A", "B", "");
     * returns "This parameter A must preceed parameter B"
     * All parameters of parameter-replacable strings are given as Strings.
     * If a numeric value it passed it must be turned into a string with e.g. Integer.toString(...).
     * Parameters that are not passed in must be given as empty Strings: "" and not as nulls.
     * @param s The string which contains for replacing values % 1 through % 9.
     * @param p1 Parameter 1 or "".
     * @param p2 Parameter 2 or "".
     * @param p3 Parameter 3 or "".
     * @return a String, the given strings with embedded values % 1 through % 3
     * replaced by the passed in parameters. All tokens % 4 .. % 9 are not replaced
     * and remain in string as is.
     */
    public static String substStringParams(String s, String p1, String p2, String p3)
    {
        StringBuffer outStr;
        int len;
        int start;
        int i;
        char escSeq = '%';

        if (s == null)
            s = "";
        len = s.length();
        outStr = new StringBuffer(len + 256);
        start = 0;
        i = 0;

        //loop through string replacing %[1...3] with values passed in or returning
        // the bundle string s unchanged if there are no % in it.

        int k = 0;
        String p = null;
        // The loop stops once fewer than two characters remain after i, because a marker needs a
        // following digit. For "Value %1 of %2" with "A", "B", "", the result is "Value A of B".
        // "%%1" becomes "%A", because the first '%' is skipped by one character and the second is
        // then read as a marker. "%4" and a trailing '%' stay unchanged.
        while (i < (len - 1) && (k = s.indexOf(escSeq, i)) >= i)
        {
            char nextChar = k < (len - 1) ? s.charAt(k + 1) : ' ';
            boolean isParameter = true;
            int l = 2;
            switch(nextChar)
            {
                case 49: // '1'
                    p = p1;
                    break;

                case 50: // '2'
                    p = p2;
                    break;

                case 51: // '3'
                    p = p3;
                    break;

                default:
                    isParameter = false;
                    l = 1;
                    break;
            }

            if(isParameter)
            {
                outStr.append(s.substring(start, k));
                // A null parameter is written as an empty string rather than as "null".
                outStr.append(toString(p));
                start = k + l;
            }
            // Advance past the two-character marker, or past the lone '%'. The cap at len - 1
            // keeps the next indexOf inside the string and ends the loop when the string is
            // exhausted.
            i = k + l;
            i = Math.min(i, len - 1);
        }
        // Copies whatever follows the last replaced marker, or the whole string when no marker was
        // found.
        outStr.append(s.substring(start));

        return outStr.toString();
    }

    /**
     * Does the actual writing of the log file output, if its trace level is 1 or lower.
     * @param traceLevel The trace level for the current output event.
     * @param outputString The string that is to be output.
     */
    static void writeOutput(int traceLevel, String outputString)
    {
        // Every entry gets a trailing <BR>.
        DpsUtilities.writeOutput(traceLevel, outputString, true);
    }

    /**
     * Does the actual writing of the log file output, if its trace level is 1 or lower.
     * @param traceLevel The trace level for the current output event.
     * @param outputString The string that is to be output.
     * @param writeBreak A boolean, true if a break tag is to be appended.
     */
    static void writeOutput(int traceLevel, String outputString, boolean writeBreak)
    {
        // The stored level is simply the level of the latest call, so whether an entry is written
        // depends only on the traceLevel passed in.
        m_traceLevel = traceLevel;
        if (m_traceLevel <= 1)
        {
            if (m_fileWriter != null)
            {
                try
                {
                    // Each entry starts on a new line, so the file begins with an empty line. The
                    // flush after each entry keeps the log readable even if the run stops
                    // abruptly. Write failures are ignored so that logging never aborts an
                    // archive.
                    m_fileWriter.newLine();
                    if (writeBreak)
                        m_fileWriter.write(outputString + "<BR>");
                    else
                        m_fileWriter.write(outputString);
                    m_fileWriter.flush();
                }
                catch (IOException e)
                {
                }
            }
            else
            {
                try
                {
                    // Initialize log file
                    m_fileWriter = new BufferedWriter(new FileWriter(m_logFile));
                    m_fileWriter.newLine();
                    if (writeBreak)
                        m_fileWriter.write(outputString + "<BR>");
                    else
                        m_fileWriter.write(outputString);

                    m_fileWriter.flush();
                }
                catch(IOException e)
                {
                }
            }
        }
    }

    /**
     * Closes the Application Archive Log file.
     */
    static void close()
    {
        try
        {
            m_fileWriter.close();
        }
        catch (IOException e)
        {
        }
        // The writer is cleared so the next writeOutput opens the log again, truncating it.
        m_fileWriter = null;
    }

    /**
     * To increase the indentation level of the export log.
    */
    static void increaseIndentLevel()
    {
        // <UL> is written only once writeOutput has opened the log, so indentation requested
        // before the first entry is dropped.
        if (m_fileWriter != null)
        {
            try
            {
                m_fileWriter.newLine();
                m_fileWriter.write("<UL>");
                m_fileWriter.flush();
            }
            catch (IOException e)
            {
            }
        }
    }

    /**
     * To decrease the indentation level of the export log.
     */
    static void decreaseIndentLevel()
    {
        if (m_fileWriter != null)
        {
            try
            {
                m_fileWriter.newLine();
                m_fileWriter.write("</UL>");
                m_fileWriter.flush();
            }
            catch (IOException e)
            {
            }
        }
    }

    /**
     * Create Installation Configuration Object for the object, if none exists yet.
     * @param objectId The ID of the object.
     * @param objectType The type of the object.
     * @throws com.seldevia.fc.common.DfException
     */
    public static void createInstallConfigObject(IDfId objectId, String objectType)
        throws DfException
    {
        // The table is created on first use. The getters and setters treat a missing table as "no
        // entry".
        if (installationOptionObjects == null)
            installationOptionObjects = new Hashtable();

        // An existing entry is never replaced, so options set earlier by the set*ById methods
        // survive a repeated call for the same id.
        if (!optionObjectsContainsKey(objectId))
        {
            DpsInstallationConfigObject optionObject = new DpsInstallationConfigObject();
            //Add the default options.
            optionObject.setLocationAlias("");
            optionObject.setPermissionAlias("");
            optionObject.setOwnerAlias("");
            // These types default to being left alone on upgrade. Every other type defaults to
            // being versioned.
            if (objectType.equals("dm_acl") || objectType.equals("dm_type") ||
                objectType.equals("dm_alias_set") || objectType.equals("dm_method")||
                objectType.equals("dm_group") || objectType.equals("dmc_workqueue") ||
                objectType.equals("dmc_workqueue_policy") || objectType.equals("dmc_workqueue_doc_profile") ||
                objectType.equals("dmc_workqueue_user_profile"))
            {
                optionObject.setUpgradeOption(IDfApplication.UPGOPTION_IGNORE);
            }
            else
            {
                optionObject.setUpgradeOption(IDfApplication.UPGOPTION_VERSION);
            }
            // Only folders and cabinets get content transfer option 0. Other types keep whatever
            // DpsInstallationConfigObject starts with.
            if (objectType.equals("dm_folder") || objectType.equals("dm_cabinet"))
            {
                optionObject.setContentTransferOption(0);
            }
            installationOptionObjects.put(objectId, optionObject);
        }
    }

    /**
     * Checks if Hashtable contains the provided key.
     * @param key The object id.
     * @return true if the key exists; otherwise false.
     * @throws DfException
     */
    public static boolean optionObjectsContainsKey(IDfId key) throws DfException
    {
        if (key != null)
        {
            // Keys are matched by their string form rather than by Hashtable lookup, so two
            // distinct IDfId instances for the same object are treated as the same key. Each
            // lookup scans all entries.
            String keyStr = key.toString();
            if (installationOptionObjects != null) // check if the key exists.
            {
                Enumeration e = installationOptionObjects.keys();
                // iterate through Hashtable keys Enumeration
                while (e.hasMoreElements())
                {
                    IDfId nextKey = (IDfId) e.nextElement();
                    if (keyStr.equals(nextKey.toString()))
                        return true;
                }
            }
        }
        return false;
    }

    /**
     * To set the content transfer option for the selected object id.
     * @param objectId The object id.
     * @param option The ContentTransfer option value.
     * @throws DfException
     */
    public static void setContentTransferOptionById(IDfId objectId,int option) throws DfException
    {
        if (objectId != null)
        {
            DpsInstallationConfigObject optionObject = getConfigObjectFromId(objectId);
            if (optionObject != null)
            {
                optionObject.setContentTransferOption(option);
            }
        }
    }

    /**
     * To get the Installation Configuration object based on the Object id.
     * @param objectId The object id.
     * @return The Configuration object.
     */
    public static DpsInstallationConfigObject getConfigObjectFromId(IDfId objectId)
    {
        if (objectId != null)
        {
            String keyStr = objectId.toString();
            if (installationOptionObjects != null) // check if the key exists.
            {
                Enumeration e = installationOptionObjects.keys();
                // iterate through Hashtable keys Enumeration
                while (e.hasMoreElements())
                {
                    IDfId nextKey = (IDfId) e.nextElement();
                    if (keyStr.equals(nextKey.toString()))
                        return (DpsInstallationConfigObject)installationOptionObjects.get(nextKey);
                }
            }
        }
        return null;
    }

    /**
     * To get the Content Transfer Option from the Installation Configuration Object
     * for the given object id.
     * @param objectId The object id.
     * @return The option value if found, otherwise -1.
     * @throws DfException
     */
    public static int getContentTransferOptionById(IDfId objectId) throws DfException
    {
        DpsInstallationConfigObject optionObject = getConfigObjectFromId(objectId);
        if (optionObject != null)
        {
            return optionObject.getContentTransferOption();
        }
        // -1 signals that no configuration object exists for this id, including a null id.
        return -1;
    }

    /**
     * To get the Upgrade Option associated with the object id.
     * @param objectId The object id value.
     * @return The option value. If not found, returns -1.
     * @throws DfException
     */
    public static int getUpgradeOptionById(IDfId objectId) throws DfException
    {
        DpsInstallationConfigObject optionObject = getConfigObjectFromId(objectId);
        if (optionObject != null)
        {
            return optionObject.getUpgradeOption();
        }
        // -1 signals that no configuration object exists for this id, including a null id.
        return -1;
    }

    /**
     * To set the upgrade option for the given object id.
     * @param objectId The object id.
     * @param option The upgrade option value.
     * @throws DfException
     */
    public static void setUpgradeOptionById(IDfId objectId,int option) throws DfException
    {
        if (objectId != null)
        {
            DpsInstallationConfigObject optionObject = getConfigObjectFromId(objectId);
            if (optionObject != null)
            {
                optionObject.setUpgradeOption(option);
            }
        }
    }

    /**
     * Returns true for sysobject types that are not policies, processes, jobs,
     * methods, qualified components or activities, nor subtypes of these.
     */
    public static boolean isTypeArchivable(IDfSession sess, String typeStr)
        throws DfException
    {
        IDfType type = sess.getType(typeStr);
        if (type.isSubTypeOf("dm_sysobject"))
        {
            // Each excluded type is tested by its exact name and as an ancestor, so both the base
            // type and its subtypes are rejected. Non-sysobject types are never archivable.
            if (!typeStr.equals("dm_policy") && !type.isSubTypeOf("dm_policy") &&
                !typeStr.equals("dm_process") && !type.isSubTypeOf("dm_process") &&
                !typeStr.equals("dm_job") && !type.isSubTypeOf("dm_job") &&
                !typeStr.equals("dm_method") && !type.isSubTypeOf("dm_method") &&
                !typeStr.equals("dm_qual_comp") && !type.isSubTypeOf("dm_qual_comp") &&
                !typeStr.equals("dm_activity") && !type.isSubTypeOf("dm_activity"))
            {
                return true;
            }
            return false;
        }
        return false;
    }

    public static boolean isServerVersion52(IDfSession session)
        throws DfException
    {
        Float serverVersion;
        String tempServerVersion = session.getServerVersion();
        // Only the first three characters are compared, e.g. "5.3 SP1" gives 5.3, which is at
        // least 5.2, so the method returns true. A version string shorter than three characters
        // throws.
        tempServerVersion = tempServerVersion.substring(0,3);
        serverVersion = new Float(tempServerVersion);
        if (serverVersion.compareTo(new Float(5.2)) >= 0)
            return true;
        else
            return false;
    }

    /*
     *  To create a list from a string split at the given delimiters
     */
    public static List toList(String str, String delim){
        List ret = new ArrayList();
        StringTokenizer tokenizer = new StringTokenizer(str, delim);
        // StringTokenizer treats each character of delim as a separator and drops empty tokens, so
        // "a,,b" with "," gives [a, b].
        while (tokenizer.hasMoreTokens()){
            ret.add(tokenizer.nextToken());
        }
        return ret;
    }

    /**
     * Iterates through a collection of dm_relation type and archive the
     * related dm_sysobject.
     *
     * @param sysObjQual : the type part of the qualification of the related SysObjects
     *     to be archived, e.g. "dm_sysobject"; a where clause on r_object_id is appended.
     * @param relationQual : the dql query to retrieve a collection of a 
     *     Documentum relation object.  Must have either the id of the parent or child as
     *     defined as as dm_relation.parent_id and dm_relation.child_id
     *
     * @return A list of DpsExportNode_SysObject of the related dm_sysobject objects.
     */
    public static Vector archiveSysObjectNodesFromRelation(
        DpsExportApplication app,
        String relationQual, //complete dql query incl. select and from
        String sysObjQual,
        String objIDAttrName) throws DfException  // 'child_id' or 'parent_id'
    {
        Vector sysObjNodeList = new Vector();
    
        IDfQuery query = DfAppUtils.getQuery();
        query.setDQL(relationQual);
        IDfCollection relationRecords = null;
    
        try
        {
            IDfSession session = app.getSession();
            relationRecords = query.execute(session,IDfQuery.DF_READ_QUERY);
    
            while (relationRecords.next())
            {
                // Rows whose id column is empty are skipped, as are ids that the sysobject
                // qualification does not match.
                IDfId objId = relationRecords.getId(objIDAttrName); // could be child_id or parent_id
    
                if (objId == null || objId.isNull())
                    continue;
    
                if (objIDAttrName.equals("child_id"))
                {
                    // use the chronicle id of the child
                    IDfSysObject sysObj = (IDfSysObject) session.getObject(objId);
                    // For children, the chronicle id is used, so the match is the object whose
                    // r_object_id equals that chronicle id, not necessarily the version that was
                    // related.
                    objId = sysObj.getChronicleId();
                }
    
                //construct the sysobject qualification
                IDfId sysObjId = session.getIdByQualification(sysObjQual + " where r_object_id='" + objId.getId() + "'");
                if (sysObjId == null || sysObjId.isNull())
                    continue;
    
                // The cast assumes every id matched by sysObjQual produces a sysobject node.
                DpsExportNode_SysObject sysNode = (DpsExportNode_SysObject)app.getOrCreateSubgraphByObjectId(sysObjId);
                sysObjNodeList.add(sysNode);
            }
        }
        finally {
            // The collection is closed even when archiving a related object throws.
            if (relationRecords != null)
                relationRecords.close();
        }
    
        return sysObjNodeList;
    }

}
