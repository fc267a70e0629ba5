/*
 * Loads an image by path once and returns the cached Image on later calls.
 */
package unnamed;

import java.io.IOException;
import java.util.Hashtable;

import javax.microedition.lcdui.Image;

/**
 * Loads each image once and keeps it.
 */
public final class ImageCache {
	private static final Hashtable images = new Hashtable();

	public static Image get(String path) {
		Image image = (Image) images.get(path);
		if (image == null) {
			try {
				image = Image.createImage(path);
			} catch (IOException e) {
				// A failed load throws with only the path and caches nothing.
				throw new RuntimeException(path);
			}
			images.put(path, image);
		}
		return image;
	}
}
