/*
 * Checks a 15- or 18-character identity number and returns a message string produced by the
 * string-table decoders, one string per outcome. validateIdCard runs a fixed sequence of checks
 * and returns at the first failure: length, an all-digit 17-character body, date shape, age and
 * future-date bounds, month and day ranges, a two-character prefix looked up in the table from
 * getProvinceCodes, and, for 18-character input only, a weighted check character. isDigits and
 * isDateString are whole-string regex gates placed before the parsing steps. No state is shared
 * between calls, because every table, array and pattern is rebuilt on each call.
 */
package app.notice;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class IdCardValidator {
	/**
	 * Builds the prefix table from decoded key/value pairs; validateIdCard only tests whether a
	 * key is present and never reads the values.
	 */
	public static Hashtable getProvinceCodes() {
		// A new Hashtable is built on every call, so changes a caller makes to the returned table
		// never reach later validations; Hashtable also refuses null keys or values with a
		// NullPointerException.
		Hashtable provinceCodes = new Hashtable();
		provinceCodes.put(app.base.text.codec.StringTable.ByteStringDecoder.decode(new byte
				[]{}, 75), app.base.text.codec.StringTable.StringDecoder.decode(new byte[]{}, 143));
		provinceCodes.put(app.base.text.codec.StringTable.ByteStringDecoder.decode(new byte
				[]{}, 162), app.base.text.codec.StringTable.StringDecoder.decode(new byte[]{}, 61));
		provinceCodes.put(app.base.text.codec.StringTable.StringDecoder.decode(new byte[]{}, 69),
				app.base.text.codec.StringTable.ByteStringDecoder.decode(new byte[]{}, 105
				));
		provinceCodes.put(app.base.text.codec.StringTable.StringDecoder.decode(new byte[]{}, 31),
				app.base.text.codec.StringTable.StringDecoder.decode(new byte[]{}, 118));
		provinceCodes.put(app.base.text.codec.StringTable.ByteStringDecoder.decode(new byte[]{}
				, 44), app.base.text.codec.StringTable.StringDecoder.decode(new byte[]{}, 40));
		provinceCodes.put(app.base.text.codec.StringTable.ByteStringDecoder.decode(new byte
				[]{}, 232), app.base.text.codec.StringTable.ByteStringDecoder.decode(new byte
				[]{}, 17));
		provinceCodes.put(app.base.text.codec.StringTable.StringDecoder.decode(new byte[]{}, 105
		), app.base.text.codec.StringTable.ByteStringDecoder.decode(new byte[]{}, 246));
		provinceCodes.put(app.base.text.codec.StringTable.StringDecoder.decode(new byte[]{}, 156)
				, app.base.text.codec.StringTable.StringDecoder.decode(new byte[]{}, 94));
		provinceCodes.put(app.base.text.codec.StringTable.StringDecoder.decode(new byte[]{}, 236),
				app.base.text.codec.StringTable.ByteStringDecoder.decode(new byte[]{}, 3));
		provinceCodes.put(app.base.text.codec.StringTable.ByteStringDecoder.decode(new byte[]{}
				, 212), app.base.text.codec.StringTable.ByteStringDecoder.decode(new byte[]{}
				, 165));
		provinceCodes.put(app.base.text.codec.StringTable.StringDecoder.decode(new byte[]{}, 250),
				app.base.text.codec.StringTable.ByteStringDecoder.decode(new byte[]{}, 66));
		provinceCodes.put(app.base.text.codec.StringTable.ByteStringDecoder.decode(new byte[]{}
				, 235), app.base.text.codec.StringTable.ByteStringDecoder.decode(new byte[]{}
				, 214));
		provinceCodes.put(app.base.text.codec.StringTable.StringDecoder.decode(new byte[]{}, 233),
				app.base.text.codec.StringTable.ByteStringDecoder.decode(new byte[]{}, 187));
		provinceCodes.put(app.base.text.codec.StringTable.ByteStringDecoder.decode(new byte[]{}
				, 243), app.base.text.codec.StringTable.StringDecoder.decode(new byte[]{}, 103
		));
		provinceCodes.put(app.base.text.codec.StringTable.StringDecoder.decode(new byte[]{}, 84),
				app.base.text.codec.StringTable.StringDecoder.decode(new byte[]{}, 29));
		provinceCodes.put(app.base.text.codec.StringTable.StringDecoder.decode(new byte[]{}, 100),
				app.base.text.codec.StringTable.StringDecoder.decode(new byte[]{}, 29));
		provinceCodes.put(app.base.text.codec.StringTable.StringDecoder.decode(new byte[]{}, 137),
				app.base.text.codec.StringTable.StringDecoder.decode(new byte[]{}, 219));
		provinceCodes.put(app.base.text.codec.StringTable.StringDecoder.decode(new byte[]{}, 185),
				app.base.text.codec.StringTable.ByteStringDecoder.decode(new byte[]{}, 85));
		provinceCodes.put(app.base.text.codec.StringTable.ByteStringDecoder.decode(new byte[]{}
				, 166), app.base.text.codec.StringTable.ByteStringDecoder.decode(new byte[]{}
				, 103));
		provinceCodes.put(app.base.text.codec.StringTable.ByteStringDecoder.decode(new byte[]{}
				, 103), app.base.text.codec.StringTable.ByteStringDecoder.decode(new byte[]{}, 14
		));
		provinceCodes.put(app.base.text.codec.StringTable.ByteStringDecoder.decode(new byte[]{}
				, 198), app.base.text.codec.StringTable.ByteStringDecoder.decode(new byte[]{}
				, 232));
		// The keys from StringDecoder 31, ByteStringDecoder 243 and StringDecoder 39 each appear
		// twice; if equal arguments decode to equal strings, Hashtable.put overwrites, so the
		// later pair's value is the one kept.
		provinceCodes.put(app.base.text.codec.StringTable.StringDecoder.decode(new byte[]{}, 31),
				app.base.text.codec.StringTable.StringDecoder.decode(new byte[]{}, 36));
		provinceCodes.put(app.base.text.codec.StringTable.StringDecoder.decode(new byte[]{}, 39)
				, app.base.text.codec.StringTable.StringDecoder.decode(new byte[]{}, 75));
		provinceCodes.put(app.base.text.codec.StringTable.ByteStringDecoder.decode(new byte[]{}
				, 243), app.base.text.codec.StringTable.StringDecoder.decode(new byte[]{}, 37
		));
		provinceCodes.put(app.base.text.codec.StringTable.ByteStringDecoder.decode(new byte[]{}
				, 186), app.base.text.codec.StringTable.ByteStringDecoder.decode(new byte[]{}, 145
		));
		provinceCodes.put(app.base.text.codec.StringTable.ByteStringDecoder.decode(new byte[]{}
				, 126), app.base.text.codec.StringTable.StringDecoder.decode(new byte[]{}, 231));
		provinceCodes.put(app.base.text.codec.StringTable.StringDecoder.decode(new byte[]{}, 152)
				, app.base.text.codec.StringTable.StringDecoder.decode(new byte[]{}, 181));
		provinceCodes.put(app.base.text.codec.StringTable.ByteStringDecoder.decode(new byte[]{}
				, 90), app.base.text.codec.StringTable.ByteStringDecoder.decode(new byte[]{}, 86
		));
		provinceCodes.put(app.base.text.codec.StringTable.StringDecoder.decode(new byte[]{}, 39)
				, app.base.text.codec.StringTable.StringDecoder.decode(new byte[]{}, 169));
		provinceCodes.put(app.base.text.codec.StringTable.ByteStringDecoder.decode(new byte[]{}
				, 11), app.base.text.codec.StringTable.ByteStringDecoder.decode(new byte[]{}, 71
		));
		provinceCodes.put(app.base.text.codec.StringTable.ByteStringDecoder.decode(new byte[]{}
				, 171), app.base.text.codec.StringTable.ByteStringDecoder.decode(new byte[]{}, 145
		));
		provinceCodes.put(app.base.text.codec.StringTable.ByteStringDecoder.decode(new byte[]{}
				, 197), app.base.text.codec.StringTable.StringDecoder.decode(new byte[]{}, 19));
		provinceCodes.put(app.base.text.codec.StringTable.StringDecoder.decode(new byte[]{}, 94),
				app.base.text.codec.StringTable.ByteStringDecoder.decode(new byte[]{}, 121));
		provinceCodes.put(app.base.text.codec.StringTable.StringDecoder.decode(new byte[]{}, 161)
				, app.base.text.codec.StringTable.StringDecoder.decode(new byte[]{}, 146));
		provinceCodes.put(app.base.text.codec.StringTable.ByteStringDecoder.decode(new byte[]{}
				, 224), app.base.text.codec.StringTable.StringDecoder.decode(new byte[]{}, 191
		));
		return provinceCodes;
	}

	/**
	 * Pattern.matches semantics: matcher().matches() must consume the whole string, not just find
	 * a substring, and the pattern is recompiled on every call.
	 */
	public static boolean isDigits(String str) {
		Pattern regexp = Pattern.compile(app.base.text.codec.StringTable.StringDecoder.decode
				(new byte[]{}, 1));
		Matcher matcher = regexp.matcher(str);
		return matcher.matches();
	}

	/**
	 * Same whole-string matching as isDigits, applied to the year, month and day joined with the
	 * decoded separators.
	 */
	public static boolean isDateString(String str) {
		Pattern regexp = Pattern.compile(app.base.text.codec.StringTable.ByteStringDecoder.decode
				(new byte[]{}, 45));
		Matcher matcher = regexp.matcher(str);
		return matcher.matches();
	}

	/**
	 * Returns the first failing check's message, the success message, or, for any exception, the
	 * same message used for a malformed date.
	 */
	public static String validateIdCard(String idCard) {
		String errorInfo = "";
		// Eleven check characters, indexed by the weighted sum modulo 11, so any remainder 0 to 10
		// has an entry.
		String[] ValideCode = new String[]{app.base.text.codec.StringTable.StringDecoder.decode(new byte
				[]{}, 208), app.base.text.codec.StringTable.ByteStringDecoder.decode(new byte[]{},
				246), app.base.text.codec.StringTable.StringDecoder.decode(new byte[]{}, 230),
				app.base.text.codec.StringTable.ByteStringDecoder.decode(new byte[]{}, 120),
				app.base.text.codec.StringTable.StringDecoder.decode(new byte[]{}, 171),
				app.base.text.codec.StringTable.StringDecoder.decode(new byte[]{}, 127),
				app.base.text.codec.StringTable.StringDecoder.decode(new byte[]{}, 4),
				app.base.text.codec.StringTable.ByteStringDecoder.decode(new byte[]{}, 11),
				app.base.text.codec.StringTable.ByteStringDecoder.decode(new byte[]{}, 228),
				app.base.text.codec.StringTable.ByteStringDecoder.decode(new byte[]{}, 168),
				app.base.text.codec.StringTable.ByteStringDecoder.decode(new byte[]{}, 97)};
		// Seventeen weights, one per body position; each is parsed with Integer.parseInt inside
		// the loop, so a non-numeric entry would throw and end in the catch block.
		String[] Wi = new String[]{app.base.text.codec.StringTable.StringDecoder.decode
				(new byte[]{}, 73), app.base.text.codec.StringTable.StringDecoder.decode(new byte
				[]{}, 6), app.base.text.codec.StringTable.StringDecoder.decode(new byte[]{}, 88),
				app.base.text.codec.StringTable.StringDecoder.decode(new byte[]{}, 118),
				app.base.text.codec.StringTable.ByteStringDecoder.decode(new byte[]{}, 190),
				app.base.text.codec.StringTable.ByteStringDecoder.decode(new byte[]{}, 117),
				app.base.text.codec.StringTable.StringDecoder.decode(new byte[]{}, 62),
				app.base.text.codec.StringTable.StringDecoder.decode(new byte[]{}, 18),
				app.base.text.codec.StringTable.ByteStringDecoder.decode(new byte[]{}, 141),
				app.base.text.codec.StringTable.StringDecoder.decode(new byte[]{}, 121),
				app.base.text.codec.StringTable.StringDecoder.decode(new byte[]{}, 19),
				app.base.text.codec.StringTable.ByteStringDecoder.decode(new byte[]{}, 59),
				app.base.text.codec.StringTable.StringDecoder.decode(new byte[]{}, 162),
				app.base.text.codec.StringTable.ByteStringDecoder.decode(new byte[]{}, 74),
				app.base.text.codec.StringTable.StringDecoder.decode(new byte[]{}, 128),
				app.base.text.codec.StringTable.ByteStringDecoder.decode(new byte[]{}, 157),
				app.base.text.codec.StringTable.StringDecoder.decode(new byte[]{}, 82)};
		try {
			// A null idCard throws here, and the catch block turns that into its generic message.
			if (idCard.length() != 15 && idCard.length() != 18) {
				errorInfo = app.base.text.codec.StringTable.ByteStringDecoder.decode(new byte[]{
				}, 72);
				return errorInfo;
			}
			// Ai is the 17-character body that every later step indexes (positions 6 to 13 for the
			// date, 0 to 16 in the checksum loop).
			String Ai = "";
			if (idCard.length() == 18) {
				Ai = idCard.substring(0, 17);
			} else if (idCard.length() == 15) {
				// The 15-character form gets a decoded string inserted after its first six
				// characters; 6 + k + 9 reaches 17 only when k is 2, and a shorter body makes
				// charAt throw in the loop.
				Ai = idCard.substring(0, 6) + app.base.text.codec.StringTable.StringDecoder
						.decode(new byte[]{}, 119) + idCard.substring(6, 15);
			}
			// Rejecting non-matching bodies here keeps the later parseInt calls on the date fields
			// and digits from throwing in the usual case.
			if (isDigits(Ai) == false) {
				errorInfo = app.base.text.codec.StringTable.ByteStringDecoder.decode(new byte[]{},
						231);
				return errorInfo;
			}
			// Body layout as used below: characters 6-9 year, 10-11 month, 12-13 day, 0-1 table
			// key, 14-16 only in the checksum.
			String strYear = Ai.substring(6, 10);
			String strMonth = Ai.substring(10, 12);
			String strDay = Ai.substring(12, 14);
			if (isDateString(strYear + app.base.text.codec.StringTable.ByteStringDecoder
					.decode(new byte[]{}, 225) + strMonth + app.base.text.codec.StringTable
					.ByteStringDecoder.decode(new byte[]{}, 100) + strDay) == false) {
				errorInfo = app.base.text.codec.StringTable.StringDecoder.decode(new byte[]{}, 137
				);
				return errorInfo;
			}

			// The current time and default time zone give the reference point for the age and
			// future-date checks.
			GregorianCalendar gc = new GregorianCalendar();
			SimpleDateFormat s = new SimpleDateFormat(app.base.text.codec.StringTable.ByteStringDecoder
					.decode(new byte[]{}, 77));
			// Fails when the birth year is more than 150 years before the current year (a gap of
			// exactly 150 passes, 151 fails) or when the parsed date lies after now; a
			// ParseException from s.parse goes to the catch block.
			if ((gc.get(Calendar.YEAR) - Integer.parseInt(strYear)) > 150
					|| (gc.getTime().getTime() -
					s.parse(strYear + app.base.text.codec.StringTable.ByteStringDecoder.decode(new byte[]{}, 203) + strMonth + app.base.text.codec.StringTable.ByteStringDecoder.decode(new byte[]{}, 14) + strDay).getTime()) < 0) {
				errorInfo = app.base.text.codec.StringTable.ByteStringDecoder.decode(new byte[]{}, 227);
				return errorInfo;
			}
			// Month must be 1 to 12; this runs after the parse, and its bounds do not depend on
			// how the formatter handled the field.
			if (Integer.parseInt(strMonth) > 12 || Integer.parseInt(strMonth) == 0) {
				errorInfo = app.base.text.codec.StringTable.ByteStringDecoder.decode(new byte[]{}, 35);
				return errorInfo;
			}
			// Day is bounded only to 1 to 31 here, whatever the month.
			if (Integer.parseInt(strDay) > 31 || Integer.parseInt(strDay) == 0) {
				errorInfo = app.base.text.codec.StringTable.StringDecoder
						.decode(new byte[]{}, 153);
				return errorInfo;
			}
			// Hashtable.get returns null for an absent key, so any two-character prefix not among
			// the decoded keys fails.
			if (getProvinceCodes().get(Ai.substring(0, 2)) == null) {
				errorInfo = app.base.text.codec.StringTable.ByteStringDecoder.decode(new byte[]{},
						68);
				return errorInfo;
			}
			// Weighted sum of the first 17 digits selects the check character
			int TotalmulAiWi = 0;
			for (int i = 0; i < 17; i++) {
				TotalmulAiWi = TotalmulAiWi + Integer.parseInt(String.valueOf(Ai.charAt(i)))
						* Integer.parseInt(Wi[i]);
			}
			// Example: a weighted sum of 134 gives 134 % 11 = 2, so ValideCode[2] is appended;
			// with non-negative digits and weights the index stays within 0 to 10.
			int modValue = TotalmulAiWi % 11;
			String strVerifyCode = ValideCode[modValue];
			Ai = Ai + strVerifyCode;
			// Only the 18-character form is compared. A 15-character input passes once the earlier
			// checks pass, and its computed check character is discarded.
			if (idCard.length() == 18) {
				// String.equals is exact and case-sensitive, so the last input character must
				// match the decoded check character exactly.
				if (Ai.equals(idCard) == false) {
					errorInfo = app.base.text.codec.StringTable.StringDecoder.decode(new byte[]{},
							96);
					return errorInfo;
				}
			}
		} catch (Exception e) {
			// Catches every Exception, including NullPointerException, NumberFormatException,
			// StringIndexOutOfBoundsException and ParseException, prints the trace and returns the
			// decoded entry also used for the date-format failure, so callers cannot tell these
			// two cases apart by the message.
			e.printStackTrace();
			return app.base.text.codec.StringTable.StringDecoder.decode(new byte[]{}, 137);
		}
		// Reached only when no check returned early, so this message means every check passed.
		return app.base.text.codec.StringTable.StringDecoder.decode(new byte[]{}, 207);
	}
}
