/*
 * Parses name=value command-line options into settings for a client that reads profiler events and
 * passes them to EventWriter instances. parseArguments looks up each argument's prefix, up to and
 * including '=', in argHandlers and gives the argument to the matching Arg handler. That handler
 * checks the value, sets the field and copies it into the switches map. Prefixes with no handler
 * are kept, and checkArgs later offers them to an ArgChecker, which reads settings through
 * getSwitch because this object is passed to it as its Switches. parseArguments must run before
 * checkArgs, since it fills the leftover list.
 */
package oracle.jdevimpl.fileclient;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import oracle.jdeveloper.fileclient.ArgChecker;
import oracle.jdeveloper.fileclient.EventWriter;
import oracle.jdeveloper.fileclient.Switches;

public class Arguments implements Switches
{
   private String file = "profile.ops";
   private String refPath;
   private int port = 4000;
   private String host = null;
   private boolean delete;
   /**
    * Already in bytes: the default 100000000 is what RolloverArg makes of rollover=100, at
    * 1,000,000 per megabyte.
    */
   private long rollover = 100000000;
   private boolean collect;
   private boolean markConnect;
   private boolean markDisconnect;
   private boolean gcConnect;
   private boolean gcDisconnect;
   /**
    * -1 with keepAliveTillExit true is the state keepalive=exit sets; a numeric keepalive stores
    * the count and clears the flag.
    */
   private int keepAlive = -1;
   private boolean keepAliveTillExit = true;
   /**
    * Null until writer= or dump=y builds an array; a Dumper, when present, is always the last
    * element.
    */
   private EventWriter[] writers;
   private boolean copy;
   private boolean append = false;
   private boolean dump = false;
   private boolean verbose = false;
   boolean connectMem;
   boolean connectRef;
   boolean connectCnt;
   boolean connectCPU;
   /**
    * Letters accepted by connect=, used only to list the choices when ConnectArg meets another
    * letter.
    */
   String[] starts = new String[] {"t", "c", "r", "m"};
   /**
    * Arguments whose prefix has no handler; parseArguments refills it and checkArgs removes each
    * one a checker accepts.
    */
   private ArrayList<String> unrecognized = new ArrayList<String>();
   /**
    * Name-to-value view returned by getSwitch; primitives are stored boxed, so a checker gets
    * Integer, Long or Boolean objects, and each handler puts its value here only after accepting
    * it.
    */
   private HashMap<String, Object> switches = new HashMap<String, Object>();

   {
      // Seeds the map with the declared defaults, which works because this block runs after the
      // field initializers above it. refPath is not seeded, so getSwitch("refPath") gives null
      // until refpath= is parsed.
      switches.put("file", file);
      switches.put("port", port);
      switches.put("host", host);
      switches.put("delete", delete);
      switches.put("rollover", rollover);
      switches.put("collect", collect);
      switches.put("markConnect", markConnect);
      switches.put("markDisconnect", markDisconnect);
      switches.put("gcConnect", gcConnect);
      switches.put("gcDisconnect", gcDisconnect);
      switches.put("keepAlive", keepAlive);
      switches.put("keepAliveTillExit", keepAliveTillExit);
      switches.put("writers", writers);
      switches.put("copy", copy);
      switches.put("append", append);
      switches.put("dump", dump);
      switches.put("verbose", verbose);
      switches.put("connectCPU", connectCPU);
      switches.put("connectMem", connectMem);
      switches.put("connectRef", connectRef);
      switches.put("connectCnt", connectCnt);
   }

   public String getFile()
   {
      return file;
   }

   public String getRefPath()
   {
      return refPath;
   }

   public int getPort()
   {
      return port;
   }

   public String getHost()
   {
      return host;
   }

   public boolean isDelete()
   {
      return delete;
   }

   public long getRollover()
   {
      return rollover;
   }

   public boolean isCollect()
   {
      return collect;
   }

   public boolean isMarkConnect()
   {
      return markConnect;
   }

   public boolean isMarkDisconnect()
   {
      return markDisconnect;
   }

   public boolean isGcConnect()
   {
      return gcConnect;
   }

   public boolean isGcDisconnect()
   {
      return gcDisconnect;
   }

   public int getKeepAlive()
   {
      return keepAlive;
   }

   public boolean isKeepAliveTillExit()
   {
      return keepAliveTillExit;
   }

   public EventWriter[] getWriters()
   {
      return writers;
   }

