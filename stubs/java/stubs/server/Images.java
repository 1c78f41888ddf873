/*
 * Stand-in for the app's own servers: the pictures their answers name (icons, banners, ads). Each is a plain
 * picture drawn from its name: one solid colour (from the name), with a darker frame.
 */
package stubs.server;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

final class Images {

    private Images() {
    }

    static boolean isImage(String name) {
        String n = name.toLowerCase();
        return n.endsWith(".png") || n.endsWith(".jpg") || n.endsWith(".jpeg") || n.endsWith(".gif");
    }

    static String type(String name) {
        return name.toLowerCase().endsWith(".png") ? "image/png" : "image/jpeg";
    }

    static byte[] draw(String name) throws IOException {
        boolean wide = name.contains("banner") || name.contains("ads/") || name.contains("flash");
        int w = wide ? 360 : 96;
        int h = wide ? 160 : 96;
        float hue = (name.hashCode() & 0xffff) / 65535f;
        Color fill = Color.getHSBColor(hue, 0.45f, 0.9f);
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(fill);
        g.fillRect(0, 0, w, h);
        g.setColor(fill.darker());
        g.fillRect(0, 0, w, 4);
        g.fillRect(0, h - 4, w, 4);
        g.fillRect(0, 0, 4, h);
        g.fillRect(w - 4, 0, 4, h);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, type(name).equals("image/png") ? "png" : "jpg", out);
        return out.toByteArray();
    }
}
