/*
 * Defines a binary event protocol and its reader. Every message is one event-code byte followed by
 * the fixed-order body of one event class, encoded with DataOutput and decoded with DataInput, so
 * ints and longs are big-endian and strings carry writeUTF's two-byte length prefix. Each nested
 * event class writes its own code plus body, reads only the body, reports its encoded size, and
 * can copy and dump itself. An Events instance keeps one reusable object per event type in
 * allEvents, indexed by code; handleEvent reads a code's body into that object and passes it to
 * every registered Handler, routing SpecificHandlers to a typed overload through a switch. The
 * read loops call handleEvent repeatedly until end of stream, a disconnect, or a caller-chosen
 * code, and because the same object is refilled for each message of its type, handlers must copy
 * any event they keep past the call.
 */
package oracle.jdeveloper.profiler.jvmti;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.EOFException;
import java.io.IOException;
import java.io.PrintStream;

public class Events
{
  /**
   * Starting value of negotiatedVersion, kept until setNegotiatedVersion stores another.
   */
  public static final int VERSION = 4;
  public static final int SNAPSHOT_VERSION = 3;

  /**
   * The two magic arrays differ only in the first byte, the digit zero here and the capital letter
   * O in SNAPSHOT_NEW_MAGIC, so a byte-by-byte comparison against one of them never matches the
   * other.
   */
  public static final byte[] SNAPSHOT_MAGIC = { '0', 'J', 'P', 'I' };
  public static final byte[] SNAPSHOT_NEW_MAGIC = { 'O', 'J', 'P', 'I' };
  public static final String SNAPSHOT_EXTENSION = ".opi";

  /**
   * Each event code is the first byte of its message on the wire, the value the matching write
   * method emits, and the index of the matching object in allEvents, so the values must stay
   * consecutive from 0 and in the same order as that array. Changing a value changes the protocol
   * for both the writing and the reading side.
   */
  public static final byte 	CONNECT_EVENT = 	0;
  public static final byte 	DISCONNECT_EVENT = 	1;
  public static final byte 	DEFINE_CLASS_EVENT = 	2;
  public static final byte 	DEFINE_CLASS_FIELD_EVENT = 	3;
  public static final byte 	DEFINE_CLASS_INTERFACE_EVENT = 	4;
  public static final byte 	DEFINE_THREAD_EVENT = 	5;
  public static final byte 	DEFINE_THREAD_GROUP_EVENT = 	6;
  public static final byte 	DEFINE_METHOD_EVENT = 	7;
  public static final byte 	DEFINE_STACK_TRACE_EVENT = 	8;
  public static final byte 	DEFINE_STACK_LEVEL_EVENT = 	9;
  public static final byte 	BEGIN_TIME_REPORT_EVENT = 	10;
  public static final byte 	END_TIME_REPORT_EVENT = 	11;
  public static final byte 	TIME_ITEM_START_EVENT = 	12;
  public static final byte 	TIME_ITEM_TIME_EVENT = 	13;
  public static final byte 	TIME_ITEM_COUNT_EVENT = 	14;
  public static final byte 	TIME_ITEM_WAIT_TIME_EVENT = 	15;
  public static final byte 	TIME_ITEM_WAIT_DETAIL_EVENT = 	16;
  public static final byte 	REPORT_FILTER_EVENT = 	17;
  public static final byte 	AGENT_DIED_EVENT = 	18;
  public static final byte 	OBJECT_REFERENCE_EVENT = 	19;
  public static final byte 	DEFINE_UNKNOWN_OBJECT = 	20;
  public static final byte 	BEGIN_REFERENCE_SNAPSHOT_EVENT = 	21;
  public static final byte 	END_REFERENCE_SNAPSHOT_EVENT = 	22;
  public static final byte  BEGIN_USE_CASE_EVENT = 23;
  public static final byte  END_USE_CASE_EVENT = 24;
  public static final byte  THREAD_STATE_EVENT = 25;
  public static final byte  CPU_STATE_EVENT = 26;
  public static final byte  DASHBOARD_BEGIN_USE_CASE = 27;
  public static final byte  DASHBOARD_END_USE_CASE = 28;
  public static final byte  DASHBOARD_SEPARATOR = 29;
  public static final byte  BEGIN_DASHBOARD_EVENT = 30;
  public static final byte  BEGIN_DICTIONARY_EVENT = 31;
  public static final byte  BEGIN_CONFIGURATION_EVENT = 32;
  public static final byte  BEGIN_CATALOG_EVENT = 33;
  public static final byte  REPORT_ERROR_EVENT = 34;
  public static final byte  BEGIN_MEMORY_REPORT_EVENT = 35;
  public static final byte  END_MEMORY_REPORT_EVENT = 36;
  public static final byte  MEMORY_ALLOCATION_EVENT = 37;
  public static final byte  MEMORY_FREED_EVENT = 38;
  public static final byte  MEMORY_INITIAL_EVENT = 39;
  public static final byte  DEFINE_CLASS_NUM_FIELDS_EVENT = 40;
  public static final byte  TIME_ITEM_ELAPSED_TIME_EVENT = 41;
  public static final byte  TIME_ITEM_IO_TIME_EVENT = 42;
  public static final byte  FORCE_GC_COMPLETE_EVENT = 43;
  /**
   * One past the highest code; handleEvent rejects any unsigned code at or above it, so adding an
   * event means raising this, appending its object to allEvents in code order, and adding its case
   * to the dispatch switch.
   */
  public static final byte 	NUM_EVENTS = 	44;

  /**
   * Common contract of every event message. Implementations keep the body in public fields, and
   * read and write must handle those fields in the same order because the stream carries no field
   * names, tags or lengths beyond the string prefixes.
   */
  public static abstract class AllEvents
  {
    /**
     * Bytes the event occupies on the wire, including the leading code byte; for events with
     * String fields the result depends on the current strings, so it is only meaningful after set
     * or read has filled them.
     */
    public abstract int getMessageSize();
    /**
     * Reads the body only: the caller has already consumed the code byte, which is why read and
     * write differ by that one byte. Throws EOFException if the stream ends part way through the
     * body.
     */
    public abstract void read(DataInput in) throws IOException;
    /**
     * Writes the code byte and then the body, so the output of successive write calls is exactly
     * what readFully consumes.
     */
    public abstract void write(DataOutput out) throws IOException;
    /**
     * Returns a new instance with the same field values, detached from the shared object that the
     * next read of the same code overwrites.
     */
    public abstract AllEvents copy();
    /**
     * Prints the code's name and then one name=value line per field, in wire order.
     */
    public abstract void dump(PrintStream out);
  }

  /**
   * Connect message: code, an 8-byte connectMillis and a 4-byte version, 1 + 8 + 4 = 13 bytes.
   */
  public static class ConnectEvent extends AllEvents
  {
    public long  connectMillis;
    public int  version;

    public int getMessageSize()
    {
      return 13;
    }

    public void read(DataInput in) throws IOException
    {
      connectMillis = in.readLong();
      version = in.readInt();
    }
    public void write(DataOutput out) throws IOException
    {
      out.writeByte(CONNECT_EVENT);
      out.writeLong(connectMillis);
      out.writeInt(version);
    }

    public ConnectEvent copy()
    {
      ConnectEvent copy = new ConnectEvent();
      copy.connectMillis = connectMillis;
      copy.version = version;
      return copy;
    }
    public void dump(PrintStream out)
    {
      out.println("CONNECT_EVENT");
      out.println("connectMillis=" + connectMillis);
      out.println("version=" + version);
    }
    /**
     * Only assigns fields, as every set method here does; nothing reaches the stream until write
     * is called, so one instance can be filled and written again for each message.
     */
    public void set(long  connectMillis, int  version)
    {
      this.connectMillis = connectMillis;
      this.version = version;
    }
  }
  /**
   * Shared instance that handleEvent fills for CONNECT_EVENT; each per-type field below plays the
   * same role for its own code, and all of them are gathered into allEvents.
   */
  ConnectEvent connectEvent = new ConnectEvent();
  /**
   * Disconnect message: code, a 1-byte reason and an 8-byte disconnectMillis, 1 + 1 + 8 = 10
   * bytes. readUntilDisconnect stops right after handling this code.
   */
  public static class DisconnectEvent extends AllEvents
  {
    public byte  reason;
    public long  disconnectMillis;

    public int getMessageSize()
    {
      return 10;
    }

    public void read(DataInput in) throws IOException
    {
      reason = in.readByte();
      disconnectMillis = in.readLong();
    }
    public void write(DataOutput out) throws IOException
    {
      out.writeByte(DISCONNECT_EVENT);
      out.writeByte(reason);
      out.writeLong(disconnectMillis);
    }

    public DisconnectEvent copy()
    {
      DisconnectEvent copy = new DisconnectEvent();
      copy.reason = reason;
      copy.disconnectMillis = disconnectMillis;
      return copy;
    }
    public void dump(PrintStream out)
    {
      out.println("DISCONNECT_EVENT");
      out.println("reason=" + reason);
      out.println("disconnectMillis=" + disconnectMillis);
    }
    public void set(byte  reason, long  disconnectMillis)
    {
      this.reason = reason;
      this.disconnectMillis = disconnectMillis;
    }
  }
  DisconnectEvent disconnectEvent = new DisconnectEvent();
  /**
   * Class definition message with a classID, two writeUTF strings and four trailing numeric
   * fields; the strings make it one of the variable-length events.
   */
  public static class DefineClassEvent extends AllEvents
  {
    public int  classID;
    public String  className;
    public String  fileName;
    public int  superclassID;
    public int  loaderClassID;
    public int  loaderID;
    public byte  flags;

    public int getMessageSize()
    {
      // Counts 1 code + 4 classID + 2 length prefix + className chars, then 2 + fileName chars,
      // then 4 + 4 + 4 + 1 for the trailing fields. With className "Foo" and fileName "Foo.java"
      // this gives 7 + 3 + 2 + 8 + 13 = 33. One byte per char equals what writeUTF emits for chars
      // from 1 to 127; other chars take two or three bytes in modified UTF-8. A null string makes
      // this throw NullPointerException.
      return 7 + className.length() + 2 + fileName.length() + 4 + 4 + 4 + 1;
    }

