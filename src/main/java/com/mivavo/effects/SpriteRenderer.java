/*
 * Draws sprites that are kept as parallel per-slot arrays (400 slots as set by initialize):
 * rectangles, pie slices, text, clipped text and clipped regions of bitmaps. drawSprite maps one
 * slot from world coordinates through the camera offset and GameController.scale onto an 800x480
 * logical canvas, which it then stretches to the device screen. Bitmaps are decoded on demand from
 * the app's assets by resource id, halved when the game scale is not 1.0, and cached until
 * clearBitmapCache recycles them. initialize must run first, since it stores the surface that
 * asset loading goes through and allocates the slot arrays. Callers fill a slot and call
 * drawSprite for its index with a shared Paint, and may cull with isVisible first.
 */
package com.mivavo.effects;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.SurfaceView;

import com.mivavo.fungame.GameController;
import com.mivavo.fungame.MyActivity;
import com.mivavo.resources.ResourceNames;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

// ============================================================
// SpriteRenderer.java - 精灵渲染引擎
//
// 负责：
//   1. 渲染槽位（400个绘制槽位）
//   2. Bitmap加载与缓存管理
//   3. 摄像机偏移计算
//   4. Canvas绘制指令（rect、arc、text、image）
//   5. 精灵可见性检测（isVisible）
// ============================================================

public final class SpriteRenderer {
    // ========== 屏幕与摄像机 ==========
    static int screenWidth;
    /**
     * Device size passed to initialize; drawSprite takes its screen scale from
     * MyActivity.screenWidth and screenHeight instead of these.
     */
    static int screenHeight;

    /**
     * Camera position in world units; drawSprite and isVisible subtract it from sprite positions,
     * so raising cameraX moves sprites left on screen.
     */
    public static int cameraX = 0;
    public static int cameraY = 0;

    /**
     * drawSprite sets both to 0 at the start of each call.
     */
    static int drawOffsetX;
    static int drawOffsetY;

    /**
     * Set to 18 by initialize.
     */
    static int defaultFontSize;

    // 逻辑画面尺寸
    static int logicalWidth = 0;
    /**
     * Logical screen size, 0 until initialize sets 800x480; isVisible culls against it and type 7
     * text clips to it.
     */
    static int logicalHeight = 0;
    /**
     * Decoded bitmaps keyed by resource id; getBitmap fills it and clearBitmapCache recycles and
     * empties it, so a Bitmap handed out earlier cannot be drawn after a clear.
     */
    private static HashMap<Integer, Bitmap> bitmapCache = new HashMap<Integer, Bitmap>();

    /**
     * Stored by initialize; loadBitmapFile reaches the asset manager through it, so no bitmap can
     * be read from a file before initialize runs.
     */
    static SurfaceView surfaceView;

    // ========== 调色板 ==========
    // 默认：白色、红色、绿色、蓝色
    public static int[] colorPalette = {0xFFFFFF, 0xFF0000, 0x00FF00, 0x0000FF};

    // ========== Bitmap存储 ==========
    // 两个Bitmap库
    static Bitmap[][] bitmapBanks = new Bitmap[2][];

    // ========== 槽位表 ==========
    static int[] scratchInts = null;         // 临时整数缓冲区
    /**
     * Ten tables, each starting null, paired by index with the ten keys in slotKeys.
     */
    static int[][] slotTables = new int[10][]; // 10个槽位表
    /**
     * One key per entry of slotTables, all -1 at start.
     */
    static int[] slotKeys = {-1, -1, -1, -1, -1, -1, -1, -1, -1, -1}; // 各槽位键值

    // ========== 渲染槽位数组 ==========
    // 400个槽位，每个槽位包含一个精灵的所有属性
    public static int spriteCapacity = 400;

    // ========== 特殊渲染参数 ==========
    public static int tickCount = 0;
    public static short spriteCount = 0;

    // ========== 核心精灵属性数组 ==========
    public static int[] spriteIds = new int[spriteCapacity];
    /**
     * The per-slot arrays are parallel: index i in each of them describes the same sprite, and all
     * are sized by spriteCapacity. For images (type 5) srcX, srcY, width and height pick the
     * source rectangle inside the bitmap; for clipped text (type 7) they are the clip rectangle
     * instead. posX and posY are world coordinates before the camera offset.
     */
    static int[] srcX = new int[spriteCapacity];
    static int[] srcY = new int[spriteCapacity];
    static int[] width = new int[spriteCapacity];
    static int[] height = new int[spriteCapacity];
    static int[] posX = new int[spriteCapacity];
    static int[] posY = new int[spriteCapacity];
    /**
     * Rectangle and arc size, added to the scaled position without being multiplied by
     * GameController.scale themselves.
     */
    static int[] shapeWidth = new int[spriteCapacity];
    static int[] shapeHeight = new int[spriteCapacity];
    /**
     * Start angle for arcs, but drawSprite passes it as the font size for text sprites of types 4
     * and 7.
     */
    static int[] angle = new int[spriteCapacity];
    /**
     * Sweep in degrees for arcs; Android's drawArc sweeps clockwise for positive values.
     */
    static int[] sweepAngle = new int[spriteCapacity];
    public static int[] extraData = new int[spriteCapacity];

