/*
 * Fills the rates provider from two sources. updateRates posts the package name to the rate server
 * on an AsyncTask; back on the main thread it writes each code in the reply through storeRate and
 * shows the update day. loadInitialRates copies the two requested codes from the raw resource
 * bundled with the app. Both paths go through storeRate, which keeps one row per code, so a later
 * download overwrites the bundled values.
 */
package veldatro;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.os.AsyncTask;
import android.widget.TextView;
import android.widget.Toast;

import com.mobile.xfatognfconverter.R;

import e6.HttpClient;

import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Iterator;
import java.util.Locale;
import java.util.Scanner;

import veldatro.RatesContract.RatesTable;

/** Downloads the rates from the rate server, or reads the bundled ones, into the rates provider. */
public class RatesUpdater {
    static final String RATES_URL = "http://devstudio.example/api/rates";

    /** Shows the dialog, downloads every rate, stores it and shows the date of the update. */
    public static void updateRates(final Activity activity, final ProgressDialog progressDialog, final TextView lastUpdateText) {
        // Shown before the task starts; onPostExecute dismisses it on success and on failure
        // alike.
        progressDialog.show();
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... voids) {
                try {
                    JSONObject body = new JSONObject();
                    body.put("package", activity.getPackageName());
                    return HttpClient.post(RATES_URL, body);
                } catch (Exception e) {
                    // Any failure (network, timeout, HTTP status or JSON) becomes null, which the
                    // main-thread step turns into the failure toast.
                    return null;
                }
            }

            @Override
            protected void onPostExecute(String result) {
                // Dismissed first, before anything that can throw, so the dialog never stays up.
                progressDialog.dismiss();
                try {
                    // A null result makes this constructor throw, so a failed download ends in the
                    // catch below and stores nothing.
                    JSONObject json = new JSONObject(result);
                    String date = json.getString("date");
                    JSONObject rates = json.getJSONObject("rates");
                    // Only codes present in the reply are written; rows for other codes keep their
                    // earlier values.
                    for (Iterator<String> codes = rates.keys(); codes.hasNext(); ) {
                        String code = codes.next();
                        storeRate(activity.getContentResolver(), code, rates.getDouble(code), date);
                    }
                    // Rows are stored before the date is parsed. An unparseable date therefore
                    // keeps the new rates but still shows the toast and leaves the label
                    // unchanged.
                    SimpleDateFormat stored = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
                    SimpleDateFormat shown = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
                    // A stored date in yyyy-MM-dd HH:mm:ss is shown as dd/MM/yyyy, with the time
                    // dropped.
                    lastUpdateText.setText(activity.getString(R.string.last_update) + " " + shown.format(stored.parse(date)));
                } catch (Exception e) {
                    Toast.makeText(activity, R.string.update_failed, Toast.LENGTH_SHORT).show();
                }
            }
        }.execute();
    }

    /** Stores the bundled rates of the two codes, so the default pair converts before any download. */
    public static void loadInitialRates(Activity activity, String from, String to) {
        // The \\A delimiter reads the whole resource as one token.
        Scanner in = new Scanner(activity.getResources().openRawResource(R.raw.rates), "UTF-8").useDelimiter("\\A");
        try {
            JSONObject json = new JSONObject(in.next());
            JSONObject rates = json.getJSONObject("rates");
            // Only the two codes of the requested pair are stored. A code missing from the
            // resource throws and stops the loop, possibly after the first code has been stored.
            for (String code : new String[]{from, to}) {
                storeRate(activity.getContentResolver(), code, rates.getDouble(code), json.getString("date"));
            }
        } catch (Exception e) {
            // Unlike a failed download, this failure is not swallowed: the exception propagates to
            // the caller.
            throw new IllegalStateException("Bundled rates unreadable", e);
        } finally {
            // Closing the Scanner also closes the resource stream it reads.
            in.close();
        }
    }

    /** Updates the row of the code, or inserts it when there is none. */
    private static void storeRate(ContentResolver resolver, String code, double rate, String date) {
        ContentValues values = new ContentValues();
        values.put(RatesTable.CODE, code);
        // The double is stored as text: 600 becomes "600.0", which is what RatesTest reads back.
        values.put(RatesTable.RATE, String.valueOf(rate));
        values.put(RatesTable.DATE, date);
        // Updating first and inserting only when no row matched keeps one row per code under the
        // UNIQUE constraint.
        if (resolver.update(RatesTable.CONTENT_URI, values, RatesTable.CODE + "=?", new String[]{code}) == 0) {
            resolver.insert(RatesTable.CONTENT_URI, values);
        }
    }
}
