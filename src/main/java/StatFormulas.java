// Utility class for computing derived stats, levels, exp and damage.
public class StatFormulas {
    public static int attackOf(Actor actor) {
        // Percent, flat and debuff modifiers all scale the base, and the result is at least 1.
        // Base 50 with modifiers 20, 10 and -5 gives 50 * 125 / 100 = 62.
        return Math.max(1, actor.baseAttack * (100 + actor.percentMods[0] + actor.flatMods[0] + actor.debuffMods[0]) / 100);
    }

    public static int magicOf(Actor actor) {
        return Math.max(1, actor.baseMagic * (100 + actor.percentMods[1] + actor.flatMods[1] + actor.debuffMods[1]) / 100);
    }

    public static int accuracyOf(Actor actor) {
        // Here flatMods is added after the percent scaling, and the result is then clamped to
        // 0..999.
        return Math.min(999, Math.max(actor.baseAccuracy * (100 + actor.percentMods[2] + actor.debuffMods[2]) / 100 + actor.flatMods[2], 0));
    }

    public static int evasionOf(Actor actor) {
        return Math.min(999, Math.max(actor.baseEvasion * (100 + actor.percentMods[3] + actor.debuffMods[3]) / 100 + actor.flatMods[3], 0));
    }

    // Computes crit rate, clamped to 0..99.
    public static int critOf(Actor actor) {
        return Math.min(99, Math.max(actor.baseCrit + actor.flatMods[6] + actor.percentMods[4] + actor.debuffMods[4], 0));
    }

    // Computes dodge chance, clamped to 0..99.
    public static int dodgeOf(Actor actor) {
        return Math.min(99, Math.max(actor.baseDodge + actor.flatMods[7] + actor.percentMods[5] + actor.debuffMods[5], 0));
    }

    // Computes hit rate, clamped to 0..100.
    public static int hitOf(Actor actor) {
        return Math.min(100, Math.max(actor.baseHit + actor.flatMods[8] + actor.percentMods[6] + actor.debuffMods[6], 0));
    }

    // Computes resist rate, clamped to 0..100.
    public static int resistOf(Actor actor) {
        return Math.min(100, Math.max(actor.baseResist + actor.flatMods[9] + actor.percentMods[7] + actor.debuffMods[7], 0));
    }

    // Returns luck (base + debuff offset), minimum 0.
    public static int luckOf(Actor actor) {
        return Math.max(actor.baseLuck + actor.debuffMods[8], 0);
    }

    // Returns exp required for a given level.
    public static int expForLevel(int level) {
        // Levels outside 1..60 give -1. Levels 1 and 2 both need 10, level 3 needs 30, and level 4
        // needs 60.
        if (level > 60 || level < 1) {
            return -1;
        }
        int exp = 10;
        for (int i = 2; i < level; i++) {
            exp += i * 10;
        }
        return exp;
    }

    // Returns attack * percent bonus / 100.
    public static int percentOf(Actor actor, int bonus) {
        return actor.attack * bonus / 100;
    }

    // Full damage calculation: (accuracy diff) * (defense bonus) * multiplier.
    public static int damageOf(Actor attacker, Actor defender, int defense, int bonus, boolean crit) {
        // A crit multiplies by 15/10, then a random -2..2 is added, with a floor of 1. With
        // accuracy 100, evasion 40, flatMods[5] 10, bonus 0 and defense 1, the base is 60 * 90 *
        // 10 / 1000 = 54, giving 52..56. A defense of 0 throws ArithmeticException.
        return Math.max((attacker.accuracy - defender.evasion) * (100 - defender.flatMods[5] + bonus) * (crit ? 15 : 10) / (1000 * defense) + SoundManager.randomInt(5) - 2, 1);
    }

