/*
 * Plays music and sound effects through MIDP media players. playTrack replaces the player in track
 * slot 0, and playEffect replaces the player at a given effect index. Each call first stops and
 * closes the old player, then opens a new one from a resource only while settings[0] is non-zero.
 * Both are synchronized, so calls from different threads do not interleave the release and start
 * steps.
 */
package pritalix;

import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;

/**
 * A thread holding two track players and nine effect players. Nothing is heard while the music option
 * (settings[0]) is off.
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
        this.volume = -1;
        this.position = 0;
        this.currentTrack = "";
        this.pendingTrack = "";
        this.stopped = false;
    }

    public final synchronized void playTrack(String name, boolean loop) {
        this.currentTrack = name;
        this.looping = loop;
        // The old player is released even when the new name is null or empty, so such a call just
        // stops the music.
        this.trackPlayers[0] = this.release(this.trackPlayers[0]);
        if (GameState.settings[0] != 0 && name != null && name.length() > 0) {
            // A loop count of -1 repeats without end in MIDP, and 1 plays once.
            this.trackPlayers[0] = this.start(name, loop ? -1 : 1);
        }
    }

    public synchronized void playEffect(String name, int index) {
        this.effectIndex = index;
        this.pendingEffect = name;
        // index must be 0 to 8, or the array access throws ArrayIndexOutOfBoundsException.
        this.effectPlayers[index] = this.release(this.effectPlayers[index]);
        if (GameState.settings[0] != 0) {
            this.effectPlayers[index] = this.start(name, 1);
        }
    }

    /** Opens the resource as a MIDI or WAV player and starts it; null when the device cannot play it. */
    private Player start(String name, int loopCount) {
        try {
            this.stream = null;
            this.stream = this.getClass().getResourceAsStream(name);
            // The content type comes from the extension: names ending in .wav open as WAV, and any
            // other name opens as MIDI.
            Player player = Manager.createPlayer(this.stream, name.endsWith(".wav") ? "audio/x-wav" : "audio/midi");
            player.realize();
            player.setLoopCount(loopCount);
            player.start();
            return player;
        } catch (Exception e) {
            // The stream is closed only on failure, and on success it stays open for the player.
            if (this.stream != null) {
                try {
                    this.stream.close();
                } catch (Exception ex) {
                }
            }
            return null;
        }
    }

    private Player release(Player player) {
        if (player != null) {
            try {
                player.stop();
                player.close();
            } catch (Exception e) {
            }
        }
        // Returns null so each caller can clear its slot in the same assignment.
        return null;
    }

    public synchronized void setVolume(int level) {
    }

    public synchronized void run() {
    }
}
