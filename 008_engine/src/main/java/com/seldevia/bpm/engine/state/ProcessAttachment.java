/*
 * Holds one workflow attachment as plain fields behind the IDfWorkflowAttachment interface: its
 * object id from PersistentObjectAdapter, a single component id, the workflow id kept as a string,
 * creator, component type and a creation time stamped when the object is built. The public
 * constructor generates a new unique id, while the private one takes an existing id so
 * cloneAttachment can keep it.
 */
package com.seldevia.bpm.engine.state;

import com.seldevia.bpm.engine.adapters.PersistentObjectAdapter;
import com.seldevia.bpm.engine.utils.Utils;
import com.seldevia.fc.client.IDfWorkflowAttachment;
import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.DfId;
import com.seldevia.fc.common.DfTime;
import com.seldevia.fc.common.IDfId;
import com.seldevia.fc.common.IDfTime;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ProcessAttachment extends PersistentObjectAdapter implements IDfWorkflowAttachment{

	private IDfId objectId;
	/**
	 * Holds exactly one element after construction; the getters and setComponentId all use index
	 * 0.
	 */
	private List<IDfId> componentIds = new ArrayList<IDfId>();
	private String workflowId;
	private String creatorName;
	private String componentType;
	private IDfTime creationDate; 
	
	
	/**
	 * Creates ProcessAttachment with a generated unique identifier
	 * @param componentId	
	 * @param workflowId
	 * @param creatorName
	 * @param componentType
	 */
	public ProcessAttachment(IDfId componentId, String workflowId, String creatorName, String componentType) {
		this(Utils.generateUniqueId(), componentId, workflowId, creatorName, componentType);
	}
	 
	/**
	 * Creates ProcessAttachment with given identifier
	 * @param attachmentObjId
	 * @param componentId
	 * @param workflowId
	 * @param creatorName
	 * @param componentType
	 */
	private ProcessAttachment(String attachmentObjId, IDfId componentId, String workflowId, String creatorName, String componentType) {
		super(attachmentObjId);
		this.componentIds.add(componentId);
		this.workflowId = workflowId;
		this.creatorName = creatorName;
		this.componentType = componentType;		
		this.creationDate = new DfTime(new Date(System.currentTimeMillis()));
	}



	@Override
	public IDfId getWorkflowId() throws DfException {
		return new DfId(workflowId);
	}

	@Override
	public IDfId getComponentId() throws DfException {
		return componentIds.get(0);
	}

	@Override
	public String getComponentName() throws DfException {
		// The component name is the component id's string form, not a looked-up object name.
		return componentIds.get(0).toString();
	}

	@Override
	public String getComponentType() throws DfException {
		return componentType;
	}

	@Override
	public String getCreatorName() throws DfException {
		return creatorName;
	}

	@Override
	public IDfTime getCreationDate() throws DfException {
		return creationDate;
	}

	/**
	 * The copy keeps the object id, component, workflow, creator and type, but its creation date
	 * is the time of cloning because the constructor stamps it anew. On DfException the stack
	 * trace is printed and null is returned.
	 */
	public ProcessAttachment cloneAttachment(){
		try {
			ProcessAttachment clonedAttachment = new ProcessAttachment(
					this.getObjectId().toString(), this.getComponentId(), this.getWorkflowId().toString(), 
					this.getCreatorName(), this.getComponentType());
			return clonedAttachment;
		} catch (DfException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	public void setCreatorName(String creatorName) {
		this.creatorName = creatorName;
	}

	public void setWorkflowId(String workflowId) {
		this.workflowId = workflowId;
	}

	public void setComponentId(IDfId componentId) {
		this.componentIds.set(0, componentId);
	}




}
