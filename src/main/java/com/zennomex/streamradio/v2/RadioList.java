/*
 * Wires a tap handler to each station row and adds the rows to the table in list order. A tap
 * copies the station's name and location into the two labels and plays its URL. Playback goes
 * through one static player shared by every instance, so each new tap releases the previous stream
 * before the next one is prepared in the background and started once it is ready.
 */
package com.zennomex.streamradio.v2;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Puts one row per station into the radio screen's table. A tap on a row shows that station and
 * plays its stream.
 */
public class RadioList {

    // The app has one player: choosing another station stops the stream that was playing.
    private static MediaPlayer player;

    /**
     * Rows are added in this order, so element 0 becomes the table's top row.
     */
    private ArrayList<RadioListElement> radioArray;
    private TableLayout UIRadioList;


    public RadioList( Context context, ArrayList<RadioListElement> radioArray, TableLayout UIRadioList ) {
        this.radioArray = radioArray;
        this.UIRadioList = UIRadioList;
    }


    public void addRadioStations( final TextView radioListName, final TextView radioListLocation ) {
        for ( final RadioListElement element : radioArray ) {
            element.setOnClickListener( new View.OnClickListener() {
                @Override
                public void onClick( View view ) {
                    radioListName.setText( element.getName() );
                    radioListLocation.setText( element.getLocation() );
                    play( element.getURL() );
                }
            } );
            UIRadioList.addView( element );
        }
    }


    private void play( String URL ) {
        // Releasing first frees the old player and moves it to its end state, so at most one
        // stream plays at a time.
        if ( player != null )
            player.release();

        player = new MediaPlayer();
        try {
            player.setAudioStreamType( AudioManager.STREAM_MUSIC );
            player.setDataSource( URL );
            player.setOnPreparedListener( new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared( MediaPlayer mediaPlayer ) {
                    mediaPlayer.start();
                }
            } );
            // prepareAsync returns at once and start runs later in the prepared callback. A URL
            // that makes setDataSource throw lands in the catch, and the new player stays in the
            // field without ever starting.
            player.prepareAsync();
        } catch ( Exception e ) {
            e.getMessage();
        }
    }
}
