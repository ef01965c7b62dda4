// Stand-in for the maker's office document viewer (not rebuilt): shows the workbook named by the
// "filePath" extra, its name as the title and the cells of its first sheet as text, a row a line,
// read with Apache POI. A file that POI can't read shows POI's message instead.
package com.priroto.wxiwei.office.officereader;

import android.os.Bundle;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;

import java.io.File;

public class AppActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        File file = new File(getIntent().getStringExtra("filePath"));
        setTitle(file.getName());
        StringBuilder text = new StringBuilder();
        try (Workbook workbook = WorkbookFactory.create(file, null, true)) {
            DataFormatter formatter = new DataFormatter();
            for (Row row : workbook.getSheetAt(0)) {
                for (Cell cell : row) {
                    text.append(formatter.formatCellValue(cell)).append('\t');
                }
                text.append('\n');
            }
        } catch (Exception e) {
            text.append(e.getMessage());
        }
        TextView cells = new TextView(this);
        cells.setText(text);
        ScrollView scrollView = new ScrollView(this);
        scrollView.addView(cells);
        setContentView(scrollView);
    }
}
