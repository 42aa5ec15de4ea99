/*
 * Converts diagram layout data in both directions between the editor's Df* records (DfUIData,
 * DfNoteData, DfGroupData, PackageHolder) and the process model's UI info objects. The populate*
 * methods copy an editor record into an existing model object. The create* methods build a fresh
 * editor record from model data. Points pass through shared private helpers that turn java.awt
 * points into model points and back, label visibility travels in BitSets, and label text, note
 * options and group activity positions travel as hashtable entries or comma-separated strings.
 * Package helpers also query the repository session for type names, form names and type ids; every
 * method is static and no state is kept between calls.
 */
package com.seldevia.bpd.model;

import com.seldevia.bpd.editor.DfGroupData;
import com.seldevia.bpd.editor.DfNoteData;
import com.seldevia.bpd.editor.PackageHolder;
import com.seldevia.bpm.model.activity.ActivityGroup;
import com.seldevia.bpm.model.common.DocumentumReference;
import com.seldevia.bpm.model.dao.ProcessModelDAOException;
import com.seldevia.bpm.model.factory.ModelFactory;
import com.seldevia.bpm.model.process.Note;
import com.seldevia.bpm.model.process.PackageCharacteristics;
import com.seldevia.bpm.model.ui.ActivityGroupUIInfo;
import com.seldevia.bpm.model.ui.ActivityLabelOptions;
import com.seldevia.bpm.model.ui.ActivityLocation;
import com.seldevia.bpm.model.ui.ActivityUIInfo;
import com.seldevia.bpm.model.ui.Alignment;
import com.seldevia.bpm.model.ui.Color;
import com.seldevia.bpm.model.ui.FontStyle;
import com.seldevia.bpm.model.ui.Line;
import com.seldevia.bpm.model.ui.NotesUIInfo;
import com.seldevia.bpm.model.ui.Point;
import com.seldevia.bpm.model.ui.Rectangle;
import com.seldevia.bpm.model.ui.SequenceFlowUIInfo;
import com.seldevia.bpm.model.ui.TextStyle;
import com.seldevia.bpm.model.ui.UiFactory;
import com.seldevia.bpm.model.utils.ModelUtils;
import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.DfId;
import com.seldevia.fc.common.IDfId;
import com.seldevia.workflow.editor.DfUIData;

import java.awt.Font;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.Hashtable;
import java.util.List;
import java.util.StringTokenizer;

public class UIHelper
{
	/**
	 * Copies a sequence flow's editor data into an existing SequenceFlowUIInfo: font, package-name
	 * flag, label text, endpoint indexes, line style and points. uiInfo must already hold a label
	 * style and a line, since both are fetched and changed in place rather than created.
	 */
	public static void populateSFUIInfoFromDfUIData(String linkName, SequenceFlowUIInfo uiInfo, DfUIData uiData)
	{
		TextStyle ts = uiInfo.getLabelStyle();
		ts.setFontName(uiData.fontName);
		ts.setFontStyle(FontStyle.get(uiData.fontStyle));
		ts.setFontSize(uiData.fontSize);

		if (uiData.showLabels != null)
		{
			// Bit 0 of the link's BitSet says whether to show package names or not.
			uiInfo.setShowPackageNames(uiData.showLabels.size() >= 1 && uiData.showLabels.get(0));
		}
		else
		{
			// A missing BitSet means package names are hidden.
			uiInfo.setShowPackageNames(false);
		}

		// A label is looked up only when there is both a link name and a label table; otherwise
		// the label is cleared.
		if (linkName != null && uiData.objReserved1 != null)
		{
			// Get the label using the selected link name as key in objReserved1 hash map.
			String value = (String) uiData.objReserved1.get(linkName);
			// A whitespace-only entry counts as absent, so a value of "  " falls back to the entry
			// under the empty key.
			if (value != null && value.trim().length() > 0)
			{
				uiInfo.setLabelText(uiData.objReserved1 != null ? value : "");
			}
			else
			{
				// If no label is set for this link, fall back to the entry stored under the empty key.
				value = (String)uiData.objReserved1.get("");
				// The empty-key entry may itself be absent, in which case the label text becomes
				// null rather than "".
				uiInfo.setLabelText(uiData.objReserved1 != null ? value : "");
			}
		}
		else
		{
			uiInfo.setLabelText(""); // No label must be set for this link
		}

		uiInfo.setSrcActivityLocIndex(uiData.srcIdx);
		uiInfo.setDestActivityLocIndex(uiData.destIdx);
		Line line = uiInfo.getLine();
		// Only the poly-line style marks the line as multi-segment; any other style value leaves
		// it single-segment.
		boolean isMultiSeg = uiData.linkStyle == UIConstants.LINK_STYLE_POLY_LINE;
		line.setMultiSegment(isMultiSeg);

		// Get points and set real points to UI info.
		// The point array is kept regardless of the multi segment property of the line.
		line.getPoints().addAll(getPointsFromAWTPoints(uiData.points));
	}

