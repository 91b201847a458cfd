/*
 * Binds the generic BaseDao to LocalisedCountry and adds no queries of its own.
 */
package app.dao;

import com.zaltador.invoice.businessobjects.LocalisedCountry;

public abstract class LocalisedCountryDao extends BaseDao<LocalisedCountry> {}
