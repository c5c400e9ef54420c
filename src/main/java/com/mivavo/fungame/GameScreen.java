/*
 * Runs one game screen object that draws each menu and the play field, and steps the state behind
 * them once per tick. The draw methods only queue sprites through EffectSpawner, using fields and
 * the shared frame counter on GameController, while the update methods change timers, scores and
 * screen codes. Short animations are int[] entries in a static queue that drawEffects plays and
 * removes. During play, updateGame starts a wave of LevelData entries each time beatTimer wraps to
 * 0, and clears any left when the timer nears beatPeriod. applyScore adds round points for the
 * wave's entries. When the countdown gauge reaches zero, the round totals become coins, bonus and
 * experience, the game is saved and the results screen follows.
 */
package com.mivavo.fungame;

import com.mivavo.effects.EffectSpawner;
import com.mivavo.effects.RandomUtil;
import com.mivavo.effects.SpriteRenderer;
import java.util.Vector;

public final class GameScreen {
    /**
     * The constructor sets instance and the other static references, so static helpers such as
     * queueEffect and drawEffects work only after a GameScreen has been built. Building a second
     * one replaces them all.
     */
    public static GameScreen instance;
    static GameController controller;
    public static GamePainter painter;
    public static SoundPlayer soundPlayer;
    /**
     * Each entry is an int[8] made by queueEffect. drawEffects advances slot 2 as a step counter
     * and removes the entry once its type's sequence ends.
     */
    static Vector<int[]> effectQueue;
    public static int frameTick = 0;
    /**
     * These are the frames drawGame cycles for the figure drawn from spriteIds. updateGame swaps
     * in the three-entry and one-entry arrays, and resetState(1) restores this five-entry list.
     * drawGame steps three-entry lists every 5 frames and the others every 3.
     */
    static int[] spriteIds = {14, 15, 16, 17, 18};
    /**
     * This is the experience needed at each level, indexed by level. updateGame compares
     * experience with scoreThresholds[level] once per round, so level rises by at most one per
     * round and is capped at 100.
     */
    static int[] scoreThresholds = {30, 45, 88, 159, 258, 423, 594, 795, 1027, 1290, 1728, 2082, 2469, 2890, 3345, 4153, 4719, 5320,
            5959, 6633, 7910, 8715, 9559, 10442, 11365, 13207, 14280, 15394, 16551, 17749, 20256, 21624, 23036, 24494,
            25996, 29265, 30957, 32696, 34482, 36317, 40446, 42489, 44582, 46726, 48920, 54007, 56430, 58905, 61434,
            64016, 70160, 72990, 75876, 78818, 81816, 89113, 92379, 95703, 99086, 102528, 111078, 114807, 118597,
            122449, 126363, 136263, 140484, 144768, 149118, 153531, 164880, 169620, 174427, 179301, 184243, 197137,
            202425, 207782, 213210, 218707, 233246, 239109, 245044, 251053, 257134, 273415, 279882, 286424, 293041,
            299735, 317856, 324954, 332130, 339385, 346718, 366777, 374535, 382373, 390293, 398294, 398294};
    /**
     * There is one row per stageIndex, holding five falling roundScore thresholds for rank 4 down
     * to rank 0. For example, stage 0 with 400 points passes 360 but not 450, giving rank 2.
     */
    static int[][] rankScores = {{590, 450, 360, 250, 160}, {400, 320, 240, 130, 50}, {550, 480, 370, 220, 120}, {550, 480, 370, 220, 120}, {350, 230, 140, 90, 40}, {600, 520, 450, 320, 200}};
    /**
     * drawTutorial alternates these two frames every 3 tutorial ticks.
     */
    static int[] bossFrames = {177, 252};
    /**
     * These are six x,y spots; updateIntro picks one at random for a type-57 burst.
     */
    static int[][] burstPositions = {{528, 86}, {570, 80}, {513, 182}, {560, 180}, {518, 110}, {587, 100}};
    /**
     * All type-52 popups share popupAlpha and popupScale. Each draw of any popup lowers the alpha
     * by 12, and the popup that brings it to 135 or below is removed and resets both values.
     */
    static int popupAlpha = 255;
    static float popupScale = 1.0F;
    int spareValue;
    int spareCounter;
    int markerX;
    int layoutMode;
    int level;
    public int stageIndex;
    int patternStep;
    /**
     * rank indexes rankImages, 0..4. It is set at round end only when roundScore reaches at least
     * the stage's lowest threshold; otherwise it keeps the value resetState(1) gave it.
     */
    int rank;
    /**
     * combo multiplies the gains for keys 110 and 113 in applyScore. updateGame sets it to 0 when
     * a wave is left unfinished.
     */
    int combo;
    int coins;
    int roundScore;
    int duelScore;
    int rivalScore;
    int lastGain;
    /**
     * bonusTotal and experience carry across rounds. roundBonus and roundExperience collect one
     * round's gains and are added to them when the gauge reaches zero.
     */
    int bonusTotal;
    int experience;
    int roundBonus;
    int roundExperience;
    /**
     * beatTimer climbs by 2 per updateGame call until it passes beatPeriod, then wraps to 0. A
     * value of 0 starts a wave and beatPeriod - 2 closes it.
     */
    int beatTimer;
    int beatPeriod;
    int extraCounter;
    int specialCount;
    int introTick;
    int introOffset;
    int pulseOffset;
    int pulseTick;
    int readyTick;
    int loadTick;
    int direction;
    int menuOffset;
    int resultTick;
    int tutorialTick;
    boolean touching;
    boolean finishing;
    int tutorialStep;
    /**
     * waveCount counts waves since the last close. drawGame uses it as a 1-based index into
     * projectiles for the hint arrow.
     */
    int waveCount;
    int scrollBarY;
    int scrollY;
    /**
     * unlockedLevel indexes rankTitles (eleven entries) and rises after a won duel. drawLevelList
     * locks every row above it.
     */
    int unlockedLevel;
    int duelRound;
    int hintX;
    int hintLoops;
    int helpPage;
    int tapCount;
    int helpFromPause;
    boolean started = true;
    public int lastState = 0;
    /**
     * These flags choose which judgment flash drawGame shows. setSelection sets at most one of the
     * first three, and only clears keyDown[3].
     */
    boolean[] keyDown = new boolean[4];
    int[] cursorSlots = new int[2];
    int slotCount = 5;
    /**
     * These are per-judgment counts shown on the results screen. updateGame adds one to index 4
     * for each wave that closes with entries still left.
     */
    int[] judgeCounts = new int[5];
    int pendingId = -1;
    /**
     * The four items are shown three at a time starting at menuOffset.
     */
    int[] menuItems = {126, 10, 82, 72};
    int[] startButtonFrames = {200, 201};
    int[] rankTitles = {198, 194, 112, 11, 217, 138, 196, 230, 184, 207, 165};
    int[][] itemFrames = {{31, 34, 35}, {36}, {33}, {32}, {39, 40, 41}, {37, 38}};
    int[] itemLabels = {171, 172, 173, 174, 175, 176};
    /**
     * Entries i and i + 6 belong to stage i and are drawn as the two numbers on that stage's row.
     */
    int[] stageInfo = {2, 2, 3, 3, 4, 3, 20, 55, 30, 55, 10, 55};
    int[] stageNames = {45, 46, 47, 48, 49, 50};
    int[] selectFrames = {213, 214, 215};
    int[] stageIcons = {98, 153, 130, 128, 116, 58};
    int[] stageTags = {154, 204, 216, 216, 154, 204};
    int[] backgroundFrames = {178, 179, 180, 181};
    int[] dancerFrames = {73, 74, 75, 76, 77, 76, 75, 74, 73};
    int[] effectFrames = {132, 133, 134, 135};
    int[] sideFrames = {248, 235};
    int[] helpPages = {90, 91, 92, 93, 94, 95};
    int[] rankImages = {23, 19, 8, 2, 158};
    int[] levelNames = {59, 61, 62, 63, 64, 65, 66, 67, 68, 60};
    int[] levelTitles = {195, 113, 12, 218, 139, 197, 231, 185, 208, 166};
    /**
     * This is the left edge the menu buttons slide in from. updateIntro raises it by 40 per tick
     * after the tenth tick.
     */
    int menuSlideX = -150;
    int[] menuButtonX = new int[4];
    byte[] effectTypes = {54, 55, 56, 57};
    /**
     * These values must match the seconds updateReady gives the gauge for each stage, since
     * drawGame divides the remaining seconds by them to size the time bar.
     */
    int[] stageDurations = {60, 100, 120, 140, 150, 180};
    /**
     * These are the starting position and scale for the result zoom. resetState(1) restores them,
     * and updateResultZoom shrinks them once all counts are shown.
     */
    int resultX = 325;
    int resultY = 315;
    float resultScale = 1.45F;
    GameConfig config;
    LevelData wave;
    /**
     * gauge counts secondsLeft down. updateReady sets and starts it; drawGame and updateGame read
     * it.
     */
    CountdownThread gauge;
    /**
     * projectiles holds the entries of the current wave. drawGame draws them and updateGame
     * empties it when a wave closes unfinished.
     */
    public Vector<LevelData> projectiles;
    public Vector<SoundPlayer> effects;

    /**
     * The screen registers itself in the static fields before creating the painter and sound
     * player, which both receive this object. The static effect queue is also created here, so the
     * queue restarts empty with each new screen.
     */
    public GameScreen() {
        instance = this;
        controller = GameController.instance;
        painter = new GamePainter(this);
        soundPlayer = new SoundPlayer(this);
        config = new GameConfig();
        wave = new LevelData();
        gauge = new CountdownThread();
        projectiles = new Vector<>();
        effects = new Vector<>();
        effectQueue = new Vector<>();
    }

    /**
     * The entry is only stored here. It is drawn and advanced on later drawEffects calls, starting
     * at step 0.
     */
    static void queueEffect(int x, int y, byte type, int layer, int style, int variant) {
        // entry layout: x, y, frame counter, effect type, then the extra arguments
        int entry[] = {
            x, y, 0, type, 0, layer, style, variant
        };
        effectQueue.addElement(entry);
    }

    /**
     * The mapping is 0→1, 1→3, 2→0 and 3→2; any other value gives -1.
     */
    static int mapDirection(int direction) {
        int n = -1;
        switch (direction) {
        case 0:
            n = 1;
            break;

        case 1:
            n = 3;
            break;

        case 2:
            n = 0;
            break;

        case 3:
            n = 2;
            break;
        }
        return n;
    }

    /**
     * A translucent black layer covers the full 800x480 screen, then five images are stacked on it
     * at layer 18.
     */
    static void drawPauseMenu() {
        EffectSpawner.spawnTimedSprite(0, 0, 800, 480, 0x88000000, 15);
        EffectSpawner.spawnIndexedImage(232, 400, 240, 2, 0, 18);
        EffectSpawner.spawnIndexedImage(223, 400, 140, 2, 0, 18);
        EffectSpawner.spawnIndexedImage(125, 402, 210, 2, 0, 18);
        EffectSpawner.spawnIndexedImage(182, 402, 280, 2, 0, 18);
        EffectSpawner.spawnIndexedImage(101, 402, 350, 2, 0, 18);
    }

