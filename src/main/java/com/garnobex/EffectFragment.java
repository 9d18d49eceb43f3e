/*
 * Shows a four-column grid of particle effects and an adjust panel whose three seek bars tune one
 * effect, and passes every choice and value to an EffectItemClickListener supplied by the host. A
 * first tap on a cell reports that effect and hides the panel. A repeat tap stores the cell in
 * selectedIndex, which makes it the target of the sliders, and shows the panel. Each time the
 * panel is shown or hidden, a local broadcast tells the pager to stop or resume scrolling. A local
 * "delete_gl_effect" broadcast resets the sliders and closes the panel; callbacks are skipped
 * while no listener is set.
 */
package com.garnobex;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.base.common.helper.GridSpacingItemDecoration;
import com.base.common.utils.JudgePackNameUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.filter.more.R;

import java.util.ArrayList;
import java.util.List;

public class EffectFragment extends Fragment {

    /**
     * Effect catalogue. A list position is the index sent to every listener callback, and position
     * 0 is the "Null" entry that the slider and reset handlers ignore.
     */
    private List<ImageListArray> effectList = new ArrayList<>();
    private EffectItemClickListener itemClickListener;

    /**
     * Takes no arguments; the host attaches its listener afterwards through
     * setOnEffectItemClickListener.
     */
    public static EffectFragment createEffectFragment() {
        EffectFragment fragment = new EffectFragment();
        return fragment;
    }

    private void initEffects() {
        loadEffectList();
    }

    /**
     * Appends 23 entries without clearing, so each call adds another full copy; onCreateView
     * clears the list before calling it. Several captions repeat, such as the four "Blow" entries,
     * so entries differ only by position, and reordering them changes what every index means to
     * the listener.
     */
    public void loadEffectList() {
        ImageListArray item = new ImageListArray(R.drawable.ic_null, "Null");
        effectList.add(item);

        item = new ImageListArray(R.drawable.ic_blow_bubble, "Blow");
        effectList.add(item);

        // Position 2, the only entry whose base scale is 1.5 instead of 1.0 in the reset and scale
        // handlers.
        item = new ImageListArray(R.drawable.ic_blow_bubble2, "Blow");
        effectList.add(item);

        item = new ImageListArray(R.drawable.ic_blow_bubble3, "Blow");
        effectList.add(item);

        item = new ImageListArray(R.drawable.ic_blow_bubble4, "Blow");
        effectList.add(item);

        item = new ImageListArray(R.drawable.ic_firefly, "Firefly");
        effectList.add(item);

        item = new ImageListArray(R.drawable.ic_leaves3, "Ginkgo");
        effectList.add(item);

        item = new ImageListArray(R.drawable.ic_leaves2, "Maple");
        effectList.add(item);

        item = new ImageListArray(R.drawable.ic_leaves4, "Ginkgo");
        effectList.add(item);

        item = new ImageListArray(R.drawable.ic_leaves5, "Maple");
        effectList.add(item);

        item = new ImageListArray(R.drawable.ic_flower1, "Petal");
        effectList.add(item);

        item = new ImageListArray(R.drawable.ic_flower5, "Sakura");
        effectList.add(item);

        item = new ImageListArray(R.drawable.ic_flower2, "Petal");
        effectList.add(item);

        item = new ImageListArray(R.drawable.ic_flower3, "Sakura");
        effectList.add(item);

        item = new ImageListArray(R.drawable.ic_rain1, "Rain");
        effectList.add(item);

        item = new ImageListArray(R.drawable.ic_rain2, "Rain");
        effectList.add(item);

        item = new ImageListArray(R.drawable.ic_rain3, "Rain");
        effectList.add(item);

        item = new ImageListArray(R.drawable.ic_snow1, "Snow");
        effectList.add(item);

        item = new ImageListArray(R.drawable.ic_snow2, "Snowflake");
        effectList.add(item);

        item = new ImageListArray(R.drawable.ic_snow3, "Snow");
        effectList.add(item);

        item = new ImageListArray(R.drawable.ic_snow4, "Snowflake");
        effectList.add(item);

        item = new ImageListArray(R.drawable.ic_star1, "Star");
        effectList.add(item);

        item = new ImageListArray(R.drawable.ic_star2, "Star");
        effectList.add(item);
    }

    private RecyclerView effectRecyclerView;
    public ImageEffectAdapter adapter;
    private RelativeLayout adjustView;

    private SeekBar scaleSeekBar;
    private SeekBar speedSeekBar;
    private SeekBar opacitySeekBar;
    private LinearLayout resetButton;
    private ImageView downButton;

    /**
     * Effect the sliders and reset act on. Only a repeat tap sets it, so a plain tap on another
     * cell leaves the sliders bound to the earlier effect; while it is 0 the sliders and reset do
     * nothing.
     */
    private int selectedIndex = 0;


