package com.seldevia.policy.data;

import com.seldevia.com.DfClientX;
import com.seldevia.com.IDfClientX;
import com.seldevia.fc.client.IDfCollection;
import com.seldevia.fc.client.IDfPersistentObject;
import com.seldevia.fc.client.IDfQuery;
import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.client.IDfTypedObject;
import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.IDfId;
import com.seldevia.fc.common.IDfValue;

import java.beans.PropertyChangeListener;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.Vector;

public class DfQualCompSet implements IDfQualCompSet, Serializable
{
    //~ Instance/static variables ............................................
    final static long serialVersionUID=2364198192214987907L;
    protected String                      m_typeName      = null;
    protected String                      m_stateName     = null;
    /**
     * IDfId is transient; writeObject stores it as the string m_strBpId and readObject rebuilds
     * it.
     */
    protected transient IDfId                       m_bpId          = null;
    private   String                      m_strBpId       = null;
    protected boolean                     m_bIsOpen       = false;
    protected boolean                     m_bIsDirty      = false;
    protected boolean                     m_bIsReadOnly   = false;
    private transient IDfSession                    m_context       = null;
    private transient String                       m_username      = null;
    /**
     * Both event helpers are transient, so deserialized copies start with no listeners; readObject
     * creates new empty ones.
     */
    protected transient DfPropertyChangeSupport     m_PropSupport   = null;
    protected transient DfQualCompEventManager      m_QualCompEventManager = null;
    protected Vector                      m_components    = null;


    //~ Constructors .........................................................
    /**
     * Constructs a DfQualCompSet object.
     */
    public DfQualCompSet()
    {
        m_components    = new Vector();
        // The set itself is passed as the source, so every event reports this object.
        m_PropSupport   = new DfPropertyChangeSupport(this);
        m_QualCompEventManager = new DfQualCompEventManager(this);
    }


    //~ Methods ..............................................................
    /**
    * Adds a listener object of the type PropertyChangeListener.
    *
    * @param listener The PropertyChangeListener to be added
    * @see #removePropertyChangeListener
    */
    public void addPropertyChangeListener(
        PropertyChangeListener listener)
    {
        m_PropSupport.addPropertyChangeListener(listener);
    }


    /**
     * Removes a listener object of the type PropertyChangeListener.
     *
     * @param listener The PropertyChangeListener to be removed
     * @see #addPropertyChangeListener
     */
    public void removePropertyChangeListener(
        PropertyChangeListener listener)
    {
        m_PropSupport.removePropertyChangeListener(listener);
    }


    /**
     * Add a listener to listen for the specific event.
     * @param listener The listener that should listen for the events.
     * @param identifier The identifier for the listener
     */
    public void addIDfPropertyChangeListener(
        IDfPropertyChangeListener listener, String identifier)
    {
        m_PropSupport.addIDfPropertyChangeListener(listener, identifier);
    }


    /**
     * Remove the specified listener from the m_PropSupport.
     *
     * @param listener The IDfPropertyChangeListener to be removed
     */
    public void removeIDfPropertyChangeListener(
        IDfPropertyChangeListener listener, String identifier)
    {
        m_PropSupport.removeIDfPropertyChangeListener(listener, identifier);
    }


    /**
     * Add a listener to listen for the specific event.
     * @param listener The listener that should listen for the events.
     * @param identifier The identifier for the listener
     */
    public void addQualCompChangeListener(IDfQualCompChangeListener listener, String identifier)
    {
        m_QualCompEventManager.addQualCompChangeListener(listener, identifier);
    }


    /**
     * Remove the specified listener from the m_QualCompEventManager.
     * @param listener The listener needed to be removed
     * @param identifier The identifier for the listener
     */
    public void removeQualCompChangeListener(IDfQualCompChangeListener  listener, String identifier)
    {
        m_QualCompEventManager.removeQualCompChangeListener(listener, identifier);
    }


