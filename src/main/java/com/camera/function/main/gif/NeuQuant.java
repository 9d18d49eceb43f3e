/*
 * Learns a 256-entry palette from packed 3-byte pixels and maps colours onto it. process must run
 * before map or colorMap. First learn walks a sample of the pixels, pulling the winner of contest
 * and its index neighbours toward each sample. Then unbiasnet drops the 4 fraction bits and
 * records each neuron's slot in column 3. Last, inxbuild sorts by green and fills netindex so that
 * map starts its search near the right green. The network, netindex, bias, freq and radpower are
 * state shared by all these steps.
 */
package com.camera.function.main.gif;

/**
 * Colour quantisation by a Kohonen neural network (NeuQuant): learns a 256-colour palette from
 * BGR pixel bytes, sampling every samplefac-th pixel (1 is slowest and best), and maps colours to
 * palette indices.
 */
public class NeuQuant {
    private static final int NETSIZE = 256;
    /**
     * The sampling stride is 3 times one of these primes, picked so that it doesn't divide the
     * pixel count (see learn).
     */
    private static final int PRIME1 = 499;
    private static final int PRIME2 = 491;
    private static final int PRIME3 = 487;
    private static final int PRIME4 = 503;
    /**
     * Below 3 * 503 = 1509 bytes, learn does nothing and the palette stays the starting grey ramp.
     */
    private static final int MIN_PICTURE_BYTES = 3 * PRIME4;
    private static final int MAX_NET_POS = NETSIZE - 1;
    private static final int NET_BIAS_SHIFT = 4;
    private static final int N_CYCLES = 100;
    private static final int INT_BIAS_SHIFT = 16;
    private static final int INT_BIAS = 1 << INT_BIAS_SHIFT;
    private static final int GAMMA_SHIFT = 10;
    private static final int BETA_SHIFT = 10;
    /**
     * BETA is 65536 >> 10 = 64, added to the winner's freq. Both shifts are 10, so BETA_GAMMA
     * equals INT_BIAS, 65536, and is taken from the winner's bias.
     */
    private static final int BETA = INT_BIAS >> BETA_SHIFT;
    private static final int BETA_GAMMA = INT_BIAS << (GAMMA_SHIFT - BETA_SHIFT);
    private static final int INIT_RAD = NETSIZE >> 3;
    private static final int RADIUS_BIAS_SHIFT = 6;
    private static final int RADIUS_BIAS = 1 << RADIUS_BIAS_SHIFT;
    /**
     * The neighbourhood starts 32 neurons wide, held with 6 fraction bits as 2048.
     */
    private static final int INIT_RADIUS = INIT_RAD * RADIUS_BIAS;
    private static final int RADIUS_DEC = 30;
    private static final int ALPHA_BIAS_SHIFT = 10;
    private static final int INIT_ALPHA = 1 << ALPHA_BIAS_SHIFT;
    private static final int RAD_BIAS_SHIFT = 8;
    private static final int RAD_BIAS = 1 << RAD_BIAS_SHIFT;
    private static final int ALPHA_RAD_B_SHIFT = ALPHA_BIAS_SHIFT + RAD_BIAS_SHIFT;
    /**
     * Neighbour updates divide by 2^18. radpower[0] at full alpha is 1024 * 256 = 262144, which
     * moves a neuron all the way onto the sample.
     */
    private static final int ALPHA_RAD_BIAS = 1 << ALPHA_RAD_B_SHIFT;

    /**
     * Set in learn from samplefac; alpha loses alpha / alphadec at each shrink step.
     */
    private int alphadec;
    private final byte[] thepicture;
    private final int lengthcount;
    private final int samplefac;
    /**
     * Each row holds b, g, r scaled by 16 while learning; column 3 gets the neuron's slot in
     * unbiasnet.
     */
    private final int[][] network;
    /**
     * For each green value 0..255, the sorted position where map begins its search; filled by
     * inxbuild.
     */
    private final int[] netindex = new int[256];
    private final int[] bias = new int[NETSIZE];
    private final int[] freq = new int[NETSIZE];
    /**
     * Neighbour strength by index distance for the current rad, recomputed whenever alpha and
     * radius shrink.
     */
    private final int[] radpower = new int[INIT_RAD];

