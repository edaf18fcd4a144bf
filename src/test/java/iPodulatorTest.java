/*
 * End-to-end tests, one for each user action, driven by calling the program's listeners and the
 * Harness helpers instead of real clicks. Most tests act, then restart() the program and check
 * what it reloads, which shows the state was saved and not only shown. All network work goes to
 * the Harness server; tests that depend on timing close its hold latch to keep a request waiting
 * while they look at the program mid-way.
 */
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.ImageIcon;
import javax.swing.JList;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/** One test for each thing the program does for its user, started as a user starts it. */
class iPodulatorTest extends Harness {

	/**
	 * Index of the Harness GIF whose bytes equal the file's, or -1 if there is none.
	 */
	static int adShown(File gif) throws Exception {
		byte[] shown = Files.readAllBytes(gif.toPath());
		for (int n = 0; n < 6; n++) if (java.util.Arrays.equals(shown, gifs[n])) return n;
		return -1;
	}

	/**
	 * Depth-first search of the component tree for any component of the given class.
	 */
	static boolean has(Container c, Class<?> kind) {
		for (Component x : c.getComponents())
			if (kind.isInstance(x) || x instanceof Container && has((Container) x, kind)) return true;
		return false;
	}

	static List<Object> shown(JList list) {
		List<Object> items = new java.util.ArrayList<>();
		for (int i = 0; i < list.getModel().getSize(); i++) items.add(list.getModel().getElementAt(i));
		return items;
	}

	@Test
	void startFetchesTwoAdsAndOpensTheWindow() throws Exception {
		// At startup two ads were saved as ad1.gif and ad2.gif; they must be two different GIFs of
		// the six, and each URL must come from the text file with the same index.
		int first = adShown(new File("Preferences/ad1.gif")), second = adShown(new File("Preferences/ad2.gif"));
		assertTrue(first >= 0 && second >= 0);
		assertNotEquals(first, second);
		assertEquals("http://ad.example/" + first, iPodulator.Ad1URL);
		assertEquals("http://ad.example/" + second, iPodulator.Ad2URL);
		// 150 is the width of the Harness GIFs, so the label shows a loaded ad.
		assertEquals(150, ((ImageIcon) iPodulator.imageLabel.getIcon()).getIconWidth());
		assertTrue(iPodulator.theFrame.isShowing());
		for (Class<?> column : new Class<?>[] {iPodPanel.class, WebsitesPanel.class, AdLabelPanel.class, NotesPanel.class, GamesPanel.class})
			assertTrue(has(iPodulator.theFrame.getContentPane(), column), column.getName());
		assertEquals(4, iPodulator.updateTimes.getItemCount());
	}

	@Test
	void addAnIPodOnMacAndOnWindows() throws Exception {
		AtomicReference<File> openedAt = new AtomicReference<>();
		// The file chooser blocks actionPerformed, so another thread waits for it to appear, then
		// on the event thread records its start folder and approves pod.
		Thread user = new Thread(() -> {
			try {
				while (iPodulator.fileOpen == null || !iPodulator.fileOpen.isShowing()) Thread.sleep(50);
				SwingUtilities.invokeAndWait(() -> {
					openedAt.set(iPodulator.fileOpen.getCurrentDirectory());
					iPodulator.fileOpen.setSelectedFile(pod);
					iPodulator.fileOpen.approveSelection();
				});
			} catch (Exception e) {
				e.printStackTrace();
			}
		});
		user.start();
		p.new MyaddiPodListener().actionPerformed(null);
		assertEquals(new File("/Volumes"), openedAt.get());
		File other = tmp.resolve("E").toFile();
		// With one drive, index 1 is the "Select iPod" placeholder; the saved file below shows it
		// added nothing.
		selectWindowsPod(1, other);
		selectWindowsPod(0, other);
		// iPods.ipod holds one path per line, in the order the iPods were added.
		assertEquals(pod + "\n" + other + "\n", read(new File("Preferences/iPods.ipod")));
		restart();
		assertEquals(List.of(pod, other), iPodulator.iPodVector);
		// The iPod added on the Mac path is listed by its folder name, the Windows one by its full
		// path.
		assertEquals(List.of("MYPOD", other.toString()), shown(iPodulator.iPodlist));
	}

