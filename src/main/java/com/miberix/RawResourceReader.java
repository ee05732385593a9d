package com.miberix;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class RawResourceReader {
	/**
	 * Reads a raw text resource into a string
	 * 
	 * @param context
	 *            Application context
	 * @param resId
	 *            Resource ID to read
	 * @return the resource content, or an empty string if reading fails
	 */
	public static CharSequence readRawText(Context context, int resId) {
		// The stream is opened before the try, so an exception from openRawResource is not caught
		// and never yields the empty string.
		InputStream raw = context.getResources().openRawResource(resId);
		BufferedReader reader = null;
		StringBuilder sb = new StringBuilder();
		try {

			// Each line is rebuilt with a single '\n' ending, so CRLF line ends come back as LF
			// and a final line without a newline gains one.
			reader = new BufferedReader(new InputStreamReader(raw, "UTF8"));
			String line;
			while ((line = reader.readLine()) != null) {
				sb.append(line).append('\n');
			}
			return sb;

		} catch (IOException e) {
			// ignore
			return "";
		} finally {
			// close stream
			try {
				// Closing the reader also closes the raw stream; if the reader was never created,
				// the raw stream is left open.
				if (reader != null)
					reader.close();
			} catch (IOException e) {

			}
		}

	}
}
