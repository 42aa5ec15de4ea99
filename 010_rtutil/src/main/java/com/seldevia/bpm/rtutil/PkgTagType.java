package com.seldevia.bpm.rtutil;

import com.seldevia.fc.client.IDfCollection;
import com.seldevia.fc.client.IDfSysObject;
import com.seldevia.fc.common.DfException;

import java.io.ByteArrayInputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * This class provides a set of rules that completely determines all the
 * tags which are valid in a Docbase package context.
 * Valid tags for this context include "doc.id", "doc.name",
 * "doc.chronicle_id", "note.id", "note.writer", "note.flag",
 * "note.creation_date", and "note.text".
 */

public class PkgTagType extends TagType
{
    /**
     * Constant: prefix used when referring to components
     */
    private static final String DOC_PREFIX = "doc";

    /**
     * Constant: prefix used when referring to notes
     */
    private static final String NOTE_PREFIX = "note";

    /**
     * Constant: used to identify the docId string
     */
    private static final int DOC_ID = 0;

    /**
     * Constant: used to identify the docName string
     */
    private static final int DOC_NAME = 1;

    /**
     * Constant: used to identify the docChronicleId string
     */
    private static final int DOC_CHRON_ID = 2;

    /**
     * Constant: used to identify the note id
     */
    private static final int NOTE_ID = 0;

    /**
     * Constant: used to identify the note's writer
     */
    private static final int NOTE_WRITER = 1;

    /**
     * Constant: used to identify the note's type
     */
    private static final int NOTE_FLAG = 2;

    /**
     * Constant: used to identify the note's creation date
     */
    private static final int NOTE_CREATION_DATE = 3;

    /**
     * Constant: used to identify the note's text
     */
    private static final int NOTE_TEXT = 4;

    /**
     * For package tag name resolution, these maps provide the relationship
     * between the name of the tag and the constant used to reference the tag.
     */
    private Map m_docMap = null, m_noteMap = null;

    /**
     * Instance of ParamResolutionContext
     */
    private ParamResolutionContext m_context = null;

    /**
     * Instance of PackageWrapper
     */
    private PackageWrapper m_pkgWrapper = null;

    /**
     * Gets the prefix to use with tag.
     *
     * @return string
     */
    @Override
    protected String getTagPrefix()
    {
        // An empty prefix means tags are matched on their own "doc." or "note." form.
        return "";
    }

