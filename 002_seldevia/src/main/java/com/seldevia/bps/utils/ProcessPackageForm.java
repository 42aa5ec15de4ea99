/*
 * Maps workflow packages to forms for one process definition and its activities, and stores that
 * mapping as dm_wf_package_form relations. A Builder holds one process-wide form per package name
 * plus per-activity overrides. It is filled either by addForm calls or by
 * loadRelationsFromDocbase, and is then written with createRelationsInDocbase or turned into a
 * ProcessPackageForm. The resulting object answers lookups by trying an activity's override first
 * and falling back to the process-wide form.
 */
package com.seldevia.bps.utils;

import com.seldevia.bpm.IDfActivityEx;
import com.seldevia.bpm.IDfProcessEx;
import com.seldevia.fc.client.IDfActivity;
import com.seldevia.fc.client.IDfCollection;
import com.seldevia.fc.client.IDfPersistentObject;
import com.seldevia.fc.client.IDfRelation;
import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.DfId;
import com.seldevia.fc.common.IDfId;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ProcessPackageForm {
	
	/**
	 * Selects how process-wide forms are copied onto activities when relations are written.
	 */
	private enum RELATION_CREATION {
		ALL,
		IGNORE_INVISIBLE_PACKAGE,
		IGNORE_DUPLICATE_RELATIONS
	};
	
	/**
	 * Only ALL and IGNORE_INVISIBLE_PACKAGE have branches in createNewActivityFormRelation; with
	 * any other value, activities receive only their own overrides.
	 */
	private static final RELATION_CREATION creationStyle = RELATION_CREATION.ALL;//Change this to change the outcome of the script

	static class Builder { 
		private IDfProcessEx process;
		/**
		 * Keyed by object id string; decides which activities have their relations deleted and
		 * rewritten.
		 */
		private Map<String, IDfActivityEx> activityIDMap;
		/**
		 * Maps package name to the process-wide form, at most one per name.
		 */
		private Map<String, FormInfo> processFormInfoMap;
		/**
		 * Maps activity id to the forms overriding the process-wide ones for that activity; a
		 * package appears at most once per list.
		 */
		private Map<String, List<FormInfo>> activityFormInfoMap;
		private static final String RELATION_NAME = "dm_wf_package_form";

		public Builder(IDfProcessEx process) throws DfException {
			init(process);
			// Fetches each activity definition of the process by id, one session call per
			// activity.
			activityIDMap = createActivityMap(getActivities(process));
		}

		public Builder(IDfProcessEx process, IDfActivityEx... activities) throws DfException {
			init(process);
			this.activityIDMap = createActivityMap(activities);
		}

		private void init(IDfProcessEx process) {
			this.process = process;
			processFormInfoMap = new HashMap<String, FormInfo>();
			activityFormInfoMap = new HashMap<String, List<FormInfo>>();
		}

		private static IDfActivityEx[] getActivities(IDfProcessEx process) throws DfException {
			List<IDfActivityEx> list = new ArrayList<IDfActivityEx>();
			for (int i = 0; i < process.getActivityCount(); ++i) {
				list.add((IDfActivityEx) process.getSession().getObject(process.getActivityDefId(i)));
			}
			return list.toArray(new IDfActivityEx[list.size()]);
		}
		
		public Builder addForm(String packageName, IDfId formId, boolean isFormForProperties) {
			// Clearing the name everywhere first also drops any activity overrides, so adding a
			// process form after activity forms discards those overrides.
			removePackage(packageName);
			processFormInfoMap.put(packageName, new FormInfo(packageName, formId, isFormForProperties));
			return this;
		}
		
		public Builder removePackage(String packageName) {
			processFormInfoMap.remove(packageName);
			// Only activities that already have a list are visited, which meets the precondition
			// of removePackageForActivity.
			for (String activityId : activityFormInfoMap.keySet()) {
				removePackageForActivity(activityId, packageName);
			}
			return this;			
		}
		
		public Builder addForm(IDfId activity, String packageName, IDfId formId, boolean isFormForProperties) {
			return addFormForActivity(activity.getId(), packageName, formId, isFormForProperties);
		}
		
		/**
		 * Order matters: old relations of the process and of every mapped activity are deleted
		 * before any new ones are saved. Overrides stored for activity ids that are not in
		 * activityIDMap are never written, since only mapped activities are visited.
		 */
		public ProcessPackageForm createRelationsInDocbase(IDfSession session) throws DfException {
			deleteExistingRelations(session, process.getObjectId().getId());
			deleteExistingRelations(session, activityIDMap.keySet().toArray(new String[activityIDMap.keySet().size()]));
			createNewProcessFormRelations(session, process.getObjectId(), processFormInfoMap.values().toArray(new FormInfo[processFormInfoMap.values().size()]));
			createNewActivityFormRelation(session);
			return new ProcessPackageForm(this); 
		}

		/**
		 * Merges the stored relations into whatever this builder already holds. The process is
		 * loaded first, so activity rows equal to the process form are dropped by
		 * addFormForActivity, which collapses the copies written under ALL back into defaults.
		 */
		public ProcessPackageForm loadRelationsFromDocbase(IDfSession session) throws DfException {
			loadProcessRelations(session, (IDfProcessEx)session.getObject(process.getObjectId()));
			loadActivityRelations(session, activityIDMap.values().toArray(new IDfActivityEx[activityIDMap.values().size()]));
			return new ProcessPackageForm(this); 
		}
		//Loads relation for Process Definition.
		private void loadProcessRelations(IDfSession session, IDfProcessEx process) throws DfException {
			IDfCollection collection = null;	
			try {
				collection = process.getChildRelatives(RELATION_NAME);
				while (collection.next()) {
					// description holds the package name, and order_no 1 marks a properties form;
					// a non-empty child_label selects a version of the child.
					IDfId childId = RelationUtils.findChildId(session, collection.getId("child_id"), collection.getString("child_label"));
					addForm(collection.getString("description"), childId, collection.getInt("order_no") == 1);
				}				
			} finally {
				if (collection != null) {
					collection.close();
				}
			}
		}
		//Loads relation for Activity Definition. 
		private void loadActivityRelations(IDfSession session, IDfActivityEx... activities) 
				throws DfException 
		{
			for (IDfActivity activity : activities) {
				IDfCollection collection = null;				
				try {
					collection = activity.getChildRelatives(RELATION_NAME);
					while (collection.next()) {
						IDfId childId = RelationUtils.findChildId(
								session, 
								collection.getId("child_id"), 
								collection.getString("child_label")
								);		
						String name = collection.getString("description");
						boolean isFormForProperties = collection.getInt("order_no") == 1;
						addForm(
								activity.getObjectId(), 
								name, 
								childId, 
								isFormForProperties
								);
					}
				} finally {
					if (collection != null) {
						collection.close();
					}
				}
			}
		}
		
		/**
		 * Precondition: activityId must already be a key, or list is null. Looping over an array
		 * copy lets matching entries be removed from the list during the loop.
		 */
		private void removePackageForActivity(String activityId, String packageName) {
			List<FormInfo> list = activityFormInfoMap.get(activityId);
			for (FormInfo formInfo : list.toArray(new FormInfo[list.size()])) {
				if (packageName.equals(formInfo.packageName)) {
					list.remove(formInfo);
				}				
			}			
		}
		
		private Builder addFormForActivity(
				String activityId, 
				String packageName, 
				IDfId formId,
				boolean isFormForProperties
				) 
		{
			if (!activityFormInfoMap.containsKey(activityId)) {
				activityFormInfoMap.put(activityId, new ArrayList<FormInfo>());
			}
			// Replaces any earlier override of the same package on this activity.
			removePackageForActivity(activityId, packageName);
			FormInfo  formInfo = new FormInfo(
					packageName, 
					formId, 
					isFormForProperties
					);
			// An override equal in name, form id and flag to the process-wide form is not stored,
			// because the fallback already yields it. If no process form exists yet, equals(null)
			// is false and the override is kept.
			if (!formInfo.equals(processFormInfoMap.get(formInfo.packageName))) {
				activityFormInfoMap.get(activityId).add(formInfo);
			}
			return this;
		}		
		
		private static void createNewProcessFormRelations(IDfSession session, IDfId processId, FormInfo... infos) throws DfException {
			for (FormInfo info: infos) {
				createNewPackageFormRelation(session, processId, info);
			}
		}
		
		private void createNewActivityFormRelation(IDfSession session) throws DfException {
			for (String activityIdStr : activityIDMap.keySet()) {
				IDfId activityId = new DfId(activityIdStr);
				Set<String> overridePackageNames = new HashSet<String>();
				if (activityFormInfoMap.containsKey(activityIdStr)) {
					for (FormInfo formInfo: activityFormInfoMap.get(activityIdStr)) {
						createNewPackageFormRelation(session, activityId, formInfo);
						overridePackageNames.add(formInfo.packageName); 
					}
				}
				// With ALL, each activity gets its own relation for every process-wide package it
				// does not override. For example, packages A and B with an override for B yield
				// the override for B plus a copy of A's process form.
				if (creationStyle == RELATION_CREATION.ALL) {
					createNewActivityFormRelation(session, activityId, SetUtils.subtract(processFormInfoMap.keySet(), overridePackageNames));
				} else if (creationStyle == RELATION_CREATION.IGNORE_INVISIBLE_PACKAGE) {
					IDfActivityEx activity = (IDfActivityEx)session.getObject(activityId);
					// Packages whose flag on this activity is 0 or 2 get no copied default; the
					// override relations created above remain.
					Set<String> packagesToIgnore = getPackages(activity, 0, 2);
					Set<String> packageNamesToCreateRelation = SetUtils.subtract(SetUtils.subtract(processFormInfoMap.keySet(), overridePackageNames), packagesToIgnore);
					createNewActivityFormRelation(session, activityId, packageNamesToCreateRelation);
				}
			}
		}
		
		/**
		 * Collects the names of packages whose flag equals any of the given values; an empty flags
		 * array returns an empty set.
		 */
		public static Set<String> getPackages(IDfActivityEx activity, Integer... flags) throws DfException {
			Set<String> packages = new HashSet<String>();
			List<Integer> flagsList = Arrays.asList(flags);
			for (int i = 0; i < activity.getPackageCount(); i++) {
				if (flagsList.contains(activity.getPackageFlag(i))) {
					packages.add(activity.getPackageName(i));
				}
			}
			return packages;
		}		
		
		private void createNewActivityFormRelation(IDfSession session, IDfId activityId, Set<String> packageNames) throws DfException {
			for (String packageName : packageNames) {
				// The names come from the keys of processFormInfoMap, so this lookup is never
				// null.
				createNewPackageFormRelation(session, activityId, processFormInfoMap.get(packageName));
			}
		}

		private Map<String, IDfActivityEx> createActivityMap(IDfActivityEx... activities) throws DfException {
			Map<String, IDfActivityEx> activityIDMap = new HashMap<String, IDfActivityEx> ();
			for (IDfActivityEx activity : activities) {
				activityIDMap.put(activity.getObjectId().getId(), activity);
			}
			return activityIDMap;
		}
		
		private static void createNewPackageFormRelation(
				IDfSession session, 
				IDfId parentId, 
				FormInfo formInfo
				) throws DfException 
		{
			IDfId childId = formInfo.formId;
			String packageName = formInfo.packageName;
			boolean isFormForProperties = formInfo.isFormForProperties;
			// Reuses an existing relation with the same parent, child and package name, doubling
			// single quotes in the name for the DQL literal; otherwise a new dm_relation is
			// created. Either way every field is set and saved, so the flag is updated in place.
			IDfRelation relation = (IDfRelation)session.getObjectByQualification("dm_relation where relation_name='" + RELATION_NAME + "' and parent_id='" + parentId.getId() + "' and child_id='" + childId.getId() + "' and description='" + packageName.replace("'", "''") + "'");
			if(relation == null){
				relation = (IDfRelation)session.newObject("dm_relation");
			}
			relation.setRelationName(RELATION_NAME);
			relation.setParentId(parentId);
			relation.setChildId(childId);
			relation.setDescription(packageName);
			// order_no carries the properties flag, 1 for true and 0 for false, matching how the
			// load methods read it.
			relation.setOrderNumber(isFormForProperties == true? 1 : 0);
			relation.save();
		}		

		//Deletes the package form relations where the object is the parent. 
		private static void deleteExistingRelations(IDfSession session, String... parentIDList) 
				throws DfException 
		{
			for (String parentId: parentIDList) {
				// Deletes every package form relation whose parent is this id, whatever its child
				// or package name.
				StringBuilder dqlBuilder = new StringBuilder("delete dm_relation objects where ");
				dqlBuilder.append(" relation_name='").append(RELATION_NAME).append("'");
				dqlBuilder.append(" and parent_id='").append(parentId).append("'");
				com.seldevia.bps.utils.DocbaseUtils.executeQuery(session,
						dqlBuilder.toString(), 3);				
			}
		}		
		private static class FormInfo {
			private IDfId formId; 
			private String packageName;
			private boolean isFormForProperties;

			FormInfo(String packageName, IDfId formId, boolean isFormForProperties) {
				assert (packageName != null && formId != null);
				this.formId = formId;
				this.packageName = packageName;
				this.isFormForProperties = isFormForProperties;
			}
			
			/**
			 * Form ids are compared by their id strings, so two IDfId instances for the same
			 * object count as equal.
			 */
			public boolean equals(Object obj) {
				if (this == obj) {
					return true;
				}
				if (obj instanceof FormInfo) {
					FormInfo info = (FormInfo)obj;
					return this.packageName.equals(info.packageName) 
							&& this.formId.getId().equals(info.formId.getId())
							&& this.isFormForProperties == info.isFormForProperties;
				}
				return false;
			}
			
			public int hashCode() {
				int result = 7;
				result = 31*result + formId.hashCode();
				result = 31*result + packageName.hashCode();
	            result = 31*result + Boolean.valueOf(isFormForProperties).hashCode();
	            return result;				
			}
		}
	}

	private  IDfId[] activities;
	private  Map<String, Builder.FormInfo> processFormInfoMap;
	private  Map<String, List<Builder.FormInfo>> activityFormInfoMap;

	/**
	 * Keeps the builder's own maps, so later builder calls change this object's answers; only the
	 * activity list is converted to ids.
	 */
	private ProcessPackageForm(Builder builder) throws DfException {
		this.activityFormInfoMap = builder.activityFormInfoMap;
		this.processFormInfoMap = builder.processFormInfoMap;
		this.activities = getIDs(builder.activityIDMap.values().toArray(new IDfActivityEx[builder.activityIDMap.values().size()]));
	}

	private static IDfId[] getIDs(IDfPersistentObject... objects) throws DfException {
		List<IDfId> list = new ArrayList<IDfId>();
		for (IDfPersistentObject object : objects) {
			list.add(object.getObjectId());
		}
		return list.toArray(new IDfId[list.size()]);
	}

	public String[] getPackages() {
		return processFormInfoMap.keySet().toArray(new String[processFormInfoMap.keySet().size()]);
	}

	public IDfId[] getActivities() {
		return activities;
	}

	/**
	 * Checks the activity's overrides first, then the process-wide form; a name known to neither
	 * raises IllegalArgumentException.
	 */
	public boolean isFormForProperties(IDfId activity, String packageName) {
		List<Builder.FormInfo> activityForms = activityFormInfoMap.get(activity.getId());
		if (activityForms != null) {
			for (Builder.FormInfo formInfo : activityForms) {
				if (formInfo.packageName.equals(packageName)) {
					return formInfo.isFormForProperties;
				}
			}
		}
		if (processFormInfoMap.containsKey(packageName)) {
			return isFormForProperties(packageName);
		}
		throw new IllegalArgumentException("Invalid package name provided: "+ packageName);
	}
	
	/**
	 * Requires a process-wide form for packageName; for an unknown name the lookup returns null
	 * and dereferencing it throws NullPointerException.
	 */
	public boolean isFormForProperties(String packageName) {
		return processFormInfoMap.get(packageName).isFormForProperties;
	}
	
	/**
	 * Uses the same fallback order as isFormForProperties(IDfId, String).
	 */
	public IDfId getFormId(IDfId activity, String packageName) {
		List<Builder.FormInfo> activityForms = activityFormInfoMap.get(activity.getId());
		if (activityForms != null) {
			for (Builder.FormInfo formInfo : activityForms) {
				if (formInfo.packageName.equals(packageName)) {
					return formInfo.formId;
				}
			}
		}
		if (processFormInfoMap.containsKey(packageName)) {
			return getFormId(packageName);			
		}
		throw new IllegalArgumentException("Invalid package name provided: "+ packageName);
	}

	/**
	 * Has the same precondition as isFormForProperties(String).
	 */
	public IDfId getFormId(String packageName) {
		return processFormInfoMap.get(packageName).formId;		
	}

}
