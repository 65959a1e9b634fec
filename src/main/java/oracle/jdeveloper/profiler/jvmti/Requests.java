package oracle.jdeveloper.profiler.jvmti;

import java.io.IOException;

/**
 * This class sends the requests available in the profiler "agent"
 * over the underlying Transport.
 */
public class Requests
{
	///////////////////////////////////////////////////////////////////////////
    //
    // Constants
    //
	///////////////////////////////////////////////////////////////////////////
    
    public static final int VERSION = 4;
    public static final int SNAPSHOT_VERSION = 3;
    public static final byte[] SNAPSHOT_MAGIC = { '0', 'J', 'P', 'I' };
    public static final byte[] SNAPSHOT_NEW_MAGIC = { 'O', 'J', 'P', 'I' };
    public static final String SNAPSHOT_EXTENSION = ".opi";
    public static final byte CAPABILITIES_REQUEST = 0;
    public static final byte SET_SAMPLE_INTERVAL_REQUEST = 1;
    public static final byte BEGIN_USECASE_REQUEST = 2;
    public static final byte END_USECASE_REQUEST = 3;
    public static final byte END_BEGIN_USECASE_REQUEST = 4;
    public static final byte GC_REQUEST = 5;
    public static final byte DISCONNECT_TIMER_REQUEST = 6;
    public static final byte AGENT_STATE_REQUEST = 7;
    public static final byte REPORT_REQUEST = 8;
    public static final byte SET_FILTER_REQUEST = 9;
    public static final byte DISCONNECT_REQUEST = 10;
    public static final byte SUSPEND_REQUEST = 11;
    public static final byte RESUME_REQUEST = 12;
    public static final byte STOP_PROFILEE_REQUEST = 13;
    public static final byte DISCONNECT_ACK_REQUEST = 14;
    public static final byte CONFIGURE_REQUEST = 15;
    public static final byte FORCE_GC_REQUEST = 16;
    public static final byte NUM_REQUESTS = 17;
    
    ///////////////////////////////////////////////////////////////////////////
    //
    // Variables
    //
	///////////////////////////////////////////////////////////////////////////
    
    private Transport out;
    
    ///////////////////////////////////////////////////////////////////////////
    //
    // Constructors
    //
	///////////////////////////////////////////////////////////////////////////
    
	/**
     * This is a simple constructor that wraps a transport and
     * prepares it for later use to send requests.
     * <p/>
     * 
     * @param	out the transport for this request instance
     */
    public Requests(Transport out)
    {
        this.out = out;
    }
	
	///////////////////////////////////////////////////////////////////////////
    //
    // Public methods
    //
	///////////////////////////////////////////////////////////////////////////
    
    /**
     * Get the synchronization mechanism for all of the public methods
     * of this class. Using this mechanics composite access to multiple
     * methods on this class instance can be atomic. Note that if the
     * user would like to get the lock, then they must execute the
     * sequence of method calls in a synchronized scope using this lock
     * as the monitor.
     * <p/>
     * @return Object the lock guarding access to this instance
     */
    public Object getRequestLock()
    {
        return this;
    }
     
	/**
     * This method sends a request for the specified capabilities.
     * <p/>
     * @param	requested comma separated string of capability names
     */
    public synchronized void sendCapabilitiesRequest(String requested)
    throws IOException
    {
        synchronized (out)
        {
            out.writeByte(CAPABILITIES_REQUEST);
            out.writeUTF(requested);
            out.flush();
        }
    }

    /**
     * This method sets the sample interval
     * <p/>
     * @param	interval the sample interval
     */
    public synchronized void sendSetSampleIntervalRequest(long interval)
    throws IOException
    {
        synchronized (out)
        {
            out.writeByte(SET_SAMPLE_INTERVAL_REQUEST);
            out.writeLong(interval);
            out.flush();
        }
    }

    /**
     * This method modifies a usecases state according to the specified byte.
     * <p/>
     * @param	flags specifies whether to collect data for this usecase or not
     */
    public synchronized void sendBeginUsecaseRequest(byte flags)
    throws IOException
    {
        synchronized (out)
        {
            out.writeByte(BEGIN_USECASE_REQUEST);
            out.writeByte(flags);
            out.flush();
        }
    }

    /**
     * This method signals a request to end a usecase.
     * <p/>
     */
    public synchronized void sendEndUsecaseRequest()
    throws IOException
    {
        synchronized (out)
        {
            out.writeByte(END_USECASE_REQUEST);
            out.flush();
        }
    }

