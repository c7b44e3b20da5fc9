/*
 * Builds a table row with two text cells, name then location, and keeps the name, location and URL
 * so the tap handler can read them back. The four-argument constructor passes false for the flag
 * to the five-argument one, which does all the work.
 */
package com.zennomex.streamradio.v2;

import android.content.Context;
import android.widget.TableRow;
import android.widget.TextView;

/**
 * One station, shown as a row with its name and location. The five-argument form marks a user
 * station stored by DataManager; the built-in stations are left unmarked.
 */
public class RadioListElement extends TableRow {

    private String name;
    private String location;
    private String URL;
    private boolean userRadio;


    public RadioListElement( Context context, String name, String location, String URL ) {
        this( context, name, location, URL, false );
    }


    public RadioListElement( Context context, String name, String location, String URL, boolean userRadio ) {
        super( context );
        this.name = name;
        this.location = location;
        this.URL = URL;
        this.userRadio = userRadio;

        // Cell order is fixed: child 0 is the name and child 1 the location, and readers fetch
        // cells by that index.
        for ( String text : new String[] { name, location } ) {
            TextView view = new TextView( context );
            view.setText( text );
            view.setPadding( 8, 8, 8, 8 );
            addView( view );
        }
    }


    public String getName() {
        return name;
    }


    public String getLocation() {
        return location;
    }


    public String getURL() {
        return URL;
    }
}
