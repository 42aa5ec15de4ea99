/*
 * Static helpers that build, read, write and edit XML Schema object trees in Castor's schema
 * model. Reading and writing go through SchemaReader and SchemaWriter using UTF-8. Navigation
 * flattens complex types, their base types and nested groups into lists of child element
 * declarations; the uniqueness checks, leaf listing, root detection and XPath mapping build on
 * those lists. Editing helpers insert or remove children in a type's first sequence group, manage
 * enumeration and other facets, and deep-clone element declarations with their types. Open lists
 * are Unions of an enumerated member and a bare restriction of a named base type, and
 * getSimpleTypeByFacetType picks which member a facet call acts on.
 */
package com.seldevia.tools.datamodel.util;

import com.seldevia.tools.datamodel.IDataControl;
import com.seldevia.tools.datamodel.impl.DataItemControl;
import com.seldevia.xerces_2_8_0.xml.serialize.OutputFormat;
import com.seldevia.xerces_2_8_0.xml.serialize.XMLSerializer;

import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Stack;
import java.util.Vector;

import org.exolab.castor.xml.schema.Annotated;
import org.exolab.castor.xml.schema.Annotation;
import org.exolab.castor.xml.schema.AppInfo;
import org.exolab.castor.xml.schema.AttributeDecl;
import org.exolab.castor.xml.schema.ComplexType;
import org.exolab.castor.xml.schema.ContentModelGroup;
import org.exolab.castor.xml.schema.Documentation;
import org.exolab.castor.xml.schema.ElementDecl;
import org.exolab.castor.xml.schema.Facet;
import org.exolab.castor.xml.schema.Group;
import org.exolab.castor.xml.schema.Order;
import org.exolab.castor.xml.schema.Particle;
import org.exolab.castor.xml.schema.Schema;
import org.exolab.castor.xml.schema.SchemaException;
import org.exolab.castor.xml.schema.SimpleType;
import org.exolab.castor.xml.schema.SimpleTypesFactory;
import org.exolab.castor.xml.schema.Structure;
import org.exolab.castor.xml.schema.Union;
import org.exolab.castor.xml.schema.XMLType;
import org.exolab.castor.xml.schema.reader.SchemaReader;
import org.exolab.castor.xml.schema.writer.SchemaWriter;
import org.exolab.castor.xml.validators.ValidationUtils;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Holds only static members; the one piece of shared state is the factory below, which is only
 * queried for built-in types.
 */
@SuppressWarnings("unchecked")
public final class SchemaUtility
{
    static { new Schema(); } // Castor 1.4.1 can only make a SimpleTypesFactory once Schema is loaded
    /**
     * Shared factory that resolves built-in types by XML Schema name or by type code; the clone,
     * insertFacet and setSimpleTypeName paths all take built-in type objects from it.
     */
    private static final SimpleTypesFactory stFactory = new SimpleTypesFactory();

    /**
     * Builds a one-element schema: for name "order" it declares a top-level element "order" whose
     * complex type "orderType" holds one empty sequence group, and registers both on the schema.
     * That empty sequence group is what insertElementDecl and appendElementDecl later find and
     * fill. Any SchemaException from building the tree is wrapped in a plain Exception with its
     * cause kept.
     */
    public static Schema newSchema(String name) throws Exception
    {
        // Binds the prefix xs to the XML Schema namespace for this schema.
        Schema schema = new Schema("xs", "http://www.w3.org/2001/XMLSchema");
        try
        {
            ElementDecl elementDecl = new ElementDecl(schema, name);
            ComplexType type = new ComplexType(schema, name + "Type");
            elementDecl.setType(type);
            Group group = new Group();
            // The group must be a sequence, since findSequenceGroup matches only Order.sequence
            // and the insert helpers would otherwise create a second group.
            group.setOrder(Order.sequence);
            type.addGroup(group);
            schema.addElementDecl(elementDecl);
            schema.addComplexType(type);
        }
        catch (SchemaException e)
        {
            throw new Exception("Failed to generate the new defaut schema", e);
        }

        return schema;
    }

    /**
     * Parses a schema from the stream, always decoding the bytes as UTF-8 whatever encoding the
     * document declares; getSchema instead leaves encoding detection to the parser. An IOException
     * while reading is rethrown as a SchemaException with its cause, so callers handle a single
     * exception type.
     */
    public static Schema loadSchema(InputStream inputStream)
            throws SchemaException
    {
        try
        {
            InputStreamReader isr = new InputStreamReader(inputStream, "UTF-8");
            InputSource source = new InputSource(isr);

            // SchemaReader.read builds the whole object tree in one call; the stream is not closed
            // here and stays the caller's to close.
            return new SchemaReader(source).read();

        }
        catch (IOException e)
        {
            throw new SchemaException(
                    "Failed to read schema from input source.", e);
        }
    }

    /**
     * Writes the schema compactly with no indentation and an empty line separator. The work is
     * delegated to the three-argument overload with that format.
     */
    public static void writeSchema(Schema aSchema, OutputStream outputStream)
            throws Exception
    {
        try
        {
            OutputFormat format = new OutputFormat();
            format.setIndenting(false);
            format.setEncoding("UTF-8");
            // An empty line separator keeps the serializer from putting line breaks between
            // elements.
            format.setLineSeparator("");

            writeSchema(aSchema, outputStream, format);
        }
        catch (SAXException e)
        {
            throw new Exception("Failed to write schema ...", e);
        }
    }

