/*
 * Works out the character encoding of an XML byte buffer in three steps: match a byte order mark,
 * match the start of an XML declaration as each encoding would lay it out after that mark, then
 * read the declaration's encoding attribute. The declaration is read with a reader made by the
 * matched entry's factory, then scanned as text. If that gives no name, the BOM's encoding is used
 * for UTF-8/16, or UTF-8 is assumed when there is no BOM and the first two bytes are nonzero. The
 * static table fEncodings, searched in order, drives both matching steps.
 */
package com.seldevia.bpm.rtutil;

import com.seldevia.fc.internal.xml.XMLUtilsFactory;

public abstract class XMLEncodingDetector 
{
    /**
     * The private constructor together with abstract keeps the class from being instantiated;
     * every member is static.
     */
    private XMLEncodingDetector () {}
    
    /**
     * Compares cmpBytes against buf starting at offset; running past the end of buf yields false
     * instead of an index exception.
     */
    private static boolean startsWith(byte[] buf, byte[] cmpBytes, int offset)
    {
        for (int j = 0; j < cmpBytes.length; j++) {
            if (j + offset >= buf.length ||
                buf[j + offset] != cmpBytes[j]) {
                return false;
            }
        }
        return true;
    }

    static class XMLDeclNoEncodingException extends Exception 
    {
        XMLDeclNoEncodingException(String s) { super(s); }
    }

    /**
     * Thrown by determineEncoding when the BOM and the declaration's byte layout belong to
     * different table entries.
     */
    static class EncodingMismatchException extends Exception 
    {
        EncodingMismatchException(String s) { super(s); }
    }

    /**
     * Requires the first five characters to be "<?xml", then appends characters up to and
     * including '>'. The text is parsed by getEncodingFromXMLDeclaration, so the result is null
     * when there is no encoding attribute.
     */
    private static String readEncodingFromXMLDecl(XMLDeclReader reader)
        throws Exception
    {
        String s = reader.read(5);
        if (!s.equals(XML_DECL_STRING)) {
            throw new Exception("XML delaration is invalid or not present");
        }
        String ch = reader.read(1);
        int max = 0;
        // An empty string from the reader marks the end of the buffer.
        while (!ch.equals("")) {
            s = s + ch;
            if (ch.equals(">")) {
                break;
            }
            // The counter is checked after each character is appended, so the 1002nd character
            // after "<?xml" that is not '>' throws.
            if (max++ > 1000) {
                throw new Exception("XML delaration was not terminated");
            }
            ch = reader.read(1);
        }
        if (ch.equals("")) {
            throw new Exception("Unexpected end of buffer while processing XML declaration");
        }
        
        return getEncodingFromXMLDeclaration(s);
    }

    public static String convertToJavaEncoding(String mimeName)
    {
    	// The name is upper-cased before lookup, so "utf-8" and "UTF-8" map alike; a null name
    	// throws NullPointerException.
    	return new XMLUtilsFactory().getXMLEncodingMap().getJavaEncoding(mimeName.toUpperCase()); 
    }
    
    public static String determineJavaEncoding(byte[] buf) 
            throws Exception
    {
    	EncodingInfo einfo = determineEncoding(buf);
    	return convertToJavaEncoding(einfo.mimeEncoding);
    }
    
    public static EncodingInfo determineEncoding(byte[] buf)
        throws Exception
    {
        EncodingData bom_enc=null;
        EncodingData decl_enc=null;
        EncodingInfo einfo = new EncodingInfo();
        int skip_bytes = 0;
        einfo.had_bom = false;

        // The first BOM match wins, so table order matters: FF FE 00 00 must be tried as UCS-4-LE
        // before UTF-16LE's FF FE can claim it.
        for (int i = 0; i < fEncodings.length; i++) {
            if (startsWith(buf, fEncodings[i].getBOM(), 0)) {
                bom_enc = fEncodings[i];
                skip_bytes = fEncodings[i].getBOM().length;
                einfo.had_bom = true;
                break;
            }
        }

        for (int i = 0; i < fEncodings.length; i++) {
            // The declaration pattern is looked for right after the BOM, or at byte 0 when there
            // is none.
            if (startsWith(buf, fEncodings[i].getFirst4DeclBytes(), skip_bytes)) {
                decl_enc = fEncodings[i];
                break;
            }
        }
        if (decl_enc != null) {
            // For example, a UTF-16LE BOM followed by 00 3C 00 3F (big-endian "<?") is rejected.
            if (bom_enc != null && bom_enc != decl_enc) {
                throw new EncodingMismatchException("Encoding detected in Byte Order Marker does not match encoding of XML document");
            }
            try {
	            XMLDeclReader rdr = decl_enc.getXMLDeclReader().createReader(buf, skip_bytes);
	            einfo.mimeEncoding = readEncodingFromXMLDecl(rdr);
	            // A null result means a declaration without an encoding attribute; control falls
	            // through to the BOM-based checks below.
	            if (einfo.mimeEncoding != null) {
	                if (bom_enc != null) {
	                    einfo.bomEncodingName = decl_enc.getName();
	                }
                    // A generic "UTF-16" declaration behind a UTF-16 BOM is narrowed to the byte
                    // order found, e.g. FF FE then encoding="UTF-16" gives "UTF-16LE".
                    if (einfo.mimeEncoding.equals("UTF-16") &&
                        einfo.bomEncodingName != null &&
                        (einfo.bomEncodingName.equals("UTF-16BE") ||
                            einfo.bomEncodingName.equals("UTF-16LE") )) {
                        einfo.mimeEncoding = decl_enc.getName();
                    }
                    return einfo;
	            }
            } catch (XMLDeclNoEncodingException vne) {
                // cannot use the existence of an XMLDecl 
                // to validate encoding if it is not specified.  
                // check with the bom encoding data
            } catch (Exception e) {
                throw e;
            }
        }

        // Reading buf[0] and buf[1] requires at least two bytes. A declaration without an encoding
        // and without a BOM, such as "<?xml version='1.0'?>", lands here and becomes UTF-8.
        if (bom_enc == null) {
            /* failed to read declaration and there was no BOM */
            if (buf[0] != 0 && buf[1] != 0) {
                /* neither of the first two bytes is zero, so assume UTF-8 */
                einfo.mimeEncoding = "UTF-8";
                return einfo;
            } else {
                throw new Exception("No Byte Order Marker or XML delaration found in non-UTF-8 document");
            }
        }
        // A BOM alone is enough for UTF-8/16; a UCS-4 BOM with no declared encoding falls through
        // to the exception.
        if (bom_enc == fUTF8_Info ||
            bom_enc == fUTF16BE_Info || 
            bom_enc == fUTF16LE_Info) {
            // declaration not required for utf-8,16
            einfo.mimeEncoding = bom_enc.getName();
            einfo.bomEncodingName = einfo.mimeEncoding;
            return einfo;
        }
        throw new XMLDeclNoEncodingException("No encoding was specified in the XML declaration, which is only allowed for UTF-8/16");

    }

