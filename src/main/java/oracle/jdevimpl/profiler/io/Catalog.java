/*
 * Keeps the ordered list of use cases in a profiling session, tells registered listeners when a
 * live use case begins and ends, and reads, writes or prints the catalog in a binary layout. While
 * profiling, beginUseCase appends a new entry and endUseCase always closes the most recently
 * appended one. When loading, read or readBody rebuilds the list through UseCase.read. A dirty
 * flag records unsaved changes, and isDirty also consults each use case's own flag.
 */
package oracle.jdevimpl.profiler.io;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

import oracle.jdeveloper.profiler.jvmti.Events;

/**
 * Data about a profiling session, consisting of a list of UseCase objects. */
public class Catalog {

    /**
     * The list of use cases.
     */
    private ArrayList<UseCase> useCases = new ArrayList<UseCase>();

    /**
     * Listener for various catalog events.
     */
    private CopyOnWriteArrayList<CatalogListener> listeners = new CopyOnWriteArrayList<CatalogListener>();

    /**
     * Whether anything has been changed in the catalog.
     */
    private boolean dirty;
    
    private long dashboardStart;
    private long dictionaryStart;
    private long configurationStart;

    /**
     * Adds a CatalogListener to the listeners.
     * @param listener new listener to be added.
     */
    public void addCatalogListener(CatalogListener listener) {
        listeners.add(listener);
    }

    /**
     * Removes a CatalogListener from the listeners.
     * @param listener listener to be removed.
     */
    public void removeCatalogListener(CatalogListener listener) {
        listeners.remove(listener);
    }

    /**
     * Add an existing use case to the catalog, e.g., when loading
     * an existing profile. Does not merge the use case with any
     * existing use case with the same name. The use case is marked finished.
     * @param uc use case to be added.
     */
    public void addUseCase(UseCase uc) {
        useCases.add(uc);
        // Listeners are not notified here, unlike beginUseCase, and the use case keeps whatever
        // ordinal and position it already had.
        uc.finished = true;
        dirty = true;
    }

    /**
     * Reads one use case record in the UseCase.read layout and appends it; UseCase.read already
     * marks it finished, and no listener is told.
     */
    public void addUseCase(DataInput in, int version) throws IOException {
        UseCase uc = new UseCase();
        uc.read(in, version);
        useCases.add(uc);
        dirty = true;
    }

    /**
     * Get the use case with the specified ordinal, where ordinal represents the
     * index of the use case within the useCases list. Returns null if ordinal is not
     * within the bounds of the use cases list range.
     * @param ordinal index for the use case within the useCases list.
     * @return UseCase the use case with the specified ordinal.
     */
    public UseCase getUseCase(int ordinal) {
        if (ordinal < 0 || ordinal >= useCases.size()) {
            return null;
        } else {
            return useCases.get(ordinal);
        }
    }

    /**
     * Get an arraylist of the use cases in this catalog. Returns a copy of the
     * internal list.
     * @return ArrayList of use cases in this catalog.
     */
    public ArrayList<UseCase> getUseCases() {
        return new ArrayList<UseCase>(useCases);
    }

    public int getNumUseCases() {
        return useCases.size();
    }

    /**
     * Get the last use case in this catalog.
     * @return the last use case in this catalog.
     */
    public UseCase getLastUseCase() {
        if (useCases.size() > 0) {
            return useCases.get(useCases.size() - 1);
        } else {
            return null;
        }
    }

    /**
     * Signal the beginning of a use case. The new use case is appended
     * and its ordinal is its index in the catalog.
     */
    public void beginUseCase(int type, long startTime, String name,
            long filePosition) {
        // The ordinal is the list size before the append, so ordinals stay equal to list indexes
        // while use cases are only appended; in an empty catalog the third use case begun gets
        // ordinal 2.
        UseCase uc = new UseCase(type, startTime, name, useCases.size(),
                filePosition);
        useCases.add(uc);
        dirty = true;
        for (CatalogListener listener : listeners) {
            listener.useCaseBegin(uc);
        }
    }

    /**
     * Signal the end of a use case. Does nothing if there are no use
     * cases in the catalog.
     * @param endTime end time of the last use case.
     */
    public void endUseCase(long endTime) {
        if (useCases.size() > 0) {
            UseCase uc = useCases.get(useCases.size() - 1);
            // Duration is measured from the stored start time, e.g. start 1000 and endTime 1500
            // give 500; calling this again overwrites the earlier duration.
            uc.duration = endTime - uc.startTime;
            uc.finished = true;
            dirty = true;
            for (CatalogListener listener : listeners) {
                listener.useCaseEnd(uc);
            }
        }
    }

    /**
     * Whether anything has been changed in the catalog.
     * @return Whether anything has been changed in the catalog.
     */
    public boolean isDirty() {
        if (dirty) {
            return dirty;
        }

        // A use case may have changed without the catalog being marked dirty.
        for (UseCase useCase : useCases) {
            if (useCase.isDirty()) {
                return true;
            }
        }

        return false;
    }

    /**
     * Marks the catalog as changed or unchanged, but also marks the
     * individual use cases appropriately.
     * @param dirty whether anything has been changed in the catalog.
     */
    public void setDirty(boolean dirty) {
        this.dirty = dirty;
        // Only clearing propagates: setDirty(true) leaves each use case's flag as it was, which is
        // enough because isDirty already returns true from the catalog flag.
        if (!dirty) {
            for (UseCase useCase : useCases) {
                useCase.setDirty(dirty);
            }
        }
    }

