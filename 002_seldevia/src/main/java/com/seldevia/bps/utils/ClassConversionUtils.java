/*
 * Converts loosely typed values between Java types: numbers, strings, booleans, dates, byte
 * arrays, files and streams, plus the IDfId, IDfTime and IDfValue types. The convertObject
 * overloads are the entry points. They pick a target from a Type code, a Class or an XML Schema
 * built-in type name, then hand the value to one convertTo method per target. Most converters
 * return null for null input and throw a RuntimeException naming the source class when they meet a
 * type they do not handle. Conversions that produce files use createTempFile, which registers each
 * new file with the caller's ResourceContext.
 */
package com.seldevia.bps.utils;

import com.seldevia.bps.CreateOrWriteToTempFileFailedException;
import com.seldevia.bps.FileResource;
import com.seldevia.bps.ResourceContext;
import com.seldevia.bps.functions.Type;
import com.seldevia.fc.common.DfId;
import com.seldevia.fc.common.DfTime;
import com.seldevia.fc.common.DfValue;
import com.seldevia.fc.common.IDfId;
import com.seldevia.fc.common.IDfTime;
import com.seldevia.fc.common.IDfValue;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.nio.charset.Charset;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import org.exolab.castor.xml.schema.SimpleTypesFactory;

/**
 * Holds static methods only; the private constructor below keeps it from being instantiated.
 */
public class ClassConversionUtils
{
    static { new org.exolab.castor.xml.schema.Schema(); } // Castor 1.4.1 can only make a SimpleTypesFactory once Schema is loaded

    private ClassConversionUtils()
    {
    }

    /**
     * Maps a Type code to the matching converter. Null is returned before any code is checked, so
     * null passes even with an unsupported code. A code not listed throws a RuntimeException
     * naming the code.
     */
    public static Object convertObject(Object obj, int attrType)
    {
        if(obj == null)
            return obj;
        if(attrType == Type.BOOLEAN)
            return convertToBoolean(obj);
        if(attrType == Type.DATE)
            return convertToDate(obj);
        if(attrType == Type.INT)
            return convertToInteger(obj);
        if(attrType == Type.DOUBLE)
            return convertToDouble(obj);
        if(attrType == Type.STRING)
            return convertToString(obj);
        if(attrType == Type.IDF_ID)
            return convertToIDfID(obj);
        if(attrType == Type.BYTE_ARRAY)
            return convertTobyteArray(obj);
        else
            throw new RuntimeException((new StringBuilder()).append("Type with ID ").append(attrType).append(" is not supported").toString());
    }

    /**
     * Matches by class name against simpleTypes, so a primitive and its wrapper are both accepted
     * when both names are in the list.
     */
    public static boolean isSimpleType(Class type)
    {
        return simpleTypes.contains(type.getName());
    }
    /**
     * Filled by the static block below. Static initializers run in source order, so the Schema
     * block at the top runs before it. Arrays.asList gives a fixed-size list, so nothing can be
     * added to it later.
     */
    private static List simpleTypes;

    static 
    {
        simpleTypes = Arrays.asList(new String[] {
            ClassUtils.DOUBLE_TYPE, ClassUtils.DOUBLE_JAVA_LANG_TYPE, ClassUtils.FLOAT_TYPE, ClassUtils.FLOAT_JAVA_LANG_TYPE, ClassUtils.BIG_DECIMAL_TYPE, ClassUtils.INT_TYPE, ClassUtils.INTEGER_TYPE, ClassUtils.LONG_TYPE, ClassUtils.LONG_JAVA_LANG_TYPE, ClassUtils.SHORT_TYPE,
            ClassUtils.SHORT_JAVA_LANG_TYPE, ClassUtils.BIG_INT_TYPE, ClassUtils.BOOLEAN_TYPE, ClassUtils.BOOLEAN_JAVA_LANG_TYPE, ClassUtils.STRING_TYPE, ClassUtils.DATE_TYPE, IDfTime.class.getName(), ClassUtils.IDF_ID_TYPE, ClassUtils.BYTE_PRIMITIVE_TYPE, ClassUtils.BYTE_TYPE
        });
    }

