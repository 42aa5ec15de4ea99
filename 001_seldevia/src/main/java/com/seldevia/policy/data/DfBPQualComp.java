/*
 * Holds an editable, serializable in-memory copy of a repository qualification component
 * (dm_qual_comp) for a business-policy lifecycle and writes it back on save. open loads the fields
 * from the repository object; for a null ID it instead marks the entry prohibited and splits the
 * classifier. Setters fire property-change events and call markDirty, which turns an inherited
 * entry into an override that remembers its former object. setDocbaseContext must come first,
 * because open, save and checkout go through verifyContext. save reopens or creates the repository
 * object, applies the chosen versioning mode, then copies every field back through update.
 */
package com.seldevia.policy.data;

import com.seldevia.com.DfClientX;
import com.seldevia.com.IDfClientX;
import com.seldevia.dart.IDfQualComp;
import com.seldevia.dart.QualCompUtil;
import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.IDfId;

import java.beans.PropertyChangeListener;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

public class DfBPQualComp implements IDfBPQualComp, Serializable {

	/** Java reference obtained from DfPolicyX. */
	protected transient int m_javaRef;
  static final long serialVersionUID = 448927959493462364L;

  /** Functional class of the qualification component. */
  protected String class_tag;
  /** Technology of the component */
  protected int technology;
  /** Visibility of the component within repositories */
  protected boolean global;
  /** Indicates whether the component should be available to offline users */
  protected boolean offline;
  /** Valid group names for which the component is visible. */
  protected Vector groups;
  /** Client capability flags */
  protected int clientCapability;
  /** The object ID of the component object that is this qualification component */
  protected transient IDfId component_obj_id;
  // String form of component_obj_id, kept for serialization
  private String  m_strComponentObjectId;
  /** NLS label for the qualification component object */
  protected String nls_label;
  /** Object name */
  protected String object_name;
  /** Classifier of the qualification component represented by this BPQualComp */
  protected String m_strClassifier;
  /** Whether this qualification component is inherited from another */
  protected boolean m_bIsInherited;
  /** Whether this qualification component is explicitly prohibited */
  protected boolean m_bIsProhibited;
  /**  Whether this component is overriding (redefining) one defined in a parent lifecycle */
  protected boolean m_bIsOverride;
  /** Set when an inherited component became an override */
  protected boolean m_bIsOverrideWasInherited;
  /** dirty object flag, when set the object has changed properties that have not been saved */
  private boolean m_bIsDirty;
  /** Visibility flag */
  private boolean m_bVisible;

  /** Read-only flag; saving with a non-zero mode is refused when set. */
  private boolean m_isReadOnly;
  /** Whether this component has been removed. */
  private boolean m_bRemoved;
  /** Object ID */
  protected String m_strQualCompId;
  /** Object handle to the actual qualification component object */
  private transient IDfQualComp m_qualComp;
  /**
   * String ID of the entry this override replaced. markDirty fills it when an inherited entry is
   * first changed, and remove reloads from it.
   */
  protected String m_strSuperQualCompId;
  /** Session context used to open the object in the repository. */
  private transient IDfSession m_context;
  /** Session Username */
  private transient String m_username;
  /** To help support PropertyChangeListener objects, compensate for not being able to serialize them. */
  protected transient DfPropertyChangeSupport m_PropSupport;
  /**
   * Turns ID strings into IDfId for getId, markDirty, remove and readObject. It is not marked
   * transient, so readObject relies on it coming back through default deserialization.
   */
  private IDfClientX m_clientX;

  /**
   * Wraps a repository object that was already fetched, without copying its fields.
   * m_strQualCompId stays null, so isOpen reports false until open or save sets an ID.
   */
  public DfBPQualComp(IDfQualComp qualcomp) {
		m_javaRef = DfPolicyX.getJavaRef();
  	m_context = null;
    resetBPQualComp();
		// resetBPQualComp clears m_qualComp, so the handle must be stored after that call.
		m_qualComp=qualcomp;
    m_PropSupport = new DfPropertyChangeSupport(this);
    m_clientX = new DfClientX();
	}

