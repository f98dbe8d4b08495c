/*
 * Holds one configuration entry in four mutable fields: an identifier, a description, a value kept
 * as text and an IniType tag. The constructor passes every argument through its setter. Nothing
 * here parses the value or checks it against the tag.
 */
package com.lanbetor.m1.globals;

public class IniFileSetting
{
    public enum IniType
    {
        Boolean,
        Integer,
        Double,
        String
    }
    private String          description;
    private String          indentifier;
    /**
     * Stored as a raw string for every IniType; this class never converts it.
     */
    private String          value;
    private IniType         type;

    public IniFileSetting( String indentifier, String description, String value, IniType type )
    {
        setIndentifier( indentifier );
        setDescription( description );
        setValue( value );
        setType( type );
    }

    public String getDescription()
    {
        return description;
    }

    public void setDescription(String description)
    {
        this.description = description;
    }

    public String getIndentifier()
    {
        return indentifier;
    }

    public void setIndentifier(String indentifier)
    {
        this.indentifier = indentifier;
    }

    public String getValue()
    {
        return value;
    }

    public void setValue(String value)
    {
        this.value = value;
    }

    public IniType getType() {
        return type;
    }

    public void setType(IniType type) {
        this.type = type;
    }
}
