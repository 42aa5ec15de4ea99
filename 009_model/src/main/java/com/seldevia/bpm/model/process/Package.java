/*
 * A process data item typed by an external reference, with its structure described by a
 * PackageSchema.
 */
package com.seldevia.bpm.model.process;

import com.seldevia.bpm.model.common.ExternalReference;

public interface Package extends ProcessDataItem{
	PackageSchema getSchema();
	void setSchema(PackageSchema value);
	ExternalReference getType();
	void setType(ExternalReference value);
}
