package com.seldevia.tools.datamodel.impl;

import com.seldevia.fc.common.DfLogger;
import com.seldevia.tools.datamodel.DataException;
import com.seldevia.tools.datamodel.IDataConstants;
import com.seldevia.tools.datamodel.IDataControl;
import com.seldevia.tools.datamodel.IDataModel;
import com.seldevia.tools.datamodel.serialize.InstanceSerializer;
import com.seldevia.tools.datamodel.util.DataUtility;
import com.seldevia.tools.datamodel.util.SchemaUtility;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.exolab.castor.xml.ValidationException;
import org.exolab.castor.xml.schema.AttributeDecl;
import org.exolab.castor.xml.schema.ComplexType;
import org.exolab.castor.xml.schema.ElementDecl;
import org.exolab.castor.xml.schema.Facet;
import org.exolab.castor.xml.schema.Group;
import org.exolab.castor.xml.schema.Order;
import org.exolab.castor.xml.schema.Particle;
import org.exolab.castor.xml.schema.Schema;
import org.exolab.castor.xml.schema.SchemaException;
import org.exolab.castor.xml.schema.SimpleType;
import org.exolab.castor.xml.schema.SimpleTypesFactory;
import org.w3c.dom.Document;
import org.xml.sax.InputSource;

public class DataModelImpl implements IDataModel {
	protected Schema schema = null;

	protected IDataControl root = null;

	protected DataClipboard dataClipboard = null;

	protected boolean m_isReadonly = false;

	protected DataStructureCache dataStructureCache;

	/**
	 * construct the model tree with the root name and all rules
	 * 
	 * @param rootName
	 */
	public DataModelImpl(String rootName) throws DataException {
		try {
			this.schema = new Schema("xs", "http://www.w3.org/2001/XMLSchema");
			// create the root element declare
			ElementDecl rootElDecl = new ElementDecl(schema, rootName);

			// create the complexType for the root element
			ComplexType rootType = new ComplexType(schema, rootName + "Type");
			// make the element's type reference to the new complexType
			rootElDecl.setType(rootType);

			// create the group with "sequence" order for the complexType
			Group group = new Group();
			group.setOrder(Order.sequence);

			// append the group to complexType
			rootType.addGroup(group);

			// add the new created element to schema
			schema.addElementDecl(rootElDecl);

			// add the created complexType to the schema
			schema.addComplexType(rootType);

			init();
		} catch (Exception e) {
			throw new DataException("Failed to load data model.", e);
		}

	}

	/**
	 * construct data model with schema
	 * 
	 * @param schemaURL
	 */
	public DataModelImpl(java.net.URL schemaURL) throws DataException {
		try {
			schema = SchemaUtility.loadSchema(schemaURL.openStream());
			init();
		} catch (Exception e) {
			throw new DataException("Failed to load data model.", e);
		}

	}

	/**
	 * construct data model with schema
	 * 
	 * @param schemaInputStream
	 */
	public DataModelImpl(InputStream schemaInputStream) throws DataException {
		try {
			schema = SchemaUtility.loadSchema(schemaInputStream);
			init();
		} catch (Exception e) {
			throw new DataException("Failed to load data model.", e);
		}
	}

	public DataModelImpl(Schema schema) throws DataException {
		this.schema = schema;
		init();
	}

	public DataModelImpl(Schema schema, boolean delayInit) throws DataException {
		this.schema = schema;
		if (!delayInit) {
			init();
		}
	}

	protected void init() throws DataException {
		dataClipboard = new DataClipboard();
		dataStructureCache = new DataStructureCache();

		includeDCTMDataTypes();
		ElementDecl rootElement = SchemaUtility.getRootElementDecl(schema);
		if (rootElement == null) {
			throw new DataException("Schema doesn't have any elementDecl.");
		}
		root = initDataControls(rootElement, IDataConstants.DATA_ROOT);
	}

	private IDataControl initDataControls(ElementDecl implElement,
			int controlType) {
		IDataControl dataControl = createDataControl(implElement, controlType);

		String typeName = implElement.getType().getName();
		// attachment elements are leaves, their children are not traversed
		if (typeName != null && typeName.equals("attachment")) {
			return dataControl;
		}
		List<ElementDecl> childElements = SchemaUtility
				.getChildElementDecls(implElement);
		// Builds the control tree depth-first in schema order; children returned as null are
		// skipped rather than added.
		for (ElementDecl childElementDecl : childElements) {

			IDataControl childControl = initDataControls(childElementDecl,
					DataUtility.getDataControlType(childElementDecl));
			if (childControl != null) {
				dataControl.add(childControl);
			}
		}
		return dataControl;
	}