    /**
     * Reads in exactly the order write emits; the two strings are adjacent, so swapping them here
     * would misassign the names without any error.
     */
    public void read(DataInput in) throws IOException
    {
      classID = in.readInt();
      className = in.readUTF();
      fileName = in.readUTF();
      superclassID = in.readInt();
      loaderClassID = in.readInt();
      loaderID = in.readInt();
      flags = in.readByte();
    }
    /**
     * writeUTF throws UTFDataFormatException when a string encodes to more than 65535 bytes and
     * NullPointerException when it is null, so both strings must be set before writing.
     */
    public void write(DataOutput out) throws IOException
    {
      out.writeByte(DEFINE_CLASS_EVENT);
      out.writeInt(classID);
      out.writeUTF(className);
      out.writeUTF(fileName);
      out.writeInt(superclassID);
      out.writeInt(loaderClassID);
      out.writeInt(loaderID);
      out.writeByte(flags);
    }

    /**
     * Field-by-field copy; the String fields are shared with the source but are immutable, so the
     * copy keeps its values after the shared instance is refilled.
     */
    public DefineClassEvent copy()
    {
      DefineClassEvent copy = new DefineClassEvent();
      copy.classID = classID;
      copy.className = className;
      copy.fileName = fileName;
      copy.superclassID = superclassID;
      copy.loaderClassID = loaderClassID;
      copy.loaderID = loaderID;
      copy.flags = flags;
      return copy;
    }
    /**
     * Null strings print as the text null rather than throwing, because string concatenation
     * converts them.
     */
    public void dump(PrintStream out)
    {
      out.println("DEFINE_CLASS_EVENT");
      out.println("classID=" + classID);
      out.println("className=" + className);
      out.println("fileName=" + fileName);
      out.println("superclassID=" + superclassID);
      out.println("loaderClassID=" + loaderClassID);
      out.println("loaderID=" + loaderID);
      out.println("flags=" + flags);
    }
    public void set(int  classID, String  className, String  fileName,
                    int  superclassID, int  loaderClassID, int  loaderID, byte  flags)
    {
      this.classID = classID;
      this.className = className;
      this.fileName = fileName;
      this.superclassID = superclassID;
      this.loaderClassID = loaderClassID;
      this.loaderID = loaderID;
      this.flags = flags;
    }
  }
  DefineClassEvent defineClassEvent = new DefineClassEvent();
  /**
   * Field definition message: code, classID and fieldIndex ints, then the field name as one UTF
   * string.
   */
  public static class DefineClassFieldEvent extends AllEvents
  {
    public int  classID;
    public int  fieldIndex;
    public String  fieldName;

    public int getMessageSize()
    {
      // 1 code + 4 classID + 4 fieldIndex + 2 length prefix = 11, plus one byte per char; a
      // fieldName of "count" gives 16.
      return 11 + fieldName.length();
    }

    public void read(DataInput in) throws IOException
    {
      classID = in.readInt();
      fieldIndex = in.readInt();
      fieldName = in.readUTF();
    }
    public void write(DataOutput out) throws IOException
    {
      out.writeByte(DEFINE_CLASS_FIELD_EVENT);
      out.writeInt(classID);
      out.writeInt(fieldIndex);
      out.writeUTF(fieldName);
    }

    public DefineClassFieldEvent copy()
    {
      DefineClassFieldEvent copy = new DefineClassFieldEvent();
      copy.classID = classID;
      copy.fieldIndex = fieldIndex;
      copy.fieldName = fieldName;
      return copy;
    }
    public void dump(PrintStream out)
    {
      out.println("DEFINE_CLASS_FIELD_EVENT");
      out.println("classID=" + classID);
      out.println("fieldIndex=" + fieldIndex);
      out.println("fieldName=" + fieldName);
    }
    public void set(int  classID, int  fieldIndex, String  fieldName)
    {
      this.classID = classID;
      this.fieldIndex = fieldIndex;
      this.fieldName = fieldName;
    }
  }
  DefineClassFieldEvent defineClassFieldEvent = new DefineClassFieldEvent();
  /**
   * Links a class ID to an interface ID: code plus two ints, 1 + 4 + 4 = 9 bytes.
   */
  public static class DefineClassInterfaceEvent extends AllEvents
  {
    public int  classID;
    public int  interfaceID;

    public int getMessageSize()
    {
      return 9;
    }

    public void read(DataInput in) throws IOException
    {
      classID = in.readInt();
      interfaceID = in.readInt();
    }
    public void write(DataOutput out) throws IOException
    {
      out.writeByte(DEFINE_CLASS_INTERFACE_EVENT);
      out.writeInt(classID);
      out.writeInt(interfaceID);
    }

    public DefineClassInterfaceEvent copy()
    {
      DefineClassInterfaceEvent copy = new DefineClassInterfaceEvent();
      copy.classID = classID;
      copy.interfaceID = interfaceID;
      return copy;
    }
    public void dump(PrintStream out)
    {
      out.println("DEFINE_CLASS_INTERFACE_EVENT");
      out.println("classID=" + classID);
      out.println("interfaceID=" + interfaceID);
    }
    public void set(int  classID, int  interfaceID)
    {
      this.classID = classID;
      this.interfaceID = interfaceID;
    }
  }
  DefineClassInterfaceEvent defineClassInterfaceEvent = new DefineClassInterfaceEvent();
  /**
   * Thread definition message: threadID, classID and groupID ints, then the thread name as a UTF
   * string.
   */
  public static class DefineThreadEvent extends AllEvents
  {
    public int  threadID;
    public int  classID;
    public int  groupID;
    public String  name;

    public int getMessageSize()
    {
      // 1 + 4 + 4 + 4 + 2 = 15 fixed bytes plus the name chars, so a name of "main" gives 19.
      return 15 + name.length();
    }

    public void read(DataInput in) throws IOException
    {
      threadID = in.readInt();
      classID = in.readInt();
      groupID = in.readInt();
      name = in.readUTF();
    }
    public void write(DataOutput out) throws IOException
    {
      out.writeByte(DEFINE_THREAD_EVENT);
      out.writeInt(threadID);
      out.writeInt(classID);
      out.writeInt(groupID);
      out.writeUTF(name);
    }

    public DefineThreadEvent copy()
    {
      DefineThreadEvent copy = new DefineThreadEvent();
      copy.threadID = threadID;
      copy.classID = classID;
      copy.groupID = groupID;
      copy.name = name;
      return copy;
    }
    public void dump(PrintStream out)
    {
      out.println("DEFINE_THREAD_EVENT");
      out.println("threadID=" + threadID);
      out.println("classID=" + classID);
      out.println("groupID=" + groupID);
      out.println("name=" + name);
    }
    public void set(int  threadID, int  classID, int  groupID, String  name)
    {
      this.threadID = threadID;
      this.classID = classID;
      this.groupID = groupID;
      this.name = name;
    }
  }
  DefineThreadEvent defineThreadEvent = new DefineThreadEvent();
  /**
   * Same shape as DefineThreadEvent, three ints and a name, but the ints are groupID, classID and
   * objectID in that order.
   */
  public static class DefineThreadGroupEvent extends AllEvents
  {
    public int  groupID;
    public int  classID;
    public int  objectID;
    public String  name;

    public int getMessageSize()
    {
      // Same arithmetic as DefineThreadEvent: 15 fixed bytes plus one per name char.
      return 15 + name.length();
    }

    public void read(DataInput in) throws IOException
    {
      groupID = in.readInt();
      classID = in.readInt();
      objectID = in.readInt();
      name = in.readUTF();
    }
    public void write(DataOutput out) throws IOException
    {
      out.writeByte(DEFINE_THREAD_GROUP_EVENT);
      out.writeInt(groupID);
      out.writeInt(classID);
      out.writeInt(objectID);
      out.writeUTF(name);
    }

    public DefineThreadGroupEvent copy()
    {
      DefineThreadGroupEvent copy = new DefineThreadGroupEvent();
      copy.groupID = groupID;
      copy.classID = classID;
      copy.objectID = objectID;
      copy.name = name;
      return copy;
    }
    public void dump(PrintStream out)
    {
      out.println("DEFINE_THREAD_GROUP_EVENT");
      out.println("groupID=" + groupID);
      out.println("classID=" + classID);
      out.println("objectID=" + objectID);
      out.println("name=" + name);
    }
    public void set(int  groupID, int  classID, int  objectID, String  name)
    {
      this.groupID = groupID;
      this.classID = classID;
      this.objectID = objectID;
      this.name = name;
    }
  }
  DefineThreadGroupEvent defineThreadGroupEvent = new DefineThreadGroupEvent();
  /**
   * Method definition message: methodID and classID, then three UTF strings for name, signature
   * and generic, each with its own two-byte length prefix.
   */
  public static class DefineMethodEvent extends AllEvents
  {
    public int  methodID;
    public int  classID;
    public String  methodName;
    public String  signature;
    public String  generic;

    public int getMessageSize()
    {
      // 11 is 1 code + 4 + 4 + the first 2-byte prefix; each later string adds 2 for its prefix.
      // For methodName "run", signature "()V" and a 4-char generic: 11 + 3 + 2 + 3 + 2 + 4 = 25.
      return 11 + methodName.length() + 2 + signature.length() + 2 + generic.length();
    }

    /**
     * Three consecutive readUTF calls: each consumes its own length prefix, so a wrong length
     * throws or shifts every field read after it.
     */
    public void read(DataInput in) throws IOException
    {
      methodID = in.readInt();
      classID = in.readInt();
      methodName = in.readUTF();
      signature = in.readUTF();
      generic = in.readUTF();
    }
    public void write(DataOutput out) throws IOException
    {
      out.writeByte(DEFINE_METHOD_EVENT);
      out.writeInt(methodID);
      out.writeInt(classID);
      out.writeUTF(methodName);
      out.writeUTF(signature);
      out.writeUTF(generic);
    }

    public DefineMethodEvent copy()
    {
      DefineMethodEvent copy = new DefineMethodEvent();
      copy.methodID = methodID;
      copy.classID = classID;
      copy.methodName = methodName;
      copy.signature = signature;
      copy.generic = generic;
      return copy;
    }
    public void dump(PrintStream out)
    {
      out.println("DEFINE_METHOD_EVENT");
      out.println("methodID=" + methodID);
      out.println("classID=" + classID);
      out.println("methodName=" + methodName);
      out.println("signature=" + signature);
      out.println("generic=" + generic);
    }
    public void set(int  methodID, int  classID, String  methodName,
                    String  signature, String  generic)
    {
      this.methodID = methodID;
      this.classID = classID;
      this.methodName = methodName;
      this.signature = signature;
      this.generic = generic;
    }
  }
  DefineMethodEvent defineMethodEvent = new DefineMethodEvent();
  /**
   * Stack trace header: code plus traceID, threadID and topLevel ints, 1 + 12 = 13 bytes.
   */
  public static class DefineStackTraceEvent extends AllEvents
  {
    public int  traceID;
    public int  threadID;
    public int  topLevel;

