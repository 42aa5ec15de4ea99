/*
 * Loads an XML activity definition into a DOM document and gives index-based access to its
 * parameters, parameter displays, tabs and localized resource strings, plus a way to write
 * parameter values back and serialize the result. A caller first uses one of the public load
 * overloads, which record the document encoding and then hand an InputSource to the protected
 * loader that parses into m_doc. The section elements (parameters, parameter_displays, tabs,
 * strings) are looked up lazily from m_doc and cached in fields, which reset clears before every
 * parse. Positional accessors resolve elements through getParameter, getParamDisplay or getTab,
 * which check the index against the current count and return null when it is out of range. Edits
 * through setParameterValue set the dirty flag, and save serializes m_doc using the encoding
 * captured at load time; every accessor needs a successful load first, because m_doc is null until
 * then.
 */
package com.seldevia.bpm.rtutil;

import com.seldevia.fc.internal.xml.IXMLOutputFormat;
import com.seldevia.fc.internal.xml.IXMLSerializer;
import com.seldevia.fc.internal.xml.XMLUtilsFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.EntityResolver;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXParseException;

/**
 * Holds one parsed activity document at a time; each load replaces the document and drops all
 * cached section elements, so element references obtained earlier belong to the old tree.
 */
public class ActivityDefinition
{

    /**
     * Sets the default time patterns used by validateParameterValue for "time" parameters; all
     * document state starts null, so accessors need a prior load.
     */
    public ActivityDefinition()
    {
        TIME_PATTERN = "yyyy/mm/dd hh:mi:ss";
        TIME_PATTERN_DATE_ONLY = "yyyy/mm/dd";
        m_isDirty = false;
        m_parserError = null;
        m_parser = null;
        m_doc = null;
        m_docEncoding = null;
        m_parameters = null;
        m_parameterDisplays = null;
        m_tabs = null;
        m_strings = null;
    }

    /**
     * Hands out a fresh resolver of the same type that load installs on its parser, so other
     * parsers can resolve the same entities.
     */
    public static EntityResolver getEntityResolver()
    {
        return new ActivityEntityResolver();
    }

    /**
     * Affects only later calls to validateParameterValue, where this pattern checks "time" values
     * that contain a space.
     */
    public void setTimePattern(String pattern)
    {
        TIME_PATTERN = pattern;
    }

    /**
     * Affects only later validations; besides checking date-only values, the length of this
     * pattern string is also the maximum length accepted for such values.
     */
    public void setTimePatternDateOnly(String pattern)
    {
        TIME_PATTERN_DATE_ONLY = pattern;
    }

    public String getTimePattern()
    {
        return TIME_PATTERN;
    }

    public String getTimePatternDateOnly()
    {
        return TIME_PATTERN_DATE_ONLY;
    }

    /**
     * Becomes true after setParameterValue (directly or through setParameterValues) and is cleared
     * only by a successful load; save does not clear it.
     */
    public boolean isDirty()
    {
        return m_isDirty;
    }

    /**
     * Clears the cached section elements so they cannot point into the previous tree, and also
     * drops the parser and the collected error text, so the following load always builds a new
     * parser. It leaves m_isDirty and m_docEncoding alone; the public load overloads set the
     * encoding before calling load.
     */
    protected void reset()
    {
        m_doc = null;
        m_parameters = null;
        m_parameterDisplays = null;
        m_tabs = null;
        m_strings = null;
        m_parserError = null;
        m_parser = null;
    }

    /**
     * Null when the last parse reported no error or fatal error; otherwise the messages are
     * joined, each one ending in a newline. Warnings are never added.
     */
    public String getParserError()
    {
        return m_parserError;
    }

    /**
     * Order matters: reset, then build and configure the parser, then parse. If parsing throws,
     * the exception is printed and rethrown, m_doc stays null from reset and the dirty flag is
     * left as it was, while any messages already collected remain in getParserError.
     */
    protected void load(InputSource source)
        throws Exception
    {
        reset();
        try
        {

            if(m_parser == null)
            {
                // The entity resolver and error handler are installed before parse runs, so entity
                // lookups and error reports from this parse go through them.
                m_parser = (new XMLUtilsFactory()).getParserFactory().getDOMParser(true);
                m_parser.setEntityResolver(new ActivityEntityResolver());
                m_parser.setErrorHandler(new ErrorHandler() {

                    // Accumulates messages; for example errors "A" and then "B" give "A\nB\n".
                    protected void addError(String message)
                    {
                        if(m_parserError == null)
                            m_parserError = new String();
                        m_parserError += message + "\n";
                    }

                    // Errors and fatal errors are both printed and recorded in the same way; only
                    // the message text is kept, not the position.
                    public void error(SAXParseException e)
                    {
                        e.printStackTrace();
                        addError(e.getMessage());
                    }

                    public void fatalError(SAXParseException e)
                    {
                        e.printStackTrace();
                        addError(e.getMessage());
                    }

                    // Warnings are printed but not recorded, so a document with only warnings
                    // leaves getParserError null.
                    public void warning(SAXParseException e)
                    {
                        e.printStackTrace();
                    }

                }
);
            }
            m_doc = m_parser.parse(source);
        }
        catch(Exception e)
        {
            e.printStackTrace();
            throw e;
        }
        m_isDirty = false;
    }

    /**
     * Static helper with no instance state, so callers can find the encoding of raw bytes before
     * any load.
     */
    public static String determineJavaEncoding(byte bytes[])
        throws Exception
    {
        return XMLEncodingDetector.determineJavaEncoding(bytes);
    }

