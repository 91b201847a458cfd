/*
 * Holds one region's code, label, note and continent, with display helpers that turn the continent
 * text into a localized label. getDisplayName joins that continent label and the stored label with
 * " / ".
 */
package app.invoice.support;

import android.content.Context;

import com.zaltador.invoice.R;

public class RegionInfo {

    private String code;
    private String label;
    private String note;
    private String continent;

    /**
     * Compares the stored continent with six fixed English names and returns the matching string
     * resource from context; any other value gives "". The text is resolved through context, not
     * through the locale argument.
     */
    public String localizedContinent(Context context, String locale) {
        if (continent.equals("Asia")) {
            return context.getString(R.string.Asia);
        } else if (continent.equals("Africa")) {
            return context.getString(R.string.Africa);
        } else if (continent.equals("Europe")) {
            return context.getString(R.string.Europe);
        } else if (continent.equals("Oceania")) {
            return context.getString(R.string.Oceania);
        } else if (continent.equals("NorthAmerica")) {
            return context.getString(R.string.NorthAmerica);
        } else if (continent.equals("SouthAmerica")) {
            return context.getString(R.string.SouthAmerica);
        }
        return "";
    }

    public String getDisplayName(Context context, String locale) {
        // With continent "Europe" and label "France" the result is the localized continent
        // followed by " / France"; an unknown continent leaves the result starting with " / ".
        return localizedContinent(context, locale) + " / " + label;
    }

    public String getCode() {
        return code;
    }

    public String getLabel() {
        return label;
    }

    public void setContinent(String continent) {
        this.continent = continent;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setNote(String note) {
        this.note = note;
    }

}
