/*
 * Static helpers that connect a workflow engine to a content repository client and to a process
 * model. One group builds a session manager, then creates a repository object and fills and saves
 * its attributes from a name-to-values map, using the time and ID converters. Another group turns
 * a native structured data type into a model StructuredDataType, mapping native type codes to
 * model types. The compare methods check two model types attribute by attribute. No state is kept
 * between calls.
 */
package com.seldevia.bpm.engine.utils;

import com.seldevia.bpm.sdt.IDfPrimitiveType;
import com.seldevia.bpm.sdt.IDfStructuredDataType;
import com.seldevia.bpm.sdt.IDfStructuredDataTypeAttribute;
import com.seldevia.bps.utils.ClassConversionUtils;
import com.seldevia.com.DfClientX;
import com.seldevia.com.IDfClientX;
import com.seldevia.fc.client.DfClient;
import com.seldevia.fc.client.IDfClient;
import com.seldevia.fc.client.IDfPersistentObject;
import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.client.IDfSessionManager;
import com.seldevia.fc.client.IDfSysObject;
import com.seldevia.fc.client.IDfType;
import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.DfLoginInfo;
import com.seldevia.fc.common.IDfAttr;
import com.seldevia.fc.common.IDfId;
import com.seldevia.fc.common.IDfLoginInfo;
import com.seldevia.fc.common.IDfTime;
import com.emc.xcp.model.common.CommonFactory;
import com.emc.xcp.model.common.Expression;
import com.emc.xcp.model.datatypes.Attribute;
import com.emc.xcp.model.datatypes.DatatypesFactory;
import com.emc.xcp.model.processmodel.process.ProcessFactory;
import com.emc.xcp.model.processmodel.process.StructuredDataType;
import com.emc.xcp.model.types.AttributeDataType;
import com.emc.xcp.model.types.StringType;
import com.emc.xcp.model.types.TypesFactory;

import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;
import java.util.UUID;

public class Utils {
	/**
	 * Returns the decimal text of a random UUID's 32-bit hash code, with a leading minus turned
	 * into A, so a hash of -905 gives "A905" and 905 gives "905".
	 */
	public static String generateUniqueId() {
		UUID guid = UUID.randomUUID();
		int hashCode = guid.hashCode();

		// replace a negative number's "-" sign with "A"
		String guidHashCode = Integer.toString(hashCode);
		if (guidHashCode.startsWith("-")) {
			guidHashCode = guidHashCode.replace("-", "A");
		}

		return guidHashCode;
	}

	/**
	 * Builds a session manager on the local client and registers user and password as the identity
	 * for docbase.
	 */
	public static IDfSessionManager getSessionManager(String docbase,
			String user, String password) throws DfException {

		IDfClient dfClient = DfClient.getLocalClient();
		IDfLoginInfo li = new DfLoginInfo();
		li.setUser(user);
		li.setPassword(password);

		IDfSessionManager sessionManager = dfClient.newSessionManager();
		IDfLoginInfo loginInfo = new DfLoginInfo();
		loginInfo.setUser(user);
		loginInfo.setPassword(password);
		sessionManager.setIdentity(docbase, loginInfo);

		IDfSession dfcSession = null;
		// One session is taken and handed back at once, so a DfException from getSession is thrown
		// from this method; release runs only when a session was obtained.
		try {
			dfcSession = sessionManager.getSession(docbase);
		} finally {
			if (dfcSession != null) {
				sessionManager.release(dfcSession);
			}
		}

		return sessionManager;
	}

	/**
	 * Creates an object of the given type, names it, then fills and saves it through updateObject,
	 * so the returned object is already saved; an "object_name" key in the map is written after
	 * the name and replaces it.
	 */
	public static IDfPersistentObject createNewDocument(IDfSession dfcSession,
			String type, String documentName,
			HashMap<String, ArrayList<String>> packageHashMap) throws Exception {

		IDfPersistentObject po = dfcSession.newObject(type);
		po.setString("object_name", documentName);
		updateObject(po, packageHashMap);
		return po;
	}

	/**
	 * Writes each map entry onto doc and saves once after all keys; HashMap order decides which
	 * key is written first, and an empty value list writes nothing.
	 */
	private static void updateObject(IDfPersistentObject doc,
			HashMap<String, ArrayList<String>> packageHashMap) throws Exception {
		Set<String> keySet = packageHashMap.keySet();

		for (String attrName : keySet) {
			ArrayList<String> attrValues = packageHashMap.get(attrName);

			// The "content" key is handled apart: its first value names a classpath resource whose
			// file becomes the content, which needs doc to be an IDfSysObject; further values are
			// ignored.
			if (attrName.equals("content")
					&& attrValues.size() > 0) {
				URL fileURL = Utils.class.getClassLoader().getResource(
						attrValues.get(0));
				// The URL path is percent-decoded, so "%20" in a resource path becomes a space in
				// the file path.
				String filePath = URLDecoder.decode(fileURL.getPath(), "UTF-8");
				((IDfSysObject) doc).setFile(filePath);
				continue;
			}

			// Values go to repeating positions 0, 1, 2 in list order; attribute types not listed
			// in the switch are skipped.
			int attrIndex = -1;
			for (String attrValue : attrValues) {
				attrIndex++;
				int attrType = doc.getAttrDataType(attrName);
				switch (attrType) {

				case IDfAttr.DM_STRING:
					doc.setRepeatingString(attrName, attrIndex, attrValue);
					break;

				case IDfAttr.DM_ID:
					doc.setRepeatingId(attrName, attrIndex, Utils.getId(attrValue));
					break;

				case IDfAttr.DM_INTEGER:
					doc.setRepeatingInt(attrName, attrIndex, ClassConversionUtils
							.convertToInteger(attrValue));
					break;

				case IDfAttr.DM_DOUBLE:
					doc.setRepeatingDouble(attrName, attrIndex, ClassConversionUtils
							.convertToDouble(attrValue));
					break;

				case IDfAttr.DM_TIME:
					// value is "date" or "date@format"
					String format = null;
					String[] dateAndFormat = attrValue.split("@");
					String date = dateAndFormat[0];
					// A value with more than one "@" splits into three or more parts, so format
					// stays null and only the text before the first "@" is used as the date.
					if (dateAndFormat.length == 2) {
						format = dateAndFormat[1];
					}

					doc.setRepeatingTime(attrName, attrIndex, Utils.getTime(date, format));
					break;

				case IDfAttr.DM_BOOLEAN:
					doc.setRepeatingBoolean(attrName, attrIndex, ClassConversionUtils
							.convertToBoolean(attrValue));
					break;
				}
			}
		}
		doc.save();
	}

