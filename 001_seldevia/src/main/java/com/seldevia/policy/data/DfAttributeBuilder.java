package com.seldevia.policy.data;

import com.seldevia.com.DfClientX;
import com.seldevia.com.IDfClientX;
import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.client.IDfTypedObject;
import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.IDfId;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyVetoException;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
  * Describes a property of a type together with its lifecycle state
  * overrides. Attribute descriptions that are read from a data dictionary
  * will have their initial values set to those values reported by the
  * type description of the docbase.
  */

public class DfAttributeBuilder implements IDfAttributeBuilder, Serializable
{
    protected static final int MAX_LABEL_TEXT = 64;

    protected static final int MAX_HELP_TEXT = 255;

    protected static final int MAX_COMMENT_TEXT = 255;

    static final long serialVersionUID = 3398905726842797529L;

    protected transient int  m_javaRef = DfPolicyX.getJavaRef(); 
                                                // ref. number of DfPolicyXXX object

    private String m_attrName; 

    private int m_dataType; 

    private int m_attrLength; 

    private boolean m_bIsRepeating; 

    private boolean m_bIgnoreImmutable; 
    
    private boolean m_bIsRequired;

    private boolean m_bReadOnly; 

    private boolean m_bHidden; 

    private String m_labelText;

    private String m_helpText;

    private String m_commentText;

    protected transient IDfId m_bpId; 
                            // Id that describes the business policy applying
                            // to the type to which the attribute belongs; only
                            // set when the attribute is opened. (removed for serialization)

    private String m_strBpId; // [only for serialization]

    protected String m_stateName; 

    protected long m_isModified; 

    protected boolean m_bOpenedExistingAttr; 

    protected boolean m_bIsInherited; 

    protected boolean m_bIsOverride; 

    protected boolean m_bOverrideRemoved; 

    private boolean m_bIsDirty; 

    private boolean m_bVisible; 

    private boolean m_bRemoved; 

    private boolean m_bIsReadOnly; //< can not be modified

    protected transient DfTypeBuilder m_type; //< parent of this attribute

    protected transient IDfTypedObject m_attrDesc; 
                                        // describes the currently effective
                                        // attribute
                                        
    protected transient IDfTypedObject m_superAttrDesc; 
                                        // describes the types attribute
                                        // without any potential override

    protected transient IDfSession m_context = null; //< docbase to write to

    protected transient DfPropertyChangeSupport m_PropSupport = null;


    protected final static long object_deleted = 0x0001;

    protected final static long modified_IgnoreImmutable = 0x0002; 
                                                //< Boolean
    protected final static long modified_IsRequired = 0x0004; 
                                                //< Boolean
    protected final static long modified_ReadOnly = 0x0008; 
                                                //< Boolean
    protected final static long modified_Hidden = 0x0010; 
                                                //< Boolean
    protected final static long modified_LabelText = 0x0020; 
                                                //< String
    protected final static long modified_HelpText = 0x0040; 
                                                //< String
    protected final static long modified_CommentText = 0x0080;
                                                //< String
    protected final static long modified_AttrName = 0x0100;
                            // String; can not be changed once an existing
                            // attribute has been opened
    protected final static long modified_DataType = 0x0200; 
                                                //< data type code
    protected final static long modified_IsRepeating = 0x0400; 
                                                //< Boolean
    protected final static long modified_AttrLength = 0x0800;
                                                //< int
                                                

    
    DfAttributeBuilder( )
    {
       
        // The change support must exist before resetAttribute runs, because setIsReadOnly fires an
        // event through it.
        m_PropSupport = new DfPropertyChangeSupport( this );
        resetAttribute();

    }

    /**
     * Returns null until setDocbaseContext is called, and again after deserialization because the
     * session is transient.
     */
    public IDfSession getDocbaseContext( )
    {
        return m_context;
    }

    public void setDocbaseContext( IDfSession ctx )
        throws DfException
    {
        // A null session is rejected, so once set the context is never cleared through this
        // setter.
        if ( null == ctx )
        {
            throw new IllegalArgumentException( DfPolicyUtil.getPolicyResourceString("DM_POLICY_E_DOCBASE_NULL") );
        }

        IDfSession oldValue = m_context;
        m_context = ctx;

        m_PropSupport.firePropertyChange("DocbaseContext",
                                         oldValue, m_context);

    }