    /**
     * MIME-style encoding name recorded by the last public load; the protected load(InputSource)
     * does not change it, and save writes with this value.
     */
    public String getEncoding()
    {
        return m_docEncoding;
    }

    /**
     * Converts the recorded encoding to a Java charset name; load(String) depends on this to
     * re-encode the text.
     */
    public String getJavaEncoding()
    {
        return XMLEncodingDetector.convertToJavaEncoding(m_docEncoding);
    }

    /**
     * Detects the declared encoding from the string's bytes in the platform default charset, then
     * re-encodes the text with the matching Java charset, so the bytes given to the parser are in
     * the encoding the header names.
     */
    public void load(String xml)
        throws Exception
    {
        m_docEncoding = XMLEncodingDetector.determineEncoding(xml.getBytes()).mimeEncoding;
        ByteArrayInputStream stream = new ByteArrayInputStream(xml.getBytes(getJavaEncoding()));
        InputSource source = new InputSource(stream);
        load(source);
    }

    /**
     * Reads up to the first 1000 bytes only to detect the encoding, then rewinds with reset before
     * parsing. ByteArrayInputStream.reset returns to the mark, which is the start position unless
     * the caller set a mark, so the parser sees the stream from there.
     */
    public void load(ByteArrayInputStream stream)
        throws Exception
    {
        byte header[] = new byte[1000];
        stream.read(header);
        m_docEncoding = XMLEncodingDetector.determineEncoding(header).mimeEncoding;
        stream.reset();
        InputSource source = new InputSource(stream);
        load(source);
    }

    /**
     * Serializes the current m_doc with indentation, line width 0 and the encoding recorded at
     * load, and returns the filled in-memory stream. It needs a loaded document and leaves the
     * dirty flag unchanged.
     */
    public ByteArrayOutputStream save()
        throws Exception
    {
        XMLUtilsFactory factory = new XMLUtilsFactory();
        IXMLOutputFormat outputFormat = factory.getXMLOutputFormat();
        outputFormat.setEncoding(getEncoding());
        outputFormat.setIndenting(true);
        outputFormat.setLineWidth(0);
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        IXMLSerializer serializer = factory.getXMLSerializer();
        serializer.setOutputStream(stream);
        serializer.setOutputFormat(outputFormat);
        serializer.serialize(m_doc);
        return stream;
    }

    /**
     * Returns null for a null or empty list; the cast is valid for the lists passed here, which
     * come from getElementsByTagName and so hold only elements.
     */
    protected Element getFirstItem(NodeList list)
    {
        if(list == null || list.getLength() == 0)
            return null;
        else
            return (Element)list.item(0);
    }

    /**
     * getElementsByTagName on the document searches the whole tree in document order, so the first
     * match wins wherever it is nested; getResources works the same way.
     */
    protected Element getActivityInspectorConfig()
    {
        NodeList list = m_doc.getElementsByTagName("activity_inspector_configuration");
        return getFirstItem(list);
    }

    protected Element getResources()
    {
        NodeList list = m_doc.getElementsByTagName("resources");
        return getFirstItem(list);
    }

    /**
     * Caches the first "parameters" element below the inspector configuration. When none is found
     * the field stays null and the search is repeated on the next call.
     */
    protected Element getParameters()
    {
        if(m_parameters != null)
        {
            return m_parameters;
        } else
        {
            Element config = getActivityInspectorConfig();
            if(config != null)
            {
                // Searches all descendants of the configuration element, not only its direct
                // children.
                NodeList list = config.getElementsByTagName("parameters");
                m_parameters = getFirstItem(list);
            }
            return m_parameters;
        }
    }

    /**
     * Every "parameter" descendant in document order; the index used by all public parameter
     * methods is a position in this list.
     */
    protected NodeList getParameterList()
    {
        Element parameters = getParameters();
        if(parameters == null)
            return null;
        else
            return parameters.getElementsByTagName("parameter");
    }

    /**
     * The count and the list are recomputed on each call, so the result always reflects the
     * current tree; indexes below zero or at or past the count give null.
     */
    protected Element getParameter(int index)
    {
        if(index < 0 || index >= getParameterCount())
            return null;
        else
            return (Element)getParameterList().item(index);
    }

    protected Element getParameterListSpecification(int index)
    {
        Element parameter = getParameter(index);
        if(parameter == null)
            return null;
        else
            return getFirstItem(parameter.getElementsByTagName("list_specification"));
    }

    /**
     * Same lookup as the fixed-tag variants, with the tag passed in; isParameterMultiSelect
     * supplies the tag chosen by getParameterTagNameByIndex.
     */
    protected Element getParameterValueSpecification(int index, String tagName)
    {
        Element parameter = getParameter(index);
        if(parameter == null)
            return null;
        else
            return getFirstItem(parameter.getElementsByTagName(tagName));
    }

    protected Element getParameterQuerySpecification(int index)
    {
        Element parameter = getParameter(index);
        if(parameter == null)
            return null;
        else
            return getFirstItem(parameter.getElementsByTagName("query_specification"));
    }

    protected Element getParameterPackageSpecification(int index)
    {
        Element parameter = getParameter(index);
        if(parameter == null)
            return null;
        else
            return getFirstItem(parameter.getElementsByTagName("package_specification"));
    }

