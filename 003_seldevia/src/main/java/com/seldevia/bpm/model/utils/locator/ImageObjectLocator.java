/*
 * Claims workflow image objects: any object of type dm_sysobject or a subtype with a folder path
 * beginning /System/Workflow/Images. Unlike the TypeLocator-based locators it accepts subtypes,
 * and LocatorFactory tries it before the job, method, module and user locators, so an object
 * passing this test is claimed here first. An image is fetched by name plus folder, is out of the
 * box only if its full path is in the fixed list, and keeps its own object id. Compatibility and
 * the default location rest on the same prefix test, and several methods assert compatibility as a
 * precondition.
 */
package com.seldevia.bpm.model.utils.locator;

import com.seldevia.bps.utils.PackageUtils;
import com.seldevia.fc.client.IDfPersistentObject;
import com.seldevia.fc.client.IDfSysObject;
import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.IDfId;

import java.text.Format;
import java.text.MessageFormat;
import java.util.Arrays;
import java.util.List;

class ImageObjectLocator implements ObjectLocator, ProxyableObject, LocationSensitiveObject {

	@Override
	public String getType() {
		return "dm_sysobject";
	}

	@Override
	public boolean isCompatibleObject(IDfPersistentObject obj) throws DfException {
		// skip non-sysobj
		if (obj.getType().getName().equals(getType()) || obj.getType().isSubTypeOf(getType())) {
			IDfSysObject sysObject = (IDfSysObject) obj;
			// One qualifying path among those PackageUtils.getFolderPaths returns is enough;
			// images under /System/Workflow/Images/palette also pass because only the prefix is
			// compared.
			for (String path : PackageUtils.getFolderPaths(sysObject)) {
				if (path.startsWith("/System/Workflow/Images"))
					return true;
			}
		}
		return false;
	}

	/**
	 * Find the Image from repository which could be directly fetched into
	 * Transport Package.
	 * 
	 * @return the query string matching the image by name and folder
	 * @throws DfException
	 */
	@Override
	public String getFetchQuery(IDfPersistentObject obj) throws DfException {
		// The assertion only runs when the JVM has assertions enabled; otherwise an incompatible
		// object goes straight on to the cast and lookup below.
		assert isCompatibleObject(obj);

		// Only the folder path at index 0 is used, so the query ties the image to that one folder
		// even when getFolderPaths would return more.
		String path = PackageUtils.getFolderPath((IDfSysObject) obj, 0);
		String name = obj.getString(ATTR_NAME);
		// single quotes are doubled so the values stay inside the DQL literals
		return findQuery.format(new Object[] { name == null ? null : name.replace("'", "''"),
				path == null ? null : path.replace("'", "''") });
	}

	@Override
	public boolean isLocationSensitive(IDfPersistentObject obj) throws DfException {
		// Every compatible image is location-sensitive; the assertion is the only check made here.
		assert isCompatibleObject(obj);

		return true;
	}

	@Override
	public String getDefaultLocation(IDfPersistentObject obj) throws DfException {
		IDfSysObject sysObject = (IDfSysObject) obj;
		// Returns the first path with the image prefix in the order getFolderPaths yields them,
		// which may be the palette subfolder; if none matches, IllegalArgumentException is thrown
		// with the object id.
		for (String path : PackageUtils.getFolderPaths(sysObject)) {
			if (path.startsWith("/System/Workflow/Images"))
				return path;
		}

		throw new IllegalArgumentException("Unsupported Persistent object: " + obj.getObjectId());
	}

	@Override
	public boolean isOOTBObject(IDfPersistentObject obj) throws DfException {
		assert isCompatibleObject(obj);

		String path = PackageUtils.getFolderPath((IDfSysObject) obj, 0);
		// The key is the index-0 folder path, a slash and the name: folder
		// /System/Workflow/Images/palette with name edit.gif gives
		// /System/Workflow/Images/palette/edit.gif, which is listed. List.contains uses equals, so
		// case must match exactly: DB-IN-IN.gif would not match DB-IN-IN.GIF.
		return ootbImages.contains(path + "/" + obj.getString(ATTR_NAME));
	}