    /**
     * Undoes this attribute's own definition. Inherited attributes are left as they are. An opened
     * existing attribute falls back to its super description. A new attribute is only flagged
     * removed and hidden.
     */
    public void remove( ) throws DfException
    {
      
        // An inherited attribute carries no override of its own, so there is nothing to take away.
        if ( isInherited() ){
        	// remove is a no-op if this is an inherited attribute
            return;
        }
        

        if ( m_bOpenedExistingAttr )
        {
            // Restore the attribute back to its unoverriden state; the
            // attribute is also marked as being clean
            m_bIsInherited = true;
            // Swap back to the description without the override; the saved super description is
            // consumed and cleared.
            m_attrDesc = m_superAttrDesc;
            m_superAttrDesc = null;

            // update internal data
            readFromAttrDesc( );
            
            

            // if there were already overrides for this attribute force the
            // override to be removed when SetType/Alter is finally invoked
            if (m_bIsOverride)
            {
                // The override already exists in the docbase, so it stays dirty and
                // getAttributeModifier emits the NULL-reset clause instead of a normal modifier.
                m_bOverrideRemoved = true;
                m_bIsOverride = false;
                m_bIsDirty = true;
            }
            else
            {
                // Nothing was ever written for this attribute, so reverting to the super
                // description leaves nothing pending.
                markClean();
            }
        }
        else
        {
            // A never-written attribute is only flagged; getAttributeModifier then returns null
            // for it.
            m_bRemoved = true;
            setVisibility(false);
        }
        
       
               
    } // remove()

    public boolean isDirty( )
    {
        return m_bIsDirty;
    } // isDirty( )

    public boolean isRemoved( )
    {
        return m_bRemoved;
    } // isRemoved( )

    public boolean isInherited( )
    {
        return m_bIsInherited;
    } // isInherited( )

    public boolean isReadOnly( )
    {
        return m_bIsReadOnly;
    }

    //
    // properties

    public String getAttrName( )
    {
        return m_attrName;
    } // getAttrName( )

    /**
     * Allowed only before an existing attribute has been opened; afterwards the name identifies
     * the docbase attribute and is vetoed.
     */
    public void setAttrName( String attrName )
        throws PropertyVetoException
    {
        if (m_bOpenedExistingAttr)
            throw new PropertyVetoException( DfPolicyUtil.getPolicyResourceString("DM_POLICY_E_ATTRIBUTE_NOCHANGE"),
                                             new PropertyChangeEvent(this,
                                                                     "AttrName",
                                                                     m_attrName,
                                                                     attrName ));
        
        String oldValue = m_attrName;
        m_attrName = attrName;

        // notify listeners (veto is taken care of already)
        setModifiedFlag( modified_AttrName, oldValue, m_attrName );
    } // setAttrName(...)

    public int getAttrLength( )
    {
        return m_attrLength;
    } // getAttrLength(...)

    public void setAttrLength( int attrLength )
        throws PropertyVetoException
    {
        // An opened attribute may keep or grow its length but not shrink it; for example 32 to 64
        // passes and 32 to 16 is vetoed. New attributes accept any value.
        if (m_bOpenedExistingAttr && attrLength < m_attrLength)
            throw new PropertyVetoException( DfPolicyUtil.getPolicyResourceString("DM_POLICY_E_ATTRIBUTE_LENGTH_NODECREASE") + 
                                             getAttrLength() + ".",
                                             new PropertyChangeEvent(this,
                                                                     "AttrLength",
                                                                     new Integer (m_attrLength),
                                                                     new Integer (attrLength) ));

        int oldValue = m_attrLength;
        m_attrLength = attrLength;

        // notify listeners (veto is taken care of already)
        setModifiedFlag( modified_AttrLength, new Integer(oldValue), 
                         new Integer(m_attrLength) );
    } // setAttrLength(...)

    public int getDataType( )
    {
        return m_dataType;
    } // getDataType( )

