/*
 * Compresses a buffer of byte-sized palette indices with variable-width LZW and writes it as GIF
 * image data: a code-size byte, length-prefixed sub-blocks and a zero terminator. encode resets
 * the pixel cursor and calls compress, which looks up (prefix code, next index) pairs in an
 * open-addressed hash table and emits codes through output. output packs codes least-significant
 * bit first, widens the code size as the table grows, and hands whole bytes to storeByte for
 * sub-block flushing.
 */
package com.camera.function.main.gif;

import java.io.IOException;
import java.io.OutputStream;

public class Encoder {
    private int width; // image size
    private int height;
    private byte[] pixels;


    private int minCodeSize;

    private int remaining;
    private int curPixel;

    private int maxBits = 12;
    /**
     * Codes stop at 12 bits, so the table holds at most 4096 entries before a clear.
     */
    private int maxTableSize = 4096;

    /**
     * Prime-sized probe table; hashTable holds each entry's combined key and codeTable the code
     * assigned to it, with -1 marking an empty slot.
     */
    private int hashSize = 5003;
    private int hashTable[];
    private int freeEntry = 0; // first unused entry
    private int clearCode;
    private int endCode;

    private int maxCode;

    private int[] codeTable;
    private int masks[] = {0x0000, 0x0001, 0x0003, 0x0007, 0x000F,
            0x001F, 0x003F, 0x007F, 0x00FF,
            0x01FF, 0x03FF, 0x07FF, 0x0FFF,
            0x1FFF, 0x3FFF, 0x7FFF, 0xFFFF};

    private int curAccum = 0;
    private int curBits = 0;


    private byte accum[] = new byte[256];
    private int accumCount;


    Encoder(int width, int height, byte[] pixels, int minCodeSize) {
        hashTable = new int[hashSize];
        codeTable = new int[hashSize];
        this.width = width;
        this.height = height;
        this.pixels = pixels;
        this.minCodeSize = Math.max(2, minCodeSize);
    }



    private int nextPixel() {
        if (remaining == 0)
            return EOF;
        --remaining;
        byte pix = pixels[curPixel++];
        return pix & 0xff;

    }


    void storeByte(byte b, OutputStream os) throws IOException {
        // Flushes at 254 bytes, keeping each sub-block within the 255 a one-byte length can state.
        accum[accumCount++] = b;
        if (accumCount >= 254)
            flushChunk(os);
    }

    void clearBlock(OutputStream outs) throws IOException {
        clearHash(hashSize);
        // Entries restart just above the clear and end codes, and clearFlag makes output reset the
        // code width right after writing the clear code.
        freeEntry = clearCode + 2;
        clearFlag = true;

        output(clearCode, outs);
    }

    void clearHash(int hsize) {
        for (int i = 0; i < hsize; ++i)
            hashTable[i] = -1;
    }

    private int n_bits; // number of bits/code

    void compress(int init_bits, OutputStream outs) throws IOException {

        int fcode;
        int i;
        int c;
        int ent;
        int disp;
        int hsize_reg;
        int hshift;

        g_init_bits = init_bits;

        clearFlag = false;
        n_bits = g_init_bits;
        maxCode = maxCodeFor(n_bits);

        // With init_bits 9 (minimum code size 8) the clear code is 256, the end code 257 and new
        // entries start at 258, using 9-bit codes up to 511.
        clearCode = 1 << (init_bits - 1);
        endCode = clearCode + 1;
        freeEntry = clearCode + 2;

        accumCount = 0; // clear packet

        ent = nextPixel();

        hshift = 0;
        // Counts doublings from 5003 up to 65536 (four), giving hshift 4; (c << 4) ^ ent then
        // stays below 4096, inside the table.
        for (fcode = hashSize; fcode < 65536; fcode *= 2)
            ++hshift;
        hshift = 8 - hshift; // set hash code range

        hsize_reg = hashSize;
        clearHash(hsize_reg); // clear hash table

        output(clearCode, outs);

        outer_loop:
        while ((c = nextPixel()) != EOF) {
            // The key puts the next index above the 12-bit prefix code, so each pair maps to one
            // distinct value.
            fcode = (c << maxBits) + ent;
            i = (c << hshift) ^ ent; // xor hashing

            if (hashTable[i] == fcode) {
                ent = codeTable[i];
                continue;
            } else if (hashTable[i] >= 0) // non-empty slot
            {
                // Probes backwards by a fixed stride, wrapping at the table size, until the key or
                // an empty slot turns up; slot 0 uses stride 1.
                disp = hsize_reg - i; // secondary hash
                if (i == 0)
                    disp = 1;
                do {
                    if ((i -= disp) < 0)
                        i += hsize_reg;

                    if (hashTable[i] == fcode) {
                        ent = codeTable[i];
                        continue outer_loop;
                    }
                } while (hashTable[i] >= 0);
            }
            // No entry extends the current string: emit its code, start a new one from c and
            // record the pair in the empty slot the probe stopped at, or clear once 4096 codes are
            // used.
            output(ent, outs);
            ent = c;
            if (freeEntry < maxTableSize) {
                codeTable[i] = freeEntry++; // code -> hashtable
                hashTable[i] = fcode;
            } else
                clearBlock(outs);
        }
        output(ent, outs);
        output(endCode, outs);
    }


    void encode(OutputStream os) throws IOException {
        os.write(minCodeSize); // write "initial code size" byte

        remaining = width * height; // reset navigation variables
        curPixel = 0;

        compress(minCodeSize + 1, os); // compress and write the pixel data

        os.write(0); // write block terminator
    }

    /**
     * Writes the packet to the stream and resets the accumulator
     */
    void flushChunk(OutputStream outs) throws IOException {
        if (accumCount > 0) {
            outs.write(accumCount);
            outs.write(accum, 0, accumCount);
            accumCount = 0;
        }
    }

    private boolean clearFlag = false;

    private int g_init_bits;

    void output(int code, OutputStream outs) throws IOException {
        curAccum &= masks[curBits];

        if (curBits > 0)
            curAccum |= (code << curBits);
        else
            curAccum = code;

        curBits += n_bits;

        while (curBits >= 8) {
            storeByte((byte) (curAccum & 0xff), outs);
            curAccum >>= 8;
            curBits -= 8;
        }

        // If the next entry is going to be too big for the code size,
        // then increase it, if possible.
        if (freeEntry > maxCode || clearFlag) {
            if (clearFlag) {
                maxCode = maxCodeFor(n_bits = g_init_bits);
                clearFlag = false;
            } else {
                ++n_bits;
                // At 12 bits maxCode becomes 4096, which freeEntry never exceeds, so the width
                // stops growing.
                if (n_bits == maxBits)
                    maxCode = maxTableSize;
                else
                    maxCode = maxCodeFor(n_bits);
            }
        }

        // After the end code, the last partial byte is written and the open sub-block flushed.
        if (code == endCode) {
            while (curBits > 0) {
                storeByte((byte) (curAccum & 0xff), outs);
                curAccum >>= 8;
                curBits -= 8;
            }
            flushChunk(outs);
        }
    }

    final int maxCodeFor(int nBits) {
        return (1 << nBits) - 1;
    }

    private static final int EOF = -1;
}
