package com.seldevia.bpm.timer.action.internal;

import com.seldevia.fc.common.DfException;

import java.util.List;

/**
 * Returns package objects.
 */
public interface PackageFetcher
{
    /**
     * 
     * @return List of package objects
     * @throws DfException 
     */
    public List getPackages() throws DfException;
}
