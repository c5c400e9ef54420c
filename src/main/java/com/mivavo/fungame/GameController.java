/*
 * Runs the game's single controller: it builds the subsystems, draws each frame and turns touch
 * input into screen changes, scoring and saved progress. The static screenState picks both what
 * drawFrame draws and how onTap, onRelease and onDrag read a touch, and setScreen is the single
 * place shown that changes it. A press is handled in three steps: onTap records the button under
 * the finger in selected and plays a click, onDrag scrolls lists and sets dragged once the finger
 * moves far enough, and onRelease acts on the button and then clears dragged. Hits in the rhythm
 * screen go through applyHit, and in mode 31 they also roll the rival's grade through addScore.
 * saveGame and loadGame write and read the same fixed sequence of sixteen ints in gamefile.dat.
 */
package com.mivavo.fungame;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.SurfaceView;
import android.view.View;

import com.mivavo.effects.EffectSpawner;
import com.mivavo.effects.SpriteRenderer;
import com.mivavo.effects.RandomUtil;
import com.mivavo.effects.TextLoader;
import com.mivavo.resources.ResourceNames;

import java.io.IOException;

/**
 * 游戏主控类 - 单例模式。
 * 负责帧循环、输入事件分发、存档读写、分数计算。
 */
public final class GameController {

    /**
     * Set by the constructor, so a controller must be built before any code reaches the game
     * through this field.
     */
    public static GameController instance;
    public static Context appContext;

    /** 当前屏幕状态 */
    static int screenState;
    /**
     * Every call to setScreen resets this to zero.
     */
    static int pendingDelay;

    /**
     * Shared screen model. drawFrame and all three touch handlers read and change its fields, such
     * as scrollY, duelRound and judgeCounts.
     */
    public static GameScreen gameState;

    /** 屏幕缩放比例（基于 800x480 基准） */
    public static float scale = 1.0f;

    /** 帧计数器 */
    public static int frameCounter = 0;

    static RandomUtil random;
    static SurfaceView surface;
    /**
     * Holds the index of the button under the finger between onTap and onRelease. Each release
     * path shown sets it back to -1, and so does a vertical drag on screen 9.
     */
    static int selected = -1;  // 当前按下的按钮索引

    // 已解锁的槽位
    int[] unlocked = new int[6];
    // 槽位解锁费用
    int[] unlockCosts = { 3000, 4000, 5000, 6000, 7000, 15000 };
    // 各关卡解锁所需分数
    int[] levelScores = { 0, 100, 250, 300, 450, 600 };

    /**
     * Sound and music switch. Every click, judgement and menu sound goes through it, and saveGame
     * stores its two enabled states.
     */
    SoundManager menu;
    /**
     * Press point set outside this class. onDrag moves downY to the current y after each scroll
     * step, so each step scrolls only by the movement since the last one.
     */
    int downX, downY;
    int lastX, lastY;
    /**
     * Set by onDrag once the finger moves 8 pixels or more on either axis. While it is true,
     * onRelease ignores list rows, so a scroll never also picks a level or slot. onRelease clears
     * it on every path.
     */
    boolean dragged;
    /**
     * Set to 0 from the main menu. The shop sets it to the chosen slot index plus one.
     */
    int pendingIndex;
    int lane;
    /**
     * Position in gameState.projectiles of the next note the player must match. onTap moves it
     * forward only when the direction matches.
     */
    int noteIndex;
    /**
     * onRelease adds one to this on screen 19 and then sets it straight back to zero.
     */
    int tapStreak;
    /**
     * Number of rival perfects in a row. addScore multiplies it into the score for grade 110 and
     * resets it for every other grade.
     */
    int comboCount;

    /**
     * Runs on the thread that built the controller. postInitAds sends it a message with what = 0.
     */
    Handler handler;
    /**
     * Filled by saveGame and read int by int in loadGame. The constructor passes the same object
     * to fileStore.
     */
    PacketBuffer saveBuffer;
    GameConfig gameFlow;
    SaveFileReader fileStore;

    /**
     * 构造函数 - 初始化所有子系统
     */
    public GameController(SurfaceView surfaceView, Context context) {
        // The handler is created before anything else, so it is bound to the constructor's thread.
        handler = new MessageHandler(this);
        instance = this;
        appContext = context;
        // 加载资源名称列表
        String namesData = TextLoader.loadFile("file.bin");
        // Splits the loaded text on newlines into one resource name per line, for use elsewhere in
        // the program.
        ResourceNames.resourceNames = TextLoader.split(namesData, "\n");
        // Startup begins in state 6, the loading screen.
        screenState = 6;
        // The buffer is created before fileStore, because SaveFileReader receives it in its
        // constructor.
        saveBuffer = new PacketBuffer(context);
        gameFlow = new GameConfig();
        fileStore = new SaveFileReader(context, saveBuffer);
        surface = surfaceView;
        random = new RandomUtil();

        // 初始化渲染引擎
        SpriteRenderer.initialize(surfaceView, MyActivity.screenWidth, MyActivity.screenHeight);
        // The screen model is built last, after SpriteRenderer has been initialised with the
        // screen size.
        gameState = new GameScreen();
    }

    // ============================================================
    // 碰撞检测工具方法
    // ============================================================

    /**
     * 矩形区域列表碰撞检测。
     * 遍历所有矩形区域，返回第一个包含坐标点的索引。
     *
     * @param regions 矩形区域数组 (每个元素: x, y, width, height)
     * @param x       触摸点x坐标
     * @param y       触摸点y坐标
     * @return 命中的索引，-1表示未命中
     */
    private static int hitRegion(int[][] regions, int x, int y) {
        // Regions are given on an 800×480 layout and scaled to the real screen. On a 1600×960
        // display both factors are 2.
        final float SCALE_X = MyActivity.screenWidth / 800f;
        final float SCALE_Y = MyActivity.screenHeight / 480f;

        // Regions are tested in array order and the first match wins, so where regions overlap,
        // the one listed earlier takes the touch.
        for (int i = 0; i < regions.length; i++) {
            // Left and top edges count as inside and right and bottom edges do not. With factor 2,
            // the region {720, 0, 80, 80} covers x from 1440 to 1599 and y from 0 to 159.
            if (x >= regions[i][0] * SCALE_X && x < regions[i][0] * SCALE_X + regions[i][2] * SCALE_X
                    && y >= regions[i][1] * SCALE_Y && y < regions[i][1] * SCALE_Y + regions[i][3] * SCALE_Y) {
                return i;
            }
        }
        // Nothing was hit. Every switch in the touch handlers treats this through its default
        // branch.
        return -1;
    }

    /**
     * 判断坐标点是否位于矩形内部（基于 800x480 基准缩放，不含边界）。
     */
    private static boolean inRect(int x, int y, int left, int top, int width, int height) {
        float scaleX = MyActivity.screenWidth / 800.0f;
        float scaleY = MyActivity.screenHeight / 480.0f;
        // Unlike hitRegion, all four edges are outside here, so a touch exactly on the left or top
        // line is ignored.
        return x > left * scaleX && x < scaleX * (left + width) && y > top * scaleY && y < scaleY * (top + height);
    }

