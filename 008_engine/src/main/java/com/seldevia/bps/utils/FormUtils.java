package com.seldevia.bps.utils;

import com.seldevia.fc.client.IDfPersistentObject;
import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.client.IDfSysObject;
import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.DfId;
import com.seldevia.fc.common.DfUtil;
import com.seldevia.fc.common.IDfId;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

/**
 * Creates form instances (dm_xfm_form) from form templates for the packages and attachments of a
 * workflow. A package is bound to a form template at an activity by a dm_wf_package_form relation
 * (see ProcessPackageForm): parent the activity, child the template, description the package name,
 * order_no 1 when the form only shows the package object's properties.
 */
public class FormUtils {

	private static final String PACKAGE_FORM_RELATION = "dm_wf_package_form";
	private static final String FORM_INSTANCE_FOLDER = "/System/Workflow/Processing Form";

	/**
	 * Returns a new, unsaved form instance when the package is bound to a form template at the
	 * activity and the package is the form itself; returns null when there is no such binding or
	 * the form only shows the package object's properties.
	 */
	public static IDfPersistentObject createFormInstanceForPackageIfNeeded(IDfSession session, String activityId,
			String packageName) throws DfException {
		// A value that is not an object id cannot be a relation parent, so no form is made.
		if (!DfId.isObjectId(activityId)) {
			return null;
		}
		// Both values go through DfUtil.toQuotedString into the qualification; the first matching
		// relation is used.
		IDfPersistentObject relation = session.getObjectByQualification("dm_relation where relation_name='"
				+ PACKAGE_FORM_RELATION + "' and parent_id=" + DfUtil.toQuotedString(activityId) + " and description="
				+ DfUtil.toQuotedString(packageName));
		if (relation == null || relation.getInt("order_no") == 1) {
			return null;
		}
		IDfId templateId = RelationUtils.findChildId(session, relation.getId("child_id"), relation.getString("child_label"));
		// Every such form is linked to the same fixed folder, whatever the package or activity.
		return createFormInstance(session, templateId.getId(), FORM_INSTANCE_FOLDER);
	}

	/**
	 * @return the id of the form template with the given name, or null if there is none
	 */
	public static String getFormTemplateIDFromName(IDfSession session, String templateName) throws DfException {
		// When several templates share the name, only one id is returned.
		IDfId templateId = session.getIdByQualification("dm_xfm_form where object_name="
				+ DfUtil.toQuotedString(templateName));
		// A null result and a null id both mean no template.
		if (templateId == null || templateId.isNull()) {
			return null;
		}
		return templateId.getId();
	}

	/**
	 * Returns a new, unsaved form of the template's type, named after the template, holding a copy
	 * of the template's content and linked to the given folder.
	 */
	public static IDfPersistentObject createFormInstance(IDfSession session, String templateId, String folderPath)
			throws DfException {
		IDfSysObject template = (IDfSysObject) session.getObject(new DfId(templateId));
		// The instance takes the template's own type name, not a fixed type.
		IDfSysObject form = (IDfSysObject) session.newObject(template.getTypeName());
		form.setObjectName(template.getObjectName());
		// A template without content pages gives a form with no content and no content type.
		if (template.getPageCount() > 0) {
			form.setContentType(template.getContentType());
			ByteArrayInputStream in = template.getContent();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			// Copies in 4096-byte chunks until read returns 0 or -1; e.g. 10000 bytes take reads
			// of 4096, 4096 and 1808.
			for (int n; (n = in.read(buffer, 0, buffer.length)) > 0;) {
				out.write(buffer, 0, n);
			}
			form.setContent(out);
		}
		// Linked but not saved; the caller decides when to save the form.
		form.link(folderPath);
		return form;
	}
}
