/*
 * Loads the countries localized for the current language code and sorts them in place by display
 * name, ignoring case, with the activity supplying both the language and the context used to build
 * each name.
 */
package app.invoice.support;

import android.app.Activity;
import android.content.Context;

import app.dao.CountryDao;
import com.zaltador.invoice.businesslogic.helper.AppDatabase;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CountrySorter {

	private Activity activity;

	public  CountrySorter(Activity activity) {
		this.activity = activity;
	}


	public List listSorted(AppDatabase database, CountryDao countryDao) {
		// The code comes from the activity's current resources, so it follows any language set
		// through LocaleHelper, with "iw" given as "he".
		String code = LocaleHelper.getLanguageCode(activity);
		return sortByLabel(countryDao.findLocalizedCountries(code), activity, code);
	}

	/**
	 * Sorts the given list itself and returns that same list; its elements are compared as
	 * RegionInfo.
	 */
	public List sortByLabel(List data, final Context context, final String code) {
		Collections.sort(data, new Comparator<RegionInfo>() {
			@Override
			public int compare(RegionInfo left, RegionInfo right) {
				return String.CASE_INSENSITIVE_ORDER.compare(left.getDisplayName(context, code), right.getDisplayName(context, code));
			}
		});
		return data;
	}

}