	/**
	 * Builds a new DfUIData for the named flow and returns null when there is no flow info. The
	 * label is stored in objReserved1 under name, and populateSFUIInfoFromDfUIData looks it up by
	 * link name, so name must match that link name for the label to round trip.
	 */
	public static DfUIData createUIDataFromSFUIInfo(String name, SequenceFlowUIInfo flowInfo)
	{
		if(flowInfo == null)
		{
			return null;
		}

		// The constructor takes the source index, the destination index and the numeric value of
		// the line style.
		DfUIData data = new DfUIData(flowInfo.getSrcActivityLocIndex(), 
				flowInfo.getDestActivityLocIndex(), 
				flowInfo.getLine().getStyle().getValue());

		data.identifier = name;
		// Points are written only for multi-segment lines, which also forces the poly-line style;
		// a single-segment line keeps the style given to the constructor and gets no point array
		// here.
		if (flowInfo.getLine().isMultiSegment())
		{
			data.points = toAwtPointArray(flowInfo.getLine().getPoints());
			data.linkStyle = UIConstants.LINK_STYLE_POLY_LINE;
		}
		TextStyle ts = flowInfo.getLabelStyle();

		// Without a label style, the font fields keep the DfUIData defaults.
		if(ts != null)
		{
			data.fontName = ts.getFontName();
			data.fontSize = ts.getFontSize();
			data.fontStyle = ts.getFontStyle().getValue();
		}

		// index 0 is for package names and index 1 is for valid property labels.
		// If any of the labels is selected then index 0 is set irrespective of whether package names option is selected or property labels are there,
		// and show/hide of these labels are determined by stored labels.
		data.showLabels = new BitSet(1);

		// A blank label such as "  " does not count as a custom label.
		boolean hasCustomLabel = (flowInfo.getLabelText() != null && flowInfo.getLabelText().trim().length() > 0);
		// Package names off and an empty label set only bit 1, which the reader takes as package
		// names hidden. A non-blank label or package names on sets bit 0, so a flow with only a
		// custom label reads back with package names shown.
		if(!flowInfo.isShowPackageNames() && !hasCustomLabel)
			data.showLabels.set(1);	// Show nothing i.e. package label options not set and custom label not set
		else
			data.showLabels.set(0); // Set package label option or custom label option

		// objReserved1 hash table stores the label of the link under the link's identifier.
		if(data.objReserved1 == null)
			data.objReserved1 = new Hashtable();

		String lblTxt = flowInfo.getLabelText();
		// A null label is stored as "" because Hashtable rejects null values.
		if(lblTxt != null)
			data.objReserved1.put(data.identifier, lblTxt);
		else
			data.objReserved1.put(data.identifier, "");

		return data;		
	}

