// ML Kit stand-in: the text recognizer. process() writes the bitmap to a PNG and runs
// /usr/bin/tesseract on it off the main thread; tesseract's paragraphs become the text blocks.
package com.google.mlkit.vision.text;

import android.graphics.Bitmap;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.mlkit.vision.common.InputImage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TextRecognizer {
    private static final String TESSERACT = "/usr/bin/tesseract";

    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "text-recognizer");
        thread.setDaemon(true);
        return thread;
    });

    /**
     * Unlike ML Kit, which recognizes on the device, this runs an external process; the single
     * worker thread queues recognitions one after another, and an unwritable bitmap or failed run
     * fails the task.
     */
    public Task<Text> process(InputImage image) {
        TaskCompletionSource<Text> source = new TaskCompletionSource<>();
        EXECUTOR.execute(() -> {
            try {
                source.setResult(recognize(image));
            } catch (Exception e) {
                source.setException(e);
            }
        });
        return source.getTask();
    }

    private static Text recognize(InputImage image) throws IOException, InterruptedException {
        Bitmap bitmap = image.getBitmapInternal();
        File png = File.createTempFile("recognize", ".png");
        File errors = File.createTempFile("recognize", ".err");
        try {
            try (OutputStream out = new FileOutputStream(png)) {
                if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                    throw new IOException("Could not write the image as PNG");
                }
            }
            Process process = new ProcessBuilder(TESSERACT, png.getPath(), "stdout")
                    .redirectError(errors)
                    .start();
            String output;
            try (InputStream in = process.getInputStream()) {
                output = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
            int exit = process.waitFor();
            if (exit != 0) {
                throw new IOException("tesseract failed (" + exit + "): "
                        + new String(Files.readAllBytes(errors.toPath()), StandardCharsets.UTF_8).trim());
            }
            List<Text.TextBlock> blocks = new ArrayList<>();
            // Blocks are blank-line-separated paragraphs of plain output, so they carry none of ML
            // Kit's layout.
            for (String paragraph : output.split("\\n\\s*\\n")) {
                String text = paragraph.trim();
                if (!text.isEmpty()) {
                    blocks.add(new Text.TextBlock(text));
                }
            }
            return new Text(blocks);
        } finally {
            png.delete();
            errors.delete();
        }
    }
}