    public  void setDocbaseContext(IDfSession newContext) throws DfException
    {
        if(null == newContext)
        {
            throw new IllegalArgumentException(
                DfPolicyUtil.getPolicyResourceString("DM_POLICY_E_DOCBASE_NULL"));
        }
        IDfSession oldContext = m_context;
        m_context = newContext;
        // The user name is read right after the session is swapped, so it always matches the
        // current context.
        m_username = m_context.getSessionConfig().getString("r_user_name");
        IDfBPQualCompEnumeration qcEnum = getComponents();
        //Errors while passing the context to the components are ignored.
        try
            {
                // A DfException from one component ends the loop, leaving later components on the
                // old session; the property change event below is still fired.
                while(qcEnum.hasMoreElements())
                {   
                    IDfBPQualComp next = qcEnum.nextComponent();        
                    next.setDocbaseContext(newContext);
                }
            }
        catch(DfException e)
            {                                                          
            }
        // Listeners get the previous session as the old value, which is null on the first call.
        m_PropSupport.firePropertyChange("DocbaseContext", oldContext, newContext);    
    }


    public IDfSession getDocbaseContext()
    {
        return m_context;
    }


    /**
     * Determines whether the receiver is open or not.
     * @return isOpen Indicates whether the DfQualCompSet opened or not.
     */
    public boolean isOpen()
    {
        return m_bIsOpen;
    }


    /**
     * Open a DfQualCompSet for inspection or editing.  The type
     * name must be non-null for the opening to succeed.
     * If the opening is successful, the DfQualCompSet may be modifed
     * and the modification can be saved back to the Docbase.
     *
     * @param typeName the target type that the DfQualCompSet is associated
     * @param bpId the id of the policy, may be null
     * @param defaultStateName the name of the policy state, may be null
     * @param readOnly  A boolean flag indicating whether to open the
     * object for read only access.
     * @return isOpen A boolean flag indicating whether the open was
     * successful or not.
     */
    public boolean open(String     typeName,
                        IDfId      bpId,
                        String     defaultStateName,
                        boolean    readOnly)
        throws DfException
    {
        // This throws IllegalArgumentException if setDocbaseContext was never called.
        verifyContext();

        if(typeName == null)
        {
            return false;
        }

        // The fields are assigned before the isOpen check, so calling open on an already open set
        // still overwrites type, state, policy id and read-only flag, then returns false.
        m_typeName = typeName;
        m_stateName = defaultStateName;
        m_bpId   = bpId;
        m_bIsReadOnly = readOnly;

        if (isOpen())
        {
            return false;
        }


        //1. get the definition information from Docbase.
        IDfTypedObject            iFaceObject = null;
        IDfTypedObject            superDefObject = null;
        IDfPersistentObject       bpObj = null;
        int                 inheritedIndex = 0;
        boolean                   overrideCompFlag = false;
        // Event 0 is fired before any repository read, so listeners are told even when a later
        // lookup throws.
        m_QualCompEventManager.fireChangeEvent(IDfQualCompChangeEvent.QUALCOMPS_OPENING_FROM_DOCBASE, 
                                               null);

        // Policy and state are both given: use the type description for that policy state. A state
        // with a null type override clears the inherited index so every component is opened as the
        // set's own.
        if (m_bpId != null && m_stateName != null)
        {
            iFaceObject = 
                m_context.getTypeDescription(typeName, null, bpId, 
                                                    defaultStateName);
            superDefObject = iFaceObject;
            // Components at positions below i_comp_classifier are treated as inherited; for
            // example, a value of 2 makes positions 0 and 1 inherited.
            inheritedIndex = iFaceObject.getInt("i_comp_classifier");
            if (m_stateName != null)
            {
                bpObj = m_context.getObject(m_bpId);
                int stateIndex = bpObj.findString("state_name", m_stateName); 
                // An unknown state name makes findString return -1, and the override check is
                // skipped.
                if (stateIndex != -1)
                {
                    IDfId typeOverrideId = bpObj.getRepeatingId("type_override_id",	stateIndex);
                    if(typeOverrideId.isNull())
                    {
                        overrideCompFlag = true;
                    }
                }
            }
            if (overrideCompFlag)
            {
                inheritedIndex = 0;
            }
        }
        else if (m_stateName != null)
        {
            // State without policy: the plain type description is used and no component is
            // inherited.
            iFaceObject = 
                m_context.getTypeDescription(typeName, null, null, 
                                                    null);
            superDefObject = iFaceObject;
            inheritedIndex = 0;
        }
        else
        {
            iFaceObject = 
                m_context.getTypeDescription(typeName, null, null, 
                                                    null);
            // No super definition here, so inherited components are opened without a super
            // component id.
            superDefObject = null;
            inheritedIndex = iFaceObject.getInt("i_comp_classifier");
        }



        /*
        *  Create one component per qualification component of the type.
        *  Components before the inherited index are looked up in the
        *  super definition as well.
        */
        int    nMinCnt = iFaceObject.getValueCount("qual_comp_id");
        int    i;
        int    superCompClassifierIndex = 0;
        IDfBPQualComp    pQualComp;
        IDfId        opId;
        IDfId        ssQualId = null;
        String            opClassifier;
        boolean              isExistSubInterface;
        boolean              editableComp = true;

        if(isReadOnly())
        {
            editableComp = false;
        }

        for(i = 0;  i < nMinCnt; i++)
        {
            pQualComp = new DfBPQualComp();
            pQualComp.setDocbaseContext(getDocbaseContext());
            opId       = iFaceObject.getRepeatingId(
                "qual_comp_id", i);
            opClassifier     = iFaceObject.getRepeatingString(
                "comp_classifier", i);

            // Positions at or past inheritedIndex are opened as the set's own components; earlier
            // ones are looked up in the super definition by classifier.
            if (i >= inheritedIndex)
            {
                pQualComp.open(opId, opClassifier, true, false, editableComp ? 1 : 0);
            }
            else
            {
                ssQualId = null;
                isExistSubInterface = false;

                if (superDefObject != null)
                {
                    superCompClassifierIndex = -1;
                    try
                    {
                        superCompClassifierIndex = 
                            superDefObject.
                                findString("comp_classifier", 
                                            opClassifier);
                        // A classifier missing from the super definition returns -1, so no super
                        // id is recorded.
                        if(superCompClassifierIndex != -1)
                        {
                            isExistSubInterface = true;
                            ssQualId = superDefObject.getRepeatingId(
                                "qual_comp_id", 
                                superCompClassifierIndex);
                        }
                    }
                    catch(DfException de)
                    {
                        // A lookup failure is treated as classifier not found rather than aborting
                        // the open.
                        isExistSubInterface = false;
                    }
                }
                pQualComp.open(opId, opClassifier, false, isExistSubInterface, editableComp ? 1 : 0);
                if (ssQualId != null)
                {
                    ((DfBPQualComp)pQualComp).setSuperQualCompId(ssQualId);
                }
            }

            // add() may remove an earlier component with the same classifier, so duplicates in the
            // type description collapse to the last one.
            this.add(pQualComp);
        }

        // add() marked the set dirty while it was being filled; this resets it because freshly
        // loaded content is not a change.
        m_bIsDirty = false;
        m_bIsOpen = true;
        // Event 1 and then event 2 are both fired once loading has finished.
        m_QualCompEventManager.fireChangeEvent(IDfQualCompChangeEvent.QUALCOMPS_OPENED_FROM_DOCBASE, null);

        m_QualCompEventManager.fireChangeEvent(IDfQualCompChangeEvent.QUALCOMPS_LOADED, null);
        return true;
    }


