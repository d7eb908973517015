/*
 * Robolectric tests of the layout layer. LayoutManager sorts and spawns the generated items,
 * HybridLayoutGenerator caps how often a seed repeats, FixedLayoutGenerator places a layout either
 * as given or mirrored, and the level XML files are parsed into item types. The private item
 * arrays are read by reflection through items().
 */
package com.brarotra.bomb.levels.layout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.brarotra.bomb.entities.PiecePool;
import com.brarotra.bomb.entities.pieces.AbstractPiece;
import com.brarotra.bomb.levels.BalloonItem;
import com.brarotra.bomb.levels.CircleItem;
import com.brarotra.bomb.levels.PieceNodeParser;
import com.brarotra.bomb.levels.PowerupItem;
import com.brarotra.bomb.levels.RectItem;
import com.brarotra.bomb.levels.RootItem;
import com.brarotra.bomb.levels.SpringItem;
import com.brarotra.bomb.levels.StaticBaseItem;
import com.brarotra.bomb.manipulation.RagdollManipulator;
import com.brarotra.bomber.GameHost;
import com.brarotra.bomber.R;
import com.brarotra.framework.graphics.GraphicsManager;
import com.brarotra.framework.levels.LevelScriptReader;
import com.brarotra.framework.ui.UIUtility;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The layout rules that the level's flow rests on.
 */
@RunWith(RobolectricTestRunner.class)
public class LayoutRulesTest
{
    private static final LayoutManager manager = LayoutManager.instance;

    /**
     * getDeclaredField looks only at the runtime class itself, so the owner's own class must
     * declare items.
     */
    private static LayoutItem[] items(Object owner) throws Exception
    {
        Field field = owner.getClass().getDeclaredField("items");
        field.setAccessible(true);
        return (LayoutItem[]) field.get(owner);
    }

    @Test
    public void generateSortsItemsWithTheTargetLastAndRefreshSpawnsInOrder() throws Exception
    {
        GameHost.play();
        manager.generate(40, 0, 3);
        LayoutItem[] items = items(manager);
        // 40 generated items plus the Target. They are ordered by non-increasing bottom, with the
        // Target last.
        assertEquals(41, items.length);
        for (int i = 1; i < items.length; i++)
            assertTrue(items[i - 1].bottom >= items[i].bottom);
        LayoutItem target = items[40];
        assertEquals(LayoutItem.Type.Target, target.type);
        float radius = GraphicsManager.screenWidth(0.2f);
        // With radius = 0.2 screen width, the top camera stop must equal the Target's top minus
        // 0.3 radius plus half a screen height.
        assertEquals(target.top - 0.3f * radius + GraphicsManager.screenHeight(0.5f), RagdollManipulator.instance.getMinCameraY(), 0.01f);

        int k = 20;
        // refresh at items[k].bottom must spawn exactly the first k items. k is therefore moved
        // past ties, for example from 20 to 22 if items 19 to 21 share a bottom.
        while (items[k - 1].bottom == items[k].bottom)
            k++;
        List<AbstractPiece> active = PiecePool.instance.getActiveItems();
        int before = active.size();
        // position(0) rewinds the spawn cursor, so refresh starts again from the first item.
        manager.position(0);
        // The return value is the fraction spawned, k of 41. The pieces must arrive in item order,
        // with matching type ordinals.
        assertEquals(k / 41f, manager.refresh(items[k].bottom), 0);
        assertEquals(before + k, active.size());
        for (int i = 0; i < k; i++)
            assertEquals(items[i].type.ordinal(), active.get(before + i).getType());
        // Refreshing to negative infinity spawns the rest and returns 1.
        assertEquals(1f, manager.refresh(Float.NEGATIVE_INFINITY), 0);
    }

