/*
 * Receives profile events through its handler; open is called before getHandler, and close is
 * called after reading ends.
 */
package oracle.jdeveloper.fileclient;

import java.io.IOException;

import oracle.jdeveloper.profiler.jvmti.Events;

public interface EventWriter extends ArgChecker
{
	public void open() throws IOException;
	
	public Events.Handler getHandler();
	
	public void close() throws IOException;
}