   public boolean isCopy()
   {
      return copy;
   }

   public boolean isAppend()
   {
      return append;
   }

   public boolean isDump()
   {
      return dump;
   }

   public boolean isVerbose()
   {
      return verbose;
   }

   public boolean isConnectCPU()
   {
      return connectCPU;
   }

   public boolean isConnectMem()
   {
      return connectMem;
   }

   public boolean isConnectCnt()
   {
      return connectCnt;
   }

   public boolean isConnectRef()
   {
      return connectRef;
   }

   /**
    * Offers each leftover argument to the checker when its isMyArg claims the prefix, passing the
    * text after '=' as the value. Accepted arguments leave the list, so a later checker sees only
    * what is still unclaimed. The first rejected one returns false without running
    * sanityCheckArgs, and unclaimed arguments are not errors here.
    */
   public boolean checkArgs(ArgChecker checker)
   {
      // Set first so the checker can read current settings while it parses.
      checker.setSwitches(this);
      Iterator<String> it = unrecognized.iterator();
      while (it.hasNext())
      {
         String arg = it.next();
         int eq = arg.indexOf('=');
         // Entries always hold '=', since parseArguments saves only arguments that have one.
         String prefix = arg.substring(0, eq+1);
         if (checker.isMyArg(prefix))
         {
            String value = arg.substring(eq+1);
            // Removing through the iterator keeps the loop valid as the list shrinks.
            if (checker.parseArg(prefix, value))
               it.remove();
            else
               return false;
         }
      }
      // Reached only when every claimed argument parsed, so the checker can test its settings as a
      // whole.
      return checker.sanityCheckArgs();
   }
   
   /**
    * Returns the value last stored under name, or null for a name never put in the map.
    */
   public Object getSwitch(String name)
   {
      return switches.get(name);
   }

   private class FileArg implements Arg
   {
      /**
       * start is the index just past '='; an empty value stores null in both field and map and
       * fails.
       */
      public boolean parseArg(String arg, int start)
      {
         file = arg.substring(start);
         if (file.length() == 0)
         {
            System.err.println("Missing file name");
            file = null;
         }
         switches.put("file", file);
         return file != null;
      }
   }
   
   private class PortArg implements Arg
   {
      /**
       * Accepts 0 through 65535; a rejected port leaves the map at its previous value, since the
       * map is updated only after both range checks pass.
       */
      public boolean parseArg(String arg, int start)
      {
         try
         {  port = Integer.parseInt(arg.substring(start));
         }
         catch (NumberFormatException x)
         {  System.err.println("Port number must be an integer");
            return false;
         }
         if (port < 0)
         {  System.err.println("Port number must be a positive integer");
            return false;
         }
         if (port > 65535)
         {  System.err.println("Port number must be <= 65535");
            return false;
         }
         switches.put("port", port);
         return true;
      }
   }
   
   private class RefPathArg implements Arg
   {
      public boolean parseArg(String arg, int start)
      {
         refPath = arg.substring(start);
         if (refPath.length() == 0)
         {
            System.err.println("Missing refpath value");
            refPath = null;
         }
         switches.put("refPath", refPath);
         return refPath != null;
      }
   }
   
   private class HostArg implements Arg
   {
      /**
       * Names starting with a letter are accepted as given; a value starting with a digit must be
       * a dotted IPv4 address of four decimal groups, each 0 to 255.
       */
      public boolean parseArg(String arg, int start)
      {
         host = arg.substring(start);
         
         if (host.length() == 0)
         {
            System.err.println("Missing host name");
            // An empty value resets the field to the loopback address before failing; the map
            // keeps its old value.
            host = "127.0.0.1";
            return false;
         }
         char c;
         if ((c = host.charAt(0)) >= '0' && c <= '9')
         {
            // check to see if it is a dotted IP address
            int n = -1;
            int m = 0;
            boolean ok = true;
            for (int i = 0; i < host.length(); i++)
            {
               c = host.charAt(i);
               if (c >= '0' && c <= '9')
               {
                  if (n == -1)
                     n = c - '0';
                  else
                     n = n * 10 + (c - '0');
               }
               else if (c != '.')
               {
                  ok = false;
                  break;
               }
               else if (n == -1 || n > 255)
               {
                  ok = false;
                  break;
               }
               else
               {
                  m++;
                  n = -1;
               }
            }
            // Catches the wrong number of dots (10.0.0 gives m 2), a trailing dot (n is -1) and a
            // last group above 255.
            if (m != 3 || n == -1 || n > 255)
            {
               ok = false;
            }
            if (!ok)
            {
               System.err.println("Improper host specification " + host);
               // A malformed address leaves host null, unlike the empty case.
               host = null;
               return false;
            }
         }
         switches.put("host", host);
         return true;
      }
   }
   
