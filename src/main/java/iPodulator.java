/*
 * Runs a Swing desktop tool that fills folders on one or more attached player drives with web
 * pages, text notes and games, and it saves every list it manages under a local Preferences
 * folder. Startup calls read() to load the saved lists and build the update-interval combo box,
 * then gui() to build the window, and then starts two background loops. One loop calls
 * Updater.update() at the chosen interval, and the other swaps the two ad images every two
 * minutes. All state lives in static fields, so the many new iPodulator() objects and inner
 * listeners share the same lists. Each listener edits a pair of parallel vectors, refreshes its
 * JList and rewrites the matching file at once; update() then writes notes, games and a table of
 * contents into each device's Notes folder before downloading each website there.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Array;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.filechooser.FileSystemView;

//Every update cycle runs the following methods before downloading the websites:
//public void syncNotes()
//public void syncGames()
//public void createIndex()

public class iPodulator
{ 
	/**
	 * Counter for the rotating ad file names Preferences/adN.gif. Each updateAds cycle uses two
	 * consecutive values, and the reset rule there keeps them between 4 and 12: pairs (5,6),
	 * (7,8), (9,10), (11,12), then (4,5) and onward. It therefore never reuses ad1.gif or ad2.gif,
	 * which read() fills at startup.
	 */
	public static int adFileNumber = 4;
	public static int AdDelete1, AdDelete2;
        /**
         * Shared char buffers. buf is reallocated by each network read loop, and buf1 receives one
         * chunk of at most 3900 chars in syncNotes, so 4000 chars always has room.
         */
        public static char[] buf = new char[4000], buf1 = new char[4000];
    public static String CurrentMD5;
    public static String preferences;
    /**
     * Maps each website's display name (as held in webVector) to its URL. Because the key is the
     * name, adding a name a second time replaces the earlier URL.
     */
    public static HashMap<String,String> websites = new HashMap<String,String>();
	public static JLabel updateLabel = new JLabel("Update every:");
	public static JLabel ipodulator = new JLabel("iPodulator");
     public static JFrame iPods, theFrame;
     public static JList iPodlist,notes,games,webpages;
public static String[] filesInDirectory;
	/**
	 * INPUT collects the downloaded text of the games checksum before it is trimmed; toWrite
	 * carries the combo index written to Position.ipod.
	 */
	public static String toWrite,INPUT = "";
	
	 /**
	  * These are parallel lists that must change together at the same index. webVector[i] names a
	  * site and CheckBoxVector[i] is its crawl flag stored as the string "true" or "false".
	  * NoteNames[i] titles the note body NotesVector[i]. gameFiles[i] is a raw game name and
	  * gamesVector[i] is how it is shown, with "- on iPod" appended when chosen. GamesOnPod holds
	  * the raw names that are chosen.
	  */
	 public static Vector<String>	webVector = new Vector<String>(),CheckBoxVector = new Vector<String>(),NotesVector = new Vector<String>(),
 NoteNames = new Vector<String>(),gamesVector = new Vector<String>(),gameFiles = new Vector<String>(),GamesOnPod = new Vector<String>();
						
	/**
	 * iPodVector holds the root folder of each added device, and iPodVectorNames holds its label
	 * at the same index. Both are saved as one entry per line. drives holds the roots found by the
	 * last drive scan, in the same order as the ipodsCombo items.
	 */
	public static Vector<File> drives, iPodVector = new Vector<File>();							
	public static Vector<String>  iPodVectorNames = new Vector<String>();	

public static JFileChooser fileOpen;
		public static File ZIP = new File("games.zip");
	/**
	 * dumpPos and dumpPosEnd bound the chunk that syncNotes is copying, and nothingLeft ends its
	 * paging loop. syncNotes resets all three after each note and device.
	 */
	public static int dumpPos;

	/**
	 * syncNotes also uses len as the chunk length, and the game-check thread reuses it as its read
	 * count. GamesNow and GamesThen count the entries in Games_Data after and before an unpack.
	 */
	public static int dumpPosEnd, len,GamesNow;
	
public static	String Ad1URL,Ad2URL;
	
		public static int GamesThen;

	
	/**
	 * Delegates to go() on a fresh instance; since all state is static, which instance runs
	 * doesn't matter.
	 */
	public static void main(String[] args) 
	{
	new iPodulator().go();
	}
	/**
	 * read() must run before gui() because read() creates the updateTimes combo box that gui()
	 * configures. The update thread starts right after the window opens, so a first sync runs at
	 * startup whenever updates are enabled.
	 */
	public void go()
	{
	new iPodulator().read();
	new iPodulator().gui();
	
	new Thread(new Update()).start();
	new Thread(new updateAds()).start();
	}
/**
 * Shared by every image button so its icon fills the button with no padding.
 */
public static Insets noInsets = new Insets(0,0,0,0);
public static	Dimension maxSize = new Dimension(Short.MAX_VALUE, Short.MAX_VALUE);
public static boolean isRegistered;
public static JButton update,saveNote, updateGame;
public static BufferedWriter writer;
public static JTextField url,name,noteName, num1, num2,num3,num4,num5;
public static DownloadURLFinalBeta downloader;
public static boolean someThingSelected,EditingNote;
public static ImageIcon image, image2;
public static JTextArea text,noteArea;
public static int position = 0;
/**
 * Milliseconds between automatic update runs. read() overwrites it from UpdateTime.ipod, and
 * MyListListener overwrites it from updateMap.
 */
public static int threadTime = (5*60*1000);//5 minutes
/**
 * Set to false when "Never" is chosen; the Update loop checks it before each run.
 */
public static boolean NOTnever = true;
public static JLabel imageLabel, imageLabel2;
public static JComboBox updateTimes = null;
public static File ipodTempRead;
public static	int BigNoteSelected;
/**
 * ad1ShowsFirst and ad2ShowsSecond flip on every ad cycle to decide which of the two new downloads
 * each label shows.
 */
public static boolean nothingLeft, ad1ShowsFirst, ad2ShowsSecond;
public static JComboBox ipodsCombo;
public static JCheckBox spider;
public static DeleteTempNote tempNoteTracker;
public static int numberOfGames;
public static JPanel Ad1, Ad2, nav, registerPanel;
public static String[] times;
public static long demoDate;
public static JLabel wrongKey;
public static JButton registerButton;
public static JFrame registerFrame;


	/**
	 * Background loop that replaces both ad images and their click links every two minutes.
	 */
	public class updateAds implements Runnable
	{
		
	public void run()
	{
	while(true)
	{
	// The wait comes first, so the pair that read() downloaded stays on screen for the first two
	// minutes.
	try{Thread.sleep(2*60*1000);}catch(Exception e){e.printStackTrace();}
		// Resets to 3 before the increment, so the next pair starts at 4. For example, after a
		// cycle that used 11 and 12 the counter is 12, which becomes 3, and the files are ad4 and
		// ad5.
		if(adFileNumber > 10){adFileNumber = 3;}
	adFileNumber++;
		try 
		{
	File dir = new File("Preferences"+File.separator+"ad"+adFileNumber+".gif");
	int b = (int) (Math.random() * 6);
	URL url = new URL("http://updates.example/ads/"+b+".gif");
	// Downloads the image in 1024-byte blocks into the cycle's first file; read returns -1 at end
	// of stream, which ends the loop.
	OutputStream outputStream = new BufferedOutputStream(new FileOutputStream(dir));
	URLConnection urlConnection = url.openConnection();
	InputStream inputStream = urlConnection.getInputStream();
	byte[] buffer = new byte[1024];
	int i;
	while ((i = inputStream.read(buffer)) != -1) 
	{outputStream.write(buffer, 0, i);}
	inputStream.close();
	outputStream.close();
	// The text resource with the same index holds the link for this ad. Its whole content, read in
	// pieces of up to 4000 chars, becomes the first link.
	InputStream inputStream2 = new URL("http://updates.example/ads/"+b+".txt").openStream();
	String URL1 = "";
	InputStreamReader streamReader = new 	InputStreamReader(new BufferedInputStream(inputStream2));
	 buf = new char[4000];
	 int l;
	 	  while ((l = streamReader.read(buf)) > 0)
	    {
  	    String str = new String(buf, 0, l);
  	    URL1 += str;
  	    }
		streamReader.close();
System.out.println("first URL =" + URL1);


// The second increment leaves adFileNumber on the second file of the pair, and the next cycle's
// increment moves past it.
++adFileNumber;
File dir2 = new File("Preferences"+File.separator+"ad"+adFileNumber+".gif");
int c = (int) (Math.random() * 6);
while(b == c){c = (int) (Math.random() * 6);}
URL url2 = new URL("http://updates.example/ads/"+c+".gif");
OutputStream outputStream2 = new BufferedOutputStream(new FileOutputStream(dir2));
URLConnection urlConnection2 = url2.openConnection();
InputStream inputStream3 = urlConnection2.getInputStream();
int i2;
while ((i2 = inputStream3.read(buffer)) != -1) 
{outputStream2.write(buffer, 0, i2);}
inputStream3.close();
outputStream2.close();
InputStream inputStream4 = new URL("http://updates.example/ads/"+c+".txt").openStream();
String URL2 = "";
InputStreamReader streamReader2 = new 	InputStreamReader(new BufferedInputStream(inputStream4));
buf = new char[4000];
	 	  while ((l = streamReader2.read(buf)) > 0)
	    {
  	    String str = new String(buf, 0, l);
  	    URL2 += str;
  	    }
		streamReader2.close();
System.out.println("second URL =" + URL2);

// into is the first file of this cycle (adFileNumber - 1) and into2 is the second. Both are read
// fully into byte arrays, and each ImageIcon is built from those bytes.
File into = new File("Preferences"+File.separator+"ad"+(adFileNumber - 1)+".gif");
File into2 = new File("Preferences"+File.separator+"ad"+adFileNumber+".gif");
byte[] bytesArray = getBytesFromFile(into);
byte[] bytesArray2 = getBytesFromFile(into2);



	
// Example: in the first cycle both flags are false, so label 1 shows the first download and label
// 2 the second. In the next cycle both flags are true, so label 1 takes the second and label 2 the
// first. Each URL field is updated together with its image, so a click opens the matching link.
if(!(ad1ShowsFirst)){ad1ShowsFirst = true;
imageLabel.setIcon(new ImageIcon(bytesArray));
Ad1URL = URL1;
imageLabel.repaint();
}

else{ad1ShowsFirst = false;
imageLabel.setIcon(new ImageIcon(bytesArray2));
Ad1URL = URL2;
imageLabel.repaint();
}	  
	          
	          
if(!(ad2ShowsSecond)){ad2ShowsSecond = true;
imageLabel2.setIcon(new ImageIcon(bytesArray2));
Ad2URL = URL2;
imageLabel2.repaint();
}
else{ad2ShowsSecond = false;
imageLabel2.setIcon(new ImageIcon(bytesArray));
Ad2URL = URL1;
imageLabel2.repaint();
}	          

		}catch(Exception e){e.printStackTrace();}	
	}
	}
	
}
/**
 * Runs update() at the interval in threadTime. The update and the wait both happen only while
 * NOTnever is true. A new interval takes effect only after the current wait ends.
 */
