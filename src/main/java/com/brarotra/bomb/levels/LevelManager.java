/*
 * Singleton that registers layout generators once and later asks LayoutManager for a level's
 * layout. initiate first reads each XML level resource into its own FixedLayoutGenerator through
 * the piece parsers, then adds procedural generators built from seeds. loadLevel picks a
 * levelInfos row, resets the ragdoll manipulator and calls LayoutManager.generate with that row's
 * item count and difficulty range, relying on whatever generators initiate has added.
 */
package com.brarotra.bomb.levels;

import android.content.res.XmlResourceParser;

import com.brarotra.bomb.levels.layout.HorizontalStickSeed;
import com.brarotra.bomb.levels.layout.HybridLayoutGenerator;
import com.brarotra.bomb.levels.layout.LayoutItem;
import com.brarotra.bomb.levels.layout.LayoutManager;
import com.brarotra.bomb.levels.layout.PureLayoutGenerator;
import com.brarotra.bomb.levels.layout.RoundSeed;
import com.brarotra.bomb.levels.layout.Seed;
import com.brarotra.bomb.levels.layout.VerticalStickSeed;
import com.brarotra.bomb.manipulation.RagdollManipulator;
import com.brarotra.bomber.R;
import com.brarotra.framework.events.AbstractEvent;
import com.brarotra.framework.events.EventListener;
import com.brarotra.framework.levels.LevelCategory;
import com.brarotra.framework.levels.LevelScriptReader;
import com.brarotra.framework.ui.UIUtility;

public class LevelManager implements EventListener {

    public static final String LevelIndexConfig = "CurrentLevelIndex";

    /**
     * Set only at the end of initiate, so a repeat call returns early and adds no duplicate
     * generators, while a call that throws midway leaves it false.
     */
    private boolean isInitiated;

    /**
     * One row per level index holds item count, start difficulty and end difficulty. Level 0 asks
     * for 64 items over difficulty 0 to 3, and levels past the last row reuse the 352-item row.
     */
    private LevelInfo[] levelInfos = {
            new LevelInfo(64, 0, 3),
            new LevelInfo(128, 0, 5),
            new LevelInfo(160, 1, 6),
            new LevelInfo(192, 1, 7),
            new LevelInfo(224, 2, 8),
            new LevelInfo(256, 2, 8),
            new LevelInfo(288, 2, 9),
            new LevelInfo(320, 2, 9),
            new LevelInfo(352, 2, 10),};

    private LevelManager() {
    }

    /**
     * Created eagerly; the private constructor keeps this the only instance.
     */
    private static LevelManager instance = new LevelManager();

    public static LevelManager getInstance() {
        return instance;
    }