	/**
	 * Copies activity editor data into ActivityUIInfo and throws DfException from the image
	 * lookup. Without the process engine, only the stored image name is kept as a workflow-style
	 * name. With it, the name's repository id is stored as a dm_sysobject reference when one is
	 * found. The lookup runs before the branch, so it happens in both cases.
	 */
	public static void populateActivityUIInfoFromDfUIData(IDfSession session, ActivityUIInfo uiInfo, DfUIData uiData,
			boolean isProcessEngineInstalled) throws DfException
			{
		TextStyle ts = uiInfo.getTextStyle();

		IDfId imageId = ModelUtils.getImageId(session, uiData.imageName);
		if (!isProcessEngineInstalled)
		{
			uiInfo.setWfmStyleImageName(uiData.imageName);
		}
		else
		{
			// A null id leaves any image reference already on uiInfo in place.
			if (!imageId.isNull())
			{
				uiInfo.setImage(ModelFactory.INSTANCE.createDocumentumReference("dm_sysobject",
						imageId.getId()));
			}
		}

		uiInfo.setImageScale(uiData.imageSize);
		ts.setFontName(uiData.fontName);
		ts.setFontStyle(FontStyle.get(uiData.fontStyle));
		ts.setFontSize(uiData.fontSize);
		uiInfo.setTextStyle(ts);

		// BitSet.size() reports allocated capacity, not the highest set bit; when the check fails,
		// the label option already on uiInfo is kept.
		if (uiData.showLabels != null && uiData.showLabels.size() >= 3)
		{
			// The four checks cover each combination of bits 0 and 1 once. Neither bit gives
			// SHOW_NONE, bit 1 alone or both bits give SHOW_PERFORMER, and bit 0 alone gives
			// SHOW_NAME; bit 2 is not read here.
			if (!uiData.showLabels.get(0) && !uiData.showLabels.get(1))
			{
				uiInfo.setLabelOption(ActivityLabelOptions.SHOW_NONE);
			}

			if (uiData.showLabels.get(1) && !uiData.showLabels.get(0))
			{
				uiInfo.setLabelOption(ActivityLabelOptions.SHOW_PERFORMER);
			}

			if (uiData.showLabels.get(0) && !uiData.showLabels.get(1))
			{
				uiInfo.setLabelOption(ActivityLabelOptions.SHOW_NAME);
			}

			if (uiData.showLabels.get(0) && uiData.showLabels.get(1))
			{
				uiInfo.setLabelOption(ActivityLabelOptions.SHOW_PERFORMER);
			}
		}

		// A null stored point yields a model point with factory-default coordinates.
		uiInfo.setTopLeftPoint(toModelPointFromAWTPoint(uiData.point));
			}

	/**
	 * Builds activity editor data from ActivityUIInfo and returns an empty DfUIData with no
	 * identifier when the info is null. The image reference is turned back into an image name
	 * through the session; without an image the palette default name is used.
	 */
	public static DfUIData createUIDataFromActivityUIInfo(IDfSession session, String actName,
			ActivityUIInfo actUIInfo) throws DfException
			{
		DfUIData uiData = new DfUIData();

		if (actUIInfo == null)
		{
			return uiData;
		}

		uiData.identifier = actName;
		assert actUIInfo.getImage() instanceof DocumentumReference;
		// The cast below requires any image to be a DocumentumReference.
		if (actUIInfo.getImage() != null)
		{
			uiData.imageName = ModelUtils.getImageName(session,
					new DfId(((DocumentumReference) actUIInfo.getImage()).getObjectId()));
		}
		else
		{
			uiData.imageName = "palette/activity.gif";
		}

		// A null top-left point leaves point null.
		uiData.point = toAwtPoint(actUIInfo.getTopLeftPoint());
		uiData.imageSize = actUIInfo.getImageScale();
		TextStyle ts = actUIInfo.getTextStyle();
		if (ts != null)
		{
			uiData.fontName = ts.getFontName();
			uiData.fontSize = ts.getFontSize();
			uiData.fontStyle = ts.getFontStyle().getValue();
		}
		uiData.showLabels = new BitSet(3);
		uiData.showLabels.set(0);
		uiData.showLabels = new BitSet(3);
		// SHOW_NAME sets bits 0 and 2, SHOW_PERFORMER sets bits 0 and 1, and any other option
		// leaves every bit clear. Read back by populateActivityUIInfoFromDfUIData, these give
		// SHOW_NAME, SHOW_PERFORMER and SHOW_NONE respectively.
		if (actUIInfo.getLabelOption() == ActivityLabelOptions.SHOW_NAME
				|| actUIInfo.getLabelOption() == ActivityLabelOptions.SHOW_PERFORMER)
		{
			uiData.showLabels.set(0);
		}
		if (actUIInfo.getLabelOption() == ActivityLabelOptions.SHOW_PERFORMER)
		{
			uiData.showLabels.set(1);
		}
		if (actUIInfo.getLabelOption() == ActivityLabelOptions.SHOW_NAME)
		{
			uiData.showLabels.set(2);
		}
		return uiData;
			}

	/**
	 * Does the same as createNoteDataFromNoteInfo and also records the owning group; a null note
	 * still gives blank note data with the group name set.
	 */
	public static DfNoteData createNoteDataFromNoteInfoForGroup(Note note, String groupName)
	{
		DfNoteData noteData = createNoteDataFromNoteInfo(note);
		noteData.groupName = groupName;
		return noteData;
	}

