/*
 * Carries out the per-file actions for a list of Office entries: an information dialog, a rename
 * dialog, a delete confirmation and a share chooser, each chosen by list position. Rename and
 * delete change the file on disk first, then on success update the shared list and the recent rows
 * in DatabaseManager, and finally redraw through the static adapter. showInfo and send only read
 * the file and report through a Toast when it is gone.
 */
package com.priroto.excelreader;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import com.priroto.excelreader.model.Office;

import java.io.File;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class ExcelItemClick {
    Animation push_animation;
    /**
     * Holds the latest info or rename dialog so its button listener can dismiss it.
     */
    public Dialog dialog;
    public String nameEdt;
    public DatabaseManager db;
    public ArrayList<Office> lstOffice;
    public Context context;
    /**
     * Sets only context; methods that read lstOffice or db need the four-argument constructor.
     */
    public ExcelItemClick(Context context){
        this.context=context;
    }
    /**
     * Static, so every instance redraws whichever adapter the last four-argument constructor
     * stored.
     */
    public static ExcelfileAdapter adapter;
    public ExcelItemClick(ArrayList<Office> lstOffice, Context context, DatabaseManager db, ExcelfileAdapter adapter) {
        this.lstOffice = lstOffice;
        this.context = context;
        this.db = db;
        ExcelItemClick.adapter=adapter;
    }
    /**
     * Redraws the rows after a rename or delete. ItemClick redraws its AdapterFile instead.
     */
    public void refresh() {
        adapter.notifyDataSetChanged();
    }
    public void showInfo(final int pos){
            dialog = new Dialog(context);
            dialog.setTitle("File Information");
            dialog.setContentView(R.layout.dialog_file_info);
            TextView txtNameFile = dialog.findViewById(R.id.txtNameFile);
            TextView txtLocationFile = dialog.findViewById(R.id.txtLocationFile);
            TextView txtSizeFile = dialog.findViewById(R.id.txtsizeFile);
            TextView txtlastOpenFile = dialog.findViewById(R.id.txtlastOpenFile);
            Button btnOk = dialog.findViewById(R.id.btnOK);
            // The file is rebuilt from the stored path, so a file moved or removed outside the app
            // takes the Toast branch.
            File file=new File(lstOffice.get(pos).getPath());
            if(file.exists()){
                txtNameFile.setText("Name : " + file.getName());
                // Location is the absolute path with the file name text removed, e.g.
                // /sdcard/Docs/report.xlsx shows /sdcard/Docs/.
                txtLocationFile.setText("Location : " + file.getAbsolutePath().replace(file.getName(), ""));
                // The KB figure keeps its fraction before rounding, so 1600 bytes shows 2KB.
                // 3,500,000 bytes gives 3418 KB, which shows 3.3MB.
                float sizeFileKB = file.length() / 1024f;
                if (sizeFileKB < 1024) {
                    txtSizeFile.setText("Size : " + BigDecimal.valueOf(sizeFileKB).setScale(0, BigDecimal.ROUND_HALF_UP).floatValue() + "KB");
                } else {
                    txtSizeFile.setText("Size : " + BigDecimal.valueOf(sizeFileKB / 1024).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue() + "MB");
                }
                // HH is the 24-hour field, as in DatabaseManager.getTime().
                SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
                // java.sql.Date is a java.util.Date, so the formatter accepts it; lastModified
                // gives milliseconds since the epoch.
                txtlastOpenFile.setText("Last Modified : " + formatter.format(new java.sql.Date(file.lastModified())));
                dialog.show();
                btnOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
            }else {

               Toast.makeText(context,"The path of the changed file or file has been deleted.Please check the file",Toast.LENGTH_SHORT).show();
            }
        }

        public void rename(final int pos) {
            dialog = new Dialog(context);
            dialog.setTitle("Edit Name File");
            dialog.setContentView(R.layout.dialog_edit);
            // For report.xlsx, extension is .xlsx; the name must contain a dot, or lastIndexOf
            // gives -1 and substring throws.
            final String extension = lstOffice.get(pos).getName().substring(lstOffice.get(pos).getName().lastIndexOf("."));
            // folder is the path up to the last occurrence of the bare name, so
            // /sdcard/Docs/report.xlsx gives /sdcard/Docs/.
            final String folder = lstOffice.get(pos).getPath().substring(0, lstOffice.get(pos).getPath().lastIndexOf(lstOffice.get(pos).getName().replace(extension, "").trim()));
            final EditText edtName = dialog.findViewById(R.id.edtName);
            final String nameOld = lstOffice.get(pos).getName().replace(extension, "").trim();
            final String path = lstOffice.get(pos).getPath();
            edtName.setText(nameOld);
            dialog.show();
            Button btnEdit = dialog.findViewById(R.id.ok);
            btnEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The new path joins folder, the typed text and the old extension, so the user
                    // cannot change the extension.
                    if (rename(folder + edtName.getText() + extension, pos)) {
                        nameEdt = edtName.getText().toString();
                        // The Office is updated before updateData, which reads its new path and
                        // name, while the old path saved in path finds the database rows.
                        lstOffice.get(pos).setName(nameEdt + extension);
                        lstOffice.get(pos).setPath(folder + nameEdt + extension);
                        db.updateData(lstOffice.get(pos).getPath(), lstOffice.get(pos).getName(), path);
                        refresh();
                        dialog.dismiss();
                        Toast.makeText(context, "Edit name file succesful", Toast.LENGTH_SHORT).show();
                    } else {
                        dialog.dismiss();
                        Toast.makeText(context, "The file name already exists, please rename it does not match this name ", Toast.LENGTH_SHORT).show();
                    }
                }
            });

        }

        /**
         * Returns false when the target already exists or renameTo fails.
         */
        public boolean rename(String nameNew, int pos) {
            File fileOld = new File(lstOffice.get(pos).getPath());
            File fileNew = new File(nameNew);
            if (fileNew.exists()) {
                return false;
            } else {
                return fileOld.renameTo(fileNew);
            }
        }

        /**
         * Asks first; nothing changes until Yes is pressed.
         */
        public void deleteFile(final File file, final int pos) {
            final AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setMessage("Do you want to delete the " + file.getName() + " file ? ");
            builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // Only a successful disk delete removes the recent rows and the list entry;
                    // pos must still point at the same entry when Yes is pressed.
                    if (file.delete()) {
                        // The absolute path is used as the key, so it must equal the path stored
                        // in recent.
                        db.deleteData(file.getAbsolutePath());
                        lstOffice.remove(pos);
                        refresh();
                        Toast.makeText(context, "Delete " + file.getName() + " successful", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(context, "Delete failed", Toast.LENGTH_SHORT).show();
                    }
                }
            });
            builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                }
            });
            AlertDialog dialog = builder.create();

            dialog.show();

        }


        /**
         * Shares one existing file through the system chooser, with its name as subject and text.
         */
        public void send(final int pos) {
            Intent intentSend = new Intent(Intent.ACTION_SEND);
            File file= new File(lstOffice.get(pos).getPath());
            if(file.exists()){
                // A generic application type lets any app that accepts such files appear in the
                // chooser.
                intentSend.setType("application/*");
                // The authority must name a FileProvider the app declares and the file must lie in
                // one of its paths, or getUriForFile throws IllegalArgumentException.
                intentSend.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context,"com.priroto.file.provider",file));
                intentSend.putExtra(Intent.EXTRA_SUBJECT,"Send "+lstOffice.get(pos).getName());
                intentSend.putExtra(Intent.EXTRA_TEXT,"Send "+lstOffice.get(pos).getName());
                context.startActivity(Intent.createChooser(intentSend, "Send "+lstOffice.get(pos).getName()));
            }else {

                Toast.makeText(context,"The path of the changed file or file has been deleted.Please check the file ", Toast.LENGTH_SHORT).show();
            }

        }
    }