    /**
     * When the element has exactly one child, that child's value is returned trimmed, whether it
     * is text or CDATA. Otherwise the first CDATA child is returned trimmed, or null if there is
     * none. For example <value><![CDATA[ a ]]></value> gives "a", "\n<![CDATA[x]]>\n" (three
     * children) gives "x", and an empty element gives null. The element must not be null.
     */
    protected String getElementValue(Element element)
    {
        String value = null;
        NodeList children = element.getChildNodes();
        int count = children.getLength();
        if(count != 1)
        {
            for(int j = 0; j < count; j++)
                if(children.item(j).getNodeType() == Node.CDATA_SECTION_NODE)
                    return children.item(j).getNodeValue().trim();

            return value;
        } else
        {
            return children.item(0).getNodeValue().trim();
        }
    }

    /**
     * Same lazy caching as getParameters, for the "parameter_displays" section.
     */
    protected Element getParameterDisplays()
    {
        if(m_parameterDisplays != null)
        {
            return m_parameterDisplays;
        } else
        {
            Element config = getActivityInspectorConfig();
            if(config != null)
            {
                NodeList list = config.getElementsByTagName("parameter_displays");
                m_parameterDisplays = getFirstItem(list);
            }
            return m_parameterDisplays;
        }
    }

    protected NodeList getParamDisplayList()
    {
        Element paramDisplays = getParameterDisplays();
        if(paramDisplays == null)
            return null;
        else
            return paramDisplays.getElementsByTagName("parameter_display");
    }

    /**
     * Display positions are counted independently of parameter positions; a display links to its
     * parameter through its paramid attribute.
     */
    protected Element getParamDisplay(int index)
    {
        if(index < 0 || index >= getParamDisplayCount())
            return null;
        else
            return (Element)getParamDisplayList().item(index);
    }

    /**
     * Same lazy caching as getParameters, for the "tabs" section.
     */
    protected Element getTabs()
    {
        if(m_tabs != null)
        {
            return m_tabs;
        } else
        {
            Element config = getActivityInspectorConfig();
            if(config != null)
            {
                NodeList list = config.getElementsByTagName("tabs");
                m_tabs = getFirstItem(list);
            }
            return m_tabs;
        }
    }

    protected NodeList getTabList()
    {
        Element tabs = getTabs();
        if(tabs == null)
            return null;
        else
            return tabs.getElementsByTagName("tab");
    }

    protected Element getTab(int index)
    {
        if(index < 0 || index >= getTabCount())
            return null;
        else
            return (Element)getTabList().item(index);
    }

    /**
     * The "parameter_display_id" descendants of one tab in document order; their positions are the
     * paramIndex values used by the tab parameter methods.
     */
    protected NodeList getTabParamList(int index)
    {
        Element tab = getTab(index);
        if(tab == null)
            return null;
        else
            return tab.getElementsByTagName("parameter_display_id");
    }

    /**
     * Caches the "strings" element found below the first "resources" element in the document; it
     * stays null, and is searched for again, when either one is missing.
     */
    protected Element getResourceStrings()
    {
        if(m_strings != null)
        {
            return m_strings;
        } else
        {
            Element resources = getResources();
            if(resources != null)
            {
                NodeList list = resources.getElementsByTagName("strings");
                m_strings = getFirstItem(list);
            }
            return m_strings;
        }
    }

    /**
     * Linear scan with an exact, case-sensitive match; returns -1 when nothing matches.
     * getAttribute returns "" for a missing id, so paramId is never null inside this loop.
     */
    public int getParameterIndexById(String id)
    {
        int result = -1;
        int count = getParameterCount();
        for(int k = 0; k < count; k++)
        {
            String paramId = getParameterId(k);
            if(!paramId.equals(id))
                continue;
            result = k;
            break;
        }

        return result;
    }

    /**
     * Zero when the document has no inspector configuration or no parameters section.
     */
    public int getParameterCount()
    {
        int count = 0;
        NodeList list = getParameterList();
        if(list != null)
            count = list.getLength();
        return count;
    }

    /**
     * Null only for an out-of-range index; a parameter without an id attribute gives "", as DOM
     * getAttribute does.
     */
    public String getParameterId(int index)
    {
        String id = null;
        Element parameter = getParameter(index);
        if(parameter != null)
            id = parameter.getAttribute("id");
        return id;
    }

    public String getParameterType(int index)
    {
        String type = null;
        Element parameter = getParameter(index);
        if(parameter != null)
            type = parameter.getAttribute("datatype");
        return type;
    }

    /**
     * Reads the first "value" descendant through getElementValue; the result is null for a bad
     * index, a missing value element or a value with no usable content.
     */
    public String getParameterValue(int index)
    {
        Element parameter = getParameter(index);
        if(parameter == null)
            return null;
        Element valueElement = getFirstItem(parameter.getElementsByTagName("value"));
        if(valueElement == null)
            return null;
        else
            return getElementValue(valueElement);
    }

    /**
     * Null for a bad index or a blank value; otherwise the comma-split list from
     * convertStringToList.
     */
    public List getParameterValues(int index)
    {
        Element parameter = getParameter(index);
        if(parameter == null)
        {
            return null;
        } else
        {
            String value = getParameterValue(index);
            return convertStringToList(value);
        }
    }