    // ========== 渲染属性数组 ==========
    static int[] bitmapId = new int[spriteCapacity];
    /**
     * Anchor code: rectangles use 0 (top-left) and 1 (bottom-left), images read 0 to 8, and text
     * shifts for 0 and 2 to 6.
     */
    static int[] alignment = new int[spriteCapacity];
    /**
     * Flip or turn code 0 to 7, read only for images; see the transform switch in drawSprite.
     */
    static int[] flipMode = new int[spriteCapacity];
    static boolean[] filled = new boolean[spriteCapacity];
    /**
     * ARGB colour. Rectangles force full alpha when the top byte is 0; text uses the value
     * unchanged.
     */
    static int[] color = new int[spriteCapacity];
    static String[] text = new String[spriteCapacity];
    /**
     * drawSprite draws nothing for a type outside 1, 2, 4, 5 and 7.
     */
    static int[] type = new int[spriteCapacity];

    // ========== 高级渲染属性 ==========
    public static float[] scaleX = new float[spriteCapacity];
    /**
     * Per-image transforms read only by type 5. drawSprite treats scale 1.0, rotation 0 and alpha
     * 255 as no change and writes those values back after drawing, so each setting lasts for one
     * draw. New arrays hold 0, so an image slot drawn without setting scale and alpha is scaled to
     * nothing and fully transparent. Pivot is an offset from the scaled draw point.
     */
    public static float[] scaleY = new float[spriteCapacity];
    public static float[] rotation = new float[spriteCapacity];
    public static int[]   alpha = new int[spriteCapacity];
    public static float[] pivotX = new float[spriteCapacity];
    public static float[] pivotY = new float[spriteCapacity];

