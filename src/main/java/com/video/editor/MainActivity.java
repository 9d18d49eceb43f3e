package com.video.editor;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.base.common.utils.StatusBarUtils;

import nice.video.editor.R;

/**
 * Home screen: one entry for each tool that no other screen starts.
 */
public class MainActivity extends AppCompatActivity {

    private LinearLayout toolList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setBarColor(this, Color.BLACK);
        setContentView(R.layout.activity_main);
        toolList = findViewById(R.id.main_tool_list);
    }

    private void addTool(int title, View.OnClickListener listener) {
        TextView entry = (TextView) getLayoutInflater().inflate(R.layout.item_main_tool, toolList, false);
        entry.setText(title);
        entry.setOnClickListener(listener);
        toolList.addView(entry);
    }
}