    /**
     * The index must be in range: getParameter gives null otherwise, and the next line then throws
     * NullPointerException.
     */
    public void setParameterValue(int index, String value)
    {
        Element parameter = getParameter(index);
        NodeList list = parameter.getElementsByTagName("value");
        Element valueElement = null;
        if(list.getLength() == 0)
        {
            // A missing value element is created and appended as the last child of the parameter.
            valueElement = m_doc.createElement("value");
            parameter.appendChild(valueElement);
        } else
        {
            valueElement = (Element)list.item(0);
        }
        list = valueElement.getChildNodes();
        // The child list is live, so removal runs from the end; removing from the front would
        // shift the later nodes down and skip some of them.
        for(int j = list.getLength() - 1; j >= 0; j--)
            valueElement.removeChild(list.item(j));

        // Writing exactly one CDATA child makes getElementValue read it back through its
        // single-child path. The text is stored untrimmed but trimmed on read.
        valueElement.appendChild(m_doc.createCDATASection(value));
        m_isDirty = true;
    }

    /**
     * Joins the items with ", " and trims the result, so ["a","b","c"] gives "a, b, c"; a null or
     * empty list gives "". Items are cast to String, and an item that contains a comma becomes two
     * items when read back by convertStringToList.
     */
    public static String convertListToString(List list)
    {
        if(list == null || list.isEmpty())
            return "";
        StringBuffer buffer = new StringBuffer();
        int position = 0;
        for(Iterator iterator = list.iterator(); iterator.hasNext();)
        {
            String item = (String)iterator.next();
            buffer.append(item);
            if(position != list.size() - 1)
                buffer.append(", ");
            position++;
        }

        return buffer.toString().trim();
    }

    /**
     * Returns null for a null or blank input; otherwise every comma-separated token, trimmed.
     * StringTokenizer skips empty tokens, so " a ,,b " gives ["a","b"].
     */
    public static List convertStringToList(String value)
    {
        if(value == null || value.trim().length() == 0)
            return null;
        Vector vector = new Vector();
        // The loop body is empty: each token is trimmed and added in the update clause.
        for(StringTokenizer tokenizer = new StringTokenizer(value, ","); tokenizer.hasMoreTokens(); vector.addElement(tokenizer.nextToken().trim()));
        return vector;
    }

    /**
     * A null or empty list stores "" as an empty CDATA value instead of removing the value
     * element, so getParameterValue later returns "" and getParameterValues returns null.
     */
    public void setParameterValues(int index, List list)
    {
        String value = null;
        if(list == null || list.isEmpty())
            value = "";
        else
            value = convertListToString(list);
        setParameterValue(index, value);
    }

    /**
     * Defaults to true for a bad index or a missing "mandatory" element. Otherwise Boolean.valueOf
     * decides, so only "true" in any letter case gives true, and "yes", "1" or null text give
     * false.
     */
    public boolean isParameterMandatory(int index)
    {
        boolean mandatory = true;
        Element parameter = getParameter(index);
        if(parameter == null)
            return mandatory;
        Element mandatoryElement = getFirstItem(parameter.getElementsByTagName("mandatory"));
        if(mandatoryElement == null)
            return mandatory;
        else
            return (Boolean.valueOf(getElementValue(mandatoryElement))).booleanValue();
    }

    /**
     * Returns null when there are no parameters, otherwise a Vector that may be empty. Position j
     * is also used as the parameter_display position, so each label comes from the display at the
     * same index and is null when that display has no label.
     */
    public Vector getAllManadatoryParamsWithMissingValues()
    {
        int count = getParameterCount();
        if(count == 0)
            return null;
        Vector vector = new Vector();
        for(int j = 0; j < count;)
        {
            if(isParameterMandatory(j))
            {
                String value = getParameterValue(j);
                if(value == null || value.trim().length() == 0)
                {
                    // Locale.toString gives forms such as "en_US", and getResourceString compares
                    // this exactly with the language attributes, falling back to the first entry
                    // when nothing matches.
                    String locale = Locale.getDefault().toString();
                    vector.addElement(getParamDisplayLabel(j, locale));
                }
            }
            j++;
        }

        return vector;
    }

    /**
     * The index here is a display position, not a parameter position; a missing display or a
     * missing "chooser-dialog" element gives false.
     */
    public boolean isDisplayChooserDialog(int index)
    {
        boolean chooser = false;
        Element paramDisplay = getParamDisplay(index);
        if(paramDisplay == null)
            return chooser;
        Element chooserElement = getFirstItem(paramDisplay.getElementsByTagName("chooser-dialog"));
        if(chooserElement == null)
            return chooser;
        else
            return (Boolean.valueOf(getElementValue(chooserElement))).booleanValue();
    }

    /**
     * Defaults to false; only "true" in any letter case inside a "multi-line" element turns it on.
     */
    public boolean isParameterMultiline(int index)
    {
        boolean multiline = false;
        Element parameter = getParameter(index);
        if(parameter == null)
            return multiline;
        Element multilineElement = getFirstItem(parameter.getElementsByTagName("multi-line"));
        if(multilineElement == null)
            return multiline;
        else
            return (Boolean.valueOf(getElementValue(multilineElement))).booleanValue();
    }

    /**
     * Reads the "multi-select" attribute on a specification element; a null element or a missing
     * attribute gives false.
     */
    protected boolean isElementMultiSelect(Element element)
    {
        if(element == null)
            return false;
        if(element.hasAttribute("multi-select"))
            return (Boolean.valueOf(element.getAttribute("multi-select"))).booleanValue();
        else
            return false;
    }

    /**
     * Checks multi-select only on the specification kind picked by getParameterTagNameByIndex, so
     * a list specification's flag is ignored when a query specification is also present.
     */
    public boolean isParameterMultiSelect(int index)
    {
        String tagName = getParameterTagNameByIndex(index);
        if(tagName == null)
            return false;
        else
            return isElementMultiSelect(getParameterValueSpecification(index, tagName));
    }

