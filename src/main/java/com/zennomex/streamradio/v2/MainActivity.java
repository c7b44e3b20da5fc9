/*
 * Inflates the main layout, then builds the shared DataManager over the user file and has it fill
 * the station table, the two labels and an empty list that receives the stored station names.
 */
package com.zennomex.streamradio.v2;

import android.app.Activity;
import android.os.Bundle;

import com.mivaren.hiphopmusics.R;

import java.util.ArrayList;

/**
 * The app's start: shows the radio screen built from the user's stored stations and the built-in ones.
 */
public class MainActivity extends Activity {

    /**
     * Static, so getDataManager returns null until the first onCreate and afterwards the instance
     * from the latest onCreate.
     */
    private static DataManager dataManager;
    private ArrayList<String> userRadios = new ArrayList<String>();


    public static DataManager getDataManager() {
        return dataManager;
    }


    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_main );

        dataManager = new DataManager( this, "user_radios.txt" );
        dataManager.createRadioListForRadioScreen( findViewById( R.id.radioList ), userRadios,
                findViewById( R.id.radioListName ), findViewById( R.id.radioListLocation ) );
    }
}