    static void drawHelpFrame() {
        EffectSpawner.spawnIndexedImage(189, 0, 0, 0, 0, 30);
        EffectSpawner.spawnIndexedImage(53, 730, 0, 0, 0, 30);
    }

    /**
     * All three buttons are drawn plain first, then a second image is drawn on top of the selected
     * one. A selected value outside 0..2 highlights nothing.
     */
    static void drawDifficultyMenu() {
       EffectSpawner.spawnTimedSprite(0, 0, 800, 480, 0x88000000, 50);
       EffectSpawner.spawnIndexedImage(145, 400, 240, 2, 0, 50);
       EffectSpawner.spawnIndexedImage(96, 343, 135, 0, 0, 50);
       EffectSpawner.spawnIndexedImage(151, 343, 205, 0, 0, 50);
       EffectSpawner.spawnIndexedImage(127, 343, 275, 0, 0, 50);
        switch (GameController.selected) {
        case 0:
            EffectSpawner.spawnIndexedImage(97, 343, 135, 0, 0, 50);
            break;

        case 1:
            EffectSpawner.spawnIndexedImage(152, 343, 205, 0, 0, 50);
            break;

        case 2:
            EffectSpawner.spawnIndexedImage(129, 343, 275, 0, 0, 50);
            break;
        }
        EffectSpawner.spawnIndexedImage(53, 10, 420, 0, 0, 50);
    }

    final void drawMainMenu() {
        EffectSpawner.spawnIndexedImage(143, 400, 240, 2, 0, 5);
        EffectSpawner.spawnIndexedImage(3, 590, 400, 0, 0, 5);

        // The title's y is introOffset - 505, so it drops from -505 to -5 as updateIntro raises
        // introOffset from 0 to 500.
        EffectSpawner.spawnIndexedImage(253, -7, introOffset - 505, 0, 0, 5);
        // The start button alternates between its two frames every 4 ticks of the frame counter.
        EffectSpawner.spawnIndexedImage(startButtonFrames[(GameController.frameCounter / 4) % 2], 698, 437, 2, 0, 5);
        EffectSpawner.spawnIndexedImage(GameController.instance.menu.isMusicEnabled() ? 219 : 220, 640, 10, 0, 0, 5);
        EffectSpawner.spawnIndexedImage(187, 720, 10, 0, 0, 5);
        
        // Each button backing is drawn 127 px left of its label, and both follow the sliding
        // menuButtonX values from updateIntro.
        EffectSpawner.spawnIndexedImage(4, menuButtonX[0] - 127, 200, 0, 0, 5);
        EffectSpawner.spawnIndexedImage(4, menuButtonX[1] - 127, 280, 0, 0, 5);
        EffectSpawner.spawnIndexedImage(4, menuButtonX[2] - 127, 360, 0, 0, 5);
        // menuOffset must be 0 or 1, because menuOffset + 2 indexes the four-entry menuItems.
        EffectSpawner.spawnIndexedImage(menuItems[menuOffset], menuButtonX[0], 236, 2, 0, 6);
        EffectSpawner.spawnIndexedImage(menuItems[menuOffset + 1], menuButtonX[1], 316, 2, 0, 6);
        EffectSpawner.spawnIndexedImage(menuItems[menuOffset + 2], menuButtonX[2], 396, 2, 0, 6);

        // Exactly one arrow is drawn: at the top when the list is scrolled past its first item,
        // and otherwise at the bottom with a different fourth argument.
        if (menuOffset > 0) {
            EffectSpawner.spawnIndexedImage(108, 165, 150, 0, 0, 5);
        }
        if (menuOffset <= 0) {
            EffectSpawner.spawnIndexedImage(108, 165, 430, 0, 3, 5);
        }
        
        // For selections 0..2, the marker's y of 200 + 80 * selected lines up with the three
        // button rows. Selection 7 highlights the top-right icon at 720,10 instead.
        switch (GameController.selected) {
        case 0:
        case 1:
        case 2:
            EffectSpawner.spawnIndexedImage(5, 60, GameController.selected * 80 + 200, 0, 0, 5);
             break;

        case 7:
            EffectSpawner.spawnIndexedImage(188, 720, 10, 0, 0, 5);
            break;
        }
    }

    /**
     * The code picks a reset: 1 clears a whole round, 2 ends the tutorial step, 4 renews the
     * collections, and 5 clears the key flags. Other codes do nothing.
     */
    public final void resetState(int n) {
        switch (n) {
        case 1:
            // Round start: the bitmap cache, entries, queued effects and every per-round counter
            // are cleared. The result zoom values and the five-frame spriteIds list are also
            // restored, so results and figures start the same each round.
            SpriteRenderer.clearBitmapCache();
            projectiles.removeAllElements();
            effectQueue.removeAllElements();
            GameController.frameCounter = 0;
            patternStep = 0;
            for (int i = 0; i < 5; i++) {
                judgeCounts[i] = 0;
            }

            tutorialTick = 0;
            tutorialStep = 0;
            duelScore = 0;
            rank = 0;
            spareCounter = 0;
            markerX = 0;
            wave.count = 0;
            beatTimer = 0;
            beatPeriod = 0;
            pulseOffset = 0;
            extraCounter = 0;
            combo = 0;
            roundScore = 0;
            rivalScore = 0;
            lastGain = 0;
            roundBonus = 0;
            roundExperience = 0;
            resultTick = 0;
            GameController.instance.noteIndex = 0;
            waveCount = 0;
            finishing = false;
            pendingId = -1;
            resultX = 325;
            resultY = 315;
            resultScale = 1.45F;
            spriteIds = new int[] {14, 15, 16, 17, 18};
            break;

        case 2:
            if (started && tutorialStep != 0) {
                tutorialStep = 0;
            }
            break;

        case 4:
            // New vectors are allocated instead of clearing the old ones, so code still holding an
            // old vector keeps its contents. effectQueue is static, so the next queueEffect call
            // uses the new one.
            effects = new Vector<>();
            projectiles = new Vector<>();
            soundPlayer.pending = new Vector<>();
            effectQueue = new Vector<>();
            break;

        case 5:
            for (int j = 0; j < 4; j++) {
                keyDown[j] = false;
            }

            break;
        }
    }

    /**
     * In menu 0, choices 0, 1 and 2 switch to screens 17, 1 and 2. In menu 1, choices 0 and 1
     * switch to screens 1 and 2, and choice 2 posts the init task. Entering screen 1 also restarts
     * the help hint through resetIntro.
     */
    final void handleMenuChoice(int n, int menu) {
        switch (menu) {
        case 0:
            if (n == 0) {
                GameController.setScreen(17);
            } else if (n == 1) {
                GameController.setScreen(1);
                resetIntro();
            } else if (n == 2) {
                GameController.setScreen(2);
            }
            break;

        case 1:
            if (n == 0) {
                GameController.setScreen(1);
                resetIntro();
            } else if (n == 1) {
                GameController.setScreen(2);
            } else if (n == 2) {
                MyActivity.postInitTask();
            }
            break;
        }
    }

    /**
     * scrollBarY is clamped to 0..range and scrollY is scaled by length / range, so range should
     * be positive. For example, with range 200, length 600, scrollBarY 50 and delta 30, scrollBarY
     * becomes 80 and scrollY 80 * 3 = 240.
     */
    final void scrollBy(int delta, int range, int length) {
        scrollBarY = (short) Math.max(0, Math.min(range, scrollBarY + delta));
        scrollY = (int) (scrollBarY * ((float) length / range));
    }

    final void drawModeSelect() {

        EffectSpawner.spawnIndexedImage(155, 400, 240, 2, 0, 10);
        EffectSpawner.spawnIndexedImage(156, 400, 435, 2, 0, 10);
        EffectSpawner.spawnIndexedImage(53, 730, 0, 0, 0, 10);
        switch (GameController.selected) {
        case 2:
            EffectSpawner.spawnIndexedImage(157, 400, 435, 2, 0, 10);
            break;
        }
        // layoutMode / 101 is 0 for 100 and 1 for 101, so the marker's x is 100 or 424.
        if (layoutMode != 0) {
        	EffectSpawner.spawnIndexedImage(161, layoutMode / 101 * 324 + 100, 1, 0, 0, 10);
        }
    }

    /**
     * Codes 110, 111 and 112 each raise one of the first three flags and lower the rest, while 113
     * and 114 lower all four. Any code, including unknown ones, restarts the pulse from 0, so each
     * new flash begins its swing at the bottom.
     */
    final void setSelection(int n) {
        switch (n) {
        case 110:
            keyDown[0] = true;
            keyDown[1] = false;
            keyDown[2] = false;
            keyDown[3] = false;
            break;

        case 111:
            keyDown[0] = false;
            keyDown[1] = true;
            keyDown[2] = false;
            keyDown[3] = false;
            break;

        case 112:
            keyDown[0] = false;
            keyDown[1] = false;
            keyDown[2] = true;
            keyDown[3] = false;
            break;

        case 113:
        case 114:
            for (int i = 0; i < 4; i++) {
                keyDown[i] = false;
            }

            break;
        }
        pulseTick = 0;
        pulseOffset = 0;
    }

    /**
     * While touching, the scroll is left where the finger put it. Otherwise it moves 8 px per call
     * toward whichever end is nearer: 0 if at most half of length, length if more. For example,
     * with length 400, scrollY 150 becomes 142.
     */
    final void smoothScroll(int length, int range) {
        if (touching) {
            return;
        }

        if (scrollY <= length / 2) {
            scrollY -= 8;
            if (scrollY <= 0) {
                scrollY = 0;
            }
        } else {
            scrollY += 8;
            if (scrollY >= length) {
                scrollY = length;
            }
        }
        // length must be nonzero. The bar follows proportionally, so scrollY 200 with range 100
        // and length 400 gives 50.
        scrollBarY = scrollY * range / length;
    }