    public int getMessageSize()
    {
      return 13;
    }

    public void read(DataInput in) throws IOException
    {
      traceID = in.readInt();
      threadID = in.readInt();
      topLevel = in.readInt();
    }
    public void write(DataOutput out) throws IOException
    {
      out.writeByte(DEFINE_STACK_TRACE_EVENT);
      out.writeInt(traceID);
      out.writeInt(threadID);
      out.writeInt(topLevel);
    }

    public DefineStackTraceEvent copy()
    {
      DefineStackTraceEvent copy = new DefineStackTraceEvent();
      copy.traceID = traceID;
      copy.threadID = threadID;
      copy.topLevel = topLevel;
      return copy;
    }
    public void dump(PrintStream out)
    {
      out.println("DEFINE_STACK_TRACE_EVENT");
      out.println("traceID=" + traceID);
      out.println("threadID=" + threadID);
      out.println("topLevel=" + topLevel);
    }
    public void set(int  traceID, int  threadID, int  topLevel)
    {
      this.traceID = traceID;
      this.threadID = threadID;
      this.topLevel = topLevel;
    }
  }
  DefineStackTraceEvent defineStackTraceEvent = new DefineStackTraceEvent();
  /**
   * One stack level: levelID, methodID, callerID and location ints, 1 + 16 = 17 bytes.
   */
  public static class DefineStackLevelEvent extends AllEvents
  {
    public int  levelID;
    public int  methodID;
    public int  callerID;
    public int  location;

    public int getMessageSize()
    {
      return 17;
    }

    public void read(DataInput in) throws IOException
    {
      levelID = in.readInt();
      methodID = in.readInt();
      callerID = in.readInt();
      location = in.readInt();
    }
    public void write(DataOutput out) throws IOException
    {
      out.writeByte(DEFINE_STACK_LEVEL_EVENT);
      out.writeInt(levelID);
      out.writeInt(methodID);
      out.writeInt(callerID);
      out.writeInt(location);
    }

    public DefineStackLevelEvent copy()
    {
      DefineStackLevelEvent copy = new DefineStackLevelEvent();
      copy.levelID = levelID;
      copy.methodID = methodID;
      copy.callerID = callerID;
      copy.location = location;
      return copy;
    }
    public void dump(PrintStream out)
    {
      out.println("DEFINE_STACK_LEVEL_EVENT");
      out.println("levelID=" + levelID);
      out.println("methodID=" + methodID);
      out.println("callerID=" + callerID);
      out.println("location=" + location);
    }
    public void set(int  levelID, int  methodID, int  callerID, int  location)
    {
      this.levelID = levelID;
      this.methodID = methodID;
      this.callerID = callerID;
      this.location = location;
    }
  }
  DefineStackLevelEvent defineStackLevelEvent = new DefineStackLevelEvent();
  /**
   * Time report header: mark and report ints, then totalCPU, totalElapsed and reportTimeMillis
   * longs, 1 + 8 + 24 = 33 bytes. readUntilEvent with END_TIME_REPORT_EVENT stops right after that
   * bodiless code.
   */
  public static class BeginTimeReportEvent extends AllEvents
  {
    public int  mark;
    public int  report;
    public long  totalCPU;
    public long  totalElapsed;
    public long  reportTimeMillis;

    public int getMessageSize()
    {
      return 33;
    }

    public void read(DataInput in) throws IOException
    {
      mark = in.readInt();
      report = in.readInt();
      totalCPU = in.readLong();
      totalElapsed = in.readLong();
      reportTimeMillis = in.readLong();
    }
    public void write(DataOutput out) throws IOException
    {
      out.writeByte(BEGIN_TIME_REPORT_EVENT);
      out.writeInt(mark);
      out.writeInt(report);
      out.writeLong(totalCPU);
      out.writeLong(totalElapsed);
      out.writeLong(reportTimeMillis);
    }

    public BeginTimeReportEvent copy()
    {
      BeginTimeReportEvent copy = new BeginTimeReportEvent();
      copy.mark = mark;
      copy.report = report;
      copy.totalCPU = totalCPU;
      copy.totalElapsed = totalElapsed;
      copy.reportTimeMillis = reportTimeMillis;
      return copy;
    }
    public void dump(PrintStream out)
    {
      out.println("BEGIN_TIME_REPORT_EVENT");
      out.println("mark=" + mark);
      out.println("report=" + report);
      out.println("totalCPU=" + totalCPU);
      out.println("totalElapsed=" + totalElapsed);
      out.println("reportTimeMillis=" + reportTimeMillis);
    }
    public void set(int  mark, int  report, long  totalCPU, long  totalElapsed,
                    long  reportTimeMillis)
    {
      this.mark = mark;
      this.report = report;
      this.totalCPU = totalCPU;
      this.totalElapsed = totalElapsed;
      this.reportTimeMillis = reportTimeMillis;
    }
  }
  BeginTimeReportEvent beginTimeReportEvent = new BeginTimeReportEvent();
  /**
   * Code-only message of 1 byte: read consumes nothing and write emits just the code. The other
   * bodiless events below follow the same pattern.
   */
  public static class EndTimeReportEvent extends AllEvents
  {
    public int getMessageSize()
    {
      return 1;
    }

    public void read(DataInput in) throws IOException
    {
    }
    public void write(DataOutput out) throws IOException
    {
      out.writeByte(END_TIME_REPORT_EVENT);
    }

    public EndTimeReportEvent copy()
    {
      EndTimeReportEvent copy = new EndTimeReportEvent();
      return copy;
    }
    public void dump(PrintStream out)
    {
      out.println("END_TIME_REPORT_EVENT");
    }
    public void set()
    {
    }
  }
  EndTimeReportEvent endTimeReportEvent = new EndTimeReportEvent();
  /**
   * Code and one levelID int, 1 + 4 = 5 bytes.
   */
  public static class TimeItemStartEvent extends AllEvents
  {
    public int  levelID;

    public int getMessageSize()
    {
      return 5;
    }

    public void read(DataInput in) throws IOException
    {
      levelID = in.readInt();
    }
    public void write(DataOutput out) throws IOException
    {
      out.writeByte(TIME_ITEM_START_EVENT);
      out.writeInt(levelID);
    }

    public TimeItemStartEvent copy()
    {
      TimeItemStartEvent copy = new TimeItemStartEvent();
      copy.levelID = levelID;
      return copy;
    }
    public void dump(PrintStream out)
    {
      out.println("TIME_ITEM_START_EVENT");
      out.println("levelID=" + levelID);
    }
    public void set(int  levelID)
    {
      this.levelID = levelID;
    }
  }
  TimeItemStartEvent timeItemStartEvent = new TimeItemStartEvent();
  /**
   * One 8-byte time value, 9 bytes in all; TimeItemCountEvent, TimeItemElapsedTimeEvent and
   * TimeItemIoTimeEvent share this exact 9-byte shape and differ only in the code byte.
   */
  public static class TimeItemTimeEvent extends AllEvents
  {
    public long  time;

    public int getMessageSize()
    {
      return 9;
    }

    public void read(DataInput in) throws IOException
    {
      time = in.readLong();
    }
    public void write(DataOutput out) throws IOException
    {
      out.writeByte(TIME_ITEM_TIME_EVENT);
      out.writeLong(time);
    }

    public TimeItemTimeEvent copy()
    {
      TimeItemTimeEvent copy = new TimeItemTimeEvent();
      copy.time = time;
      return copy;
    }
    public void dump(PrintStream out)
    {
      out.println("TIME_ITEM_TIME_EVENT");
      out.println("time=" + time);
    }
    public void set(long  time)
    {
      this.time = time;
    }
  }
  TimeItemTimeEvent timeItemTimeEvent = new TimeItemTimeEvent();
  /**
   * Same 9-byte layout as TimeItemTimeEvent with the long named count; only the code byte tells
   * the two apart on the wire.
   */
  public static class TimeItemCountEvent extends AllEvents
  {
    public long  count;

    public int getMessageSize()
    {
      return 9;
    }

    public void read(DataInput in) throws IOException
    {
      count = in.readLong();
    }
    public void write(DataOutput out) throws IOException
    {
      out.writeByte(TIME_ITEM_COUNT_EVENT);
      out.writeLong(count);
    }

    public TimeItemCountEvent copy()
    {
      TimeItemCountEvent copy = new TimeItemCountEvent();
      copy.count = count;
      return copy;
    }
    public void dump(PrintStream out)
    {
      out.println("TIME_ITEM_COUNT_EVENT");
      out.println("count=" + count);
    }
    public void set(long  count)
    {
      this.count = count;
    }
  }
  TimeItemCountEvent timeItemCountEvent = new TimeItemCountEvent();
  /**
   * Two longs, blocked then totalWait, 1 + 16 = 17 bytes.
   */
  public static class TimeItemWaitTimeEvent extends AllEvents
  {
    public long  blocked;
    public long  totalWait;

    public int getMessageSize()
    {
      return 17;
    }

    public void read(DataInput in) throws IOException
    {
      blocked = in.readLong();
      totalWait = in.readLong();
    }
    public void write(DataOutput out) throws IOException
    {
      out.writeByte(TIME_ITEM_WAIT_TIME_EVENT);
      out.writeLong(blocked);
      out.writeLong(totalWait);
    }

    public TimeItemWaitTimeEvent copy()
    {
      TimeItemWaitTimeEvent copy = new TimeItemWaitTimeEvent();
      copy.blocked = blocked;
      copy.totalWait = totalWait;
      return copy;
    }
    public void dump(PrintStream out)
    {
      out.println("TIME_ITEM_WAIT_TIME_EVENT");
      out.println("blocked=" + blocked);
      out.println("totalWait=" + totalWait);
    }
    public void set(long  blocked, long  totalWait)
    {
      this.blocked = blocked;
      this.totalWait = totalWait;
    }
  }
  TimeItemWaitTimeEvent timeItemWaitTimeEvent = new TimeItemWaitTimeEvent();
  /**
   * Five longs in the order indefiniteWait, timedWait, objectWait, parked, sleep, 1 + 40 = 41
   * bytes; all five share a type, so a reordering on either side would go undetected.
   */
  public static class TimeItemWaitDetailEvent extends AllEvents
  {
    public long  indefiniteWait;
    public long  timedWait;
    public long  objectWait;
    public long  parked;
    public long  sleep;

    public int getMessageSize()
    {
      return 41;
    }

