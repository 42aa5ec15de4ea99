package com.seldevia.bpm.rtutil;

import java.io.IOException;
import java.io.InputStream;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * ActivityEntityResolver is used to resolve the location of the
 * activity definition schema so that we can validate the XML
 * against the schema.
 * 
 */
class ActivityEntityResolver implements EntityResolver {
 /**
  * Create an input source for the schema file.
  * 
  * @param publicId
  *          public ID.
  * @param systemId
  *          system ID.
  * @return InputSource
  */
 public InputSource resolveEntity(String publicId, String systemId)
   throws SAXException, IOException {
  InputStream schemaStream;

  // The same schema is returned whatever publicId and systemId are. If the resource is absent, the
  // stream is null and the InputSource has no byte stream.
  schemaStream = ActivityDefinition.class.getResourceAsStream("/activity.xsd"); //$NON-NLS-1$
  return (new InputSource(schemaStream));
 }
}
