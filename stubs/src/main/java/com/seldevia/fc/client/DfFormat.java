// Stands in for the outside repository client library (com.seldevia.fc): a content format (dm_format).
package com.seldevia.fc.client;

import com.seldevia.fc.common.DfException;

public class DfFormat extends DfPersistentObject implements IDfFormat {
    public String getName() throws DfException { return getString("name"); }
    public String getDescription() throws DfException { return getString("description"); }
    public String getDOSExtension() throws DfException { return getString("dos_extension"); }
    public String getMIMEType() throws DfException { return getString("mime_type"); }
    public String getCOMClassId() throws DfException { return getString("com_class_id"); }
    public String getMacCreator() throws DfException { return getString("mac_creator"); }
    public String getMacType() throws DfException { return getString("mac_type"); }
    public String getWin31App() throws DfException { return getString("win31_app"); }
    public String getTopicFilter() throws DfException { return getString("topic_filter"); }
    public String getTopicFormatName() throws DfException { return getString("topic_format_name"); }
    public boolean getTopicTransform() throws DfException { return getBoolean("topic_transform"); }
    public boolean isHidden() throws DfException { return getBoolean("is_hidden"); }
    public boolean canIndex() throws DfException { return getBoolean("can_index"); }
}