    /**
     * Gets all events types collected in this catalog.
     * @return all events types collected in this catalog.
     */
    public int getTypes() {
        int types = 0;
        for (UseCase useCase : useCases) {
            // OR-ing every use case's bits, e.g. a CPU use case (1) and a MEM|REF use case (10)
            // give 11; an empty catalog gives 0.
            types |= useCase.type;
        }
        return types;
    }

    public void setStarts(long dashboardStart, long dictionaryStart,
                          long configurationStart) {
        this.dashboardStart = dashboardStart;
        this.dictionaryStart = dictionaryStart;
        this.configurationStart = configurationStart;
    }

    public void write(DataOutput out) throws IOException {
        // Layout: one marker byte 33, the format version 4, the use case count, the three start
        // positions, then each use case record; read expects exactly this order.
        out.writeByte(Events.BEGIN_CATALOG_EVENT);
        out.writeInt(Events.VERSION);
        out.writeInt(getNumUseCases());
        out.writeLong(dashboardStart);
        out.writeLong(dictionaryStart);
        out.writeLong(configurationStart);
        for (UseCase useCase : useCases) {
            useCase.write(out);
        }
    }

    public void write(ByteBuffer out) throws IOException {
        // Writes the same fields in the same order as the DataOutput overload, starting at the
        // buffer's current position, so the buffer must have room for all of them.
        out.put(Events.BEGIN_CATALOG_EVENT);
        out.putInt(Events.VERSION);
        out.putInt(getNumUseCases());
        out.putLong(dashboardStart);
        out.putLong(dictionaryStart);
        out.putLong(configurationStart);
        for (UseCase useCase : useCases) {
            useCase.write(out);
        }
    }

    public void read(DataInput in) throws IOException {
        byte eventCode = in.readByte();
        if (eventCode != Events.BEGIN_CATALOG_EVENT)
            throw new IOException(
                    "Catalog does not begin with BEGIN_CATALOG_EVENT");
        // readBody is split out so a caller that has already consumed the marker byte can read the
        // rest.
        readBody(in);
    }

    public void readBody(DataInput in) throws IOException {
        int version = in.readInt();
        // Versions 0 through 4 are accepted, 4 being the one write produces; anything else stops
        // reading before the count is consumed.
        if ((version < 0) || (version > Events.VERSION)) {
            throw new UnsupportedOperationException();
        }
        int num = in.readInt();
        dashboardStart = in.readLong();
        dictionaryStart = in.readLong();
        configurationStart = in.readLong();
        // A zero or negative count adds no use cases; each iteration appends, so reading into a
        // non-empty catalog keeps its old entries ahead of the new ones.
        while (num-- > 0) {
            addUseCase(in, version);
        }
    }

    /**
     * Dumps the catalog and use cases to the PrintStream.
     * @param in input source.
     * @param out output destination.
     * @throws IOException in case of read failure.
     */
    public void dumpBody(DataInput in, PrintStream out) throws IOException {
        int version = in.readInt();
        if ((version < 0) || (version > Events.VERSION)) {
            throw new UnsupportedOperationException();
        }
        out.println("version=" + version);
        int num = in.readInt();
        out.println("numUseCases=" + num);
        // Printing also overwrites this catalog's three start fields with the values read.
        dashboardStart = in.readLong();
        dictionaryStart = in.readLong();
        configurationStart = in.readLong();
        out.println("dashboardStart=" + dashboardStart);
        out.println("dictionaryStart=" + dictionaryStart);
        out.println("configurationStart=" + configurationStart);
        while (num-- > 0) {
            dumpUseCase(in, out, version);
        }
    }

    /**
     * Dumps a use case to the PrintStream.
     * @param in input source.
     * @param out destination for dump.
     * @param version version of agent that wrote the use case.
     * @throws IOException if cannot read use case data, usually
     * caused by exceeding end of file.
     */
    public void dumpUseCase(DataInput in, PrintStream out, int version)
            throws IOException {
        // The use case is read into a temporary object and printed, not added, so dumping leaves
        // the list unchanged.
        UseCase uc = new UseCase();
        uc.read(in, version);
        uc.dump(in, out, version);
    }

    public static void writeLength(DataOutput out, int length)
            throws IOException {
        // The length is stored twice, bitwise complemented first, so readLength can tell a real
        // length from damaged or unrelated bytes; e.g. 5 is written as -6 then 5.
        out.writeInt(~length);
        out.writeInt(length);
    }

    public static void writeLength(ByteBuffer out, int length)
            throws IOException {
        out.putInt(~length);
        out.putInt(length);
    }

    public static int readLength(DataInput in) throws IOException {
        int notLength = in.readInt();
        int length = in.readInt();
        // Both words must agree after undoing the complement, otherwise reading fails with an
        // IOException.
        if (~notLength != length)
            throw new IOException("Invalid catalog length at end of file");
        return length;
    }

    public long getDashboardStart() {
        return dashboardStart;
    }

    public long getDictionaryStart() {
        return dictionaryStart;
    }

    public long getConfigurationStart() {
        return configurationStart;
    }

}
