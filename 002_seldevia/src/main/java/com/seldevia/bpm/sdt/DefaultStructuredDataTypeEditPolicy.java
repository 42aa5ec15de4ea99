package com.seldevia.bpm.sdt;

/**
 * A default implementation of StructuredDataTypeEditPolicy whose
 * answers are fixed by the constructor parameters:<br><br>
 *
 * <ol>
 * <li>Can attributes be added to an SDT?</li>
 * <li>Can attributes be removed from an SDT?</li>
 * <li>Can an SDT be renamed?</li>
 * <li>Can an SDT be deleted?</li>
 * </ol>
 */

public class DefaultStructuredDataTypeEditPolicy
    implements StructuredDataTypeEditPolicy
{
    /**
     * Each flag is final, so every answer is fixed for the life of the object.
     */
    private final boolean canAddAttr;
    private final boolean canRemoveAttr;
    private final boolean canRenameAttr;
    private final boolean canDeleteAttr;

    /**
     * The arguments map in order to canAddAttribute, canRemoveAttribute, canRenameSDT and
     * canDeleteSDT.
     */
    public DefaultStructuredDataTypeEditPolicy(
                                               boolean canAddAttr,
                                               boolean canRemoveAttr,
                                               boolean canRenameAttr,
                                               boolean canDeleteAttr)
    {
        this.canAddAttr = canAddAttr;
        this.canRemoveAttr = canRemoveAttr;
        this.canRenameAttr = canRenameAttr;
        this.canDeleteAttr = canDeleteAttr;
    }

    /**
     * The SDT and attribute names are ignored, so every SDT gets the same answer.
     */
    public boolean canAddAttribute(String aSdtName, String attrName)
    {
        return (canAddAttr);
    }

    public boolean canRemoveAttribute(String aSdtName, String attrName)
    {
        return (canRemoveAttr);
    }

    /**
     * Answers from the third constructor flag for every SDT name.
     */
    public boolean canRenameSDT(String aSdtName)
    {
        return (canRenameAttr);
    }

    /**
     * Answers from the fourth constructor flag, whichever SDT is named.
     */
    public boolean canDeleteSDT(String aSdtName)
    {
        return (canDeleteAttr);
    }
}