    /**
     * Save the set for the given policy and state, giving the
     * components new names.
     *
     * @param bpId the id of the policy
     * @param stateName the name of the policy state
     * @param includeSubtypes passed on to the components' save
     * @param saveAsObjName not used
     * @return A boolean flag indicating whether the save operation was
     *          successful.
     */
    public boolean saveAsNew(IDfId bpId,
                             String stateName,
                             boolean includeSubtypes,
                             String saveAsObjName) throws DfException
    {
        m_bpId         = bpId;
        m_stateName    = stateName;
        // The literal "new" makes save rename open components for the new policy id.
        return save(includeSubtypes, "new");
    }


    /**
     * Save the DfQualCompSet to the target Docbase.  Save requires that
     * the policy id, the type name and the state name are set.
     *
     * @param    includeSubtypes passed on to the components' save
     * @param    saveAsObjName "new" to rename the components for a new policy
     * @return   A boolean flag indicating whether the save operation was successful.
     */
    public boolean save(boolean includeSubtypes, 
                        String saveAsObjName) throws DfException
    {
        //1. If everything has been saved, don't do anything
        if (!isDirty())
        {
            return true;
        }
        
        //2. Fire the qual comp changed event
        m_QualCompEventManager.fireChangeEvent(IDfQualCompChangeEvent.QUALCOMPS_SAVING_TO_DOCBASE, null);

        //3. check and get all the needed information
        if (m_bpId == null || m_typeName == null || m_stateName == null)
        {
            // This happens after event 3 was fired, so listeners may see a save start that returns
            // false.
            return false;
        }
        IDfPersistentObject    bpObj            = m_context.getObject(m_bpId);
        // Only the first included_type value is used to name the type in the DQL.
        IDfValue           includedTypeValue = bpObj.getRepeatingValue("included_type", 0);
        String             includedType     = includedTypeValue.asString();
        String             policyName       = bpObj.getString("object_name");
        String             oqualCompSetDML  = null;
        boolean            first            = true;
        boolean            save             = false;

        IDfBPQualCompEnumeration    changedCompEnum = getComponents();
        DfBPQualComp    changedComp     = null;
        while(changedCompEnum.hasMoreElements())
        {
            changedComp = (DfBPQualComp)changedCompEnum.nextComponent();
            //generate the DML detail
            if    (changedComp.isDirty() ||  !changedComp.isInherited())
            {
                //If the quality component was removed, we don't need to process it
                if (changedComp.isRemoved())
                {
                    continue;
                }
                if (oqualCompSetDML == null)
                {
                    // The statement is built lazily, so if no component qualifies it stays null
                    // and only the drop runs, leaving the state with no components.
                    oqualCompSetDML = "ALTER TYPE " + includedType + " FOR POLICY '"
                         + m_bpId.getId() + "' STATE '"
                         + escapeQuotes(m_stateName) + "' components(";
                }

                if (first)
                {
                    first = false;
                }
                else
                {
                    oqualCompSetDML += ",";
                }

                save = false;
                // A prohibited component is written as NONE and never saved itself.
                if (changedComp.isProhibited())
                {
                    oqualCompSetDML += "'"+escapeQuotes(changedComp.getClassifier())+"'=";
                    oqualCompSetDML += "NONE";
                }
                else
                {
                    /*
                     + if bpqualcomp is open and its override was inherited,
                       a new component is created under a new name.
                       
                     + if bpqualcomp is open and saved as "new", a new component
                       is created under the name for the new policy.
                       
                     + otherwise an open bpqualcomp updates the existing object.
                       
                     + if it is not open, we create a new component
                    */

                    if (changedComp.isOpen() )
                    {
                      if(changedComp.isOverrideWasInherited() )
                        {
                           String objName = changedComp.getObjectName();
                           // The new name is appended with no space before "for State"; for
                           // example, "Comp" becomes "Compfor State Review of Policy P(0900…)".
                           changedComp.setObjectName(objName + "for State " + m_stateName +
                                                     " of Policy " + policyName + "(" + m_bpId.getId() +")"); 
                           save = false;
                        }
                      else if(saveAsObjName != null 
                                 && saveAsObjName.length() > 0 )
                        {                  
                          if (saveAsObjName.equals("new")) 
                             {
                               String objName = changedComp.getObjectName();
                               // This assumes the current name contains "("; without it indexOf
                               // returns -1 and substring throws StringIndexOutOfBoundsException.
                               String shortName = objName.substring(0, objName.indexOf("("));
                               changedComp.setObjectName(shortName + "(" + m_bpId.getId() +")");
                               save = false;
                             }
                          else 
                             {
                               save = true;
                             }
                        }
                      else save = true;
                    }
                  else 
                        {
                           String objName = changedComp.getObjectName();
                           changedComp.setObjectName(objName + "(" + m_bpId.getId() +")");
                           save = false;
                        }

                 // The component is saved before its id is read below, so a new component
                 // contributes its newly created id.
                 if (changedComp.isDirty())
                  {
                      changedComp.save(save ? 1 : 0, includeSubtypes, saveAsObjName);
                  }
                    
                    oqualCompSetDML += ("'" + escapeQuotes(changedComp.getClassifier()) +"'='" +
                                                    changedComp.getId().getId()+"'");
                }
            }
        }

        if (oqualCompSetDML != null)
        {
            oqualCompSetDML += ")";
        }

        String szSql;
        boolean queryResult = false;

        IDfClientX dcx = new DfClientX();

        IDfQuery boQuery = dcx.getQuery();
        // Existing components are always dropped first and then re-added by the second statement;
        // if the second one fails, the state is left with none.
        szSql = "alter type " + includedType + " FOR POLICY '" + 
                                      m_bpId.getId() + "' STATE '"
                                      + escapeQuotes(m_stateName) + "' "
                                      + "drop components";
        boQuery.setDQL(szSql);
        IDfCollection collection = boQuery.execute(m_context, 1);
        while(collection.next())
        {
            queryResult = true;
        }
        collection.close();
        
        // An empty result from the drop is treated as failure, and the set stays dirty.
        if (queryResult == false) 
           {
             return false;
           }
        

        if (oqualCompSetDML != null)
        {
            IDfQuery boQuery2 = dcx.getQuery();
            boQuery2.setDQL(oqualCompSetDML);
            collection = boQuery2.execute(m_context, 1);
            while(collection.next())
            {
                queryResult = true;
            }
            collection.close();

            // queryResult is already true from the drop, so this check cannot fail once the drop
            // has succeeded.
            if (!queryResult)
            {
                return false;
            }
        }

        m_bIsDirty = false;
        m_QualCompEventManager.fireChangeEvent(IDfQualCompChangeEvent.QUALCOMPS_SAVED_TO_DOCBASE, null);

        return true;
    }


