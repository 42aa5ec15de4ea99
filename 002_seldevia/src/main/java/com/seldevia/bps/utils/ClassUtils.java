package com.seldevia.bps.utils;

import com.seldevia.fc.common.IDfId;

import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * Utilities class providing convenience methods for dealing with Java classes.
 *
 *
 */
public final class ClassUtils {
    /** Constant for standard Java string type. */
    public static final String STRING_TYPE = String.class.getName();

    /** Constant for primitive int. type. */
    public static final String INT_TYPE = int.class.getName();

    /** Constant for standard java int type. */
    public static final String INTEGER_TYPE = Integer.class.getName();

    /** Constant for primitive long type. */
    public static final String LONG_TYPE = long.class.getName();

    /** Constant for primitive short type. */
    public static final String SHORT_TYPE = short.class.getName();

    /** Short class for java.lang. */
    public static final String SHORT_JAVA_LANG_TYPE = Short.class.getName();

    /** Long class for java.lang. */
    public static final String LONG_JAVA_LANG_TYPE = Long.class.getName();

    /** Constant for java big int type. */
    public static final String BIG_INT_TYPE = BigInteger.class.getName();

    /** Constant for primitive double type. */
    public static final String DOUBLE_TYPE = double.class.getName();

    /** Constant for Java double type.Double */
    public static final String DOUBLE_JAVA_LANG_TYPE = Double.class.getName();

    /** Constant for primitive Float type. */
    public static final String FLOAT_TYPE = float.class.getName();

    /** Constant for Java Float type.Float */
    public static final String FLOAT_JAVA_LANG_TYPE = Float.class.getName();

    /** Constant for Java big decimal type.BigDecimal */
    public static final String BIG_DECIMAL_TYPE = BigDecimal.class.getName();

    /** Constant for primitive boolean type. */
    public static final String BOOLEAN_TYPE = boolean.class.getName();

    /** Constant for Java boolean type. */
    public static final String BOOLEAN_JAVA_LANG_TYPE = Boolean.class.getName();

    /** Constant for primitive byte type. */
    public static final String BYTE_PRIMITIVE_TYPE = byte.class.getName();

    /** Constant for java byte type. */
    public static final String BYTE_TYPE = Byte.class.getName();

    /** Constant for java date type. */
    public static final String DATE_TYPE = Date.class.getName();

    /** Constant for java documentum id type. */
    public static final String IDF_ID_TYPE = IDfId.class.getName();

    /**
     * Private constructor for utilities class.
     */
    private ClassUtils() {
    }

    /**
     * Used to create an instance of an object give the class name.
     * 
     * @param loader
     *            classloader to be used to load the class of the object
     * @param className
     *            full name of the class to create an instance of
     * @return instance of the specific object
     */
    public static Object createInstance(final ClassLoader loader,
                                        final String className) throws ClassNotFoundException, InstantiationException, IllegalAccessException {
        // Uses Class.newInstance, so the class needs an accessible no-argument constructor; a "[]"
        // name or a primitive name yields a class that cannot be instantiated this way.
        return loadClass(loader, className).newInstance();
    }