    // ============================================================
    // 帧渲染入口
    // ============================================================

    /**
     * 主帧渲染函数。
     * 根据当前屏幕状态(screenState)调用不同的绘制方法。
     */
    public static void drawFrame() {
        // The full 800×480 sprite at the camera is queued before any screen adds its own sprites.
        // It is therefore already in the list when the layer sort runs.
        EffectSpawner.spawnTimedSprite(
                SpriteRenderer.cameraX, SpriteRenderer.cameraY, 800, 480, 0, 1);
        // Counts every frame in all states. Some state changes set it back to zero.
        frameCounter++;

        // States 3, 13 and any state not listed draw nothing from this switch, but the background
        // sprite and the sort and draw loop still run.
        switch (screenState) {
            case 0:
                gameState.updateIntro();
                gameState.drawMainMenu();
                gameState.drawEffects();
                break;

            case 1:
                gameState.updateHelp();
                gameState.drawHelp();
                break;

            case 2:
                GameScreen.drawHelpFrame();
                break;

            case 4:
                // While the state stays 4, each frame calls MyActivity to open the external page.
                MyActivity.openUrl(GameSurfaceView.context, "http://wap.game.example");
                break;

            case 6:
                // The constructor starts in state 6, so the first frames run only the loading
                // update until it moves to another screen.
                gameState.updateLoading();
                break;

            case 9:
                // These bounds match the 275..375 range that onDrag passes to scrollBy for the
                // level list.
                gameState.smoothScroll(375, 275);
                gameState.drawStageSelect();
                gameState.drawEffects();
                break;

            case 10:
                gameState.updateGame();
                gameState.drawGame();
                gameState.drawEffects();
                break;

            case 11:
                gameState.drawGame();
                GameScreen.drawPauseMenu();
                break;

            case 12:
                // These bounds match the 122..225 range used when dragging the shop list.
                gameState.smoothScroll(225, 122);
                gameState.drawShop();
                gameState.drawEffects();
                break;

            case 14:
                gameState.updateResultZoom();
                gameState.drawResults();
                break;

            case 16:
                gameState.drawLevelList();
                // The list is drawn first and then snapScrolled, so the snap is only seen on the
                // next frame.
                gameState.snapLevelScroll();
                break;

            case 17:
                gameState.drawModeSelect();
                break;

            case 18:
                gameState.updateReady();
                // Each frame of the ready screen resets the state from readyTick before the game
                // view is drawn.
                gameState.resetState(gameState.readyTick);
                gameState.drawGame();
                break;

            case 19:
                frameCounter = 0; // 重置帧计数
                gameState.updateTutorial();
                gameState.drawGame();
                gameState.drawTutorial();
                break;

            case 20:
                gameState.drawStageSelect();
                // The difficulty menu is drawn over the level list that stays behind it.
                GameScreen.drawDifficultyMenu();
                break;

            default:
                // 不需要绘制的状态
                break;
        }

        // --- 图层排序（按 Z-index 升序，插入排序）---
        for (int i = 1; i < SpriteRenderer.spriteCount; i++) {
            // Sorts the ids by extraData with insertion sort. Strict comparisons keep sprites with
            // equal extraData in the order they were added. For example, ids with extraData 5, 2,
            // 5 end up as 2, 5, 5, with the two fives in their original order.
            if (SpriteRenderer.extraData[SpriteRenderer.spriteIds[i]]
                    < SpriteRenderer.extraData[SpriteRenderer.spriteIds[i - 1]]) {
                int id = SpriteRenderer.spriteIds[i];
                int j = i - 1;
                do {
                    SpriteRenderer.spriteIds[j + 1] = SpriteRenderer.spriteIds[j];
                } while (--j >= 0 && SpriteRenderer.extraData[id] < SpriteRenderer.extraData[SpriteRenderer.spriteIds[j]]);
                // After the shift, j + 1 is the first slot whose left neighbour is not greater
                // than id's extraData, or 0.
                SpriteRenderer.spriteIds[j + 1] = id;
            }
        }

        // --- 调用渲染引擎绘制所有精灵 ---
        for (int i = 0; i < SpriteRenderer.spriteCount; i++) {
            // Sprites are drawn in sorted order, so a larger extraData is painted later and
            // appears on top.
            SpriteRenderer.drawSprite(
                    GameSurfaceView.canvas, GameSurfaceView.paint, SpriteRenderer.spriteIds[i]);
        }

        // 重置渲染状态
        SpriteRenderer.spriteCount = 0;
        // Both counters are cleared, so the next frame builds its sprite list from empty.
        SpriteRenderer.tickCount = 0;
    }

    // ============================================================
    // 屏幕切换
    // ============================================================

    /**
     * 切换当前屏幕状态。
     * 同时控制广告横幅的显示/隐藏。
     */
    public static void setScreen(int screenType) {
        // The pending delay is cleared before the state changes, so a new screen never inherits a
        // count from the last one.
        pendingDelay = 0;
        screenState = screenType;

        // The banner is shown only on screens 20 and 11; every other screen hides it.
        if (screenType != 20 && screenState != 11) {
            // 隐藏广告横幅
            MyActivity.instance.setBannerVisibility(View.GONE);
        } else {
            // 显示广告横幅
            MyActivity.instance.setBannerVisibility(View.VISIBLE);
        }
    }

    /**
     * 根据判定等级累加对手（决斗）本局得分，完美判定会累计连击倍数。
     */
    private void addScore(int grade) {
        // Called only from onTap with grades from 110 to 114. It changes only the rival's score
        // and comboCount, never the player's own counters.
        switch (grade) {
            // Grade 110 adds comboCount × (120 + 30 × duelRound), so the third straight perfect on
            // duelRound 2 adds 3 × 180 = 540. Grades 111–113 reset the combo and add a flat amount
            // that grows with the duelRound. A duelRound outside 0..9 adds nothing.
            case 110:
                // The combo is raised before the multiplication, so the first perfect in a row
                // already counts once.
                comboCount++;
                switch (gameState.duelRound) {
                    case 0: gameState.rivalScore += comboCount * 120; break;
                    case 1: gameState.rivalScore += comboCount * 150; break;
                    case 2: gameState.rivalScore += comboCount * 180; break;
                    case 3: gameState.rivalScore += comboCount * 210; break;
                    case 4: gameState.rivalScore += comboCount * 240; break;
                    case 5: gameState.rivalScore += comboCount * 270; break;
                    case 6: gameState.rivalScore += comboCount * 300; break;
                    case 7: gameState.rivalScore += comboCount * 330; break;
                    case 8: gameState.rivalScore += comboCount * 360; break;
                    case 9: gameState.rivalScore += comboCount * 390; break;
                    default: break;
                }
                break;
            case 111:
                comboCount = 0;
                switch (gameState.duelRound) {
                    case 0: gameState.rivalScore += 90; break;
                    case 1: gameState.rivalScore += 110; break;
                    case 2: gameState.rivalScore += 130; break;
                    case 3: gameState.rivalScore += 150; break;
                    case 4: gameState.rivalScore += 170; break;
                    case 5: gameState.rivalScore += 190; break;
                    case 6: gameState.rivalScore += 210; break;
                    case 7: gameState.rivalScore += 230; break;
                    case 8: gameState.rivalScore += 250; break;
                    case 9: gameState.rivalScore += 270; break;
                    default: break;
                }
                break;
            case 112:
                comboCount = 0;
                switch (gameState.duelRound) {
                    case 0: gameState.rivalScore += 60; break;
                    case 1: gameState.rivalScore += 75; break;
                    case 2: gameState.rivalScore += 90; break;
                    case 3: gameState.rivalScore += 105; break;
                    case 4: gameState.rivalScore += 120; break;
                    case 5: gameState.rivalScore += 135; break;
                    case 6: gameState.rivalScore += 150; break;
                    case 7: gameState.rivalScore += 165; break;
                    case 8: gameState.rivalScore += 180; break;
                    case 9: gameState.rivalScore += 195; break;
                    default: break;
                }
                break;
            case 113:
                comboCount = 0;
                switch (gameState.duelRound) {
                    case 0: gameState.rivalScore += 40; break;
                    case 1: gameState.rivalScore += 50; break;
                    case 2: gameState.rivalScore += 60; break;
                    case 3: gameState.rivalScore += 70; break;
                    case 4: gameState.rivalScore += 80; break;
                    case 5: gameState.rivalScore += 90; break;
                    case 6: gameState.rivalScore += 100; break;
                    case 7: gameState.rivalScore += 110; break;
                    case 8: gameState.rivalScore += 120; break;
                    case 9: gameState.rivalScore += 130; break;
                    default: break;
                }
                break;
            // Grade 114 only breaks the combo and adds no points.
            case 114:
                comboCount = 0;
                break;
            default:
                break;
        }
    }

