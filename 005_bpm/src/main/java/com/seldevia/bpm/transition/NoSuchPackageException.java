/*
 * Raised by TransitionState when the package query returns no row; it keeps the missing package
 * name for callers.
 */
package com.seldevia.bpm.transition;

import com.seldevia.fc.common.DfException;

final class NoSuchPackageException extends DfException
{
    public NoSuchPackageException(String packageName)
    {
        super("DM_API_E_EXIST", new Object[] { packageName, "Package" });
        this.packageName = packageName;
    }
    

    public String getPackageName()
    {
        return packageName;
    }
    
    
    private String packageName;    
}