    /**
     * This method modifies a usecases state according to the specified byte.
     * <p/>
     * @param	flags specifies whether to collect data for this usecase or not
     */
    public synchronized void sendEndBeginUsecaseRequest(byte flags)
    throws IOException
    {
        synchronized (out)
        {
            out.writeByte(END_BEGIN_USECASE_REQUEST);
            out.writeByte(flags);
            out.flush();
        }
    }

    /**
     * This method signals a request to perform a gc.
     * <p/>
     */
    public synchronized void sendGcRequest()
    throws IOException
    {
        synchronized (out)
        {
            out.writeByte(GC_REQUEST);
            out.flush();
        }
    }

    /**
     * This method signals a request to start a disconnect timer.
     * <p/>
     * @param   timeoutMillis the timeout value in ms of the timer
     * @param   mark if true the timer will request a mark from the profiler
     * @param   gc if true the timer will request the profiler do a gc
     * @param	stopCollection specifies whether to collect data or not
     */
    public synchronized void sendDisconnectTimerRequest(long timeoutMillis, boolean mark, boolean gc, boolean stopCollection)
    throws IOException
    {
        synchronized (out)
        {
            out.writeByte(DISCONNECT_TIMER_REQUEST);
            out.writeLong(timeoutMillis);
            out.writeBoolean(mark);
            out.writeBoolean(gc);
            out.writeBoolean(stopCollection);
            out.flush();
        }
    }
    
    /**
     * This method requests the state of the agent.
     * <p/>
     */
    public synchronized void sendAgentStateRequest()
    throws IOException
    {
        synchronized (out)
        {
            out.writeByte(AGENT_STATE_REQUEST);
            out.flush();
        }
    }

    /** 
     * Request a report event.
     * <p/>
     */
    public synchronized void sendReportRequest(byte flags)
    throws IOException
    {
        synchronized (out)
        {
            out.writeByte(REPORT_REQUEST);
            out.writeByte(flags);
            out.flush();
        }
    }
    
    /** 
     * Send a set filter request to the profiler agent.
     * <p/>
     */
    public synchronized void sendSetFilterRequest(byte filterID, String filter)
    throws IOException
    {
        synchronized (out)
        {
            out.writeByte(SET_FILTER_REQUEST);
            out.writeByte(filterID);
            out.writeUTF(filter);
            out.flush();
        }
    }

    /**
     * This method signals a request to disconnect.
     * <p/>
     */
    public synchronized void sendDisconnectRequest()
    throws IOException
    {
        synchronized (out)
        {
            out.writeByte(DISCONNECT_REQUEST);
            out.flush();
        }
    }

    /**
     * This method signals a request to suspend the profilee.
     * <p/>
     */
    public synchronized void sendSuspendRequest()
    throws IOException
    {
        synchronized (out)
        {
            out.writeByte(SUSPEND_REQUEST);
            out.flush();
        }
    }

    /**
     * This method signals a request to resume the profilee. This is the
     * inverse operation of suspend.
     * <p/>
     */
    public synchronized void sendResumeRequest()
    throws IOException
    {
        synchronized (out)
        {
            out.writeByte(RESUME_REQUEST);
            out.flush();
        }
    }

    /**
     * This method signals a request to stop the profilee.
     * <p/>
     */
    public synchronized void sendStopProfileeRequest()
    throws IOException
    {
        synchronized (out)
        {
            out.writeByte(STOP_PROFILEE_REQUEST);
            out.flush();
        }
    }

    /**
     * This method signals a request to acknowledge the DisconnectEvent.
     * <p/>
     */
    public synchronized void sendDisconnectAckRequest()
    throws IOException
    {
        synchronized (out)
        {
            out.writeByte(DISCONNECT_ACK_REQUEST);
            out.flush();
        }
    }

    /**
     * This method passes configuration options to the profiler.
     * <p/>
     */
    public synchronized void sendConfigureRequest(String options)
    throws IOException
    {
        synchronized (out)
        {
            out.writeByte(CONFIGURE_REQUEST);
            out.writeUTF(options);
            out.flush();
        }
    }

    /**
     * This method sends a request to perform a number of forced GCs.
     * <p/>
     * @param   numGcs the number of GCs forced
     */
    public synchronized void sendForceGcRequest(int numGcs)
    throws IOException
    {
        synchronized (out)
        {
            out.writeByte(FORCE_GC_REQUEST);
            out.writeInt(numGcs);
            out.flush();
        }
    }
}