    /**
     * Adds stream targets to convertObject(Object, Class). The value is first turned into a File
     * by convertToFile, which may write a registered temp file, and a new stream on that file is
     * returned for the caller to close. Any Throwable, including stream open failures, is rethrown
     * as a RuntimeException whose message names the source and target classes.
     */
    public static Object convertObject(ResourceContext resourceContext, Object obj, Class type)
    {
        assert type != null;
        // Both names are worked out before the try, so the error message can use them even when
        // the conversion fails.
        String fromWhat;
        if(obj != null)
            fromWhat = obj.getClass().getName();
        else
            fromWhat = "null";
        String toWhat;
        if(type != null)
            toWhat = type.getName();
        else
            toWhat = "null";
        try
        {
            // Targets are compared by class name rather than by class identity.
            if(type.getName().equals(InputStream.class.getName()))
                return new FileInputStream(convertToFile(resourceContext, obj));
            if(type.getName().equals(OutputStream.class.getName()))
                return new FileOutputStream(convertToFile(resourceContext, obj));
            else
                return convertObject(obj, type);
        }
        catch(Throwable t)
        {
            throw new RuntimeException(new StringBuilder()
						    		  .append("Error occured while converting ")
							          .append(fromWhat)
							          .append(" to ")
							          .append(toWhat).toString(), t);
        }
    }

    /**
     * Picks the converter by comparing the target class name with ClassUtils constants, so int and
     * Integer share one branch and both return a boxed Integer. Checks run in order and the first
     * match wins. A type that matches nothing throws a RuntimeException.
     */
    public static Object convertObject(Object obj, Class type)
    {

		// Checked only when assertions are enabled; otherwise an unlisted type reaches the final
		// throw.
		assert isSimpleType(type);
		if (obj == null) return obj;
		
        if (type.getName().equals(ClassUtils.DOUBLE_TYPE) || type.getName().equals(ClassUtils.DOUBLE_JAVA_LANG_TYPE))
            return convertToDouble(obj);
        
        if (type.getName().equals(ClassUtils.FLOAT_TYPE) || type.getName().equals(ClassUtils.FLOAT_JAVA_LANG_TYPE))
            return convertToFloat(obj);
        
        if (type.getName().equals(ClassUtils.BIG_DECIMAL_TYPE))
            return convertToBigDecimal(obj);
        
        if (type.getName().equals(ClassUtils.INT_TYPE) || type.getName().equals(ClassUtils.INTEGER_TYPE))
            return convertToInteger(obj);
        
        if (type.getName().equals(ClassUtils.LONG_TYPE) || type.getName().equals(ClassUtils.LONG_JAVA_LANG_TYPE))
            return convertToLong(obj);
        
        if (type.getName().equals(ClassUtils.SHORT_TYPE) || type.getName().equals(ClassUtils.SHORT_JAVA_LANG_TYPE))
            return convertToShort(obj);
        
        if (type.getName().equals(ClassUtils.BIG_INT_TYPE))
            return convertToBigInteger(obj);
        
        if (type.getName().equals(ClassUtils.BOOLEAN_TYPE) || type.getName().equals(ClassUtils.BOOLEAN_JAVA_LANG_TYPE))
            return convertToBoolean(obj);
        
        if (type.getName().equals(ClassUtils.STRING_TYPE))
            return convertToString(obj);
        
        if (type.getName().equals(ClassUtils.DATE_TYPE))
            return convertToDate(obj);
        
        // Here convertToDate returns null only for an empty string, and that becomes
        // DfTime.DF_NULLDATE rather than null.
        if (type.getName().equals(IDfTime.class.getName())) {
            Date date = convertToDate(obj);
            return date == null ? DfTime.DF_NULLDATE : new DfTime(date);
        }
        
        if (type.getName().equals(ClassUtils.IDF_ID_TYPE))
            return convertToIDfID(obj);
        
        if (type.getName().equals(ClassUtils.BYTE_PRIMITIVE_TYPE)
                || type.getName().equals(ClassUtils.BYTE_TYPE))
            return convertToByte(obj);

        // Array targets are told apart by component type name, so byte[] and Byte[] go to
        // different converters.
        if (type.isArray() && type.getComponentType().getName().equals(ClassUtils.BYTE_PRIMITIVE_TYPE))
            return convertTobyteArray(obj);
        
        if (type.isArray() && type.getComponentType().getName().equals(ClassUtils.BYTE_TYPE))
            return convertToByteArray(obj);

        throw new RuntimeException((new StringBuilder()).append("Type with ID ").append(type.getName()).append(" is not supported").toString());
    }

