package com.seldevia.bpm.rtutil;

import com.seldevia.fc.common.DfUtil;
import com.seldevia.fc.common.IDfId;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

/**
 * This class contains utility methods to be shared by parameter
 * resolution classes.
 */
public class ParamResolutionUtil
{
    /**
     * Empty string
     */
    public static final String EMPTY_STR = "";

    /**
     * Checks if str is null or blank.
     *
     * @param str input string
     * @return true, if it is null or blank. Otherwise, false.
     */
    public static boolean isNull(String str)
    {
        if (str == null) {
            return true;
        }

        // A string of only whitespace counts as null, so "   " is rejected the same as null.
        if (str.trim().length() == 0) {
            return true;
        }

        return false;
    }

    /**
     * Verify that the objectId of the given typePart is valid.
     *
     * @param objectId object Id being verified.
     * @param typePart part of the Id that denotes the type it represents.
     * @return true if the id is valid.
     */
    public static boolean isValidId(String objectId, int typePart)
    {
        // Check the object Id
        if (isNull(objectId)) {
            return false;
        }

        // Check for no id present
        if (objectId.equals("0000000000000000")) {
            // The all-zero id is rejected before parsing.
            return false;
        }

        IDfId id = DfcUtil.getId(objectId);
        if (id != null) {
            // The type part is the leading byte of the id; 74 and 77 are the values checked for
            // workitems and workflows.
            if (id.getTypePart() == typePart) {
                return true;
            }
        }

        return false;
    }

    /**
     * Get String representation of the stream.
     *
     * @param objBAIS byte array object.
     * @return string representation of the byte array object.
     */
    public static String ByteArrayInputStreamToString
        (ByteArrayInputStream objBAIS)
    {
        // Returns an empty string, never null, for missing input or a failed conversion.
        String objString = "";

        if ( objBAIS == null) {
            return objString;
        }

        try
        {
            // Turn bytes into String
            objString = DfUtil.streamToString(objBAIS);
        }
        catch (UnsupportedEncodingException usce)
        {
        }
        catch (IOException ie)
        {
        }
        finally
        {
            // reset rewinds the stream to its mark, so the caller can read it again after this
            // call.
            objBAIS.reset();
        }

        return objString;
    }
}
