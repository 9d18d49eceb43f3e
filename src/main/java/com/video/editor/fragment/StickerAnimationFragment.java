/*
 * Drives a sticker animation editor panel. Two horizontal lists offer in/out and looping
 * animations, two seek bars set the duration, and one ValueAnimator previews the choice on the
 * bound sticker view by feeding it frame times. The host attaches a BaseImageView through
 * bindSticker, and both adapters are handed this fragment. applyInOutAnimations,
 * applyCycleAnimations and restoreAnimation replace the sticker's animation list, clear the other
 * list's highlight and restart the preview. The field animate_mode is shared by the tab clicks,
 * the apply methods and the sticker. Showing the fragment again resyncs the sliders and replays
 * the preview, and the confirm button hands control back to the host activity.
 */
package com.video.editor.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.raltaria.BaseAnimation;
import com.video.editor.adapter.StickerCycleAnimationAdapter;
import com.video.editor.adapter.StickerInOutAnimateAdapter;
import com.video.editor.util.DisplayUtil;
import com.video.editor.view.BaseImageView;
import com.video.editor.view.VideoThumbSpacingItemDecoration;

import java.util.List;

import nice.video.editor.R;

public class StickerAnimationFragment extends Fragment implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {


    private Context context;
    private View rootView;
    private RecyclerView recyclerView;
    private RecyclerView rvStickerCycleAnimate;
    private LinearLayoutManager layoutManager;
    private LinearLayoutManager layoutManagerCycle;
    private StickerInOutAnimateAdapter adapter;
    private StickerCycleAnimationAdapter adapterCycle;
    /**
     * The sticker being edited. It is null until bindSticker runs, and while it is null or locked
     * the apply methods only update this panel's own widgets.
     */
    private BaseImageView stickerView;
    private OnStickerAnimateEditListener onStickerAnimateEditListener;
    /**
     * Public so the host can reach the confirm button; clicks on it are handled in onClick.
     */
    public ImageView ivStickerAnimateConfirm;
    private TextView tvIn;
    private TextView tvOut;
    private TextView tvLoop;
    private TextView tvAnimDuration;
    /**
     * Progress is in tenths of a second: stored durations are progress * 100 ms and labels show
     * progress / 10 seconds, so progress 15 means 1500 ms and the label "1.5s".
     */
    private SeekBar sticker_anim_duration;
    /**
     * Duration bar for looping animations. The apply, bind and show paths make one of the two bars
     * visible and the other invisible.
     */
    private SeekBar sticker_cycle_anim_duration;
    private int animate_mode = 0; //0 in or 1 out 2 cycle
    /**
     * The single preview animator. Each apply or replay builds a new one and replaces this
     * reference after cancelling or pausing the old one.
     */
    private ValueAnimator stickerAniamator;


    /**
     * Each adapter is created only once, so a second run after the views are rebuilt attaches the
     * same adapters, with their state, to the new lists.
     */
    private void initAdapter() {

        if (adapter == null) {
            adapter = new StickerInOutAnimateAdapter(context);
        }

        if (adapterCycle == null) {
            adapterCycle = new StickerCycleAnimationAdapter(context);
        }

        recyclerView.setAdapter(adapter);
        rvStickerCycleAnimate.setAdapter(adapterCycle);

        adapter.setFragment(StickerAnimationFragment.this);
        adapterCycle.setAnimationFragment(StickerAnimationFragment.this);
    }


    /**
     * Looks up widgets from rootView, so it must run after onCreateView. Both lists scroll
     * horizontally and share one decoration instance with 15 dp left and right offsets.
     */
    private void initViews(){

        VideoThumbSpacingItemDecoration decoration = new VideoThumbSpacingItemDecoration();
        decoration.setLeftOffset(DisplayUtil.dpToPx(15));
        decoration.setRightOffset(DisplayUtil.dpToPx(15));
        recyclerView = (RecyclerView) rootView.findViewById(R.id.rv_in_out_animate);
        recyclerView.addItemDecoration(decoration);
        layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setNestedScrollingEnabled(false);

        rvStickerCycleAnimate = (RecyclerView) rootView.findViewById(R.id.rv_cycle_animate);
        rvStickerCycleAnimate.addItemDecoration(decoration);
        layoutManagerCycle = new LinearLayoutManager(context);
        layoutManagerCycle.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvStickerCycleAnimate.setLayoutManager(layoutManagerCycle);

        rvStickerCycleAnimate.setNestedScrollingEnabled(false);

        ivStickerAnimateConfirm = (ImageView) rootView.findViewById(R.id.iv_sticker_animate_confirm);

        tvIn = (TextView) rootView.findViewById(R.id.in);
        tvOut = (TextView) rootView.findViewById(R.id.out);
        tvLoop = (TextView) rootView.findViewById(R.id.loop);
        tvAnimDuration = (TextView) rootView.findViewById(R.id.tv_anim_duration);

        sticker_anim_duration = (SeekBar) rootView.findViewById(R.id.sticker_anim_duration);

        sticker_cycle_anim_duration = (SeekBar) rootView.findViewById(R.id.sticker_cycle_anim_duration);

    }

