package RVLS;

import java.util.Locale;

/**
 * Number formatting shared by the applets' labels.
 */
public class graphUtilities {

		/**
		 * Rounds value to exactly places decimals, keeping trailing zeros, with '.' as the decimal
		 * point in every locale: format(0.052, 4) gives "0.0520". NaN and Infinity are written as
		 * such.
		 */
		public static String format(double value, int places) {
				// Locale.ROOT keeps '.' in every locale; a negative places makes an invalid
				// pattern, which throws.
				return String.format(Locale.ROOT, "%." + places + "f", value);
		}
}
