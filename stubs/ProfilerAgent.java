/*
 * Stand-in for the profiler agent, which runs inside the profiled JVM and is not rebuilt here.
 * It lets the file client's socket job run on this machine: it listens on the given port on the
 * loopback address, accepts one client, answers the client's handshake, replays the events of a
 * recording (an .ops file, its OJPS + version header skipped) and then shuts its output. It prints
 * each request that arrives (its code, and the flags of a begin-use-case request) and exits after
 * the disconnect acknowledgement (request 14) or at the end of the client's input.
 *
 * Run: java stubs/ProfilerAgent.java <port> <recording>
 */

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Paths;

public class ProfilerAgent
{
   public static void main(String[] args) throws IOException
   {
      if (args.length != 2)
      {
         System.err.println("usage: java stubs/ProfilerAgent.java <port> <recording>");
         System.exit(2);
      }
      byte[] recording = Files.readAllBytes(Paths.get(args[1]));
      int start = recording.length >= 8 && new String(recording, 0, 4, "ISO-8859-1").equals("OJPS") ? 8 : 0;

      try (ServerSocket server = new ServerSocket(Integer.parseInt(args[0]), 1, InetAddress.getLoopbackAddress()))
      {
         System.out.println("listening on port " + server.getLocalPort());
         try (Socket socket = server.accept())
         {
            DataInputStream in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
            DataOutputStream out = new DataOutputStream(socket.getOutputStream());

            byte[] handshake = new byte[3];
            in.readFully(handshake);
            int version = in.readInt();
            System.out.println("handshake " + new String(handshake, "ISO-8859-1") + " version " + version);
            out.write(handshake);
            out.writeInt(4);

            out.write(recording, start, recording.length - start);
            out.flush();
            socket.shutdownOutput();

            while (readRequest(in) != 14)
               ;
         }
         catch (EOFException e)
         {
            System.out.println("end of input");
         }
      }
   }

   // Reads one request with its arguments, prints it and returns its code.
   private static int readRequest(DataInputStream in) throws IOException
   {
      int code = in.readUnsignedByte();
      String detail = "";
      switch (code)
      {
      case 0: case 15:
         detail = " " + in.readUTF();
         break;
      case 1:
         detail = " " + in.readLong();
         break;
      case 2: case 4: case 8:
         detail = " flags " + in.readByte();
         break;
      case 6:
         detail = " " + in.readLong() + " " + in.readBoolean() + " " + in.readBoolean() + " " + in.readBoolean();
         break;
      case 9:
         detail = " " + in.readByte() + " " + in.readUTF();
         break;
      case 16:
         detail = " " + in.readInt();
         break;
      }
      System.out.println("request " + code + detail);
      return code;
   }
}