    /**
     * Load a specific class given the classloader and classname. If the name ends with <code>[]</code> the
     * Array class for the named type is returned.<BR>
     * Also this will take into consideration if a primitive is passed in and return a primitive type and not the object version of the primitive.
     * 
     * @param loader
     *            classloader to be used to load the class of the object
     * @param className
     *            full name of the class to create an instance of
     * @return Class object created for the className
     */
    public static Class loadClass(final ClassLoader loader,
                                  final String className) throws ClassNotFoundException {
        // Only one trailing "[]" is stripped, so "int[][]" is looked up as the class name "int[]"
        // and fails to load.
        String tmpClassName = className;
        int arrayTypeFlag = 0;

        if (className.endsWith("[]")) {
            tmpClassName = className.substring(0, className.length() - 2);

            arrayTypeFlag = 1;
        }

        // Primitive names are checked before Class.forName because forName cannot resolve "int",
        // "double" and the other primitive names.
        if (tmpClassName.equals(DOUBLE_TYPE)) {
            if (arrayTypeFlag == 0) {
                return double.class;
            } else {
                // A zero-length array is created only to obtain its class, for example "double[]"
                // gives the class of double[].
                return Array.newInstance(double.class, 0).getClass();
            }
        } else if (tmpClassName.equals(INT_TYPE)) {
            if (arrayTypeFlag == 0) {
                return int.class;
            } else {
                return Array.newInstance(int.class, 0).getClass();
            }
        } else if (tmpClassName.equals(BOOLEAN_TYPE)) {
            if (arrayTypeFlag == 0) {
                return boolean.class;
            } else {
                return Array.newInstance(boolean.class, 0).getClass();
            }
        } else if (tmpClassName.equals(LONG_TYPE)) {
            if (arrayTypeFlag == 0) {
                return long.class;
            } else {
                return Array.newInstance(long.class, 0).getClass();
            }
        } else if (tmpClassName.equals(FLOAT_TYPE)) {
            if (arrayTypeFlag == 0) {
                return float.class;
            } else {
                return Array.newInstance(float.class, 0).getClass();
            }
        } else if (tmpClassName.equals(SHORT_TYPE)) {
            if (arrayTypeFlag == 0) {
                return short.class;
            } else {
                return Array.newInstance(short.class, 0).getClass();
            }
        }
        // handle byte[]
        else if (tmpClassName.equals(BYTE_PRIMITIVE_TYPE) && arrayTypeFlag != 0) {
            Byte b = null;
            // TYPE is a static field, so reading it through a null Byte variable does not throw;
            // this gives byte.class and the result is the class of byte[].
            return Array.newInstance(b.TYPE, 0).getClass();
        }
        // load the class using the passed in class loader, falling back to the context class loader
        Class clazz = null;

        // Initialization is deferred, so no static initializer of the loaded class runs here.
        try {
            clazz = Class.forName(tmpClassName, false, loader);
        } catch (Throwable t) {

            // Any failure with the given loader, including a null loader or a linkage error, is
            // retried with the thread context class loader; if that also fails, its
            // ClassNotFoundException propagates.
            clazz = Class.forName(tmpClassName, false, Thread
                .currentThread().getContextClassLoader());
        }

        if (arrayTypeFlag != 0) {
            return Array.newInstance(clazz, 0).getClass();
        } else {
            return clazz;
        }
    }

    /**
     * Set a property for a bean given the property name and value.
     */
    public static void setBeanProperty(final Object bean,
                                       final String propertyName, final Object value)
        throws java.lang.IllegalAccessException,
        java.lang.reflect.InvocationTargetException {
        // Throws NullPointerException when the bean has no public one-argument setter for the
        // property, because getSetMethod then returns null.
        getSetMethod(propertyName, bean).invoke(bean, new Object[]{value});
    }

    public static Method getSetMethod(final String propertyName,
                                      final Object bean) {
        return getSetMethod(propertyName, bean.getClass());
    }

    @SuppressWarnings("unchecked")
	public static Method getSetMethod(final String propertyName,
                                      final Class beanClass) {
        // The property name may be a dotted class name; only the part after the last dot is used,
        // for example "a.b.Account" gives "setAccount".
        String methodName = getMethodName("set", propertyName);

        Method[] methods = beanClass.getMethods();

        // Public methods only, inherited ones included. With overloaded setters, whichever
        // one-argument setter the reflection order returns first wins, so the choice is not fixed.
        for (Method method : methods) {
            if (methodName.equals(method.getName())) {
                Class[] cs = method.getParameterTypes();

                if (cs != null && cs.length == 1) {
                    return method;
                }
            }
        }

        return null;
    }

    @SuppressWarnings("unchecked")
	public static Method getGetMethod(final String propertyName,
                                      final Class beanClass) {
        String methodName = getMethodName("get", propertyName);

        try {
            // Only a public no-argument getter matches; "is" accessors for booleans are not found
            // and give null.
            return beanClass.getMethod(methodName);
        } catch (java.lang.NoSuchMethodException e) {
            return null;
        }
    }