  /**
   * Creates an empty, unopened entry that is visible and has clientCapability -1, as set by
   * resetBPQualComp.
   */
  public DfBPQualComp() {
		m_javaRef = DfPolicyX.getJavaRef();
  	m_context = null;
  	resetBPQualComp();
  	m_qualComp=null;
  	m_PropSupport = new DfPropertyChangeSupport(this);
    m_clientX = new DfClientX();
  }

	public boolean isProhibited() {
  	return m_bIsProhibited;
  }

  public String getFunctionalClassName() {
  	return class_tag;
  }

	public void setFunctionalClassName(String name)
  throws DfException
  {
    String old = class_tag;

    class_tag = name;

		firePropertyChange("ClassName", old, class_tag);
		if(old==class_tag)
			return;
		firePropertyChange("ClassName", old, class_tag);
		markDirty();
	}

  /**
   * A prohibited entry has no repository fields to build from, so it returns the classifier string
   * given to open. Otherwise it joins the class tag and the technology name with a dot, e.g. class
   * tag A and technology string B give A.B.
   */
  public String getClassifier() {
  	if(isProhibited())
    	return m_strClassifier;
    else
    	return (class_tag + "." + getTechnologyString());
  }

	public String getTechnologyString() {
  	return QualCompUtil.getTechnologyAsString(technology);
  }

	public int getTechnology() {
  	return technology;
  }

	public boolean isGlobal() {
  	return global;
  }

	public void setIsGlobal(boolean flag) 
  throws DfException
  {
    boolean old=global;
    global=flag;
		// Returning on an equal value keeps listeners quiet and the entry clean, so an unchanged
		// inherited entry does not become an override.
		if(global==old)
			return;
		firePropertyChange("IsGlobal", new Boolean(old), new Boolean(global));
		markDirty();
  }

	public boolean getOffline() {
  	return offline;
  }

	public void setOffline(boolean flag) 
  throws DfException
  {
    boolean old=offline;
    offline=flag;
		if(offline==old)
			return;
		firePropertyChange("Offline", new Boolean(old), new Boolean(offline));
		markDirty();
  }

	public int getGroupCount()
  throws DfException
  {
    return groups.size();
	}

	public String getGroup(int nth)
  throws DfException
  {
    String group=null;

    // An index at or past the count returns null. A negative index reaches Vector.elementAt, which
    // throws ArrayIndexOutOfBoundsException.
    if(nth < getGroupCount())
      group=(String)groups.elementAt(nth);
    return group;
  }

	public void setGroup(int nth, String group) 
  throws DfException
  {
		// The old list is cloned before the change, so listeners receive separate old and new
		// Vectors.
		Vector old=(Vector)groups.clone();
		int ngroups=getGroupCount();

		// An index out of range, negative or too large, appends instead of replacing. For example,
		// with 2 groups, setGroup(5, g) adds g at index 2. The event fires and the entry is marked
		// dirty even when the stored value is the same.
		if(nth >=0 && nth < ngroups)
		 	groups.setElementAt(group, nth);
		else
	 		groups.addElement(group);
		firePropertyChange("Group", old, groups);
		markDirty();
  }

	public void removeGroup(String group) 
  throws DfException
  {
    String s_group;
    Enumeration groupenum=groups.elements();

    while(groupenum.hasMoreElements()) 
    {
      s_group=(String)groupenum.nextElement();

      // Only the first matching name is removed. The loop breaks right after removal, so a
      // duplicate name stays and the enumeration is never advanced over the changed Vector.
      if(!s_group.equals(group))
      	continue;
      Vector vector=(Vector)groups.clone();
      groups.removeElement(s_group);
      firePropertyChange("Group", vector, groups);
      markDirty();
      break;
    }
  }

	public IDfId getComponentId() {
  	return component_obj_id;
  }

	public void setComponentId(IDfId id)
  throws DfException
  {
		//  Having a component object ID, the component is no longer prohibited.
		//
  	m_bIsProhibited=false;

    IDfId old = component_obj_id;
    component_obj_id=id;
    if(component_obj_id!=old)
    {
      firePropertyChange("ComponentId", old, id);
      firePropertyChange("Prohibited", new Boolean(true), new Boolean(false));
      markDirty();
    }
  }

	public int getClientCapability() {
  	return clientCapability;
  }

