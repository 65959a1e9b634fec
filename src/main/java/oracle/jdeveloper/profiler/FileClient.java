package oracle.jdeveloper.profiler;

import java.io.IOException;

import oracle.jdeveloper.fileclient.EventWriter;
import oracle.jdeveloper.fileclient.ProfileReader;
import oracle.jdeveloper.profiler.jvmti.Events;
import oracle.jdeveloper.profiler.jvmti.Requests;
import oracle.jdeveloper.profiler.jvmti.Transport;
import oracle.jdevimpl.fileclient.Arguments;
import oracle.jdevimpl.fileclient.MultiFileReader;
import oracle.jdevimpl.fileclient.MultiFileWriter;
import oracle.jdevimpl.fileclient.SnapshotCopier;
import oracle.jdevimpl.fileclient.SocketReader;

/**
 * This class is the entry point for the File client for OJPS based profilers.
 * <p/> Profile data is read either from a host (socket) or from files and
 * passed to the configured writers.
 * <p/> If no writers are specified then the writer is set to the default,
 * which is the MultiFileWriter.
 */
public class FileClient 
{
	public static void main(String[] args)
	{
		FileClient fc = new FileClient();
		fc.run(args);
	}

	private static void printFailure(IOException ioe)
	{
		if (ioe.getMessage() != null)
		{
			System.err.println(ioe.getMessage());
		}
		else
		{
			System.err.println("Input/output failure");
		}
	}

	private void run(String[] args)
	{
		Arguments arg = new Arguments();
		if (arg.parseArguments(args))
		{
			if (arg.getHost() == null && arg.getWriters() == null && arg.isDump() == false)
			{
				System.err.println("One of host, writer or dump must be specified");
			}
			else
			{
				ProfileReader reader = null;
				EventWriter[] writers = null;
				MultiFileWriter mfew = null;
				SocketReader sr = null; // save it for sending disconnect ack event
				SnapshotCopier snapshotCopier = null;
				
				if (arg.getHost() != null)
				{
					sr = new SocketReader(arg);
					reader = sr;
				}
				else
				{
					reader = new MultiFileReader(arg);
				}
				if (arg.getWriters() != null)
				{
					writers = arg.getWriters();
				}
				else
				{
					writers = new EventWriter[1];
					snapshotCopier = SnapshotCopier.getInstance();
					writers[0] = mfew = new MultiFileWriter(arg, snapshotCopier);
				}
				if (arg.checkArgs(reader))
				{
					for (EventWriter writer : writers)
					{
						if (!arg.checkArgs(writer))
						{
							return;
						}
					}
					if (snapshotCopier != null)
					{
						snapshotCopier.start();
					}
					try
					{
						// register the handler of each writer
						Events events = new Events();
						for (EventWriter writer : writers)
						{
							writer.open();
							events.addEventHandler(writer.getHandler());
						}
						
						if (mfew != null)
						{
							// file header: magic and version
							mfew.writeBytes("OJPS");
							mfew.writeInt(Events.VERSION);
						}
						
						events.readUntilDisconnect(reader.getInput());
						if (sr != null)
						{
							Transport transport = sr.getTransport();
							Requests requests = new Requests(transport);
							requests.sendDisconnectAckRequest();
						}
					}
					catch (IOException ioe)
					{
						printFailure(ioe);
						if (arg.isVerbose())
						{
							ioe.printStackTrace();
						}
					}
					finally
					{
						try
						{
							reader.close();
						}
						catch (IOException ioe)
						{}
						for (EventWriter writer : writers)
						{
							try
							{
								writer.close();
							}
							catch (IOException ioe)
							{
								printFailure(ioe);
							}
						}
						if (snapshotCopier != null)
						{
							try
							{
								snapshotCopier.close();
							}
							catch (Exception ioe)
							{}
						}
					}
				}
			}
		}
	}
}
