/*
 * Checked exception that stores a missing package's name and builds its message from it.
 */
package com.seldevia.bpm.engine.runtime.exceptions;

/**
 * Mandatory package is missing.
 * 
 *
 */
public class MandatoryPackagesMissingException extends Exception {
	
	String pkgName;
	
	public MandatoryPackagesMissingException(String pkgName) {
		this.pkgName = pkgName;
	}
	
	@Override
	public String getMessage()
	{
		String message = "Package ";
		// For pkgName "docs" this gives "Package docs is missing " with a trailing space.
		return message.concat(pkgName).concat(" is missing ");
	}
	
	public String getPkgName()
	{
		return pkgName;
	}

}
