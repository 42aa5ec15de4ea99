/*
 * Converts a process model's diagram layout to and from the workflow editor's UI data, which is
 * stored as a fixed sequence of Java-serialized objects. On write, getUIModel gathers the UI info
 * of activities, links, notes, groups and packages into a WorkflowUIData, and createOutputStream
 * writes its fields in a set order, leaving out optional ones that are null. On read, setUIModel
 * parses that sequence with createWorkflowUIData and then pushes each table back into the model's
 * activities, flows, notes, start and end info, packages and groups. Some of these steps rely on
 * earlier ones having run. The reader and writer must agree on the order of the objects and on the
 * Hashtable and Vector types of each entry.
 */
package com.seldevia.bpm.model.docbase;

import com.seldevia.bpd.editor.DfGroupData;
import com.seldevia.bpd.editor.DfNoteData;
import com.seldevia.bpd.editor.PackageHolder;
import com.seldevia.bpd.model.UIConstants;
import com.seldevia.bpd.model.UIHelper;
import com.seldevia.bpd.model.WorkflowUIData;
import com.seldevia.bpm.model.activity.Activity;
import com.seldevia.bpm.model.activity.ActivityGroup;
import com.seldevia.bpm.model.activity.ActivityType;
import com.seldevia.bpm.model.activity.DefaultInitiatePerformerConfiguration;
import com.seldevia.bpm.model.dao.ProcessModelDAOException;
import com.seldevia.bpm.model.factory.ModelFactory;
import com.seldevia.bpm.model.process.Note;
import com.seldevia.bpm.model.process.Package;
import com.seldevia.bpm.model.process.PackageCharacteristics;
import com.seldevia.bpm.model.process.Process;
import com.seldevia.bpm.model.process.SequenceFlow;
import com.seldevia.bpm.model.ui.ActivityGroupUIInfo;
import com.seldevia.bpm.model.ui.ActivityUIInfo;
import com.seldevia.bpm.model.ui.ProcessUIInfo;
import com.seldevia.bpm.model.ui.SequenceFlowUIInfo;
import com.seldevia.bpm.model.ui.UiFactory;
import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.DfId;
import com.seldevia.fc.common.DfLogger;
import com.seldevia.workflow.editor.DfUIData;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * Converts process UI info between the process model and the serialized workflow editor UI data.
 */
public enum DmUIHandler {

	
	/**
	 * Single shared instance. The enum declares no fields, so every call works only on its
	 * arguments and the model objects passed in.
	 */
	instance;
	

	/**
	 * Serializes the UI info of the given process into the workflow editor format.
	 */
	
	public ByteArrayOutputStream getUIModel(IDfSession session, Process processModel) throws DfException {
		// Building the UI data also writes into the model: any sequence flow without UI info gets
		// a new, empty one attached before it is serialized.
		WorkflowUIData wfUIData = getWorkflowUIData(session, processModel);
		// Serialization errors are swallowed, so the stream returned may be partial or empty
		// rather than an exception being thrown.
		return createOutputStream(wfUIData);
	}
	