    public NeuQuant(byte[] thepic, int len, int sample) {
        thepicture = thepic;
        lengthcount = len;
        samplefac = sample;
        network = new int[NETSIZE][];
        for (int i = 0; i < NETSIZE; i++) {
            network[i] = new int[4];
            int[] p = network[i];
            // Every neuron starts on the grey diagonal at (i << 12) / 256 = 16 * i, so without
            // learning, neuron i ends as grey i.
            p[0] = p[1] = p[2] = (i << (NET_BIAS_SHIFT + 8)) / NETSIZE;
            freq[i] = INT_BIAS / NETSIZE;
            bias[i] = 0;
        }
    }

    /** The palette as r, g, b bytes. */
    public byte[] colorMap() {
        byte[] map = new byte[3 * NETSIZE];
        int[] index = new int[NETSIZE];
        for (int i = 0; i < NETSIZE; i++) {
            // Column 3 carries each neuron's slot from before the green sort. Inverting it puts
            // the palette back in slot order, which is the numbering that map returns.
            index[network[i][3]] = i;
        }
        int k = 0;
        for (int i = 0; i < NETSIZE; i++) {
            int j = index[i];
            map[k++] = (byte) network[j][0];
            map[k++] = (byte) network[j][1];
            map[k++] = (byte) network[j][2];
        }
        return map;
    }

    /** Learns the palette and returns it (see colorMap). */
    public byte[] process() {
        // The order matters. inxbuild sorts the unbiased 0..255 values that map compares against,
        // and it needs column 3 from unbiasnet to carry the slots through its swaps.
        learn();
        unbiasnet();
        inxbuild();
        return colorMap();
    }

    /** Sorts the network by green and builds the index for map. */
    private void inxbuild() {
        int previouscol = 0;
        int startpos = 0;
        for (int i = 0; i < NETSIZE; i++) {
            int[] p = network[i];
            int smallpos = i;
            int smallval = p[1];
            for (int j = i + 1; j < NETSIZE; j++) {
                int[] q = network[j];
                if (q[1] < smallval) {
                    smallpos = j;
                    smallval = q[1];
                }
            }
            int[] q = network[smallpos];
            if (i != smallpos) {
                int j = q[0]; q[0] = p[0]; p[0] = j;
                j = q[1]; q[1] = p[1]; p[1] = j;
                j = q[2]; q[2] = p[2]; p[2] = j;
                j = q[3]; q[3] = p[3]; p[3] = j;
            }
            // When a new green starts at position i, the previous green points at the middle of
            // its run and each skipped green points at i. For example, greens 0, 0, 0 at positions
            // 0 to 2 and then 5 at position 3 give netindex[0] = (0 + 3) >> 1 = 1 and
            // netindex[1..4] = 3.
            if (smallval != previouscol) {
                netindex[previouscol] = (startpos + i) >> 1;
                for (int j = previouscol + 1; j < smallval; j++) {
                    netindex[j] = i;
                }
                previouscol = smallval;
                startpos = i;
            }
        }
        // The last run is taken to end at 255, and any higher green starts at the final position.
        netindex[previouscol] = (startpos + MAX_NET_POS) >> 1;
        for (int j = previouscol + 1; j < 256; j++) {
            netindex[j] = MAX_NET_POS;
        }
    }

