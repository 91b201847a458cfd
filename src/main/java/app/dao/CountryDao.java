/*
 * Declares lookups of a country by two- or three-letter code, and a localized country listing
 * returned as RegionInfo rows.
 */
package app.dao;

import com.zaltador.invoice.businessobjects.Country;

import java.util.List;

import app.invoice.support.RegionInfo;

public abstract class CountryDao extends BaseDao {
    public abstract List<RegionInfo> findLocalizedCountries(String language);

    public abstract Country findByIso2(String iso2);

    public abstract Country findByIso3(String iso3);
}
