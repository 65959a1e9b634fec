package oracle.jdeveloper.profiler.jvmti;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * The client's end of the socket connection to the profiler "agent".
 * Events are read from it as a DataInput, once the connection is made;
 * Requests writes requests to it in DataOutput's byte layout.
 */
public class Transport extends DataInputStream
{
    private Socket socket;
    private DataOutputStream out;

    public Transport()
    {
        super(null);
    }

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
        in = new BufferedInputStream(socket.getInputStream());
        out = new DataOutputStream(new BufferedOutputStream(socket.getOutputStream()));
        byte[] sent = handshake.getBytes(StandardCharsets.ISO_8859_1);
        out.write(sent);
        out.writeInt(version);
        out.flush();
        byte[] answer = new byte[sent.length];
        readFully(answer);
        readInt(); // the agent's version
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
}
