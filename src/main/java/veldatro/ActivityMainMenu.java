/*
 * Drives the main screen of a currency converter, which appears only after an ad-consent check and
 * an optional interstitial ad. onCreate shows a loading panel and asks the consent SDK for the
 * user's status. Depending on region and status, it either opens a consent form or loads an
 * interstitial, and waitForAdThenShow polls for the load result; these paths end in
 * showMainContent. showMainContent must bind views before it reads the last update and builds the
 * two-currency list, because those steps write to views and to the list that bindViews creates.
 * Each conversion looks up both currencies' rates by code through a content provider and
 * multiplies the typed amount by toRate / fromRate. Default shared preferences hold
 * server-supplied link titles for the exit dialog and a launch counter that triggers one rate
 * prompt.
 */
package veldatro;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.material.button.MaterialButton;

import com.mobile.xfatognfconverter.R;

import d6.CurrencyAdapter;
import d6.CurrencyItem;

import e6.AppUtils;
import e6.HttpClient;
import e6.ViewUtils;

import java.net.MalformedURLException;
import java.net.URL;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import me.grantland.widget.AutofitHelper;

import org.json.JSONObject;

public class ActivityMainMenu extends AppCompatActivity {

    private Toolbar toolbar;
    private ActionBar actionBar;
    private ProgressDialog progressDialog;
    /**
     * Null until onAdLoaded stores the loaded ad. It is set back to null when loading fails, when
     * the ad is dismissed and when it fails to show. waitForAdThenShow treats a non-null value as
     * a ready ad.
     */
    private InterstitialAd interstitialAd;
    /**
     * False while the screen shows currencies.get(0) as the source and currencies.get(1) as the
     * target. Each tap on swapButton flips it and the display order.
     */
    boolean swapped = false;
    /**
     * Null until onCreateOptionsMenu runs, so the consent callback checks it before hiding the
     * item.
     */
    protected MenuItem consentMenuItem;
    /**
     * Assigned in showConsentForm before load(), because onConsentFormLoaded calls show() on this
     * field rather than on a local.
     */
    protected ConsentForm consentForm;
    /** Set to true in onAdFailedToLoad: no ad will come. */
    private boolean adLoadFailed;
    /**
     * True between onStart and onStop. showAdThenContent shows the interstitial only while it is
     * true and otherwise goes straight to the content. onBackPressed and onDestroy also clear it.
     */
    protected boolean inForeground;
    /**
     * Covers the case where the consent result arrives before the options menu exists:
     * onCreateOptionsMenu reads this flag and hides the item at that point.
     */
    protected boolean hideConsentMenu = false;
    /**
     * Time of the last back press that showed the quit toast. Starting at 0 makes the first press
     * always fall outside the 2000 ms window.
     */
    private long lastBackPressTime = 0;

    /**
     * fromRate and toRate are fields, so when a code has no row in the rates table the query
     * leaves the previous value in place, and the next ratio still uses it.
     */
    double convertedAmount, fromRate, toRate, amount;

    /**
     * Set by showFromCurrency and showToCurrency, and read by the text watcher and the swap button
     * when they call convertAmount.
     */
    String fromCode, toCode;
    CurrencyAdapter currencyAdapter;
    /**
     * Created empty by bindViews, then replaced in populateCurrencies by a list whose first two
     * entries are the source and target currencies.
     */
    ArrayList<CurrencyItem> currencies;
    ImageView swapButton;
    TextView lastUpdateText;
    EditText amountInput;
    TextView resultText;
     ImageView refreshButton;


