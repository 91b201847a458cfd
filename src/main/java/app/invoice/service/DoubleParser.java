/*
 * Parses decimal text with a comma or a point as separator, e.g. "3,5" gives 3.5; unparseable text
 * gives 0.0.
 */
package app.invoice.service;

public abstract class DoubleParser {

    public static Double parseDecimal(String s) {
        Double result = 0.0;

        try {
            result = Double.parseDouble(s.replace(',', '.'));
        } catch(NumberFormatException nfe) {
            result = 0.0;
        }

        return result;
    }
}