    public void read(DataInput in) throws IOException
    {
      indefiniteWait = in.readLong();
      timedWait = in.readLong();
      objectWait = in.readLong();
      parked = in.readLong();
      sleep = in.readLong();
    }
    public void write(DataOutput out) throws IOException
    {
      out.writeByte(TIME_ITEM_WAIT_DETAIL_EVENT);
      out.writeLong(indefiniteWait);
      out.writeLong(timedWait);
      out.writeLong(objectWait);
      out.writeLong(parked);
      out.writeLong(sleep);
    }

    public TimeItemWaitDetailEvent copy()
    {
      TimeItemWaitDetailEvent copy = new TimeItemWaitDetailEvent();
      copy.indefiniteWait = indefiniteWait;
      copy.timedWait = timedWait;
      copy.objectWait = objectWait;
      copy.parked = parked;
      copy.sleep = sleep;
      return copy;
    }
    public void dump(PrintStream out)
    {
      out.println("TIME_ITEM_WAIT_DETAIL_EVENT");
      out.println("indefiniteWait=" + indefiniteWait);
      out.println("timedWait=" + timedWait);
      out.println("objectWait=" + objectWait);
      out.println("parked=" + parked);
      out.println("sleep=" + sleep);
    }
    public void set(long  indefiniteWait, long  timedWait, long  objectWait,
                    long  parked, long  sleep)
    {
      this.indefiniteWait = indefiniteWait;
      this.timedWait = timedWait;
      this.objectWait = objectWait;
      this.parked = parked;
      this.sleep = sleep;
    }
  }
  TimeItemWaitDetailEvent timeItemWaitDetailEvent = new TimeItemWaitDetailEvent();
  /**
   * Filter message: a one-byte filterID, then the filter text as a UTF string.
   */
  public static class ReportFilterEvent extends AllEvents
  {
    public byte  filterID;
    public String  filter;

    public int getMessageSize()
    {
      // 1 code + 1 filterID + 2 length prefix = 4, plus one byte per char; a 10-char filter gives
      // 14.
      return 4 + filter.length();
    }

    public void read(DataInput in) throws IOException
    {
      filterID = in.readByte();
      filter = in.readUTF();
    }
    public void write(DataOutput out) throws IOException
    {
      out.writeByte(REPORT_FILTER_EVENT);
      out.writeByte(filterID);
      out.writeUTF(filter);
    }

    public ReportFilterEvent copy()
    {
      ReportFilterEvent copy = new ReportFilterEvent();
      copy.filterID = filterID;
      copy.filter = filter;
      return copy;
    }
    public void dump(PrintStream out)
    {
      out.println("REPORT_FILTER_EVENT");
      out.println("filterID=" + filterID);
      out.println("filter=" + filter);
    }
    public void set(byte  filterID, String  filter)
    {
      this.filterID = filterID;
      this.filter = filter;
    }
  }
  ReportFilterEvent reportFilterEvent = new ReportFilterEvent();
  /**
   * Code and a single reasonCode byte, 2 bytes.
   */
  public static class AgentDiedEvent extends AllEvents
  {
    public byte  reasonCode;

    public int getMessageSize()
    {
      return 2;
    }

    public void read(DataInput in) throws IOException
    {
      reasonCode = in.readByte();
    }
    public void write(DataOutput out) throws IOException
    {
      out.writeByte(AGENT_DIED_EVENT);
      out.writeByte(reasonCode);
    }

    public AgentDiedEvent copy()
    {
      AgentDiedEvent copy = new AgentDiedEvent();
      copy.reasonCode = reasonCode;
      return copy;
    }
    public void dump(PrintStream out)
    {
      out.println("AGENT_DIED_EVENT");
      out.println("reasonCode=" + reasonCode);
    }
    public void set(byte  reasonCode)
    {
      this.reasonCode = reasonCode;
    }
  }
  AgentDiedEvent agentDiedEvent = new AgentDiedEvent();
  /**
   * Object reference record: four int IDs, a long size, a refKind byte and an index int.
   */
  public static class ObjectReferenceEvent extends AllEvents
  {
    public int  fromClass;
    public int  fromObject;
    public int  toClass;
    public int  toObject;
    public long  size;
    public byte  refKind;
    public int  index;

    public int getMessageSize()
    {
      // 1 code + 4 × 4 IDs + 8 size + 1 refKind + 4 index = 30; DataOutput writes fields back to
      // back, so the single byte before the last int adds no padding.
      return 30;
    }

    public void read(DataInput in) throws IOException
    {
      fromClass = in.readInt();
      fromObject = in.readInt();
      toClass = in.readInt();
      toObject = in.readInt();
      size = in.readLong();
      refKind = in.readByte();
      index = in.readInt();
    }
    public void write(DataOutput out) throws IOException
    {
      out.writeByte(OBJECT_REFERENCE_EVENT);
      out.writeInt(fromClass);
      out.writeInt(fromObject);
      out.writeInt(toClass);
      out.writeInt(toObject);
      out.writeLong(size);
      out.writeByte(refKind);
      out.writeInt(index);
    }

    public ObjectReferenceEvent copy()
    {
      ObjectReferenceEvent copy = new ObjectReferenceEvent();
      copy.fromClass = fromClass;
      copy.fromObject = fromObject;
      copy.toClass = toClass;
      copy.toObject = toObject;
      copy.size = size;
      copy.refKind = refKind;
      copy.index = index;
      return copy;
    }
    public void dump(PrintStream out)
    {
      out.println("OBJECT_REFERENCE_EVENT");
      out.println("fromClass=" + fromClass);
      out.println("fromObject=" + fromObject);
      out.println("toClass=" + toClass);
      out.println("toObject=" + toObject);
      out.println("size=" + size);
      out.println("refKind=" + refKind);
      out.println("index=" + index);
    }
    public void set(int  fromClass, int  fromObject, int  toClass, int  toObject,
                    long  size, byte  refKind, int  index)
    {
      this.fromClass = fromClass;
      this.fromObject = fromObject;
      this.toClass = toClass;
      this.toObject = toObject;
      this.size = size;
      this.refKind = refKind;
      this.index = index;
    }
  }
  ObjectReferenceEvent objectReferenceEvent = new ObjectReferenceEvent();
  /**
   * Three ints, oldID, newClassID and newObjectID, 1 + 12 = 13 bytes; its code constant is
   * DEFINE_UNKNOWN_OBJECT, without the _EVENT suffix most other codes carry.
   */
  public static class DefineUnknownObject extends AllEvents
  {
    public int  oldID;
    public int  newClassID;
    public int  newObjectID;

    public int getMessageSize()
    {
      return 13;
    }

    public void read(DataInput in) throws IOException
    {
      oldID = in.readInt();
      newClassID = in.readInt();
      newObjectID = in.readInt();
    }
    public void write(DataOutput out) throws IOException
    {
      out.writeByte(DEFINE_UNKNOWN_OBJECT);
      out.writeInt(oldID);
      out.writeInt(newClassID);
      out.writeInt(newObjectID);
    }

    public DefineUnknownObject copy()
    {
      DefineUnknownObject copy = new DefineUnknownObject();
      copy.oldID = oldID;
      copy.newClassID = newClassID;
      copy.newObjectID = newObjectID;
      return copy;
    }
    public void dump(PrintStream out)
    {
      out.println("DEFINE_UNKNOWN_OBJECT");
      out.println("oldID=" + oldID);
      out.println("newClassID=" + newClassID);
      out.println("newObjectID=" + newObjectID);
    }
    public void set(int  oldID, int  newClassID, int  newObjectID)
    {
      this.oldID = oldID;
      this.newClassID = newClassID;
      this.newObjectID = newObjectID;
    }
  }
  DefineUnknownObject defineUnknownObject = new DefineUnknownObject();
  /**
   * Reference snapshot header: a mark int and a filePath UTF string.
   */
  public static class BeginReferenceSnapshotEvent extends AllEvents
  {
    public int  mark;
    public String  filePath;

    public int getMessageSize()
    {
      // 1 + 4 + 2 = 7 fixed bytes plus the path chars; a 20-char path gives 27.
      return 7 + filePath.length();
    }

    public void read(DataInput in) throws IOException
    {
      mark = in.readInt();
      filePath = in.readUTF();
    }
    public void write(DataOutput out) throws IOException
    {
      out.writeByte(BEGIN_REFERENCE_SNAPSHOT_EVENT);
      out.writeInt(mark);
      out.writeUTF(filePath);
    }

    public BeginReferenceSnapshotEvent copy()
    {
      BeginReferenceSnapshotEvent copy = new BeginReferenceSnapshotEvent();
      copy.mark = mark;
      copy.filePath = filePath;
      return copy;
    }
    public void dump(PrintStream out)
    {
      out.println("BEGIN_REFERENCE_SNAPSHOT_EVENT");
      out.println("mark=" + mark);
      out.println("filePath=" + filePath);
    }
    public void set(int  mark, String  filePath)
    {
      this.mark = mark;
      this.filePath = filePath;
    }
  }
  BeginReferenceSnapshotEvent beginReferenceSnapshotEvent = new BeginReferenceSnapshotEvent();
  /**
   * A mark int and a success byte, 1 + 4 + 1 = 6 bytes; readUntilEvent with
   * END_REFERENCE_SNAPSHOT_EVENT stops right after handling it.
   */
  public static class EndReferenceSnapshotEvent extends AllEvents
  {
    public int  mark;
    public byte  success;

    public int getMessageSize()
    {
      return 6;
    }

    public void read(DataInput in) throws IOException
    {
      mark = in.readInt();
      success = in.readByte();
    }
    public void write(DataOutput out) throws IOException
    {
      out.writeByte(END_REFERENCE_SNAPSHOT_EVENT);
      out.writeInt(mark);
      out.writeByte(success);
    }

    public EndReferenceSnapshotEvent copy()
    {
      EndReferenceSnapshotEvent copy = new EndReferenceSnapshotEvent();
      copy.mark = mark;
      copy.success = success;
      return copy;
    }
    public void dump(PrintStream out)
    {
      out.println("END_REFERENCE_SNAPSHOT_EVENT");
      out.println("mark=" + mark);
      out.println("success=" + success);
    }
    public void set(int  mark, byte  success)
    {
      this.mark = mark;
      this.success = success;
    }
  }
  EndReferenceSnapshotEvent endReferenceSnapshotEvent = new EndReferenceSnapshotEvent();
  /**
   * A number int, a millis long and a flags byte, 1 + 4 + 8 + 1 = 14 bytes.
   */
  public static class BeginUseCaseEvent extends AllEvents
  {
    public int  number;
    public long  millis;
    public byte  flags;

    public int getMessageSize()
    {
      return 14;
    }

