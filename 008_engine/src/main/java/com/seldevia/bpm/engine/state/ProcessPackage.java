package com.seldevia.bpm.engine.state;

import com.seldevia.bpm.engine.adapters.PersistentObjectAdapter;
import com.seldevia.bpm.engine.exceptions.MethodNotImplementedError;
import com.seldevia.bpm.engine.utils.Utils;
import com.seldevia.fc.client.IDfPackage;
import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.DfId;
import com.seldevia.fc.common.IDfId;
import com.seldevia.fc.common.IDfTime;

import java.util.ArrayList;
import java.util.List;

/**
 * A representation of the package on an object in a Documentum docbase.
 * Most of the note and routing related operations are not implemented.
 *
 */

public class ProcessPackage extends PersistentObjectAdapter implements IDfPackage {
	
	/**
	 * Sixteen zero digits, used as the placeholder component ID when a package is built without
	 * one and checked for in setComponentId.
	 */
	public static final String DF_NULLID_STR = "0000000000000000";
	
	
	private String packageName, packageType;
	private List<IDfId> componentIds;
	private List<String> componentNames;
	private String workflowId;
	private int actSeqNumber;
	
	public ProcessPackage(String packageName, String packageType) {
		this(packageName,packageType,null);
	}
	
	public ProcessPackage(String packageName, String packageType, IDfId componentId) {
		super(Utils.generateUniqueId());
		this.packageName = packageName;
		this.packageType = packageType;
		componentIds  = new ArrayList<IDfId>();
		// The component list is never empty after construction, so componentIds.get(0) in
		// setComponentId cannot go out of range.
		if (componentId == null) {
			componentIds.add(new DfId(DF_NULLID_STR));
		} else {
			componentIds.add(componentId);	
		}
		componentNames  = new ArrayList<String>();
	}
	
	/**
	 * Used only by clonePackage; it keeps the given object ID instead of generating a new one.
	 */
	private ProcessPackage(String packageObjId,String packageName, String packageType, List<IDfId> componentIds) {
		super(packageObjId);
		this.packageName = packageName;
		this.packageType = packageType;
		this.componentIds  = new ArrayList<IDfId>();
		// The IDs of the list passed in are copied, so a package made here does not share its
		// component list with the one it came from.
		this.componentIds.addAll(componentIds);
		this.componentNames  = new ArrayList<String>();
	}
	/**
	* If the first component ID is still the null ID it is replaced,
	* otherwise the new ID is put at the front of the list.
	*/
	
	public void setComponentId(IDfId objectId) {
		// Duplicates are ignored, so setting an ID that is already in the list changes neither its
		// order nor the count.
		if (!componentIds.contains(objectId)) {
			IDfId currentPackageId = componentIds.get(0);
			// A list holding only the placeholder ID goes from ["0000000000000000"] to [id],
			// keeping the count at 1. A list that already holds a real ID grows, for example [a]
			// becomes [b, a].
			if (currentPackageId == null || currentPackageId.equals(new DfId(DF_NULLID_STR))) {
				componentIds.set(0, objectId);
			} else {
				componentIds.add(0, objectId);
			}
		}
	}
	
	/**
	* Replaces the first component name unless the name is already present.
	*/
	
	public void setComponentName(String componentName) {
		// componentNames starts empty, so the first name is added and later names replace the
		// entry at index 0.
		if (!componentNames.contains(componentName)) {
			if (componentNames.isEmpty()) {
				componentNames.add(componentName);
			} else {
				componentNames.set(0,componentName);
			}
		}
	}
	
	/**
	* Creates a package with the same object ID, name, type and component ID list.
	*
	*/
	
	public ProcessPackage clonePackage() {
		try {
			// The component ID list is copied by the constructor, so later setComponentId
			// calls on one package are not seen by the other.
			return new ProcessPackage(this.getObjectId().toString(),this.getPackageName(),this.getPackageType(),getComponentIdList());
		} catch (DfException e) {
			// On a DfException the stack trace is printed and the caller gets null, not an
			// exception.
			e.printStackTrace();
		}
		return null;
	}
	
	private List<IDfId> getComponentIdList() {
		return componentIds;
	}
	
	@Override
	public int appendNote(String writer, boolean persistent)
			throws DfException {
		throw new DfException(new MethodNotImplementedError("ProcessPackage.appendNote()"));
	}

