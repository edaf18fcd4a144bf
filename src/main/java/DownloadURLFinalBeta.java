/*
 * Downloads a web page through a remote conversion script and saves the converted text as a chain
 * of numbered page files, each ending with a "read next page" link to the next one. In deep mode
 * it first reads the whole converted text, downloads every absolute href target into its own
 * numbered folder under Links with a fresh non-deep instance, and rewrites each href to point
 * there. It then splits the text into pages of about 3900 characters, moving page breaks so that
 * hyperlink anchors are not cut in half. All working state lives in instance fields, which
 * download resets at its end so the same instance can be called again.
 */
import java.io.BufferedWriter;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DownloadURLFinalBeta {

	/**
	 * Holds the page file that is currently open, so the next loop pass can append the link to the
	 * following page before closing it.
	 */
	BufferedWriter writer;
	InputStreamReader reader;
	File file;

	String webFile;
	String feed = "feed";
	String temploc;
	String filename;
	int urllength;


	char[] buf = new char[4000];	// Buffer for reading the converted page
	char[] buf1 = new char[4000];	// Text that is put into each page
		String REGEX = "(?i)href=\".+?\"";						// Regex for the tag for hyperlinks
		String BigREGEX = "(?i)<a.+?>.+?</a>";					// Regex for the tag + text for hyperlinks
		String conversionURL;									// the URL of the conversion script
		String Dump;
				
		int linkstoChangeSize;							// Number of links to change
	
		URL host;
		int len;				// Used for buffers

		boolean proto = true;

	// Downloads the converted page of the URL (get) into numbered files in the folder (where).
	// When deep, every linked page is downloaded into its own folder under Links and the links point there.
	public void download(String get, String where, String filename, boolean deep){

		this.filename = filename;
		file = new File(where);
		try{
			file.mkdir();				// Makes the folder destination so we can put files in it

		}catch (Exception e){
			e.printStackTrace();
		}
		
		this.webFile = get;

		if(this.webFile.startsWith(feed)){
			urllength = this.webFile.length();
			String urlfixer = this.webFile.substring(4,urllength);
			this.webFile = "http" + urlfixer;
		} 
		if(deep){
			ArrayList<Integer> replace = new ArrayList<Integer>();
			Anchor = new ArrayList<Integer>();
			
			File temp = new File(where + File.separator + "Links" + File.separator );
			temp.mkdir();

			conversionURL = "http://www.convert.example/ipodulator/bookconvertbetaSPIDER.php?filename="+java.net.URLEncoder.encode(this.webFile, java.nio.charset.StandardCharsets.UTF_8);

			try{
				temploc =  file.toString();
				temploc = temploc + File.separator +  filename;
			}
			catch (Exception e){
				e.printStackTrace();
			}
			// The whole converted text is read into INPUT before any parsing; if the read fails,
			// nothingLeft is set so the paging loop below never runs.
			try(InputStream input = new java.net.URL(conversionURL).openStream()){

				reader = new InputStreamReader(input);

				while ((len = reader.read(buf)) > 0)
				{
					String s2 = new String(buf, 0, len);
					INPUT = INPUT + s2;
				}
				reader.close();

			}catch (Exception ex){
				ex.printStackTrace();
				nothingLeft = true;
			}

			System.out.println("i got to just before we take out new lines");

			// Newlines become spaces, and then any tag made of "<", one character and "p>", such
			// as "</p>", becomes a newline.
			INPUT = java.util.regex.Pattern.compile("\n").matcher(INPUT).replaceAll(" ");
			INPUT = java.util.regex.Pattern.compile("(?i)<.{1}?p>").matcher(INPUT).replaceAll("\n");  

			try {

				int number = 1;
				p = Pattern.compile(REGEX);
				m = p.matcher(INPUT);


				while (m.find()){
					numberforSpiderFile++;

					int hrefStart = m.start();
					int hrefEnd = m.end();

					if(hrefEnd > INPUT.length()) System.out.println("Error is on it's way!");
					String url = INPUT.substring(hrefStart+6, hrefEnd - 1); 

					// Only values the URL constructor accepts as absolute URLs are followed;
					// relative ones throw MalformedURLException and keep their text. The folder
					// counter still advances for them, so folder numbers follow match order with
					// gaps.
					try {
						new URL(url);
						proto = true;
					} catch (MalformedURLException ex) {
						proto = false;
					} catch (Exception ex) {
						ex.printStackTrace();
					}


					if(proto){

				
					System.out.println(url);
					
					System.out.println("1");
					String s = where + File.separator + "Links" + File.separator  + numberforSpiderFile;
					
					System.out.println("2");
					
					// A new instance keeps the child download from overwriting this one's fields,
					// and passing false stops the recursion after one level.
					DownloadURLFinalBeta spidering = new DownloadURLFinalBeta();
					System.out.println("3");
					spidering.download(url,s, "file", false);
					
					// Each followed link is stored as a triple of href-value start, href-value end
					// and folder number.
					replace.add(hrefStart+6);
					replace.add(hrefEnd-1);
					replace.add(numberforSpiderFile);
					
					
					}

					System.out.println("5");
					
				}	//end while

				System.out.println("6");

				linkstoChangeSize = replace.size()/3;

				for (int i = 0; i < linkstoChangeSize; i++){
					System.out.println("12");
					beginLength = INPUT.length();
					System.out.println("13");

					int linkStart = replace.get(pos);
					System.out.println("14");

					pos++;
					int linkEnd = replace.get(pos);
					System.out.println("15");

					pos++;
					tempNum = replace.get(pos);
					System.out.println("16");
				
					String INPUTBegin = INPUT.substring(0,linkStart);
					System.out.println("17");

					// The URL text is replaced by "Links" plus the folder number; for a
					// 10-character URL replaced by "Links/3" the text shrinks and LengthDifference
					// is -3.
					INPUT = INPUTBegin + "Links" + File.separator  + tempNum + INPUT.substring(linkEnd,INPUT.length());
					pos++;
					endLength = INPUT.length();
					LengthDifference = endLength - beginLength;
					System.out.println("7");

					// Shift the stored positions of the later links by the change in length
					for (int move = 0; move < linkstoChangeSize; move++){

						int pos_iterate = (3*move);
						System.out.println("8");
						int otherStart = replace.get(pos_iterate);
						System.out.println("9");
						// Only links after the edited one move, so earlier stored offsets stay
						// valid.
						if(otherStart > linkStart){
							int movedStart = (otherStart + LengthDifference);
							int end_iterate = pos_iterate +1 ;
							int otherEnd = replace.get(end_iterate);
							System.out.println("10");
							int movedEnd = (otherEnd + LengthDifference);
							System.out.println("11");
							replace.set(pos_iterate, movedStart);
							replace.set(end_iterate, movedEnd);
						}

					}

				} 	
				
				System.out.println("--------------------");
				
				// Anchors are found on the rewritten text so their offsets match what is paged
				// below.
				Matcher n = Pattern.compile(BigREGEX).matcher(INPUT);
				
				while(n.find()){
					
					int anchorStart = n.start();
					int anchorEnd = n.end();
					
					
					
					anchorDif = anchorEnd-anchorStart;
					// An anchor longer than 3900 characters could never fit on one page, so it is
					// not protected from a break.
					if(anchorDif > 3900) continue;
					
					Anchor.add(anchorStart);
					Anchor.add(anchorEnd);
					
					
					System.out.println("found one!!");
					System.out.println(INPUT.substring(anchorStart, anchorEnd));
					System.out.println(anchorDif);
				
				}
				
				System.out.println("--------------------");
				
				int length = INPUT.length();
				
				System.out.println("here comes the big text!\n"+INPUT);
				
				while(!nothingLeft){
					
					// A page takes at most 3900 characters, or whatever remains.
					if ((length - dumpPos) > 3900){ 
						dumpPosEnd = dumpPos + 3900; 
					}//END IF
					else{int remaining = length - dumpPos;
					dumpPosEnd = dumpPos + remaining;	
					}
					


					int AnchorSize = Anchor.size()/2;
					
					System.out.println("AchnorSize is" + AnchorSize);
					
					for(int i = 0; i < AnchorSize; i++){
						
						int anchorStart = Anchor.get(AnchorPos);
						
						AnchorPos++;
						
						int anchorEnd = Anchor.get(AnchorPos);
						
						int anchorLength =  (anchorEnd - anchorStart);
						
						System.out.println(anchorLength);
						
						// When an anchor straddles the break, a short one (at most 100) pulls the
						// break to its end, and a long one pushes the break back to its start.
						// With dumpPos 0 and a break at 3900, an anchor at 3880..3950 ends the
						// page at 3950, while one at 3850..4000 ends it at 3850.
						if( (dumpPos <= anchorStart) && (anchorStart <= dumpPosEnd) && ( dumpPosEnd < anchorEnd)){
							
							if(anchorLength > 100){ 
								
								dumpPosEnd = anchorStart;
								break;
							}
							else{  
								
								dumpPosEnd = anchorEnd;
							}
						}//END IF

						AnchorPos++;
						
					}//END FOR
					
					// Resets the scan so the next page checks anchors from the first pair.
					AnchorPos = 0;
				



					System.out.println("i am guessing we are crashing here");
					
					INPUT.getChars(dumpPos, dumpPosEnd, buf1, 0);
					
					System.out.println("because this never printed out");
					
					len = dumpPosEnd - dumpPos;
					
					

					// Before a new page is opened, the previous page gets a link to it and is
					// closed; the first page gets none.
					if (number > 1) {
						writer.write("<p><a href=\""
								+ this.filename
								+ number
								+ "\">"
								+ "read next page of " + this.filename
								+ "</a>");
						writer.flush();
						writer.close();
					}

					// Pages are named filename1, filename2 and so on in the target folder,
					// matching the link text written above.
					String pageName = where + File.separator + this.filename  + number;	//Filenames in a series

					File page = new File(pageName);
					page.createNewFile();					
					System.out.println(page);
					System.out.println("are we writing the main website?");
					writer = new BufferedWriter(new java.io.FileWriter(page));

					for(int i = 0; i < len; i++){
						writer.write(buf1[i]);
						writer.flush();

					}			


					number++;

					dumpPos = dumpPosEnd;
					// The loop ends once the break reaches the end of the text.
					if(dumpPos == length) nothingLeft = true;

				}// End While
				if(writer != null) writer.close();


				
				
			}catch (Exception ex){
				ex.printStackTrace();

			}
		}//Spider End
		else
		{
			conversionURL = "http://www.convert.example/ipodulator/bookconvertbeta2.php?filename="+java.net.URLEncoder.encode(this.webFile, java.nio.charset.StandardCharsets.UTF_8);			//This link passes the ULR into the conversion program
			try{
				temploc =  file.toString();
				temploc = temploc + File.separator +  filename;
			}
			catch (Exception e){
				e.printStackTrace();
			}

			try(InputStream input = new java.net.URL(conversionURL).openStream()){

				reader = new InputStreamReader(input);
				int number2 =1;

				// In this mode each read becomes its own page. Replacing a newline with a space
				// keeps the length and replacing a four-character tag with a newline shortens it,
				// so s2 always fits back into buf1.
				while ((len = reader.read(buf1)) > 0){					// This will put a small amount (length of array) int a textfile that is put into the i list so that we can append it

					String s2 = new String(buf1, 0, len);
					s2 = java.util.regex.Pattern.compile("\n").matcher(s2).replaceAll(" ");
					s2 = java.util.regex.Pattern.compile("(?i)<.{1}?p>").matcher(s2).replaceAll("\n");
					s2.getChars(0, s2.length(), buf1, 0);
					len = s2.length();


					if (number2 > 1) {
						writer.write( "<p><a href=\""
								+ this.filename
								+ number2
								+ "\">"
								+ "read next page of " + this.filename
								+ "</a>");
						writer.flush();
						writer.close();
					}


					// temploc is the folder plus filename, so pages become filename1, filename2,
					// and so on.
					String s1 = temploc + number2;

					file = new File(s1);
					file.createNewFile();	
					writer = new BufferedWriter(new java.io.FileWriter(file));
					for(int i = 0; i < len; i++){
						writer.write(buf1[i]);
						writer.flush();

					}
					number2++;
					System.out.println("made a file");

				}//End while
				System.out.println("made a folder");
				reader.close();
				if(writer != null) writer.close();

			}catch (Exception ex){
				ex.printStackTrace();
			}		

		}//End normal else


		System.out.println("over and out!");

		// Resetting the shared fields lets a later call on this instance start fresh; Anchor is
		// rebuilt in the deep branch.
		dumpPos = 0;
		dumpPosEnd = 0;
		numberforSpiderFile = 0;
		AnchorPos = 0;
		linkstoChangeSize = 0;
		nothingLeft = false;
		proto = true;
		beginLength = 0;
		tempNum = 0;
		pos = 0;
		endLength = 0;
		LengthDifference = 0;
		Anchor = null;

		INPUT = "";

	} // Main End

	int dumpPos; //Beginning of text to watch for where to start the next page
	int dumpPosEnd; // End of text where to stop for the next page
	int numberforSpiderFile=0; //number for the folder of each link
	int AnchorPos = 0; //Position in the anchor list
	
	
	boolean nothingLeft = false;

	/**
	 * Accumulates the full converted text in deep mode, so it must be empty at the start of each
	 * call.
	 */
	String INPUT = "";
	int CharsLeft;


	int anchorDif;
	int beginLength, tempNum, pos , endLength, LengthDifference;

	java.util.regex.Pattern p;
	java.util.regex.Matcher m;
	
	String AnchorSubBegin, AnchorSubEnd;
	
	/**
	 * Flat list of anchor start and end offsets, read in pairs by the paging loop.
	 */
	ArrayList<Integer> Anchor;



}
