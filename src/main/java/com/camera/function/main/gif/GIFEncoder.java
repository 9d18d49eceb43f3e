/*
 * Writes a GIF89a animation frame by frame from Bitmaps. setImage runs first: it records the size
 * and quantizes the first bitmap to a palette. start or startFile then writes the header, a
 * logical screen with that palette as the global table, and the first frame; each encodeBitmap
 * appends a frame with its own local palette, and finish writes the trailer and closes the stream.
 */
package com.camera.function.main.gif;

import android.graphics.Bitmap;

import java.io.BufferedOutputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class GIFEncoder {
    protected int width; // image size
    protected int height;

    protected OutputStream out;

    protected byte[] pixels; // BGR byte array from frame
    protected byte[] indexedPixels; // converted frame indexed to palette
    protected byte[] colorTable; // RGB palette

    protected boolean [] usedEntry = new boolean [256]; // active palette entries
    protected int delay = 0; // frame delay (hundredths)

    /**
     * Reuses width and height from setImage in the descriptor and encoder, so each later bitmap is
     * expected to have that size.
     */
    public boolean encodeBitmap(Bitmap bitmap){

        try {
            getRgb(bitmap);
            quantize();
            writeGraphicControl();
            writeImageDescriptor();
            writeColorTable();
            writeImageData();
        }catch (IOException e){
            return false;
        }
        return true;
    }

    protected void quantize() {
        int nPix = pixels.length/3;
        indexedPixels = new byte[nPix];
        NeuQuant nq = new NeuQuant(pixels, pixels.length, 10);
        // initialize quantizer
        colorTable = nq.process(); // create reduced palette
// convert map from BGR to RGB
        for (int i = 0; i < colorTable.length; i += 3) {
            // The palette is in the pixels' B, G, R order, so the first and third byte of each
            // entry are swapped.
            byte temp = colorTable[i];
            colorTable[i] = colorTable[i + 2];
            colorTable[i + 2] = temp;
            usedEntry[i / 3] = false;
        }
// map image pixels to new palette
        int k = 0;
        for (int i = 0; i < nPix; i++) {
            // Feeds each pixel's three bytes in stored order and keeps the returned palette index.
            int index = nq.map((pixels[k++] & 0xff), (pixels[k++] & 0xff), (pixels[k++] & 0xff));
            usedEntry[index] = true;
            indexedPixels[i] = (byte) index;
        }
        // Drops the raw buffer once indexed; getRgb rebuilds it for every frame.
        pixels =null;

    }


    public boolean finish(){
        try {
            out.write(0x3b); // gif trailer
            out.flush();
            out.close();
            out = null;
            pixels = null;
            indexedPixels = null;
            colorTable = null;
        }catch (IOException e){
            return false;
        }
        return true;
    }

    /**
     * Extracts image pixels into byte array "pixels"
     */
    protected void getRgb(Bitmap bitmap) {
        int width=bitmap.getWidth();
        int height=bitmap.getHeight();
        pixels = new byte[width*height*3];
        for (int row=0;row<height;row++){
            int line = row*width*3;
            for (int col=0;col<width;col++){
                // getPixel returns packed ARGB, so 0xFF336699 stores 0x99, 0x66, 0x33: blue,
                // green, red.
                int pixel = bitmap.getPixel(col,row);
                int index = line+col*3;
                pixels[index+0]= (byte) ((pixel&0x000000ff)>>0);
                pixels[index+1]= (byte) ((pixel&0x0000ff00)>>8);
                pixels[index+2]= (byte) ((pixel&0x00ff0000)>>16);
            }
        }

    }




    public void setImage(Bitmap bitmap){
        this.width = bitmap.getWidth();
        this.height = bitmap.getHeight();
        getRgb(bitmap);
        quantize();
    }


    public boolean start(OutputStream os){
        // A null stream fails without writing anything; an IOException also returns false.
        if (os == null) return false;
        out = os;
        try {
            writeHeader();
            writeLogicalScreen();
            writeColorTable();
            writeGraphicControl();
            writeImageDescriptor();
            // The same palette is written twice, once as the global table and once as the first
            // frame's local table.
            writeColorTable();
            writeImageData();
        } catch (IOException e) {
            return false;
        }
        return true;
    }

    public boolean startFile(String file){
        try{
            out = new BufferedOutputStream(new FileOutputStream(file));
        }catch (FileNotFoundException e){
            return false;
        }
        return start(out);
    }

    /**
     * Writes Graphic Control Extension
     */
    protected void writeGraphicControl() throws IOException {
        out.write(0x21); // extension introducer
        out.write(0xf9); // GCE label
        out.write(4); // data block size
        // A packed byte of 0 means no disposal method and no transparent color.
        out.write(0); // disposal method
        writeShort(delay); // delay x 1/100 sec
        out.write(0); // transparent color index
        out.write(0); // block terminator
    }


    /**
     * Writes GIF file header
     */
    protected void writeHeader() throws IOException {
        writeString("GIF89a");
    }

    protected void writeLogicalScreen() throws IOException {
        writeShort(width);
        writeShort(height);
        // Under the GIF layout, 0xf7 sets a global table, 8-bit color resolution, no sort, and
        // size field 7, meaning 2^(7+1) = 256 entries.
        out.write(0xf7);      // packed fields 1111 0111
        out.write(0);         // background color index
        out.write(0);         // pixel aspect ratio - assume 1:1
    }

    /**
     * Writes Image Descriptor
     */
    protected void writeImageDescriptor() throws IOException {
        // The packed byte 0x87 written last declares a 256-entry local table, not interlaced and
        // not sorted.
        out.write(0x2c); // image separator
        writeShort(0); // image position x,y = 0,0
        writeShort(0);
        writeShort(width); // image size
        writeShort(height);

// packed fields 1000 0111
        out.write(0x87);

    }

    protected void writeColorTable() throws IOException {
        out.write(colorTable, 0, colorTable.length);
        // Pads to 768 bytes, the 256 entries the size field 7 declares; a shorter palette is
        // filled out with black.
        int n = (3 * 256) - colorTable.length;
        for (int i = 0; i < n; i++) {
            out.write(0);
        }
    }
    protected void writeImageData() throws IOException {
        // Code size 8 because every index is a full byte from 0 to 255.
        Encoder encoder = new Encoder(width, height, indexedPixels, 8);
        encoder.encode(out);
    }

    /**
     * Writes 16-bit value to output stream, LSB first
     */
    protected void writeShort(int value) throws IOException {
        // For example 480 (0x01E0) is written as 0xE0 then 0x01.
        out.write(value & 0xff);
        out.write((value >> 8) & 0xff);
    }



    protected void writeString(String s) throws IOException {
        for (int i = 0; i < s.length(); i++) {
            out.write((byte) s.charAt(i));
        }
    }

}