    /**
     * Picks one specification kind in fixed order: query first, then list, then package, else
     * null.
     */
    private String getParameterTagNameByIndex(int index)
    {
        Element parameter = getParameter(index);
        if(parameter == null)
            return null;
        if(getFirstItem(parameter.getElementsByTagName("query_specification")) != null)
            return "query_specification";
        if(getFirstItem(parameter.getElementsByTagName("list_specification")) != null)
            return "list_specification";
        return getFirstItem(parameter.getElementsByTagName("package_specification")) != null ? "package_specification" : null;
    }

    /**
     * Defaults to false for a bad index or when there is no "password" element.
     */
    public boolean isParameterPassword(int index)
    {
        boolean password = false;
        Element parameter = getParameter(index);
        if(parameter == null)
            return password;
        Element passwordElement = getFirstItem(parameter.getElementsByTagName("password"));
        if(passwordElement == null)
            return password;
        else
            return (Boolean.valueOf(getElementValue(passwordElement))).booleanValue();
    }

    /**
     * Parses with the default locale's NumberFormat, which reads the leading number and ignores
     * trailing text: in an en_US locale "12abc" gives 12, while in a locale with a decimal comma
     * "1,5" gives 1.5. ParseException is thrown only when no number starts the text.
     */
    private float getFloat(String text)
        throws ParseException
    {
        NumberFormat format = NumberFormat.getInstance(Locale.getDefault());
        Number number = format.parse(text);
        return number.floatValue();
    }

    /**
     * Checks run in order: presence, then the datatype format, then string length or numeric
     * range. An empty value fails only when the parameter is mandatory, and an empty optional
     * value passes before any type check. Unknown datatypes skip the format checks.
     */
    public boolean validateParameterValue(int index, String value)
    {
        if(isParameterMandatory(index))
        {
            if(value == null || value.length() == 0)
                return false;
        } else
        if(value == null || value.length() == 0)
            return true;
        String type = getParameterType(index);
        if("integer".equals(type))
        {
            try
            {
                // parseInt needs the whole string to be an int in range, so "3.0" or "2147483648"
                // fail here even though getFloat would accept them.
                Integer.parseInt(value);
            }
            catch(NumberFormatException e)
            {
                return false;
            }
        } else
        if("float".equals(type))
        {
            try
            {
                getFloat(value);
            }
            catch(ParseException e)
            {
                return false;
            }
        } else
        if("boolean".equals(type))
        {
            if(!value.equalsIgnoreCase("true") && !value.equalsIgnoreCase("false"))
                return false;
        } else
        if("id".equals(type))
        {
            // Only the length is checked: exactly 16 characters of any kind.
            if(value.length() != 16)
                return false;
        } else
        if("time".equals(type))
        {
            // A value containing an inner space is checked against the full date-time pattern;
            // otherwise it is treated as date-only. Validity is decided by
            // DfcUtil.getTime(...).isValid().
            if(value.trim().indexOf(' ') >= 0)
            {
                if(!DfcUtil.getTime(value, TIME_PATTERN).isValid())
                    return false;
            } else
            {
                // With the default date-only pattern "yyyy/mm/dd" the cap is 10 characters, so a
                // date-only value with extra characters fails before it is parsed.
                if(value.trim().length() > TIME_PATTERN_DATE_ONLY.length())
                    return false;
                if(!DfcUtil.getTime(value, TIME_PATTERN_DATE_ONLY).isValid())
                    return false;
            }
        }
        // Both length bounds are inclusive: with minLength 2 and maxLength 5, "ab" passes and
        // "abcdef" (6) fails.
        if("string".equals(type))
        {
            StringBuffer minLength = new StringBuffer();
            StringBuffer maxLength = new StringBuffer();
            if(getCharLengthRule(index, minLength, maxLength) && (value.length() < Integer.parseInt(minLength.toString()) || value.length() > Integer.parseInt(maxLength.toString())))
                return false;
        }
        // Both range bounds are inclusive, and integers are compared as floats: with range 1..10,
        // "10" passes and "11" fails. A bound or value that does not parse makes the value
        // invalid.
        if("integer".equals(type) || "float".equals(type))
        {
            StringBuffer minInclusive = new StringBuffer();
            StringBuffer maxInclusive = new StringBuffer();
            if(getRangeRule(index, minInclusive, maxInclusive))
                try
                {
                    float number = getFloat(value);
                    if(number < getFloat(minInclusive.toString()) || number > getFloat(maxInclusive.toString()))
                        return false;
                }
                catch(ParseException e)
                {
                    return false;
                }
        }
        return true;
    }

    /**
     * Appends the bounds to the caller's buffers without clearing them, so callers should pass
     * empty buffers. It returns false for a bad index, a non-string type or a missing
     * "char-length" element; when that element is present, both minLength and maxLength children
     * are read.
     */
    public boolean getCharLengthRule(int index, StringBuffer minLength, StringBuffer maxLength)
    {
        Element parameter = getParameter(index);
        if(parameter == null)
            return false;
        String type = getParameterType(index);
        if(!"string".equals(type))
            return false;
        Element charLength = getFirstItem(parameter.getElementsByTagName("char-length"));
        if(charLength == null)
            return false;
        Element bound = getFirstItem(charLength.getElementsByTagName("minLength"));
        minLength.append(bound.getAttribute("value"));
        bound = getFirstItem(charLength.getElementsByTagName("maxLength"));
        maxLength.append(bound.getAttribute("value"));
        return true;
    }