public class Update implements Runnable
{
		public void run()
	{
	while(true)
	{
	if(NOTnever)
	{
	new Updater().update();
	try{Thread.sleep(threadTime);}catch(Exception e){e.printStackTrace();}
	}
	}
	}
}

	/**
	 * Builds the fixed-size window in three parts. The device list and its buttons sit on the west
	 * side. Four columns are stacked in the centre: websites, ads, notes and games. Every button
	 * is wired to one of the inner listeners. It relies on updateTimes already being created by
	 * read().
	 */
	public void gui()
	{
	final	Color grey = new Color(177, 179, 182);
	final	Color black = new Color(0, 0, 0);
	// Attaching MyListListener here and not in read() means the index read() restores does not
	// trigger a save.
	updateTimes.setMaximumRowCount(10);
	updateTimes.addActionListener(new MyListListener());
	updateTimes.setAlignmentX(Component.CENTER_ALIGNMENT);
	updateTimes.setBackground(grey);
	updateLabel.setAlignmentX(Component.CENTER_ALIGNMENT);
	
		
	theFrame = new JFrame("iPodulator");
	// Closing the window ends the process, including both background loops.
	theFrame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
    JPanel background = new JPanel();
    background.setLayout(new BoxLayout(background,BoxLayout.Y_AXIS));
	theFrame.getContentPane().add(BorderLayout.CENTER, background);

//ipodpanel====================================================================	 
	final	iPodPanel  iPodPanel = new iPodPanel();
	iPodPanel.setLayout(new BoxLayout(iPodPanel, BoxLayout.Y_AXIS));
	theFrame.getContentPane().add(BorderLayout.WEST, iPodPanel);                
//list of ipods added
	iPodlist = new JList();
	iPodlist.setFixedCellWidth(90);
	iPodlist.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	JScrollPane iPodScroll = new JScrollPane(iPodlist);
	// The list shows the current vector; listeners call setListData again after every change to
	// refresh it.
	iPodlist.setListData(iPodVectorNames);
	iPodScroll.setAlignmentX(Component.CENTER_ALIGNMENT);
	                                  
	                                  
// buttons to add and remove ipods and update all of the site=======
	iPodPanel.add(Box.createRigidArea(new Dimension(108,80)));
	iPodPanel.add(iPodScroll);
	iPodPanel.add(new JSeparator());
	JButton addiPod = new JButton(new ImageIcon("data/addipod.png"));
	addiPod.setDisabledIcon(new ImageIcon("data/addipod-disabled.png"));
	addiPod.setPressedIcon(new ImageIcon("data/addipod-pressed.png"));
	addiPod.setMargin(noInsets);
   	addiPod.setBorder(BorderFactory.createEmptyBorder());
    addiPod.setContentAreaFilled(false);
 	addiPod.addActionListener(new MyaddiPodListener());
	addiPod.setAlignmentX(Component.CENTER_ALIGNMENT);
	JButton removeiPod = new JButton(new ImageIcon("data/removeipod.png"));
	removeiPod.setDisabledIcon(new ImageIcon("data/removeipod-disabled.png"));
	removeiPod.setPressedIcon(new ImageIcon("data/removeipod-pressed.png"));
	removeiPod.setMargin(noInsets);
    removeiPod.setBorder(BorderFactory.createEmptyBorder());
    removeiPod.setContentAreaFilled(false);
 	removeiPod.addActionListener(new MyremoveiPodListener());
	removeiPod.setAlignmentX(Component.CENTER_ALIGNMENT);
	removeiPod.setBackground(grey);
	update = new JButton(new ImageIcon("data/updateall.png"));
	update.setDisabledIcon(new ImageIcon("data/updateall-disabled.png"));
	update.setPressedIcon(new ImageIcon("data/updateall-pressed.png"));
	update.setMargin(noInsets);
    update.setBorder(BorderFactory.createEmptyBorder());
    update.setContentAreaFilled(false);
 	update.addActionListener(new MyUpdateListener());
	update.setAlignmentX(Component.CENTER_ALIGNMENT);
	update.setBackground(grey);
	iPodPanel.add(addiPod);
	iPodPanel.add(removeiPod);
	iPodPanel.add(update);
	iPodPanel.add(updateLabel);
	iPodPanel.add(updateTimes);
	
// Websites column=========================================================================================================                       
	JPanel 	websitesColumn = new JPanel();
	websitesColumn.setLayout(new BoxLayout(websitesColumn, BoxLayout.Y_AXIS));
	background.add(websitesColumn);	
	
	JPanel websitesListPanel = new JPanel();
	websitesListPanel.setLayout(new BoxLayout(websitesListPanel, BoxLayout.Y_AXIS));
    
    WebsitesPanel websitesheaderPanel = new WebsitesPanel();
    websitesheaderPanel.setBackground(black);
    websitesheaderPanel.setAlignmentX(Component.CENTER_ALIGNMENT);
    	websitesColumn.add(BorderLayout.NORTH, websitesheaderPanel);
    websitesheaderPanel.add(Box.createRigidArea(new Dimension(0,27)));
	websitesColumn.add(BorderLayout.CENTER, websitesListPanel);


//List of websites/rss feeds added
	webpages = new JList();
	webpages.setMaximumSize(maxSize);
	webpages.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	webpages.setListData(webVector);
		websitesListPanel.add(new JScrollPane(webpages));
//Buttons to add/remove webpages
	JButton addWebpage = new JButton(new ImageIcon("data/addwebpage.png"));
	addWebpage.setDisabledIcon(new ImageIcon("data/addwebpage-disabled.png"));
	addWebpage.setPressedIcon(new ImageIcon("data/addwebpage-pressed.png"));
	addWebpage.setMargin(noInsets);
    addWebpage.setBorder(BorderFactory.createEmptyBorder());
    addWebpage.setContentAreaFilled(false);
 	addWebpage.addActionListener(new MyAddListener());
	addWebpage.setAlignmentX(Component.LEFT_ALIGNMENT);
	JButton removeWebpage = new JButton(new ImageIcon("data/removewebpage.png"));
	removeWebpage.setDisabledIcon(new ImageIcon("data/removewebpage-disabled.png"));
	removeWebpage.setPressedIcon(new ImageIcon("data/removewebpage-pressed.png"));
	removeWebpage.setMargin(noInsets);
    removeWebpage.setBorder(BorderFactory.createEmptyBorder());
    removeWebpage.setContentAreaFilled(false);
 	removeWebpage.addActionListener(new MyRemoveListener());
	removeWebpage.setAlignmentX(Component.LEFT_ALIGNMENT);
	JPanel websitesButtonPanel = new JPanel();
	FlowLayout websitesButtonPanelLayout = new FlowLayout(FlowLayout.LEADING);
	websitesButtonPanelLayout.setHgap(0);
	websitesButtonPanelLayout.setVgap(0);
	websitesButtonPanel.setLayout(websitesButtonPanelLayout);
	websitesColumn.add(BorderLayout.SOUTH,websitesButtonPanel);
	websitesButtonPanel.add(addWebpage);
	websitesButtonPanel.add(removeWebpage);	

// ads panel
	final JPanel	adColumn = new JPanel();	
	background.add(adColumn);
	final JPanel	advertisementPanel = new JPanel();
	FlowLayout advertisementPanelLayout = new FlowLayout(FlowLayout.CENTER);
	advertisementPanelLayout.setHgap(0);
	advertisementPanelLayout.setVgap(0);
	advertisementPanel.setLayout(advertisementPanelLayout);
	adColumn.setLayout(new BorderLayout(0,0));
		
	AdLabelPanel adHeader = new AdLabelPanel();
	adHeader.setBackground(black);
	adHeader.add(Box.createRigidArea(new Dimension(0,22)));
	adColumn.add( BorderLayout.NORTH , adHeader);
	adColumn.add( BorderLayout.CENTER,advertisementPanel);
	// The ad labels start from the files read() downloaded. imageLabel2 is built with the first
	// image but is switched to image2 right away.
	image = new ImageIcon("Preferences/ad1.gif");
    imageLabel = new JLabel(image);
    imageLabel.setIcon(image);
    image2 = new ImageIcon("Preferences/ad2.gif");
    imageLabel2 = new JLabel(image);
    imageLabel2.setIcon(image2);
	// The click handlers read Ad1URL and Ad2URL at click time, so they always follow the latest
	// rotation.
	imageLabel.addMouseListener(new ClickAd1());
	imageLabel2.addMouseListener(new ClickAd2());
	advertisementPanel.add(imageLabel);
	advertisementPanel.add(imageLabel2);
	
// Notes column==========================================================================================

	JPanel notesColumn = new JPanel();
	notesColumn.setLayout(new BorderLayout());
	final JPanel tempNotesColumnPanel = new JPanel();
	tempNotesColumnPanel.setLayout(new BoxLayout(tempNotesColumnPanel, BoxLayout.Y_AXIS));
	notesColumn.add(BorderLayout.EAST,tempNotesColumnPanel);
	
	JPanel notesheaderPanel = new JPanel();
	notesheaderPanel.setLayout(new BoxLayout(notesheaderPanel, BoxLayout.Y_AXIS));
	notesColumn.add(BorderLayout.NORTH, notesheaderPanel);
	JPanel notesListPanel = new JPanel();
	notesListPanel.setLayout(new BoxLayout(notesListPanel, BoxLayout.Y_AXIS));
	notesColumn.add(BorderLayout.WEST, notesListPanel);

	
	JPanel tempnotesColumnPanel = new JPanel();
	tempnotesColumnPanel.setLayout(new BoxLayout(tempnotesColumnPanel, BoxLayout.Y_AXIS));
	notesColumn.add(BorderLayout.CENTER,tempnotesColumnPanel);
	background.add(notesColumn);
	NotesPanel notesHeader = new NotesPanel();
	notesHeader.setBackground(black);
	notesHeader.setAlignmentX(Component.CENTER_ALIGNMENT);
	notesheaderPanel.add(notesHeader);
	notesHeader.add(Box.createRigidArea(new Dimension(0,27)));
	
	//list of notes on the left =========================================================
	notes = new JList();
	// Selecting a note copies its name and body into noteName and noteArea.
	notes.addListSelectionListener(new NoteSelected());
	notes.setFixedCellWidth(100);
	notes.setVisibleRowCount(7);
	notes.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	JScrollPane notesScroll = new JScrollPane(notes);
    notes.setListData(NoteNames);
	notesScroll.setAlignmentX(Component.LEFT_ALIGNMENT);
	 notesListPanel.add(notesScroll);
	

// buttons add remove notes painel =================================================
	saveNote = new JButton(new ImageIcon("data/savenote.png"));
	saveNote.setDisabledIcon(new ImageIcon("data/savenote-disabled.png"));
	saveNote.setPressedIcon(new ImageIcon("data/savenote-pressed.png"));
	saveNote.setMargin(noInsets);
    saveNote.setBorder(BorderFactory.createEmptyBorder());
    saveNote.setContentAreaFilled(false);
	saveNote.addActionListener(new SaveNote());
	// Starts disabled; SomethingTyped enables it after a keystroke, and the note actions disable
	// it again.
	saveNote.setEnabled(false);
	saveNote.setAlignmentX(Component.CENTER_ALIGNMENT);
	JButton addNote = new JButton(new ImageIcon("data/addnote.png"));
	addNote.setDisabledIcon(new ImageIcon("data/addnote-disabled.png"));
	addNote.setPressedIcon(new ImageIcon("data/addnote-pressed.png"));
	addNote.setMargin(noInsets);
    addNote.setBorder(BorderFactory.createEmptyBorder());
    addNote.setContentAreaFilled(false);
 	addNote.addActionListener(new AddNote());
	addNote.setAlignmentX(Component.CENTER_ALIGNMENT);
	JButton removeNote = new JButton(new ImageIcon("data/removenote.png"));
	removeNote.setDisabledIcon(new ImageIcon("data/removenote-disabled.png"));
	removeNote.setPressedIcon(new ImageIcon("data/removenote-pressed.png"));
	removeNote.setMargin(noInsets);
    removeNote.setBorder(BorderFactory.createEmptyBorder());
    removeNote.setContentAreaFilled(false);
 	removeNote.addActionListener(new RemoveNote());
	removeNote.setAlignmentX(Component.CENTER_ALIGNMENT);
	tempnotesColumnPanel.add(saveNote);
	tempnotesColumnPanel.add(addNote);
	tempnotesColumnPanel.add(removeNote);
	// This field is both the editor's title field and the name AddNote gives a new note.
	noteName = new JTextField("Note Name",10);
	noteName.addKeyListener(new SomethingTyped());
	tempnotesColumnPanel.add(noteName);
	tempnotesColumnPanel.add(Box.createRigidArea(new Dimension(0,85)));
	//large text field to read and type notes	
	noteArea = new JTextArea("Any information (of any length) you want on your iPod can be typed/pasted here, and then saved. \n Tip: Does your favorite \n website look bad iPodulated? You can paste the part of it you want into a note and have it automatically put on your iPod!");
	noteArea.addKeyListener(new SomethingTyped());
	// Kept in a field so that both DeleteTempNote and NoteSelected can unregister this same
	// listener.
	tempNoteTracker = new DeleteTempNote();
	noteArea.addFocusListener(tempNoteTracker);
	noteArea.setColumns(12);
	noteArea.setRows(7);
	noteArea.setLineWrap(true);
	noteArea.setWrapStyleWord(true);
	noteArea.setEditable(true);
	JScrollPane noteAreaScroll = new JScrollPane(noteArea);
	noteAreaScroll.setAlignmentX(Component.RIGHT_ALIGNMENT);
	tempNotesColumnPanel.add(noteAreaScroll);

	
// Games column ======================================================================
	JPanel gamesColumn = new JPanel();
	gamesColumn.setLayout(new BoxLayout(gamesColumn, BoxLayout.Y_AXIS));
		background.add(gamesColumn);	
	JPanel gamesListPanel = new JPanel();
	gamesListPanel.setLayout(new BoxLayout(gamesListPanel, BoxLayout.Y_AXIS));
    
    GamesPanel gamesHeaderPanel = new GamesPanel();
    gamesHeaderPanel.setBackground(black);
    gamesHeaderPanel.setAlignmentX(Component.CENTER_ALIGNMENT);
    	gamesColumn.add(BorderLayout.NORTH, gamesHeaderPanel);
    gamesHeaderPanel.add(Box.createRigidArea(new Dimension(0,27)));
	gamesColumn.add(BorderLayout.CENTER, gamesListPanel);


//List of games available
	games = new JList();
	// A double click toggles whether the game is chosen for the devices.
	games.addMouseListener(new DoubleClicked());
	games.setMaximumSize(maxSize);
	games.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	games.setListData(gamesVector);
		gamesListPanel.add(new JScrollPane(games));
//Buttons to add/remove games and check for new ones
	JButton addGame = new JButton(new ImageIcon("data/addgame.png"));
	addGame.setDisabledIcon(new ImageIcon("data/addgame-disabled.png"));
	addGame.setPressedIcon(new ImageIcon("data/addgame-pressed.png"));
	addGame.setMargin(noInsets);
    addGame.setBorder(BorderFactory.createEmptyBorder());
    addGame.setContentAreaFilled(false);
 	addGame.addActionListener(new MyAddGameListener());
	JButton removeGame = new JButton(new ImageIcon("data/removegame.png"));
	removeGame.setDisabledIcon(new ImageIcon("data/removegame-disabled.png"));
	removeGame.setPressedIcon(new ImageIcon("data/removegame-pressed.png"));
	removeGame.setMargin(noInsets);
    removeGame.setBorder(BorderFactory.createEmptyBorder());
    removeGame.setContentAreaFilled(false);
 	removeGame.addActionListener(new MyRemoveGameListener());
	updateGame = new JButton(new ImageIcon("data/checkfornewgames.png"));
	updateGame.setDisabledIcon(new ImageIcon("data/checkfornewgames-disabled.png"));
	updateGame.setPressedIcon(new ImageIcon("data/checkfornewgames-pressed.png"));
	updateGame.setMargin(noInsets);
    updateGame.setBorder(BorderFactory.createEmptyBorder());
    updateGame.setContentAreaFilled(false);
	updateGame.addActionListener(new MyUpdateGameListener());
	
	JPanel gameButtonsPanel = new JPanel();
	FlowLayout gameButtonPanelLayout = new FlowLayout(FlowLayout.LEADING);
	gameButtonPanelLayout.setHgap(0);
	gameButtonPanelLayout.setVgap(0);
	gameButtonsPanel.setLayout(gameButtonPanelLayout);
	gamesColumn.add(BorderLayout.SOUTH,gameButtonsPanel);
	gameButtonsPanel.add(addGame);
	gameButtonsPanel.add(removeGame);
	gameButtonsPanel.add(updateGame);
	

	// The height after pack is capped at 709 and the width is kept. For example, a packed 620x760
	// window ends at 620x709. Since resizing is off, this is the final size.
	theFrame.setResizable(false);
	theFrame.pack();
	int w = theFrame.getWidth();
    int h = theFrame.getHeight();
	if(h > 709){h = 709;}
	theFrame.setBounds(50, 50,w, h);
       theFrame.setVisible(true);			
	}
	
	
	
