import java.awt.Graphics;
import java.awt.Image;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

/**
 * Paints the ads image as the panel background
 */
class AdLabelPanel extends JPanel {
    /**
     * Reloads data/ads.png on every repaint; the path is resolved against the working directory.
     */
    @Override
    public void paintComponent(Graphics g){
        Image img = new ImageIcon("data/ads.png").getImage();
        g.drawImage(img, 0, 0, this);
    }
}