   private class DeleteArg implements Arg
   {
      public boolean parseArg(String arg, int start)
      {
         if (!parseyn(arg, start)) return false;
         delete = arg.charAt(start) == 'y';
         switches.put("delete", delete);
         return true;
      }
   }

   /**
    * Accepts exactly one character, y or n, which callers then read at start; append=yes prints
    * "Value of append must be y or n", the name taken without its '='.
    */
   private boolean parseyn(String arg, int start)
   {
      String yn = arg.substring(start);
      if (yn.length() == 0 || yn.length() > 1 ||
         yn.charAt(0) != 'y' && yn.charAt(0) != 'n')
      {
         System.err.println("Value of " + arg.substring(0, start-1) + " must be y or n");
         return false;
      }
      return true;
   }
   
   private class AppendArg implements Arg
   {
      public boolean parseArg(String arg, int start)
      {
         if (!parseyn(arg, start)) return false;
         append = arg.charAt(start) == 'y';
         switches.put("append", append);
         return true;
      }
   }
   
   private class DumpArg implements Arg
   {
      public boolean parseArg(String arg, int start)
      {
         if (!parseyn(arg, start)) return false;
         dump = arg.charAt(start) == 'y';
         switches.put("dump", dump);
         // Adds a Dumper at the end of writers unless the last one already is a Dumper, so
         // repeating dump=y adds only one; dump=n removes nothing.
         if (dump)
         {
            if (writers == null)
            {
               writers = new EventWriter[1];
               writers[0] = new Dumper();
            }
            else if (!(writers[writers.length-1] instanceof Dumper))
            {
               EventWriter[] tmp = new EventWriter[writers.length+1];
               System.arraycopy(writers, 0, tmp, 0, writers.length);
               tmp[writers.length] = new Dumper();
               writers = tmp;
            }
            switches.put("writers", writers);
         }
         return true;
      }
   }
   
   private class VerboseArg implements Arg
   {
      public boolean parseArg(String arg, int start)
      {
         if (!parseyn(arg, start)) return false;
         verbose = arg.charAt(start) == 'y';
         switches.put("verbose", verbose);
         return true;
      }
   }
   
   private class RolloverArg implements Arg
   {
      public boolean parseArg(String arg, int start)
      {
         try
         {  rollover = Long.parseLong(arg.substring(start));
         }
         catch (NumberFormatException x)
         {  System.err.println("rollover value must be an integer");
            return false;
         }
         // rollover=5 stores 5000000.
         rollover *= 1000000;
         switches.put("rollover", rollover);
         return true;
      }
   }
   
   private class CollectArg implements Arg
   {
      public boolean parseArg(String arg, int start)
      {
         if (!parseyn(arg, start)) return false;
         collect = arg.charAt(start) == 'y';
         switches.put("collect", collect);
         return true;
      }
   }
   
   private class MarkArg implements Arg
   {
      public boolean parseArg(String arg, int start)
      {
         // Both flags are overwritten from the result, so mark=disconnect sets markConnect false
         // and markDisconnect true.
         boolean[] result = parseKeywords(arg, start, condis);
         if (result == null)
            return keywordError("mark", arg.substring(start), condis);
         markConnect = result[0];
         markDisconnect = result[1];
         switches.put("markConnect", markConnect);
         switches.put("markDisconnect", markDisconnect);
         return true;
      }
   }
   
   private class ConnectArg implements Arg
   {
      /**
       * Each letter sets one flag and nothing clears one; connect=mr sets connectMem and
       * connectRef, and an empty value sets none and still succeeds.
       */
      public boolean parseArg(String arg, int start)
      {
         int n = arg.length();
         for (int i = start; i < n; i++)
         {
            char c = arg.charAt(i);
            switch (c)
            {
            case 't':
               connectCPU = true;
               break;
            case 'm':
               connectMem = true;
               break;
            case 'c':
               connectCnt = true;
               break;
            case 'r':
               connectRef = true;
               break;
            default:
               // Reports the rest of the value from the bad letter on; flags set by earlier
               // letters stay in the fields but are not put in the map.
               return keywordError("connect", arg.substring(i), starts);
            }
         }
         switches.put("connectCPU", connectCPU);
         switches.put("connectMem", connectMem);
         switches.put("connectCnt", connectCnt);
         switches.put("connectRef", connectRef);
         return true;
      }
   }
   