/**
 * Saves the chosen interval in two files. UpdateTime.ipod holds threadTime and then NOTnever as a
 * serialized Integer and Boolean, which read() reads back in that order. Position.ipod holds the
 * combo index as text.
 */
class MyListListener implements ActionListener 
	{ public void actionPerformed(ActionEvent e)
		{ String s = (String) updateTimes.getSelectedItem();
			// "Never" has no key in updateMap, so threadTime keeps its previous value while
			// NOTnever turns off automatic runs.
			if(s.startsWith("Never")){NOTnever = false;}
			else
			{NOTnever = true;
			// The other labels must match the keys read() puts into updateMap exactly; the result
			// unboxes into threadTime.
			threadTime = updateMap.get(s);
			}
			try
			{FileOutputStream fos2 = new FileOutputStream(new File("Preferences"+File.separator+"UpdateTime.ipod"));
			ObjectOutputStream updateTime = new ObjectOutputStream(fos2);
			updateTime.writeObject(threadTime);
			updateTime.writeObject(NOTnever);
			updateTime.close();}
			catch(Exception Ex){Ex.printStackTrace();}
			
		try
		{
		File file2 = new File("Preferences"+File.separator+"Position.ipod");
		BufferedWriter bwPosition = new BufferedWriter(new FileWriter(file2));
		toWrite = Integer.toString(updateTimes.getSelectedIndex());
		bwPosition.write(toWrite);
		bwPosition.flush();
		bwPosition.close();
		
		}
		catch(Exception Ex)
		{Ex.printStackTrace();}
		}
	}
	
	/**
	 * If a /Volumes directory exists, the trimmed Ad1URL is parsed as a URL and passed to the open
	 * command; a malformed link throws and is caught below. Otherwise the untrimmed text goes to
	 * BareBonesBrowserLaunch.openURL.
	 */
	public class ClickAd1 implements MouseListener
	{// Gets run when one of the avertements are clicked, opens a webpage for that ad
		public void mouseClicked(MouseEvent e)
		{
		try
		{Runtime rt = Runtime.getRuntime();
		if(new File("/Volumes").exists()){rt.exec(new String[] {"open", new URL(Ad1URL.trim()).toString()});}
		else
		{BareBonesBrowserLaunch.openURL(Ad1URL);}
		System.out.println("opening webpage for ad 1");
		}
		catch(Exception Ex)
		{Ex.printStackTrace();}
		}
		public void mouseExited(MouseEvent e){}
		public void mouseEntered(MouseEvent e){}
		public void mousePressed(MouseEvent e){}
		public void mouseReleased(MouseEvent e){}
	}
	
		/**
		 * Same branch as ClickAd1, applied to Ad2URL for the second label.
		 */
		public class ClickAd2 implements MouseListener
	{// Gets run when one of the avertements are clicked, opens a webpage for that ad
		public void mouseClicked(MouseEvent e)
		{
		try
		{Runtime rt = Runtime.getRuntime();
		if(new File("/Volumes").exists()){rt.exec(new String[] {"open", new URL(Ad2URL.trim()).toString()});}
		else
		{BareBonesBrowserLaunch.openURL(Ad2URL);}
		System.out.println("opening webpage for ad 2");
		}
		catch(Exception Ex)
		{
		Ex.printStackTrace();
		}
		
		
		}
		public void mouseExited(MouseEvent e){}
		public void mouseEntered(MouseEvent e){}
		public void mousePressed(MouseEvent e){}
		public void mouseReleased(MouseEvent e){}
	}

