/*
 * Shared profiler constants: power-of-two flags for the kinds of data a use case records, preset
 * masks built from them for filters, data file extensions, the dump format version, four-byte file
 * headers and byte IDs for data filters. Each flag is a distinct bit, so UseCase.type combines
 * them with | and tests them with &.
 */
package oracle.jdevimpl.profiler;

public interface ProfilerConstants {

    // use case types, used by UseCase.type. These can be or'd together.
    public static final int CPU = 1;
    public static final int MEM = 2;
    public static final int EVT = 4;
    public static final int REF = 8;

    public static final int COU = 16;
    public static final int MOU = 32;

    public static final int COV = 64;
    public static final int MOV = 128;

    /**
     * One bit above the highest flag, so every flag and mask here fits below it in the single byte
     * UseCase stores for its type.
     */
    public static final int MAX = 256;
    // combinations of the types above. Use these to set up filters.
    public static final int ALL = 255;
    public static final int USE = 63;
    /**
     * 55 is CPU|MEM|EVT|COU|MOU, which is USE without REF; SEC is REF alone, so PRI|SEC equals USE
     * (63).
     */
    public static final int PRI = 55;
    public static final int SEC = 8;
    /**
     * 192 is COV|MOV, the two upper flags; AUX|USE gives ALL (255).
     */
    public static final int AUX = 192;

    public final static String OPR_EXTENSION = ".opr";
    public final static String OPS_EXTENSION = ".ops";
    public final static String OPR_EXTENSION_NODOT = "opr";
    public final static String OPS_EXTENSION_NODOT = "ops";
    public final static String HPROF_EXTENSION_NODOT = "hprof";
    public final static String JMAP_EXTENSION_NODOT = "jmap";
    public final static String OPI_EXTENSION = ".opi";
    public final static String OPD_EXTENSION = ".opd";
    public final static String OPI_EXTENSION_NODOT = "opi";
    public final static String OPD_EXTENSION_NODOT = "opd";

    // The version of the dump file format.
    public final static int OPD_VERSION = 2;
    // The .opd filter version at which count uses a PathCountFilter.
    public final static int FIRST_PATH_COUNT_OPD_VERSION = 2;

    // Magic numbers for the data files.
    public final static byte[] OPD_MAGIC = new byte[] { 'O', 'J', 'P', 'D' };
    public final static byte[] OPR_MAGIC = new byte[] { 'O', 'J', 'P', 'R' };
    public final static byte[] OPS_MAGIC = new byte[] { 'O', 'J', 'P', 'S' };

    // FilterID values for the filters used to select the data for the different
    // filter types.
    // stack trace based filter.
    public final static byte STACK_FILTER_ID = 1;
    // Method-level filter
    public final static byte METHOD_FILTER_ID = 2;
    // Memory filter (allows memory events to pass through)
    public final static byte MEM_FILTER_ID = 3;
    // Method-level IO call filter
    public final static byte IO_METHOD_FILTER_ID = 4;

}
