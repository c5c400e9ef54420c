package com.mivavo.effects;

import com.mivavo.fungame.GameController;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.regex.Pattern;

/**
 * Reads text files from the assets.
 */
public final class TextLoader {

	/** Returns the whole asset file as UTF-8 text. */
	public static String loadFile(String name) {
		// The stream is read in 4096-byte chunks into this buffer.
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			InputStream stream = GameController.appContext.getAssets().open(name);
			byte[] chunk = new byte[4096];
			// Ends at end of stream, where read returns -1.
			for (int n; (n = stream.read(chunk)) > 0;) {
				out.write(chunk, 0, n);
			}
			stream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return new String(out.toByteArray(), StandardCharsets.UTF_8);
	}

	/** Splits text at each separator; empty pieces at the end are dropped. */
	public static String[] split(String text, String separator) {
		// Pattern.quote makes the separator literal: "a..b." split at "." gives a, empty, b.
		return text.split(Pattern.quote(separator));
	}
}
