/*
 * Loads and saves the email templates tied to a parent object, keyed by event type. Loading runs
 * one read query that joins dm_relation to sysobjects, collects event name to template object id,
 * and wraps each id in a DocumentumReference inside an EMailTemplate. Saving creates one permanent
 * dm_relation per map entry, naming it by the template's content type and pointing it at the
 * template's chronicle with the CURRENT label. Both public entry points wrap failures in
 * ProcessModelDAOException.
 */
package com.seldevia.bpm.model.docbase;

import com.seldevia.bpm.model.activity.EventType;
import com.seldevia.bpm.model.common.CommonFactory;
import com.seldevia.bpm.model.common.DocumentumReference;
import com.seldevia.bpm.model.dao.ProcessModelDAOException;
import com.seldevia.bpm.model.process.EMailTemplate;
import com.seldevia.bpm.model.process.ProcessFactory;
import com.seldevia.bpm.rtutil.DfcUtil;
import com.seldevia.bps.utils.DocbaseUtils;
import com.seldevia.fc.client.IDfCollection;
import com.seldevia.fc.client.IDfQuery;
import com.seldevia.fc.client.IDfRelation;
import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.client.IDfSysObject;
import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.IDfId;

import java.text.Format;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;

/**
 * This class handles loading and saving for process level emails
 *
 */
public enum DmNotificationHandler {
	/**
	 * Enumeration Singleton instance
	 */
	instance;

	/**
	 * Doubled single quotes become literal quotes in the formatted DQL, and {0} takes the parent
	 * id. The two relation names match the constants used on save, so templates saved here are
	 * found on load; "any" matches a label among the template's repeating version labels.
	 */
	private static final Format findEMailTemplate = new MessageFormat(
			"select rel.description, tmp.r_object_id "
					+ "from dm_relation rel, dm_sysobject tmp "
					+ "where (tmp.i_chronicle_id = rel.child_id and any tmp.r_version_label = rel.child_label) "
					+ "and rel.relation_name in (''dm_wf_email_template'',''dm_bpm_email_template'') "
					+ "and rel.parent_id=''{0}''");


	private static final String CONTENT_TYPE_XML = "xml";

	private static final String s_emailRelationType = "dm_wf_email_template";
	private static final String s_bpmEmailRelationType = "dm_bpm_email_template";

	/**
	 * Loads the email templates related to an object, keyed by event type
	 * @param session Documentum session
	 * @param objectId id of the parent object
	 * @return map of event type to email template
	 * @throws ProcessModelDAOException
	 */
	public Map<EventType, EMailTemplate> loadEmailNotifications(IDfSession session, IDfId objectId) throws ProcessModelDAOException {
		
		Map<EventType, EMailTemplate> eventTypeToEmailTmplMap = new HashMap<EventType, EMailTemplate>();

		try {
			Map<String, String> eventNameToEmailTemplateIdMap = queryEmailTemplates(session, objectId.toString());
			for(Map.Entry<String,String> eventNameToTemplateEntry:eventNameToEmailTemplateIdMap.entrySet()) {
										
					EMailTemplate emailTemplate = ProcessFactory.eINSTANCE.createEMailTemplate();
					
					DocumentumReference emailRef = CommonFactory.eINSTANCE.createDocumentumReference();
					emailRef.setObjectId(eventNameToTemplateEntry.getValue());
					// The type is fixed to dm_document whatever the stored object's type is.
					emailRef.setDocumentumType("dm_document");					
					emailTemplate.setEmailTemplate(emailRef);

					// The key is the relation description, which saving sets from
					// EventType.getLiteral, so a saved event name maps back to the same EventType
					// here.
					EventType preDefinedEventName = EventType.get(eventNameToTemplateEntry.getKey());			
					eventTypeToEmailTmplMap.put(preDefinedEventName, emailTemplate);				
				} 
			return eventTypeToEmailTmplMap;
		} catch (DfException e) {
			throw new ProcessModelDAOException("Error while loading email notifications for the object " + objectId, e);
		}
	}
	
	/**
	 * Saves a relation from the parent object to each email template
	 * @param session Documentum session
	 * @param parentId id of the parent object
	 * @param eventTypeToEmailTmplMap map of event type to email template
	 * @throws ProcessModelDAOException
	 */
	public void saveEmailNotifications(IDfSession session, IDfId parentId, Map<EventType,  EMailTemplate> eventTypeToEmailTmplMap) throws ProcessModelDAOException {
		try {		
			for (Map.Entry<EventType, EMailTemplate> eventTypeEntry : eventTypeToEmailTmplMap.entrySet()) {
				String evt = eventTypeEntry.getKey().getLiteral();
				// The template reference is cast to DocumentumReference; any other reference type
				// fails here and is wrapped by the catch below.
				String emailTemplateId = ((DocumentumReference) eventTypeEntry.getValue().getEmailTemplate()).getObjectId();
				
				IDfRelation relationObj = (IDfRelation) session.newObject("dm_relation");
				IDfSysObject templateObj = (IDfSysObject)session.getObject(DfcUtil.getId(emailTemplateId));
				relationObj.setPermanentLink(true);

				// set relation name based on type of template
				if (isServiceDefEMailTemplate(templateObj)) {
					// A template whose content type is xml is linked with the bpm relation name;
					// every other template uses the workflow email name.
					relationObj.setRelationName(s_bpmEmailRelationType);
				} else {
					relationObj.setRelationName(s_emailRelationType);
				}
				// The event literal goes in the description, which the load query reads back as
				// the event name.
				relationObj.setDescription(evt);
				relationObj.setParentId(parentId);				
				// Linking the chronicle id with the CURRENT label lets the relation follow the
				// template's current version, which is what the load query's join on chronicle id
				// and version label expects.
				relationObj.setChildId(templateObj.getChronicleId());
				relationObj.setChildLabel("CURRENT");
				relationObj.save();
			}
		} catch (Exception e) {
			throw new ProcessModelDAOException("Error while saving notifications for "+parentId, e);
		}
	}

	private Map<String, String> queryEmailTemplates(IDfSession session, String objectId) throws DfException {
		Map<String, String> eventNameToEmailTemplateIdMap = new HashMap<String, String>(); 
		
		String qryStr = findEMailTemplate.format(new Object[]{objectId});	
			IDfCollection coll = null;
			try {
				coll = DocbaseUtils.executeQuery(session, qryStr, IDfQuery.DF_READ_QUERY);
				while (coll.next()) {
					String eventName = coll.getString("description");
					// When two relations share a description, the later row overwrites the earlier
					// one, so each event name keeps one template id.
					eventNameToEmailTemplateIdMap.put(eventName, coll.getId("r_object_id").getId());
				}
			} finally {
				// The collection is closed in finally so it is released even when reading a row
				// throws.
				if (coll != null) {
					coll.close();
				}
			}
		return eventNameToEmailTemplateIdMap;
	}
	
	public boolean isServiceDefEMailTemplate(IDfSysObject templateObj) throws DfException {
		// True only for a content type exactly equal to xml.
		return templateObj.getContentType().equals(CONTENT_TYPE_XML);
	}
}