    final void drawShop() {
        EffectSpawner.spawnRect(167, 0, 0, 0, 0, 800, 8, 0, 20);
        EffectSpawner.spawnRect(167, 0, 8, 0, 8, 800, 464, 0, 10);
        EffectSpawner.spawnRect(167, 0, 472, 0, 472, 800, 8, 0, 20);
        switch (layoutMode) {
        case 100:
            EffectSpawner.spawnIndexedImage(169, 127, 190, 2, 0, 10);
            break;

        case 101:
            EffectSpawner.spawnIndexedImage(170, 127, 190, 2, 0, 10);
            break;
        }
        EffectSpawner.spawnIndexedImage(121, 10, 13, 0, 0, 10);
        EffectSpawner.spawnIndexedImage(rankTitles[unlockedLevel], 125, 55, 2, 0, 10);
        // The bar is 5 px wide at level 0 and (int)(2.15 * level) + 5 above it; level 10 gives 21
        // + 5 = 26.
        if (level == 0) {
            EffectSpawner.spawnRect(120, 16, 18, 0, 0, 5, 15, 0, 10);
        } else {
            EffectSpawner.spawnRect(120, 16, 18, 0, 0, (int) (2.15F * level) + 5, 15, 0, 10);
        }
        EffectSpawner.spawnIndexedImage(140, 65, 25, 2, 0, 10);
        EffectSpawner.spawnRect(164, 90, 25, 0, 150, 15, 19, 0, 10);
        EffectSpawner.spawnNumber(164, level, 100, 16, 15, 0, 10, 19);
        EffectSpawner.spawnIndexedImage(122, 195, 427, 2, 0, 10);
        EffectSpawner.spawnIndexedImage(117, 35, 410, 2, 0, 10);
        EffectSpawner.spawnNumber(119, bonusTotal, 60, 402, 15, -1, 15, 18);
        EffectSpawner.spawnIndexedImage(114, 35, 445, 2, 0, 10);
        EffectSpawner.spawnNumber(119, coins, 60, 437, 15, -1, 15, 18);
        // The cards form a 3x2 grid, and slot k * 2 + i indexes itemLabels, unlockCosts and
        // unlocked together. Rows are 225 px apart and all shift up by scrollY. An unlocked value
        // of 0 picks image 78 for the card's button, and any other value picks 233.
        for (int k = 0; k < 3; k++) {
            for (int i = 0; i < 2; i++) {
                EffectSpawner.spawnIndexedImage(168, i * 235 + 385, k * 225 + 130 - scrollY, 2, 0, 10);
                EffectSpawner.spawnIndexedImage(itemLabels[k * 2 + i], i * 235 + 435, k * 225 + 120 - scrollY, 2, 0, 10);
                EffectSpawner.spawnNumber(103, GameController.instance.unlockCosts[k * 2 + i], i * 235 + 400, k * 220 + 35 - scrollY, 20, 0, 10, 25);
                if (GameController.instance.unlocked[k * 2 + i] == 0) {
                    EffectSpawner.spawnIndexedImage(78, i * 238 + 435, k * 225 + 210 - scrollY, 2, 0, 10);
                } else {
                    EffectSpawner.spawnIndexedImage(233, i * 238 + 435, k * 225 + 210 - scrollY, 2, 0, 10);
                }
            }

        }

        // Each card gets its own preview. The animated previews pick their frame from frameCounter
        // / 4, modulo the number of frames in their itemFrames row.
        EffectSpawner.spawnScaledImage(itemFrames[0][(GameController.frameCounter / 4) % 3], 330, 125 - scrollY, 2, 10, 0.25F, 0.25F);
        EffectSpawner.spawnScaledImage(itemFrames[1][0], 565, 125 - scrollY, 2, 10, 0.9F, 0.9F);
        EffectSpawner.spawnRing(itemFrames[2][0], 330, 350 - scrollY, 20, 90, 200, 10, 1.0F);
        EffectSpawner.spawnScaledImage(itemFrames[3][0], 565, 360 - scrollY, 2, 10, 0.6F, 0.6F);
        EffectSpawner.spawnScaledImage(itemFrames[4][(GameController.frameCounter / 4) % 3], 330, 580 - scrollY, 2, 10, 0.9F, 1.0F);
        EffectSpawner.spawnIndexedImage(itemFrames[5][(GameController.frameCounter / 4) % 2], 565, 578 - scrollY, 2, 0, 10);
        EffectSpawner.spawnIndexedImage(86, 770, 145, 0, 0, 10);
        EffectSpawner.spawnIndexedImage(87, 774, 150, 0, 0, 10);
        EffectSpawner.spawnIndexedImage(88, 774, 367, 0, 0, 10);
        EffectSpawner.spawnIndexedImage(89, 772, scrollBarY + 160, 0, 0, 10);
        EffectSpawner.spawnIndexedImage(53, 760, 35, 2, 0, 10);
        switch (GameController.selected) {
        case 0:
            EffectSpawner.spawnIndexedImage(123, 195, 427, 2, 0, 10);
            break;
        }
        // pendingIndex is the 1-based number of the chosen item (updateGame clears
        // unlocked[pendingIndex - 1]). When nonzero, a small copy of that item's preview is drawn
        // at 200,80.
        if (GameController.instance.pendingIndex != 0) {
            switch (GameController.instance.pendingIndex) {
            case 1:
                EffectSpawner.spawnScaledImage(itemFrames[0][(GameController.frameCounter / 4) % 3], 200, 80, 2, 20, 0.18F, 0.18F);
                break;

            case 2:
                EffectSpawner.spawnScaledImage(itemFrames[1][0], 200, 80, 2, 10, 0.9F, 0.9F);
                break;

            case 3:
                EffectSpawner.spawnRing(itemFrames[2][0], 200, 80, 40, 100, 180, 10, 0.8F);
                break;

            case 4:
                EffectSpawner.spawnScaledImage(itemFrames[3][0], 200, 80, 2, 10, 0.5F, 0.5F);
                break;

            case 5:
                EffectSpawner.spawnScaledImage(itemFrames[4][(GameController.frameCounter / 4) % 3], 200, 80, 2, 10, 0.8F, 0.9F);
                break;

            case 6:
                EffectSpawner.spawnScaledImage(itemFrames[5][(GameController.frameCounter / 4) % 2], 200, 100, 2, 10, 0.8F, 0.8F);
                break;
            }
        }
    }

    /**
     * Only values 0..3 change direction; anything else leaves it as it was.
     */
    final void setDirection(int n) {
        switch (n) {
        case 0:
            direction = 0;
            break;

        case 1:
            direction = 1;
            break;

        case 2:
            direction = 2;
            break;

        case 3:
            direction = 3;
            break;
        }
    }

    /**
     * The gain depends on stageIndex and the judgment key, and stages 2 and 3 share one set of
     * values. For example, stage 2 with key 110 and combo 3 gives lastGain 30, roundBonus +60 and
     * roundExperience +108. A stageIndex or key outside the cases adds nothing, since lastGain is
     * zeroed after every call.
     */
    final void applyScore(int kind, int key) {
        switch (key) {
        case 110:
            switch (stageIndex) {
            case 0:
                lastGain = combo * 10;
                roundBonus += combo * 10;
                roundExperience += combo * 11;
                break;

            case 1:
                lastGain = combo * 10;
                roundBonus += combo * 15;
                roundExperience += combo * 26;
                break;

            case 2:
            case 3:
                lastGain = combo * 10;
                roundBonus += combo * 20;
                roundExperience += combo * 36;
                break;

            case 4:
                lastGain = combo * 10;
                roundBonus += combo * 25;
                roundExperience += combo * 42;
                break;

            case 5:
                lastGain = combo * 10;
                roundBonus += combo * 30;
                roundExperience += combo * 54;
                break;
            }
            break;

        case 111:
            switch (stageIndex) {
            case 0:
                lastGain = 5;
                roundBonus += 5;
                roundExperience += 9;
                break;

            case 1:
                lastGain = 7;
                roundBonus += 10;
                roundExperience += 21;
                break;

            case 2:
            case 3:
                lastGain = 8;
                roundBonus += 15;
                roundExperience += 30;
                break;

            case 4:
                lastGain = 5;
                roundBonus += 20;
                roundExperience += 36;
                break;

            case 5:
                lastGain = 7;
                roundBonus += 25;
                roundExperience += 46;
                break;
            }
            break;

        case 112:
            switch (stageIndex) {
            case 0:
                lastGain = 3;
                roundBonus += 3;
                roundExperience += 7;
                break;

            case 1:
                lastGain = 5;
                roundBonus += 5;
                roundExperience += 16;
                break;

            case 2:
            case 3:
                lastGain = 4;
                roundBonus += 10;
                roundExperience += 24;
                break;

            case 4:
                lastGain = 3;
                roundBonus += 15;
                roundExperience += 30;
                break;

            case 5:
                lastGain = 6;
                roundBonus += 20;
                roundExperience += 38;
                break;
            }
            break;

        case 113:
            switch (stageIndex) {
            case 0:
                lastGain = 2;
                roundBonus += 1;
                roundExperience += 5;
                break;

            case 1:
                lastGain = 2;
                roundBonus += 3;
                roundExperience += 11;
                break;

            case 2:
            case 3:
                lastGain = 2;
                roundBonus += 5;
                roundExperience += 18;
                break;

            case 4:
                lastGain = 2;
                roundBonus += 7;
                roundExperience += 24;
                break;

            case 5:
                lastGain = 3;
                roundBonus += 10;
                roundExperience += 30;
                break;
            }
            break;
        }
        // Only lastGain reaches roundScore. It is cleared right after, so a later call cannot
        // count it twice.
        roundScore += lastGain;
        lastGain = 0;
        // In duel rounds (kind == 31), the duel score grows with duelRound as well. Keys 110 and
        // 113 are multiplied by the current combo.
        if (kind == 31) {
            // Continuing the example, key 110 with duelRound 2 and combo 3 adds (120 + 60) * 3 =
            // 540 to duelScore.
            switch (key) {
            case 110:
                duelScore += (120 + duelRound * 30) * combo;
                break;

            case 111:
                duelScore += 90 + duelRound * 20;
                break;

            case 112:
                duelScore += 60 + duelRound * 15;
                break;

            case 113:
                duelScore += (40 + duelRound * 10) * combo;
                break;
            }
        }
    }

