/*
 * Holds one queued outgoing change: its ids, a table name, an object guid, a data string and an
 * action of STATUT_CREATEORINSERT (0) or STATUT_DELETE (1).
 */
package com.zaltador.invoice.businessobjects;

public class Sendbox {

    public static final Integer STATUT_CREATEORINSERT=0;
    public static final Integer STATUT_DELETE=1;

    public Integer id;
    public String sendguid;
    public String lastupdated;
    public String nomtable;
    public String objectguid;
    public String data;
    public Integer action;
}