	public IDataControl getContentInClipboard() {
		return dataClipboard.getContent();
	}

	public Schema getSchema() {
		return schema;
	}

	public DataStructureCache getDataStructureCache() {
		return dataStructureCache;
	}

	/**
	 * Control types are 1 root, 2 item, 3 group. Any other value leaves the control null, and that
	 * null is still passed to the cache and returned.
	 */
	protected IDataControl createDataControl(ElementDecl implElement,
			int controlType) {
		AbstractDataControl dataControl = null;
		switch (controlType) {
		case IDataConstants.DATA_ROOT:
			dataControl = new DataRootControl(this, implElement);
			break;
		case IDataConstants.DATA_ITEM:
			dataControl = new DataItemControl(this, implElement);
			break;
		case IDataConstants.DATA_GROUP:
			dataControl = new DataGroupControl(this, implElement);
			break;
		}
		dataStructureCache.addEntry(dataControl);
		return dataControl;
	}

	/**
	 * Adds the "richtext" and "attachment" types only when the schema lacks them, so a loaded
	 * schema that already defines them is kept as is. Locks on the schema because the same Schema
	 * object can be handed to several models.
	 */
	private void includeDCTMDataTypes() throws DataException {
		synchronized (schema) {
			try { // add the RTF data-type
				String newTypeName = "richtext";
				SimpleType existingType = schema.getSimpleType(newTypeName,schema.getTargetNamespace());
				if (existingType == null) {
					SimpleType stringType = new SimpleTypesFactory()
							.getBuiltInType("string");
					SimpleType newType = schema.createSimpleType(newTypeName, stringType);
					schema.addSimpleType(newType);
				}

				// add the attachment type
				String attagementTypeName = "attachment";
				if (schema.getComplexType(attagementTypeName) == null) {
					ComplexType newType = new ComplexType(schema,attagementTypeName);

					newType.setSimpleContent(true);
					newType.setDerivationMethod("extension");
					SimpleType baseType = new SimpleTypesFactory()
							.getBuiltInType("string");

					newType.setBaseType(baseType);

					AttributeDecl newAttr = new AttributeDecl(schema, "id_type");
					// The attribute gets an anonymous string type restricted to the single
					// enumeration value "object_id".
					SimpleType newAttrType = schema.createSimpleType(null,baseType);
					newAttr.setSimpleType(newAttrType);
					Facet facet = new Facet("enumeration", "object_id");
					newAttrType.addFacet(facet);
					newType.addAttributeDecl(newAttr);

					schema.addComplexType(newType);

				}
			} catch (SchemaException e) {
				throw new DataException("Failed to add custom data types.", e);
			}

		}

	}

	/**
	 * Unlike initDataControls, this descends into attachment elements too. It is used for new and
	 * cloned subtrees.
	 */
	protected IDataControl createDataControls(ElementDecl implElement,
			int controlType) {
		IDataControl dataControl = createDataControl(implElement, controlType);
		List<ElementDecl> childElements = SchemaUtility
				.getChildElementDecls(implElement);
		for (ElementDecl childElementDecl : childElements) {

			IDataControl childControl = createDataControls(childElementDecl,
					DataUtility.getDataControlType(childElementDecl));
			if (childControl != null) {
				dataControl.add(childControl);
			}
		}
		return dataControl;
	}

	public String getDataModelName() {
		return root != null ? root.getName() : "";
	}

	public void setDataModelName(String dataModelName) throws DataException {
		root.setName(dataModelName);
	}

	/**
	 * check if the name is valid
	 * 
	 * @param dataControl
	 * @param newName
	 * @throws DataException
	 *             if the name already exists
	 */
	public boolean isControlNameValid(
			IDataControl dataControl, String newName)
			throws DataException {

		// Returns true even when the name fails the syntax check; only a duplicate among siblings
		// raises an exception.
		if (DataUtility.isElementNameValid(newName)) {
			// check if the name is unique in its parent node
			ElementDecl implElementDecl = ((AbstractDataControl) dataControl)
					.getElementDecl();
			if (!SchemaUtility.isElementNameUnique(implElementDecl, newName)) {
				throw new DataException("Name [\"" + newName
						+ "\"] already exists");
			}
		}
		return true;

	}

	/**
	 * return the model's tree in XML format.
	 * 
	 * @return The model's tree in XML format.
	 */
	public Document getInstanceDocument() {
		
		ByteArrayOutputStream byteOS = new ByteArrayOutputStream();
		
		// Option 1 writes the instance. Serialization errors are only logged, so a failure shows
		// up here as an empty or partial stream and then as a null result.
		this.serialize(byteOS, 1);		
		try {
			StringReader reader = new StringReader(byteOS.toString("UTF-8"));
			return loadDocument(new InputSource(reader));			
		} catch (Exception e) {
			// Any parse failure gives null instead of an exception, so callers must check for
			// null.
			return null;
		}
	}
	