/**
 * Builds one text from three sections, each followed by a count line. The first has links to each
 * website folder, marked when its CheckBoxVector flag is true. The second has links to each note
 * under Notes for iPod, and the third has links to each game under Games. The text is then written
 * on every device as pages of at most 3900 chars under Notes/-Table of Contents.
 */
public void createIndex()
{
	String masterIndex = "iPodulator has put the following things on your iPod for you!\n";
	String index1 = "Webpages\n";
	String index2 = "\n Notes that you put on your iPod\n";
	String index3 = "\n And for your enjoyment, games!\n";
        	int l = webVector.size();
	for(int i = 0; i < l; i ++)
	{
	String a = webVector.get(i);
	// CheckBoxVector must be at least as long as webVector. parseBoolean gives true only for
	// "true" in any letter case.
	boolean c = Boolean.parseBoolean(CheckBoxVector.get(i));
	index1 += "\n"+"<a href=\"/"+a+"\">"+a+"</a>";
	if(c)
	{index1 += "(and all linked pages)";}
	}
	String index1Tail = "";
	index1Tail = "\n"+"You have a total of "+l+" webpage(s)";
	// The remark is appended straight after the count, with no space, once there are more than 100
	// pages (more than 100 notes at 648, more than 20 games at 658).
	if(l > 100){index1Tail += "Holy cow, that is a lot!";}
	
	int p = NoteNames.size();
	for(int j = 0; j < p; j++)
	{
	String b = NoteNames.get(j);
	index2 += "\n"+"<a href=\"/Notes for iPod/"+b+"\">"+b+"</a>";
	
	}
	String index2Tail = "";
	index2Tail = "\n"+"You have a total of "+p+" note(s)";
	if(p > 100){index2Tail += "Holy cow, that is a lot! You must have a lot to note!";}
	
	int n = GamesOnPod.size();
	for(int h = 0; h < n; h++)
	{
	String d = GamesOnPod.get(h);
	index3 += "\n"+"<a href=\"/Games/"+d+"\">"+d+"</a>";
	}
	String index3Tail = "";
	index3Tail = "\n"+"You have a total of "+n+" game(s)";
	if(n > 20){index3Tail += "Holy cow, that is a lot! Your clickwheel must be getting tired. Poor clickwheel.";}
	
String indexName = "Table of Contents";
String total = masterIndex+index1+index1Tail+index2+index2Tail+index3+index3Tail;
// These locals shadow the static cursor fields, so this method's paging leaves syncNotes's state
// alone. writer, however, is still the shared static field.
int dumpPos = 0;
boolean nothingLeft = false;
int dumpPosEnd = 0;
int len;
char[] buf1 = new char[4000];

	int size = iPodVector.size();
try{	for(int i = 0; i < size; i++)
	{int count = 1;
	String path1 = iPodVector.get(i).toString();
	File indexMade = new File(path1+File.separator+"Notes"+File.separator+"-"+indexName);
	indexMade.mkdir();
	String path3 = indexMade.toString();
		int length = total.length();
	// Example: an 8000-char total yields pages covering chars 0-3900, 3900-7800 and 7800-8000, as
	// files named Table of Contents1 to Table of Contents3.
	while(!nothingLeft)
	{
	if((length - dumpPos) > 3900)
	{dumpPosEnd = dumpPos + 3900;}
	else
	{ int count2 = length - dumpPos;
	dumpPosEnd = dumpPos + count2;}
	
	// A chunk is at most 3900 chars, so it always fits in the 4000-char buf1 starting at index 0.
	total.getChars(dumpPos, dumpPosEnd, buf1, 0);
	len = dumpPosEnd - dumpPos;
	
	// Before page N (N > 1) is opened, the still-open page N-1 gets a link to page N and is
	// closed. Every page except the last therefore ends with a next-page link, and the last page
	// is closed after the loop.
	if(count > 1)
	{
	writer.write("<p><a href=\""+indexName+(count)+"\">"+"read next page of "+indexName+"</a>");
	writer.flush();
	writer.close();
	
	}
	
	String place = path3+File.separator+indexName+count;
	File create = new File(place);
	create.createNewFile();
	writer = new BufferedWriter(new FileWriter(create)); 
	for(int j = 0; j < len;j++ )
		{writer.write(buf1[j]);
		writer.flush();}			
		
	count++; 
	dumpPos = dumpPosEnd;
		// The loop ends once the cursor reaches the length. An empty text still writes one empty
		// page 1, because the first pass copies zero chars and then matches.
		if(dumpPos == length){nothingLeft = true;}	
	}
writer.close();
// Resets the cursor so that the next device starts again at char 0.
nothingLeft = false;
dumpPosEnd = 0;
dumpPos = 0;

	}
}	
catch(Exception e){e.printStackTrace();}	
	

}	

public static File SaveDirectory,currentGames;
/**
 * For each device, clears Notes/Games, recreates it, and copies each folder named in GamesOnPod
 * from the local Games_Data into it. A single try wraps all devices, so one failed delete or copy
 * skips the remaining games and devices.
 */
public void syncGames()
{

	
	try{
         int l = iPodVector.size();
	for(int i = 0; i < l; i ++)
	{String path1 = iPodVector.get(i).toString();
		File gamesOnIpod = new File(path1+File.separator+"Notes"+File.separator+"Games");	
	//delete old directory to syncronize and update games on ipods
	Runtime rt = Runtime.getRuntime();
   	String del = "";
   	Process p;
   	// If a /Volumes directory exists, rm -r -f removes the folder. Otherwise "del /Q" runs through
   	// a shell chosen by os.name: command.com for the 95, 98 and ME/Me names, and cmd.exe for every
   	// other name.
   	if(new File("/Volumes").exists()){p = rt.exec(new String[] {"rm", "-r", "-f", gamesOnIpod.toString()});}
   	else
   	{   del = "del /Q "+ gamesOnIpod.toString();
		String systemProperty = System.getProperty("os.name");
		System.out.println(systemProperty);
		String[] cmd = new String[3];
		if(systemProperty.equals("Windows NT")){cmd[0] = "cmd.exe"; cmd[1] = "/C"; cmd[2] = del;}
		else if(systemProperty.equals("Windows 95")){cmd[0] = "command.com"; cmd[1] = "/C"; cmd[2] = del;}
		else if(systemProperty.equals("Windows 98")){cmd[0] = "command.com"; cmd[1] = "/C"; cmd[2] = del;}
		else if(systemProperty.equals("Windows ME")){cmd[0] = "command.com"; cmd[1] = "/C"; cmd[2] = del;}
		else if(systemProperty.equals("Windows Me")){cmd[0] = "command.com"; cmd[1] = "/C"; cmd[2] = del;}
		else if(systemProperty.equals("Windows 2000")){cmd[0] = "cmd.exe"; cmd[1] = "/C"; cmd[2] = del;}
		else if(systemProperty.equals("Windows XP")){cmd[0] = "cmd.exe"; cmd[1] = "/C"; cmd[2] = del;}
		else {cmd[0] = "cmd.exe"; cmd[1] = "/C"; cmd[2] = del;}
		p = rt.exec(cmd);
	}
        // Reading the process output to its end and then calling waitFor() keeps the mkdir and
        // copies below from starting before the delete has finished.
        InputStream is=p.getInputStream();
        InputStreamReader isr=new InputStreamReader(is);
        char[] L = new char[4000];
        int read;
        while ((read = isr.read(L)) > 0) {;}
        isr.close();
        p.waitFor(); 
   	//end deleting
		gamesOnIpod.mkdir();
	
	int num = GamesOnPod.size();
	for(int h = 0; h < num; h++)
	{
		String name = GamesOnPod.get(h);	
		File copyStuff = new File(path1+File.separator+"Notes"+File.separator+"Games"+File.separator+name);	
		File getStuff = new File("Games_Data"+File.separator+name);	
		// copyDirectory copies the game's whole folder tree. A name that is missing from
		// Games_Data makes it throw FileNotFoundException.
		new iPodulator().copyDirectory(getStuff,copyStuff);
	
	}
	}
	
	}
	catch(Exception e){e.printStackTrace();}

}