	/**
	 * Applies serialized workflow editor UI data to the given process.
	 */
	public void setUIModel(IDfSession session, Process processModel, InputStream uiContentStream, boolean isProcessEngineInstalled) 
					throws ProcessModelDAOException {
		
		// Returns null when the stream cannot be deserialized, which sends control to the fallback
		// branch below instead of raising an error.
		WorkflowUIData wfUIData = instance.createWorkflowUIData(uiContentStream, processModel.getName());
		
		Hashtable wfGroups = null;
		Hashtable wfPackages = null;
		Vector wfPackageOrder = null;
		
		if(wfUIData != null) {
			// Extract the stuff from the WorkflowUIData
			DfUIData startActivityData= (DfUIData)wfUIData.m_startActivityData;
			Hashtable startTable	= (Hashtable)wfUIData.m_startTable;
			Hashtable nodeTable	= (Hashtable)wfUIData.m_nodeTable;
			Hashtable linkTable	= (Hashtable)wfUIData.m_linkTable;
			Object xform = null;
			try {
				xform = wfUIData.m_xform;
			} catch(Throwable ingore) {}
			DfUIData endLinkData = (DfUIData)wfUIData.m_endLinkData;
			DfUIData endActivityData = null;
			
			// Only a DfUIData value is used as end activity data. A Hashtable or any other value
			// leaves endActivityData null, so the end activity UI info is then left untouched.
			Object wildCardObj = wfUIData.m_endActivityData;
			if(wildCardObj instanceof DfUIData) {
				endActivityData = (DfUIData)wildCardObj;
			} else if(wildCardObj instanceof Hashtable) {
				Hashtable wfExtras = null;
				if(((Hashtable)wildCardObj).containsKey("GLOBALPACKAGES")) {
					wfExtras = (Hashtable)wildCardObj;
				} else {
					// other hashtables are ignored here
				}
				
			}
			Hashtable wfNotes = (Hashtable)wfUIData.m_wfNotes;
			// The extras table carries the group layout under GROUPS, package holders under
			// GLOBALPACKAGES and their order under GLOBALPACKAGESORDER. Each entry is taken only
			// when present and, for packages, only when it has the expected Hashtable or Vector
			// type.
			Hashtable wfExtras=(Hashtable)wfUIData.m_extras;
			if(wfExtras != null &&!wfExtras.isEmpty()) {
				if(wfExtras.containsKey("GROUPS"))
				wfGroups = (Hashtable)wfExtras.get("GROUPS");
				
				if(wfExtras.containsKey("GLOBALPACKAGES")) {
					Object obj = wfExtras.get("GLOBALPACKAGES");
					if(obj instanceof Hashtable) {
						wfPackages = (Hashtable)obj;
					}
					// The order vector is read only when GLOBALPACKAGES is also present. Packages
					// are applied later only if this vector is non-empty.
					if(wfExtras.containsKey("GLOBALPACKAGESORDER")) {
						Object vobj = wfExtras.get("GLOBALPACKAGESORDER");
						if(vobj instanceof Vector) {
							wfPackageOrder  = (Vector)vobj;
						}
					}
				}
			}	
			
			// Order matters here. Groups come last because setupGroupUiInfo looks notes up by name
			// in the model, and setupNotesFromUIData may have just added them. The initiate
			// activity is styled after the node table is applied, because the writer leaves it out
			// of the node table.
			try{
				setupActivitiesFromUIData(session, processModel, nodeTable, isProcessEngineInstalled);
				setupSequenceFlowsFromUIData(processModel, linkTable);
				setupNotesFromUIData(processModel, wfNotes);
				setUpInitiateActivity(session, processModel, startActivityData);
				setupProcessUiInfo(session, processModel, startActivityData, endActivityData,
							startTable, endLinkData, isProcessEngineInstalled);
				setupGlobalPackageInfo(session, processModel, wfPackages, wfPackageOrder);
				setupGroupUiInfo(processModel, wfGroups,wfNotes);
			}catch(DfException e) {
				// Any DfException from the setup steps is rewrapped with the process name and
				// storage id. Changes made before the failure stay in the model.
				throw new ProcessModelDAOException("Error occurred while setting UI info for model: ", e, processModel.getName(), new DfId(processModel.getStorageId()));
			}
			
		}
		else
		{
			// Unreadable or missing UI data still leaves the model usable: the process and every
			// activity end up with a UI info object, even if it is empty.
			ProcessUIInfo processUIInfo = processModel.getProcessUIInfo();
			if(processUIInfo==null)
				processModel.setProcessUIInfo(ModelFactory.INSTANCE.createProcessUIInfo());
			List<Activity> acts = processModel.getActivities();
			for(Activity activity:acts)
			{
				ActivityUIInfo uiInfo = activity.getUiinfo();
				if(uiInfo == null) {
					uiInfo = ModelFactory.INSTANCE.createActivityUIInfo();
					activity.setUiinfo(uiInfo);
				}
			}
		}
		
	}

	
	/**
	 * Applies group layout to groups matched by name, skipping names that have no group in the
	 * model. It then reattaches each note whose UI data names a group to that group, both as
	 * parent and in the group's note list.
	 */
	private void setupGroupUiInfo(Process processModel, Hashtable wfGroups, Hashtable wfNotes) {
		Map<String, ActivityGroup> actGrpMap = getActivityGroupMap(processModel.getActivityGroups());
		
		// update ActivityGroup UI Info:
		if(wfGroups != null && !wfGroups.isEmpty()) {
			
			for(Object groupName : wfGroups.keySet()) {
				String groupNameStr = groupName.toString();
				DfGroupData dfGroupData = (DfGroupData)wfGroups.get(groupName);
				ActivityGroup actGroup = actGrpMap.get(groupNameStr);
				// Groups saved in the UI data but no longer in the model are ignored rather than
				// created.
				if(actGroup == null) continue;
				ActivityGroupUIInfo actGrpUIInfo = actGroup.getUiinfo();
				if(actGrpUIInfo == null) {
					actGrpUIInfo = ModelFactory.INSTANCE.createActivityGroupUIInfo();
					actGroup.setUiinfo(actGrpUIInfo);
				}
				UIHelper.populateActivityGroupUIInfoFromDfUIData(actGrpUIInfo, dfGroupData);
			}
			
		}
		
		// update note's ParentGroup references:
		if(wfNotes != null && !wfNotes.isEmpty()) {
			for(Object noteDataObject : wfNotes.values()) {
				DfNoteData noteData  = (DfNoteData)noteDataObject;
				String groupNameAssociatedWithNote = (noteData).groupName;
				// Blank or whitespace-only group names mean the note is top-level and is left as
				// it is.
				if(groupNameAssociatedWithNote!=null&&groupNameAssociatedWithNote.trim().length()>0){
					ActivityGroup group = actGrpMap.get(groupNameAssociatedWithNote);
					if(group != null) {
						Note note = getNoteByName(processModel.getNotes(), noteData.name);
						note.setParentGroup(group);
						group.getNotes().add(note);
					}
				}
			}
		}
	}