	private static Document loadDocument(InputSource inputSource) throws Exception {

		Document doc = null;
		final StringBuffer errBuffer = new StringBuffer();

		com.seldevia.xerces_2_8_0.xerces.parsers.DOMParser parser = new com.seldevia.xerces_2_8_0.xerces.parsers.DOMParser();
		// Defer node expansion builds DOM nodes lazily. Continue-after-fatal-error lets the
		// handler gather every error before one combined exception is raised.
		parser.setFeature(
				"http://apache.org/xml/features/dom/defer-node-expansion",
				true);
		parser
				.setFeature(
						"http://apache.org/xml/features/continue-after-fatal-error",
						true);
		org.xml.sax.ErrorHandler eh = new org.xml.sax.ErrorHandler() {
			public void warning(org.xml.sax.SAXParseException e) {
				DfLogger.warn(this, "parsing warning", null, e);

			}

			public void error(org.xml.sax.SAXParseException e) {
				errBuffer.append(e.toString());
				DfLogger.error(this, "parsing error", null, e);				
			}

			public void fatalError(org.xml.sax.SAXParseException e) {
				errBuffer.append(e.toString());
				DfLogger.error(this, "parsing fetal error", null, e);
			}
		};

		parser.setErrorHandler(eh);

		try {
			parser.parse(inputSource);
			doc = parser.getDocument();
		} catch (com.seldevia.xerces_2_8_0.xerces.xni.XNIException ex) {
			// With no collected message the exception is swallowed and doc stays null, which makes
			// the Traversal check below throw a NullPointerException.
			if (errBuffer.length() > 0) {
				throw new Exception(errBuffer.toString());
			}
		}

		if (!doc.isSupported("Traversal", "2.0"))
			throw new RuntimeException(
					"This DOM Document does not support Traversal");

		if (errBuffer.length() > 0)
			throw new Exception(errBuffer.toString());

		return doc;
	}
	
	/**
	 * return all the sub tree's repeatable dataGroup element list.
	 * 
	 * @param rootControl
	 *            the root node
	 */
	public List<IDataControl> findAllRepeatDataGroupControl(
			IDataControl rootControl) {
		List<IDataControl> container = new ArrayList<IDataControl>();
		if (rootControl != null) {
			for (int i = 0; i < rootControl.getChildCount(); i++) {
				IDataControl child = rootControl.getChildAt(i);
				if (child instanceof DataGroupControl) {
					ElementDecl childElement = ((DataGroupControl) child)
							.getElementDecl();
					// UNBOUNDED is checked on its own because it is not represented as a value
					// above 1.
					if (childElement.getMaxOccurs() > 1
							|| childElement.getMaxOccurs() == Particle.UNBOUNDED) {
						container.add(child);
					}
					// Descends only through group controls, so repeatable groups nested under
					// items are never reached.
					container.addAll(this.findAllRepeatDataGroupControl(child));
				}
			}
		}
		return container;
	}

	/**
	 * insert a group control
	 */
	public IDataControl insertDataGroupControl(IDataControl parentControl,
			String controlName, int index) throws DataException {
		// This overload ignores its index and always appends, with no generated children.
		return this.insertDataGroupControl(parentControl, controlName, -1,
				0, -1);
	}

	/**
	 * add a group control
	 */
	public IDataControl addDataGroupControl(IDataControl parentControl,
			String controlName, int index, int siblingCount,
			int childElementKind) throws DataException {
		return this.insertDataGroupControl(parentControl, controlName, index,
				siblingCount, childElementKind);
	}