    /**
     * Throws StringIndexOutOfBoundsException for an empty name or a name ending in a dot, because
     * charAt(0) is taken on an empty string.
     */
    public static String getMethodName(final String prefix,
                                       final String propertyName) {
        StringBuffer buf = new StringBuffer();
        buf.append(prefix);

        String propName = getPropertyNameFromClass(propertyName);
        buf.append(Character.toUpperCase(propName.charAt(0)));

        if (propName.length() > 1)
            buf.append(propName.substring(1));

        return buf.toString();
    }

    /**
     * The type is taken from the setter parameter, not the getter, so a read-only property raises
     * NoSuchMethodException.
     */
    public static int getBeanPropertyType(final Object bean,
                                          final String propertyName) throws java.lang.NoSuchMethodException {
        Method method = getSetMethod(propertyName, bean);

        if (method == null) {
            throw new java.lang.NoSuchMethodException(
                "Could not find set method for bean property " + propertyName
                    + " for class: " + bean.getClass().getName());
        }

        // getSetMethod returns only one-parameter methods, so index 0 always exists.
        Class clazz = (method.getParameterTypes())[0];

        return getTypeForClass(clazz);
    }

    public static Class getBeanPropertyClass(final Object bean,
                                             final String propertyName) throws java.lang.NoSuchMethodException {
        Method method = getSetMethod(propertyName, bean);

        if (method == null) {
            throw new java.lang.NoSuchMethodException(
                "Could not find set method for bean property " + propertyName);
        }

        return (method.getParameterTypes())[0];
    }

    public static Object getBeanProperty(final Object bean,
                                         final String propertyName)
        throws java.lang.IllegalAccessException,
        java.lang.reflect.InvocationTargetException,
        java.lang.NoSuchMethodException {
        String methodName = getMethodName("get", propertyName);

        // Unlike getGetMethod, a missing getter throws NoSuchMethodException rather than returning
        // null.
        Method method = bean.getClass().getMethod(methodName);

        return method.invoke(bean);
    }

    /**
     * Used to get the name of an object given the name of the bean that represently. So for example "com.seldevia.connectors.salesforce.bo.account.Account" becomes just "Account".
     * 
     * @param beanName
     *            bean name that is associated to an object
     * @return string that represents the name of the property associated to the bean
     */
    public static String getPropertyNameFromClass(final String beanName) {
        // A name ending in "." gives an empty string.
        int pos = beanName.lastIndexOf(".");

        if (pos < 0) {
            return beanName;
        } else {
            return beanName.substring(pos + 1);
        }
    }

    public static String getParamNameFromClass(final Class clazz) {
        // Only one array level is unwrapped; a two-dimensional array keeps the internal name of
        // its component with "[]" appended.
        if (clazz.isArray()) {
            // getName on array classes returns the internal representation,
            // so build the name from the component type
            return (clazz.getComponentType()).getName() + "[]";
        } else {
            return clazz.getName();
        }
    }

    public static String getPropertyNameFromClass(final Class clazz) {
        return getPropertyNameFromClass(getParamNameFromClass(clazz));
    }

    /**
     * Return true if the passed in class is a type of simple javatype like date,string, boolean,int, long, etc. <BR>
     * Note: supported types are string, IDfId, doubleType, Date, longtype, intType, booleanType and byteArray
     * 
     * @param clazz
     *            class to be inspected
     * @return true/false if the type is a simple type or not
     */
    public static boolean isSimpleType(final Class clazz) {
        // A null class is not simple; the type checks below would throw on null.
        if (clazz != null) {
            // Only boxed Byte and primitive byte arrays count here; single byte or char values are
            // not simple types.
            if (isDateType(clazz) || isIDfIdType(clazz) || isStringType(clazz)) {
                return true;
            } else if (isIntegerType(clazz) || isShortType(clazz)
                || isLongtype(clazz) || isBigIntegerType(clazz)) {
                return true;
            } else if (isDoubleType(clazz) || isFloaType(clazz)
                || isBigDecimal(clazz)) {
                return true;
            } else if (isBooleanType(clazz)) {
                return true;
            } else if (isByteArray(clazz)) {
                return true;
            }
        }

        return false;
    }