    /**
     * Same contract as getCharLengthRule, for integer or float parameters with a "range" element
     * holding minInclusive and maxInclusive.
     */
    public boolean getRangeRule(int index, StringBuffer minInclusive, StringBuffer maxInclusive)
    {
        Element parameter = getParameter(index);
        if(parameter == null)
            return false;
        String type = getParameterType(index);
        if(!"integer".equals(type) && !"float".equals(type))
            return false;
        Element range = getFirstItem(parameter.getElementsByTagName("range"));
        if(range == null)
            return false;
        Element bound = getFirstItem(range.getElementsByTagName("minInclusive"));
        minInclusive.append(bound.getAttribute("value"));
        bound = getFirstItem(range.getElementsByTagName("maxInclusive"));
        maxInclusive.append(bound.getAttribute("value"));
        return true;
    }

    /**
     * The boolean reports whether a list specification exists; with a null vector the method only
     * checks for it. Otherwise it clears both vectors and fills them in parallel, so position k in
     * each belongs to the same item. The display text comes from the nlsid resource in the default
     * locale or from the element text, and falls back to the item data when missing or empty.
     */
    public boolean getListSpecification(int index, Vector dataValues, Vector displayValues)
    {
        Element listSpec = getParameterListSpecification(index);
        if(listSpec == null)
            return false;
        if(dataValues == null || displayValues == null)
            return true;
        dataValues.clear();
        displayValues.clear();
        NodeList items = listSpec.getElementsByTagName("item");
        int count = items.getLength();
        for(int k = 0; k < count; k++)
        {
            Element item = (Element)items.item(k);
            Element itemElement = getFirstItem(item.getElementsByTagName("item_data"));
            String itemData = getElementValue(itemElement);
            String itemDisplay = null;
            itemElement = getFirstItem(item.getElementsByTagName("item_display"));
            if(itemElement != null)
            {
                if(itemElement.hasAttribute("nlsid"))
                    itemDisplay = getResourceString(itemElement.getAttribute("nlsid"), Locale.getDefault().toString());
                else
                    itemDisplay = getElementValue(itemElement);
            }
            if(itemDisplay == null || itemDisplay.length() == 0)
                itemDisplay = itemData;
            dataValues.addElement(itemData);
            displayValues.addElement(itemDisplay);
        }

        return true;
    }

    /**
     * Returns true when a query specification exists and, if any buffer is null, stops there.
     * Otherwise query_data must hold query and query_column. The display column defaults to the
     * data column, and the display query is left empty when query_display or its query is absent;
     * results are appended to the buffers.
     */
    public boolean getQuerySpecification(int index, StringBuffer dataQuery, StringBuffer dataColumn, StringBuffer displayQuery, StringBuffer displayColumn)
    {
        Element querySpec = getParameterQuerySpecification(index);
        if(querySpec == null)
            return false;
        if(dataQuery == null || dataColumn == null || displayQuery == null || displayColumn == null)
            return true;
        Element section = getFirstItem(querySpec.getElementsByTagName("query_data"));
        Element child = getFirstItem(section.getElementsByTagName("query"));
        dataQuery.append(getElementValue(child));
        child = getFirstItem(section.getElementsByTagName("query_column"));
        dataColumn.append(getElementValue(child));
        section = getFirstItem(querySpec.getElementsByTagName("query_display"));
        if(section == null)
        {
            displayColumn.append(dataColumn);
        } else
        {
            child = getFirstItem(section.getElementsByTagName("query"));
            if(child != null)
                displayQuery.append(getElementValue(child));
            child = getFirstItem(section.getElementsByTagName("query_column"));
            if(child != null)
                displayColumn.append(getElementValue(child));
            else
                displayColumn.append(dataColumn);
        }
        return true;
    }

    /**
     * Only checks that a package_specification element exists; nothing is read from it.
     */
    public boolean getPackageSpecification(int index)
    {
        Element packageSpec = getParameterPackageSpecification(index);
        if(packageSpec == null)
            return false;
        else
            return true;
    }

    /**
     * Exact, case-sensitive match on display ids; returns -1 when none matches.
     */
    public int getParamDisplayIndexById(String id)
    {
        int result = -1;
        int count = getParamDisplayCount();
        for(int k = 0; k < count; k++)
        {
            String displayId = getParamDisplayId(k);
            if(!displayId.equals(id))
                continue;
            result = k;
            break;
        }

        return result;
    }

    public int getParamDisplayCount()
    {
        int count = 0;
        NodeList list = getParamDisplayList();
        if(list != null)
            count = list.getLength();
        return count;
    }

    public String getParamDisplayId(int index)
    {
        String id = null;
        Element paramDisplay = getParamDisplay(index);
        if(paramDisplay != null)
            id = paramDisplay.getAttribute("id");
        return id;
    }

    /**
     * The paramid attribute ties a display to a parameter id; it is "" when absent and null only
     * for a bad index.
     */
    public String getParamDisplayParamId(int index)
    {
        String paramId = null;
        Element paramDisplay = getParamDisplay(index);
        if(paramDisplay != null)
            paramId = paramDisplay.getAttribute("paramid");
        return paramId;
    }

    /**
     * Null when the display or its label element is missing; "" when the label has no nlsid
     * attribute.
     */
    public String getParamDisplayLabelNlsId(int index)
    {
        Element paramDisplay = getParamDisplay(index);
        if(paramDisplay == null)
            return null;
        Element label = getFirstItem(paramDisplay.getElementsByTagName("label"));
        if(label == null)
            return null;
        else
            return label.getAttribute("nlsid");
    }