    final void drawStageSelect() {
        EffectSpawner.spawnRect(80, 0, 0, 0, 0, 800, 83, 0, 10);
        EffectSpawner.spawnRect(80, 0, 83, 0, 90, 800, 377, 0, 5);
        EffectSpawner.spawnRect(80, 0, 460, 0, 460, 800, 20, 0, 10);
        EffectSpawner.spawnRect(81, 143, 5, 0, 0, 513, 78, 0, 10);
        EffectSpawner.spawnRect(81, 143, 83, 0, 78, 513, 382, 0, 5);
        EffectSpawner.spawnRect(81, 143, 460, 0, 455, 513, 14, 0, 10);
        EffectSpawner.spawnIndexedImage(221, 400, 45, 2, 0, 10);
        EffectSpawner.spawnIndexedImage(53, 730, 5, 0, 0, 10);
        // The six stage rows are 125 px apart and all shift up by scrollY. The icons use 123 px
        // spacing, so they drift slightly against their rows further down the list.
        for (int i = 0; i < 6; i++) {
            EffectSpawner.spawnIndexedImage(51, 395, 150 + 125 * i - scrollY, 2, 0, 5);
            EffectSpawner.spawnIndexedImage(stageNames[i], 225, 147 + 125 * i - scrollY, 2, 0, 5);
            EffectSpawner.spawnIndexedImage(stageIcons[i], 281, 105 + 123 * i - scrollY, 0, 0, 6);
            EffectSpawner.spawnIndexedImage(163, 285, 135 + 125 * i - scrollY, 0, 0, 6);
            EffectSpawner.spawnRect(164, 345, 134 + 125 * i - scrollY, 0, 150, 15, 19, 0, 6);
            EffectSpawner.spawnRect(164, 362, 139 + 125 * i - scrollY, 0, 0, 16, 19, 0, 6);
            EffectSpawner.spawnNumber(164, stageInfo[i], 379, 139 + 125 * i - scrollY, 15, 0, 6, 19);
            EffectSpawner.spawnRect(164, 395, 137 + 125 * i - scrollY, 150, 0, 12, 19, 0, 6);
            EffectSpawner.spawnNumber(164, stageInfo[i + 6], 407, 139 + 125 * i - scrollY, 15, 0, 6, 19);
            EffectSpawner.spawnIndexedImage(stageTags[i], 285, 165 + 125 * i - scrollY, 0, 0, 6);
            EffectSpawner.spawnIndexedImage(211, 500, 130 + 125 * i - scrollY, 0, 0, 6);
            // The selection frame is drawn only on screen 9 and only for selections 0..2. It
            // cycles its three frames every 3 ticks.
            if (GameController.screenState == 9 && GameController.selected >= 0 && GameController.selected <= 2) {
                EffectSpawner.spawnIndexedImage(selectFrames[(GameController.frameCounter / 3) % 3], 500, 70 + 125 * GameController.selected, 0, 0, 6);
            }
        }

        EffectSpawner.spawnIndexedImage(86, 635, 200, 2, 0, 5);
        EffectSpawner.spawnIndexedImage(86, 635, 345, 2, 0, 5);
        EffectSpawner.spawnIndexedImage(87, 635, 90, 2, 0, 5);
        EffectSpawner.spawnIndexedImage(88, 635, 455, 2, 0, 5);
        // The scrollbar thumb sits at scrollBarY + 135, so scrollBy and smoothScroll move it
        // directly.
        EffectSpawner.spawnIndexedImage(89, 635, scrollBarY + 135, 2, 0, 5);
    }

    /**
     * The swaps are 0↔1 and 2↔3. The result is stored in direction and also returned; any other n
     * returns the current direction unchanged.
     */
    final int oppositeDirection(int n) {
        switch (n) {
        case 0:
            direction = 1;
            break;

        case 1:
            direction = 0;
            break;

        case 2:
            direction = 3;
            break;

        case 3:
            direction = 2;
            break;
        }
        return direction;
    }

    final void drawGame() {
        switch (stageIndex) {
        case 0:
            EffectSpawner.spawnIndexedImage(191, 0, 0, 0, 0, 10);
            break;

        case 1:
            EffectSpawner.spawnIndexedImage(183, 0, 0, 0, 0, 10);
            break;

        case 2:
            EffectSpawner.spawnIndexedImage(71, 0, 0, 0, 0, 10);
            break;

        case 3:
            EffectSpawner.spawnIndexedImage(69, 0, 0, 0, 0, 10);
            break;

        case 4:
            // Stage 4's background changes frame on every tick, cycling through its four images.
            EffectSpawner.spawnIndexedImage(backgroundFrames[GameController.frameCounter % 4], 0, 0, 0, 0, 10);
            break;

        case 5:
            EffectSpawner.spawnIndexedImage(159, 0, 0, 0, 0, 10);
            break;
        }
        EffectSpawner.spawnIndexedImage(20, 400, 25, 2, 0, 10);
        EffectSpawner.spawnIndexedImage(249, 0, 0, 0, 0, 10);
        EffectSpawner.spawnIndexedImage(222, 700, 0, 0, 0, 10);
        EffectSpawner.spawnIndexedImage(160, 0, 380, 0, 0, 10);
        EffectSpawner.spawnIndexedImage(209, 700, 380, 0, 0, 10);
        // Under flag 0, four corner flashes use effectFrames offset by 3 ticks each, so their
        // animations are staggered, and all move with pulseOffset from updateGame. Flag 1 blinks
        // two images every 4 ticks. Flag 2 draws one image moving with the pulse.
        if (keyDown[0]) {
            EffectSpawner.spawnShiftedImage(effectFrames[GameController.frameCounter / 3 % 4], 80, 30, 0, 1, pulseOffset, 30, 24);
            EffectSpawner.spawnShiftedImage(effectFrames[(GameController.frameCounter + 3) / 3 % 4], 720, 30, 5, 0, pulseOffset, -30, 24);
            EffectSpawner.spawnShiftedImage(effectFrames[(GameController.frameCounter + 6) / 3 % 4], 720, 100, 5, 2, pulseOffset, -30, 276);
            EffectSpawner.spawnShiftedImage(effectFrames[(GameController.frameCounter + 9) / 3 % 4], 80, 100, 0, 3, pulseOffset, 30, 280);
        } else if (keyDown[1]) {
            if (GameController.frameCounter / 4 % 2 == 0) {
                EffectSpawner.spawnIndexedImage(136, 450, 140, 0, 0, 11);
                EffectSpawner.spawnIndexedImage(136, 100, 140, 0, 1, 11);
            }
        } else if (keyDown[2]) {
            EffectSpawner.spawnShiftedImage(137, 80, 10, 0, 1, pulseOffset, 50, 60);
        }
        if (GameController.instance.pendingIndex != 0) {
            switch (GameController.instance.pendingIndex) {
            case 1:
                EffectSpawner.spawnScaledImage(itemFrames[0][GameController.frameCounter / 4 % 3], 500, 100, 2, 15, 0.18F, 0.18F);
                break;

            case 2:
                EffectSpawner.spawnScaledImage(itemFrames[1][0], 500, 100, 2, 15, 0.9F, 0.9F);
                break;

            case 3:
                EffectSpawner.spawnRing(itemFrames[2][0], 500, 125, 55, 220, 180, 15, 0.8F);
                break;

            case 4:
                EffectSpawner.spawnScaledImage(itemFrames[3][0], 500, 100, 2, 10, 0.5F, 0.5F);
                break;

            case 5:
                EffectSpawner.spawnScaledImage(itemFrames[4][GameController.frameCounter / 4 % 3], 500, 100, 2, 15, 0.8F, 0.9F);
                break;

            case 6:
                EffectSpawner.spawnScaledImage(itemFrames[5][GameController.frameCounter / 4 % 2], 500, 100, 2, 15, 0.8F, 0.8F);
                break;
            }
        }
        EffectSpawner.spawnIndexedImage(205, 400, 250, 2, 0, 11);
        // Kind 30 shows one figure in the centre, chosen by layoutMode. Kind 31 shows both figures
        // at x 200 and 600, with layoutMode deciding which side each takes, plus one extra image.
        switch (GameController.instance.gameFlow.kind) {
        case 30:
            switch (layoutMode) {
            case 100:
                EffectSpawner.spawnIndexedImage(dancerFrames[GameController.frameCounter / 2 % 9], 400, 240, 2, 0, 11);
                break;

            case 101:
                EffectSpawner.spawnIndexedImage(spriteIds[GameController.frameCounter / (spriteIds.length == 3 ? 5 : 3) % spriteIds.length], 400, 240, 2, 0, 11);
                break;
            }
            break;

        case 31:
            switch (layoutMode) {
            case 100:
                EffectSpawner.spawnIndexedImage(dancerFrames[GameController.frameCounter / 2 % 9], 200, 240, 2, 1, 11);
                EffectSpawner.spawnIndexedImage(spriteIds[GameController.frameCounter / (spriteIds.length == 3 ? 5 : 3) % spriteIds.length], 600, 240, 2, 0, 11);
                break;

            case 101:
                EffectSpawner.spawnIndexedImage(spriteIds[GameController.frameCounter / (spriteIds.length == 3 ? 5 : 3) % spriteIds.length], 200, 240, 2, 1, 11);
                EffectSpawner.spawnIndexedImage(dancerFrames[GameController.frameCounter / 2 % 9], 600, 240, 2, 0, 11);
                break;
            }
            EffectSpawner.spawnIndexedImage(192, 400, 75, 2, 0, 11);
            break;
        }
        // Screen 18 hides the score. Kind 31 shows the rival's and player's duel scores; otherwise
        // the round score is shown.
        if (GameController.screenState != 18) {
            if (GameController.instance.gameFlow.kind == 31) {
                EffectSpawner.spawnNumber(1, rivalScore, 560, 10, 20, 0, 11, 25);
                EffectSpawner.spawnNumber(103, duelScore, 130, 10, 20, 0, 11, 25);
            } else {
                EffectSpawner.spawnNumber(103, roundScore, 130, 10, 20, 0, 11, 25);
            }
        }
        EffectSpawner.spawnIndexedImage(206, 400, 240, 2, 0, 11);
        if (!finishing) {
            EffectSpawner.spawnIndexedImage(149, 755, 240, 2, 0, 11);
            // The time bar is secondsLeft * 262 / stageDurations[stageIndex] pixels tall. For
            // example, 30 of 60 seconds on stage 0 gives 131 px, with a source offset of 262 - 131
            // = 131, so the bar shrinks as time runs out.
            EffectSpawner.spawnRect(148, 739, 371, 0, 262 - gauge.secondsLeft * 262 / stageDurations[stageIndex], 33, gauge.secondsLeft * 262 / stageDurations[stageIndex], 1, 11);
            EffectSpawner.spawnIndexedImage(85, 545, 350, 2, 0, 12);
            EffectSpawner.spawnIndexedImage(84, 555, 338, 0, 0, 12);
            // The marker's x is markerX + 425. markerX runs from 0 to about 240 over one beat.
            EffectSpawner.spawnIndexedImage(83, markerX + 400 + 25, 347, 2, 0, 12);
            EffectSpawner.spawnIndexedImage(109, 130, 330, 0, 0, 11);
            EffectSpawner.spawnScaledImage(51, 120, 380, 0, 11, 1.2F, 0.7F);
        }
        switch (stageIndex) {
        case 0:
            EffectSpawner.spawnIndexedImage(243, 655, 215, 2, 0, 10);
            EffectSpawner.spawnIndexedImage(245, 500, 70, 0, 0, 10);
            EffectSpawner.spawnIndexedImage(243, 200, 110, 2, 1, 10);
            EffectSpawner.spawnIndexedImage(244, 80, 250, 0, 0, 10);
            break;

        case 1:
            EffectSpawner.spawnIndexedImage(242, 555, 250, 2, 0, 10);
            EffectSpawner.spawnIndexedImage(244, 120, 200, 0, 0, 10);
            EffectSpawner.spawnIndexedImage(244, 100, 100, 0, 0, 10);
            break;

        case 2:
            EffectSpawner.spawnIndexedImage(242, 300, 260, 2, 0, 10);
            EffectSpawner.spawnIndexedImage(244, 500, 150, 0, 0, 10);
            EffectSpawner.spawnIndexedImage(245, 500, 70, 0, 0, 10);
            break;

        case 3:
            EffectSpawner.spawnIndexedImage(234, 250, 210, 2, 0, 10);
            break;

        case 5:
            EffectSpawner.spawnIndexedImage(234, 250, 210, 2, 0, 10);
            EffectSpawner.spawnIndexedImage(242, 600, 310, 2, 0, 10);
            break;
        }
        EffectSpawner.spawnIndexedImage(sideFrames[GameController.frameCounter / 3 % 2], 18, 242, 2, 0, 20);
        EffectSpawner.spawnIndexedImage(sideFrames[GameController.frameCounter / 3 % 2], 782, 242, 2, 1, 20);
        if (projectiles.size() != 0) {
            for (int i = 0; i < projectiles.size(); i++) {
                LevelData note = projectiles.elementAt(i);
                int angleIndex;
                // The entry's direction maps to a quarter turn: 0→0°, 1→180°, 2→270°, 3→90°. An
                // unknown direction gives -90°.
                switch (note.direction) {
                case 0:
                    angleIndex = 0;
                    break;

                case 1:
                    angleIndex = 2;
                    break;

                case 2:
                    angleIndex = 3;
                    break;

                case 3:
                    angleIndex = 1;
                    break;

                default:
                    angleIndex = -1;
                    break;
                }
                // State 5 draws an overlay chosen by the entry's kind (7 or 8), and state 6 draws
                // a single overlay. The rotated base image follows in every state.
                switch (note.state) {
                case 5:
                    switch (note.kind) {
                    case 7:
                        EffectSpawner.spawnIndexedImage(229, note.x, note.y, 2, 0, 13);
                        break;

                    case 8:
                        EffectSpawner.spawnIndexedImage(228, note.x, note.y, 2, 0, 13);
                        break;
                    }
                    break;

                case 6:
                    EffectSpawner.spawnIndexedImage(227, note.x, note.y, 2, 0, 13);
                    break;
                }
                EffectSpawner.spawnRotated(52, note.x, note.y, 16, angleIndex * 90);
            }
            EffectSpawner.spawnNumber(124, patternStep, 305, 322, 40, 0, 13, 55);
        }
        // The hint arrow appears only for stage 102 on screen 10, and only while waveCount is
        // between 1 and the number of entries.
        if (GameController.instance.gameFlow.stage == 102 && waveCount > 0 && projectiles.size() > 0 && waveCount < projectiles.size() + 1 && GameController.screenState == 10) {
            for (int i = 0; i < projectiles.size(); i++) {
                LevelData note = projectiles.elementAt(waveCount - 1);
                // Kind 8 sets side 1, which mirrors the arrow's x between 50 and 750 and turns it
                // a further 180°. For example, direction 0 gives (50, 430) at 90° for side 0 and
                // (750, 430) at 270° for side 1. The arrow blinks every 3 ticks.
                int side = note.kind == 8 ? 1 : 0;
                switch (note.direction) {
                case 0:
                    if (GameController.frameCounter / 3 % 2 == 0) {
                        EffectSpawner.spawnRotated(186, side * 700 + 50, 430, 100, side * 180 + 90);
                    }
                    break;

                case 1:
                    if (GameController.frameCounter / 3 % 2 == 0) {
                        EffectSpawner.spawnRotated(186, 750 - side * 700, 430, 100, 270 - side * 180);
                    }
                    break;

                case 2:
                    if (GameController.frameCounter / 3 % 2 == 0) {
                        EffectSpawner.spawnRotated(186, side * 700 + 50, 50, 100, side * 180 + 0);
                    }
                    break;

                case 3:
                    if (GameController.frameCounter / 3 % 2 == 0) {
                        EffectSpawner.spawnRotated(186, 750 - side * 700, 50, 100, 180 - side * 180);
                    }
                    break;
                }
            }
        }
    }