    public void setDataType( int dataType )
        throws PropertyVetoException
    {
        // The type of an existing attribute is fixed; only new attributes may choose one.
        if (m_bOpenedExistingAttr)
            throw new PropertyVetoException( DfPolicyUtil.getPolicyResourceString("DM_POLICY_E_ATTRIBUTE_TYPECHANGE"),
                                             new PropertyChangeEvent(this,
                                                                     "DataType",
                                                                     new Integer(m_dataType),
                                                                     new Integer(dataType) ));

        // Only codes 0 to 5 are accepted, matching the cases getAttributeModifier can render;
        // anything else is vetoed and leaves the value untouched.
        switch (dataType)
        {
        case 0 : // boolean
        case 1 : // int
        case 2 : // char
        case 3 : // id
        case 4 : // date
        case 5 : // double
            int oldValue = m_dataType;
            m_dataType = dataType;

            // notify listeners (veto is taken care of already)
            setModifiedFlag( modified_DataType, new Integer(oldValue), 
                             new Integer(m_dataType) );
            break;
        default :
            throw new PropertyVetoException( DfPolicyUtil.getPolicyResourceString("DM_POLICY_E_ATTRIBUTE_TYPEINVALID"),
                                             new PropertyChangeEvent(this,
                                                                     "DataType",
                                                                     new Integer(m_dataType),
                                                                     new Integer(dataType) ));
        }
    } // setDataType(...)

    public boolean getIsRepeating( )
    {
        return m_bIsRepeating;
    } // getIsRepeating( )

    public void setIsRepeating( boolean bIsRepeating )
    {
   
        boolean oldValue = m_bIsRepeating;
        m_bIsRepeating = bIsRepeating;

        // Notify listeners (there is no possibility of a veto).
        setModifiedFlag( modified_IsRepeating, new Boolean(oldValue), 
                         new Boolean(m_bIsRepeating) );
                         
    } // setIsRepeating(...)

    public boolean getIgnoreImmutable( )
    {
        return m_bIgnoreImmutable;
    } // getIgnoreImmutable( )

    public void setIgnoreImmutable( boolean bVal )
    {
        boolean oldValue = m_bIgnoreImmutable;
        m_bIgnoreImmutable = bVal;

        // Notify listeners (there is no possibility of a veto).
        setModifiedFlag( modified_IgnoreImmutable, new Boolean(oldValue), 
                         new Boolean(m_bIgnoreImmutable) );
    } // setIgnoreImmutable(...)

    public boolean getIsRequired( )
    {
        return m_bIsRequired;
    } // getIsRequired( )

    public void setIsRequired( boolean bVal )
    {
        boolean oldValue = m_bIsRequired;
        m_bIsRequired = bVal;

        // Notify listeners (there is no possibility of a veto).
        setModifiedFlag( modified_IsRequired, new Boolean(oldValue), 
                         new Boolean(m_bIsRequired) );
    } // setIsRequired(...)

    public boolean getReadOnly( )
    {
        return m_bReadOnly;
    } // getReadOnly( )

    public void setReadOnly( boolean bVal )
    {
        boolean oldValue = m_bReadOnly;
        m_bReadOnly = bVal;

        // Notify listeners (there is no possibility of a veto).
        setModifiedFlag( modified_ReadOnly, new Boolean(oldValue), 
                         new Boolean(m_bReadOnly) );
    } // setReadOnly(...)

    public boolean getHidden( )
    {
        return m_bHidden;
    } // getHidden( )

    public void setHidden( boolean bVal )
    {
        boolean oldValue = m_bHidden;
        m_bHidden = bVal;

        // Notify listeners (there is no possibility of a veto).
        setModifiedFlag( modified_Hidden, new Boolean(oldValue),
                           new Boolean(m_bHidden) );
    } // setHidden(...)

    public String getLabelText( )
    {
        return m_labelText;
    } // getLabelText( )

    public void setLabelText( String labelText )
        throws PropertyVetoException
    {
        // The text must not be null, since length() is called on it before any check; at most 64
        // characters.
        if (labelText.length() > MAX_LABEL_TEXT)
            throw new PropertyVetoException( DfPolicyUtil.getPolicyResourceString("DM_POLICY_E_LABEL_TEXT") + 
                                             MAX_LABEL_TEXT,
                                             new PropertyChangeEvent(this,
                                                                     "LabelText",
                                                                     m_labelText,
                                                                     labelText ));

        String oldValue = m_labelText;
        m_labelText = labelText;

        // notify listeners (veto is taken care of already)
        setModifiedFlag( modified_LabelText, oldValue, m_labelText );
    } // setLabelText(...)

