/**
 * A map actor from Actor that adds one power value.
 */
public class Creature extends Actor {
    /**
     * PageSlot is built from a Creature, and DrawTest gives this 20000.
     */
    public int power;
}
