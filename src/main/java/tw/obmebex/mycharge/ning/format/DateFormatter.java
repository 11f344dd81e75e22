/*
 * Turns integers into display strings, and formatDay passes the day of the month straight to
 * formatNumber.
 */
package tw.obmebex.mycharge.ning.format;

import android.content.Context;

import java.text.NumberFormat;
import java.util.Locale;

/**
 * Numbers for labels: Chinese numerals under a Chinese locale (up to 99), locale digits otherwise.
 */
public class DateFormatter {

    private static final String DIGITS = "零一二三四五六七八九";

    private static DateFormatter instance;

    private DateFormatter() {
    }

    public static synchronized DateFormatter getInstance(Context context) {
        if (instance == null) {
            instance = new DateFormatter();
        }
        return instance;
    }

    public String formatNumber(int num) {
        if ("zh".equals(Locale.getDefault().getLanguage()) && num >= 0 && num < 100) {
            if (num < 10) {
                return "" + DIGITS.charAt(num);
            }
            // The tens digit is left out from 10 to 19, and the ones digit is left out when it is
            // zero: 10 gives 十, 15 gives 十五, 20 gives 二十 and 35 gives 三十五.
            String tens = num < 20 ? "" : "" + DIGITS.charAt(num / 10);
            String ones = num % 10 == 0 ? "" : "" + DIGITS.charAt(num % 10);
            return tens + "十" + ones;
        }
        // Negative numbers, numbers of 100 and above, and all other languages use the locale's
        // integer format, which may add grouping, as 1234 becomes 1,234 in an English locale.
        return NumberFormat.getIntegerInstance(Locale.getDefault()).format(num);
    }

    /**
     * The day of the month.
     */
    public String formatDay(int day) {
        return formatNumber(day);
    }
}
