// Stand-in for the document-reader SDK: reads one part of a file, at its offset, for AssetsUtil.
package com.ralnevio.common.utils.asset;

import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.concurrent.Callable;

public class FileRead implements Callable<byte[]> {
    private final long offset;
    private final int length;
    private final FileChannel channel;
    private final int part;

    public FileRead(long offset, int length, FileChannel channel, int part) {
        this.offset = offset;
        this.length = length;
        this.channel = channel;
        this.part = part;
    }

    @Override
    public byte[] call() throws Exception {
        ByteBuffer buffer = ByteBuffer.allocate(length);
        while (buffer.hasRemaining()) {
            if (channel.read(buffer, offset + buffer.position()) < 0) {
                break;
            }
        }
        return buffer.array();
    }
}
