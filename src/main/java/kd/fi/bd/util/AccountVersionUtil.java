package kd.fi.bd.util;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * Account version helpers.
 */
public class AccountVersionUtil {

    /**
     * The end date of the current account version, 2999-12-31.
     */
    public static Date getEndDate() {
        return new GregorianCalendar(2999, Calendar.DECEMBER, 31).getTime();
    }
}