    public void read(DataInput in) throws IOException
    {
      number = in.readInt();
      millis = in.readLong();
      flags = in.readByte();
    }
    public void write(DataOutput out) throws IOException
    {
      out.writeByte(BEGIN_USE_CASE_EVENT);
      out.writeInt(number);
      out.writeLong(millis);
      out.writeByte(flags);
    }

    public BeginUseCaseEvent copy()
    {
      BeginUseCaseEvent copy = new BeginUseCaseEvent();
      copy.number = number;
      copy.millis = millis;
      copy.flags = flags;
      return copy;
    }
    public void dump(PrintStream out)
    {
      out.println("BEGIN_USE_CASE_EVENT");
      out.println("number=" + number);
      out.println("millis=" + millis);
      out.println("flags=" + flags);
    }
    public void set(int  number, long  millis, byte  flags)
    {
      this.number = number;
      this.millis = millis;
      this.flags = flags;
    }
  }
  BeginUseCaseEvent beginUseCaseEvent = new BeginUseCaseEvent();
  /**
   * Only a millis long, 9 bytes.
   */
  public static class EndUseCaseEvent extends AllEvents
  {
    public long  millis;

    public int getMessageSize()
    {
      return 9;
    }

    public void read(DataInput in) throws IOException
    {
      millis = in.readLong();
    }
    public void write(DataOutput out) throws IOException
    {
      out.writeByte(END_USE_CASE_EVENT);
      out.writeLong(millis);
    }

    public EndUseCaseEvent copy()
    {
      EndUseCaseEvent copy = new EndUseCaseEvent();
      copy.millis = millis;
      return copy;
    }
    public void dump(PrintStream out)
    {
      out.println("END_USE_CASE_EVENT");
      out.println("millis=" + millis);
    }
    public void set(long  millis)
    {
      this.millis = millis;
    }
  }
  EndUseCaseEvent endUseCaseEvent = new EndUseCaseEvent();
  /**
   * A millis long, then threadID and state ints, 1 + 8 + 4 + 4 = 17 bytes; here the long comes
   * first, so field order must be taken from this class rather than assumed from the others.
   */
  public static class ThreadStateEvent extends AllEvents
  {
    public long  millis;
    public int  threadID;
    public int  state;

    public int getMessageSize()
    {
      return 17;
    }

    public void read(DataInput in) throws IOException
    {
      millis = in.readLong();
      threadID = in.readInt();
      state = in.readInt();
    }
    public void write(DataOutput out) throws IOException
    {
      out.writeByte(THREAD_STATE_EVENT);
      out.writeLong(millis);
      out.writeInt(threadID);
      out.writeInt(state);
    }

    public ThreadStateEvent copy()
    {
      ThreadStateEvent copy = new ThreadStateEvent();
      copy.millis = millis;
      copy.threadID = threadID;
      copy.state = state;
      return copy;
    }
    public void dump(PrintStream out)
    {
      out.println("THREAD_STATE_EVENT");
      out.println("millis=" + millis);
      out.println("threadID=" + threadID);
      out.println("state=" + state);
    }
    public void set(long  millis, int  threadID, int  state)
    {
      this.millis = millis;
      this.threadID = threadID;
      this.state = state;
    }
  }
  ThreadStateEvent threadStateEvent = new ThreadStateEvent();
  /**
   * Three longs, millis, duration and cpu, 1 + 24 = 25 bytes.
   */
  public static class CpuStateEvent extends AllEvents
  {
    public long  millis;
    public long  duration;
    public long  cpu;

    public int getMessageSize()
    {
      return 25;
    }

    public void read(DataInput in) throws IOException
    {
      millis = in.readLong();
      duration = in.readLong();
      cpu = in.readLong();
    }
    public void write(DataOutput out) throws IOException
    {
      out.writeByte(CPU_STATE_EVENT);
      out.writeLong(millis);
      out.writeLong(duration);
      out.writeLong(cpu);
    }

    public CpuStateEvent copy()
    {
      CpuStateEvent copy = new CpuStateEvent();
      copy.millis = millis;
      copy.duration = duration;
      copy.cpu = cpu;
      return copy;
    }
    public void dump(PrintStream out)
    {
      out.println("CPU_STATE_EVENT");
      out.println("millis=" + millis);
      out.println("duration=" + duration);
      out.println("cpu=" + cpu);
    }
    public void set(long  millis, long  duration, long  cpu)
    {
      this.millis = millis;
      this.duration = duration;
      this.cpu = cpu;
    }
  }
  CpuStateEvent cpuStateEvent = new CpuStateEvent();
  /**
   * Only a millis long, 9 bytes; DashboardEndUseCase has the identical layout under a different
   * code.
   */
  public static class DashboardBeginUseCase extends AllEvents
  {
    public long  millis;

    public int getMessageSize()
    {
      return 9;
    }

    public void read(DataInput in) throws IOException
    {
      millis = in.readLong();
    }
    public void write(DataOutput out) throws IOException
    {
      out.writeByte(DASHBOARD_BEGIN_USE_CASE);
      out.writeLong(millis);
    }

    public DashboardBeginUseCase copy()
    {
      DashboardBeginUseCase copy = new DashboardBeginUseCase();
      copy.millis = millis;
      return copy;
    }
    public void dump(PrintStream out)
    {
      out.println("DASHBOARD_BEGIN_USE_CASE");
      out.println("millis=" + millis);
    }
    public void set(long  millis)
    {
      this.millis = millis;
    }
  }
  DashboardBeginUseCase dashboardBeginUseCase = new DashboardBeginUseCase();
  /**
   * Same layout as DashboardBeginUseCase: a millis long, 9 bytes.
   */
  public static class DashboardEndUseCase extends AllEvents
  {
    public long  millis;

    public int getMessageSize()
    {
      return 9;
    }

    public void read(DataInput in) throws IOException
    {
      millis = in.readLong();
    }
    public void write(DataOutput out) throws IOException
    {
      out.writeByte(DASHBOARD_END_USE_CASE);
      out.writeLong(millis);
    }

    public DashboardEndUseCase copy()
    {
      DashboardEndUseCase copy = new DashboardEndUseCase();
      copy.millis = millis;
      return copy;
    }
    public void dump(PrintStream out)
    {
      out.println("DASHBOARD_END_USE_CASE");
      out.println("millis=" + millis);
    }
    public void set(long  millis)
    {
      this.millis = millis;
    }
  }
  DashboardEndUseCase dashboardEndUseCase = new DashboardEndUseCase();
  /**
   * Code-only, 1 byte.
   */
  public static class DashboardSeparator extends AllEvents
  {
    public int getMessageSize()
    {
      return 1;
    }

    public void read(DataInput in) throws IOException
    {
    }
    public void write(DataOutput out) throws IOException
    {
      out.writeByte(DASHBOARD_SEPARATOR);
    }

    public DashboardSeparator copy()
    {
      DashboardSeparator copy = new DashboardSeparator();
      return copy;
    }
    public void dump(PrintStream out)
    {
      out.println("DASHBOARD_SEPARATOR");
    }
    public void set()
    {
    }
  }
  DashboardSeparator dashboardSeparator = new DashboardSeparator();
  /**
   * Code-only marker, 1 byte; BeginDictionaryEvent, BeginConfigurationEvent and BeginCatalogEvent
   * have the same empty body and differ only in the code byte.
   */
  public static class BeginDashboardEvent extends AllEvents
  {
    public int getMessageSize()
    {
      return 1;
    }

    public void read(DataInput in) throws IOException
    {
    }
    public void write(DataOutput out) throws IOException
    {
      out.writeByte(BEGIN_DASHBOARD_EVENT);
    }

    public BeginDashboardEvent copy()
    {
      BeginDashboardEvent copy = new BeginDashboardEvent();
      return copy;
    }
    public void dump(PrintStream out)
    {
      out.println("BEGIN_DASHBOARD_EVENT");
    }
    public void set()
    {
    }
  }
  BeginDashboardEvent beginDashboardEvent = new BeginDashboardEvent();
  /**
   * Code-only, 1 byte.
   */
  public static class BeginDictionaryEvent extends AllEvents
  {
    public int getMessageSize()
    {
      return 1;
    }

    public void read(DataInput in) throws IOException
    {
    }
    public void write(DataOutput out) throws IOException
    {
      out.writeByte(BEGIN_DICTIONARY_EVENT);
    }

    public BeginDictionaryEvent copy()
    {
      BeginDictionaryEvent copy = new BeginDictionaryEvent();
      return copy;
    }
    public void dump(PrintStream out)
    {
      out.println("BEGIN_DICTIONARY_EVENT");
    }
    public void set()
    {
    }
  }
  BeginDictionaryEvent beginDictionaryEvent = new BeginDictionaryEvent();
  /**
   * Code-only, 1 byte.
   */
  public static class BeginConfigurationEvent extends AllEvents
  {
    public int getMessageSize()
    {
      return 1;
    }

    public void read(DataInput in) throws IOException
    {
    }
    public void write(DataOutput out) throws IOException
    {
      out.writeByte(BEGIN_CONFIGURATION_EVENT);
    }

    public BeginConfigurationEvent copy()
    {
      BeginConfigurationEvent copy = new BeginConfigurationEvent();
      return copy;
    }
    public void dump(PrintStream out)
    {
      out.println("BEGIN_CONFIGURATION_EVENT");
    }
    public void set()
    {
    }
  }
  BeginConfigurationEvent beginConfigurationEvent = new BeginConfigurationEvent();
  /**
   * Code-only, 1 byte.
   */
  public static class BeginCatalogEvent extends AllEvents
  {
    public int getMessageSize()
    {
      return 1;
    }

    public void read(DataInput in) throws IOException
    {
    }
    public void write(DataOutput out) throws IOException
    {
      out.writeByte(BEGIN_CATALOG_EVENT);
    }

    public BeginCatalogEvent copy()
    {
      BeginCatalogEvent copy = new BeginCatalogEvent();
      return copy;
    }
    public void dump(PrintStream out)
    {
      out.println("BEGIN_CATALOG_EVENT");
    }
    public void set()
    {
    }
  }
  BeginCatalogEvent beginCatalogEvent = new BeginCatalogEvent();
  /**
   * Error text as a single UTF string.
   */
  public static class ReportErrorEvent extends AllEvents
  {
    public String  message;

    public int getMessageSize()
    {
      // 1 code + 2 length prefix = 3, plus one byte per char; a 12-char message gives 15.
      return 3 + message.length();
    }

    public void read(DataInput in) throws IOException
    {
      message = in.readUTF();
    }
    public void write(DataOutput out) throws IOException
    {
      out.writeByte(REPORT_ERROR_EVENT);
      out.writeUTF(message);
    }

