/*
 * Plays looping MIDI background music through one static Player shared by all methods.
 * playIfEnabled returns early when the first settings entry is 0. Otherwise it releases any
 * current player, builds a new one for track 0 with loadTrack, and starts it with startPlayback,
 * which realizes, prefetches, sets volume 100 and loops without end. Creation and start errors are
 * swallowed, so player can be null afterwards.
 */
package pritalix;

import java.io.IOException;

import javax.microedition.media.Controllable;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

public class BgmPlayer {

    public static int currentTrack;
    static String[] trackNames = new String[] {"title",};
    public static boolean stopped;
    static Player player;

    public static void loadTrack( int index )
    {
        String filePath = "";
        String contentType = "";

        // Index 0 gives "/sound/title.mid"; an index outside trackNames throws
        // ArrayIndexOutOfBoundsException before currentTrack or player change.
        filePath = "/sound/" + trackNames[ index ] + ".mid";
        contentType = "audio/midi";

        currentTrack = index;
        // Cleared first so a failed createPlayer leaves player null rather than the old instance.
        player = null;

        try
        {
            player = Manager.createPlayer( PritaLix1.instance.getClass().getResourceAsStream( filePath ), contentType );
        }
        catch( MediaException _ex )
        {
        }
        catch( IOException _ex )
        {
        }
    }

    /**
     * Same teardown as releasePlayer but also marks stopped; does nothing when no player exists.
     */
    public static void stopAndRelease()
    {
        try
        {
            if( player != null )
            {
                player.stop();
                player.deallocate();
                player.close();
                player = null;
                stopped = true;
            }
        }
        catch( Exception _ex )
        {
            _ex.printStackTrace();
        }
    }

    public static void releasePlayer()
    {
        try
        {
            if( player != null )
            {
                player.stop();
                player.deallocate();
                player.close();
                player = null;
            }
        }
        catch( Exception _ex )
        {
            _ex.printStackTrace();
        }
    }

    public void reset()
    {
    }

    public static void playIfEnabled()
    {
        if( GameState.settings[ 0 ] == 0 )
        {
            return;
        }

        releasePlayer();
        loadTrack( 0 );
        startPlayback();
    }

    public static void startPlayback()
    {
        try
        {
            player.realize();
            player.prefetch();
            VolumeControl volumeControl = ( VolumeControl ) (( Controllable ) player).getControl( "VolumeControl" );

            volumeControl.setLevel( 100 );

            // A loop count of -1 repeats the track indefinitely.
            player.setLoopCount( -1 );
            player.start();
            stopped = false;
        }
        catch( Exception _ex )
        {
        }
    }
}
