/*
 * Carries a boolean outcome together with a text message, both public and nullable.
 */
package com.zaltador.invoice.businesslogic.helper.wsresult;

public class Result {
    public Boolean result;
    public String message;
}