	/**
	 * insert a group control
	 */
	public IDataControl insertDataGroupControl(IDataControl parentControl,
			String controlName, int index, int siblingCount, int childElementKind)
			throws DataException {
		if (parentControl == null)
			parentControl = this.root;

		controlName = DataUtility.getNewDataControlName(parentControl,
				controlName, IDataConstants.DATA_GROUP);

		ElementDecl parentElem = ((AbstractDataControl) parentControl)
				.getElementDecl();
		// create one element to attach the sibling element to.
		ElementDecl groupElem = this.newElementDecl(controlName,
				IDataConstants.DATA_GROUP, null);
		ElementDecl childElem = null;
		try {
			String childName = null;
			for (int i = 1; i <= siblingCount; i++) {				
				// Child kind 3 adds empty groups named controlName+"Group"+i, and kind 2 adds
				// string items named controlName+"Item"+i. With any other kind childElem stays
				// null and is still appended.
				if (childElementKind == IDataConstants.DATA_GROUP) {
					childName = controlName + "Group" + i;
					childElem = this.newElementDecl(childName,
							IDataConstants.DATA_GROUP, "");

				} else if (childElementKind == IDataConstants.DATA_ITEM) {
					childName = controlName + "Item" + i;
					childElem = this.newElementDecl(childName,
							IDataConstants.DATA_ITEM,
							"string");
				}
				SchemaUtility.appendElementDecl(groupElem, childElem);
			}

			SchemaUtility.insertElementDecl(parentElem, groupElem, index);
			// traverse all the elements and add datacontrol to tree
			IDataControl group = this.createDataControls(groupElem,
					IDataConstants.DATA_GROUP);
			parentControl.insert(group, index);
			return group;
		} catch (Exception e) {
			throw new DataException("Failed to add data group control", e);
		}
	}

	/**
	 * add a item control
	 */
	public IDataControl addDataItemControl(IDataControl parentControl,
			String name, String dataType) throws DataException {
		return this.insertDataItemControl(parentControl, name, dataType, -1,
				0);
	}

	/**
	 * add a item control
	 */
	public IDataControl addDataItemControl(IDataControl parentControl,
			String name, String dataType, int siblingCount) throws DataException {
		return this.insertDataItemControl(parentControl, name, dataType, -1,
				siblingCount);
	}

	/**
	 * insert a item control
	 */
	public IDataControl insertDataItemControl(IDataControl parentControl,
			String name, String dataType, int index, int siblingCount)
			throws DataException {
		if (parentControl == null)
			parentControl = this.root;

		name = DataUtility.getNewDataControlName(parentControl, name,
				IDataConstants.DATA_ITEM);
		ElementDecl parentElem = ((AbstractDataControl) parentControl)
				.getElementDecl();
		ElementDecl itemElem = this.newElementDecl(name,
				IDataConstants.DATA_ITEM, dataType);

		try {
			for (int i = 1; i <= siblingCount; i++) {

				// Each sibling becomes an enumeration value on the item's type; boolean items get
				// no values. The first value then becomes the default.
				if (!dataType.equals("boolean"))
					SchemaUtility.insertFacet(itemElem, "enumeration",
							DataUtility.createDefault(itemElem, i));
			}
			SchemaUtility.insertElementDecl(parentElem, itemElem, index);
			IDataControl item = this.createDataControl(itemElem,
					IDataConstants.DATA_ITEM);

			Facet firstValue = SchemaUtility.getFirstFacet(itemElem,
					"enumeration");
			if (siblingCount > 0 && firstValue != null) {
				item.getDefaultValue().setSingleValue(firstValue.getValue());
			}

			parentControl.insert(item, index);
			return item;
		} catch (Exception e) {
			throw new DataException("Failed to add data item control", e);
		}

	}

	/**
	 * clone the source control to the target node
	 * 
	 * @param targetParentNode
	 *            the parent of Target node
	 * @param sourceRootControl
	 *            the source control which will be copied to the target node
	 * @param targetIndex
	 *            the position of the target node
	 * @return THe target control
	 * @throws DataException
	 *             if errors happen
	 */
	public IDataControl cloneDataControl(IDataControl targetParentNode,
			IDataControl sourceRootControl, int targetIndex, String prefix,
			String suffix, boolean isCutFromClipboard, boolean isTreeCopy)
			throws DataException {
		IDataControl targetRootControl = null;

		if (targetParentNode == null)
			targetParentNode = this.root;

		try {
			ElementDecl sourceRootElement = ((AbstractDataControl) sourceRootControl)
					.getElementDecl();
			// Only the element itself is cloned here; when isTreeCopy is set, the children are
			// cloned by the recursive calls below, each appended with index -1.
			ElementDecl targetRootElement = SchemaUtility.clone(
					sourceRootElement, prefix, suffix, false);
			// A null clone, or a null control built from it, ends in the "Failed to clone"
			// exception below rather than a null result.
			if (targetRootElement != null) {
				targetRootControl = this.createDataControls(targetRootElement,
						sourceRootControl.getControlType());
				if (targetRootControl != null) {
					// copy the control's default value
					targetRootControl.getDefaultValue().copyDefault(
							sourceRootControl.getDefaultValue());

					SchemaUtility.insertElementDecl(
							((AbstractDataControl) targetParentNode)
									.getElementDecl(), targetRootElement,
							targetIndex);

					targetParentNode.insert(targetRootControl, targetIndex);

					// need to check all the children as well
					if (isTreeCopy) {
						IDataControl childNode;
						for (int i = 0; i < sourceRootControl.getChildCount(); i++) {
							childNode = sourceRootControl.getChildAt(i);
							this.cloneDataControl(
									targetRootControl, childNode, -1, prefix,
									suffix, isCutFromClipboard, isTreeCopy);

						}
					}
				}
			}
		} catch (Exception e) {
			throw new DataException(e);
		}
		if (targetRootControl == null)
			throw new DataException("Failed to clone data control.");
		return targetRootControl;
	}

