import java.awt.Graphics;
import java.awt.Image;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

/**
 * Paints the iPod image as the panel background
 */
class iPodPanel extends JPanel {
    @Override
    public void paintComponent(Graphics g){
        // Reloads data/ipods.png on every repaint and draws it unscaled at the corner.
        Image img = new ImageIcon("data/ipods.png").getImage();
        g.drawImage(img, 0, 0, this);
    }
}