   /**
    * Order fixes which result index feeds the connect and disconnect flags of mark= and gc=.
    */
   private String[] condis = new String[] {"connect", "disconnect"};
   
   private class GCArg implements Arg
   {
      public boolean parseArg(String arg, int start)
      {
         boolean[] result = parseKeywords(arg, start, condis);
         if (result == null)
            return keywordError("gc", arg.substring(start), condis);
         gcConnect = result[0];
         gcDisconnect = result[1];
         switches.put("gcConnect", gcConnect);
         switches.put("gcDisconnect", gcDisconnect);
         return true;
      }
   }
   
   /**
    * Prints either "gc value x not in {connect,disconnect}" or, for a single keyword, that the
    * value must be it; always returns false so a handler can return this result directly.
    */
   private boolean keywordError(String argname, String value, String[] keywords)
   {
      if (keywords.length > 1)
      {
         StringBuffer set = new StringBuffer();
         set.append('{');
         for (int i = 0; i < keywords.length; i++)
         {
            if (i > 0)
               set.append(',');
            set.append(keywords[i]);
         }
         set.append('}');
         System.err.println(argname + " value " + value + " not in " + set);
      }
      else
         System.err.println(argname + " value must be " + keywords[0]);
      return false;
   }
   
   /**
    * Case-sensitive linear search giving the index in set, or -1.
    */
   private int in(String value, String[] set)
   {
      for (int i = 0; i < set.length; i++)
      {
         if (set[i].equals(value))
            return i;
      }
      return -1;
   }
   
   /**
    * Splits the value on commas and returns one flag per keyword, in keywords order, or null for
    * any unknown or empty item. The array is made on the first match, so an empty value also gives
    * null; a repeated keyword just sets its flag again.
    */
   private boolean[] parseKeywords(String arg, int start, String[] keywords)
   {
      String values = arg.substring(start);
      boolean[] result = null;
      for (int pos = 0; pos < values.length();)
      {
         int comma = values.indexOf(',', pos);
         // indexOf returns 0 only while pos is 0, so this catches a leading comma such as
         // ,connect; an empty item later, as in connect,,gc, fails the lookup instead.
         if (comma == 0)
            return null;
         if (comma < 0)
            comma = values.length();
         int index = in(values.substring(pos, comma), keywords);
         if (index < 0)
            return null;
         if (result == null)
            result = new boolean[keywords.length];
         result[index] = true;
         // A trailing comma, as in connect, moves pos to the end after the step below, so the loop
         // ends with the flags already set.
         if ((pos = comma) == values.length()) break;
         // step past the comma to the next keyword
         pos++;
      }
      return result;
   }
   
   private class KeepAliveArg implements Arg
   {
      public boolean parseArg(String arg, int start)
      {
         // exit restores the defaults; any other value must be a non-negative int, which also
         // clears keepAliveTillExit, and keepalive=0 is accepted.
         String value = arg.substring(start);
         if ("exit".equals(value))
         {
            keepAliveTillExit = true;
            keepAlive = -1;
            switches.put("keepAlive", keepAlive);
            switches.put("keepAliveTillExit", keepAliveTillExit);
            return true;
         }
         try
         {  keepAlive = Integer.parseInt(arg.substring(start));
         }
         catch (NumberFormatException x)
         {  System.err.println("keepalive must be an integer or exit");
            return false;
         }
         if (keepAlive < 0)
         {  System.err.println("keepalive must be a positive integer");
            return false;
         }
         keepAliveTillExit = false;
         switches.put("keepAlive", keepAlive);
         switches.put("keepAliveTillExit", keepAliveTillExit);
         return true;
      }
   }
   
