/*
 * Profile reader that receives events over a TCP socket. sanityCheckArgs requires a host, allows
 * at most one of the CPU, count and memory connect modes, and chooses the port. getInput then
 * connects through Transport with a handshake string and protocol version, sends a begin-usecase
 * request if any connect mode is set, and returns the Transport itself as the DataInput.
 */
package oracle.jdevimpl.fileclient;

import java.io.DataInput;
import java.io.IOException;

import oracle.jdeveloper.fileclient.ProfileReader;
import oracle.jdeveloper.fileclient.Switches;
import oracle.jdeveloper.profiler.jvmti.Requests;
import oracle.jdeveloper.profiler.jvmti.Transport;
import oracle.jdevimpl.profiler.ProfilerConstants;

public class SocketReader implements ProfileReader
{
  private static final String HANDSHAKE = "OJP";
  private static final int DEFAULT_PORT = 4000;
  private static final byte TERMINATE_CONNECTION = -1;
  
  public SocketReader(Arguments cannedArgs)
  {
    args = cannedArgs;
  }

  public boolean isMyArg(String arg)
  {
    return false;
  }

  public boolean parseArg(String arg, String param)
  {
    return false;
  }

  public boolean sanityCheckArgs()
  {
    host = args.getHost();
    if (host == null)
    {
      System.err.println("No host name specified");
      return false;
    }
    int countStartup = 0;
    countStartup += args.isConnectCPU() ? 1 : 0;
    countStartup += args.isConnectCnt() ? 1 : 0;
    countStartup += args.isConnectMem() ? 1 : 0;
    // Reference mode is not counted, so it may be combined with one other mode; connect=tc gives a
    // count of 2 and is rejected.
    if (countStartup > 1)
    {
      System.err.println("connect=tcm or any two of these not allowed");
      return false;
    }
    
    port = args.getPort();
    // A negative port means none was given, so DEFAULT_PORT (4000) is used.
    if (port < 0)
      port = DEFAULT_PORT;

    return true;
  }

  public void setSwitches(Switches switches)
  {
  }

  public DataInput getInput() throws IOException
  {
    transport = new Transport();
    if (transport.makeSocketConnection(host, port, HANDSHAKE, Requests.VERSION))
    {
      sendRequests();
      return transport;
    }
    else
    {
      // Cleared so that close does not try to shut a connection that was never made.
      transport = null;
      throw new IOException("Socket handshake failed");
    }
  }

  public void close()
  {
    if (transport != null)
      transport.closeSocketConnection();
  }

  private void sendRequests() throws IOException
  {
    Requests requests = new Requests(transport);
    // Each set flag contributes its bit to a single byte; when no flag is set, no request is sent.
    if (args.isConnectCPU() || args.isConnectRef() ||
        args.isConnectCnt() || args.isConnectMem())
      requests.sendBeginUsecaseRequest((byte) ((args.isConnectCPU() ? ProfilerConstants.CPU : 0) |
                                               (args.isConnectRef() ? ProfilerConstants.REF : 0) |
                                               (args.isConnectCnt() ? ProfilerConstants.COU : 0) |
                                               (args.isConnectMem() ? ProfilerConstants.MEM : 0)));
  }

  public Transport getTransport()
  {
    return transport;
  }
  
  String host;
  int port;
  Transport transport;
  
  Arguments args;
}