    final void drawHelp() {
        EffectSpawner.spawnIndexedImage(helpPages[helpPage], 0, 0, 0, 0, 20);
        EffectSpawner.spawnIndexedImage(53, 730, 0, 0, 0, 20);
        // The hint is drawn for its first three passes, while hintLoops is 0..2.
        if (hintLoops <= 2) {
        	EffectSpawner.spawnIndexedImage(177, hintX + 200, 330, 2, 0, 20);
        }
    }

    /**
     * The hint moves 20 px per call and wraps at 300, so one pass takes 15 calls. After the third
     * wrap hintLoops is 3, and both the movement here and the drawing in drawHelp stop.
     */
    final void updateHelp() {
        if (hintLoops <= 2) {
            hintX += 20;
        }

        if (hintX >= 300) {
            hintX = 0;
            hintLoops++;
        }
    }

    /**
     * This restarts the help hint's slide. handleMenuChoice calls it after switching to screen 1.
     */
    final void resetIntro() {
        hintLoops = 0;
        hintX = 0;
    }

    /**
     * Each call advances resultTick by one, and the five judgment rows count up one after another.
     * Each row starts once resultTick reaches the sum of the counts before it, and shows
     * resultTick minus that sum until it reaches its own count. For example, with counts {3, 2,
     * ...} at tick 4, row 0 shows 3 and row 1 shows 1.
     */
    final void drawResults() {
        resultTick++;
        EffectSpawner.spawnIndexedImage(100, 400, 240, 2, 0, 20);
        if (resultTick >= judgeCounts[0]) {
            EffectSpawner.spawnNumber(105, resultTick >= judgeCounts[0] + judgeCounts[1] ? judgeCounts[1] : resultTick - judgeCounts[0], 690, 102, 60, -20, 20, 75);
            EffectSpawner.spawnRect(105, 640, 110, 665, 15, 55, 55, 0, 20);
            // This piece moves 40 px right when the row's count has two digits or more, i.e. count
            // / 10 > 0, to stay clear of the wider number.
            int digitX = (judgeCounts[1] / 10 > 0 ? 40 : 0) + 730;
            EffectSpawner.spawnRect(105, digitX, 105, 615, 0, 27, 75, 0, 20);
        }
        if (resultTick >= judgeCounts[0] + judgeCounts[1]) {
            EffectSpawner.spawnNumber(105, resultTick >= judgeCounts[0] + judgeCounts[1] + judgeCounts[2] ? judgeCounts[2] : resultTick - judgeCounts[0] - judgeCounts[1], 630, 175, 60, -20, 20, 75);
            EffectSpawner.spawnRect(105, 580, 180, 665, 15, 55, 55, 0, 20);
            int digitX = (judgeCounts[2] / 10 > 0 ? 40 : 0) + 670;
            EffectSpawner.spawnRect(105, digitX, 175, 600, 0, 60, 75, 0, 20);
        }
        if (resultTick >= judgeCounts[0] + judgeCounts[1] + judgeCounts[2]) {
            EffectSpawner.spawnNumber(105, resultTick >= judgeCounts[0] + judgeCounts[1] + judgeCounts[2] + judgeCounts[3] ? judgeCounts[3] : resultTick - judgeCounts[0] - judgeCounts[1] - judgeCounts[2], 650, 240, 60, -20,
                    20, 75);
            EffectSpawner.spawnRect(105, 600, 255, 665, 15, 55, 55, 0, 20);
            int digitX = (judgeCounts[3] / 10 > 0 ? 40 : 0) + 690;
            EffectSpawner.spawnRect(105, digitX, 240, 600, 0, 60, 75, 0, 20);
        }
        if (resultTick >= judgeCounts[0] + judgeCounts[1] + judgeCounts[2] + judgeCounts[3]) {
            EffectSpawner.spawnNumber(105, resultTick >= judgeCounts[0] + judgeCounts[1] + judgeCounts[2] + judgeCounts[3] + judgeCounts[4] ? judgeCounts[4] : resultTick - judgeCounts[0] - judgeCounts[1] - judgeCounts[2] - judgeCounts[3], 630,
                    330, 60, -20, 20, 75);
            EffectSpawner.spawnRect(105, 580, 330, 665, 15, 55, 55, 0, 20);
            int digitX = (judgeCounts[4] / 10 > 0 ? 40 : 0) + 670;
            EffectSpawner.spawnRect(105, digitX, 330, 600, 0, 60, 75, 0, 20);
        }
        // The rank image appears only after every row has finished counting. updateResultZoom uses
        // the same condition to start shrinking.
        if (resultTick >= judgeCounts[0] + judgeCounts[1] + judgeCounts[2] + judgeCounts[3] + judgeCounts[4]) {
            EffectSpawner.spawnIndexedImage(rankImages[rank], 225, 225, 2, 0, 20);
        }
        // Row 0 counts from tick 0 and is drawn on every call, outside the staged conditions
        // above.
        EffectSpawner.spawnNumber(105, resultTick >= judgeCounts[0] ? judgeCounts[0] : resultTick, 650, 32, 60, -20, 20, 75);
        int digitX = (judgeCounts[0] / 10 > 0 ? 40 : 0) + 690;
        EffectSpawner.spawnRect(105, digitX, 35, 600, 0, 60, 75, 0, 20);
        EffectSpawner.spawnRect(105, 600, 40, 665, 15, 55, 55, 0, 20);
        EffectSpawner.spawnIndexedImage(150, 325, 20, 0, 0, 20);
        EffectSpawner.spawnIndexedImage(79, 430, 100, 0, 0, 20);
        EffectSpawner.spawnIndexedImage(22, 385, 175, 0, 0, 20);
        EffectSpawner.spawnIndexedImage(9, 470, 240, 0, 0, 20);
        EffectSpawner.spawnIndexedImage(144, 430, 320, 0, 0, 20);
        EffectSpawner.spawnIndexedImage(55, 500, 395, 0, 0, 20);
        EffectSpawner.spawnIndexedImage(99, 105, 400, 0, 0, 20);
        EffectSpawner.spawnNumber(104, roundBonus, 190, 405, 20, 0, 20, 26);
        EffectSpawner.spawnIndexedImage(107, 55, 435, 0, 0, 20);
        EffectSpawner.spawnIndexedImage(106, 60, 440, 0, 0, 20);
        EffectSpawner.spawnIndexedImage(102, 100, 438, 0, 0, 20);
        EffectSpawner.spawnNumber(103, roundExperience, 195, 443, 20, 0, 20, 25);
        // Selection 0 redraws the button at 500,395 with a second image, the same pattern used on
        // the other screens.
        switch (GameController.selected) {
        case 0:
            EffectSpawner.spawnIndexedImage(56, 500, 395, 0, 0, 20);
            break;
        }
    }