    // Damage with skill bonus applied.
    public static int damageWithSkill(Actor attacker, Actor defender, int defense, int skillLevel, int skillId, boolean crit) {
        return Math.max((attacker.accuracy - defender.evasion) * (100 + attacker.flatMods[4] + skillLevel * skillId) * (crit ? 15 : 10) / (1000 * defense) + SoundManager.randomInt(5) - 2, 1);
    }

    // Hit damage, only when attacker evasion > defender evasion; otherwise 1.
    public static int hitDamageOf(Actor attacker, Actor defender, int defense, int skillLevel, int skillId, boolean crit) {
        int dmg = 1;
        if (attacker.evasion > defender.evasion) {
            // Uses the sum of both evasions and divides by 3000, three times the divisor in
            // damageWithSkill.
            dmg = Math.max((attacker.evasion + defender.evasion) * (100 + attacker.flatMods[4] + skillLevel * skillId) * (crit ? 15 : 10) / (3000 * defense) + SoundManager.randomInt(5) - 2, 1);
        }
        return dmg;
    }

    // Spell/ability damage formula.
    public static int spellDamageOf(Actor attacker, Actor defender, int defense, int skillLevel, int skillId, int statFactor, boolean crit) {
        // Same shape as damageWithSkill, but the skill term is (skillId - statFactor) * skillLevel
        // and the divisor is 3000.
        return Math.max((attacker.accuracy - defender.evasion) * (100 + attacker.flatMods[4] + (skillId - statFactor) * skillLevel) * (crit ? 15 : 10) / (3000 * defense) + SoundManager.randomInt(5) - 2, 1);
    }

    // Status hit rate: base + level * 3 plus the actor's modifier, clamped 0..100.
    public static int clampedRate(int base, int level, Actor actor) {
        // Base 20 at level 5 with a modifier of 0 gives 35.
        return Math.min(100, Math.max(base + level * 3 + actor.percentMods[7], 0));
    }

    // Adds level-up stat gains and recomputes derived stats.
    public static void levelUp(Hero hero) {
        // Each base stat is raised before its derived value is recomputed from it.
        hero.baseAttack += 5;
        hero.attack = StatFormulas.attackOf(hero);
        hero.baseMagic += 3;
        hero.magic = StatFormulas.magicOf(hero);
        hero.baseAccuracy += 2;
        hero.accuracy = StatFormulas.accuracyOf(hero);
        ++hero.baseEvasion;
        hero.evasion = StatFormulas.evasionOf(hero);
        // With flags[2]: +10/+10/+3/+3, otherwise +2 each.
        if (Sounds.flags[2]) {
            hero.hpGain += 10;
            hero.mpGain += 10;
            hero.staminaGain += 3;
            hero.agilityGain += 3;
        } else {
            hero.hpGain += 2;
            hero.mpGain += 2;
            hero.staminaGain += 2;
            hero.agilityGain += 2;
        }
        // maxAttack and maxMagic are set to the values just recomputed.
        hero.maxAttack = hero.attack;
        hero.maxMagic = hero.magic;
    }

    // Adds strength points, recalculates effective strength and power.
    public static void addStrength(Hero hero, int amount) {
        hero.strengthPoints += amount;
        hero.strength = Math.min(999, Math.max(hero.strengthPoints * (100 + hero.percentMods[2] + hero.debuffMods[2]) / 100 + hero.flatMods[2], 0));
        // Each point adds +5 to the base.
        hero.strengthTotal += amount * 5;
        // Uses the same modifier slots as attackOf, applied to strengthTotal, with a minimum of 1.
        hero.strengthPower = Math.max(1, hero.strengthTotal * (100 + hero.percentMods[0] + hero.flatMods[0] + hero.debuffMods[0]) / 100);
        // Counts calls, not points.
        ++hero.strengthLevel;
    }