	/**
	 * Builds editor note data from a model note, or blank DfNoteData for null. Colors are copied
	 * channel by channel into opaque AWT colors, so any alpha in the model color is not carried
	 * over.
	 */
	public static DfNoteData createNoteDataFromNoteInfo(Note note)
	{
		DfNoteData notedata = new DfNoteData();
		if (note != null)
		{
			// The note's UI info, rectangle, text style and both colors must be non-null from here
			// on.
			notedata.point = toAwtPoint(note.getUiinfo().getRectangle().getLeftTopPoint());
			notedata.name = note.getName();
			NotesUIInfo nui = note.getUiinfo();
			TextStyle ts = nui.getTextStyle();
			notedata.fontName = ts.getFontName();
			notedata.fontSize = ts.getFontSize();
			notedata.fontStyle = ts.getFontStyle().getValue();
			notedata.align = ts.getAlignment().getValue();
			Color modelFGColor = ts.getFgColor();
			notedata.fgColor = new java.awt.Color(modelFGColor.getRed(), modelFGColor.getGreen(),
					modelFGColor.getBlue());
			Color modelBGColor = ts.getBgColor();
			notedata.bgColor = new java.awt.Color(modelBGColor.getRed(), modelBGColor.getGreen(),
					modelBGColor.getBlue());
			notedata.noteString = note.getText();
			notedata.width = nui.getRectangle().getWidth();
			notedata.height = nui.getRectangle().getHeight();
			// Border, style and transparency are written both to the direct fields and to
			// objReserved1 under "border", "bpmnStyle" and "trans", the keys
			// populateNoteInfoFromUIData reads.
			notedata.trans = nui.getTransperancy();
			notedata.borderOn = nui.isBorderOn();
			notedata.bpmnStyle = nui.isBpmnStyle();
			new Hashtable();
			// An existing table is reused; a new one is sized for the three keys.
			if(notedata.objReserved1 == null) notedata.objReserved1 = new Hashtable(3);
			notedata.objReserved1.put("border", nui.isBorderOn());
			notedata.objReserved1.put("bpmnStyle", nui.isBpmnStyle());
			notedata.objReserved1.put("trans", nui.getTransperancy());
		}
		return notedata;
	}

	/**
	 * Writes editor note data back into the note's existing UI info and does nothing if either
	 * argument is null. The point and both colors in uiData must be non-null, and the style's
	 * colors are changed in place.
	 */
	public static void populateNoteInfoFromUIData(Note note, DfNoteData uiData)
	{
		if (note == null || uiData == null)
		{
			return;
		}
		NotesUIInfo uiInfo = note.getUiinfo();
		TextStyle ts = uiInfo.getTextStyle();
		// A new point is made for the top-left corner instead of changing the rectangle's current
		// one, with coordinates truncated to int.
		Point pt = UiFactory.eINSTANCE.createPoint();
		note.setText(uiData.noteString);
		ts.setFontName(uiData.fontName);
		ts.setFontStyle(FontStyle.get(uiData.fontStyle));
		ts.setFontSize(uiData.fontSize);
		ts.setAlignment(Alignment.get(uiData.align));
		// background color
		ts.getBgColor().setBlue(uiData.bgColor.getBlue());
		ts.getBgColor().setRed(uiData.bgColor.getRed());
		ts.getBgColor().setGreen(uiData.bgColor.getGreen());
		// foreground color
		ts.getFgColor().setBlue(uiData.fgColor.getBlue());
		ts.getFgColor().setRed(uiData.fgColor.getRed());
		ts.getFgColor().setGreen(uiData.fgColor.getGreen());
		uiInfo.getRectangle().setHeight(uiData.height);
		uiInfo.getRectangle().setWidth(uiData.width);
		pt.setX((int) uiData.point.getX());
		pt.setY((int) uiData.point.getY());
		uiInfo.getRectangle().setLeftTopPoint(pt);
		uiInfo.setTextStyle(ts);
		// These direct-field values are overwritten below by the objReserved1 entries, so the
		// table decides the final border, style and transparency.
		uiInfo.setBorderOn(uiData.borderOn);
		uiInfo.setBpmnStyle(uiData.bpmnStyle);
		uiInfo.setTransperancy(uiData.trans);
		// Without a table, the defaults are border on, BPMN style off and transparency 1.0. Data
		// with borderOn false but no table therefore ends up with the border on.
		if(uiData.objReserved1 == null)
		{
			uiData.objReserved1 = new Hashtable();
			uiData.objReserved1.put("border",Boolean.TRUE);
			uiData.objReserved1.put("bpmnStyle",Boolean.FALSE);
			uiData.objReserved1.put("trans",Float.valueOf("1.0"));
		}

		// The entries are cast, so they must be Boolean and Float values.
		uiInfo.setBorderOn((Boolean) uiData.objReserved1.get("border"));
		uiInfo.setBpmnStyle((Boolean) uiData.objReserved1.get("bpmnStyle"));
		uiInfo.setTransperancy((Float) uiData.objReserved1.get("trans"));
		note.setUiinfo(uiInfo);		
	}	