    // ============================================================
    // getBitmap - 获取/加载指定ID的Bitmap（带缓存）
    //
    // 查找顺序：
    //   1. 如果id > 1000，从缓存直接返回
    //   2. 如果id <= 1000，先查缓存，未命中则从资源文件加载
    //   3. 如果游戏缩放不为1.0，对图像进行缩小（0.5x）
    // ============================================================
    public static Bitmap getBitmap(int id) {
        // The cache is checked first for any id; only ids up to 1000 fall through to a file load,
        // using the id as an index into ResourceNames.resourceNames.
        Bitmap bitmap;
        // Ids above 1000 are never loaded from a file; the result is the cached entry or null.
        if (id > 1000) {
            // 大于1000的ID直接从缓存获取
            bitmap = bitmapCache.get(id);
        } else {
            // 从缓存查找，未命中则从资源文件加载
            bitmap = bitmapCache.get(id);
            // A cached bitmap that has been recycled counts as a miss and is decoded again,
            // replacing the entry.
            if (bitmap == null || bitmap.isRecycled()) {
                try {
                    // An id outside the name table throws here and the catch below handles it, so
                    // the method returns without caching anything.
                    bitmap = loadBitmapFile(ResourceNames.resourceNames[id]);
                    // 如果游戏缩放不为1.0，将图像缩小到0.5x
                    if (GameController.scale != 1.0f) {
                        // At any GameController.scale other than 1.0 the image is halved, whatever
                        // the scale value is: a 256x128 file becomes 128x64, and srcX, srcY, width
                        // and height then index this halved copy directly.
                        Matrix matrix = new Matrix();
                        matrix.postScale(0.5f, 0.5f);
                        // Filter true smooths the downscale; a null from loadBitmapFile throws at
                        // getWidth, is caught, and nothing is cached.
                        bitmap = Bitmap.createBitmap(
                                bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                    }
                    // At scale 1.0 a failed load stores null; the next call sees null as a miss
                    // and tries the file again.
                    bitmapCache.put(id, bitmap);
                } catch (Exception exception) {
                    // Failures are only printed; the method then returns whatever bitmap held when
                    // the exception struck, which may be null.
                    exception.printStackTrace();
                }
            }
        }
        return bitmap;
    }

    // ============================================================
    // loadBitmapFile - 从assets目录加载图片文件
    // ============================================================
    private static Bitmap loadBitmapFile(String fileName) {
        Bitmap bitmap = null;
        // Before initialize, surfaceView is null and this call throws; getBitmap's catch absorbs
        // it.
        AssetManager assets = surfaceView.getResources().getAssets();
        try {
            // Names resolve under the images folder of the assets, so a name a.png opens
            // images/a.png.
            InputStream stream = assets.open("images/" + fileName);
            // decodeStream returns null for data it cannot decode, and that null goes back to
            // getBitmap.
            bitmap = BitmapFactory.decodeStream(stream);
            stream.close();
        } catch (IOException e) {
            // A missing or unreadable file is reported and null is returned.
            System.out.println("loadBmp error:" + fileName);
            e.printStackTrace();
        }
        return bitmap;
    }

    // ============================================================
    // clearBitmapCache - 清空Bitmap缓存并手动回收
    // ============================================================
    public static void clearBitmapCache() {
        // Keys are copied to an array first so removing entries does not disturb iteration over
        // the live key set.
        Object[] keys = bitmapCache.keySet().toArray();
        for (int i = 0; i < keys.length; i++) {
            int key = ((Integer) keys[i]).intValue();
            // Removing before recycling means no later getBitmap can hand out a recycled bitmap
            // from this pass.
            Bitmap bitmap = bitmapCache.remove(Integer.valueOf(key));
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
        bitmapCache.clear();
        // Only a request to the VM; the pixel memory is already released by recycle.
        System.gc();
    }

    // ============================================================
    // drawSprite - 绘制单个精灵（核心渲染方法）
    //
    // 根据精灵的 type 字段选择绘制方式：
    //   type=1: 矩形
    //   type=2: 扇形/圆弧
    //   type=4: 文本 - 不带剪切
    //   type=5: 图片 - 核心绘制
    //   type=7: 文本 - 带剪切
    //
    // 缩放处理：
    //   坐标先乘以 GameController.scale，
    //   画布再按 屏幕尺寸 / (800x480 * GameController.scale) 缩放
    // ============================================================
    public static void drawSprite(Canvas canvas, Paint paint, int index) {
        // 计算绘制坐标（减去摄像机偏移）
        int drawX = posX[index] - cameraX;
        // World position minus camera gives the position in the view, e.g. posX 500 with cameraX
        // 120 gives 380.
        int drawY = posY[index] - cameraY;

        // 按全局缩放系数换算坐标
        drawX = (int) (drawX * GameController.scale);
        // The cast truncates toward zero: 380 at scale 0.5 gives 190, and -3 at 0.5 gives -1, not
        // -2.
        drawY = (int) (drawY * GameController.scale);

        // 重置绘制偏移
        drawOffsetX = 0;
        drawOffsetY = 0;

        // Every case ends at canvas.restore, so the screen scale, flips, rotations and clips set
        // below never reach the next sprite; Paint settings are not saved and do carry over.
        canvas.save();
        // 应用设备屏幕缩放
        // Coordinates were already multiplied by GameController.scale, and this divides it back
        // out against an 800x480 logical screen. For example, a 1600-wide screen with scale 1.0
        // gives 2.0. With scale 0.5 it gives 4.0, which on top of the 0.5 coordinate factor nets
        // 2.0 again.
        float canvasScaleX = MyActivity.screenWidth / (800.0f * GameController.scale);
        float canvasScaleY = MyActivity.screenHeight / (480.0f * GameController.scale);
        // Applied before any per-sprite transform, so the later scale, rotate and clip values are
        // in scaled logical units.
        canvas.scale(canvasScaleX, canvasScaleY);

        int spriteType = type[index];
        switch (spriteType) {
            case 1: // 绘制矩形
                int w = shapeWidth[index];
                int h = shapeHeight[index];
                boolean isFill = filled[index];
                int rectColor = color[index];
                int align = alignment[index];

                // Colours such as 0xFF0000 carry no alpha byte and are drawn opaque. Colours that
                // give one, such as the 0x88000000 dimming, keep it.
                paint.setColor((rectColor & 0xFF000000) == 0 ? rectColor | 0xFF000000 : rectColor);
                // The style stays on the shared Paint after this draw, so later arcs use it until
                // another rectangle changes it.
                if (isFill) {
                    paint.setStyle(Paint.Style.FILL);
                } else {
                    paint.setStyle(Paint.Style.STROKE);
                }

                // 根据对齐方式确定矩形位置
                switch (align) {
                    // Anchor 0 takes the draw point as top-left; anchor 1 as bottom-left, e.g.
                    // drawY 300 and h 40 span 260 to 300. Any other anchor draws nothing.
                    case 0: // 从左上开始
                        canvas.drawRect(drawX, drawY, drawX + w, drawY + h, paint);
                        break;
                    case 1: // 以左下为基准
                        canvas.drawRect(drawX, drawY - h, drawX + w, drawY, paint);
                        break;
                    default:
                        break;
                }
                // A dimming colour leaves its alpha in the paint. This setAlpha makes later draws
                // opaque again.
                paint.setAlpha(255);
                break;

            case 2: // 绘制扇形/圆弧
                // Arcs use whatever colour, style and alpha the Paint still holds from earlier
                // draws.
                RectF arcRect = new RectF(drawX, drawY, drawX + shapeWidth[index],
                        drawY + shapeHeight[index]);
                // useCenter true joins both ends of the arc to the centre, giving a pie slice that
                // is filled or outlined by the Paint style.
                canvas.drawArc(arcRect, angle[index], sweepAngle[index], true, paint);
                break;

            case 4: // 绘制文本
                // Text reuses angle as the font size and alignment as the anchor; the colour goes
                // in unchanged.
                drawText(canvas, paint, text[index], drawX, drawY,
                        angle[index], alignment[index], color[index]);
                break;

            case 5: // 绘制图片（最核心的绘制路径）
                // Only image ids below 1000 are drawn; any other id leaves this slot blank.
                if (bitmapId[index] < 1000) {
                    // 应用缩放变换
                    if (scaleX[index] != 1.0f || scaleY[index] != 1.0f) {
                        // Scaling about the draw point keeps that point fixed on screen while the
                        // image grows or shrinks around it.
                        canvas.scale(scaleX[index], scaleY[index], drawX, drawY);
                    }
                    // 应用透明度变换
                    if (alpha[index] != 255) {
                        // Set on the shared Paint; restored to 255 after the draw below.
                        paint.setAlpha(alpha[index]);
                    }
                    // 应用旋转变换
                    if (rotation[index] != 0.0f) {
                        // Degrees clockwise about the draw point plus the pivot offset; since the
                        // flip transform comes later, this turns the already flipped image as a
                        // whole.
                        canvas.rotate(rotation[index], drawX + pivotX[index], drawY + pivotY[index]);
                    }
                    // Fetched through the cache, so only the first draw of an id pays for the file
                    // decode.
                    Bitmap bitmap = getBitmap(bitmapId[index]);
                    int imgX = srcX[index];
                    int imgY = srcY[index];
                    int imgW = width[index];
                    int imgH = height[index];
                    int anchor = alignment[index];
                    int flip = flipMode[index];
                    // 根据翻转模式变换画布
                    int clipOffsetX = 0;
                    int clipOffsetY = 0;
                    // Flip codes change the canvas, not the bitmap. Codes 1 and 2 mirror about the
                    // canvas origin, so the anchor code below negates the draw position; codes 3
                    // to 7 turn about the draw point, so the clip offsets below place the image on
                    // the side that the turn brings back over the point.
                    switch (flip) {
                        case 1: // 水平翻转
                            // Mirroring about x = 0 maps x to -x, so the image must be drawn at
                            // negative x to appear at positive x.
                            canvas.scale(-1.0f, 1.0f);
                            break;
                        case 2: // 垂直翻转
                            canvas.scale(1.0f, -1.0f);
                            break;
                        case 3: // 旋转180度
                            canvas.rotate(180.0f, drawX, drawY);
                            break;
                        case 4: // 旋转90度(顺时针)
                            // Clockwise on screen because y grows downward; width and height swap
                            // on screen.
                            canvas.rotate(90.0f, drawX, drawY);
                            break;
                        case 5: // 翻转+旋转90度
                            // Canvas calls compose so that the drawing is turned first and then
                            // mirrored about the draw point.
                            canvas.scale(-1.0f, 1.0f, drawX, drawY);
                            canvas.rotate(90.0f, drawX, drawY);
                            break;
                        case 6: // 翻转+旋转270度
                            canvas.scale(-1.0f, 1.0f, drawX, drawY);
                            canvas.rotate(270.0f, drawX, drawY);
                            break;
                        case 7: // 旋转270度
                            canvas.rotate(270.0f, drawX, drawY);
                            break;
                    }
                    // 根据锚点计算实际绘制位置
                    int optimizedX = drawX;
                    // optimizedX and optimizedY are the image's top-left corner in the transformed
                    // canvas; each anchor first sets the flip-specific value and then subtracts
                    // its own size offset.
                    int optimizedY = drawY;
                    switch (anchor) {
                        case 0: // 锚点在左上角
                            optimizedX = drawX;
                            optimizedY = drawY;
                            switch (flip) {
                                // Flip 0 needs no change. Flip 5 has no case in these switches;
                                // with zero offsets its 90 degree turn followed by the mirror
                                // already puts the image right of and below the point.
                                case 0:
                                    break;
                                case 1: // 水平翻转
                                    // With drawX 100 and imgW 40 the image goes at -140 to -100,
                                    // which mirrors back to 100 to 140, the same footprint as
                                    // unflipped.
                                    optimizedX = -drawX - imgW;
                                    break;
                                case 2: // 垂直翻转
                                    optimizedY = -drawY - imgH;
                                    break;
                                case 3: // 旋转180
                                    // For a 180 degree turn the image is placed up and left of the
                                    // point, from drawX-imgW to drawX, so the turn lands it right
                                    // and down, on the unflipped footprint.
                                    clipOffsetX = imgW;
                                    clipOffsetY = imgH;
                                    optimizedX = drawX;
                                    optimizedY = drawY;
                                    break;
                                case 4: // 旋转90
                                    // For a 90 degree turn the image sits above the point; the
                                    // clockwise turn swings it to the right and down, imgH wide
                                    // and imgW tall.
                                    clipOffsetY = imgH;
                                    break;
                                case 6: // 翻转+旋转270
                                    // Flip 6 places the image up and left of the point; turned 270
                                    // degrees and mirrored, it lands right of and below the point,
                                    // imgH wide and imgW tall.
                                    clipOffsetX = imgW;
                                    clipOffsetY = imgH;
                                    break;
                                case 7: // 旋转270
                                    // A 270 degree turn needs the image left of the point, which
                                    // the counter-clockwise swing brings right and down.
                                    clipOffsetX = imgW;
                                    optimizedX = drawX;
                                    optimizedY = drawY;
                                    break;
                            }
                            break;
                        // Bottom-left anchor: after the flip values, the image is lifted by imgH
                        // so its bottom edge is on drawY.
                        case 1: // 锚点在左下角
                            optimizedX = drawX;
                            optimizedY = drawY;
                            switch (flip) {
                                case 1: // 水平翻转
                                    optimizedX = -drawX - imgW;
                                    optimizedY = drawY;
                                    break;
                                case 2: // 垂直翻转
                                    // -drawY + imgH, less the imgH subtracted below, gives -drawY,
                                    // so the image spans -drawY to -drawY+imgH and mirrors to
                                    // drawY-imgH to drawY.
                                    optimizedY = -drawY + imgH;
                                    optimizedX = drawX;
                                    break;
                                case 3: // 旋转180
                                    clipOffsetX = imgW;
                                    clipOffsetY = imgH;
                                    optimizedX = drawX;
                                    optimizedY = drawY;
                                    break;
                                case 4: // 旋转90
                                    clipOffsetY = imgH;
                                    optimizedX = drawX;
                                    optimizedY = drawY;
                                    break;
                                case 6: // 翻转+旋转270
                                    clipOffsetX = imgW;
                                    clipOffsetY = imgH;
                                    optimizedX = drawX;
                                    optimizedY = drawY;
                                    break;
                                case 7: // 旋转270
                                    optimizedX = drawX;
                                    optimizedY = drawY;
                                    clipOffsetX = imgW;
                                    break;
                            }
                            optimizedY = optimizedY - imgH;
                            break;
                        // Centre anchor: the halves use integer division, so an odd width of 41
                        // shifts by 20 and the image extends 20 left and 21 right of the point.
                        case 2: // 锚点在中心
                            optimizedX = drawX;
                            optimizedY = drawY;
                            switch (flip) {
                                // For drawX 100 and imgW 40, -drawX less half the width spans -120
                                // to -80, which mirrors to 80 to 120, still centred on 100.
                                case 1: // 水平翻转
                                    optimizedX = -drawX;
                                    optimizedY = drawY;
                                    break;
                                case 2: // 垂直翻转
                                    optimizedY = -drawY;
                                    optimizedX = drawX;
                                    break;
                                case 3: // 旋转180
                                    clipOffsetX = imgW;
                                    clipOffsetY = imgH;
                                    optimizedX = drawX;
                                    optimizedY = drawY;
                                    break;
                                case 4: // 旋转90
                                    clipOffsetY = imgH;
                                    optimizedX = drawX;
                                    optimizedY = drawY;
                                    break;
                                case 6: // 翻转+旋转270
                                    clipOffsetX = imgW;
                                    clipOffsetY = imgH;
                                    optimizedX = drawX;
                                    optimizedY = drawY;
                                    break;
                                case 7: // 旋转270
                                    optimizedX = drawX;
                                    optimizedY = drawY;
                                    clipOffsetX = imgW;
                                    break;
                            }
                            optimizedX = optimizedX - imgW / 2;
                            optimizedY = optimizedY - imgH / 2;
                            break;
                        // Bottom-centre anchor: half the width left and the full height up.
                        case 3: // 锚点在底部居中
                            optimizedX = drawX;
                            optimizedY = drawY;
                            switch (flip) {
                                case 1: // 水平翻转
                                    optimizedX = -drawX;
                                    optimizedY = drawY;
                                    break;
                                case 2: // 垂直翻转
                                    optimizedY = -drawY + imgH;
                                    optimizedX = drawX;
                                    break;
                                case 3: // 旋转180
                                    clipOffsetX = imgW;
                                    clipOffsetY = imgH;
                                    optimizedX = drawX;
                                    optimizedY = drawY;
                                    break;
                                case 4: // 旋转90
                                    clipOffsetY = imgH;
                                    optimizedX = drawX;
                                    optimizedY = drawY;
                                    break;
                                case 6: // 翻转+旋转270
                                    clipOffsetX = imgW;
                                    clipOffsetY = imgH;
                                    optimizedX = drawX;
                                    optimizedY = drawY;
                                    break;
                                case 7: // 旋转270
                                    optimizedX = drawX;
                                    optimizedY = drawY;
                                    clipOffsetX = imgW;
                                    break;
                            }
                            optimizedX = optimizedX - imgW / 2;
                            optimizedY = optimizedY - imgH;
                            break;
                        // Top-centre anchor: only the half-width shift applies, so the top edge
                        // stays on drawY.
                        case 4: // 锚点在顶部居中
                            optimizedX = drawX;
                            optimizedY = drawY;
                            switch (flip) {
                                case 1: // 水平翻转
                                    optimizedX = -drawX;
                                    optimizedY = drawY;
                                    break;
                                case 2: // 垂直翻转
                                    optimizedY = -drawY - imgH;
                                    optimizedX = drawX;
                                    break;
                                case 3: // 旋转180
                                    clipOffsetX = imgW;
                                    clipOffsetY = imgH;
                                    optimizedX = drawX;
                                    optimizedY = drawY;
                                    break;
                                case 4: // 旋转90
                                    clipOffsetY = imgH;
                                    // This turn starts from drawX + imgW and drawY + imgH/2; with
                                    // imgW 40 and imgH 20 at (100, 50), the half-width shift below
                                    // makes x 120 and y stays 60.
                                    optimizedX = drawX + imgW;
                                    optimizedY = imgH / 2 + drawY;
                                    break;
                                case 6: // 翻转+旋转270
                                    clipOffsetX = imgW;
                                    clipOffsetY = imgH;
                                    optimizedY = drawY;
                                    optimizedX = drawX;
                                    break;
                                case 7: // 旋转270
                                    clipOffsetX = imgW;
                                    optimizedY = drawY;
                                    optimizedX = drawX;
                                    break;
                            }
                            optimizedX = optimizedX - imgW / 2;
                            break;
                        // Right-top anchor: the full width is subtracted below so the right edge
                        // falls on drawX.
                        case 5: // 锚点在右上角
                            optimizedX = drawX;
                            optimizedY = drawY;
                            switch (flip) {
                                case 1: // 水平翻转
                                    // -drawX + imgW, less the imgW below, gives -drawX, spanning
                                    // -drawX to -drawX+imgW, which mirrors to drawX-imgW to drawX.
                                    optimizedX = -drawX + imgW;
                                    optimizedY = drawY;
                                    break;
                                case 2: // 垂直翻转
                                    optimizedY = -drawY - imgH;
                                    optimizedX = drawX;
                                    break;
                                case 3: // 旋转180
                                    clipOffsetX = imgW;
                                    clipOffsetY = imgH;
                                    optimizedX = drawX;
                                    optimizedY = drawY;
                                    break;
                                case 4: // 旋转90
                                    clipOffsetY = imgH;
                                    optimizedX = drawX;
                                    optimizedY = drawY;
                                    break;
                                case 6: // 翻转+旋转270
                                    clipOffsetX = imgW;
                                    clipOffsetY = imgH;
                                    optimizedY = drawY;
                                    optimizedX = drawX;
                                    break;
                                case 7: // 旋转270
                                    clipOffsetX = imgW;
                                    optimizedY = drawY;
                                    optimizedX = drawX;
                                    break;
                            }
                            optimizedX = optimizedX - imgW;
                            break;
                        // Right-bottom anchor: both the full width and the full height are
                        // subtracted below.
                        case 6: // 锚点在右下角
                            optimizedX = drawX;
                            optimizedY = drawY;
                            switch (flip) {
                                case 1: // 水平翻转
                                    optimizedX = -drawX + imgW;
                                    optimizedY = drawY;
                                    break;
                                case 2: // 垂直翻转
                                    optimizedY = -drawY + imgH;
                                    optimizedX = drawX;
                                    break;
                                case 3: // 旋转180
                                    clipOffsetX = imgW;
                                    clipOffsetY = imgH;
                                    optimizedX = drawX;
                                    optimizedY = drawY;
                                    break;
                                case 4: // 旋转90
                                    clipOffsetY = imgH;
                                    optimizedX = drawX;
                                    optimizedY = drawY;
                                    break;
                                case 6: // 翻转+旋转270
                                    clipOffsetX = imgW;
                                    clipOffsetY = imgH;
                                    optimizedY = drawY;
                                    optimizedX = drawX;
                                    break;
                                case 7: // 旋转270
                                    clipOffsetX = imgW;
                                    optimizedY = drawY;
                                    optimizedX = drawX;
                                    break;
                            }
                            optimizedX = optimizedX - imgW;
                            optimizedY = optimizedY - imgH;
                            break;
                        // Left-middle anchor: only half the height is subtracted.
                        case 7: // 锚点在左侧垂直居中
                            optimizedX = drawX;
                            optimizedY = drawY;
                            switch (flip) {
                                case 1: // 水平翻转
                                    optimizedX = -drawX - imgW;
                                    optimizedY = drawY;
                                    break;
                                case 2: // 垂直翻转
                                    optimizedY = -drawY;
                                    optimizedX = drawX;
                                    break;
                                case 3: // 旋转180
                                    clipOffsetX = imgW;
                                    clipOffsetY = imgH;
                                    optimizedX = drawX;
                                    optimizedY = drawY;
                                    break;
                                case 4: // 旋转90
                                    clipOffsetY = imgH;
                                    optimizedX = drawX;
                                    optimizedY = drawY;
                                    break;
                                case 6: // 翻转+旋转270
                                    clipOffsetX = imgW;
                                    clipOffsetY = imgH;
                                    optimizedY = drawY;
                                    optimizedX = drawX;
                                    break;
                                case 7: // 旋转270
                                    clipOffsetX = imgW;
                                    optimizedY = drawY;
                                    optimizedX = drawX;
                                    break;
                            }
                            optimizedY = optimizedY - imgH / 2;
                            break;
                        // Right-middle anchor: the full width and half the height are subtracted.
                        case 8: // 锚点在右侧垂直居中
                            optimizedX = drawX;
                            optimizedY = drawY;
                            switch (flip) {
                                case 1: // 水平翻转
                                    optimizedX = -drawX + imgW;
                                    optimizedY = drawY;
                                    break;
                                case 2: // 垂直翻转
                                    optimizedY = -drawY;
                                    optimizedX = drawX;
                                    break;
                                case 3: // 旋转180
                                    clipOffsetX = imgW;
                                    clipOffsetY = imgH;
                                    optimizedX = drawX;
                                    optimizedY = drawY;
                                    break;
                                case 4: // 旋转90
                                    clipOffsetY = imgH;
                                    optimizedX = drawX;
                                    optimizedY = drawY;
                                    break;
                                case 6: // 翻转+旋转270
                                    clipOffsetX = imgW;
                                    clipOffsetY = imgH;
                                    optimizedY = drawY;
                                    optimizedX = drawX;
                                    break;
                                case 7: // 旋转270
                                    clipOffsetX = imgW;
                                    optimizedY = drawY;
                                    optimizedX = drawX;
                                    break;
                            }
                            optimizedX = optimizedX - imgW;
                            optimizedY = optimizedY - imgH / 2;
                            break;
                    }
                    // The clip is exactly the imgW by imgH destination, so only the chosen part of
                    // a sheet shows; it is given in the coordinates of the flipped, turned and
                    // scaled canvas.
                    canvas.clipRect(optimizedX - clipOffsetX, optimizedY - clipOffsetY,
                            optimizedX - clipOffsetX + imgW, optimizedY - clipOffsetY + imgH);
                    // Shifting the whole bitmap back by srcX and srcY puts source pixel (srcX,
                    // srcY) at the clip corner; srcX 64 and srcY 32 with a corner at (100, 50)
                    // draw the bitmap from (36, 18).
                    canvas.drawBitmap(bitmap, optimizedX - clipOffsetX - imgX, optimizedY - clipOffsetY - imgY, paint);
                    // 重置透明度
                    if (alpha[index] != 255) {
                        // Writing 255 back makes alpha a one-draw setting for this slot, and
                        // resetting the Paint keeps the next sprite opaque.
                        alpha[index] = 255;
                        paint.setAlpha(255);
                    }
                    // 重置旋转
                    if (rotation[index] != 0.0f) {
                        // Rotation and scale are also one-draw settings; the canvas transforms
                        // themselves are undone by restore at the end.
                        rotation[index] = 0.0f;
                        canvas.rotate(0.0f, drawX, drawY);
                    }
                    // 重置缩放
                    if (scaleX[index] != 1.0f || scaleY[index] != 1.0f) {
                        scaleX[index] = 1.0f;
                        scaleY[index] = 1.0f;
                        canvas.scale(1.0f, 1.0f, drawX, drawY);
                    }
                }
                break;

            case 7: // 绘制文本（带剪切区域）
                // The clip comes straight from srcX, srcY, width and height, with no camera offset
                // or GameController.scale, while the text position has both applied.
                canvas.clipRect(srcX[index], srcY[index], srcX[index] + width[index],
                        srcY[index] + height[index]);
                drawText(canvas, paint, text[index], drawX, drawY,
                        angle[index], alignment[index], color[index]);
                // Clearing the text makes the slot draw once; drawText needs a string, so the slot
                // must be given text again before its next type 7 draw.
                text[index] = null;
                // 裁剪到逻辑画面范围
                canvas.clipRect(0, 0, logicalWidth, logicalHeight);
                break;
        }
        canvas.restore();
    }

    // ============================================================
    // drawText - 绘制文本到画布
    //
    // 支持锚点对齐：居中、左对齐、右对齐、各种组合
    // 使用Paint.getTextBounds获取文本实际尺寸
    // ============================================================
    private static void drawText(Canvas canvas, Paint paint, String text,
                                 int x, int y, int fontSize, int anchor, int textColor) {
        // fontSize arrives from the angle slot and is in logical canvas units, which the screen
        // scale set in drawSprite enlarges.
        paint.setTextSize(fontSize);
        // Set as given with no alpha forced, so 0x00FF0000 draws invisible; a colour meant to show
        // needs its top byte set.
        paint.setColor(textColor);

        Rect bounds = new Rect();
        // Bounds measure the ink of these exact characters at this size, so their height varies
        // with the letters in the string.
        paint.getTextBounds(text, 0, text.length(), bounds);
        int textW = bounds.width();
        int textH = bounds.height();

        // canvas.drawText puts the baseline at y, so anchors naming a top edge add the text
        // height. Anchors 1, 7, 8 and any others leave x and y as given, with the baseline's left
        // end on the point.
        switch (anchor) {
            case 0: // 左上
                y += textH;
                break;
            case 2: // 居中
                // For a 60 by 20 text at (400, 240) this gives x 370 and y 250, then 245 after the
                // shift below.
                x -= textW >> 1;
                y += textH / 2;
                break;
            case 3: // 底部居中
                x -= textW / 2;
                break;
            case 4: // 顶部居中
                x -= textW / 2;
                y += textH;
                break;
            case 5: // 右上
                x -= textW;
                y += textH;
                break;
            case 6: // 右下
                x -= textW;
                break;
        }
        // Applied for every anchor, raising the text by 5 canvas units.
        y -= 5; // 微调Y坐标
        canvas.drawText(text, x, y, paint);
    }

    // ============================================================
    // initialize - 初始化渲染引擎
    //
    // 分配精灵属性数组，设置屏幕尺寸
    // ============================================================
    public static void initialize(SurfaceView surface, int w, int h) {
        // 设置屏幕尺寸
        screenWidth = w;
        // Must run before drawing or loading bitmaps: it stores the surface used for asset access
        // and sets the logical size.
        screenHeight = h;

        // 逻辑尺寸为800x480
        logicalWidth = 800;
        // 800x480 is the same size drawSprite divides the screen by for its canvas scale.
        logicalHeight = 480;

        // 初始化精灵属性数组（alpha除外）
        spriteCapacity = 400;
        // Reallocating clears every slot, so a second call drops all sprite data; alpha is not
        // reallocated and keeps its values, while scaleX and scaleY restart at 0.
        spriteIds = new int[spriteCapacity];
        srcX = new int[spriteCapacity];
        srcY = new int[spriteCapacity];
        width = new int[spriteCapacity];
        height = new int[spriteCapacity];
        posX = new int[spriteCapacity];
        posY = new int[spriteCapacity];
        shapeWidth = new int[spriteCapacity];
        shapeHeight = new int[spriteCapacity];
        angle = new int[spriteCapacity];
        sweepAngle = new int[spriteCapacity];
        extraData = new int[spriteCapacity];
        bitmapId = new int[spriteCapacity];
        alignment = new int[spriteCapacity];
        flipMode = new int[spriteCapacity];
        filled = new boolean[spriteCapacity];
        color = new int[spriteCapacity];
        text = new String[spriteCapacity];
        type = new int[spriteCapacity];
        scaleX = new float[spriteCapacity];
        scaleY = new float[spriteCapacity];
        rotation = new float[spriteCapacity];
        pivotX = new float[spriteCapacity];
        pivotY = new float[spriteCapacity];

        surfaceView = surface;
        defaultFontSize = 18;
    }

    // ============================================================
    // isVisible - 判断精灵是否在摄像机可视范围内
    //
    // 参数：
    //   x, y, w, h: 精灵的位置和尺寸
    //   mode: 检测模式
    //     0 = 以左上为基准，与画面有重叠
    //     1 = 以左下为基准，与画面有重叠
    //     其他 = 始终可见
    //
    // 返回：如果可见返回true
    // ============================================================
    public static final boolean isVisible(int x, int y, int w, int h, int mode) {
        // Positions are world units compared against the logical view after the camera offset;
        // GameController.scale is not applied.
        boolean visible = true;

        switch (mode) {
            case 0: // 以左上为基准
                // Mode 0 takes (x, y) as top-left: hidden when the right edge x - cameraX + w is
                // at or left of 0 or the left edge is at or past logicalWidth, and likewise
                // vertically. With cameraX 200 and w 64, x 950 gives 750 and is visible; x 1000
                // gives 800 and is not.
                if (x - cameraX <= -w || x - cameraX >= logicalWidth ||
                        y - cameraY <= -h || y - cameraY >= logicalHeight) {
                    visible = false;
                }
                break;

            case 1: // 以左下为基准
                // Mode 1 takes y as the bottom edge: hidden when the bottom is at or above 0, or
                // the top, y - h, is at or below logicalHeight.
                if (x - cameraX <= -w || x - cameraX >= logicalWidth ||
                        y - cameraY <= 0 || y - cameraY >= logicalHeight + h) {
                    visible = false;
                }
                break;
        }
        // Modes other than 0 and 1 report visible.
        return visible;
    }
}
