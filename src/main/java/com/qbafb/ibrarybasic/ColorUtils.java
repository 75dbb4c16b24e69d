package com.qbafb.ibrarybasic;

/**
 * Colour helpers.
 */
public class ColorUtils {

    /**
     * baseColor with its alpha replaced by alpha (0 to 1), e.g. 0.3f on 0xFF2F80ED gives
     * 0x4C2F80ED.
     */
    public static int getColorWithAlpha(float alpha, int baseColor) {
        // Truncates and clamps, so 0.3f gives 76 (0x4C), and values outside 0 to 1 give 0 or 255.
        int a = Math.min(255, Math.max(0, (int) (alpha * 255)));
        return (a << 24) | (baseColor & 0x00FFFFFF);
    }
}
