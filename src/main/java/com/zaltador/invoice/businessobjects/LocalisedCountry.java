/*
 * Holds one country's name in one language, linked by countryId and ISO3 code; the four-argument
 * constructor leaves id null.
 */
package com.zaltador.invoice.businessobjects;

public class LocalisedCountry {

    public Integer id;
    public Integer countryId;
    public String lang;
    public String iso3;
    public String nameloc;

    public LocalisedCountry(Integer countryId, String lang, String iso3, String nameloc) {
        this.countryId = countryId;
        this.lang = lang;
        this.iso3 = iso3;
        this.nameloc = nameloc;
    }

    public LocalisedCountry() {

    }
}