    private void learn() {
        if (lengthcount < MIN_PICTURE_BYTES) {
            return;
        }
        // With samplefac 10, alphadec = 30 + 9 / 3 = 33, so alpha loses about 3% per step. Larger
        // sampling factors decay more slowly.
        alphadec = 30 + ((samplefac - 1) / 3);
        // One pixel in samplefac is visited. 300000 bytes at samplefac 10 give 10000 samples, with
        // delta = 100 samples between shrinks.
        int samplepixels = lengthcount / (3 * samplefac);
        int delta = Math.max(1, samplepixels / N_CYCLES);
        int alpha = INIT_ALPHA;
        int radius = INIT_RADIUS;
        int rad = radius >> RADIUS_BIAS_SHIFT;
        if (rad <= 1) {
            rad = 0;
        }
        for (int i = 0; i < rad; i++) {
            // Strength falls off quadratically with distance. With rad 32 and alpha 1024, i = 16
            // gives 1024 * (768 * 256 / 1024) = 196608, three quarters of the centre value.
            radpower[i] = alpha * (((rad * rad - i * i) * RAD_BIAS) / (rad * rad));
        }
        int step;
        // With len = 3N, and p a prime not dividing N, the stride 3p and 3N share only the factor
        // 3. The walk therefore reaches every pixel start once before repeating.
        if (lengthcount % PRIME1 != 0) {
            step = 3 * PRIME1;
        } else if (lengthcount % PRIME2 != 0) {
            step = 3 * PRIME2;
        } else if (lengthcount % PRIME3 != 0) {
            step = 3 * PRIME3;
        } else {
            step = 3 * PRIME4;
        }
        int pix = 0;
        int i = 0;
        while (i < samplepixels) {
            int b = (thepicture[pix] & 0xff) << NET_BIAS_SHIFT;
            int g = (thepicture[pix + 1] & 0xff) << NET_BIAS_SHIFT;
            int r = (thepicture[pix + 2] & 0xff) << NET_BIAS_SHIFT;
            int j = contest(b, g, r);
            altersingle(alpha, j, b, g, r);
            if (rad != 0) {
                alterneigh(rad, j, b, g, r);
            }
            // Subtracting len keeps pix a multiple of 3, on a pixel's first byte, as long as len
            // is a multiple of 3.
            pix += step;
            if (pix >= lengthcount) {
                pix -= lengthcount;
            }
            i++;
            // The first shrink takes radius 2048 to 2048 - 68 = 1980, which is rad 30. Once rad is
            // 1 or less, neighbours stop being moved.
            if (i % delta == 0) {
                alpha -= alpha / alphadec;
                radius -= radius / RADIUS_DEC;
                rad = radius >> RADIUS_BIAS_SHIFT;
                if (rad <= 1) {
                    rad = 0;
                }
                for (j = 0; j < rad; j++) {
                    radpower[j] = alpha * (((rad * rad - j * j) * RAD_BIAS) / (rad * rad));
                }
            }
        }
    }

    /** Index of the palette colour nearest to b, g, r. */
    public int map(int b, int g, int r) {
        // 1000 exceeds the largest distance, 3 * 255 = 765, so the first neuron examined always
        // becomes best.
        int bestd = 1000;
        int best = -1;
        // The search walks up (i) and down (j) from the green-sorted start. Each direction stops
        // once the green difference alone reaches bestd, because no entry further out can be
        // closer.
        int i = netindex[g];
        int j = i - 1;
        while (i < NETSIZE || j >= 0) {
            if (i < NETSIZE) {
                int[] p = network[i];
                int dist = p[1] - g;
                if (dist >= bestd) {
                    i = NETSIZE;
                } else {
                    i++;
                    if (dist < 0) {
                        dist = -dist;
                    }
                    int a = p[0] - b;
                    dist += a < 0 ? -a : a;
                    if (dist < bestd) {
                        a = p[2] - r;
                        dist += a < 0 ? -a : a;
                        if (dist < bestd) {
                            bestd = dist;
                            best = p[3];
                        }
                    }
                }
            }
            if (j >= 0) {
                int[] p = network[j];
                int dist = g - p[1];
                if (dist >= bestd) {
                    j = -1;
                } else {
                    j--;
                    if (dist < 0) {
                        dist = -dist;
                    }
                    int a = p[0] - b;
                    dist += a < 0 ? -a : a;
                    if (dist < bestd) {
                        a = p[2] - r;
                        dist += a < 0 ? -a : a;
                        if (dist < bestd) {
                            bestd = dist;
                            best = p[3];
                        }
                    }
                }
            }
        }
        return best;
    }