/**
 * For each note and each device, writes the note body into Notes/Notes for iPod/<title>/ as files
 * <title>1, <title>2 and so on, each holding at most 3900 chars. Every file except the last ends
 * with a link to the next. Unlike createIndex, it uses the static cursor fields and buf1, which it
 * resets after each note and device. update() makes its calls one at a time by locking
 * Updater.class.
 */
public void syncNotes()
{
	
	int count;
try{
count = NoteNames.size();
	int l = iPodVector.size();

	for(int i = 0; i < count; i++)
	{
	String title = NoteNames.get(i);
	// NotesVector must be at least as long as NoteNames, since the two are read by the same index.
	String noteText = NotesVector.get(i);
	for(int it = 0; it < l; it ++)
	{int i2 = 1;
		String path1 = iPodVector.get(it).toString();

		File ipodnotesdir = new File(path1+File.separator+"Notes"+File.separator+"Notes for iPod");
		// mkdir's result is ignored, so folders that already exist are reused, and FileWriter
		// replaces any file with the same page name.
		ipodnotesdir.mkdir();
		File noteDir = new File(path1+File.separator+"Notes"+File.separator+"Notes for iPod"+File.separator+title);
		noteDir.mkdir();
		String path3 = noteDir.toString();

		int length = noteText.length();
	// Example: a 4000-char note gives Title1, holding chars 0-3900 plus a link to Title2, and
	// Title2, holding the last 100 chars.
	while(!nothingLeft)
	{
	if((length - dumpPos) > 3900)
	{dumpPosEnd = dumpPos + 3900;}
	  else
	  { int count2 = length - dumpPos;
	  dumpPosEnd = dumpPos + count2;}	
	noteText.getChars(dumpPos, dumpPosEnd, buf1, 0);
	len = dumpPosEnd - dumpPos;		
	
	if(i2 > 1)
	{
	writer.write("<p><a href=\""+title+(i2)+"\">"+"read next page of "+title+"</a>");
	writer.flush();
	writer.close();
	
	}

        String place = path3+File.separator+title+i2;
	File create = new File(place);
	create.createNewFile();
	writer = new BufferedWriter(new FileWriter(create)); 
	for(int j = 0; j < len;j++ )
		{writer.write(buf1[j]);
		writer.flush();}			
	i2++; 
	dumpPos = dumpPosEnd;
		if(dumpPos == length){nothingLeft = true;}	
	}  
// Closes the last page, which never receives a next-page link, and then resets the cursor for the
// next pair.
writer.close();
nothingLeft = false;
dumpPosEnd = 0;
dumpPos = 0;
  }
  }
}	
catch(Exception e){e.printStackTrace();}
	
}	
	/**
	 * Enables Save on any key typed in the name field or the editor, but only once at least one
	 * note exists, because SaveNote writes into an existing slot.
	 */
	public class SomethingTyped implements KeyListener
{//gets run whenever a key is typed to save
public void keyTyped(KeyEvent e)
{ int y = NoteNames.size();
	    if(y > 0)
	    {saveNote.setEnabled(true);}
							
}
public void keyPressed(KeyEvent e){}
public void keyReleased(KeyEvent e){}

}

/**
 * Clears the editor's starter text the first time it gains focus and then unregisters itself, so
 * later focus changes keep what the user typed.
 */
public class DeleteTempNote implements FocusListener	{


public void focusGained(FocusEvent e)
	{noteArea.setText(""); 
	noteArea.removeFocusListener(tempNoteTracker);
	}
public void focusLost(FocusEvent e){}
}

public class NoteSelected implements ListSelectionListener {
/**
 * Skips the intermediate events of a selection drag. An index of -1, such as after the list is
 * reset, leaves the editor unchanged.
 */
public void valueChanged(ListSelectionEvent evt)
	{if (evt.getValueIsAdjusting() == false) 
	{String test = null;
	int index = notes.getSelectedIndex();
	if (index != -1) 
	{ someThingSelected = true;
	 // Unregistering the tracker here keeps the next focus from wiping the note text just loaded.
	 // If it is already gone, the call does nothing.
	 noteArea.removeFocusListener(tempNoteTracker);
	test = NoteNames.get(index);
	noteName.setText(test);
	test = NotesVector.get(index);
	noteArea.setText(test);
	}
	}
	}
}
		
								
 /**
  * Writes the editor contents into the selected note's two slots and refreshes the list. It then
  * reselects the note because setListData clears the selection. Notes.ipod is rewritten even when
  * nothing is selected, and it holds NoteNames and then NotesVector, the order read() expects.
  */
 public class SaveNote implements ActionListener 
	{	 public void actionPerformed(ActionEvent e)
	 	{ BigNoteSelected = notes.getSelectedIndex();
			if(BigNoteSelected > -1)
			{
			saveNote.setEnabled(false);		
			NotesVector.setElementAt(noteArea.getText(), BigNoteSelected);	
			NoteNames.setElementAt(noteName.getText(), BigNoteSelected);	
			notes.setListData(NoteNames);
			notes.setSelectedIndex(BigNoteSelected);}					  
			try
				{FileOutputStream fos2 = new FileOutputStream(new File("Preferences"+File.separator+"Notes.ipod"));
				ObjectOutputStream out = new ObjectOutputStream(fos2);
				out.writeObject(NoteNames);
				out.writeObject(NotesVector);
				out.close();}
				catch (Exception ex) {ex.printStackTrace();}
		} 
	}	
	
	/**
	 * Appends a note named with the current noteName text and a placeholder body. Selecting its
	 * index fires NoteSelected, which copies both into the editor. Save stays disabled until the
	 * next keystroke, and both vectors are saved.
	 */
	public class AddNote implements ActionListener 
 {
		public void actionPerformed(ActionEvent e)
	 	{ 
	 	someThingSelected = true;
	 	saveNote.setEnabled(false);
		String one = noteName.getText();
		String two = "Paste or type your note here";
		noteArea.setText(two);
		NotesVector.add(two);
		NoteNames.add(one);
	   	notes.setListData(NoteNames);	
	 	// The new note is the last element, so its index is size - 1. For example, with three
	 	// earlier notes it is selected at index 3.
	 	int i = NoteNames.size();
	 	i--;
	 	notes.setSelectedIndex(i);				  
		try
		{FileOutputStream fos2 = new FileOutputStream(new File("Preferences"+File.separator+"Notes.ipod"));
		ObjectOutputStream out = new ObjectOutputStream(fos2);
		  out.writeObject(NoteNames);
		  out.writeObject(NotesVector);
		  out.close();}
		catch (Exception ex) {ex.printStackTrace();}
		} 
	}

	/**
	 * Removes the selected note from both vectors at the same index, clears the editor and
	 * rewrites Notes.ipod. With no selection it returns before touching any file.
	 */
	public class RemoveNote implements ActionListener 
	{
		public void actionPerformed(ActionEvent e)
	 	{ 
	 	saveNote.setEnabled(false);	
	 	int i = notes.getSelectedIndex();
	 	if(i == -1){return;}
		NotesVector.remove(i);
		NoteNames.remove(i);
		notes.setListData(NoteNames);			
		noteName.setText("");
		noteArea.setText("");		  
		try
		{FileOutputStream fos2 = new FileOutputStream(new File("Preferences"+File.separator+"Notes.ipod"));
		ObjectOutputStream out = new ObjectOutputStream(fos2);
		  out.writeObject(NoteNames);
		  out.writeObject(NotesVector);
		  out.close();}
		catch (Exception ex) {ex.printStackTrace();}
		} 
	}

/**
 * Opens a new add window on each click. Its fields are stored in the shared static name, url and
 * spider, so the Add button of an older window that is still open reads the newest window's
 * fields.
 */
public class MyAddListener implements ActionListener 
	{	
		public void actionPerformed(ActionEvent e)
		{
	JFrame addWebsiteFrame = new JFrame("Add Website/RSS Feed");
	name = new JTextField("Name",20);
	url = new JTextField("URL",20);
	JButton add = new JButton("Add");
	 spider = new JCheckBox("(download all pages linked from website)");
	JTextArea lead = new JTextArea("Downloading all linked pages may \n take a significant amount of time. \n iPods are limited to 1,000 notes,\n meaning that notes after the first \n 1,000 will be unavailable when \n downloading many pages",5,20);
	lead.setLineWrap(true);
	add.addActionListener(new MyAddAddListener());
	JPanel contentPane = new JPanel();
	addWebsiteFrame.getContentPane().add(BorderLayout.CENTER, contentPane);
	contentPane.add(name);
	contentPane.add(url);
	contentPane.add(spider);
	contentPane.add(lead);
	contentPane.add(add);   
	addWebsiteFrame.setBounds(120, 120, 300, 300);
	addWebsiteFrame.setVisible(true);
	}
}
/**
 * Adds the entry to all three website structures and rewrites Websites.web in the order webVector,
 * websites, CheckBoxVector, which read() uses. Adding a name that already exists adds a second
 * list row and replaces the stored URL.
 */