    /**
     * Only moves the adapter's highlight; neither the listener nor selectedIndex is touched. Does
     * nothing before onCreateView has built the adapter.
     */
    public void selectEffect(int index) {
        if (adapter != null) {
            adapter.setSelectedPosition(index);
        }
    }

    /**
     * Acts only when the panel is visible, so the resume-scroll broadcast goes out once per hide
     * rather than on every call.
     */
    public void hideAdjustView() {
        if (adjustView != null) {
            if (adjustView.getVisibility() == View.VISIBLE) {
                adjustView.setVisibility(View.GONE);
                LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(new Intent("viewpager_enable_scroll_state"));
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered here and removed in onDestroy, so the receiver lives as long as the fragment
        // rather than its view. It can fire before any view exists, which is why it checks each
        // button for null.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("delete_gl_effect");
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(deleteReceiver, intentFilter);
    }

    private BroadcastReceiver deleteReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                // Clicking reset and then down restores the slider defaults for the targeted
                // effect and closes the panel, which also sends the resume-scroll broadcast.
                if (intent.getAction().equals("delete_gl_effect")) {
                    if (resetButton != null) {
                        resetButton.performClick();
                    }

                    if (downButton != null) {
                        downButton.performClick();
                    }
                }
            }
        }
    };

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.effect_fragment, container, false);

        // The fragment and its list outlive the view, so without this clear each view rebuild
        // would append another 23 entries and shift nothing but grow the grid.
        effectList.clear();
        initEffects();

        effectRecyclerView = (RecyclerView) rootView.findViewById(R.id.effect_recyclerview);
        adjustView = (RelativeLayout) rootView.findViewById(R.id.adjust_view);

        resetButton = (LinearLayout) rootView.findViewById(R.id.adjust_reset);
        downButton = (ImageView) rootView.findViewById(R.id.adjust_down);

        scaleSeekBar = (SeekBar) rootView.findViewById(R.id.scale_seekbar);
        speedSeekBar = (SeekBar) rootView.findViewById(R.id.speed_seekbar);
        opacitySeekBar = (SeekBar) rootView.findViewById(R.id.opacity_seekbar);

        // Chooses between two drawable sets for the same three seek bars by the host package name;
        // only their look differs.
        if (JudgePackNameUtils.isNiceVideoEditorPackName(getActivity().getPackageName())) {
            scaleSeekBar.setProgressDrawable(getResources().getDrawable(R.drawable.nice_layerlist_drawable_seekbar_progress));
            scaleSeekBar.setThumb(getResources().getDrawable(R.drawable.nice_selector_seekbar_drawable_thumb));

            speedSeekBar.setProgressDrawable(getResources().getDrawable(R.drawable.nice_layerlist_drawable_seekbar_progress));
            speedSeekBar.setThumb(getResources().getDrawable(R.drawable.nice_selector_seekbar_drawable_thumb));

            opacitySeekBar.setProgressDrawable(getResources().getDrawable(R.drawable.nice_layerlist_drawable_seekbar_progress));
            opacitySeekBar.setThumb(getResources().getDrawable(R.drawable.nice_selector_seekbar_drawable_thumb));
        } else {
            scaleSeekBar.setProgressDrawable(getResources().getDrawable(R.drawable.layerlist_drawable_seekbar_progress));
            scaleSeekBar.setThumb(getResources().getDrawable(R.drawable.selector_seekbar_drawable_thumb));

            speedSeekBar.setProgressDrawable(getResources().getDrawable(R.drawable.layerlist_drawable_seekbar_progress));
            speedSeekBar.setThumb(getResources().getDrawable(R.drawable.selector_seekbar_drawable_thumb));

            opacitySeekBar.setProgressDrawable(getResources().getDrawable(R.drawable.layerlist_drawable_seekbar_progress));
            opacitySeekBar.setThumb(getResources().getDrawable(R.drawable.selector_seekbar_drawable_thumb));
        }

        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 4);
        effectRecyclerView.setLayoutManager(gridLayoutManager);

        adapter = new ImageEffectAdapter(getActivity(), effectList);
        adapter.setOnItemClickListener(new ImageEffectAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                if (itemClickListener != null) {
                    itemClickListener.onEffectSelected(position);
                }

                if (adjustView != null) {
                    adjustView.setVisibility(View.GONE);
                    LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(new Intent("viewpager_enable_scroll_state"));
                }

                if (position == 0) {
                    if (resetButton != null) {
                        resetButton.performClick();
                    }
                }
            }

            @Override
            public void onItemReclick(View view, int position) {
                selectedIndex = position;
                if (adjustView != null) {
                    adjustView.setVisibility(View.VISIBLE);
                    LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(new Intent("viewpager_disenable_scroll_state"));
                }
            }
        });
        effectRecyclerView.setAdapter(adapter);
        int spacingInPixels = ConvertUtils.dp2px(10.0f);
        effectRecyclerView.addItemDecoration(new GridSpacingItemDecoration(4, spacingInPixels, false));

        // Does nothing while selectedIndex is 0. Otherwise it reports the base scale (1.5 for
        // index 2, else 1.0) and speed 1.0, then moves the bars to their start positions. A
        // setProgress that changes a bar's value also fires that bar's listener, so the listener
        // can receive these values again, plus opacity 1.0.
        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedIndex != 0) {
                    if (itemClickListener != null) {
                        if (selectedIndex == 2) {
                            itemClickListener.onScaleChanged(selectedIndex, 1.5f);
                        } else {
                            itemClickListener.onScaleChanged(selectedIndex, 1.0f);
                        }

                        itemClickListener.onSpeedChanged(selectedIndex, 1.0f);
                    }

                    scaleSeekBar.setProgress(50);
                    speedSeekBar.setProgress(0);
                    opacitySeekBar.setProgress(100);
                }
            }
        });

        // Hides the panel and resumes pager scrolling without changing the slider values or
        // selectedIndex.
        downButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adjustView != null) {
                    adjustView.setVisibility(View.GONE);
                    LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(new Intent("viewpager_enable_scroll_state"));
                }
            }
        });

        // Set before the listener is attached, so this start position sends nothing to the
        // listener.
        scaleSeekBar.setProgress(50);
        scaleSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Nothing is sent while the "Null" entry is the target.
                if (selectedIndex == 0) return;

                if (itemClickListener != null) {
                    // Progress 50 maps to the base scale, 1.5 for index 2 and 1.0 otherwise, and
                    // each 50 steps away adds or removes 1.0. For example, progress 75 gives 2.0
                    // for index 2 and 1.5 for others; progress 20 gives 0.9 and 0.4; progress 0
                    // gives 0.5 and 0.0.
                    if (progress == 50) {
                        if (selectedIndex == 2) {
                            itemClickListener.onScaleChanged(selectedIndex, 1.5f);
                        } else {
                            itemClickListener.onScaleChanged(selectedIndex, 1.0f);
                        }
                    } else if (progress > 50) {
                        if (selectedIndex == 2) {
                            itemClickListener.onScaleChanged(selectedIndex, (1.5f + (progress - 50) * 1.0f / 50));
                        } else {
                            itemClickListener.onScaleChanged(selectedIndex, (1.0f + (progress - 50) * 1.0f / 50));
                        }
                    } else {
                        if (selectedIndex == 2) {
                            itemClickListener.onScaleChanged(selectedIndex, (1.5f - (50 - progress) * 1.0f / 50));
                        } else {
                            itemClickListener.onScaleChanged(selectedIndex, (1.0f - (50 - progress) * 1.0f / 50));
                        }
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        speedSeekBar.setProgress(0);
        speedSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (selectedIndex == 0) return;

                if (itemClickListener != null) {
                    // Speed starts at 1.0 and rises by 0.1 per step, so progress 5 gives 1.5. The
                    // progress 0 branch returns the same 1.0 the formula would.
                    if (progress == 0) {
                        itemClickListener.onSpeedChanged(selectedIndex, 1.0f);
                    } else {
                        itemClickListener.onSpeedChanged(selectedIndex, (1.0f + progress * 1.0f / 10));
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        opacitySeekBar.setProgress(100);
        opacitySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (selectedIndex == 0) return;

                if (itemClickListener != null) {
                    // Progress is divided by 100, so 40 gives 0.4 and the start position 100 gives
                    // 1.0.
                    itemClickListener.onOpacityChanged(selectedIndex, (progress * 1.0f / 100));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        return rootView;
    }

    /**
     * Each handler reads the listener when its event fires, so it can be set or replaced before or
     * after onCreateView.
     */
    public void setOnEffectItemClickListener(EffectItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * Every index passed to these methods is a position in effectList.
     */
    public interface EffectItemClickListener {
        public void onEffectSelected(int index);

        public void onScaleChanged(int index, float scale);

        public void onSpeedChanged(int index, float speed);

        public void onOpacityChanged(int index, float opacity);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Pairs with the registration in onCreate; after this the reset-and-close broadcast no
        // longer reaches the fragment.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(deleteReceiver);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Sends the resume-scroll broadcast whenever a panel was built, whether it was open or
        // already hidden, so the pager is not left locked when the view goes away.
        if (adjustView != null) {
            adjustView.setVisibility(View.GONE);
            LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(new Intent("viewpager_enable_scroll_state"));
        }
    }
}