  public void setClientCapability(int capability)
  throws DfException
  {
    int old=clientCapability;
    clientCapability=capability;
    if(clientCapability==old)
      return;
    firePropertyChange("ClientCapability", new Integer(old), new Integer(clientCapability));
    markDirty();
  }

	/**
	 * True when any bit of flag is also set in the capability. For example, capability 6 (binary
	 * 110) gives true for flag 2 and false for flag 1. The reset value -1 has every bit set, so it
	 * passes any non-zero flag.
	 */
	public boolean hasClientCapability(int flag) {
	 	if((clientCapability & flag)!=0)
	 		return true;
   	return false;
  }

	public String getLabel() {
  	if(isProhibited())
    	return "";
    else
    	return nls_label;
  }

	public void setLabel(String label) 
  throws DfException
  {
		String old=nls_label;

    nls_label=label;
		if(nls_label==old)
			return;
		firePropertyChange("Label", old, nls_label);
		markDirty();
  }

  public void addPropertyChangeListener(PropertyChangeListener listener) {
  	m_PropSupport.addPropertyChangeListener(listener);
	}

  public void removePropertyChangeListener(PropertyChangeListener listener) {
  	m_PropSupport.removePropertyChangeListener(listener);
	}

	public void addIDfPropertyChangeListener(IDfPropertyChangeListener idflistener, String strName) {
		m_PropSupport.addIDfPropertyChangeListener(idflistener, strName);
	}

  public void removeIDfPropertyChangeListener(IDfPropertyChangeListener idflistener, String strName) {
  	m_PropSupport.removeIDfPropertyChangeListener(idflistener, strName);
	}

  /**
   * Returns false without changes when the entry is already open, so close must be called before
   * reopening.
   */
  public boolean open(IDfId id, String classifier, boolean bInherit, boolean bOverride, int iReadOnly) 
  throws DfException
  {
    verifyContext();
    if (isOpen())
      return false;
    // Reset clears groups and every flag so nothing from a previous entry carries over. The open
    // parameters are applied after it for the same reason.
    resetBPQualComp();
    if (iReadOnly == 0)
      m_isReadOnly = true;
    m_bIsInherited = bInherit;
    m_bIsOverride = bOverride;
    m_bIsOverrideWasInherited = false;
    m_strClassifier = classifier;
    // A null ID means an entry with no repository object. Only the classifier is kept and parsed
    // into class tag and technology. The result is false when no classifier was passed.
    if (id.isNull()) {
      m_bIsProhibited = true;
      if (classifier == null)
        return false;
      parseClassifier(classifier);
      return true;
    }
    try {
      // A ClassCastException from the typed fetch reports failure. The cast fails before
      // m_strQualCompId is assigned, so the entry stays unopened.
      m_qualComp = (IDfQualComp)m_context.getObjectWithType(id, "dm_qual_comp", "com.seldevia.dart.DfQualComp");
      m_strQualCompId = m_qualComp.getObjectId().getId();
    } catch (ClassCastException e) {
      return false;
    }
    // A lock held by another user, or a permit below 5, makes the entry read-only. save then
    // refuses every mode except 0.
    if (m_qualComp.isCheckedOut() && !m_qualComp.isCheckedOutBy(m_username))
      m_isReadOnly = true;
    if (m_qualComp.getPermit() < 5)
      m_isReadOnly = true;
    readFromQualComp(m_qualComp);
    m_bIsDirty = false;
    return true;
  }

  /**
   * Copies every stored field straight into the members, bypassing the setters, so no events fire
   * and nothing is marked dirty. Groups are appended, so the caller must start from an empty
   * Vector, as open does through reset and remove does by clearing first.
   */
  private void readFromQualComp(IDfQualComp qualComp) throws DfException
  {
    object_name = qualComp.getObjectName();
    class_tag = qualComp.getFunctionalClassName();
    technology = qualComp.getTechnology();
    global = qualComp.isGlobal();
    offline = qualComp.getOffline();
    nls_label = qualComp.getLabel();
    int i = qualComp.getGroupCount();
    for (int j = 0; j < i; j++)
      groups.addElement(qualComp.getGroup(j));
    clientCapability = qualComp.getClientCapability();
    component_obj_id = qualComp.getComponentId();
  }