	/**
	 * Indexes groups by name. If two groups share a name, the later one in the list wins.
	 */
	private Map<String, ActivityGroup> getActivityGroupMap(List<ActivityGroup> activityGroups) {
		Map<String, ActivityGroup> actGrpMap = new HashMap<String, ActivityGroup>();
		for(ActivityGroup actGroup:activityGroups) {
			actGrpMap.put(actGroup.getName(), actGroup);
		}
		return actGrpMap;
	}

	/**
	 * Replays the saved packages in the order given by the order vector, since the Hashtable of
	 * holders keeps no order. Nothing is applied when the order vector is null or empty.
	 */
	private void setupGlobalPackageInfo(IDfSession session, Process processModel, Hashtable wfPackages, Vector wfPackageOrder) 
				throws ProcessModelDAOException {
		if(wfPackageOrder == null || wfPackageOrder.isEmpty()) {
			return;
		}
		for(Object pkgName : wfPackageOrder) {
			PackageHolder pkgHolder = (PackageHolder)wfPackages.get(pkgName);
			UIHelper.setPackageInProcessDataFromPackageOrder(session, processModel, pkgHolder);
		}
	}

	/**
	 * Builds the editor's view of the process. The start node is a manual initiate activity with
	 * no dest flows, and it is kept out of the node table. Flows leaving any manual initiate
	 * activity also go into startTable, keyed by the target's name. Notes and groups fill their
	 * own tables, and packages and groups are bundled into the extras table.
	 */
	private WorkflowUIData getWorkflowUIData(IDfSession session, Process processModel) throws DfException {
		
		List<Activity> activities = processModel.getActivities();
		int startActIndex = -1;
		String startActName = null;
		if(activities != null && !activities.isEmpty()) {
			// The loop does not stop at the first match, so with several qualifying activities the
			// last one becomes the start activity.
			for(int i=0; i<activities.size(); i++) {
				Activity amodel = activities.get(i);
				if(isManualInititate(amodel)) {
					List<SequenceFlow> links = amodel.getDestFlows();
					if(links == null || links.isEmpty()) {
						startActIndex = i;
						startActName = amodel.getName();
					}
				}
			}
		}
		if(startActIndex > -1 && startActName != null) {
			// The removal is done on a copy so that the model's own activity list is not changed.
			activities = new ArrayList<Activity>(activities);
			activities.remove(startActIndex);
		}
		ProcessUIInfo pui = processModel.getProcessUIInfo();
		// A fresh ProcessUIInfo is used only for reading defaults here. It is not attached to the
		// process.
		if(pui == null) {
			pui = UiFactory.eINSTANCE.createProcessUIInfo();
		}
		ActivityUIInfo startActUiInfo = pui.getStartActivityUIInfo();
		ActivityUIInfo endActUiInfo = pui.getEndActivityUIInfo();
		SequenceFlowUIInfo endLinkUiInfo = pui.getEndSequenceFlowUIInfo();
		
		
		//create collection objects: 
		Hashtable nodeTable = new Hashtable();
		Hashtable startTable = new Hashtable();
		Hashtable linkTable = new Hashtable();
		Hashtable notesTable = new Hashtable();
		Hashtable wfPackages = new Hashtable();
		Hashtable groupsTable = new Hashtable();
		
		
		DfUIData startNodeData = null;
		//process activities UI info
		if(activities != null) {
			for(Activity activity : activities) {
				if(isManualInititate(activity)) {
					List<SequenceFlow> links = activity.getDestFlows();
					// Manual initiate activities with no dest flows are skipped. Since the start
					// activity was already removed, this only skips further activities of that
					// kind.
					if(links == null || links.isEmpty()) {
						continue;
					}
					ActivityUIInfo uiInfo = activity.getUiinfo();
					startNodeData  = UIHelper.createUIDataFromActivityUIInfo(session, activity.getName(), uiInfo);
				}
				
				ActivityUIInfo uiInfo = activity.getUiinfo();
				DfUIData uiData = UIHelper.createUIDataFromActivityUIInfo(session, activity.getName(), uiInfo);
				nodeTable.put(activity.getName(), uiData);
			}
		}
		//process links UI info
		List<SequenceFlow> links = processModel.getFlows();
		if(links != null) {
			for(SequenceFlow link : links) {
				SequenceFlowUIInfo uiInfo = link.getUiinfo();
				if(uiInfo == null) {
					uiInfo = ModelFactory.INSTANCE.createSequenceFlowUiInfo();
					link.setUiinfo(uiInfo);
				}
				DfUIData uiData = UIHelper.createUIDataFromSFUIInfo(link.getName(), uiInfo);
				// Flows whose UI data cannot be built, or that have no source activity, are left
				// out of both the link table and the start table.
				if(uiData != null && link.getFrom() != null) {
					Activity activity = link.getFrom();
					// startTable is keyed by the target activity's name. If two such flows lead to
					// the same activity, the later one overwrites the earlier.
					if(isManualInititate(activity)) {
						startTable.put(link.getTo().getName(), uiData);
					}
					linkTable.put(link.getName(), uiData);
				}
			}
		}
				
		//process notes UI info:
		List<Note> notes = processModel.getNotes();
		// Top-level notes are added first, so a group note with the same name, added below,
		// replaces the top-level entry.
		for(Note note:notes) {
			notesTable.put(note.getName(), UIHelper.createNoteDataFromNoteInfo(note));
		}
		
		List<ActivityGroup> activityGroups = processModel.getActivityGroups();
		if(activityGroups != null && activityGroups.size() > 0) {
			for(ActivityGroup activityGroup : activityGroups) {
				ActivityGroupUIInfo uiInfo = activityGroup.getUiinfo();
				DfGroupData uiData = UIHelper.createGroupUIDataFromActivityGroupUIInfo(activityGroup.getName(), uiInfo);
				groupsTable.put(activityGroup.getName(), uiData);
				List<Note> agNotes = activityGroup.getNotes();
				if(agNotes != null && !agNotes.isEmpty()) {
					for(Note agNote : agNotes) {
						DfNoteData noteData = UIHelper.createNoteDataFromNoteInfoForGroup(agNote, activityGroup.getName());
						if(noteData != null) {
							notesTable.put(agNote.getName(), noteData);
						}
						else {
							System.err.println("DmUIHandler: getWorkflowUIData: Could not find note data for inner note in Activity Group:  "+activityGroup.getName());
						}
					}
				}
			}
		}
		
		WorkflowUIData wfUIData = new WorkflowUIData();
		
		// The start activity entry is built from the process-level start UI info, not from the
		// start activity's own UI info. startActName stays null when no start activity was found.
		wfUIData.m_startActivityData = UIHelper.createUIDataFromActivityUIInfo(session, startActName, startActUiInfo);
		wfUIData.m_startTable		 = startTable;
		wfUIData.m_nodeTable		 = nodeTable;
		wfUIData.m_linkTable		 = linkTable;
		wfUIData.m_xform			 = null; 
		wfUIData.m_endActivityData	 = createEndActivityUIData(session, endActUiInfo);
		// The end link is identified by the fixed name END_LINK_ID, not by a model flow name.
		wfUIData.m_endLinkData		 = createEndLinkUIData(endLinkUiInfo);// uses its own link ID
		wfUIData.m_wfNotes			 = notesTable;
		// The packages and groups travel inside the extras table, which the reader recognises by
		// its GLOBALPACKAGES or GROUPS key.
		wfUIData.m_extras 			 = createExtraHashTable(session, processModel, groupsTable);
		
		return wfUIData; 
	}

