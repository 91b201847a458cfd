/*
 * Holds a receiveguid string and table name alongside a row id.
 */
package com.zaltador.invoice.businessobjects;

public class Syncreceive {
    public Integer id;
    public String receiveguid;
    public String nomtable;

}