    @Override
    protected void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_index);
        AppUtils.setSystemBarColor(this, R.color.grey_1000);
        // The loading panel stays up until showMainContent calls hideLoading.
        showLoading();
        // The consent callbacks, the consent form and the ad wait all finish by calling
        // showMainContent, so the converter views are bound only there.
        requestConsentUpdate();

    }


    /**
     * Asks the consent SDK for the status tied to the publisher id in R.string.publisher_id, then
     * picks the next step from the user's region and that status.
     */
    private void requestConsentUpdate() {
        final ConsentInformation consentInformation = ConsentInformation.getInstance(this);
        consentInformation.addTestDevice("C2EDBABA66BBB87F5F0D69BCA8EBCE66");
        consentInformation.requestConsentInfoUpdate(new String[]{getString(R.string.publisher_id)}, new ConsentInfoUpdateListener() {
            @Override
            public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                // A false result means the location is known and outside the EEA; then the consent
                // item is hidden and ads are requested as personalized without asking.
                boolean inEEA = ConsentInformation.getInstance(getApplicationContext()).isRequestLocationInEeaOrUnknown();
                if (!inEEA) {
                    if (consentMenuItem != null) {
                        consentMenuItem.setVisible(false);
                    }
                    hideConsentMenu = true;
                    loadAdsIfConnected(ConsentStatus.PERSONALIZED);
                } else if (consentStatus == ConsentStatus.UNKNOWN) {
                    showConsentForm();
                } else {
                    loadAdsIfConnected(consentStatus);
                }
            }

            @Override
            public void onFailedToUpdateConsentInfo(String error) {
                // If the status cannot be fetched, no ad is requested and the converter is shown
                // at once.
                showMainContent();
            }
        });
    }

    /**
     * Without a network, the ad load is skipped and the content appears immediately instead of
     * after the polling delays.
     */
    private void loadAdsIfConnected(ConsentStatus status) {
        if (AppUtils.isNetworkAvailable(this)) {
            loadInterstitialAd(status);
        } else {
            showMainContent();
        }
    }


    /**
     * Builds the converter screen, and the order matters. setupToolbar and bindViews come first
     * because showLastUpdate writes to lastUpdateText and populateCurrencies fills the list and
     * reads amountInput, all of which bindViews assigns. hideLoading runs only after the screen
     * has its data.
     */
    private void showMainContent() {
        setupToolbar();
        bindViews();
        showLastUpdate();
        populateCurrencies();
        hideLoading();
        MaterialButton materialButton = findViewById(R.id.buttonrates);
        materialButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), RatesActivity.class);
                // The ratio comes from the codes in R.string.from and R.string.to, not from the
                // currencies currently shown, so a swap does not change it.
                double ratio = getRateRatio();
                intent.putExtra("lastRate", ratio);
                startActivity(intent);
            }
        });

        // The launch counter and the link refresh both run only with a network, so offline
        // launches do not count toward the rate prompt.
        if (AppUtils.isNetworkAvailable(this)) {
            incrementConnectCount();
            fetchLinksIfStale();
        }
    }




    /**
     * Uses the layout's toolbar as the action bar, with no title and no up arrow.
     * setSupportActionBar must run before getSupportActionBar can return it.
     */
    private void setupToolbar() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(false);
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);
    }
    /**
     * Fetches the exit-dialog links when none are stored yet, or when the last stored fetch is
     * more than 30 days old.
     */
    private void fetchLinksIfStale() {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        if (TextUtils.isEmpty(pref.getString("title1", ""))) {
            new FetchLinksTask().execute();
        } else {
            long last_launch = pref.getLong("last_launch", 0);
            long diff = new Date().getTime() - last_launch;
            // TimeUnit conversion truncates: 30 days and 23 hours gives 30, which is not greater
            // than 30, so a refresh happens only once 31 full days have passed. A missing
            // last_launch defaults to 0, which gives a very large day count and triggers a fetch.
            long days = TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS);
            if (days > 30) new FetchLinksTask().execute();
        }
    }

    /**
     * Posts the package name and locale to the links service off the main thread, then stores any
     * returned titles and links in default preferences for showExitDialog.
     */
    public class FetchLinksTask extends AsyncTask<String,String,String> {

        @Override
        protected String doInBackground(String... strings) {
            try {
                JSONObject jsonParam = new JSONObject();
                jsonParam.put("package", getApplicationContext().getPackageName());
                jsonParam.put("lang", Locale.getDefault());

                return HttpClient.post(
                        "http://www.links.devstudio.example/api/link"
                        , jsonParam);
            } catch (Exception e) {
                // On failure this returns a text starting with "Exception: " instead of null. That
                // text is not JSON, so the parse in onPostExecute throws and nothing is stored.
                return "Exception: " + e.getMessage();
            }

        }

        @Override
        protected void onPostExecute(String result){
            if (result != null) {
                try {
                    SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                    JSONObject json = new JSONObject(result);

                    // Each title key is stored together with its link. Pairs absent from the
                    // response keep whatever was saved before.
                    if (json.has("title1")) {
                        pref.edit().putString("title1", json.getString("title1")).apply();
                        // If link1 is missing, getString throws after title1 has already been
                        // applied, so last_launch and the later pairs are not written and the
                        // catch ends the method.
                        pref.edit().putString("link1", json.getString("link1")).apply();

                        // last_launch is stamped only when title1 arrives, so a response without
                        // title1 leaves the 30-day clock where it was.
                        pref.edit().putLong("last_launch", new Date().getTime()).apply();
                    }

                    if (json.has("title2")) {
                        pref.edit().putString("title2", json.getString("title2")).apply();
                        pref.edit().putString("link2", json.getString("link2")).apply();
                    }

                    if (json.has("title3")) {
                        pref.edit().putString("title3", json.getString("title3")).apply();
                        pref.edit().putString("link3", json.getString("link3")).apply();
                    }
                } catch (Exception e) {
                    e.getMessage();
                }
            }
        }
    }

    /**
     * Shows a currency in the source slot and records its code in fromCode. It does not convert,
     * so callers run convertAmount afterwards.
     */
    private void showFromCurrency(CurrencyItem currency) {
        TextView codeText = findViewById(R.id.amount_txt1);
        TextView nameText = findViewById(R.id.currency_type1);
        ImageView flag = findViewById(R.id.country_flag1);
        codeText.setText(currency.getCode());
        nameText.setText(currency.getName());
        flag.setImageResource(currency.getFlagResId());
        fromCode = currency.getCode();
    }

    /**
     * Same as showFromCurrency, but for the target slot, setting toCode.
     */
    private void showToCurrency(CurrencyItem currency) {
        TextView codeText = findViewById(R.id.amount_txt2);
        TextView nameText = findViewById(R.id.currency_type2);
        ImageView flag = findViewById(R.id.country_flag2);
        codeText.setText(currency.getCode());
        nameText.setText(currency.getName());
        flag.setImageResource(currency.getFlagResId());
        toCode = currency.getCode();
    }

    /**
     * While the activity is in the foreground, shows the loaded interstitial; the content then
     * comes from the ad's dismiss or show-failure callback. In the background, it skips the ad and
     * shows the content directly.
     */
    private void showAdThenContent() {
        if (inForeground) {
            interstitialAd.show(this);
        } else {
            showMainContent();
        }
    }


    /**
     * Offline, the activity simply finishes. Online, it opens a custom dialog with up to three
     * link buttons, a rate button and a close button that finishes the activity.
     */
    private void showExitDialog() {
        if (!AppUtils.isNetworkAvailable(this)) {
            finish();
        } else {
            final Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_warning);
            dialog.setCancelable(true);

            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
            // Starts from the dialog window's current attributes, so only the width and height
            // change, to wrap content.
            layoutParams.copyFrom(dialog.getWindow().getAttributes());
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            final LinearLayout other_action = dialog.findViewById(R.id.other_action);

            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            // Stored titles and links take precedence; the string resources are the defaults when
            // a key was never saved.
            String title1 = pref.getString("title1", getString(R.string.title1));
            final String link1 = pref.getString("link1", getString(R.string.link1));
            String title2 = pref.getString("title2", getString(R.string.title2));
            final String link2 = pref.getString("link2", getString(R.string.link2));
            String title3 = pref.getString("title3", getString(R.string.title3));
            final String link3 = pref.getString("link3", getString(R.string.link3));

            // The link area is made visible when at least one title is non-empty. This code never
            // hides it, so its hidden state comes from the layout.
            if (!(TextUtils.isEmpty(title1) && TextUtils.isEmpty(title2) && TextUtils.isEmpty(title3))) {
                other_action.setVisibility(View.VISIBLE);
            }

            ((Button) dialog.findViewById(R.id.trad1)).setText(title1);
            ((Button) dialog.findViewById(R.id.trad2)).setText(title2);
            ((Button) dialog.findViewById(R.id.trad3)).setText(title3);

            dialog.findViewById(R.id.trad1).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openStoreListing(link1);
                    dialog.dismiss();
                }
            });

            dialog.findViewById(R.id.trad2).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openStoreListing(link2);
                    dialog.dismiss();
                }
            });

            dialog.findViewById(R.id.trad3).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openStoreListing(link3);
                    dialog.dismiss();
                }
            });

            // Each link button is hidden when its title is empty, so a stored empty title removes
            // that button even when a resource default exists.
            dialog.findViewById(R.id.trad1).setVisibility(TextUtils.isEmpty(title1) ? View.GONE : View.VISIBLE );
            dialog.findViewById(R.id.trad2).setVisibility(TextUtils.isEmpty(title2) ? View.GONE : View.VISIBLE );
            dialog.findViewById(R.id.trad3).setVisibility(TextUtils.isEmpty(title3) ? View.GONE : View.VISIBLE );

            ((TextView) dialog.findViewById(R.id.content)).setText(Html.fromHtml(getString(R.string.support_app)));
            dialog.findViewById(R.id.bt_rate).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    rateApp();
                    dialog.dismiss();
                }
            });
            // Close ends the activity directly. Cancelling the dialog with back or an outside
            // touch, which setCancelable(true) allows, keeps the app open.
            dialog.findViewById(R.id.bt_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });

            dialog.show();
            // The size attributes are applied after show(), to the window the dialog is now
            // displaying.
            dialog.getWindow().setAttributes(layoutParams);
        }
    }

    // Checks up to three times whether the interstitial has loaded before showing the content.
    private void waitForAdThenShow()
    {
        // Checks run at 3000 ms, then 2000 ms later, then 2000 ms after that. At most about 7
        // seconds pass before the content is shown without an ad.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // A failed load shows content without an ad; a non-null interstitialAd means it
                // loaded; with neither, the next check waits 2000 ms more.
                if (adLoadFailed)
                {
                    showMainContent();
                }
                else if (interstitialAd!=null) {
                    showAdThenContent();
                } else {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (adLoadFailed)
                            {
                                showMainContent();
                            }
                            else if (interstitialAd!=null) {
                                showAdThenContent();
                            }
                            else
                            {
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The last check gives up: anything other than a loaded ad
                                        // shows the content.
                                        if (adLoadFailed||interstitialAd==null)
                                        {
                                            showMainContent();
                                        }
                                        else
                                        {
                                            showAdThenContent();
                                        }
                                    }
                                }, 2000);
                            }
                        }
                    }, 2000);
                }
            }
        }, 3000);
    }

    /**
     * Counts online launches that reach the content in total_connect, stopping at 3. Trace: a
     * stored 0 becomes 1, then 1 becomes 2. On the third launch, the value 2 shows the rate prompt
     * and is saved as 3; after that the if is skipped and the prompt never returns.
     */
    private void incrementConnectCount() {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        int count = pref.getInt("total_connect", 0);
        if (count <= 2) {
            if (count == 2) {
                showRateDialog();
            }

            count++;
            pref.edit().putInt("total_connect", count).apply();
        }
    }


    /**
     * A one-time request to rate the app. The close button only dismisses the dialog; the
     * five-stars button opens the store page through rateApp.
     */
    protected void showRateDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.app_name));
        builder.setMessage(Html.fromHtml(getString(R.string.support_app2)));

        builder.setNegativeButton(R.string.close,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });

        builder.setPositiveButton(R.string.five_stars,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        rateApp();
                    }
                });

        builder.show();
    }

    /**
     * Builds the full code list, then keeps only the currencies whose codes equal R.string.from
     * and R.string.to, with the source at index 0 and the target at index 1. bindViews must run
     * first, because this method adds to the list bindViews created and wires amountInput and
     * swapButton. Both codes must be present in the list, or a later get(1) throws.
     */
    public void populateCurrencies(){
        currencies.add(new CurrencyItem("BTC","Bitcoin", R.drawable.bitcoin));
        currencies.add(new CurrencyItem("AED","U.A.E dirham", R.drawable.uae));
        currencies.add(new CurrencyItem("USD","US dollar", R.drawable.usa));
        currencies.add(new CurrencyItem("XAU","Gold (troy ounce)", R.drawable.gold));
        currencies.add(new CurrencyItem("JPY","Japanese yen", R.drawable.jpy));
        currencies.add(new CurrencyItem("EUR","Euro", R.drawable.eur));
        currencies.add(new CurrencyItem("MGA","Malagasy ariary", R.drawable.madagascar));
        currencies.add(new CurrencyItem("ETB","Ethiopian birr", R.drawable.ethiopia));
        currencies.add(new CurrencyItem("HNL","Honduran lempira", R.drawable.honduras));
        currencies.add(new CurrencyItem("MXN","Mexican peso", R.drawable.mexico));

        currencies.add(new CurrencyItem("CDF","Congolese franc", R.drawable.congo));
        currencies.add(new CurrencyItem("BIF","Burundian franc", R.drawable.burundi));
        currencies.add(new CurrencyItem("UGX","Uganda shilling",R.drawable.uganda));
        currencies.add(new CurrencyItem("AZN","Azerbaijani manat",R.drawable.azerbaijan));
        currencies.add(new CurrencyItem("KES","Kenyan shilling", R.drawable.kenya));

        currencies.add(new CurrencyItem("EGP","Egyptian pound",R.drawable.egy));
        currencies.add(new CurrencyItem("CNY","Chinese yuan", R.drawable.cny));
        currencies.add(new CurrencyItem("BOB","Boliviano", R.drawable.bolivia));
        currencies.add(new CurrencyItem("IQD","Iraqi dinar", R.drawable.irq));
        currencies.add(new CurrencyItem("INR","Indian rupee", R.drawable.inr));

        currencies.add(new CurrencyItem("MYR","Malaysian ringgit", R.drawable.malaysia));
        currencies.add(new CurrencyItem("IDR","Indonesian rupiah", R.drawable.indonesia));
        currencies.add(new CurrencyItem("PHP","Philippine peso",R.drawable.philippines));
        currencies.add(new CurrencyItem("VND","Vietnamese dong",R.drawable.vietnam));
        currencies.add(new CurrencyItem("ZAR","SouthAfrican rand",R.drawable.southafrica));

        currencies.add(new CurrencyItem("GBP","UK pound",R.drawable.eng));
        currencies.add(new CurrencyItem("ILS","Israeli new shekel", R.drawable.ils));
        currencies.add(new CurrencyItem("JOD","Jordanian dinar", R.drawable.jordan));
        currencies.add(new CurrencyItem("LYD","Libyan dinar", R.drawable.libya));
        currencies.add(new CurrencyItem("MRU","Mauritanian ouguiya",R.drawable.mauritania));
        currencies.add(new CurrencyItem("MAD","Moroccan dirham",R.drawable.morocco));
        currencies.add(new CurrencyItem("HRK","Croatian kuna", R.drawable.croatia));
        currencies.add(new CurrencyItem("BGN","Bulgarian Lev", R.drawable.bulgrian));
        currencies.add(new CurrencyItem("TJS","Tajikistani somoni",R.drawable.tajikistan));
        currencies.add(new CurrencyItem("RSD","Serbian dinar", R.drawable.serbia));

        currencies.add(new CurrencyItem("AMD","Armenian dram",R.drawable.armenia));
        currencies.add(new CurrencyItem("BYN","Belarus ruble", R.drawable.belarus));
        currencies.add(new CurrencyItem("HTG","Haitian gourde",R.drawable.haiti));
        currencies.add(new CurrencyItem("TMT","Turkmenistan manat", R.drawable.turkmenistan));
        currencies.add(new CurrencyItem("KZT","Kazakhstani tenge", R.drawable.kazakhstan));
        currencies.add(new CurrencyItem("UZS","Uzbekistani Som",R.drawable.uzbekistan));
        currencies.add(new CurrencyItem("PYG","Paraguayan guaraní",R.drawable.paraguay));
        currencies.add(new CurrencyItem("UAH","Ukrainian hryvnia", R.drawable.ukraine));
        currencies.add(new CurrencyItem("YER","Yemeni rial", R.drawable.yemen));
        currencies.add(new CurrencyItem("DJF","Djiboutian franc", R.drawable.djibouti));
        currencies.add(new CurrencyItem("XAF","CFA Franc", R.drawable.cfa));
        currencies.add(new CurrencyItem("KWD","Kuwait dinar", R.drawable.kuwait));
        currencies.add(new CurrencyItem("LAK","Lao Kip", R.drawable.laos));
        currencies.add(new CurrencyItem("RUB","Russian ruble", R.drawable.rus));
        currencies.add(new CurrencyItem("GMD","Gambian dalasi",R.drawable.gambia));
        currencies.add(new CurrencyItem("AOA","Angolan kwanza", R.drawable.angola));
        currencies.add(new CurrencyItem("STD","São Tomé and Príncipe dobra", R.drawable.dobra));
        currencies.add(new CurrencyItem("SSP","South Sudanese pound", R.drawable.ssudan));
        currencies.add(new CurrencyItem("SAR","Saudi Arabian riyal",R.drawable.ksa));
        currencies.add(new CurrencyItem("TRY","Turkish lira",R.drawable.tur));
        currencies.add(new CurrencyItem("PLN","Polish Zloty",R.drawable.poland));
        currencies.add(new CurrencyItem("COP","Colombian peso",R.drawable.colombia));
        currencies.add(new CurrencyItem("NGN","Nigerian naira", R.drawable.nigeria));
        currencies.add(new CurrencyItem("DZD","Algerian dinar", R.drawable.algeria));
        currencies.add(new CurrencyItem("XPF","franc pacifique", R.drawable.polynesia));
        currencies.add(new CurrencyItem("PKR","Pakistani rupee", R.drawable.pak));
        currencies.add(new CurrencyItem("CNY","Chinese yuan", R.drawable.cny));
        currencies.add(new CurrencyItem("HKD","Hong Kong dollar",R.drawable.hkd));
        currencies.add(new CurrencyItem("MVR","Maldivian rufiyaa",R.drawable.maldives));
        currencies.add(new CurrencyItem("AFN","Afghan Afghani",R.drawable.afghanistan));
        currencies.add(new CurrencyItem("BDT","Bangladeshi taka", R.drawable.bangladesh));
        currencies.add(new CurrencyItem("BHD","Bahraini Dinar", R.drawable.baharain));
        currencies.add(new CurrencyItem("AUD","Australian dollar", R.drawable.aus));
        currencies.add(new CurrencyItem("CAD","Canadian dollar", R.drawable.cnd));
        currencies.add(new CurrencyItem("IRR","Iranian rial", R.drawable.irr));
        currencies.add(new CurrencyItem("QAR","Qatari riyal", R.drawable.qat));
        currencies.add(new CurrencyItem("LKR","Sri Lanka rupee", R.drawable.sri));
        currencies.add(new CurrencyItem("BRL","Brazilian real", R.drawable.brazil));
        currencies.add(new CurrencyItem("SEK","Swedish krona",R.drawable.sweden));
        currencies.add(new CurrencyItem("KRW","Korean Won",R.drawable.southkoreanwon));
        currencies.add(new CurrencyItem("CZK","Czech koruna",R.drawable.czech));
        currencies.add(new CurrencyItem("DKK","Danish krone", R.drawable.denmark));
        currencies.add(new CurrencyItem("HUF","Hungarian forint", R.drawable.hungry));
        currencies.add(new CurrencyItem("CHF","Swiss franc", R.drawable.swiss));
        currencies.add(new CurrencyItem("ARS","Argentine peso",R.drawable.argentine));
        currencies.add(new CurrencyItem("NOK","Norwegian krone", R.drawable.norway));
        currencies.add(new CurrencyItem("THB","Thai baht", R.drawable.thiland));
        currencies.add(new CurrencyItem("RON","Romanian leu", R.drawable.romanian));
        currencies.add(new CurrencyItem("NZD","New Zealand dollar",R.drawable.newzealand));
        currencies.add(new CurrencyItem("CLP","Chilean Peso",R.drawable.chile));
        currencies.add(new CurrencyItem("SGD","Singapore dollar",R.drawable.singapore));
        currencies.add(new CurrencyItem("TWD","Taiwan Dollar",R.drawable.taiwan));
        currencies.add(new CurrencyItem("PEN","Peru sol",R.drawable.peru));
        currencies.add(new CurrencyItem("LRD","Liberian dollar",R.drawable.liberian));
        currencies.add(new CurrencyItem("GEL","Georgian lari",R.drawable.georgia));
        currencies.add(new CurrencyItem("JMD","Jamaican dollar",R.drawable.jamaica));

        currencies.add(new CurrencyItem("ALL","Albanian lek",R.drawable.albania));
        currencies.add(new CurrencyItem("ISK","Icelandic krona",R.drawable.iceland));
        currencies.add(new CurrencyItem("TND","Tunisian dinar",R.drawable.tunisia));
        currencies.add(new CurrencyItem("CRC","Costa Rican colon", R.drawable.costarica));
        currencies.add(new CurrencyItem("UYU","Uruguayan peso", R.drawable.uruguay));
        currencies.add(new CurrencyItem("DOP","Dominican peso", R.drawable.dominica));
        currencies.add(new CurrencyItem("NAD","Namibian Dollar", R.drawable.namibia));
        currencies.add(new CurrencyItem("VEF","Venezuelan bolivar", R.drawable.venezuela));
        currencies.add(new CurrencyItem("VES","Bolívar soberano", R.drawable.venezuela));
        currencies.add(new CurrencyItem("MZN","Mozambican metical", R.drawable.mzn));
        currencies.add(new CurrencyItem("SYP","Syrian pound", R.drawable.syria));
        currencies.add(new CurrencyItem("NIO","Nicaraguan cordoba", R.drawable.nicaragua));
        currencies.add(new CurrencyItem("SDG","Sudanese pound", R.drawable.sudan));
        currencies.add(new CurrencyItem("GTQ","Guatemalan Quetzal", R.drawable.guatemala));
        currencies.add(new CurrencyItem("MKD","Macedonian denar", R.drawable.macedonia));
        currencies.add(new CurrencyItem("TTD","Trinidad and Tobago dollar", R.drawable.tobago));
        currencies.add(new CurrencyItem("KHR","Cambodian riel", R.drawable.cambodia));
        currencies.add(new CurrencyItem("KPW","North Korean won", R.drawable.northkorea));
        currencies.add(new CurrencyItem("LBP","Lebanese pound", R.drawable.lebanon));
        currencies.add(new CurrencyItem("BND","Brunei dollar", R.drawable.brunei));
        currencies.add(new CurrencyItem("TZS","Tanzanian shilling", R.drawable.tanzania));
        currencies.add(new CurrencyItem("BAM","Bosnian mark", R.drawable.bosnia));
        currencies.add(new CurrencyItem("XOF","West African franc", R.drawable.centralafrican));
        currencies.add(new CurrencyItem("KGS","Kyrgyzstani som", R.drawable.kyrgyzstan));

        currencies.add(new CurrencyItem("NPR","Nepalese rupee", R.drawable.nepal));
        currencies.add(new CurrencyItem("RWF","Rwandan franc", R.drawable.rwanda));
        currencies.add(new CurrencyItem("MDL","Moldovan leu", R.drawable.moldova));
        currencies.add(new CurrencyItem("GNF","Guinean franc", R.drawable.guinean));
        currencies.add(new CurrencyItem("MNT","Mongolian togrog", R.drawable.mongolia));
        currencies.add(new CurrencyItem("DOP","Dominican peso", R.drawable.dominica));
        currencies.add(new CurrencyItem("MMK","Myanmar kyat", R.drawable.myanmar));
        currencies.add(new CurrencyItem("PAB","Panamanian balboa", R.drawable.panama));
        currencies.add(new CurrencyItem("CUP","Cubian peso", R.drawable.cuba));
        currencies.add(new CurrencyItem("TOP","Tonga", R.drawable.tonga));

        currencies.add(new CurrencyItem("ZMW","Zambian kwacha", R.drawable.zambia));
        currencies.add(new CurrencyItem("MZN","Mozambique", R.drawable.mozambique));
        currencies.add(new CurrencyItem("BWP","Botswana pula", R.drawable.botswana));
        currencies.add(new CurrencyItem("ERN","Eritrean nakfa", R.drawable.eritrea));
        currencies.add(new CurrencyItem("OMR","Omani rial", R.drawable.oman));
        currencies.add(new CurrencyItem("GHS","Ghanaian cedi", R.drawable.ghana));
        currencies.add(new CurrencyItem("SRD","Surinamese dollar", R.drawable.suriname));
        currencies.add(new CurrencyItem("GYD","Guyanese dollar", R.drawable.guyana));
        currencies.add(new CurrencyItem("WST","Samoan tala", R.drawable.samoa));
        currencies.add(new CurrencyItem("MUR","Mauritian Rupee", R.drawable.mauritius));

        currencies.add(new CurrencyItem("BTN","Bhutanese ngultrum", R.drawable.bhu));
        currencies.add(new CurrencyItem("XOF","West African CFA franc", R.drawable.xof));
        currencies.add(new CurrencyItem("SLL","Sierra Leonean leone", R.drawable.sll));
        currencies.add(new CurrencyItem("FJD","Fijian dollar", R.drawable.fiji));
        currencies.add(new CurrencyItem("CVE","Cape Verdean escudo", R.drawable.cve));
        currencies.add(new CurrencyItem("BZD","Belize dollar",R.drawable.bzd));
        currencies.add(new CurrencyItem("BBD","Barbadian dollar", R.drawable.bbd));
        currencies.add(new CurrencyItem("XCD","Eastern Caribbean dollar",R.drawable.xcd));
        currencies.add(new CurrencyItem("SZL","Swazi lilangeni", R.drawable.szl));
        currencies.add(new CurrencyItem("SOS","Somali shilling", R.drawable.sos));

        currencies.add(new CurrencyItem("SCR","Seychellois rupee", R.drawable.scr));
        currencies.add(new CurrencyItem("PGK","Papua New Guinean kina", R.drawable.pgk));
        currencies.add(new CurrencyItem("MWK","Malawian kwacha", R.drawable.mwk));
        currencies.add(new CurrencyItem("KMF","Comorian franc", R.drawable.comoros));

        // Puts the default "from" currency first and the default "to" currency second.
        ArrayList<CurrencyItem> swapCurrencies = new ArrayList<>();
        // Trace when the source code comes first: it is inserted at 0, giving a one-item list, and
        // the target is then inserted at 1, giving [from, to]. When the target comes first, add(1,
        // c) on the empty list throws IndexOutOfBoundsException before anything is added, so the
        // catch starts from an empty list.
        try{
            for (CurrencyItem c: currencies){
                if (c.getCode().equalsIgnoreCase(getString(R.string.from))){
                    swapCurrencies.add(0,c);
                }
                if (c.getCode().equalsIgnoreCase(getString(R.string.to))){
                    swapCurrencies.add(1,c);
                }
            }
        }catch (Exception e){
            // The "to" currency came first in the list, so the inserts are done the other way round.
            for (CurrencyItem c: currencies){
                if (c.getCode().equalsIgnoreCase(getString(R.string.from))){
                    swapCurrencies.add(1,c);
                }
                if (c.getCode().equalsIgnoreCase(getString(R.string.to))){
                    swapCurrencies.add(0,c);
                }
            }
            // Trace: the second pass yields [to, from]. Inserting to at 1 gives [to, to, from],
            // and then inserting from at 0 gives [from, to, to, from]. Indexes 0 and 1 again hold
            // source and target, and only those two indexes are read here.
            CurrencyItem to = swapCurrencies.get(0);
            CurrencyItem from = swapCurrencies.get(1);
            swapCurrencies.add(1,to);
            swapCurrencies.add(0,from);
        }
        // From here on, currencies holds only this reordered list, and the adapter is built on it.
        currencies = swapCurrencies;
        currencyAdapter = new CurrencyAdapter(this, R.layout.spinner_item, currencies, getResources());
        showFromCurrency(currencies.get(0)); //from
        showToCurrency(currencies.get(1)); //to
        // Converts once with the initial pair. With an empty amount field, this only reloads the
        // two rates into the fields.
        convertAmount(fromCode, toCode);
        // Lets the amount and result texts resize to fit long numbers.
        AutofitHelper.create(amountInput);
        AutofitHelper.create(resultText);
        // Every edit, typed or from the keypad, reconverts with the current fromCode and toCode.
        amountInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            @Override
            public void afterTextChanged(Editable s) { }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // convertAmount leaves the result untouched for empty input, so this branch is
                // what resets the result to 0 when the field is cleared or holds only spaces.
                if (s.toString().trim().length() > 0) {
                    convertAmount(fromCode, toCode);
                }else{
                    resultText.setText("0");
                }
            }
        });
        swapButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The local names are reversed: to holds index 0, the list's source currency, and
                // from holds index 1. With swapped false, the pair is shown reversed; with swapped
                // true, the original order is restored.
                CurrencyItem to = currencies.get(0);
                CurrencyItem from = currencies.get(1);
                if (swapped){
                    showFromCurrency(to);
                    showToCurrency(from);
                }else{
                    showFromCurrency(from);
                    showToCurrency(to);
                }
                swapped = !swapped;
                convertAmount(fromCode, toCode);
            }
        });
    }

    /**
     * Fades out the loading panel, then fades in the main layout 400 ms later.
     */
    public void hideLoading() {
        final LinearLayout progress = findViewById(R.id.lyt_progress);
        final LinearLayout parent = findViewById(R.id.activity_main);
        ViewUtils.fadeOut(progress);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ViewUtils.fadeIn(parent);
            }
        },400);
    }


    /**
     * Initializes the Mobile Ads SDK and starts loading one interstitial, asking for
     * non-personalized ads unless the status is PERSONALIZED. The result is not returned: the
     * callbacks write interstitialAd and adLoadFailed, which waitForAdThenShow polls.
     */
    public void loadInterstitialAd(ConsentStatus status) {
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {

            }
        });
        AdRequest adRequest;
        // An npa extra of "1" is the AdMob adapter flag that requests non-personalized ads.
        if (status != ConsentStatus.PERSONALIZED) {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            adRequest = new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                    .build();
        } else {
            adRequest = new AdRequest.Builder().build();
        }
        String adUnitId = getString(R.string.ad_interstitial);
        // The load starts without waiting for initialization to complete; the initialization
        // callback does nothing.
        InterstitialAd.load(this, adUnitId, adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                Log.d("ContentValues", adError.toString());
                // Clearing the ad and setting adLoadFailed is what lets waitForAdThenShow move on
                // without an ad.
                interstitialAd = null;
                adLoadFailed = true;
            }

            @Override
            public void onAdLoaded(InterstitialAd ad) {
                // Storing the ad here is what the next polling check in waitForAdThenShow looks
                // for.
                interstitialAd = ad;
                interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {

                        Log.d("ContentValues", "Ad dismissed fullscreen content.");
                        // Clears the reference once the ad closes and continues to the converter,
                        // the same way as when the ad fails to show.
                        interstitialAd = null;
                        showMainContent();
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        Log.e("ContentValues", "Ad failed to show fullscreen content.");
                        interstitialAd = null;
                        showMainContent();
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        Log.d("ContentValues", "Ad showed fullscreen content.");
                    }

                    @Override
                    public void onAdImpression() {
                        Log.d("ContentValues", "Ad recorded an impression.");
                    }

                    @Override
                    public void onAdClicked() {
                        Log.d("ContentValues", "Ad was clicked.");
                    }
                });
                Log.i("ContentValues", "onAdLoaded");
            }
        });
        // Polling starts right after the request is issued, so the first check comes 3000 ms after
        // the load begins, whatever the network speed.
        waitForAdThenShow();
    }



    /**
     * Wires the on-screen keypad: digit and point keys append to amountInput, and the correct key
     * deletes its last character. Each change fires the text watcher set in populateCurrencies,
     * which reconverts.
     */
    public void setupKeypad()
    {
        findViewById(R.id.button1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                appendDigit("1");
            }
        });

        findViewById(R.id.button2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                appendDigit("2");
            }
        });

        findViewById(R.id.button3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                appendDigit("3");
            }
        });

        findViewById(R.id.button4).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                appendDigit("4");
            }
        });


        findViewById(R.id.button5).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                appendDigit("5");
            }
        });


        findViewById(R.id.button6).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                appendDigit("6");
            }
        });

        findViewById(R.id.button7).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                appendDigit("7");
            }
        });

        findViewById(R.id.button8).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                appendDigit("8");
            }
        });

        findViewById(R.id.button9).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                appendDigit("9");
            }
        });


        findViewById(R.id.button0).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                appendDigit("0");
            }
        });


        findViewById(R.id.buttonpoint).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The point key appends without checking for an existing point, so input like
                // 1.2.3 reaches convertAmount, fails to parse and shows the invalid-format error.
                appendDigit(".");
            }
        });

        findViewById(R.id.buttoncorrect).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runs only on non-empty text. For example, 12.5 becomes 12., which
                // Double.parseDouble still reads as 12.0.
                if(amountInput.getText().toString().length()>0)
                {
                    amountInput.setText(removeLastChar(amountInput.getText().toString()));
                }
            }
        });
    }

    /**
     * Shows when rates were last stored and starts a rate refresh. If the row with _id 1 exists,
     * its date is shown and RatesUpdater.updateRates runs. If there is no such row, the refresh
     * runs and RatesUpdater.loadInitialRates is also called with the codes from R.string.from and
     * R.string.to.
     */
    public void showLastUpdate() {
        String[] projection = new String[] { "date", "rate" };
        final Uri RATES_CONTENT_URI = RatesContract.RatesTable.CONTENT_URI;
        final Cursor c = getApplicationContext().getContentResolver().query(RATES_CONTENT_URI, projection, "_id='1';", null, null);
        if (c.moveToFirst()) {
            String rate = c.getString(c.getColumnIndex("rate"));
            String last_update = c.getString(c.getColumnIndex("date"));
            try {
                // The stored date is parsed with the pattern yyyy-MM-dd HH:mm:ss and shown as
                // dd/MM/yyyy after the last-update label. If parsing fails, the raw stored text is
                // shown without the label.
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH );
                Date date = format.parse(last_update);
                SimpleDateFormat pt = new SimpleDateFormat("dd/MM/yyyy");
                String print = pt.format(date);
                lastUpdateText.setText(getString(R.string.last_update) + " " + print);
            }catch (Exception e){
                lastUpdateText.setText(last_update);
            }
            RatesUpdater.updateRates(this,progressDialog,lastUpdateText);
        }else{
            RatesUpdater.updateRates(this,progressDialog,lastUpdateText);
            RatesUpdater.loadInitialRates(this,getString(R.string.from),getString(R.string.to));
        }
        c.close();
    }

    /**
     * If the URL cannot be built, privacyUrl is null and the builder receives null.
     */
    void showConsentForm() {
        URL privacyUrl;
        try {
            privacyUrl = new URL("http://devstudio.example/privacy_policy?app=" + getString(R.string.app_name));
        } catch (MalformedURLException e) {
            e.printStackTrace();
            privacyUrl=null;
        }
        // The listener reads the consentForm field; it is assigned here before load() is called on
        // it.
        consentForm = new ConsentForm.Builder(this, privacyUrl)
                .withListener(new ConsentFormListener() {
                    @Override
                    public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree) {
                        // Whatever the user chose, closing the form goes to the converter without
                        // requesting an interstitial on this launch.
                        showMainContent();                    }

                    @Override
                    public void onConsentFormError(String errorDescription) {
                        showMainContent();                    }

                    @Override
                    public void onConsentFormLoaded() {
                        // The form is shown only once loaded; the load() call at the end of this
                        // method is what leads to this callback.
                        consentForm.show();
                    }

                    @Override
                    public void onConsentFormOpened() {

                    }
                })
                .withPersonalizedAdsOption().withNonPersonalizedAdsOption().build();
        consentForm.load();
    }

    /**
     * Two presses within 2000 ms open the exit dialog. Trace: a press at time T shows the toast
     * and stores T. A press at T+1500 opens the dialog; a press at T+2500 instead shows the toast
     * again and restarts the window.
     */
    public void handleBackPress() {
        if (System.currentTimeMillis() - lastBackPressTime > 2000) {
            Toast.makeText(this, getResources().getString(R.string.quit_again), Toast.LENGTH_SHORT).show();
            lastBackPressTime = System.currentTimeMillis();
        }else{
            showExitDialog();
        }
    }

    /**
     * Returns toRate / fromRate for the codes in R.string.from and R.string.to, read from the
     * rates provider. Example: a stored rate of 2 for the source and 10 for the target gives 5. A
     * code with no row leaves its field as it was, which is 0 if it was never set.
     */
    public double getRateRatio() {
        String from = getString(R.string.from);
        String to = getString(R.string.to);
        String[] projection = new String[] { "rate" };
        String selection = "code='" + from + "';";
        final Uri RATES_CONTENT_URI = RatesContract.RatesTable.CONTENT_URI;
        final Cursor c = getApplicationContext().getContentResolver().query(RATES_CONTENT_URI, projection, selection, null, null);
        if (c.moveToFirst()) {
            fromRate = Double.parseDouble(c.getString(c.getColumnIndex("rate")));
        }
        c.close();

        selection = "code='" + to + "';";
        final Cursor c1 = getApplicationContext().getContentResolver().query(RATES_CONTENT_URI, projection, selection, null, null);
        if (c1.moveToFirst()) {
            toRate = Double.parseDouble(c1.getString(c1.getColumnIndex("rate")));
        }
        c1.close();
        return (toRate / fromRate);
    }

    public void openStoreListing(String pkgName) {
        Uri uri = Uri.parse("market://details?id=" + pkgName);
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        // These flags open the store in its own document task that is not kept in the history once
        // the user leaves it.
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK |
                Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + pkgName)));
        }
    }

    /**
     * Appends one character to the amount. setText fires the text watcher, so a conversion follows
     * each key press.
     */
    public void appendDigit(String digit)
    {
        amountInput.setText(amountInput.getText().toString() + digit);
        amountInput.setEnabled(false);
        amountInput.setEnabled(true);
    }


    /**
     * Makes the loading panel visible and sets its alpha to 1, so it shows fully until hideLoading
     * fades it.
     */
    public void showLoading(){
        final LinearLayout progress = findViewById(R.id.lyt_progress);
        progress.setVisibility(View.VISIBLE);
        progress.setAlpha(1);
    }


    /**
     * Looks up the converter views and creates what later steps in showMainContent use: the empty
     * currencies list, the keypad listeners, and a progress dialog the user cannot cancel, which
     * is passed to RatesUpdater.
     */
    public void bindViews() {
        amountInput = findViewById(R.id.edt_from);
        resultText = findViewById(R.id.txt_converted);
        currencies = new ArrayList<>();
        swapButton = findViewById(R.id.image_view);
        lastUpdateText = findViewById(R.id.last_update_txt);
        refreshButton = findViewById(R.id.action_refresh);
        setupKeypad();
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("getting data please wait...");
        progressDialog.setCancelable(false);
        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The refresh icon starts the same rate update as showLastUpdate, with the same
                // progress dialog and label.
                RatesUpdater.updateRates(ActivityMainMenu.this,progressDialog,lastUpdateText);
            }
        });
    }

    @Override
    public void onBackPressed() {
        inForeground = false;
        handleBackPress();
    }


    /**
     * Keeps the consent item for the consent callback, and hides it now if that callback already
     * ran for a location outside the EEA.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_setting, menu);
        consentMenuItem = menu.findItem(R.id.nav_consent);
        if (hideConsentMenu) {
            consentMenuItem.setVisible(false);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.nav_consent:
                // Resets the consent SDK's stored state. No form is shown here, since
                // requestConsentUpdate runs only from onCreate.
                ConsentInformation.getInstance(this).reset();
                return true;
            case R.id.nav_others:
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=DevStudio")));
                break;
            case R.id.nav_policy:
                openPrivacyPolicy();
                break;
            case R.id.nav_quit:
                showExitDialog();
                break;
            case R.id.nav_rate:
                rateApp();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    protected void onStart() {
        // inForeground is true from here until onStop, onDestroy or a back press.
        inForeground = true;
        super.onStart();
    }

    @Override
    protected void onStop() {
        inForeground = false;
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        inForeground  = false;
        super.onDestroy();
    }

    public void openPrivacyPolicy(){
        startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("http://devstudio.example/privacy_policy?app="+ getString(R.string.app_name))));
    }

    /**
     * Reads both rates from the provider by code and writes amount × toRate / fromRate to
     * resultText. Example: an amount of 100 with fromRate 1.25 and toRate 1 gives 100 × 0.8 = 80.
     */
    public void convertAmount(String from, String to){
        // Clears any earlier invalid-format mark before the new input is checked.
        amountInput.setError(null);
        String[] projection = new String[] { "rate" };
        String selection = "code='" + from + "';";
        final Uri RATES_CONTENT_URI = RatesContract.RatesTable.CONTENT_URI;
        final Cursor c = getApplicationContext().getContentResolver().query(RATES_CONTENT_URI, projection, selection, null, null);
        if (c.moveToFirst()) {
            fromRate = Double.parseDouble(c.getString(c.getColumnIndex("rate")));
        }
        c.close();
        selection = "code='" + to + "';";
        final Cursor c1 = getApplicationContext().getContentResolver().query(RATES_CONTENT_URI, projection, selection, null, null);
        if (c1.moveToFirst()) {
            toRate = Double.parseDouble(c1.getString(c1.getColumnIndex("rate")));
        }
        c1.close();
        try {
            // An empty field leaves resultText as it is; the text watcher handles resetting it to
            // 0.
            if (!TextUtils.isEmpty(amountInput.getText())) {
                amount = Double.parseDouble(amountInput.getText().toString());
                convertedAmount = amount * ( toRate / fromRate );
                // Shows at most four decimals and drops trailing zeros: 1/3 becomes 0.3333 and
                // 80.0 becomes 80.
                DecimalFormat df = new DecimalFormat("#.####");
                resultText.setText(df.format(convertedAmount));
            }
        } catch (Exception e) {
            // A number that will not parse, such as 1.2.3, marks the field with the invalid-format
            // error and blanks the result.
            amountInput.setError(getString(R.string.invalid_format));
            resultText.setText("");
        }
    }

    /**
     * Uses the same store-then-web fallback as openStoreListing, with this app's own package name.
     */
    public void rateApp() {
        Uri uri = Uri.parse("market://details?id=" + getApplicationContext().getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK |
                Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName())));
        }
    }


    /**
     * Returns null or the empty string unchanged; otherwise returns the text without its last
     * character.
     */
    public String removeLastChar(String s) {
        if (s == null || s.length() == 0) {
            return s;
        } else {
            return s.substring(0, s.length() - 1);
        }
    }
}