    /**
     * Returns primitive bytes. A File is read into an array sized from its length, a String is
     * encoded as UTF-8 and a Byte[] is unboxed element by element. A byte[] is returned as the
     * same array.
     */
    public static byte[] convertTobyteArray(Object obj)
    {
		byte[] newArray = null;
		if (obj == null) return newArray;

		
		if (obj instanceof File) {
		    File f = (File) obj;

		    try {
		        InputStream is = new FileInputStream(f);
		        // The array is sized from f.length() cast to int, then filled by a single read
		        // call.
		        newArray = new byte[(int) f.length()];
		        is.read(newArray);
		        is.close();
		    } catch (IOException e) {
		        // The cause is folded into the message text rather than chained.
		        throw new RuntimeException("Error when reading content to byte array." + e.toString());
		    }

		    return newArray;
		}
		else if (obj instanceof String) return ((String)obj).getBytes(Charset.forName("UTF-8"));
		else if (obj instanceof Byte[]) {
		    Byte[] bytes = (Byte[]) obj;
		    newArray = new byte[bytes.length];
		    for (int i = 0; i < bytes.length; i++){
		    	newArray[i] = bytes[i];
		    }
		    return newArray;
		}
		else if (obj instanceof byte[]) 
		    return (byte[]) obj;
		
		throw new RuntimeException("Cannot convert object of type" + obj.getClass());		
    } 
    
    

