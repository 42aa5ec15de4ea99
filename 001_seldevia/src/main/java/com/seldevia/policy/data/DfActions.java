/*
 * Manages a set of policy actions stored in a docbase object. open fetches the object by id and
 * decides whether it is read-only or checks it out. It then rebuilds m_actionSet, either by
 * deserializing content page 1 of a procedure object or by parsing the XML content of a TCF
 * activity, as m_implementation selects. save picks a versioning mode, writes the action set
 * through update into temporary files attached as content, and saves or save-locks the object. A
 * session must be set with setDocbaseContext before open, save, checkout or validate, and property
 * and action-change listeners are told of the main steps.
 */
package com.seldevia.policy.data;

import com.seldevia.com.DfClientX;
import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.client.IDfSysObject;
import com.seldevia.fc.client.IDfType;
import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.IDfId;

import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.io.ObjectOutputStream;
import java.io.OutputStreamWriter;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.Vector;

import org.xml.sax.SAXException;

public class DfActions implements IDfActions, Serializable
	{
	/**
	 * Object types, default names and folders used by setUpNewProcObject when a new object has to
	 * be created; the TCF values apply only when m_implementation is 1.
	 */
	private static String DM_PROC_OBJECT_TYPE = "dm_procedure";

	private static String DM_TCF_OBJECT_TYPE = "dmc_tcf_activity";

	private static String DEFAULT_PROC_NAME = "Internal Action Procedure";

	private static String DEFAULT_TCF_ACT_NAME =
		"Internal TCF Activity";

	private static String DEFAULT_PROC_LOCATION =
		"/System/Procedures/Actions";

	private static String DEFAULT_TCF_ACT_LOCATION =
		"/System/Procedures/Actions";

	/**
	 * Fixed so that serialized instances of this class stay readable as long as the fields stay
	 * compatible.
	 */
	static final long serialVersionUID = -683829535034161915L;

	// 0 = docbasic procedure, 1 = TCF activity
	private int m_implementation = 0;

	private String m_objectName;

	private boolean m_isReadOnly;

	/**
	 * Transient because it is not written directly: writeObject copies it into m_strObjectId as a
	 * string and readObject rebuilds it from that string.
	 */
	private transient IDfId m_objectId;

	private String m_strObjectId;

	/**
	 * Set by setObjectName and cleared after a successful open or save.
	 */
	private boolean m_isDirty;

	private DfActionSet m_actionSet;

	/**
	 * Cached docbase object for m_objectId; cleared at the end of open and save so that
	 * getActionObject fetches it afresh on the next call.
	 */
	private transient IDfSysObject m_procObject = null;

	private transient IDfSession m_context = null;

	// the name of docbase user
	private String m_username = null;

	/**
	 * Transient, so readObject must recreate both helpers; listeners registered before
	 * serialization are not carried over.
	 */
	protected transient DfPropertyChangeSupport m_PropSupport = null;

	protected transient DfActionEventManager m_ActionEventManager =
		null;

	/**
	 * Files created by getTempFile during one save, removed by deleteTempFiles in the finally
	 * block of update.
	 */
	private transient Vector m_tempfiles = null;

	/**
	 * Starts with an empty action set and no object id, so isOpen stays false until open or a save
	 * assigns an id.
	 */
	public DfActions(int imple)
		{
		m_implementation = imple;
		m_actionSet = new DfActionSet();

		m_PropSupport = new DfPropertyChangeSupport(this);
		m_ActionEventManager = new DfActionEventManager(this);
		}

	public void addPropertyChangeListener(PropertyChangeListener l)
		{
		m_PropSupport.addPropertyChangeListener(l);
		}

	public void removePropertyChangeListener(PropertyChangeListener l)
		{
		m_PropSupport.removePropertyChangeListener(l);
		}

	public void addIDfPropertyChangeListener(
		IDfPropertyChangeListener l,
		String sPropertyName)
		{
		m_PropSupport.addIDfPropertyChangeListener(l, sPropertyName);
		}

	public void removeIDfPropertyChangeListener(
		IDfPropertyChangeListener l,
		String sPropertyName)
		{
		m_PropSupport.removeIDfPropertyChangeListener(
			l,
			sPropertyName);
		}

	public void addActionChangeListener(
		IDfActionChangeListener l,
		String sPropertyName)
		{
		m_ActionEventManager.addActionChangeListener(l, sPropertyName);
		}

	public void removeActionChangeListener(
		IDfActionChangeListener l,
		String sPropertyName)
		{
		m_ActionEventManager.removeActionChangeListener(
			l,
			sPropertyName);
		}

	public void setDocbaseContext(IDfSession session)
		throws DfException
		{
		if (null == session)
			throw new IllegalArgumentException(
				DfPolicyUtil.getPolicyResourceString(
					"DM_POLICY_E_DOCBASE_NULL"));
		IDfSession oldSession = m_context;
		m_context = session;
		// The user name is kept so checkout and open can tell whether the current lock belongs to
		// this user.
		m_username =
			session.getSessionConfig().getString("r_user_name");
		m_PropSupport.firePropertyChange(
			"DocbaseContext",
			oldSession,
			session);
		}

	public IDfSession getDocbaseContext()
		{
		return m_context;
		}

	public boolean isOpen()
		{
		return m_objectId != null;
		}

	/**
	 * Returns early only when this user already holds the lock; if another user holds it,
	 * procObject.checkout is still attempted.
	 */
	public void checkout() throws DfException
		{
		verifyContext();
		if (isCheckedOut() && isCheckedOutBy(m_username))
			// avoid recheckout()
			return;
		IDfSysObject procObject = getActionObject();
		procObject.checkout();
		}

	/**
	 * verifyContext is reached through isCheckedOut, so a missing session still raises
	 * IllegalArgumentException here.
	 */
	public void cancelCheckout() throws DfException
		{
		if (!isCheckedOut())
			return;
		IDfSysObject procObject = getActionObject();
		procObject.cancelCheckout();
		}

	/**
	 * Returns false when nothing is open, the object is not locked, username is null, or the lock
	 * owner differs.
	 */
	public boolean isCheckedOutBy(String username)
		throws DfException
		{
		verifyContext();
		if (!isOpen())
			{
			return false;
			}
		IDfSysObject procObject = getActionObject();
		return procObject.isCheckedOut()
			&& username != null
			&& username.equals(procObject.getLockOwner());
		}
	public boolean isCheckedOut() throws DfException
		{
		verifyContext();
		if (!isOpen())
			{
			return false;
			}
		IDfSysObject procObject = getActionObject();
		return procObject.isCheckedOut();
		}

	public void setObjectName(String name)
		{
		String oldName = m_objectName;
		m_objectName = name;
		m_isDirty = true;
		m_PropSupport.firePropertyChange(
			"ObjectName",
			oldName,
			m_objectName);
		}

	public String getObjectName()
		{
		return m_objectName;
		}

	/**
	 * Returns false and changes nothing when something is already open, so callers must close
	 * first; Mode 0 requests read-only access.
	 */
	public boolean open(IDfId procId, int Mode)
		throws DfException, IOException
		{
		verifyContext();
		if (isOpen())
			{
			return false;
			}
		resetActions();
		if (Mode == 0)
			m_isReadOnly = true;
		// Must be assigned before getActionObject and isCheckedOut, which both depend on it.
		m_objectId = procId;
		IDfSysObject procObject = getActionObject();
		// The set becomes read-only when another user holds the lock or the permit is below 5;
		// otherwise the object is checked out, unless it is already locked by this user or
		// read-only was requested.
		if ((isCheckedOut() && !isCheckedOutBy(m_username))
			|| (procObject.getPermit() < 5))
			m_isReadOnly = true;
		else
			{
			if (!isCheckedOut() && !m_isReadOnly)
				procObject.checkout();
			}
		m_ActionEventManager.fireChangeEvent(IDfActionChangeEvent.ACTIONS_OPENING_FROM_DOCBASE, null);
		if (m_implementation == 0)
			{
			getActionsFromDocbasicProc();
			}
		else
			{
			getActionsFromTCFChain();
			}
		m_isDirty = false;
		// Drops the cached object so later calls fetch the current version.
		m_procObject = null;

		m_ActionEventManager.fireChangeEvent(IDfActionChangeEvent.ACTIONS_OPENED_FROM_DOCBASE, null);
		m_ActionEventManager.fireChangeEvent(IDfActionChangeEvent.ACTIONS_LOADED, null);
		return true;
		}

	/**
	 * Copies content page 1 of the object into temp<millis>.txt in the working directory and
	 * deserializes it into m_actionSet; if getFileEx returns null, the empty set from resetActions
	 * is kept.
	 */
	private void getActionsFromDocbasicProc()
		throws IOException, DfException
		{
		// get the action set
		String temp_dir = System.getProperty("user.dir");
		String temp_name =
			temp_dir
				+ File.separator
				+ "temp"
				+ String.valueOf(System.currentTimeMillis())
				+ ".txt";
		String file =
			m_procObject.getFileEx(
				temp_name,
				"dm_internal",
				1,
				false);
		if (file != null)
			{
			DfActionSet actionSet = null;
			ObjectInputStream in = null;
			File actFile = new File(file);
			FileInputStream bin = new FileInputStream(actFile);
			in = openActionSetStream(bin);
			try
				{
				// Replaces the whole action set rather than merging into it.
				m_actionSet = (DfActionSet) in.readObject();
				}
			catch (ClassNotFoundException e)
				{
				DfException ex = new DfException();
				ex.setMessage(e.getMessage());
				throw ex;
				}
			finally
				{
				// Closes the stream and deletes the temporary copy whether or not reading
				// succeeded.
				in.close();
				actFile.delete();
				}
			}
		}

	/**
	 * Wraps the stream so deserialization only resolves classes whose names start with "java." or
	 * "com.seldevia.", and rejects any other class with InvalidClassException before it is
	 * loaded.
	 */
	private static ObjectInputStream openActionSetStream(InputStream is)
		throws IOException
		{
		return new ObjectInputStream(is)
			{
			protected Class resolveClass(ObjectStreamClass desc)
				throws IOException, ClassNotFoundException
				{
				String name = desc.getName();
				int dims = 0;
				// Counts leading brackets so array names are checked by their element type; for
				// example, "[[Ljava.lang.String;" gives dims 2, and the element becomes
				// "java.lang.String" once the L and ; are stripped.
				while (dims < name.length() && name.charAt(dims) == '[')
					dims++;
				String element = name.substring(dims);
				if (dims > 0)
					{
					// A single letter after the brackets is a primitive element type such as "[I",
					// accepted without the prefix check.
					if (element.length() == 1)
						return super.resolveClass(desc);
					if (element.length() > 2
						&& element.charAt(0) == 'L'
						&& element.endsWith(";"))
						element = element.substring(1, element.length() - 1);
					}
				// An array of a class outside the two prefixes is rejected in the same way as the
				// class itself.
				if (!element.startsWith("java.")
					&& !element.startsWith("com.seldevia."))
					throw new InvalidClassException(
						name,
						"class not accepted in action set content");
				return super.resolveClass(desc);
				}
			};
		}

	/**
	 * Copies the XML content into temp<millis>.xml, lets TCFActivityParser build the actions into
	 * this instance, wraps SAXException in DfException and always deletes the temporary file.
	 */
	private void getActionsFromTCFChain()
		throws IOException, DfException
		{
		// get the TCF Activity
		String temp_dir = System.getProperty("user.dir");
		String temp_name =
			temp_dir
				+ File.separator
				+ "temp"
				+ String.valueOf(System.currentTimeMillis())
				+ ".xml";
		String file = m_procObject.getFile(temp_name);
		if (file != null)
			{
			File tcfFile = new File(file);
			TCFActivityParser tcfParser = new TCFActivityParser();
			try
				{
				tcfParser.constructActions(tcfFile, this);
				}
			catch (SAXException e)
				{
				throw new DfException(e.getMessage());
				}
			finally
				{
				tcfFile.delete();
				}
			}
		}

	/**
	 * Mode 0 creates a new object, 1 reverts and re-saves the existing one, 2 checks it in, 3
	 * checks it in as the next major version and 4 saves to a new branch.
	 */
	public boolean save(
		int Mode,
		boolean lock,
		String comment)
		throws DfException, IOException
		{
		// A read-only set in mode 1 returns false before any docbase access.
		if (Mode == 1 && isReadOnly())
			return false;
		verifyContext();
		IDfId old_id = m_objectId;

		int checkoutMode = 0;
		boolean forceSave = true;

		try
			{
			// With nothing open, every mode is treated as 0 and a new object is created; otherwise
			// the existing object is checked out first.
			if (!isOpen() || Mode == 0)
				{
				Mode = 0;
				setUpNewProcObject();
				}
			else
				{
				// Checkout the procedure object
				checkout();
				checkoutMode = 1;
				}

			IVersionPolicy versionPolicy = null;

			IDfSysObject procObject = getActionObject();

			// handle checkin/checkout

			String label;
			int i;
			String v_major;
			IDfId prevId;

			switch (Mode)
				{
				case 0 :
					// if a saving as a new object is selected,
					// then the new version can be saved even
					// if it is the same version

					forceSave = true;
					break;

				// Revert discards unsaved changes to the object; if i_vstamp is unchanged,
				// forceSave becomes false and update writes content only when the action set
				// itself is dirty.
				case 1 :
					int oldStamp = procObject.getInt("i_vstamp");
					procObject.revert();
					int newStamp =
						procObject.getInt(
							"i_vstamp");
					if (oldStamp == newStamp)
						{
						// reverted to the same version

						forceSave = false;
						}
					break;

				case 2 :
					// if checked out then check back in
					prevId = procObject.checkin(lock, comment);
					// Moves to the id returned by checkin so update works on that object.
					setupProcObject(prevId);
					break;

				// The major number is read before the first dot and incremented: label "2.3" gives
				// "3.0", while a label with no dot, or with a non-numeric prefix such as "abc.1",
				// gives "1.0"; the label and comment are passed as one comma-separated string.
				case 3 :
					label = procObject.getVersionLabel(0);
					i = label.indexOf('.', 0);
					v_major = null;
					int vnum = 0;
					if (i != -1)
						{
						try
							{
							vnum = Integer.parseInt(
								label.substring(0, i));
							}
						catch (NumberFormatException e)
							{
							vnum = 0;
							}
						}
					vnum++;
					v_major = String.valueOf(vnum) + ".0";
					prevId =
						procObject.checkin(
							lock,
							v_major + "," + comment);
					setupProcObject(prevId);
					break;

				case 4 :
					// Releases the lock taken above before branching, then works on the branch
					// object.
					if (0 != checkoutMode)
						{
						// if checked out then cancel checkout

						procObject.cancelCheckout();
						checkoutMode = 0;
						}
					IDfId branchId = procObject.branch(null);
					setupProcObject(branchId);
					forceSave = true;
					break;

				// Unknown modes return false without calling update.
				default :
					return false;
				}

			m_ActionEventManager.fireChangeEvent(IDfActionChangeEvent.ACTIONS_SAVING_TO_DOCBASE, null);
			// update and save object
			if (update(lock, comment, forceSave))
				{
				// all parts saved

				m_isDirty = false;

				m_ActionEventManager.fireChangeEvent(IDfActionChangeEvent.ACTIONS_SAVED_TO_DOCBASE, null);
				}
			}
		catch (DfException ex)
			{
			// Restores the previous id so a failed save leaves the instance pointing at what it
			// had before.
			m_objectId = old_id;
			throw ex;
			}
		finally
			{
			m_procObject = null;
			}
		return true;
		}

	/**
	 * A null or null-valued id falls back to creating a new object; otherwise the given id is
	 * targeted with mode 1, which returns false for a read-only set.
	 */
	public boolean saveAsNew(
		IDfId id,
		boolean lock,
		String comment)
		throws DfException, IOException
		{
		if (id == null || id.isNull())
			return save(0, lock, comment);
		IDfId old_id = m_objectId;
		boolean saved = false;

		// save procedure interface

		try
			{
			m_objectId = id;
			saved = save(1, lock, comment);
			}
		catch (DfException ex)
			{
			// Restores the previous id on either failure type, since save only restores the id it
			// saw on entry, which is already the new one.
			m_objectId = old_id;
			throw ex;
			}
		catch (IOException ioex)
			{
			m_objectId = old_id;
			throw ioex;
			}
		return saved;
		}

	/**
	 * Delegates to the action set with the current session; throws IllegalArgumentException, not
	 * DfInvalidActionException, when no session is set.
	 */
	public void validate(IDfType contextType)
		throws DfInvalidActionException
		{
		verifyContext();
		if (m_actionSet != null)
			m_actionSet.validate(getDocbaseContext(), contextType);
		}

	/**
	 * Clears the local state only; any checkout on the docbase object is left in place.
	 */
	public void close()
		{
		resetActions();

		m_ActionEventManager.fireChangeEvent(IDfActionChangeEvent.ACTIONS_CLOSED, null);
		}

	public boolean isReadOnly()
		{
		return m_isReadOnly;
		}

	public IDfId getId()
		{
		return m_objectId;
		}

	/**
	 * Matches exact, case-sensitive names and returns null for any other name.
	 */
	public IDfActionComponent createNewAction(String className)
		{
		DfActionComponent component = null;
		if (className.equals("DfSetAttrAction"))
			component = new DfSetAttrAction();
		else if (className.equals("DfSetLocationAction"))
			component = new DfSetLocationAction();
		else if (className.equals("DfSetLabelAction"))
			component = new DfSetLabelAction();
		else if (className.equals("DfSetOwnerAction"))
			component = new DfSetOwnerAction();
		else if (className.equals("DfSetAclAction"))
			component = new DfSetAclAction();
		else if (className.equals("DfRenditionAction"))
			component = new DfRenditionAction();
		else if (className.equals("DfChangeStorageAction"))
			component = new DfChangeStorageAction();
		return component;
		}

	/**
	 * Each change to the set fires the matching action-change event, passing the affected action.
	 */
	public void add(IDfActionComponent action)
		{
		m_actionSet.add(action);
		m_ActionEventManager.fireChangeEvent(IDfActionChangeEvent.ACTION_ADDED, action);
		}

	public void remove(IDfActionComponent action)
		{
		m_actionSet.remove(action);
		m_ActionEventManager.fireChangeEvent(IDfActionChangeEvent.ACTION_REMOVED, action);
		}

	public void insert(IDfActionComponent action, int index)
		{
		m_actionSet.insert(action, index);
		m_ActionEventManager.fireChangeEvent(IDfActionChangeEvent.ACTION_INSERTED, action);
		}

	public IDfActionEnumeration getComponents()
		{
		return m_actionSet.getComponents();
		}

	/**
	 * The value is not range-checked; open and update test for 0, while setUpNewProcObject tests
	 * for 1.
	 */
	public void setImplementation(int implementation)
		{
		int oldImplementation = m_implementation;
		m_implementation = implementation;
		m_PropSupport.firePropertyChange(
			"Implementation",
			oldImplementation,
			m_implementation);
		}

	public int getImplementation()
		{
		return m_implementation;
		}

	/**
	 * Only creates, names and links the object and records its id; saving it is left to update.
	 */
	private void setUpNewProcObject() throws DfException
		{
		// Create a new procedure object that will hold the

		// docbasic action procedure code and the serialized

		// action objects

		String t = DM_PROC_OBJECT_TYPE;
		String name = DEFAULT_PROC_NAME;
		String location = DEFAULT_PROC_LOCATION;

		if (getImplementation() == 1)
			{
			t = DM_TCF_OBJECT_TYPE;
			name = DEFAULT_TCF_ACT_NAME;
			location = DEFAULT_TCF_ACT_LOCATION;
			}
		m_procObject = (IDfSysObject) m_context.newObject(t);
		// Uses the name set through setObjectName when there is one, else the default for the
		// chosen type.
		if (m_objectName == null)
			m_procObject.setObjectName(name);
		else
			m_procObject.setObjectName(m_objectName);
		m_procObject.link(location);
		m_objectId = m_procObject.getObjectId();
		}

	private void setupProcObject(IDfId procId)
		throws DfException
		{
		m_objectId = procId;
		m_procObject =
			(IDfSysObject) m_context.getObject(m_objectId);
		}

	/**
	 * Fetches lazily, so m_objectId must be set before the first call.
	 */
	private IDfSysObject getActionObject() throws DfException
		{
		if (m_procObject == null)
			setupProcObject(m_objectId);
		return m_procObject;
		}

	/**
	 * The dirty argument forces the content to be rewritten even when the action set reports no
	 * change.
	 */
	private boolean update(
		boolean lock,
		String comment,
		boolean dirty)
		throws DfException, IOException
		{
		try
			{
			// save the action set

			if (m_actionSet != null && (m_actionSet.isDirty() || dirty))
				{
				if (m_implementation == 0)
					saveAsDocbasicActionProc();
				else
					saveAsTCFActivity();
				}

			// A null comment skips mark.
			if (comment != null)
				m_procObject.mark(comment);

			if (lock)
				m_procObject.saveLock();
			else
				m_procObject.save();

			if (lock && !m_procObject.isCheckedOut())
				{

				// If save lock was cancelled then

				// checkout the object since it is not

				// locked

				m_procObject.checkout();
				}
			}

		finally
			{
			deleteTempFiles();
			}
		return true;
		}

	private void deleteTempFiles()
		{
		if (m_tempfiles != null)
			{
			Enumeration p = m_tempfiles.elements();
			while (p.hasMoreElements())
				{
				File f = (File) p.nextElement();
				f.delete();
				}
			m_tempfiles.removeAllElements();
			m_tempfiles = null;
			}
		}

	/**
	 * Builds a working-directory path from the prefix plus the current time and registers the file
	 * for deletion after the save.
	 */
	private File getTempFile(String fh)
		{
		String temp_dir = System.getProperty("user.dir");
		String temp_name =
			temp_dir
				+ File.separator
				+ fh
				+ String.valueOf(System.currentTimeMillis())
				+ ".txt";
		File f = new File(temp_name);
		if (m_tempfiles == null)
			m_tempfiles = new Vector();
		m_tempfiles.add(f);
		return f;
		}

	/**
	 * The generated Docbasic code goes into the main content through setFile, and the serialized
	 * action set into page 1 through setFileEx, which getActionsFromDocbasicProc reads back.
	 */
	private void saveAsDocbasicActionProc()
		throws DfException, IOException
		{
		// Set the file content of the procedure and
		// the dfAbstractActionData object.

		File procFile = getTempFile("proc");
		FileOutputStream out = new FileOutputStream(procFile);
		OutputStreamWriter writer =
			new OutputStreamWriter(out, "UTF-8");
		DocbasicCodeGenerator gen =
			new DocbasicCodeGenerator(writer);
		if (m_actionSet != null)
			m_actionSet.accept(gen);
		writer.close();

		// Replace the offline proc code with the new action

		// proc code

		m_procObject.setContentType("dm_internal");
		m_procObject.setFile(procFile.getName());

		// A different prefix from the code file keeps the two paths distinct even when both are
		// made in the same millisecond.
		File actionFile = getTempFile("act");
		genActionSet(actionFile);
		m_procObject.setFileEx(
			actionFile.getName(),
			"dm_internal",
			1,
			null);
		}

	/**
	 * The generated XML replaces the main content, and act_identifier is set to the object's own
	 * id string.
	 */
	private void saveAsTCFActivity()
		throws DfException, IOException
		{
		// Set the file content/action chain for tcf activity

		File tcfFile = getTempFile("tcf");
		FileOutputStream out = new FileOutputStream(tcfFile);
		OutputStreamWriter writer =
			new OutputStreamWriter(out, "UTF-8");

		TCFActivityGenerator gen = new TCFActivityGenerator(writer);
		if (m_actionSet != null)
			m_actionSet.accept(gen);
		writer.close();

		// Replace the action xml code with the new one

		m_procObject.setContentType("xml");
		m_procObject.setFile(tcfFile.getName());

		// Set a value to act_identifier

		m_procObject.setString(
			"act_identifier",
			m_procObject.getObjectId().getId());
		}

	/**
	 * Plain Java serialization of m_actionSet, read back by the readObject call in
	 * getActionsFromDocbasicProc.
	 */
	private void genActionSet(File offlineFile)
		throws IOException
		{
		FileOutputStream file = new FileOutputStream(offlineFile);
		ObjectOutputStream out = new ObjectOutputStream(file);
		out.writeObject(m_actionSet);
		out.flush();
		out.close();
		}

	/**
	 * Throws IllegalArgumentException, not DfException, so callers that only catch DfException
	 * will not see it.
	 */
	private void verifyContext()
		{
		if (null == m_context)
			throw new IllegalArgumentException(
				DfPolicyUtil.getPolicyResourceString(
					"DM_POLICY_E_DOCBASE_ILLLEGAL"));
		}

	/**
	 * Leaves a fresh empty action set, so m_actionSet is never null after this runs.
	 */
	private void resetActions()
		{
		m_isReadOnly = false;
		m_actionSet = null;
		m_procObject = null;
		m_objectId = null;
		m_strObjectId = null;
		m_isDirty = false;
		m_actionSet = new DfActionSet();
		m_objectName = null;
		}

	/**
	 * Stores the id as a string because m_objectId is transient.
	 */
	private void writeObject(ObjectOutputStream out)
		throws IOException
		{
		if (m_objectId != null)
			{
			m_strObjectId = m_objectId.getId();
			}
		else
			{
			m_strObjectId = null;
			}
		out.defaultWriteObject();
		}

	private void readObject(ObjectInputStream in)
		throws IOException, ClassNotFoundException
		{
		in.defaultReadObject();
		if (m_strObjectId != null)
			{
			// Rebuilds the id from its string form through DfClientX.
			m_objectId = (new DfClientX()).getId(m_strObjectId);
			}
		else
			{
			m_objectId = null;
			}
		// The transient helpers are null after default deserialization and must be recreated
		// before any listener method is called.
		m_PropSupport = new DfPropertyChangeSupport(this);
		m_ActionEventManager = new DfActionEventManager(this);
		}
	}