    public void initiate() {
        if (isInitiated)
            return;

        LevelScriptReader reader = new LevelScriptReader();

        // These parsers share PieceNodeParser's static generator and node list, so every piece of
        // one level file accumulates into the same layout.
        PieceNodeParser[] pieceNodeParsers = new PieceNodeParser[]{
                new RootItem(),
                new StaticBaseItem(),
                new RectItem(),
                new SpringItem(),
                new CircleItem(),
                new PowerupItem(),
                new BalloonItem(),
        };
        for (PieceNodeParser pieceNodeParser : pieceNodeParsers)
            reader.addParser(pieceNodeParser);

        int[] levels = searchLevelsFromContext("level");
        for (int levelId : levels) {
            // Must run before read, because it creates the generator that RootItem writes into and
            // empties the previous level's nodes. getGenerator then snapshots the collected items,
            // so each level file yields its own FixedLayoutGenerator.
            PieceNodeParser.prepareGenerator();
            XmlResourceParser resourceParser = UIUtility.getMainAcitvity().getResources().getXml(levelId);
            reader.read(resourceParser);
            LayoutManager.instance.addGenerator(PieceNodeParser.getGenerator());
        }

        // Seed instances are shared across generators below; for example, breakBrickSeed backs
        // four pure generators and five hybrid ones.
        HorizontalStickSeed leverSeed = new HorizontalStickSeed(LayoutItem.Type.Lever, 6, 8, 12, 16);
        HorizontalStickSeed slipSeed = new HorizontalStickSeed(LayoutItem.Type.Slip, 6, 8, 10, 16);
        HorizontalStickSeed breakBrickSeed = new HorizontalStickSeed(LayoutItem.Type.BreakBrick, 6, 9, 10, 16);
        HorizontalStickSeed springSeed = new HorizontalStickSeed(LayoutItem.Type.Spring, 6, 9, 10, 16);
        VerticalStickSeed climbSeed = new VerticalStickSeed(LayoutItem.Type.Climb, 20, 40, 6, 15);
        VerticalStickSeed balloonSeed = new VerticalStickSeed(LayoutItem.Type.Balloon, 14, 15, 10, 16);
        RoundSeed rollingSeed = new RoundSeed(LayoutItem.Type.Rolling, 4, 10, 4, 18);
        RoundSeed poorGuySeed = new RoundSeed(LayoutItem.Type.PoorGuy, 2, 3, 10, 14);
        RoundSeed monsterSeed = new RoundSeed(LayoutItem.Type.Monster, 2, 3, 10, 11);
        RoundSeed powerupSeed = new RoundSeed(LayoutItem.Type.Powerup, 2, 3, 10, 11);
        RoundSeed powerupSeed2 = new RoundSeed(LayoutItem.Type.Powerup, 2, 3, 32, 40);

        LayoutManager.instance.addGenerator(new PureLayoutGenerator(springSeed, 40, 70, 0));
        LayoutManager.instance.addGenerator(new PureLayoutGenerator(rollingSeed, 60, 90, 0));
        LayoutManager.instance.addGenerator(new PureLayoutGenerator(climbSeed, 40, 70, 0));
        LayoutManager.instance.addGenerator(new PureLayoutGenerator(balloonSeed, 40, 70, 0));

        LayoutManager.instance.addGenerator(new PureLayoutGenerator(slipSeed, 40, 70, 1));
        LayoutManager.instance.addGenerator(new PureLayoutGenerator(poorGuySeed, 30, 70, 1));
        LayoutManager.instance.addGenerator(new PureLayoutGenerator(powerupSeed, 30, 70, 1));
        LayoutManager.instance.addGenerator(new PureLayoutGenerator(powerupSeed2, 90, 140, 4));

        LayoutManager.instance.addGenerator(new PureLayoutGenerator(leverSeed, 40, 80, 2));
        LayoutManager.instance.addGenerator(new PureLayoutGenerator(breakBrickSeed, 30, 50, 2));
        LayoutManager.instance.addGenerator(new PureLayoutGenerator(breakBrickSeed, 50, 70, 3));
        LayoutManager.instance.addGenerator(new PureLayoutGenerator(breakBrickSeed, 70, 90, 4));
        LayoutManager.instance.addGenerator(new PureLayoutGenerator(breakBrickSeed, 90, 110, 5));

        LayoutManager.instance.addGenerator(new PureLayoutGenerator(monsterSeed, 20, 40, 3));
        LayoutManager.instance.addGenerator(new PureLayoutGenerator(monsterSeed, 40, 70, 4));
        LayoutManager.instance.addGenerator(new PureLayoutGenerator(monsterSeed, 70, 100, 5));


        // Hybrid generators take a seed array plus one extra integer ahead of the three trailing
        // integers the pure generators take.
        LayoutManager.instance.addGenerator(new HybridLayoutGenerator(new Seed[]{springSeed, climbSeed, balloonSeed, rollingSeed, poorGuySeed, powerupSeed}, 1, 40, 90, 1));
        LayoutManager.instance.addGenerator(new HybridLayoutGenerator(new Seed[]{springSeed, balloonSeed, rollingSeed, poorGuySeed}, 2, 40, 90, 2));
        LayoutManager.instance.addGenerator(new HybridLayoutGenerator(new Seed[]{springSeed, balloonSeed, rollingSeed, poorGuySeed, powerupSeed, leverSeed, slipSeed, breakBrickSeed}, 1, 40, 90, 2));
        LayoutManager.instance.addGenerator(new HybridLayoutGenerator(new Seed[]{springSeed, balloonSeed, rollingSeed, poorGuySeed, powerupSeed, leverSeed, slipSeed, breakBrickSeed, monsterSeed}, 3, 40, 90, 3));
        LayoutManager.instance.addGenerator(new HybridLayoutGenerator(new Seed[]{leverSeed, slipSeed, breakBrickSeed, monsterSeed}, 2, 60, 90, 4));
        LayoutManager.instance.addGenerator(new HybridLayoutGenerator(new Seed[]{leverSeed, slipSeed, breakBrickSeed, monsterSeed}, 1, 60, 90, 4));
        LayoutManager.instance.addGenerator(new HybridLayoutGenerator(new Seed[]{breakBrickSeed, monsterSeed}, 2, 60, 90, 5));

        isInitiated = true;
    }

    @Override
    public void HandleEvent(AbstractEvent abstractEvent) {
    }

    /**
     * level must be zero or more, since only the upper end is clamped to the last levelInfos
     * index. Speed scale grows by 0.3 per index: level 3 gives 1.9, and any level from 8 up gives
     * 3.4.
     */
    public void loadLevel(int level) {
        int levelIndex = Math.min(level, levelInfos.length - 1);
        RagdollManipulator.instance.clearAttachables();
        RagdollManipulator.instance.setSpeedScale(1f + 0.3f * levelIndex);
        LevelInfo info = levelInfos[levelIndex];
        LayoutManager.instance.generate(info.itemCount, info.startDifficulty, info.endDifficulty);
    }

    private static class LevelInfo {
        int itemCount;
        int startDifficulty;
        int endDifficulty;

        LevelInfo(int count, int startDifficulty, int endDifficulty) {
            this.itemCount = count;
            this.startDifficulty = startDifficulty;
            this.endDifficulty = endDifficulty;
        }
    }


    /**
     * Copies the first getLevelsCount ids from a LevelCategory over R.xml with the given prefix.
     * Their order sets the order in which the fixed generators are added.
     */
    private int[] searchLevelsFromContext(String levelPrefix) {
        LevelCategory category = new LevelCategory(R.xml.class, levelPrefix);
        int[] levels = new int[category.getLevelsCount()];
        System.arraycopy(category.getLevelIds(), 0, levels, 0, category.getLevelsCount());
        return levels;
    }
}
