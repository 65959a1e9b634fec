/*
 * Writer that prints each event to standard output through the event's own dump method; Arguments
 * appends it when dump=y. Opening and closing do nothing, and it claims no arguments, so checkArgs
 * never passes it any.
 */
package oracle.jdevimpl.fileclient;

import java.io.IOException;

import oracle.jdeveloper.fileclient.EventWriter;
import oracle.jdeveloper.fileclient.Switches;
import oracle.jdeveloper.profiler.jvmti.Events;

/**
 * A writer that formats events to stdout
 */
public class Dumper implements EventWriter
{
   public void open()
   {
   }

   public Events.Handler getHandler()
   {
      return new Events.Handler()
         {
            public void handleEvent(byte eventCode, Events.AllEvents eventData)
               throws IOException
            {
               eventData.dump(System.out);
            }
         };
   }

   public void close()
   {
   }

   public boolean isMyArg(String prefix)
   {
      return false;
   }

   public boolean parseArg(String prefix, String value)
   {
      return false;
   }

   public boolean sanityCheckArgs()
   {
      return true;
   }
   
   public void setSwitches(Switches switches)
   {
   }
}
