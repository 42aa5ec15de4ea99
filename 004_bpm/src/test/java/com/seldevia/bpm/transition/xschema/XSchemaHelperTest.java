/*
 * Checks that XSchemaHelper.compare orders dateTime values as instants, bringing offsets to UTC
 * first, and returns -1, 0 or 1.
 */
package com.seldevia.bpm.transition.xschema;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class XSchemaHelperTest {
    @Test
    public void dateTimesAreComparedAsInstantsAcrossOffsets() throws Exception {
        // 01:00 at +05:00 on the 2nd is 20:00 UTC on the 1st, before 22:00 UTC on the 1st.
        assertEquals(-1, XSchemaHelper.compare("2020-01-02T01:00:00+05:00", "2020-01-01T22:00:00Z", "dateTime"));
        assertEquals(1, XSchemaHelper.compare("2020-01-01T22:00:00Z", "2020-01-02T01:00:00+05:00", "dateTime"));
        assertEquals(0, XSchemaHelper.compare("2020-01-02T01:00:00+05:00", "2020-01-01T20:00:00Z", "dateTime"));
        // Without offsets the times compare as written, so 01:00 on the 2nd comes after 22:00 on
        // the 1st.
        assertEquals(1, XSchemaHelper.compare("2020-01-02T01:00:00", "2020-01-01T22:00:00", "dateTime"));
    }
}
