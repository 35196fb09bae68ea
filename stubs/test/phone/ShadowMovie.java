package phone;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Movie;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.metadata.IIOMetadataNode;
import javax.imageio.stream.ImageInputStream;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * Stand-in for the phone's GIF decoder behind android.graphics.Movie, which Robolectric lacks: it
 * decodes the GIF bytes with javax.imageio, lays each frame on the logical screen at its offset,
 * and draws the frame that the time last set falls in. Only the members the app calls.
 */
@Implements(Movie.class)
public class ShadowMovie {
	private int width;
	private int height;
	private final List<Bitmap> frames = new ArrayList<>();
	private final List<Integer> frameEnds = new ArrayList<>();
	private int time;

	@Implementation
	protected void __constructor__(long nativeMovie) {
	}

	@Implementation
	protected static Movie decodeStream(InputStream is) {
		try (ImageInputStream input = ImageIO.createImageInputStream(is)) {
			ImageReader reader = ImageIO.getImageReadersByFormatName("gif").next();
			reader.setInput(input);
			int count = reader.getNumImages(true);
			if (count < 1) {
				return null;
			}
			Movie movie = ReflectionHelpers.callConstructor(Movie.class, ClassParameter.from(long.class, 1L));
			ShadowMovie shadow = Shadow.extract(movie);
			IIOMetadataNode screen = child(reader.getStreamMetadata().getAsTree("javax_imageio_gif_stream_1.0"),
					"LogicalScreenDescriptor");
			shadow.width = Integer.parseInt(screen.getAttribute("logicalScreenWidth"));
			shadow.height = Integer.parseInt(screen.getAttribute("logicalScreenHeight"));
			BufferedImage canvas = new BufferedImage(shadow.width, shadow.height, BufferedImage.TYPE_INT_ARGB);
			Graphics2D graphics = canvas.createGraphics();
			int end = 0;
			for (int i = 0; i < count; i++) {
				IIOMetadataNode tree = (IIOMetadataNode) reader.getImageMetadata(i).getAsTree("javax_imageio_gif_image_1.0");
				IIOMetadataNode place = child(tree, "ImageDescriptor");
				// Each frame is drawn over all the frames before it, and the GIF disposal method
				// is never read. A frame that the GIF marks to be cleared or restored therefore
				// stays under the next one, which a GIF decoder following the standard would not
				// do.
				graphics.drawImage(reader.read(i), Integer.parseInt(place.getAttribute("imageLeftPosition")),
						Integer.parseInt(place.getAttribute("imageTopPosition")), null);
				IIOMetadataNode control = child(tree, "GraphicControlExtension");
				// The delay is in hundredths of a second.
				end += control == null ? 0 : 10 * Integer.parseInt(control.getAttribute("delayTime"));
				int[] pixels = canvas.getRGB(0, 0, shadow.width, shadow.height, null, 0, shadow.width);
				shadow.frames.add(Bitmap.createBitmap(pixels, shadow.width, shadow.height, Bitmap.Config.ARGB_8888));
				shadow.frameEnds.add(end);
			}
			graphics.dispose();
			return movie;
		} catch (IOException | RuntimeException e) {
			return null;
		}
	}

	@Implementation
	protected static Movie decodeByteArray(byte[] data, int offset, int length) {
		return decodeStream(new ByteArrayInputStream(data, offset, length));
	}

	private static IIOMetadataNode child(Object tree, String name) {
		for (IIOMetadataNode node = (IIOMetadataNode) ((IIOMetadataNode) tree).getFirstChild(); node != null;
				node = (IIOMetadataNode) node.getNextSibling()) {
			if (node.getNodeName().equals(name)) {
				return node;
			}
		}
		return null;
	}

	@Implementation
	protected int width() {
		return width;
	}

	@Implementation
	protected int height() {
		return height;
	}

	@Implementation
	protected int duration() {
		return frameEnds.get(frameEnds.size() - 1);
	}

	@Implementation
	protected boolean setTime(int relativeMilliseconds) {
		time = relativeMilliseconds;
		return true;
	}

	@Implementation
	protected void draw(Canvas canvas, float x, float y) {
		int frame = 0;
		while (frame < frames.size() - 1 && time >= frameEnds.get(frame)) {
			frame++;
		}
		canvas.drawBitmap(frames.get(frame), x, y, null);
	}
}