    private void unbiasnet() {
        for (int i = 0; i < NETSIZE; i++) {
            network[i][0] >>= NET_BIAS_SHIFT;
            network[i][1] >>= NET_BIAS_SHIFT;
            network[i][2] >>= NET_BIAS_SHIFT;
            // Records the slot before sorting; inxbuild's swaps carry this column along.
            network[i][3] = i;
        }
    }

    private void alterneigh(int rad, int i, int b, int g, int r) {
        // lo and hi are exclusive, so at most rad - 1 neighbours on each side move, and m stays
        // within the rad entries set in radpower.
        int lo = Math.max(i - rad, -1);
        int hi = Math.min(i + rad, NETSIZE);
        int j = i + 1;
        int k = i - 1;
        int m = 1;
        while (j < hi || k > lo) {
            // Neighbours at the same distance above and below share the strength radpower[m].
            int a = radpower[m++];
            if (j < hi) {
                int[] p = network[j++];
                p[0] -= (a * (p[0] - b)) / ALPHA_RAD_BIAS;
                p[1] -= (a * (p[1] - g)) / ALPHA_RAD_BIAS;
                p[2] -= (a * (p[2] - r)) / ALPHA_RAD_BIAS;
            }
            if (k > lo) {
                int[] p = network[k--];
                p[0] -= (a * (p[0] - b)) / ALPHA_RAD_BIAS;
                p[1] -= (a * (p[1] - g)) / ALPHA_RAD_BIAS;
                p[2] -= (a * (p[2] - r)) / ALPHA_RAD_BIAS;
            }
        }
    }

    private void altersingle(int alpha, int i, int b, int g, int r) {
        int[] n = network[i];
        // alpha / 1024 is the share of the gap that is closed, so at the starting alpha the neuron
        // lands on the sample.
        n[0] -= (alpha * (n[0] - b)) / INIT_ALPHA;
        n[1] -= (alpha * (n[1] - g)) / INIT_ALPHA;
        n[2] -= (alpha * (n[2] - r)) / INIT_ALPHA;
    }

    /** Finds the closest neuron, biased against often-chosen ones, and updates the frequencies. */
    private int contest(int b, int g, int r) {
        int bestd = Integer.MAX_VALUE;
        int bestbiasd = bestd;
        int bestpos = -1;
        int bestbiaspos = bestpos;
        for (int i = 0; i < NETSIZE; i++) {
            int[] n = network[i];
            // Sum of absolute differences, in the network's units scaled by 16.
            int dist = Math.abs(n[0] - b) + Math.abs(n[1] - g) + Math.abs(n[2] - r);
            if (dist < bestd) {
                bestd = dist;
                bestpos = i;
            }
            // bias >> 12 turns the 16-fraction-bit bias into colour units. One win lowers bias by
            // 65536, which pushes biasdist up by 16, one step of an 8-bit channel, so frequent
            // winners lose ground.
            int biasdist = dist - ((bias[i]) >> (INT_BIAS_SHIFT - NET_BIAS_SHIFT));
            if (biasdist < bestbiasd) {
                bestbiasd = biasdist;
                bestbiaspos = i;
            }
            // At the starting freq of 256, the shift gives 0. Nothing decays until a neuron's freq
            // reaches 1024, and what decays goes back into its bias times 1024.
            int betafreq = (freq[i] >> BETA_SHIFT);
            freq[i] -= betafreq;
            bias[i] += (betafreq << GAMMA_SHIFT);
        }
        // The win is charged to the plainly nearest neuron, even though the biased winner is the
        // one returned and moved.
        freq[bestpos] += BETA;
        bias[bestpos] -= BETA_GAMMA;
        return bestbiaspos;
    }
}
