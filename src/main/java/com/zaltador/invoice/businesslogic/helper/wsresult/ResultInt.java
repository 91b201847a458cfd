/*
 * Carries a single nullable integer code in one public field.
 */
package com.zaltador.invoice.businesslogic.helper.wsresult;

public class ResultInt {
    public Integer code;
}