    // Adds agility points, recalculates effective agility and power.
    public static void addAgility(Hero hero, int amount) {
        hero.agilityPoints += amount;
        hero.agility = Math.min(999, Math.max(hero.agilityPoints * (100 + hero.percentMods[3] + hero.debuffMods[3]) / 100 + hero.flatMods[3], 0));
        // Each point adds +3 to the base.
        hero.agilityTotal += amount * 3;
        hero.agilityPower = Math.max(1, hero.agilityTotal * (100 + hero.percentMods[1] + hero.flatMods[1] + hero.debuffMods[1]) / 100);
        ++hero.agilityLevel;
    }

    // Removes strength points, recalculates.
    public static void removeStrength(Hero hero, int amount) {
        hero.strengthPoints -= amount;
        hero.strength = Math.min(999, Math.max(hero.strengthPoints * (100 + hero.percentMods[2] + hero.debuffMods[2]) / 100 + hero.flatMods[2], 0));
        // Mirrors addStrength, so adding and then removing the same amount restores points, total
        // and level.
        hero.strengthTotal -= amount * 5;
        hero.strengthPower = Math.max(1, hero.strengthTotal * (100 + hero.percentMods[0] + hero.flatMods[0] + hero.debuffMods[0]) / 100);
        --hero.strengthLevel;
    }

    // Removes agility points, recalculates.
    public static void removeAgility(Hero hero, int amount) {
        hero.agilityPoints -= amount;
        hero.agility = Math.min(999, Math.max(hero.agilityPoints * (100 + hero.percentMods[3] + hero.debuffMods[3]) / 100 + hero.flatMods[3], 0));
        hero.agilityTotal -= 3 * amount;
        hero.agilityPower = Math.max(1, hero.agilityTotal * (100 + hero.percentMods[1] + hero.flatMods[1] + hero.debuffMods[1]) / 100);
        --hero.agilityLevel;
    }

    // Computes a proportional value: originY * (group + level - 1) / group.
    public static int rateFor(int level, MapHeader header) {
        // header.group must not be 0. originY 100, group 10 and level 3 give 100 * 12 / 10 = 120.
        return Math.max(header.originY * (header.group + level - 1) / header.group, 0);
    }

    // Computes a proportional value: spawnX * (group + level + 1) / group.
    public static int rateNext(int level, MapHeader header) {
        // spawnX 100, group 10 and level 3 give 100 * 14 / 10 = 140.
        return Math.max(header.spawnX * (header.group + level + 1) / header.group, 0);
    }

    // Scales stats by level: +30 attack, +4 accuracy and +1 evasion per level. Updates maxAttack too.
    public static void applyBuff(Creature creature) {
        // Attack is rebuilt from baseAttack on each call, but accuracy and evasion add into their
        // bases, so a second call raises those two again.
        creature.maxAttack = creature.attack = creature.baseAttack + creature.level * 30;
        creature.accuracy = creature.baseAccuracy += creature.level * 4;
        creature.evasion = creature.baseEvasion += creature.level;
    }

    // Scales stats by level: +20 attack, +3 accuracy and +2 evasion per level. Updates maxAttack too.
    public static void applyDebuff(Creature creature) {
        creature.maxAttack = creature.attack = creature.baseAttack + creature.level * 20;
        creature.accuracy = creature.baseAccuracy += creature.level * 3;
        creature.evasion = creature.baseEvasion += creature.level * 2;
    }

    // Skill damage against a hero.
    public static int damageVsHero(Hero hero, Skill skill, boolean hit) {
        // Unlike the other damage formulas, no defense divisor applies here.
        return Math.max((skill.power - hero.evasion) * (100 - hero.flatMods[5] + skill.skillLevel) * (hit ? 15 : 10) / 1000 + SoundManager.randomInt(5) - 2, 1);
    }

    // Skill damage against a creature.
    public static int damageVsCreature(Creature target, Skill skill, boolean crit) {
        return Math.max((skill.power - target.evasion) * (100 + skill.flatBonus + skill.skillLevel * skill.multiplier) * (crit ? 15 : 10) / 1000 + SoundManager.randomInt(5) - 2, 1);
    }

}