	/**
	 * Returns a new list in array order; a null array gives an empty list and null elements become
	 * default points.
	 */
	public static List<Point> getPointsFromAWTPoints(java.awt.Point[] points)
	{
		List<Point> realPoints = new ArrayList<Point>();
		if (points != null)
		{
			for (java.awt.Point point : points)
			{
				realPoints.add(toModelPointFromAWTPoint(point));
			}
		}

		return realPoints;
	}

	/**
	 * Always returns a new model point; null input leaves the coordinates at the factory defaults.
	 */
	private static Point toModelPointFromAWTPoint(java.awt.Point point)
	{
		Point pt = ModelFactory.INSTANCE.createPoint();
		if (point == null)
		{
			return pt;
		}
		pt.setX((int) point.getX());
		pt.setY((int) point.getY());
		return pt;
	}

	/**
	 * Maps null to null so that missing positions stay missing in editor data.
	 */
	private static java.awt.Point toAwtPoint(Point point)
	{
		if (point != null)
		{
			return new java.awt.Point(point.getX(), point.getY());
		}
		else
			return null;
	}

	/**
	 * A null list gives an empty array, so callers can store the result directly; null elements
	 * stay null.
	 */
	private static java.awt.Point[] toAwtPointArray(List<Point> points)
	{
		if (points != null)
		{
			java.awt.Point[] pts = new java.awt.Point[points.size()];
			for (int i = 0; i < points.size(); i++)
			{
				pts[i] = toAwtPoint(points.get(i));
			}
			return pts;
		}
		else
			return new java.awt.Point[0];
	}

	/**
	 * Builds an editor package holder; the package type must be a DocumentumReference, and a
	 * failed type-name lookup is rethrown unchecked. Without characteristics the defaults are
	 * version "CURRENT", no form, form-for-properties off, visible on, mandatory on and reportable
	 * off.
	 */
	public static PackageHolder createPackageHolderFromPackage(IDfSession session,
			com.seldevia.bpm.model.process.Package pkg, PackageCharacteristics pkgChars)
	{
		String type;
		try
		{
			type = ModelUtils.findDocumentumTypeName(session, new DfId(((DocumentumReference) pkg.getType())
					.getObjectId()));
		}
		catch (ProcessModelDAOException e)
		{
			throw new RuntimeException("Error occuredd while finding package type id", e);
		}
		if (pkgChars == null)
		{
			return new PackageHolder(pkg.getName(), type, "CURRENT", null, null, Boolean.valueOf(false), Boolean
					.valueOf(true), Boolean.valueOf(true), Boolean.valueOf(false));
		}
		DocumentumReference pkgRefExtRef = (DocumentumReference) pkgChars.getPackageForm();
		String formId = null;
		String formName = null;

		// A failed form-name lookup is printed and leaves formName null while formId is kept.
		if (pkgRefExtRef != null)
		{
			formId = pkgRefExtRef.getObjectId();
			if (formId != null)
			{
				try
				{
					formName = ModelUtils.getObjectName(session, new DfId(formId));
				}
				catch (DfException e)
				{
					e.printStackTrace();
				}
			}
		}

		return new PackageHolder(pkg.getName(), type, pkgChars.getVersionLabel(), formId, formName, Boolean
				.valueOf(pkgChars.isShowFormForProperties()), Boolean.valueOf(pkgChars.isVisible()), Boolean
				.valueOf(pkgChars.isMandatory()), Boolean.valueOf(pkgChars.isReportable()));
	}