    // ============================================================
    // 触摸/按键事件处理
    // ============================================================

    /**
     * 触摸按下事件 - 记录按下的按钮并播放点击音效。
     */
    public final void onTap(int x, int y) {
        // Sets selected for the pressed screen and plays a click when the press will do something
        // on release. On screen 10 it also judges the note at once.
        switch (screenState) {
            case 0:
                // These regions match the ones onRelease uses for screen 0, so the button pressed
                // is the same button released.
                selected = hitRegion(new int[][]{
                        {60, 200, 255, 75},
                        {60, 280, 255, 75},
                        {60, 360, 255, 75},
                        {580, 390, 220, 90},
                        {150, 140, 71, 55},
                        {150, 440, 71, 40},
                        {630, 0, 80, 85},
                        {715, 0, 85, 85}
                }, x, y);
                switch (selected) {
                    case 0: case 1: case 2: case 3: case 6: case 7:
                        menu.playSound(0);
                        return;
                    case 4:
                        // The click for page back sounds only when menuOffset is above zero, and
                        // page forward only when it is zero or less. These are the same tests
                        // onRelease uses before changing the page.
                        if (gameState.menuOffset > 0) menu.playSound(0);
                        return;
                    case 5:
                        if (gameState.menuOffset <= 0) menu.playSound(0);
                        return;
                    default:
                        return;
                }

            case 1:
            case 2:
                // Screens 1 and 2 share the back button at the top right and its sound.
                selected = hitRegion(new int[][]{
                        {720, 0, 80, 80}       // 返回按钮
                }, x, y);
                switch (selected) {
                    case 0: // 返回
                        menu.playSound(2);
                        return;
                    default:
                        return;
                }

            case 3:
                // Screen 3 only records the button. Its click comes from onRelease when sound is
                // switched on.
                selected = hitRegion(new int[][]{
                        {395, 170, 150, 70},
                        {395, 250, 150, 70},
                        {720, 0, 80, 80}
                }, x, y);
                return;

            case 9:
                // Only the back button (index 3) clicks on press. Level rows make their sound on
                // release, and only when no drag happened.
                selected = hitRegion(new int[][]{
                        {165, 120, 470, 120},
                        {165, 245, 470, 120},
                        {165, 370, 470, 120},
                        {710, 0, 90, 90}
                }, x, y);
                switch (selected) {
                    case 3:
                        menu.playSound(2);
                        return;
                    default:
                        return;
                }

            case 10: {
                // The first four regions are the corner direction pads, and the fifth is the pause
                // button at the top middle.
                int[][] regions = {
                        {0, 380, 100, 100},
                        {700, 380, 100, 100},
                        {0, 0, 110, 120},
                        {690, 0, 110, 120},
                        {350, 0, 100, 70}
                };
                // The hit index goes into selected here, and setDirection and mapDirection both
                // read it.
                switch (selected = hitRegion(regions, x, y)) {
                    case 0:
                    case 1:
                    case 2:
                    case 3:
                        menu.playSound(0);
                        // Indexes 0 to 3 are passed on as a direction.
                        gameState.setDirection(selected);
                        if (noteIndex < gameState.projectiles.size()) {
                            // Only one note is checked per tap: the one at noteIndex. When every
                            // note has been taken, the tap changes nothing but the direction and
                            // the sound.
                            LevelData note = gameState.projectiles.elementAt(noteIndex);
                            // For notes of kind 8, oppositeDirection is called with the current
                            // direction before the comparison. For every other kind, the direction
                            // is compared unchanged.
                            if (note.kind != 8) {
                                if (note.direction == gameState.direction) {
                                    note.state = 6;
                                } else {
                                    // A wrong direction takes one from noteIndex and tapCount
                                    // here. The increments below put them back, so neither counter
                                    // moves.
                                    noteIndex--;
                                    gameState.tapCount--;
                                }
                            } else {
                                gameState.oppositeDirection(gameState.direction);
                                if (note.direction == gameState.direction) {
                                    note.state = 6;
                                } else {
                                    noteIndex--;
                                    gameState.tapCount--;
                                }
                            }
                            // The queue is cleared before the tap effect is added, so only the
                            // newest tap effect remains in it.
                            lane = GameScreen.mapDirection(selected);
                            if (GameScreen.effectQueue.size() != 0) {
                                GameScreen.effectQueue.removeAllElements();
                            }
                            // Adding 50 puts the effect at the centre of the 100-pixel pad. For
                            // example, the top right pad gives (740, 50).
                            GameScreen.queueEffect(regions[selected][0] + 50, regions[selected][1] + 50, (byte) 51, 800, 0, 0);
                            noteIndex++;
                            gameState.tapCount++;
                        }
                        return;
                    case 4:
                        menu.playSound(0);
                        return;
                    default:
                        // A tap outside every region judges the whole pattern. This happens only
                        // once every note has been matched, the list is not empty, and the game is
                        // not in an early tutorial step of stage 0.
                        if (noteIndex == gameState.projectiles.size() && noteIndex > 0
                                && gameState.projectiles.size() != 0
                                && (!gameState.started || gameState.tutorialStep >= 4
                                        || gameState.stageIndex != 0)) {
                            // applyHit scores markerX and then empties projectiles. The rival roll
                            // below belongs to the same judgement.
                            applyHit(gameState.markerX); // 应用命中判定

                            // Mode 31 also rolls the rival's grade. Roll is 1..100, and each
                            // duelRound's thresholds give the chance per grade. For example, duelRound
                            // 0 gives 5% perfect, 15% 111, 25% 112, 45% 113 and 10% miss.
                            if (gameFlow.kind == 31) {
                                // One roll per judged pattern. The rival's grade does not depend
                                // on how well the player did.
                                int roll = RandomUtil.randomInt(1, 101);

                                // 根据难度等级设定得分概率
                                switch (gameState.duelRound) {
                                    case 0:
                                        if (roll <= 5) addScore(110);
                                        else if (roll <= 20) addScore(111);
                                        else if (roll <= 45) addScore(112);
                                        else if (roll <= 90) addScore(113);
                                        else addScore(114);
                                        break;
                                    case 1:
                                        if (roll <= 5) addScore(110);
                                        else if (roll <= 25) addScore(111);
                                        else if (roll <= 50) addScore(112);
                                        else if (roll <= 90) addScore(113);
                                        else addScore(114);
                                        break;
                                    case 2:
                                        if (roll <= 10) addScore(110);
                                        else if (roll <= 30) addScore(111);
                                        else if (roll <= 55) addScore(112);
                                        else if (roll <= 90) addScore(113);
                                        else addScore(114);
                                        break;
                                    case 3:
                                        if (roll <= 10) addScore(110);
                                        else if (roll <= 45) addScore(111);
                                        else if (roll <= 70) addScore(112);
                                        else if (roll <= 90) addScore(113);
                                        else addScore(114);
                                        break;
                                    case 4:
                                        if (roll <= 10) addScore(110);
                                        else if (roll <= 45) addScore(111);
                                        else if (roll <= 75) addScore(112);
                                        else if (roll <= 90) addScore(113);
                                        else addScore(114);
                                        break;
                                    case 5:
                                        if (roll <= 15) addScore(110);
                                        else if (roll <= 55) addScore(111);
                                        else if (roll <= 80) addScore(112);
                                        else if (roll <= 90) addScore(113);
                                        else addScore(114);
                                        break;
                                    case 6:
                                        if (roll <= 20) addScore(110);
                                        else if (roll <= 70) addScore(111);
                                        else if (roll <= 90) addScore(112);
                                        else if (roll <= 95) addScore(113);
                                        else addScore(114);
                                        break;
                                    case 7:
                                        if (roll <= 30) addScore(110);
                                        else if (roll <= 75) addScore(111);
                                        else if (roll <= 90) addScore(112);
                                        else if (roll <= 95) addScore(113);
                                        else addScore(114);
                                        break;
                                    case 8:
                                        if (roll <= 45) addScore(110);
                                        else if (roll <= 80) addScore(111);
                                        else if (roll <= 90) addScore(112);
                                        else if (roll <= 95) addScore(113);
                                        else addScore(114);
                                        break;
                                    case 9:
                                        // On duelRound 9 the chance of a perfect is 60%. A roll of
                                        // 60 gives grade 110, and a roll of 61 gives 111.
                                        if (roll <= 60) addScore(110);
                                        else if (roll <= 85) addScore(111);
                                        else if (roll <= 90) addScore(112);
                                        else if (roll <= 95) addScore(113);
                                        else addScore(114);
                                        break;
                                    default:
                                        break;
                                }
                            }
                        }
                        return;
                }
            }

            case 11:
                // Pause menu regions. All four click on press, and onRelease acts on them.
                selected = hitRegion(new int[][]{
                        {290, 100, 220, 75},
                        {290, 175, 220, 70},
                        {290, 245, 220, 70},
                        {300, 315, 220, 80}
                }, x, y);
                switch (selected) {
                    case 0: case 1: case 2: case 3:
                        menu.playSound(0);
                        return;
                    default:
                        return;
                }

            case 12:
                // These shop regions are smaller than the ones onRelease tests for slots 2 to 5. A
                // release near the edge of a slot can act without the press sound.
                selected = hitRegion(new int[][]{
                        {150, 385, 100, 95},
                        {720, 0, 80, 80},
                        {395, 180, 80, 50},
                        {633, 180, 80, 50},
                        {395, 405, 80, 50},
                        {633, 405, 80, 50}
                }, x, y);
                switch (selected) {
                    case 0:
                        menu.playSound(0);
                        return;
                    case 1:
                        menu.playSound(2);
                        return;
                    default:
                        return;
                }

            case 13:
                // Screen 13 only records the button, and its release handler does nothing with it.
                selected = hitRegion(new int[][]{
                        {220, 400, 150, 60},
                        {410, 400, 150, 60}
                }, x, y);
                return;

            case 14:
                // The single result button. Whether it leaves the screen is decided in onRelease.
                selected = hitRegion(new int[][]{
                        {490, 385, 275, 90}
                }, x, y);
                return;

            case 16:
                // Back plays sound 2 and start plays sound 0. The three stage rows make their
                // sound on release.
                selected = hitRegion(new int[][]{
                        {675, 20, 85, 85},
                        {530, 370, 220, 90},
                        {43, 166, 699, 68},
                        {43, 238, 699, 68},
                        {43, 310, 699, 68}
                }, x, y);
                switch (selected) {
                    case 0:
                        menu.playSound(2);
                        return;
                    case 1:
                        menu.playSound(0);
                        return;
                    default:
                        return;
                }

            case 17:
                // Two large panels for the layout choice, then confirm, then back.
                selected = hitRegion(new int[][]{
                        {100, 0, 300, 395},
                        {400, 0, 300, 395},
                        {290, 400, 220, 80},
                        {720, 0, 80, 80}
                }, x, y);
                switch (selected) {
                    case 0: case 1: case 2:
                        menu.playSound(0);
                        return;
                    case 3:
                        menu.playSound(2);
                        return;
                    default:
                        return;
                }

            case 19:
                // The whole screen is one region, so any tap in the tutorial gives 0.
                selected = hitRegion(new int[][]{
                        {0, 0, 800, 480}
                }, x, y);
                return;

            case 20:
                // Three difficulty buttons and a back button at the bottom left.
                selected = hitRegion(new int[][]{
                        {330, 130, 140, 70},
                        {330, 205, 140, 70},
                        {330, 275, 140, 80},
                        {0, 410, 75, 70}
                }, x, y);
                switch (selected) {
                    case 0: case 1: case 2: case 3:
                        menu.playSound(0);
                        return;
                    default:
                        return;
                }

            default:
                return;
        }
    }