    public String getHelpText( )
    {
        return m_helpText;
    } // getHelpText( )

    public void setHelpText( String helpText )
        throws PropertyVetoException
    {
        // Must not be null; at most 255 characters.
        if (helpText.length() > MAX_HELP_TEXT)
            throw new PropertyVetoException( DfPolicyUtil.getPolicyResourceString("DM_POLICY_E_HELP_TEXT") +
                                             MAX_HELP_TEXT,
                                             new PropertyChangeEvent(this,
                                                                     "HelpText",
                                                                     m_helpText,
                                                                     helpText ));

        String oldValue = m_helpText;
        m_helpText = helpText;

        // notify listeners (veto is taken care of already)
        setModifiedFlag( modified_HelpText, oldValue, m_helpText );
    } // setHelpText(...)

    public String getCommentText( )
    {
        return m_commentText;
    } // getCommentText( )

    public void setCommentText( String commentText )
        throws PropertyVetoException
    {
        // Must not be null; at most 255 characters.
        if (commentText.length() > MAX_COMMENT_TEXT)
            throw new PropertyVetoException( DfPolicyUtil.getPolicyResourceString("DM_POLICY_E_COMMENT_TEXT") + 
                                             MAX_COMMENT_TEXT,
                                             new PropertyChangeEvent(this,
                                                                     "CommentText",
                                                                     m_commentText,
                                                                     commentText ));

        String oldValue = m_commentText;
        m_commentText = commentText;

        // notify listeners (veto is taken care of already)
        setModifiedFlag( modified_CommentText, oldValue, m_commentText );
    } // setCommentText(...)

    public boolean getVisibility( )
    {
        return m_bVisible;
    } // getVisibility( )

    /**
     * Visibility is not a tracked override, so it fires an event without marking the attribute
     * dirty.
     */
    void setVisibility( boolean bVisible )
    {
        boolean oldValue = m_bVisible;
        m_bVisible = bVisible;

        // notify listeners (there is no possibility of a veto)
        m_PropSupport.firePropertyChange("Visibility",
                                         new Boolean(oldValue), new Boolean(m_bVisible));
    } // setVisibility(...)

    public void addPropertyChangeListener(
                                          PropertyChangeListener l )
    {
        m_PropSupport.addPropertyChangeListener(l);
    } // add( PropertyChangeListener )

    public void removePropertyChangeListener(
                                             PropertyChangeListener l )
    {
        m_PropSupport.removePropertyChangeListener(l);
    } // remove( PropertyChangeListener )

    public void addIDfPropertyChangeListener( IDfPropertyChangeListener listener,  String propertyName )
    {
       m_PropSupport.addIDfPropertyChangeListener(listener, propertyName);
    }

    public void removeIDfPropertyChangeListener( IDfPropertyChangeListener listener,  String propertyName )
    {
       m_PropSupport.removeIDfPropertyChangeListener(listener, propertyName);
    }

    public int getJavaRef( )
    {
        return m_javaRef;
    }// getJavaRef()

    //
    // Package private methods