	@Test
	void removeTheSelectedIPod() throws Exception {
		File other = tmp.resolve("E").toFile();
		selectWindowsPod(0, pod);
		selectWindowsPod(0, other);
		iPodulator.iPodlist.setSelectedIndex(0);
		p.new MyremoveiPodListener().actionPerformed(null);
		assertEquals(List.of(other.toString()), shown(iPodulator.iPodlist));
		restart();
		assertEquals(List.of(other), iPodulator.iPodVector);
		assertEquals(List.of(other.toString()), iPodulator.iPodVectorNames);
	}

	@Test
	void addAWebsite() {
		addSite("News", "feed://site.example/rss", true);
		assertEquals(List.of("News"), shown(iPodulator.webpages));
		restart();
		assertEquals(List.of("News"), iPodulator.webVector);
		assertEquals("feed://site.example/rss", iPodulator.websites.get("News"));
		assertEquals(List.of("true"), iPodulator.CheckBoxVector);
	}

	@Test
	void removeTheSelectedWebsite() {
		addSite("One", "http://one.example/", false);
		addSite("Two", "http://two.example/", true);
		iPodulator.webpages.setSelectedIndex(0);
		p.new MyRemoveListener().actionPerformed(null);
		restart();
		assertEquals(List.of("Two"), shown(iPodulator.webpages));
		// Removing index 0 drops One's name, URL and flag together and leaves Two's flag in place.
		assertEquals(List.of("true"), iPodulator.CheckBoxVector);
		assertFalse(iPodulator.websites.containsKey("One"));
	}

	@Test
	void writeSaveShowAndRemoveNotes() {
		// Focusing the note area clears its text.
		p.new DeleteTempNote().focusGained(null);
		assertEquals("", iPodulator.noteArea.getText());
		iPodulator.noteName.setText("Shopping");
		p.new AddNote().actionPerformed(null);
		assertEquals("Paste or type your note here", iPodulator.noteArea.getText());
		iPodulator.noteArea.setText("Milk and bread");
		p.new SomethingTyped().keyTyped(null);
		assertTrue(iPodulator.saveNote.isEnabled());
		p.new SaveNote().actionPerformed(null);
		assertFalse(iPodulator.saveNote.isEnabled());
		restart();
		// Selecting the note after a restart fills in both fields, so the note was written to
		// disk.
		iPodulator.notes.setSelectedIndex(0);
		assertEquals("Shopping", iPodulator.noteName.getText());
		assertEquals("Milk and bread", iPodulator.noteArea.getText());
		p.new RemoveNote().actionPerformed(null);
		restart();
		assertEquals(List.of(), shown(iPodulator.notes));
	}

	@Test
	void checkForNewGames() throws Exception {
		// The latch is closed, so clickCheckForGames can see "Updating Games List" before
		// releasing it.
		hold = new CountDownLatch(1); // the click returns before the server answers
		checkForGames("sum1", "Alpha", "Beta");
		assertEquals("Added 2 Game(s)", iPodulator.updateGame.getText());
		assertEquals(List.of("Alpha", "Beta"), shown(iPodulator.games));
		assertEquals("Welcome to Beta", read(new File("Games_Data/Beta/Beta")));
		assertEquals("sum1", read(new File("Preferences/Games.txt")));
		// The downloaded zip is deleted once unpacked.
		assertFalse(new File("games.zip").exists());
	}