public class MyAddAddListener implements ActionListener 
	{	
		public void actionPerformed(ActionEvent e)
		{
		websites.put(name.getText(),url.getText());
		String k = Boolean.toString(spider.isSelected());
		 CheckBoxVector.add(k);
		webVector.add(name.getText());
	 webpages.setListData(webVector);
	 
	try
	{FileOutputStream fos2 = new FileOutputStream(new File("Preferences"+File.separator+"Websites.web"));
	ObjectOutputStream out = new ObjectOutputStream(fos2);
	  out.writeObject(webVector);
	  out.writeObject(websites);
	  out.writeObject(CheckBoxVector);
	  out.close();}
	catch (Exception ex) {ex.printStackTrace();}
	} 
}	
	
	public class MyRemoveListener implements ActionListener 
	{	
		public void actionPerformed(ActionEvent e)
		{
		// The selected index removes the same slot from webVector and CheckBoxVector, and the
		// selected text is used as the map key.
		int index = webpages.getSelectedIndex(); 
		if(index == -1){return;}
		String toR = (String) webpages.getSelectedValue(); 
		webVector.remove(index);
		CheckBoxVector.remove(index);
		webpages.setListData(webVector);
		websites.remove(toR);
	 
	 
	 
	try
	{FileOutputStream fos2 = new FileOutputStream(new File("Preferences"+File.separator+"Websites.web"));
	ObjectOutputStream out = new ObjectOutputStream(fos2);
	  out.writeObject(webVector);
	  out.writeObject(websites);
	  out.writeObject(CheckBoxVector);
	  out.close();}
	catch (Exception ex) {ex.printStackTrace();}
	} 
}	

/**
 * Adds a device in one of two ways. If a /Volumes directory exists, a directory chooser opens
 * there. Otherwise every drive letter is scanned and a selection window opens, handled by
 * AddWindowsPod. Both device files are rewritten afterwards.
 */
public class MyaddiPodListener implements ActionListener 
	{
	File temp;
		public void actionPerformed(ActionEvent e)
		{
		File file = new File("/Volumes/");
		
		if(file.isDirectory())//if the os is Mac OS X
		{
		fileOpen = new JFileChooser(file);
		fileOpen.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		if (fileOpen.showOpenDialog(theFrame) == JFileChooser.APPROVE_OPTION)
    	{
    	// The chosen folder is stored as the device root, and its last path element becomes the
    	// list label.
    	temp = fileOpen.getSelectedFile();
 		iPodVector.add(temp);
 		iPodVectorNames.add(temp.getName());
 		iPodlist.setListData(iPodVectorNames);
 		}
		} else
		{   //else, if using Windows
		drives = new Vector<File>();
		String[] alphabet  = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y" ,"Z"};
		//try every drive letter and keep the drives that hold an iPod
		FileSystemView fsv = FileSystemView.getFileSystemView(); 
		int k = alphabet.length; 
		for(int i = 0; i < k; i++)
		{String toTest = alphabet[i];
		// A drive counts as a device only if FileSystemView reports its root as a drive and it
		// holds an iPod_Control folder.
		File test = new File(toTest+":\\iPod_Control");
		File testDrive = new File(toTest+":\\");		
		if(fsv.isDrive(testDrive))
		{if(test.exists()){drives.add(testDrive);}}
    	}
		// The placeholder is appended after the drives and preselected, so combo index i maps to
		// drives.get(i) and the last index means no choice. Example: if drives E and G are found,
		// the items are [E:\, G:\, Select iPod] with index 2 selected.
		ipodsCombo = new JComboBox(drives);
		ipodsCombo.addItem("Select iPod");
		int size = ipodsCombo.getItemCount();
		size --;
		ipodsCombo.setSelectedIndex(size);
		iPods = new JFrame("Select iPod");
		JTextArea lead = new JTextArea("Select your iPod from the list above that you want to add to iPodulator",5,20);
		lead.setLineWrap(true);
		lead.setWrapStyleWord(true);
		JPanel contentPane = new JPanel();
		contentPane.add(ipodsCombo); 
		contentPane.add(lead);
		JButton add = new JButton("Add Selected iPod");
		add.addActionListener(new AddWindowsPod());
		contentPane.add(add);
		iPods.add(contentPane);
		iPods.setBounds(120, 120, 300, 300);
		iPods.setVisible(true);
		
			
		}
		 // On the chooser path this save runs after the dialog closes. On the drive path it runs
		 // as soon as the selection window opens, before any pick, and AddWindowsPod saves again
		 // after a pick.
		 try
		 {File save = new File("Preferences"+File.separator+"iPods.ipod");
   	 	 BufferedWriter bw1 = new BufferedWriter(new FileWriter(save));
   	 	 int b = iPodVector.size();
    	 	for(int jj =0; jj < b; jj++ )
    		 {	bw1.write(iPodVector.get(jj).toString());bw1.write("\n");}
    	bw1.close();
    	
    	File save2 = new File("Preferences"+File.separator+"iPodNames.ipod");
   	 	 BufferedWriter bw2 = new BufferedWriter(new FileWriter(save2));
   	 	 int b2 = iPodVectorNames.size();
    	 	for(int n =0; n < b2; n++ )
    		 {	bw2.write(iPodVectorNames.get(n));bw2.write("\n");}
    	bw2.close();
    	}
    		catch(Exception ex) 
    		{ex.printStackTrace();}
		}
	}
//buttons to add/remove mac or windows drives of ipods
			
public class AddWindowsPod implements ActionListener 
	{	
		public void actionPerformed(ActionEvent e)
		{
			int in = ipodsCombo.getSelectedIndex();
			int k = ipodsCombo.getItemCount();
			// The last index is the "Select iPod" placeholder, so nothing is added and nothing is
			// saved.
			if(in == k-1){}//selected nothing
			else
			{	File toAdd = drives.get(in);
				iPodVector.add(toAdd);
				// Uses the drive root's path text as the label, for example "E:\".
				iPodVectorNames.add(toAdd.toString());
 				iPodlist.setListData(iPodVectorNames);
		 	     try
		 	    {
		 	     File save = new File("Preferences"+File.separator+"iPods.ipod");
   	 			 BufferedWriter bw1 = new BufferedWriter(new FileWriter(save));
   	 	 		 int b = iPodVector.size();
    	 		 for(int jj =0; jj < b; jj++ )
    		 	{	bw1.write(iPodVector.get(jj).toString());bw1.write("\n");}
    			bw1.close();
    			
    			File save2 = new File("Preferences"+File.separator+"iPodNames.ipod");
   	 			BufferedWriter bw2 = new BufferedWriter(new FileWriter(save2));
   	 	 		int b2 = iPodVectorNames.size();
    	 		for(int n =0; n < b2; n++ )
    		 	{	bw2.write(iPodVectorNames.get(n));bw2.write("\n");}
    			bw2.close();
    			}
    			catch(Exception ex) 
    			{ex.printStackTrace();}
		}}
}	

/**
 * Removes the selected device from both vectors at the same index and rewrites both line-per-entry
 * files, so the two files stay the same length.
 */
public class MyremoveiPodListener implements ActionListener 
	{
		public void actionPerformed(ActionEvent e)
		{
		int k = iPodlist.getSelectedIndex();
		if(k == -1){return;}
		iPodVector.remove(k);
		iPodVectorNames.remove(k);
		iPodlist.setListData(iPodVectorNames);
		 try
		 {File save = new File("Preferences"+File.separator+"iPods.ipod");
   	 	 BufferedWriter bw1 = new BufferedWriter(new FileWriter(save));
   	 	 int b = iPodVector.size();
    	 	for(int jj =0; jj < b; jj++ )
    		 {	bw1.write(iPodVector.get(jj).toString());
    		 	
    		 	bw1.write("\n");}
    		 	bw1.close();
    		 	
    		 	File save2 = new File("Preferences"+File.separator+"iPodNames.ipod");
   	 		 	BufferedWriter bw2 = new BufferedWriter(new FileWriter(save2));
   	 	 		b = iPodVectorNames.size();
    	 		for(int jj =0; jj < b; jj++ )
    		 	{	bw2.write(iPodVectorNames.get(jj));bw2.write("\n");}
    		 	bw2.close();
    	
    	}
    		catch(Exception ex) 
    		{ex.printStackTrace();}
    	}
}




/**
 * Marks the selected game as chosen. It appends the raw name from gameFiles to GamesOnPod, shows
 * the row with the "- on iPod" suffix, and rewrites Games.ipod as one serialized vector.
 */
public class MyAddGameListener implements ActionListener 
	{
		public void actionPerformed(ActionEvent e)
		{
		int g = games.getSelectedIndex();
		if(g == -1){return;}
		GamesOnPod.add(gameFiles.get(g));
		String gn = gameFiles.get(g);
		gn += "- on iPod";
		gamesVector.setElementAt(gn,g);
		games.setListData(gamesVector);
		//save
		try
		{FileOutputStream fos = new FileOutputStream(new File("Preferences"+File.separator+"Games.ipod"));
		ObjectOutputStream out = new ObjectOutputStream(fos);
		  out.writeObject(GamesOnPod);
		  out.close();}
		catch (Exception ex) {ex.printStackTrace();}
		
		}
}
 			
 public class MyRemoveGameListener implements ActionListener 
	{
		public void actionPerformed(ActionEvent e)
		{
		int g = games.getSelectedIndex();
		if(g == -1){return;}
		String G = gameFiles.get(g);
		// Vector.remove(Object) drops the first equal entry, and the row text goes back to the raw
		// name.
		GamesOnPod.remove(G);
		gamesVector.setElementAt(G,g);
		games.setListData(gamesVector);
		//save
		try
		{FileOutputStream fos = new FileOutputStream(new File("Preferences"+File.separator+"Games.ipod"));
		ObjectOutputStream out = new ObjectOutputStream(fos);
		  out.writeObject(GamesOnPod);
		  out.close();}
		catch (Exception ex) {ex.printStackTrace();}
		
		}
}		
			
