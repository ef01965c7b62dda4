/*
 * Feeds a RecyclerView grid from a list of Office entries: each row shows the name, a spreadsheet
 * icon and, in the recent mode only, the time text. The row's menu button opens a popup, and its
 * four choices go to one ExcelItemClick built in the constructor. That helper holds the same list
 * and database, plus a reference back to this adapter so it can redraw after a change. Rows are
 * bound by position, so a change to the list needs a notify call before the grid is touched again.
 */
package com.priroto.excelreader;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.priroto.excelreader.model.Office;

import java.io.File;
import java.util.ArrayList;

/**
 * Binds the spreadsheets of ListFile to grid cells, in the list's order. Each cell's menu button
 * passes its position to excelItemClick, which shares lstOffice and db with this adapter.
 */
public class ExcelfileAdapter extends RecyclerView.Adapter<ExcelfileAdapter.Holder> {
    public Context context;
    public ArrayList<Office> lstOffice;
    public boolean checkRecent;
    /**
     * One DatabaseManager per adapter, made from the same context. It is handed to ExcelItemClick
     * rather than used by the binding code itself.
     */
    DatabaseManager db;
    public ExcelItemClick excelItemClick;

    public ExcelfileAdapter(Context context, ArrayList<Office> lstOffice, boolean checkRecent) {
        this.context = context;
        this.lstOffice = lstOffice;
        this.checkRecent = checkRecent;
        db = new DatabaseManager(context);
        // Created after lstOffice and db are set, because it receives them. Passing this lets its
        // actions redraw this grid.
        excelItemClick = new ExcelItemClick(lstOffice, context, db, this);
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself. Inflating with
        // the parent still applies list_item's layout params.
        return new Holder(LayoutInflater.from(context).inflate(R.layout.list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, final int position) {
        Office office = lstOffice.get(position);
        // As in AdapterFile, the date is shown only for the recent list.
        if (checkRecent) {
            holder.txtDate.setText(office.getTime());
        } else {
            // checkRecent is fixed for the adapter's life, so every recycled holder takes the same
            // branch and a hidden date never has to be shown again.
            holder.txtDate.setVisibility(View.GONE);
        }
        holder.txtName.setText(office.getName());
        holder.imgIcon.setImageResource(R.drawable.xlsfile_icon);
        holder.imgItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // As in AdapterFile, the position is the one this row was bound with.
                PopupMenu menu = new PopupMenu(context, holder.imgItem);
                menu.getMenuInflater().inflate(R.menu.item, menu.getMenu());
                menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()) {
                            case R.id.delete:
                                // The path is read again at click time, so a row renamed in place
                                // is deleted under its new path.
                                excelItemClick.deleteFile(new File(lstOffice.get(position).getPath()), position);
                                break;
                            case R.id.rename:
                                excelItemClick.rename(position);
                                break;
                            case R.id.information:
                                excelItemClick.showInfo(position);
                                break;
                            case R.id.share:
                                excelItemClick.send(position);
                                break;
                        }
                        // Returning true marks any item as handled, including ids not matched
                        // above.
                        return true;
                    }
                });
                menu.show();
            }
        });
    }

    @Override
    public int getItemCount() {
        return lstOffice.size();
    }

    public static class Holder extends RecyclerView.ViewHolder {
        TextView txtName, txtDate;
        ImageView imgIcon, imgItem;

        public Holder(View view) {
            super(view);
            imgIcon = view.findViewById(R.id.imgIconFile);
            txtName = view.findViewById(R.id.txtName);
            imgItem = view.findViewById(R.id.imgItem);
            txtDate = view.findViewById(R.id.txtDate);
        }
    }
}
