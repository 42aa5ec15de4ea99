/*
 * Item event contract with the accessors of java.awt item events, including the ItemSelectable
 * source, plus a string form of the item.
 */
package com.seldevia.policy.data;

import java.awt.ItemSelectable;

public interface IDfItemEvent
{
    public int getID();
    public String paramString();
    public Object getItem();
    public ItemSelectable getItemSelectable();
    public int getStateChange();
    public String getItemString();
}