	/**
	 * Merges a package holder into the process data, keyed by package name, and does nothing if
	 * either argument is null. An unknown package is created from the type's repository id and
	 * registered with new characteristics. For an existing package only the characteristics flags
	 * and version change; its type and form id stay as they are.
	 */
	public static void setPackageInProcessDataFromPackageOrder(IDfSession session,
			com.seldevia.bpm.model.process.Process processModel, PackageHolder pkgHolder)
			throws ProcessModelDAOException
	{
		if (pkgHolder == null || processModel == null)
		{
			return;
		}
		ModelFactory modelFactory = ModelFactory.INSTANCE;

		com.seldevia.bpm.model.process.Package pkgModel = processModel.getProcessData()
				.getPackage(pkgHolder.getName());
		if (pkgModel == null)
		{
			IDfId packageId = ModelUtils.findDocumentumTypeObjectId(session, pkgHolder.getType());
			com.seldevia.bpm.model.process.Package packageModel = modelFactory.createPackage(packageId.getId(),
					pkgHolder.getName());
			processModel.getProcessData().getPackages().add(packageModel);
			PackageCharacteristics packageCharacteristic = modelFactory.createPackageCharacteristics(pkgHolder
					.isMandatory(), pkgHolder.isVisible(), pkgHolder.isReport(), pkgHolder.getVersion(), pkgHolder
					.getFormId(), pkgHolder.isFormForProperties());
			processModel.getProcessData().getPackageCharacteristics().put(packageModel, packageCharacteristic);
		}
		else
		{
			// Characteristics must exist for every registered package, since the result of get is
			// used without a check.
			PackageCharacteristics packageCharacteristic = processModel.getProcessData()
			.getPackageCharacteristics().get(pkgModel);
			packageCharacteristic.setReportable(pkgHolder.isReport());
			packageCharacteristic.setVisible(pkgHolder.isVisible());
			packageCharacteristic.setMandatory(pkgHolder.isMandatory());
			packageCharacteristic.setVersionLabel(pkgHolder.getVersion());
			packageCharacteristic.setShowFormForProperties(pkgHolder.isFormForProperties());
		}
	}

	/**
	 * A null style gives plain 10-point Dialog; otherwise the style's numeric value is passed as
	 * the AWT style flags.
	 */
	public static Font createAWTFont(TextStyle textStyle)
	{
		if (textStyle != null)
		{
			return new Font(textStyle.getFontName(), textStyle.getFontStyle().getValue(), textStyle.getFontSize());
		}
		return new Font("Dialog", Font.PLAIN, 10);
	}

	/**
	 * A null color gives a factory-default model color; alpha is not copied.
	 */
	public static Color toModelColor(java.awt.Color color)
	{
		Color modelColor = UiFactory.eINSTANCE.createColor();
		if (color == null)
		{
			return modelColor;

		}
		modelColor.setRed(color.getRed());
		modelColor.setGreen(color.getGreen());
		modelColor.setBlue(color.getBlue());
		return modelColor;
	}