    void open( String attrName, DfTypeBuilder type)
        throws DfException
    {
        // A null type is rejected; a null name is allowed and simply skips the existence lookup.
        if (type == null)
            throw new IllegalArgumentException();

        // initialize the name of the attribute first
        this.m_attrName = attrName;
        this.m_PropSupport.firePropertyChange( "AttrName",
                                               null, this.m_attrName );

        this.m_type = type;

        // determine whether the parent type is read-only or not ASAP because
        // other data depends on it.
        m_bIsReadOnly = this.m_type.isReadOnly();

        // check if the attribute exists before more attempt to read its
        // definition
        if (this.m_attrName != null && this.m_type.AttrExists(this.m_attrName))
        {
            this.m_dataType = this.m_type.getAttrType(this.m_attrName);
            // The old value 6 lies outside the accepted codes 0 to 5, so it always differs from
            // the loaded type.
            m_PropSupport.firePropertyChange("DataType",
                                             new Integer(6), new Integer(m_dataType));

            this.m_bIsRepeating = this.m_type.isAttrRepeating(this.m_attrName);
            // The negated value is passed as the old one, so old and new always differ for
            // listeners.
            m_PropSupport.firePropertyChange("IsRepeating",
                                             new Boolean(!m_bIsRepeating), new Boolean(m_bIsRepeating));

            this.m_attrLength = this.m_type.getAttrLength(this.m_attrName);
            m_PropSupport.firePropertyChange("AttrLength",
                                             new Integer(0), new Integer(m_attrLength));

            // check whether this attribute is inherited
            this.m_bIsInherited = this.m_type.isAttrInherited(this.m_attrName);
            m_PropSupport.firePropertyChange("Inherited",
                                             new Boolean(!m_bIsInherited), new Boolean(m_bIsInherited));

            // read the attribute definition values from the parent
            this.m_bpId = this.m_type.getBPId();
            // The policy id and state must be set before readFromAttrDesc, because setupAttrDesc
            // chooses the description from them.
            this.m_stateName = this.m_type.getStateName();

            // --> recover the pretty-print values too
            readFromAttrDesc();

            // set the flags
            this.m_bOpenedExistingAttr = true;
        }
    } // open(...)

    /**
     * Builds the attribute clause of the type-altering command. It returns null for a removed
     * attribute and a NULL-reset clause when the override was dropped. Otherwise it returns the
     * name, an optional type and REPEATING keyword, and a parenthesised list of SET settings.
     */
    String getAttributeModifier( boolean allAttrs )
        throws DfException
    {
        String command = null;
        // The flags are restored before returning, so the allAttrs expansion never leaks into
        // later calls.
        long saveModified = m_isModified;

        if (this.m_bRemoved)
        {
            return null;
        }
        else if (m_bOverrideRemoved)
        {
            return constructOverrideRemovalQuery();
        }

        // When requested, treat every override as modified so that all of
        // them are written; the original flags are restored at the end.
        if (allAttrs)
            m_isModified = -2; // all flags except object_deleted

        command = getAttrName() + " ";

        // now process each override in order
        if (isModified(modified_DataType))
        {
            switch (getDataType())
            {
            case 0: // boolean
                command += "BOOLEAN ";
                break;

            case 4: // date
                command += "DATE ";
                break;

            case 3: // id
                command += "ID ";
                break;

            case 1: // int
                command += "INT ";
                break;

            case 2: // char
                command += "CHAR(" + getAttrLength() + ") ";
                break;

            case 5: // double
                command += "DOUBLE ";
                break;
            }
        }

        // a length change alone still needs the full CHAR(n) specification
        if (!isModified(modified_DataType) && isModified(modified_AttrLength))
        {
            // if datatype char
            if (2 == getDataType())
                command += "CHAR(" + getAttrLength() + ") ";
        }

        // Only a change to repeating is emitted; turning it off adds nothing.
        if (isModified(modified_IsRepeating) && getIsRepeating())
        {
            command += "REPEATING ";
        }

        // now tag on the override settings (these may be adjusted by the
        // "allAttrs" param)
        String tempCommand = null;
        // A setting is written when it changed, or when the description's i_ flag is false,
        // meaning the value is set at this level rather than inherited.
        if (isModified(modified_IgnoreImmutable)
            || !m_attrDesc.getBoolean("i_ignore_immutable"))
        {
            // tempCommand stays null until the first setting, so each later one knows whether it
            // needs a ", " separator.
            if (null == tempCommand)
                tempCommand = "";

            tempCommand += "SET ignore_immutable = ";
            if (getIgnoreImmutable())
                tempCommand += "TRUE";
            else
                tempCommand += "FALSE";
        }

        if (isModified(modified_IsRequired)
            || !m_attrDesc.getBoolean("i_is_required"))
        {
            if (null == tempCommand)
                tempCommand = "";
            else
                tempCommand += ", ";

            tempCommand += "SET is_required = ";
            if (getIsRequired())
                tempCommand += "TRUE";
            else
                tempCommand += "FALSE";
        }

        if (isModified(modified_ReadOnly) || !m_attrDesc.getBoolean("i_read_only"))
        {
            if (null == tempCommand)
                tempCommand = "";
            else
                tempCommand += ", ";

            tempCommand += "SET read_only = ";
            if (getReadOnly())
                tempCommand += "TRUE";
            else
                tempCommand += "FALSE";
        }

        if (isModified(modified_Hidden) || !m_attrDesc.getBoolean("i_is_hidden"))
        {
            if (null == tempCommand)
                tempCommand = "";
            else
                tempCommand += ", ";

            tempCommand += "SET is_hidden = ";
            if (getHidden())
                tempCommand += "TRUE";
            else
                tempCommand += "FALSE";
        }

        if (isModified(modified_LabelText) || !m_attrDesc.getBoolean("i_label_text"))
        {
            if (null == tempCommand)
                tempCommand = "";
            else
                tempCommand += ", ";

            // Quotes are doubled so the text survives inside the DQL literal, e.g. O'Brien becomes
            // 'O''Brien'.
            tempCommand += "SET label_text = '" + escapeQuotes(getLabelText()) + "'";
        }

        if (isModified(modified_HelpText) || !m_attrDesc.getBoolean("i_help_text"))
        {
            if (null == tempCommand)
                tempCommand = "";
            else
                tempCommand += ", ";

            tempCommand += "SET help_text = '" + escapeQuotes(getHelpText()) + "'";
        }

        if (isModified(modified_CommentText) || !m_attrDesc.getBoolean("i_comment_text"))
        {
            if (null == tempCommand)
                tempCommand = "";
            else
                tempCommand += ", ";

            tempCommand += "SET comment_text = '" + escapeQuotes(getCommentText()) + "'";
        }

        // Example result: "title CHAR(32) ( SET is_required = TRUE, SET label_text = 'Title' )".
        // With no settings the parentheses are left out.
        if (tempCommand != null)
            command += "( " + tempCommand + " )";

        m_isModified = saveModified;
        return command;
    } // getAttributeModifier(...)

