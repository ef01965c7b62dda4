/*
 * Lists the files under external storage whose path ends with one of two suffixes taken from the
 * launching intent, in a two-column grid, and opens a tapped file in the document viewer while
 * recording its extension. onCreate reads the suffixes and init starts the loadOffice task. That
 * task's background step walks the storage tree through loadFile into lstOffice, and its post step
 * calls display, which installs the adapter and the click handling. On each resume, stored flags
 * decide whether a banner ad is built into the ad layout or the layout is hidden; onPause and
 * onDestroy destroy the current banner.
 */
package com.priroto.excelreader;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.appizona.yehiahd.fastsave.FastSave;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.priroto.excelreader.Utils.Constant;
import com.priroto.excelreader.Utils.ConstantMethod;
import com.priroto.excelreader.model.Office;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * lstOffice is filled off the UI thread by loadFile and read only after onPostExecute, so the
 * adapter and the click handler both see the finished, sorted list and share its indexes.
 */
public class ListFile extends AppCompatActivity {
    ImageView img_back;
    Animation push_animation;
    RecyclerView listFile;
    ExcelfileAdapter creationAdapter;
    public String endWith1;
    public String endWith2;
    /**
     * Created in onPreExecute and dismissed in onPostExecute; it is not cancelable, so the screen
     * is blocked for the whole scan.
     */
    public ProgressDialog pd;
    public static boolean isResumeData;
    public ArrayList<Office> lstOffice;
    public DatabaseManager db;
    private String title;
    Activity listfile_activity = null;
    RelativeLayout rel_ad_layout;
    AdRequest banner_adRequest;
    AdView adView;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_file);
        push_animation = AnimationUtils.loadAnimation(this, R.anim.button_push);

        // The extras must be present, since getExtras returns null for an intent without any and
        // the getString calls would then throw; MainActivity.ExcelScreen supplies ".xls", ".xlsx"
        // and "EXCEL".
        Bundle bd = getIntent().getExtras();
        this.endWith1 = bd.getString("endWith1");
        this.endWith2 = bd.getString("endWith2");
        this.title = bd.getString("title");
        init();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int itemId = menuItem.getItemId();
        // Only the home (up) item closes the screen; every other id goes to the superclass.
        if (itemId != android.R.id.home) {
            return super.onOptionsItemSelected(menuItem);
        }
        finish();
        return true;
    }

    /**
     * Depth-first walk that appends matching files to lstOffice; a file matches when its absolute
     * path ends with either suffix, and endsWith is case-sensitive, so "A.XLSX" is not matched. A
     * directory that listFiles cannot read gives null, which throws in the for header and is
     * caught by the outer catch, so only that subtree is skipped.
     */
    public void loadFile(File directory, String endWith1, String endWith2) {
        try {
            for (File file : directory.listFiles()) {
                // Per-entry catch: a failing entry is skipped without ending the scan of its
                // siblings.
                try {
                    if (file.isDirectory()) {
                        loadFile(file, endWith1, endWith2);
                    }
                    if (file.isFile() && (file.getAbsolutePath().endsWith(endWith1) || file.getAbsolutePath().endsWith(endWith2))) {
                        this.lstOffice.add(new Office(file.getAbsolutePath(), file.getName(), file.lastModified() + ""));
                    }
                } catch (Exception unused) {
                }
            }
            // Runs once per visited directory, re-sorting the whole list gathered so far, and the
            // top call's sort sets the final order. getTime holds lastModified as decimal text,
            // and comparing office2 to office orders by descending string, e.g. "1700000000000"
            // before "1600000000000".
            Collections.sort(this.lstOffice, new Comparator<Office>() {
                public int compare(Office office, Office office2) {
                    return office2.getTime().compareTo(office.getTime());
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called on the UI thread after the scan; with no matches it only toasts and returns, leaving
     * the RecyclerView without an adapter or click listener.
     */
    public void display() {
        if (this.lstOffice.isEmpty()) {
            Toast.makeText(this, "Can't find any document in your phone", Toast.LENGTH_SHORT).show();
            return;
        }
        this.listFile.setHasFixedSize(true);
        this.listFile.setLayoutManager(new GridLayoutManager(this, 2));
        this.creationAdapter = new ExcelfileAdapter(this, this.lstOffice, false);
        this.listFile.setAdapter(this.creationAdapter);
        onClickItem();
    }

    /**
     * Position i from the touch listener indexes lstOffice directly, which holds because the
     * adapter was built over that same list.
     */
    public void onClickItem() {
        this.listFile.addOnItemTouchListener(new RecyclerItemClickListener(this, this.listFile, new RecyclerItemClickListener.OnItemClickListener() {
            public void onItemLongClick(View view, int i) {
            }

            public void onItemClick(View view, int i) {
                view.startAnimation(push_animation);
                String name = ListFile.this.lstOffice.get(i).getName();
                String path = ListFile.this.lstOffice.get(i).getPath();
                // The else branch also stores the extension cut at the last dot, e.g.
                // "report.xlsx" gives ".xlsx"; names matched by ".xls" or ".xlsx" always contain a
                // dot.
                if (ListFile.this.db.checkExtension(path)) {
                    MSOfiiceView.show(ListFile.this, path, name);
                } else {
                    MSOfiiceView.show(ListFile.this, path, name);
                    ListFile.this.db.insertExtension(name.substring(name.lastIndexOf(".")));
                }
            }
        }));
    }

    /**
     * Must run after setContentView so findViewById finds the views; lstOffice is created before
     * the task starts because loadFile appends to it from the worker thread.
     */
    private void init() {
        this.db = new DatabaseManager(this);
        this.listFile = findViewById(R.id.listFile);
        img_back = findViewById(R.id.img_back);

        this.lstOffice = new ArrayList<>();
        new loadOffice().execute();
        img_back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                v.startAnimation(push_animation);
                onBackPressed();
            }
        });
    }

    /**
     * onPreExecute and onPostExecute run on the UI thread, doInBackground on a worker thread.
     */
    private class loadOffice extends AsyncTask<Void, Void, Void> {
        public void onPreExecute() {
            ListFile.this.pd = new ProgressDialog(ListFile.this);
            ListFile.this.pd.setMessage("Please wait");
            ListFile.this.pd.setCancelable(false);
            ListFile.this.pd.show();
            super.onPreExecute();
        }

        public Void doInBackground(Void... params) {
            // The scan root is the whole external storage directory, so listFiles returns entries
            // only once the storage permission requested in MainActivity is granted.
            ListFile.this.loadFile(new File(Environment.getExternalStorageDirectory().toString()), ListFile.this.endWith1, ListFile.this.endWith2);
            return null;
        }

        public void onPostExecute(Void result) {
            // display runs here so the RecyclerView is touched only on the UI thread and only
            // after the scan has finished.
            ListFile.this.pd.dismiss();
            ListFile.this.display();
            super.onPostExecute(result);
        }
    }


    @Override
    protected void onResume() {
        try {
            super.onResume();
            listfile_activity = ListFile.this;
            AdMobConsent();

        } catch (Exception ignored) {
        }
    }

    /**
     * Stored flags are checked in order: REMOVE_ADS or no network hides the banner; a user not
     * flagged EEA goes straight to AdsProcess; an EEA user without ADS_CONSENT_SET enters the
     * consent flow; an EEA user with consent set goes to AdsProcess.
     */
    private void AdMobConsent() {
        boolean isRemoveAds = FastSave.getInstance().getBoolean("REMOVE_ADS", false);
        if (isRemoveAds) {
            HideViews();
        } else if (!ConstantMethod.isOnline(this)) {
            HideViews();
        } else if (!FastSave.getInstance().getBoolean("EEA_USER", false)) {
            AdsProcess();
        } else if (!FastSave.getInstance().getBoolean("ADS_CONSENT_SET", false)) {
            ConstantMethod.DoConsentProcess(this, ListFile.this);
        } else {
            AdsProcess();
        }
    }

    /**
     * The banner loads only when GOOGLE_PLAY_STORE_USERS_ONLY is stored as true; with the default
     * false the ad layout is hidden.
     */
    private void AdsProcess() {
        boolean isGooglePlayUsersOnly = FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USERS_ONLY", false);
        if (isGooglePlayUsersOnly) {
            LoadAd();
        } else {
            HideViews();
        }
    }

    /**
     * The container is made visible before the banner is built; an exception is printed and leaves
     * the container visible.
     */
    private void LoadAd() {
        try {
            rel_ad_layout = findViewById(R.id.ad_layout_banner);
            rel_ad_layout.setVisibility(View.VISIBLE);
            Load_Banner_Ad();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void HideViews() {
        rel_ad_layout = findViewById(R.id.ad_layout_banner);
        rel_ad_layout.setVisibility(View.GONE);
    }


    /**
     * Builds a fresh AdView on each call. When SHOW_NON_PERSONALIZE_ADS is true the request
     * carries the AdMob extras bundle with npa set to "1", asking for non-personalized ads;
     * otherwise a plain request is sent.
     */
    private void Load_Banner_Ad() {
        try {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            boolean showNonPrsAds = FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS", false);
            if (showNonPrsAds) {
                banner_adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
            } else {
                banner_adRequest = new AdRequest.Builder().build();
            }

            adView = new AdView(ListFile.this);
            AdSize adSize = getAdSize();
            adView.setAdSize(adSize);
            adView.setAdUnitId(Constant.admob_banner_ad_unit);
            adView.loadAd(banner_adRequest);

            RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            rel_ad_layout = findViewById(R.id.ad_layout_banner);
            // The banner of an earlier resume was destroyed on pause, so it makes room for this one.
            rel_ad_layout.removeAllViews();
            rel_ad_layout.addView(adView, adParams);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Adaptive banner width in dp is the pixel width divided by density, truncated: 1080 px at
     * density 2.75 gives 392.7, so 392 dp.
     */
    private AdSize getAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;
        int adWidth = (int) (widthPixels / density);
        return AdSize.getCurrentOrientationBannerAdSizeWithWidth(this, adWidth);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (adView != null) {
            adView.destroy();
        }
    }

    /**
     * Destroys the banner when the screen leaves the foreground; onResume builds a new AdView
     * through AdMobConsent rather than reusing this one.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (adView != null) {
            adView.destroy();
        }
    }

}
