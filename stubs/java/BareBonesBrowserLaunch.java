import java.awt.Desktop;
import java.net.URI;

/**
 * Stand-in for the outside browser-launch helper that iPodulator.ClickAd1 and ClickAd2 call where
 * there is no /Volumes folder: opens a URL in the system's web browser through java.awt.Desktop.
 */
public class BareBonesBrowserLaunch {

	public static void openURL(String url) {
		try {
			Desktop.getDesktop().browse(new URI(url.trim()));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