	/**
	 * return the new element with the name and type
	 * 
	 * @param name
	 *            this is the name for the new control
	 * @param type
	 *            the node type, item or group
	 * @param dataType
	 *            this is the dataType only for item control
	 * @return ElementDecl
	 */
	private ElementDecl newElementDecl(String name, int type, String dataType) {
		ElementDecl newElement = new ElementDecl(schema, name);
		SimpleType type_t = null;
		if (type == IDataConstants.DATA_ITEM) {

			// Primitive types and richtext get an anonymous type derived from the base. Attachment
			// refers to the named complex type instead. An unknown type name leaves the element
			// without a type.
			if (Arrays.asList(IDataConstants.PRIMARY_TYPE_LIST).contains(
					dataType)) {
				type_t = SchemaUtility.getBuiltInSimpleType(dataType);
				type_t = schema.createSimpleType(null, type_t);

			} else if (Arrays.asList(IDataConstants.DCTM_TYPE_LIST).contains(
					dataType)) {
				if (dataType.equals("richtext")) {
					type_t = schema.getSimpleType(dataType);
					type_t = schema.createSimpleType(null, type_t);
				} else if (dataType
						.equals("attachment")) {
					// handle complex type in a different way
					type_t = null;
					newElement.setTypeReference(dataType);
				}
			}
			if (type_t != null)
				newElement.setType(type_t);

			// New items are optional, nillable and single valued; groups get an anonymous complex
			// type with the default occurrences.
			newElement.setNillable(true);
			newElement.setMinOccurs(0);
			newElement.setMaxOccurs(1);
		} else if (type == IDataConstants.DATA_GROUP) {
			newElement.setType(this.schema.createComplexType());
		}

		return newElement;
	}

	/**
	 * find the data control based on the xPath
	 * 
	 * @param xPath
	 *            the path to find the data node
	 * @return the data control which its xPath equals the param xPath
	 */
	public IDataControl findDataControlByXPath(String xPath) {
		return this.findDataNodeInChildrenByXPath(root, xPath);
	}

	/**
	 * used to find all the data control which match the given name
	 * 
	 * @param name
	 * @return
	 */
	public List<IDataControl> findAllDataControlByName(
			String name) {		
		return findAllDataControlByName(this.root, name);
	}

	/**
	 * find the data controls based on the name
	 * 
	 * @param control
	 *            the root of the searched sub tree
	 * @param name
	 *            the name to find the data nodes
	 * @return the data controls whose name equals the param name
	 */
	private List<IDataControl> findAllDataControlByName(IDataControl control,
			String name) {

		List<IDataControl> container = new ArrayList<IDataControl>();
		if (control != null) {			
			// Throws if a control in the subtree has a null name.
			if (control.getName().equals(name)) {
				container.add(control);
			}
			for (int i = 0; i < control.getChildCount(); i++) {
				container.addAll(findAllDataControlByName(control
						.getChildAt(i), name));
			}
		}
		return container;
	}

	/**
	 * find the data control based on the xPath
	 * 
	 * @param node
	 *            data control
	 * @param xPath
	 *            the path to find the data node
	 * @return the data control which its xPath equals the param xPath
	 */
	private IDataControl findDataNodeInChildrenByXPath(IDataControl node,
			String xPath) {

		IDataControl childNode = null;
		String control_xPath = node.getXPath();

		// Depth-first, so the first match in document order wins; returns null if nothing matches.
		if (control_xPath != null && control_xPath.equals(xPath)) {
			childNode = node;
		} else {
			for (int i = 0; i < node.getChildCount(); i++) {
				childNode = findDataNodeInChildrenByXPath(node.getChildAt(i),
						xPath);
				if (childNode != null) {
					break;
				}
			}
		}

		return childNode;
	}

	/**
	 * return the root node
	 * 
	 * @return the root node
	 */
	public DataRootControl getDataRootControl() {
		return (DataRootControl) this.root;
	}