	/**
	 * Mode 0 creates a new repository object. Mode 1 reverts the existing one. Mode 2 checks in a
	 * new version, mode 3 checks in under the next major version label, and mode 4 branches. Any
	 * other mode returns false. The handle is still dropped in every case.
	 */
	public boolean save(int iSaveAs, boolean bKeepLock, String strVersionLabel)
  throws DfException
  {
			isReadOnly();
		  if(iSaveAs!=0 && isReadOnly())
		    return false;
  		verifyContext();
    // Kept so a failed save can put back the ID the entry had before.
    String oldQualCompId=m_strQualCompId;
    int checkedOutByUser=0;
    int vstamp=0;
    boolean changed=true;
    try {
      // When the entry is unopened or the mode is 0, the else branch forces mode 0 and creates a
      // fresh object. So an unopened entry that passes the read-only check is saved as new,
      // whatever mode was asked for.
      if (isOpen() && iSaveAs != 0) 
      {
        IDfClientX x = new DfClientX();
        m_qualComp = (IDfQualComp)m_context.getObjectWithType(x.getId(m_strQualCompId), "dm_qual_comp", "com.seldevia.dart.DfQualComp");
        // Remembered so mode 4 can release the current user's lock before branching.
        if (m_qualComp.isCheckedOut())
          if (m_qualComp.isCheckedOutBy(m_username))
            checkedOutByUser = 1;
      } else {
        iSaveAs = 0;
        m_qualComp = (IDfQualComp)m_context.newObjectWithType("dm_qual_comp", "com.seldevia.dart.DfQualComp");
        m_strQualCompId = m_qualComp.getObjectId().getId();
      }
      Object obj = null;
      switch (iSaveAs) {
      case 0:
        changed = true;
        break;

      case 1:
        // i_vstamp is read before and after revert, and an unchanged stamp sets changed to false.
        vstamp = m_qualComp.getInt("i_vstamp");
        m_qualComp.revert();
        if (vstamp == m_qualComp.getInt("i_vstamp"))
          changed = false;
        break;

      case 2:
        if (!m_qualComp.isCheckedOut() && !m_isReadOnly)
          m_qualComp.checkout();
        IDfId checkinId = m_qualComp.checkin(bKeepLock, strVersionLabel);
        // The checked-in version is a separate object, so it is fetched by the returned ID, and
        // its ID becomes m_strQualCompId below.
        m_qualComp = (IDfQualComp)m_context.getObjectWithType(checkinId, "dm_qual_comp", "com.seldevia.dart.DfQualComp");
        break;

      case 3:
        String versionLabel = m_qualComp.getVersionLabel(0);
        // The major number is the text before the first dot of the first version label. For
        // example, 1.3 gives 1 and the new label 2.0. A label without a dot, or with a non-numeric
        // prefix, counts as 0 and gives 1.0.
        int dotIndex = versionLabel.indexOf('.', 0);
        int majorVersion = 0;
        if (dotIndex != -1)
          try {
            majorVersion = Integer.parseInt(versionLabel.substring(0, dotIndex));
          } catch (NumberFormatException numberformatexception) {
            majorVersion = 0;
          }
        versionLabel = new StringBuilder().append(String.valueOf(++majorVersion)).append(".0").toString();
        if (!m_qualComp.isCheckedOut() && !m_isReadOnly)
          m_qualComp.checkout();
        // The computed major label and strVersionLabel go in as one comma-separated label list,
        // e.g. 2.0,L for a caller label L.
        IDfId majorCheckinId = m_qualComp.checkin(bKeepLock, new StringBuilder().append(versionLabel).append(",").append(strVersionLabel).toString());
        m_qualComp = (IDfQualComp)m_context.getObjectWithType(majorCheckinId, "dm_qual_comp", "com.seldevia.dart.DfQualComp");
        break;

      case 4:
        if (checkedOutByUser != 0)
          m_qualComp.cancelCheckout();
        IDfId id = m_qualComp.branch(null);
        m_qualComp = (IDfQualComp)m_context.getObjectWithType(id, "dm_qual_comp", "com.seldevia.dart.DfQualComp");
        changed = true;
        break;

      default:
        return false;
      }
      // After a check-in or branch, the entry now points at the ID of the new version.
      m_strQualCompId = m_qualComp.getObjectId().getId();
      // The entry becomes clean only once update has written the fields back.
      if (update(bKeepLock, strVersionLabel, changed))
        m_bIsDirty = false;
    } catch (DfException dfexception) {
      m_strQualCompId = oldQualCompId;
      throw dfexception;
    } finally {
      // The handle is dropped after each save, so isCheckedOut and isCheckedOutBy fetch it again
      // through setupQualComp.
      m_qualComp = null;
    }
    return true;
  }