public class DoubleClicked implements MouseListener 
	{
		
		/**
		 * A double click toggles the game between chosen and not chosen, keeping gamesVector and
		 * GamesOnPod in step. Games.ipod is rewritten on every click, single clicks included,
		 * because the save sits outside the click-count check.
		 */
		public void mouseClicked(MouseEvent e)
		{
		if(e.getClickCount() == 2)
		{
			int g = games.getSelectedIndex();
			if(g == -1){return;}
			String G = gameFiles.get(g);
			if(GamesOnPod.contains(G))
			{GamesOnPod.remove(G);
			gamesVector.setElementAt(G,g);
			games.setListData(gamesVector);}
			else
			{String gn = G;
				gn += "- on iPod";
				gamesVector.setElementAt(gn,g);
				GamesOnPod.add(G);
				games.setListData(gamesVector);}
			}
			try
			{FileOutputStream fos = new FileOutputStream(new File("Preferences"+File.separator+"Games.ipod"));
			ObjectOutputStream out = new ObjectOutputStream(fos);
			  out.writeObject(GamesOnPod);
			  out.close();}
			catch (Exception ex) {ex.printStackTrace();}
	
		}
		
		public void mousePressed(MouseEvent e) {}
		public void mouseReleased(MouseEvent e) {}
		public void mouseEntered(MouseEvent e) {}
		public void mouseExited(MouseEvent e) {}
}			

public class MyUpdateGameListener implements ActionListener 
	{
		/**
		 * Runs on a new thread so the download and unpack don't block the click. The server's
		 * checksum text is compared with the one saved in Games.txt, and only a difference
		 * triggers downloading and unpacking games.zip. Then GamesOnPod and both game lists are
		 * reloaded from disk.
		 */
		public void actionPerformed(ActionEvent e)
		{
		new Thread(new Runnable(){public void run(){
		INPUT = "";
		try
		{
		updateGame.setIcon(null);
		updateGame.setText("Updating Games List");
		SaveDirectory = ZIP.getParentFile();
		//checksum of the games downloaded last time
		try
		{File md5File = new File("Preferences"+File.separator+"Games.txt");
		if(md5File.exists())
		{BufferedReader bfMD5 = new BufferedReader(new FileReader(md5File));
		CurrentMD5 = bfMD5.readLine();
		bfMD5.close();}}
		catch(Exception e){e.printStackTrace();}
		INPUT = "";
		buf = new char[4000];
		InputStream md5Stream = new URL("http://updates.example/games.txt").openStream();
		InputStreamReader md5Reader = new InputStreamReader(new BufferedInputStream(md5Stream));
		while ((len = md5Reader.read(buf)) > 0)
		{
		String str = new String(buf, 0, len);
		INPUT += str;
		}
		md5Reader.close();
		// Trimming drops the surrounding whitespace and newline, so the text compares equal to the
		// single line saved in Games.txt.
		String serverMD5 = INPUT.trim();
		INPUT = "";
		System.out.println("MD5 of server is " + serverMD5);
		currentGames = new File("Games_Data");
		if(currentGames.exists())
		{filesInDirectory = currentGames.list();
		// Example: if Games_Data holds 4 game folders plus files, list() returns 5 entries and
		// GamesThen is 4.
		GamesThen = Array.getLength(filesInDirectory) - 1;}//the list Games_Data/files is no game
		else
		{GamesThen = 0;}
		System.out.println("number of games on local computer is " + GamesThen);
		System.out.println("local MD5 is " + CurrentMD5);
		if(!serverMD5.equals(CurrentMD5))
		{
		System.out.println("made it to 3");
		updateGame.setIcon(null);
		updateGame.setText("Downloading New Games");
		URL zipURL = new URL("http://updates.example/games.zip");
		System.out.println("made it to 4");
		OutputStream zipOut = new BufferedOutputStream(new FileOutputStream(ZIP));
		System.out.println("made it to 5");
		InputStream zipIn = zipURL.openConnection().getInputStream();
		byte[] buffer = new byte[1024];
		System.out.println("made it to 6");
		int i;
		while ((i = zipIn.read(buffer)) != -1) 
		{zipOut.write(buffer, 0, i);}
		System.out.println("made it to 7");
		zipIn.close();
		System.out.println("made it to 8");
		zipOut.close();
		System.out.println("made it to 9");
		System.out.println("made it to 10");
		//unpack the games with the unzip tool of the os
		System.out.println("made it to 11");
		String unzip;
		// If a /Volumes directory exists the system unzip tool is used; otherwise the unzip.exe
		// under resources is used. -o overwrites existing files, and both commands work relative
		// to the current directory, where games.zip was saved.
		if(new File("/Volumes").exists()){unzip = "unzip -o games.zip";}
		else{unzip = ".\\resources\\unzip.exe -o games.zip";}
		System.out.println("made it to 12");
		System.out.println("made it to 1");
		// Draining the output and calling waitFor() makes sure unpacking has finished before the
		// zip is deleted and the folder is counted.
		Process p = Runtime.getRuntime().exec(unzip);
		InputStream is = p.getInputStream();
		InputStreamReader isr = new InputStreamReader(is);
		char[] L = new char[4000];
		int read;
		while ((read = isr.read(L)) > 0) {;}
		isr.close();
		p.waitFor();
		System.out.println("made it to 2");
		ZIP.delete();
		// The new checksum is saved only after the unpack, so a download that throws earlier
		// leaves the old value, and the next check tries again.
		try
		{File md5File = new File("Preferences"+File.separator+"Games.txt");
		BufferedWriter bwMD5 = new BufferedWriter(new FileWriter(md5File));
		System.out.println("i am writing " + serverMD5 + " to the file Games.txt now");
		bwMD5.write(serverMD5);
		bwMD5.flush();
		bwMD5.close();}
		catch(Exception e){e.printStackTrace();}
		System.out.println("I am gussing It stops here");
		currentGames = new File("Games_Data");
		if(currentGames.exists())
		{filesInDirectory = currentGames.list();
		// If Games_Data is still missing, GamesNow keeps its previous value.
		GamesNow = Array.getLength(filesInDirectory) - 1;}
		System.out.println("because this doesn't print out");
		// Example: 4 games before and 7 after gives the label "Added 3 Game(s)".
		int added = GamesNow - GamesThen;
		updateGame.setText("Added " + added + " Game(s)");
		}
		else
		{updateGame.setText("No New Games, Sorry!");}
		//games that were added to the ipod
		GamesOnPod = new Vector<String>();
		// GamesOnPod is reloaded before the game list is rebuilt, because each listed name is
		// marked when GamesOnPod contains it.
		File readGames = new File("Preferences"+File.separator+"Games.ipod");
		if(readGames.exists())
		{FileInputStream fis = new FileInputStream(readGames);
		ObjectInputStream ois = new ObjectInputStream(fis);
		GamesOnPod = (Vector<String>) ois.readObject();
		ois.close();}
		//games available
		File readGamesAvailible = new File("Games_Data"+File.separator+"files");
		// Both game vectors are replaced only when Games_Data/files exists; otherwise the list
		// keeps its current rows.
		if(readGamesAvailible.exists())
		{gameFiles = new Vector<String>();
		gamesVector = new Vector<String>();
		String gamesNames = null;
		BufferedReader bfGames = new BufferedReader(new FileReader(readGamesAvailible));
		while ((gamesNames = bfGames.readLine()) != null) 
		{gameFiles.add(gamesNames);
		if(GamesOnPod.contains(gamesNames)){gamesNames += "- on iPod";}
		gamesVector.add(gamesNames);}
		bfGames.close();}
		games.setListData(gamesVector);
		}
		catch(Exception e){e.printStackTrace();}
		}}).start();
		}
}
					
		 /**
		  * Runs the whole update on the calling thread, which for a button click is the Swing
		  * event thread. If an automatic run holds the lock, the click waits for it to finish.
		  */
		 public class MyUpdateListener implements ActionListener 
	{
		public void actionPerformed(ActionEvent e)
		{
	new Updater().update();
		}
		}
		
		/**
		 * Runs one full sync to every device, locking Updater.class so that a timer run and a
		 * button click never overlap.
		 */
		public class Updater
	{
	public void update()
	{
	synchronized(Updater.class){
	// The "updating" icon stays on the button until every download has finished.
	update.setIcon(new ImageIcon("data/updating.png"));
	update.repaint();
	// The order is fixed: notes, then games (which clears Notes/Games), then the index that links
	// to both, and finally the website downloads.
	iPodulator sync = new iPodulator();
	sync.syncNotes();
	sync.syncGames();
	sync.createIndex();
downloader = new DownloadURLFinalBeta();
	int k = webVector.size();
	int m = iPodVector.size();
	for(int i = 0; i < k; i++)
	{String pageTitle = webVector.get(i);
	String URL = websites.get(pageTitle); 
	for(int h = 0; h < m; h++)
	{String path1 = iPodVector.get(h).toString();
	// The crawl flag and target folder are built per device, so each site goes into Notes/<title>
	// on every device. k × m download calls are made: for example, 3 sites and 2 devices give 6
	// calls.
	String s = CheckBoxVector.get(i);
	boolean shallCrawl = Boolean.parseBoolean(s);
	path1 += File.separator+"Notes"+File.separator+pageTitle;
	
	downloader.download(URL,path1,pageTitle,shallCrawl);
	}}
	update.setIcon(new ImageIcon("data/updateall.png"));
	update.repaint();
	}
	} 
	}
	
	/**
	 * Copies a file or a whole folder tree. Folders are created as they are reached and files are
	 * copied in 1024-byte blocks. Only the last level is created by mkdir, so the target's parent
	 * must already exist, as syncGames makes sure for Games.
	 */
	public void copyDirectory(File sourceLocation , File targetLocation) throws IOException 
	{
	
	if (sourceLocation.isDirectory()) 
	{
	if (!targetLocation.exists()) {targetLocation.mkdir();}
	
	String[] children = sourceLocation.list();
	for (int i=0; i<children.length; i++)
	{copyDirectory(new File(sourceLocation, children[i]), new File(targetLocation, children[i]));}}
	
	else {
	
	InputStream in = new FileInputStream(sourceLocation);
	OutputStream out = new FileOutputStream(targetLocation);
	
	byte[] buf = new byte[1024];
	int len;
	while ((len = in.read(buf)) > 0) {out.write(buf, 0, len);}
	in.close();
	out.close();}
	
	}
     /**
      * Maps each combo label to milliseconds; read() fills it, and "Never" is left out.
      */
     public static HashMap<String,Integer> updateMap = new HashMap<String,Integer>();
