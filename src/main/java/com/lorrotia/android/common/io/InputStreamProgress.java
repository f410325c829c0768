package com.lorrotia.android.common.io;

import java.io.IOException;
import java.io.InputStream;

/**
 * InputStream with progress capability
 */
public class InputStreamProgress extends InputStream {

    // input stream
    private InputStream m_stream;

    // bytes currently read so far
    private long m_offset;

    // offset at the last mark
    private long m_mark_offset;

    /**
     * Class constructor
     */
    public InputStreamProgress(final InputStream stream) {
        m_stream = stream;
        m_offset = 0;
    }

    /**
     * Return the offset of read bytes so far. Offset counts bytes that passed through this
     * wrapper, not the position in the underlying stream.
     *
     * @return offset
     */
    public long getOffset() {
        return m_offset;
    }

    @Override
    public int available() throws IOException {
        return this.m_stream.available();
    }

    @Override
    public void close() throws IOException {
        this.m_stream.close();
    }

    @Override
    public void mark(int readlimit) {
        this.m_stream.mark(readlimit);
        m_mark_offset = m_offset;
    }

    @Override
    public boolean markSupported() {
        return this.m_stream.markSupported();
    }

    @Override
    public int read(byte[] buffer) throws IOException {
        // Routed through the three-argument read so bytes are counted only once.
        return read(buffer, 0, buffer.length);
    }

    @Override
    public int read() throws IOException {
        int byte_read = this.m_stream.read();

        if (byte_read != -1) {
            ++m_offset;
        }

        return byte_read;
    }

    @Override
    public int read(byte[] buffer, final int offset, final int length) throws IOException {
        int bytes_read = this.m_stream.read(buffer, offset, length);

        if (bytes_read != -1) {
            m_offset += bytes_read;
        }

        return bytes_read;
    }

    @Override
    public synchronized void reset() throws IOException {
        this.m_stream.reset();
        // Offset goes back to the mark position, where the stream now reads again.
        this.m_offset = m_mark_offset;
    }

    @Override
    public long skip(long count) throws IOException {
        long ret = this.m_stream.skip(count);

        // Adds what was actually skipped, which can be less than count.
        m_offset += ret;

        return ret;
    }
}