	@Override
	public void appendNoteEx(IDfId _noteId, boolean persistent)
			throws DfException {
		throw new DfException(new MethodNotImplementedError("ProcessPackage.appendNoteEx"));
	}

	@Override
	public void removeNote(int i) throws DfException {
		throw new DfException(new MethodNotImplementedError("ProcessPackage.removeNote"));
	}

	@Override
	public void removeNoteEx(IDfId _noteId) throws DfException {
		throw new DfException(new MethodNotImplementedError("ProcessPackage.removeNoteEx"));
		
	}

	@Override
	public IDfId getExecMethodId() throws DfException {
		throw new DfException(new MethodNotImplementedError("ProcessPackage.getExecMethodId"));
	}

	/**
	 * The note getters below return empty or zero values, while getNoteId and getNoteCreationDate
	 * throw, so callers that only count notes or read note text keep working.
	 */
	@Override
	public String getNoteWriter(int i) throws DfException {
		return "";
	}

	@Override
	public boolean getNotePersistance(int i) throws DfException {
		return false;
	}

	@Override
	public String getNoteText(int i) throws DfException {
		return "";
	}

	@Override
	public IDfId getNoteId(int i) throws DfException {
		throw new DfException(new MethodNotImplementedError("ProcessPackage.getNoteId()"));
	}

	@Override
	public IDfTime getNoteCreationDate(int i) throws DfException {
		throw new DfException(new MethodNotImplementedError("ProcessPackage.getNoteCreationDate"));
	}

	@Override
	public IDfId getWorkflowId() throws DfException {
		return null;
	}

	@Override
	public int getActSeqno() throws DfException {
		return 0;
	}

	@Override
	public String getPortName() throws DfException {
		throw new DfException(new MethodNotImplementedError("ProcessPackage.getPortName()"));
	}

	@Override
	public int getPackageFlag() throws DfException {
		throw new DfException(new MethodNotImplementedError("ProcessPackage.getPackageFlag()"));
	}

	@Override
	public String getPackageName() throws DfException {
		return packageName;
	}

	@Override
	public String getPackageType() throws DfException {
		return packageType;
	}

	@Override
	public int getPackageOrder() throws DfException {
		throw new DfException(new MethodNotImplementedError("ProcessPackage.getPackageOrder"));
	}

	@Override
	public String getPackageOperation() throws DfException {
		throw new DfException(new MethodNotImplementedError("ProcessPackage.getPackageOperation"));
	}

	@Override
	public IDfTime getAcceptanceDate() throws DfException {
		throw new DfException(new MethodNotImplementedError("ProcessPackage.getAcceptanceDate"));
	}

	@Override
	public IDfId getComponentId(int index) throws DfException {
		return componentIds.get(index);
	}

	@Override
	public int getComponentIdCount() throws DfException {
		return componentIds.size();
	}

	@Override
	public IDfId getComponentChronId(int i) throws DfException {
		throw new DfException(new MethodNotImplementedError("ProcessPackage.getComponentChronId"));
	}

	@Override
	public int getComponentChronIdCount() throws DfException {
		throw new DfException(new MethodNotImplementedError("ProcessPackage.getComponentChronIdCount"));
	}

	@Override
	public int getNoteCount() throws DfException {
		return 0;
	}

	@Override
	public int getNoteFlag(int i) throws DfException {
		throw new DfException(new MethodNotImplementedError("ProcessPackage.getNoteFlag()"));
	}

	@Override
	public int getPackageCount() throws DfException {
		throw new DfException(new MethodNotImplementedError("ProcessPackage.getPackageCount()"));
	}

	@Override
	public String getPackageLabel(int i) throws DfException {
		throw new DfException(new MethodNotImplementedError("ProcessPackage.getPackageLabel()"));
	}

	

	@Override
	public IDfId getPackageId(int i) throws DfException {
		throw new DfException(new MethodNotImplementedError("ProcessPackage.getPackageId()"));
	}

	@Override
	public boolean isManufactured() throws DfException {
		throw new DfException(new MethodNotImplementedError("ProcessPackage.isManufactured()"));
	}

	@Override
	public String getComponentName(int index) throws DfException {
		throw new DfException(new MethodNotImplementedError("ProcessPackage.getComponentName()"));
	}


}
