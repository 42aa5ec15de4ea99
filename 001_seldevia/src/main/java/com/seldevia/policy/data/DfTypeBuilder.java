/*
 * Builds and edits the attribute set of a repository type against a session supplied through
 * setDocbaseContext, optionally scoped to a policy id and state name. open loads a type
 * description from the session, creates one attribute builder per attribute it lists, and fires
 * change events around the load. save joins the modifiers of dirty, non-removed attribute builders
 * into one ALTER TYPE query and runs it. Qualifier components and attribute builders are kept in
 * two Vectors, and each add or remove marks the builder dirty and notifies type change listeners.
 * The session must be set before open; after deserialization only the policy id is rebuilt, from
 * its string form.
 */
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

import java.beans.PropertyChangeListener;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Vector;

public class DfTypeBuilder implements IDfTypeBuilder, Serializable
{
  // Implementation of IDfTypeBuilder
  protected String                           m_typeName;
  protected String                           m_stateName;
  /**
   * Transient, so writeObject copies its string form into m_strBpId and readObject rebuilds the id
   * from that string.
   */
  protected transient IDfId                  m_bpId;
  private String                             m_strBpId;
  protected boolean                          m_bIsOpen;
  protected boolean                          m_bIsDirty;
  protected boolean                          m_bIsReadOnly;
  /**
   * Taken from the description's "i_comp_classifier" and forced to 0 by setupTypeDesc when there
   * is no state override.
   */
  protected int                              m_firstInheritedComponent;
  /**
   * Set by setupTypeDesc when the policy state has a null type override id, or when a state is
   * given without a policy id; it is cleared only by resetTypeBuilder.
   */
  protected boolean                          m_bNoStateOverride;
  /**
   * Filled by setupTypeDesc, either from open or lazily from getAttrIndex; the attribute queries
   * below all index into its repeating "attr_name" values.
   */
  protected transient IDfTypedObject         m_typeDesc                = null;
  protected transient IDfTypedObject         m_superTypeDesc           = null;
  protected transient IDfSession             m_context                 = null;
  /**
   * Refreshed from the session config's "r_user_name" on each setDocbaseContext call.
   */
  protected transient String                 m_username                = null;
  protected Vector                           m_components              = new Vector();
  protected Vector                           m_attributes              = new Vector();
  /**
   * Both helpers are transient and are recreated in readObject, so listeners registered before
   * serialization are not carried over.
   */
  protected transient DfPropertyChangeSupport m_PropSupport             = null;
  protected transient DfTypeEventManager      m_TypeEventManager        = null;
  static final long                          serialVersionUID          = 3991632650666797033L;

  public        DfTypeBuilder()
  {
    super();
    m_PropSupport = new DfPropertyChangeSupport(this);
    m_TypeEventManager = new DfTypeEventManager(this);
  }
  /**
   * Returns "" while no description is loaded; unlike getAttrIndex, it does not trigger a load.
   */
  String        getTypeName() throws DfException
  {
    String TypeName = "";
    
    if (m_typeDesc != null)
    {
      TypeName = m_typeDesc.getString("name");
    }
    return (TypeName);  
  }

