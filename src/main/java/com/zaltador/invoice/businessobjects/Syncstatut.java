/*
 * Holds a table name, a companyid and a Long timestamp; the FIELD_ constants give the matching
 * column names as strings.
 */
package com.zaltador.invoice.businessobjects;

public class Syncstatut {
    public Integer id;
    public String nomtable;
    public Integer companyid;
    public Long timestamp;

    public static final String FIELD_ID = "id";
    public static final String FIELD_NOMTABLE = "nomtable";
    public static final String FIELD_COMPANYID = "companyid";
    public static final String FIELD_TIMESTAMP = "timestamp";
}