	/**
	 * A manual initiate activity is one of type INITIATE whose performer configuration is a
	 * DefaultInitiatePerformerConfiguration. Both conditions must hold.
	 */
	private static boolean isManualInititate(Activity activity) {
		return activity.getActivityType() == ActivityType.INITIATE && activity.getPerformerConfig() instanceof DefaultInitiatePerformerConfiguration;
	}

	private DfUIData createEndActivityUIData(IDfSession session, ActivityUIInfo endActivityUIInfo) throws DfException {
		DfUIData uiData = UIHelper.createUIDataFromActivityUIInfo(session, "END_FLAG", endActivityUIInfo);
		// The identifier is set to END_FLAG here as well as passed as the name.
		uiData.identifier = "END_FLAG";
		return uiData;
	}

	private DfUIData createEndLinkUIData(SequenceFlowUIInfo endLinkUiInfo) {
		return UIHelper.createUIDataFromSFUIInfo("END_LINK_ID", endLinkUiInfo);
	}

	private ByteArrayOutputStream createOutputStream(WorkflowUIData wfUIData) {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();

		try {
			// The write order must match the read order in createWorkflowUIData. The first six
			// objects are always written, even when null. The end link, notes and extras follow
			// only when non-null, and the reader tells them apart by type rather than by position.
			ObjectOutputStream oos = new ObjectOutputStream(bos); 
			oos.writeObject(wfUIData.m_startActivityData);
			oos.writeObject(wfUIData.m_startTable);
			oos.writeObject(wfUIData.m_nodeTable);
			oos.writeObject(wfUIData.m_linkTable);
			oos.writeObject(wfUIData.m_xform);
			oos.writeObject(wfUIData.m_endActivityData);
			if(wfUIData.m_endLinkData != null) {
				oos.writeObject(wfUIData.m_endLinkData);
			}
			if(wfUIData.m_wfNotes != null) {
				oos.writeObject(wfUIData.m_wfNotes);
			}
			if(wfUIData.m_extras != null) {
				oos.writeObject(wfUIData.m_extras);
			}
		}catch(Throwable ignore) {}

		return bos;
	}

	


