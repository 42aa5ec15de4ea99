package com.seldevia.bps.utils;

import com.seldevia.bps.mapper.expression.DataExtractor;
import com.seldevia.bps.mapper.expression.Expression;
import com.seldevia.bps.mapper.expression.ExpressionEvaluator;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Encapsulates a multi value data with (LAST) interpretation understanding
 *
 */
public class MultiValueData<U> {

    /**
     * Internal list holder
     */
    private List<U> list = new ArrayList<U>();

    /**
     * Resolution map of present object at call time
     */
    private Map<String, Integer> resolutionMap = new HashMap<String, Integer>();

    /**
     * Constructor
     */
    public MultiValueData() {
    }

    /**
     * Constructor
     *
     * @param inList
     */
    public MultiValueData(List<U> inList) {
        // The list is copied, so later changes to the caller's list do not show here.
        this();
        if (inList != null) {
            this.list = new ArrayList<U>(inList);
        }
    }

    /**
     * Constructor
     *
     * @param inArray
     */
    public MultiValueData(U[] inArray) {
        this(inArray != null ? Arrays.asList(inArray) : new ArrayList<U>());
    }

    /**
     * Given an index string/expression will return you the selected value whether its all/n/last
     *
     * @param inSelector
     * @return
     */
    public Object selectValue(String inSelector) {
        // Any selector starting with "LAST" reads the final element; an empty list gives null.
        if (inSelector.startsWith("LAST")) {
            return list.size() > 0 ? list.get(list.size() - 1) : null;
        }
        if ("ALL".equals(inSelector)) {
            // ALL returns the live internal list, not a copy.
            return getValuesList();
        }
        if (StringUtils.isNumeric(inSelector)) {
            int index = Integer.parseInt(inSelector);
            // A numeric selector past the end yields null instead of throwing.
            if (index < list.size()) {
                return list.get(index);
            }
        }

        return null;
    }

    /**
     * Evaluates an expression on the list of values and return the suitable matched value
     *
     * @param inExpression
     * @param inEvaluator
     * @return
     * @throws Exception
     */
    public Object evaluateExpression(String inExpression, DataExtractor<U> inEvaluator) throws Exception {
        Expression expre = new Expression(inExpression);
        return ExpressionEvaluator.evaluate(list, expre, inEvaluator);
    }

    /**
     * Reflects the data from an input string with a pre-known prev values if need be
     *
     * @param inIndex
     * @return
     */
    public U getValue(String inIndex) {
        return getValue(inIndex, 0);
    }

    /**
     * Reflects the data from an input string with a pre-known prev values if need be
     *
     * @param inIndex
     * @param inOffset
     * @return
     */
    public U getValue(String inIndex, int inOffset) {
        if (isIndexValid(inIndex, inOffset)) {
            int realIndex = getIndex(inIndex);
            // The offset is added after the index is resolved, e.g. index "2" with offset 1 reads
            // element 3.
            return list.get(realIndex + inOffset);
        } else {
            return null;
        }
    }

    /**
     * Reflects the data from an input string with a pre-known prev values if need be; if the index is not valid, a new
     * instance of the given class is created and inserted
     *
     * @param inIndex
     * @param inOffset
     * @param clazz
     * @return
     */
    public U getValue(String inIndex, int inOffset, Class<U> clazz) throws NoSuchMethodException, IllegalAccessException, InvocationTargetException, InstantiationException {
        if (isIndexValid(inIndex, inOffset)) {
            return getValue(inIndex, inOffset);
        } else {
            Constructor ctr = clazz.getConstructor();
            Object newValue = ctr.newInstance();

            int realIndex = getIndex(inIndex);
            // The new instance is inserted at the resolved position (appended when past the end),
            // which shifts later elements; the raw cast is not checked.
            list.add(Math.min(realIndex + inOffset, list.size()), (U) newValue);

            return (U) newValue;
        }
    }

    /**
     * Returns current list of values in this data object
     *
     * @return
     */
    public List<U> getValuesList() {
        return list;
    }

    /**
     * Add the value to its specific set/add position
     *
     * @param index
     * @param offset
     * @param value
     */
    public void setValue(String index, int offset, Object value) {
        if (value instanceof List) {
            setValueInternal(index, offset, (List<U>) value);
        } else {
            setValueInternal(index, offset, (U) value);
        }
    }

    /**
     * @param inIndex
     * @param inValue
     * @param inConverter
     */
    public void setValue(String inIndex, Object inValue, Converter inConverter) {
        setValue(inIndex, 0, inValue, inConverter);
    }

    /**
     * @param inIndex
     * @param inOffset
     * @param inValue
     * @param inConverter
     */
    public void setValue(String inIndex, int inOffset, Object inValue, Converter inConverter) {
        if (inValue instanceof List) {
            List<?> inValueList = (List<?>) inValue;
            List<U> convertedValueList = new ArrayList<U>();
            for (Object object : inValueList) {
                convertedValueList.add((U) inConverter.convertValue(object));
            }

            setValueInternal(inIndex, inOffset, convertedValueList);
        } else {
            setValueInternal(inIndex, inOffset, (U) inConverter.convertValue(inValue));
        }

    }