  /**
   * Mode 0 with no lock and no label, which skips the read-only check and adds a new repository
   * object.
   */
  public boolean saveAsNew()
  throws DfException
  {
  	return save(0, false, null);
  }

  /**
   * Clears all fields and the ID, so isOpen turns false. The session and user name are kept.
   */
  public void close() {
    resetBPQualComp();
  }

  public int getJavaRef() {
  	return m_javaRef;
  }

	/**
	 * Also caches the session's user name, which open, checkout and save compare against the lock
	 * owner.
	 */
	public void setDocbaseContext(IDfSession session)
  throws DfException
  {
  	if(null==session)
  	{
  		throw new IllegalArgumentException(DfPolicyUtil.getPolicyResourceString("DM_POLICY_E_DOCBASE_NULL"));
  	}
    IDfSession old = m_context;
    m_context = session;
    m_username = m_context.getSessionConfig().getString("r_user_name");
  	m_PropSupport.firePropertyChange("DocbaseContext",old,session);
  	markDirty();
  }

  public IDfSession getDocbaseContext() {
  	return m_context;
  }

  /**
   * Copies each in-memory field onto the repository object and saves it. valid_groups is truncated
   * to zero values first, so groups removed in memory disappear from the stored list. A null
   * component ID leaves the stored one as it is. With bKeepLock the object is saved with its lock
   * kept and checked out again if no lock remains.
   */
  protected boolean update(boolean bKeepLock, String strVersionLabel, boolean changed)
  throws DfException
  {
    if (m_qualComp != null) {
      m_qualComp.setObjectName(object_name);
      m_qualComp.setFunctionalClassName(class_tag);
      m_qualComp.setIsGlobal(global);
      m_qualComp.setOffline(offline);
      m_qualComp.setLabel(nls_label);
      m_qualComp.truncate("valid_groups", 0);
      int j = groups.size();
      for (int i = 0; i < j; i++)
        m_qualComp.setGroup(i, (String)groups.elementAt(i));

      m_qualComp.setClientCapability(clientCapability);
      if (component_obj_id != null)
        m_qualComp.setComponentId(component_obj_id);
      if (strVersionLabel != null)
        m_qualComp.mark(strVersionLabel);
      if (bKeepLock)
        m_qualComp.saveLock();
      else
        m_qualComp.save();
      if (bKeepLock)
        if (!m_qualComp.isCheckedOut())
          m_qualComp.checkout();
	  }
    return true;
  }

  /**
   * An entry counts as open once it has a repository ID, which a successful open or save sets and
   * close clears.
   */
  public boolean isOpen() {
    return m_strQualCompId != null;
  }

	public IDfId getId() {
 		return m_clientX.getId(m_strQualCompId);
  }

	public boolean isReadOnly() {
  	return m_isReadOnly;
  }

  public void checkout()
  throws DfException
  {
    verifyContext();
    // isCheckedOut runs first. When save has cleared the handle, it fetches it again through
    // setupQualComp, so checkout has an object to act on.
    if (isCheckedOut() && isCheckedOutBy(m_username))
      return;
    m_qualComp.checkout();
  }

	public void cancelCheckout() 
  throws DfException
  {
    // isCheckedOut both verifies the session and fetches the handle again, so the cancel call
    // below has an object.
    if(!isCheckedOut())
      return;
    m_qualComp.cancelCheckout();
  }

  public boolean isCheckedOutBy(String username)
  throws DfException
  {
    verifyContext();
    // An unopened entry reports false, and so does one whose object cannot be cast to IDfQualComp.
    if (!isOpen())
      return false;
    if (m_qualComp == null && !setupQualComp())
      return false;
    return m_qualComp.isCheckedOutBy(username);
  }