	/**
	 * write the schema (option 0) or the instance (option 1) of the model
	 * to the output stream
	 */
	public void serialize(OutputStream outputStream, int option) {
		if (option == 0) {
			try {
				SchemaUtility.writeSchema(this.schema, outputStream);
			} catch (Exception e) {
				DfLogger.error(this, "Serialization error", null, e);
			}
		} else if (option == 1) {
			try {
				InstanceSerializer serializer = new InstanceSerializer();
				serializer.setOutputByteStream(outputStream);
				serializer.serialize(this);
			} catch (Exception e) {
				DfLogger.error(this, "Serialization error", null, e);
			}
		}
	}

	/**
	 * add a group control
	 */
	public IDataControl addDataGroupControl(IDataControl parentControl,
			String controlName) throws DataException {
		return this.insertDataGroupControl(parentControl, controlName, -1);
	}

	public List<IDataControl> findAllDataControl(IDataControl rootDataControl) {

		List<IDataControl> list = new ArrayList<IDataControl>();
		if (rootDataControl != null) {
			list.add(rootDataControl);
			for (int i = 0; i < rootDataControl.getChildCount(); i++) {

				list.addAll(findAllDataControl(rootDataControl.getChildAt(i)));
			}

		}
		return list;
	}

	/**
	 * return all the sub tree's dataGroup element list.
	 * 
	 * @param rootControl
	 *            the root node
	 */
	public List<IDataControl> finAllDataGroupControl(IDataControl rootControl) {
		List<IDataControl> container = new ArrayList<IDataControl>();
		if (rootControl != null) {
			if (rootControl instanceof DataGroupControl
					|| rootControl instanceof DataRootControl) {
				container.add(rootControl);
			}
			for (int i = 0; i < rootControl.getChildCount(); i++) {
				container.addAll(this.finAllDataGroupControl(rootControl
						.getChildAt(i)));
			}

		}
		return container;
	}

	public List<IDataControl> findAllDataItemControl() {
		return findAllDataItemControl(root);
	}

	/**
	 * return all the sub tree's ItemElement list.
	 * 
	 * @param rootControl
	 */
	public List<IDataControl> findAllDataItemControl(
			IDataControl rootControl) {
		List<IDataControl> container = new ArrayList<IDataControl>();
		if (rootControl != null) {
			if (rootControl instanceof DataItemControl) {
				container.add(rootControl);
			}
			// Direct item children are added here and groups are walked recursively. When the
			// start control is itself an item, it is added once.
			for (int i = 0; i < rootControl.getChildCount(); i++) {
				IDataControl child = rootControl.getChildAt(i);
				if (child instanceof DataItemControl) {
					container.add(child);
				} else if (child instanceof DataGroupControl) {
					container.addAll(this.findAllDataItemControl(child));
				}
			}
		}
		return container;
	}

	public List<IDataControl> findAllDataItemControlByDataTypes(
			IDataControl rootControl, String[] dataTypes) {
		List<IDataControl> container = new ArrayList<IDataControl>();
		Iterator<IDataControl> iter = findAllDataItemControl(rootControl)
				.iterator();
		while (iter.hasNext()) {
			IDataControl control = iter.next();
			String dataType_T = control.getDataType();
			if (dataType_T != null) {
				for (String dataType : dataTypes) {
					if (dataType.equals(dataType_T)) {
						container.add(control);
						break;
					}
				}
			}
		}
		return container;
	}

	/**
	 * return all the sub tree's RepeatableItemElement list.
	 * 
	 * @param rootControl
	 */
	public List<IDataControl> findAllRepeatDataItemControl(
			IDataControl rootControl) {
		List<IDataControl> container = new ArrayList<IDataControl>();
		if (rootControl != null) {
			// Items are tested on their own occurs values; groups are walked through, and their
			// own repeatability is ignored.
			for (int i = 0; i < rootControl.getChildCount(); i++) {
				IDataControl child = rootControl.getChildAt(i);
				if (child instanceof DataGroupControl) {
					container.addAll(this
							.findAllRepeatDataItemControl(child));
				} else {
					ElementDecl childElement = ((AbstractDataControl) child)
							.getElementDecl();
					if (childElement.getMaxOccurs() > 1
							|| childElement.getMaxOccurs() == Particle.UNBOUNDED) {
						container.add(child);
					}
				}
			}
		}
		return container;
	}

	public List<IDataControl> findAllRepeatDataItemControlByDataTypes(
			IDataControl rootControl, String[] dataTypes) {
		List<IDataControl> container = new ArrayList<IDataControl>();
		Iterator<IDataControl> iter = findAllRepeatDataItemControl(rootControl)
				.iterator();
		while (iter.hasNext()) {
			IDataControl control = iter.next();
			String dataType_T = control.getDataType();
			if (dataType_T != null) {
				for (String dataType : dataTypes) {
					if (dataType.equals(dataType_T)) {
						container.add(control);
						break;
					}
				}
			}
		}
		return container;
	}

