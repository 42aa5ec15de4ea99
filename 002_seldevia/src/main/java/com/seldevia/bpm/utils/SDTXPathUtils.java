package com.seldevia.bpm.utils;

import com.seldevia.bpm.sdt.IDfPrimitiveType;
import com.seldevia.bpm.sdt.IDfStructuredDataType;
import com.seldevia.bps.utils.XPathExpression;
import com.seldevia.bps.utils.XPathUtils;
import com.seldevia.fc.common.DfException;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Singular manager to handle all xpath related operations w.r.t SDT document.
 * 
 */
public class SDTXPathUtils
{
  private SDTXPathUtils()
  {
    // Blank constructor.    
  }

  /**
   * Fetches single value of attribute from XML document.
   * 
   * @param documentElement
   * @param sdt
   * @param attrName
   * @param index
   * @return
   * @throws DfException
   */
  public static Object getSdtAttrValue(Element documentElement,
      IDfStructuredDataType sdt, String attrName, int index)
      throws DfException
  {
    try
    {
      // The caller's index is 0-based and XPath positions are 1-based, so index 0 selects [1].
      String xPath = getXPathExprForAttr(documentElement.getTagName(),
          attrName, index + 1);
      String attrValue = XPathUtils.getValue(documentElement
          .getOwnerDocument(), xPath);
      IDfPrimitiveType attributePType = (sdt.getAttribute(attrName))
          .getType();
      return PrimitiveTypeUtils.getPrimitiveValue(attributePType, attrValue);
    } catch (Exception e)
    {
      throw new DfException("Error in extracting value of attribute {0} ",
          new String[] { attrName }, e);
    }
  }

  /**
   * Fetches multiple values of attribute from XML document.
   * 
   * @param documentElement
   * @param sdt
   * @param attrName
   * @return
   * @throws DfException
   */
  public static Object[] getSdtAttrValues(Element documentElement,
      IDfStructuredDataType sdt, String attrName) throws DfException
  {
    try
    {
      String[] attrValues = XPathUtils.getValues(documentElement, attrName);
      IDfPrimitiveType attributePType = (sdt.getAttribute(attrName))
          .getType();
      Object[] attrValueObjs = new Object[attrValues.length];
      for (int i = 0; i < attrValues.length; i++)
      {
        attrValueObjs[i] = PrimitiveTypeUtils.getPrimitiveValue(
            attributePType, attrValues[i]);
      }
      return attrValueObjs;
    } catch (Exception e)
    {
      throw new DfException("Error in extracting value of attribute {0} ",
          new String[] { attrName }, e);
    }
  }

  /**
   * Set up only one attribute value.
   * 
   * @param documentElement
   * @param attrName
   * @param index
   * @param value
   * @throws DfException
   */
  public static void setAttrValueToSdtElt(Element documentElement,
      String attrName, int index, Object value) throws DfException
  {
    try
    {
      // Unlike getSdtAttrValue, the index is passed unchanged, so the caller must give the XPath
      // position.
      String xPath = getXPathExprForAttr(documentElement.getTagName(),
          attrName, index);
      XPathExpression outerExpr = new com.seldevia.bps.utils.XPathExpression(
          xPath);
      XPathUtils.setValue(documentElement.getOwnerDocument(), outerExpr
          .getXPathNodeDetails(), value);
    } catch (Exception e)
    {
      throw new DfException("Error in setting value of attribute {0} ",
          new String[] { attrName }, e);
    }
  }

  /**
   * Set up multiple attributes values, also by removing existing ones if any.
   * 
   * @param documentElement
   * @param attrName
   * @param values
   * @throws DfException
   */
  public static void setAttrValuesToSdtElt(Element documentElement,
      String attrName, Object[] values) throws DfException
  {
    try
    {
      NodeList existingAttributeNodes = XPathUtils.getSelectedNodeList(
          documentElement, attrName);
      // The NodeList is taken by XPath query before any removal, so removing nodes does not shift
      // the loop indexes.
      for (int i = 0; i < existingAttributeNodes.getLength(); i++)
      {
        // 1. Remove value if set already so new ones can be added.
        Node nodeToBeRemoved = existingAttributeNodes.item(i);
        nodeToBeRemoved.getParentNode().removeChild(nodeToBeRemoved);
      }
      // 2. Add new ones.
      for (int i = 0; i < values.length; i++)
      {
        // Uses i starting at 0, giving position [0] for the first value, unlike the +1 done on
        // read.
        String xPath = getXPathExprForAttr(documentElement.getTagName(),
            attrName, i);
        XPathExpression outerExpr = new com.seldevia.bps.utils.XPathExpression(
            xPath);
        XPathUtils.setValue(documentElement.getOwnerDocument(), outerExpr
            .getXPathNodeDetails(), values[i]);
      }
    } catch (Exception e)
    {
      throw new DfException("Error in setting value of attribute {0} ",
          new String[] { attrName }, e);
    }
  }

  /** Gives final xpath expression for potentially multiple sub addresses. */
  private static String getXPathExprForAttr(String tagName, String attrName,
      int index)
  {
    StringBuffer xPath = new StringBuffer();
    xPath.append("/").append(tagName);
    // A leading slash is not doubled. For root "a" and attribute "b" at index 2 the result is
    // /a/b[2].
    if (!attrName.startsWith("/"))
    {
      xPath.append("/");
    }
    xPath.append(attrName).append("[").append(index)
        .append("]");
    return xPath.toString();
  }
}