    /**
     * A Byte[] input is returned as it is. Any other input goes through convertTobyteArray and is
     * boxed byte by byte, so this accepts the same input types as that method.
     */
    public static Byte[] convertToByteArray(Object obj)
    {

		if (obj == null) {
			return null;
		}

		if (obj instanceof Byte[]) {
			return (Byte[]) obj;
		}
		byte[] bytes = convertTobyteArray(obj);
		Byte[] bytesObject = new Byte[bytes.length];
		for (int i = 0; i < bytes.length; i++) {
			bytesObject[i] = bytes[i];
		}
		return bytesObject;
    }
    
    
    /**
     * An existing File is returned as it is. byte[], Byte[], InputStream and String contents are
     * written to a new temp file from createTempFile, with strings written as UTF-8. An
     * IOException becomes CreateOrWriteToTempFileFailedException, and any other type throws a
     * RuntimeException.
     */
    public static File convertToFile(ResourceContext resourceContext, Object obj)
    {
        
		File file = null;

		if (obj == null)
		    return file;
	
		try {
		    if (obj instanceof byte[]) {
				byte[] array = (byte[]) obj;
				file = createTempFile(resourceContext);
				OutputStream out = new FileOutputStream(file);
				out.write(array);
				out.close();
			}
			else if (obj instanceof Byte[]) {
				// Byte[] is unboxed and sent back through the byte[] branch, so only one temp file
				// is made.
				byte[] array = convertTobyteArray(obj);
				return convertToFile(resourceContext, array);
			}
			else if (obj instanceof InputStream) {
				InputStream is = (InputStream) obj;
				file = createTempFile(resourceContext);
				OutputStream os = new FileOutputStream(file);
				// Copies in 4096-byte chunks until read returns -1. Example: a 10000-byte stream
				// is written as 4096, 4096 and 1808 bytes. The input stream is closed here, so
				// callers cannot reuse it.
				byte[] buff = new byte[4096];
				int r = 0;
				while ((r = is.read(buff)) >= 0)
				    os.write(buff, 0, r);
				os.close();
				is.close();
			}
			else if (obj instanceof String) {
				file = createTempFile(resourceContext);
				Writer writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file), "UTF-8"));
				writer.write((String) obj);
				writer.close();
			}
			else if (obj instanceof File)
			    return (File) obj;
			else
			    throw new RuntimeException("Cannot convert object of type" + obj.getClass());
		} catch (IOException e) {
		    throw new CreateOrWriteToTempFileFailedException("Error occured while converting to file: ", e);
		}
	
		return file;
    }
    
    

    /**
     * Creates an empty file in the JVM temp directory with prefix tmp and suffix dm; the library
     * adds no dot. A FileResource for the file is then registered in resourceContext, keyed by its
     * path, so resourceContext must not be null.
     */
    public static File createTempFile(ResourceContext resourceContext)
    {
		File tempFile;
		try {
		    tempFile = File.createTempFile("tmp", "dm");
		} catch (IOException e) {
		    throw new CreateOrWriteToTempFileFailedException("Error occured while creating temp file", e);
		}
		resourceContext.addResource(tempFile.getPath(),new FileResource(tempFile.getPath()));
		return tempFile;
    }


	
	/**
	 * Integer keeps its low 8 bits, so 200 becomes -56. Double goes through int first, so 300.0
	 * becomes 44. A String must parse within -128 to 127 or NumberFormatException is thrown.
	 * Booleans map to 1 and 0.
	 */
	private static Byte convertToByte(Object obj)
    {
	if(obj == null)
	    return null;
	if(obj instanceof Integer)
	    return Byte.valueOf(((Integer)obj).byteValue());
	if(obj instanceof Double)
	    return Byte.valueOf(((Double)obj).byteValue());
	if(obj instanceof String)
	    return Byte.valueOf(Byte.parseByte(obj.toString()));
	if(obj instanceof Boolean)
	    return Boolean.TRUE.equals(obj) ? ((byte) (1)) : ((byte) (0));
	if(obj instanceof Byte)
	    return (Byte)obj;
	else
	    throw new RuntimeException((new StringBuilder())
									.append("Cannot convert object of type ")
									.append(obj.getClass().getName())
									.append(" to Byte").toString());
    }

    /**
     * Accepts a Date as it is and reads IDfTime and Calendar through their dates. Long, Float,
     * Double, BigInteger and BigDecimal are read as epoch milliseconds. Integer and Short are not
     * in that list and throw. A string that StringUtils.isLong accepts is read as milliseconds;
     * any other string goes to the pattern parser.
     */
    public static Date convertToDate(Object obj)
    {
	
    if(obj == null)
	    return null;

	if (obj instanceof Date){
	    return (Date)obj;
	}	
	if (obj instanceof IDfTime){
	    return((IDfTime)obj).getDate();
	}
	if (obj instanceof GregorianCalendar){
		return((Calendar)obj).getTime();
	}
	if (obj instanceof Calendar){
	    return((Calendar)obj).getTime();
	}
	if(obj instanceof Long ||
			obj instanceof Float ||
			obj instanceof Double ||
			obj instanceof BigInteger ||
			obj instanceof BigDecimal){
	
	    // longValue drops the fraction, so 1500.9 gives 1500 milliseconds.
	    return new Date(((Number)obj).longValue());
	}
	if(obj instanceof String){
	    String s=(String)obj;
	    if(StringUtils.isLong(s)){
			Long l = convertToLong(s);
			return new Date(l);
	    }else{
            // s is statically a String, so overload resolution picks the private
            // convertToDate(String) and this method does not recurse into itself.
            return convertToDate(s);
	    }
	}else
	{
	    throw new RuntimeException((new StringBuilder())
	    							.append("Cannot convert object of type ")
	    							.append(obj.getClass().getName()).append(" to Date : ")
	    							.append(obj).toString());
	}  
    }
    
    /**
     * Tries each pattern in order with lenient parsing off, so impossible month or day values
     * fail. A pattern counts only if it consumes the whole string. A date followed by a time
     * parses its date part under the first pattern but stops short of the end, so the second
     * pattern is tried. Empty input returns null, and no match throws IllegalArgumentException.
     * The JVM default time zone applies.
     */
    private static Date convertToDate(String s) {
		if (StringUtils.isEmpty(s))
		    return null;
	
		String formats[] = { "MM/dd/yyyy", "MM/dd/yyyy HH:mm:ss", "HH:mm:ss" };
		SimpleDateFormat sdf;
		ParsePosition pos;
		for (String format : formats) {
		    // Each pattern gets a fresh formatter and ParsePosition, so an earlier attempt's index
		    // and error state cannot affect the next one.
		    sdf = new SimpleDateFormat(format);
		    sdf.setLenient(false);
		    pos = new ParsePosition(0);
		    Date number = sdf.parse(s, pos);
		    if (pos.getErrorIndex() == -1 && pos.getIndex() == s.length())
		        return number;
		}
		throw new IllegalArgumentException("Invalid date: " + s);
    }

    /**
     * Double and String both go through long. A fractional Double is truncated, and a String must
     * fit in a long or Long.parseLong throws NumberFormatException. A Date gives its epoch
     * milliseconds, and Long inputs are not listed and throw.
     */
    private static BigInteger convertToBigInteger(Object obj)
    {
	if(obj == null)
	    return null;
	if(obj instanceof Integer)
	    return BigInteger.valueOf(((Integer)obj).longValue());
	if(obj instanceof Double)
	    return BigInteger.valueOf(((Double)obj).longValue());
	if(obj instanceof String)
	    return BigInteger.valueOf(BigInteger.valueOf(Long.parseLong(obj.toString())).longValue());
	if(obj instanceof Boolean)
	    return Boolean.TRUE.equals(obj) ? new BigInteger("1") : new BigInteger("0");
	if(obj instanceof Date)
	    return BigInteger.valueOf(((Date)obj).getTime());
	if(obj instanceof BigInteger) 
	    return (BigInteger)obj;
	else
	    throw new RuntimeException((new StringBuilder())
	    							.append("Cannot convert object of type " )
	    							.append(obj.getClass().getName())
	    							.append(" to BigInteger").toString());
    }
    
	/**
	 * Double is truncated toward zero, so 2.9 gives 2, and a String must be a whole number within
	 * long range. Float, Short and BigInteger inputs throw.
	 */
	private static Long convertToLong(Object obj)
    {
	if(obj == null)
	    return null;
	if(obj instanceof Integer)
	    return Long.valueOf(((Integer)obj).longValue());
	if(obj instanceof Double)
	    return Long.valueOf(((Double)obj).longValue());
	if(obj instanceof String)
	    return Long.valueOf(Long.parseLong(obj.toString()));
	if(obj instanceof Boolean)
	    return Boolean.TRUE.equals(obj) ? new Long(1L) : new Long(0L);
	if(obj instanceof Date)
	    return Long.valueOf(((Date)obj).getTime());
	if(obj instanceof Long)
	    return (Long)obj;
	else
	    throw new RuntimeException((new StringBuilder())
	    							.append("Cannot convert object of type " )
	    							.append(obj.getClass().getName())
	    							.append(" to Long").toString());
    }
    
    
	/**
	 * Integer keeps its low 16 bits, so 70000 becomes 4464, and a Double goes through int first. A
	 * String must parse within -32768 to 32767.
	 */
	private static Short convertToShort(Object obj)
    {
	if(obj == null)
	    return null;
	if(obj instanceof Integer)
	    return Short.valueOf(((Integer)obj).shortValue());
	if(obj instanceof Double)
	    return Short.valueOf(((Double)obj).shortValue());
	if(obj instanceof String)
	    return Short.valueOf(Short.parseShort(obj.toString()));
	if(obj instanceof Boolean)
	    return Boolean.TRUE.equals(obj) ? ((short) (1)) : ((short) (0));
	if(obj instanceof Short)
	    return (Short)obj;
	else
	    throw new RuntimeException((new StringBuilder())
	    							.append("Cannot convert object of type " )
	    							.append(obj.getClass().getName())
	    							.append(" to Short").toString());
    }
    

    
    /**
     * Double goes through its decimal string, so 0.1 becomes exactly 0.1 rather than the long
     * binary expansion the double constructor gives. Integer, String, Boolean and Date (as epoch
     * milliseconds) are also accepted; Long, Float and other types throw.
     */
    private static BigDecimal convertToBigDecimal(Object obj)
    {
    
    if(obj == null)
	    return null;
	
	if(obj instanceof Double){
	    return new BigDecimal(String.valueOf(obj));
	}
	if(obj instanceof Integer){
	    return new BigDecimal(((Integer)obj).longValue());
	}
	if(obj instanceof String){
	    return new BigDecimal(obj.toString());
	}
	if(obj instanceof Boolean){
	    return Boolean.TRUE.equals(obj) ? new BigDecimal(1) : new BigDecimal(0);
	}
	if(obj instanceof Date){
	    return BigDecimal.valueOf(((Date)obj).getTime());
	}
	if(obj instanceof BigDecimal){
	    return (BigDecimal)obj;
	}else{
	    throw new RuntimeException((new StringBuilder())
	    							.append("Cannot convert object of type " )
	    							.append(obj.getClass().getName())
	    							.append(" to BigDecimal").toString());
	}   	    

	}
   

    
    /**
     * Float is returned as it is, Double and Integer are narrowed, and a bad number string becomes
     * IllegalArgumentException. A Date becomes its millisecond count parsed as a float, so counts
     * above 2^24 lose low digits to float precision.
     */
    private static Float convertToFloat(Object obj)
    {
	if(obj == null)
	    return null;
	if(obj instanceof Float)
	    return (Float)obj;
	if(obj instanceof Double)
	    return Float.valueOf(((Double)obj).floatValue());
	if(obj instanceof Integer)
	    return Float.valueOf(((Integer)obj).floatValue());
	if(obj instanceof String)
	    try
	    {
		return Float.valueOf(Float.parseFloat((String)obj));
	    }
	    catch(NumberFormatException e)
	    {
		throw new IllegalArgumentException((new StringBuilder()).append("The value: ").append(obj).
					append(" is not a valid number.").append(" Expected type is " ).append("Float").
					toString());
	    }
	if(obj instanceof Boolean)
	    return Boolean.TRUE.equals(obj) ? ((float) (1.0)) : ((float) (0.0));
	if(obj instanceof Date)
	    return Float.valueOf(Float.parseFloat("" + ((Date)obj).getTime()));
	else
		throw new RuntimeException((new StringBuilder()).append("Cannot convert object of type ").
			   append(obj.getClass().getName()).append(" to Float").toString());
    }
    
    /**
     * Wraps any String in a new DfId without checking it. Unlike convertToId, no special string
     * maps to DfId.DF_NULLID here.
     */
    private static IDfId convertToIDfID(Object obj)
    {
	if(obj == null)
	    return null;
	if(obj instanceof IDfId)
		return (IDfId)obj;
	if(obj instanceof String)
	    return new DfId((String)obj);
	else
	    throw new RuntimeException((new StringBuilder()).append("Cannot convert object of type ").
			   append(obj.getClass().getName()).append(" to IDfID").toString());
    }  

    /**
     * Integers and IDfId use toString, so Integer 5 gives 5. Double and Float are rewritten
     * through BigDecimal, which avoids the exponent form for small values: 1.0E-5 becomes
     * 0.000010. byte[], Byte[] and File contents are decoded as UTF-8. Date and Calendar become
     * their epoch millisecond count as text.
     */
    public static String convertToString(Object obj)
    {
	if(obj == null)
	    return null;
	if((obj instanceof String) ||
			(obj instanceof Integer) ||
			(obj instanceof Short) ||
			(obj instanceof Byte) ||
			(obj instanceof Long) ||
			(obj instanceof BigInteger) ||
			(obj instanceof BigDecimal) ||
			(obj instanceof IDfId)){
	    return obj.toString();
	}
	if((obj instanceof Double) ||
			(obj instanceof Float)){
		    return (new BigDecimal(obj.toString())).toString();
    }

	if(obj instanceof byte[])
	    try{
		    return new String((byte[])obj, "utf-8");
		}catch(UnsupportedEncodingException e){
		    throw new RuntimeException((new StringBuilder()).append("UTF-8 encoding not supported for object of type ").
			    append(obj.getClass().getName()).toString());
		}
	// Both go through convertTobyteArray, so a File is read whole into memory before decoding.
	if(obj instanceof Byte[] || obj instanceof File)
	    return convertToString(convertTobyteArray(obj));
	if(obj instanceof Boolean)
	    return obj.toString();
	if(obj instanceof Date)
	    return Long.toString(((Date)obj).getTime());
	if(obj instanceof Calendar)
	    return Long.toString(((Calendar)obj).getTime().getTime());
	else
		throw new RuntimeException((new StringBuilder()).append("Cannot convert object of type ").
   	   append(obj.getClass().getName()).append(" to String").toString());    
	}


    /**
     * A String is parsed as a double and truncated, so "3.7" gives 3 and "abc" gives
     * IllegalArgumentException. Long, BigInteger and BigDecimal keep only their low 32 bits, so
     * 4294967297L becomes 1.
     */
    public static Integer convertToInteger(Object obj)
    {
		if(obj == null)
	   		return null;
		if(obj instanceof String)
	   		try{
				Double d = new Double((String)obj);
				return d.intValue();
	   		}catch(Exception e){
				throw new IllegalArgumentException((new StringBuilder())
						   											.append("The value: ")
						   											.append(obj)
						   											.append(" is not a valid number. Expected type is ")
						   											.append("Integer").toString());
	   		}
		if(obj instanceof Integer)
			return (Integer)obj;
		if(obj instanceof Short)
	   		return Integer.valueOf(((Short)obj).shortValue());
		if(obj instanceof Byte)
	   		return Integer.valueOf(((Byte)obj).intValue());
		if(obj instanceof Double){
	   		// An infinite value throws, but Java's narrowing turns NaN into 0 and clamps finite
	   		// values beyond int range to the int limits.
	   		if(((Double)obj).isInfinite()){
				throw new ArithmeticException("Cannot convert Infinity to integer");
	   		}else {
				return Integer.valueOf(((Double)obj).intValue());
	   		}		
		}
		if(obj instanceof Float){
	   		if(((Float)obj).isInfinite())
	       		throw new ArithmeticException("Cannot convert Infinity to integer");
	   		return Integer.valueOf(((Float)obj).intValue());
		}
		if(obj instanceof Long) 
	   		return Integer.valueOf(((Long)obj).intValue());
		if(obj instanceof BigInteger) 
	   		return Integer.valueOf(((BigInteger)obj).intValue());
		if(obj instanceof BigDecimal) 
	   		return Integer.valueOf(((BigDecimal)obj).intValue());
		if(obj instanceof Boolean)
	   		return Boolean.TRUE.equals(obj) ? 1 : 0;
		else{
			throw new RuntimeException((new StringBuilder())
								   		.append("Cannot convert object of type ")
								   		.append(obj.getClass().getName())
								   		.append(" to Integer").toString());
		}    
	}
    
    
    /**
     * A String must parse as a double or IllegalArgumentException is thrown. Float goes through
     * its string form, so 0.1f gives 0.1 rather than 0.10000000149011612. Date and
     * GregorianCalendar give epoch milliseconds; other Calendar subclasses throw.
     */
    public static Double convertToDouble(Object obj){
		if(obj == null)
		    return null;
		if(obj instanceof String){
		    try
		    {
		    	return new Double((String)obj);
		    }
		    catch(NumberFormatException e)
		    {
		    	throw new IllegalArgumentException((new StringBuilder()).append("The value: ").append(obj).
		            append(" is not a valid number.").append(" Expected type is " ).
		            append("Double").toString());
		    }
		}
		if(obj instanceof Integer){
		    return Double.valueOf(((Integer)obj).intValue());
		}
		if(obj instanceof Short)
		    return Double.valueOf(((Short)obj).shortValue());
		if(obj instanceof Byte)
		    return Double.valueOf(((Byte)obj).doubleValue());
		if(obj instanceof Double){
		    return (Double)obj;
		}
		if(obj instanceof Float){
		    return new Double(obj.toString());
		}
		if(obj instanceof Long)
		    return Double.valueOf(((Long)obj).doubleValue());
		if(obj instanceof BigInteger)
		    return Double.valueOf(((BigInteger)obj).doubleValue());
		if(obj instanceof BigDecimal)
		    return Double.valueOf(((BigDecimal)obj).doubleValue());
		if(obj instanceof Date)
		    return Double.valueOf(Long.toString(((Date)obj).getTime()));
		if(obj instanceof GregorianCalendar)
			return Double.valueOf(Long.toString(((GregorianCalendar)obj).getTimeInMillis()));
		else
			throw new RuntimeException((new StringBuilder()).append("Cannot convert object of type ").
		       append(obj.getClass().getName()).append(" to Double").toString());	
    }

    /**
     * A String is true only for "true" in any letter case; every other string, including "1" or
     * "yes", gives false.
     */
    public static Boolean convertToBoolean(Object obj)
    {
		if(obj == null)
	    	return null;
		if(obj instanceof String)
	    	return Boolean.valueOf((String)obj);
		if(obj instanceof Boolean)
	    	return (Boolean)obj;
		if(obj instanceof Number)
	    {
		    Number num = (Number)obj;
		    // A Number is judged by its intValue, so 1.9 gives true and 0.5 gives false, while a
		    // whole part such as 2 throws.
		    if(num.intValue() == 1)
				return Boolean.TRUE;
		    if(num.intValue() == 0)
				return Boolean.FALSE;
	    	else
	    		throw new RuntimeException((new StringBuilder())
				    						.append("Cannot convert object of type ")
				    						.append(num.getClass().getName())
				    						.append(" with value ")
				    						.append(num.intValue())
				    						.append(" to Boolean").toString());
	    }else{
	    	throw new RuntimeException((new StringBuilder())
	    								.append("Cannot convert object of type ")
	    								.append(obj.getClass().getName())
	    								.append(" to Boolean").toString());
	    }
	    
    }
    

    /**
     * Maps one fixed string, matched ignoring case, to DfId.DF_NULLID and wraps any other string
     * in a new DfId. obj must not be null, because there is no null check and null would reach
     * getClass in the error branch.
     */
    public static IDfId convertToId(Object obj)
    {
	if(obj instanceof String){
        if("0000000000000000".equalsIgnoreCase(obj.toString())){
	    	return DfId.DF_NULLID;
        }else{
	    	return new DfId((String)obj);
        }
    }	
	if(obj instanceof IDfId){
	    return (IDfId)obj;
	}
	else{
		throw new RuntimeException((new StringBuilder())
									.append( "Cannot convert object of type " )
									.append(obj.getClass().getName())
									.append(" to IDfId").toString());
	}   	    
    }

    /**
     * Builds the Java object that matches the value's data type and formats it with
     * convertToString. Doubles therefore use the BigDecimal form and times become epoch
     * milliseconds as text. DF_STRING and any unlisted data type fall to asString.
     */
    public static String getIDfValueAsString(IDfValue value)
    {
    	if(value == null)
    		return null;
    	Object objValue;
    	switch(value.getDataType())
    	{
    		case IDfValue.DF_BOOLEAN: 
    			objValue = Boolean.valueOf(value.asBoolean());
    		break;

    		case IDfValue.DF_INTEGER: 
    			objValue = Integer.valueOf(value.asInteger());
    		break;
    		case IDfValue.DF_DOUBLE: 
    			objValue = Double.valueOf(value.asDouble());
				break;
    		case IDfValue.DF_TIME: 
    			objValue = value.asTime().getDate();
			break;
			case IDfValue.DF_STRING: 
    		default:
    			objValue = value.asString(); 
    	    break;
    	} 
    	return convertToString(objValue);
    }  

	/**
	 * Empty text gives null for every data type except DF_STRING, where it is kept. Otherwise the
	 * text goes through convertObject(Object, int), which compares dataType with the Type codes
	 * and throws for a code it does not list. The result is then wrapped by the private overload.
	 */
	public static IDfValue convertToIDfValue(String valueString, int dataType)
		{
		Object value;
		if(StringUtils.isEmpty(valueString) && dataType != IDfValue.DF_STRING){
	    	return null;
		}else{
	    	value = convertObject(valueString, dataType);
			return convertToIDfValue(value, dataType);
		}
	}    
    
    /**
     * A Date is wrapped in a DfTime before building the value. Anything else is passed as its
     * toString text together with dataType, and null is passed straight to the DfValue
     * constructor.
     */
    private static IDfValue convertToIDfValue(Object obj, int dataType)
    {
		IDfValue value;
		if(obj == null)
		    value = new DfValue(obj, dataType);
		else if(obj instanceof Date)
		{
	    	IDfTime dft = new DfTime((Date)obj);
		    value = new DfValue(dft);
		}
		else{
			value = new DfValue(obj.toString(), dataType);
		}
		return value;
    }

    /**
     * Looks up XML Schema built-in type names through Castor's SimpleTypesFactory and converts
     * with convertObject(Object, Class). Both date and dateTime give a Date, and an unknown name
     * returns obj unchanged. xsdType must not be null, and a new factory is built on every call.
     */
    public static Object convertObject(Object obj, String xsdType)
    {
		SimpleTypesFactory typeFactory = new SimpleTypesFactory();
		if(xsdType.equals(typeFactory.getBuiltInTypeName(SimpleTypesFactory.STRING_TYPE))) // string
	    	return convertObject(obj, String.class);
		else if(xsdType.equals(typeFactory.getBuiltInTypeName(SimpleTypesFactory.BOOLEAN_TYPE))) //boolean
        	return convertObject(obj, Boolean.class);
        else if(xsdType.equals(typeFactory.getBuiltInTypeName(SimpleTypesFactory.DATE_TYPE)) || xsdType.equals(typeFactory.getBuiltInTypeName(SimpleTypesFactory.DATETIME_TYPE)))//date types
        	return convertObject(obj, Date.class);
        else if(xsdType.equals(typeFactory.getBuiltInTypeName(SimpleTypesFactory.BYTE_TYPE))) //byte
            return convertObject(obj, Byte.class);
        else if(xsdType.equals(typeFactory.getBuiltInTypeName(SimpleTypesFactory.SHORT_TYPE))) //short
            return convertObject(obj, Short.class);
        else if(xsdType.equals(typeFactory.getBuiltInTypeName(SimpleTypesFactory.INT_TYPE))) //int
            return convertObject(obj, Integer.class);
        else if(xsdType.equals(typeFactory.getBuiltInTypeName(SimpleTypesFactory.LONG_TYPE))) //long
            return convertObject(obj, Long.class);
        else if(xsdType.equals(typeFactory.getBuiltInTypeName(SimpleTypesFactory.INTEGER_TYPE))) //BigInteger
            return convertObject(obj, BigInteger.class);
        else if(xsdType.equals(typeFactory.getBuiltInTypeName(SimpleTypesFactory.FLOAT_TYPE))) //float
            return convertObject(obj, Float.class);
        else if(xsdType.equals(typeFactory.getBuiltInTypeName(SimpleTypesFactory.DOUBLE_TYPE))) //double
            return convertObject(obj, Double.class);
        else if(xsdType.equals(typeFactory.getBuiltInTypeName(SimpleTypesFactory.DECIMAL_TYPE))) //decimal
            return convertObject(obj, BigDecimal.class);
		else    	
	    	return obj;
    }

    /**
     * Appends every element followed by the separator, then cuts off the last separator: [a, b]
     * with ";" builds a;b; and returns a;b. A null or blank separator becomes a comma, but a
     * non-blank separator keeps its spaces. Null elements print as null, an empty array gives an
     * empty string, and objectArray itself must not be null.
     */
    public static String convertObjectArrayToString(Object[] objectArray, String separator)
    {
		if(separator == null || separator.trim().length() == 0)
		{
		    separator = ",";
		}
		StringBuilder resultString = new StringBuilder();
		Object[] items = objectArray;
		int count = items.length;
		for(int j = 0; j < count; j++)
		{
	    	Object o = items[j];
	    	resultString.append(o).append(separator);
		}
	
		if(resultString.length() > 0)
		    return resultString.toString().substring(0, resultString.length() - separator.length());
		else
		    return "";
    }

}