    public static boolean isFloaType(final Class clazz) {
        return clazz.getName().equals(FLOAT_TYPE)
            || clazz.getName().equals(FLOAT_JAVA_LANG_TYPE);
    }

    public static boolean isBigDecimal(final Class clazz) {
        return clazz.getName().equals(BIG_DECIMAL_TYPE);
    }

    public static boolean isBigIntegerType(final Class clazz) {
        return clazz.getName().equals(BIG_INT_TYPE);
    }

    public static boolean isStringType(final Class clazz) {
        return clazz.getName().equals(STRING_TYPE);
    }

    public static boolean isIntegerType(final Class clazz) {
        return clazz.getName().equals(INT_TYPE)
            || clazz.getName().equals(INTEGER_TYPE);
    }

    public static boolean isLongtype(final Class clazz) {
        return clazz.getName().equals(LONG_TYPE)
            || clazz.getName().equals(LONG_JAVA_LANG_TYPE);
    }

    public static boolean isDateType(final Class clazz) {
        return clazz.getName().equals(DATE_TYPE);
    }

    public static boolean isDoubleType(final Class clazz) {
        return clazz.getName().equals(DOUBLE_TYPE)
            || clazz.getName().equals(DOUBLE_JAVA_LANG_TYPE);
    }

    public static boolean isBooleanType(final Class clazz) {
        return clazz.getName().equals(BOOLEAN_TYPE)
            || clazz.getName().equals(BOOLEAN_JAVA_LANG_TYPE);
    }

    public static boolean isIDfIdType(final Class clazz) {
        return clazz.getName().equals(IDF_ID_TYPE);
    }

    public static boolean isShortType(final Class clazz) {
        return clazz.getName().equals(SHORT_TYPE)
            || clazz.getName().equals(SHORT_JAVA_LANG_TYPE);
    }

    /**
     * A byte[] counts as primitive, but a lone byte, char or any other primitive array does not.
     */
    public static boolean isPrimitiveType(final Class clazz) {
        if (clazz != null) {
            String typName = clazz.getName();

            if (typName.equals(INT_TYPE) || typName.equals(SHORT_TYPE)
                || typName.equals(LONG_TYPE)) {
                return true;
            } else if ((typName.equals(DOUBLE_TYPE))
                || (typName.equals(FLOAT_TYPE))) {
                return true;
            } else if (typName.equals(BOOLEAN_TYPE)) {
                return true;
            } else if (clazz.getComponentType() != null
                && clazz.getComponentType().getName().equals(
                    BYTE_PRIMITIVE_TYPE)) {
                return true;
            }
        }

        return false;
    }

    public static boolean isSimpleTypeArray(final Class clazz) {
        if (clazz != null && clazz.isArray()) {
            return isSimpleType(clazz.getComponentType());
        }

        return false;
    }

