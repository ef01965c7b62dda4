/*
 * Screen of recently opened files, backed by DatabaseManager. onCreate wires the views and
 * listeners once. onResume rebuilds the list and its AdapterFile from the table each time the
 * screen comes back. A row tap hands the path and name to MSOfiiceView.show.
 */
package com.priroto.excelreader;

import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.priroto.excelreader.model.Office;

import java.util.ArrayList;

/**
 * Lists the files opened before, newest first, with the time each was last opened. A tap opens
 * the file again.
 */
public class RecentFileActivity extends AppCompatActivity {
    ImageView img_back;
    Animation push_animation;
    ListView listRecent;
    AdapterFile adapterFile;
    public ArrayList<Office> lstOffice;
    public DatabaseManager db;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recent_file);
        push_animation = AnimationUtils.loadAnimation(this, R.anim.button_push);
        this.db = new DatabaseManager(this);
        this.listRecent = findViewById(R.id.listRecent);
        img_back = findViewById(R.id.img_back);

        // The listener reads lstOffice only on a tap, which can only come after onResume has
        // filled it.
        listRecent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The push animation plays on the tapped row while the viewer starts.
                view.startAnimation(push_animation);
                MSOfiiceView.show(RecentFileActivity.this, lstOffice.get(i).getPath(), lstOffice.get(i).getName());
            }
        });
        img_back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                v.startAnimation(push_animation);
                onBackPressed();
            }
        });
    }

    /**
     * Reloads the list on every return, so a file opened again moves to the top with its new time.
     */
    @Override
    protected void onResume() {
        super.onResume();
        this.lstOffice = db.getRecent();
        // A new adapter replaces the old one rather than updating it; true selects the recent mode
        // that shows each row's date. Rows changed on another screen are therefore read fresh from
        // the table.
        this.adapterFile = new AdapterFile(this, lstOffice, true);
        listRecent.setAdapter(adapterFile);
    }
}
