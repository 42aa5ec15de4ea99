/*
 * An action component that names a rendition format and a render environment, either WINDOWS or
 * MACINTOSH; both setters can throw PropertyVetoException.
 */
package com.seldevia.policy.data;

public interface IDfRenditionAction extends IDfActionComponent
{
    public static final int WINDOWS = 0;
    public static final int MACINTOSH = 1;

    public void setFormatName(String formatName) throws java.beans.PropertyVetoException;
    public String getFormatName();
    public void setRenderEnv(int renderEnv) throws java.beans.PropertyVetoException;
    public int getRenderEnv();
}
