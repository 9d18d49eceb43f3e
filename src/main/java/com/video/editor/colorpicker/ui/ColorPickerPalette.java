/*
 * Lays out color swatches as a table of fixed-width rows for the picker dialog. init must run
 * first to set the column count, swatch dimensions and tap listener. setColors then rebuilds every
 * row from the given array, alternating direction row by row and padding the last row with blanks
 * or overflow buttons. Swatch taps go to colorSelectedListener and overflow clicks go to
 * overflowListener, both public fields that the owner sets.
 */
package com.video.editor.colorpicker.ui;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;

import nice.video.editor.R;

public class ColorPickerPalette extends TableLayout {

  private String swatchDescription;
  private String selectedSwatchDescription;

  private int swatchSize;
  private int swatchMargin;
  private int columns;
  /**
   * Defaults to true; the dialog turns it off for the recent-colors palette.
   */
  private boolean showOverflow = true;

  public ColorPickerSwatch.OnColorSelectedListener colorSelectedListener;
  public OverflowClickListener overflowListener;

  public ColorPickerPalette(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public void setColors(int[] colors, int selectedColor) {
    // A null array leaves the current rows in place; an empty array clears them without adding a
    // row.
    if (colors == null) {
      return;
    }
    removeAllViews();
    TableRow row = createTableRow();
    // i is the column within the current row, rowElementIndex is the row, and tableElementIndex is
    // the 1-based count of colors placed so far.
    int i = 0;
    int rowElementIndex = 0;
    int tableElementIndex = 0;
    for (int color : colors) {
      tableElementIndex++;
      ColorPickerSwatch colorSwatch = createColorSwatch(color, selectedColor);
      setSwatchDescription(rowElementIndex, tableElementIndex, i, color == selectedColor, colorSwatch);
      addSwatchToRow(row, colorSwatch, rowElementIndex);
      i++;
      if (i == columns) {
        addView(row);
        row = createTableRow();
        i = 0;
        rowElementIndex++;
      }
    }

    // Pads a partial last row up to columns cells, while a full last row gets no padding and so no
    // overflow button. With 19 colors and 5 columns, the last row holds 4 colors plus one overflow
    // cell.
    if (i > 0) {
      while (i != columns) {
        // Only a full preset palette of 19 colors gets the overflow button.
        if (tableElementIndex == 19 && showOverflow) {
          addSwatchToRow(row, createOverflowButton(), rowElementIndex);
        } else {
          addSwatchToRow(row, createBlankSpace(), rowElementIndex);
        }
        i++;
      }
      addView(row);
    }
  }

  private void addSwatchToRow(TableRow row, View swatch, int rowElementIndex) {
    // Odd rows insert each view at the front, so they read right to left and the grid snakes. With
    // 5 columns, colors 6 to 10 appear with 10 at the left.
    if (rowElementIndex % 2 == 0) {
      row.addView(swatch);
    } else {
      row.addView(swatch, 0);
    }
  }

  public void init(int size, int columns, ColorPickerSwatch.OnColorSelectedListener listener) {
    // Must be called before setColors, since the swatch size, margins and columns used for layout
    // are all set here.
    this.columns = columns;
    Resources res = getResources();
    // Size 1 selects the large swatches.
    if (size == 1) {
      swatchSize = res.getDimensionPixelSize(R.dimen.color_swatch_large);
      swatchMargin = res.getDimensionPixelSize(R.dimen.color_swatch_margins_large);
    } else {
      swatchSize = res.getDimensionPixelSize(R.dimen.color_swatch_small);
      swatchMargin = res.getDimensionPixelSize(R.dimen.color_swatch_margins_small);
    }
    this.colorSelectedListener = listener;
    swatchDescription = res.getString(R.string.color_swatch_description);
    selectedSwatchDescription = res.getString(R.string.color_swatch_description_selected);
  }

  public void setShowOverflow(boolean showOverflow) {
    this.showOverflow = showOverflow;
  }

  private ImageView createBlankSpace() {
    ImageView view = new ImageView(getContext());
    TableRow.LayoutParams params =
        new TableRow.LayoutParams(swatchSize, swatchSize);
    params.setMargins(swatchMargin, swatchMargin, swatchMargin, swatchMargin);
    view.setLayoutParams(params);
    return view;
  }

  /**
   * Create a color swatch.
   *
   * @param color color of the swatch
   * @param selectedColor selected color
   * @return swatch
   */
  private ColorPickerSwatch createColorSwatch(int color, int selectedColor) {
    ColorPickerSwatch view =
        new ColorPickerSwatch(getContext(), color, color == selectedColor, colorSelectedListener);
    TableRow.LayoutParams params = new TableRow.LayoutParams(swatchSize, swatchSize);
    params.setMargins(swatchMargin, swatchMargin, swatchMargin, swatchMargin);
    view.setLayoutParams(params);
    return view;
  }

  /**
   * Create an overflow button
   * @return overflow button
   */
  private ImageView createOverflowButton() {
    ImageView view = new ImageView(getContext());
    // Reads overflowListener when clicked, so the field must be set before the button is tapped.
    view.setOnClickListener(v -> overflowListener.onOverflowClick());

    TableRow.LayoutParams params = new TableRow.LayoutParams(swatchSize, swatchSize);
    params.setMargins(swatchMargin, swatchMargin, swatchMargin, swatchMargin);
    view.setLayoutParams(params);
    return view;
  }

  /**
   * Create a table row.
   *
   * @return a table row, to add in a table
   */
  private TableRow createTableRow() {
    TableRow row = new TableRow(getContext());
    row.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
        ViewGroup.LayoutParams.WRAP_CONTENT));
    return row;
  }

  private void setSwatchDescription(int rowIndex, int colorIndex, int columnIndex,
      boolean selected, View view) {
    // For odd, reversed rows the number is recomputed so descriptions follow left-to-right screen
    // order. With 5 columns, the sixth color, at column 0 of row 1, gets 2*5-0 = 10, which matches
    // its rightmost slot.
    if (rowIndex % 2 != 0) {
      colorIndex = ((rowIndex + 1) * columns) - columnIndex;
    }
    // The description strings are format patterns that receive the 1-based position.
    view.setContentDescription(selected ?
        String.format(selectedSwatchDescription, colorIndex)
        : String.format(swatchDescription, colorIndex));
  }

  public interface OverflowClickListener {
    void onOverflowClick();
  }
}
