package com.seldevia.bpd.editor;

import java.awt.Color;
import java.awt.Font;
import java.awt.Point;
import java.io.Serializable;

public class DfGroupData implements Serializable
{
	/**
	 * DfNoteData declares this same serialVersionUID, so each class must keep its own value for
	 * its stored form to stay readable.
	 */
	private static final long serialVersionUID = 7279705850862308752L;

	public final static int DEF_WIDTH = 75;
	public final static int DEF_HEIGHT = 53;

	public String name;
	public String displayName;
	public Point point; // top-left point; absolute location
	public Color bgColor = new Color(0xFFFFFFC0); 
	public Color lineColor = Color.YELLOW.darker();
	public String fontName = null;
	public int fontSize = 12;
	public int fontStyle = Font.PLAIN;
	public int width = DEF_WIDTH;
	public int height = DEF_HEIGHT;
	public float trans = (float) 0.4;
	public boolean expanded = false;
	public String[] locations;

	private String parentGroup = null;
	//used for figuring out the initial x/y of a group. the first time a group is expanded, we need to create
	//a bounding rect with no offsets in effect
	public double m_prevBoundX, m_prevBoundY, m_prevBoundWidth, m_prevBoundHeight;
	//used for adjusting for resizes (keep child proportionally aligned to parent)
	public double lastX, lastY, lastWidth, lastHeight;
	//reserved for future use
	public Object objReserved1 = null;
	public Object objReserved2 = null;

	public DfGroupData()
	{
		// The no-arg form gives zero width and height rather than DEF_WIDTH/DEF_HEIGHT, full
		// opacity instead of 0.4, and a 110x70 starting bound at (50,50).
		this(
			"unset-1",
			new Point(50,50),
			new Color(0xFFFFFFC0),
			0,
			0,
			(float) 1.0,
			false,
			null,
			50,50,110,70
		);
	}

	/**
	 * The points array is stored as given, so later changes by the caller show up in locations; p
	 * is likewise kept, not copied.
	 */
	public DfGroupData(String name, Point p, Color bg, int w, int h, float trans, boolean expanded, String[] points, double prevX, double prevY, double prevW, double prevH)
	{
		this.name = name;
		this.point = p;
		this.bgColor = bg;
		this.width = w;
		this.height = h;
		this.trans = trans;
		this.expanded = expanded;
		m_prevBoundX = prevX;
		m_prevBoundY = prevY;
		m_prevBoundWidth = prevW;
		m_prevBoundHeight = prevH;
		this.locations = points;
	}
}
