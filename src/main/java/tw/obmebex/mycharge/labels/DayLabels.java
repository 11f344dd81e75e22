/*
 * Builds localized "every N days" and "recent N days" labels through a lazily created shared
 * instance. It reads strings from the application context. Chinese formats the number with
 * DateFormatter, Japanese inserts plain digits, and every other language picks a singular or
 * plural resource.
 */
package tw.obmebex.mycharge.labels;

import android.content.Context;

import java.util.Locale;

import tw.obmebex.mycharge.R;
import tw.obmebex.mycharge.ning.format.DateFormatter;

public class DayLabels {
    private Context appContext;
    private static DayLabels instance;

    private DayLabels(Context context){
        // Holds the application context rather than the one passed in, because the static instance
        // outlives whichever caller created it.
        appContext = context.getApplicationContext();
    }
    public static DayLabels getInstance(Context context){
        // Only the first caller's context is used; later calls return the cached instance and
        // ignore their argument.
        if(instance != null){
            return instance;
        }
        instance = new DayLabels(context);
        return instance;
    }
    public String getEveryDaysLabel(int num){
        String label = null;
        // The switch uses only the language code, so every Chinese or Japanese region takes the
        // same branch.
        switch (Locale.getDefault().getLanguage()) {
            case "zh" :
                String numStr_zh = DateFormatter.getInstance(appContext).formatNumber(num);
                label = appContext.getString(R.string.applang_every_days, numStr_zh);
                break;
            case "ja" :
                String numStr_ja = num + "";
                label = appContext.getString(R.string.applang_every_days, numStr_ja);
                break;
            default :
                String numStr = DateFormatter.getInstance(appContext).formatNumber(num);
                // Only num > 1 takes the plural resource. For example, 3 uses en_only_2, while 1,
                // 0 and negatives all use en_only_1.
                label = num > 1 ?
                        appContext.getString(R.string.applang_every_days_en_only_2, numStr):
                        appContext.getString(R.string.applang_every_days_en_only_1, numStr);
        }
        return label;
    }

    public String getRecentDaysLabel(int num){
        String label = null;
        // Same language branches as getEveryDaysLabel, using the recent-days resources.
        switch (Locale.getDefault().getLanguage()) {
            case "zh" :
                String numStr_zh = DateFormatter.getInstance(appContext).formatNumber(num);
                label = appContext.getString(R.string.applang_recent_days, numStr_zh);
                break;
            case "ja" :
                String numStr_ja = num + "";
                label = appContext.getString(R.string.applang_recent_days, numStr_ja);
                break;
            default :
                String numStr = DateFormatter.getInstance(appContext).formatNumber(num);
                // The same singular and plural split applies: 2 or more is plural, and anything
                // else uses en_only_1.
                label = num > 1 ?
                        appContext.getString(R.string.applang_recent_days_en_only_2, numStr):
                        appContext.getString(R.string.applang_recent_days_en_only_1, numStr);
        }
        return label;
    }
}
