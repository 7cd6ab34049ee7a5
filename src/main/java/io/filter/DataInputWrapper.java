/*
 * Base class for DataInput filters: each method forwards the call unchanged to the wrapped
 * DataInput. A subclass overrides only the reads it wants to change or observe and inherits the
 * rest. Being abstract, it is used only through such subclasses. Stream position, buffering and
 * end-of-stream behavior all come from the delegate.
 */
package io.filter;

import java.io.DataInput;
import java.io.IOException;

public abstract class DataInputWrapper implements DataInput {

    /**
     * The wrapped source, which subclasses can read directly to bypass their own overrides; it is
     * not null-checked, so a null argument fails on the first read.
     */
    protected final DataInput delegate;

    public DataInputWrapper(DataInput in) {
        this.delegate = in;
    }

    @Override
    public boolean readBoolean() throws IOException {
        return delegate.readBoolean();
    }

    @Override
    public byte readByte() throws IOException {
        return delegate.readByte();
    }

    @Override
    public char readChar() throws IOException {
        return delegate.readChar();
    }

    @Override
    public double readDouble() throws IOException {
        return delegate.readDouble();
    }

    @Override
    public float readFloat() throws IOException {
        return delegate.readFloat();
    }

    @Override
    public void readFully(byte[] b) throws IOException {
        // Goes straight to the delegate instead of the three-argument overload, so a subclass
        // overriding only readFully(b, off, len) does not intercept this call.
        delegate.readFully(b);
    }

    @Override
    public void readFully(byte[] b, int off, int len) throws IOException {
        delegate.readFully(b,off,len);
    }

    @Override
    public int readInt() throws IOException {
        return delegate.readInt();
    }

    @Override
    public String readLine() throws IOException {
        return delegate.readLine();
    }

    @Override
    public long readLong() throws IOException {
        return delegate.readLong();
    }

    @Override
    public short readShort() throws IOException {
        return delegate.readShort();
    }

    @Override
    public String readUTF() throws IOException {
        return delegate.readUTF();
    }

    @Override
    public int readUnsignedByte() throws IOException {
        return delegate.readUnsignedByte();
    }

    @Override
    public int readUnsignedShort() throws IOException {
        return delegate.readUnsignedShort();
    }

    @Override
    public int skipBytes(int n) throws IOException {
        // Returns the delegate's count, which DataInput allows to be fewer than n, for example at
        // end of stream.
        return delegate.skipBytes(n);
    }
}