	/**
	 * push every DataItem Control's xpath to list
	 */
	public List<String> findXPathsForDataSourceInput() {
		return getAllDataItemXPathsForDataSourceInput(root);
	}

	public void copy(IDataControl control) throws DataException {
		if (m_isReadonly)
			throw new DataException(
					"Copy action is not allowed for read-only data model");
		dataClipboard.setContent(control, DataClipboard.COPY);
	}

	public void cut(IDataControl control) throws DataException {
		if (m_isReadonly)
			throw new DataException(
					"Cut action is not allowed for read-only data model");
		((AbstractDataControl) control.getParent())
				.cutFromParent(control);
		dataClipboard.setContent(control, DataClipboard.CUT);
		dataStructureCache.removeEntry(control);
	}

	public void destroy(IDataControl control) throws DataException {
		if (m_isReadonly)
			throw new DataException(
					"Delete action is not allowed for read-only data model");
		// this is a faked delete only
		dataStructureCache.removeEntry(control);
	}

	public IDataControl paste(IDataControl control) throws DataException {
		if (m_isReadonly)
			throw new DataException(
					"Paste action is not allowed for read-only data model");

		if (!dataClipboard.hasContent()) {
			throw new DataException(
					"Sorry, there is no content in the clipboard!");
		}
		int operation = dataClipboard.getOperation();
		IDataControl targetDataControl = null;

		// begin to paste data from the clipboard to the target position
		if (operation == DataClipboard.COPY) {
			// No effect on the original control
			targetDataControl = pasteFromCopy(control);

		} else if (operation == DataClipboard.CUT) {
			targetDataControl = pasteFromCut(control);

		}
		return targetDataControl;
	}

	protected IDataControl pasteFromCopy(IDataControl control)
			throws DataException {
		IDataControl targetControl = null;
		IDataControl sourceRootControl = dataClipboard.getContent();
		String prefix = "copyOf";
		String suffix = String.valueOf(dataClipboard.getPastedCount());
		String nodeName = prefix + sourceRootControl.getName() + suffix;
		ElementDecl targetElement = ((AbstractDataControl) control)
				.getElementDecl();
		// Bumps the clipboard counter until the name is free under the target, e.g. "copyOfname1"
		// taken gives "copyOfname2". The prefix and final suffix are handed to the clone, so the
		// cloned element gets the same free name.
		while (!SchemaUtility.isElementNameUnique(targetElement, nodeName)) {
			dataClipboard.increasePastedCount();
			suffix = String.valueOf(dataClipboard.getPastedCount());
			nodeName = prefix + sourceRootControl.getName() + suffix;
		}
		int targetIndex = -1;
		// Pasting onto an item inserts after it within its parent rather than inside it: index 2
		// of 5 children becomes 3, and the last child maps to -1, which appends.
		if (control instanceof DataItemControl) {
			IDataControl parent = control.getParent();
			targetIndex = parent.getIndexOf(control);
			if (targetIndex == parent.getChildCount() - 1) {
				targetIndex = -1;
			} else if (targetIndex != -1) {
				targetIndex += 1;
			}
			control = parent;
		}
		targetControl = this.cloneDataControl(control, sourceRootControl,
				targetIndex, prefix, suffix, false, true);
		// Counted after a successful clone, so the next paste of the same source starts from a new
		// suffix.
		dataClipboard.increasePastedCount();

		return targetControl;
	}

	protected IDataControl pasteFromCut(IDataControl control)
			throws DataException {
		IDataControl targetDataControl = null;
		IDataControl sourceRootControl = dataClipboard.getContent();

		String prefix = "";
		String suffix = "";
		String name = ((AbstractDataControl) sourceRootControl)
				.getElementDecl().getName();
		// A cut keeps its original name, so a clash under the target cannot be renamed away and is
		// refused before anything is changed.
		if (!SchemaUtility.isElementNameUnique(((AbstractDataControl) control)
				.getElementDecl(), name)) {
			throw new DataException("The element [" + name
					+ "] already exists under the node"
					+ ", please try pasting it to another node.");
		}

		int targetIndex = -1;
		if (control instanceof DataItemControl) {
			IDataControl parent = control.getParent();
			targetIndex = parent.getIndexOf(control);
			if (targetIndex == parent.getChildCount() - 1) {
				targetIndex = -1;
			} else if (targetIndex != -1) {
				targetIndex += 1;
			}
			control = parent;
		}
		// when pasting from cut, keep the original name
		targetDataControl = this.cloneDataControl(control, sourceRootControl,
				targetIndex, prefix, suffix, true, true);
		// clear the clipboard for already pasted from cut
		dataClipboard.clear();
		return targetDataControl;
	}