    /**
     * Both byte[] and Byte[] match. The argument must not be null.
     */
    public static boolean isByteArray(final Class clazz) {
        if (clazz.getComponentType() != null
            && (clazz.getComponentType().getName().equals(
                BYTE_PRIMITIVE_TYPE) || clazz.getComponentType().getName().equals(
                BYTE_TYPE))) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * The only primitive array accepted is a nested byte array such as byte[][], since byte[]
     * itself has a non-primitive component name.
     */
    public static boolean isPrimitiveTypeArray(final Class clazz) {
        if (clazz != null && clazz.isArray()) {
            return isPrimitiveType(clazz.getComponentType());
        }

        return false;
    }

    /**
     * Used to get the type associated to the class passed in. Note: in this case all simple types are verified again. This means the String, int, long and boolean types.
     * 
     * @param clazz
     *            class to be inspected against
     * @return int value for the type, or -1 if the class is not a supported type
     */
    public static int getTypeForClass(final Class clazz) {
        // Codes: 0 boolean, 1 integral, 2 string, 3 IDfId, 4 date, 5 floating or decimal, 6 byte
        // array, -1 unsupported.
        if (clazz != null) {
            String clazzName = clazz.getName();

            // For an array the code of its component is returned, so String[] gives 2 like String;
            // byte[] reaches the byte-array check because "byte" matches nothing above.
            if (clazz.isArray()) {
                clazzName = (clazz.getComponentType()).getName();
            }

            if (clazzName.equals(STRING_TYPE)) {
                return 2;
            } else if ((clazzName.equals(BOOLEAN_TYPE))
                || (clazzName.equals(BOOLEAN_JAVA_LANG_TYPE))) {
                return 0;
            } else if ((clazzName.equals(DOUBLE_TYPE))
                || (clazzName.equals(DOUBLE_JAVA_LANG_TYPE))
                || (clazzName.equals(FLOAT_TYPE))
                || (clazzName.equals(FLOAT_JAVA_LANG_TYPE))
                || (clazzName.equals(BIG_DECIMAL_TYPE))) {
                return 5;
            } else if ((clazzName.equals(INT_TYPE))
                || (clazzName.equals(INTEGER_TYPE))
                || (clazzName.equals(SHORT_TYPE))
                || (clazzName.equals(SHORT_JAVA_LANG_TYPE))
                || (clazzName.equals(LONG_TYPE))
                || (clazzName.equals(LONG_JAVA_LANG_TYPE))
                || (clazzName.equals(BIG_INT_TYPE))) {
                return 1;
            } else if (clazzName.equals(DATE_TYPE)) {
                return 4;
            } else if (clazzName.equals(IDF_ID_TYPE)) {
                return 3;
            } else if (isByteArray(clazz)) {
                return 6;
            }
        }

        // return an invalid type
        return -1;
    }

    /**
     * Used to get wrapper class given a primitive class This is helpful for classes that need to be used in inheritance scenarios or for using dynamic functions with reflection calls Note: this can
     * be used if the clazz type is not primitive
     * 
     * @param clazz
     *            that needs to be mapped or wrapped
     * @return corresponding/wrapping class that matches the primitive passed in
     */
    public static Class getWrapperClassFor(final Class clazz) {
        // Arrays map by their component, so int[] gives Integer.class. A non-primitive class and
        // null both give null.
        if (clazz != null) {
            String clazzName = clazz.getName();

            if (clazz.isArray()) {
                clazzName = (clazz.getComponentType()).getName();
            }

            if (clazzName.equals(BOOLEAN_TYPE)) {
                return Boolean.class;
            } else if (clazzName.equals(DOUBLE_TYPE)) {
                return Double.class;
            } else if (clazzName.equals(FLOAT_TYPE)) {
                return Float.class;
            } else if (clazzName.equals(INT_TYPE)) {
                return Integer.class;
            } else if (clazzName.equals(SHORT_TYPE)) {
                return Short.class;
            } else if (clazzName.equals(LONG_TYPE)) {
                return Long.class;
            } else if (clazzName.equals(BYTE_PRIMITIVE_TYPE)) {
                return Byte.class;
            }
        }

        return null;
    }

    /**
     * Used to determine if a bean type object has a default constructor defined i.e. it has a zero argument constructor.
     * 
     * @param beanType
     *            bean object that needs to be inspected.
     * @return true if there is a zero argument constructor defined for the object passed in.
     */
    public static boolean hasZeroArgumentPublicConstructor(
        final Class beanType) {
        // getConstructors lists only public constructors, so a private or protected no-argument
        // constructor gives false.
        Constructor[] ccList = beanType.getConstructors();

        for (int i = 0; i < ccList.length; i++) {
            Class[] tmpTypes = ccList[i].getParameterTypes();

            if (tmpTypes.length == 0) {
                return true;
            }
        }

        return false;
    }

    /**
     * Method used to get the generic type given the method passed in
     * 
     * @param method
     *            to be used to get the generic type
     * @return corresponding class associated to the generic type for the method passed in
     */
    public static Class findGenericArgType(final Method method) {
        // The first parameter that has type arguments decides, and its first type argument is
        // used.
        Type[] genericParameterTypes = method.getGenericParameterTypes();

        for (int i = 0; i < genericParameterTypes.length; i++) {
            Type genericParameterType = genericParameterTypes[i];

            if (genericParameterType instanceof ParameterizedType) {
                Type[] types = ((ParameterizedType) genericParameterType).getActualTypeArguments();

                if (types.length > 0) {
                    // The cast throws ClassCastException when the argument is a wildcard, a type
                    // variable or a nested parameterized type, for example List<List<String>>.
                    return (Class) types[0];
                }
            }
        }

        // Raised when no parameter is parameterized, including methods with no parameters.
        throw new RuntimeException(
            "Collection does not use genric type: " + method.toString());
    }

    public static Class findGenericReturnType(final Method method) {
        Type genericReturnType = method.getGenericReturnType();

        if (genericReturnType instanceof ParameterizedType) {
            Type[] types = ((ParameterizedType) genericReturnType).getActualTypeArguments();

            if (types.length > 0) {
                // Only the first type argument is returned, so Map<K, V> gives K.
                return (Class) types[0];
            }
        }

        throw new RuntimeException(
            "Collection does not use generic type: " + method.toString());
    }

    /**
     * Used to determine the type of the first generic argument of the method's parameters.
     * 
     * @param method
     *            that needs to be used to find the generic type
     * @return integer value for the type that should be used, the string type if no generic parameter is found
     */
    public static int findGenericTypeInt(final Method method) {
        Type[] genericParameterTypes = method.getGenericParameterTypes();

        for (int i = 0; i < genericParameterTypes.length; i++) {
            Type genericParameterType = genericParameterTypes[i];

            if (genericParameterType instanceof ParameterizedType) {
                Type[] types = ((ParameterizedType) genericParameterType).getActualTypeArguments();

                if (types.length > 0) {
                    // This loop always returns on its first pass, so only the first type argument
                    // is used.
                    for (int n = 0; n < types.length; n++) {
                        Class valueType = (Class) types[n];

                        return getTypeForClass(valueType);
                    }
                }
            }
        }

        // Falls back to the string code 2 when no parameter is parameterized.
        return 2;
    }

    /**
     * Helper method to see if a class implements an interface. This goes deep checking on objects and on interfaces that the object might implement.
     * 
     * @param clazz
     *            object to be inspected
     * @param interf
     *            interface that needs to be checked
     * @return true if the class is, or implements or extends, the given interface
     */
    @SuppressWarnings("unchecked")
	public static boolean implementsInterface(final Class clazz,
                                              final Class interf) {
        // Identity comparison is enough because Class objects are unique for each class loader.
        if (clazz == interf) {
            return true;
        }

        // The list is always empty, so this check never returns true.
        List toLookFor = Arrays.asList(new Object[0]);

        if (toLookFor.contains(interf)) {
            return true;
        }

        // let's check the interfaces of this class to see if the iterface
        // object we are looking for is there or in the super classes of this
        // interface
        Class[] interfaces = clazz.getInterfaces();

        // Superinterfaces are searched depth-first, so an interface inherited through another
        // interface is found.
        for (int i = 0; i < interfaces.length; i++) {
            Class tmp = interfaces[i];

            if (implementsInterface(tmp, interf)) {
                return true;
            }
        }

        // let's check the parent class to see if the iterface
        // object we are looking for is there or in the super classes of the
        // parent class
        if (clazz.getSuperclass() != null) {
            if (implementsInterface(clazz.getSuperclass(), interf)) {
                return true;
            }
        }

        return false;
    }
}
