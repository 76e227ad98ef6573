/*
 * A plain record of level fields with no methods. Nothing here allocates the two Vectors or the
 * tiles array, so they start null.
 */
import java.util.Vector;

public class LevelData {
	public int width;
	public short variant;
	public Vector entities;
	public Vector items;
	public boolean dirty;
	public int timeLimit;
	public int rows;
	public int columns;
	public int spawnCount;
	public boolean complete;
	public boolean locked;
	public boolean paused;
	public boolean failed;
	public boolean started;
	public int bonus;
	public int difficulty;
	public int[] tiles;
	public boolean checkpoint;
	public boolean won;
	public int stepLimit;
	public int pickups;
	public boolean hazards;
	public int stepCount;
	public int lastStep;
}
