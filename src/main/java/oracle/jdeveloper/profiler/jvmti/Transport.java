package oracle.jdeveloper.profiler.jvmti;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInput;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * The client's end of the socket connection to the profiler "agent".
 * Events are read from it as a DataInput; Requests writes requests
 * to it in DataOutput's byte layout.
 */
public class Transport implements DataInput
{
    private Socket socket;
    private DataInputStream in;
    private DataOutputStream out;

    /**
     * Connects to the agent and exchanges the handshake: the handshake
     * string's bytes followed by the version go out, and the agent answers
     * with the same string followed by its own version.
     * <p/>
     * @return whether the agent answered with the handshake string
     * @throws IOException if the connection cannot be made or breaks
     */
    public boolean makeSocketConnection(String host, int port, String handshake, int version)
    throws IOException
    {
        socket = new Socket(host, port);
        in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
        out = new DataOutputStream(new BufferedOutputStream(socket.getOutputStream()));
        byte[] sent = handshake.getBytes(StandardCharsets.ISO_8859_1);
        out.write(sent);
        out.writeInt(version);
        out.flush();
        byte[] answer = new byte[sent.length];
        in.readFully(answer);
        in.readInt(); // the agent's version
        return Arrays.equals(sent, answer);
    }

    /**
     * Closes the connection; does nothing if none was made.
     */
    public void closeSocketConnection()
    {
        if (socket == null)
            return;
        try
        {
            socket.close();
        }
        catch (IOException ioe)
        {}
    }

    public void writeByte(int v) throws IOException
    {
        out.writeByte(v);
    }

    public void writeInt(int v) throws IOException
    {
        out.writeInt(v);
    }

    public void writeLong(long v) throws IOException
    {
        out.writeLong(v);
    }

    public void writeBoolean(boolean v) throws IOException
    {
        out.writeBoolean(v);
    }

    public void writeUTF(String s) throws IOException
    {
        out.writeUTF(s);
    }

    public void flush() throws IOException
    {
        out.flush();
    }

    public void readFully(byte[] b) throws IOException
    {
        in.readFully(b);
    }

    public void readFully(byte[] b, int off, int len) throws IOException
    {
        in.readFully(b, off, len);
    }

    public int skipBytes(int n) throws IOException
    {
        return in.skipBytes(n);
    }

    public boolean readBoolean() throws IOException
    {
        return in.readBoolean();
    }

    public byte readByte() throws IOException
    {
        return in.readByte();
    }

    public int readUnsignedByte() throws IOException
    {
        return in.readUnsignedByte();
    }

    public short readShort() throws IOException
    {
        return in.readShort();
    }

    public int readUnsignedShort() throws IOException
    {
        return in.readUnsignedShort();
    }

    public char readChar() throws IOException
    {
        return in.readChar();
    }

    public int readInt() throws IOException
    {
        return in.readInt();
    }

    public long readLong() throws IOException
    {
        return in.readLong();
    }

    public float readFloat() throws IOException
    {
        return in.readFloat();
    }

    public double readDouble() throws IOException
    {
        return in.readDouble();
    }

    @SuppressWarnings("deprecation")
    public String readLine() throws IOException
    {
        return in.readLine();
    }

    public String readUTF() throws IOException
    {
        return in.readUTF();
    }
}