    /**
     * Null for a missing or empty nlsid; otherwise resolved by getResourceString, which may return
     * another language's text.
     */
    public String getParamDisplayLabel(int index, String locale)
    {
        String nlsId = getParamDisplayLabelNlsId(index);
        if(nlsId == null || nlsId.length() == 0)
            return null;
        else
            return getResourceString(nlsId, locale);
    }

    public int getTabCount()
    {
        int count = 0;
        NodeList list = getTabList();
        if(list != null)
            count = list.getLength();
        return count;
    }

    /**
     * Unlike the parameter and display lookups, tab ids match ignoring case; a null id never
     * matches, so it gives -1.
     */
    public int getTabIndex(String id)
    {
        int result = -1;
        int count = getTabCount();
        for(int k = 0; k < count; k++)
        {
            String tabId = getTabId(k);
            if(!tabId.equalsIgnoreCase(id))
                continue;
            result = k;
            break;
        }

        return result;
    }

    public String getTabId(int index)
    {
        String id = null;
        Element tab = getTab(index);
        if(tab != null)
            id = tab.getAttribute("id");
        return id;
    }

    /**
     * Returned as the raw attribute string; nothing here sorts tabs by it.
     */
    public String getTabOrder(int index)
    {
        String order = null;
        Element tab = getTab(index);
        if(tab != null)
            order = tab.getAttribute("order");
        return order;
    }

    /**
     * Defaults to true only for an out-of-range index. For an existing tab without the attribute,
     * getAttribute returns "" and Boolean.valueOf("") is false, so such a tab is hidden.
     */
    public boolean isTabShowInActInspector(int index)
    {
        String value = null;
        Element tab = getTab(index);
        if(tab != null)
            value = tab.getAttribute("showInActInspector");
        boolean show = true;
        if(value != null)
            show = Boolean.valueOf(value).booleanValue();
        return show;
    }

    public String getTabLabelNlsId(int index)
    {
        Element tab = getTab(index);
        if(tab == null)
            return null;
        Element label = getFirstItem(tab.getElementsByTagName("label"));
        if(label == null)
            return null;
        else
            return label.getAttribute("nlsid");
    }

    public String getTabLabel(int index, String locale)
    {
        String nlsId = getTabLabelNlsId(index);
        if(nlsId == null || nlsId.length() == 0)
            return null;
        else
            return getResourceString(nlsId, locale);
    }

    /**
     * Zero for a bad tab index or a tab with no parameter_display_id entries.
     */
    public int getTabParamCount(int tabIndex)
    {
        int count = 0;
        Element tab = getTab(tabIndex);
        if(tab == null)
        {
            return count;
        } else
        {
            NodeList list = getTabParamList(tabIndex);
            if(list != null)
                count = list.getLength();
            return count;
        }
    }

    /**
     * True only when the entry's "separator" attribute is "true" in any letter case; a missing
     * attribute reads as "" and gives false.
     */
    public boolean isTabParamDisplaySeparator(int tabIndex, int paramIndex)
    {
        boolean separator = false;
        Element tab = getTab(tabIndex);
        if(tab == null)
            return separator;
        if(paramIndex < 0 || paramIndex >= getTabParamCount(tabIndex))
        {
            return separator;
        } else
        {
            Element paramDisplayId = (Element)getTabParamList(tabIndex).item(paramIndex);
            if(paramDisplayId == null)
                return separator;
            String attribute = paramDisplayId.getAttribute("separator");
            if(attribute != null)
                separator = Boolean.valueOf(attribute).booleanValue();
            return separator;
        }
    }

    /**
     * Returns the text of the entry, a parameter_display id that getParamDisplayIndexById can turn
     * into a display position; null for bad indexes or no usable text.
     */
    public String getTabParamDisplayId(int tabIndex, int paramIndex)
    {
        String id = null;
        Element tab = getTab(tabIndex);
        if(tab == null)
        {
            return id;
        } else
        {
            if(paramIndex < 0 || paramIndex >= getTabParamCount(tabIndex))
                return id;
            Element paramDisplayId = (Element)getTabParamList(tabIndex).item(paramIndex);
            if(paramDisplayId == null)
                return id;
            id = getElementValue(paramDisplayId);
            return id;
        }
    }

    /**
     * Looks up in two steps: the nlsid element whose id matches exactly, then its locale child
     * whose language matches exactly. For example, asking for "fr" when only "en" and "de" exist
     * returns the "en" text. The result is null when there is no strings section or no matching
     * nlsid.
     */
    public String getResourceString(String nlsId, String language)
    {
        Element strings = getResourceStrings();
        if(strings == null)
            return null;
        NodeList list = strings.getElementsByTagName("nlsid");
        if(list == null)
            return null;
        Element nlsElement = null;
        int count = list.getLength();
        for(int j = 0; j < count; j++)
        {
            Element candidate = (Element)list.item(j);
            String id = candidate.getAttribute("id");
            if(!id.equals(nlsId))
                continue;
            nlsElement = candidate;
            break;
        }

        if(nlsElement == null)
            return null;
        list = nlsElement.getElementsByTagName("locale");
        if(list == null)
            return null;
        String value = null;
        count = list.getLength();
        for(int k = 0; k < count; k++)
        {
            Element locale = (Element)list.item(k);
            String localeLanguage = locale.getAttribute("language");
            if(!localeLanguage.equals(language))
                continue;
            value = getElementValue(locale);
            break;
        }

        // Fall back to the first locale entry when the requested language is missing
        if(value == null && list.getLength() > 0)
        {
            value = getElementValue((Element)list.item(0));
        }
        return value;
    }

