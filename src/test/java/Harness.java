/*
 * Shared setup for the iPodulator tests: one static HttpServer, made the JVM's HTTP proxy, answers
 * every request from the served map and records its URL in asked. Each test gets a fresh temporary
 * iPod folder and a program rebuilt by restart(), which resets iPodulator's static state so that
 * what the program knows comes from the files that read() loads. The helpers call the program's
 * listeners directly, as a user's clicks would. clickCheckForGames joins the threads its click
 * starts, so a test can check their results afterwards.
 */
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Frame;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;
import javax.swing.JComboBox;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

/**
 * Starts the program as go() does, without its endless threads, in a clean working directory, with
 * the services it calls answered by a server inside the tests that it reaches as its HTTP proxy.
 */
abstract class Harness {
	/**
	 * Request keys for the conversion service, followed by the decoded page address, matching how
	 * the handler rewrites each query; deep sites go through SPIDER, the others through BETA2.
	 */
	static final String BETA2 = "http://www.convert.example/ipodulator/bookconvertbeta2.php?filename=";
	static final String SPIDER = "http://www.convert.example/ipodulator/bookconvertbetaSPIDER.php?filename=";
	/**
	 * Response bodies by full request URL; a URL missing here gets a 404 with no body. The map is
	 * concurrent because the server's handler reads it while tests write it.
	 */
	static final Map<String, byte[]> served = new ConcurrentHashMap<>();
	/**
	 * Every request URI in the order it arrived, after the filename rewrite; copy-on-write so a
	 * test can scan it while the handler appends.
	 */
	static final List<String> asked = new CopyOnWriteArrayList<>();
	/**
	 * Six GIFs of different solid colours; index n is served as ads/n.gif, so adShown can tell
	 * which ad the program saved.
	 */
	static final byte[][] gifs = new byte[6][];
	static HttpServer server;
	/** While closed, the server answers nothing (for ten seconds at most). */
	static volatile CountDownLatch hold = new CountDownLatch(0);

	/**
	 * A new temporary directory for each test, so each iPod folder starts empty.
	 */
	@TempDir
	Path tmp;
	File pod;
	iPodulator p;

	@BeforeAll
	static void services() throws IOException {
		// @BeforeAll runs once per test class, but the server and the proxy properties are static
		// and last for the whole JVM, so later classes reuse them.
		if (server != null) return;
		// Port 0 lets the system choose a free port, which is then written into http.proxyPort.
		server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
		server.createContext("/", ex -> {
			String uri = ex.getRequestURI().toString(), query = ex.getRequestURI().getRawQuery();
			if (query != null && query.startsWith("filename=")) // the conversion service reads its first parameter, URL-encoded
				uri = uri.substring(0, uri.indexOf('?') + 10) + URLDecoder.decode(query.split("&")[0].substring(9), StandardCharsets.UTF_8);
			asked.add(uri);
			try {
				// With the default count of 0 this returns at once; while a test holds the latch,
				// the answer is delayed until the latch opens or ten seconds pass.
				hold.await(10, TimeUnit.SECONDS);
			} catch (InterruptedException e) {
				// Restores the interrupt flag that await cleared, then answers anyway.
				Thread.currentThread().interrupt();
			}
			byte[] body = served.get(uri);
			// A length of -1 sends the 404 with no body at all.
			ex.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
			if (body != null) ex.getResponseBody().write(body);
			ex.close();
		});
		server.start();
		// From here on, every http URL the program opens goes through this server.
		System.setProperty("http.proxyHost", "localhost");
		System.setProperty("http.proxyPort", "" + server.getAddress().getPort());
		for (int n = 0; n < 6; n++) {
			BufferedImage img = new BufferedImage(150, 60, BufferedImage.TYPE_INT_RGB);
			Graphics2D g = img.createGraphics();
			// The colour runs from (0,100,200) at n=0 to (200,100,50) at n=5, so no two encodings
			// are equal.
			g.setColor(new Color(40 * n, 100, 200 - 30 * n));
			g.fillRect(0, 0, 150, 60);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ImageIO.write(img, "gif", out);
			gifs[n] = out.toByteArray();
		}
	}

	@BeforeEach
	void start() throws IOException {
		// The program works relative to the current directory, so files left there by an earlier
		// test are deleted first.
		for (String f : new String[] {"Preferences", "Games_Data", "games.zip", "open.log"}) delete(new File(f));
		served.clear();
		asked.clear();
		for (int n = 0; n < 6; n++) {
			served.put("http://updates.example/ads/" + n + ".gif", gifs[n]);
			served.put("http://updates.example/ads/" + n + ".txt", bytes("http://ad.example/" + n));
		}
		pod = tmp.resolve("MYPOD").toFile();
		new File(pod, "Notes").mkdirs();
		restart();
	}

	@AfterEach
	void close() {
		// Disposes every open frame, including windows left by the previous instance.
		for (Frame f : Frame.getFrames()) f.dispose();
	}