	/**
	 * When the process or its package list is null, an empty table is returned and still
	 * serialized. With no keys, the reader then classes it as a notes table. For packages A and B,
	 * the table holds GLOBALPACKAGES {A, B}, GLOBALPACKAGESORDER [A, B] and GROUPS with the group
	 * table.
	 */
	private Hashtable createExtraHashTable(IDfSession session, Process process, Hashtable groupTable) {
		Hashtable extras = new Hashtable();
		if(process == null) {
			return extras;
		}
		List<Package> pkgs = process.getProcessData().getPackages();
		
		if(pkgs == null) {
			return extras;
		}
		
		extras.put("GLOBALPACKAGES", createPackageHashFromProcess(session, process));
		extras.put("GLOBALPACKAGESORDER", createPackageOrderVectorFromProcess(pkgs));
		extras.put("GROUPS", groupTable);
		
		return extras;
	}

	
	/**
	 * The result is typed as Map but built as a Hashtable, because setUIModel only accepts
	 * GLOBALPACKAGES when its value is an instance of Hashtable.
	 */
	private Map<String, PackageHolder> createPackageHashFromProcess(IDfSession session, Process process) {
		List<Package> pkgs  = process.getProcessData().getPackages();
		Map<Package, PackageCharacteristics> pchars = process.getProcessData().getPackageCharacteristics();
		
		Hashtable<String, PackageHolder> map = new Hashtable<String, PackageHolder>();
		for(Package pkg : pkgs) {
			// A package with no characteristics entry passes null as its characteristics to the
			// holder factory.
			map.put(pkg.getName(), UIHelper.createPackageHolderFromPackage(session, pkg, pchars.get(pkg)));			
		}
		
		return map;
	}
	
