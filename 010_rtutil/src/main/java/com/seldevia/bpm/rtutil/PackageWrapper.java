/*
 * Stores the components and notes of a package in parallel vectors, three for each kind, where one
 * index across a kind's three vectors describes one item. The add methods append to all three
 * vectors of a kind at once, the getters read one entry by index, and the counts report how many
 * items have been added.
 */
package com.seldevia.bpm.rtutil;

import java.util.Vector;

/**
 * This class holds the components and notes of a package.
 */

public class PackageWrapper
{
    /**
     * The three component vectors always have the same length, because only addComponent appends
     * to them and it adds one entry to each, so index i describes the same component in all three.
     */
    private Vector m_componentId = null;        // List of component ids
    private Vector m_componentName = null;      // List of object_name
    private Vector m_componentChronId = null;   // List of chronicle ids
    private Vector m_noteId = null;             // List of note ids
    private Vector m_noteWriter = null;         // List of note writers
    /**
     * Holds the note argument passed to addNote, kept at the same index as that note's id and
     * writer.
     */
    private Vector m_noteFlag = null;           // List of notes
    /**
     * Every getter returns this for an index out of range, so a caller cannot tell a missing entry
     * from a stored empty string.
     */
    private String m_defaultStr = "";

    // Constructor
    public PackageWrapper()
    {
        // The vectors must exist before any accessor runs, since the getters and counts call
        // size() on them.
        createVectors();
    }

    //////////////////////////////////////////////////////////////////////////
    // Public methods
    //////////////////////////////////////////////////////////////////////////

    // Accessor methods
    public String getComponentId( int idx )
    {
        // With two components stored, getComponentId(2) and getComponentId(-1) both return ""
        // instead of throwing.
        if (idx >= 0 && idx < m_componentId.size())
        {
            return (String)m_componentId.get(idx);
        }
        else
        {
            return m_defaultStr;
        }
    }

    public String getComponentName( int idx )
    {
        if (idx >= 0 && idx < m_componentName.size())
        {
            return (String)m_componentName.get(idx);
        }
        else
        {
            return m_defaultStr;
        }
    }

    public String getComponentChronId( int idx )
    {
        if (idx >= 0 && idx < m_componentChronId.size())
        {
            return (String)m_componentChronId.get(idx);
        }
        else
        {
            return m_defaultStr;
        }
    }

    public String getNoteId( int idx )
    {
        if (idx >= 0 && idx < m_noteId.size())
        {
            return (String)m_noteId.get(idx);
        }
        else
        {
            return m_defaultStr;
        }
    }

    public String getNoteWriter( int idx )
    {
        if (idx >= 0 && idx < m_noteWriter.size())
        {
            return (String)m_noteWriter.get(idx);
        }
        else
        {
            return m_defaultStr;
        }
    }

    public String getNoteFlag( int idx )
    {
        if (idx >= 0 && idx < m_noteFlag.size())
        {
            return (String)m_noteFlag.get(idx);
        }
        else
        {
            return m_defaultStr;
        }
    }

    // Accessor methods to add new package items
    public void addComponent( String componentId, String componentName, String componentChronId )
    {
        // Vector accepts null, so a null argument is stored as given and the matching getter later
        // returns null rather than "".
        m_componentId.add(componentId);

        m_componentName.add(componentName);

        m_componentChronId.add(componentChronId);
    }


    public void addNote( String noteId, String noteWriter, String note )
    {
        m_noteId.add(noteId);

        m_noteWriter.add(noteWriter);

        m_noteFlag.add(note);
    }


    // Accessor methods to get the number of package items (package counts)
    public int getComponentCnt()
    {
        // Only the id vector is counted, which matches the other two component vectors because
        // they grow together.
        return m_componentId.size();
    }

    public int getNoteCnt()
    {
        return m_noteId.size();
    }


    //////////////////////////////////////////////////////////////////////////
    // Private methods
    //////////////////////////////////////////////////////////////////////////

    private void createVectors()
    {
        m_componentId = new Vector();
        m_componentChronId = new Vector();
        m_componentName = new Vector();

        m_noteId = new Vector();
        m_noteWriter = new Vector();
        m_noteFlag = new Vector();
    }
}