    public ReportErrorEvent copy()
    {
      ReportErrorEvent copy = new ReportErrorEvent();
      copy.message = message;
      return copy;
    }
    public void dump(PrintStream out)
    {
      out.println("REPORT_ERROR_EVENT");
      out.println("message=" + message);
    }
    public void set(String  message)
    {
      this.message = message;
    }
  }
  ReportErrorEvent reportErrorEvent = new ReportErrorEvent();
  /**
   * mark and report ints, then five longs, allocatedCount, allocatedSize, freedCount, freedSize
   * and reportTimeMillis, 1 + 8 + 40 = 49 bytes.
   */
  public static class BeginMemoryReportEvent extends AllEvents
  {
    public int  mark;
    public int  report;
    public long  allocatedCount;
    public long  allocatedSize;
    public long  freedCount;
    public long  freedSize;
    public long  reportTimeMillis;

    public int getMessageSize()
    {
      return 49;
    }

    public void read(DataInput in) throws IOException
    {
      mark = in.readInt();
      report = in.readInt();
      allocatedCount = in.readLong();
      allocatedSize = in.readLong();
      freedCount = in.readLong();
      freedSize = in.readLong();
      reportTimeMillis = in.readLong();
    }
    public void write(DataOutput out) throws IOException
    {
      out.writeByte(BEGIN_MEMORY_REPORT_EVENT);
      out.writeInt(mark);
      out.writeInt(report);
      out.writeLong(allocatedCount);
      out.writeLong(allocatedSize);
      out.writeLong(freedCount);
      out.writeLong(freedSize);
      out.writeLong(reportTimeMillis);
    }

    public BeginMemoryReportEvent copy()
    {
      BeginMemoryReportEvent copy = new BeginMemoryReportEvent();
      copy.mark = mark;
      copy.report = report;
      copy.allocatedCount = allocatedCount;
      copy.allocatedSize = allocatedSize;
      copy.freedCount = freedCount;
      copy.freedSize = freedSize;
      copy.reportTimeMillis = reportTimeMillis;
      return copy;
    }
    public void dump(PrintStream out)
    {
      out.println("BEGIN_MEMORY_REPORT_EVENT");
      out.println("mark=" + mark);
      out.println("report=" + report);
      out.println("allocatedCount=" + allocatedCount);
      out.println("allocatedSize=" + allocatedSize);
      out.println("freedCount=" + freedCount);
      out.println("freedSize=" + freedSize);
      out.println("reportTimeMillis=" + reportTimeMillis);
    }
    public void set(int  mark, int  report, long  allocatedCount, long  allocatedSize,
                    long  freedCount, long  freedSize, long  reportTimeMillis)
    {
      this.mark = mark;
      this.report = report;
      this.allocatedCount = allocatedCount;
      this.allocatedSize = allocatedSize;
      this.freedCount = freedCount;
      this.freedSize = freedSize;
      this.reportTimeMillis = reportTimeMillis;
    }
  }
  BeginMemoryReportEvent beginMemoryReportEvent = new BeginMemoryReportEvent();
  /**
   * Code-only, 1 byte.
   */
  public static class EndMemoryReportEvent extends AllEvents
  {
    public int getMessageSize()
    {
      return 1;
    }

    public void read(DataInput in) throws IOException
    {
    }
    public void write(DataOutput out) throws IOException
    {
      out.writeByte(END_MEMORY_REPORT_EVENT);
    }

    public EndMemoryReportEvent copy()
    {
      EndMemoryReportEvent copy = new EndMemoryReportEvent();
      return copy;
    }
    public void dump(PrintStream out)
    {
      out.println("END_MEMORY_REPORT_EVENT");
    }
    public void set()
    {
    }
  }
  EndMemoryReportEvent endMemoryReportEvent = new EndMemoryReportEvent();
  /**
   * classID and levelID ints, then count and size longs, 1 + 8 + 16 = 25 bytes.
   */
  public static class MemoryAllocationEvent extends AllEvents
  {
    public int  classID;
    public int  levelID;
    public long  count;
    public long  size;

    public int getMessageSize()
    {
      return 25;
    }

    public void read(DataInput in) throws IOException
    {
      classID = in.readInt();
      levelID = in.readInt();
      count = in.readLong();
      size = in.readLong();
    }
    public void write(DataOutput out) throws IOException
    {
      out.writeByte(MEMORY_ALLOCATION_EVENT);
      out.writeInt(classID);
      out.writeInt(levelID);
      out.writeLong(count);
      out.writeLong(size);
    }

    public MemoryAllocationEvent copy()
    {
      MemoryAllocationEvent copy = new MemoryAllocationEvent();
      copy.classID = classID;
      copy.levelID = levelID;
      copy.count = count;
      copy.size = size;
      return copy;
    }
    public void dump(PrintStream out)
    {
      out.println("MEMORY_ALLOCATION_EVENT");
      out.println("classID=" + classID);
      out.println("levelID=" + levelID);
      out.println("count=" + count);
      out.println("size=" + size);
    }
    public void set(int  classID, int  levelID, long  count, long  size)
    {
      this.classID = classID;
      this.levelID = levelID;
      this.count = count;
      this.size = size;
    }
  }
  MemoryAllocationEvent memoryAllocationEvent = new MemoryAllocationEvent();
  /**
   * A classID int, then freedCount and freedSize longs, 1 + 4 + 16 = 21 bytes.
   */
  public static class MemoryFreedEvent extends AllEvents
  {
    public int  classID;
    public long  freedCount;
    public long  freedSize;

    public int getMessageSize()
    {
      return 21;
    }

    public void read(DataInput in) throws IOException
    {
      classID = in.readInt();
      freedCount = in.readLong();
      freedSize = in.readLong();
    }
    public void write(DataOutput out) throws IOException
    {
      out.writeByte(MEMORY_FREED_EVENT);
      out.writeInt(classID);
      out.writeLong(freedCount);
      out.writeLong(freedSize);
    }

    public MemoryFreedEvent copy()
    {
      MemoryFreedEvent copy = new MemoryFreedEvent();
      copy.classID = classID;
      copy.freedCount = freedCount;
      copy.freedSize = freedSize;
      return copy;
    }
    public void dump(PrintStream out)
    {
      out.println("MEMORY_FREED_EVENT");
      out.println("classID=" + classID);
      out.println("freedCount=" + freedCount);
      out.println("freedSize=" + freedSize);
    }
    public void set(int  classID, long  freedCount, long  freedSize)
    {
      this.classID = classID;
      this.freedCount = freedCount;
      this.freedSize = freedSize;
    }
  }
  MemoryFreedEvent memoryFreedEvent = new MemoryFreedEvent();
  /**
   * Same 21-byte shape as MemoryFreedEvent: a classID int, then initialCount and initialSize
   * longs.
   */
  public static class MemoryInitialEvent extends AllEvents
  {
    public int  classID;
    public long  initialCount;
    public long  initialSize;

    public int getMessageSize()
    {
      return 21;
    }

    public void read(DataInput in) throws IOException
    {
      classID = in.readInt();
      initialCount = in.readLong();
      initialSize = in.readLong();
    }
    public void write(DataOutput out) throws IOException
    {
      out.writeByte(MEMORY_INITIAL_EVENT);
      out.writeInt(classID);
      out.writeLong(initialCount);
      out.writeLong(initialSize);
    }

    public MemoryInitialEvent copy()
    {
      MemoryInitialEvent copy = new MemoryInitialEvent();
      copy.classID = classID;
      copy.initialCount = initialCount;
      copy.initialSize = initialSize;
      return copy;
    }
    public void dump(PrintStream out)
    {
      out.println("MEMORY_INITIAL_EVENT");
      out.println("classID=" + classID);
      out.println("initialCount=" + initialCount);
      out.println("initialSize=" + initialSize);
    }
    public void set(int  classID, long  initialCount, long  initialSize)
    {
      this.classID = classID;
      this.initialCount = initialCount;
      this.initialSize = initialSize;
    }
  }
  MemoryInitialEvent memoryInitialEvent = new MemoryInitialEvent();
  /**
   * classID and numFields ints, 1 + 8 = 9 bytes.
   */
  public static class DefineClassNumFieldsEvent extends AllEvents
  {
    public int  classID;
    public int  numFields;

    public int getMessageSize()
    {
      return 9;
    }

    public void read(DataInput in) throws IOException
    {
      classID = in.readInt();
      numFields = in.readInt();
    }
    public void write(DataOutput out) throws IOException
    {
      out.writeByte(DEFINE_CLASS_NUM_FIELDS_EVENT);
      out.writeInt(classID);
      out.writeInt(numFields);
    }

    public DefineClassNumFieldsEvent copy()
    {
      DefineClassNumFieldsEvent copy = new DefineClassNumFieldsEvent();
      copy.classID = classID;
      copy.numFields = numFields;
      return copy;
    }
    public void dump(PrintStream out)
    {
      out.println("DEFINE_CLASS_NUM_FIELDS_EVENT");
      out.println("classID=" + classID);
      out.println("numFields=" + numFields);
    }
    public void set(int  classID, int  numFields)
    {
      this.classID = classID;
      this.numFields = numFields;
    }
  }
  DefineClassNumFieldsEvent defineClassNumFieldsEvent = new DefineClassNumFieldsEvent();
  /**
   * One elapsed long, 9 bytes.
   */
  public static class TimeItemElapsedTimeEvent extends AllEvents
  {
    public long  elapsed;

    public int getMessageSize()
    {
      return 9;
    }

    public void read(DataInput in) throws IOException
    {
      elapsed = in.readLong();
    }
    public void write(DataOutput out) throws IOException
    {
      out.writeByte(TIME_ITEM_ELAPSED_TIME_EVENT);
      out.writeLong(elapsed);
    }

    public TimeItemElapsedTimeEvent copy()
    {
      TimeItemElapsedTimeEvent copy = new TimeItemElapsedTimeEvent();
      copy.elapsed = elapsed;
      return copy;
    }
    public void dump(PrintStream out)
    {
      out.println("TIME_ITEM_ELAPSED_TIME_EVENT");
      out.println("elapsed=" + elapsed);
    }
    public void set(long  elapsed)
    {
      this.elapsed = elapsed;
    }
  }
  TimeItemElapsedTimeEvent timeItemElapsedTimeEvent = new TimeItemElapsedTimeEvent();
  /**
   * One io long, 9 bytes.
   */
  public static class TimeItemIoTimeEvent extends AllEvents
  {
    public long  io;

    public int getMessageSize()
    {
      return 9;
    }

