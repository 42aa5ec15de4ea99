package com.seldevia.bpm.utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.exolab.castor.xml.schema.ComplexType;
import org.exolab.castor.xml.schema.ElementDecl;
import org.exolab.castor.xml.schema.Schema;
import org.exolab.castor.xml.schema.SimpleType;
import org.exolab.castor.xml.schema.XMLType;
import org.exolab.castor.xml.schema.reader.SchemaReader;

/**
 * 
 * Utility class for inspecting XML Schemas.
 * 
 *
 */

public class SchemaInspector {

	/**
	 * Keyed by target namespace, so at most one schema per namespace is held; a null namespace is
	 * a single key of its own.
	 */
	private Map<String, Schema> schemas;

	/**
	 * Default Constructor. You must call addSchema to initialize the object.
	 */
	public SchemaInspector() {
		this.schemas = new HashMap<String, Schema>();
	}

	/**
	 * Single argument constructor that accepts a vector of schemas to inspect.
	 * 
	 * @param theSchemas
	 *            a vector of schemas to inspect
	 */
	public SchemaInspector(final Vector theSchemas) {
		// A later schema in the vector with the same target namespace replaces an earlier one,
		// unlike addSchema, which keeps the first.
		this.schemas = new HashMap<String, Schema>();
		for (int i = 0; i < theSchemas.size(); i++) {
			final Schema schema = (Schema) theSchemas.get(i);
			this.schemas.put(schema.getTargetNamespace(), schema);
		}
	}

	/**
	 * Single argument construct which accepts a Map of Schemas.
	 * 
	 * @param theSchemas
	 *            the map of schemas.
	 */
	public SchemaInspector(final Map<String, Schema> theSchemas) {
		// The caller's map is used as is, so schemas added here show up in the caller's map and
		// changes made there show up here.
		this.schemas = theSchemas;
	}

	/**
	 * Loads and adds a new schema to the list of schemas that we use to inspect
	 * the types. Use this method if you did not use the constructor that
	 * accepts a vector of schemas.
	 * 
	 * @param theSchemaLocation
	 *            the URI or file path that points to a schema that you want to
	 *            load. If a schema with the same target namespace is already
	 *            present, the existing one is kept.
	 * @throws IOException
	 *             if the URI or file path that points to a schema cannot be
	 *             located.
	 */
	public void addSchema(final String theSchemaLocation) throws IOException {
		// A null or empty location is ignored silently rather than reported as an error.
		if (theSchemaLocation == null || theSchemaLocation.length() == 0) {
			return;
		}
		final SchemaReader schemaReader = new SchemaReader(theSchemaLocation);
		final Schema schema = schemaReader.read();
		final String targetNameSpace = schema.getTargetNamespace();
		// The first schema loaded for a namespace wins; reading a second schema for it still costs
		// a full parse, and the result is dropped.
		if (!this.schemas.containsKey(targetNameSpace)) {
			this.schemas.put(targetNameSpace, schema);
		}
	}

	/**
	 * This will locate a schema with the targetNamespace that you provide. This
	 * will only return schemas that were provided when the class was
	 * instantiated. Schemas that are via the &lt;import&gt; or &lt;include&gt;
	 * tag will be ignored.
	 * 
	 * @param theTargetNamespace
	 *            an identifier that uniquely identifies a schema that was
	 *            loaded via the constructor.
	 * @return the schema that was loaded in the constructor with the identifier
	 *         specified. Returns null if not found.
	 */
	public Schema getSchema(final String theTargetNamespace) throws IOException {
		// A null or empty namespace always returns null, even when a schema without a target
		// namespace is held under the null key.
		if (theTargetNamespace == null || theTargetNamespace.length() == 0) {
			return null;
		}
		if (this.schemas.containsKey(theTargetNamespace)) {
			return this.schemas.get(theTargetNamespace);
		}
		return null;
	}

	/**
	 * Returns a vector of all of the schemas that were loaded. This will only
	 * return schemas that were provided when the class was instantiated.
	 * Schemas that are via the &lt;import&gt; or &lt;include&gt; tag will be
	 * ignored.
	 * 
	 * @return a vector that contains the schemas.
	 */
	public Vector<Schema> getSchemas() {
		// The vector is a fresh copy, so changing it does not change the schemas held here.
		return new Vector(this.schemas.values());
	}

	/**
	 * Locates a type with the identifier and namespace provided. This will only
	 * return schemas that were provided when the class was instantiated.
	 * Schemas that are via the &lt;import&gt; or &lt;include&gt; tag will be
	 * ignored.
	 * 
	 * @param theTargetNamespace
	 *            an URI which identifies the schema where the type is located
	 * @param theId
	 *            an identifier that references the type, e.g. 'myTypeId'
	 * @return the type if located, and null if not.
	 */
	public XMLType getType(final String theTargetNamespace, final String theId) {

		// Every schema is scanned even though the map is keyed by namespace; the first schema
		// whose namespace matches and which defines the type wins.
		final Iterator idIterator = this.schemas.keySet().iterator();
		while (idIterator.hasNext()) {
			final Schema schema = this.schemas.get(idIterator.next());
			// Throws NullPointerException when theTargetNamespace is null.
			if (theTargetNamespace.equals(schema.getTargetNamespace())
					&& schema.getType(theId) != null) {
				final XMLType type = schema.getType(theId);
				if (type != null) {
					return type;
				}
			}
		}
		return null;
	}