    // Update internal data definitions to indicate that this object
    // has been written to docbase and is no longer dirty.
    void markClean( )
    {
        // mask all lifecycle override flags
        m_isModified = 0;
        // mask the dirty bit
        m_bIsDirty = false;

    } // markClean( )

    //
    // Protected methods

    // Set the flags and update internal data that indicates that this
    // attribute is now dirty and is no longer inherited from the super type.
    protected void markDirty( )
    {
        // Set the dirty bit
        m_bIsDirty = true;

        // Unset the inherited bit (keeping the old description around for
        // the sake of being able to restore it
        if (isInherited())
        {
            // clear the override removal flag (if set)
            if (m_bOverrideRemoved)
            {
                // If the attribute was edited again after remove(), the override is kept instead
                // of being deleted. -2 marks every override so the whole setting set is rewritten.
                m_bOverrideRemoved = false;
                m_bIsOverride = true;
                m_isModified = -2;
            }

            // mask the inherited flag
            setInheritedFlag(false);

            // save the current attr desc for possible future need
            m_superAttrDesc = m_attrDesc;
        }
    } // markDirty( )

    //
    // private methods

    // read values from the docbase that represent the current
    // lifecycle/super/this type's settings.
    private void readFromAttrDesc( )
        throws DfException
    {
        // Reading the new value from the persistent store
        if (this.m_attrDesc == null)
        {
            // The description is fetched lazily; setupAttrDesc needs the policy id and state name
            // from open() to choose it.
            setupAttrDesc();
        }

        m_bIgnoreImmutable = this.m_attrDesc.getBoolean("ignore_immutable");
        m_PropSupport.firePropertyChange("IgnoreImmutable",
                                       new Boolean(!m_bIgnoreImmutable), new Boolean(m_bIgnoreImmutable));


        m_bIsRequired = this.m_attrDesc.getBoolean("is_required");
        m_PropSupport.firePropertyChange("IsRequired",
                                       new Boolean(!m_bIsRequired), new Boolean(m_bIsRequired));

        m_bReadOnly = this.m_attrDesc.getBoolean("read_only");
        m_PropSupport.firePropertyChange("ReadOnly",
                                       new Boolean(!m_bReadOnly), new Boolean(m_bReadOnly));

        m_bHidden = this.m_attrDesc.getBoolean("is_hidden");
        m_PropSupport.firePropertyChange("Hidden",
                                       new Boolean(!m_bHidden), new Boolean(m_bHidden));

        m_labelText = this.m_attrDesc.getString("label_text");
        m_PropSupport.firePropertyChange("LabelText",
                                       null, m_labelText);
        m_helpText = this.m_attrDesc.getString("help_text");
        m_PropSupport.firePropertyChange("HelpText",
                                       null, m_helpText);
        m_commentText = this.m_attrDesc.getString("comment_text");
        m_PropSupport.firePropertyChange("CommentText",
                                       null, m_commentText);
    } // readFromAttrDesc( )