    final void drawLevelList() {
        EffectSpawner.spawnRect(189, 0, 0, 0, 0, 800, 157, 0, 22);
        EffectSpawner.spawnRect(189, 0, 157, 0, 157, 800, 230, 0, 20);
        EffectSpawner.spawnRect(189, 0, 387, 0, 387, 800, 93, 0, 22);
        EffectSpawner.spawnRect(202, 35, 21, 0, 0, 730, 137, 0, 22);
        EffectSpawner.spawnRect(202, 35, 158, 0, 137, 730, 229, 0, 20);
        EffectSpawner.spawnRect(202, 35, 386, 0, 366, 730, 85, 0, 22);
        EffectSpawner.spawnIndexedImage(53, 685, 28, 0, 0, 22);
        EffectSpawner.spawnIndexedImage(201, 400, 60, 2, 0, 22);
        EffectSpawner.spawnIndexedImage(28, 393, 118, 2, 0, 22);
        EffectSpawner.spawnIndexedImage(146, 125, 118, 2, 0, 22);
        EffectSpawner.spawnIndexedImage(21, 383, 118, 2, 0, 22);
        EffectSpawner.spawnIndexedImage(115, 648, 118, 2, 0, 22);
        EffectSpawner.spawnIndexedImage(26, 48, 384, 0, 0, 22);
        EffectSpawner.spawnIndexedImage(rankTitles[unlockedLevel], 150, 405, 2, 0, 22);
        EffectSpawner.spawnNumber(30, coins, 110, 420, 18, 0, 22, 23);
        EffectSpawner.spawnIndexedImage(26, 540, 384, 0, 0, 22);
        EffectSpawner.spawnIndexedImage(29, 558, 396, 0, 0, 22);
        EffectSpawner.spawnIndexedImage(86, 742, 156, 0, 0, 25);
        EffectSpawner.spawnIndexedImage(87, 745, 161, 0, 0, 25);
        EffectSpawner.spawnIndexedImage(88, 745, 377, 0, 0, 25);
        EffectSpawner.spawnIndexedImage(89, 744, scrollBarY + 171 - 2, 0, 0, 25);
        // Ten level rows, 72 px apart, all shift up by scrollY. Every row above unlockedLevel gets
        // a lock overlay.
        for (int i = 0; i < 10; i++) {
            EffectSpawner.spawnIndexedImage(24, 393, i * 72 + 200 - scrollY, 2, 0, 20);
            EffectSpawner.spawnIndexedImage(levelNames[i], 648, i * 72 + 200 - scrollY, 2, 0, 20);
            EffectSpawner.spawnIndexedImage(levelTitles[i], 383, i * 72 + 200 - scrollY, 2, 0, 20);
            // Level 10's two-digit number starts 20 px further left so it lines up with the single
            // digits.
            EffectSpawner.spawnNumber(124, i + 1, 107 - (i == 9 ? 20 : 0), i * 72 + 174 - scrollY, 40, 0, 20, 55);
            if (unlockedLevel < i) {
                EffectSpawner.spawnIndexedImage(142, 393, i * 72 + 200 - scrollY, 2, 0, 20);
            }
        }
        // cursorSlots[0] picks a base row of 200, 272 or 344, and cursorSlots[1] adds whole 72 px
        // rows. Any other cursorSlots[0] draws no cursor.
        switch (cursorSlots[0]) {
        case 1:
            EffectSpawner.spawnIndexedImage(25, 393, 200 - scrollY + cursorSlots[1] * 72, 2, 0, 20);
            break;

        case 2:
            EffectSpawner.spawnIndexedImage(25, 393, 272 - scrollY + cursorSlots[1] * 72, 2, 0, 20);
            break;

        case 3:
            EffectSpawner.spawnIndexedImage(25, 393, 344 - scrollY + cursorSlots[1] * 72, 2, 0, 20);
            break;
        }
        switch (GameController.selected) {
        case 1:
            EffectSpawner.spawnIndexedImage(27, 540, 380, 0, 0, 20);
            break;
        }
    }

    final void drawTutorial() {
        // Step 0 dims three bands that leave the four 105x105 corners lit and points the rotated
        // hint at the lower left. Step 2 dims four areas that leave the upper middle and centre of
        // the field lit, and points the hint upward at 400,290. Other steps draw nothing.
        switch (tutorialStep) {
        case 0:
            EffectSpawner.spawnTimedSprite(105, 0, 590, 105, 0x99000000, 30);
            EffectSpawner.spawnTimedSprite(0, 105, 800, 270, 0x99000000, 30);
            EffectSpawner.spawnTimedSprite(105, 375, 590, 105, 0x99000000, 30);
            EffectSpawner.spawnRotated(bossFrames[(tutorialTick / 3) % 2], 100, 380, 30, 180.0F);
            EffectSpawner.spawnIndexedImage(110, 400, 240, 2, 0, 30);
            break;

        case 2:
            EffectSpawner.spawnTimedSprite(0, 0, 105, 105, 0x99000000, 30);
            EffectSpawner.spawnTimedSprite(0, 375, 800, 105, 0x99000000, 30);
            EffectSpawner.spawnTimedSprite(695, 0, 105, 105, 0x99000000, 30);
            EffectSpawner.spawnTimedSprite(105, 0, 590, 55, 0x99000000, 30);
            EffectSpawner.spawnRotated(bossFrames[(tutorialTick / 3) % 2], 400, 290, 31, -90.0F);
            EffectSpawner.spawnIndexedImage(111, 400, 180, 2, 0, 30);
            break;
        }
    }

    final void updateTutorial() {
        tutorialTick++;
    }

    /**
     * introOffset is 5 * introTick², capped at 500, so it reaches 500 at tick 10. Each button x is
     * menuSlideX - 180 * i, capped at 187, so the buttons arrive one after another once menuSlideX
     * starts climbing at tick 10.
     */
    final void updateIntro() {
        introTick++;
        for (int i = 0; i < 4; i++) {
            menuButtonX[i] = menuSlideX + (-i * 180);
            if (menuButtonX[i] >= 187) {
                menuButtonX[i] = 187;
            }
        }

        introOffset = (introTick * 5) * introTick;
        if (introOffset >= 500) {
            introOffset = 500;
        }
        if (introTick >= 10) {
            menuSlideX += 40;
        }
        // The checks run in order: frame 1 plays a sound, multiples of 8 queue a sparkle, and
        // other multiples of 30 queue a burst. Frames such as 120, which divide by both 8 and 30,
        // only get the sparkle.
        if (GameController.frameCounter == 1) {
            GameController.instance.menu.playSound(1);
        } else if (GameController.frameCounter % 8 == 0) {
            queueEffect(RandomUtil.randomInt(100, 750), RandomUtil.randomInt(20, 460), (byte) 53, 800, 0, RandomUtil.randomInt(0, 4));
        } else if (GameController.frameCounter % 30 == 0) {
            int spot = RandomUtil.randomInt(0, 6);
            queueEffect(burstPositions[spot][0], burstPositions[spot][1], (byte) 57, 800, 0, 0);
        }
    }