    /**
     * Close a DfQualCompSet.  The closing operation converts the
     * DfQualCompSet from _readable/_editable to zero-sized unreadable/
     * uneditable object.  You can still continue to use the
     * object for further opens, save etc.
     */
    public void  close()
    {
        // Reset happens before event 5, so listeners see the set already emptied.
        resetBPQualCompSet();
        m_QualCompEventManager.fireChangeEvent(IDfQualCompChangeEvent.QUALCOMPS_CLOSED, null);
    }


    /**
     * Create an empty IDfBPQualComp. Use add(IDfBPQualComp argument)/
     * insert(IDfBPQualComp argument, int index) to put it into the set.
     *
     * @return IDfBPQualComp the comp created.
     */
    public IDfBPQualComp createQualComp()
    {
        return (new DfBPQualComp());
    }


    /**
     * Adds a IDfBPQualComp to this container at the specified index.
     *
     * @param comp the IDfBPQualComp need to be added
     * @param index the index need to add this IDfBPQualComp into vector
     */
    public void insert(IDfBPQualComp comp, int index)
    {
        // A component that is already present is neither moved nor re-inserted, but event 11 is
        // still fired.
        if(!m_components.contains(comp))
        {
            // At most one live component per classifier: an existing one with the same classifier
            // is replaced, and its removal fires event 12 first.
            IDfBPQualComp removeComp = this.getComponentForClassifier(comp.getClassifier());
            if(null != removeComp)
            {
                removeFromSet(removeComp);
            }
            // Out-of-range indexes are clamped: a negative index inserts at the front, and one
            // past the end appends.
            if(index<=0)
			{
                m_components.insertElementAt(comp,0);
			}
            else if(index>=m_components.size())
			{
                m_components.addElement(comp);
			}
            else
			{
                m_components.insertElementAt(comp,index);
			}
            markDirty();
        }
        m_QualCompEventManager.fireChangeEvent(IDfQualCompChangeEvent.QUALCOMP_INSERTED, comp);
    }


