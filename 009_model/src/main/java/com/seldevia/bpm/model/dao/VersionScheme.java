package com.seldevia.bpm.model.dao;

/**
 * Used to identify nextversion label in case process is check-in so that
 * appropriate next version label is set by workflow
 * 
 * @see SinglePassProcessModelDAO#checkin(com.seldevia.fc.client.IDfSession,
 *      com.seldevia.fc.common.IDfId,
 *      com.seldevia.bpm.model.process.Process, VersionScheme)
 * @see MultiPassProcessModelDAO#checkin(com.seldevia.fc.client.IDfSession,
 *      com.seldevia.bpm.IDfProcessEx,
 *      com.seldevia.bpm.model.process.Process, VersionScheme)
 */
public class VersionScheme {

	/**
	 * Depends on last version. If major number is assigned then increase MY.
	 */
	public static final VersionScheme MAJOR_VERSION = new VersionScheme(VersionScheme.VersionStamp.MAJOR);

	/**
	 * Depends on last version. If minor number is assigned then increase Y.
	 */
	public static final VersionScheme MINOR_VERSION = new VersionScheme(VersionScheme.VersionStamp.MINOR);

	/**
	 * Doesn't change last version. But may change by +0.n if its newly created.
	 */
	public static final VersionScheme SAME_VERSION = new VersionScheme(VersionScheme.VersionStamp.SAME);

	/**
	 * This is private, so callers see the stamp only through the is methods. UNKNOWN marks a
	 * scheme built from a label.
	 */
	private static enum VersionStamp {
		MAJOR, MINOR, SAME, UNKNOWN;
	}

	private String versionLabel;
	/**
	 * This is UNKNOWN for label-based schemes, so all three is methods return false for them.
	 */
	private VersionScheme.VersionStamp versionStamp = VersionScheme.VersionStamp.UNKNOWN;

	/**
	 * Creates a VersionScheme based on the specified version label; the label
	 * should follow standard Documentum version labeling ("x.y"). null is also
	 * a valid label; is that case, the default versioning behavior will be
	 * applied: set the minor version number if the previous one is the current
	 * branch or create a new branch and set the version number to that of the
	 * current version number +0.n.
	 * 
	 * @param pVersionLabel
	 *            the new version label
	 */
	public VersionScheme(String pVersionLabel) {
		// The label is stored as given and is not parsed or checked, and null is kept.
		versionLabel = pVersionLabel;
	}

	/**
	 * Returns null for the shared constants, since only the stamp is set there.
	 */
	public String getVersionLabel() {
		return versionLabel;
	}

	public boolean isMajorVersion() {
		return (versionStamp == VersionScheme.VersionStamp.MAJOR);
	}

	public boolean isMinorVersion() {
		return (versionStamp == VersionScheme.VersionStamp.MINOR);
	}

	public boolean isSameVersion() {
		return (versionStamp == VersionScheme.VersionStamp.SAME);
	}

	/**
	 * This is used only by the three constants, which leaves versionLabel null.
	 */
	private VersionScheme(VersionScheme.VersionStamp pVersionStamp) {
		versionStamp = pVersionStamp;
	}
}