    /**
     * 应用命中判定并计算得分。
     * 根据命中距离（lane 偏移量）映射到不同分数等级。
     *
     * @param distance 实体与判定线的距离
     */
    final void applyHit(int distance) {
        // In mode 31, effects move 200 pixels to the left. For example, the judgement x range
        // changes from 250–550 to 50–350, leaving room on the right for the rival.
        int shift;
        if (gameFlow.kind == 31) {
            shift = 200;
        } else {
            shift = 0;
        }
        // Bands are centred on 180. A distance from 174 to 185 is a perfect, and each further step
        // out is a weaker grade, down to a miss from 0 to 117. For example, 190 falls in 186–205
        // and gives grade 111. A negative distance or one of 246 or more queues no effect and adds
        // no score, but still clears the notes.
        if (distance >= 0 && distance < 118) {
            GameScreen.queueEffect(RandomUtil.randomInt(250 - shift, 550 - shift),
                    RandomUtil.randomInt(120, 240), (byte) 52, 800, 0, 4);
            // A miss counts in judgeCounts[4] and resets the combo, but it does not call
            // applyScore.
            gameState.judgeCounts[4]++;
            gameState.combo = 0;
            gameState.setSelection(114);
            menu.playSound(15);
        } else if ((distance >= 118 && distance < 134) || (distance >= 226 && distance < 246)) {
            GameScreen.queueEffect(RandomUtil.randomInt(250 - shift, 550 - shift),
                    RandomUtil.randomInt(120, 240), (byte) 52, 800, 0, 3);
            gameState.judgeCounts[3]++;
            gameState.applyScore(gameFlow.kind, 113);
            gameState.combo = 0;
            gameState.setSelection(113);
            menu.playSound(14);
        } else if ((distance >= 134 && distance < 154) || (distance >= 206 && distance < 226)) {
            GameScreen.queueEffect(RandomUtil.randomInt(250 - shift, 550 - shift),
                    RandomUtil.randomInt(120, 240), (byte) 52, 800, 0, 2);
            gameState.judgeCounts[2]++;
            gameState.applyScore(gameFlow.kind, 112);
            gameState.combo = 0;
            gameState.setSelection(112);
            menu.playSound(13);
        } else if ((distance >= 154 && distance < 174) || (distance >= 186 && distance < 206)) {
            GameScreen.queueEffect(RandomUtil.randomInt(250 - shift, 550 - shift),
                    RandomUtil.randomInt(120, 240), (byte) 52, 800, 0, 1);
            gameState.judgeCounts[1]++;
            gameState.applyScore(gameFlow.kind, 111);
            gameState.combo = 0;
            gameState.setSelection(111);
            menu.playSound(12);
        } else if (distance >= 174 && distance < 186) {
            GameScreen.queueEffect(RandomUtil.randomInt(250 - shift, 550 - shift),
                    RandomUtil.randomInt(120, 240), (byte) 52, 800, 0, 0);
            gameState.judgeCounts[0]++;
            // Only a perfect raises the player's combo. Every other band resets it to zero.
            gameState.combo++;
            gameState.setSelection(110);
            // For perfect, the selection is set before applyScore. For the other grades the order
            // is reversed.
            gameState.applyScore(gameFlow.kind, 110);
            menu.playSound(10);

            // From the second perfect in a row, each perfect also plays the combo sounds and
            // queues the combo effect near the top of the screen.
            if (gameState.combo >= 2) {
                menu.playSound(11);
                menu.playSound(1);
                GameScreen.queueEffect(500 - shift, 80, (byte) 58, 18, 0, 0);
            }
        }
        // The notes are cleared after every judgement, so each pattern can be judged only once.
        gameState.projectiles.removeAllElements();
    }