    public void read(DataInput in) throws IOException
    {
      io = in.readLong();
    }
    public void write(DataOutput out) throws IOException
    {
      out.writeByte(TIME_ITEM_IO_TIME_EVENT);
      out.writeLong(io);
    }

    public TimeItemIoTimeEvent copy()
    {
      TimeItemIoTimeEvent copy = new TimeItemIoTimeEvent();
      copy.io = io;
      return copy;
    }
    public void dump(PrintStream out)
    {
      out.println("TIME_ITEM_IO_TIME_EVENT");
      out.println("io=" + io);
    }
    public void set(long  io)
    {
      this.io = io;
    }
  }
  TimeItemIoTimeEvent timeItemIoTimeEvent = new TimeItemIoTimeEvent();
  /**
   * Code-only, 1 byte; it has the highest code and so must stay the last entry of allEvents.
   */
  public static class ForceGcCompleteEvent extends AllEvents
  {
    public int getMessageSize()
    {
      return 1;
    }

    public void read(DataInput in) throws IOException
    {
    }
    public void write(DataOutput out) throws IOException
    {
      out.writeByte(FORCE_GC_COMPLETE_EVENT);
    }

    public ForceGcCompleteEvent copy()
    {
      ForceGcCompleteEvent copy = new ForceGcCompleteEvent();
      return copy;
    }
    public void dump(PrintStream out)
    {
      out.println("FORCE_GC_COMPLETE_EVENT");
    }
    public void set()
    {
    }
  }
  ForceGcCompleteEvent forceGcCompleteEvent = new ForceGcCompleteEvent();
  /**
   * Lookup table from event code to the shared instance that decodes it: position i must hold the
   * object whose write emits code i, 44 entries from connectEvent at 0 to forceGcCompleteEvent at
   * 43. As instance fields these objects belong to one Events object, so separate readers never
   * share buffers, while one reader's buffer is overwritten by every message of its type. An entry
   * out of place would make handleEvent read the wrong body and then fail its cast in the switch
   * with ClassCastException.
   */
  AllEvents [] allEvents = { connectEvent,
      disconnectEvent,
      defineClassEvent,
      defineClassFieldEvent,
      defineClassInterfaceEvent,
      defineThreadEvent,
      defineThreadGroupEvent,
      defineMethodEvent,
      defineStackTraceEvent,
      defineStackLevelEvent,
      beginTimeReportEvent,
      endTimeReportEvent,
      timeItemStartEvent,
      timeItemTimeEvent,
      timeItemCountEvent,
      timeItemWaitTimeEvent,
      timeItemWaitDetailEvent,
      reportFilterEvent,
      agentDiedEvent,
      objectReferenceEvent,
      defineUnknownObject,
      beginReferenceSnapshotEvent,
      endReferenceSnapshotEvent,
      beginUseCaseEvent,
      endUseCaseEvent,
      threadStateEvent,
      cpuStateEvent,
      dashboardBeginUseCase,
      dashboardEndUseCase,
      dashboardSeparator,
      beginDashboardEvent,
      beginDictionaryEvent,
      beginConfigurationEvent,
      beginCatalogEvent,
      reportErrorEvent,
      beginMemoryReportEvent,
      endMemoryReportEvent,
      memoryAllocationEvent,
      memoryFreedEvent,
      memoryInitialEvent,
      defineClassNumFieldsEvent,
      timeItemElapsedTimeEvent,
      timeItemIoTimeEvent,
      forceGcCompleteEvent
      };
  /**
   * Generic listener: any registered handler that is not a SpecificHandlers gets every event
   * through handleEvent(byte, AllEvents) with the shared instance, which stays valid only until
   * the next message of that code is read; call copy() to keep it.
   */
  public static class Handler
  {
    /**
     * Does nothing by default; subclasses override it and tell events apart by eventCode or by the
     * runtime type of eventData.
     */
    public void handleEvent(byte eventCode, AllEvents eventData) throws IOException
    {
    }
  }
  /**
   * Typed listener: the dispatcher switches on the code and calls the overload for the matching
   * class, so a subclass overrides only the event types it needs and the rest stay no-ops. The
   * dispatcher never calls the inherited handleEvent(byte, AllEvents) on a SpecificHandlers, so
   * overriding that method in a subclass of this one has no effect there.
   */
  public static class SpecificHandlers extends Handler
  {
    /**
     * Each typed overload below is an empty default; which one runs is fixed at compile time by
     * the cast in the matching switch case, not chosen from the runtime type.
     */
    public void handleEvent(byte eventCode, ConnectEvent eventData) throws IOException
    {
    }
    public void handleEvent(byte eventCode, DisconnectEvent eventData) throws IOException
    {
    }
    public void handleEvent(byte eventCode, DefineClassEvent eventData) throws IOException
    {
    }
    public void handleEvent(byte eventCode, DefineClassFieldEvent eventData) throws IOException
    {
    }
    public void handleEvent(byte eventCode, DefineClassInterfaceEvent eventData) throws IOException
    {
    }
    public void handleEvent(byte eventCode, DefineThreadEvent eventData) throws IOException
    {
    }
    public void handleEvent(byte eventCode, DefineThreadGroupEvent eventData) throws IOException
    {
    }
    public void handleEvent(byte eventCode, DefineMethodEvent eventData) throws IOException
    {
    }
    public void handleEvent(byte eventCode, DefineStackTraceEvent eventData) throws IOException
    {
    }
    public void handleEvent(byte eventCode, DefineStackLevelEvent eventData) throws IOException
    {
    }
    public void handleEvent(byte eventCode, BeginTimeReportEvent eventData) throws IOException
    {
    }
    public void handleEvent(byte eventCode, EndTimeReportEvent eventData) throws IOException
    {
    }
    public void handleEvent(byte eventCode, TimeItemStartEvent eventData) throws IOException
    {
    }
    public void handleEvent(byte eventCode, TimeItemTimeEvent eventData) throws IOException
    {
    }
    public void handleEvent(byte eventCode, TimeItemCountEvent eventData) throws IOException
    {
    }
    public void handleEvent(byte eventCode, TimeItemWaitTimeEvent eventData) throws IOException
    {
    }
    public void handleEvent(byte eventCode, TimeItemWaitDetailEvent eventData) throws IOException
    {
    }
    public void handleEvent(byte eventCode, ReportFilterEvent eventData) throws IOException
    {
    }
    public void handleEvent(byte eventCode, AgentDiedEvent eventData) throws IOException
    {
    }
    public void handleEvent(byte eventCode, ObjectReferenceEvent eventData) throws IOException
    {
    }
    public void handleEvent(byte eventCode, DefineUnknownObject eventData) throws IOException
    {
    }
    public void handleEvent(byte eventCode, BeginReferenceSnapshotEvent eventData) throws IOException
    {
    }
    public void handleEvent(byte eventCode, EndReferenceSnapshotEvent eventData) throws IOException
    {
    }
    public void handleEvent(byte eventCode, BeginUseCaseEvent eventData) throws IOException
    {
    }
    public void handleEvent(byte eventCode, EndUseCaseEvent eventData) throws IOException
    {
    }
    public void handleEvent(byte eventCode, ThreadStateEvent eventData) throws IOException
    {
    }
    public void handleEvent(byte eventCode, CpuStateEvent eventData) throws IOException
    {
    }
    public void handleEvent(byte eventCode, DashboardBeginUseCase eventData) throws IOException
    {
    }
    public void handleEvent(byte eventCode, DashboardEndUseCase eventData) throws IOException
    {
    }
    public void handleEvent(byte eventCode, DashboardSeparator eventData) throws IOException
    {
    }
    public void handleEvent(byte eventCode, BeginDashboardEvent eventData) throws IOException
    {
    }
    public void handleEvent(byte eventCode, BeginDictionaryEvent eventData) throws IOException
    {
    }
    public void handleEvent(byte eventCode, BeginConfigurationEvent eventData) throws IOException
    {
    }
    public void handleEvent(byte eventCode, BeginCatalogEvent eventData) throws IOException
    {
    }
    public void handleEvent(byte eventCode, ReportErrorEvent eventData) throws IOException
    {
    }
    public void handleEvent(byte eventCode, BeginMemoryReportEvent eventData) throws IOException
    {
    }
    public void handleEvent(byte eventCode, EndMemoryReportEvent eventData) throws IOException
    {
    }
    public void handleEvent(byte eventCode, MemoryAllocationEvent eventData) throws IOException
    {
    }
    public void handleEvent(byte eventCode, MemoryFreedEvent eventData) throws IOException
    {
    }
    public void handleEvent(byte eventCode, MemoryInitialEvent eventData) throws IOException
    {
    }
    public void handleEvent(byte eventCode, DefineClassNumFieldsEvent eventData) throws IOException
    {
    }
    public void handleEvent(byte eventCode, TimeItemElapsedTimeEvent eventData) throws IOException
    {
    }
    public void handleEvent(byte eventCode, TimeItemIoTimeEvent eventData) throws IOException
    {
    }
    public void handleEvent(byte eventCode, ForceGcCompleteEvent eventData) throws IOException
    {
    }
  }
  /**
   * Starts as VERSION; setNegotiatedVersion overwrites it with any value, without a check.
   */
  private int negotiatedVersion = VERSION;
  public void setNegotiatedVersion(int version)
  {
    negotiatedVersion = version;
  }
  /**
   * Registered handlers, replaced by a new array on every add or remove rather than changed in
   * place, so a dispatch loop already iterating the old array is not disturbed. While it is empty,
   * events are still read and sized but go to no one.
   */
  private Handler [] handlers = new Handler[0];
  /**
   * Appends a handler unless that same object is already registered, so registering twice still
   * delivers each event once; dispatch follows registration order.
   */
  public synchronized void addEventHandler(Handler handler)
  {
    // Identity comparison, not equals, so two distinct objects that compare equal are both kept.
    for (Handler h : handlers)
      if (h == handler)	return;
    // Copies into an array one longer, e.g. [A, B] plus C becomes [A, B, C], and only then
    // publishes it by assignment.
    Handler [] tmp = new Handler[handlers.length + 1];
    System.arraycopy(handlers, 0, tmp, 0, handlers.length);
    tmp[handlers.length] = handler;
    handlers = tmp;
  }
  /**
   * Removes a handler by identity; an unregistered handler leaves the array untouched. Because
   * addEventHandler blocks duplicates, at most one entry matches.
   */
  public synchronized void removeEventHandler(Handler handler)
  {
    // Scanning from the end means that after the array is swapped for a shorter one, the remaining
    // indices i - 1 down to 0 are still valid in the new array.
    for (int i = handlers.length - 1; i >= 0; i--)
      if (handlers[i] == handler) {
        // Builds the array without position i: removing B from [A, B, C] at i = 1 copies [A], then
        // the one entry after it, giving [A, C].
        Handler [] tmp = new Handler[handlers.length - 1];
        System.arraycopy(handlers, 0, tmp, 0, i);
        System.arraycopy(handlers, i + 1, tmp, i, handlers.length - i - 1);
        handlers = tmp;
      }
  }
  /**
   * Processes messages until the stream ends cleanly at a message boundary. Only an EOF while
   * reading a code byte ends the loop; an EOF inside a body, or an unknown code, propagates to the
   * caller as IOException.
   */
  public void readFully(DataInput in) throws IOException
  {
    for (;;) {
      byte eventCode;
      try {
        eventCode = in.readByte();
      } catch (EOFException e) {
        // End of stream between messages is the normal finish, so the exception is swallowed and
        // the method returns.
        break;
      }
      handleEvent(eventCode, in);
    }
  }
  /**
   * Like readFully, but also stops after a DISCONNECT_EVENT, which is still decoded and delivered
   * to the handlers before the loop exits.
   */
  public void readUntilDisconnect(DataInput in) throws IOException
  {
    boolean disconnect = false;
    for (;!disconnect;) {
      byte eventCode;
      try {
        eventCode = in.readByte();
        // The flag is set before handleEvent runs, so the disconnect body is consumed and
        // dispatched and only the loop condition then ends reading.
        if (eventCode == DISCONNECT_EVENT)	disconnect = true;
      } catch (EOFException e) {
        break;
      }
      handleEvent(eventCode, in);
    }
  }
  /**
   * Generalises readUntilDisconnect to any stop code: messages are processed up to and including
   * the first whose code byte equals lastEvent, or until a clean end of stream.
   */
  public void readUntilEvent(DataInput in, byte lastEvent) throws IOException
  {
    boolean stop = false;
    for (;!stop;) {
      byte eventCode;
      try {
        eventCode = in.readByte();
        if (eventCode == lastEvent)	stop = true;
      } catch (EOFException e) {
        break;
      }
      handleEvent(eventCode, in);
    }
  }
  /**
   * Unsigned code of the last accepted message, reported in the unknown-code error to show where
   * the stream went out of step; it starts at 255, which no valid code uses, so an error on the
   * very first message reports 255.
   */
  private char previousCode = (char) 255;
  /**
   * Decodes one message body for a code already read and hands it to the handlers, returning the
   * message size in bytes including the code. The read loops call it, and a caller that reads code
   * bytes itself can call it directly.
   */
  public int handleEvent(byte eventCode, DataInput in) throws IOException
  {
    // Masks to 0 to 255 so a byte such as 0xC8, which Java reads as -56, becomes 200 and fails the
    // range check instead of indexing allEvents with a negative number.
    char unsigned = (char) (eventCode & 0xFF);
    // Rejects codes that have no entry in allEvents; for example code 44 after a good message of
    // code 9 reports "Unknown event code 44 previous code 9". Nothing is read for the rejected
    // code, so the stream is left just after that byte.
    if (unsigned >= NUM_EVENTS)
      throw new IOException("Unknown event code " + (int) unsigned + " previous code " + (int) previousCode);
    // Updated only after the range check passes, so it names the last valid code.
    previousCode = unsigned;
    // The shared decoder object for this code; read below overwrites its fields.
    AllEvents event = allEvents[unsigned];
    // The body is read before any handler runs, even with no handlers registered, which keeps the
    // stream positioned at the next code byte.
    event.read(in);
    // Takes the array once; a handler added or removed from inside a callback replaces handlers
    // but not this loop's array, so the change applies from the next message.
    Handler [] eventHandlers = handlers;
    for (Handler h : eventHandlers) {
      // SpecificHandlers get a typed call; every other handler falls through to the generic call
      // with the same event object.
      if (h instanceof SpecificHandlers) {
        SpecificHandlers sh = (SpecificHandlers) h;
        // Switches on the signed byte, which equals the masked value for every valid code since
        // all are 0 to 43; each case casts the table entry to the class that allEvents holds at
        // that index.
        switch (eventCode) {
        case CONNECT_EVENT:
          sh.handleEvent(eventCode, (ConnectEvent) event);
          break;
        case DISCONNECT_EVENT:
          sh.handleEvent(eventCode, (DisconnectEvent) event);
          break;
        case DEFINE_CLASS_EVENT:
          sh.handleEvent(eventCode, (DefineClassEvent) event);
          break;
        case DEFINE_CLASS_FIELD_EVENT:
          sh.handleEvent(eventCode, (DefineClassFieldEvent) event);
          break;
        case DEFINE_CLASS_INTERFACE_EVENT:
          sh.handleEvent(eventCode, (DefineClassInterfaceEvent) event);
          break;
        case DEFINE_THREAD_EVENT:
          sh.handleEvent(eventCode, (DefineThreadEvent) event);
          break;
        case DEFINE_THREAD_GROUP_EVENT:
          sh.handleEvent(eventCode, (DefineThreadGroupEvent) event);
          break;
        case DEFINE_METHOD_EVENT:
          sh.handleEvent(eventCode, (DefineMethodEvent) event);
          break;
        case DEFINE_STACK_TRACE_EVENT:
          sh.handleEvent(eventCode, (DefineStackTraceEvent) event);
          break;
        case DEFINE_STACK_LEVEL_EVENT:
          sh.handleEvent(eventCode, (DefineStackLevelEvent) event);
          break;
        case BEGIN_TIME_REPORT_EVENT:
          sh.handleEvent(eventCode, (BeginTimeReportEvent) event);
          break;
        case END_TIME_REPORT_EVENT:
          sh.handleEvent(eventCode, (EndTimeReportEvent) event);
          break;
        case TIME_ITEM_START_EVENT:
          sh.handleEvent(eventCode, (TimeItemStartEvent) event);
          break;
        case TIME_ITEM_TIME_EVENT:
          sh.handleEvent(eventCode, (TimeItemTimeEvent) event);
          break;
        case TIME_ITEM_COUNT_EVENT:
          sh.handleEvent(eventCode, (TimeItemCountEvent) event);
          break;
        case TIME_ITEM_WAIT_TIME_EVENT:
          sh.handleEvent(eventCode, (TimeItemWaitTimeEvent) event);
          break;
        case TIME_ITEM_WAIT_DETAIL_EVENT:
          sh.handleEvent(eventCode, (TimeItemWaitDetailEvent) event);
          break;
        case REPORT_FILTER_EVENT:
          sh.handleEvent(eventCode, (ReportFilterEvent) event);
          break;
        case AGENT_DIED_EVENT:
          sh.handleEvent(eventCode, (AgentDiedEvent) event);
          break;
        case OBJECT_REFERENCE_EVENT:
          sh.handleEvent(eventCode, (ObjectReferenceEvent) event);
          break;
        case DEFINE_UNKNOWN_OBJECT:
          sh.handleEvent(eventCode, (DefineUnknownObject) event);
          break;
        case BEGIN_REFERENCE_SNAPSHOT_EVENT:
          sh.handleEvent(eventCode, (BeginReferenceSnapshotEvent) event);
          break;
        case END_REFERENCE_SNAPSHOT_EVENT:
          sh.handleEvent(eventCode, (EndReferenceSnapshotEvent) event);
          break;
        case BEGIN_USE_CASE_EVENT:
          sh.handleEvent(eventCode, (BeginUseCaseEvent) event);
          break;
        case END_USE_CASE_EVENT:
          sh.handleEvent(eventCode, (EndUseCaseEvent) event);
          break;
        case THREAD_STATE_EVENT:
          sh.handleEvent(eventCode, (ThreadStateEvent) event);
          break;
        case CPU_STATE_EVENT:
          sh.handleEvent(eventCode, (CpuStateEvent) event);
          break;
        case DASHBOARD_BEGIN_USE_CASE:
          sh.handleEvent(eventCode, (DashboardBeginUseCase) event);
          break;
        case DASHBOARD_END_USE_CASE:
          sh.handleEvent(eventCode, (DashboardEndUseCase) event);
          break;
        case DASHBOARD_SEPARATOR:
          sh.handleEvent(eventCode, (DashboardSeparator) event);
          break;
        case BEGIN_DASHBOARD_EVENT:
          sh.handleEvent(eventCode, (BeginDashboardEvent) event);
          break;
        case BEGIN_DICTIONARY_EVENT:
          sh.handleEvent(eventCode, (BeginDictionaryEvent) event);
          break;
        case BEGIN_CONFIGURATION_EVENT:
          sh.handleEvent(eventCode, (BeginConfigurationEvent) event);
          break;
        case BEGIN_CATALOG_EVENT:
          sh.handleEvent(eventCode, (BeginCatalogEvent) event);
          break;
        case REPORT_ERROR_EVENT:
          sh.handleEvent(eventCode, (ReportErrorEvent) event);
          break;
        case BEGIN_MEMORY_REPORT_EVENT:
          sh.handleEvent(eventCode, (BeginMemoryReportEvent) event);
          break;
        case END_MEMORY_REPORT_EVENT:
          sh.handleEvent(eventCode, (EndMemoryReportEvent) event);
          break;
        case MEMORY_ALLOCATION_EVENT:
          sh.handleEvent(eventCode, (MemoryAllocationEvent) event);
          break;
        case MEMORY_FREED_EVENT:
          sh.handleEvent(eventCode, (MemoryFreedEvent) event);
          break;
        case MEMORY_INITIAL_EVENT:
          sh.handleEvent(eventCode, (MemoryInitialEvent) event);
          break;
        case DEFINE_CLASS_NUM_FIELDS_EVENT:
          sh.handleEvent(eventCode, (DefineClassNumFieldsEvent) event);
          break;
        case TIME_ITEM_ELAPSED_TIME_EVENT:
          sh.handleEvent(eventCode, (TimeItemElapsedTimeEvent) event);
          break;
        case TIME_ITEM_IO_TIME_EVENT:
          sh.handleEvent(eventCode, (TimeItemIoTimeEvent) event);
          break;
        case FORCE_GC_COMPLETE_EVENT:
          sh.handleEvent(eventCode, (ForceGcCompleteEvent) event);
          break;
        }
      } else
        h.handleEvent(eventCode, event);
    }
    // The size is taken after the handlers ran, so a handler that changes a String field of the
    // shared event also changes this result; otherwise, for strings of chars 1 to 127, it equals
    // the bytes the message took, e.g. 13 for a connect message.
    return event.getMessageSize();
  }
}
