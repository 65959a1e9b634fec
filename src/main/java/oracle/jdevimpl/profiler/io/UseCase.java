/*
 * Holds one use case's metadata: its data file position, timing, name, ordinal, type flags and
 * snapshot paths, plus the finished and dirty flags that Catalog consults. read and both write
 * methods use one fixed field order, position, start time, duration, name, ordinal and a one-byte
 * type, so they must change together. Instances are made either with the full constructor while
 * profiling, starting unfinished, or empty and then filled by read, which marks them finished.
 */
package oracle.jdevimpl.profiler.io;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

import oracle.jdevimpl.profiler.ProfilerConstants;

/**
 * Bundles the data from a use case.
 *
 */
public class UseCase {

    /**
     * Offset in the data file where the use case data starts.
     */
    public long position;


    /**
     * Use case start time.
     */
    public long startTime;


    /**
     * Use case duration.
     */
    public long duration;
    
    /**
     * Use case name.
     */
    private String name;
    
    /**
     * Ordinal of a use case within the catalog list of use cases.
     */
    public int ordinal;
        
    /**
     * Bitmap representing all event types supported by this use case.
     */
    public int type;
        
    /**
     * Indicates whether use case is finished. Will be false when use case
     * is being dynamically viewed.
     */
    public boolean finished;
    
    /**
     * Whether anything has been changed in the use case.
     */
    public boolean dirty;
    
    /**
     * The snapshot path setters mark the use case dirty; the temporary flag and the hprof flag are
     * plain state and do not.
     */
    public String snapshotFilePath;
    public String snapshotInputPath;
    public boolean snapshotFileTemporary;
    
    private boolean isHprofDump;
    
    /**
     * Starts unfinished with duration 0; Catalog.endUseCase later sets the duration and the
     * finished flag.
     */
    public UseCase(int type, long startTime, String name, int ordinal, long position) {
        this.type = type;
        this.startTime = startTime;
        this.name = name;
        this.ordinal = ordinal;
        this.position = position;
        this.finished = false;
    }

    public UseCase() {
    }

    public void read(DataInput in, int version) throws IOException {
        position = in.readLong();
        startTime = in.readLong();
        duration = in.readLong();
        name = in.readUTF();
        ordinal = in.readInt();
        // Masking with 0xFF undoes sign extension, so a type above 127 survives the round trip,
        // e.g. COV|MOV (192) is written as byte -64 and read back as 192.
        type = in.readByte() & 0xFF;
        this.finished = true;
    }

    /**
     * Dumps the use case to the PrintStream.
     * @param in input source.
     * @param out output destination.
     * @param version version of agent that wrote the use case.
     * @throws IOException if cannot read use case data, usually
     * caused by exceeding end of file.
     */
    public void dump(DataInput in, PrintStream out, int version) throws IOException {
        out.println("Use Case " + ordinal);
        out.println(" position=" + position);
        out.println(" duration=" + duration);
        out.println(" name=" + name);
        out.println(" cpu=" + ((type & ProfilerConstants.CPU) != 0));
        out.println(" count=" + ((type & ProfilerConstants.COU) != 0));
        out.println(" memory=" + ((type & ProfilerConstants.MEM) != 0));
        out.println(" reference=" + ((type & ProfilerConstants.REF) != 0));
        out.println(" event=" + ((type & ProfilerConstants.EVT) != 0));
    }

    public void write(DataOutput out) throws IOException {
        out.writeLong(position);
        out.writeLong(startTime);
        out.writeLong(duration);
        out.writeUTF(name);
        out.writeInt(ordinal);
        // writeByte keeps only the low eight bits of type, which holds every ProfilerConstants
        // flag below MAX.
        out.writeByte(type);
    }

    public void write(ByteBuffer out) throws IOException {
        out.putLong(position);
        out.putLong(startTime);
        out.putLong(duration);
        // A null name is written as a zero length with no bytes following.
        if (name == null)
            out.putShort((short) 0);
        else {
            // The name goes out as a two-byte length followed by its UTF-8 bytes.
            byte[] bytes = name.getBytes("UTF-8");
            out.putShort((short) bytes.length);
            out.put(bytes);
        }
        out.putInt(ordinal);
        out.put((byte) type);
    }

    public int getMessageSize() {
        // Counts 26 fixed bytes plus the name's UTF-8 byte count and 5 more for ordinal and type,
        // e.g. the name "run1" gives 26 + 4 + 5 = 35.
        int messageSize =
            3 * 8 + 2; //position + startTime + duration + name length
        messageSize += name.getBytes(StandardCharsets.UTF_8).length + 4 + 1; //name + ordinal + type
        return messageSize;
    }
    
    public int getOrdinal() {
        return ordinal;
    }
    
    public String getName() {
        return name;
    }
    
    /**
     * Return whether use case name was changed or not.
     * @param name new name for use case.
     * @return whether use case name was changed or not.
     */
    public boolean setName(String name) {
        // A null name is rejected before comparison, and setting the same name again returns false
        // without marking the use case dirty.
        if (name == null) {
            throw new IllegalArgumentException("null use case name");
        } else if (!name.equals(this.name)) {          
            dirty = true;
            this.name = name;
            return true;
        } else {
            return false;
        }
    }
    
    /**
     * Sets the use case snapshot file path. Marks the use case dirty
     * @param filePath new snapshot file path for the use case.
     */
    public void setSnapshotFilePath(String filePath) {
        this.snapshotFilePath = filePath;
        dirty = true;
    }
    
    public String getSnapshotFilePath() {
        return snapshotFilePath;
    }
    
    public void setSnapshotInputPath(String filePath) {
        this.snapshotInputPath = filePath;
        dirty = true;
    }
    
    public String getSnapshotInputPath() {
        return snapshotInputPath;
    }
    
    public boolean isSnapshotFileTemporary() {
        return snapshotFileTemporary;
    }
    
    public void setSnapshotFileTemporary(boolean temporary) {
        snapshotFileTemporary = temporary;
    }
    
    public boolean isFinished() {
        return finished;
    }
    
    public boolean isDirty() {
        return dirty;
    }
    
    public void setDirty(boolean dirty) {
        this.dirty = dirty;
    }
    
    @Override
    public String toString() {
        // Returns the name, so a use case made by the no-argument constructor shows null until
        // read fills it.
        return getName();
    }

    public boolean isHprofDump() {
        return this.isHprofDump;
    }
    
    public void setHprofDump( boolean hprofDump ) {
        this.isHprofDump = hprofDump;
    }

}