    /**
     * Names the schema resource; the parsing code shown does not refer to it.
     */
    public static final String SCHEMA_FILE_NAME = "/activity.xsd";
    /**
     * The list separator that convertStringToList splits on; convertListToString writes ", ", and
     * the trim on read removes the extra space.
     */
    public static final String VALUE_DELIM = ",";
    /**
     * The datatype and tag constants match the literals the methods use, but the methods use the
     * literals directly, so changing a constant does not change how documents are read.
     */
    public static final String TYPE_STRING = "string";
    public static final String TYPE_INTEGER = "integer";
    public static final String TYPE_FLOAT = "float";
    public static final String TYPE_ID = "id";
    public static final String TYPE_BOOLEAN = "boolean";
    public static final String TYPE_TIME = "time";
    public static final String TAG_ACTIVITY = "activity";
    public static final String TAG_VERSION = "version";
    public static final String TAG_ACTIVITY_INSPECTOR_CONFIGURATION = "activity_inspector_configuration";
    public static final String TAG_PARAMETERS = "parameters";
    public static final String TAG_PARAMETER = "parameter";
    public static final String ATTR_PARAMETER_ID = "id";
    public static final String ATTR_PARAMETER_TYPE = "datatype";
    public static final String TAG_VALUE = "value";
    public static final String TAG_RULES = "rules";
    public static final String TAG_MANDATORY = "mandatory";
    public static final String TAG_MULTILINE = "multi-line";
    public static final String ATTR_MULTISELECT = "multi-select";
    public static final String TAG_PASSWORD = "password";
    public static final String TAG_CHAR_LENGTH = "char-length";
    public static final String TAG_MIN_LENGTH = "minLength";
    public static final String TAG_MAX_LENGTH = "maxLength";
    public static final String ATTR_MIN_MAX_LENGTH_VALUE = "value";
    public static final String TAG_RANGE = "range";
    public static final String TAG_MIN_INCLUSIVE = "minInclusive";
    public static final String TAG_MAX_INCLUSIVE = "maxInclusive";
    public static final String ATTR_MIN_MAX_INCLUSIVE_VALUE = "value";
    public static final String TAG_LIST_SPECIFICATION = "list_specification";
    public static final String TAG_ITEM = "item";
    public static final String TAG_ITEM_DATA = "item_data";
    public static final String TAG_ITEM_DISPLAY = "item_display";
    public static final String ATTR_ITEM_DISPLAY_NLSID = "nlsid";
    public static final String TAG_PACKAGE_SPECIFICATION = "package_specification";
    public static final String TAG_QUERY_SPECIFICATION = "query_specification";
    public static final String TAG_QUERY_DATA = "query_data";
    public static final String TAG_QUERY_DISPLAY = "query_display";
    public static final String TAG_QUERY = "query";
    public static final String TAG_QUERY_COLUMN = "query_column";
    public static final String TAG_DISPLAY_CONFIG = "display_config";
    public static final String TAG_PARAMETER_DISPLAYS = "parameter_displays";
    public static final String TAG_PARAMETER_DISPLAY = "parameter_display";
    public static final String ATTR_PARAMETER_DISPLAY_ID = "id";
    public static final String TAG_CHOOSERDIALOG = "chooser-dialog";
    public static final String ATTR_PARAMETER_DISPLAY_PARAM_ID = "paramid";
    public static final String TAG_LABEL = "label";
    public static final String ATTR_LABEL_NLSID = "nlsid";
    public static final String TAG_TABS = "tabs";
    public static final String TAG_TAB = "tab";
    public static final String ATTR_TAB_ID = "id";
    public static final String ATTR_TAB_ORDER = "order";
    public static final String ATTR_TAB_SHOW_IN_ACT_INSPECTOR = "showInActInspector";
    public static final String TAG_PARAM_DISPLAY_ID = "parameter_display_id";
    public static final String ATTR_PARAM_DISPLAY_SEPARATOR = "separator";
    public static final String TAG_RESOURCES = "resources";
    public static final String TAG_STRINGS = "strings";
    public static final String TAG_NLSID = "nlsid";
    public static final String ATTR_NLSID_ID = "id";
    public static final String TAG_LOCALE = "locale";
    public static final String ATTR_LOCALE_LANG = "language";
    /**
     * A per-instance, changeable pattern despite its constant-style name; the constructor sets the
     * default and setTimePattern replaces it.
     */
    protected String TIME_PATTERN;
    protected String TIME_PATTERN_DATE_ONLY;
    /**
     * True after setParameterValue and reset to false only by a successful load.
     */
    protected boolean m_isDirty;
    /**
     * Filled by the parser's error handler while parsing and cleared by reset.
     */
    protected String m_parserError;
    /**
     * Set to null by reset, so each load builds and configures a new parser.
     */
    protected DocumentBuilder m_parser;
    /**
     * The parsed tree that every accessor reads and setParameterValue changes; null before the
     * first load and after a failed parse.
     */
    protected Document m_doc;
    /**
     * MIME-style encoding name recorded by the public load overloads and used by save.
     */
    protected String m_docEncoding;
    /**
     * Lazy cache of the parameters section; null means not yet found, and the next access searches
     * again.
     */
    protected Element m_parameters;
    protected Element m_parameterDisplays;
    protected Element m_tabs;
    protected Element m_strings;
}
