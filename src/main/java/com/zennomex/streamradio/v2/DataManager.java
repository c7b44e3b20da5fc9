/*
 * Keeps a user's radio stations in a private app file, one station per line as name, location and
 * stream URL joined by the literal text <separator>, and builds the station table shown on the
 * radio screen. Writers take the current lines first and then reopen the file for writing, which
 * empties it, so the whole kept text is written back with the change applied. The name field acts
 * as the key: adding a name that already exists replaces that line. Exceptions are caught inside
 * each method and surface as a false return, a null list or a partly filled result.
 */
package com.zennomex.streamradio.v2;

import android.content.Context;
import android.widget.TableLayout;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class DataManager {

    /**
     * Used to open the private file and to build list elements.
     */
    private Context context;
    /**
     * Name of the file in the app's private storage; every method here reads or writes this same
     * file.
     */
    private String fileName;


    public DataManager( Context context, String fileName ) {
        this.context = context;
        this.fileName = fileName;

    }




    /**
     * When no file exists yet, the first addRadio call opens and so creates an empty file, then
     * throws on the null list inside its caught block; the following loadStoredData then returns
     * an empty list, so the second call writes the entry.
     */
    public void addNewRadio( String radioListName, String location, String URL ) {

        if ( loadStoredData() == null )
            addRadio( radioListName, location, URL, loadStoredData() );


        addRadio( radioListName, location, URL, loadStoredData() );
    }




    /**
     * oldLines must be read before this call, because opening the file truncates it. Lines whose
     * name equals radioListName are dropped and the new line is appended without a trailing
     * newline. Example: old lines "A…" and "B…", adding A gives
     * "B…\nA<separator>loc<separator>URL".
     */
    public boolean addRadio( String radioListName, String location, String URL, ArrayList<String> oldLines ) {
        boolean result = false;
        FileOutputStream fOut = null;
        
        try {
            String oldText = "";
            
            // MODE_PRIVATE replaces the file contents and keeps it readable only by this app.
            fOut = context.openFileOutput(fileName, Context.MODE_PRIVATE);
            
            for ( String line:oldLines ) {
                String[] parts = line.split( "<separator>" );
                // A matching name is left out here, which is how re-adding a station overwrites
                // it.
                if ( parts[0].equals( radioListName.toString() ) ) 
                    System.out.println( "Egyezik" );
                else 
                    oldText += line + "\n";
            }

            // No newline follows the last line, so the next reader sees no empty trailing entry.
            oldText += radioListName + "<separator>" +  location + "<separator>" +  URL;
            
            fOut.write( oldText.getBytes() );

            // Closing here lets true be returned only after the data is flushed; the finally close
            // then has no effect.
            fOut.close();

            result = true;
        } catch ( Exception e ) {
            e.getMessage();
        } finally {
            close( fOut );
        }
        return result;
    }




    /**
     * Rewrites the file without the lines whose name equals radioListName and returns true once
     * written. Every kept line except the final one gets a newline.
     */
    public boolean deleteExistingData(String  radioListName) {
        FileOutputStream fOut = null;

        try {

            ArrayList<String> oldLines = loadStoredData();
            String oldText = "";
            fOut = context.openFileOutput( fileName, Context.MODE_PRIVATE );
            
            for ( int i = 0; i < oldLines.size(); i++ ) {
                String[] part = oldLines.get(i).split( "<separator>" );
                // Lines before the last end with a newline; the last one is written bare.
                if ( !part[0].equals( radioListName ) && i < oldLines.size() - 1 )
                    oldText += oldLines.get(i) + "\n";
                else if ( !part[0].equals( radioListName ) && i == oldLines.size() - 1 )
                oldText += oldLines.get(i);
            }

            fOut.write( oldText.getBytes() );
            fOut.close();

            return true;
        } catch ( Exception e ) {
            e.getMessage();
        } finally {
            close( fOut );
        }

        return false;
    }

    

    // Returns null when the file cannot be read (e.g. it does not exist yet)
    public ArrayList<String> loadStoredData() {
        
        ArrayList<String> lineList = new ArrayList<String>();
        try {

            BufferedReader br = new BufferedReader( new InputStreamReader( context.openFileInput( fileName ) ) );
            String line;
            while ( ( line = br.readLine() ) != null ) {
                lineList.add( line );

            }
            br.close();
        } catch ( Exception e ) {
            e.getMessage();
            return null;
        }

        return lineList;
    }





    /**
     * Appends stored stations to radioList, which is not cleared, and refills userRadios with
     * their names in file order. Each element is built with the extra true flag that the built-in
     * stations do not pass.
     */
    public void loadStoredRadioStations( ArrayList<RadioListElement> radioList, ArrayList<String> userRadios ) {
        BufferedReader br = null;
        try {


            br = new BufferedReader( new InputStreamReader( context.openFileInput( fileName ) ) );
            String line;
            userRadios.clear();

            while ( ( line = br.readLine() ) != null ) 
            {
                // A line with fewer than three fields throws here; the catch ends the read,
                // keeping the stations already added.
                String[] data = line.split( "<separator>" );
                System.out.println( line );
                userRadios.add( data[0] );
                radioList.add( new RadioListElement( context, data[0], data[1], data[2], true ) );

            }
            br.close();
        } catch ( Exception e ) {
            e.getMessage();
        } finally {
            close( br );
        }
    }    


    // Closes a stream that an exception may have left open; closing twice does nothing.
    private static void close( Closeable stream ) {
        // Errors while closing are swallowed so a finally block never throws.
        try {
            // The stream is null when opening the file threw before assignment.
            if ( stream != null )
                stream.close();
        } catch ( Exception e ) {
            e.getMessage();
        }
    }



    /**
     * Builds the full station list, stored stations first and then the built-in ones, and shows it
     * in UIRadioList.
     */
    public void createRadioListForRadioScreen( TableLayout UIRadioList,
                                               ArrayList<String> userRadios, TextView radioListName, TextView radioListLocation )
    { 
        ArrayList<RadioListElement> radioArray = new ArrayList<RadioListElement>();


        // Loads through the shared instance from MainActivity rather than this object.
        MainActivity.getDataManager().loadStoredRadioStations( radioArray, userRadios );

        radioArray.add(new RadioListElement(context, "musik jam ", "Slide Screen", "http://193.34.51.130/jam"));
        radioArray.add(new RadioListElement(context, "hot 108 jamz radio dsl", "Slide Screen", "http://sc.hot108.com:4020"));
        radioArray.add(new RadioListElement(context, "181 fm ", "Slide Screen", "http://108.61.73.118:8054"));
        radioArray.add(new RadioListElement(context, "black beats fm", "Slide Screen", "http://46.165.232.56:80"));
        radioArray.add(new RadioListElement(context, "click hip hop", "Slide Screen", "http://listen.clickfm.co.il/hip.mp3"));
        radioArray.add(new RadioListElement(context, "europa plus rnb", "Slide Screen", "http://eprnb128server.streamr.ru:8061/eprnb128"));
        radioArray.add(new RadioListElement(context, "got radio hiphop", "Slide Screen", "http://206.217.213.235:8140"));
        radioArray.add(new RadioListElement(context, "herrmerkt dsl", "Slide Screen", "http://stream1.laut.fm:80/herrmerktradio"));
        radioArray.add(new RadioListElement(context, "hot 97.1 fm kingstown", "Slide Screen", "http://s4.nexuscast.com:8036"));
        radioArray.add(new RadioListElement(context, "i love the battle", "Slide Screen", "http://85.25.237.199/iloveradio3.mp3"));
        radioArray.add(new RadioListElement(context, "jam fm new music radio", "Slide Screen", "http://stream.jam.fm/jamfm nmr/mp3 128/surfmusik/"));
        radioArray.add(new RadioListElement(context, "power radio hiphop", "Slide Screen", "http://208.77.21.15:10610"));
        radioArray.add(new RadioListElement(context, "radio central hip hip", "Slide Screen", "http://sp5128.mp3.green.ch"));
        radioArray.add(new RadioListElement(context, "radio hip hop", "Slide Screen", "http://traditionalhiphop.zapto.org:7500"));
        radioArray.add(new RadioListElement(context, "bang radio", "Slide Screen", "http://icecast.commedia.org.uk:8000/bangradio.mp3"));
        radioArray.add(new RadioListElement(context, "black music radio dsl", "Slide Screen", "http://176.9.11.83:8002/bmradio"));
        radioArray.add(new RadioListElement(context, "breakz fm", "Slide Screen", "http://46.4.121.133:8000"));
        radioArray.add(new RadioListElement(context, "181 fm the beat", "Slide Screen", "http://108.61.73.119:8054"));
        radioArray.add(new RadioListElement(context, "capricorn fm", "Slide Screen", "http://216.246.37.52:8034"));
        radioArray.add(new RadioListElement(context, "kiss fm", "Slide Screen", "http://95.141.29.20/kissfm_128"));
        radioArray.add(new RadioListElement(context, "fm magic 104.5", "Slide Screen", "http://ice6.securenetsystems.net:80/KMGC"));
        radioArray.add(new RadioListElement(context, "one love hip hop", "Slide Screen", "http://listen.radionomy.com/one love hip hop radio"));
        radioArray.add(new RadioListElement(context, "powerhitz dsl", "Slide Screen", "http://powerhitz.powerhitz.com:5000"));
        radioArray.add(new RadioListElement(context, "qmr urban", "Slide Screen", "http://78.129.146.97:7042/stream3"));
        radioArray.add(new RadioListElement(context, "seneweb radio", "Slide Screen", "http://webcast.seneweb.com:8000"));
        radioArray.add(new RadioListElement(context, "shoutedfm black", "Slide Screen", "http://black.mthn.net:8300"));
        radioArray.add(new RadioListElement(context, "181 fm trinity hiphop", "Slide Screen", "http://www.181.fm/asx.php?station=181 trinityhiphop&style=&description=Trinity%20HipHop"));

        


        // Clearing the table first keeps repeated calls from stacking duplicate rows.
        UIRadioList.removeAllViews();
        RadioList radioList = new RadioList( context, radioArray, UIRadioList);
        // RadioList turns each element into a table row, using the two text views for the chosen
        // station's name and location.
        radioList.addRadioStations( radioListName, radioListLocation );
    }     
}
