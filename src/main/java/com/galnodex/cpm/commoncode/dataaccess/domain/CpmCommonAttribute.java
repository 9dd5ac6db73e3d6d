package com.galnodex.cpm.commoncode.dataaccess.domain;

/**
 * A name and value pair, as stored for users, profiles and tokens.
 */
public class CpmCommonAttribute {
    private String name;
    private String value;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /**
     * A field never set prints as "null", e.g. "Attribute[name(nickname), value(null)]".
     */
    public String toString() {
        return "Attribute[" + "name(" + name + "), " + "value(" + value + ")]";
    }
}