  public void   addPropertyChangeListener(PropertyChangeListener listener)
  {
    m_PropSupport.addPropertyChangeListener(listener);
  }
  public void   removePropertyChangeListener(PropertyChangeListener listener)
  {
    m_PropSupport.removePropertyChangeListener(listener);
  }
  public void   addIDfPropertyChangeListener(IDfPropertyChangeListener listener,  String key)
  {
    m_PropSupport.addIDfPropertyChangeListener(listener, key);
  }
  public void   removeIDfPropertyChangeListener(IDfPropertyChangeListener listener, String key)
  {
    m_PropSupport.removeIDfPropertyChangeListener(listener, key);
  }
  public void   addTypeChangeListener(IDfTypeChangeListener listener, String key)
  {
    m_TypeEventManager.addTypeChangeListener(listener, key);
  }
  public void   removeTypeChangeListener(IDfTypeChangeListener listener, String key)
  {
    m_TypeEventManager.removeTypeChangeListener(listener, key);
  }
  public void   setDocbaseContext(IDfSession docbaseContext) throws DfException
  {
    // A null session is rejected before any field changes, so the previous session and user name
    // stay in place.
    if ( null == docbaseContext)
      throw new IllegalArgumentException(DfPolicyUtil.getPolicyResourceString("DM_POLICY_E_DOCBASE_NULL"));
    IDfSession oldSession = m_context;
    
    m_context = docbaseContext;
    m_username = m_context.getSessionConfig().getString("r_user_name");
    // Listeners receive the old session, which is null on the first call, and the new one.
    m_PropSupport.firePropertyChange("DocbaseContext", oldSession, docbaseContext);
  }
  public IDfSession getDocbaseContext()
  {
    return m_context;
  }
  public boolean isOpen()
  {
    return m_bIsOpen;
  }
  /**
   * The type name, state, policy id and read-only flag are stored before the open check, so a call
   * on an already open builder still replaces them and then returns false without reloading.
   */
  public boolean open(String typeName, IDfId bpId, String stateName, boolean bReadOnly) throws DfException
  {
    int count = 0;
    int i = 0;

    // Throws IllegalArgumentException when no session has been set.
    verifyContext();  
    if (typeName == null)
    {
      return (false);
    }
    m_typeName = typeName;
    m_stateName = stateName;
    m_bpId = bpId;
    m_bIsReadOnly = bReadOnly;
    if (isOpen())
    { 
      return (false);
    }
    // Must run before attr_count is read, since the count comes from the freshly loaded
    // description.
    setupTypeDesc();
    m_TypeEventManager.fireChangeEvent(IDfTypeChangeEvent.ATTRIBUTES_OPENING_FROM_DOCBASE);
    
    count = m_typeDesc.getInt("attr_count");
    for (i = 0; i < count; i++)
    {
      // Each attribute builder gets the same session and this builder as parent; addAttribute
      // throws if the name is already in the list.
      DfAttributeBuilder attributeBuilder = new DfAttributeBuilder();
      
	  attributeBuilder.setDocbaseContext(getDocbaseContext());
      attributeBuilder.open(m_typeDesc.getRepeatingString("attr_name",i), this);
      addAttribute(attributeBuilder);
    }
    m_TypeEventManager.fireChangeEvent(IDfTypeChangeEvent.ATTRIBUTES_OPENED_FROM_DOCBASE);
    m_TypeEventManager.fireChangeEvent(IDfTypeChangeEvent.ATTRIBUTES_LOADED);
    
    // addAttribute marks the builder dirty for every loaded attribute, so the flag is cleared here
    // to mean "unchanged since load".
    m_bIsDirty = false;
    m_bIsOpen = true;
    return (true);
  }
  /**
   * The new policy id and state stay stored after the call, whether or not save succeeds.
   */
  public boolean saveAsNew(IDfId bpId, String stateName, boolean bReadOnly, 
         String typeOverride) throws DfException
  {
    m_bpId = bpId;
    m_stateName = stateName;
    return (save(bReadOnly, typeOverride));
  }
  public boolean save(boolean bReadOnly, String typeOverride) throws DfException
  {
    // Fires event id 3 before the checks below, so listeners are notified even when save returns
    // false.
    m_TypeEventManager.fireChangeEvent(3);
    
    // Without a policy id, type name and state name no query is built and false is returned.
    if ((m_bpId == null) || (m_typeName == null) || (m_stateName == null))
    { return (false);
    }
    String typeName = null;
    IDfBPQual qual = null;
    IDfBPQualComp comp = null;
    int stateIndex = 0;
    IDfTypedObject stateDescriptor = null;
    String queryDql = null;
    boolean bFirstDql = true;
    IDfAttributeBuilder attributeBuilder = null;
    IDfAttributeEnumeration attributeEnum = getAttributes();

    while (attributeEnum.hasMoreElements())
    {
      attributeBuilder = attributeEnum.nextAttr();
      if (attributeBuilder.isDirty() && !attributeBuilder.isRemoved())
      {
        // The query prefix is built only when the first dirty attribute appears, using the
        // policy's first "included_type" value rather than m_typeName.
        if (queryDql == null)
        {
          typeName = m_context.getObject(m_bpId).getRepeatingValue("included_type", 0).asString();
          queryDql = "ALTER TYPE " + typeName 
            + " FOR POLICY '" + m_bpId.getId() + "' STATE '" + m_stateName + "'" + " MODIFY ";
        }
        String tempDql = ((DfAttributeBuilder)attributeBuilder).getAttributeModifier(false);
        
        if (tempDql != null)
        {
          // Example: modifiers "A" and "B" give "ALTER TYPE t FOR POLICY 'id' STATE 's' MODIFY A,
          // B", with the comma added only from the second modifier on.
          if (bFirstDql)
          { queryDql += tempDql;
            bFirstDql = false;
          }
          else
          { queryDql += ", " + tempDql;
          }
        }
      }
    }
    // When no attribute is dirty no query runs, and save still clears the dirty flag and returns
    // true.
    if (queryDql != null)
    {
      boolean bSuccess = false;
      IDfClientX dfClientX = new DfClientX();
      IDfQuery query = dfClientX.getQuery();
      
      query.setDQL(queryDql);
      // Passes 1 as the query type; success means the result has at least one row.
      IDfCollection results = query.execute(m_context, 1);
      if (results.next())
      { bSuccess = true;
      }
      // Closed before the failure check so the collection is released on both paths.
      results.close();
      // On failure m_bIsDirty keeps its value, so the builder still reports unsaved changes.
      if (!bSuccess)
      { return (false);
      }
    }
    // Clears only this builder's flag; the attribute builders' own dirty flags are left as they
    // are, and isDirty consults them.
    m_bIsDirty = false;
    return (true);
  }
  /**
   * resetTypeBuilder replaces the component list but leaves m_attributes as it is; event id 5 is
   * fired after the reset.
   */
  public void close() 
  {
    resetTypeBuilder();
    m_TypeEventManager.fireChangeEvent(5);
  }
  public IDfBPQualComp createQualComp()
  {
    return(new DfBPQualComp());
  }
  public IDfBPQualCompEnumeration getComponents()
  {
    return(new DfBPQualCompEnumeration(m_components.elements()));
  }
  /**
   * Matches the classifier case-insensitively, skips removed components and returns the first
   * match or null; classifier must be non-null.
   */
  public IDfBPQualComp getComponentForClassifier(String classifier)
  {
    IDfBPQualCompEnumeration components = getComponents();
    IDfBPQualComp currentComponent = null;
    IDfBPQualComp returnComponent = null;
  
    while (components.hasMoreElements())
    {
        currentComponent = components.nextComponent();
        if (classifier.equalsIgnoreCase(currentComponent.getClassifier()) &&
            !currentComponent.isRemoved())
        {
          returnComponent = currentComponent;
          break;
        }
    }
    return (returnComponent);
  }
  /**
   * A different component with the same classifier is removed first, so listeners see
   * QUALCOMP_REMOVED for it and then QUALCOMP_ADDED; re-adding the same instance changes nothing,
   * but the event still fires.
   */
  public void addComponent(IDfBPQualComp component)
  {
    if (!m_components.contains(component))
    {
      IDfBPQualComp oldComp = getComponentForClassifier(component.getClassifier());
  
      if (oldComp != null) 
      {
        removeComponent(oldComp);
      }
      m_components.addElement(component);
      markDirty();
    }
    m_TypeEventManager.fireChangeEvent(IDfTypeChangeEvent.QUALCOMP_ADDED, component);    
  }
  public void removeComponent(IDfBPQualComp component)
  {
    // QUALCOMP_REMOVED fires even when the component was not in the list; only a real removal
    // marks the builder dirty.
    if (m_components.contains(component))
    {
      m_components.removeElement(component);
      markDirty();
    }
    m_TypeEventManager.fireChangeEvent(IDfTypeChangeEvent.QUALCOMP_REMOVED, component);    
  }
  public IDfAttributeBuilder createAttributeBuilder()
  {
    return(new DfAttributeBuilder());
  }
  public IDfAttributeEnumeration     getAttributes()
  {
    return(new DfAttributeEnumeration(m_attributes.elements()));
  }
  /**
   * Matching is case-sensitive; attribute is reset to null after each miss, so the result is null
   * when no name matches.
   */
  public IDfAttributeBuilder getAttributeBuilder(String name)
  {
    IDfAttributeBuilder attribute = null;
    IDfAttributeEnumeration attributes = getAttributes();
    
    while (attributes.hasMoreElements())
    {
      attribute = attributes.nextAttr();
      if (attribute.getAttrName().equals(name))
      {
        break;
      }
      attribute = null;
    }
    return attribute;
  }
  public void addAttribute(IDfAttributeBuilder attribute)
  {
    // Re-adding the same instance is a no-op apart from the event; a different instance with a
    // name already in the list throws IllegalArgumentException.
    if (!m_attributes.contains(attribute)) 
    {
      if (null != getAttributeBuilder(attribute.getAttrName()))
      {
        throw new IllegalArgumentException(DfPolicyUtil.getPolicyResourceString("DM_POLICY_E_TYPEBUILDER"));
      }
      m_attributes.addElement(attribute);
      markDirty();
    }
    m_TypeEventManager.fireChangeEvent(IDfTypeChangeEvent.ATTRIBUTE_ADDED, attribute);    
  }
  public void removeAttribute(IDfAttributeBuilder attribute) throws DfException
  {
    if (m_attributes.contains(attribute))
    {
      // The builder decides whether it can be removed; it leaves the list and ATTRIBUTE_REMOVED
      // fires only if it then reports removed, while dirty is marked either way.
      attribute.remove();
      if (attribute.isRemoved())
      {
        m_attributes.removeElement(attribute);
        m_TypeEventManager.fireChangeEvent(IDfTypeChangeEvent.ATTRIBUTE_REMOVED, attribute);    
      }
      markDirty();
    }
  }
  public boolean isReadOnly()
  {
    return(m_bIsReadOnly);
  }
  /**
   * Dirty when the builder's own flag is set or when any attribute builder reports dirty.
   */
  public boolean isDirty()
  {
    if (m_bIsDirty) return(m_bIsDirty);
    
    IDfAttributeBuilder attribute = null;
    IDfAttributeEnumeration attributes = getAttributes();
    
    while (attributes.hasMoreElements())
    {
      attribute = attributes.nextAttr();
      if (attribute.isDirty()) return(true);
    }
    return false;
  }
  boolean isAttrInherited(String name) throws DfException
  {
    int index = getAttrIndex(name);

    if (-1 == index)
    {
      return false;
    }
    // An attribute is inherited when its index lies before the description's "start_pos"; an
    // unknown name returns false.
    if (index < m_typeDesc.getInt("start_pos"))
    {
      return true;
    }
    else
    {
      return false;
    }
  }
  boolean AttrExists(String name) throws DfException
  {
    int index = getAttrIndex(name); 

    if (-1 != index)
    {
      return true;
    }
    else
    {
      return false;
    }
  }
  int     getAttrType(String name) throws DfException
  {
    int index = getAttrIndex(name);

    if (-1 != index)
    {
      return(m_typeDesc.getRepeatingInt("attr_type", index));
    }
    else
    {
      // An unknown attribute name gives 6 rather than an error.
      return (6);
    }
  }
  int     getAttrLength(String name) throws DfException
  {
    int index = getAttrIndex(name);

    if (-1 != index)
    {
      return(m_typeDesc.getRepeatingInt("attr_length", index));
    }
    else
    {
      return (-1);
    }
  }
  boolean isAttrRepeating(String name) throws DfException
  {
    int index = getAttrIndex(name);

    if (-1 != index)
    {
      return(m_typeDesc.getRepeatingBoolean("attr_repeating", index));
    }
    else
    {
      return (false);
    }
  }
  boolean isThereStateOverride()
  {
    return !m_bNoStateOverride;
  }
  IDfId getBPId()
  {
    return (m_bpId);
  }
  String getStateName()
  {
    return (m_stateName);
  }
  /**
   * May load the description on first use, which needs a session; returns -1 when the name is not
   * found.
   */
  private int getAttrIndex(String name) throws DfException
  {
      if (m_typeDesc == null) 
      { setupTypeDesc();
        if (m_typeDesc == null)
        { return (-1);
        }
      }
      return m_typeDesc.findString("attr_name", name);
  }
  private int getFirstInheritedComponentIndex()
  {
    return(m_firstInheritedComponent);  
  }
  /**
   * Example of the three cases: with policy id and state, a policy-scoped description is loaded;
   * with state only, the plain type with no override; with no state, the plain type with no super
   * description and the first inherited index read from the description.
   */
  private void setupTypeDesc() throws DfException
  {
    if ((m_bpId != null) && (m_stateName != null))
    {
      m_typeDesc = m_context.getTypeDescription(m_typeName, null, m_bpId, m_stateName);
  
  
      m_firstInheritedComponent = m_typeDesc.getInt("i_comp_classifier");
      if (m_stateName != null)
      {
        IDfPersistentObject myPolicy = m_context.getObject(m_bpId);
        int stateIndex = myPolicy.findString("state_name", m_stateName);
    
        // The override flag is set only when the state exists on the policy and its type override
        // id is null; if the state is not found, the flag keeps its old value.
        if (stateIndex != -1 && myPolicy.getRepeatingId("type_override_id", stateIndex).isNull())
        {
          m_bNoStateOverride = true;
        }
      }
      if (m_bNoStateOverride)
      {
        m_firstInheritedComponent = 0;
      }
      m_superTypeDesc = m_typeDesc;
    }
    else
    {
      if (m_stateName != null)
      {
        m_typeDesc = m_context.getTypeDescription(m_typeName, null, null, null);
        m_superTypeDesc = m_typeDesc;
        m_firstInheritedComponent = 0;
        m_bNoStateOverride = true;
      }
      else
      {
        m_typeDesc = m_context.getTypeDescription(m_typeName, null, null, null);
        m_superTypeDesc = null;    
        m_firstInheritedComponent = m_typeDesc.getInt("i_comp_classifier");
      }
    }
  }
  /**
   * The transient id is turned into a string before default serialization so it can be rebuilt on
   * read.
   */
  private void writeObject(ObjectOutputStream out) throws IOException
  {
    if (m_bpId != null)
      m_strBpId = m_bpId.getId();
    else
      m_strBpId = null;
    out.defaultWriteObject();
  }
  private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException 
  {
    in.defaultReadObject(); 
    // The session, type description and user name are transient and stay null after reading until
    // setDocbaseContext and open run again.
    if (m_strBpId != null)
    {
       m_bpId = new DfClientX().getId(m_strBpId);
    }
    else
      m_bpId = null;
    m_PropSupport = new DfPropertyChangeSupport(this);
    m_TypeEventManager = new DfTypeEventManager(this);
  }
  /**
   * Returns the builder to its unopened state so open can load again; the read-only flag and
   * override flag are also cleared.
   */
  protected void resetTypeBuilder()
  {
    m_components = new Vector();
    m_bIsOpen               = false;
    m_bIsDirty              = false;
    m_bIsReadOnly           = false;
    m_typeName              = null;
    m_stateName             = null;
    m_bpId                  = null;
    m_strBpId               = null;
    m_typeDesc              = null;
    m_superTypeDesc         = null;
    m_firstInheritedComponent = 0;
    m_bNoStateOverride      = false;
  }
  protected void markDirty()
  {
    m_bIsDirty = true;
  }
  private void verifyContext()
  { 
    if (null == m_context)
      throw new IllegalArgumentException(DfPolicyUtil.getPolicyResourceString("DM_POLICY_E_DOCBASE_ILLLEGAL"));
  }
}
