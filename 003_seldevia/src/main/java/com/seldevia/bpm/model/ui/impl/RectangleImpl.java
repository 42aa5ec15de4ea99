/*
 * Stores a rectangle's diagram geometry and stroke as an EMF object: a contained left-top point,
 * integer width and height defaulting to 0, a line style defaulting to DOTTED, and a contained
 * line color. The two containment references use the same detach, attach, store and dispatch
 * sequence through basicSet methods. The three attributes are assigned directly and notify
 * adapters with old and new values. Reflective eGet, eSet, eUnset and eIsSet map feature IDs onto
 * these accessors, and an attribute equal to its default, or a null reference, counts as unset.
 */
package com.seldevia.bpm.model.ui.impl;

import com.seldevia.bpm.model.ui.Color;
import com.seldevia.bpm.model.ui.LineStyle;
import com.seldevia.bpm.model.ui.Point;
import com.seldevia.bpm.model.ui.Rectangle;
import com.seldevia.bpm.model.ui.UiPackage;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.EObjectImpl;

/**
 * An implementation of the model object '<em><b>Rectangle</b></em>'.
 * <p>
 * The following features are implemented:
 * <ul>
 *   <li>{@link com.seldevia.bpm.model.ui.impl.RectangleImpl#getLeftTopPoint <em>Left Top Point</em>}</li>
 *   <li>{@link com.seldevia.bpm.model.ui.impl.RectangleImpl#getWidth <em>Width</em>}</li>
 *   <li>{@link com.seldevia.bpm.model.ui.impl.RectangleImpl#getHeight <em>Height</em>}</li>
 *   <li>{@link com.seldevia.bpm.model.ui.impl.RectangleImpl#getLineStyle <em>Line Style</em>}</li>
 *   <li>{@link com.seldevia.bpm.model.ui.impl.RectangleImpl#getLineColor <em>Line Color</em>}</li>
 * </ul>
 * </p>
 */
public class RectangleImpl extends EObjectImpl implements Rectangle {

    protected int flags = 0;

	/**
     * The cached value of the '{@link #getLeftTopPoint() <em>Left Top Point</em>}' containment reference.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @see #getLeftTopPoint()
     */
    protected Point leftTopPoint;

    /**
     * The default value of the '{@link #getWidth() <em>Width</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @see #getWidth()
     */
    protected static final int WIDTH_EDEFAULT = 0;

    /**
     * The cached value of the '{@link #getWidth() <em>Width</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @see #getWidth()
     */
    protected int width = WIDTH_EDEFAULT;

    /**
     * The default value of the '{@link #getHeight() <em>Height</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @see #getHeight()
     */
    protected static final int HEIGHT_EDEFAULT = 0;

    /**
     * The cached value of the '{@link #getHeight() <em>Height</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @see #getHeight()
     */
    protected int height = HEIGHT_EDEFAULT;

    /**
     * The default value of the '{@link #getLineStyle() <em>Line Style</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @see #getLineStyle()
     */
    protected static final LineStyle LINE_STYLE_EDEFAULT = LineStyle.DOTTED;

    /**
     * The cached value of the '{@link #getLineStyle() <em>Line Style</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @see #getLineStyle()
     */
    protected LineStyle lineStyle = LINE_STYLE_EDEFAULT;

    /**
     * The cached value of the '{@link #getLineColor() <em>Line Color</em>}' containment reference.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @see #getLineColor()
     */
    protected Color lineColor;

    protected RectangleImpl() {
        super();
    }

    @Override
    protected EClass eStaticClass() {
        // Names the EClass that eClass() reports for this object.
        return UiPackage.Literals.RECTANGLE;
    }

    public Point getLeftTopPoint() {
        return leftTopPoint;
    }

