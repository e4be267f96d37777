/*
 * Names shared by the rates provider and its callers: the authority, the table, its columns and
 * the content URI built from them.
 */
package veldatro;

import android.net.Uri;
import android.provider.BaseColumns;

public final class RatesContract {
    public static final String AUTHORITY = "com.mobile.xfatognfconverter.rates";

    /**
     * BaseColumns gives the table _ID, which RatesProvider makes its autoincrement key.
     */
    public static final class RatesTable implements BaseColumns {
        public static final String TABLE_NAME = "rates";
        public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + TABLE_NAME);
        public static final String CODE = "code";
        public static final String RATE = "rate";
        /** Stored as yyyy-MM-dd HH:mm:ss. */
        public static final String DATE = "date";
    }
}