    // setup the definition of the current attribute definition
    // this method assumes that the type object is the parent
    // of the current attribute object
    private void setupAttrDesc( )
        throws DfException
    {
        // With a policy and a state, the state-specific description is used. Otherwise the plain
        // type description is used.
        if (m_bpId != null && m_stateName != null)
        {
            // check if the attribute exists in the current state
            this.m_attrDesc = this.m_context.getTypeDescription(this.m_type.getTypeName(), this.m_attrName,
                                                                this.m_bpId, this.m_stateName);

            // check if this is or was overriden at the state
            if (this.m_type.isThereStateOverride()
                && (!this.m_attrDesc.getBoolean("i_read_only")
                    || !this.m_attrDesc.getBoolean("i_is_required")
                    || !this.m_attrDesc.getBoolean("i_is_hidden")
                    || !this.m_attrDesc.getBoolean("i_ignore_immutable")
                    || !this.m_attrDesc.getBoolean("i_label_text")
                    || !this.m_attrDesc.getBoolean("i_help_text") || !this.m_attrDesc.getBoolean("i_comment_text")))
            {
                // remove the inherited flag (if set)
                setInheritedFlag(false);
                // mark currently this item as a new override (if in update
                // mode)
                this.m_bIsOverride = true;
                this.m_bIsDirty = true;
            }
            else
            {
                // no override at the state: the attribute is inherited
                setInheritedFlag(true);
                this.m_bIsOverride = false;
            }

            // retrieve the definition of the super entity
            if (!isInherited())
                this.m_superAttrDesc = this.m_context.getTypeDescription(this.m_type.getTypeName(), this.m_attrName,
                                                                         null, null);
            else
                this.m_superAttrDesc = null;
        }
        else
        {
            // attribute is inherited, there is no base policy definition
            this.m_attrDesc = this.m_context.getTypeDescription(this.m_type.getTypeName(), this.m_attrName, null, null);
            setInheritedFlag(true);
            this.m_superAttrDesc = null;
        }

    } // setupAttrDesc( )

    // construct the SetType command to remove all overrides for this attribute
    private String constructOverrideRemovalQuery( )
    {
        StringBuilder sbBuffer = new StringBuilder();
        sbBuffer.append(getAttrName()).append(" (");
        sbBuffer.append("SET ignore_immutable = NULL, ");
        sbBuffer.append("SET is_required = NULL, ");
        sbBuffer.append("SET read_only = NULL, ");
        sbBuffer.append("SET is_hidden = NULL, ");
        sbBuffer.append("SET label_text = NULL, ");
        sbBuffer.append("SET help_text = NULL, ");
        sbBuffer.append("SET comment_text = NULL");
        sbBuffer.append(")");
        return sbBuffer.toString();
    } // constructOverrideRemovalQuery( )

    // doubles single quotes so the text can be placed in a quoted DQL literal
    private static String escapeQuotes( String text )
    {
        // Null passes through unchanged; it is then concatenated as the text null inside the
        // quotes.
        if (text == null)
            return null;
        return text.replace("'", "''");
    } // escapeQuotes(...)

    // internal set method, does not take care of dirty state
    private void setInheritedFlag( boolean value )
    {
        boolean oldValue = m_bIsInherited;
        m_bIsInherited = value;
        // notify listeners (there is no possibility of a veto)
        m_PropSupport.firePropertyChange("Inherited",
                                       new Boolean(oldValue), new Boolean(m_bIsInherited));

    } // setInheritedFlag(...)

    //------------------------------------------------------------------------
    //
    // Methods that provide support for serialization.
    // 
    private void writeObject( ObjectOutputStream oos )
      throws IOException
    {

      // IDfId is transient, so its string form is stored in the serialized field instead.
      if(m_bpId!=null)
        m_strBpId = m_bpId.getId();
      else
        m_strBpId = null; 

      oos.defaultWriteObject();

    } 

