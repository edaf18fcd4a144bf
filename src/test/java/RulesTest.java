/*
 * Tests of exact output: how text is cut into 3900-character pages chained by "read next page"
 * links, how deep downloads rewrite and number their links, when a games checksum leads to a
 * download, and when typing enables Save. pages() joins a folder's pages back together while
 * checking each link, so a test can compare the result with the text that was served or written.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.List;

import org.junit.jupiter.api.Test;

/** The rules that the program's work rests on: page cuts and links, deep downloads, the games checksum, note editing. */
class RulesTest extends Harness {

	/**
	 * The exact text expected at the end of page n-1, pointing to page n; for example, Here1 ends
	 * with link("Here", 2).
	 */
	static String link(String name, int page) {
		return "<p><a href=\"" + name + page + "\">read next page of " + name + "</a>";
	}

	/** The pages name1, name2, ... in a folder, each but the last ending in the link to the next, joined without the links. */
	static String pages(File folder, String name) throws Exception {
		StringBuilder all = new StringBuilder();
		for (int n = 1; new File(folder, name + n).exists(); n++) {
			String page = read(new File(folder, name + n));
			boolean last = !new File(folder, name + (n + 1)).exists();
			// Every page but the last must end in the link to the next page, and the last page
			// must not.
			assertEquals(!last, page.endsWith(link(name, n + 1)), name + n);
			all.append(last ? page : page.substring(0, page.length() - link(name, n + 1).length()));
		}
		return all.toString();
	}

	@Test
	void notesAndTheIndexAreCutInto3900CharacterPagesLinkedInOrder() throws Exception {
		selectWindowsPod(0, pod);
		// 781 * 10 = 7810 characters, which gives pages of 3900, 3900 and 10.
		String text = "0123456789".repeat(781);
		addNote("Long", text);
		p.syncNotes();
		File folder = new File(pod, "Notes/Notes for iPod/Long");
		assertEquals(text.substring(0, 3900) + link("Long", 2), read(new File(folder, "Long1")));
		assertEquals(text.substring(3900, 7800) + link("Long", 3), read(new File(folder, "Long2")));
		assertEquals(text.substring(7800), read(new File(folder, "Long3")));

		// Forty extra names of about 100 characters each, plus Long, make the index run to three
		// pages; the count line then says 41.
		for (int i = 0; i < 40; i++) iPodulator.NoteNames.add("note " + i + " " + "x".repeat(90));
		p.createIndex();
		String index = pages(new File(pod, "Notes/-Table of Contents"), "Table of Contents");
		// The first index page holds exactly 3900 characters before its link.
		assertEquals(3900 + link("Table of Contents", 2).length(), read(new File(pod, "Notes/-Table of Contents/Table of Contents1")).length());
		assertTrue(new File(pod, "Notes/-Table of Contents/Table of Contents3").exists());
		assertTrue(index.startsWith("iPodulator has put the following things on your iPod for you!"), index);
		assertTrue(index.contains(">note 39 " + "x".repeat(90) + "</a>\nYou have a total of 41 note(s)"), index);
	}

	@Test
	void websitePagesFollowEachChunkReadAndAFailedSiteIsPassedOver() throws Exception {
		selectWindowsPod(0, pod);
		// Gone has no served body, so the server answers 404 for it.
		addSite("Gone", "http://gone.example/", false);
		addSite("Here", "http://here.example/", false);
		// 1200 * 5 = 6000 characters, more than one page, so Here2 must exist.
		String body = "word ".repeat(1200);
		served.put(BETA2 + "http://here.example/", bytes(body));
		p.new MyUpdateListener().actionPerformed(null);
		// The failed site leaves an empty folder, and the update still goes on to Here.
		assertEquals(0, new File(pod, "Notes/Gone").list().length);
		assertTrue(new File(pod, "Notes/Here/Here2").exists());
		assertEquals(body, pages(new File(pod, "Notes/Here"), "Here"));
	}

	@Test
	void deepDownloadsRewriteAbsoluteLinksAndNeverCutInsideOne() throws Exception {
		selectWindowsPod(0, pod);
		addSite("Links", "http://s.example/", true);
		addSite("Cut", "http://c.example/", true);
		// The test expects both absolute links to be rewritten, to Links/1 and Links/3, the
		// relative link to stay as it is, and no Links/2 folder.
		served.put(SPIDER + "http://s.example/", bytes("<a href=\"http://s.example/a\">A</a> <a href=\"rel.html\">rel</a> "
				+ "<a href=\"http://s.example/a-much-longer-address\">B</a>"));
		served.put(BETA2 + "http://s.example/a", bytes("page a"));
		served.put(BETA2 + "http://s.example/a-much-longer-address", bytes("page b"));
		String shortLink = "<a href=\"Links/1\">x</a>", longLink = "<a href=\"Links/2\">" + "y".repeat(150) + "</a>";
		// The short link starts at 3890 and would cross 3900, yet Cut1 keeps it whole. The long
		// link after 3850 b's would cross the second boundary, so it moves whole to Cut3, and Cut2
		// holds only the b's.
		served.put(SPIDER + "http://c.example/", bytes("a".repeat(3890) + "<a href=\"http://c.example/x\">x</a>" + "b".repeat(3850)
				+ "<a href=\"http://c.example/y\">" + "y".repeat(150) + "</a>" + "c".repeat(10)));
		p.new MyUpdateListener().actionPerformed(null);

		File links = new File(pod, "Notes/Links");
		assertEquals("<a href=\"Links/1\">A</a> <a href=\"rel.html\">rel</a> <a href=\"Links/3\">B</a>", read(new File(links, "Links1")));
		assertEquals("page a", read(new File(links, "Links/1/file1")));
		assertEquals("page b", read(new File(links, "Links/3/file1")));
		assertFalse(new File(links, "Links/2").exists());

		File cut = new File(pod, "Notes/Cut");
		assertEquals("a".repeat(3890) + shortLink + link("Cut", 2), read(new File(cut, "Cut1")));
		assertEquals("b".repeat(3850) + link("Cut", 3), read(new File(cut, "Cut2")));
		assertEquals(longLink + "c".repeat(10), read(new File(cut, "Cut3")));
	}

	@Test
	void theSameGamesChecksumBringsNoNewGames() throws Exception {
		checkForGames("sum1", "Alpha");
		// After the restart the checksum sum1 can come only from the Preferences files, and
		// games.zip is withdrawn so that any request for it shows up in asked.
		restart();
		served.remove("http://updates.example/games.zip");
		asked.clear();
		clickCheckForGames();
		assertEquals("No New Games, Sorry!", iPodulator.updateGame.getText());
		assertFalse(asked.contains("http://updates.example/games.zip"));
		assertEquals(List.of("Alpha"), iPodulator.gameFiles);

		checkForGames("sum2", "Alpha", "Beta");
		assertEquals("Added 1 Game(s)", iPodulator.updateGame.getText());
		assertEquals(List.of("Alpha", "Beta"), iPodulator.gameFiles);

		// sum3\n differs from sum2, so the games are fetched; the second click, with the same
		// body, must report no new games, so the stored copy matches even with its trailing
		// newline.
		checkForGames("sum3\n", "Alpha", "Beta");
		clickCheckForGames();
		assertEquals("No New Games, Sorry!", iPodulator.updateGame.getText());
	}

	@Test
	void typingWhileThereAreNoNotesLeavesSaveDisabled() {
		// keyTyped with a null event while no note exists must leave Save off.
		p.new SomethingTyped().keyTyped(null);
		assertFalse(iPodulator.saveNote.isEnabled());
	}
}
