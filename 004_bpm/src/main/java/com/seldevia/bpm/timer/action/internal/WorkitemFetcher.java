package com.seldevia.bpm.timer.action.internal;

import com.seldevia.fc.common.DfException;

import java.util.List;

/**
 * This interface is responsible for fetching workitems.
 */
public interface WorkitemFetcher
{
    /**
     * May return null; callers treat that as having no workitems.
     */
    List getWorkitems() throws DfException;
}