    final void updateGame() {
        // With flag 0 or 1, pulseOffset rises 2 per tick for 15 ticks to 30, falls back over 15
        // ticks, then restarts. With flag 2, it swings by 1 over 10 ticks each way, peaking at 10.
        // With no flag set, the offset holds still.
        pulseTick++;
        if (keyDown[0] || keyDown[1]) {
            if (pulseTick <= 15) {
                pulseOffset += 2;
            } else if (pulseTick <= 30) {
                pulseOffset -= 2;
            } else {
                pulseTick = 0;
                pulseOffset = 0;
            }
        } else if (keyDown[2]) {
            if (pulseTick <= 10) {
                pulseOffset += 1;
            } else if (pulseTick <= 20) {
                pulseOffset -= 1;
            } else {
                pulseTick = 0;
                pulseOffset = 0;
            }
        }
        if (!finishing) {
            // A new wave starts each time beatTimer is 0. wave.count grows by one per wave: on
            // stage 0 it runs 1..5 and then cycles 3, 4, 5. On other stages it runs 1..7, and on
            // reaching 8 it falls back to 7 or 4, depending on patternStep and pendingIndex.
            if (beatTimer == 0) {
                if (stageIndex == 0) {
                    wave.count++;
                    if (wave.count >= 6) {
                        if (GameController.instance.pendingIndex == 5 || GameController.instance.pendingIndex == 6) {
                            wave.count = 3;
                        } else {
                            wave.count = 3;
                        }
                    }
                } else {
                    wave.count++;
                    if (wave.count >= 8) {
                        if (GameController.instance.pendingIndex == 5 || GameController.instance.pendingIndex == 6) {
                            if (patternStep == 7) {
                                wave.count = 7;
                            } else {
                                wave.count = 4;
                            }
                        } else if (patternStep >= 7 && patternStep <= 8) {
                            wave.count = 7;
                        } else {
                            wave.count = 4;
                        }
                    }
                }
                // Rows are centred near x 397, with entries 75 px apart. Odd counts start at 172 +
                // (4 - (count + 1) / 2) * 75, e.g. count 3 gives 322, 397, 472. Even counts start
                // 35 px right of that pattern, e.g. count 2 gives 357, 432.
                int xy[] = new int[2];
                switch (wave.count) {
                case 1:
                case 3:
                case 5:
                case 7:
                    xy[0] = 172 + (4 - (wave.count + 1) / 2) * 75;
                    xy[1] = 421;
                    break;

                case 2:
                case 4:
                case 6:
                    xy[0] = 172 + (3 - wave.count / 2) * 75 + 35;
                    xy[1] = 421;
                    break;
                }
                waveCount++;
                // On stage 0, the very first wave of the first round always uses direction 0.
                // Stage 4 makes at most two kind-8 entries per wave, and stage 5 makes every entry
                // kind 8. On both stages, pendingIndex 4 or 6 forces every entry to kind 7.
                for (int i1 = 0; i1 < wave.count; i1++) {
                    switch (stageIndex) {
                    case 0:
                        if (wave.count == 1 && started) {
                            projectiles.addElement(new LevelData(0, xy[0] + i1 * 75, xy[1], 7));
                        } else {
                            projectiles.addElement(new LevelData(RandomUtil.randomInt(0, 2), xy[0] + i1 * 75, xy[1],
                                7));
                        }
                        break;

                    case 1:
                        projectiles.addElement(new LevelData(RandomUtil.randomInt(2, 4), xy[0] + i1 * 75, xy[1],
                                7));
                        break;

                    case 2:
                        projectiles.addElement(new LevelData(RandomUtil.randomInt(0, 4), xy[0] + i1 * 75, xy[1],
                                7));
                        break;

                    case 3:
                        projectiles.addElement(new LevelData(RandomUtil.randomInt(0, 4), xy[0] + i1 * 75, xy[1],
                                7));
                        break;

                    case 4:
                        if (GameController.instance.pendingIndex == 4 || GameController.instance.pendingIndex == 6) {
                            projectiles.addElement(new LevelData(RandomUtil.randomInt(0, 4), xy[0] + i1 * 75, xy[1],
                                    7));
                        } else if (RandomUtil.randomInt(0, 10) <= 2 && specialCount < 2) {
                            projectiles.addElement(new LevelData(RandomUtil.randomInt(0, 4), xy[0] + i1 * 75, xy[1],
                                    8));
                            specialCount++;
                        } else {
                            projectiles.addElement(new LevelData(RandomUtil.randomInt(0, 4), xy[0] + i1 * 75, xy[1],
                                    7));
                        }
                        break;

                    case 5:
                        if (GameController.instance.pendingIndex == 4 || GameController.instance.pendingIndex == 6) {
                            projectiles.addElement(new LevelData(RandomUtil.randomInt(0, 4), xy[0] + i1 * 75, xy[1],
                                    7));
                        } else {
                            projectiles.addElement(new LevelData(RandomUtil.randomInt(0, 4), xy[0] + i1 * 75, xy[1],
                                    8));
                        }
                        break;
                    }
                }

                // On stage 0, outside duels, while the tutorial is active and at step 0, each new
                // wave switches to screen 19.
                if ((stageIndex == 0) && (GameController.instance.gameFlow.kind != 31) && (started && tutorialStep == 0)) {
                    GameController.setScreen(19);
                }
                // patternStep is the number shown over the entries. It cycles 3..5 on stage 0. On
                // other stages it cycles 4..9, or 4..8 when pendingIndex is 5 or 6.
                if (stageIndex == 0) {
                    patternStep++;
                    if (patternStep >= 6) {
                        patternStep = 3;
                    }
                } else {
                    if (GameController.instance.pendingIndex == 5 || GameController.instance.pendingIndex == 6) {
                        patternStep++;
                        if (patternStep >= 9) {
                            patternStep = 4;
                        }
                    } else {
                        patternStep++;
                        if (patternStep >= 10) {
                            patternStep = 4;
                        }
                    }
                }
            } else if (beatTimer == beatPeriod - 2) {
                if (projectiles.size() > 0) {
                    queueEffect(RandomUtil.randomInt(250 - (GameController.instance.gameFlow.kind == 31 ? 200 : 0), 550 - (GameController.instance.gameFlow.kind == 31 ? 200 : 0)), RandomUtil.randomInt(120, 240), (byte) 52, 800, 0, 4);
                    setSelection(114);
                    GameController.instance.menu.playSound(15);
                    projectiles.removeAllElements();
                    combo = 0;
                    judgeCounts[4]++;
                }
                GameController.instance.noteIndex = 0;
                waveCount = 0;
                specialCount = 0;
                // Once five seconds or less remain at a wave's close, finishing stops new waves
                // and the beat. The figure then switches to its three-frame finishing list, and
                // the frame counter is reset for that animation.
                if (gauge.secondsLeft <= 5 && !finishing) {
                    finishing = true;
                    spriteIds = new int[] {16, 15, 14};
                    pendingId = 0;
                    GameController.frameCounter = 0;
                }
            }
        }

        // Kind 30 takes its period from the flow stage; kind 31 shortens it by 10 per duel round,
        // down to 110. The later division by beatPeriod relies on kind being 30 or 31, since
        // otherwise nothing sets beatPeriod.
        switch (GameController.instance.gameFlow.kind) {
        case 30:
            switch (GameController.instance.gameFlow.stage) {
            case 102:
                beatPeriod = 160;
                break;

            case 103:
                beatPeriod = 130;
                break;

            case 104:
                beatPeriod = 110;
                break;
            }
            break;

        case 31:
            switch (duelRound) {
            case 0:
                beatPeriod = 150;
                break;

            case 1:
                beatPeriod = 140;
                break;

            case 2:
                beatPeriod = 130;
                break;

            case 3:
                beatPeriod = 120;
                break;

            default:
                beatPeriod = 110;
                break;
            }
            break;
        }
        if (!finishing) {
            if (beatTimer <= beatPeriod) {
                beatTimer += 2;
            } else {
                beatTimer = 0;
            }
            // markerX maps the beat onto 0..240 px, e.g. beatTimer 80 of period 160 gives 120. All
            // periods are even, so a timer stepping by 2 from 0 always hits beatPeriod - 2.
            markerX = (beatTimer * 240) / beatPeriod;
            // The tutorial moves from step 1 to step 2 only when the marker is between 174 and 185
            // and noteIndex has reached the number of entries.
            if (started && tutorialStep == 1 && markerX >= 174 && markerX < 186 && GameController.instance.noteIndex == projectiles.size()) {
                tutorialStep = 2;
                GameController.setScreen(19);
            }
        }
        // Every tenth frame queues one to three random sparkles. Other multiples of 21 queue one
        // effect of a random type from effectTypes.
        if ((GameController.frameCounter % 10) == 0) {
            for (int i1 = 0; i1 < RandomUtil.randomInt(1, 4); i1++) {
                queueEffect(RandomUtil.randomInt(100, 700), RandomUtil.randomInt(50, 380), (byte) 53, 800, 0, RandomUtil.randomInt(0, 4));
            }
        } else if (GameController.frameCounter % 21 == 0) {
            queueEffect(RandomUtil.randomInt(100, 700), RandomUtil.randomInt(50, 380), 
                    effectTypes[RandomUtil.randomInt(0, 4)], 800, 0, 0);
        }

        // After frame 15, while more than five seconds remain, the figure uses its three-frame
        // loop. In the final five seconds, pendingId counts from 0 to 10 and then leaves a single
        // frame.
        if (GameController.frameCounter >= 15 && gauge.secondsLeft > 5) {
            spriteIds = new int[] {16, 17, 18};
        }
        if (gauge.secondsLeft <= 5 && pendingId >= 0) {
            if (pendingId < 10) {
                pendingId++;
            } else {
            	spriteIds = new int[] {14};
                pendingId = -1;
            }
        }
        // When every entry is in state 6 and noteIndex has reached the count, item 3 or 6 calls
        // applyHit automatically. This happens only while markerX is outside 0..117.
        if (projectiles.size() != 0) {
            // only when every note has reached state 6
            boolean allHit = true;
            for (int l1 = 0; l1 < projectiles.size(); l1++) {
                if (projectiles.elementAt(l1).state != 6) {
                    allHit = false;
                    break;
                }
            }

            if (allHit) {
                if (GameController.instance.noteIndex == projectiles.size() && ((GameController.instance.pendingIndex == 3) || (GameController.instance.pendingIndex == 6)) && (markerX < 0 || markerX >= 118)) {
                	GameController.instance.applyHit(markerX);
                }
            }
        }
        // At time out, the music stops and the round totals are added. Items 2 and 6 double the
        // coins from roundScore, and items 1 and 6 double the experience. For example, 300 points
        // with item 6 adds 600 coins.
        if (gauge.secondsLeft <= 0) {
            GameController.instance.menu.stopMusic();

            coins = ((GameController.instance.pendingIndex == 2 || GameController.instance.pendingIndex == 6) ? 2 : 1) * roundScore + coins;
            bonusTotal += roundBonus;
            experience = ((GameController.instance.pendingIndex == 1 || GameController.instance.pendingIndex == 6) ? 2 : 1) * roundExperience + experience;
            // This is a single comparison, so level rises at most one per round even when
            // experience passes several thresholds.
            if (experience >= scoreThresholds[level]) {
                level++;
                if (level >= 100) {
                    level = 100;
                }
            }
            if (coins >= 999999999) {
                coins = 999999999;
            }
            if (bonusTotal >= 999999999) {
                bonusTotal = 999999999;
            }
            if (experience >= 999999999) {
                experience = 999999999;
            }
            // The chosen item is used up: its unlocked slot is set back to 0 and no item stays
            // pending.
            if (GameController.instance.pendingIndex != 0) {
                GameController.instance.unlocked[GameController.instance.pendingIndex - 1] = 0;
                GameController.instance.pendingIndex = 0;
            }
            // Winning a duel pays (unlockedLevel + 1) * 1000 coins, so a win at unlockedLevel 2
            // pays 3000, within the same cap. unlockedLevel rises only while it does not exceed
            // duelRound.
            if (GameController.instance.gameFlow.kind == 31) {
                if (duelScore > rivalScore) {
                    coins = Math.min(999999999, coins + (unlockedLevel + 1) * 1000);
                    if (unlockedLevel <= duelRound) {
                        unlockedLevel++;
                    }
                }

                duelRound = 0;
            }
            
            // Thresholds are tried from highest to lowest, so the first one met sets the rank. A
            // score below all five leaves rank unchanged.
            if (roundScore >= rankScores[stageIndex][0]) {
                rank = 4;
            }
            else if (roundScore >= rankScores[stageIndex][1]) {
                rank = 3;
            }
            else if (roundScore >= rankScores[stageIndex][2]) {
                rank = 2;
            }
            else if (roundScore >= rankScores[stageIndex][3]) {
                rank = 1;
            }
            else if (roundScore >= rankScores[stageIndex][4]) {
                rank = 0;
            }
            // The tutorial runs only in the first finished round, since started stays false
            // afterwards.
            if (started) {
            	started = false;
            	tutorialStep = 0;
            }
            // The game is saved before switching to the results screen (14), so the new totals are
            // stored first.
            GameController.instance.saveGame();
            GameController.setScreen(14);
        }
    }

    /**
     * Duel rounds 0..3 alternate stages 0 and 1. Later rounds use duelRound - 4, so round 4 is
     * stage 0 and round 9 is stage 5. Only rounds up to 9 index within the six stage tables.
     */
    final void selectDuelStage() {
        if (GameController.instance.gameFlow.kind == 31) {
            switch (duelRound) {
            case 0:
                stageIndex = 0;
                break;

            case 1:
                stageIndex = 1;
                break;

            case 2:
                stageIndex = 0;
                break;

            case 3:
                stageIndex = 1;
                break;

            default:
                stageIndex = duelRound - 4;
                break;
            }
        }
    }

    /**
     * frameCounter is held at 0 for the whole countdown. Tick 1 starts the stage music and ticks
     * 15 and 45 play cues. At tick 60, play begins with secondsLeft set to the stage's duration
     * and the gauge started.
     */
    final void updateReady() {
        GameController.frameCounter = 0;
        readyTick++;
        
        switch (readyTick) {
        case 1:
            GameController.instance.menu.playMusic(stageIndex, false);
            break;

        case 15:
            GameController.instance.menu.playSound(8);
            break;

        case 45:
            GameController.instance.menu.playSound(9);
            break;

        case 60:
            readyTick = 0;
            GameController.setScreen(10);
            switch (stageIndex) {
            case 0:
                gauge.secondsLeft = 60;
                break;

            case 1:
                gauge.secondsLeft = 100;
                break;

            case 2:
                gauge.secondsLeft = 120;
                break;

            case 3:
                gauge.secondsLeft = 140;
                break;

            case 4:
                gauge.secondsLeft = 150;
                break;

            case 5:
                gauge.secondsLeft = 180;
                break;
            }
            gauge.running = true;
            gauge.startCountdown();
            break;
        }
    }

    /**
     * Tick 1 starts the music with its second argument true, and tick 2 loads the save. At tick
     * 15, the counter resets and screen 0 opens with the frame counter back at 0.
     */
    final void updateLoading() {
        loadTick++;
        switch (loadTick) {
        case 1:
            GameController.instance.menu.playMusic(6, true);
            break;

        case 2:
            GameController.instance.loadGame();
            break;

        case 15:
            loadTick = 0;
            GameController.setScreen(0);
            GameController.frameCounter = 0;
            break;
        }
    }

    final void resetScroll() {
        scrollBarY = 0;
        scrollY = 0;
    }

