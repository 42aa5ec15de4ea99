/*
 * Persistence error for a lock that could not be acquired in time; it carries the thread that held
 * the lock and names it in the message when both key and type are known.
 */
package com.seldevia.bpm.engine.persistence.exceptions;

public class LockTimeOutException extends PersistenceException {

	private Thread lockingThread;

	public LockTimeOutException(Object objectId, Thread lockingThread) {
		super(objectId);
		this.lockingThread = lockingThread;
	}

	public LockTimeOutException(Object objectId, String objectType,
			Thread lockingThread) {
		super(objectId, objectType);
		this.lockingThread = lockingThread;
	}

	public LockTimeOutException(String s) {
		super(s);
	}

	@Override
	public String getMessage() {
		// With type "Workflow" and key "42" the text reads "Timed out while acquiring lock on the
		// object Workflow : 42 which is locked by the thread " plus the holder's name; the string
		// constructor leaves key and type null and takes the else branch.
		if (super.getObjectKey() != null && super.getObjectType() != null) {
			return "Timed out while acquiring lock on the object "
					+ super.getMessage() + " which is locked by the thread "
					+ lockingThread.getName();
		} else {
			return super.getMessage();
		}
	}

	@Override
	public String toString() {
		if (super.getObjectKey() != null && super.getObjectType() != null) {
			return "Timed out while acquiring lock on the object "
					+ super.toString() + " which is locked by the thread "
					+ lockingThread.getName();
		} else {
			return super.toString();
		}
	}
}