    /**
     * Replays the preview for the current mode without changing the sticker's animations;
     * onHiddenChanged calls it when the panel is shown. In mode 0 or 2 the frame times run from 0
     * to animDuration, and in mode 1 they cover the last animDuration milliseconds before the
     * sticker's end time.
     */
    private void startAnimation(){


        // Any exception raised while building or starting the preview is caught and ignored.
        try {
            if (stickerView == null || stickerView.isLocked()) {
                return;
            }

            // The old animator is only paused here before its reference is replaced.
            if (stickerAniamator != null) stickerAniamator.pause();

            if (animate_mode == 0 || animate_mode == 2) {
                stickerAniamator = ValueAnimator.ofInt(0, stickerView.animDuration);
            } else if (animate_mode == 1) {
                // For example, an end time of 5000 and an animDuration of 1500 give frame times
                // 3500 to 5000, played over 1500 ms.
                stickerAniamator = ValueAnimator.ofInt((int) (stickerView.getEndTime() - stickerView.animDuration), (int) (stickerView.getEndTime()));
            }

            // The animator lasts as many real milliseconds as the range it covers, so frame times
            // advance at real speed.
            stickerAniamator.setDuration(stickerView.animDuration);
            stickerAniamator.setStartDelay(0);
            stickerAniamator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // Each tick passes the current frame time to the sticker through setFrameTime
                    // and makes the view visible.
                    int frameTime = (int) animation.getAnimatedValue();
                    stickerView.setFrameTime(frameTime);
                    stickerView.setVisibility(View.VISIBLE);
                }
            });

            stickerAniamator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);

                    // Has the sticker draw its plain picture again once the preview is over, then redraws
                    // it.
                    stickerView.selected = true;
                    stickerView.invalidate();
                }
            });

            stickerAniamator.start();

        } catch (Exception e) {
        }

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;

        onStickerAnimateEditListener = (OnStickerAnimateEditListener) context;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);


        initViews();

        bindListeners();

        initAdapter();
    }

    /**
     * Gives all three tab labels the unselected grey before setSelectedTab whitens the chosen one.
     */
    private void resetColor() {
        tvOut.setTextColor(Color.parseColor("#4c4c4c"));
        tvIn.setTextColor(Color.parseColor("#4c4c4c"));
        tvLoop.setTextColor(Color.parseColor("#4c4c4c"));
    }

    /**
     * In and out share the in/out list, so both show recyclerView and hide the cycle list; loop
     * does the reverse. Any other id changes nothing.
     */
    private void setSelectedTab(int viewId) {
        switch (viewId) {
            case R.id.out:
                resetColor();
                tvOut.setTextColor(Color.parseColor("#ffffff"));
                recyclerView.setVisibility(View.VISIBLE);
                rvStickerCycleAnimate.setVisibility(View.GONE);
                break;

            case R.id.in:
                resetColor();
                tvIn.setTextColor(Color.parseColor("#ffffff"));
                recyclerView.setVisibility(View.VISIBLE);
                rvStickerCycleAnimate.setVisibility(View.GONE);
                break;

            case R.id.loop:
                resetColor();
                tvLoop.setTextColor(Color.parseColor("#ffffff"));
                recyclerView.setVisibility(View.GONE);
                rvStickerCycleAnimate.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * This fragment handles clicks on the confirm button and on all three tabs, and one
     * onProgressChanged serves both seek bars.
     */
    public void bindListeners() {
        ivStickerAnimateConfirm.setOnClickListener(this);
        tvIn.setOnClickListener(this);
        tvOut.setOnClickListener(this);
        tvLoop.setOnClickListener(this);
        sticker_anim_duration.setOnSeekBarChangeListener(this);
        sticker_cycle_anim_duration.setOnSeekBarChangeListener(this);

    }

    /**
     * Switches the panel to looping mode, puts the given animations on the sticker and previews
     * them from frame time 0. The slider swap, the label and the mode change happen even without
     * an editable sticker; only the work after the null and locked check is skipped.
     */
    public void applyCycleAnimations(List<BaseAnimation> baseAnimationList){

        sticker_anim_duration.setVisibility(View.INVISIBLE);
        sticker_cycle_anim_duration.setVisibility(View.VISIBLE);
        tvAnimDuration.setText((sticker_cycle_anim_duration.getProgress()/10f) + "s");
        animate_mode = 2;

        if (stickerView == null || stickerView.isLocked()) {
            return;
        }

        // The duration comes from the cycle bar; progress 20 gives 2000 ms.
        stickerView.setAnimDuration(sticker_cycle_anim_duration.getProgress() * 100);
        // The sticker's list is replaced, not extended: it is cleared, then each element of the
        // argument is added in order.
        stickerView.getAnimations().clear();
        stickerView.setAnimate_mode(animate_mode);
        for(int i = 0; i < baseAnimationList.size(); i ++){
            BaseAnimation animation = baseAnimationList.get(i);
            stickerView.getAnimations().add(animation);

        }

        // Index -1 clears the in/out list's highlight, because a looping animation now replaces
        // any in or out animation.
        adapter.setSelectedIndex(-1);
        adapter.notifyDataSetChanged();

        if(stickerAniamator != null){//强制停止之前的动画绘制，不然两个animator都在绘制
            stickerAniamator.pause();
            stickerAniamator.cancel();
        }

        // Looping previews always start at frame time 0 and run for animDuration ms.
        stickerAniamator = ValueAnimator.ofInt(0, stickerView.animDuration);

        stickerAniamator.setDuration(stickerView.animDuration);
        stickerAniamator.setStartDelay(0);
        stickerAniamator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int frameTime = (int) animation.getAnimatedValue();
                stickerView.setFrameTime(frameTime);
                stickerView.setVisibility(View.VISIBLE);
            }
        });

        stickerAniamator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

                stickerView.selected = true;
                stickerView.invalidate();
            }
        });

        stickerAniamator.start();
    }

    /**
     * Applies an in or out animation list using whichever mode, in (0) or out (1), the tabs last
     * set. Leaving looping mode also selects the in tab.
     */
    public void applyInOutAnimations(List<BaseAnimation> baseAnimations) {

        sticker_anim_duration.setVisibility(View.VISIBLE);
        sticker_cycle_anim_duration.setVisibility(View.INVISIBLE);
        tvAnimDuration.setText((sticker_anim_duration.getProgress()/10f) + "s");

        //如果当前的模式是cycle模式，切换回inout模式
        if(animate_mode == 2){
            animate_mode = 0;
            setSelectedTab(R.id.in);
            // This runs before the null check below, so it is skipped when no sticker is bound.
            if (stickerView != null) stickerView.setAnimate_mode(animate_mode);
            adapter.setMode(animate_mode);
            adapter.notifyDataSetChanged();
        }

        if (stickerView == null || stickerView.isLocked()) {
            return;
        }

        // The duration is read from the in/out bar, not the cycle bar.
        stickerView.setAnimDuration(sticker_anim_duration.getProgress() * 100);
        stickerView.getAnimations().clear();
        for(int i = 0; i < baseAnimations.size(); i ++){
            BaseAnimation animation = baseAnimations.get(i);
            stickerView.getAnimations().add(animation);

        }

        // Position -1 clears the looping list's highlight.
        adapterCycle.setSelectedPosition(-1);
        adapterCycle.notifyDataSetChanged();

        if(stickerAniamator != null){//强制停止之前的动画绘制，不然两个animator都在绘制
            stickerAniamator.pause();
            stickerAniamator.cancel();
        }

        // Only 0 or 1 can reach here from the tabs, because mode 2 was turned into 0 above.
        if(animate_mode == 0){
            stickerAniamator = ValueAnimator.ofInt(0, stickerView.animDuration);
        }else if(animate_mode == 1){
            stickerAniamator = ValueAnimator.ofInt((int) (stickerView.getEndTime() - stickerView.animDuration), (int) (stickerView.getEndTime()));
        }

        stickerAniamator.setDuration(stickerView.animDuration);
        stickerAniamator.setStartDelay(0);
        stickerAniamator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int frameTime = (int) animation.getAnimatedValue();
                stickerView.setFrameTime(frameTime);
                stickerView.setVisibility(View.VISIBLE);
            }
        });

        stickerAniamator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

                stickerView.selected = true;
                stickerView.invalidate();
            }
        });

        stickerAniamator.start();

    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        tvAnimDuration.setText((progress/10f) + "s");
        if (fromUser && stickerView != null) {
            stickerView.setAnimDuration(progress * 100);
        }
    }


    /**
     * Works like applyCycleAnimations, but the caller passes the duration in milliseconds (2500
     * shows "2.5s") and the cycle bar's progress is left unchanged. It updates the sticker and
     * clears the in/out highlight without building a preview animator, and it catches and ignores
     * exceptions.
     */
    public void applyCycleAnimationWithDuration(List<BaseAnimation> baseAnimationList, int duration) {

        try {
            sticker_anim_duration.setVisibility(View.INVISIBLE);
            sticker_cycle_anim_duration.setVisibility(View.VISIBLE);
            tvAnimDuration.setText((duration / 1000f) + "s");
            animate_mode = 2;

            if (stickerView == null || stickerView.isLocked()) {
                return;
            }

            stickerView.setAnimDuration(duration);
            stickerView.getAnimations().clear();
            stickerView.setAnimate_mode(animate_mode);
            for (int i = 0; i < baseAnimationList.size(); i++) {
                BaseAnimation animation = baseAnimationList.get(i);
                stickerView.getAnimations().add(animation);

            }

            adapter.setSelectedIndex(-1);
            adapter.notifyDataSetChanged();

        } catch (Exception e) {
        }
    }

    /**
     * Reapplies a saved animation list, duration in milliseconds and mode, then previews them. The
     * parameter animate_mode shadows the field, so the field is written through this. A saved mode
     * 2 becomes in mode with the in/out bar shown; a duration of 1800 shows "1.8s".
     */
    public void restoreAnimation(List<BaseAnimation> baseAnimations, int animate_duration, int animate_mode) {

        try {
            this.animate_mode = animate_mode;

            sticker_anim_duration.setVisibility(View.VISIBLE);
            sticker_cycle_anim_duration.setVisibility(View.INVISIBLE);
            tvAnimDuration.setText((animate_duration / 1000f) + "s");

            //如果当前的模式是cycle模式，切换回inout模式
            if (this.animate_mode == 2) {
                this.animate_mode = 0;
                setSelectedTab(R.id.in);
                stickerView.setAnimate_mode(this.animate_mode);
                adapter.setMode(this.animate_mode);
                adapter.notifyDataSetChanged();
            }

            if (stickerView == null || stickerView.isLocked()) {
                return;
            }

            stickerView.setAnimDuration(animate_duration);
            stickerView.getAnimations().clear();
            for (int i = 0; i < baseAnimations.size(); i++) {
                BaseAnimation animation = baseAnimations.get(i);
                stickerView.getAnimations().add(animation);

            }

            adapterCycle.setSelectedPosition(-1);
            adapterCycle.notifyDataSetChanged();

            if (stickerAniamator != null) {//强制停止之前的动画绘制，不然两个animator都在绘制
                stickerAniamator.pause();
                stickerAniamator.cancel();
            }

            // Only modes 0 and 1 build a new animator: mode 0 starts at frame time 0, and mode 1
            // ends at the sticker's end time.
            if (this.animate_mode == 0) {
                stickerAniamator = ValueAnimator.ofInt(0, stickerView.animDuration);
            } else if (this.animate_mode == 1) {
                stickerAniamator = ValueAnimator.ofInt((int) (stickerView.getEndTime() - stickerView.animDuration), (int) (stickerView.getEndTime()));
            }

            stickerAniamator.setDuration(stickerView.animDuration);
            stickerAniamator.setStartDelay(0);
            stickerAniamator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int frameTime = (int) animation.getAnimatedValue();
                    stickerView.setFrameTime(frameTime);
                    stickerView.setVisibility(View.VISIBLE);
                }
            });

            stickerAniamator.start();

        } catch (Exception e) {
        }


    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    /**
     * 动画编辑确认接口
     */
    public interface OnStickerAnimateEditListener {
        /**
         * Called from onClick after the confirm button clears the sticker's selected flag and
         * pauses the preview.
         */
        void onAnimateConfirmed();
    }


    /**
     * Attaches the sticker to edit. If the adapters exist, it hands the sticker to both lists and
     * sets the matching seek bar from the stored duration. Before onActivityCreated the adapters
     * are null, so only the reference is kept, and onHiddenChanged also hands the sticker to the
     * lists when the panel is shown. The argument must not be null because its mode is read at
     * once.
     */
    public void bindSticker(BaseImageView stickerView) {
        this.stickerView = stickerView;

        if (stickerView.getAnimate_mode() == 0 || stickerView.getAnimate_mode() == 1) {  //0表示in，1表示out

            // adapter and adapterCycle are created together in initAdapter, so checking one covers
            // both.
            if (adapter != null) {
                adapter.setStickerView(stickerView);
                adapter.notifyDataSetChanged();
                adapterCycle.setPreviewView(stickerView);
                adapterCycle.notifyDataSetChanged();

                sticker_cycle_anim_duration.setVisibility(View.INVISIBLE);
                sticker_anim_duration.setVisibility(View.VISIBLE);
                // Integer division turns milliseconds back into seek bar units: 1550 ms gives
                // progress 15 and the label "1.5s", dropping the remainder.
                sticker_anim_duration.setProgress(stickerView.getAnimDuration() / 100);
                tvAnimDuration.setText((sticker_anim_duration.getProgress() / 10f) + "s");
            }
        }else{

            if (adapterCycle != null) {
                adapterCycle.setPreviewView(stickerView);
                adapterCycle.notifyDataSetChanged();

                adapter.setStickerView(stickerView);
                adapter.notifyDataSetChanged();

                sticker_anim_duration.setVisibility(View.INVISIBLE);
                sticker_cycle_anim_duration.setVisibility(View.VISIBLE);
                sticker_cycle_anim_duration.setProgress(stickerView.getAnimDuration() / 100);
                tvAnimDuration.setText((sticker_cycle_anim_duration.getProgress() / 10f) + "s");

            }

        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_sticker_animate_confirm:

                stickerView.selected = false;

                if (stickerAniamator != null) {
                    stickerAniamator.pause();
                }

                onStickerAnimateEditListener.onAnimateConfirmed();

                break;

            case R.id.in:
                animate_mode = 0;
                setSelectedTab(R.id.in);
                stickerView.setAnimate_mode(animate_mode);
                adapter.setMode(animate_mode);
                adapter.notifyDataSetChanged();
                break;

            case R.id.out:
                setSelectedTab(R.id.out);
                animate_mode = 1;
                stickerView.setAnimate_mode(animate_mode);
                adapter.setMode(animate_mode);
                adapter.notifyDataSetChanged();
                break;

            case R.id.loop:
                setSelectedTab(R.id.loop);
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so the view is not attached here; the fragment manager adds
        // the returned view.
        rootView = inflater.inflate(R.layout.fragment_sticker_animation, null);
        return rootView;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {

            if(sticker_anim_duration != null && stickerView != null && !stickerView.isLocked()) {

                if (stickerView.getAnimate_mode() == 0 || stickerView.getAnimate_mode() == 1) {  //0表示in，1表示out

                    sticker_cycle_anim_duration.setVisibility(View.INVISIBLE);
                    sticker_anim_duration.setVisibility(View.VISIBLE);
                    sticker_anim_duration.setProgress(stickerView.getAnimDuration() / 100);
                    tvAnimDuration.setText((sticker_anim_duration.getProgress() / 10f) + "s");
                } else {

                    sticker_anim_duration.setVisibility(View.INVISIBLE);
                    sticker_cycle_anim_duration.setVisibility(View.VISIBLE);
                    sticker_cycle_anim_duration.setProgress(stickerView.getAnimDuration() / 100);
                    tvAnimDuration.setText((sticker_cycle_anim_duration.getProgress() / 10f) + "s");
                }
            }

            if(adapter != null && adapterCycle != null) {

                adapter.setStickerView(stickerView);
                adapter.notifyDataSetChanged();

                adapterCycle.setPreviewView(stickerView);
                adapterCycle.notifyDataSetChanged();
            }

            // startAnimation does its own null and locked check, so it is called on every show.
            startAnimation();
        }
    }

}
