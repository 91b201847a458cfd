package com.zaltador.invoice.businessobjects;

/**
 * Table parameter: one setting, keyed by its name, with its value as text.
 */
public class Parameter {

    public String name;
    public String value;

    public Parameter() {
    }

    public Parameter(String name, String value) {
        this.name = name;
        this.value = value;
    }
}
