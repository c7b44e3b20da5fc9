package com.zennomex.streamradio.v2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.Looper;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.mivaren.hiphopmusics.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith( RobolectricTestRunner.class )
public class MainActivityTest {

    private MainActivity activity;
    private DataManager dataManager;

    @Before
    public void start() {
        // setup runs the activity through create, so the static DataManager is the one built for
        // this activity.
        activity = Robolectric.buildActivity( MainActivity.class ).setup().get();
        dataManager = MainActivity.getDataManager();
    }

    private static String url( String name ) {
        return "http://127.0.0.1/" + name;
    }

    private static String line( String name ) {
        return name + "<separator>" + name.toUpperCase() + "<separator>" + url( name );
    }

    private void add( String... names ) {
        for ( String name : names )
            dataManager.addNewRadio( name, name.toUpperCase(), url( name ) );
    }

    private TableLayout table() {
        return activity.findViewById( R.id.radioList );
    }

    private TextView cell( int row, int column ) {
        return (TextView) ( (TableRow) table().getChildAt( row ) ).getChildAt( column );
    }

    private String shown( int id ) {
        return ( (TextView) activity.findViewById( id ) ).getText().toString();
    }

    private ArrayList<String> rebuild() {
        ArrayList<String> names = new ArrayList<String>();
        dataManager.createRadioListForRadioScreen( table(), names,
                activity.findViewById( R.id.radioListName ), activity.findViewById( R.id.radioListLocation ) );
        return names;
    }

    // Streams on the user file that are still open, seen through this process's descriptors.
    private int openHandles() throws IOException {
        // Canonical paths let the descriptor links under /proc/self/fd match the file. The count
        // covers every descriptor in the process.
        String path = activity.getFileStreamPath( "user_radios.txt" ).getCanonicalPath();
        int count = 0;
        for ( File fd : new File( "/proc/self/fd" ).listFiles() )
            if ( fd.getCanonicalPath().equals( path ) )
                count++;
        return count;
    }

    @Test
    public void startShowsBuiltInStations() {
        // Nothing is stored at start, so all 27 rows are built-ins and every one shows the same
        // location text.
        assertEquals( 27, table().getChildCount() );
        assertEquals( "musik jam ", cell( 0, 0 ).getText().toString() );
        assertEquals( "181 fm trinity hiphop", cell( 26, 0 ).getText().toString() );
        for ( int i = 0; i < 27; i++ )
            assertEquals( "Slide Screen", cell( i, 1 ).getText().toString() );
    }

    @Test
    public void addNewRadioStoresStations() throws IOException {
        // An empty store loads as null. Two adds then give one line each in insertion order and
        // leave no stream open.
        assertNull( dataManager.loadStoredData() );
        add( "a", "b" );
        assertEquals( 0, openHandles() );
        assertEquals( Arrays.asList( line( "a" ), line( "b" ) ), dataManager.loadStoredData() );
    }

    @Test
    public void addingUnderStoredNameReplacesEntry() {
        add( "a", "b" );
        // Adding a stored name again drops its old line and appends the new one, so a moves behind
        // b.
        dataManager.addNewRadio( "a", "Z", url( "z" ) );
        assertEquals( Arrays.asList( line( "b" ), "a<separator>Z<separator>" + url( "z" ) ), dataManager.loadStoredData() );
    }

    @Test
    public void deleteRemovesOnlyNamedStation() throws IOException {
        // Deleting from an empty store returns false. Deleting a name returns true and keeps the
        // remaining lines in order, whether the entry was in the middle or last.
        assertFalse( dataManager.deleteExistingData( "a" ) );
        assertEquals( 0, openHandles() );
        add( "a", "b", "c" );
        assertTrue( dataManager.deleteExistingData( "b" ) );
        assertEquals( Arrays.asList( line( "a" ), line( "c" ) ), dataManager.loadStoredData() );
        assertTrue( dataManager.deleteExistingData( "c" ) );
        assertEquals( Arrays.asList( line( "a" ) ), dataManager.loadStoredData() );
    }

    @Test
    public void rebuildShowsStoredStationsFirst() throws IOException {
        add( "a", "b" );
        // Stored stations come first: 2 + 27 = 29 rows, with b in row 1 and the first built-in in
        // row 2.
        assertEquals( Arrays.asList( "a", "b" ), rebuild() );
        assertEquals( 29, table().getChildCount() );
        assertEquals( "b", cell( 1, 0 ).getText().toString() );
        assertEquals( "musik jam ", cell( 2, 0 ).getText().toString() );

        // After this call the names are a and bad, but there are 28 rows (1 + 27). So the line
        // without separators adds a name but no row, and c appears in neither.
        dataManager.addRadio( "c", "C", url( "c" ), new ArrayList<String>( Arrays.asList( line( "a" ), "bad" ) ) );
        assertEquals( Arrays.asList( "a", "bad" ), rebuild() );
        assertEquals( 0, openHandles() );
        assertEquals( 28, table().getChildCount() );
        assertEquals( "musik jam ", cell( 1, 0 ).getText().toString() );
    }

    @Test
    public void tappingStationsShowsAndPlaysThem() {
        final ArrayList<MediaPlayer> players = new ArrayList<MediaPlayer>();
        // Records every player in creation order, so players.get(row) is the one created by that
        // row's tap.
        ShadowMediaPlayer.setCreateListener( ( player, shadow ) -> players.add( player ) );
        for ( String name : new String[] { "a", "b" } )
            ShadowMediaPlayer.addMediaInfo( DataSource.toDataSource( url( name ) ), new ShadowMediaPlayer.MediaInfo() );
        // setDataSource throws for c's URL, so its tap still sets the labels but its player never
        // starts.
        ShadowMediaPlayer.addException( DataSource.toDataSource( url( "c" ) ), new IOException() );
        add( "a", "b", "c" );
        // Recreating the activity puts the three stored stations in rows 0 to 2.
        start();

        for ( int row = 0; row < 3; row++ ) {
            table().getChildAt( row ).performClick();
            // Idling the main looper delivers the prepared callback that starts the player.
            shadowOf( Looper.getMainLooper() ).idle();
            String name = cell( row, 0 ).getText().toString();
            assertEquals( name, shown( R.id.radioListName ) );
            assertEquals( name.toUpperCase(), shown( R.id.radioListLocation ) );
            if ( row < 2 ) {
                assertEquals( DataSource.toDataSource( url( name ) ), shadowOf( players.get( row ) ).getDataSource() );
                assertEquals( State.STARTED, shadowOf( players.get( row ) ).getState() );
            }
            // Each later tap releases the previous player, including b's when c is tapped.
            if ( row > 0 )
                assertEquals( State.END, shadowOf( players.get( row - 1 ) ).getState() );
        }
    }
}