	@Test
	void chooseGamesForTheIPod() throws Exception {
		checkForGames("sum1", "Alpha", "Beta");
		iPodulator.games.setSelectedIndex(1);
		p.new MyAddGameListener().actionPerformed(null);
		// The suffix "- on iPod" marks a game chosen for the iPod.
		assertEquals(List.of("Alpha", "Beta- on iPod"), shown(iPodulator.games));
		iPodulator.games.setSelectedIndex(1);
		p.new MyRemoveGameListener().actionPerformed(null);
		assertEquals(List.of("Alpha", "Beta"), shown(iPodulator.games));
		iPodulator.games.setSelectedIndex(0);
		// A two-click MouseEvent on Alpha; after the restart, GamesOnPod must hold only Alpha.
		p.new DoubleClicked().mouseClicked(new MouseEvent(iPodulator.games, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 2, false));
		restart();
		assertEquals(List.of("Alpha"), iPodulator.GamesOnPod);
		assertEquals(List.of("Alpha- on iPod", "Beta"), shown(iPodulator.games));
	}

	@Test
	void updateIntervalIsSavedRestoredAndKept() throws Exception {
		iPodulator.updateTimes.setSelectedItem("Never");
		// Choosing Never changes NOTnever at once, before any restart.
		assertFalse(iPodulator.NOTnever);
		restart();
		assertEquals("Never", iPodulator.updateTimes.getSelectedItem());
		assertFalse(iPodulator.NOTnever);
		iPodulator.updateTimes.setSelectedItem("30 Minutes");
		restart();
		// "30 Minutes" is index 1, and after the restart threadTime is 30 * 60 * 1000 = 1800000
		// ms.
		assertEquals(1, iPodulator.updateTimes.getSelectedIndex());
		assertEquals(30 * 60 * 1000, iPodulator.threadTime);
		assertTrue(iPodulator.NOTnever);
		selectWindowsPod(0, pod);
		addNote("Timed", "From the update thread");
		Thread updates = new Thread(p.new Update());
		// A daemon thread, so the update loop cannot keep the JVM alive; the table of contents
		// appearing shows one pass has run.
		updates.setDaemon(true);
		updates.start();
		await(new File(pod, "Notes/-Table of Contents/Table of Contents1")::exists);
		assertEquals("From the update thread", read(new File(pod, "Notes/Notes for iPod/Timed/Timed1")));
	}

	@Test
	void updateAllPutsTheNotesOnTheIPod() throws Exception {
		selectWindowsPod(0, pod);
		addNote("Shopping", "Milk and bread");
		p.new MyUpdateListener().actionPerformed(null);
		File page = new File(pod, "Notes/Notes for iPod/Shopping/Shopping1");
		assertEquals("Milk and bread", read(page));

		// a click on "Update all" while the update thread runs waits for it
		addSite("Slow", "http://slow.example/", false);
		hold = new CountDownLatch(1);
		// The timer's update stops at the Slow site's request, which the latch holds back.
		Thread timer = new Thread(() -> p.new Updater().update()), click = new Thread(() -> p.new MyUpdateListener().actionPerformed(null));
		timer.start();
		await(() -> asked.contains(BETA2 + "http://slow.example/"));
		page.delete();
		click.start();
		// For a second the click must not rewrite the deleted page, which shows it waits for the
		// running update.
		Thread.sleep(1000);
		assertFalse(page.exists());
		hold.countDown();
		timer.join();
		click.join();
		assertEquals("Milk and bread", read(page));
	}

	@Test
	void updateAllRefillsTheGames() throws Exception {
		checkForGames("sum1", "Alpha", "Beta");
		iPodulator.games.setSelectedIndex(0);
		p.new MyAddGameListener().actionPerformed(null);
		selectWindowsPod(0, pod);
		// A stale game folder on the iPod; afterwards only the chosen Alpha may remain.
		File stale = new File(pod, "Notes/Games/Old/Old");
		stale.getParentFile().mkdirs();
		stale.createNewFile();
		p.new MyUpdateListener().actionPerformed(null);
		assertArrayEquals(new String[] {"Alpha"}, new File(pod, "Notes/Games").list());
		assertEquals("Welcome to Alpha", read(new File(pod, "Notes/Games/Alpha/Alpha")));
	}

