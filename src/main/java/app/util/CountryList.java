/*
 * Lazily caches the ISO country codes, then checks or names a code against them.
 */
package app.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/** The ISO country codes (upper case, sorted) and their names. */
public class CountryList {
    public static List<String> codes;

    public static List<String> codes() {
        if (codes == null) {
            // Locale.getISOCountries gives two-letter upper-case codes, so lookups upper-case the
            // input first.
            codes = new ArrayList<String>(Arrays.asList(Locale.getISOCountries()));
        }
        return codes;
    }

    public static boolean isUnknown(String code) {
        // Null counts as unknown; "de" is known because it becomes "DE".
        return code == null || !codes().contains(code.toUpperCase());
    }

    public static String nameOf(String code) {
        return new Locale("", code).getDisplayCountry();
    }
}