    /**
     * Add the value to its specific set/add position
     *
     * @param inIndex
     * @param inValue
     */
    public void setValue(String inIndex, Object inValue) {
        setValue(inIndex, 0, inValue);
    }

    /**
     * Internal setting value
     *
     * @param inIndex
     * @param inOffset
     * @param inValue
     */
    private void setValueInternal(String inIndex, int inOffset, U inValue) {
        addToList(getIndex(inIndex), inOffset, inValue);
    }

    /**
     * Internal setting value
     *
     * @param inIndex
     * @param inOffset
     * @param inValue
     */
    private void setValueInternal(String inIndex, int inOffset, List<U> inValue) {
        addToList(getIndex(inIndex), inOffset, inValue);
    }

    /**
     * Adds/Sets value to a list
     *
     * @param index
     * @param offset
     * @param value
     */
    private void addToList(int index, int offset, U value) {
        // A position inside the list replaces the element there; any position past the end appends
        // at the end instead.
        if ((index + offset) < list.size()) {
            list.set(index + offset, value);
        } else {
            list.add(value);
        }
    }

    /**
     * Adds list of values to a list
     *
     * @param index
     * @param offset
     * @param value
     */
    private void addToList(int index, int offset, List<U> value) {
        if ((index + offset) < list.size()) {
            // Lists can only be added at or past the end; replacing existing elements is refused.
            throw new UnsupportedOperationException("set value on a multivalue data is not yet supported");
        }

        list.addAll(Math.min(index + offset, list.size()), value);

    }

    /**
     * Get the index value of the parameter
     *
     * @param inIndex
     * @return
     */
    private int getIndex(final String inIndex) {
        if (inIndex == null) {
            return 0;
        } else if (StringUtils.isNumeric(inIndex)) {
            int index = Integer.parseInt(inIndex);
            // Numeric indexes past the end are clamped to the size, meaning append.
            if (index > list.size()) {
                index = list.size();
            }

            return index;
        } else if (inIndex.startsWith("LAST")) {
            // The first use of a LAST key stores the size at that moment, so later calls with the
            // same key keep pointing at the same slot while the list grows.
            if (!resolutionMap.containsKey(inIndex)) {
                resolutionMap.put(inIndex, list.size());
            }

            return resolutionMap.get(inIndex);
        } else {
            // Text that is neither numeric nor LAST fails here; selectValue returns null for it
            // instead.
            throw new IllegalArgumentException("Index is invalid: " + inIndex);
        }
    }

    /**
     * Validates the given index(with given offset)
     *
     * @param inIndex
     * @param inOffset
     * @return
     */
    public boolean isIndexValid(String inIndex, int inOffset) {
        // A null index is treated as 0, matching getIndex.
        if (inIndex == null) {
            inIndex = "0";
        }

        if (StringUtils.isNumeric(inIndex)) {
            int index = Integer.parseInt(inIndex);
            return (index + inOffset) < list.size();
        } else if (inIndex.startsWith("LAST")) {
            // A LAST key that has never been resolved is always invalid.
            if (resolutionMap.containsKey(inIndex)) {
                return (resolutionMap.get(inIndex) + inOffset) < list.size();
            }
        }

        return false;
    }

    /**
     * Validates the given index
     *
     * @param inIndex
     * @return
     */
    public boolean isIndexValid(String inIndex) {
        return isIndexValid(inIndex, 0);
    }

    /**
     * Retrieves the full index of the parameter at the time
     *
     * @param inIndex
     * @param inOffset
     * @return
     */
    public String getFullIndex(String inIndex, int inOffset) {
        int index = getIndex(inIndex);
        // For LAST on a non-empty list the slot is moved back one, e.g. size 3 gives "2".
        if (inIndex.startsWith("LAST") && list.size() > 0) {
            index--;
        }

        return Integer.toString(index + inOffset);
    }

    /**
     * Fills with null to a new sequence (of specified offset)
     *
     * @param inIndex
     * @param inOffset
     */
    public void fillWithNullValues(String inIndex, int inOffset) {
        if (!StringUtils.isNumeric(inIndex)) {
            return;
        }

        // Pads with nulls up to index plus offset; each pass also adds the offset again, so with a
        // non-zero offset the null is appended rather than placed at i.
        for (int i = list.size(), count = Integer.parseInt(inIndex) + inOffset; i < count; i++) {
            setValue(String.valueOf(i), inOffset, null);
        }
    }

    /**
     * Interface interceptor to do conversion
     *
     */
    public interface Converter {
        Object convertValue(Object inValue);
    }
}