	@Override
	public boolean isPortable(IDfPersistentObject obj) throws DfException {
		// All images may go into a transport package, whether listed as out of the box or not.
		return true;
	}

	@Override
	public IDfId getObjectId(IDfPersistentObject obj) throws DfException {
		// No proxy redirection here: the object's own id is the one used.
		return obj.getObjectId();
	}

	private static final String ATTR_NAME = "object_name";
	/**
	 * Doubled quotes become single literal quotes, so acl.gif in /System/Workflow/Images gives
	 * dm_sysobject where object_name='acl.gif' and FOLDER('/System/Workflow/Images'), with FOLDER
	 * restricting matches to that folder path.
	 */
	private final Format findQuery = new MessageFormat(
			new StringBuilder().append(getType())
					.append(" where ").append(ATTR_NAME)
					.append("=''{0}'' and FOLDER(''{1}'')").toString());

	/**
	 * Full repository paths, compared case-sensitively, of images treated as out of the box; an
	 * image counts only if its index-0 folder and name join to exactly one entry, and the palette
	 * subfolder has its own entries, some sharing file names with the parent folder.
	 */
	private static final List<String> ootbImages = Arrays.asList(
			"/System/Workflow/Images/acl.gif",
			"/System/Workflow/Images/cr-folder.gif",
			"/System/Workflow/Images/DB-IN-IN.GIF",
			"/System/Workflow/Images/DB-IN-ST.GIF",
			"/System/Workflow/Images/decisionsplit.gif",
			"/System/Workflow/Images/demote.gif",
			"/System/Workflow/Images/EMAIL-IN-IN.GIF",
			"/System/Workflow/Images/EMAIL-IN-ST.GIF",
			"/System/Workflow/Images/EMail-OUT.gif",
			"/System/Workflow/Images/end.gif",
			"/System/Workflow/Images/FAX-OUT.gif",
			"/System/Workflow/Images/ftp.gif",
			"/System/Workflow/Images/ftp-in.gif",
			"/System/Workflow/Images/FTP-IN-IN.GIF",
			"/System/Workflow/Images/FTP-IN-ST.GIF",
			"/System/Workflow/Images/FTP-OUT.gif",
			"/System/Workflow/Images/http.gif",
			"/System/Workflow/Images/HTTP-IN-IN.GIF",
			"/System/Workflow/Images/HTTP-IN-ST.GIF",
			"/System/Workflow/Images/HTTP-OUT.gif",
			"/System/Workflow/Images/JMS.gif",
			"/System/Workflow/Images/JMS-in.gif",
			"/System/Workflow/Images/JMS-IN-IN.GIF",
			"/System/Workflow/Images/JMS-IN-ST.GIF",
			"/System/Workflow/Images/JMS-OUT.gif",
			"/System/Workflow/Images/join.gif",
			"/System/Workflow/Images/lifecycle.gif",
			"/System/Workflow/Images/link-fol.gif",
			"/System/Workflow/Images/post-prnt.gif",
			"/System/Workflow/Images/promote.gif",
			"/System/Workflow/Images/que-tskskl.gif",
			"/System/Workflow/Images/qu-rework.gif",
			"/System/Workflow/Images/smp-temp.gif",
			"/System/Workflow/Images/smtp.gif",
			"/System/Workflow/Images/smtp-in.gif",
			"/System/Workflow/Images/start.gif",
			"/System/Workflow/Images/strt-subprc.gif",
			"/System/Workflow/Images/WS-IN-IN.GIF",
			"/System/Workflow/Images/WS-IN-ST.GIF",
			"/System/Workflow/Images/XPRESSION_PUBLISH.GIF",
			"/System/Workflow/Images/XPRESSION_PUBLISH_ADV.GIF",
			"/System/Workflow/Images/palette/activity.gif",
			"/System/Workflow/Images/palette/activity_wreject.gif",
			"/System/Workflow/Images/palette/annotate.gif",
			"/System/Workflow/Images/palette/applylifecycle.gif",
			"/System/Workflow/Images/palette/approve.gif",
			"/System/Workflow/Images/palette/auto_activity.gif",
			"/System/Workflow/Images/palette/bof_module.gif",
			"/System/Workflow/Images/palette/chainwf.gif",
			"/System/Workflow/Images/palette/checkin.gif",
			"/System/Workflow/Images/palette/collaborate.gif",
			"/System/Workflow/Images/palette/createfolder.gif",
			"/System/Workflow/Images/palette/DB_IN_IN.gif",
			"/System/Workflow/Images/palette/DB_IN_ST.gif",
			"/System/Workflow/Images/palette/db_read.gif",
			"/System/Workflow/Images/palette/db_stored_procedure.gif",
			"/System/Workflow/Images/palette/db_write.gif",
			"/System/Workflow/Images/palette/decision.gif",
			"/System/Workflow/Images/palette/decisionsplit.gif",
			"/System/Workflow/Images/palette/demote.gif",
			"/System/Workflow/Images/palette/DQL_IN_IN.png",
			"/System/Workflow/Images/palette/DQL_IN_ST.png",
			"/System/Workflow/Images/palette/DQL_OUT.png",
			"/System/Workflow/Images/palette/dynamic_web_service.gif",
			"/System/Workflow/Images/palette/edit.gif",
			"/System/Workflow/Images/palette/email_inbound.gif",
			"/System/Workflow/Images/palette/email_outbound.gif",
			"/System/Workflow/Images/palette/email_step.gif",
			"/System/Workflow/Images/palette/faxservice_inbound.gif",
			"/System/Workflow/Images/palette/faxservice_outbound.gif",
			"/System/Workflow/Images/palette/faxservice_step.gif",
			"/System/Workflow/Images/palette/FTP_inbound.gif",
			"/System/Workflow/Images/palette/FTP_outbound.gif",
			"/System/Workflow/Images/palette/FTP_step.gif",
			"/System/Workflow/Images/palette/http.gif",
			"/System/Workflow/Images/palette/HTTP_inbound.gif",
			"/System/Workflow/Images/palette/HTTP_outbound.gif",
			"/System/Workflow/Images/palette/HTTP_step.gif",
			"/System/Workflow/Images/palette/jms.gif",
			"/System/Workflow/Images/palette/JMS_inbound.gif",
			"/System/Workflow/Images/palette/JMS_outbound.gif",
			"/System/Workflow/Images/palette/JMS_step.gif",
			"/System/Workflow/Images/palette/join.gif",
			"/System/Workflow/Images/palette/LDAP_inbound.gif",
			"/System/Workflow/Images/palette/LDAP_outbound.gif",
			"/System/Workflow/Images/palette/LDAP_step.gif",
			"/System/Workflow/Images/palette/link_folder.gif",
			"/System/Workflow/Images/palette/notify.gif",
			"/System/Workflow/Images/palette/observation_point.gif",
			"/System/Workflow/Images/palette/package_copy.gif",
			"/System/Workflow/Images/palette/postparent.gif",
			"/System/Workflow/Images/palette/print.gif",
			"/System/Workflow/Images/palette/process.gif",
			"/System/Workflow/Images/palette/promote.gif",
			"/System/Workflow/Images/palette/queue.gif",
			"/System/Workflow/Images/palette/queue_rework.gif",
			"/System/Workflow/Images/palette/render.gif",
			"/System/Workflow/Images/palette/review.gif",
			"/System/Workflow/Images/palette/run.gif",
			"/System/Workflow/Images/palette/sample_activity_template.gif",
			"/System/Workflow/Images/palette/smtp.gif",
			"/System/Workflow/Images/palette/start_subprocess.gif",
			"/System/Workflow/Images/palette/subprocess.png",
			"/System/Workflow/Images/palette/transform.gif",
			"/System/Workflow/Images/palette/view.gif",
			"/System/Workflow/Images/palette/wait.gif",
			"/System/Workflow/Images/palette/webservice.gif",
			"/System/Workflow/Images/palette/WS_IN_IN.gif",
			"/System/Workflow/Images/palette/WS_IN_ST.gif"

	);
}
