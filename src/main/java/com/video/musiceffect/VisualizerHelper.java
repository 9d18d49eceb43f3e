/*
 * Turns Android Visualizer captures into 256-byte magnitude arrays and passes them to registered
 * listeners. The listener returned by getCaptureListener forwards either waveform or FFT data,
 * depending on AppConstant.useFftData. dispatchEnergy reshapes that data, optionally as two
 * mirrored halves, sums it, and hands the result to each callback in registration order.
 */
package com.video.musiceffect;

import android.media.audiofx.Visualizer;

import java.util.ArrayList;
import java.util.List;

public class VisualizerHelper {

    private static VisualizerHelper instance;
    /**
     * Callbacks fire in insertion order, and one added twice fires twice.
     */
    private List<OnVisualizerEnergyCallBack> callbacks = new ArrayList<>();

    public interface OnVisualizerEnergyCallBack {
        void onEnergyUpdate(byte[] bytes, float totalEnergy);
    }

    public static VisualizerHelper getInstance() {
        // Lazily creates the single instance under the class lock, so concurrent first calls build
        // only one.
        synchronized (VisualizerHelper.class) {
            if (instance == null) {
                instance = new VisualizerHelper();
            }
        }
        return instance;
    }

    public void addCallback(OnVisualizerEnergyCallBack callback) {
        callbacks.add(callback);
    }

    private final Visualizer.OnDataCaptureListener captureListener =
            new Visualizer.OnDataCaptureListener() {

                @Override
                public void onWaveFormDataCapture(
                        Visualizer visualizer, byte[] waveform, int samplingRate) {

                    if (!AppConstant.useFftData) {
                        dispatchEnergy(waveform);
                    }
                }

                @Override
                public void onFftDataCapture(
                        Visualizer visualizer, byte[] fft, int samplingRate) {

                    if (AppConstant.useFftData) {
                        dispatchEnergy(fft);
                    }
                }
            };

    private void dispatchEnergy(byte[] sourceData) {

        // A fresh array is built for each capture, so a listener may keep the one it receives.
        byte[] output = new byte[256];
        float total = 0;

        if (AppConstant.mirrorWaveform) {

            // ---------- 镜像模式 ----------
            byte[] half = new byte[128];

            for (int i = 0; i < 128; i++) {
                int index = 128 - i;
                // Reads source bytes 128 down to 1, so the source needs at least 129 bytes.
                // Math.abs(-128) is 128, which wraps back to -128 when cast to byte, and the check
                // below turns that into 0.
                byte real = (byte) Math.abs(sourceData[index]);

                if (real < 0) real = 0;
                half[i] = real;
                output[i] = half[i];
                total += output[i];
            }

            for (int i = 0; i < 128; i++) {
                // The second half is the first half reversed: output[128] = half[127] and
                // output[255] = half[0].
                output[128 + i] = half[127 - i];
                // Adds the first-half values again, and since both halves hold the same values,
                // total ends as twice the first-half sum.
                total += output[i];
            }

        } else {

            // ---------- 原始模式 ----------
            for (int i = 0; i < 256; i++) {
                // Raw mode needs at least 256 source bytes.
                byte real = (byte) Math.abs(sourceData[i]);
                if (real < 0) real = 0;
                output[i] = real;
                total += output[i];
            }
        }

        for (int i = 0; i < callbacks.size(); i++) {
            callbacks.get(i).onEnergyUpdate(output, total);
        }
    }

    public Visualizer.OnDataCaptureListener getCaptureListener() {
        return captureListener;
    }

    public void removeCallback(OnVisualizerEnergyCallBack callback) {
        // Removes only the first matching registration.
        callbacks.remove(callback);
    }
}
