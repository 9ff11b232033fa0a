// Stand-in for the app's backend: the audio books' chapter files, one second of a quiet tone.
package server;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

final class Audio {
    /**
     * Every chapter gets this same one-second tone, not its own recording.
     */
    static byte[] wav() {
        int rate = 8000, samples = rate;
        ByteBuffer b = ByteBuffer.allocate(44 + samples * 2).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes()).putInt(36 + samples * 2).put("WAVE".getBytes());
        b.put("fmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1).putInt(rate).putInt(rate * 2).putShort((short) 2).putShort((short) 16);
        b.put("data".getBytes()).putInt(samples * 2);
        for (int i = 0; i < samples; i++) b.putShort((short) (800 * Math.sin(2 * Math.PI * 440 * i / rate)));
        return b.array();
    }
}