    /**
     * Serializes the schema through an XMLSerializer that Castor's SchemaWriter drives. A null
     * format falls back to the same compact UTF-8 settings as the two-argument overload. A
     * SAXException from writing is wrapped in a plain Exception with its cause.
     */
    public static void writeSchema(Schema aSchema, OutputStream outputStream,
            OutputFormat aFormat) throws Exception
    {
        try
        {
            OutputFormat format = aFormat;
            if (format == null)
            {
                format = new OutputFormat();
                format.setIndenting(false);
                format.setEncoding("UTF-8");
                format.setLineSeparator("");
            }

            // The bytes are always encoded as UTF-8 here whatever encoding the format names, so a
            // format naming another encoding would declare one encoding and write another. The
            // writer and the stream are left open.
            BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(
                    outputStream, "UTF-8"));
            XMLSerializer ser = new XMLSerializer(bw, format);
            SchemaWriter formSchemaWriter = new SchemaWriter(ser);
            formSchemaWriter.write(aSchema);
        }
        catch (SAXException e)
        {
            throw new Exception("Failed to write schema ...", e);
        }
    }

    /**
     * Writes a readable form: UTF-8, four-space indentation, and lines wrapped at 120 characters.
     */
    public static void prettyWriteSchema(Schema aSchema,
            OutputStream outputStream) throws Exception
    {
        try
        {
            OutputFormat format = new OutputFormat();
            format.setIndenting(true);
            format.setIndent(4);
            format.setEncoding("UTF-8");
            format.setLineWidth(120);
            writeSchema(aSchema, outputStream, format);
        }
        catch (SAXException e)
        {
            throw new Exception("Failed to write schema ...", e);
        }
    }

    /**
     * Finds a top-level element that no other top-level element contains. Declarations are first
     * indexed by name, so when two share a name only the later one is considered. Each candidate
     * is tested against every indexed declaration with isDescendentOfElementDecl, and the first
     * candidate that none of them contains is returned. Hashtable iteration order is unspecified,
     * so with several independent top-level elements any one of them may come back. The result is
     * null when the schema has no elements or every declaration is reachable from another.
     */
    public static ElementDecl getRootElementDecl(Schema schema)
    {
        Map declMap = new Hashtable();
        for (Enumeration e = java.util.Collections.enumeration(schema.getElementDecls()); e.hasMoreElements();)
        {
            ElementDecl decl = (ElementDecl) e.nextElement();
            declMap.put(decl.getName(), decl);
        }

        // The values are copied into a list so the outer loop does not share an iterator with the
        // inner scan over the same map.
        List keys = new ArrayList(declMap.values());
        for (Iterator i = keys.iterator(); i.hasNext();)
        {
            ElementDecl d = (ElementDecl) i.next();
            boolean isChild = false;
            for (Iterator i2 = declMap.values().iterator(); i2.hasNext();)
            {
                ElementDecl d2 = (ElementDecl) i2.next();
                // isChild becomes true at the first declaration that contains d; d checked against
                // itself gives false, because identical objects are rejected. Example: top-level
                // "order" holds a ref to top-level "item", so "item" is a child and "order" is
                // returned.
                isChild = isDescendentOfElementDecl(d2, d);
                if (isChild)
                {
                    break;
                }
            }

            if (!isChild)
            {
                // The lookup yields d itself, because d was taken from the map's values under that
                // same name.
                return (ElementDecl) declMap.get(d.getName());
            }
        }
        return null;
    }

    /**
     * Depth-first search through aDecl's child declarations for aRootElementDecl. The children
     * come from getChildElementDecls, so inherited children and children inside nested groups
     * count. A match is either the declaration object itself or a child whose reference points to
     * it. The same object passed as both arguments gives false, so a declaration never counts as
     * its own descendant.
     */
    private static boolean isDescendentOfElementDecl(ElementDecl aDecl,
            ElementDecl aRootElementDecl)
    {
        if (aDecl == aRootElementDecl)
        {
            return false;
        }

        List children = getChildElementDecls(aDecl);
        for (Iterator i = children.iterator(); i.hasNext();)
        {
            ElementDecl ancestor = (ElementDecl) i.next();
            // A child written as ref="x" is a separate ElementDecl, so comparing getReference
            // catches it as an occurrence of the top-level x.
            if (ancestor == aRootElementDecl
                    || ancestor.getReference() == aRootElementDecl)
            {
                return true;
            }

            // Only children reporting hasChildren are searched further; leaves end this branch of
            // the recursion.
            if (ancestor.hasChildren())
            {
                if (isDescendentOfElementDecl(ancestor, aRootElementDecl))
                {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Lists the direct child element declarations of a complex type, of an element (through its
     * type), or of a schema (its top-level elements). Nested groups are flattened, and a complex
     * type's inherited children come before its own. Any other structure type, such as a group or
     * an attribute, matches no case and yields null rather than an empty list, so callers must
     * check.
     */
    public static List<ElementDecl> getChildElementDecls(Structure aStructure)
    {
        List result = null;
        switch (aStructure.getStructureType())
        {
        case Structure.COMPLEX_TYPE:
            result = getChildElementDecls((XMLType) aStructure);
            break;
        case Structure.ELEMENT:
            result = getChildElementDecls((ElementDecl) aStructure);
            break;
        case Structure.SCHEMA:
            result = new ArrayList();
            for (Enumeration e = java.util.Collections.enumeration(((Schema) aStructure).getElementDecls()); e
                    .hasMoreElements();)
            {
                ElementDecl child = (ElementDecl) e.nextElement();
                result.add(child);
            }
            break;
        }

        return result;
    }

    /**
     * Delegates to the element's type; a null type ends in an empty list in the XMLType overload.
     */
    private static List<ElementDecl> getChildElementDecls(ElementDecl anElementDecl)
    {
        return getChildElementDecls(anElementDecl.getType());
    }

    /**
     * Returns an empty list for a null or simple type. Otherwise it collects the base type's
     * children first, recursively up the base chain, and then the type's own. For B extending A,
     * with A holding a1 and B adding b1, the result is [a1, b1].
     */
    private static List<ElementDecl> getChildElementDecls(XMLType anXMLType)
    {
        List result = new ArrayList();
        if (anXMLType == null || !anXMLType.isComplexType())
        {
            return result;
        }

        // A simple base type, as in simpleContent, contributes no element children and is skipped.
        XMLType baseType = anXMLType.getBaseType();
        if (baseType != null && baseType.isComplexType())
        {
            result.addAll(getChildElementDecls(baseType));
        }

        // The cast selects the ComplexType overload; with the static type XMLType the call would
        // select this method again and recurse without end.
        result.addAll(getChildElementDecls((ComplexType) anXMLType));

        return result;
    }

    private static List<ElementDecl> getChildElementDecls(ComplexType complexType)
    {
        // AttributeDecl is structure and ElementDecl is Particle
        return getChildElementDecls(complexType.enumerate());
    }

    /**
     * Walks the particles in order. Groups of any order are descended into and their element
     * declarations spliced in at that point; element declarations are added; any other particle
     * kind is skipped. Example: sequence(a, choice(b, c), d) yields [a, b, c, d].
     */
    private static List<ElementDecl> getChildElementDecls(Enumeration enumeration)
    {
        List result = new ArrayList();
        for (; enumeration.hasMoreElements();)
        {
            Particle particle = (Particle) enumeration.nextElement();
            if (particle.getStructureType() == Structure.GROUP)
            {
                result.addAll(getChildElementDecls(((Group) particle)
                        .enumerate()));
            }
            else if (particle.getStructureType() == Structure.ELEMENT)
            {
                result.add((ElementDecl) particle);
            }
        }

        return result;
    }

    /**
     * Returns the first top-level group whose order is the sequence order; null if
     * none.
     */
    public static Group findSequenceGroup(ComplexType theComplexType)
    {
        // Only the type's direct particles are checked, so a sequence nested inside another group
        // is not found.
        for (int i = 0; i < theComplexType.getParticleCount(); i++)
        {
            Particle particle = theComplexType.getParticle(i);
            // a group whose order is a sequence
            if (particle.getStructureType() == Structure.GROUP
                    && ((Group) particle).getOrder() == Order.sequence)
            {
                return (Group) particle;
            }
        }
        return null;
    }

    /**
     * Appends child at the end of the parent's sequence group using the index -1 sentinel. It
     * returns false, changing nothing, when the parent's type is not complex.
     */
    public static boolean appendElementDecl(ElementDecl parent,
            ElementDecl child) throws Exception
    {
        return insertElementDecl(parent, child, -1);
    }

    /**
     * Inserts child into the first sequence group of the parent's complex type, before the
     * particle now at newindex, or at the end when newindex is -1. It returns false, changing
     * nothing, when the type is not a ComplexType, including a null type. The type object is
     * edited in place, so a named type shared by several elements changes for all of them.
     */
    public static boolean insertElementDecl(ElementDecl parent,
            ElementDecl child, int newindex) throws Exception
    {
        boolean result = false;
        XMLType type = parent.getType();
        if (type instanceof ComplexType)
        {
            result = insertElementDecl((ComplexType) type, newindex, child);
        }
        return result;
    }

    /**
     * With no sequence group, one is created holding child as its only particle. Otherwise the
     * current particles are copied into v with child spliced in. A fresh sequence group g is then
     * filled from v and swapped in for the old group. The method returns true whenever it
     * finishes; failures surface only as exceptions.
     */
    private static boolean insertElementDecl(ComplexType parentType,
            int insertIndex, ElementDecl child) throws Exception
    {
        Group seqGroup = findSequenceGroup(parentType);
        try
        {
            if (seqGroup == null)
            {
                seqGroup = new Group();
                seqGroup.setOrder(Order.sequence);
                parentType.addGroup(seqGroup);
                seqGroup.addElementDecl(child);
            }
            else
            {
                ContentModelGroup cmg = seqGroup.getContentModelGroup();
                Group g = new Group();
                g.setOrder(Order.sequence);
                int numParticles = cmg.getParticleCount();
                Vector v = new Vector(numParticles);
                // An empty existing group takes child directly, whatever the index.
                if (numParticles == 0)
                {
                    v.addElement(child);
                }
                else
                {
                    // Trace with particles [a, b, c]. Index 1 gives [a, child, b, c]: child is
                    // added and b still falls through to the append below. Index -1 reaches the
                    // last particle, adds c and then child, and stops, giving [a, b, c, child].
                    for (int i = 0; i < numParticles; i++)
                    {
                        Particle p = cmg.getParticle(i);
                        // insert in order
                        if (i == insertIndex)
                        {
                            v.addElement(child);
                        }

                        // insert child at end if index is -1
                        else if (i == numParticles - 1 && insertIndex == -1)
                        {
                            v.addElement(p);
                            v.addElement(child);
                            break;
                        }
                        v.addElement(p);
                    }
                }
                try
                {
                    // Only ElementDecl and Group entries are carried over into g; any other
                    // particle kind in v is not re-added.
                    for (int i = 0; i < v.size(); i++)
                    {
                        Object o = v.elementAt(i);
                        if (o instanceof ElementDecl)
                        {
                            g.addElementDecl((ElementDecl) o);
                        }
                        else if (o instanceof Group)
                        {
                            g.addGroup((Group) o);
                        }
                    }
                    // The old group is removed before g is added, so g joins the end of the type's
                    // particle list and becomes the sequence group later calls find unless another
                    // sequence group comes first.
                    parentType.removeGroup(seqGroup);
                    parentType.addGroup(g);
                }
                catch (SchemaException se)
                {
                    // Failures while filling or swapping groups become plain Exceptions, which the
                    // outer catch does not intercept, so they keep their own cause.
                    throw new Exception(se);
                }
            }
        }
        catch (SchemaException e)
        {
            // Any SchemaException from creating or filling a new group ends here. The message
            // always names a duplicate element and drops the original exception.
            throw new Exception("Element with the name " + child.getName()
                    + " already exists in the Group.");
        }

        return true;
    }

    /**
     * Removes child from the first sequence group of the parent's complex type. Nothing happens
     * when the type is not complex or has no sequence group. For an open-list child (a Union), the
     * registered base type that its members restrict, as convertToOpen creates it, is removed from
     * the child's schema first.
     */
    public static void removeChildElementDecl(ElementDecl parent,
            ElementDecl child)
    {
        XMLType type = parent.getType();
        if (type instanceof ComplexType)
        {
            Group group = findSequenceGroup((ComplexType) type);
            if (group != null)
            {
                XMLType childType = child.getType();
                if (childType instanceof Union)
                {
                    SimpleType baseType = getOpenSimpleTypeBaseType((Union) childType);
                    // A null base type, when no registered type carries the base name, leaves the
                    // schema's simple types untouched.
                    if (baseType != null)
                    {
                        child.getSchema().removeSimpleType(baseType);
                    }
                }
                group.removeElementDecl(child);
            }
        }
    }

    /**
     * Returns the text of the first documentation entry of the first annotation, or the empty
     * string when there is none, so the result never needs a null check.
     */
    public static String getDescription(Annotated annotated)
    {
        Documentation documentation = getDocumentation(annotated);
        if (documentation != null)
        {
            return documentation.getContent();
        }

        return "";
    }

    /**
     * Only the first annotation and its first documentation entry are read; setDescription edits
     * this same entry, so later entries are invisible to both.
     */
    private static Documentation getDocumentation(Annotated annotated)
    {
        Annotation annotation = getAnnotation(annotated);
        if (annotation != null)
        {
            Enumeration e = annotation.getDocumentation();
            if (e.hasMoreElements())
            {
                return (Documentation) e.nextElement();
            }
        }

        return null;
    }

    /**
     * The loop body returns on its first pass, so the result is the first annotation, or null when
     * there is none.
     */
    public static Annotation getAnnotation(Annotated annotated)
    {
        for (Enumeration e = annotated.getAnnotations(); e.hasMoreElements();)
        {
            return (Annotation) e.nextElement();
        }

        return null;
    }

    /**
     * Replaces the text of the first documentation entry in place, or creates the documentation,
     * and the annotation too when missing, so that a later getDescription returns description.
     * Other annotations and documentation entries are left untouched.
     */
    public static void setDescription(Annotated annotated, String description)
    {
        Documentation documentation = getDocumentation(annotated);
        if (documentation != null)
        {
            // Every existing content object is removed before the new text goes in, so the entry
            // then holds only description.
            for (Enumeration e = documentation.getObjects(); e
                    .hasMoreElements();)
            {
                documentation.remove(e.nextElement());
            }
            documentation.add(description);
        }
        else
        {
            Annotation annotation = getAnnotation(annotated);
            if (annotation == null)
            {
                annotation = new Annotation();
                annotated.addAnnotation(annotation);
            }

            documentation = new Documentation();
            documentation.add(description);
            annotation.addDocumentation(documentation);
        }
    }

    /**
     * Maps a built-in type code to its name through the factory, and that name back to the
     * factory's type object.
     */
    private static SimpleType getBuiltInSimpleType(int type)
    {
        return stFactory.getBuiltInType(stFactory.getBuiltInTypeName(type));
    }

    /**
     * Looks up a built-in type by its XML Schema name, such as "string" or "date".
     */
    public static SimpleType getBuiltInSimpleType(String name)
    {
        return stFactory.getBuiltInType(name);
    }

    /**
     * Get the type name of the element's simple type.
     * 
     * @param elementDecl
     *            , element with a simple type
     */
    public static String getSimpleTypeName(ElementDecl elementDecl)
    {
        // The element's type must be a SimpleType; the cast fails for a complex type.
        return getSimpleTypeName((SimpleType) elementDecl.getType());
    }

    /**
     * Climbs the base-type chain until it finds a name to report. A built-in type reports its own
     * name, or the factory's name for its code when it has none. A named type whose type code is 0
     * reports its own name. Anything else defers to its base type, so an anonymous restriction of
     * xs:string with a maxLength facet reports "string".
     */
    public static String getSimpleTypeName(SimpleType aSimpleType)
    {
        int type = aSimpleType.getTypeCode();
        if (aSimpleType.isBuiltInType())
        {
            String builtInTypeName = aSimpleType.getName();
            if (builtInTypeName != null)
            {
                return builtInTypeName;
            }

            return stFactory.getBuiltInTypeName(type);
        }

        if (type == 0)
        {
            String stn = aSimpleType.getName();
            if (stn != null)
            {
                return stn;
            }
        }

        // Recursion stops at the first built-in type, or the first named type with code 0, in the
        // chain.
        return getSimpleTypeName((SimpleType) aSimpleType.getBaseType());
    }

    /**
     * Get the base type name of aSimpleType.
     * 
     * @param aSimpleType
     *            , top-level simpleType
     */
    private static String getSimpleTypeBaseName(SimpleType aSimpleType)
    {
        // For a user-derived type with a simple base, the name comes from that base, resolved
        // through getSimpleTypeName; otherwise it comes from the type itself.
        // getOpenSimpleTypeBaseName uses this to read an open list member's base name.
        if (aSimpleType.getTypeCode() == SimpleTypesFactory.USER_TYPE)
        {
            XMLType xmlType = aSimpleType.getBaseType();
            if (xmlType instanceof SimpleType)
            {
                return getSimpleTypeName((SimpleType) xmlType);
            }
        }

        return getSimpleTypeName(aSimpleType);
    }

    /**
     * Return the simple-typed child element decls of aStructure, plus all
     * element decls nested under its complex-typed children.
     * 
     * @param aStructure
     */
    public static List<ElementDecl> getAllLeafElementDecls(Structure aStructure)
    {
        // The complex-typed child itself is not added, only everything below it. Children whose
        // type is neither simple nor complex, such as a null type, are dropped. A null structure
        // gives an empty list.
        List<ElementDecl> result = new ArrayList<ElementDecl>();
        if (aStructure != null)
        {
            List<ElementDecl> cel = getChildElementDecls(aStructure);
            for (ElementDecl e : cel)
            {
                XMLType child = e.getType();
                if (child instanceof SimpleType)
                {
                    result.add(e);
                }
                else if (child instanceof ComplexType)
                {
                    result.addAll(getAllElementDecls(e));
                }
            }
        }

        return result;
    }

    /**
     * Pre-order walk: each child is listed before all of its descendants. For example, order
     * holding item(sku, qty) and total yields [item, sku, qty, total].
     */
    private static List<ElementDecl> getAllElementDecls(Structure aStructure)
    {
        List<ElementDecl> result = new ArrayList<ElementDecl>();
        if (aStructure != null)
        {
            List<ElementDecl> cel = getChildElementDecls(aStructure);
            for (ElementDecl e : cel)
            {
                result.add(e);
                result.addAll(getAllElementDecls(e));
            }
        }

        return result;
    }

    /**
     * Removes every facet named facetParam from the simple type that holds it; for an open list
     * this is the member that getSimpleTypeByFacetType chooses. getFacets returns a fresh list, so
     * removing facets while looping over it does not disturb the iteration.
     */
    public static void deleteFacets(ElementDecl reference, String facetParam)
    {
        SimpleType simpleType = getSimpleTypeByFacetType(
                (SimpleType) reference.getType(), facetParam);
        List<Facet> toBeRemovedFacets = getFacets(simpleType, facetParam);
        for (Facet f : toBeRemovedFacets)
        {
            simpleType.removeFacet(f);
        }
    }

    /**
     * Removes only the first facet named facetParam whose value equals facetValue exactly; a
     * missing value is ignored.
     */
    public static void deleteFacet(ElementDecl reference, String facetParam,
            String facetValue)
    {
        SimpleType simpleType = getSimpleTypeByFacetType(
                (SimpleType) reference.getType(), facetParam);
        Facet toBeRemovedFacet = getFacet(simpleType, facetParam, facetValue);
        if (toBeRemovedFacet != null)
        {
            simpleType.removeFacet(toBeRemovedFacet);
        }
    }

    /**
     * Moves the enumeration value fromValue one place earlier by rebuilding the whole list. Trace
     * with [A, B, C] and fromValue C. At i=0 the next value B does not match, so A is kept. At i=1
     * the next value C matches, so a copy of C goes in first, i skips past it, and B follows,
     * giving [A, C, B]. A first or missing value leaves the order unchanged. Every facet is
     * removed, and fresh copies with their descriptions are added back in the new order.
     */
    public static void moveUpEnumerationFacet(ElementDecl reference,
            String fromValue)
    {
        SimpleType simpleType = getSimpleTypeByFacetType(
                (SimpleType) reference.getType(), "enumeration");
        List<Facet> facets = getFacets(simpleType, "enumeration");

        List<Facet> updatedList = new ArrayList<Facet>();
        for (int i = 0; i < facets.size(); i++)
        {
            Facet facet = facets.get(i);
            if (i + 1 < facets.size())
            {
                Facet nextFacet = facets.get(i + 1);
                if (nextFacet.getValue().equals(fromValue))
                {
                    Facet addedFacet = new Facet("enumeration",
                            nextFacet.getValue());
                    setDescription(addedFacet, getDescription(nextFacet));
                    updatedList.add(addedFacet);
                    // Advancing i here keeps the moved value from being copied a second time on
                    // the next pass.
                    i++;
                    simpleType.removeFacet(nextFacet);
                }
            }

            Facet addedFacet = new Facet("enumeration", facet
                    .getValue());
            setDescription(addedFacet, getDescription(facet));
            updatedList.add(addedFacet);
            simpleType.removeFacet(facet);
        }

        for (Facet facet : updatedList)
        {
            simpleType.addFacet(facet);
        }
    }

    /**
     * Moves fromValue one place later. Trace with [A, B, C] and fromValue A. At i=0 A matches, so
     * a copy of B goes in first, i skips past B, and then A follows. At i=2 C is kept, giving [B,
     * A, C]. A last or missing value leaves the order unchanged. As in the move-up case, every
     * facet is removed and then re-added as a copy that keeps its description.
     */
    public static void moveDownEnumerationFacet(ElementDecl reference,
            String fromValue)
    {
        SimpleType simpleType = getSimpleTypeByFacetType(
                (SimpleType) reference.getType(), "enumeration");
        List<Facet> facets = getFacets(simpleType, "enumeration");

        List<Facet> updatedList = new ArrayList<Facet>();
        for (int i = 0; i < facets.size(); i++)
        {
            Facet facet = facets.get(i);
            if (i + 1 < facets.size())
            {
                Facet nextFacet = facets.get(i + 1);
                if (facet.getValue().equals(fromValue))
                {
                    Facet addedFacet = new Facet("enumeration",
                            nextFacet.getValue());
                    setDescription(addedFacet, getDescription(nextFacet));
                    updatedList.add(addedFacet);
                    i++;
                    simpleType.removeFacet(nextFacet);
                }
            }

            Facet addedFacet = new Facet("enumeration", facet
                    .getValue());
            setDescription(addedFacet, getDescription(facet));
            updatedList.add(addedFacet);
            simpleType.removeFacet(facet);
        }

        for (Facet facet : updatedList)
        {
            simpleType.addFacet(facet);
        }
    }

    /**
     * Update a facet with a new value.
     */
    public static void updateEnumerationFacet(ElementDecl reference,
            String oldValue, String newValue)
    {
        // Replaces the enumeration value oldValue with newValue at the same position. The value
        // list is read, the matching entry is swapped for a new facet, every current facet is
        // deleted by value, and then the list is re-added to the member holding the enumerations.
        // Trace: [A, B, C] with B changed to X gives [A, X, C]. The swapped-in facet has no
        // description; the other entries are the original facet objects and keep theirs.
        SimpleType type = (SimpleType) reference.getType();

        Facet theOldFacet = getFacet(type, "enumeration", oldValue);

        // An existing value renamed to itself needs no change. When oldValue is absent, the
        // rebuild still runs and puts the same values back in the same order.
        if (theOldFacet != null && oldValue.equals(newValue))
        {
            return;
        }

        List<Facet> facets = getFacets(type, "enumeration");

        for (int i = 0; i < facets.size(); i++)
        {
            Facet facet = facets.get(i);
            String fk = facet.getValue();
            if (facet.getValue().equals(oldValue))
            {
                facets.set(i, new Facet("enumeration", newValue));
            }

            // fk holds the value read before any swap, so the old facet is deleted even when its
            // list slot now holds the new one.
            deleteFacet(reference, "enumeration", fk);
        }

        SimpleType updatedSimpleType = getSimpleTypeByFacetType(type,
                "enumeration");
        // The target is resolved again after the deletions; for a plain simple type it is the
        // element's type itself.
        if (updatedSimpleType != null)
        {
            for (Facet facet : facets)
            {
                updatedSimpleType.addFacet(facet);
            }
        }
    }

    /**
     * insert a new facet with given name and value.
     */
    public static void insertFacet(ElementDecl reference, String attribute,
            String value)
    {
        // Adds a facet named attribute with the given value to the element's simple type; for an
        // open list, it goes to the member that getSimpleTypeByFacetType picks for that facet
        // name. Duplicate values are not checked here; isFacetValueUnique exists for that.
        Facet newFacet = new Facet(attribute, value);

        SimpleType type = (SimpleType) reference.getType();
        // A built-in type is first replaced by a new anonymous restriction of the same built-in,
        // set on the referenced declaration when the element is a ref. The facet then lands on a
        // type made for this element, not on the factory's shared built-in type object.
        if (type.isBuiltInType())
        {
            SimpleType newSimpleType = reference.getSchema().createSimpleType(
                    null,
                    stFactory.getBuiltInType(stFactory
                            .getBuiltInTypeName(type.getTypeCode())));
            type = newSimpleType;
            if (reference.isReference())
            {
                reference.getReference().setType(newSimpleType);
            }
            else
            {
                reference.setType(newSimpleType);
            }
        }

        SimpleType simpleType = getSimpleTypeByFacetType(type, attribute);
        if (simpleType != null)
        {
            simpleType.addFacet(newFacet);
        }
    }

    /**
     * Returns the first facet named attribute whose value equals value exactly, read from the
     * facet-holding member for unions. It returns null for a null type or when nothing matches.
     */
    private static Facet getFacet(SimpleType type, String attribute, String value)
    {
        if (type != null)
        {
            List<Facet> theFacets = getFacets(type, attribute);
            for (Facet f : theFacets)
            {
                if (f.getValue().equals(value))
                {
                    return f;
                }
            }
        }
        return null;
    }

    /**
     * Get first non-empty facet.
     * 
     * @param type
     * @param facetName
     * @return null if no facet.
     */
    public static String getFirstFacetValue(SimpleType type, String facetName)
    {
        if (type != null)
        {
            for (Enumeration e = type.getFacets(facetName); e.hasMoreElements();)
            {
                Facet facet = (Facet) e.nextElement();
                // Facets with a null or empty value are skipped, so the first facet that has text
                // wins.
                if (facet.getValue() != null && facet.getValue().length() > 0)
                {
                    return facet.getValue();
                }
            }
        }
        return null;
    }

    /**
     * Returns the first facet with the given name from the element's own type, or null for a
     * complex type or when there is none. A Union is not resolved to a member here, unlike
     * getFacets.
     */
    public static Facet getFirstFacet(ElementDecl elementDecl, String facetName)
    {
        XMLType type = elementDecl.getType();
        if (type instanceof SimpleType)
        {
            Enumeration e = ((SimpleType) type).getFacets(facetName);
            if (e.hasMoreElements())
            {
                return (Facet) e.nextElement();
            }
        }

        return null;
    }

    /**
     * Serializes the schema into a new in-memory buffer through a UTF-8 writer and returns the
     * buffer. No OutputFormat is involved; SchemaWriter writes to the writer directly.
     */
    public static ByteArrayOutputStream getContent(Schema schemaTree)
            throws IOException, SAXException
    {
        ByteArrayOutputStream bao = new ByteArrayOutputStream();
        OutputStreamWriter osw = new OutputStreamWriter(bao, "UTF-8");
        SchemaWriter sw = new SchemaWriter(osw);
        sw.write(schemaTree);
        return bao;
    }

    /**
     * 
     * @param daysOffset
     *            : the offset of date counting from current date. e.g. 0, means
     *            the current date; 1, means the next date.
     */
    public static String getStringForTodayAsDate(int daysOffset)
    {
        // The calendar starts at the current moment in the default time zone. Calendar.add carries
        // over into months and years, so an offset of 1 on a month's last day gives the next
        // month's first day; negative offsets count backwards.
        Calendar calendar = Calendar.getInstance();
        if (daysOffset != 0)
        {
            calendar.add(Calendar.DATE, daysOffset);
        }

        // The pattern gives a four-digit year and a two-digit month and day with no time or zone,
        // the lexical form of xs:date.
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        return dateFormat.format(calendar.getTime());
    }

    /**
     * 
     * @param daysOffset
     *            : the offset of the days counting from current date. e.g. 0,
     *            means current date; 1, means the next date.
     */
    public static String getStringForTodayAsDateTime(int daysOffset)
    {
        // Uses the same day arithmetic as the date variant and keeps the current time of day.
        Calendar calendar = Calendar.getInstance();
        if (daysOffset != 0)
        {
            calendar.add(Calendar.DATE, daysOffset);
        }

        // The formatting, including which zone is applied, is left to
        // DataUtility.formatToGMTTimeZone. In this pattern Z stands for a numeric zone offset.
        return DataUtility.formatToGMTTimeZone(calendar.getTime(),
                "yyyy-MM-dd'T'HH:mm:ssZ");
    }

    /**
     * Compares the name, case-sensitively, with the parent's direct children, including inherited
     * children and those inside nested groups, and returns false on the first clash. A parent for
     * which getChildElementDecls gives null, such as a group, counts as having no children, so the
     * result is true.
     */
    public static boolean isElementNameUnique(Structure parent,
            String aChildElementDeclName)
    {
        List childElementDecls = getChildElementDecls(parent);
        if (childElementDecls != null)
        {
            for (Iterator i = childElementDecls.iterator(); i.hasNext();)
            {
                ElementDecl d = (ElementDecl) i.next();
                if (d.getName().equals(aChildElementDeclName))
                {
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * True when the element's enumeration-holding type has no enumeration facet with exactly
     * newFacetValue; the comparison is case-sensitive.
     */
    public static boolean isFacetValueUnique(ElementDecl elementDecl,
            String newFacetValue)
    {
        SimpleType simpleType = (SimpleType) elementDecl.getType();
        Facet oldFacet = getFacet(simpleType, "enumeration",
                newFacetValue);

        return oldFacet == null;
    }

    /**
     * Climbs the parents from child and returns true at the first element that has a complex type
     * and a maxOccurs above 1 or unbounded. Attributes, complex types and groups just pass the
     * question to their parent, and repeating simple-typed elements do not count. At the schema it
     * reports whether the root found by getRootElementDecl has a maxOccurs above 1. Other
     * structure types give false.
     */
    public static boolean hasRepeatAncestorDataGroup(Structure child)
    {
        boolean repeat = false;
        if (child == null)
        {
            return false;
        }

        switch (child.getStructureType())
        {
        case Structure.ATTRIBUTE:
            AttributeDecl attributedecl = (AttributeDecl) child;
            repeat = hasRepeatAncestorDataGroup(attributedecl.getParent());
            break;
        case Structure.COMPLEX_TYPE:
            ComplexType complextype = (ComplexType) child;
            repeat = hasRepeatAncestorDataGroup(complextype.getParent());
            break;
        case Structure.ELEMENT:
            ElementDecl elementDecl = (ElementDecl) child;
            String elType = elementDecl.getType().getName();
            // Elements whose type is named "attachment" are passed over even when they repeat, so
            // a repeating attachment alone never yields true.
            if (elType != null && elType.equals("attachment"))
            {
                repeat = hasRepeatAncestorDataGroup(elementDecl.getParent());
            }
            else
            {
                if ((elementDecl.getType() instanceof ComplexType)
                        && (elementDecl.getMaxOccurs() > 1 || elementDecl
                                .getMaxOccurs() == Particle.UNBOUNDED))
                {
                    repeat = true;
                }
                else
                {
                    repeat = hasRepeatAncestorDataGroup(elementDecl.getParent());
                }
            }
            break;
        case Structure.GROUP:
            Group group = (Group) child;
            repeat = hasRepeatAncestorDataGroup(group.getParent());
            break;
        case Structure.SCHEMA:
            ElementDecl rootElementDecl = getRootElementDecl((Schema) child);
            repeat = rootElementDecl.getMaxOccurs() > 1;
            break;
        default:
            break;
        }
        return repeat;
    }

    /**
     * Get closest (from the bottom) ancestor data group that maxOccurs > 1 by
     * child structure. The child structure can be either ElementDecl or Group
     * etc., and it can be a descendent of this group, or child itself.
     * 
     * @param child
     *            structure
     */
    public static ElementDecl getRepeatAncestorDataGroup(Structure child)
    {
        // Uses the same upward walk as hasRepeatAncestorDataGroup but returns the matching element
        // itself. It makes no exception for "attachment" types and gives null on reaching the
        // schema instead of checking the root.
        ElementDecl elementDecl = null;
        if (child == null)
        {
            return elementDecl;
        }

        switch (child.getStructureType())
        {
        case Structure.ATTRIBUTE:
            AttributeDecl attributedecl = (AttributeDecl) child;
            elementDecl = getRepeatAncestorDataGroup(attributedecl.getParent());
            break;
        case Structure.COMPLEX_TYPE:
            ComplexType complextype = (ComplexType) child;
            elementDecl = getRepeatAncestorDataGroup(complextype.getParent());
            break;
        case Structure.ELEMENT:
            ElementDecl d = (ElementDecl) child;
            if ((d.getType() instanceof ComplexType)
                    && (d.getMaxOccurs() > 1 || d.getMaxOccurs() == Particle.UNBOUNDED))
            {
                elementDecl = d;
            }
            else
            {
                elementDecl = getRepeatAncestorDataGroup(d.getParent());
            }
            break;
        case Structure.GROUP:
            Group group = (Group) child;
            elementDecl = getRepeatAncestorDataGroup(group.getParent());
            break;
        case Structure.SCHEMA:
            elementDecl = null;
            break;
        default:
            break;
        }
        return elementDecl;
    }

    /**
     * Returns false when the element's schema already holds a complex type, checked first, or a
     * simple type named newElementType; otherwise it returns true.
     */
    public static boolean isTypeUnique(ElementDecl elementDecl, String newElementType)
    {
        Schema schema = elementDecl.getSchema();
        XMLType type = schema.getComplexType(newElementType);
        if(type == null)
        {
            type = schema.getSimpleType(newElementType);            
        }
        boolean isUnique = true;
        if(type != null)
        {
            isUnique = false;
        }        
        return isUnique;
    }

    /**
     * Resolves a ref to its target's type and then names that type. A Union reports the name of
     * its registered open-list base type. A plain simple type reports the built-in or named
     * ancestor found by getSimpleTypeName. A complex type reports its own name, which is null for
     * an anonymous type.
     */
    public static String getTypeName(ElementDecl ed)
    {
        String type;
        XMLType xmlType = null;
        if (ed.isReference())
        {
            xmlType = ed.getReference().getType();
        }
        else
        {
            xmlType = ed.getType();
        }
        if (!xmlType.isComplexType())
        {
            if(xmlType instanceof Union)
            {
                Union u = (Union)xmlType;
                SimpleType st = SchemaUtility.getSimpleTypeByFacetType(u, "maxLength");
                type = st.getName();
            }
            else
            {
                type = SchemaUtility.getSimpleTypeName((SimpleType)xmlType);
            }
        }
        else
        {
            type = xmlType.getName();
        }
        return type;
    }
      
    /**
     * Builds a new element declaration in the same schema named trimmed prefix + source name +
     * trimmed suffix, ignoring a blank prefix or suffix. For example, prefix " copy", name "addr"
     * and a null suffix give "copyaddr". The type is cloned, and occurrence bounds, nillability
     * and annotation are copied. The new declaration is not added to the schema or to any group;
     * the caller places it, for example with insertElementDecl. withGroup decides whether a
     * complex type's content is copied.
     */
    public static ElementDecl clone(ElementDecl sourceDecl, String prefix, String suffix, boolean withGroup) throws Exception
    {
        Schema parent = sourceDecl.getSchema();
        String elementName = sourceDecl.getName();
        if(prefix != null && prefix.trim().length() > 0)
        {
            elementName = prefix.trim() + elementName;
        }
        
        if(suffix != null && suffix.trim().length() > 0)
        {
            elementName = elementName + suffix.trim(); 
        }
        
        ElementDecl ed = new ElementDecl(parent, elementName);
        XMLType type = null;
        // For a ref, the target's type is cloned, so the copy becomes a local declaration instead
        // of another ref.
        if(sourceDecl.isReference())
        {
            type = sourceDecl.getReference().getType();
        }
        else
        {
            type = sourceDecl.getType();
        }
        
        XMLType clonedType = clone(type, prefix, suffix, withGroup);
        if (clonedType != null)
        {
            String name = clonedType.getName(); 
            // A named clone is referenced by name, because it is registered on the schema; an
            // anonymous clone is set directly as an inline type.
            if (name != null && name.length() > 0)
            {
                ed.setTypeReference(clonedType.getName());
            }
            else
            {
                ed.setType(clonedType);
            }            
        }
                
        ed.setMaxOccurs(sourceDecl.getMaxOccurs());
        ed.setMinOccurs(sourceDecl.getMinOccurs());
        ed.setNillable(sourceDecl.isNillable());
        
        // copy annotation
        copyAnnotation(ed, sourceDecl);
        
        return ed;
    }
    
    private static void copyAnnotation(Annotated target, Annotated source)
    {
        Annotation anno = SchemaUtility.getAnnotation(source);
        if (anno != null)
        {
            Annotation annoTgt = SchemaUtility.getAnnotation(target);
            if (annoTgt == null)
            {
                annoTgt = new Annotation();
                target.addAnnotation(annoTgt);
            }

            // copy documentation
            Enumeration docs = anno.getDocumentation();
            while (docs.hasMoreElements())
            {
                Documentation doc = (Documentation) docs.nextElement();
                Documentation docNew = new Documentation();
                docNew.add(doc.getContent());
                annoTgt.addDocumentation(docNew);
            }

            // copy app info
            Enumeration appInfos = anno.getAppInfo();
            while (appInfos.hasMoreElements())
            {
                AppInfo appInfo = (AppInfo) appInfos.nextElement();
                AppInfo appInfoNew = new AppInfo();
                appInfoNew.add(appInfo.getContent());
                annoTgt.addAppInfo(appInfoNew);
            }
        }        
    }
    
    /**
     * Dispatches on the kind of type. For an open list, the registered base type is cloned,
     * renamed and registered, and then the union is cloned with every member pointed at the new
     * base. Other simple types are cloned without renaming, and complex types go to the
     * complex-type clone. A type that is neither gets a new anonymous type derived from the
     * factory's built-in type for code 1.
     */
    private static XMLType clone(XMLType type, String prefix, String suffix, boolean withGroup) throws Exception
    {
        Schema parent = type.getSchema();
        if (type.isSimpleType())        
        {
            if (type instanceof Union)
            {
                Union u = (Union) type;
                SimpleType baseType = getSimpleTypeByFacetType(u, "maxLength");      
                SimpleType newBaseType = clone(baseType, prefix, suffix);
                // The prefix and suffix are trimmed as for the element name; without either, the
                // name gets "clone" appended so it differs from the source's base type.
                String newBaseName = (prefix == null ? "" : prefix.trim()) + baseType.getName()
                        + (suffix == null ? "" : suffix.trim());
                // Example: with prefix "x", base "amtType" becomes "xamtType"; with no prefix or
                // suffix the name would equal "amtType", so it becomes "amtTypeclone".
                if (newBaseName.equals(baseType.getName()))
                {
                    newBaseName = newBaseName + "clone";
                }
                newBaseType.setName(newBaseName);
                parent.addSimpleType(newBaseType);
                
                Union u2 = clone(u, prefix, suffix);
                Enumeration e2 = u2.getMemberTypes();
                while (e2.hasMoreElements())
                {
                    SimpleType st = (SimpleType) e2.nextElement();
                    // The cloned members still restrict the source's base, because the simple-type
                    // clone looks up the base by name; repointing them ties the copy to
                    // newBaseType.
                    st.setBaseType(newBaseType);
                }                
                
                return u2;
            }
            else
            {
                // Prefix and suffix play no part in cloning a simple type, so empty strings are
                // passed.
                return clone((SimpleType)type, "", "");
            }
        }
        else if (type.isComplexType())
        {
            return clone((ComplexType)type, prefix, suffix, withGroup);
        }
        else
        {
            SimpleType st = getBuiltInSimpleType(1);
            return parent.createSimpleType(null, st);
        } 
    }
    
    /**
     * Clones each member type, in order, into a new anonymous Union on the same schema; each
     * cloned member restricts the base found under its source member's base name.
     */
    private static  Union clone(Union union, String prefix, String suffix) throws Exception
    {
        Schema parent = union.getSchema();
        Union clonedUnion = new Union(parent);
        Enumeration e = union.getMemberTypes();
        while (e.hasMoreElements())
        {
            SimpleType st = (SimpleType) e.nextElement();
            SimpleType clonedST = clone(st, prefix, suffix);
            clonedUnion.addMemberType(clonedST);
        }
        
        return clonedUnion;
    }
    
    /**
     * Produces a new anonymous simple type deriving from the same base as type. The base is found
     * by name: a built-in name is looked up in the schema under the XML Schema namespace, and any
     * other name among the schema's own types. A missing base is created as a restriction of that
     * name. Only the enumeration, minLength, maxLength, minInclusive, maxInclusive and pattern
     * facets are copied, each as a new facet that keeps its description.
     */
    private static SimpleType clone(SimpleType type, String prefix, String suffix) throws Exception
    {
        Schema parent = type.getSchema();
        String baseTypeName = getSimpleTypeBaseName(type);
        SimpleType baseType = stFactory.getBuiltInType(baseTypeName);
        SimpleType substitutedBaseType = null;
        if (baseType != null)
        {
            substitutedBaseType = parent.getSimpleType(baseTypeName, "http://www.w3.org/2001/XMLSchema");
        }
        else
        {
            substitutedBaseType = parent.getSimpleType(baseTypeName);
        }
        
        if (substitutedBaseType == null)
        {
            substitutedBaseType = parent.createSimpleType(null, baseTypeName, "restriction");
        }
        
        // clone st
        SimpleType clonedST = parent.createSimpleType(null, substitutedBaseType);
        // add Enumerations. 
        if (type.hasFacet("enumeration"))
        {
            List<Facet> enumFacets = getFacets(type, "enumeration");
            for (Facet f : enumFacets)
            {
                Facet newFacet = new Facet("enumeration", f.getValue());
                setDescription(newFacet, getDescription(f));
                clonedST.addFacet(newFacet);
            }
        }
        
        // One facet of each of these kinds is copied: getFacet on the type for the lengths and the
        // pattern, and this class's local-facet lookup for the inclusive bounds. A second pattern
        // facet is therefore not carried over.
        if (type.hasFacet("minLength"))
        {
            Facet minLengthFacet = type.getFacet("minLength");
            if (minLengthFacet != null)
            {
                clonedST.addFacet(clone("minLength", minLengthFacet));
            }
        }
        
        if (type.hasFacet("maxLength"))
        {
            Facet maxLengthFacet = type.getFacet("maxLength");
            if (maxLengthFacet != null)
            {
                clonedST.addFacet(clone("maxLength", maxLengthFacet));
            }
        }
        
        if (type.hasFacet("minInclusive"))
        {
            Facet minInf = getFacet(type, "minInclusive");
            if (minInf != null)
            {
                clonedST.addFacet(clone("minInclusive", minInf));
            }
        }
        
        if (type.hasFacet("maxInclusive"))
        {
            Facet maxInf = getFacet(type, "maxInclusive");
            if (maxInf != null)
            {
                clonedST.addFacet(clone("maxInclusive", maxInf));
            }
        }
        
        if (type.hasFacet("pattern"))
        {
            Facet pf = type.getFacet("pattern");
            if (pf != null)
            {
                clonedST.addFacet(clone("pattern", pf));
            }            
        }
        return clonedST;
    }
    
    /**
     * Copies the facet's value under the given name, plus its description.
     */
    private static Facet clone(String facetName, Facet oriFacet)
    {
        Facet newFacet = new Facet(facetName, oriFacet.getValue());
        setDescription(newFacet, getDescription(oriFacet));
        return newFacet;       
    }
    
    /**
     * Named types are cloned as "<name>clone", numbered when that name is taken. The shared
     * "attachment" type is returned as is and never copied. Without withGroup the clone has no particles.
     */
    private static ComplexType clone(ComplexType type, String prefix, String suffix, boolean withGroup) throws Exception
    {
        Schema parent = type.getSchema();
        // This anonymous type stays the result only for an unnamed source type; a named source
        // replaces it below with a registered, renamed type.
        ComplexType ct = parent.createComplexType();
        String name = type.getName();
        if (name != null && name.length() > 0)
        {
            if (name.equals("attachment"))
            {
                return parent.getComplexType("attachment"); 
            }
            
            // A clone left by an earlier copy keeps its name, so the next one gets a number.
            String cloneName = name + "clone";
            // For source "addrType" the clone is named "addrTypeclone" when that name is free, and
            // otherwise "addrTypeclone1", "addrTypeclone2" and so on.
            for (int i = 1; parent.getComplexType(cloneName) != null; i++)
            {
                cloneName = name + "clone" + i;
            }
            ct = parent.createComplexType(cloneName);
            parent.addComplexType(ct);
        }
        
        // Only group particles are copied; the source's attribute declarations are not carried
        // over.
        if (withGroup)
        {
            for (int i = 0; i < type.getParticleCount(); i++)
            {
                Particle p = type.getParticle(i);
                switch (p.getStructureType())
                {
                    case Structure.GROUP:
                        Group group = (Group)p;
                        try
                        {
                            ct.addGroup(clone(group, prefix, suffix));
                        }
                        catch (SchemaException e)
                        {
                            // groups that cannot be added are skipped
                        }
                        break;
                }
            }
        }
        
        return ct;
    }
    
    /**
     * Copies the group's order and then its particles in sequence. Element declarations are cloned
     * with prefix, suffix and their own content; nested groups are cloned recursively. A deep copy
     * therefore renames every nested element: prefix "x" turns child "city" into "xcity". The
     * group's own occurrence bounds are not copied.
     */
    private static Group clone(Group sourceGroup, String prefix, String suffix) throws Exception
    {
        Group group = new Group();
        group.setOrder(sourceGroup.getOrder());

        for (int i = 0; i < sourceGroup.getParticleCount(); i++)
        {
            Particle p = sourceGroup.getParticle(i);
            switch (p.getStructureType())
            {
                case Structure.ELEMENT:
                    ElementDecl ed = clone((ElementDecl) p, prefix, suffix, true);
                    // A SchemaException raised here propagates, and the complex-type clone then
                    // skips the whole group.
                    group.addElementDecl(ed);
                    break;
                case Structure.GROUP:
                    group.addGroup(clone((Group) p, prefix, suffix));
                    break;
            }
        }
        return group;
    }
    
    /**
     * True only when the element has a simple type and the member chosen for facetName, for
     * unions, has that facet; a complex type gives false.
     */
    public static boolean hasFacet(ElementDecl ed, String facetName)
    {
        XMLType t = ed.getType();
        SimpleType st = null;
        if(t.isSimpleType())
        {
            st = SchemaUtility.getSimpleTypeByFacetType((SimpleType)t, facetName);
        }        
        return ((st == null || !st.hasFacet(facetName))) ? false : true;
    }
    
    /**
     * Scans only the type's local facets and returns the first with the given name; a null name
     * gives null. A Union is not resolved to a member here.
     */
    public static Facet getFacet(SimpleType type, String facetName)
    {
        if(facetName == null)        
        {
            return null;
        }
        
        for (Enumeration enumeration = type.getLocalFacets(); enumeration.hasMoreElements();)
        {
            Facet facet = (Facet) enumeration.nextElement();
            if (facetName.equals(facet.getName()))
            {
                return facet;
            }
        }

        return null;
    }
    
    /**
     * Resolves the facet-holding member first, so for an open list "enumeration" reads the
     * enumerated member and any other name reads the registered base type. Only local facets are
     * returned, in order; an empty list means none.
     */
    public static List<Facet> getFacets(SimpleType type, String facetName)
    {
        List<Facet> list = new ArrayList<Facet>();
        SimpleType simple = SchemaUtility.getSimpleTypeByFacetType(type, facetName);
        for(Enumeration enumeration = simple.getLocalFacets(); enumeration.hasMoreElements();)
        {
            Facet facet = (Facet)enumeration.nextElement();
            if(facetName.equals(facet.getName()))
            {
                list.add(facet);
            }
        }
        return list;
    }
    
    /**
     * Returns the first local facet with the given name from the resolved member, or null.
     */
    public static Facet getLocalFacet(SimpleType type, String name)
    {
        List<Facet> list = SchemaUtility.getFacets(type, name);
        if(list.size() > 0)
        {
            return list.get(0);
        }
        return null;
    }
    
    /**
     * Turns arbitrary text into a name usable in XML. A trailing colon is dropped ("ns:" gives
     * "ns"); otherwise colons become underscores ("a:b" gives "a_b"). A name that is already a
     * QName is returned as it is. Otherwise non-NCName characters are dropped, and dfPrefix goes
     * in front when nothing is left or the first character is not a letter or underscore. Example:
     * "1st item" gives dfPrefix + "1stitem".
     */
    public static String getQName(String name, String dfPrefix)
    {

        if (name.endsWith(":"))
        {
            name = name.substring(0, name.length() - 1);
        }
        else if (name.indexOf(":") != -1)
        {
            name = name.replaceAll(":", "_");
        }

        if (ValidationUtils.isQName(name))
        {
            return name;
        }

        StringBuffer qname = new StringBuffer();
        for (char ch : name.toCharArray())
        {
            if (ValidationUtils.isNCNameChar(ch))
            {
                qname.append(ch);
            }
        }
        if (qname.length() == 0)
        {
            qname.append(dfPrefix);
        }
        else
        {
            char ch = qname.charAt(0);
            if (!ValidationUtils.isLetter(ch) && ch != '_')
            {
                qname.insert(0, dfPrefix);
            }
        }
        return qname.toString();
    }
    
    public static Map<String, Annotated> getXPaths(ElementDecl root)
    {
        Map<String, Annotated> paths = new HashMap<String, Annotated>();
        Stack<String> typeNames = new Stack<String>();
        dump(paths, typeNames, "", root);
        return paths;
    }
    
    /**
     * Records root under path + "/" + its name, adds its complex type's attributes, and then walks
     * each top-level group of the type. typeNames holds the names of the named types on the
     * current path. An element whose type name is already there is skipped entirely, not even
     * recorded. Example: "node" of type "nodeType" containing "child" of "nodeType" gives "/node"
     * but no "/node/child". Anonymous types are never pushed, so they are always entered.
     */
    private static void dump(Map<String, Annotated> paths, Stack<String> typeNames, String path, ElementDecl root)
    {
        if(root == null)
        {
            return;
        }
             
        XMLType xmlType = root.getType();
        if(xmlType == null)
        {
            return;
        }
        
        boolean pushed = false;
        if(typeNames.contains(xmlType.getName()))
        {
            //Avoid loop forever
        }
        else
        {
            if(xmlType.getName() != null)
            {
                typeNames.push(xmlType.getName());
                pushed = true;
            }
            
            String elementPath = path + "/" + root.getName();
            paths.put(elementPath, root);
            
            if(xmlType.isComplexType())
            {
                ComplexType type = (ComplexType)xmlType;
                Enumeration enumeration = type.getAttributeDecls();
                while(enumeration.hasMoreElements())
                {
                    AttributeDecl attribute = (AttributeDecl)enumeration.nextElement();
                    paths.put(elementPath + "/@" + attribute.getName(), attribute);
                }
                             
                enumeration = type.enumerate();
                while(enumeration.hasMoreElements())
                {
                    Object object = enumeration.nextElement();
                    // Only groups are expected directly under a complex type; anything else is
                    // printed to standard output and skipped.
                    if(object instanceof Group)
                    {
                        dumpGroup(paths, typeNames, elementPath, (Group)object);
                    }
                    else
                    {
                        System.out.println("Unknown type: " + object.getClass().getName());
                    }
                }
            }
        }
        
        // Only a name pushed by this call is popped, so a revisited type leaves the stack intact.
        if(pushed && !typeNames.empty())
        {
            typeNames.pop();
        }                
    }
    
    /**
     * Groups add no path segment: their elements and nested groups are recorded under the
     * enclosing element's path.
     */
    private static void dumpGroup(Map<String, Annotated> paths, Stack<String> typeNames, String path, Group group)
    {
        Enumeration enumeration = group.enumerate();
        while(enumeration.hasMoreElements())
        {
            Object object = enumeration.nextElement();
            if(object instanceof Group)
            {
                dumpGroup(paths, typeNames, path, (Group)object);
            }
            else if(object instanceof ElementDecl)
            {
                dump(paths, typeNames, path, (ElementDecl)object);
            }
            else
            {
                System.out.println("Unknown type: " + object.getClass().getName());
            }
        }    
    }
    
    /**
     * Merges the path maps of every top-level element; on equal paths, the later element's entries
     * replace the earlier ones.
     */
    public static Map<String, Annotated> getXPaths(Schema schema)
    {
        Map<String, Annotated> paths = new HashMap<String, Annotated>();
        Enumeration enumeration = java.util.Collections.enumeration(schema.getElementDecls());
        while(enumeration.hasMoreElements())
        {
            ElementDecl root = (ElementDecl)enumeration.nextElement();
            paths.putAll(getXPaths(root));
        }
        return paths;
    }
    
    /**
     * Unlike loadSchema, no character set is forced: the parser reads raw bytes and works out the
     * encoding from a byte-order mark or the XML declaration, as XML parsing defines.
     */
    public static Schema getSchema(InputStream inputStream) throws IOException
    {
        InputSource source = new InputSource(inputStream);
        SchemaReader reader = new SchemaReader(source);
        return reader.read();    
    }
    
    /**
     * Turns an open list back into a closed enumeration. For a Union, the registered base type is
     * cloned into an anonymous type, and every enumeration value from every member is copied onto
     * it with its description. The element then gets that type, the registered base type is
     * removed from the schema, and the schema is validated. A non-union type is left as it is.
     */
    public static void convertToClosed(ElementDecl reference) throws Exception
    {
        SimpleType type = (SimpleType)reference.getType();
        if (type instanceof Union)
        {
            String baseTypeName = getOpenSimpleTypeBaseName((Union) type);
            Schema schema = reference.getSchema();
            SimpleType baseType = schema.getSimpleType(baseTypeName);
            // The clone derives from the base type's own base, so it does not refer to the type
            // that is removed below.
            SimpleType newType = SchemaUtility.clone(baseType, "", "");

            Union union = (Union) type;
            Enumeration enumeration = union.getMemberTypes();
            if (enumeration != null)
            {
                while (enumeration.hasMoreElements())
                {
                    SimpleType simpleType = (SimpleType) enumeration.nextElement();
                    List<Facet> enumFacets = SchemaUtility.getFacets(simpleType, "enumeration");
                    for (Facet facet : enumFacets)
                    {
                        String facetValue = facet.getValue();
                        String description = SchemaUtility.getDescription(facet);
                        Facet element = new Facet("enumeration", facetValue);
                        SchemaUtility.setDescription(element, description);                        
                        newType.addFacet(element);
                    }
                }
            }
            
            reference.setType(newType);
            // Removal follows the type swap so that the element no longer uses the removed type;
            // any exception from validate propagates to the caller.
            schema.removeSimpleType(baseType);
            schema.validate();
        }        
    }
        
    /**
     * Turns a simple type into an open list. A copy without enumerations is registered as the
     * named type element name + "Type" ("color" gives "colorType"), replacing any simple type of
     * that name. The element then gets a Union of two restrictions of that type: one carries the
     * original enumeration facets and one has none, so a value may be a listed one or any value of
     * the base. Non-simple types are left unchanged, and a SchemaException is wrapped.
     */
    public static void convertToOpen(ElementDecl reference) throws Exception
    {
        XMLType oldType = reference.getType();
        if (oldType instanceof SimpleType)
        {
            try
            {
                SimpleType simpleType = (SimpleType)oldType;
                Schema schema = reference.getSchema();
                String name = reference.getName();
                SimpleType newType = SchemaUtility.clone(simpleType, "", "");
                List<Facet> enumFacets = SchemaUtility.getFacets(newType, "enumeration");
                for (Facet facet : enumFacets)
                {
                    newType.removeFacet(facet);
                }

                name += "Type";
                newType.setName(name);

                // The clone is created in the source type's schema, which can differ from the
                // element's; it is moved so that it can be registered on this schema.
                if (newType.getSchema() != schema)
                {
                    newType.setSchema(schema);
                }

                if (schema.getSimpleType(name) != null)
                {
                    schema.removeSimpleType(schema.getSimpleType(name));
                }
                schema.addSimpleType(newType);

                Union union = new Union(schema);
                SimpleType st = schema.createSimpleType(null, name, "restriction");
                // Set closed values
                enumFacets = SchemaUtility.getFacets(simpleType, "enumeration");
                // The original facet objects are added as they are, not copied.
                for (Facet facet : enumFacets)
                {
                    st.addFacet(facet);
                }
                union.addMemberType(st);
                union.addMemberType(schema.createSimpleType(null, name, "restriction"));
                reference.setType(union);
                schema.validate();
            }
            catch (SchemaException e)
            {
                throw new Exception("Failed to convert the enumeration to a open list!", e);
            }
        }
    }  
    
    /**
     * Scans the union's members for the first one that has a base type and a non-empty base name,
     * read through getSimpleTypeBaseName. For a union built by convertToOpen, this is the
     * element's named type. It returns null when no member has a base; if the only base names
     * found are empty, the last of them is returned.
     */
    private static String getOpenSimpleTypeBaseName(Union union)
    {
        String baseTypeName = null;
        Enumeration enumeration = union.getMemberTypes();
        if (enumeration != null)
        {
            while (enumeration.hasMoreElements())
            {
                SimpleType st = (SimpleType) enumeration.nextElement();
                if (st.getBaseType() == null)
                {
                    continue;
                }

                baseTypeName = SchemaUtility.getSimpleTypeBaseName(st);
                if (baseTypeName != null && baseTypeName.length() > 0)
                {
                    return baseTypeName;
                }
            }
        }

        return baseTypeName;
    }
    
    /**
     * Return the real simple type, NOT it's member type. Be careful with this one. 
     */
    public static SimpleType getOpenSimpleTypeBaseType(Union union)
    {
        // Looks the name up among the schema's own simple types, so the result is the registered
        // named type, or null when there is none.
        String typeName = getOpenSimpleTypeBaseName(union);
        return union.getSchema().getSimpleType(typeName);
    }
    
    /**
     * Reports the built-in type behind an open list. A built-in base name is returned as it is;
     * otherwise the result is the base name of the registered type with that name, one level down.
     * The bare name is returned when no such type exists, and "" when the base name is null or
     * empty.
     */
    public static String getOpenSimpleTypeBuiltInTypeName(Union union)
    {
        String baseTypeName = SchemaUtility.getOpenSimpleTypeBaseName(union);
        if (baseTypeName != null && baseTypeName.length() != 0)
        {
            if (stFactory.getBuiltInType(baseTypeName) != null)
            {
                return baseTypeName;
            }
            else
            {
                SimpleType st = union.getSchema().getSimpleType(baseTypeName);
                if (st != null)
                {
                    return getSimpleTypeBaseName(st);
                }
            }
        }
        else
        {
            return "";
        }

        return baseTypeName;
    }
    
    /**
     * Prefers the first member that has an enumeration facet; failing that it takes the first
     * member, and it gives null for a union with no members.
     */
    public static SimpleType getSimpleTypeHasEnumeration(Union union)
    {
        SimpleType baseType = null;
        Enumeration enumeration = union.getMemberTypes();
        for (; enumeration.hasMoreElements();)
        {
            SimpleType st = (SimpleType) enumeration.nextElement();
            if (st.hasFacet("enumeration"))
            {
                baseType = st;
                break;
            }
            else
            {
                if (baseType == null)
                {
                    baseType = st;
                }
            }
        }
        return baseType;
    }
    
    /**
     * Chooses where a facet call acts. For a Union, "enumeration" goes to the enumerated member
     * and every other facet name goes to the registered base type. A plain simple type is used
     * itself, and null stays null. Names are matched case-sensitively, so "Enumeration" takes the
     * base-type branch.
     */
    public static SimpleType getSimpleTypeByFacetType(SimpleType st, String facetName)
    {
        SimpleType baseType = null;        
        if(st instanceof Union)
        {
            if(facetName.equals("enumeration"))
            {
                baseType = getSimpleTypeHasEnumeration((Union)st);                
            }
            else
            {
                baseType = getOpenSimpleTypeBaseType((Union)st); 
            }
        }
        else if(st != null)
        {
            baseType = st;            
        }
        return baseType;
    }
        
    /**
     * Sets the type of the element, or of its ref target, to the factory's built-in type with that
     * name and returns true. A name that is not built-in changes nothing and returns false. The
     * shared built-in object is set directly; insertFacet checks for built-in types and replaces
     * them before adding facets.
     */
    public static boolean setSimpleTypeName(ElementDecl reference, String newTypeName)
    {
        SimpleType st = stFactory.getBuiltInType(newTypeName);
        if (st != null)
        {
            if(reference.isReference())
            {
                reference.getReference().setType(st);
            }
            else
            {
                reference.setType(st);
            }            
            return true;
        }
        return false;
    }
    
    /**
     * Manual check run from the command line. It loads a schema from a fixed local file and writes
     * it back compactly to a second file. It then prints each element with its type name, using
     * the built-in name behind the open list for unions, and finally lists the schema's complex
     * and simple type names.
     */
    public static void main(String[] args) throws Exception
    {
        String testfile = "R:\\Forms\\Main\\XForms\\wulbug127528.xsd";
        String testfile2 = "R:\\Forms\\Main\\XForms\\wulbug127528out.xsd";
        InputStream is = new FileInputStream(testfile);
        
        Schema schema = SchemaUtility.loadSchema(is);
        OutputStream os = new FileOutputStream(testfile2);
        writeSchema(schema, os);
        
        // Passing the schema itself walks every top-level element and everything below it.
        List els = getAllElementDecls(schema);
        for(Iterator i = els.iterator(); i.hasNext();)
        {
            ElementDecl d = (ElementDecl)i.next();
            System.out.print(d.getName() + ": ");
            XMLType t = d.getType();
            
            if(t instanceof SimpleType)
            {
                SimpleType st = (SimpleType)t;
                String simpleTypeName = null;
                if(st instanceof Union)
                {
                    simpleTypeName = getOpenSimpleTypeBuiltInTypeName((Union)st);
                }
                else
                {
                    simpleTypeName = getSimpleTypeName(st);
                }
                System.out.println(simpleTypeName);
            }
            else if(t instanceof ComplexType)
            {
                ComplexType ct = (ComplexType)t;
                String ctn = ct.getName();
                System.out.println(ctn);
            }

        }
        
        System.out.println();
        System.out.println("ComplexTypes:");
        for(Enumeration e = java.util.Collections.enumeration(schema.getComplexTypes()); e.hasMoreElements();)
        {
            ComplexType ct = (ComplexType)e.nextElement();
            System.out.println( ct.getName());
        }
        
        System.out.println();
        System.out.println("SimpleType:");
        for(Enumeration e = java.util.Collections.enumeration(schema.getSimpleTypes()); e.hasMoreElements();)
        {
            SimpleType st = (SimpleType)e.nextElement();
            System.out.println( st.getName());
        }        
    }
    
    /**
     * Strips validation facets from every element reached through the control tree. For each
     * DataItemControl, its element's simple type, or for unions the member chosen per facet name,
     * loses its first pattern, minLength, maxLength, minInclusive and maxInclusive facets and all
     * enumeration facets. Other controls only pass the walk on. Children are visited depth first
     * through getChildCount and getChildAt.
     */
    public static void removeConstraintsFromElementDecl(IDataControl dataControl)
    {               
        if (dataControl instanceof DataItemControl)
        {
            DataItemControl control = (DataItemControl) dataControl;
            ElementDecl ed = control.getElementDecl();
            XMLType type = ed.getType();
            if (type instanceof SimpleType)
            {
                SimpleType st = getSimpleTypeByFacetType((SimpleType) type, "pattern");
                if (st != null)
                {
                    Facet facet = st.getFacet("pattern");
                    if (facet != null)
                    {
                        st.removeFacet(facet);
                    }
                }

                st = getSimpleTypeByFacetType((SimpleType) type, "minLength");
                if (st != null)
                {
                    Facet facet = st.getFacet("minLength");
                    if (facet != null)
                    {
                        st.removeFacet(facet);
                    }

                    // maxLength is looked up on the member resolved for minLength; every facet
                    // name except enumeration resolves to the same member, the registered base
                    // type for unions.
                    facet = st.getFacet("maxLength");
                    if (facet != null)
                    {
                        st.removeFacet(facet);
                    }
                }

                st = getSimpleTypeByFacetType((SimpleType) type, "minInclusive");
                if (st != null)
                {
                    Facet facet = st.getFacet("minInclusive");
                    if (facet != null)
                    {
                        st.removeFacet(facet);
                    }

                    // The upper inclusive bound comes from the same member as the lower one, for
                    // the same reason as the length facets.
                    facet = st.getFacet("maxInclusive");
                    if (facet != null)
                    {
                        st.removeFacet(facet);
                    }
                }

                st = getSimpleTypeByFacetType((SimpleType) type, "enumeration");
                if (st != null)
                {
                    Enumeration e = st.getFacets("enumeration");
                    while (e.hasMoreElements())
                    {
                        Object obj = e.nextElement();
                        if (obj != null && obj instanceof Facet)
                        {
                            st.removeFacet((Facet) obj);
                        }
                    }                    
                }
            }
        }
        
        // The recursion runs for every control, whether or not it was a data item, so data items
        // nested under other controls are reached too.
        for(int i = 0; i < dataControl.getChildCount(); i++)
        {
            IDataControl child = dataControl.getChildAt(i);
            removeConstraintsFromElementDecl(child);
        }
    }
}
