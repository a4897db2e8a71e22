package pritalix;

import java.io.InputStream;

import javax.microedition.media.Player;

/**
 * A thread holding two track players and nine effect players; the playback methods here have empty
 * bodies.
 */
public class SoundPlayer extends Thread {
    public boolean looping;
    public long position;
    public int volume;
    public String currentTrack;
    public String pendingTrack;
    public boolean stopped;
    public boolean muted;
    Player[] trackPlayers = new Player[2];
    Player[] effectPlayers = new Player[9];
    int effectIndex;
    String pendingEffect;
    InputStream stream;

    public void reset() {
        // A volume of -1 and empty track names mark that nothing has been set or is playing yet.
        this.volume = -1;
        this.position = 0;
        this.currentTrack = "";
        this.pendingTrack = "";
        this.stopped = false;
    }

    public final synchronized void playTrack(String name, boolean loop) {
    }

    public synchronized void playEffect(String name, int index) {
    }

    public synchronized void setVolume(int level) {
    }

    public synchronized void run() {
    }
}
