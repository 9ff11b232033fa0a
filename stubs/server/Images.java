// Stand-in for the hosts that serve the ads' images: any path under img/ is a plain placeholder,
// one solid colour, 640 x 360.
package server;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

final class Images {
    /**
     * Every img/ path gets this same picture, not the ad's own.
     */
    static byte[] png() {
        BufferedImage image = new BufferedImage(640, 360, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 640; x++) for (int y = 0; y < 360; y++) image.setRGB(x, y, 0x3949AB);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }
}