    /**
     * 触摸释放事件 - 处理按钮点击。
     * 根据当前屏幕状态执行相应操作。
     */
    public final void onRelease(int x, int y) {
        // Starts at 2 and is changed only in the shop slot branch, where it maps button indexes to
        // slot indexes.
        int slotShift = 2;
        // The label lets screen 17 leave the whole switch and skip its saveGame call. It still
        // reaches the dragged reset at the end.
        screen:
        switch (screenState) {
            case 0: { // 主菜单
                selected = -1;
                // The same regions as onTap's screen 0, so the release acts on the button the
                // click sound was played for.
                int hit = hitRegion(new int[][]{
                        {60, 200, 255, 75},
                        {60, 280, 255, 75},
                        {60, 360, 255, 75},
                        {580, 390, 220, 90},
                        {150, 140, 71, 55},
                        {150, 440, 71, 40},
                        {630, 0, 80, 85},
                        {715, 0, 85, 85}
                }, x, y);

                switch (hit) {
                    case 0:
                    case 1:
                    case 2:
                        // Rows 0 to 2 are passed with the current page offset, and
                        // handleMenuChoice decides the screen.
                        gameState.handleMenuChoice(hit, gameState.menuOffset);
                        break;

                    case 3:
                        // When started is false, the button opens the duel list (screen 16) with
                        // the row choice cleared and scroll reset. When started is true, it only
                        // shows effect 61.
                        if (!gameState.started) {
                            pendingIndex = 0;
                            setScreen(16);
                            gameState.cursorSlots[0] = 0;
                            gameState.cursorSlots[1] = 0;
                            gameState.resetScroll();
                            break;
                        }
                        // This effect is shown only when started is true.
                        GameScreen.queueEffect(400, 240, (byte) 61, 800, 0, 0);
                        break;

                    case 4: // 上一页
                        // The page offset moves only between 0 and 1. Back stops at 0, and forward
                        // works only from 0 or below.
                        if (gameState.menuOffset > 0) {
                            gameState.menuOffset--;
                        }
                        break;

                    case 5: // 下一页
                        if (gameState.menuOffset <= 0) {
                            gameState.menuOffset++;
                        }
                        break;

                    case 6: // 声音开关
                        // One button switches music and sound together. Only the music state is
                        // tested, so if the two differ, both follow the music state.
                        if (menu.isMusicEnabled()) {
                            menu.disableMusic();
                            menu.disableSound();
                            break;
                        }
                        menu.enableMusic();
                        menu.enableSound();
                        menu.playMusic(6, true);
                        break;

                    case 7:
                        // Calls MyActivity.initAds directly on the touch thread, without going
                        // through postInitAds.
                        MyActivity.instance.initAds();
                        break;

                    default:
                        break;
                }
                break;
            }

            case 1:
                selected = -1;
                // The back button is listed first, so it wins over the large swipe area that
                // covers the same corner. The last region covers the right strip below the button.
                switch (hitRegion(new int[][]{
                        {720, 0, 80, 80},       // 返回
                        {0, 0, 720, 480},
                        {720, 90, 80, 390}
                }, x, y)) {
                    case 0: // 返回
                        // helpFromPause 1 marks that this screen was entered from screen 11, so
                        // Back returns there with that mode's music.
                        if (gameState.helpFromPause == 1) {
                            setScreen(11);
                            gameState.helpFromPause = 0;
                            menu.playMusic(gameState.stageIndex, true);
                            break;
                        }
                        MyActivity.postInitTask();
                        setScreen(0);
                        frameCounter = 0;
                        menu.playMusic(6, true);
                        break;

                    case 1:
                    case 2:
                        // 横向滑动切换图片
                        if (Math.abs(x - downX) >= 100) {
                            if (x - downX > 0) {
                                gameState.helpPage++;
                                if (gameState.helpPage >= 6) {
                                    gameState.helpPage = 0;
                                }
                            } else {
                                gameState.helpPage--;
                                if (gameState.helpPage < 0) {
                                    gameState.helpPage = 5;
                                }
                            }
                        }
                        break;

                    default:
                        break;
                }
                break;

            case 2: {
                // Screen 2 has only the back button, and it always returns to the main menu.
                int hit = hitRegion(new int[][]{
                        {720, 0, 80, 80} // 返回按钮
                }, x, y);
                selected = -1;

                switch (hit) {
                    case 0: // 返回
                        MyActivity.postInitTask();
                        setScreen(0);
                        frameCounter = 0;
                        menu.playMusic(6, true);
                        break;
                    default:
                        break;
                }
                break;
            }

            case 3:
                selected = -1;
                // In the settings screen, music and sound are switched separately, unlike the main
                // menu's combined button.
                switch (hitRegion(new int[][]{
                        {395, 170, 150, 70},    // 音乐
                        {395, 250, 150, 70},    // 音效
                        {720, 0, 80, 80}        // 返回
                }, x, y)) {
                    case 0: // 音乐开关
                        if (menu.isMusicEnabled()) {
                            menu.disableMusic();
                            break;
                        }
                        menu.enableMusic();
                        // Turning music on here starts track 4 at once.
                        menu.playMusic(4, true);
                        break;

                    case 1: // 音效开关
                        if (menu.isSoundEnabled()) {
                            menu.disableSound();
                            break;
                        }
                        menu.enableSound();
                        menu.playSound(0);
                        break;

                    default:
                        break;
                }
                break;

            case 9: {
                selected = -1;
                int hit = hitRegion(new int[][]{
                        {165, 120, 470, 120},
                        {165, 245, 470, 120},
                        {165, 370, 470, 120},
                        {710, 0, 90, 90}
                }, x, y);
                switch (hit) {
                    case 0:
                    case 1:
                    case 2:
                        // Rows are 125 pixels apart, so scrollY/125 is the first visible level.
                        // For example, with scrollY 250, hit 1 selects level 3, which needs
                        // levelScores[3] = 300.
                        if (!dragged && gameState.scrollY % 125 == 0) {
                            menu.playSound(0);
                            // levelScores has six entries, so scrollY/125 + hit must stay at 5
                            // or below. The scroll bounds of 275..375 passed from onDrag limit
                            // this.
                            if (gameState.coins >= levelScores[gameState.scrollY / 125 + hit]) {
                                gameState.stageIndex = gameState.scrollY / 125 + hit;
                                // A chosen level queues effect 59 at the height of its row, 125
                                // pixels per row plus 50.
                                GameScreen.queueEffect(-400, hit * 125 + 50, (byte) 59, 800, 0, 0);
                                menu.playSound(7);
                            } else {
                                // A level that cannot be afforded shows effect 115 with the level
                                // index minus one as its argument.
                                GameScreen.queueEffect(400, 240, (byte) 115, 800, gameState.scrollY / 125 + hit - 1, 0);
                            }
                        }
                        break;
                    // The top right button opens the shop (screen 12).
                    case 3:
                        setScreen(12);
                        break;
                    default:
                        break;
                }
                break;
            }

            case 10:
                selected = -1;
                // Only the pause button (index 4) acts on release. The pads were handled on press.
                switch (hitRegion(new int[][]{
                        {0, 380, 100, 100},
                        {700, 380, 100, 100},
                        {0, 0, 100, 100},
                        {700, 0, 100, 100},
                        {350, 0, 100, 70}
                }, x, y)) {
                    // Entering pause makes the banner visible, because setScreen(11) shows it.
                    case 4:
                        MyActivity.postInitTask();
                        setScreen(11);
                        break;
                    default:
                        break;
                }
                break;

            case 11:
                selected = -1;
                switch (hitRegion(new int[][]{
                        {290, 100, 220, 75},
                        {290, 175, 220, 70},
                        {290, 245, 220, 70},
                        {300, 315, 220, 80}
                }, x, y)) {
                    case 0:
                        menu.playMusic(6, true);
                        setScreen(1);
                        gameState.resetIntro();
                        // The flag is set after setScreen(1), so Back on the help screen returns
                        // to pause and not to the main menu.
                        gameState.helpFromPause = 1;
                        break;

                    case 1:
                        setScreen(10);
                        break;

                    case 2:
                        // Quitting to the list goes to the level list for mode 30 and to the duel
                        // list for mode 31. Any other mode value keeps the pause screen and only
                        // switches the music.
                        switch (gameFlow.kind) {
                            case 30:
                                setScreen(9);
                                break;
                            case 31:
                                setScreen(16);
                                gameState.cursorSlots[0] = 0;
                                gameState.cursorSlots[1] = 0;
                                gameState.resetScroll();
                                break;
                            default:
                                break;
                        }
                        menu.playMusic(6, true);
                        break;

                    case 3: // 返回菜单
                        menu.playMusic(6, true);
                        setScreen(0);
                        frameCounter = 0;
                        gameState.readyTick = 0;
                        // Leaving from pause stops the gauge and clears readyTick, so the next
                        // round starts from zero.
                        gameState.gauge.running = false;
                        break;

                    default:
                        break;
                }
                break;

            case 12: {
                selected = -1;
                // The slot regions here are 100×70, larger than the 80×50 ones used on press.
                int hit = hitRegion(new int[][]{
                        {150, 385, 100, 95},
                        {720, 0, 80, 80},
                        {395, 180, 100, 70},
                        {633, 180, 100, 70},
                        {395, 405, 100, 70},
                        {633, 405, 100, 70}
                }, x, y);

                switch (hit) {
                    case 0:
                        // The bitmap cache is cleared only on screens narrower than 800 pixels,
                        // and only when leaving the shop.
                        if (MyActivity.screenWidth < 800) {
                            SpriteRenderer.clearBitmapCache();
                        }
                        setScreen(9);
                        gameState.resetScroll();
                        break;

                    case 1:
                        if (MyActivity.screenWidth < 800) {
                            SpriteRenderer.clearBitmapCache();
                        }
                        setScreen(17);
                        break;

                    case 2:
                    case 3:
                    case 4:
                    case 5:
                        // 解锁或选择槽位
                        if (!dragged && gameState.scrollY % 225 == 0) {
                            if (gameState.scrollY != 0) {
                                slotShift = 0;
                            }
                            // When scrollY is 0, slotShift stays 2, so hits 2..5 map to slots
                            // 0..3. At scrollY 225, slotShift is 0 and the same hits map to
                            // slots 2..5. This keeps the index inside the six-element arrays.
                            if (unlocked[hit - slotShift] == 0) {
                                if (gameState.bonusTotal >= unlockCosts[hit - slotShift]) {
                                    gameState.bonusTotal -= unlockCosts[hit - slotShift];
                                    unlocked[hit - slotShift] = 1;
                                    GameScreen.queueEffect(400, 240, (byte) 62, 800, 0, 0);
                                } else {
                                    GameScreen.queueEffect(500, 240, (byte) 60, 800, 0, 0);
                                }
                            } else {
                                // pendingIndex is the slot index plus one. For example, at scrollY
                                // 0, hit 3 is slot 1 and gives 2, and at scrollY 225, hit 3 is
                                // slot 3 and gives 4.
                                pendingIndex = (slotShift > 0 ? -1 : 1) + hit;
                                GameScreen.queueEffect(400, 240, (byte) 63, 800, 0, 0);
                            }
                            // The game is saved after every accepted slot tap, including a failed
                            // unlock that changed nothing.
                            saveGame();
                        }
                        break;

                    default:
                        break;
                }
                break;
            }

            case 13:
                selected = -1;
                hitRegion(new int[][]{
                        {220, 400, 150, 60},
                        {410, 400, 150, 60}
                }, x, y);
                break;

            case 14:
                selected = -1;
                switch (hitRegion(new int[][]{
                        {490, 385, 275, 90}
                }, x, y)) {
                    case 0:
                        // Leaving the result screen is allowed only once the five judgement
                        // counters together do not exceed resultTick.
                        if (gameState.resultTick >= gameState.judgeCounts[0] + gameState.judgeCounts[1]
                                + gameState.judgeCounts[2] + gameState.judgeCounts[3] + gameState.judgeCounts[4]) {
                            MyActivity.postInitTask();
                            // The result screen returns to the list for the mode just played: the
                            // duel list for 31, the level list otherwise.
                            if (gameFlow.kind == 31) {
                                setScreen(16);
                            } else {
                                setScreen(9);
                            }
                        }
                        break;
                    default:
                        break;
                }
                break;

            case 16:
                selected = -1;
                // Back, start, and three stage rows, each 72 pixels tall, matching the scroll step
                // tested below.
                switch (hitRegion(new int[][]{
                        {675, 20, 85, 85},
                        {530, 370, 220, 90},
                        {43, 166, 699, 68},
                        {43, 238, 699, 68},
                        {43, 310, 699, 68}
                }, x, y)) {
                    case 0:
                        frameCounter = 0;
                        setScreen(0);
                        menu.playMusic(6, true);
                        break;

                    case 1:
                        MyActivity.postInitTask();
                        // A round starts only after a row has been chosen (cursorSlots[0] > 0).
                        // This also sets the mode flag to 31, which enables the rival's random
                        // scoring in onTap.
                        if (gameState.cursorSlots[0] > 0) {
                            gameFlow.kind = 31;
                            gameState.selectDuelStage();
                            setScreen(18);
                            gameState.resetScroll();
                        }
                        break;

                    case 2:
                        // Each stage row is 72 pixels tall. The three visible rows select duelRound
                        // scrollY/72 + 0, 1 or 2, but only up to the unlockedLevel.
                        if (!dragged && gameState.scrollY % 72 == 0) {
                            menu.playSound(0);
                            // For example, with scrollY 144 the first row is duelRound 2. It is
                            // chosen only if unlockedLevel is 2 or more.
                            if (gameState.unlockedLevel >= gameState.scrollY / 72) {
                                gameState.duelRound = gameState.scrollY / 72;
                                gameState.cursorSlots[0] = 1;
                                gameState.cursorSlots[1] = gameState.scrollY / 72;
                            }
                        }
                        break;

                    case 3:
                        // The second visible row is one round further on, and cursorSlots[0]
                        // records which row was chosen.
                        if (!dragged && gameState.scrollY % 72 == 0) {
                            menu.playSound(0);
                            if (gameState.unlockedLevel >= gameState.scrollY / 72 + 1) {
                                gameState.duelRound = gameState.scrollY / 72 + 1;
                                gameState.cursorSlots[0] = 2;
                                gameState.cursorSlots[1] = gameState.scrollY / 72;
                            }
                        }
                        break;

                    case 4:
                        if (!dragged && gameState.scrollY % 72 == 0) {
                            menu.playSound(0);
                            if (gameState.unlockedLevel >= gameState.scrollY / 72 + 2) {
                                gameState.duelRound = gameState.scrollY / 72 + 2;
                                gameState.cursorSlots[0] = 3;
                                gameState.cursorSlots[1] = gameState.scrollY / 72;
                            }
                        }
                        break;

                    default:
                        break;
                }
                break;

            case 17:
                selected = -1;
                // Layout choice: the two panels set layoutMode, then confirm and back.
                switch (hitRegion(new int[][]{
                        {100, 0, 300, 395},
                        {400, 0, 300, 395},
                        {290, 400, 220, 80},  // 选择按钮
                        {720, 0, 80, 80}      // 返回
                }, x, y)) {
                    case 0:
                        gameState.layoutMode = 100;
                        break;

                    case 1:
                        gameState.layoutMode = 101;
                        break;

                    case 2: // 选择按钮
                        // Confirm works only after a panel has set layoutMode to 100 or 101. It
                        // then sets mode 30 and opens the shop.
                        if (gameState.layoutMode > 0) {
                            gameFlow.kind = 30;
                            setScreen(12);
                            gameState.resetScroll();
                            break;
                        }
                        // Without a layout, the release leaves the outer switch and skips the save
                        // below.
                        break screen;

                    case 3: // 返回
                        setScreen(0);
                        frameCounter = 0;
                        menu.playMusic(6, true);
                        break;

                    default:
                        break;
                }
                // Every other release on screen 17, including misses and back, saves the game.
                saveGame();
                break;

            case 19:
                selected = -1;
                switch (hitRegion(new int[][]{
                        {0, 0, 800, 480}
                }, x, y)) {
                    case 0:
                        // The first tap on the tutorial overlay only resumes play and moves
                        // tutorialStep to 1.
                        if (gameState.tutorialStep == 0) {
                            setScreen(10);
                            gameState.tutorialStep = 1;
                            break;
                        }
                        // The counter is raised and then reset within the same branch, so it is
                        // zero afterwards.
                        tapStreak++;
                        setScreen(10);
                        tapStreak = 0;
                        gameState.tutorialStep = 4;
                        // Setting tutorialStep to 4 first lets onTap judge later patterns of stage
                        // 0. The pattern in progress is judged here at the current marker
                        // position.
                        applyHit(gameState.markerX);
                        break;
                    default:
                        break;
                }
                break;

            case 20:
                selected = -1;
                switch (hitRegion(new int[][]{
                        {330, 130, 140, 70},
                        {330, 205, 140, 70},
                        {330, 275, 140, 80},
                        {0, 410, 75, 70}
                }, x, y)) {
                    case 0:
                        // Each difficulty button stores its own stage value and then goes to the
                        // ready screen.
                        gameFlow.stage = 102;
                        setScreen(18);
                        break;

                    case 1:
                        gameFlow.stage = 103;
                        setScreen(18);
                        break;

                    case 2:
                        gameFlow.stage = 104;
                        setScreen(18);
                        break;

                    case 3: // 返回
                        // Back returns to the level list, and the banner is hidden again.
                        setScreen(9);
                        break;

                    default:
                        break;
                }
                break;

            default:
                break;
        }
        // Reached by every path, including the labelled break, so each new press starts with
        // dragged false.
        dragged = false; // 重置拖拽标志
    }

