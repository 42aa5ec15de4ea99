/*
 * Record of a package's name, type, flag and optional port name, set only through the
 * constructors.
 */
package com.seldevia.bps.mapper;

public class PackageInfo {
	private String packageName;
	private String packageType;
	private String portName;
	private int packageFlag;

	/**
	 * The port name is left null; the four-argument constructor gives one.
	 */
	public PackageInfo(String name, String type, int packageFlag) {
		packageName = name;
		packageType = type;
		this.packageFlag = packageFlag;
		portName = null;
	}

	public PackageInfo(String name, String type, String portName, int packageFlag) {
		this.packageName = name;
		this.packageType = type;
		this.packageFlag = packageFlag;
		this.portName = portName;
	}

	public String getPackageName() {
		return packageName;
	}

	public String getPackageType() {
		return packageType;
	}
	public int getPackageFlag() {
		return packageFlag;
	}

	public String getPortName() {
		return portName;
	}

}
