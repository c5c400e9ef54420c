/*
 * Reads from the app's private file storage; readFile returns the first byte of the named file as
 * 0 to 255, -1 for an empty file, and 0 when opening or reading fails.
 */
package com.mivavo.fungame;

import android.content.Context;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public final class SaveFileReader {
    Context context;
    public PacketBuffer buffer;
    FileOutputStream fileOutput;
    FileInputStream fileInput;

    public SaveFileReader(Context ctx, PacketBuffer buf) {
        this.context = ctx;
        this.buffer = buf;
    }

    public final long readFile(String filename) {
        long value = 0;
        try {
            fileInput = context.openFileInput(filename);
            value = fileInput.read();
            fileInput.close();
        } catch (IOException io) {
            io.printStackTrace();
        }
        return value;
    }
}
