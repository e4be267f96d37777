/*
 * Binds a list of CurrencyItem objects to a list view through the platform ArrayAdapter, using the
 * item layout passed as resource.
 */
package d6;

import android.content.Context;
import android.content.res.Resources;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

public class CurrencyAdapter extends ArrayAdapter<CurrencyItem> {

    public CurrencyAdapter(Context context, int resource, ArrayList<CurrencyItem> currencies, Resources resources) {
        super(context, resource, currencies);
    }
}
