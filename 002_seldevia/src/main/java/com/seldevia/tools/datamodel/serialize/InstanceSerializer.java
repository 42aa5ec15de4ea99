/*
 * Writes a data model as an XML instance document by walking its control tree. A target is set
 * first, as a byte stream or a character writer. Each serialize call then builds a fresh printer
 * for that target, writes the XML declaration and a fixed comment at the root, and recurses
 * through groups and items, writing each item value as a text element. The beautify flag picks the
 * printer kind and whether indents and line breaks are written.
 */
package com.seldevia.tools.datamodel.serialize;

import com.seldevia.tools.datamodel.DefaultValue;
import com.seldevia.tools.datamodel.IDataConstants;
import com.seldevia.tools.datamodel.IDataControl;
import com.seldevia.tools.datamodel.IDataModel;
import com.seldevia.tools.datamodel.impl.DataItemControl;
import com.seldevia.xerces_2_8_0.xml.serialize.IndentPrinter;
import com.seldevia.xerces_2_8_0.xml.serialize.OutputFormat;
import com.seldevia.xerces_2_8_0.xml.serialize.Printer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.List;

public class InstanceSerializer implements DataSerializer {
	private Writer writer;
	private OutputStream output;

	protected OutputFormat format;
	protected Printer printer;

	protected final StringBuffer strBuffer;

	public InstanceSerializer() {
		// default format
		strBuffer = new StringBuffer(40);
		// The indenting set here is overwritten by each serialize call, which sets it from
		// beautify.
		format = new OutputFormat();
		format.setIndenting(true);
		format.setEncoding("UTF-8");
	}

	/**
	 * Byte output, when set, is wrapped in a UTF-8 writer; otherwise the writer given to
	 * setOutputCharStream is used, so a target must be set before this runs.
	 */
	protected void prepare() throws IOException {
		if (output != null) {
			writer = new OutputStreamWriter(output, "UTF-8");
		}
		if (format.getIndenting()) {
			printer = new IndentPrinter(writer, format);
		} else {
			printer = new Printer(writer, format);
		}
	}

	/**
	 * Set byte stream for output.
	 */
	public void setOutputByteStream(OutputStream output) {
		this.output = output;
		// Clearing the old writer makes prepare wrap the new stream.
		writer = null;
		reset();
	}

	/**
	 * Set char stream for output.
	 */
	public void setOutputCharStream(Writer writer) {
		// With no byte stream, prepare keeps this writer as the target.
		this.output = null;
		this.writer = writer;
		reset();
	}

	protected void reset() {
		strBuffer.setLength(0);
	}

	public void serialize(Object model) throws IOException {
		serialize(model, false);
	}

	/**
	 * Serialize IDataModel to writer.
	 */
	public void serialize(Object model, boolean beautify) throws IOException {
		// prepare reads this flag to choose IndentPrinter or a plain Printer, so it has to be set
		// before prepare runs.
		format.setIndenting(beautify);

		prepare();
		if (model instanceof IDataModel) {
			IDataControl controlRoot = ((IDataModel) model).getDataRootControl();

			serialize(controlRoot, beautify);
		}
	}

	protected void serialize(IDataControl dataControl, boolean beautify) throws IOException {
		int type = dataControl.getControlType();

		// 1 = root, 3 = group, 2 = item
		if (IDataConstants.DATA_ROOT == type) {
			serializeDataRoot(dataControl, beautify);
		} else if (IDataConstants.DATA_GROUP == type) {
			serializeDataGroup(dataControl, beautify);
		} else if (IDataConstants.DATA_ITEM == type) {
			serializeDataItem(dataControl, beautify);
		}
	}

	protected void serializeDataItem(IDataControl dataControl, boolean beautify) throws IOException {
		String name = dataControl.getName();
		DefaultValue value = dataControl.getDefaultValue();
		List<String> list = value.getValueList();
		String dataType = dataControl.getDataType();
		// A boolean item with no value, or with one empty value, is written as false; the change
		// is made in the list returned by getValueList.
		if ((list.size() == 0 || (list.size() == 1 && list.get(0).length() == 0))
				&& "boolean".equals(dataType)) {
			if (list.size() == 0) {
				list.add("false");
			} else {
				list.set(0, "false");
			}
		}

		// Each value becomes its own element with the item's name, so three values give three
		// sibling elements.
		for (int i = 0; i < list.size(); i++) {
			if (beautify) {
				printer.indent();
			}

			printer.printText("<");
			printer.printText(name);
			if ("attachment".equals(dataType)) {
				printer.printText(" id_type=\"object_id\"");
			}
			printer.printText(">");
			String val = list.get(i);
			// Null or empty values, and values of controls other than DataItemControl, give an
			// empty element such as <name></name>.
			if (val != null && val.length() > 0) {
				if (dataControl instanceof DataItemControl) {
					// a "]]>" inside the value would end the CDATA section early
					printer.printText("<![CDATA[" + val.replace("]]>", "]]]]><![CDATA[>") + "]]>");
				}
			}

			printer.printText("</" + name + ">");

			if (beautify) {
				printer.unindent();
			}
			if (beautify) {
				printer.breakLine();
			}
		}
	}

	private void serializeDataRoot(IDataControl dataControl, boolean beautify) throws IOException {
		// The declaration defaults to version 1.0 and carries the format's encoding, which is
		// UTF-8 unless changed.
		if (!format.getOmitXMLDeclaration()) {
			StringBuffer docDecl = new StringBuffer("<?xml version=\"");
			if (format.getVersion() != null) {
				docDecl.append(format.getVersion());
			} else {
				docDecl.append("1.0");
			}

			docDecl.append('"');
			String encoding = format.getEncoding();
			if (encoding != null) {
				docDecl.append(" encoding=\"");
				docDecl.append(encoding);
				docDecl.append('"');
			}

			docDecl.append("?>");
			printer.printText(docDecl);
			if (beautify) {
				printer.breakLine();
			}

			printer
					.printText("<!-- PLEASE READ: This content is intended for display with Documentum Forms. To view this document as a form, your user name must be a member of the form_user role. Please contact your system administrator for more information. -->");
			if (beautify) {
				printer.breakLine();
			}
		}

		serializeDataGroup(dataControl, beautify);

		// Flushing here pushes the buffered text to the writer once the whole tree has been
		// printed.
		printer.flush();
	}

	private void serializeDataGroup(IDataControl dataControl, boolean beautify) throws IOException {
		String name = dataControl.getName();
		if (beautify) {
			printer.indent();
		}

		printer.printText("<");
		printer.printText(name);
		printer.printText(">");
		int childCount = dataControl.getChildCount();
		// A line break follows the opening tag only when there are children, so an empty group
		// stays on one line.
		if (childCount > 0) {
			if (beautify) {
				printer.breakLine();
			}
			for (int i = 0; i < childCount; i++) {
				IDataControl dc = dataControl.getChildAt(i);
				serialize(dc, beautify);
			}
		}

		if (beautify) {
			printer.unindent();
		}

		printer.printText("</" + name + ">");

		if (beautify) {
			printer.breakLine();
		}
	}
}
