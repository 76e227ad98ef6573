/**
 * Holds one item's values, filled by load from a shared byte table in which every item has a
 * record of recordSize bytes. itemData and recordSize must be set before load or readItemType is
 * called.
 */
public class Item {
    public int itemId;
    public int price;
    public byte itemType;
    public byte duration;
    public byte damageBonus;
    public byte requiredLevel;
    public byte speedBonus;
    public byte luckBonus;
    public byte healthBonus;
    public byte manaBonus;
    public byte critBonus;
    public byte strengthBonus;
    public byte agilityBonus;
    public byte intellectBonus;
    public byte effectId;
    public short maxDurability;
    public short durability;
    public byte stackCount;
    public short basePrice;
    public short sellPrice;
    public short imageId;
    public short weight;
    public short statCost;
    static byte[] itemData = null;
    static short recordSize;

    public void load(int itemId) {
        this.itemId = itemId;
        // Record start: id 3 with recordSize 24 begins at byte 72.
        int offset = itemId * recordSize;
        this.itemType = itemData[offset + 1];
        this.duration = itemData[offset + 2];
        this.damageBonus = itemData[offset + 3];
        this.imageId = readShort(offset + 4);
        this.requiredLevel = itemData[offset + 6];
        this.speedBonus = itemData[offset + 7];
        this.luckBonus = itemData[offset + 8];
        this.maxDurability = readShort(offset + 9);
        this.durability = readShort(offset + 11);
        this.healthBonus = itemData[offset + 13];
        this.manaBonus = itemData[offset + 14];
        this.critBonus = itemData[offset + 15];
        this.strengthBonus = itemData[offset + 16];
        this.agilityBonus = itemData[offset + 17];
        this.intellectBonus = itemData[offset + 18];
        this.effectId = itemData[offset + 19];
        this.basePrice = readShort(offset + 20);
        this.price = this.basePrice;
        this.sellPrice = (short) (this.basePrice / 4);
        // Sell price is a quarter of basePrice, at least 1: 10 gives 2, 3 gives 1.
        this.sellPrice = (short) Math.max(1, this.sellPrice);
        this.weight = readShort(offset + 22);
        // Weight 3 gives 1000; the int result is cast to short, so values above 32767 wrap.
        this.statCost = (short) (this.weight * this.weight * 100 + 100);
        this.stackCount = 1;
    }

    private short readShort(int offset) {
        // Big-endian: each byte is masked to 0..255 before combining, so 0x01, 0xFF gives 511.
        return (short) ((itemData[offset] & 255) << 8 | itemData[offset + 1] & 255);
    }

    public static int readItemType(int itemId) {
        int offset = itemId * recordSize;
        // Reads byte 1 of the record, the type that load reads.
        return itemData[offset + 1];
    }

}
