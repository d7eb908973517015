package com.brarotra.framework.graphics.skinned2d;

import android.content.res.XmlResourceParser;

import com.brarotra.framework.ui.UIUtility;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Stand-in for the maker's engine: a 2D skinned model read from an XML resource. It holds image
 * nodes placed relative to the model's origin, the physics joints between them, named joints and
 * named animations. Placing the origin places every image. Nothing is drawn.
 * <p>
 * The file: a root element holding, in this order,
 * {@code <image name region width height x y angle/>} (region an R.array atlas region; sizes and
 * places in atlas pixels, times the load scale; angle in half turns),
 * {@code <physicsJoint node0 node1 offsetX0 offsetY0 offsetX1 offsetY1 lower upper/>},
 * {@code <joint name node0 node1/>} and {@code <animation name length/>} (length in seconds).
 */
public class SkinnedModel2D
{
    private final ArrayList<ImageNode> images = new ArrayList<ImageNode>();
    private final ArrayList<PhysicsJointInfo> physicsJoints = new ArrayList<PhysicsJointInfo>();
    private final ArrayList<Joint> joints = new ArrayList<Joint>();
    private final LinkedHashMap<String, Float> animationLengths = new LinkedHashMap<String, Float>();
    float oriX;
    float oriY;
    float oriAngle;

    public static SkinnedModel2D loadFromXml(int xmlResId, float scale)
    {
        SkinnedModel2D model = new SkinnedModel2D();
        XmlResourceParser parser = UIUtility.getMainAcitvity().getResources().getXml(xmlResId);
        try
        {
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next())
            {
                if (event == XmlPullParser.START_TAG)
                    model.parse(parser, scale);
            }
        }
        catch (XmlPullParserException | IOException e)
        {
            throw new IllegalStateException("Cannot read the skinned model", e);
        }
        finally
        {
            parser.close();
        }
        model.setOri(0, 0, 0, true);
        return model;
    }

    private void parse(XmlResourceParser parser, float scale)
    {
        switch (parser.getName())
        {
        case "image":
            images.add(new ImageNode(this, parser.getAttributeValue(null, "name"),
                    parser.getAttributeResourceValue(null, "region", 0),
                    getFloat(parser, "width") * scale, getFloat(parser, "height") * scale,
                    getFloat(parser, "x") * scale, getFloat(parser, "y") * scale,
                    getFloat(parser, "angle") * (float) Math.PI));
            break;
        case "physicsJoint":
            PhysicsJointInfo info = new PhysicsJointInfo();
            info.node0 = getImageByName(parser.getAttributeValue(null, "node0"));
            info.node1 = getImageByName(parser.getAttributeValue(null, "node1"));
            info.offsetX0 = getFloat(parser, "offsetX0");
            info.offsetY0 = getFloat(parser, "offsetY0");
            info.offsetX1 = getFloat(parser, "offsetX1");
            info.offsetY1 = getFloat(parser, "offsetY1");
            info.lowerAngle = getFloat(parser, "lower");
            info.upperAngle = getFloat(parser, "upper");
            physicsJoints.add(info);
            break;
        case "joint":
            joints.add(new Joint(parser.getAttributeValue(null, "name")));
            break;
        case "animation":
            animationLengths.put(parser.getAttributeValue(null, "name"), getFloat(parser, "length"));
            break;
        default:
            break;
        }
    }

    /**
     * A missing attribute reads as 0.
     */
    private static float getFloat(XmlResourceParser parser, String attribute)
    {
        String value = parser.getAttributeValue(null, attribute);
        return value == null ? 0 : Float.parseFloat(value);
    }

    public ImageNode getImageByName(String name)
    {
        for (ImageNode image : images)
        {
            if (image.name.equals(name))
                return image;
        }
        return null;
    }

    public Joint getJointByName(String name)
    {
        for (Joint joint : joints)
        {
            if (joint.name.equals(name))
                return joint;
        }
        return null;
    }

    public PhysicsJointInfo[] getPhysicsJointInfos()
    {
        return physicsJoints.toArray(new PhysicsJointInfo[physicsJoints.size()]);
    }

    public AnimationPlayer createAnimationPlayer(String name)
    {
        Float length = animationLengths.get(name);
        if (length == null)
            throw new IllegalArgumentException("No animation " + name);
        return new AnimationPlayer(this, length);
    }

    /**
     * Places the model's origin; every image follows. The flag is the engine's "work out the
     * images now"; here they always are.
     */
    public void setOri(float x, float y, float angle, boolean updateNodes)
    {
        oriX = x;
        oriY = y;
        oriAngle = angle;
        for (ImageNode image : images)
            image.place(x, y, angle);
    }

    /**
     * Places the model so that the given image lands at (x, y) with the given angle.
     */
    public void setPosition(ImageNode image, float x, float y, float angle, boolean updateNodes)
    {
        float ori = angle - image.localAngle;
        float cos = (float) Math.cos(ori);
        float sin = (float) Math.sin(ori);
        setOri(x - (image.localX * cos - image.localY * sin), y - (image.localX * sin + image.localY * cos), ori, updateNodes);
    }
}
