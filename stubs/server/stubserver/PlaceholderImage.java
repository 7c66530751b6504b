package stubserver;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * Part of the back-end stand-in (see BackEndServer): the images the back end would serve under
 * images/**. Each is a plain 200x200 PNG in one colour derived from the file name, whatever size
 * segments the path carries.
 */
class PlaceholderImage {

	private static final Map<String, byte[]> CACHE = new HashMap<>();

	static synchronized byte[] png(String name) {
		byte[] png = CACHE.get(name);
		if (png == null) {
			float hue = (name.hashCode() & 0xffff) / 65536f;
			BufferedImage image = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
			Graphics2D g = image.createGraphics();
			g.setColor(Color.getHSBColor(hue, 0.35f, 0.85f));
			g.fillRect(0, 0, 200, 200);
			g.dispose();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			try {
				ImageIO.write(image, "png", out);
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
			png = out.toByteArray();
			CACHE.put(name, png);
		}
		return png;
	}
}