////this reads your info from last time
	public void read()
	{
	// check if the preferences folder exists, if not it makes it and you wont see an error later on
	File preferences = new File("Preferences");
	// Creates Preferences first, because the ad downloads below and every later save write into
	// it.
	if(!preferences.exists())
	{preferences.mkdir();}
	// downloads ad pictures to preferences folder
	try 
		{
	// Downloads the startup ad pair with the same steps as an updateAds cycle, but into ad1.gif
	// and ad2.gif, which gui() shows first. A failure skips only this block and leaves Ad1URL and
	// Ad2URL unset.
	File dir = new File("Preferences"+File.separator+"ad1.gif");
	int b = (int) (Math.random() * 6);
	URL url = new URL("http://updates.example/ads/"+b+".gif");
	OutputStream outputStream = new BufferedOutputStream(new FileOutputStream(dir));
	URLConnection urlConnection = url.openConnection();
	InputStream inputStream = urlConnection.getInputStream();
	byte[] buffer = new byte[1024];
	int i;
	while ((i = inputStream.read(buffer)) != -1) 
		{outputStream.write(buffer, 0, i);}
	inputStream.close();
	outputStream.close();
	InputStream inputStream2 = new URL("http://updates.example/ads/"+b+".txt").openStream();
	String URL1 = "";
	InputStreamReader streamReader = new 	InputStreamReader(new BufferedInputStream(inputStream2));
	 buf = new char[4000];
	 int l;
	 	  while ((l = streamReader.read(buf)) > 0)
	    {
  	    String str = new String(buf, 0, l);
  	    URL1 += str;
  	    }
	streamReader.close();
Ad1URL = URL1;//link opened when ad 1 is clicked
File dir2 = new File("Preferences"+File.separator+"ad2.gif");
int c = (int) (Math.random() * 6);
while(b == c){c = (int) (Math.random() * 6);}
URL url2 = new URL("http://updates.example/ads/"+c+".gif");
OutputStream outputStream2 = new BufferedOutputStream(new FileOutputStream(dir2));
URLConnection urlConnection2 = url2.openConnection();
InputStream inputStream3 = urlConnection2.getInputStream();
int i2;
while ((i2 = inputStream3.read(buffer)) != -1) 
{outputStream2.write(buffer, 0, i2);}
inputStream3.close();
outputStream2.close();
//Ad 2
InputStream inputStream4 = new URL("http://updates.example/ads/"+c+".txt").openStream();
String URL2 = "";
InputStreamReader streamReader2 = new 	InputStreamReader(new BufferedInputStream(inputStream4));
buf = new char[4000];
	 	  while ((l = streamReader2.read(buf)) > 0)
	    {
  	    String str = new String(buf, 0, l);
  	    URL2 += str;
  	    }
		streamReader2.close();
Ad2URL = URL2;//link opened when ad 2 is clicked

		}catch(Exception e){e.printStackTrace();}
	
		
	
	 //games that were added to the ipod
	 try
	 {File readGames = new File("Preferences"+File.separator+"Games.ipod");
	 // The chosen games are read before the available list, so that the list below can mark each
	 // chosen name.
	 if(readGames.exists()){
	 FileInputStream fis = new FileInputStream(readGames);
	 ObjectInputStream ois = new ObjectInputStream(fis);
	 GamesOnPod = (Vector<String>) ois.readObject();
	 ois.close();}}
	 catch(Exception e){e.printStackTrace();}
	
	 //games available
	 try
	 {File readGamesAvailible = new File("Games_Data"+File.separator+"files");
	 if(readGamesAvailible.exists())
	 {String gamesNames = null;
	 BufferedReader bfGames= new BufferedReader(new FileReader(readGamesAvailible));
	 while ((gamesNames = bfGames.readLine()) != null) 
	 {gameFiles.add(gamesNames);
	 // Example: if "Snake" is in GamesOnPod, gameFiles gets "Snake" and gamesVector gets "Snake-
	 // on iPod".
	 if(GamesOnPod.contains(gamesNames)){gamesNames += "- on iPod";}
	  gamesVector.add(gamesNames);}
	  bfGames.close();}}
	 catch(Exception e){e.printStackTrace();}
	
	
	 //full Notes
	 try
	 {File readNotes = new File("Preferences"+File.separator+"Notes.ipod");
	 if(readNotes.exists())
	 {FileInputStream fis = new FileInputStream(readNotes);
	  ObjectInputStream ois = new ObjectInputStream(fis);
	  // Read in the order the note listeners write: names first, then bodies.
	  NoteNames = (Vector<String>) ois.readObject();
	  NotesVector = (Vector<String>) ois.readObject();
	  ois.close();}}
	 catch(Exception e){e.printStackTrace();}
	 
	 
	 //websites
	 try
	 {File readWebP = new File("Preferences"+File.separator+"Websites.web");
	 if(readWebP.exists())
	 {FileInputStream fis = new FileInputStream(readWebP);
	  ObjectInputStream ois = new ObjectInputStream(fis);
	  // Same order as MyAddAddListener and MyRemoveListener write: list, then map, then flags.
	  webVector = (Vector<String>) ois.readObject();
	  websites = (HashMap<String,String>) ois.readObject();
	  CheckBoxVector = (Vector<String>) ois.readObject();
	  ois.close();}}
	 catch(Exception e){e.printStackTrace();}
	 
	 //position of the update time in the list
	 try
	 {File positionFile = new File("Preferences"+File.separator+"Position.ipod");
	 if(positionFile.exists())
	 {BufferedReader bfPosition = new BufferedReader(new FileReader(positionFile));
	 // Position.ipod holds the combo index as a single line of text.
	 position = Integer.parseInt(bfPosition.readLine());
	 bfPosition.close();}}
	 catch(Exception e){e.printStackTrace();}
	 
	 try{
	 File updateTimeFile = new File("Preferences"+File.separator+"UpdateTime.ipod");
    	 if(updateTimeFile.exists())
   	 {
   	 	 	FileInputStream fis = new FileInputStream(updateTimeFile);
	  	ObjectInputStream ois = new ObjectInputStream(fis);
	  	// Read in the order MyListListener writes: Integer interval, then Boolean flag.
	  	threadTime = ((Integer) ois.readObject()).intValue();
	  	NOTnever = ((Boolean) ois.readObject()).booleanValue();	
	  	ois.close();
  	 }
  	 String[] sequence= { "5 Minutes", "30 Minutes","60 Minutes","Never"};//times in list
	 // The combo box is created here and not in gui(), which relies on it. If something earlier in
	 // this try throws, such as an unreadable UpdateTime.ipod, it is not created.
	 updateTimes = new JComboBox(sequence);
	 updateMap.put("5 Minutes",		5*60*1000);
	 updateMap.put("30 Minutes",	30*60*1000);
	 updateMap.put("60 Minutes",	60*60*1000);
	// The saved position is applied only when UpdateTime.ipod exists. No listener is attached yet,
	// so this selection does not write anything back.
	if(new File("Preferences"+File.separator+"UpdateTime.ipod").isFile())
	{updateTimes.setSelectedIndex(position); }
	 	}
	 catch(Exception e)
  	 {e.printStackTrace();}
	

 	try
 	{
 	// Paths and labels come from two line-per-entry files that must stay the same length, since
 	// removal works by the same index in both vectors.
 	File ipods = new File("Preferences"+File.separator+"iPods.ipod");
	 if(ipods.exists())
	 {
	 	String iPodPath= null;
	 	BufferedReader bfipods= new BufferedReader(new FileReader(ipods));
	 	while ((iPodPath = bfipods.readLine()) != null) 
		 {
		 ipodTempRead = new File(iPodPath);
	 	iPodVector.add(ipodTempRead);
	 	}
	  	bfipods.close();
	  	
	  	}
	  	File ipodNames = new File("Preferences"+File.separator+"iPodNames.ipod");
	 if(ipodNames.exists())
	{String iPodName = null;
	 BufferedReader bfipodsNames= new BufferedReader(new FileReader(ipodNames));
	 while ((iPodName = bfipodsNames.readLine()) != null) 
	 { iPodVectorNames.add(iPodName);}
	bfipodsNames.close();
	}
	 }
	 catch(Exception e)
	 {e.printStackTrace();}
	
	}		
	
		
		/**
		 * Reads a whole file into an array sized from File.length(). It loops because read may
		 * return fewer bytes than requested, and it throws if the stream ends before the array is
		 * full. The stream is closed only when the read succeeds.
		 */
		public static byte[] getBytesFromFile(File file) throws IOException {
    InputStream is = new FileInputStream(file);

    // Get the size of the file
    long length = file.length();

    // Create the byte array to hold the data
    byte[] bytes = new byte[(int)length];

    // Read in the bytes
    int offset = 0;
    int numRead = 0;
    while (offset < bytes.length
           && (numRead=is.read(bytes, offset, bytes.length-offset)) >= 0) {
        offset += numRead;
    }

    // Ensure all the bytes have been read in
    if (offset < bytes.length) {
        throw new IOException("Could not completely read file "+file.getName());
    }

    // Close the input stream and return bytes
    is.close();
    return bytes;
}

}