    /**
     * Level rows are 72 px apart, so scrollY / 36 tells which half-row the view is in. An even
     * half moves up 4 px to (j / 2) * 72, and an odd half moves down to the next row. For example,
     * scrollY 120 gives j = 3 and moves to 124, on its way to 144, with scrollBarY 36. Only j from
     * 0 to 13 is handled.
     */
    final void snapLevelScroll() {
        int j = scrollY / 36;
        switch (j) {
        case 0:
        case 2:
        case 4:
        case 6:
        case 8:
        case 10:
        case 12:
            scrollY -= 4;
            if (scrollY <= (j / 2) * 72) {
                scrollY = (j / 2) * 72;
            }
            scrollBarY = (j / 2) * 18;
            break;

        case 1:
        case 3:
        case 5:
        case 7:
        case 9:
        case 11:
        case 13:
            scrollY += 4;
            if (scrollY >= ((j + 1) / 2) * 72) {
                scrollY = ((j + 1) / 2) * 72;
            }
            j++;
            scrollBarY = (j / 2) * 18;
            break;
        }
    }

    /**
     * The zoom starts once every count is shown and stops once resultX is no longer above 225.
     * That takes four steps: resultX goes 325 to 193, resultY 315 to 195, and scale 1.45 to 0.85.
     */
    final void updateResultZoom() {
        if (resultTick >= judgeCounts[0] + judgeCounts[1] + judgeCounts[2] + judgeCounts[3] + judgeCounts[4] && resultX > 225) {
            resultX -= 33;
            resultY -= 30;
            resultScale -= 0.15F;
        }
    }

    public final void drawEffects() {
        // The loop walks from the end so that removeElementAt(i) only shifts entries it has
        // already visited. An entry whose type has no case draws nothing and is never removed.
        for (int i = effectQueue.size() - 1; i >= 0; i--) {
        	int[] entry = effectQueue.elementAt(i);
            switch (entry[3]) {
                case 50: {
                    // Type 50 uses twelve cells of a sheet, each held for two steps, so the effect
                    // lasts 24 calls.
                    int frames[][] = new int[][]{
                        {0, 0, 64, 64},
                        {68, 4, 54, 54},
                        {132, 5, 55, 55},
                        {193, 1, 61, 61},
                        {0, 65, 62, 60},
                        {62, 62, 65, 64},
                        {127, 62, 65, 64},
                        {192, 62, 58, 60},
                        {0, 126, 64, 66},
                        {64, 125, 64, 67},
                        {128, 126, 63, 66},
                        {191, 127, 65, 65},
                    };
                    
                    int sequence[] = new int[] {
                        0, 0, 1, 1, 2, 2, 3, 3, 4, 4, 5, 5,
                        6, 6, 7, 7, 8, 8, 9, 9, 10, 10, 11, 11
                    };
                    EffectSpawner.spawnBox(147, entry[0], entry[1], frames[sequence[entry[2]]]);
                    if (++entry[2] == sequence.length) {
                        effectQueue.removeElementAt(i);
                    }
                    break;
                }

                case 51: {
                    int sequence[] = new int[] {
                        0, 0, 1, 1, 2, 2
                    };
                    int frame = sequence[entry[2]];
                    int images[] = new int[] {
                        42, 
                        43,
                        44
                    };
                    // Type 51 shows three images, two steps each, rotated by the controller's
                    // current lane times 90°.
                    EffectSpawner.spawnRotated(images[frame], entry[0], entry[1], 800, GameController.instance.lane * 90);
                    if (++entry[2] == sequence.length) {
                        effectQueue.removeElementAt(i);
                    }
                    break;
                }

                case 52:
                {
                    // Type 52 picks one of five images by variant (0..4). When combo is 2 or more,
                    // it also draws the combo count beside the popup. How long it lasts depends on
                    // the shared popupAlpha: from 255 it takes 10 draws to reach 135.
                    int variant = entry[7];
                    EffectSpawner.spawnImage(new int[] {
                        150, 
                        79, 
                        22, 
                        9,
                        144
                    }[variant], entry[0], entry[1], popupAlpha);
                    if (combo >= 2) {
                        EffectSpawner.spawnMarker(entry[0] + 155, entry[1], popupAlpha);
                        EffectSpawner.spawnIndexedImage(13, entry[0] + 220, entry[1] - 10, 2, 0, 20);
                        EffectSpawner.spawnNumber(105, combo, entry[0] + 185, entry[1] - 40, 60, -20, 20, 75);
                    }
                    popupAlpha -= 12;
                    entry[2]++;
                    popupScale = (float) (popupScale + 0.05);
                    if (popupAlpha <= 135) {
                        effectQueue.removeElementAt(i);
                        popupAlpha = 255;
                        popupScale = 1.0F;
                    }
                    break;
                }

                case 53: {
                    // Type 53 holds each of three cells for four steps, 12 calls in all. The
                    // variant must be 0..3 to pick one of the four sheets.
                    int sequence[] = new int[] {
                        0, 0, 0, 0,
                        1, 1, 1, 1,
                        2, 2, 2, 2};
                    int frames[][] = new int[][]{
                                    { 0, 0, 50, 58 },
                                    { 50, 0, 50, 58 },
                                    { 100, 0, 50, 58 }
                                    };

                    int variant = entry[7];
                    EffectSpawner.spawnBox(new int[] {
                        238, 
                        239, 
                        240, 
                        241,
                    }[variant], entry[0], entry[1], frames[sequence[entry[2]]]);
                    if (++entry[2] == sequence.length) {
                        effectQueue.removeElementAt(i);
                    }
                    break;
                }

                case 54: {
                    // Types 54, 55 and 56 each show two cells of their sheet for three steps
                    // apiece, 6 calls in all.
                    int sequence[] = new int[] {
                        0, 0, 0,
                        1, 1, 1
                        };
                    int frames[][] = new int[][]{{0, 0, 115, 115}, {115, 0, 115, 115}};
                    EffectSpawner.spawnBox(246, entry[0], entry[1], frames[sequence[entry[2]]]);
                    if (++entry[2] == sequence.length) {
                        effectQueue.removeElementAt(i);
                    }
                    break;
                }

                case 55: {
                    int sequence[] = new int[] {
                        0, 0, 0,
                        1, 1, 1
                        };
                    int frames[][] = new int[][]{
                                    {0, 0, 92, 93},
                                    {92, 0, 92, 93}
                                    };
                    EffectSpawner.spawnBox(247, entry[0], entry[1], frames[sequence[entry[2]]]);
                    if (++entry[2] == sequence.length) {
                        effectQueue.removeElementAt(i);
                    }
                    break;
                }

                case 56: {
                    int sequence[] = new int[] {
                        0, 0, 0,
                        1, 1, 1
                        };
                    int frames[][] = new int[][]{{0, 0, 50, 55}, {50, 0, 50, 55}};
                    EffectSpawner.spawnBox(236, entry[0], entry[1], frames[sequence[entry[2]]]);
                    if (++entry[2] == sequence.length) {
                        effectQueue.removeElementAt(i);
                    }
                    break;
                }

                case 57: {
                    // Type 57 shows three 200x214 cells for three steps each, 9 calls in all.
                    int sequence[] = new int[] {
                        0, 0, 0,
                        1, 1, 1,
                        2, 2, 2};
                    int frames[][] = new int[][]{{0, 0, 200, 214}, {200, 0, 200, 214}, {400, 0, 200, 214}};
                    EffectSpawner.spawnBox(237, entry[0], entry[1], frames[sequence[entry[2]]]);
                    if (++entry[2] == sequence.length) {
                        effectQueue.removeElementAt(i);
                    }
                    break;
                }
                
                case 58: {
                    // The fifteen-step sequence is all zeros, so type 58 shows the same image for
                    // 15 calls.
                    int sequence[] = new int[15];
                    EffectSpawner.spawnIndexedImage(new int[] {210}[sequence[entry[2]]], entry[0], entry[1], 2, 1, 18);
                    if (++entry[2] == sequence.length) {
                        effectQueue.removeElementAt(i);
                    }
                    break;
                }

                case 59: {
                    // Type 59 slides two images toward each other at 30 px per step. After 30
                    // steps it empties the whole queue, posts the init task and opens screen 20.
                    // It returns at once because i no longer points into the emptied queue.
                    EffectSpawner.spawnIndexedImage(212, entry[0] + entry[2] * 30, entry[1], 0, 0, 800);
                    EffectSpawner.spawnIndexedImage(212, entry[0] + 920 - entry[2] * 30, entry[1] + 110, 0, 0, 800);
                    if (++entry[2] >= 30)
                    {
                        effectQueue.removeAllElements();
                        MyActivity.postInitTask();
                        GameController.setScreen(20);
                        return;
                    }
                    break;
                }

                case 60: {
                    // Types 60 and 61 dim the screen and show a panel with their own image for 15
                    // calls. Types 62 and 63 do the same without dimming.
                    EffectSpawner.spawnTimedSprite(0, 0, 800, 480, 0x88000000, 800);
                    EffectSpawner.spawnIndexedImage(6, entry[0], entry[1] + 3, 2, 0, 800);
                    EffectSpawner.spawnIndexedImage(118, entry[0], entry[1], 2, 0, 800);
                    if (++entry[2] >= 15) {
                        effectQueue.removeElementAt(i);
                    }
                    break;
                }

                case 61: {
                    EffectSpawner.spawnTimedSprite(0, 0, 800, 480, 0x88000000, 800);
                    EffectSpawner.spawnIndexedImage(6, entry[0], entry[1] + 3, 2, 0, 800);
                    EffectSpawner.spawnIndexedImage(193, entry[0], entry[1], 2, 0, 800);
                    if (++entry[2] >= 15) {
                        effectQueue.removeElementAt(i);
                    }
                    break;
                }

                case 62: {
                    EffectSpawner.spawnIndexedImage(6, entry[0], entry[1] + 3, 2, 0, 800);
                    EffectSpawner.spawnIndexedImage(250, entry[0], entry[1], 2, 0, 800);
                    if (++entry[2] >= 15) {
                        effectQueue.removeElementAt(i);
                    }
                    break;
                }

                case 63: {
                    EffectSpawner.spawnIndexedImage(6, entry[0], entry[1] + 3, 2, 0, 800);
                    EffectSpawner.spawnIndexedImage(251, entry[0], entry[1], 2, 0, 800);
                    if (++entry[2] >= 15) {
                        effectQueue.removeElementAt(i);
                    }
                    break;
                }

                case 115: {
                    EffectSpawner.spawnTimedSprite(0, 0, 800, 480, 0x88000000, 800);
                    EffectSpawner.spawnIndexedImage(6, entry[0], entry[1] + 3, 2, 0, 800);
                    // Type 115 picks one of five images by the style slot (0..4) and lasts 15
                    // calls.
                    int style = entry[6];
                    EffectSpawner.spawnIndexedImage(new int[] {254, 255, 256, 257, 258}[style], entry[0], entry[1], 2, 0, 800);
                    if (++entry[2] >= 15) {
                        effectQueue.removeElementAt(i);
                    }
                    break;
                }
            }
            
        }
    }
}