   /**
    * Reset transient data members that do not survive serialization.
    */  
    private void readObject( ObjectInputStream ois )
      throws IOException, ClassNotFoundException
    {
      ois.defaultReadObject();

      // The session, parent type and descriptions are not restored; they stay null until the
      // builder is set up again.
      if(m_strBpId!=null) // set transient data members not restored during default read
      {
        IDfClientX clientX = new DfClientX();
        m_bpId = clientX.getId(m_strBpId);      
      }
      else
        m_bpId = null;

     // A fresh reference number is taken, so a deserialized copy never shares the number of its
     // source.
     m_javaRef = DfPolicyX.getJavaRef(); // ref. number of DfPolicyXXX object
                                         //   => transient data member

     m_PropSupport = new DfPropertyChangeSupport( this );

    }

    /**
     * Private because the read-only state follows the parent type and is not a user-editable
     * override.
     */
    private void setIsReadOnly( boolean rdonly )
    {
        boolean oldValue = m_bIsReadOnly;
        m_bIsReadOnly = rdonly;
        m_PropSupport.firePropertyChange("ReadOnly",
                                       new Boolean(oldValue), new Boolean(m_bIsReadOnly));

    } // setIsReadOnly(...)
    
    protected boolean isModified( long lifecycleOverride )
    {
        // True if any bit of the given mask is set in m_isModified.
        return (0 != (lifecycleOverride & m_isModified));
    } 


    protected void setModifiedFlag( long lifecycleOverride, Object oldValue, 
                                    Object newValue )
    {
        // Equal values, including two nulls, are ignored, so setting a property to its current
        // value neither marks it dirty nor fires an event.
        if(oldValue == null ? newValue != null : !oldValue.equals(newValue) )
        { 
          m_isModified |= lifecycleOverride;
          markDirty();
          m_PropSupport.firePropertyChange(getPropertyName(lifecycleOverride),
                                       oldValue, newValue);
        }
        
    }


    /**
     * Expects exactly one modified_ flag; combined masks or object_deleted map to "UNKNOWN".
     */
    protected String getPropertyName(long lifecycleOverride )
    {
        String propertyName=new String("UNKNOWN");
              
        if(lifecycleOverride == modified_IgnoreImmutable ) 
            propertyName="IgnoreImmutable";
        else if(lifecycleOverride == modified_IsRequired )
            propertyName="IsRequired";
        else if (lifecycleOverride == modified_ReadOnly )
            propertyName="ReadOnly";
        else if(lifecycleOverride == modified_Hidden )
            propertyName="Hidden";        
        else if(lifecycleOverride == modified_LabelText )
            propertyName="LabelText";        
        else if(lifecycleOverride == modified_HelpText )
            propertyName="HelpText";
        else if(lifecycleOverride == modified_CommentText )
            propertyName="CommentText";
        else if(lifecycleOverride == modified_AttrName )
            propertyName="AttrName";
        else if(lifecycleOverride == modified_DataType )
            propertyName="DataType";
        else if(lifecycleOverride == modified_IsRepeating )
            propertyName="IsRepeating";    
        else if(lifecycleOverride == modified_AttrLength )
            propertyName="AttrLength";           
           

        return propertyName;



    }

    
    /**
     * Puts the builder in its "new attribute" state: visible, not inherited, no overrides, nothing
     * pending.
     */
    private void resetAttribute() 
    {
        m_bIgnoreImmutable    = false;
        m_bIsRequired         = false; 
        m_bReadOnly           = false;
        m_bHidden             = false;
        m_labelText           = null;
        m_helpText            = null;
        m_commentText         = null;
        m_attrDesc            = null; 
        m_superAttrDesc       = null;
        m_attrName            = null; 
        m_isModified          = 0x0000000000000000;                
        setIsReadOnly( false );
        m_bIsDirty            = false; 
        m_bOpenedExistingAttr = false;
        m_bIsInherited        = false;
        m_bIsOverride         = false;
        m_bOverrideRemoved    = false;
        m_bRemoved            = false;
        m_bVisible=true;                      // visible by default
        m_bpId              = null; 
        m_strBpId           = null; 
    }


}
