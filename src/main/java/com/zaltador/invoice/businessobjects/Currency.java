/*
 * Holds a currency's ISO code, name, symbol and integer priority, set field by field or through
 * the full constructor.
 */
package com.zaltador.invoice.businessobjects;

public class Currency {

    public String iso3;
    public String name;
    public String symbol;
    public Integer priority;

    public Currency() {

    }

    public Currency(String iso3, String name, String symbol, Integer priority) {
        this.iso3 = iso3;
        this.name = name;
        this.symbol = symbol;
        this.priority = priority;
    }
}
