/*
 * Describes how dm_acl objects are matched, fetched and identified; TypeLocator admits only that
 * exact type. The fetch query selects by object_name, and two named ACLs count as out of the box.
 * Instance-class ACLs with a template id stand in for their template and are always portable;
 * other ACLs are portable unless their name has a dm_ prefix.
 */
package com.seldevia.bpm.model.utils.locator;

import com.seldevia.fc.client.IDfACL;
import com.seldevia.fc.client.IDfPersistentObject;
import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.IDfId;

import java.text.Format;
import java.text.MessageFormat;
import java.util.Arrays;
import java.util.List;

class ACLObjectLocator extends TypeLocator implements ObjectLocator, ProxyableObject {

	@Override
	public String getType() {
		return "dm_acl";
	}

	@Override
	public String getFetchQuery(IDfPersistentObject obj) throws DfException {
		String name = obj.getString(ATTR_NAME);
		// single quotes are doubled so the name stays inside the DQL literal
		return findQuery.format(new Object[] { name == null ? null : name.replace("'", "''") });
	}

	@Override
	public boolean isOOTBObject(IDfPersistentObject obj) throws DfException {
		return ootbACL.contains(obj.getString(ATTR_NAME));
	}

	@Override
	public IDfId getObjectId(IDfPersistentObject obj) throws DfException {
		assert obj instanceof IDfACL;
		IDfACL acl = (IDfACL) obj;
		// Such an ACL reports its template's id; findAttrIndex guards the read so a missing
		// r_template_id attribute is never fetched.
		if (acl.getACLClass() == IDfACL.DF_ACL_INSTANCE && acl.findAttrIndex("r_template_id") != -1
				&& !acl.getId("r_template_id").isNull()) {
			return acl.getId("r_template_id");
		}
		return obj.getObjectId();
	}

	@Override
	public boolean isPortable(IDfPersistentObject obj) throws DfException {
		if (!(obj instanceof IDfACL))
			return false;

		// class 2 ACLs created from a template are portable
		IDfACL acl = (IDfACL) obj;
		if (acl.getACLClass() == IDfACL.DF_ACL_INSTANCE && acl.findAttrIndex("r_template_id") != -1
				&& !acl.getId("r_template_id").isNull())
			return true;

		// skip OOTB ACLs
		if (obj.getString(ATTR_NAME).startsWith("dm_"))
			return false;

		return true;
	}

	private static final String ATTR_NAME = "object_name";
	/**
	 * MessageFormat turns each '' into one literal quote, so the name O'Brien yields dm_acl where
	 * object_name='O''Brien'.
	 */
	private final Format findQuery = new MessageFormat(
			new StringBuilder().append(getType()).append(" where ").append(ATTR_NAME)
					.append("=''{0}''").toString());

	private static final List<String> ootbACL = Arrays.asList("BPM Process Variable ACL", "BPM User Default ACL");
}