    /**
     * Stores the point without detaching anything and returns the SET notification in msgs instead
     * of firing it, so the setter or eInverseRemove can dispatch it.
     */
    public NotificationChain basicSetLeftTopPoint(Point newLeftTopPoint, NotificationChain msgs) {
        Point oldLeftTopPoint = leftTopPoint;
        leftTopPoint = newLeftTopPoint;
        if (eNotificationRequired()) {
            ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, UiPackage.RECTANGLE__LEFT_TOP_POINT, oldLeftTopPoint, newLeftTopPoint);
            if (msgs == null) msgs = notification; else msgs.add(notification);
        }
        return msgs;
    }

    /**
     * Changing the point detaches the old one from this container and attaches the new one,
     * removing it from any previous container. It then stores the point and dispatches all
     * collected notifications at once; setting the same point again only sends a touch
     * notification.
     */
    public void setLeftTopPoint(Point newLeftTopPoint) {
        if (newLeftTopPoint != leftTopPoint) {
            NotificationChain msgs = null;
            if (leftTopPoint != null)
                msgs = ((InternalEObject)leftTopPoint).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - UiPackage.RECTANGLE__LEFT_TOP_POINT, null, msgs);
            if (newLeftTopPoint != null)
                msgs = ((InternalEObject)newLeftTopPoint).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - UiPackage.RECTANGLE__LEFT_TOP_POINT, null, msgs);
            msgs = basicSetLeftTopPoint(newLeftTopPoint, msgs);
            if (msgs != null) msgs.dispatch();
        }
        else if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, UiPackage.RECTANGLE__LEFT_TOP_POINT, newLeftTopPoint, newLeftTopPoint));
    }

    public int getWidth() {
        return width;
    }

    /**
     * Always assigns and notifies, even when the width is unchanged, and the value is not checked,
     * so negatives are kept. Setting 0 makes eIsSet report the width as unset.
     */
    public void setWidth(int newWidth) {
        int oldWidth = width;
        width = newWidth;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, UiPackage.RECTANGLE__WIDTH, oldWidth, width));
    }

    public int getHeight() {
        return height;
    }

    /**
     * Same as setWidth for the height: the value is not checked, the notification carries old and
     * new height, and 0 counts as unset.
     */
    public void setHeight(int newHeight) {
        int oldHeight = height;
        height = newHeight;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, UiPackage.RECTANGLE__HEIGHT, oldHeight, height));
    }

    public Color getLineColor() {
        return lineColor;
    }

    /**
     * Raw store of the line color, returning its SET notification in the chain for the caller to
     * dispatch.
     */
    public NotificationChain basicSetLineColor(Color newLineColor, NotificationChain msgs) {
        Color oldLineColor = lineColor;
        lineColor = newLineColor;
        if (eNotificationRequired()) {
            ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, UiPackage.RECTANGLE__LINE_COLOR, oldLineColor, newLineColor);
            if (msgs == null) msgs = notification; else msgs.add(notification);
        }
        return msgs;
    }

    /**
     * Same detach, attach, store and single-dispatch sequence as setLeftTopPoint, applied to the
     * contained line color.
     */
    public void setLineColor(Color newLineColor) {
        if (newLineColor != lineColor) {
            NotificationChain msgs = null;
            if (lineColor != null)
                msgs = ((InternalEObject)lineColor).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - UiPackage.RECTANGLE__LINE_COLOR, null, msgs);
            if (newLineColor != null)
                msgs = ((InternalEObject)newLineColor).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - UiPackage.RECTANGLE__LINE_COLOR, null, msgs);
            msgs = basicSetLineColor(newLineColor, msgs);
            if (msgs != null) msgs.dispatch();
        }
        else if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, UiPackage.RECTANGLE__LINE_COLOR, newLineColor, newLineColor));
    }

    public LineStyle getLineStyle() {
        return lineStyle;
    }

    public void setLineStyle(LineStyle newLineStyle) {
        LineStyle oldLineStyle = lineStyle;
        // A null style is replaced by DOTTED, so the field is never null; for example,
        // setLineStyle(null) after a non-default style notifies a change from that style to
        // DOTTED, and eIsSet then returns false.
        lineStyle = newLineStyle == null ? LINE_STYLE_EDEFAULT : newLineStyle;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, UiPackage.RECTANGLE__LINE_STYLE, oldLineStyle, lineStyle));
    }

    /**
     * Called back when the point or color moves into another container; the field is cleared via
     * basicSet, skipping the inverse step the child has already performed.
     */
    @Override
    public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID,
            NotificationChain msgs) {
        switch (featureID) {
            case UiPackage.RECTANGLE__LEFT_TOP_POINT:
                return basicSetLeftTopPoint(null, msgs);
            case UiPackage.RECTANGLE__LINE_COLOR:
                return basicSetLineColor(null, msgs);
        }
        return super.eInverseRemove(otherEnd, featureID, msgs);
    }

    @Override
    public Object eGet(int featureID, boolean resolve, boolean coreType) {
        switch (featureID) {
            case UiPackage.RECTANGLE__LEFT_TOP_POINT:
                return getLeftTopPoint();
            case UiPackage.RECTANGLE__WIDTH:
                // Boxes the int because the reflective API returns Object; eSet unboxes it the
                // same way.
                return new Integer(getWidth());
            case UiPackage.RECTANGLE__HEIGHT:
                return new Integer(getHeight());
            case UiPackage.RECTANGLE__LINE_STYLE:
                return getLineStyle();
            case UiPackage.RECTANGLE__LINE_COLOR:
                return getLineColor();
        }
        return super.eGet(featureID, resolve, coreType);
    }

    @Override
    public void eSet(int featureID, Object newValue) {
        switch (featureID) {
            case UiPackage.RECTANGLE__LEFT_TOP_POINT:
                setLeftTopPoint((Point)newValue);
                return;
            case UiPackage.RECTANGLE__WIDTH:
                // newValue must be a non-null Integer; null fails with a NullPointerException and
                // other types fail with a ClassCastException.
                setWidth(((Integer)newValue).intValue());
                return;
            case UiPackage.RECTANGLE__HEIGHT:
                setHeight(((Integer)newValue).intValue());
                return;
            case UiPackage.RECTANGLE__LINE_STYLE:
                // A null style passes through to setLineStyle, which maps it to DOTTED.
                setLineStyle((LineStyle)newValue);
                return;
            case UiPackage.RECTANGLE__LINE_COLOR:
                setLineColor((Color)newValue);
                return;
        }
        super.eSet(featureID, newValue);
    }

    /**
     * Unset restores each default through its setter, so notifications fire: null for the
     * references, 0 for width and height, DOTTED for the line style.
     */
    @Override
    public void eUnset(int featureID) {
        switch (featureID) {
            case UiPackage.RECTANGLE__LEFT_TOP_POINT:
                setLeftTopPoint((Point)null);
                return;
            case UiPackage.RECTANGLE__WIDTH:
                setWidth(WIDTH_EDEFAULT);
                return;
            case UiPackage.RECTANGLE__HEIGHT:
                setHeight(HEIGHT_EDEFAULT);
                return;
            case UiPackage.RECTANGLE__LINE_STYLE:
                setLineStyle(LINE_STYLE_EDEFAULT);
                return;
            case UiPackage.RECTANGLE__LINE_COLOR:
                setLineColor((Color)null);
                return;
        }
        super.eUnset(featureID);
    }

    @Override
    public boolean eIsSet(int featureID) {
        // A feature counts as set only when it differs from its default, so a rectangle given
        // width 0 reports the width unset, just like one never assigned.
        switch (featureID) {
            case UiPackage.RECTANGLE__LEFT_TOP_POINT:
                return leftTopPoint != null;
            case UiPackage.RECTANGLE__WIDTH:
                return width != WIDTH_EDEFAULT;
            case UiPackage.RECTANGLE__HEIGHT:
                return height != HEIGHT_EDEFAULT;
            case UiPackage.RECTANGLE__LINE_STYLE:
                return lineStyle != LINE_STYLE_EDEFAULT;
            case UiPackage.RECTANGLE__LINE_COLOR:
                return lineColor != null;
        }
        return super.eIsSet(featureID);
    }

    @Override
    public String toString() {
        // A proxy prints only the inherited form, without attribute values.
        if (eIsProxy()) return super.toString();

        // Appends the attributes to the inherited text; for example, width 40 and height 20 give "
        // (width: 40, height: 20, lineStyle: ", then the style's text and ")". The contained point
        // and color are not printed.
        StringBuffer result = new StringBuffer(super.toString());
        result.append(" (width: ");
        result.append(width);
        result.append(", height: ");
        result.append(height);
        result.append(", lineStyle: ");
        result.append(lineStyle);
        result.append(')');
        return result.toString();
    }

} //RectangleImpl