    /**
     * Takes the first "encoding" in the text, skips characters up to the first quote, and returns
     * the text up to the matching quote. For example, encoding = "ISO-8859-1" gives ISO-8859-1. It
     * returns null when "<?xml", "encoding" or either quote is missing.
     */
    public static String getEncodingFromXMLDeclaration(String decl)
    {
        String encoding_name = null;
        if (decl.indexOf(XML_DECL_STRING) == -1) {
            return encoding_name;
        }
        
        int p  = decl.indexOf(ENCODING_STRING);
        if (p == -1) {
            return encoding_name;
        }
        
        p += ENCODING_STRING.length();
        
        final int len = decl.length();
        int quote_end = 0;
        char quote_ch = ' ';
        
        while (p < len) {
            char xmldeclch = decl.charAt(p);
            // A space in quote_ch means no opening quote yet, so '=' and whitespace are skipped.
            if (quote_ch == ' ') {
                if (xmldeclch == '\'' ||
                    xmldeclch == '"') {
                    quote_ch = xmldeclch;
                    quote_end = p;
                }
            } else if (xmldeclch == quote_ch) {
                return decl.substring(quote_end+1, p);               	
            }
            p += 1;
        }
        return encoding_name;
    }
    
    private static final String XML_DECL_STRING = "<?xml";
    private static final String ENCODING_STRING = "encoding";
    
    // UTF-8
    private static byte [] fUTF8_BOM = {(byte)0xef, (byte)0xbb, (byte)0xbf};
    /**
     * Each decl array is the first four bytes of "<?xm" in that encoding's layout, so UTF-16 fits
     * only "<?" and UCS-4 only "<".
     */
    private static byte [] fUTF8_decl = {(byte)'<', (byte)'?', (byte)'x', (byte)'m'};
    
    // UTF-16BE
    private static byte [] fUTF16BE_BOM = {(byte)0xfe, (byte)0xff};
    private static byte [] fUTF16BE_decl = {(byte)0x0, (byte)'<', (byte)0x0, (byte)'?'};
    
    // UTF-16LE
    private static byte [] fUTF16LE_BOM = {(byte)0xff, (byte)0xfe};
    private static byte [] fUTF16LE_decl = {(byte)'<', (byte)0x0, (byte)'?', (byte)0x0};
    
    // UCS-4 Big Endian
    private static byte [] fUCS4BE_BOM = {0x0, 0x0, (byte)0xfe, (byte)0xff};
    private static byte [] fUCS4BE_decl = {0x0, 0x0, 0x0, '<'};
    
    // UCS-4 Little Endian
    private static byte [] fUCS4LE_BOM = {(byte)0xff, (byte)0xfe, 0x0, 0x0};
    private static byte [] fUCS4LE_decl = {(byte)'<', 0x0, 0x0, 0x0};
    
    /**
     * Each entry bundles the name reported as the encoding, the BOM, the declaration prefix and
     * the factory for a declaration reader.
     */
    static private EncodingData fUTF8_Info = new EncodingData("UTF-8", fUTF8_BOM, fUTF8_decl,
            new ByteDeclReaderFactory());
    static private EncodingData fUTF16BE_Info = new EncodingData("UTF-16BE", fUTF16BE_BOM, fUTF16BE_decl,
            new Byte2BEDeclReaderFactory());
    static private EncodingData fUTF16LE_Info = new EncodingData("UTF-16LE", fUTF16LE_BOM, fUTF16LE_decl,
            new Byte2LEDeclReaderFactory());
    static private EncodingData fUCS4BE_Info = new EncodingData("UCS-4-BE", fUCS4BE_BOM, fUCS4BE_decl,
            new Byte4BEDeclReaderFactory());
    static private EncodingData fUCS4LE_Info = new EncodingData("UCS-4-LE", fUCS4LE_BOM, fUCS4LE_decl,
            new Byte4LEDeclReaderFactory());

    /**
     * The UCS-4 entries come first because their BOMs overlap UTF-16 BOMs.
     */
    static private EncodingData[] fEncodings =
    {fUCS4BE_Info, fUCS4LE_Info, fUTF16BE_Info, fUTF16LE_Info, fUTF8_Info};

}
