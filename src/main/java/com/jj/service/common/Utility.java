/*
 * Formats epoch milliseconds as day/month/year followed by a 12-hour time and an AM/PM marker,
 * using one shared formatter.
 */
package com.jj.service.common;

import java.text.SimpleDateFormat;
import java.util.Date;

public class Utility {

    private static  SimpleDateFormat simpleDateFormat =
            new SimpleDateFormat("dd/MM/yyyy hh:mm aa");

    public static String formatDate(long millis){
        return simpleDateFormat.format(new Date(millis));
    }
}
