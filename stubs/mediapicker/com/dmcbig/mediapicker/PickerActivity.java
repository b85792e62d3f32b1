/*
 * Stand-in for the media picker library (com.dmcbig.mediapicker), which is not served: lists the
 * image (select_mode 100), video (101) or both (102) files found in the shared Pictures, DCIM and
 * Movies folders, no larger than max_select_size, lets the user tick up to max_select_count of
 * them (default_list ticked first) and returns them as select_result with result code 19901026.
 */
package com.dmcbig.mediapicker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.dmcbig.mediapicker.entity.Media;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Finds media by walking the shared Pictures, DCIM and Movies folders and matching file
 * extensions, where the library queries MediaStore; rows show only file names with check boxes,
 * and the button returns each checked file's path and length.
 */
public class PickerActivity extends Activity {
    public static final int RESULT_CODE = 19901026;
    private final List<File> files = new ArrayList<>();
    private ListView list;
    private int maxCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent in = getIntent();
        int mode = in.getIntExtra("select_mode", 100);
        long maxSize = in.getLongExtra("max_select_size", Long.MAX_VALUE);
        maxCount = in.getIntExtra("max_select_count", 1);
        for (String dir : new String[]{Environment.DIRECTORY_PICTURES, Environment.DIRECTORY_DCIM, Environment.DIRECTORY_MOVIES}) {
            collect(Environment.getExternalStoragePublicDirectory(dir), mode, maxSize);
        }
        List<String> names = new ArrayList<>();
        for (File f : files) {
            names.add(f.getName());
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        Button ok = new Button(this);
        ok.setText("确定");
        root.addView(ok);
        list = new ListView(this);
        list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, names));
        root.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        ArrayList<Media> chosen = in.getParcelableArrayListExtra("default_list");
        if (chosen != null) {
            for (Media m : chosen) {
                for (int i = 0; i < files.size(); i++) {
                    if (files.get(i).getAbsolutePath().equals(m.path)) {
                        list.setItemChecked(i, true);
                    }
                }
            }
        }
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap past the limit is undone right after the ListView has checked it, so the
                // count never stays above maxCount.
                if (list.getCheckedItemCount() > maxCount) {
                    list.setItemChecked(position, false);
                    Toast.makeText(PickerActivity.this, "最多选择" + maxCount + "个", Toast.LENGTH_SHORT).show();
                }
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<Media> result = new ArrayList<>();
                SparseBooleanArray checked = list.getCheckedItemPositions();
                for (int i = 0; i < files.size(); i++) {
                    if (checked.get(i)) {
                        result.add(new Media(files.get(i).getAbsolutePath(), files.get(i).length()));
                    }
                }
                Intent data = new Intent();
                data.putParcelableArrayListExtra("select_result", result);
                setResult(RESULT_CODE, data);
                finish();
            }
        });
    }

    private void collect(File dir, int mode, long maxSize) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File f : children) {
            if (f.isDirectory()) {
                collect(f, mode, maxSize);
                continue;
            }
            String name = f.getName().toLowerCase(Locale.ROOT);
            boolean image = name.matches(".*\\.(jpg|jpeg|png|gif|webp|bmp)");
            boolean video = name.matches(".*\\.(mp4|3gp|mkv|webm)");
            if ((mode == 100 ? image : mode == 101 ? video : image || video) && f.length() <= maxSize) {
                files.add(f);
            }
        }
    }
}
