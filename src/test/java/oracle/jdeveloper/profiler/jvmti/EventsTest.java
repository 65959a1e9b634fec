/*
 * Writes events with writeRecording, reads them back through Events.readUntilDisconnect, and
 * checks how they reach a plain Handler and a SpecificHandlers. A second test checks how an
 * unknown event code is refused.
 */
package oracle.jdeveloper.profiler.jvmti;

import static oracle.jdeveloper.profiler.ClientTestSupport.session;
import static oracle.jdeveloper.profiler.ClientTestSupport.writeRecording;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class EventsTest
{
  @Rule
  public TemporaryFolder folder = new TemporaryFolder();

  @Test
  public void readEventsGoToPlainAndTypedHandlersUntilTheDisconnect() throws Exception
  {
    Events.AllEvents[] sent = session();
    // A copy of the connect event is put after the disconnect. It must never reach the handlers,
    // which shows that reading stops at the disconnect.
    Events.AllEvents[] withTrailer = new Events.AllEvents[sent.length + 1];
    System.arraycopy(sent, 0, withTrailer, 0, sent.length);
    withTrailer[sent.length] = sent[0];
    File file = folder.newFile();
    // A null magic writes the events with no header, which is the form readUntilDisconnect reads
    // from the start.
    writeRecording(file, null, 0, withTrailer);

    final List<String> plain = new ArrayList<String>();
    final List<String> typed = new ArrayList<String>();
    Events events = new Events();
    events.addEventHandler(new Events.Handler()
    {
      public void handleEvent(byte eventCode, Events.AllEvents eventData)
      {
        plain.add(eventCode + " " + eventData.getClass().getSimpleName());
      }
    });
    // Only two typed methods are overridden, and the expected typed list holds only those two
    // events, so the others must not reach these methods.
    events.addEventHandler(new Events.SpecificHandlers()
    {
      public void handleEvent(byte eventCode, Events.DefineThreadEvent eventData)
      {
        typed.add(eventCode + " " + eventData.name);
      }

      public void handleEvent(byte eventCode, Events.ObjectReferenceEvent eventData)
      {
        typed.add(eventCode + " " + eventData.toObject + " " + eventData.size);
      }
    });

    try (DataInputStream in = new DataInputStream(new FileInputStream(file)))
    {
      events.readUntilDisconnect(in);
    }

    // The plain handler sees every event with its code, in the order written, and the trailing
    // connect is absent.
    assertEquals(List.of("0 ConnectEvent", "2 DefineClassEvent", "5 DefineThreadEvent",
        "23 BeginUseCaseEvent", "19 ObjectReferenceEvent", "24 EndUseCaseEvent",
        "1 DisconnectEvent"), plain);
    // In 19 80 64, the 80 and 64 are the fourth and fifth arguments of reference.set in session,
    // which are toObject and size.
    assertEquals(List.of("5 worker", "19 80 64"), typed);
  }

  @Test
  public void unknownEventCodeFailsNamingIt() throws Exception
  {
    // The stream holds a single byte, 44. With no event read before it, the message gives 255 as
    // the previous code.
    DataInputStream in = new DataInputStream(new ByteArrayInputStream(new byte[] { 44 }));
    try
    {
      new Events().readUntilDisconnect(in);
      fail("read an unknown event");
    }
    catch (IOException e)
    {
      assertEquals("Unknown event code 44 previous code 255", e.getMessage());
    }
  }
}
