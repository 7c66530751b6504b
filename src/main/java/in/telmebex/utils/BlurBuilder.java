/*
 * blur shrinks the input, copies the small copy's pixels into an int array, passes them back and
 * forth through boxBlur with a second array of the same size, and builds a new ARGB_8888 bitmap
 * from the result; the input bitmap itself is only read.
 */
package in.telmebex.utils;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Blurred copy of a picture for screen backgrounds, worked out in plain Java: the picture is
 * scaled down, then a box blur runs across the rows and down the columns, twice. The result
 * stays small; the drawable that shows it stretches it. Callers run it off the UI thread.
 */
public class BlurBuilder {

	private static final float BITMAP_SCALE = 0.25f;
	private static final int BLUR_RADIUS = 6;
	private static final int PASSES = 2;

	public static Bitmap blur(Context context, Bitmap image) {
		// At least one pixel per side: a 1080 x 1920 picture becomes 270 x 480, and a 3 x 3 one
		// gives round(0.75) = 1, so 1 x 1.
		int width = Math.max(1, Math.round(image.getWidth() * BITMAP_SCALE));
		int height = Math.max(1, Math.round(image.getHeight() * BITMAP_SCALE));
		Bitmap small = Bitmap.createScaledBitmap(image, width, height, true);

		int[] pixels = new int[width * height];
		small.getPixels(pixels, 0, width, 0, 0, width, height);
		// boxBlur reads one array while writing the other, so it cannot work in place; the row
		// pass writes buffer and the column pass writes back into pixels, leaving each full pass's
		// result in pixels.
		int[] buffer = new int[pixels.length];
		for (int i = 0; i < PASSES; i++) {
			// Rows: height lines of width pixels, neighbours 1 apart, line starts width apart.
			boxBlur(pixels, buffer, width, height, 1, width);
			// Columns: width lines of height pixels, neighbours width apart, line starts 1 apart.
			boxBlur(buffer, pixels, height, width, width, 1);
		}

		Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		output.setPixels(pixels, 0, width, 0, 0, width, height);
		return output;
	}

	/**
	 * Averages each pixel with BLUR_RADIUS neighbours on each side along one direction. The image
	 * is seen as `lines` lines of `length` pixels; `step` is the distance between neighbours in a
	 * line and `lineStep` the distance between the starts of two lines. Edges repeat the end pixel.
	 */
	private static void boxBlur(int[] in, int[] out, int lines, int length, int step, int lineStep) {
		int window = 2 * BLUR_RADIUS + 1;
		for (int line = 0; line < lines; line++) {
			int start = line * lineStep;
			// Primes the running sums for index 0 over 13 pixels; clamping repeats the first
			// pixel, so the first output is (7 x p0 + p1 + ... + p6) / 13.
			int a = 0, r = 0, g = 0, b = 0;
			for (int k = -BLUR_RADIUS; k <= BLUR_RADIUS; k++) {
				int p = in[start + clamp(k, length) * step];
				// The unsigned shift gives alpha as 0..255 even for opaque pixels, where a signed
				// shift would go negative; the other channels are masked to 0..255.
				a += p >>> 24;
				r += (p >> 16) & 0xFF;
				g += (p >> 8) & 0xFF;
				b += p & 0xFF;
			}
			for (int i = 0; i < length; i++) {
				// Integer division truncates; each sum is at most 13 x 255 = 3315, so every
				// average fits back into 8 bits.
				out[start + i * step] = ((a / window) << 24) | ((r / window) << 16) | ((g / window) << 8) | (b / window);
				// Slides the window one place: drop index i - 6 and add i + 7, so the sums then
				// cover i - 5 through i + 7, ready for output i + 1.
				int leaving = in[start + clamp(i - BLUR_RADIUS, length) * step];
				int entering = in[start + clamp(i + BLUR_RADIUS + 1, length) * step];
				a += (entering >>> 24) - (leaving >>> 24);
				r += ((entering >> 16) & 0xFF) - ((leaving >> 16) & 0xFF);
				g += ((entering >> 8) & 0xFF) - ((leaving >> 8) & 0xFF);
				b += (entering & 0xFF) - (leaving & 0xFF);
			}
		}
	}

	private static int clamp(int index, int length) {
		// Pins an index into 0..length - 1; with length 1 every index maps to 0, so the pixel
		// comes out unchanged.
		return index < 0 ? 0 : (index >= length ? length - 1 : index);
	}
}
