/*
 * Tests ActivityDefinition against a small activity XML held in a string constant. One test writes
 * the XML to a file, loads it, queries parameters, display labels and tabs, changes a value,
 * saves, and loads the saved bytes again. The other loads the text with one schema element left
 * out and expects the parser error to name it.
 */
package com.seldevia.bpm.rtutil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ActivityDefinitionTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * LIMIT is replaced before each load: with a maxLength element the char-length rule is
     * complete, and with the empty string only minLength is left.
     */
    static final String ACTIVITY = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
        + "<activity xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xsi:noNamespaceSchemaLocation=\"activity.xsd\">\n"
        + " <activity_inspector_configuration>\n"
        + "  <parameters>\n"
        + "   <parameter id=\"subject\" datatype=\"string\"><value><![CDATA[Review of <dmp:param>workflow.name</dmp:param>]]></value>\n"
        + "    <rules><mandatory>true</mandatory><char-length><minLength value=\"1\"/>LIMIT</char-length></rules></parameter>\n"
        + "   <parameter id=\"level\" datatype=\"integer\"><value>2</value>\n"
        + "    <list_specification><item><item_data>1</item_data></item><item><item_data>2</item_data></item></list_specification></parameter>\n"
        + "  </parameters>\n"
        + "  <display_config><parameter_displays><parameter_display id=\"d1\" paramid=\"subject\"><label nlsid=\"L1\"/></parameter_display>"
        + "</parameter_displays>\n"
        + "   <tabs><tab id=\"main\" order=\"1\"><label nlsid=\"L1\"/><parameter_display_id>d1</parameter_display_id></tab></tabs></display_config>\n"
        + " </activity_inspector_configuration>\n"
        + " <resources><strings><nlsid id=\"L1\"><locale language=\"en\">Subject</locale></nlsid></strings></resources>\n"
        + "</activity>\n";

    /** Load an activity file, validate it against /activity.xsd, change a value, save it back and load it again. */
    @Test
    public void loadsValidatesAndSavesAnActivityFile() throws Exception {
        File file = tmp.newFile("activity.xml");
        // The file is written as UTF-8 and then read back as bytes, so the load goes through the
        // byte-stream overload rather than the string one used in the second test.
        Files.write(file.toPath(), ACTIVITY.replace("LIMIT", "<maxLength value=\"40\"/>").getBytes("UTF-8"));

        ActivityDefinition def = new ActivityDefinition();
        def.load(new ByteArrayInputStream(Files.readAllBytes(file.toPath())));
        assertNull(def.getParserError());
        assertEquals(2, def.getParameterCount());
        assertEquals("Subject", def.getParamDisplayLabel(0, "en"));
        // The tab id in the XML is "main", so this lookup with "MAIN" is expected to match without
        // regard to case. Index 0 is the first parameter_display_id of that tab.
        assertEquals("d1", def.getTabParamDisplayId(def.getTabIndex("MAIN"), 0));
        // Parameter 1 is "level", whose list offers only 1 and 2, yet "7" is expected to pass
        // validation.
        assertTrue(def.validateParameterValue(1, "7"));
        // "level" is the second parameter in document order, so the lookup gives 1, the index read
        // back below.
        def.setParameterValue(def.getParameterIndexById("level"), "3");
        Files.write(file.toPath(), def.save().toByteArray());

        ActivityDefinition again = new ActivityDefinition();
        again.load(new ByteArrayInputStream(Files.readAllBytes(file.toPath())));
        assertNull(again.getParserError());
        assertEquals("3", again.getParameterValue(1));
        // The subject value sits in a CDATA section, and this checks that its markup survives the
        // save and reload as literal text.
        assertEquals("Review of <dmp:param>workflow.name</dmp:param>", again.getParameterValue(0));
    }

    /** A char-length rule without its maxLength breaks the schema: the load reports it. */
    @Test
    public void reportsAMissingRequiredElement() throws Exception {
        ActivityDefinition def = new ActivityDefinition();
        // The error text is also the assertion message, so a failure shows what the parser
        // actually reported.
        def.load(ACTIVITY.replace("LIMIT", ""));
        assertTrue(def.getParserError(), def.getParserError() != null && def.getParserError().contains("maxLength"));
    }
}
