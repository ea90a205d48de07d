// croppylib stand-in: the crop screen's theme (its accent colour resource).
package com.lyrebirdstudio.croppylib.main;

public class CroppyTheme {
    private final int accentColor;

    public CroppyTheme(int accentColor) {
        this.accentColor = accentColor;
    }

    public int getAccentColor() {
        return accentColor;
    }
}
