/*
 * Carries process filter values: object name, version label, whether to show all versions, and
 * which definition states to show. The constructor sets them once and there are no setters, so a
 * criteria object keeps the same values for its whole life.
 */
package com.seldevia.bpm.processlist;

/**
 * A class to pass process filter specifications into IProcessListFactory.
 */

public class ProcessListCriteria
{
   /*
    * Which process definition states to show.
    */
    public enum DefinitionStateValues
    {
        SHOW_ALL,
        SHOW_INSTALLED,
        SHOW_VALIDATED,
        SHOW_DRAFT,
        SHOW_NOT_INSTALLED;
    }

    private String m_objectName;
    private String m_versionLabel;
    private boolean m_showAllVersions;
    private DefinitionStateValues m_definitionState;

    /**
     * Stores the arguments exactly as given with no checks, so a null name, label or state is
     * handed on unchanged to readers such as IProcessListFactory.
     */
    public ProcessListCriteria(
                               String theObjectName,
                               boolean showAllVersions,
                               String aVersionLabel,
                               DefinitionStateValues theState)
    {
        m_objectName = theObjectName;
        m_showAllVersions = showAllVersions;
        m_versionLabel = aVersionLabel;
        m_definitionState = theState;
    }

    public String getObjectName()
    {
        return (m_objectName);
    }

    public String getVersionLabel()
    {
        return (m_versionLabel);
    }

    public boolean isShowAllVersions()
    {
        return (m_showAllVersions);
    }

    public DefinitionStateValues getDefinitionState()
    {
        return (m_definitionState);
    }
}
