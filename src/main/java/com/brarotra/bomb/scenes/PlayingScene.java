/*
 * Drives the in-game scene through a single shared instance that reacts to level events. start
 * unpauses physics and subscribes to LevelFinished, LevelFailed and Restart. finish unsubscribes
 * and halts physics, ragdoll control and the top UI. A Restart event rebuilds the level through
 * prepareNextLevel, which clears the scene, builds a new ragdoll, wires the piece types to it and
 * loads the level with physics paused. startPlay then resumes physics and ragdoll control.
 */
package com.brarotra.bomb.scenes;

import com.brarotra.bomb.entities.Background;
import com.brarotra.bomb.entities.PiecePool;
import com.brarotra.bomb.entities.pieces.BalloonPiece;
import com.brarotra.bomb.entities.pieces.BreakPiece;
import com.brarotra.bomb.entities.pieces.LeverPiece;
import com.brarotra.bomb.entities.pieces.SpringPiece;
import com.brarotra.bomb.entities.ragdolls.Ragdoll;
import com.brarotra.bomb.game.GameManager;
import com.brarotra.bomb.levels.LevelManager;
import com.brarotra.bomb.manipulation.RagdollManipulator;
import com.brarotra.bomb.score.ScoreManager;
import com.brarotra.bomb.sounds.SoundManager;
import com.brarotra.bomb.ui.TopUI;
import com.brarotra.framework.Skeleton.EventListenerUtil;
import com.brarotra.framework.events.AbstractEvent;
import com.brarotra.framework.events.EventListener;
import com.brarotra.framework.events.EventType;
import com.brarotra.framework.physics.PhysicsManager;
import com.brarotra.framework.scenes.Scene;
import com.brarotra.framework.scenes.SceneManager;

public class PlayingScene implements Scene, EventListener
{
    public static final PlayingScene instance = new PlayingScene();

    private boolean isActive;
    /**
     * Holds the three event types registered in the constructor. start adds this scene through it
     * and finish removes it, so events only reach HandleEvent between those two calls.
     */
    private EventListenerUtil eventListenerUtil;

    private PlayingScene()
    {
        eventListenerUtil = new EventListenerUtil();
        eventListenerUtil.addEventType(EventType.LevelFinished);
        eventListenerUtil.addEventType(EventType.LevelFailed);
        eventListenerUtil.addEventType(EventType.Restart);
    }

    @Override
    public void finish()
    {
        eventListenerUtil.removeListener(this);
        RagdollManipulator.instance.setStoped(true);
        PhysicsManager.instance.setStoped(true);
        TopUI.instance.finish();

        isActive = false;
    }

    @Override
    public void start()
    {
        SoundManager.instance.opening(false);
        
        eventListenerUtil.addListener(this);
        PhysicsManager.instance.setStoped(false);
        GameManager.bloodManager.preAllocate(2);

        isActive = true;
    }

    @Override
    public void HandleEvent(AbstractEvent e)
    {
        switch (e.getType())
        {
        case LevelFailed:
            int gameMode = GameManager.instance.getGameModeIndex();
            // The record is stored for the current game mode using TopUI's final record and level.
            // Only a new personal best saves the profiles and plays the record sound.
            boolean newRecord = ScoreManager.instance.updateRecord(gameMode, TopUI.instance.getFinalRecord(), TopUI.instance.getLevel());
            if (newRecord)
            {
                ScoreManager.instance.saveProfiles();
                SoundManager.instance.newRecord();
            }
            
            TopUI.instance.gameOver(newRecord);
            // Only ragdoll control stops here; physics is not paused.
            RagdollManipulator.instance.setStoped(true);
            break;

        case LevelFinished:
            TopUI.instance.transition();
            break;

        case Restart:
            TopUI.instance.start();

            // prepareNextLevel leaves physics paused, so startPlay has to follow it to resume
            // physics and ragdoll control.
            prepareNextLevel();
            startPlay();

            // The background is created after prepareNextLevel has cleaned the scene.
            new Background();
            break;
            
        default:
            break;
        }
    }

    /**
     * 
     * @return if the scene is active currently
     */
    public boolean isActive()
    {
        return isActive;
    }

    public void prepareNextLevel()
    {
        // The scene is cleared and the piece pool preloaded before anything for the new level is
        // created.
        SceneManager.instance.clean();

        PiecePool.instance.preload();

        PhysicsManager.instance.clearContacts();
        PhysicsManager.instance.destoryGround();
        // Physics stays paused until startPlay is called.
        PhysicsManager.instance.setStoped(true);

        TopUI.instance.nextLevel();
        // The new ragdoll goes to the manipulator and to each piece type before the level is
        // loaded.
        Ragdoll ragdoll = new Ragdoll(createRagdollConfig(), RagdollManipulator.ragdollBodyWidth);
        RagdollManipulator.instance.setRagdoll(ragdoll);

        SpringPiece.initiate(ragdoll);
        LeverPiece.initiate(ragdoll);
        BreakPiece.initiate(ragdoll);
        BalloonPiece.initiate(ragdoll);

        // Passes TopUI's level minus one, so level 1 loads level index 0.
        LevelManager.getInstance().loadLevel(TopUI.instance.getLevel() - 1);
    }

    public void startPlay()
    {
        PhysicsManager.instance.setStoped(false);
        RagdollManipulator.instance.setStoped(false);
    }

    /**
     * Builds the ragdoll layout from eleven named parts. Each part's two numbers are passed as
     * given; ArmIn1, ArmOut1, LegOut1 and Blade differ from the 1, 1 used by the rest.
     */
    private static Ragdoll.Config createRagdollConfig()
    {
        Ragdoll.Config.PieceInfo head = new Ragdoll.Config.PieceInfo("Head", 1f, 1f);
        Ragdoll.Config.PieceInfo body = new Ragdoll.Config.PieceInfo("Body", 1f, 1f);

        Ragdoll.Config.PieceInfo armInside0 = new Ragdoll.Config.PieceInfo("ArmIn0", 1f, 1f);
        Ragdoll.Config.PieceInfo armInside1 = new Ragdoll.Config.PieceInfo("ArmIn1", 1.5f, 1f);

        Ragdoll.Config.PieceInfo legInside0 = new Ragdoll.Config.PieceInfo("LegIn0", 1f, 1f);
        Ragdoll.Config.PieceInfo legInside1 = new Ragdoll.Config.PieceInfo("LegIn1", 1f, 1f);

        Ragdoll.Config.PieceInfo legOutside0 = new Ragdoll.Config.PieceInfo("LegOut0", 1f, 1f);
        Ragdoll.Config.PieceInfo legOutside1 = new Ragdoll.Config.PieceInfo("LegOut1", 0.7f, 1f);

        Ragdoll.Config.PieceInfo armOutside0 = new Ragdoll.Config.PieceInfo("ArmOut0", 1f, 1f);
        Ragdoll.Config.PieceInfo armOutside1 = new Ragdoll.Config.PieceInfo("ArmOut1", 1.5f, 1f);

        Ragdoll.Config.PieceInfo blade = new Ragdoll.Config.PieceInfo("Blade", 0.4f, 0.7f);

        // The arguments are not in the order the parts were declared: the outer arms come before
        // the outer legs.
        return new Ragdoll.Config(head, body, armInside0, armInside1, 
                                  legInside0, legInside1, armOutside0, armOutside1,
                                  legOutside0, legOutside1, blade);
    }
}