    /**
     * Add an IDfBPQualComp to this container.
     *
     * @param comp The IDfBPQualComp to be added
     */
    public void add(IDfBPQualComp comp)
    {
        if(!m_components.contains(comp))
        {
            IDfBPQualComp removeComp = this.getComponentForClassifier(comp.getClassifier());
            if(null != removeComp)
            {
                removeFromSet(removeComp);
            }
            m_components.addElement(comp);
            markDirty();
        }
        m_QualCompEventManager.fireChangeEvent(IDfQualCompChangeEvent.QUALCOMP_ADDED, comp);
    }

    /**
     * Get the component instance with a particular classifier
     *
     * @param classifier the classifier to lookup
     * @return the component instance or null
     */
    public IDfBPQualComp getComponentForClassifier(String classifier)
    {
        IDfBPQualCompEnumeration cenum = getComponents();
        IDfBPQualComp candidate = null;
        while(cenum.hasMoreElements())
        {
            candidate = cenum.nextComponent();
            //check if comp is already existed
            if(classifier.equalsIgnoreCase(candidate.getClassifier()) && !candidate.isRemoved())
            {
                break;
            }
            candidate = null;
        }
        return candidate;
    }


    /**
     * Remove the comp from local vector.
     * this method will only be called internally
     * @param comp Adcomp need to be removed
     */
    private void removeFromSet(IDfBPQualComp comp)
    {
        // This removes only from the local vector, without calling comp.remove(), so nothing is
        // deleted in the repository. Event 12 fires even if the comp was not present.
        if (m_components.contains(comp))
        {
            m_components.removeElement(comp);
            markDirty();
        }
        m_QualCompEventManager.fireChangeEvent(IDfQualCompChangeEvent.QUALCOMP_REMOVED, comp);
    }


