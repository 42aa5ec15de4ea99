package com.seldevia.bpm;

import com.seldevia.bpm.model.utils.DocbaseConfigUtils;
import com.seldevia.fc.client.IDfActivity;
import com.seldevia.fc.common.DfException;
import java.util.Map;

/**
 * Object references held in an activity's definition (its content page: an activity template
 * or service definition), as the application archive exports and re-links them.
 */
public class ActivityArchivingHelper
{
    /**
     * The ids of the repository objects the activity's definition refers to; empty when the
     * content is absent or of no known kind.
     */
    public static String[] getReferredObjects(IDfActivity activity) throws DfException
    {
        return DocbaseConfigUtils.getReferredIDs(activity);
    }

    /**
     * Rewrites the references of the activity's definition from old ids to new ids (map keys to
     * values) and saves the activity; ids not in the map stay as they are.
     */
    public static void updateReferredObjects(IDfActivity activity, Map references) throws DfException
    {
        DocbaseConfigUtils.updateReferenceIDs(activity, references);
    }
}
