/**
 * A plain record of public game-state fields with no methods or logic. Every field starts at
 * Java's default of zero or false, except inventory, which each instance allocates as a three-byte
 * array. The byte and short types bound the values the fields can hold.
 */
public class GameData {
	public short attackPower;
	public byte armorClass;
	public byte speed;
	public short maxHealth;
	public short health;
	public boolean alive;
	public byte level;
	public byte stage;
	public byte lives;
	public short coins;
	public byte facing;
	public byte state;
	public short timer;
	public short cooldown;
	public byte weapon;
	public int experience;
	public short gold;
	public byte slot;
	public byte rank;
	public byte kind;
	public byte mode;
	public short width;
	public byte[] inventory = new byte[3];
	public short posX;
	public short posY;
	public boolean visible;
	public boolean paused;
	public boolean muted;
	public boolean hidden;
	public boolean dead;
	public boolean locked;
	public byte count;
	public short velX;
	public short velY;
	public short height;
	public byte group;
	public byte team;
	public byte tier;
	public byte flags;
	public short range;
	public int score;
	public byte phase;
	public byte frame;
	public byte turn;
	public boolean ready;
	public boolean active;
	public boolean selected;
	public boolean enabled;
	public int startTime;
	public int endTime;
}
