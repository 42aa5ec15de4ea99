package com.seldevia.bpm.transition;

import com.seldevia.bpm.transition.xschema.XSchemaHelper;
import com.seldevia.bpm.transition.xschema.comparators.ComparatorException;
import com.seldevia.bps.utils.StringUtils;
import com.seldevia.fc.bpm.impl.transition.TransitionConditionHelper;
import com.seldevia.fc.client.IDfPredicate;
import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.DfLogger;

import org.apache.commons.jxpath.JXPathContext;
import org.apache.commons.jxpath.JXPathException;
import org.w3c.dom.Document;

/**
 * Class for comparing the XPath result against the correct value. The value must
 * be a valid XML schema type to do the data type conversion.
 */
final public class XPathComparison implements IDfPredicate {

	// Fields
	private String xpath = null;
	private String value = null;
	private String datatype = null;
	private int operator = 0x0;

	/**
	 * Constructor
	 */
	public XPathComparison(String xpath, String value, String datatype, int operator) {
		this.xpath = xpath;
		this.value = value;
		this.datatype = datatype;
		this.operator = operator;
	}

	/**
	 * @undocumented
	 */
	public boolean test(Object ob) throws DfException {
		if (ob == null) {
			throw (new NullPointerException("state"));
		}
		if (!(ob instanceof Document)) {
			throw (new IllegalArgumentException("state is not a DOM Document"));
		}
		DfLogger.debug(this, "Comparing against XPath expression [{0}]", new String[] { this.toString() }, null);
		try {
			// A comparator failure is logged and yields false, so a malformed value or datatype
			// never aborts the transition test.
			return (this.compare(this.getXPathResult((Document)ob)));
		} catch(ComparatorException ce) {
			DfLogger.error(this, "Comparator exception encountered", null, ce);
		}
		return (false);
	}

	/**
	 * Return a String with XPath expression, relational operator and the value to compare.
	 * Used for logging.
	 */
	@Override
	public String toString() {
		StringBuffer buf = new StringBuffer();
		buf.append(this.getXPathExpression());
		buf.append(" ");
		buf.append(TransitionConditionHelper.getRelationalOperatorString(this.getRelationalOperator()));
		buf.append(" ");
		buf.append(this.getValue()).append(" [").append(this.getDatatype()).append("]");
		return (buf.toString());
	}

	/**
	 * Gets the XPath result from the XML document for a given XPath expression.
	 *
	 * @return null if the expression fails to evaluate or returns a non-atomic result
	 */
	private String getXPathResult(Document doc) {
		assert doc != null;
		String	result	= null;
		try {
			long time = System.currentTimeMillis();
			JXPathContext ctx = JXPathContext.newContext(doc);
			// The cast throws ClassCastException for a non-string result such as a node; both that
			// and an evaluation error are mapped to null.
			result = (String)ctx.getValue(this.getXPathExpression());
			DfLogger.debug(this, "Found value in document - value=[{0}] took [{1}] milliseconds",
						   new String[] { result, Long.toString(System.currentTimeMillis() - time) },
						   null);
		} catch(ClassCastException cce) {
			result = null;
			DfLogger.error(this, "XPath expression [{0}] returned non-atomic result",
						   new String[] { this.getXPathExpression() },
						   null);
		} catch(JXPathException jxpe) {
			result = null;
			DfLogger.error(this, "XPath expression [{0}] failed to evaluate",
						   new String[] { this.getXPathExpression() },
						   jxpe);
		}
		return (result);
	}

	/**
	 * This will compare the result value with the value field
	 * based on the comparator type. The value data type is also
	 * used to determine the appropriate comparator.
	 *
	 * @return	true if the comparator test succeeded, otherwise false
	 * @undocumented
	 * @exception	ComparatorException
	 */
	private boolean compare(String result)
	throws ComparatorException {
	    // If either side is null or blank, the typed comparison is skipped and only the presence
	    // of a value is compared, because XML schema conversion cannot parse an empty string.
	    if (this.isEmpty(result) || this.isEmpty(this.getValue())) {
		    return (this.compareEmptyValue(result));
	    } else {
		    // Codes 11 to 16 mean equal, not equal, greater, less, less-or-equal and
		    // greater-or-equal on the sign of XSchemaHelper.compare; any other code gives false.
		    switch (this.getRelationalOperator()) {
			    case 11:
			    	return (XSchemaHelper.compare(result, this.getValue(), this.getDatatype()) == 0);
			    case 12:
			    	return (XSchemaHelper.compare(result, this.getValue(), this.getDatatype()) != 0);
			    case 13:
			    	return (XSchemaHelper.compare(result, this.getValue(), this.getDatatype()) > 0);
			    case 14:
			    	return (XSchemaHelper.compare(result, this.getValue(), this.getDatatype()) < 0);
			    case 15:
			    	return (XSchemaHelper.compare(result, this.getValue(), this.getDatatype()) <= 0);
			    case 16:
			    	return (XSchemaHelper.compare(result, this.getValue(), this.getDatatype()) >= 0);
			    default:
				    return (false);
		    }
	    }
	}

	/**
	 * Returns the XPath expression.
	 */
	private String getXPathExpression() {
		return (this.xpath);
	}

	/**
	 * Returns the XPath value.
	 */
	private String getValue() {
		return (this.value);
	}

	/**
	 * Returns  the datatype.
	 */
	private String getDatatype() {
		return (this.datatype);
	}

	/**
	 * Returns the relational operator.
	 */
	private int getRelationalOperator() {
		return (this.operator);
	}

	/** True if value is empty, else false */
	private boolean isEmpty(String aString) {
		return (aString == null || aString.trim().length() == 0);
	}

	/**
	 * Compare empty value. Only equal (11) and not equal (12) are supported.
	 */
	private boolean compareEmptyValue(String result) throws ComparatorException {
		// Sides are compared by category only: for example result null and value "" give NULL
		// versus EMPTY_STRING, so equal (11) is false and not equal (12) is true.
		int		operator = this.getRelationalOperator();
		Value	resultValue = this.toValue(result);
		Value	value = this.toValue(this.getValue());
		if (operator == 11) {
			return (resultValue == value);
		} else if (operator == 12) {
			return (resultValue != value);
		} else {
			// Ordering operators have no meaning for a missing value, so they raise
			// ComparatorException, which test turns into false.
			throw (new ComparatorException(new UnsupportedOperationException("The conditional operator used is not supported for comparing empty value")));
		}
	}

	/**
	 * Converts string to Value which can be NULL, EMPTY_STRING or NON_EMPTY_STRING.
	 */
	private Value toValue(String aString) {
		if (aString == null) {
			return (Value.NULL);
		} else if (StringUtils.isEmpty(aString)) {
			return (Value.EMPTY_STRING);
		} else {
			return (Value.NON_EMPTY_STRING);
		}
	}

	/**
	 * An enum with 3 possible values: NULL, EMPTY_STRING, NON_EMPTY_STRING
	 */
	enum Value {
		NULL,
		EMPTY_STRING,
		NON_EMPTY_STRING
	};
}