  public boolean isCheckedOut()
  throws DfException
  {
    verifyContext();
    if (!isOpen())
      return false;
    if (m_qualComp == null && !setupQualComp())
      return false;
    return m_qualComp.isCheckedOut();
  }

	public boolean isInherited() {
  	return m_bIsInherited;
  }

	/**
	 * Is this component an override?
	 */
	public boolean isOverride() {
	  return m_bIsOverride;
	}

	/**
	 * Whether this override was originally inherited.
	 */
	public boolean isOverrideWasInherited() {
  	return m_bIsOverrideWasInherited;
  }

  /**
   * The package-level flag setters fire events but do not call markDirty, so changing a flag alone
   * never makes the entry dirty or turns it into an override.
   */
  void setInheritedFlag(boolean bInherited) {
    boolean old=m_bIsInherited;
    m_bIsInherited=bInherited;
		firePropertyChange("Inherited", new Boolean(old), new Boolean(m_bIsInherited));
  }

  void setOverrideFlag(boolean bOverride) {
    boolean old=m_bIsOverride;
    m_bIsOverride=bOverride;
		firePropertyChange("Override", new Boolean(old), new Boolean(m_bIsOverride));
  }

  void setOvrrideWasInheritedFlag(boolean bWasInherited) {
  	m_bIsOverrideWasInherited=bWasInherited;
	}

  /**
   * Records the given ID as the one remove falls back to when an override is undone. id must not
   * be null, since getId is called on it.
   */
  void setSuperQualCompId(IDfId id) {
    String old= m_strSuperQualCompId;
    m_strSuperQualCompId=id.getId();
    firePropertyChange("SuperQualCompId", old, m_strSuperQualCompId);
  }

  public boolean isDirty() {
    return m_bIsDirty;
  }

	public boolean getVisibility() {
  	return m_bVisible;
  }

	public void setVisibility(boolean bVisible) {
  	boolean old=m_bVisible;
  	m_bVisible=bVisible;
    // Unlike the other setters, this one fires and marks dirty even when the value is unchanged.
    firePropertyChange("Visibility", new Boolean(old), new Boolean(m_bVisible));
 		markDirty();
  }

  public boolean isRemoved() {
    return m_bRemoved;
  }

	public void remove()
  throws DfException
  {
    // The outcome depends on the kind of entry. An inherited entry becomes prohibited. An override
    // reverts to the entry it replaced. An entry defined here is flagged removed and hidden.
    if (isInherited())
    {
      if (!isProhibited())
      {
        m_bIsProhibited = true;
        firePropertyChange("Prohibited", new Boolean(false), new Boolean(true));
         markDirty();
      }
    } else
    if (m_bIsOverride)
    {
      // The override falls back to the ID recorded by markDirty. If that ID is null, there is no
      // object to read, so the entry is left prohibited.
      m_strQualCompId = m_strSuperQualCompId;
      IDfId id = m_clientX.getId(m_strQualCompId);
      if (id.isNull())
      {
        m_bIsProhibited = true;
        firePropertyChange("Prohibited", new Boolean(false), new Boolean(true));
      } 
      else
      {
        if (isProhibited())
        {
          m_bIsProhibited = false;
          firePropertyChange("Prohibited", new Boolean(true), new Boolean(false));
        }
        m_qualComp = (IDfQualComp)m_context.getObjectWithType(id, "dm_qual_comp", "com.seldevia.dart.DfQualComp");
        // Groups are cleared first because readFromQualComp appends, and the parent's values must
        // not mix with the override's.
        groups.removeAllElements();
        readFromQualComp(m_qualComp);
      }
      setOverrideFlag(false);
      setInheritedFlag(true);
      // The entry again mirrors what it inherits, so it is marked clean after the flag changes.
      m_bIsDirty = false;
    } 
    else
    {
      m_bRemoved = true;
      // setVisibility also marks the entry dirty.
      setVisibility(false);
    }
  }

  public void setObjectName(String name)
  throws DfException
  {
    String old = object_name;
    object_name = name;
    if (object_name != old) {
      firePropertyChange("ObjectName", old, object_name);
      markDirty();
    }
  }

  public String getObjectName() {
    if (isProhibited())
      return "";
    else
      return object_name;
  }