    @Test
    public void hybridSeedRepeatsAtMostMaxRepeatCountPlusOneTimes() throws Exception
    {
        GameHost.startFresh();
        Seed a = new RoundSeed(LayoutItem.Type.Soul, 2, 3, 10, 11);
        Seed b = new RoundSeed(LayoutItem.Type.Bomb, 2, 3, 10, 11);
        HybridLayoutGenerator generator = new HybridLayoutGenerator(new Seed[] { a, b }, 1, 40, 90, 0);
        Seed previous = null;
        int run = 0;
        // Over 500 draws from two seeds, the same seed is never drawn more than twice in a row.
        for (int i = 0; i < 500; i++)
        {
            Seed seed = generator.getSeed();
            run = seed == previous ? run + 1 : 1;
            previous = seed;
            assertTrue(run <= 2);
        }
    }

    @Test
    public void fixedLayoutIsPutInPlaceOrMirroredAsAWhole() throws Exception
    {
        GameHost.play();
        LayoutItem[] layout = new LayoutItem[3];
        for (int i = 0; i < 3; i++)
        {
            layout[i] = new LayoutItem();
            layout[i].type = LayoutItem.Type.Spring;
            layout[i].left = 20 + 60 * i;
            layout[i].width = 40 + 30 * i;
            // Three springs with left edges 20, 80 and 140, widths 40, 70 and 100, and bottoms 0,
            // -100 and -200.
            layout[i].bottom = layout[i].top = -100 * i;
        }
        FixedLayoutGenerator generator = new FixedLayoutGenerator();
        generator.setLayout(layout);
        // Ten runs check that the layout is always kept or mirrored as one whole. On a screen of
        // width W, the first spring, if mirrored, starts at W - 60.
        for (int call = 0; call < 10; call++)
        {
            manager.position(0);
            generator.generate(0);
            int placed = 0, mirrored = 0, n = 0;
            for (LayoutItem item : items(manager))
            {
                // Items that are not springs are skipped, and the loop stops after three springs,
                // which are taken in layout order.
                if (n == 3)
                    break;
                if (item.type != LayoutItem.Type.Spring)
                    continue;
                float left = 20 + 60 * n, width = 40 + 30 * n++;
                placed += Math.abs(item.left - left) < 1e-3f ? 1 : 0;
                mirrored += Math.abs(item.left - (GraphicsManager.screenWidth() - left - width)) < 1e-3f ? 1 : 0;
            }
            assertTrue(placed == 3 || mirrored == 3);
        }
    }

    @Test
    public void levelFilesMapNodesAndCharactersToTypes() throws Exception
    {
        GameHost.startFresh();
        LevelScriptReader reader = new LevelScriptReader();
        for (PieceNodeParser parser : new PieceNodeParser[] { new RootItem(), new StaticBaseItem(), new RectItem(),
                new SpringItem(), new CircleItem(), new PowerupItem(), new BalloonItem() })
            reader.addParser(parser);
        int[] files = { R.xml.level1, R.xml.level2, R.xml.level3 };
        String[] expected = {
                "Climb PoorGuy Powerup Slip Solid Soul Spring",
                "Balloon Bomb BreakBrick Brick Lever Powerup Solid Spring",
                "Brick Lever Monster Rolling Slip Solid Soul" };
        for (int i = 0; i < files.length; i++)
        {
            // A fresh generator before each file, so items from earlier files do not pile up.
            PieceNodeParser.prepareGenerator();
            reader.read(UIUtility.getResources().getXml(files[i]));
            FixedLayoutGenerator generator = PieceNodeParser.getGenerator();
            // Each file's difficulty equals its number.
            assertEquals(i + 1, generator.getDifficulty());
            List<String> types = new ArrayList<String>();
            for (LayoutItem item : items(generator))
                types.add(item.type.name());
            // The names are sorted and joined. Each expected string lists every type once, so each
            // file must hold exactly one item of each listed type.
            Collections.sort(types);
            assertEquals(expected[i], String.join(" ", types));
        }
    }
}