   private class WriterArg implements Arg
   {
      /**
       * Builds a new list from comma-separated class names, replacing any earlier one; the first
       * name that cannot become a writer fails the whole argument and leaves writers unchanged.
       */
      public boolean parseArg(String arg, int start)
      {
         String names = arg.substring(start);
         ArrayList<EventWriter> list = new ArrayList<EventWriter>();
         for (int pos = 0; pos < names.length(); pos++)
         {
            int comma = names.indexOf(',', pos);
            if (comma < 0)
               comma = names.length();
            String name = names.substring(pos, comma);
            EventWriter writer = getEventWriter(name);
            if (writer == null)
               return false;
            list.add(writer);
            // The loop's pos++ then steps past the comma; a leading or doubled comma yields an
            // empty name, which getEventWriter rejects.
            pos = comma;
         }
         // Keeps the Dumper last, so dump=y writer=X and writer=X dump=y both end as X followed by
         // a Dumper.
         if (dump)
            list.add(new Dumper());
         writers = list.toArray(new EventWriter[list.size()]);
         switches.put("writers", writers);
         return true;
      }
   }
   
   /**
    * Loads the class by name, requires EventWriter among its interfaces and creates it through its
    * public no-argument constructor; each failure prints a message and returns null.
    */
   private EventWriter getEventWriter(String name)
   {
      if (name.length() == 0)
      {
         System.err.println("writer missing classname");
         return null;
      }
      Class clazz;
      try
      {
         clazz = Class.forName(name);
      }
      catch (ClassNotFoundException e)
      {
         System.err.println("Cannot load writer class " + name);
         return null;
      }
      // getInterfaces lists only interfaces the class itself declares, so EventWriter inherited
      // from a superclass or a subinterface does not count.
      Class[] interfaces = clazz.getInterfaces();
      boolean ok = false;
      for (int i = 0; i < interfaces.length; i++)
      {
         if (EventWriter.class.equals(interfaces[i]))
         {
            ok = true;
            break;
         }
      }
      if (!ok)
      {
         System.err.println("writer class " + name +
            " does not implement oracle.jdeveloper.fileclient.EventWriter");
         return null;
      }
      Constructor<EventWriter> con;
      try
      {
         con = clazz.getConstructor();
      }
      catch (NoSuchMethodException e)
      {
         System.err.println("writer class " + name + " has no " +
            "public null constructor");
         return null;
      }
      EventWriter writer = null;
      try
      {
         // Any exception from construction, including one the constructor throws, is reported as a
         // failure to instantiate.
         writer = con.newInstance();
      }
      catch (Exception e)
      {
         System.err.println("Cannot instantiate writer class " + name);
         return null;
      }
      return writer;
   }
   
   private class CopyArg implements Arg
   {
      public boolean parseArg(String arg, int start)
      {
         if (!parseyn(arg, start)) return false;
         copy = arg.charAt(start) == 'y';
         switches.put("copy", copy);
         return true;
      }
   }
   
   private String[] inkeys = new String[] {"socket", "file"};
   
   private class InArg implements Arg
   {
      public boolean parseArg(String arg, int start)
      {
         // Only checks that each comma-separated item is socket or file; the flags are not kept.
         boolean[] result = parseKeywords(arg, start, inkeys);
         if (result == null)
            return keywordError("in", arg.substring(start), inkeys);
         return true;
      }
   }
   
   private String[] outkeys = new String[] {"file", "writer"};
   
   private class OutArg implements Arg
   {
      public boolean parseArg(String arg, int start)
      {
         // Same check as InArg, against file and writer.
         boolean[] result = parseKeywords(arg, start, outkeys);
         if (result == null)
            return keywordError("out", arg.substring(start), outkeys);
         return true;
      }
   }
   
