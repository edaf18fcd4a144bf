import java.awt.Graphics;
import java.awt.Image;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

/**
 * Paints the games image as the panel background
 */
class GamesPanel extends JPanel {
	/**
	 * Reloads data/games.png on every repaint and draws it unscaled at the corner.
	 */
	@Override
	public void paintComponent(Graphics g){
		Image img = new ImageIcon("data/games.png").getImage();
		g.drawImage(img, 0, 0, this);
	}
}