	@Test
	void updateAllWritesTheTableOfContents() throws Exception {
		selectWindowsPod(0, pod);
		addSite("News", "http://site.example/", true);
		addNote("Shopping", "Milk");
		p.new MyUpdateListener().actionPerformed(null);
		String index = read(new File(pod, "Notes/-Table of Contents/Table of Contents1"));
		// Each section of the index lists its links, then a count line; the games count ends the
		// file.
		assertTrue(index.contains("<a href=\"/News\">News</a>(and all linked pages)\nYou have a total of 1 webpage(s)"), index);
		assertTrue(index.contains("<a href=\"/Notes for iPod/Shopping\">Shopping</a>\nYou have a total of 1 note(s)"), index);
		assertTrue(index.endsWith("You have a total of 0 game(s)"), index);
	}

	@Test
	void updateAllConvertsAWebsiteOrFeed() throws Exception {
		selectWindowsPod(0, pod);
		addSite("News", "feed://site.example/rss", false);
		// The & must reach the service encoded, or the handler's split on & would cut the address
		// and no key would match.
		addSite("Search", "http://site.example/find?q=a&page=2", false);
		served.put(BETA2 + "http://site.example/rss", bytes("Hello\nworld</p>More"));
		served.put(BETA2 + "http://site.example/find?q=a&page=2", bytes("Found"));
		p.new MyUpdateListener().actionPerformed(null);
		// The test expects the newline inside a paragraph to become a space and "</p>" to become a
		// line break.
		assertEquals("Hello world\nMore", read(new File(pod, "Notes/News/News1")));
		assertEquals("Found", read(new File(pod, "Notes/Search/Search1")));
	}

	@Test
	void updateAllFollowsTheLinksOfADeepWebsite() throws Exception {
		selectWindowsPod(0, pod);
		addSite("Deep", "http://site.example/", true);
		served.put(SPIDER + "http://site.example/", bytes("Intro</p>\nSee <a href=\"http://site.example/one\">one</a>."));
		served.put(BETA2 + "http://site.example/one", bytes("Page one"));
		p.new MyUpdateListener().actionPerformed(null);
		// The line break after "</p>" leaves a leading space on the next line, and the link is
		// rewritten to Links/1, whose page is saved as Links/1/file1.
		assertEquals("Intro\n See <a href=\"Links/1\">one</a>.", read(new File(pod, "Notes/Deep/Deep1")));
		assertEquals("Page one", read(new File(pod, "Notes/Deep/Links/1/file1")));
	}

	@Test
	void adsAreSwappedAndOpenTheirLinkWhenClicked() throws Exception {
		// With adFileNumber at 4, the next ads are expected as ad5.gif and ad6.gif; Ad2URL is
		// cleared so the wait can see the second swap.
		iPodulator.adFileNumber = 4;
		iPodulator.Ad2URL = null;
		Thread ads = new Thread(p.new updateAds());
		ads.setDaemon(true);
		ads.start();
		ads.interrupt(); // ends the two minutes' wait at once
		await(() -> iPodulator.ad1ShowsFirst && iPodulator.ad2ShowsSecond && iPodulator.Ad2URL != null);
		int first = adShown(new File("Preferences/ad5.gif")), second = adShown(new File("Preferences/ad6.gif"));
		assertEquals("http://ad.example/" + first, iPodulator.Ad1URL);
		assertEquals("http://ad.example/" + second, iPodulator.Ad2URL);
		// ClickAd2 must open the second ad's URL, which appears in open.log in the working
		// directory, a file that start() clears.
		p.new ClickAd2().mouseClicked(null);
		File log = new File("open.log");
		await(() -> log.length() > 0);
		assertEquals("http://ad.example/" + second + "\n", read(log));
	}
}
