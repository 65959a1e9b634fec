/*
 * Connects a Transport to a ServerSocket on the loopback address that acts as the agent's end,
 * then reads on that end what Requests wrote. peer runs on another thread because
 * makeSocketConnection blocks until the handshake answer arrives. Its future yields the
 * server-side input once the handshake is done. listen runs before each test and close after it,
 * so each test gets a fresh port and its connection is closed even when an assertion fails.
 */
package oracle.jdeveloper.profiler.jvmti;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.CompletableFuture;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Transport's handshake and the requests as they arrive at the agent's end. */
public class RequestsTest
{
  private ServerSocket server;
  /**
   * JUnit makes a new instance for each test, so each test gets an unconnected Transport.
   */
  private Transport transport = new Transport();

  @Before
  public void listen() throws IOException
  {
    // Port 0 lets the system pick a free port, and the backlog of 1 is enough for the single
    // client.
    server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
  }

  @After
  public void close() throws IOException
  {
    transport.closeSocketConnection();
    server.close();
  }

  /** Accepts the client and answers its handshake with the given string. */
  private CompletableFuture<DataInputStream> peer(String answer)
  {
    return CompletableFuture.supplyAsync(() -> {
      try
      {
        Socket socket = server.accept();
        DataInputStream in = new DataInputStream(socket.getInputStream());
        // Three bytes, because OJP encodes to three bytes in ISO-8859-1. makeSocketConnection
        // reads back the same number of bytes that it sent.
        byte[] handshake = new byte[3];
        in.readFully(handshake);
        assertEquals("OJP", new String(handshake, "ISO-8859-1"));
        assertEquals(4, in.readInt());
        DataOutputStream out = new DataOutputStream(socket.getOutputStream());
        // writeBytes writes one byte per character, then the version follows. An answer of the
        // same length but different text makes makeSocketConnection return false without failing
        // the read.
        out.writeBytes(answer);
        out.writeInt(4);
        // The input is returned open, so the test can read the requests that follow the handshake.
        return in;
      }
      catch (IOException e)
      {
        throw new RuntimeException(e);
      }
    });
  }

  /** Connects the transport to a peer that answers the handshake; returns the peer's input. */
  private DataInputStream connected() throws Exception
  {
    CompletableFuture<DataInputStream> peer = peer("OJP");
    assertTrue(transport.makeSocketConnection("localhost", server.getLocalPort(), "OJP", 4));
    return peer.get();
  }

  @Test
  public void requestsArriveInTheirByteLayout() throws Exception
  {
    DataInputStream in = connected();
    Requests requests = new Requests(transport);

    // Each send writes a request code byte, then its arguments. The reads below must follow the
    // same order and widths.
    requests.sendCapabilitiesRequest("cpu,mem");
    // The long comes first, then three booleans in argument order, each read back as one byte.
    requests.sendDisconnectTimerRequest(5000L, true, false, true);
    requests.sendSetFilterRequest((byte) 2, "java.*");
    requests.sendForceGcRequest(3);
    requests.sendDisconnectAckRequest();

    assertEquals(Requests.CAPABILITIES_REQUEST, in.readByte());
    assertEquals("cpu,mem", in.readUTF());
    assertEquals(Requests.DISCONNECT_TIMER_REQUEST, in.readByte());
    assertEquals(5000L, in.readLong());
    assertTrue(in.readBoolean());
    assertFalse(in.readBoolean());
    assertTrue(in.readBoolean());
    assertEquals(Requests.SET_FILTER_REQUEST, in.readByte());
    assertEquals(2, in.readByte());
    assertEquals("java.*", in.readUTF());
    assertEquals(Requests.FORCE_GC_REQUEST, in.readByte());
    assertEquals(3, in.readInt());
    assertEquals(Requests.DISCONNECT_ACK_REQUEST, in.readByte());
  }

  @Test
  public void aSenderHoldingTheRequestLockDoesNotDeadlockWithAnother() throws Exception
  {
    DataInputStream in = connected();
    Requests requests = new Requests(transport);
    Thread other = new Thread(() -> {
      try
      {
        requests.sendEndUsecaseRequest();
      }
      catch (IOException e)
      {
        throw new RuntimeException(e);
      }
    });
    // holder takes the request lock, starts other, and spins until other is BLOCKED on a monitor.
    // It then sends its own request while still holding the lock. The test passes only if both
    // sends complete.
    Thread holder = new Thread(() -> {
      synchronized (requests.getRequestLock())
      {
        other.start();
        while (other.getState() != Thread.State.BLOCKED)
          Thread.onSpinWait();
        try
        {
          requests.sendGcRequest();
        }
        catch (IOException e)
        {
          throw new RuntimeException(e);
        }
      }
    });
    // Daemon threads, so that a deadlocked pair cannot keep the JVM running after the test.
    other.setDaemon(true);
    holder.setDaemon(true);

    holder.start();
    // Each join waits at most five seconds. A thread still alive afterwards counts as a deadlock.
    holder.join(5000);
    other.join(5000);

    assertFalse("deadlocked", holder.isAlive() || other.isAlive());
    // The holder's request must arrive first, because other cannot send until the lock is
    // released.
    assertEquals(Requests.GC_REQUEST, in.readByte());
    assertEquals(Requests.END_USECASE_REQUEST, in.readByte());
  }

  @Test
  public void handshakeFailsWhenThePeerAnswersAnotherString() throws Exception
  {
    // XYZ has the same length as OJP, so the read succeeds but the comparison fails. peer.get then
    // brings out any failure of the peer's own checks.
    CompletableFuture<DataInputStream> peer = peer("XYZ");
    assertFalse(transport.makeSocketConnection("localhost", server.getLocalPort(), "OJP", 4));
    peer.get();
  }
}
