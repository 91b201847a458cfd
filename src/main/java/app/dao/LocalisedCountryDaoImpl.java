package app.dao;

import com.zaltador.invoice.businessobjects.LocalisedCountry;

import java.util.Collections;
import java.util.List;

/**
 * Maps LocalisedCountry to the table `localized_country`. The table is spelled with a z while the
 * class uses an s, and every SQL string here must keep the table's spelling.
 */
public final class LocalisedCountryDaoImpl extends LocalisedCountryDao {
    private final l0.q_2 db;

    private final l0.i_2 insertAdapter;

    private final l0.h_2 deleteAdapter;

    private final l0.h_2 updateAdapter;

    public LocalisedCountryDaoImpl(l0.q_2 __db) {
        this.db = __db;
        this.insertAdapter = new l0.i_2(__db) {
            @Override
            protected String e() {
                // OR IGNORE skips a row that breaks a constraint, such as an existing id, instead
                // of failing. Placeholders 1 to 5 follow the column list, and the bind order below
                // must match it.
                return "INSERT OR IGNORE INTO `localized_country` (`id`,`countryId`,`lang`,`iso3`,`nameloc`) VALUES (?,?,?,?,?)";
            }

            @Override
            protected void i(o0.k_2 stmt, Object value) {
                bind(stmt, (LocalisedCountry) value);
            }

            protected void bind(o0.k_2 stmt, LocalisedCountry value) {
                if (value.id == null) {
                    stmt.J(1);
                } else {
                    stmt.m0(1, value.id);
                }
                if (value.countryId == null) {
                    stmt.J(2);
                } else {
                    stmt.m0(2, value.countryId);
                }
                if (value.lang == null) {
                    stmt.J(3);
                } else {
                    stmt.t(3, value.lang);
                }
                if (value.iso3 == null) {
                    stmt.J(4);
                } else {
                    stmt.t(4, value.iso3);
                }
                if (value.nameloc == null) {
                    stmt.J(5);
                } else {
                    stmt.t(5, value.nameloc);
                }
            }
        };
        this.deleteAdapter = new l0.h_2(__db) {
            @Override
            protected String e() {
                // A null id compares as `id = NULL`, which no row satisfies.
                return "DELETE FROM `localized_country` WHERE `id` = ?";
            }

            @Override
            protected void i(o0.k_2 stmt, Object value) {
                bind(stmt, (LocalisedCountry) value);
            }

            protected void bind(o0.k_2 stmt, LocalisedCountry value) {
                if (value.id == null) {
                    stmt.J(1);
                } else {
                    stmt.m0(1, value.id);
                }
            }
        };
        this.updateAdapter = new l0.h_2(__db) {
            @Override
            protected String e() {
                // There are six placeholders: 1 to 5 feed SET in column order, and 6 is the WHERE
                // id. A null id therefore updates nothing. OR ABORT makes a constraint violation
                // an error.
                return "UPDATE OR ABORT `localized_country` SET `id` = ?,`countryId` = ?,`lang` = ?,`iso3` = ?,`nameloc` = ? WHERE `id` = ?";
            }

            @Override
            protected void i(o0.k_2 stmt, Object value) {
                bind(stmt, (LocalisedCountry) value);
            }

            protected void bind(o0.k_2 stmt, LocalisedCountry value) {
                if (value.id == null) {
                    stmt.J(1);
                } else {
                    stmt.m0(1, value.id);
                }
                if (value.countryId == null) {
                    stmt.J(2);
                } else {
                    stmt.m0(2, value.countryId);
                }
                if (value.lang == null) {
                    stmt.J(3);
                } else {
                    stmt.t(3, value.lang);
                }
                if (value.iso3 == null) {
                    stmt.J(4);
                } else {
                    stmt.t(4, value.iso3);
                }
                if (value.nameloc == null) {
                    stmt.J(5);
                } else {
                    stmt.t(5, value.nameloc);
                }
                // The id is bound again as the sixth parameter, for the WHERE clause.
                if (value.id == null) {
                    stmt.J(6);
                } else {
                    stmt.m0(6, value.id);
                }
            }
        };
    }

    @Override
    public long insert(final LocalisedCountry localisedCountry) {
        this.db.d();
        this.db.e();
        try {
            final long _result = this.insertAdapter.j(localisedCountry);
            this.db.B();
            return _result;
        } finally {
            this.db.j();
        }
    }

    @Override
    public Long[] insertAll(final LocalisedCountry[] entities) {
        this.db.d();
        this.db.e();
        try {
            // The whole array goes through one e()/j() bracket. B() is reached only if k returns
            // normally.
            final Long[] _result = this.insertAdapter.k(entities);
            this.db.B();
            return _result;
        } finally {
            this.db.j();
        }
    }

    @Override
    public void update(final LocalisedCountry localisedCountry) {
        this.db.d();
        this.db.e();
        try {
            this.updateAdapter.j(localisedCountry);
            this.db.B();
        } finally {
            this.db.j();
        }
    }

    // This DAO needs no type converters
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