    /*
     * Remove a IDfBPQualComp from this set.
     *
     * @param comp The BP Qualification Component to be removed
     */
    public void remove(IDfBPQualComp comp) throws DfException
    {
        if (m_components.contains(comp))
        {
            // The component is taken out of the set only if its own remove() marks it removed;
            // either way the set becomes dirty.
            comp.remove();
            if (comp.isRemoved())
            {
                m_components.removeElement(comp);
                m_QualCompEventManager.fireChangeEvent(IDfQualCompChangeEvent.QUALCOMP_REMOVED, comp);
            }
            markDirty();
        }
    }


    /**
     * Get an enumeration of the Components in the set.
     * In the resulting enumeration of IDfBPQualComp.
     *
     * @return IDfBPQualCompEnumeration The IDfBPQualCompEnumartion from this getting method
     */
    public IDfBPQualCompEnumeration getComponents()
    {
        // The enumeration reads the live vector, so changing the set while iterating affects what
        // is returned.
        return (new DfBPQualCompEnumeration(m_components.elements()));
    }


    /**
     * Check to see if the comp set is readonly
     *
     * @return Boolean the readonly state
     */
    public boolean isReadOnly()
    {
        return m_bIsReadOnly;
    }


    /**
     * This method is to check if the current IDfBPQualCompSet is changed.
     * If nothing is changed, no need to do some saving work
     *
     * @return Boolean if the current IDfBPQualCompSet is dirty
     */
    public boolean isDirty()
    {
        if(!m_bIsDirty)
        {
            Enumeration cEnum = m_components.elements();
            while(cEnum.hasMoreElements())
            {
                IDfBPQualComp op = (IDfBPQualComp)cEnum.nextElement();
                if(op.isDirty())
                {
                    // A dirty component makes the set dirty permanently, until open, save or reset
                    // clears the flag.
                    markDirty();
                    break;
                }
            }
        }
        return m_bIsDirty;
    }


    /**
     * This method is called when this IDfBPQualCompSet will be serialized.
     * The policy id is stored as a string.
     */
    private void writeObject(ObjectOutputStream outstream)
        throws IOException
    {
        if (m_bpId != null)
        {
            // The id is copied into its string form right before default serialization, since
            // IDfId is transient.
            m_strBpId = m_bpId.getId();
        }
        else
        {
            m_strBpId = null;
        }
        outstream.defaultWriteObject();
    }


    /**
     * This method is called when this IDfBPQualCompSet will be de_serialized.
     */
    private void readObject(ObjectInputStream instream)
        throws IOException, ClassNotFoundException
    {
        instream.defaultReadObject();
        if (m_strBpId != null)
        {
            IDfClientX clientx = new DfClientX();
            m_bpId = clientx.getId(m_strBpId);
        }
        else
        {
            m_bpId = null;
        }

        // Transient helpers are null after default deserialization and must be recreated here, or
        // every listener call would throw NullPointerException.
        m_PropSupport  = new DfPropertyChangeSupport(this);
        m_QualCompEventManager = new DfQualCompEventManager(this);
    }


    /**
     * This method is to reset all the member variables for
     * the IDfBPQualCompSet object.
     */
    protected void resetBPQualCompSet()
    {
        m_components    = new Vector();
        m_bIsOpen       = false;
        m_bIsDirty      = false;
        m_bIsReadOnly   = false;
        m_typeName      = null;
        m_stateName     = null;
        m_bpId          = null;
        // The listener helpers and the session are kept, so listeners survive close() and the set
        // can be opened again.
        m_strBpId       = null;
    }


    /**
     * Mark the current object as dirty
     *
     */
    protected void markDirty()
    {
        m_bIsDirty = true;
    }


    private void verifyContext()
    {
        if(null == m_context)
        {
            throw new IllegalArgumentException(
                DfPolicyUtil.getPolicyResourceString("DM_POLICY_E_DOCBASE_ILLLEGAL"));    
        }
    }    


    /**
     * Doubles single quotes so the value can be used inside a quoted
     * DQL string literal.
     */
    private static String escapeQuotes(String value)
    {
        if(value == null)
        {
            return null;
        }
        // Doubling quotes keeps the value inside its DQL literal; for example, O'Neil becomes
        // O''Neil.
        return value.replace("'", "''");
    }
}
