/*
 * Serializable holder for one editor element's display state: either a positioned image or a
 * connection between two indexes with bend points and a style, plus font and label settings.
 */
package com.seldevia.workflow.editor;

import java.awt.Image;
import java.awt.Point;
import java.io.Serializable;
import java.util.BitSet;
import java.util.Hashtable;

public class DfUIData
  implements Serializable
{
  /**
   * A fixed serialVersionUID lets earlier serialized instances still deserialize while the field
   * layout stays compatible.
   */
  private static final long serialVersionUID = 7279705850862308752L;

  //Basic data
  public String identifier;
  public Point point;
  public int srcIdx;
  public int destIdx;

  //Presentation data
  public Image image =  null;
  public String imageName;
  public Point[] points;
  public int linkStyle;
  public int imageSize = 100;
  public String fontName = null;
  public int fontSize = 0;
  public int fontStyle = 0;
  public BitSet showLabels = null;

  //Reserved
  public Hashtable objReserved1;
  public Object objReserved2;

  public DfUIData() {
    this(null, null, 0, 0, null, null, null, 0);
  }
  //Full constructor
  public DfUIData(String id, Point point, int src, int dest, Image image, String imageName, Point[] points, int linkStyle) {
    // Field initializers have already run, so fontName is null here and the Dialog font at size 10
    // gets applied.
    initResourceStrings();
    this.identifier = id;
    this.point = point;
    this.srcIdx = src;
    this.destIdx = dest;
    this.image = image;
    this.imageName = imageName;
    this.points = points;
    this.linkStyle = linkStyle;
  }

  /**
   * Connection form: position and image stay null.
   */
  public DfUIData(int src, int dest, int linkStyle) {
    this(null, null, src, dest, null, null, null, linkStyle);
  }

  /**
   * Image form: both indexes and linkStyle stay 0.
   */
  public DfUIData(Point point, Image image, String imageName) {
    this(null, point, 0, 0, image, imageName, null, 0);
  }
  
  protected void initResourceStrings() {
    // Leaves fontSize untouched whenever a font name is already set.
    if (this.fontName == null) {
      this.fontName = "Dialog";
      this.fontSize = 10;     
    }
  }
  

}
