/*
 * Ant data type that names one file and carries a downloadable flag. getFile returns the name
 * exactly as given, while getFullPath resolves it through AntUtils against the owning Ant project.
 */
package com.seldevia.bof.ant.types;

import com.seldevia.ant.AntUtils;

import org.apache.tools.ant.types.DataType;

public class SimpleFile extends DataType
{
    protected String file = null;
    protected boolean downloadable = false;

    public SimpleFile()
    {
    }

    protected SimpleFile(SimpleFile src)
    {
        file = src.file;
        downloadable = src.downloadable;

    }

    public void setFile(String file)
    {
        this.file = file;
    }

    public boolean isDownloadable()
    {
        return downloadable;
    }

    public void setDownloadable(boolean downloadable)
    {
        this.downloadable = downloadable;
    }

    public String getFile()
    {
        return file;
    }

    public String getFullPath()
    {
        return AntUtils.getFullPath(getProject(), file);
    }
}