   /**
    * Handles arguments in order, so a later repeat replaces an earlier value, except connect=
    * letters, which add up. Returns true only if arguments were given and none failed; otherwise
    * it prints usage to standard output after any error on standard error.
    */
   public boolean parseArguments(String[] args)
   {
      boolean badArgs = false, showArgs = false;
      if (args.length > 0)
      {
         // Replaced whenever arguments are given, so leftovers from an earlier parse are not
         // offered to checkArgs.
         unrecognized = new ArrayList<String>();
         for (String arg: args)
         {
            int eq = arg.indexOf('=');
            if (eq < 0)
            {
               System.err.println("No = in argument " + arg);
               badArgs = showArgs = true;
               // Parsing stops at the first bad argument; later ones are neither handled nor
               // saved.
               break;
            }
            String prefix = arg.substring(0, eq+1);
            // Exact, case-sensitive match on the prefix with its '='; an unknown prefix is saved
            // for a checker rather than reported.
            Arg argHandler = argHandlers.get(prefix);
            if (argHandler == null)
               unrecognized.add(arg);
            else if (!argHandler.parseArg(arg, eq+1))
            {
               badArgs = showArgs = true;
               break;
            }
         }
      }
      else
         showArgs = true;
      if (showArgs)
      {
         System.out.println("java -cp <classpath> FileClient <options>");
         System.out.println();
         System.out.println(" Option                   Description                                Default");
         System.out.println(" file=<path>              Write or append data to file(s) at path    profile.ops");
         System.out.println(" append=y|n               If y, append; otherwise write new file(s)  n");
         System.out.println(" port=<port>              Connect to profiler agent over <port>      4000");
         System.out.println(" host=<host>              Profiler agent host                        localhost");
         System.out.println(" rollover=<megabytes>     Start a new file if file size > rollover   100");
         System.out.println("                          (default is 100MB)");
         System.out.println(" dump=y|n                 Format input to standard output            n");
         System.out.println(" writer=<classname>       One or more alternate writers. Writer");
         System.out.println("                          may have its own arguments. Must implement");
         System.out.println("                          oracle.jdeveloper.fileclient.EventWriter   None");
         System.out.println(" refpath=<snapshot_path>  Path to snapshot file. If agent JVM is on  None");
         System.out.println("                          localhost, refpath is optional and value");
         System.out.println("                          must be same as agent refpath value.");
         System.out.println("                          If agent JVM is on remote host, refpath");
         System.out.println("                          is required and must be a network path");
         System.out.println("                          to the file specified in the agent refpath.");
         System.out.println(" connect=<type>           Begin use case on connect with <type>      None");
         System.out.println("                          one of t (CPU), c (Call count),");
         System.out.println("                          m (Memory) or r (Reference snapshot).");
         System.out.println("                          r may be specified in combination with");
         System.out.println("                          m or t. E.g., connect=mr. If r is");
         System.out.println("                          specified, refpath must also be specified.");
         System.out.println(" At least one of host or writer must be specified.");
         System.out.println(" If host is specified, input is from socket; otherwise, from file.");
         System.out.println(" If writer is specified, output is to writer; otherwise, to file.");
         System.out.println(" The default writer is oracle.jdevimpl.fileclient.MultiFileWriter.");
         System.out.println(" Output file name must end in '.ops' to be readable by JDeveloper");
      }
      return !(showArgs || badArgs);
   }

   /**
    * A handler prints its own error before returning false, which stops parseArguments.
    */
   private interface Arg
   {
      public boolean parseArg(String arg, int start);
   }

   private FileArg fileArg = new FileArg();
   private PortArg portArg = new PortArg();
   private RefPathArg refPathArg = new RefPathArg();
   private HostArg hostArg = new HostArg();
   private DeleteArg deleteArg = new DeleteArg();
   private AppendArg appendArg = new AppendArg();
   private DumpArg dumpArg = new DumpArg();
   private VerboseArg verboseArg = new VerboseArg();
   private RolloverArg rolloverArg = new RolloverArg();
   private CollectArg collectArg = new CollectArg();
   private MarkArg markArg = new MarkArg();
   private ConnectArg connectArg = new ConnectArg();
   private GCArg gcArg = new GCArg();
   private KeepAliveArg keepAliveArg = new KeepAliveArg();
   private WriterArg writerArg = new WriterArg();
   private CopyArg copyArg = new CopyArg();
   private InArg inArg = new InArg();
   private OutArg outArg = new OutArg();

   /**
    * The block filling this map runs after the handler fields above are set, so every stored
    * handler is non-null.
    */
   private HashMap<String, Arg> argHandlers = new HashMap<String, Arg>();
   {
      argHandlers.put("file=", fileArg);
      argHandlers.put("refpath=", refPathArg);
      argHandlers.put("append=", appendArg);
      argHandlers.put("verbose=", verboseArg);
      argHandlers.put("dump=", dumpArg);
      argHandlers.put("port=", portArg);
      argHandlers.put("host=", hostArg);
      argHandlers.put("delete=", deleteArg);
      argHandlers.put("rollover=", rolloverArg);
      argHandlers.put("collect=", collectArg);
      argHandlers.put("mark=", markArg);
      argHandlers.put("gc=", gcArg);
      argHandlers.put("keepalive=", keepAliveArg);
      argHandlers.put("writer=", writerArg);
      argHandlers.put("copy=", copyArg);
      argHandlers.put("in=", inArg);
      argHandlers.put("out=", outArg);
      argHandlers.put("connect=", connectArg);
   }
}