	/**
	 * Copies group editor data into ActivityGroupUIInfo: font, background, expanded flag, the
	 * current, previous and last rectangles, and activity positions. The background is set on both
	 * the text style and the group info, each as its own model Color.
	 */
	public static void populateActivityGroupUIInfoFromDfUIData(ActivityGroupUIInfo uiInfo, DfGroupData uiData)
	{
		TextStyle ts = uiInfo.getTextStyle();
		ts.setFontName(uiData.fontName);
		ts.setFontStyle(FontStyle.get(uiData.fontStyle));
		ts.setFontSize(uiData.fontSize);
		ts.setBgColor(toModelColor(uiData.bgColor));
		uiInfo.setBgColor(toModelColor(uiData.bgColor));

		uiInfo.setTextStyle(ts);
		uiInfo.setExpanded(uiData.expanded);

		Rectangle currentRectangle = UiFactory.eINSTANCE.createRectangle();
		currentRectangle.setLeftTopPoint(toModelPointFromAWTPoint(uiData.point));
		currentRectangle.setHeight(uiData.height);
		currentRectangle.setWidth(uiData.width);
		uiInfo.setCurrentRectangle(currentRectangle);

		// Previous and last bounds are stored as separate x, y, width and height fields; the int
		// casts on width and height truncate any fraction.
		java.awt.Point prevPt = new java.awt.Point();
		prevPt.setLocation(uiData.m_prevBoundX, uiData.m_prevBoundY);
		Rectangle prevRectangle = UiFactory.eINSTANCE.createRectangle();
		prevRectangle.setLeftTopPoint(toModelPointFromAWTPoint(prevPt));
		prevRectangle.setHeight((int)uiData.m_prevBoundHeight);
		prevRectangle.setWidth((int)uiData.m_prevBoundWidth);
		uiInfo.setPreviousRectangle(prevRectangle);


		java.awt.Point lastPt = new java.awt.Point();
		lastPt.setLocation(uiData.lastX, uiData.lastY);
		Rectangle lastRectangle = UiFactory.eINSTANCE.createRectangle();
		lastRectangle.setLeftTopPoint(toModelPointFromAWTPoint(lastPt));
		lastRectangle.setHeight((int)uiData.lastHeight);
		lastRectangle.setWidth((int)uiData.lastWidth);
		uiInfo.setLastRectangle(lastRectangle);

		// Add Activity Locations, each stored as "name,x,y"
		String[] actLocArray = uiData.locations;
		// The list is cleared first so that it mirrors the editor array exactly; a null array
		// leaves it empty.
		uiInfo.getActivityLocations().clear();
		if (actLocArray != null)
		{
			String actLocStr = null;
			StringTokenizer st = null;
			String actName = null;
			int x, y;

			for (int i = 0; i < actLocArray.length; i++)
			{
				actLocStr = actLocArray[i];
				// Each entry needs three comma-separated tokens, and the activity name cannot
				// contain a comma because the first comma ends it. Coordinates are parsed as
				// doubles and truncated, so "A1,10.7,20" gives x 10 and y 20; a missing token or
				// non-numeric text throws.
				st = new StringTokenizer(actLocStr, ",");
				actName = st.nextToken();
				x = Double.valueOf(st.nextToken()).intValue();
				y = Double.valueOf(st.nextToken()).intValue();
				ActivityLocation actLoc = UiFactory.eINSTANCE.createActivityLocation();
				Point pt = UiFactory.eINSTANCE.createPoint();
				pt.setX(x);
				pt.setY(y);
				actLoc.setActivityName(actName);
				actLoc.setLocation(pt);
				uiInfo.getActivityLocations().add(actLoc);
			}
		}
	}

	/**
	 * Builds group editor data, using name as both the name and the display name. The text style
	 * and all three rectangles must be non-null. The line color is fixed, and transparency is 0.4
	 * when expanded and 1.0 when collapsed.
	 */
	public static DfGroupData createGroupUIDataFromActivityGroupUIInfo(String name, ActivityGroupUIInfo uiInfo)
	{
		DfGroupData uiData = new DfGroupData();
		uiData.name = name;
		uiData.displayName = name;
		uiData.point = toAwtPoint(uiInfo.getCurrentRectangle().getLeftTopPoint());

		TextStyle ts = uiInfo.getTextStyle();
		if(ts != null){
			uiData.fontName = ts.getFontName();
			uiData.fontSize = ts.getFontSize();
			uiData.fontStyle = ts.getFontStyle().getValue();
		}

		// The background comes from the text style's color, which
		// populateActivityGroupUIInfoFromDfUIData sets alongside the group's own background.
		Color modelBGColor = ts.getBgColor();
		uiData.bgColor = new java.awt.Color (modelBGColor.getRed(),modelBGColor.getGreen(), modelBGColor.getBlue());


		uiData.expanded = uiInfo.isExpanded();

		uiData.height  = uiInfo.getCurrentRectangle().getHeight();
		uiData.width = uiInfo.getCurrentRectangle().getWidth();
		uiData.lastHeight = uiInfo.getLastRectangle().getHeight();
		uiData.lastWidth = uiInfo.getLastRectangle().getWidth();
		uiData.lastX = uiInfo.getLastRectangle().getLeftTopPoint().getX();
		uiData.lastY = uiInfo.getLastRectangle().getLeftTopPoint().getY();
		uiData.lineColor = new java.awt.Color(0xffffc0);
		uiData.m_prevBoundHeight = uiInfo.getPreviousRectangle().getHeight();
		uiData.m_prevBoundWidth  = uiInfo.getPreviousRectangle().getWidth();
		uiData.m_prevBoundX = uiInfo.getPreviousRectangle().getLeftTopPoint().getX();
		uiData.m_prevBoundY = uiInfo.getPreviousRectangle().getLeftTopPoint().getY();
		// Positions are encoded as "name,x,y" with integer coordinates, the form
		// populateActivityGroupUIInfoFromDfUIData parses back.
		uiData.locations = convertActivityLocationListToStrinArray(uiInfo.getActivityLocations());
		uiData.trans = uiInfo.isExpanded() ? 0.4f: 1.0f;
		return uiData;
	}