	/**
	 * Returns every complex type that extends the named type, directly or through further
	 * extensions, with deeper descendants placed before their own base.
	 */
	public List getExtensionTypes(final String theTargetNamespace,
			final String theId) {
		final ArrayList list = new ArrayList();
		this.addExtensionTypes(theId, theTargetNamespace, list);
		return list;
	}

	/**
	 * Recursive walk: for each type that extends the given base, its own extensions are collected
	 * first and then the type itself is added.
	 */
	private void addExtensionTypes(final String theId,
			final String theTargetNamespace, final List theList) {
		final Iterator idIterator = this.schemas.keySet().iterator();
		while (idIterator.hasNext()) {
			final Schema schema = schemas.get(idIterator.next());
			final Enumeration complexTypes = java.util.Collections.enumeration(schema.getComplexTypes());
			while (complexTypes.hasMoreElements()) {
				final ComplexType complexType = (ComplexType) complexTypes
						.nextElement();
				// Only types derived by extension are followed; restrictions are skipped.
				if ("extension".equals(complexType.getDerivationMethod())) {
					final String typeName = complexType.getBaseType().getName();
					final String namespace = complexType.getBaseType()
							.getSchema().getTargetNamespace();
					// The duplicate check comes before recursion, so a type already in the list is
					// not expanded again; this check is the only guard against revisiting types.
					if (theId.equals(typeName)
							&& theTargetNamespace.equals(namespace)
							&& !this.isComplexTypeInList(theList, complexType)) {
						this.addExtensionTypes(complexType.getName(),
								complexType.getSchema().getTargetNamespace(),
								theList);
						theList.add(complexType);
					}
				}
			}
		}
	}

	/**
	 * Types are compared by name and target namespace, not by identity, so equal copies from
	 * different schema objects count as the same type.
	 */
	private boolean isComplexTypeInList(final List<ComplexType> theList,
			final ComplexType theComplexType) {
		for (final ComplexType compType2 : theList) {

			if (compType2.getName().equals(theComplexType.getName())
					&& compType2.getSchema().getTargetNamespace()
							.equals(theComplexType.getSchema()
									.getTargetNamespace())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Locates a simple type within the schemas that were loaded. Simple types
	 * are types that are defined using a &lt;simpleType&gt; tag within the
	 * schema. They include elements such as 'string', 'int', and 'double' which
	 * are defined within the XMLSchema schema. This will only return schemas
	 * that were provided when the class was instantiated. Schemas that are via
	 * the &lt;import&gt; or &lt;include&gt; tag will be ignored.
	 * 
	 * @param theTargetNamespace
	 *            the namespace of the schema to locate the type in
	 * @param theId
	 *            the name of the simple type, e.g. 'string', 'int', 'double'.
	 * @return the simple type with the name provided, or null if not found
	 */
	public SimpleType getSimpleType(final String theTargetNamespace,
			final String theId) {

		final Iterator idIterator = this.schemas.keySet().iterator();
		while (idIterator.hasNext()) {
			final Schema schema = this.schemas.get(idIterator.next());
			// Only simple types declared directly in the matching schema are searched, and the
			// match is on exact name.
			if (theTargetNamespace.equals(schema.getTargetNamespace())) {
				final Enumeration simpleTypes = java.util.Collections.enumeration(schema.getSimpleTypes());
				while (simpleTypes.hasMoreElements()) {
					final SimpleType simpleType = (SimpleType) simpleTypes
							.nextElement();
					if (theId.equals(simpleType.getName())) {
						return simpleType;
					}
				}
			}
		}
		return null;
	}

	/**
	 * Locates an element with the identifier and namespace provided within the
	 * schemas provided. This will only return schemas that were provided when
	 * the class was instantiated. Schemas that are via the &lt;import&gt; or
	 * &lt;include&gt; tag will be ignored.
	 * 
	 * @param theTargetNamespace
	 *            the schema namespace this element can be found in
	 * @param theId
	 *            the id of the element to locate
	 * @return the ElementDecl which represents the element located.
	 */
	public ElementDecl getElementDecl(final String theTargetNamespace,
			final String theId) {
		// Like getType, the first matching schema wins, and a null namespace throws
		// NullPointerException.
		final Iterator idIterator = this.schemas.keySet().iterator();
		while (idIterator.hasNext()) {
			final Schema schema = this.schemas.get(idIterator.next());
			if (theTargetNamespace.equals(schema.getTargetNamespace())
					&& schema.getElementDecl(theId) != null) {
				final ElementDecl element = schema.getElementDecl(theId);
				if (element != null) {
					return element;
				}
			}
		}
		return null;
	}
}
