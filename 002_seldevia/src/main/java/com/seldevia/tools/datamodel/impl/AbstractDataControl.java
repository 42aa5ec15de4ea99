package com.seldevia.tools.datamodel.impl;

import com.seldevia.tools.datamodel.DataException;
import com.seldevia.tools.datamodel.DefaultValue;
import com.seldevia.tools.datamodel.IDataConstants;
import com.seldevia.tools.datamodel.IDataControl;
import com.seldevia.tools.datamodel.IDataModel;
import com.seldevia.tools.datamodel.util.DataUtility;
import com.seldevia.tools.datamodel.util.SchemaUtility;

import java.util.List;
import java.util.Vector;

import org.exolab.castor.xml.ValidationException;
import org.exolab.castor.xml.schema.ComplexType;
import org.exolab.castor.xml.schema.ContentModelGroup;
import org.exolab.castor.xml.schema.ElementDecl;
import org.exolab.castor.xml.schema.Group;
import org.exolab.castor.xml.schema.Order;
import org.exolab.castor.xml.schema.Particle;
import org.exolab.castor.xml.schema.Schema;
import org.exolab.castor.xml.schema.SchemaException;
import org.exolab.castor.xml.schema.XMLType;

/**
 * Base implementation of <code>IDataControl</code>, which represents element of
 * data model. Inside each data control instance, there contains xml schema
 * model data, such as element decl, references, etc.
 */
public abstract class AbstractDataControl implements IDataControl, IDataConstants {

	/**
	 * the parent of the control.
	 */
	protected IDataControl parent;

	/**
	 * the children data controls.
	 */
	protected Vector<IDataControl> children;

	/**
	 * Flag of whether the data control allow children or not.
	 */
	protected boolean allowsChildren;

	/**
	 * data control type, for example 3 for a group control.
	 */
	protected int dataControlType;

	/**
	 * name of data control.
	 */
	protected String name;

	/**
	 * data type of data control.
	 */
	protected String dataType;

	/**
	 * min occurs of data control.
	 */
	protected int minOccurs;

	/**
	 * max occurs of data control.
	 */
	protected int maxOccurs;

	/**
	 * nillable of data control.
	 */
	protected boolean nillable;

	/**
	 * the element declaration.
	 */
	protected ElementDecl elementDecl;

	/**
	 * the defaultValue of data control.
	 */
	protected DefaultValue defaultValue;

	/**
	 * the data model.
	 */
	protected IDataModel dataModel;

	/**
	 * valid state of data control.
	 */
	protected boolean isValid;

	/**
	 * Constructs an <code>AbstractDataControl</code> with input parameters.
	 *
	 * @param model the data model.
	 * @param decl the element declaration
	 * @param type data control type, for example 3 for a group control.
	 * @param allowsChild true if the node is allowed to have child nodes --
	 *            otherwise, false.
	 */
	public AbstractDataControl(IDataModel model, ElementDecl decl, int type, boolean allowsChild) {
		// Fields are set before init(decl) runs because subclasses override init. A subclass
		// override runs before that subclass's own field initializers, so it may only rely on
		// state assigned here.
		this.dataModel = model;
		this.dataControlType = type;
		this.allowsChildren = allowsChild;
		this.elementDecl = decl;
		isValid = true;

		init(decl);
	}

	/**
	 * Initializes data control according to element declaration.
	 *
	 * @param decl the element declaration.
	 */
	protected void init(ElementDecl decl) {

		// initialize element name
		name = decl.getName();

		// initialize min occurs and maxOccurs
		minOccurs = decl.getMinOccurs();
		// maxOccurs may hold Particle.UNBOUNDED instead of a count. isRepeating checks for that
		// case on its own.
		maxOccurs = decl.getMaxOccurs();

		// initialize nillable
		nillable = decl.isNillable();
	}

	public int getControlType() {
		return dataControlType;
	}

	public String getDataType() {
		return dataType;
	}

	public abstract void setDataType(String dataType) throws DataException;

	public int getMinOccurs() {
		return minOccurs;
	}

	public int getMaxOccurs() {
		return maxOccurs;
	}

	public void setMinOccurs(int minOccurs) {
		// The schema declaration is updated first and the cached field second, so getMinOccurs
		// always reports what the declaration now holds.
		elementDecl.setMinOccurs(minOccurs);
		this.minOccurs = minOccurs;
	}

