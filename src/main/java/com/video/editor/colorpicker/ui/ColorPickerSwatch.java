/*
 * A tappable circular swatch that inflates a layout holding the color image and a checkmark, draws
 * its color with TestStateDrawable and reports that color to its listener on click. The code
 * constructor sets the color, the checked state and the listener. The attribute constructor, used
 * for inflation, starts unchecked with the field's default color and no listener, so its clicks
 * report nothing.
 */
package com.video.editor.colorpicker.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import nice.video.editor.R;

public class ColorPickerSwatch extends FrameLayout implements View.OnClickListener {

  private OnColorSelectedListener listener;
  private ImageView swatchView;
  private ImageView checkmarkView;
  private int color = 0xffffffff;

  public ColorPickerSwatch(@NonNull Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    LayoutInflater.from(context).inflate(R.layout.color_picker_swatch, this);

    swatchView = (ImageView) findViewById(R.id.color_picker_swatch);
    checkmarkView = (ImageView) findViewById(R.id.color_picker_checkmark);

    setColor(color);
    setChecked(false);
    setOnClickListener(this);
  }

  private void setChecked(boolean checked) {
    // Unchecked uses GONE, which removes the checkmark from layout as well as hiding it.
    if (checked) {
      checkmarkView.setVisibility(VISIBLE);
    } else {
      checkmarkView.setVisibility(GONE);
    }
  }

  @Override
  public void onClick(View v) {
    if (listener != null) {
      listener.onColorSelected(color);
    }
  }

  public void setColor(int color) {
    this.color = color;
    // Creates a new drawable on each call instead of recoloring the existing one.
    swatchView.setImageDrawable(new TestStateDrawable(getResources(), color));
  }

  public ColorPickerSwatch(Context context, int color, boolean checked,
      OnColorSelectedListener listener) {
    super(context);
    this.color = color;
    this.listener = listener;
    LayoutInflater.from(context).inflate(R.layout.color_picker_swatch, this);
    swatchView = (ImageView) findViewById(R.id.color_picker_swatch);
    checkmarkView = (ImageView) findViewById(R.id.color_picker_checkmark);
    setColor(color);
    setChecked(checked);
    setOnClickListener(this);
  }

  public interface OnColorSelectedListener {
    void onColorSelected(int color);
  }
}
