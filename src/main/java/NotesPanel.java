import java.awt.Graphics;
import java.awt.Image;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

/**
 * Paints the notes image as the panel background
 */
class NotesPanel extends JPanel {
    @Override
    public void paintComponent(Graphics g){
        // Reloads data/notes.png on every repaint and draws it unscaled at the corner.
        Image img = new ImageIcon("data/notes.png").getImage();
        g.drawImage(img, 0, 0, this);
    }
}