	public static IDfTime getTime(String time, String pattern) {
		IDfClientX cx = new DfClientX();
		return cx.getTime(time, pattern);
	}

	public static IDfId getId(String id) {
		IDfClientX cx = new DfClientX();
		return cx.getId(id);
	}

	public static AttributeDataType getAttributeDataType(IDfPrimitiveType nativeAttrType) {
		return getAttributeDataType(nativeAttrType.getId());
	}

	/**
	 * Maps a native type code to a new model type: IDs become string types, doubles become float
	 * types, and any other code returns null.
	 */
	public static AttributeDataType getAttributeDataType(int nativeAttrType) {

		switch (nativeAttrType) {
		case IDfType.DF_BOOLEAN:
			return TypesFactory.eINSTANCE.createBooleanType();

		case IDfType.DF_INTEGER:
			return TypesFactory.eINSTANCE.createIntegerType();

		case IDfType.DF_STRING:
			return TypesFactory.eINSTANCE.createStringType();

		case IDfType.DF_ID:
			return TypesFactory.eINSTANCE.createStringType();

		case IDfType.DF_TIME:
			return TypesFactory.eINSTANCE.createDateTimeType();

		case IDfType.DF_DOUBLE:
			return TypesFactory.eINSTANCE.createFloatType();

		default:
			return null;
		}
	}

	/**
	 * Each attribute is built and added to sdt, after its name, label, description, folder and
	 * namespace are set.
	 */
	public static StructuredDataType getModelStructuredDataType(IDfStructuredDataType nativeSDTType) {

		StructuredDataType sdt = ProcessFactory.eINSTANCE.createStructuredDataType();
		sdt.setName(nativeSDTType.getName());
		sdt.setLabel(nativeSDTType.getDisplayName());
		sdt.setDescription(nativeSDTType.getDescription());
		sdt.setFolder(nativeSDTType.getFolder());
		sdt.setTargetNamespaceUri(nativeSDTType.getTargetNamespaceUri());

		for (IDfStructuredDataTypeAttribute nativeAttr : nativeSDTType.getAttributes()) {
			Attribute sdtAttr = DatatypesFactory.eINSTANCE.createAttribute();
			sdtAttr.setName(nativeAttr.getName());
			sdtAttr.setLabel(nativeAttr.getDisplayName());
			sdtAttr.setDescription(nativeAttr.getDescription());

			Expression expression = CommonFactory.eINSTANCE.createExpression();
			// The default value is stored as expression text taken from its toString form.
			expression.setExprStr(nativeAttr.getDefaultValue().toString());
			sdtAttr.setDefaultValue(expression);

			sdtAttr.setRepeating(nativeAttr.isRepeating());
			AttributeDataType attrDataType = getAttributeDataType(nativeAttr.getType());
			sdtAttr.setType(attrDataType);
			sdt.getAttributes().add(sdtAttr);

			// String types, which also cover ID attributes, take their length from the native
			// maximum length; a null type from an unknown code skips this.
			if (attrDataType instanceof StringType) {
				((StringType) attrDataType).setLength(nativeAttr.getMaxLength());
			}
		}

		return sdt;
	}

	/**
	 * True when the names match and every attribute of targetSDT has a same-named attribute in
	 * referenceSDT that passes the attribute check; reference attributes absent from targetSDT are
	 * not checked, so an empty target list with equal names gives true.
	 */
	public static boolean compare(StructuredDataType referenceSDT,
			StructuredDataType targetSDT) {
		if (!referenceSDT.getName().equals(targetSDT.getName())) {
			return false;
		} else {
			for (Attribute toBeCmprdAttribute : targetSDT.getAttributes()) {
				// Any exception during the lookup or comparison is printed and makes the result
				// false.
				try {
					if (!compare(referenceSDT.getAttribute(toBeCmprdAttribute
							.getName()), toBeCmprdAttribute))
						return false;
				} catch (Exception e) {
					e.printStackTrace();
					return false;
				}
			}

			return true;
		}
	}

	/**
	 * Attributes match when name, model type class and repeating flag agree; string types must
	 * also have equal lengths, so lengths 32 and 64 give false.
	 */
	private static boolean compare(Attribute refAttribute,
			Attribute targetAttribute) {
		if (refAttribute.getName().equals(targetAttribute.getName())
				&& refAttribute.getType().getClass() == targetAttribute
						.getType().getClass()
				&& (refAttribute.isRepeating() == targetAttribute.isRepeating())) {
			if (refAttribute.getType() instanceof StringType) {
				StringType refStrType = (StringType) refAttribute.getType();
				StringType targetStrType = (StringType) targetAttribute
						.getType();

				if (refStrType.getLength() != targetStrType.getLength())
					return false;
			}

			return true;
		} else {
			return false;
		}

	}
}
