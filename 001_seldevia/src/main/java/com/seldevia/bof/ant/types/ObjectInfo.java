/*
 * Holder that pairs an object name with its repository id, visible only inside this package.
 */
package com.seldevia.bof.ant.types;

import com.seldevia.fc.common.IDfId;

class ObjectInfo
{
	String objectName = null;
	IDfId objectId = null;
}
