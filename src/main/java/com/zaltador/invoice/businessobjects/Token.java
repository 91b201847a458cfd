/*
 * Pairs an int code, zero by default, with a token string.
 */
package com.zaltador.invoice.businessobjects;

public class Token {

    public int code;
    public String token;

}
