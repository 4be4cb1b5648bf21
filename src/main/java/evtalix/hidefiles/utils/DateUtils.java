package evtalix.hidefiles.utils;

import java.util.Calendar;

public class DateUtils {

    /**
     * get current date in milliseconds as string
     */
    public static String getNowDateMillis()
    {
        // Epoch milliseconds do not depend on the time zone of the default Calendar.
        return Long.toString(Calendar.getInstance().getTimeInMillis());
    }
}
