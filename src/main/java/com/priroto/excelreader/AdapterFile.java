/*
 * Fills a list row for each Office in lstOffice, with a file-type icon, the name and, for recent
 * lists, the stored time. Each row's overflow image opens a popup menu whose choices go to an
 * ItemClick built over the same list, database helper and this adapter. Views are reused through a
 * Holder kept in each row's tag.
 */
package com.priroto.excelreader;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.priroto.excelreader.model.Office;

import java.io.File;
import java.util.ArrayList;

public class AdapterFile extends BaseAdapter {
    public Context context;
    public ArrayList<Office>lstOffice;
    /**
     * Fixed at construction: true shows each row's time text, false hides the date view.
     */
    public boolean checkRecent;
    DatabaseManager db;
    public ItemClick itemClick;
    public AdapterFile(Context context, ArrayList<Office>lstOffice, boolean checkRecent) {
        this.context=context;
        this.lstOffice=lstOffice;
        this.checkRecent=checkRecent;
        inflater = (LayoutInflater)context.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        db = new DatabaseManager(context);
        // ItemClick receives the same list object this adapter reads, plus this adapter itself.
        itemClick = new ItemClick(lstOffice, context, db, this);
    }
    public LayoutInflater inflater;
    @Override
    public int getCount() {
        // Row count follows the shared list's current size, so an empty list shows no rows.
        return lstOffice.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        Holder holder;
        // A new row is inflated and its four views looked up once; a recycled row gets them back
        // from its tag.
        if(view ==null){
            holder=new Holder();
            view=inflater.inflate(R.layout.list_item,null);
            holder.imgIcon=view.findViewById(R.id.imgIconFile);
            holder.txtName=view.findViewById(R.id.txtName);
            holder.imgItem=view.findViewById(R.id.imgItem);
            holder.txtDate=view.findViewById(R.id.txtDate);
            view.setTag(holder);
        }else{
            holder=(Holder)view.getTag();
        }
        // Recycled rows come from this same adapter, so the date view stays hidden or shown just
        // as checkRecent was on first bind.
        if(checkRecent){
            holder.txtDate.setText(lstOffice.get(position).getTime()+"");
        }else{
            holder.txtDate.setVisibility(View.GONE);
        }
        Office office =lstOffice.get(position);
        holder.txtName.setText(office.getName());
        // Suffixes are matched case-sensitively on the path and the first match wins; any other
        // path, including .xls, .xlsx or an upper-case one such as A.PDF, gets the spreadsheet
        // icon.
        if(office.getPath().endsWith(".doc") || office.getPath().endsWith(".docx")){
            holder.imgIcon.setImageResource(R.drawable.docx);
        }else if(office.getPath().endsWith(".pdf")){
            holder.imgIcon.setImageResource(R.drawable.pdf);
        }else if(office.getPath().endsWith(".pptx") || office.getPath().endsWith(".ppt")){
            holder.imgIcon.setImageResource(R.drawable.pptx);
        }else if(office.getPath().endsWith(".epub")){
            holder.imgIcon.setImageResource(R.drawable.epub);
        }else if(office.getPath().endsWith(".txt")){
            holder.imgIcon.setImageResource(R.drawable.txt);
        }else if(office.getPath().endsWith(".html")){
            holder.imgIcon.setImageResource(R.drawable.html);
        }
        else{
            holder.imgIcon.setImageResource(R.drawable.xlsfile_icon);
        }
        // A final copy so the anonymous listeners can reach this row's views.
        final Holder tempHolder=holder;
        // The listener is replaced on each bind, so a recycled row acts on its current position,
        // and the list entry is read again only when a menu item is picked.
        holder.imgItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PopupMenu menu = new PopupMenu(context, tempHolder.imgItem);
                menu.getMenuInflater().inflate(R.menu.item,menu.getMenu());
                menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()){
                            case R.id.delete:
                                // Passes both the file for the row's path and the position of its
                                // list entry.
                                itemClick.deleteFile(new File(lstOffice.get(position).getPath()),position);
                                break;
                            case R.id.rename:
                                itemClick.rename(position);
                                tempHolder.txtName.setText(lstOffice.get(position).getName());
                                notifyDataSetChanged();
                                break;
                            case R.id.information:
                                itemClick.showInfo(position);
                                break;
                            case R.id.share:
                                itemClick.send(position);
                                break;
                        }
                        // Every click counts as handled, including ids not listed in the switch.
                        return true;
                    }
                });
                menu.show();
            }
        });
        return view;
    }

    public  class  Holder{
        TextView txtName;
        ImageView imgIcon,imgItem;
        TextView txtDate;
    }

}
