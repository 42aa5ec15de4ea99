/*
 * Maps design-model attribute types to the engine's native primitive types and builds native
 * structured data types from design definitions. getIDfStructuredDataType converts each attribute
 * through getNativeType, copying its name, label, description, default expression string and
 * repeating flag, and adds a maximum length for string attributes. SDTUtils then assembles the
 * structured type from its name, target namespace URI and converted attributes.
 */
package com.seldevia.bpm.engine.utils.converter;

import com.seldevia.bpm.sdt.DfStructuredDataTypeAttribute;
import com.seldevia.bpm.sdt.IDfPrimitiveType;
import com.seldevia.bpm.sdt.IDfStructuredDataType;
import com.seldevia.bpm.sdt.IDfStructuredDataTypeAttribute;
import com.seldevia.bpm.utils.SDTUtils;
import com.seldevia.fc.common.DfException;
import com.emc.xcp.model.datatypes.Attribute;
import com.emc.xcp.model.processmodel.process.StructuredDataType;
import com.emc.xcp.model.types.AttributeDataType;
import com.emc.xcp.model.types.BooleanType;
import com.emc.xcp.model.types.DateTimeType;
import com.emc.xcp.model.types.FloatType;
import com.emc.xcp.model.types.IntegerType;
import com.emc.xcp.model.types.StringType;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class TypeUtils
{
    public static IDfStructuredDataType getIDfStructuredDataType(StructuredDataType sdt)
            throws DfException, IOException
    {
        List<IDfStructuredDataTypeAttribute> nativeAttrs = new ArrayList<>();
        for( Attribute modelSDTAttr : sdt.getAttributes() )
        {
            // Each attribute needs a non-null default value, because its expression string is read
            // unconditionally.
            IDfStructuredDataTypeAttribute nativeSDTAttr = new DfStructuredDataTypeAttribute(
                    modelSDTAttr.getName(), modelSDTAttr.getLabel(), modelSDTAttr.getDescription(),
                    getNativeType(modelSDTAttr.getType()), modelSDTAttr.getDefaultValue()
                            .getExprStr(), false, false, modelSDTAttr.isRepeating());
            // Only string attributes carry a maximum length, taken from the design type's length.
            if( modelSDTAttr.getType() instanceof StringType )
            {
                StringType strType = (StringType)modelSDTAttr.getType();
                nativeSDTAttr.setMaxLength(strType.getLength());
            }
            nativeAttrs.add(nativeSDTAttr);
        }
        // Attributes are passed in the same order as in the design definition.
        IDfStructuredDataType nativeSdt = SDTUtils.createStructuredDataType(sdt.getName(), sdt
                .getTargetNamespaceUri(), nativeAttrs
                .toArray(new IDfStructuredDataTypeAttribute[0]));
        return nativeSdt;
    }

    /**
     * Tests string, boolean, float, date-time and integer types in that order. Any other type, or
     * null, returns null, so callers receive a null primitive type rather than an error.
     */
    public static IDfPrimitiveType getNativeType(AttributeDataType attrType)
    {
        IDfPrimitiveType primitiveType = null;
        if( attrType instanceof StringType )
        {
            primitiveType = IDfPrimitiveType.STRING;
        }
        else if( attrType instanceof BooleanType )
        {
            primitiveType = IDfPrimitiveType.BOOLEAN;
        }
        else if( attrType instanceof FloatType )
        {
            primitiveType = IDfPrimitiveType.FLOAT;
        }
        else if( attrType instanceof DateTimeType )
        {
            primitiveType = IDfPrimitiveType.DATE;
        }
        else if( attrType instanceof IntegerType )
        {
            primitiveType = IDfPrimitiveType.INT;
        }
        return primitiveType;
    }
}
