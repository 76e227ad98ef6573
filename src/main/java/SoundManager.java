import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;

// Static utility class: image cache, MIDI player, and math helpers.
public class SoundManager {
    private static Random random = new Random();
    public static int currentSound = -1;
    public static int currentLoops = -1;
    public static Player[] players = new Player[Sounds.trackCount];
    public static int playingIndex = -1;
    public static int loopCount = 0;
    public static boolean soundEnabled = true;
    static byte soundFlag = -1;

    // Loads images from a directory into the given array. Negative IDs and already loaded slots are skipped.
    public static void loadImages(Image[] out, int[] ids, String dir) {
        for (int i = 0; i < ids.length; ++i) {
            // Negative IDs and filled slots are skipped. A slot left null by a failed load is
            // retried on the next call. ID 7 in dir "img" loads "/img/7.png".
            if (ids[i] < 0 || out[ids[i]] != null)
                continue;
            out[ids[i]] = SoundManager.loadImage("/" + dir + "/" + ids[i] + ".png");
        }
    }

    // Clears slots in the array by setting them to null.
    public static void releaseImages(Image[] slots, int[] ids) {
        for (int i = 0; i < ids.length; ++i) {
            if (ids[i] < 0) continue;
            slots[ids[i]] = null;
        }
    }

    public static Image loadImage(String path) {
        try {
            return Image.createImage(path);
        }
        catch (IOException e) {
            return null;
        }
    }

    // Returns a random value in 0..n-1.
    public static int randomInt(int n) {
        // The remainder lies in -(n-1)..n-1, so its absolute value is in 0..n-1. n must be
        // positive, or % throws.
        return Math.abs(random.nextInt() % n);
    }

    // Returns 1..n shuffled by swapping each element of the first half with a random element.
    public static int[] shuffledIndices(int n) {
        int[] result = new int[n];
        for (int i = 0; i < result.length; ++i) {
            result[i] = i + 1;
        }
        // Only the first half of the positions is swapped, each with any position; an n of 0 or 1
        // comes back unchanged.
        for (int i = 0; i < result.length / 2; ++i) {
            int tmp = result[i];
            int idx = SoundManager.randomInt(result.length);
            result[i] = result[idx];
            result[idx] = tmp;
        }
        return result;
    }

    // Stops every started player.
    public static void stopPlayers() {
        try {
            for (int i = 0; i < players.length; ++i) {
                // One exception from any player ends the loop for all remaining players.
                if (players[i] == null || players[i].getState() != Player.STARTED) continue;
                players[i].stop();
            }
        }
        catch (Exception exception) {
        }
    }

    // Plays sound at given index with specified loop count.
    // Stops current player, releases it, loads new MIDI if needed, then realizes/prefetches.
    public static void playSound(int index, int loops) {
        // These are stored before the early return, so they hold the last request even when
        // nothing plays.
        SoundManager.currentSound = index;
        SoundManager.currentLoops = loops;
        if (!soundEnabled || index < 0) {
            return;
        }
        SoundManager.stopPlayers();
        // The previous player is closed and dropped, so it is rebuilt from its resource the next
        // time it is requested.
        if (playingIndex >= 0) {
            if (players[playingIndex] != null) {
                players[playingIndex].close();
            }
            players[playingIndex] = null;
            playingIndex = -1;
        }
        try {
            if (players[index] == null) {
                SoundManager.loadMidi(index);
            }
            // If loading left the slot null, this throws into the empty catch and playingIndex
            // stays -1.
            players[index].realize();
            players[index].prefetch();
            playingIndex = index;
            loopCount = loops;
            if (players[index] != null) {
                // In MMAPI, -1 loops without end, and 0 is rejected with IllegalArgumentException.
                players[index].setLoopCount(loops);
                players[index].start();
            }
        }
        catch (Exception exception) {
        }
    }

    private static void loadMidi(int index) {
        players[index] = SoundManager.createPlayer("/sound/" + index + ".mid", "audio/midi");
    }

    private static Player createPlayer(String path, String contentType) {
        // path.getClass() is String.class, and the leading "/" makes the resource path absolute.
        InputStream inputStream = path.getClass().getResourceAsStream(path);
        try {
            return Manager.createPlayer(inputStream, contentType);
        }
        catch (IOException e) {
            e.printStackTrace();
        }
        catch (MediaException e) {
            e.printStackTrace();
        }
        return null;
    }

    // Loads equipment data from /bin/equipment.bin. Reads record count (short),
    // record size (short), then reads all records into Item.itemData.
    // Also sets GameCanvas.game.running to false.
    public static void loadEquipment() throws IOException {
        DataInputStream dataStream = new DataInputStream("".getClass().getResourceAsStream("/bin/equipment.bin"));
        int recordCount = dataStream.readShort();
        GameCanvas.game.running = false;
        Item.recordSize = dataStream.readShort();
        // Records are stored back to back, with record i starting at byte i * Item.recordSize.
        Item.itemData = new byte[recordCount * Item.recordSize];
        dataStream.readFully(Item.itemData, 0, Item.itemData.length);
        dataStream.close();
    }
}
