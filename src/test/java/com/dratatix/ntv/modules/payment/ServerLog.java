package com.dratatix.ntv.modules.payment;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

/**
 * The API server's replacement prints one console line per request ("POST /api/... -> 402
 * \"message\""). This keeps a copy of the console, so a test can check what the server got and
 * answered.
 */
public final class ServerLog {

    private static final ByteArrayOutputStream COPY = new ByteArrayOutputStream();

    static {
        PrintStream console = System.out;
        System.setOut(new PrintStream(new OutputStream() {
            @Override
            public void write(int b) {
                console.write(b);
                synchronized (COPY) {
                    COPY.write(b);
                }
            }

            @Override
            public void write(byte[] b, int off, int len) {
                console.write(b, off, len);
                synchronized (COPY) {
                    COPY.write(b, off, len);
                }
            }
        }, true));
    }

    private ServerLog() {
    }

    /** A place in the log; since(mark) gives what came after it. */
    public static int mark() {
        synchronized (COPY) {
            return COPY.size();
        }
    }

    public static String since(int mark) {
        synchronized (COPY) {
            byte[] all = COPY.toByteArray();
            return new String(all, mark, all.length - mark, StandardCharsets.UTF_8);
        }
    }
}
