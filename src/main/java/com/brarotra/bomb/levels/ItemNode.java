/*
 * Holds one Item element's grid-unit attributes and turns them into a screen-space LayoutItem.
 * parse fills the unit fields from XML, the instance getters scale them through the static
 * converters, and createLayoutItem builds the box and then reshapes it by type.
 */
package com.brarotra.bomb.levels;

import android.content.res.XmlResourceParser;

import com.brarotra.bomb.entities.pieces.BalloonPiece;
import com.brarotra.bomb.entities.pieces.BombPiece;
import com.brarotra.bomb.entities.pieces.BrickPiece;
import com.brarotra.bomb.entities.pieces.MonsterPiece;
import com.brarotra.bomb.entities.pieces.PoorGuyPiece;
import com.brarotra.bomb.entities.pieces.PowerupPiece;
import com.brarotra.bomb.entities.pieces.SoulPiece;
import com.brarotra.bomb.levels.layout.LayoutItem;
import com.brarotra.framework.graphics.GraphicsManager;
import com.brarotra.framework.levels.LevelScriptReader;
import com.brarotra.framework.math.MathUtils;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

public class ItemNode {
    public static final int GridCount = 30;
    public static final float screenWidthScale = 0.95f;
    public static final float scale = GraphicsManager.screenWidth() / 512f;
    /**
     * (1 − 0.95) / 2 = 0.025 is handed to GraphicsManager.screenWidth, and getLeft adds this
     * margin to every x position.
     */
    public static final float leftMargin = GraphicsManager.screenWidth((1 - screenWidthScale) / 2);
    public static final float rightMargin = GraphicsManager.screenWidth() - ItemNode.leftMargin;
    /**
     * With screenWidth 1024, scale is 2 and unitLength is about 17.06667 × 2 × 0.95 ≈ 32.43.
     */
    public static final float unitLength = 17.06667f * ItemNode.scale * screenWidthScale;
    public static final int minGap = 10;
    public static final int maxGap = 16;

    /**
     * SpringItem rewrites WidthUnit and HeightUnit before it calls createLayoutItem, so the
     * getters see the changed values.
     */
    public int Character;
    public float LeftUnit;
    public float TopUnit;
    public float WidthUnit;
    public float HeightUnit;
    public int AngleUnit;

    public LayoutItem createLayoutItem(LayoutItem.Type type) {
        LayoutItem item = new LayoutItem();
        item.type = type;
        item.left = getLeft();
        item.top = getTop();
        item.angle = getAngle();
        item.width = getWidth();
        item.height = getHeight();
        item.bottom = item.top + item.height;

        // Types with no branch, such as Solid, Spring, Climb or Rolling, keep the scaled XML box.
        switch (type) {
            case Soul:
                setRadius(item, SoulPiece.radius);
                break;
            case Bomb:
                setRadius(item, BombPiece.radius);
                break;

            case Monster:
                setRadius(item, MonsterPiece.radius);
                break;

            case PoorGuy:
                setRadius(item, PoorGuyPiece.radius);
                break;

            case Powerup:
                setRadius(item, PowerupPiece.radius);
                break;

            // The longer side becomes the width and is centred vertically on the old centre, while
            // left is offset by half of BrickPiece.thick and height stays as scaled. A 4×1-unit
            // box gets width 4 units and top cy − 2 units.
            case Brick:
                float cx = item.left + item.width * 0.5f;
                float cy = item.top + item.height * 0.5f;
                float length = Math.max(item.width, item.height);
                item.left = cx - BrickPiece.thick * 0.5f;
                item.top = cy - length * 0.5f;
                item.width = length;
                item.bottom = item.top + item.width;
                break;

            case Balloon:
                item.bottom = item.top + item.height + BalloonPiece.lineLength;
                break;

            default:
                break;
        }

        return item;
    }

    /**
     * Keeps the centre and replaces the size with a 2·radius square, so the XML size only places
     * the piece. For example, left 10, width 20 and radius 5 give left 15 and width 10.
     */
    private void setRadius(LayoutItem item, float radius) {
        float cx = item.left + item.width * 0.5f;
        float cy = item.top + item.height * 0.5f;
        item.width = item.height = radius * 2;
        item.left = cx - radius;
        item.top = cy - radius;
        item.bottom = item.top + item.height;
    }

    public float getTop() {
        return getTop(TopUnit);
    }

    public float getLeft() {
        return getLeft(LeftUnit);
    }

    public float getWidth() {
        return getWidth(WidthUnit);
    }

    public float getHeight() {
        return getHeight(HeightUnit);
    }

    public float getAngle() {
        return getAngle(AngleUnit);
    }

    /**
     * Attributes default to 0 when absent. The final nextTag leaves the parser on the Item end
     * tag, assuming the Item has no child elements, so PieceNodeParser's loop reaches the next
     * sibling.
     */
    public void parse(XmlResourceParser parser) throws XmlPullParserException, IOException {
        LevelScriptReader.xmlRequireStartTag(parser, "Item");
        Character = LevelScriptReader.getInt(parser, "Character", 0);
        LeftUnit = LevelScriptReader.getFloat(parser, "LeftUnit", 0);
        TopUnit = LevelScriptReader.getFloat(parser, "TopUnit", 0);
        WidthUnit = LevelScriptReader.getFloat(parser, "WidthUnit", 0);
        HeightUnit = LevelScriptReader.getFloat(parser, "HeightUnit", 0);
        AngleUnit = LevelScriptReader.getInt(parser, "AngleUnit", 0);
        parser.nextTag();
    }

    public static float getTop(float TopUnit) {
        return TopUnit * unitLength;
    }

    public static float getLeft(float LeftUnit) {
        return LeftUnit * unitLength + leftMargin;
    }

    public static float getWidth(float WidthUnit) {
        return WidthUnit * unitLength;
    }

    public static float getHeight(float HeightUnit) {
        return HeightUnit * unitLength;
    }

    public static float getAngle(float AngleUnit) {
        // Each AngleUnit is 45 degrees, so 2 gives 90 degrees before conversion to radians.
        return MathUtils.degToRad(AngleUnit * 45f);
    }

    public static int toUnit(float length) {
        // Truncates toward zero, so 2.9 units becomes 2.
        return (int) (length / unitLength);
    }
}
