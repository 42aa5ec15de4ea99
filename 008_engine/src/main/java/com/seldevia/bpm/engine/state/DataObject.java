package com.seldevia.bpm.engine.state;

/**
 * DataObject is a generic base class that represents a persistent design object in the Process Engine.
 */
public abstract class DataObject<U,V> {

	/**
	 * Return the version number for this object.
	 * @return version number
	 */
	public abstract long getVersion();

	/**
	 * Update the version number for this object.
	 **/
	public abstract void updateVersion();

	/**
	 * Get the object key.
	 * @return object key
	 */
	public abstract U getKey();

	/**
	 * Clones the object.
	 * @return V cloned object
	 */
	public abstract V cloneObject();

	/**
	 * This method determines if the specified DataObject
	 * is equivalent to this one.
	 */
	@Override
	public boolean equals(Object dataObject) {

		// Also returns false for null, because instanceof is false for null.
		if ( !(dataObject instanceof DataObject) ) {
			return false;
		}
		@SuppressWarnings("unchecked")
		DataObject<U,V> dataObjectCasted = (DataObject<U,V>) dataObject;
		// Equality rests only on the key, not on version or contents; getKey must not return null
		// or this throws.
		return getKey().equals(dataObjectCasted.getKey());
	}

	/**
	 * Returns the hash code value for this object.
	 */
	@Override
	public int hashCode() {

		// Kept consistent with equals by hashing the same key, so objects with equal keys land in
		// the same hash bucket.
		return getKey().hashCode();
	}

}
