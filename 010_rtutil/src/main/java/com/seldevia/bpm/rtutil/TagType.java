package com.seldevia.bpm.rtutil;

import java.util.Map;

/**
 * Abstract class for tags that define properties of workflow entities. TaskTagType and WflowTagType are
 * implemented over TagType class. All the tag describers subclassed over this class must implement
 * resolveTag and getTagPrefix methods.
 */
public abstract class TagType 
{
	/**
	 * Subclass initTagMap runs from this constructor before the subclass field initialisers, so it
	 * may only use static constants.
	 */
	public TagType()
	{
		initTagMap();
	}
	
	public abstract String resolveTag(ParamResolutionContext context, String tag, int index);

	protected abstract String getTagPrefix();
	
	protected abstract void initTagMap();

    /**
     * Returns true if tag is a valid one otherwise returns false
     * @param tag Tag to be verified
     * @return True if tag is valid otherwise false.
     */
    public boolean isValidTag(String tag)
	{
		if(ParamResolutionUtil.isNull(tag))
			return false;
			
		// The prefix must be followed by a dot, so "taskid" or "task" alone is never valid.
		if (!tag.startsWith(getTagPrefix() + "."))
			return false;
		
		if (tag.length() <= getTagPrefix().length() + 1)
			return false;
		
		// Only the part after "prefix." is looked up, and the lookup is exact and case-sensitive
		// against the tag map keys.
		String tagName = tag.substring(getTagPrefix().length() + 1);
		if (m_tagMap == null || !m_tagMap.containsKey(tagName))
			return false;
			
		return true;
	}
	
	/**
	 * Returns -1 for unknown names, which matches no case constant, so resolveTag then yields an
	 * empty string.
	 */
	protected int getTagIndex(String tag)
	{
		if (m_tagMap == null)
			return -1;

		Integer tagId = (Integer)m_tagMap.get(tag);
		if (tagId == null)
			return -1;
		return tagId.intValue();
	}

	protected Map m_tagMap = null;
}