	/**
	 * A Vector is used because the reader only accepts GLOBALPACKAGESORDER as a Vector. Element
	 * order follows the package list, and a null or empty list yields an empty vector.
	 */
	private Vector<String> createPackageOrderVectorFromProcess(List<Package> pkgs) {
		if(pkgs == null || pkgs.isEmpty()) {
			return new Vector<String>();
		}
		
		Vector<String> pnames = new Vector<String>(pkgs.size());
		for(Package pkg : pkgs) {
			pnames.addElement(pkg.getName());
		}
		
		return pnames;
	}
	
	
	/**
	 * Reads the objects in the order createOutputStream wrote them. The first five are fixed.
	 * After the end activity entry, each further object is sorted by type: a Hashtable is taken as
	 * extras if isExtraHash matches and as notes otherwise, and anything else is taken as end link
	 * data. Reading stops at a null object or at end of stream.
	 */
	private WorkflowUIData createWorkflowUIData(InputStream contentStream, String processName) throws ProcessModelDAOException {
		ObjectInputStream objectStream = null;
		WorkflowUIData uiData = new WorkflowUIData();
		try {		
			objectStream = new ObjectInputStream(contentStream);
			uiData.m_startActivityData = objectStream.readObject();
			uiData.m_startTable = objectStream.readObject();
			uiData.m_nodeTable = objectStream.readObject();
			uiData.m_linkTable = objectStream.readObject();						
			uiData.m_xform = objectStream.readObject();
			
			// EOFException is an IOException, so a stream that ends after the first five objects
			// lands here and leaves the end activity null. The loop below is then skipped and
			// nothing more is read.
			try {
			uiData.m_endActivityData = objectStream.readObject();
			} catch(IOException ioe) {
				uiData.m_endActivityData = null;
			}
			
			if(uiData.m_endActivityData != null) {
				Object objTmp;
				while((objTmp =  objectStream.readObject())!=null) {					
					if(objTmp instanceof Hashtable) {
						if(isExtraHash(objTmp)) {
							uiData.m_extras = objTmp;
						} else {
							uiData.m_wfNotes = objTmp;
						}
					} else {
						uiData.m_endLinkData = objTmp;
					}
				}
			}
		
		} catch(EOFException ignore) {
			// end of the stored objects reached
		} catch(Throwable e) {
			DfLogger.debug(DmUIHandler.class, "Error occurred while creating workflow UI Data for process: {0}", new Object[]{processName}, e);			
			// Any other failure, such as a class that cannot be found or a corrupt stream,
			// discards everything read and makes the caller fall back to default UI info.
			uiData = null;
		} finally {
			if(objectStream != null) {
				try {objectStream.close();} catch(IOException ignore) {}
			}
		}
		
		return uiData;
	}
	

