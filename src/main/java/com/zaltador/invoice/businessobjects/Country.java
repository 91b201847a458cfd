/*
 * Holds one country's continent, name, ISO codes, currency, a VAT label with up to four rates and
 * a report format string. The full constructor copies each argument into the field of the same
 * name.
 */
package com.zaltador.invoice.businessobjects;

public class Country {
    public Integer id;
    public String continent;
    public String name;
    public String iso2;
    public String iso3;
    public String currency;
    public String vatname;
    public Double vat1;
    public Double vat2;
    public Double vat3;
    public Double vat4;
    public String reportFormat;

    /**
     * Leaves every field null, for callers that fill fields one at a time.
     */
    public Country() {
    }

    public Country(Integer id, String continent, String name, String iso2, String iso3, String currency, String vatname, Double vat1, Double vat2, Double vat3, Double vat4, String reportFormat) {
        this.id = id;
        this.continent = continent;
        this.name = name;
        this.iso2 = iso2;
        this.iso3 = iso3;
        this.currency = currency;
        this.vatname = vatname;
        this.vat1 = vat1;
        this.vat2 = vat2;
        this.vat3 = vat3;
        this.vat4 = vat4;
        this.reportFormat = reportFormat;
    }
}