	/**
	 * Returns an empty array for a null or empty list. Every location must have a non-null point,
	 * and a null name is appended as the text "null".
	 */
	private static String[] convertActivityLocationListToStrinArray(List<ActivityLocation> list)
	{
		String[] strArray = null;
		if (list == null || list.size() == 0)
		{
			return new String[0];
		}
		strArray = new String[list.size()];
		String delim = ",";
		for (int i = 0; i < list.size(); i++)
		{
			ActivityLocation aloc = list.get(i);
			String actName = aloc.getActivityName();
			Point pt = aloc.getLocation();
			StringBuffer sb = new StringBuffer();
			sb.append(actName).append(delim).append(pt.getX()).append(delim).append(pt.getY());
			strArray[i] = sb.toString();
		}
		return strArray;
	}

	/**
	 * Linear search that returns the first group whose name equals groupName, or null; every group
	 * name must be non-null because equals is called on it.
	 */
	public static ActivityGroup getActivityGroupByName(com.seldevia.bpm.model.process.Process process,
			String groupName)
	{
		List<ActivityGroup> groups = process.getActivityGroups();
		for (ActivityGroup group : groups)
		{
			if (group.getName().equals(groupName))
			{
				return group;
			}
		}
		return null;
	}

	/**
	 * Linear search that returns the first note whose name equals noteName, or null; every note
	 * name must be non-null.
	 */
	public static Note getNoteByName(com.seldevia.bpm.model.process.Process process, String noteName)
	{
		List<Note> notes = process.getNotes();

		for (Note note : notes)
		{
			if (note.getName().equals(noteName))
			{
				return note;
			}
		}
		return null;
	}

	/**
	 * Builds group editor data, taking the name from the group; a null group gives null. Unlike
	 * createGroupUIDataFromActivityGroupUIInfo, it uses 0.5 transparency when expanded, sets no
	 * line color, and leaves locations unset when the list is empty.
	 */
	public static DfGroupData createActivityGroupDataFromGroupInfo(ActivityGroup group)
	{
		if (group != null)
		{
			ActivityGroupUIInfo info = group.getUiinfo();
			DfGroupData groupdata = new DfGroupData();
			groupdata.point = toAwtPoint(info.getCurrentRectangle().getLeftTopPoint());
			groupdata.name = group.getName();
			groupdata.displayName = group.getName();
			TextStyle ts = info.getTextStyle();
			groupdata.fontName = ts.getFontName();
			groupdata.fontSize = ts.getFontSize();
			groupdata.fontStyle = ts.getFontStyle().getValue();
			Color modelBGColor = ts.getBgColor();
			groupdata.bgColor = new java.awt.Color (modelBGColor.getRed(),modelBGColor.getGreen(), modelBGColor.getBlue());

			groupdata.width  = info.getCurrentRectangle().getWidth();
			groupdata.height = info.getCurrentRectangle().getHeight();
			groupdata.trans    = (info.isExpanded()?0.5f:1.0f);
			groupdata.expanded = info.isExpanded();
			groupdata.lastX    = info.getLastRectangle().getLeftTopPoint().getX();
			groupdata.lastY    = info.getLastRectangle().getLeftTopPoint().getY();
			groupdata.lastHeight   = info.getLastRectangle().getHeight();
			groupdata.lastWidth    = info.getLastRectangle().getWidth();
			groupdata.m_prevBoundX = info.getPreviousRectangle().getLeftTopPoint().getX();
			groupdata.m_prevBoundY = info.getPreviousRectangle().getLeftTopPoint().getY();
			groupdata.m_prevBoundHeight = info.getPreviousRectangle().getHeight();
			groupdata.m_prevBoundWidth  = info.getPreviousRectangle().getWidth();

			List<ActivityLocation> locs = info.getActivityLocations();
			if (locs != null && !locs.isEmpty())
			{
				String[] locations = new String[locs.size()];
				int i = 0;
				for (ActivityLocation loc : locs)
				{
					String actName = loc.getActivityName();
					int x = loc.getLocation().getX();
					int y = loc.getLocation().getY();
					StringBuffer sb = new StringBuffer();
					sb.append(actName).append(",").append(x).append(",").append(y);
					locations[i++] = sb.toString();
				}
				groupdata.locations = locations;
			}
			return groupdata;
		}
		else
			return null;
	}
}