	/**
	 * Existing start and end activity UI info objects are reused and updated in place. The end
	 * link UI info is always replaced with a new object.
	 */
	private void setupProcessUiInfo(IDfSession session, Process process, DfUIData startActivityData, DfUIData endActivityData, 
				Hashtable startTable, DfUIData endLinkData, boolean isProcessEngineRequired) throws DfException {
		if(process == null)
			return;
		ProcessUIInfo uiInfo = process.getProcessUIInfo();
		if(uiInfo == null) {
			uiInfo = UiFactory.eINSTANCE.createProcessUIInfo();
			process.setProcessUIInfo(uiInfo);
		}
		
		if(startActivityData != null) {
			ActivityUIInfo startActUIInfo = uiInfo.getStartActivityUIInfo();
			if(startActUIInfo == null) {
				startActUIInfo = ModelFactory.INSTANCE.createActivityUIInfo();
			}
			UIHelper.populateActivityUIInfoFromDfUIData(session, startActUIInfo, startActivityData, isProcessEngineRequired);
			uiInfo.setStartActivityUIInfo(startActUIInfo);
		}
		
		if(endActivityData != null) {
			ActivityUIInfo endActUIInfo = uiInfo.getEndActivityUIInfo();
			if(endActUIInfo == null) {
				endActUIInfo = ModelFactory.INSTANCE.createActivityUIInfo();
			}
			UIHelper.populateActivityUIInfoFromDfUIData(session, endActUIInfo, endActivityData, isProcessEngineRequired);
			uiInfo.setEndActivityUIInfo(endActUIInfo);
		}
		
		if(endLinkData != null) {
			SequenceFlowUIInfo endUIInfo = ModelFactory.INSTANCE.createSequenceFlowUiInfo();
			UIHelper.populateSFUIInfoFromDfUIData(null, endUIInfo, endLinkData);
			uiInfo.setEndSequenceFlowUIInfo(endUIInfo);
		}
		
		
		// Each saved start link is keyed by the name of the activity it leads to. Names with no
		// matching activity are skipped, and matching ones are put into the start link map keyed
		// by the Activity.
		if(startTable != null && !startTable.isEmpty()) {
			Activity activity = null;
			Iterator<String> iter = startTable.keySet().iterator();
			while(iter.hasNext()) {
				String actName = iter.next();
				activity = process.getActivity(actName);
				if(activity == null) continue;
				DfUIData uiData = (DfUIData)startTable.get(actName);
				SequenceFlowUIInfo startUIInfo = ModelFactory.INSTANCE.createSequenceFlowUiInfo();
				UIHelper.populateSFUIInfoFromDfUIData(uiData.identifier, startUIInfo, uiData);
				uiInfo.getStartActivityLinkUIMap().put(activity, startUIInfo);
				
			}
		}
		
		
		List<Activity> startActs = getStartActivities(process);
		// Default start links are created for BEGIN activities only when the saved data has no
		// start links at all. A partly filled startTable adds no defaults.
		if((startTable == null || startTable.isEmpty()) && startActs != null && !startActs.isEmpty()) {
			for(Activity act : startActs) {
				DfUIData uiData = new DfUIData(0, 1, UIConstants.LINK_STYLE_SINGLE_LINE);
				SequenceFlowUIInfo startUIInfo = ModelFactory.INSTANCE.createSequenceFlowUiInfo();
				UIHelper.populateSFUIInfoFromDfUIData(uiData.identifier, startUIInfo, uiData);
				uiInfo.getStartActivityLinkUIMap().put(act, startUIInfo);
			}
		}
	}

	
	/**
	 * Collects activities of type BEGIN in model order. The result is empty, never null, when the
	 * process is null or has no activities.
	 */
	private List<Activity> getStartActivities(Process process) {
		List<Activity> starts = new ArrayList<Activity>();
		if(process != null && !process.getActivities().isEmpty()) {
			List<Activity> acts = process.getActivities();
			for(Activity act : acts) {
				if(act.getActivityType() == ActivityType.BEGIN) {
					starts.add(act);
				}
			}
		}
		
		return starts;
	}

	/**
	 * The start activity was written with no node table entry, so its UI comes from
	 * startActivityData. It is applied to the first manual initiate activity, with the process
	 * engine flag always true.
	 */
	private void setUpInitiateActivity(IDfSession session, Process process, DfUIData startActivityData) throws DfException {
		if(process == null || startActivityData == null) {
			return;
		}
		Activity initAct = getManualInitiateActivity(process);
		if(initAct != null) {
			//apply the start activity UI data:
			ActivityUIInfo uiInfo = initAct.getUiinfo();
			if(uiInfo == null) {
				uiInfo  = ModelFactory.INSTANCE.createActivityUIInfo();
				initAct.setUiinfo(uiInfo);
			}
			UIHelper.populateActivityUIInfoFromDfUIData(session, uiInfo, startActivityData, true);
		}
	}

	/**
	 * Only flows already in the model are updated, matched by name. Saved links with no matching
	 * flow are ignored rather than created.
	 */
	private void setupSequenceFlowsFromUIData(Process process, Hashtable linkTable) {
		List<SequenceFlow> links = process.getFlows();
		if(linkTable != null && !linkTable.isEmpty()) {
			for(Object o:linkTable.keySet()) {
				String key = (String)o;
				DfUIData uiData = (DfUIData)linkTable.get(key);
				SequenceFlow sf = getSequenceFlowByName(links, key);
				if(sf != null) {
					SequenceFlowUIInfo uiInfo = sf.getUiinfo();
					if(uiInfo == null) {
						uiInfo = ModelFactory.INSTANCE.createSequenceFlowUiInfo();
						sf.setUiinfo(uiInfo);
					}
					UIHelper.populateSFUIInfoFromDfUIData(sf.getName(), uiInfo, uiData);
				}
			}
		}
	}