	private List<String> getAllDataItemXPathsForDataSourceInput(
			IDataControl control) {
		List<String> nodeList = new ArrayList<String>();
		List<IDataControl> result = findAllDataItemControl(control);
		List<String> validTypes = Arrays.asList(IDataConstants.DCTM_TYPE_LIST);
		String dataType = null;
		for (IDataControl itemElement : result) {
			dataType = itemElement.getDataType();
			nodeList.add(itemElement.getXPath());
		}
		return nodeList;
	}

	/**
	 * validate the schema and all data controls
	 * 
	 * @throws DataException
	 *             with the collected messages if anything is invalid
	 */
	public void validate() throws DataException {
		StringBuffer msg = new StringBuffer();
		try {
			// A schema validation failure only adds a generic note; the controls are still
			// validated, so every message comes back in one exception.
			schema.validate();
		} catch (ValidationException e) {
			msg.append("Schema format is not valid! ");
		}
		validateControl(this.root, msg);
		if (msg.length() > 0) {
			throw new DataException(msg.toString());
		}
	}

	public boolean isReadonly() {
		return m_isReadonly;
	}

	public void setReadonly(boolean isReadonly) {
		m_isReadonly = isReadonly;
	}

	/**
	 * recursively validate data control
	 * 
	 * @param control
	 * @param messages
	 */
	private void validateControl(IDataControl control, StringBuffer messages) {
		try {
			// Each control's failure is recorded and the walk continues, so one bad node does not
			// hide errors in its siblings or children.
			control.validate();
		} catch (DataException exception) {
			messages.append("Data [").append(control.getName()).append(
					"] error: ").append(exception.getMessage()).append("\n");
		}
		for (int i = 0; i < control.getChildCount(); i++) {
			IDataControl childNode = control.getChildAt(i);
			validateControl(childNode, messages);
		}
	}

	/**
	 * COPY leaves the source alone. CUT holds a control already removed from its parent until it
	 * is pasted or replaced.
	 */
	public class DataClipboard {
		private IDataControl control = null;

		// ClipboardOperation type
		private int operation = NONE;

		public static final int COPY = 0;

		public static final int CUT = 1;

		private static final int NONE = -1;

		private int pastedCount = 1;

		private Map<String, Integer> archivedCounters = new Hashtable<String, Integer>();

		/**
		 * set the copy content in the clipboard
		 * 
		 * @param newControl
		 *            the copy content
		 * @throws DataException
		 *             if errors exists
		 */
		synchronized public void setContent(IDataControl newControl,
				int newOperation) throws DataException {
			// Clearing first means a pending cut is destroyed before the new content replaces it,
			// and the counters restart at 1 for every new copy or cut.
			clear();
			control = newControl;
			operation = newOperation;
		}

		/**
		 * get the copy content in the clipboard
		 * 
		 * @return the copied content
		 */
		synchronized public IDataControl getContent() {
			return control;
		}

		/**
		 * get the latest clipboard operation
		 * 
		 * @return the latest clipboard operation
		 */
		public int getOperation() {
			return operation;
		}

		/**
		 * whether there is copy content in the clipboard
		 * 
		 * @return boolean
		 */
		public boolean hasContent() {
			return (control != null);
		}

		public int getPastedCount() {
			// The paste counter is kept per source XPath, so copying a different control and
			// coming back resumes its numbering; an archived value overrides the running count.
			// Callers must have content in the clipboard, since a null control fails here.
			String xPath = control.getXPath();
			if (xPath != null && xPath.length() > 0
					&& archivedCounters.containsKey(xPath)) {
				pastedCount = archivedCounters.get(xPath);
			}
			return pastedCount;
		}

		public void increasePastedCount() {
			pastedCount += 1;
			// Stores the new count under the current content's XPath so a later getPastedCount for
			// the same source starts from this value, not from 1.
			archivedCounters.put(control.getXPath(), pastedCount);
		}

		/**
		 * clear the clipboard
		 * 
		 * @throws DataException
		 */
		public void clear() throws DataException {
			// when cutting, should destroy the control
			if (control != null && operation == CUT) {
				control.destroy();
			}
			control = null;
			operation = NONE;
			pastedCount = 1;
			archivedCounters.clear();
		}
	}
}
