/*
 * Holds one diagram note's position, text, font, colours, size, border, transparency and owning
 * group name as public fields for Java serialization. The full constructor also copies the border,
 * BPMN-style and transparency settings into the objReserved1 table, so the BPMN-style value is
 * still written out inside that table even though its own field is transient. The no-argument
 * constructor leaves objReserved1 null and keeps the field defaults.
 */
package com.seldevia.bpd.editor;

import java.awt.Color;
import java.awt.Font;
import java.awt.Point;
import java.io.Serializable;
import java.util.Hashtable;

public class DfNoteData implements Serializable
{
	private static final long serialVersionUID = 7279705850862308752L;

	public final static int DEF_WIDTH = 70;
	public final static int DEF_HEIGHT = 60;

	public String name;
	public Point point; // top-left point; absolute location
	public String noteString = "";
	public int align = 0;
	public String fontName = "Helvetica";
	public int fontSize = 12;
	public int fontStyle = Font.PLAIN;
	public Color fgColor = Color.BLACK;
	public Color bgColor = new Color(0xFFFFFFC0);
	public Color lineColor = Color.YELLOW.darker();
	public int width = DEF_WIDTH;
	public int height = DEF_HEIGHT;
	public boolean borderOn=true;
	/**
	 * Transient, so a deserialized note gets false here; the value kept in objReserved1 is
	 * unaffected.
	 */
	public transient boolean bpmnStyle = false;
	public float trans = (float)1.0;
	public String groupName = "";
	public Hashtable objReserved1 = null;
	public Object objReserved2 = null;
	public static final String EXTRA_KEY_BPMN_STYLE = "bpmnStyle";
	public static final String EXTRA_KEY_BORDER = "border";
	public static final String EXTRA_KEY_TRANS = "trans";

	public DfNoteData()
	{
	}

	public DfNoteData(String name, Point p, String noteStr, int align, String fName, int fSize, int fStyle, Color fg, Color bg, int w, int h, float trans, boolean border, boolean bpmnStyle, String groupName)
	{
		if (objReserved1 == null)
			objReserved1 = new Hashtable();

		this.name = name;
		this.point = p;
		this.noteString = noteStr;
		this.align = align;
		this.fgColor = fg;
		this.bgColor = bg;
		this.fontName = fName;
		this.fontSize = fSize;
		this.fontStyle = fStyle;
		this.width = w;
		this.height = h;
		this.borderOn = border;
		this.bpmnStyle = bpmnStyle;
		this.trans = trans;
		this.groupName = groupName;

		// extra settings kept alongside the fields
		objReserved1.put(EXTRA_KEY_BORDER, borderOn);
		// Values are autoboxed, so the table holds a Boolean for each flag and a Float for the
		// transparency.
		objReserved1.put(EXTRA_KEY_BPMN_STYLE, this.bpmnStyle);
		objReserved1.put(EXTRA_KEY_TRANS, Float.valueOf("" + trans));
	}

	/**
	 * Used after a note is created or read: when no font name is set, falls back to Helvetica at
	 * size 10 rather than the field default of 12.
	 */
	protected void initResourceStrings()
	{
		if (fontName == null)
		{
			fontName = "Helvetica";
			fontSize = 10;
		}
	}
}