	/**
	 * Linear search by exact, case-sensitive name. It returns the first match, or null when the
	 * list is null, empty or has no match.
	 */
	private Note getNoteByName(List<Note> notes, String key) {
		if(notes != null && !notes.isEmpty()) {
			for(Note note : notes) {
				if(note.getName().equals(key)) {
					return note;
				}
			}
			
		}
		return null;
	}

	/**
	 * Same lookup as getNoteByName, for sequence flows: first exact name match, or null.
	 */
	private SequenceFlow getSequenceFlowByName(List<SequenceFlow> links, String key) {
		if(links != null && !links.isEmpty()) {
			for(SequenceFlow sf:links) {
				if(sf.getName().equals(key)) {
					return sf;
				}
			}
		}
		return null;
	}

	/**
	 * Applies each saved node entry to the activity with the same name. Entries for activities
	 * that are not in the model are skipped, and activities with no UI info get a new one first.
	 */
	private void setupActivitiesFromUIData(IDfSession session, Process process,
			Hashtable nodeTable, boolean isProcessEngineInstalled) throws DfException {
		if(nodeTable != null && !nodeTable.isEmpty()) {
			for(Object o:nodeTable.keySet()) {
				String key = (String)o;
				DfUIData uiData = (DfUIData)nodeTable.get(key);
				Activity activity = process.getActivity(key);
				if(activity == null) continue;
				ActivityUIInfo uiInfo = activity.getUiinfo();
				if(uiInfo == null) {
					uiInfo = ModelFactory.INSTANCE.createActivityUIInfo();
					activity.setUiinfo(uiInfo);
				}
				UIHelper.populateActivityUIInfoFromDfUIData(session, uiInfo, uiData, isProcessEngineInstalled);
			}
		}
	}


	/**
	 * Returns the first manual initiate activity in model order, or null if there is none.
	 */
	private Activity getManualInitiateActivity(Process process) {
		if(process != null && !process.getActivities().isEmpty()) {
			List<Activity> acts = process.getActivities();
			for(Activity act : acts) {
				if(isManualInititate(act)) {
					return act;
				}
			}
		}
		
		return null;
	}
	
	/**
	 * Unlike links and activities, notes missing from the model are created and appended to the
	 * process's live note list. The lookup uses the table key, but the new note takes its name
	 * from uiData.name.
	 */
	private void setupNotesFromUIData(Process process, Hashtable wfNotes) {
		List<Note> processNotes = process.getNotes();
		if(wfNotes != null && !wfNotes.isEmpty()) {
			for(Object o:wfNotes.keySet()) {
				String key = (String)o;
				DfNoteData uiData = (DfNoteData)wfNotes.get(key);
				Note note = getNoteByName(processNotes, key);
				if(note == null) {
					note = ModelFactory.INSTANCE.createNote(process, uiData.name);
					processNotes.add(note);
				}
				UIHelper.populateNoteInfoFromUIData(note, uiData);
			}
		}
		
	}


	/**
	 * A Hashtable counts as the extras table when it has a non-null value under GLOBALPACKAGES or
	 * GROUPS. The notes table, keyed by note names, normally matches neither, so it is read as
	 * notes.
	 */
	private boolean isExtraHash(Object hash) {
		
		return (isSuitableHash(hash, "GLOBALPACKAGES")||isSuitableOrderedHash(hash, "GLOBALPACKAGES")||isSuitableHash(hash, "GROUPS"));
	}
	
	/**
	 * True only for a non-empty Hashtable holding a non-null value under a non-blank key.
	 */
	private boolean isSuitableHash(Object hash, String keyStr) {
		if (hash == null
				|| !(hash instanceof Hashtable)
				|| keyStr == null
				|| keyStr.trim().length() <= 0)
			return false;
		
		Hashtable gpkgs = (Hashtable)hash;
		if (gpkgs.isEmpty()) return false;
		
		Object o = gpkgs.get(keyStr);
		if (o == null) return false;
		
		return true;
	}
	
	/**
	 * Same test as isSuitableHash, but any Map is accepted.
	 */
	private boolean isSuitableOrderedHash(Object hash, String keyStr) {
		if (hash == null
				|| !(hash instanceof Map)
				|| keyStr == null
				|| keyStr.trim().length() <= 0)
			return false;
		Map gpkgs = (Map)hash;
		if (gpkgs.isEmpty()) return false;
		
		Object o = gpkgs.get(keyStr);
		if (o == null) return false;
		
		return true;
	}
	
}
