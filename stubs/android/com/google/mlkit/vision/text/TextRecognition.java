// ML Kit stand-in: entry point to the text recognizer (Debian's tesseract does the recognition).
package com.google.mlkit.vision.text;

public final class TextRecognition {
    private TextRecognition() {
    }

    public static TextRecognizer getClient() {
        return new TextRecognizer();
    }
}