    /**
     * Decides whether a tag is valid in a docbase context.
     *
     * @param value the value to validate as a tag.
     * @return true if the string is a valid tag for this context.
     */
    @Override
    public boolean isValidTag(String value)
    {
        // Do not allow an empty string
        if (ParamResolutionUtil.isNull(value)) {
            return false;
        }

        // check for documents
        if (value.startsWith(DOC_PREFIX + ".") &&
            value.length() > DOC_PREFIX.length() + 1)
        {
            // The length test rejects a bare "doc." so the substring is never empty.
            String docName = value.substring(DOC_PREFIX.length() + 1);
            // Throws NullPointerException if the maps were not built; both constructors build them
            // first.
            if (m_docMap.containsKey(docName)) {
                return true;
            }
        }

        // check for notes
        if (value.startsWith(NOTE_PREFIX + ".") &&
            value.length() > NOTE_PREFIX.length() + 1)
        {
            String noteName = value.substring(NOTE_PREFIX.length() + 1);
            if (m_noteMap.containsKey(noteName)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Constructor.
     *
     * @param context ParamResolutionContext
     */
    public PkgTagType(ParamResolutionContext context)
    {
        // Save the ParamResolutionContext
        m_context = context;

        // Initialize the map tag required for tag resolution
        initTagMap();
    }

    /**
     * Constructor.
     */
    public PkgTagType()
    {
        // Initialize the map tag required for tag resolution
        initTagMap();
    }

    /**
     * Get the package count for a package of named prefix.
     *
     * @param pkgName The name of the package.
     * @return int specifying the count of the package.
     */
    public int getCount(String pkgName)
    {
        if (ParamResolutionUtil.isNull(pkgName)) {
            return 0;
        }

        int retCount = 0;

        if (pkgName.equals(DOC_PREFIX))
        {
            // Get the component count
            retCount = getPkgWrapper().getComponentCnt();
        }
        else if (pkgName.equals(NOTE_PREFIX))
        {
            // Get the note count
            retCount = getPkgWrapper().getNoteCnt();
        }

        return retCount;
    }

    /**
     * Resolves a tag in the context of a Docbase package.
     *
     * @param context ParamResolutionContext containing context information
     * to be used while resolving the tag.
     * @param tagName the name of tag.
     * @param workitemIndex the 0 based index for tag name in the list of
     * definition.
     * @return value of tag name.
     */
    @Override
    public String resolveTag
        (
            ParamResolutionContext context,
            String tagName,
            int workitemIndex
        )
    {
        // A negative index means the first entry
        if (workitemIndex < 0)
        {
            // Clamping means an unspecified index always resolves the first component or note.
            workitemIndex = 0;
        }

        // Make sure a tag can be resolved
        if (ParamResolutionUtil.isNull(tagName)) {
            return null;
        }

        // Check for document
        if (tagName.startsWith(DOC_PREFIX + "."))
        {
            // An unknown attribute after "doc." or "note." yields an empty string, not null, which
            // stops the search in ParamResolutionScheme.
            return getComponentAttr(
                tagName.substring(DOC_PREFIX.length()+1), workitemIndex);
        }

        // Check for note
        if (tagName.startsWith(NOTE_PREFIX + "."))
        {
            return getNoteAttr(
                tagName.substring(NOTE_PREFIX.length()+1), workitemIndex);
        }

        // Return null otherwise
        return null;
    }

    /**
     * Fetches the document's attributes from the component map.
     *
     * @param docTag the tag for which the string result is being sought.
     * @param index the 0 based index for tag name in the list of definition.
     * @return a string result corresponding to the attribute value you want to fetch.
     */
    private String getComponentAttr(String docTag, int index)
    {
        // Empty string is the default result, so an unmatched attribute never returns null.
        String retVal = ParamResolutionUtil.EMPTY_STR;

        switch (getDocTagIndex(docTag))
        {
            case DOC_ID:
                retVal = getPkgWrapper().getComponentId(index);
                break;
            case DOC_NAME:
                retVal = getPkgWrapper().getComponentName(index);
                break;
            case DOC_CHRON_ID:
                retVal = getPkgWrapper().getComponentChronId(index);
                break;
            default:
                break;
        }

        return retVal;
    }

    /**
     * Fetches a note's attributes from the note map.
     *
     * @param noteTag the tag for which the string result is being sought.
     * @param index the 0 based index for tag name in the list of definition.
     * @return a string result corresponding to the attribute value you want to fetch.
     */
    private String getNoteAttr(String noteTag, int index)
    {
        String retVal = ParamResolutionUtil.EMPTY_STR;

        switch (getNoteTagIndex(noteTag))
        {
        case NOTE_ID:
            retVal = getPkgWrapper().getNoteId(index);
            break;
        case NOTE_WRITER:
            retVal = getPkgWrapper().getNoteWriter(index);
            break;
        case NOTE_FLAG:
            retVal = getPkgWrapper().getNoteFlag(index);
            break;
        case NOTE_CREATION_DATE:
                // The creation date is read from the note object itself, formatted with the
                // context's date format.
                String noteId = getPkgWrapper().getNoteId(index);
                if (m_context != null)
                {
                    try
                    {
                        IDfSysObject sysObj = m_context.getSysObject(noteId);
                        if (sysObj != null) {
                            retVal = sysObj.getCreationDate().asString(
                                            m_context.getDateFormat());
                        }
                    }
                    catch (DfException dfe)
                    {
                    }
                }
            break;
        case NOTE_TEXT:
                noteId = getPkgWrapper().getNoteId(index);
                ByteArrayInputStream objDataBAIS = null;
                if (m_context != null)
                {
                    try
                    {
                        IDfSysObject sysObj = m_context.getSysObject(noteId);
                        if (sysObj != null)
                        {
                            // Notes with zero content size keep the empty default rather than
                            // opening a stream.
                            if (sysObj.getContentSize() > 0)
                            {
                                objDataBAIS = sysObj.getContent();
                                // Any Throwable during the read is swallowed, so a failed note
                                // text resolves to an empty string.
                                retVal = ParamResolutionUtil.
                                    ByteArrayInputStreamToString(objDataBAIS);
                            }
                        }
                    }
                    catch (DfException dfe)
                    {
                    }
                    catch (Throwable t)
                    {
                    }
                }
            break;
        default:
            break;
        }

        return retVal;
    }

    /**
     * Get PackageWrapper instance
     *
     * @return PackageWrapper
     */
    private PackageWrapper getPkgWrapper()
    {
        // The wrapper is loaded once per PkgTagType and never refreshed, even if the context's
        // workitem changes.
        if ( m_pkgWrapper == null)
        {
            initPackageWrapper();
        }
        return m_pkgWrapper;
    }

    /**
     * Initialize PackageWrapper instance
     */
    private void initPackageWrapper()
    {
        // instantiate a PackageWraper object
        m_pkgWrapper = new PackageWrapper();

        // without a context there are no packages to load
        if (m_context == null) {
            // Without a context the wrapper stays empty, so every count is 0.
            return;
        }

        try
        {
            IDfCollection collection = m_context.getPackages();

            if (collection == null) {
                return;
            }

            int index = 0;
            // Components and notes from every returned package are appended in query order into
            // one flat list, so index 0 is the first component of the first package.
            while (collection.next() == true)
            {
                // get the current component values
                String componentId, chronId, componentName, noteId, noteWriter, noteFlag;

                // # of repeating componentIds attr. in this pkg
                int pkgCnt = collection.getValueCount("r_component_id");

                // get componentId, chronId and componentName
                for (int i = 0; i < pkgCnt; i++)
                {
                    componentId = collection.getRepeatingString("r_component_id", i);
                    chronId = collection.getRepeatingString("r_component_chron_id", i);
                    componentName = collection.getRepeatingString("r_component_name", i);
                    m_pkgWrapper.addComponent(componentId,componentName, chronId);
                }

                // # of repeating notes attr. in this pkg
                pkgCnt = collection.getValueCount("r_note_id");

                // get noteId, noteWriter and noteFlag
                for (int j = 0; j < pkgCnt; j++)
                {
                    noteId = collection.getRepeatingString("r_note_id", j);
                    noteWriter = collection.getRepeatingString("r_note_writer", j);
                    noteFlag = collection.getRepeatingString("r_note_flag", j);
                    m_pkgWrapper.addNote(noteId, noteWriter, noteFlag);
                }
            }

            // close the collection
            collection.close();
        }
        catch (DfException e)
        {
            // The exception is discarded; the call has no effect.
            e.getMessage();
        }
    }

    /**
     * Initializes a map that associates a configured name of a docbase
     * attribute to an actual index value of the attribute.
     */
    @Override
    protected void initTagMap()
    {
        // If the component map hasn't been initialized, do it now
        if (m_docMap == null)
        {
            // Tag names map to the index constants used in the switch statements; adding a tag
            // needs both a map entry and a case.
            m_docMap = new HashMap();

            m_docMap.put("id", new Integer(DOC_ID));
            m_docMap.put("name", new Integer(DOC_NAME));
            m_docMap.put("chronicle_id", new Integer(DOC_CHRON_ID));
        }
        // If the note map hasn't been initialized, do it now
        if (m_noteMap == null)
        {
            m_noteMap = new HashMap();

            // Note keys share values 0 to 2 with document keys, which is safe only because the two
            // maps are looked up separately.
            m_noteMap.put("id", new Integer(NOTE_ID));
            m_noteMap.put("writer", new Integer(NOTE_WRITER));
            m_noteMap.put("flag", new Integer(NOTE_FLAG));
            m_noteMap.put("creation_date", new Integer(NOTE_CREATION_DATE));
            m_noteMap.put("text", new Integer(NOTE_TEXT));
        }
    }

    /**
     * Fetches the int associated with a valid component tag.  This int
     * can be used to reference the programmatic constant associated with
     * the component tag.
     *
     * @param docTag attribute name.
     * @return integer associated with the component tag or -1 if invalid.
     */
    private int getDocTagIndex(String docTag)
    {
        if ( m_docMap == null)
        {
            return -1;
        }
        Integer docIndex = (Integer) m_docMap.get(docTag);
        if ( docIndex == null)
        {
            return -1;
        }
        return docIndex.intValue();
    }

    /**
     * Fetches the int associated with a valid note tag.  This int
     * can be used to reference the programmatic constant associated with
     * the note tag.
     *
     * @param noteTag attribute name.
     * @return integer that corresponds to the note tag or -1 if invalid.
     */
    private int getNoteTagIndex(String noteTag)
    {
        if ( m_noteMap == null)
        {
            return -1;
        }
        Integer noteIndex = (Integer) m_noteMap.get(noteTag);
        if ( noteIndex == null)
        {
            return -1;
        }
        return noteIndex.intValue();
    }
}