  public void setTechnology(int iTech) {
    int old = technology;
    technology = iTech;
    if (technology != old) {
      // The event carries technology names from QualCompUtil, not the numeric codes.
      firePropertyChange("Technology", QualCompUtil.getTechnologyAsString(old), QualCompUtil.getTechnologyAsString(technology));
      markDirty();
    }
  }

	private void writeObject(ObjectOutputStream out)
  throws IOException
  {
		//
		//	Convert the component_obj_id to a string so it can be serialized.
		//
		if ( component_obj_id != null)
			m_strComponentObjectId = component_obj_id.getId();
		else
			m_strComponentObjectId = null;

		out.defaultWriteObject();
  }

  private void readObject(ObjectInputStream in)
  throws IOException, ClassNotFoundException
  {
		// Rebuilds transient state. Listener support starts empty, the component ID is rebuilt
		// from its string form, and a fresh Java reference is taken. Session, user name and
		// repository handle stay null, so setDocbaseContext must be called before open or save.
		in.defaultReadObject();
		m_PropSupport = new DfPropertyChangeSupport(this);
		if (m_strComponentObjectId != null)
			component_obj_id = m_clientX.getId(m_strComponentObjectId);
		else
			component_obj_id = null;
		m_javaRef = DfPolicyX.getJavaRef();
  }

	/**
	 * If the context has not been set throw an IllegalArgumentException indicating the fact.
	 */
	private void verifyContext() {
		if(null==m_context)
		{
  		throw new IllegalArgumentException(DfPolicyUtil.getPolicyResourceString("DM_POLICY_E_DOCBASE_ILLLEGAL"));
		}
	}

	/**
	 * Fetches the qualification component object for the current object ID.
	 */
	private boolean setupQualComp()
  throws DfException
  {
	 try {
		   m_qualComp = (IDfQualComp)m_context.getObjectWithType( m_clientX.getId(m_strQualCompId),"dm_qual_comp","com.seldevia.dart.DfQualComp");
	 } catch ( ClassCastException e ) {		return false;	 }
	 return true;
  }
  /**
   * Splits the classifier into class tag and technology.
   */
  private boolean parseClassifier(String strClassifier) {
  	// Only the first two dot-separated tokens are used, so a.b.c sets class tag a and takes the
  	// technology from b. Fewer than two tokens leaves both unchanged and returns false.
  	StringTokenizer st = new StringTokenizer(strClassifier, ".");
    if(st.countTokens() < 2) {
		return false;
    } else {
    	class_tag = st.nextToken();
		technology = QualCompUtil.techStringToTechInt(st.nextToken());
    	return true;
    }
  }

  /**
   * Leaves the session, user name and listeners in place, so an entry can be reopened after close
   * without setting the context again.
   */
  private void resetBPQualComp() {
  	String mask = "******";
    technology = 0;
	global = false;
    offline = false;
    groups = new Vector();
    // -1 sets every capability bit, so hasClientCapability is true for any non-zero flag until a
    // value is read or set.
    clientCapability = -1;
    component_obj_id = null;
    m_strComponentObjectId =null;
    nls_label = null;
    object_name = null;
    m_bIsDirty = false;
   	m_bVisible = true;
   	m_qualComp = null;
    m_isReadOnly = false;
    m_bRemoved = false;
	m_strClassifier = null;
    m_strQualCompId = null;
    m_qualComp = null;
    m_strSuperQualCompId = null;
    m_bIsInherited = false;
    m_bIsProhibited = false;
    m_bIsOverride = false;
    m_bIsOverrideWasInherited = false;
  }

  protected void markDirty() {
  	m_bIsDirty = true;

		//
		//	If it was inherited this change also makes it an override
		//
		if(isInherited())
		{
			setInheritedFlag(false);
			setOvrrideWasInheritedFlag(true);
			setOverrideFlag(true);
			// The current ID is recorded as the entry this override replaces, and remove reloads
			// from it when the override is undone. Later changes only set the dirty flag, because
			// the entry is no longer inherited.
			setSuperQualCompId(m_clientX.getId(m_strQualCompId));
		}
  }

  protected void firePropertyChange(String pPropName, Object pOldValue, Object pNewValue) {
  	m_PropSupport.firePropertyChange(pPropName,pOldValue, pNewValue);
   }

}