	/** Quits and starts the program again: what it knows then comes from Preferences/ alone. */
	void restart() {
		close();
		// Each static collection and flag of iPodulator is set back to a start value, so only the
		// files on disk carry over to the new instance.
		iPodulator.iPodVector = new Vector<>();
		iPodulator.iPodVectorNames = new Vector<>();
		iPodulator.webVector = new Vector<>();
		iPodulator.CheckBoxVector = new Vector<>();
		iPodulator.websites = new HashMap<>();
		iPodulator.NoteNames = new Vector<>();
		iPodulator.NotesVector = new Vector<>();
		iPodulator.gamesVector = new Vector<>();
		iPodulator.gameFiles = new Vector<>();
		iPodulator.GamesOnPod = new Vector<>();
		iPodulator.CurrentMD5 = null;
		iPodulator.position = 0;
		// 5 * 60 * 1000 = 300000 ms, five minutes.
		iPodulator.threadTime = 5 * 60 * 1000;
		iPodulator.NOTnever = true;
		iPodulator.fileOpen = null;
		iPodulator.ad1ShowsFirst = iPodulator.ad2ShowsSecond = false;
		p = new iPodulator();
		// read() loads the saved state before gui() builds the window from it.
		p.read();
		p.gui();
	}

	/** The "Select iPod" window's choice, as MyaddiPodListener builds it where there is no /Volumes. */
	@SuppressWarnings({"unchecked", "rawtypes"})
	void selectWindowsPod(int chosen, File... drives) {
		// The drives become the combo's items and "Select iPod" is appended last. With one drive,
		// index 1 is that placeholder.
		iPodulator.drives = new Vector<>(List.of(drives));
		iPodulator.ipodsCombo = new JComboBox((Vector) iPodulator.drives);
		iPodulator.ipodsCombo.addItem("Select iPod");
		iPodulator.ipodsCombo.setSelectedIndex(chosen);
		p.new AddWindowsPod().actionPerformed(null);
	}

	/**
	 * Opens the add-site form through its listener, fills in the name, the URL and the
	 * deep-download box, then confirms.
	 */
	void addSite(String name, String url, boolean deep) {
		p.new MyAddListener().actionPerformed(null);
		iPodulator.name.setText(name);
		iPodulator.url.setText(url);
		iPodulator.spider.setSelected(deep);
		p.new MyAddAddListener().actionPerformed(null);
	}

	void addNote(String name, String text) {
		// The name is set before AddNote and the text after it, because AddNote puts placeholder
		// text into noteArea.
		iPodulator.noteName.setText(name);
		p.new AddNote().actionPerformed(null);
		iPodulator.noteArea.setText(text);
		p.new SaveNote().actionPerformed(null);
	}

	/** "Check for new games" where the server answers this checksum and a zip of Games_Data with these games. */
	void checkForGames(String checksum, String... games) throws IOException, InterruptedException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
			// Games_Data/files lists the names one per line, each ending in a newline. Each game G
			// then gets one file, Games_Data/G/G, holding "Welcome to G".
			zip.putNextEntry(new ZipEntry("Games_Data/files"));
			zip.write(bytes(String.join("\n", games) + "\n"));
			for (String g : games) {
				zip.putNextEntry(new ZipEntry("Games_Data/" + g + "/" + g));
				zip.write(bytes("Welcome to " + g));
			}
		}
		served.put("http://updates.example/games.txt", bytes(checksum));
		served.put("http://updates.example/games.zip", bytes.toByteArray());
		clickCheckForGames();
	}

	/** Clicks "Check for new games" and waits for the check; while the server holds its answers, the button says so. */
	void clickCheckForGames() throws InterruptedException {
		// Records the threads alive before the click, so that afterwards only the threads the
		// click started are joined.
		Set<Thread> before = new HashSet<>(Thread.getAllStackTraces().keySet());
		p.new MyUpdateGameListener().actionPerformed(null);
		// While hold is closed the server cannot answer, so the button's in-progress text can be
		// seen.
		if (hold.getCount() > 0) await(() -> iPodulator.updateGame.getText().equals("Updating Games List"));
		// Opens the latch for every later request as well; on a count of 0 this does nothing.
		hold.countDown();
		for (Thread t : Thread.getAllStackTraces().keySet())
			if (!before.contains(t) && t.getName().startsWith("Thread-")) t.join();
	}

	static byte[] bytes(String s) {
		return s.getBytes(StandardCharsets.UTF_8);
	}

	static String read(File f) throws IOException {
		return Files.readString(f.toPath());
	}

	static void await(BooleanSupplier done) throws InterruptedException {
		// Polls up to 200 times at 50 ms, about ten seconds, then checks once more so that a
		// timeout fails the test.
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) Thread.sleep(50);
		assertTrue(done.getAsBoolean());
	}

	static void delete(File f) throws IOException {
		// A missing path is skipped. Walking in reverse order puts children before their parents,
		// so each directory is already empty when it is deleted.
		if (!f.exists()) return;
		try (Stream<Path> walk = Files.walk(f.toPath())) {
			walk.sorted(Comparator.reverseOrder()).forEach(x -> x.toFile().delete());
		}
	}
}