    /**
     * 触摸拖动事件。
     * 用于处理列表滚动等手势操作。
     */
    public final void onDrag(int x, int y) {
        // Only screens 9, 12 and 16 scroll. Every other screen ignores movement.
        switch (screenState) {
            case 0:
                hitRegion(new int[][]{
                        {0, 0, 800, 480}
                }, x, y);
                break;

            case 9: // 滚动列表
                switch (hitRegion(new int[][]{
                        {140, 140, 520, 340}
                }, x, y)) {
                    case 0:
                        // On the level list, dragged is set only while the finger is inside the
                        // list area.
                        if (Math.abs(x - downX) >= 8 || Math.abs(y - downY) >= 8)
                            dragged = true;
                        if (Math.abs(y - downY) >= 8) {
                            // Moving the finger up scrolls the list down at full speed within
                            // 275..375. For example, moving up 30 pixels calls scrollBy(30, ...).
                            gameState.scrollBy(-(y - downY), 275, 375);
                            downY = y;
                            // A real scroll cancels the pressed button, so its highlight does not
                            // stay while the list moves.
                            selected = -1; // 重置选中状态
                        }
                        return;
                    default:
                        return;
                }

            case 12: // 滚动列表
                // On the shop screen, movement anywhere sets dragged, but only the area right of x
                // 255 scrolls.
                if (Math.abs(x - downX) >= 8 || Math.abs(y - downY) >= 8)
                    dragged = true;
                if (inRect(x, y, 255, 0, 545, 480)
                        && Math.abs(y - downY) >= 8) {
                    // The shop scrolls at half the finger's speed. Integer division drops odd
                    // pixels, so a 9-pixel move scrolls 4.
                    gameState.scrollBy(-(y - downY) / 2, 122, 225);
                    downY = y;
                }
                break;

            case 16: // 滚动列表
                // The duel list reacts only to moves in its band between y 150 and 380, and there
                // it scrolls at half speed within 126..504.
                if (inRect(x, y, 0, 150, 800, 230)) {
                    if (Math.abs(x - downX) >= 8 || Math.abs(y - downY) >= 8)
                        dragged = true;
                    if (Math.abs(y - downY) >= 8) {
                        gameState.scrollBy(-(y - downY) / 2, 126, 504);
                        downY = y;
                    }
                }
                break;

            default:
                break;
        }
    }

