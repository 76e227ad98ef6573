/**
 * Holds a skill's power, level, flat bonus and multiplier.
 */
public class Skill {
    public int power;
    public int skillLevel;
    public int flatBonus;
    public int multiplier;
}
