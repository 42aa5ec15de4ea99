package com.seldevia.bpm.utils;

import java.io.FileInputStream;
import java.util.Enumeration;
import java.util.Vector;

import org.exolab.castor.xml.schema.Schema;

/**
 * 
 * Utility class for the inspection of Schemas.
 * 
 *
 */

public class SchemaInspectorUtils {
	/**
	 * Namespace constant for the XMLNS namespace.
	 */
	public static final String XMLNS_NAMESPACE_URI = "http://www.w3.org/2000/xmlns/";

	/**
	 * Returns a vector of the schema specified and all schemas it imports,
	 * directly or indirectly.
	 * 
	 * @param theSchema
	 *            the schema to start from
	 * @return the vector of schemas
	 */
	public static Vector getSchemas(final Schema theSchema) {
		// A null schema yields an empty vector rather than null.
		if (theSchema != null) {
			return SchemaInspectorUtils.addSchema(theSchema);
		} else {
			return new Vector();
		}
	}

	private static Vector addSchema(final Schema theSchema) {
		final Vector vector = new Vector();
		vector.add(theSchema);
		SchemaInspectorUtils.addImportedSchema(theSchema, vector);
		return vector;
	}

	/**
	 * Depth-first walk over imports; the contains check stops cycles, where A imports B and B
	 * imports A, from recursing forever.
	 */
	private static void addImportedSchema(final Schema theSchema,
			final Vector theVector) {
		final Enumeration enumeration = java.util.Collections.enumeration(theSchema.getImportedSchema());
		while (enumeration.hasMoreElements()) {
			final Schema schema = (Schema) enumeration.nextElement();
			// Vector.contains uses equals, so two distinct Schema objects that are equal count as
			// a single schema.
			if (!theVector.contains(schema)) {
				theVector.add(schema);
				SchemaInspectorUtils.addImportedSchema(schema, theVector);
			}
		}
	}

	public static void main(final String[] args) {
		try {
			final Vector theSchemas = SchemaInspectorUtils.getSchemas(SchemaUtils
					.loadSchema(new FileInputStream("C:\\temp\\example.xsd")));
			System.out.println("Added : " + theSchemas.size() + " schemas.");
		} catch (final Exception e) {
			e.printStackTrace();
		}
	}
}