	public void setMaxOccurs(int maxOccurs) {
		// The declaration and the cached field must stay in step. Change one only through this
		// setter.
		elementDecl.setMaxOccurs(maxOccurs);
		this.maxOccurs = maxOccurs;
	}

	public boolean isNillable() {
		return nillable;
	}

	public void setNillable(boolean nillable) {
		// The declaration and the cached flag are kept in step, as in the occurs setters.
		elementDecl.setNillable(nillable);
		this.nillable = nillable;
	}

	public boolean isRepeating() {
		// The unbounded sentinel is not greater than 1, so it needs its own test. For example,
		// maxOccurs 1 is not repeating, while 5 or unbounded is.
		return (maxOccurs > 1) || (maxOccurs == Particle.UNBOUNDED);
	}

	@SuppressWarnings("unchecked")
	public List<IDataControl> descendent() {
		// Depth-first pre-order: each child comes right before its own subtree. For root with
		// children a(a1) and b the result is a, a1, b. This control itself is not included.
		Vector vector = new Vector();

		for (int i = 0; i < getChildCount(); i++) {
			IDataControl child = getChildAt(i);

			vector.add(child);

			vector.addAll(child.descendent());
		}
		return vector;
	}

	/**
	 * return true if this control is the node or a descendant of it.
	 */
	public boolean isDescendantOf(IDataControl bloodlineNode) {
		// Searches the whole subtree under bloodlineNode, so the cost grows with that subtree's
		// size and not with this control's depth.
		if (bloodlineNode == this) {
			return true;
		}

		for (int i = 0; i < bloodlineNode.getChildCount(); i++) {
			if (isDescendantOf(bloodlineNode.getChildAt(i))) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Implementation of IDataControl#getChildAt(int).
	 *
	 * @param index the index of data control
	 * @return the data control is at to index.
	 */
	public IDataControl getChildAt(int index) {
		if (children == null) {
			// A null list means no child was ever inserted. Any index fails with the same
			// exception type that an out-of-range index gives.
			throw new ArrayIndexOutOfBoundsException("node has no children");
		}

		return children.elementAt(index);
	}

	/**
	 * Implementation of IDataControl#getChildCount().
	 *
	 * @return the number of children.
	 */
	public int getChildCount() {
		if (children == null) {
			return 0;
		}

		return children.size();
	}

	/**
	 * Implementation of IDataControl#getIndexOf(IDataControl).
	 *
	 * @param aChild the child data control
	 * @return index of data control
	 */
	public int getIndexOf(IDataControl aChild) {
		if (aChild == null) {
			throw new IllegalArgumentException("argument is null");
		}
		// Membership is judged by the child's parent pointer, not by scanning the list. A control
		// that is not a child yields -1.
		if (!isChildControl(aChild)) {
			return -1;
		}
		return children.indexOf(aChild); // linear search
	}

	/**
	 * Implementation of IDataControl#getParent().
	 *
	 * @return the parent of current data control.
	 */
	public IDataControl getParent() {
		return parent;
	}

	/**
	 * Implementation of IDataControl#insert(IDataControl, int).
	 *
	 * @param newChild the data control will be inserted.
	 * @param childIndex the location where data control added.
	 */
	public void insert(IDataControl newChild, int childIndex) {
		if (!allowsChildren) {
			throw new IllegalStateException("node does not allow children");
		}
		if (newChild == null) {
			throw new IllegalArgumentException("new child is null");
		}
		if (isNodeAncestor(newChild)) {
			throw new IllegalArgumentException("new child is an ancestor");
		}

		// an index of -1 means the end of the children list
		if (childIndex == -1) {
			// A child already under this control is removed first, which shrinks the list by one.
			// So the end position is count - 1. For example, with 3 children including newChild,
			// the end index becomes 2.
			if (newChild.getParent() == this) {
				childIndex = getChildCount() - 1;
			} else {
				childIndex = getChildCount();
			}
		}

		// get old parent
		IDataControl oldParent = newChild.getParent();

		// Detaching also removes the child's declaration from the old parent's declaration. This
		// method adds no declaration to this control's declaration.
		if (oldParent != null) {
			((AbstractDataControl) oldParent).removeFromParent(newChild);
		}

		// add to new parent
		newChild.setParent(this);

		if (children == null) {
			children = new Vector<IDataControl>();
		}

		// An index greater than the current child count throws ArrayIndexOutOfBoundsException
		// after the child has already been detached and reparented.
		children.insertElementAt(newChild, childIndex);
	}

	/**
	 * Cuts data control from parent.
	 *
	 * @param child chile data control
	 */
	public void cutFromParent(IDataControl child) {
		if (child == null) {
			throw new IllegalArgumentException("argument is null");
		}

		if (!isChildControl(child)) {
			throw new IllegalArgumentException("argument is not a child");
		}

		// get to remove the index of node
		int childIndex = getIndexOf(child);

		// The child's declaration is taken out of this declaration before the control list
		// changes. The index was read while the child was still present.
		SchemaUtility.removeChildElementDecl(this.elementDecl,
				((AbstractDataControl) child).getElementDecl());

		// remove child
		children.removeElementAt(childIndex);

		// set its parent null
		child.setParent(null);
	}

	/**
	 * Removes data control from current data control.
	 *
	 * @param child child data control
	 */
	public void removeFromParent(IDataControl child) {
		cutFromParent(child);

		child = null;
	}

	/**
	 * Implementation of IDataControl#destroy(). Destroys name decl and its
	 * subtree.
	 */
	public void destroy() throws DataException {

		// destroy from data model
		((DataModelImpl) dataModel).destroy(this);

		// destroy children; each destroyed child removes itself from this
		// control, so the first child is taken every time.
		for (int i = 0; i < getChildCount(); i--, i++) {
			// The data model is told first, while this control is still attached. Then each child
			// destroy removes that child from this list, so the loop always takes index 0 until no
			// children remain.
			IDataControl child = getChildAt(i);

			child.destroy();
		}

		// destroy name from parent node.
		IDataControl realParent = getParent();
		// The root has no parent, so only its subtree is torn down.
		if (realParent != null) {
			((AbstractDataControl) realParent).removeFromParent(this);
		}

	}

	/**
	 * Implementation of IDataControl#setParent(IDataControl).
	 *
	 * @param newParent the parent data model.
	 */
	public void setParent(IDataControl newParent) {
		parent = newParent;
	}

	/**
	 * Implementation of IDataControl#copy().
	 *
	 * @throws DataException if the data control cannot be copied.
	 */
	public void copy() throws DataException {
		((DataModelImpl) dataModel).copy(this);
	}

	/**
	 * Implementation of IDataControl#cut().
	 *
	 * @throws DataException if the data control cannot be cut.
	 */
	public void cut() throws DataException {
		((DataModelImpl) dataModel).cut(this);
	}

	/**
	 * Paste copied data control to selected data control in schema tree.
	 *
	 * @return the pasted data control.
	 * @throws DataException if the data control cannot be pasted.
	 */
	public IDataControl paste() throws DataException {

		return ((DataModelImpl) dataModel).paste(this);

	}

	/**
	 * Implementation of IDataControl#moveUp().
	 *
	 * @throws DataException if the data model is read-only or there is no
	 *             space to move up.
	 */
	public void moveUp() throws DataException {

		if (dataModel.isReadonly()) {
			throw new DataException(
					"Move up action is not allowed for read-only data model");
		}

		int offset = -1;
		// Requires a parent. Fails if this is the first child or the only child.
		if (!((AbstractDataControl) parent).isValidMoving(this, offset)) {
			throw new DataException("There is no space to move up.");
		}

		// The schema sequence is reordered before the control list, so both orders agree once the
		// swap below is done.
		ElementDecl parentDecl = ((AbstractDataControl) parent)
				.getElementDecl();
		ElementDecl childDecl = getElementDecl();

		// move ElementDecl index in parent
		moveElementDecl(parentDecl, childDecl, offset);

		// Read before the swap; handleValidMove uses it as the source position.
		int childIndex = parent.getIndexOf(this);

		// move IDataControl index in parent
		((AbstractDataControl) parent).handleValidMove(this, childIndex,
				offset);

	}

	/**
	 * Implementation of IDataControl#moveDown().
	 *
	 * @throws DataException if the data model is read-only or there is no
	 *             space to move down.
	 */
	public void moveDown() throws DataException {

		if (dataModel.isReadonly()) {
			throw new DataException(
					"Move down action is not allowed for read-only data model");
		}

		int offset = 1;
		// Fails if this is the last child or the only child.
		if (!((AbstractDataControl) parent).isValidMoving(this, offset)) {
			throw new DataException("There is no space to move down.");
		}

		ElementDecl parentDecl = ((AbstractDataControl) parent)
				.getElementDecl();
		ElementDecl childDecl = getElementDecl();

		// move ElementDecl index in parent
		moveElementDecl(parentDecl, childDecl, offset);

		int childIndex = parent.getIndexOf(this);

		// move IDataControl index in parent
		((AbstractDataControl) parent).handleValidMove(this, childIndex, offset);
	}

	boolean isValidMoving(IDataControl child, int offset) {

		int childIndex = getIndexOf(child);
		int count = getChildCount();

		// A single child cannot move in either direction.
		if (count == 1) {
			return false;
		}

		if ((offset == -1) && (childIndex == 0)) {
			return false;
		}

		if ((offset == 1) && (childIndex == (count - 1))) {
			return false;
		}

		// Also rejects -1 from getIndexOf when child does not belong to this control.
		return (childIndex >= 0) && (childIndex < count);

	}

	void handleValidMove(IDataControl child, int childIndex, int offset) {

		// Swaps two neighbours. For example, childIndex 2 with offset -1 swaps positions 1 and 2;
		// nothing else moves.
		int index = childIndex + offset;
		IDataControl object = children.get(index);
		children.setElementAt(child, index);
		children.setElementAt(object, childIndex);

	}

	/**
	 * Implementation of IDataControl#setName(String). first step, to update
	 * name of element decl; the second, to update the name of current data
	 * control.
	 *
	 * @param name the data control name.
	 * @throws DataException if it fails to update name of the element
	 */
	public void setName(String name) throws DataException {

		// The declaration is renamed before the cached name, so a DataException from the rename
		// leaves the old name in place.
		if (isNameValid(name)) {
			renameElementDecl(name);

			this.name = name;
		}

	}

	public boolean isNameValid(String name) throws DataException {

		if (DataUtility.isElementNameValid(name)) {
			// Uniqueness is checked against the siblings inside the parent's declaration, so a
			// parent is required.
			if (SchemaUtility.isElementNameUnique(
					((AbstractDataControl) parent).getElementDecl(), name)) {
				return true;
			} else {
				throw new DataException("Name [\"" + name
						+ "\"] already exists");
			}
		}

		return true;

	}

	/**
	 * Gets description of data control.
	 *
	 * @return the data control description.
	 */
	public String getDescription() {
		return SchemaUtility.getDescription(elementDecl);
	}

	/**
	 * Sets description of data control.
	 *
	 * @param description the description of data control.
	 * @throws DataException if it fails to update description of the element
	 */
	public void setDescription(String description) throws DataException {
		try {
			// For a reference, the description goes on the referenced global declaration, which
			// every element that refers to it shares.
			ElementDecl realDecl = elementDecl.getReference();

			if (elementDecl.isReference()) {
				SchemaUtility.setDescription(realDecl, description);
			} else {
				SchemaUtility.setDescription(elementDecl, description);
			}

			// updates schema data model.
			elementDecl.validate();

		} catch (ValidationException e) {
			throw new DataException("Failed to update description of the element!", e);
		}
	}

	/**
	 * Implementation of IDataControl#isReferenceDataType()
	 *
	 * @return true if data type is reference control, false otherwise.
	 */
	public boolean isReferenceDataType() {

		boolean isReferenceDataType = false;

		XMLType xmlType = elementDecl.getType();
		// A simple type counts as a reference unless its name is in DATA_TYPE_LIST. A complex type
		// counts only when it is a named type that is global in the schema.
		if (xmlType.isSimpleType()) {
			isReferenceDataType = !IDataConstants.DATA_TYPE_LIST
					.contains(getDataType());
		} else if (xmlType.isComplexType()) {
			String typeName = xmlType.getName();

			isReferenceDataType = (typeName != null)
					&& (elementDecl.getSchema().getComplexType(typeName) != null);
		}

		return isReferenceDataType;
	}

	/**
	 * Renames element declaration.
	 *
	 * @param name new name of data control.
	 * @throws DataException if it fails to rename element declaration.
	 */
	protected void renameElementDecl(String name) throws DataException {
		// A referenced declaration is removed and added back around setName because the schema
		// holds global elements under their names. Renaming it in place would leave it filed under
		// the old name.
		if (elementDecl.isReference()) {
			try {
				// get real element declaration
				ElementDecl realDecl = elementDecl.getReference();

				Schema schema = elementDecl.getSchema();

				// remove before rename.
				schema.removeElement(realDecl);

				// rename element name
				realDecl.setName(name);

				// add back to schema
				schema.addElementDecl(realDecl);

				// set real declaration
				elementDecl.setReference(realDecl);
			} catch (SchemaException ex) {
				throw new DataException(ex);
			}
		} else {
			elementDecl.setName(name);
		}
	}

	/**
	 * Moves a child element decl inside the sequence group of its parent
	 * element decl.
	 *
	 * @param parentDecl parent data control
	 * @param childDecl child data control
	 * @param offset offset from child index to the child index after moving.
	 * @throws DataException if the sequence group cannot be rebuilt
	 */
	private static void moveElementDecl(ElementDecl parentDecl,
			ElementDecl childDecl, int offset) throws DataException {

		XMLType type = parentDecl.getType();

		if (type instanceof ComplexType) {
			ComplexType complexType = (ComplexType) type;

			Group sequenceGroup = SchemaUtility
					.findSequenceGroup(complexType);
			if (sequenceGroup != null) {
				ContentModelGroup contentModelGroup = sequenceGroup
						.getContentModelGroup();

				// A new sequence group is built and swapped in for the old one instead of editing
				// the particles in place.
				Group group = new Group();
				group.setOrder(Order.sequence);

				int nodeIndex = -1;

				// get particles lists from contentModelGroup
				int size = contentModelGroup.getParticleCount();
				Vector particleList = new Vector(size);
				for (int i = 0; i < size; i++) {
					Particle particle = contentModelGroup.getParticle(i);
					// particle is super class of ElementDecl and Group, so
					// particle can only stored in vector.
					if (childDecl == particle) {
						nodeIndex = i;
					}

					particleList.addElement(particle);
				}

				// a single particle cannot be moved.
				if (particleList.size() == 1) {
					// These guards repeat the checks in isValidMoving against the schema's own
					// particle order, which can differ from the control list.
					return;
				}

				// the particle is already at the boundary in the move
				// direction.
				if ((offset == -1) && (nodeIndex == 0)) {
					return;
				} else if ((offset == 1) && (nodeIndex == (size - 1))) {
					return;
				}

				int index = -1;
				if (offset == -1) {
					index = nodeIndex - 1;
				} else if (offset == 1) {
					index = nodeIndex + 1;
				}

				// swap Particle inside particle list, offset decides the
				// direction of swap operation.
				if (index >= 0) {
					// store current index of particle.
					Particle particle = (Particle) particleList
							.elementAt(nodeIndex);

					// swap elements inside particle list.
					particleList.setElementAt(particleList.elementAt(index),
							nodeIndex);
					particleList.setElementAt(particle, index);
				}

				// adds particles into new group
				try {
					for (int i = 0; i < particleList.size(); i++) {
						Object obj = particleList.elementAt(i);
						if (obj instanceof ElementDecl) {
							group.addElementDecl((ElementDecl) obj);
						} else if (obj instanceof Group) {
							group.addGroup((Group) obj);
						}
					}

					// remove original sequence group, and
					// add newly, updated sequence group.
					complexType.removeGroup(sequenceGroup);
					complexType.addGroup(group);

				} catch (SchemaException ex) {
					throw new DataException(ex);
				}
			}
		}
	}

	/**
	 * Implementation of IDataControl#add(IDataControl).
	 *
	 * @param newChild the data control added to current data control(node).
	 */
	public void add(IDataControl newChild) {
		if ((newChild != null) && (newChild.getParent() == this)) {
			// Same end-of-list rule as insert with -1: an existing child is detached first, so
			// count - 1 is the end position.
			insert(newChild, getChildCount() - 1);
		} else {
			insert(newChild, getChildCount());
		}
	}

	/**
	 * Returns true if anObject is a child of this node. Returns false if this
	 * node is a leaf or if anObject is not a child of this node.
	 *
	 * return true if this node contains the specified child
	 */
	private boolean isChildControl(IDataControl aChild) {
		boolean retval;

		if (aChild == null) {
			retval = false;
		} else {
			if (getChildCount() == 0) {
				retval = false;
			} else {
				// Relies on the parent pointer, which insert and cutFromParent keep in step with
				// the children list.
				retval = (aChild.getParent() == this);
			}
		}

		return retval;
	}

	/**
	 * The the list of data control from ancestor node to current control.
	 *
	 * @return the controls from the root down to this control.
	 */
	public IDataControl[] getPath() {
		return getPathToRoot(this, 0);
	}

	/**
	 * Builds the parents of node up to and including the root data control.
	 * The returned array starts with the root and ends with the given control.
	 */
	protected IDataControl[] getPathToRoot(IDataControl aChild, int depth) {
		IDataControl[] retNodes;

		/* Check for null, in case someone passed in a null node, or
		 they passed in an element that isn't rooted at parent */
		if (aChild == null) {
			// The array is sized at the top of the recursion, where depth equals the number of
			// controls walked. For example, root, a, b gives length 3.
			if (depth == 0) {
				retNodes = null;
			} else {
				retNodes = new IDataControl[depth];
			}
		} else {
			depth++;
			retNodes = getPathToRoot(aChild.getParent(), depth);
			// Filled from the back while the recursion returns, so index 0 holds the root and the
			// last slot holds aChild.
			retNodes[retNodes.length - depth] = aChild;
		}
		return retNodes;
	}

	/**
	 * The the list of ElemnetDecl from ancestor node to current control.
	 *
	 * @return the element declarations from the root down to this control.
	 */
	private ElementDecl[] getElementDeclPath() {
		IDataControl[] nodes = getPath();

		ElementDecl[] elementDecls = new ElementDecl[nodes.length];

		for (int i = 0; i < nodes.length; i++) {
			elementDecls[i] = ((AbstractDataControl) nodes[i]).getElementDecl();
		}

		return elementDecls;
	}

	/**
	 * Implementation of IDataControl#getXPath(). The locator string is
	 * splitted by '/'.
	 *
	 * @return the locator string of current data control.
	 */
	public String getXPath() {
		StringBuffer writeXPath = new StringBuffer();

		ElementDecl[] elementDecls = getElementDeclPath();

		for (ElementDecl elementDecl : elementDecls) {
			String name = elementDecl.getName();

			// Declarations with a null or empty name add no step. For example, a path root(""),
			// order, item gives "/order/item".
			if ((name != null) && (name.length() > 0)) {
				writeXPath.append("/").append(name);
			}
		}

		return writeXPath.toString();
	}

	/**
	 * Returns true if anotherNode is an ancestor of this node -- if it is this
	 * node, its parent, or an ancestor of its parent.
	 */
	public boolean isNodeAncestor(IDataControl anotherNode) {
		if (anotherNode == null) {
			return false;
		}

		IDataControl ancestor = this;

		// Includes this control itself, so insert also rejects adding a control under itself.
		do {
			if (ancestor == anotherNode) {
				return true;
			}
		} while ((ancestor = ancestor.getParent()) != null);

		return false;
	}

	/**
	 * Implementation of IDataControl#getName().
	 *
	 * @return the data control name.
	 */
	public String getName() {
		return name;
	}

	/**
	 * Gets element declaration.
	 *
	 * @return the element declaration.
	 */
	public ElementDecl getElementDecl() {
		return elementDecl;
	}

	/**
	 * Gets default value of current data control.
	 *
	 * @return the default value of current data control
	 */
	public DefaultValue getDefaultValue() {
		return defaultValue;
	}

	/**
	 * Gets singleDefaultValue of current data control.
	 *
	 * @return the single default value of current data control
	 */
	public String getSingleDefaultValue() {
		// The base class keeps no default values. Subclasses that hold them override these four
		// methods.
		return "";
	}

	/**
	 * Sets the singleDefaultValue of current data control.
	 *
	 * @param singleDefaultValue single default value of current data control.
	 * @throws DataException if it fails to remove or add the value to attribute
	 *             default of data control schema.
	 */
	public void setSingleDefaultValue(String singleDefaultValue) throws DataException {
	}

	public String getMultiDefaultValueAt(int index) {
		return "";
	}

	public void setMultiDefaultValueAt(String multiDefaultValue, int index) throws DataException {
	}

	public void evaluateCalculateFormula(String formula, Object nodeToExpandTo) throws DataException {

	}

	public void validate() throws DataException {
		// Set to true before validating, so a later successful validate clears an earlier failure.
		isValid = true;
		try {
			elementDecl.validate();
		} catch (ValidationException e) {
			isValid = false;
			throw new DataException("The data definition of data control[" + elementDecl.getName() + "] is invalid!");
		}
	}

	/**
	 * get date control validate state
	 *
	 * @return true if data control valid; false otherwise.
	 */
	public boolean isValid() {
		return isValid;
	}

	public String toString() {
		return getXPath();
	}
}