    // ============================================================
    // 广告初始化触发
    // ============================================================

    /**
     * 通过 Handler 发送消息到 UI 线程。
     */
    public final boolean postInitAds() {
        // The message carries only what = 0, which MessageHandler answers with initAds.
        Message m = new Message();
        m.what = 0;
        handler.sendMessage(m);
        // Always returns false after queuing the message.
        return false;
    }

    // ============================================================
    // 游戏存档
    // ============================================================

    /**
     * 保存游戏进度到文件。
     * 将解锁状态、分数、关卡及声音设置序列化后写入 gamefile.dat。
     */
    public final void saveGame() {
        // The buffer is emptied first, so each save writes the full record from the start.
        saveBuffer.reset(); // 重置缓冲区

        // 写入已解锁槽位数据
        for (int i = 0; i < 6; i++) {
            // The six slot flags come first. loadGame reads them back in the same order, so the
            // write order and the read order must change together.
            saveBuffer.writeInt(unlocked[i]);
        }

        // 写入游戏状态
        saveBuffer.writeInt(gameState.layoutMode);
        saveBuffer.writeInt(gameState.coins);
        saveBuffer.writeInt(gameState.bonusTotal);
        saveBuffer.writeInt(gameState.experience);
        saveBuffer.writeInt(gameState.level);
        saveBuffer.writeInt(gameState.unlockedLevel);
        saveBuffer.writeInt(gameState.lastState);
        // Flags are stored reversed, with 0 meaning true. A started game is written as 0.
        saveBuffer.writeInt(gameState.started ? 0 : 1);

        // 写入声音设置
        saveBuffer.writeInt(menu.isMusicEnabled() ? 0 : 1); // 音乐状态
        // Music and sound use the same encoding, with 0 meaning enabled. loadGame switches each
        // one on only when it reads 0.
        saveBuffer.writeInt(!menu.isSoundEnabled() ? 1 : 0); // 音效状态

        // 写入文件
        try {
            // Private mode replaces the file on each save instead of appending to it.
            fileStore.fileOutput = fileStore.context.openFileOutput("gamefile.dat", Context.MODE_PRIVATE);
            // Writes bytes 0 up to the buffer's current position, which is where the sixteen
            // writeInt calls left it.
            fileStore.fileOutput.write(fileStore.buffer.data, 0, fileStore.buffer.position);
            fileStore.fileOutput.close();
            Log.i("Write " + "gamefile.dat" + " Length", "" + fileStore.buffer.position);
        } catch (IOException e) {
            // A failed write is only logged. The game goes on with its state in memory.
            e.printStackTrace();
        }
    }

