/*
 * Lists the width:height pairs an image can be cropped to, each constant keeping its two integers
 * in public final fields.
 */
package app.aspectratio.item;

// the aspect ratios an image can be cropped to, as width:height
public enum AspectRatio {
    ASPECT_INS_1_1(1, 1),
    ASPECT_INS_4_5(4, 5),
    ASPECT_INS_STORY(9, 16),
    ASPECT_5_4(5, 4),
    ASPECT_3_4(3, 4),
    ASPECT_4_3(4, 3),
    ASPECT_FACE_POST(191, 100),
    ASPECT_FACE_COVER(851, 315),
    ASPECT_PIN_POST(2, 3),
    ASPECT_3_2(3, 2),
    ASPECT_9_16(9, 16),
    ASPECT_16_9(16, 9),
    ASPECT_1_2(1, 2),
    /**
     * ASPECT_16_9, ASPECT_YOU_COVER and ASPECT_TWIT_POST hold the same 16:9 pair, so comparing
     * width and height cannot tell them apart; compare the constants instead.
     */
    ASPECT_YOU_COVER(16, 9),
    ASPECT_TWIT_POST(16, 9),
    ASPECT_TWIT_HEADER(3, 1),
    // ISO paper, 1 : sqrt(2)
    ASPECT_A_4(1000, 1414),
    ASPECT_A_5(1000, 1414);

    public final int width;
    public final int height;

    AspectRatio(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
