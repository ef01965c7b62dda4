/*
 * Adapts ExcelItemClick to rows shown by AdapterFile. It fills the inherited list and database
 * fields after the context-only super constructor, and redraws AdapterFile whenever an action
 * calls refresh.
 */
package com.priroto.excelreader;

import android.content.Context;

import com.priroto.excelreader.model.Office;

import java.util.ArrayList;

/**
 * ExcelItemClick's file actions for rows shown by AdapterFile, which is the list it redraws.
 */
public class ItemClick extends ExcelItemClick {
    public AdapterFile adapterFile;

    public ItemClick(ArrayList<Office> lstOffice, Context context, DatabaseManager db, AdapterFile adapterFile) {
        super(context);
        this.lstOffice = lstOffice;
        this.db = db;
        this.adapterFile = adapterFile;
    }

    @Override
    public void refresh() {
        adapterFile.notifyDataSetChanged();
    }
}