    /**
     * 加载保存的游戏数据
     */
    public final void loadGame() {
        // 从文件读取数据到缓冲区
        try {
            // Reads the save into fileStore's buffer before it is parsed. The position is reset to
            // 0 so parsing starts at the first int.
            fileStore.fileInput = fileStore.context.openFileInput("gamefile.dat");
            // At most 65536 bytes are read in one call, and the count read is stored as the buffer
            // length.
            fileStore.buffer.length = fileStore.fileInput.read(fileStore.buffer.data, 0, 65536);
            fileStore.fileInput.close();
            fileStore.buffer.position = 0;
            Log.i("Read " + "gamefile.dat" + " Length", "" + fileStore.buffer.length);
        } catch (IOException e) {
            e.printStackTrace();
            // When opening or reading fails, for example because there is no save yet, 99 is
            // written into the first byte before readFile decides whether to parse.
            fileStore.buffer.data[0] = 99;
        }
        // Fields are restored only when readFile returns a positive value. Otherwise the values
        // already in memory stay.
        if (fileStore.readFile("gamefile.dat") > 0L) {
            // 读取已解锁槽位
            for (int i = 0; i < 6; i++) {
                // Reads follow the exact order of saveGame: six slot flags, seven game ints, then
                // the started, music and sound flags.
                unlocked[i] = saveBuffer.readInt();
            }

            // 读取并恢复游戏状态数据
            gameState.layoutMode = saveBuffer.readInt();
            gameState.coins = saveBuffer.readInt();
            gameState.bonusTotal = saveBuffer.readInt();
            gameState.experience = saveBuffer.readInt();
            gameState.level = saveBuffer.readInt();
            gameState.unlockedLevel = saveBuffer.readInt();
            gameState.lastState = saveBuffer.readInt();
            // Kept as an int and decoded below. 0 means started, the reverse of how a boolean
            // would usually be stored.
            int started = saveBuffer.readInt();

            int musicState = saveBuffer.readInt();  // 音乐状态
            int sfxState = saveBuffer.readInt();    // 音效状态

            // Any value other than 0, including an unexpected one, counts as not started.
            if (started == 0) {
                gameState.started = true;
            } else {
                gameState.started = false;
            }

            // 恢复声音设置
            if (musicState == 0)
                menu.enableMusic();
            else
                menu.disableMusic();

            // The sound setting is restored separately from music, so the two switches can come
            // back different.
            if (sfxState == 0)
                menu.enableSound();
            else
                menu.disableSound();
        }
    }
}
