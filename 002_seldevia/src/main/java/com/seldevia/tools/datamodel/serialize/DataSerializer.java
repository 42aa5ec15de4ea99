/*
 * Contract for writing a model to a byte stream set beforehand.
 */
package com.seldevia.tools.datamodel.serialize;

import java.io.IOException;
import java.io.OutputStream;

public interface DataSerializer {
	public void setOutputByteStream(OutputStream out);

	public void serialize(Object model) throws IOException;
}
